/*
 * Loads the list of course links for one training path from the server, parses the JSON into
 * TrainingDirCourseItem rows and shows them in a vertical RecyclerView. onCreateView inflates the
 * layout, sets up the list, registers with EventBus and then calls getStartPathData. NetUtil
 * reports back through onSuccess, which hands a matching response to dataDeal. dataDeal rebuilds
 * the rows, attaches a new DirectoryAdapter and sets a click handler that opens a course screen
 * only when the row's sort is not past the static CurrentSort. The static enablePath is changed by
 * TrainPathEvent and sent with the next request.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.StudyFaceActivity;
import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.activity.StudyTrainActivity;
import com.raldelin.standard.bean.TrainingDirCourseItem;
import com.raldelin.standard.domain.TrainCourseDomain;
import com.raldelin.standard.domain.TrainingDirCourseDomain;
import com.raldelin.standard.event.TrainPathEvent;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * “学习”-“轨迹详情”中的“轨迹”fragment
 */
public class StudyTrainDirectoryFragment extends Fragment implements View.OnClickListener, OnObjectResponseListener {
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    private boolean enPath;
    private String courseType = "3";
    private View view;
    private TrainCourseDomain trainCourseDomain;
    private String goodsId;
    private String goodsName;
    private String goodsPic;
    private String typeName;
    private String LinkType;
    private String beginDate;
    private String endData;
    private boolean courseRes;
    private int courseId;
    private int linksort = 0;
    /**
     * Loaded from the response's currentSort and read by both the adapter, to decide whether to
     * number rows, and the click handler, to lock rows. Because it is static, every instance
     * shares it, and it keeps its last value when a response has no currentSort.
     */
    public static int CurrentSort;

    /**
     * The same list object is handed to each DirectoryAdapter, so clearing or refilling it changes
     * what the bound adapter reads.
     */
    private List<TrainingDirCourseItem> trainItem = new ArrayList<>();
    private DirectoryAdapter adapter;


    private RecyclerView DrecycleView;
    /**
     * Static, so a value set by a TrainPathEvent outlives this fragment and applies to the next
     * request from any instance; it starts as true.
     */
    private static boolean enablePath = true;

    @Override
    public void onClick(View v) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载布局
        view = inflater.inflate(R.layout.fragment_directory_train, null);
        //初始化控件
        initViews();
        //注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //服务器请求数据
        getStartPathData();

        return view;
    }

    private void initViews() {
        trainCourseDomain = new TrainCourseDomain();
        DrecycleView = (RecyclerView) view.findViewById(R.id.d_recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        DrecycleView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }


    //数据请求
    public void getStartPathData( ) {
        mNetUtil = NetUtil.getInstance(); //获得NetUtil对象
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);  //接口数据
        // The listener is set on the NetUtil instance right before the call is issued so this
        // fragment's onSuccess receives the response; onSuccess then filters by request type.
        mNetUtil.setObjectOnResponseListener(this);
        // The user and course ids come from static fields of StudyTrainActivity, and enablePath is
        // sent as the text "true" or "false".
        Call< String > call = mRequestApi.getClassResourceByUser(StudyTrainActivity.userId, StudyTrainActivity.StrcourseId,String.valueOf(enablePath));
        mNetUtil.httpRequest(getActivity(), call);
    }
    @Override
    public void onSuccess(String type, String code, String response) {
        // Only a classResourceByUser response with code "0" is parsed; any other type or code is
        // ignored with no message.
        if (type.equals("interface/jsonajaxs.aspx?servletName=classResourceByUser") &&"0".equals(code)){
            dataDeal(response);
        }
    }
    @Override
    public void onFail(String exceptionMessage) {
    }

    //解析数据
    @Override
    public void dataDeal(String result) {
        // Bad JSON, a missing data object or a non-numeric sort value lands in the catch and shows
        // a toast; if that happens inside the loop, trainItem keeps only the rows added so far and
        // the adapter is not replaced.
        try {
            Gson gson = new Gson();
            TrainingDirCourseDomain trainingDirCourseDomain  = gson.fromJson(result, TrainingDirCourseDomain .class);
            // For example, a currentSort of "3" makes CurrentSort 3, while a null value leaves the
            // previous CurrentSort in place.
            if (trainingDirCourseDomain.getData().getCurrentSort() != null) {
                 CurrentSort = Integer.parseInt(trainingDirCourseDomain.getData().getCurrentSort());
            }
            List< TrainingDirCourseDomain.DataBeanX.DataBean > TrCourse = trainingDirCourseDomain.getData().getData();
            trainItem.clear();
            // Each row's values are written to fields first and then copied into a new item, so
            // only linksort can carry over between rows.
            for (int i = 0; i < TrCourse.size(); i++) {
                     goodsId = TrCourse.get(i).getGOODS_ID();
                     goodsPic = TrCourse.get(i).getGOODS_PICTURE();
                     goodsName = TrCourse.get(i).getGOODS_NAME();
                     typeName = TrCourse.get(i).getTYPE_NAME();
                     LinkType = TrCourse.get(i).getLINK_TYPE();
                     courseRes = TrCourse.get(i).isCOURSE_REQUIRED();
                     beginDate = TrCourse.get(i).getBEGIN_DATE();
                     endData = TrCourse.get(i).getEND_DATE();
                     courseId = TrCourse.get(i).getCOURSE_ID();
                     // linksort is not reset per row: with sorts "1", null, "3" the rows get 1, 1
                     // and 3, and a null on the first row reuses the last value from an earlier
                     // response, or 0.
                     if(TrCourse.get(i).getLINK_SORT() != null){
                         linksort =Integer.parseInt(TrCourse.get(i).getLINK_SORT());
                     }
                    // trainItem is cleared before the loop, so each parsed response replaces the
                    // rows already held.
                    trainItem.add(new TrainingDirCourseItem(goodsId, goodsPic, goodsName, typeName, LinkType, courseRes, beginDate,endData, courseId,linksort));
            }
            // A new adapter is built on every parse and attached before its listener is set; the
            // listener still applies because rows are bound on the later layout pass.
            adapter = new DirectoryAdapter(getActivity(), trainItem);
            DrecycleView.setAdapter(adapter);
            adapter.setOnItemClickListener(new DirectoryAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // Only the two link types "面授课程" and "网络课程" open a screen; tapping a row of
                    // any other type does nothing.
                    if (trainItem.get(position).LinkType.equals("面授课程")) {
                        // A row is locked when its LinkSort is past CurrentSort: with CurrentSort
                        // 2, a row with LinkSort 3 shows the toast while LinkSort 2 opens.
                        if (trainItem.get(position).LinkSort > CurrentSort) {
                            Toast.makeText(getContext(), "当前课程不可学习", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(getContext(), StudyFaceActivity.class);
                            // Appending "" turns the id into a String extra whatever its declared
                            // type.
                            intent.putExtra("goodsId", trainItem.get(position).goodsId + "");
                            intent.putExtra("userId", StudyTrainActivity.userId);
                            intent.putExtra("courseImageUrl", trainItem.get(position).goodsPic);
                            startActivity(intent);
                        }
                    } else if (trainItem.get(position).LinkType.equals("网络课程")){
                        if (trainItem.get(position).LinkSort > CurrentSort) {
                            Toast.makeText(getContext(), "当前课程不可学习", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(getContext(), StudyOnlineActivity.class);
                            intent.putExtra("goodsId", trainItem.get(position).goodsId + "");
                            // The online screen also gets the course id, which the face-to-face
                            // screen does not.
                            intent.putExtra("courseId", trainItem.get(position).courseId + "");
                            intent.putExtra("userId", StudyTrainActivity.userId);
                            intent.putExtra("courseImageUrl", trainItem.get(position).goodsPic);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onLongClick(int position) {
                }
            });

        }catch (Exception e){
            Toast.makeText(getContext(),"数据异常",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Directory适配器
     */
    public static class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.MyViewHolder> {
        private int mm = 1;
        private Context mContext;//上下文对象
        private List<TrainingDirCourseItem> mList;//Item数据集合
        private ImageLoader imageLoader;
        private OnItemClickListener mOnItemClickListener;//单击/长按事件监听器

        /**
         * The list is kept by reference, not copied, so the adapter shows the fragment's current
         * trainItem contents.
         */
        public DirectoryAdapter(Context context, List<TrainingDirCourseItem> list) {
            mList = list;
            mContext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                View view = LayoutInflater.from(parent.getContext())  //组件加载视图
                        .inflate(R.layout.fragment_directory_train_item, parent, false);
                return new DirectoryAdapter.MyViewHolder(view);

        }

        @Override
        public void onBindViewHolder(DirectoryAdapter.MyViewHolder holder, final int position) {
            imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(mList.get(position).goodsPic, holder.ivTrainHead);//图片
            holder.tvTrainTitle.setText(mList.get(position).goodsName);//主题
            holder.tvStyle.setText("【"+mList.get(position).typeName+"】");//类型
            holder.tvFrom.setText(mList.get(position).LinkType);
            // Numbers are 1-based positions, so the first row reads "1"; they are set only when
            // CurrentSort is above zero.
            if(StudyTrainDirectoryFragment.CurrentSort>0) {
                holder.tvNum.setText(position + 1 + "");
            }
            // The last row hides both connector views; the else branch is needed because a holder
            // that was once the last row can be recycled for another position.
            if ((position+1)==mList.size()){
                holder.itview.setVisibility(View.GONE);
                holder.view.setVisibility(View.GONE);
            } else {
                holder.itview.setVisibility(View.VISIBLE);
                holder.view.setVisibility(View.VISIBLE);
            }
            //单击监听器
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClick(position);
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            //mList空值检测
            Log.e("mList.size()", String.valueOf(mList.size()));
            // A null list counts as zero rows.
            return mList != null ? mList.size() : 0;

        }
        //对外暴露设置监听函数
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        //定义item表单元格样式属性
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView ivTrainHead;
            ImageView ivCourseAttribute;
            TextView tvTrainTitle;
            TextView tvFrom;
            TextView tvStyle;
            TextView tvNum;
            View itview;
            View view;
            public MyViewHolder(View itemView) {
                super(itemView);
                ivTrainHead = (ImageView) itemView.findViewById(R.id.iv_train_head);//课程图片
                ivCourseAttribute = (ImageView) itemView.findViewById(R.id.iv_courseAttribute);//必、选修
                tvTrainTitle = (TextView) itemView.findViewById(R.id.tv_train_title);//课程主题
                tvStyle = (TextView) itemView.findViewById(R.id.tv_style);//课程类型
                tvFrom = (TextView) itemView.findViewById(R.id.tv_from);//网络课程，面授课程
                tvNum= (TextView) itemView.findViewById(R.id.tv_number);//课程顺序
                itview = (View) itemView.findViewById(R.id.itView);
                view = (View) itemView.findViewById(R.id.view);

            }
        }
        /**
         * 单击/长按Item监听器
         */
        public interface OnItemClickListener {
            void onClick(int position);//单击

            void onLongClick(int position);//长按
        }

    }
    /**
     * EventBus calls methods with this name on the main thread. This only updates enablePath for the
     * next request.
     */
    public  void onEventMainThread(TrainPathEvent event) {
        // Because the field is static, the new value applies to later requests from any instance;
        // nothing is reloaded here.
        enablePath = event.getablePath();
        Log.e("msgmsgmsg",String.valueOf(enablePath));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreateView, so the fragment keeps receiving
        // TrainPathEvent while its view is gone, until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
