/*
 * Loads one course's catalogue from the server and shows it as an expandable list with up to three
 * groups: courseware, class exams and class exercises. getData sends the request through the
 * shared NetUtil, which calls back onSuccess, and dataDeal then appends the parsed items to the
 * three lists and groupNames. dataDeal also updates the host activity's progress bar, pass icon
 * and exam flag. The adapter maps each group position to a list according to which lists are
 * non-empty, in the same order dataDeal adds the group names. A pull-to-refresh or a
 * CatalogueEvent clears all four lists before calling getData again, because dataDeal only
 * appends.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.media.VODPlayer;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.CoursewareHtmlActivity;
import com.raldelin.standard.activity.ExamActivity;
import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.activity.StudyOnlineCourseActivity;
import com.raldelin.standard.activity.VideoPlayActivity;
import com.raldelin.standard.bean.RoundProgressBar;
import com.raldelin.standard.domain.StudyOnlineCatalogueDomain;
import com.raldelin.standard.event.CatalogueEvent;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyDetermineDialogUtil;
import com.raldelin.standard.utils.MyDialogUtils;
import com.raldelin.standard.utils.MyTimeUtils;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.RoundCornerProgressBar;

import de.greenrobot.event.EventBus;

import github.chenupt.dragtoplayout.AttachUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

/**
 * 课程目录
 */

public class StudyOnlineCatalogueFragment extends Fragment implements OnObjectResponseListener {

    /**
     * Root view of the fragment; kept across onCreateView calls so the layout is inflated once per
     * fragment instance.
     */
    private View view;
    private MyExpandableListAdapter adapter;
    /**
     * Static, so one player object is shared by every instance of this fragment for the life of
     * the process.
     */
    public static VODPlayer vodPalyer = new VODPlayer();
    public static String nowCode = "0";

    /**
     * Number of getGroupView calls still allowed to apply the initial expand and collapse state;
     * reset to 1 by a CatalogueEvent of "1".
     */
    private int adapterInt = 1;

    /**
     * The progress bar, progress text and pass icon belong to the host activity's layout, not to
     * this fragment's view.
     */
    private RoundCornerProgressBar rpbCourse;
    private TextView tvProgress;
    private ImageView ivPass;
    private ExpandableListView exlist;
    private TextView tvEmpty;
    /**
     * These four fields are filled from the response in dataDeal and replaced on each load.
     */
    private String courseName;
    private String ratios;
    private String pdType;
    private String zt;
    //用于判断学员能否接下来进行学习
    private String coursewaresort;
    /**
     * Sent as the third argument of getCourseware on every request.
     */
    private String courseType="1";

    /**
     * Group titles in display order; the child click handler finds a group by its title, while the
     * adapter finds it by position.
     */
    private List<String> groupNames = new ArrayList<>();
    /**
     * The three item lists are filled only by dataDeal and emptied only by clearList; refresh
     * paths must clear them first or items are listed twice.
     */
    private List<StudyOnlineCatalogueDomain.DataBean.DtcourseBean> courseItems = new ArrayList<>();
    private List<StudyOnlineCatalogueDomain.DataBean.DtexamBean> examItems = new ArrayList<>();
    private List<StudyOnlineCatalogueDomain.DataBean.DttestBean> testItems = new ArrayList<>();

    /**
     * Its isAllowStudy and isControlOrder flags choose the branches of the child click handler.
     */
    private StudyOnlineCatalogueDomain.DataBean course = new StudyOnlineCatalogueDomain.DataBean();

    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("StudyOnlineCatalogueFragment", "onCreateView");
        // A retained view is reused, so the list keeps its adapter and data when the fragment's
        // view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_study_online_catalogue, container, false);
        }

        // Registered on every onCreateView and unregistered in onDestroyView, which keeps each
        // registration paired with one view lifetime.
        EventBus.getDefault().register(this);

        // Must run after inflation, since two of the lookups go through view and three through the
        // activity.
        findView();
        //拦截组Item的点击事件,不让点击有反应
        exlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group taps, so groups open and close only through the
                // label handler set in getGroupView.
                return true;
            }
        });

        //做一个判断防止刷新出现两份数据,刷新之前做一个清空的操作
        if (courseItems.isEmpty() & examItems.isEmpty() & testItems.isEmpty()) {
            // Skipped when any list already holds items, for example when the view is rebuilt
            // after the fragment was in the back stack.
            getData();
        }

        //判断ListView的上边是否滑到了顶部
        exlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Posts a Boolean on each scroll callback telling subscribers whether the list is
                // scrolled to its top, so the enclosing drag layout can decide whether to take the
                // gesture.
                EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
            }
        });
        return view;
    }

    //findView
    public void findView() {
        // These three lookups return null if the host activity's layout does not contain the ids,
        // and dataDeal would then fail on them.
        rpbCourse = (RoundCornerProgressBar) getActivity().findViewById(R.id.rpb_course);
        tvProgress = (TextView) getActivity().findViewById(R.id.tv_progress);
        ivPass = (ImageView) getActivity().findViewById(R.id.iv_pass_result);
        exlist = (ExpandableListView) view.findViewById(R.id.exlist);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
    }

    //清空全部数据
    public void clearList() {
        // groupNames must be cleared with the item lists, or the next dataDeal would add the group
        // titles a second time.
        groupNames.clear();
        courseItems.clear();
        examItems.clear();
        testItems.clear();
    }

    //获取课程目录数据
    public void getData() {
        // NetUtil is a singleton and this fragment becomes its single response listener, so a
        // later setObjectOnResponseListener call elsewhere redirects the responses.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // User and course ids come from static fields of StudyOnlineActivity, so that activity
        // must have set them before this runs.
        Call<String> call = mRequestApi.getCourseware(StudyOnlineActivity.userId, StudyOnlineActivity.courseId, courseType);
        mNetUtil.httpRequest(getActivity(), call);
    }

    @Override
    public void onSuccess(String url, String code, String message) {
        // Only a courseware response with code "0" is processed; any other url or code is dropped
        // without a message.
        if (url.equals("interface/jsonajaxs.aspx?servletName=courseware") && "0".equals(code)) {
            dataDeal(message);
        }
    }

    @Override
    public void onFail(String str) {
        // Called for any request made while this fragment is the listener, with a fixed toast
        // regardless of the error text.
        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the listener callback of NetUtil; everything from parsing to installing the click
     * listener is inside one try block, so any failure shows the data-error toast and stops the
     * rest of the update.
     */
    @Override
    public void dataDeal(String message) {
        try {

            Gson gson = new Gson();
            // If getData returns null, the getter calls below throw and the catch block shows the
            // data-error toast.
            StudyOnlineCatalogueDomain info = gson.fromJson(message, StudyOnlineCatalogueDomain.class);
            courseName = info.getData().getGOODS_NAME();
            ratios = info.getData().getRatios();
            pdType = info.getData().getPdType();
            zt = info.getData().getZt();
            // This is the learner's current position in the study order. Items whose sort is a
            // larger number are locked in the click handler.
            coursewaresort = info.getData().getCurrentSort();
            // Unlike the exam and exercise lists, this list is not null-checked, so a missing
            // courseware array ends in the catch block.
            List<StudyOnlineCatalogueDomain.DataBean.DtcourseBean> courseList;
            //课件
            courseList = info.getData().getDtcourse();
            if (courseList.size() != 0) {
                // Group titles are added only for non-empty lists and always in the order
                // courseware, exam, exercise, which is the order the adapter's branches assume.
                groupNames.add("课件");
                for (int i = 0; i < courseList.size(); i++) {
                    String coursewareId = courseList.get(i).getCOURSEWARE_ID();
                    String coursewareKey = courseList.get(i).getCOURSEWARE_KEY();
                    String coursewareType = courseList.get(i).getCOURSEWARE_TYPE();
                    String coursewareName = courseList.get(i).getCOURSEWARE_NAME();
                    String coursewareTeacher = courseList.get(i).getCOURSEWARE_TEACHER();
                    //课件时长,秒换算成分钟
                    String linkLength = Integer.parseInt(courseList.get(i).getLINK_LENGTH())/60 + "分钟";
                    //进度换算成百分比整数
                    int ratio = (int) (Double.parseDouble(courseList.get(i).getRatio()) * 100);
                    String coursewareFileUrl = courseList.get(i).getCOURSEWARE_FILE_URL();
                    String coursewarecode = courseList.get(i).getCOURSEWARE_CODE();
                    // This local shadows the field of the same name; a null sort becomes "0" so
                    // the later Integer.parseInt in the click handler has a number to read.
                    // LINK_LENGTH "150" becomes 150/60 = 2 by integer division, giving "2分钟", and
                    // a ratio of "0.756" becomes (int) 75.6 = 75, stored as "75".
                    String coursewaresort = "0";
                    if (courseList.get(i).getCOURSEWARE_SORT() != null) {
                        coursewaresort = courseList.get(i).getCOURSEWARE_SORT();
                    }

                    // The rebuilt bean stores the display strings, so courseItems holds the minute
                    // text and the whole-number percentage, not the raw server values.
                    courseItems.add(new StudyOnlineCatalogueDomain.DataBean.DtcourseBean(coursewareId, coursewareKey, coursewareType, coursewareName, coursewareTeacher, linkLength, ratio + "", coursewareFileUrl, coursewarecode, coursewaresort));
                }
            }

            //课堂考试
            List<StudyOnlineCatalogueDomain.DataBean.DtexamBean> examList;
            examList = info.getData().getDtexam();
            // A null or empty exam array adds no group, which shifts the exercise group to a lower
            // position.
            if (examList != null && examList.size() != 0) {
                groupNames.add("课堂考试");
                for (int i = 0; i < examList.size(); i++) {
                    int plan_id = examList.get(i).getPLAN_ID();
                    String plan_name = examList.get(i).getPLAN_NAME();
                    String type_name = examList.get(i).getTYPE_NAME();
                    String plan_date_begin = examList.get(i).getPLAN_DATE_BEGIN();
                    String plan_date_end = examList.get(i).getPLAN_DATE_END();
                    String plan_module = examList.get(i).getPLAN_MODULE();
                    String plan_pass_point = examList.get(i).getPLAN_PASS_POINT();
                    String plan_point = examList.get(i).getPLAN_POINT();
                    String plan_time = examList.get(i).getPLAN_TIME();
                    String plan_type = examList.get(i).getPLAN_TYPE();
                    String p_id = examList.get(i).getP_ID();
                    String w_key = examList.get(i).getW_KEY();
                    String more = examList.get(i).getMORE();
                    boolean AllowJoin = examList.get(i).isAllowJoin();
                    String TipDescript = examList.get(i).getTipDescript();
                    // Exam sort values are copied as received, with no "0" default, so a null here
                    // reaches Integer.parseInt in the click handler.
                    String courseWareSort = examList.get(i).getCOURSEWARE_SORT();

                    examItems.add(new StudyOnlineCatalogueDomain.DataBean.DtexamBean(plan_id, plan_name, type_name, plan_date_begin, plan_date_end, plan_module, plan_pass_point, plan_point, plan_time, plan_type, p_id, w_key, more, AllowJoin, TipDescript, courseWareSort));
                }
            }
            //课堂练习
            List<StudyOnlineCatalogueDomain.DataBean.DttestBean> testList;
            testList = info.getData().getDttest();
            // The same null and empty rule as for exams; dates are kept as Object and turned into
            // text with String.valueOf when clicked.
            if (testList != null && testList.size() != 0) {
                groupNames.add("课堂练习");
                for (int i = 0; i < testList.size(); i++) {
                    int plan_id = testList.get(i).getPLAN_ID();
                    String plan_name = testList.get(i).getPLAN_NAME();
                    int plan_time = testList.get(i).getPLAN_TIME();
                    int plan_type = testList.get(i).getPLAN_TYPE();
                    int plan_point = testList.get(i).getPLAN_POINT();
                    int plan_pass_point = testList.get(i).getPLAN_PASS_POINT();
                    String w_key = testList.get(i).getW_KEY();
                    boolean plan_module = testList.get(i).isPLAN_MODULE();
                    int p_id = testList.get(i).getP_ID();
                    String type_name = testList.get(i).getTYPE_NAME();
                    Object plan_date_begin = testList.get(i).getPLAN_DATE_BEGIN();
                    Object plan_date_end = testList.get(i).getPLAN_DATE_END();
                    String coursewareSort = testList.get(i).getCOURSEWARE_SORT();
                    String TipDescript = testList.get(i).getTipDescript();
                    testItems.add(new StudyOnlineCatalogueDomain.DataBean.DttestBean(plan_id, plan_name, plan_time, plan_type, plan_point, plan_pass_point, w_key, plan_module, p_id, type_name, plan_date_begin, plan_date_end, coursewareSort, TipDescript));
                }
            }

            // The empty text is only made visible here; MyRefreshListener hides it again before
            // reloading.
            if(courseItems.isEmpty()  & examItems.isEmpty() & testItems.isEmpty()){
                tvEmpty.setVisibility(View.VISIBLE);
            }

            if (ratios != null) {
                // ratios is a fraction: "0.5" gives progress 50.0 and the text "50%", with the
                // text truncated to an int.
                rpbCourse.setProgress(Float.parseFloat(ratios) * 100);
                tvProgress.setText((int) (Float.parseFloat(ratios) * 100) + "%");
            }

            // Any other zt value, or null, leaves the pass icon as it was.
            if (zt != null && zt.equals("未通过")) {
                ivPass.setImageResource(R.drawable.no_pass);
            } else if (zt != null && zt.equals("已通过")) {
                ivPass.setImageResource(R.drawable.yes_pass);
            }else if(zt != null && zt.equals("未审核")){
                ivPass.setImageResource(R.drawable.no_check);
            }

            // Each load sets khType from this course's pdType: 1 when assessed by exam, else 0,
            // and shows or hides the detail page's 去考试 when that page is already there.
            if (pdType != null && pdType.equals("通过考试考核")) {
                StudyOnlineActivity.khType = 1;
            } else {
                StudyOnlineActivity.khType = 0;
            }
            // The button is looked up in the host activity and may be absent, hence the null
            // check.
            View toExam = getActivity().findViewById(R.id.to_exam);
            if (toExam != null) {
                toExam.setVisibility(StudyOnlineActivity.khType == 1 ? View.VISIBLE : View.GONE);
            }

            // The first load creates the adapter; later loads notify the existing one and set it
            // again so the list rebuilds its groups.
            if (adapter == null) {
                adapter = new MyExpandableListAdapter();
            } else {
                adapter.notifyDataSetChanged();
            }
            exlist.setAdapter(adapter);
            //exlist的子级Item的点击事件
            exlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                // Installed again on every load, replacing the previous listener; all branches
                // return true, so the list does no default child handling.
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                    // Groups are matched by title, so the branch is correct whichever groups
                    // exist.
                    if (groupNames.get(groupPosition).equals("课件")) {
                        Log.e("xxtftxf", String.valueOf(course.isAllowStudy()));
                        // Courseware opens only when isAllowStudy() returns false; when it returns
                        // true the 该课程不可学习 toast is shown.
                        if (!course.isAllowStudy()) {
                            // The checks run in order: type "1" opens the video player and type
                            // "文档课件" opens the document page, both without the sort gate; only
                            // other types reach the sort gate and the course page.
                            if (courseItems.get(childPosition).getCOURSEWARE_TYPE().equals("1")) {

                                Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                                intent.putExtra("userId", StudyOnlineActivity.userId);
                                intent.putExtra("courseId", StudyOnlineActivity.courseId);
                                intent.putExtra("coursewareId", courseItems.get(childPosition).getCOURSEWARE_ID());
                                intent.putExtra("COURSEWARE_NAME", courseItems.get(childPosition).getCOURSEWARE_NAME());
                                intent.putExtra("videoUrl", courseItems.get(childPosition).getCOURSEWARE_FILE_URL());
                                startActivity(intent);

                            } else if (courseItems.get(childPosition).getCOURSEWARE_TYPE().equals("文档课件")) {
                                // Same extras as the video branch except the file address goes
                                // under "fileUrl" instead of "videoUrl".
                                Intent intent = new Intent(getActivity(), CoursewareHtmlActivity.class);
                                intent.putExtra("userId", StudyOnlineActivity.userId);
                                intent.putExtra("courseId", StudyOnlineActivity.courseId);
                                intent.putExtra("coursewareId", courseItems.get(childPosition).getCOURSEWARE_ID());
                                intent.putExtra("COURSEWARE_NAME", courseItems.get(childPosition).getCOURSEWARE_NAME());
                                intent.putExtra("fileUrl", courseItems.get(childPosition).getCOURSEWARE_FILE_URL());
                                startActivity(intent);
                            }else if (Integer.parseInt(courseItems.get(childPosition).getCOURSEWARE_SORT()) > Integer.parseInt(coursewaresort)){
                                // Example: item sort "3" and current sort "2" give 3 > 2, so the
                                // item is locked and a toast names each courseware whose sort text
                                // equals "2"; several matches show several toasts, none shows
                                // nothing.
                                for (int i = 0; i < courseItems.size(); i++){
                                    // This match compares the text of the sort values, while the
                                    // gate above compares them as integers.
                                    if (courseItems.get(i).getCOURSEWARE_SORT().compareTo(coursewaresort)==0){
                                        Toast.makeText(getActivity(), "抱歉,该课件暂时不可学习,请先学习《"+ courseItems.get(i).getCOURSEWARE_NAME()+"》", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }else {
                                // Reached when the item's sort is at or below the current sort,
                                // i.e. already unlocked.
                                Intent intent = new Intent(getActivity(), StudyOnlineCourseActivity.class);
                                intent.putExtra("userId", StudyOnlineActivity.userId);
                                intent.putExtra("courseId", StudyOnlineActivity.courseId);
                                intent.putExtra("cwinfo", courseItems.get(childPosition).getCOURSEWARE_ID());
                                intent.putExtra("code", courseItems.get(childPosition).getCOURSEWARE_CODE());
                                // The file address is passed with a fixed query string appended to
                                // it.
                                intent.putExtra("fileUrl", courseItems.get(childPosition).getCOURSEWARE_FILE_URL() + "?nickName=appuser&token=YOUR_TOKEN");
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getActivity(), "该课程不可学习", Toast.LENGTH_SHORT).show();
                        }

                    } else if (groupNames.get(groupPosition).equals("课堂考试")) {
                        // All fields are read for the selected exam up front, though the string
                        // ones are only converted to numbers if the exam dialog is shown.
                        int planId = examItems.get(childPosition).getPLAN_ID();
                        String planName = examItems.get(childPosition).getPLAN_NAME();
                        String typeName = examItems.get(childPosition).getTYPE_NAME();
                        final String plan_date_begin = examItems.get(childPosition).getPLAN_DATE_BEGIN();
                        final String plan_date_end = examItems.get(childPosition).getPLAN_DATE_END();
                        String plan_module = examItems.get(childPosition).getPLAN_MODULE();
                        String plan_pass_point = examItems.get(childPosition).getPLAN_PASS_POINT();
                        String plan_point = examItems.get(childPosition).getPLAN_POINT();
                        String plan_time = examItems.get(childPosition).getPLAN_TIME();
                        String plan_type = examItems.get(childPosition).getPLAN_TYPE();
                        String p_id = examItems.get(childPosition).getP_ID();
                        String w_key = examItems.get(childPosition).getW_KEY();
                        String more = examItems.get(childPosition).getMORE();
                        boolean AllowJoin = examItems.get(childPosition).isAllowJoin();
                        String TipDescript = examItems.get(childPosition).getTipDescript();


                        // MyTimeUtils.outT reformats the server dates so they can be compared with
                        // the current time text built below in the same yyyy-MM-dd HH:mm:ss
                        // pattern.
                        final String startTime = MyTimeUtils.outT(plan_date_begin);
                        final String endTime = MyTimeUtils.outT(plan_date_end);
                        final Date currentTime = new Date();
                        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String nowtime = formatter.format(currentTime);
                        // When ordering is not controlled, the time window, then the sort gate,
                        // then the attempt count decide what happens.
                        if(!course.isControlOrder()) {
                            // The exam opens only when both MyTimeUtils.compare tests pass; if the
                            // end test passes but the start test fails, neither branch runs and
                            // the tap does nothing.
                            if (!MyTimeUtils.compare(startTime, nowtime) && MyTimeUtils.compare(endTime, nowtime)) {
                                Log.e("112334",examItems.get(childPosition).getCOURSEWARE_SORT());
                                Log.e("1123344555",coursewaresort);
                                // Same numeric gate as for courseware: an exam whose sort is above
                                // the learner's current sort is locked.
                                if (Integer.parseInt(examItems.get(childPosition).getCOURSEWARE_SORT()) > Integer.parseInt(coursewaresort)){
                                    // Two loops run, so a lock can show one toast for each
                                    // courseware and each exam at the current sort.
                                    for (int j = 0; j < courseItems.size(); j++) {
                                        if (courseItems.get(j).getCOURSEWARE_SORT().compareTo(coursewaresort) == 0) {
                                            Toast.makeText(getActivity(), "请先完成《" + courseItems.get(j).getCOURSEWARE_NAME() + "》的学习", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    for (int i = 0; i < examItems.size(); i++) {
                                        if (examItems.get(i).getCOURSEWARE_SORT().compareTo(coursewaresort) == 0) {
                                            Toast.makeText(getActivity(), "请先进行《" + examItems.get(i).getPLAN_NAME() + "》考试", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    if (more != null) {
                                        // These conversions run when the user taps, long after
                                        // dataDeal has returned. The try/catch around dataDeal
                                        // does not cover them, so a non-numeric field throws out
                                        // of the click handler. When more is "0", negative or
                                        // null, the cannot-exam dialog is used instead.
                                        if (Integer.parseInt(more) > 0) {
                                            // Each String field goes through Integer.valueOf or
                                            // Boolean.valueOf here; Boolean.valueOf yields true
                                            // only for the text "true", ignoring case.
                                            showExamDialog(planId, planName, Integer.valueOf(plan_time), Integer.valueOf(plan_type), Integer.valueOf(plan_point), Integer.valueOf(plan_pass_point), w_key, Boolean.valueOf(plan_module), Integer.valueOf(p_id));
                                        } else {
                                            showCannotToExamDialog();
                                        }
                                    } else {
                                        showCannotToExamDialog();
                                    }
                                }
                            } else if (!MyTimeUtils.compare(endTime, nowtime)) {
                                // Reached when the end test fails, whatever the start test gave.
                                Toast.makeText(getActivity(), "该考试已过期", Toast.LENGTH_SHORT).show();
                            }

                        }else if(course.isControlOrder()){
                            // With ordering controlled, a tap only shows the server's tip when
                            // joining is not allowed; when it is allowed, nothing happens.
                            if(!examItems.get(childPosition).isAllowJoin()){
                                Toast.makeText(getActivity(),examItems.get(childPosition).getTipDescript(),Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else if (groupNames.get(groupPosition).equals("课堂练习")) {
                        // Exercise fields are already typed, so they go to showExamDialog with no
                        // conversion.
                        final int planId = testItems.get(childPosition).getPLAN_ID();
                        String planName = testItems.get(childPosition).getPLAN_NAME();
                        final int planTime = testItems.get(childPosition).getPLAN_TIME();
                        final int planType = testItems.get(childPosition).getPLAN_TYPE();
                        final int planPoint = testItems.get(childPosition).getPLAN_POINT();
                        final int planPassPoint = testItems.get(childPosition).getPLAN_PASS_POINT();
                        final String wKey = testItems.get(childPosition).getW_KEY();
                        final boolean planModule = testItems.get(childPosition).isPLAN_MODULE();
                        final int pId = testItems.get(childPosition).getP_ID();
                        String typeName = testItems.get(childPosition).getTYPE_NAME();
                        Object plan_date_begin = testItems.get(childPosition).getPLAN_DATE_BEGIN();
                        Object plan_date_end = testItems.get(childPosition).getPLAN_DATE_END();
                        // String.valueOf turns a null date object into the text "null" before outT
                        // sees it.
                        String startTime = MyTimeUtils.outT(String.valueOf(plan_date_begin));
                        String endTime = MyTimeUtils.outT(String.valueOf(plan_date_end));
                        Date currentTime = new Date();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String nowtime = formatter.format(currentTime);

                        // Unlike exams, a controlled exercise always shows its tip toast, whether
                        // or not it may be joined.
                        if(!course.isControlOrder()) {

                            if (!MyTimeUtils.compare(startTime, nowtime) && MyTimeUtils.compare(endTime, nowtime)) {
                                // This is the same numeric sort gate, but it only names
                                // exercises at the current sort.
                                if (Integer.parseInt(testItems.get(childPosition).getCOURSEWARE_SORT()) > Integer.parseInt(coursewaresort)) {
                                    // Only exercises whose sort text equals the current sort are
                                    // named in the toast.
                                    for (int i = 0; i < testItems.size(); i++) {
                                        if (testItems.get(i).getCOURSEWARE_SORT().compareTo(coursewaresort) == 0) {
                                            Toast.makeText(getActivity(), "该联系暂时无法进行，请先进行" + testItems.get(i).getPLAN_NAME() + "练习", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    // Exercises skip the attempt-count check that exams go
                                    // through.
                                    showExamDialog(planId, planName, planTime, planType, planPoint, planPassPoint, wKey, planModule, pId);
                                }
                            } else if (!MyTimeUtils.compare(endTime, nowtime)) {
                                Toast.makeText(getActivity(), "该练习已过期", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(getActivity(), testItems.get(childPosition).getTipDescript(), Toast.LENGTH_SHORT).show();
                        }

                    }
                    // Consumes the tap for every group, including an unmatched title.
                    return true;
                }
            });

        } catch (Exception e) {
            // Catches only failures of the synchronous work in dataDeal; the click listener's code
            // runs later, outside this block.
            Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
        }
    }

    //展示课件Item的填充
    public View getCoursewareView(final int childPos, View convert) {
        // Builds one courseware row with its holder; called from getChildView with the child index
        // inside courseItems.
        View view = null;
        CoursewareHolder holder;
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.courseware_item, null);
            holder = new CoursewareHolder();
            holder.coursewareIcon = (ImageView) view.findViewById(R.id.iv_courseware_icon);
            holder.coursewareName = (TextView) view.findViewById(R.id.tv_coursewareName);
            holder.coursewarePerson = (TextView) view.findViewById(R.id.tv_coursewarePerson);
            holder.coursewareTime = (TextView) view.findViewById(R.id.tv_coursewareTime);
            holder.coursewareRPB = (RoundProgressBar) view.findViewById(R.id.rb_study_online_courseware_progress);
            view.setTag(holder);
        } else {
            holder = (CoursewareHolder) view.getTag();
        }

        StudyOnlineCatalogueDomain.DataBean.DtcourseBean courseItem = courseItems.get(childPos);
        // Only types "1" and "2" set an icon; any other type keeps the layout's default image.
        if (courseItem.getCOURSEWARE_TYPE().equals("1")) {
            holder.coursewareIcon.setImageResource(R.drawable.videoicon);
        } else if (courseItem.getCOURSEWARE_TYPE().equals("2")) {
            holder.coursewareIcon.setImageResource(R.drawable.wordicon);
        }

        holder.coursewareName.setText(courseItem.getCOURSEWARE_NAME());
        holder.coursewarePerson.setText(courseItem.getCOURSEWARE_TEACHER());
        holder.coursewareTime.setText(courseItem.getLINK_LENGTH());
        int i = (int) Double.parseDouble(courseItem.getRatio()) * 100;
        Log.e("xtfxtfx", i + "");
        // dataDeal stored the ratio as a whole percentage, so "75" parses straight to progress 75.
        holder.coursewareRPB.setProgress(Integer.parseInt(courseItem.getRatio()));

        return view;
    }

    //展示课堂考试Item的填充
    public View getExamView(final int childPos, View convert) {
        // Builds an exam row from exam_test_item, showing a fixed icon and the plan name.
        View view = null;
        ExamHolder holder;

        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.exam_test_item, null);
            holder = new ExamHolder();
            holder.examIcon = (ImageView) view.findViewById(R.id.iv_plan_icon);
            holder.examName = (TextView) view.findViewById(R.id.tv_plan_name);
            view.setTag(holder);
        } else {
            holder = (ExamHolder) view.getTag();
        }

        // childPos indexes examItems directly; getChildView has already turned the group position
        // into this list.
        StudyOnlineCatalogueDomain.DataBean.DtexamBean examItem = examItems.get(childPos);
        holder.examIcon.setImageResource(R.drawable.examtesticon);
        holder.examName.setText(examItem.getPLAN_NAME());

        return view;
    }

    //展示课堂练习Item的填充
    public View getTestView(final int childPos, View convert) {
        // Builds an exercise row from the same layout and ids as the exam row, so both groups look
        // alike.
        View view = null;
        TestHolder holder;

        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.exam_test_item, null);
            holder = new TestHolder();
            holder.testIcon = (ImageView) view.findViewById(R.id.iv_plan_icon);
            holder.testName = (TextView) view.findViewById(R.id.tv_plan_name);
            view.setTag(holder);
        } else {
            holder = (TestHolder) view.getTag();
        }

        // childPos indexes testItems directly.
        StudyOnlineCatalogueDomain.DataBean.DttestBean testItem = testItems.get(childPos);
        holder.testIcon.setImageResource(R.drawable.examtesticon);
        holder.testName.setText(testItem.getPLAN_NAME());

        return view;
    }

    //下拉刷新的监听
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener {

        /**
         * Hides the empty text, clears all four lists and refetches; clearing first is needed
         * because dataDeal appends. adapterInt is not reset, so the first group is not
         * re-expanded.
         */
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            Log.d("DPW", "3");
            // INVISIBLE keeps the empty text's space in the layout while it is hidden.
            tvEmpty.setVisibility(View.INVISIBLE);
            clearList();
            getData();
        }
    }

    //自定义刷新头的显示语
    public void setHint(PullToRefreshExpandableListView refreshView) {
        // Sets only the header labels (the true, false arguments select the start end), for the
        // pulled, refreshing and release states.
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");// 刷新时
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");// 下来达到一定距离时，显示的提示
    }

    //延迟打印刷新日志
    public void autoRefresh() {
        // Posts a Runnable 100 ms later on the list's handler; it only writes two log lines.
        exlist.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("DPW", "刷新---1");
                Log.d("DPW", "刷新---2");
            }
        }, 100);
    }

    //刷新完成
    public void showRefreshResult(PullToRefreshExpandableListView refreshView) {
        // 刷新完成
        refreshView.onRefreshComplete();
    }

    /**
     * View references for one courseware row, stored as the row's tag.
     */
    public class CoursewareHolder {
        ImageView coursewareIcon;
        TextView coursewarePerson;
        TextView coursewareName;
        TextView coursewareTime;
        RoundProgressBar coursewareRPB;
    }

    /**
     * View references for one exam row.
     */
    public class ExamHolder {
        ImageView examIcon;
        TextView examName;
    }

    /**
     * View references for one exercise row; same ids as ExamHolder.
     */
    public class TestHolder {
        ImageView testIcon;
        TextView testName;
    }

    /**
     * View references for one group header: title, expand/collapse label and an arrow image.
     */
    public class GroupHolder {
        TextView groupName;
        TextView closeOrOpen;
        ImageView right;
    }

    //显示考试提示框
    public void showExamDialog(final int planId, final String planName, final int planTime, final int planType, final int planPoint, final int planPassPoint, final String wKey, final boolean planModule, final int pId) {
        // Asks for confirmation before opening ExamActivity; the nine arguments are carried into
        // it as extras.
        final MyDialogUtils doExamDialog = new MyDialogUtils(getActivity(), "是否进行做题？", "取消", "确定");
        doExamDialog.show();
        // Cancel only dismisses; confirm starts the activity and then dismisses.
        doExamDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
            @Override
            public void doCancel() {
                // 取消
                doExamDialog.dismiss();
            }

            @Override
            public void doConfirm() {
                // 确定
                Intent intent = new Intent(getActivity(), ExamActivity.class);
                // Every extra is sent as a String built by concatenation, so ExamActivity receives
                // text even for the int and boolean values.
                intent.putExtra("PlanTime", "" + planTime);
                intent.putExtra("PlanId", "" + planId);
                intent.putExtra("PId", "" + pId);
                intent.putExtra("ModeTypeId", "" + planType);
                intent.putExtra("PlanPassPoint", "" + planPassPoint);
                intent.putExtra("PlanPoint", "" + planPoint);
                intent.putExtra("PlanMoudel", "" + planModule);
                intent.putExtra("WKey", "" + wKey);
                intent.putExtra("PlanName", "" + planName);
                intent.putExtra("IsunShowpoint", "" + "1");
                // planType 1 is sent as "exam", any other value as "practice".
                intent.putExtra("clazz", planType == 1 ? "exam" : "practice");
                startActivity(intent);
                // Dismissed after startActivity, so the dialog closes while the new activity
                // opens.
                doExamDialog.dismiss();
            }
        });
    }

    //提示你不能考试
    public void showCannotToExamDialog() {
        // Builds the no-attempts dialog with its message and a positive button that dismisses it.
        final MyDetermineDialogUtil cannotToExamDialog = new MyDetermineDialogUtil(getActivity());
        cannotToExamDialog.setMessage("考试次数为0，不能考试！");
        // The listener captures the dialog so the button can close it.
        cannotToExamDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cannotToExamDialog.dismiss();
            }
        });
    }

    /**
     * Works against the fragment's lists directly, so notifyDataSetChanged is needed after they
     * change.
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {

        //获取组的个数 			/多少条目返回
        @Override
        public int getGroupCount() {
            // Equals the number of non-empty lists, from 0 to 3, because dataDeal adds a title
            // only for those.
            return groupNames.size();
        }

        /**
         * 获取 指定组中的子元素个数
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns -1 when the group position matches no branch.
            int size = -1;
            // Each branch matches one pattern of empty and non-empty lists and gives the positions
            // in courseware, exam, exercise order. Example: with no courseware, position 0 is
            // examItems and position 1 is testItems.
            if(!courseItems.isEmpty()
                    & !examItems.isEmpty() & !testItems.isEmpty()){
                //课件有数据,课堂考试有数据,课堂练习有数据
                if(groupPosition == 0){
                    size = courseItems.size();
                }else if(groupPosition == 1){
                    size = examItems.size();
                }else if(groupPosition == 2){
                    size = testItems.size();
                }
            }else if(!courseItems.isEmpty() & !examItems.isEmpty()
                    & testItems.isEmpty()){
                //课件有数据,课堂考试有数据,课堂练习没有数据
                if(groupPosition == 0){
                    size = courseItems.size();
                }else if(groupPosition == 1){
                    size = examItems.size();
                }
            }else if(!courseItems.isEmpty() & examItems.isEmpty()
                    & !testItems.isEmpty()){
                //课件有数据,课堂考试没有数据,课堂练习有数据
                if(groupPosition == 0){
                    size = courseItems.size();
                }else if(groupPosition == 1){
                    size = testItems.size();
                }
            }else if(!courseItems.isEmpty() & examItems.isEmpty()
                    & testItems.isEmpty()) {
                //课件有数据,课堂考试没有数据,课堂练习没有数据
                if(groupPosition == 0){
                    size = courseItems.size();
                }
            }else if(courseItems.isEmpty() & !examItems.isEmpty()
                    & !testItems.isEmpty()){
                //课件没有数据,课堂考试有数据,课堂练习有数据
                if(groupPosition == 0){
                    size = examItems.size();
                }else if(groupPosition == 1){
                    size = testItems.size();
                }
            }else if(courseItems.isEmpty() & !examItems.isEmpty()
                    & testItems.isEmpty()){
                //课件没有数据,课堂考试有数据,课堂练习没有数据
                if(groupPosition == 0){
                    size = examItems.size();
                }
            }else if(courseItems.isEmpty() & examItems.isEmpty()
                    & !testItems.isEmpty()){
                //课件没有数据,课堂考试没有数据,课堂练习有数据
                if(groupPosition == 0){
                    size = testItems.size();
                }
            }else if(courseItems.isEmpty() & examItems.isEmpty()
                    & testItems.isEmpty()){
                //课件没有数据,课堂考试没有数据,课堂练习没有数据
            }
            // Each list is non-empty when its group exists, so a real group returns at least 1.
            return size;

        }

        /**
         * 获取指定组中的数据
         */
        @Override
        public Object getGroup(int groupPosition) {
            // Indexes groupNames directly, so the position must be below getGroupCount.
            return groupNames.get(groupPosition);
        }

        /**
         * 获取指定组中的指定子元素数据
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Uses the same emptiness pattern as getChildrenCount, so it returns the bean that
            // getChildView draws.
            Object obj = null;
            // & evaluates all three isEmpty calls; since they have no side effects the result is
            // the same as with &&.
            if (!courseItems.isEmpty() & !examItems.isEmpty() & !testItems.isEmpty()) {
            //课件有数据,课堂考试有数据,课堂练习有数据
                if (groupPosition == 0) {
                    obj = courseItems.get(childPosition);
                } else if (groupPosition == 1) {
                    obj = examItems.get(childPosition);
                }else if (groupPosition == 2) {
                    obj = testItems.get(childPosition);
                }
            } else if (!courseItems.isEmpty() & !examItems.isEmpty() & testItems.isEmpty()) {
                //课件有数据,课堂考试有数据,课堂练习没有数据
                if (groupPosition == 0) {
                    obj = courseItems.get(childPosition);
                } else if (groupPosition == 1) {
                    obj = examItems.get(childPosition);
                }
            } else if (!courseItems.isEmpty() & examItems.isEmpty() & !testItems.isEmpty()) {
                //课件有数据,课堂考试没有数据,课堂练习有数据
                if (groupPosition == 0) {
                    obj = courseItems.get(childPosition);
                } else if (groupPosition == 1) {
                    obj = testItems.get(childPosition);
                }
            } else if (!courseItems.isEmpty() & examItems.isEmpty() & testItems.isEmpty()) {
                //课件有数据,课堂考试没有数据,课堂练习没有数据
                if (groupPosition == 0) {
                    obj = courseItems.get(childPosition);
                }
            } else if (courseItems.isEmpty() & !examItems.isEmpty() & !testItems.isEmpty()) {
                //课件没有数据,课堂考试有数据,课堂练习有数据
                if (groupPosition == 0) {
                    obj = examItems.get(childPosition);
                } else if (groupPosition == 1) {
                    obj = testItems.get(childPosition);
                }
            } else if (courseItems.isEmpty() & !examItems.isEmpty() & testItems.isEmpty()) {
                //课件没有数据,课堂考试有数据,课堂练习没有数据
                if (groupPosition == 0) {
                    obj = examItems.get(childPosition);
                }
            } else if (courseItems.isEmpty() & examItems.isEmpty() & !testItems.isEmpty()) {
                //课件没有数据,课堂考试没有数据,课堂练习有数据
                if (groupPosition == 0) {
                    obj = testItems.get(childPosition);
                }
            } else if (courseItems.isEmpty() & examItems.isEmpty() & testItems.isEmpty()) {
                //课件没有数据,课堂考试没有数据,课堂练习没有数据

            }
            // Null when no branch matches, including the all-empty case.
            return obj;
        }

        /**
         * 获得指定组项数据的id
         */
        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which fits hasStableIds returning false.
            return groupPosition;
        }

        /**
         * 获得指定主项指定子项数据的id
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Only unique within a group, since each group counts from 0.
            return childPosition;
        }

        /**
         * 获取当前数据集中是否包含稳定id(Stable IDs)
         * 如果返回true就意味着当数据改变时Listview可以重用原有视图,否则不可以
         */
        @Override
        public boolean hasStableIds() {
            // False tells the list not to match old and new rows by id when the data changes.
            return false;
        }

        /**
         * 获得每个组项视图的方法
         * groupPosition  表示 组项的position
         * isExpanded 表示 组项是被 展开状态还是收缩状态
         * convertView 表示 重用的view
         * parent 表示 其绑定的exLv
         */
        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

            // The header row is reused through the holder in its tag when the list passes a
            // convertView.
            final GroupHolder groupHolder;
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.study_online_catalogue_exlist_group_item, null);
                groupHolder = new GroupHolder();
                groupHolder.right = (ImageView) convertView.findViewById(R.id.iv_right);
                groupHolder.groupName = (TextView) convertView.findViewById(R.id.tv_group_name);
                groupHolder.closeOrOpen = (TextView) convertView.findViewById(R.id.tv_close_or_open);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            //界面的显示
            groupHolder.groupName.setText(groupNames.get(groupPosition));
            // The initial state applies only while adapterInt is above 0, and it is decremented on
            // the first header bound. Example: after a "1" event, adapterInt is 1, so the first
            // header drawn sets the state and later headers keep their state.
            if (adapterInt > 0) {
                adapterInt--;
                // Group 0 is expanded with the up arrow; any other first-drawn group is collapsed
                // with the down arrow.
                if (groupPosition == 0) {
                    exlist.expandGroup(0);
                    groupHolder.closeOrOpen.setText("收起");
                    Drawable rightUP = getResources().getDrawable(R.drawable.up1);
                    rightUP.setBounds(0, 0, rightUP.getMinimumWidth(), rightUP.getMinimumHeight());
                    groupHolder.closeOrOpen.setCompoundDrawables(null, null, rightUP, null);
                } else {
                    // Collapsing here keeps a group other than 0 closed if it is the first header
                    // bound after a reset.
                    exlist.collapseGroup(groupPosition);
                    groupHolder.closeOrOpen.setText("展开");
                    Drawable rightDown = getResources().getDrawable(R.drawable.down1);
                    rightDown.setBounds(0, 0, rightDown.getMinimumWidth(), rightDown.getMinimumHeight());
                    groupHolder.closeOrOpen.setCompoundDrawables(null, null, rightDown, null);
                }

            }
            //展开和收起的点击事件
            final GroupHolder finalGroupHolder = groupHolder;
            // A new listener is set on each bind, capturing this bind's groupPosition and
            // isExpanded.
            groupHolder.closeOrOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isExpanded is the state when the header was bound; notifyDataSetChanged
                    // after each toggle rebinds the header so the next tap sees the new state.
                    if (isExpanded) {
                        finalGroupHolder.closeOrOpen.setText("展开");
                        exlist.collapseGroup(groupPosition);
                        Drawable rightDown = getResources().getDrawable(R.drawable.down1);
                        rightDown.setBounds(0, 0, rightDown.getMinimumWidth(), rightDown.getMinimumHeight());
                        finalGroupHolder.closeOrOpen.setCompoundDrawables(null, null, rightDown, null);
                        // Forces the headers to be bound again so the captured isExpanded matches
                        // the new state.
                        notifyDataSetChanged();
                    } else {
                        finalGroupHolder.closeOrOpen.setText("收起");
                        exlist.expandGroup(groupPosition);
                        Drawable rightUP = getResources().getDrawable(R.drawable.up1);
                        rightUP.setBounds(0, 0, rightUP.getMinimumWidth(), rightUP.getMinimumHeight());
                        finalGroupHolder.closeOrOpen.setCompoundDrawables(null, null, rightUP, null);
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        /**
         * 获取每个子项视图的view视图
         * groupPosition  表示第几组;
         * childPosition  表示组中的第几个;
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Picks the row builder from the emptiness pattern and group position, matching the
            // mapping in getChildrenCount and getChild.
            View view = null;
            // Each builder gets a child index into its own list, not into the flattened list.
            if(!courseItems.isEmpty() & !examItems.isEmpty() & !testItems.isEmpty()){
                //课件有数据,课堂考试有数据,课堂练习有数据
                if(groupPosition == 0){
                    view = getCoursewareView(childPosition, convertView);
                }else if(groupPosition == 1){
                    view = getExamView(childPosition,convertView);
                }else if(groupPosition == 2){
                    view = getTestView(childPosition, convertView);
                }
            }else if(!courseItems.isEmpty() & !examItems.isEmpty() & testItems.isEmpty()){
                //课件有数据,课堂考试有数据,课堂练习没有数据
                if(groupPosition == 0){
                    view = getCoursewareView(childPosition, convertView);
                }else if(groupPosition == 1){
                    view = getExamView(childPosition,convertView);
                }
            }else if(!courseItems.isEmpty() & examItems.isEmpty() & !testItems.isEmpty()){
                //课件有数据,课堂考试没有数据,课堂练习有数据
                if(groupPosition == 0){
                    view = getCoursewareView(childPosition, convertView);
                }else if(groupPosition == 1){
                    view = getTestView(childPosition, convertView);
                }
            }else if(!courseItems.isEmpty() & examItems.isEmpty() & testItems.isEmpty()){
                //课件有数据,课堂考试没有数据,课堂练习没有数据
                if(groupPosition == 0){
                    view = getCoursewareView(childPosition, convertView);
                }
            }else if(courseItems.isEmpty() & !examItems.isEmpty() & !testItems.isEmpty()){
                //课件没有数据,课堂考试有数据,课堂练习有数据
                if(groupPosition == 0){
                    view = getExamView(childPosition,convertView);
                }else if(groupPosition == 1){
                    view = getTestView(childPosition, convertView);
                }
            }else if(courseItems.isEmpty() & !examItems.isEmpty() & testItems.isEmpty()){
                //课件没有数据,课堂考试有数据,课堂练习没有数据
                if(groupPosition == 0){
                    view = getExamView(childPosition,convertView);
                }
            }else if(courseItems.isEmpty() & examItems.isEmpty() & !testItems.isEmpty()){
                //课件没有数据,课堂考试没有数据,课堂练习有数据
                if(groupPosition == 0){
                    view = getTestView(childPosition, convertView);
                }
            }else if(courseItems.isEmpty() & examItems.isEmpty() & testItems.isEmpty()){
                //课件没有数据,课堂考试没有数据,课堂练习没有数据

            }
            // Null when no branch matches, which getChildrenCount avoids for real groups.
            return view;
        }

        /**
         * 指定位置上的子元素是否可选中
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets the list deliver child taps to the OnChildClickListener set in
            // dataDeal.
            return true;
        }
    }

    /**
     * The lifecycle methods below only log, apart from onDestroyView, which unregisters from
     * EventBus.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.e("StudyOnlineCatalogueFragment", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("StudyOnlineCatalogueFragment", "onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("StudyOnlineCatalogueFragment", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("StudyOnlineCatalogueFragment", "onResume");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("StudyOnlineCatalogueFragment", "onDestroyView");
        // Pairs with the register call in onCreateView, so a rebuilt view can register again
        // without a double registration.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("StudyOnlineCatalogueFragment", "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("StudyOnlineCatalogueFragment", "onDetach");
    }

    //onEventMainThread用于接收消息的方法
    public void onEventMainThread(CatalogueEvent event) {
        // Called by EventBus on the main thread for each CatalogueEvent while registered; "0" does
        // nothing.
        if (!event.getmNumResult().equals("0")) {
            // "1" reloads and resets adapterInt so the first header bound applies the initial
            // expand state again.
            if (event.getmNumResult().equals("1")) {
                clearList();
                // Set before getData, so it is in place when dataDeal rebinds the headers.
                adapterInt = 1;
                getData();
            } else if (event.getmNumResult().equals("change")) {
                // "change" reloads the same way but keeps the expand state, since adapterInt is
                // not reset.
                clearList();
                getData();
            }

        }

    }

}
