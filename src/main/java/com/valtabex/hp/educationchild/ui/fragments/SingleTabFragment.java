/*
 * Shows a paged list of the user's courses, filtered by a state passed in the fragment arguments.
 * initView sets up the list, loads page 1 and wires pull-to-refresh (back to page 1 with an empty
 * list) and load-more (the next page, up to totalPage). getMyAllCourse fetches one page and, on a
 * 200 response, records totalPage and calls downSpecifiedPicCourse. That method swaps each picture
 * path for a presigned OSS URL, appends the items to mCourseList and pushes the list to the
 * adapter. mPage, totalPage, mCourseList and myCourseBean are shared across these steps.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseFragment;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.MyCourseBean;
import com.valtabex.hp.educationchild.ui.adapters.CourseStateAdapter;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.RecycleViewDivider;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SingleTabFragment extends BaseFragment {

    @BindView(R.id.my_course_recycle)
    RecyclerView myCourseRecycle;

    @BindView(R.id.smartLayout)
    SmartRefreshLayout smartLayout;
    private GsonBuilder gsonBuilder;
    private Gson gson;
    /**
     * Read from the "courseState" argument; "1", "2" and "3" each select a goodsStatus filter in
     * getMyAllCourse, and any other value sends no filter.
     */
    private String courseState;
    /**
     * Holds every row loaded since the last refresh; each successful page is appended, so page 2
     * follows page 1.
     */
    private List<MyCourseBean.EmbeddedBean.UserLockerListBean> mCourseList;
    private CourseStateAdapter courseStateAdapter;
    /**
     * The 1-based page of the latest request: refresh resets it, load-more raises it, and a failed
     * load-more lowers it again.
     */
    private int mPage=1;
    /**
     * Stays 1 until a response sets it, so a load-more before that moves mPage to 2 and takes the
     * no-more branch.
     */
    private int totalPage=1;
    private MyCourseBean myCourseBean;

    @Override
    public int initLayout() {
        return R.layout.fragment_single_tab;
    }

    @Override
    public void initView(View view, Bundle savedInstanceStat) {
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        mCourseList=new ArrayList<>();
        courseState = (String) getArguments().get("courseState");

        // canScrollVertically returns false, so the RecyclerView never scrolls vertically by
        // itself.
        LinearLayoutManager schoolLayout = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        myCourseRecycle.setLayoutManager(schoolLayout);
        courseStateAdapter = new CourseStateAdapter(getActivity(), courseState);
        myCourseRecycle.setAdapter(courseStateAdapter);
        myCourseRecycle.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.divide)));
        // Loads page 1 before the listeners below are attached; because mPage is 1, its callback
        // closes the refresh indicator.
        getMyAllCourse();

        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is reset and the list emptied first, so the reload replaces the
                        // rows instead of extending them.
                        mPage=1;
                        mCourseList.clear();
                        getMyAllCourse();
                    }
                }, 2000);
            }
        });


        smartLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with totalPage 3 and mPage 3, this gives mPage 4 and takes the
                        // no-more branch. mPage is not lowered there, so later load-more attempts
                        // land in the same branch until a refresh resets it.
                        mPage++;
                        if(mPage>totalPage){
                            // unbind() in the view binding nulls smartLayout, so a callback that
                            // fires after the view is gone skips the UI call.
                            if(smartLayout != null){
                                smartLayout.finishLoadmore();
                            }
                            ToastUtil.showToast("没有更多课程了！");
                        }else{
                            getMyAllCourse();
                        }
                    }
                }, 2000);
            }
        });
    }

    private void getMyAllCourse() {
        // Query parameters are the page number, a fixed page size of 10 and an optional
        // goodsStatus filter.
        Map<String, Object> params = new HashMap<>();
        params.put("page", mPage);
        params.put("size", 10);
        if(courseState.equals("1")){
            params.put("goodsStatus", "locker_status_0");
        }else if(courseState.equals("2")){
            params.put("goodsStatus", "locker_status_1");
        }else if(courseState.equals("3")){
            params.put("goodsStatus", "locker_status_2");
        }
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getMyAllCourse + ConstantInfo.userId + "/locker?", params, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int t, JSONObject response) {
                if(smartLayout != null){
                    // Page 1 comes from the first load or a refresh, and any later page from
                    // load-more, so the matching indicator is closed. This happens before the
                    // status check, so it also runs on a non-200 reply.
                    if(mPage==1){
                        smartLayout.finishRefresh();
                    }else{
                        smartLayout.finishLoadmore();
                    }
                }
                // Only status 200 is parsed; any other code leaves the list and totalPage
                // unchanged.
                if(t == 200){
                    myCourseBean = gson.fromJson(response.toString(), MyCourseBean.class);
                    if(myCourseBean != null && myCourseBean.get_embedded() != null){
                        totalPage = myCourseBean.getPage().getTotalPages();
                        downSpecifiedPicCourse();
                    }
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {
                if(smartLayout != null){
                    if(mPage==1){
                        smartLayout.finishRefresh();
                    }else{
                        smartLayout.finishLoadmore();
                    }
                }
                // Undoes the load-more increment so the next attempt asks for the same page: if
                // page 3 fails, mPage drops to 2 and the next load-more requests 3 again.
                if(mPage>1){
                    mPage--;
                }
            }
        });
    }

    /**
     * Runs only after myCourseBean has been set on success; it rewrites goodsPic on each item in
     * place before the item joins the list.
     */
    private void downSpecifiedPicCourse() {
        OSSClient oss = OssClientUtils.downPicFromOss();

        for(int i=0;i<myCourseBean.get_embedded().getUserLockerList().size();i++){
            try {
                // Items whose picture is null or empty keep that value and are still appended
                // below.
                if(myCourseBean.get_embedded().getUserLockerList().get(i).getGoodsPic() != null && !String.valueOf(myCourseBean.get_embedded().getUserLockerList().get(i).getGoodsPic()).equals("")){
                    // substring(1, length) drops the first character, so "/pic/a.png" becomes the
                    // key "pic/a.png". The signed URL stays valid for 30 * 60 = 1800 seconds.
                    String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, String.valueOf(myCourseBean.get_embedded().getUserLockerList().get(i).getGoodsPic()).substring(1, String.valueOf(myCourseBean.get_embedded().getUserLockerList().get(i).getGoodsPic()).length()), 30 * 60);
                    myCourseBean.get_embedded().getUserLockerList().get(i).setGoodsPic(url);
                }
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for(int i=0;i<myCourseBean.get_embedded().getUserLockerList().size();i++){
            mCourseList.add(myCourseBean.get_embedded().getUserLockerList().get(i));
        }
        // Hands the adapter the whole accumulated list, not just the new page.
        courseStateAdapter.setData(mCourseList);
    }
}
