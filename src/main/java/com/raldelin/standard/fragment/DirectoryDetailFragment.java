/*
 * Fetches the learning-path items of the course whose id is held in a static field of
 * TrainingCourseDetailActivity, and lists them in a vertical RecyclerView. onCreateView inflates
 * the layout and sets up the list, then getStartPathData registers this fragment as NetUtil's
 * response listener and sends the request. onSuccess passes only the classResource reply with code
 * "0" to dataDeal. dataDeal parses that reply with Gson, builds a new item list and sets a new
 * DirectoryAdapter, which binds each row's picture, name, type name and link type.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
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
import com.raldelin.standard.activity.TrainingCourseDetailActivity;
import com.raldelin.standard.bean.TrainingDirCourseItem;
import com.raldelin.standard.domain.TrainCourseDomain;
import com.raldelin.standard.domain.TrainingDirCourseDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class DirectoryDetailFragment extends Fragment implements OnObjectResponseListener {

    private View view;
    private RecyclerView DrecycleView;
    private DirectoryAdapter adapter;
    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;
    private TrainCourseDomain trainCourseDomain;
    private String courseType = "3";
    private String goodsPic;
    private String goodsId;
    private String goodsName;
    private String typeName;
    private boolean courseRes;
    private String LinkType;
    private String beginDate;
    private String endData;
    private int courseId;
    private int linksort;
    private boolean enPath;
    /**
     * Rows of the latest reply. dataDeal starts a new list for each reply, so a second
     * successful reply replaces the first instead of appending to it.
     */
    private List<TrainingDirCourseItem> trainItem = new ArrayList<>();
    /**
     * Reassigned from ImageLoader.getInstance() on every bind in DirectoryAdapter; only that
     * adapter reads it.
     */
    private ImageLoader imageLoader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_directory_train, null);
        // initViews must run first so that DrecycleView exists when dataDeal later sets the
        // adapter on it.
        initViews();
        getStartPathData();

        return view;
    }

    private void initViews() {
        trainCourseDomain = new TrainCourseDomain();
        DrecycleView = (RecyclerView) view.findViewById(R.id.d_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        DrecycleView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }


    // 获取学习路径数据
    public void getStartPathData() {
        mNetUtil = NetUtil.getInstance();
        // A new service proxy is created from the static NetUtil.retrofit on each call of this
        // method.
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        // The listener is set before httpRequest so that the reply reaches this fragment's
        // onSuccess.
        mNetUtil.setObjectOnResponseListener(this);
        // The course id is read from a static field of TrainingCourseDetailActivity, so that field
        // must already hold the wanted id when this view is created; an id of 12 is sent as "12".
        Call<String> call = mRequestApi.getStartPathData(String.valueOf(TrainingCourseDetailActivity.courseId));
        mNetUtil.httpRequest(getActivity(), call);
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // Only the reply tagged with the classResource request path and carrying code "0" is
        // parsed; any other tag or code is dropped without a message.
        if (type.equals("interface/jsonajaxs.aspx?servletName=classResource")) {
            if ("0".equals(code)) {
                dataDeal(response);
            }
        }
    }

    @Override
    public void onFail(String exceptionMessage) {

    }

    @Override
    public void dataDeal(String data) {

        try {
            Gson gson = new Gson();
            // Malformed JSON makes fromJson throw, and a missing data object makes the getter
            // chain below throw. Both land in the catch, which shows a toast and leaves the
            // current adapter in place.
            TrainingDirCourseDomain trainingDirCourseDomain = gson.fromJson(data, TrainingDirCourseDomain.class);

            List<TrainingDirCourseDomain.DataBeanX.DataBean> trCourse = trainingDirCourseDomain.getData().getData();
            trainItem = new ArrayList<>();
            // The fields are reused as scratch values, so after the loop they hold the last row's
            // values. linksort is passed as it stands, since nothing here sets it. An empty row
            // list gives an empty adapter.
            for (int i = 0; i < trCourse.size(); i++) {
                goodsId = trCourse.get(i).getGOODS_ID();
                goodsPic = trCourse.get(i).getGOODS_PICTURE();
                goodsName = trCourse.get(i).getGOODS_NAME();
                typeName = trCourse.get(i).getTYPE_NAME();
                LinkType = trCourse.get(i).getLINK_TYPE();
                courseRes = trCourse.get(i).isCOURSE_REQUIRED();
                beginDate = trCourse.get(i).getBEGIN_DATE();
                endData = trCourse.get(i).getEND_DATE();
                courseId = trCourse.get(i).getCOURSE_ID();

                trainItem.add(new TrainingDirCourseItem(goodsId, goodsPic, goodsName, typeName, LinkType, courseRes, beginDate, endData, courseId, linksort));

            }

            // A new adapter wraps the trainItem list each time, so it shows the items of the
            // latest reply.
            adapter = new DirectoryAdapter(getActivity(), trainItem);

            // setAdapter replaces any adapter left from an earlier reply.
            DrecycleView.setAdapter(adapter);
        } catch (Exception e) {
            Toast.makeText(getContext(), "数据异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inner rather than static, so onBindViewHolder can write the fragment's imageLoader field; it
     * keeps the list reference it is given.
     */
    public class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.MyViewHolder> {
        private List<TrainingDirCourseItem> mList;
        private Context mContext;

        public DirectoryAdapter(Context context, List<TrainingDirCourseItem> list) {
            mList = list;
            mContext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_directory_choose_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            imageLoader = ImageLoader.getInstance();
            // displayImage loads the picture into the row's head image asynchronously.
            imageLoader.displayImage(mList.get(position).goodsPic, holder.ivTrainHead);
            holder.tvTrainTitle.setText(mList.get(position).goodsName);
            // The type name is wrapped in full-width brackets, so a type name A shows as 【A】.
            holder.tvStyle.setText("【" + mList.get(position).typeName + "】");
            holder.tvFrom.setText(mList.get(position).LinkType);
        }

        @Override
        public int getItemCount() {
            Log.e("mList.size()", String.valueOf(mList.size()));
            // A null list gives zero rows.
            return mList != null ? mList.size() : 0;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView ivTrainHead;
            ImageView ivCourseAttribute;
            TextView tvTrainTitle;
            TextView tvStyle;
            TextView tvFrom;

            public MyViewHolder(View itemView) {
                super(itemView);
                ivTrainHead = (ImageView) itemView.findViewById(R.id.iv_train_head);
                ivCourseAttribute = (ImageView) itemView.findViewById(R.id.iv_courseAttribute);
                tvTrainTitle = (TextView) itemView.findViewById(R.id.tv_train_title);
                tvStyle = (TextView) itemView.findViewById(R.id.tv_style);
                tvFrom = (TextView) itemView.findViewById(R.id.tv_from);
            }
        }

    }
}
