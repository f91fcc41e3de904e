/*
 * Runs a two-tab screen that lists courses or textbook products under a banner carousel, filled
 * from a local cache first and from network endpoints when a cache is missing or a refresh is
 * asked for. initView reads the cached lists through MyCacheUtils and shows them. The radio group
 * decides which RecyclerView is visible and which list pull-to-refresh and load-more page through.
 * Course pages go through getAllCourseList, then getHaveBuyCourseNumber for a logged-in user, then
 * downSpecifiedPicCourse; product pages go through getProduceInfo and downSpecifiedPicture. Those
 * last steps swap image paths for 30-minute OSS signed URLs, append the visible entries and, after
 * a reset load, write the list back to the cache. Page counters, the growing lists, the isRef
 * flags, dataStr and the shared ConstantInfo.haveBuyCard flag tie these callbacks together.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseDataService;
import com.valtabex.hp.educationchild.base.BaseFragment;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.BannerBean;
import com.valtabex.hp.educationchild.model.CourseListBean;
import com.valtabex.hp.educationchild.model.OssBean;
import com.valtabex.hp.educationchild.model.ProductBean;
import com.valtabex.hp.educationchild.model.TextbookModel;
import com.valtabex.hp.educationchild.ui.activities.GoodsDetailActivity;
import com.valtabex.hp.educationchild.ui.activities.LoginActivity;
import com.valtabex.hp.educationchild.ui.activities.ShopCarActivity;
import com.valtabex.hp.educationchild.ui.adapters.CourseAdapter;
import com.valtabex.hp.educationchild.ui.adapters.TextbookAdapter;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.ui.widget.CustomDialog;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.MyCacheUtils;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.RecycleViewDivider;
import com.valtabex.hp.educationchild.utils.StringToDateUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习馆fragment
 */
public class StudyMansionFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.status_bar_fix)
    View statusBarFix;
    @BindView(R.id.banner_course_textbook)
    XBanner bannerCourseTextbook;
    @BindView(R.id.check_sort)
    CheckBox checkSort;
    @BindView(R.id.course_recycle)
    RecyclerView courseRecycle;
    @BindView(R.id.check_course_type)
    CheckBox checkCourseType;
    @BindView(R.id.textbook_recycle)
    RecyclerView textbookRecycle;
    @BindView(R.id.smartLayout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.group_course_textbook)
    RadioGroup groupCourseTextbook;
    @BindView(R.id.radio_course)
    RadioButton radioCourse;
    @BindView(R.id.radio_textbook)
    RadioButton radioTextbook;
    /**
     * Latest parsed banner response. Its entries have their image paths replaced by signed URLs in
     * place before they are copied into bannerList.
     */
    private BannerBean bannerBean;
    private TextbookModel textbookModel;
    private TextbookAdapter textbookAdapter;

    private CourseAdapter courseAdapter;

    /**
     * Kept parallel with bannerUrlList. A carousel position indexes both lists: the click handler
     * reads the link from this list, and the loader reads the URL from the other, so both must be
     * filled together.
     */
    private List<BannerBean.EmbeddedBean.BannersBean> bannerList;
    private List<String> bannerUrlList;

    /**
     * Courses collected across pages, which each downSpecifiedPicCourse call appends to. Reset
     * paths clear it first. It can also be replaced by the cached list object itself, so later
     * appends and clears act on that same object.
     */
    private List<CourseListBean.EmbeddedBean.MallCourseViewListBean> courseList;
    private CourseListBean courseListBean;
    private GsonBuilder builder;
    private Gson gson;

    private OssBean ossBean;

    private ProductBean productBean;
    private List<ProductBean.EmbeddedBean.MallProductsBean> textbookList;

    /**
     * Each cache tag is paired with a fixed integer slot in MyCacheUtils calls: courses use 0,
     * products 1, banners 2 and the purchased-course string 9. getData and setData must use the
     * same pair.
     */
    private String bannerTag = "banner";
    /**
     * One-based page of the product list; totalPage holds the page count from the latest product
     * response.
     */
    private int mPage = 1;
    /**
     * One-based page of the course list, sent as "page" with a page size of 20. It is reset to 1
     * on refresh and rolled back when a load fails.
     */
    private int mCoursePage = 1;
    private int totalPage = 1;
    private int totalCoursePage = 1;
    private String productTag = "product";
    private String courseTAg = "course";
    private String haveBuyCourseTag="haveBuyCourse";

    /**
     * Results of the cache reads in initView. Null means nothing was cached or the read threw, and
     * every caller treats null as "no cache".
     */
    private List<BannerBean.EmbeddedBean.BannersBean> bannerCacheList;
    private List<ProductBean.EmbeddedBean.MallProductsBean> productCacheList;
    private List<CourseListBean.EmbeddedBean.MallCourseViewListBean>courseCacheList;
    /**
     * One-element list written next to the course cache. It holds the purchased-course data string
     * that was passed to the adapter when the courses were cached.
     */
    private List<String>cacheCourseNumList;

    /**
     * Set just before a load that starts from page 1. The display step writes the cache only while
     * the flag is set and then clears it, so only the first page of a reset load is saved.
     */
    private boolean isRefCourse = false;
    private boolean isRefProduct = false;

    GlideUtil glideUtil;

    private CustomDialog dialog;
    /**
     * Purchased-course data passed as the second argument of courseAdapter.setData. It stays ""
     * when there is no user id or when the purchase lookup does not return code 200.
     */
    String dataStr = "";
    /**
     * Used only to delay opening the login screen by 500 ms after the dialog is confirmed.
     */
    private Handler handler = new Handler();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            if (ConstantInfo.haveBuyCard){
                mCoursePage = 1;
                courseList.clear();
                isRefCourse = true;
                getAllCourseList();
                ConstantInfo.haveBuyCard = false;
            }
        }
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_study_mansion;
    }

    @Override
    public void initView(View view, Bundle savedInstanceStat) {
        dialog = new CustomDialog(getActivity(),R.style.CustomDialog);
        smartLayout.setEnableScrollContentWhenLoaded(true);

        textbookList = new ArrayList<>();
        courseList =new ArrayList<>();
        glideUtil = new GlideUtil();

        groupCourseTextbook.setOnCheckedChangeListener(this);
        try {
            // An exception from the cache read leaves the field null, which the code below treats
            // as an empty cache.
            cacheCourseNumList = MyCacheUtils.getData(getActivity(),haveBuyCourseTag,9);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        try {
            courseCacheList = MyCacheUtils.getData(getActivity(), courseTAg, 0);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        try {
            bannerCacheList = MyCacheUtils.getData(getActivity(), bannerTag,2);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // The product cache is read on a worker thread, and nothing waits for it. onCheckedChanged
        // reads productCacheList, so if the textbook tab opens before this read finishes it finds
        // null and loads products from the network.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    productCacheList = MyCacheUtils.getData(getActivity(), productTag,1);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Cached banners already hold signed URLs, so they go straight to the carousel without
        // contacting OSS.
        if (bannerCacheList != null){
            bannerList = bannerCacheList;
            bannerUrlList = new ArrayList<>();
            for (int i = 0;i<bannerList.size();i++){
                bannerUrlList.add(bannerList.get(i).getImgPath());
            }
            bannerCourseTextbook.setData(bannerUrlList,null);
            bannerCourseTextbook.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, int position) {
                    Log.i("whichBanner","缓存");
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    // The link resource is turned into text and then parsed as a long. If its text
                    // is not a decimal number, Long.valueOf throws NumberFormatException.
                    intent.putExtra("productId", Long.valueOf(String.valueOf(bannerList.get(position).getLinkResource())));
                    intent.putExtra("DetailUrl", "product");
                    intent.putExtra("productNo", 0);
                    startActivity(intent);
                }
            });
            bannerCourseTextbook.setmAdapter(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    glideUtil.attach((ImageView) view).injectImageWithNull(bannerUrlList.get(position));
                }
            });
        }else{
            // With no cached banners, the dialog is dismissed after a fixed 1500 ms, whether or
            // not the banner request has answered.
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Called from a worker thread. getBannerResource moves its view updates onto
                    // the UI thread with runOnUiThread.
                    getBannerResource("banner_location_1");
                }
            }).start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            },1500);
        }

        // Turns off the list's own vertical scrolling; the textbook list below uses the same
        // override.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        courseRecycle.setLayoutManager(manager);

        courseAdapter = new CourseAdapter(getActivity());
        courseRecycle.setAdapter(courseAdapter);
        courseRecycle.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL,15, getResources().getColor(R.color.gray_back)));

        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        textbookRecycle.setLayoutManager(manager1);
        textbookAdapter = new TextbookAdapter(getActivity());
        textbookRecycle.setAdapter(textbookAdapter);
        textbookRecycle.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL,2, getResources().getColor(R.color.divide)));
        // Every response in this fragment is parsed with this single Gson instance.
        builder = new GsonBuilder();
        gson = builder.create();
        // The "next_step" value opens on the textbook tab. Checking radioTextbook goes through
        // onCheckedChanged, registered above, which fills the list from the product cache or the
        // network.
        if (ConstantInfo.whichPage.equals("next_step")) {
            textbookList.clear();
            courseRecycle.setVisibility(View.GONE);
            textbookRecycle.setVisibility(View.VISIBLE);
            radioTextbook.setChecked(true);
        } else {
            if (courseCacheList !=null){
                courseList = courseCacheList;
                // For a logged-in user, the cached courses are shown only if the purchased-course
                // cache exists and holds at least one entry. The adapter then gets its first
                // element as dataStr. An existing but empty list leaves the adapter unset, while a
                // missing list or no user id shows the courses with "".
                if (!ConstantInfo.userId.equals("")){
                    if (cacheCourseNumList!=null){
                        if (cacheCourseNumList.size()>0){
                            Log.i("tmmm","6666666");
                            dataStr = cacheCourseNumList.get(0);
                            courseAdapter.setData(courseList,dataStr);
                        }
                    }else{
                        courseAdapter.setData(courseList,"");
                    }
                }else{
                    courseAdapter.setData(courseList,"");
                }
            }else{
                // With no course cache, page 1 is requested with isRefCourse set so that the
                // result is cached.
                isRefCourse = true;
                getAllCourseList();
            }

            // A change of the checked id is reported to onCheckedChanged, which handles the
            // course-tab case.
            radioCourse.setChecked(true);
        }

        // The refresh runs 2000 ms after the pull. Without OSS credentials it only fetches them
        // and ends the refresh, so data loads on the next pull. With credentials it reloads the
        // banners and restarts the visible tab from page 1 with its list cleared and its isRef
        // flag set.
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ConstantInfo.AccessKeyId.equals("")) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveOssInfoToLocation("refresh");
                                }
                            }).start();

                        } else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    getBannerResource("banner_location_1");
                                }
                            }).start();
                            if (radioCourse.isChecked()) {
                                mCoursePage = 1;
                                isRefCourse = true;
                                courseList.clear();
                                getAllCourseList();
                            } else if (radioTextbook.isChecked()) {
                                mPage = 1;
                                isRefProduct = true;
                                textbookList.clear();
                                getProduceInfo();
                            }
                        }
                    }
                }, 2000);
            }
        });

        // Load-more also waits 2000 ms. It first fetches credentials if they are missing;
        // otherwise it advances only the visible tab's page counter and requests that page.
        smartLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                ((View) refreshlayout).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ConstantInfo.AccessKeyId.equals("")) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveOssInfoToLocation("loadMore");
                                }
                            }).start();
                        } else {
                            if (radioCourse.isChecked()) {
                                mCoursePage++;
                                getAllCourseList();
                            } else if (radioTextbook.isChecked()) {
                                mPage++;
                                getProduceInfo();
                            }
                        }
                    }
                }, 2000);
            }
        });


        // On every change of scroll state, shows a toast with the name of the first visible
        // course, looked up by its adapter position in courseList.
        courseRecycle.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearManager = null;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager){
                    linearManager = (LinearLayoutManager) layoutManager;
                    int lastItemPosition = linearManager.findLastVisibleItemPosition();
                    int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    ToastUtil.showToast(courseList.get(firstItemPosition).getName());
                }
            }
        });



    }

    /**
     * Requests one page of 20 courses with the current user id. A page-1 request ends the refresh
     * animation and any other page ends load-more. For a logged-in user the parsed page waits in
     * courseListBean while getHaveBuyCourseNumber runs; otherwise it is shown directly with "".
     */
    private void getAllCourseList() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId",ConstantInfo.userId);
        map.put("page",mCoursePage);
        map.put("size", 20);
        OkHttp3Utils.getmInstance(getActivity()).doGetNoToken(BaseUrl.getCourseList, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (smartLayout != null) {
                    if (mCoursePage == 1) {
                        smartLayout.finishRefresh();
                    } else {
                        smartLayout.finishLoadmore();
                    }
                }
                if (code == 200) {
                    courseListBean = gson.fromJson(content.toString(), CourseListBean.class);
                    if (!ConstantInfo.userId.equals("")){
                        getHaveBuyCourseNumber();
                    }else{
                        // Example: if totalPages is 3 and mCoursePage has reached 4, only the
                        // toast appears and nothing is appended. The counter is not rolled back on
                        // this path, so each later load-more asks for a higher page and shows the
                        // toast again.
                        totalCoursePage = courseListBean.getPage().getTotalPages();
                        if (mCoursePage> totalCoursePage) {
                            ToastUtil.showToast("没有更多课程了！");
                        } else {
                            if (courseListBean.get_embedded() != null) {
                                downSpecifiedPicCourse("");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
                if (smartLayout != null) {
                    if (mCoursePage == 1) {
                        smartLayout.finishRefresh();
                    } else {
                        smartLayout.finishLoadmore();
                    }
                }
                // The failed page is asked for again by the next load-more.
                if (mCoursePage > 1) {
                    mCoursePage--;
                }
            }
        });
    }
    /**
     * Looks up the user's purchased courses and then shows the page held in courseListBean, so it
     * must only run after getAllCourseList has parsed a page. Only HTTP 200 together with a body
     * "code" of 200 passes the body's "data" string to the display step. Every other outcome shows
     * the page with "". If "code" or "data" is missing, the JSONException is only logged and the
     * page is not shown.
     */
    private void getHaveBuyCourseNumber(){
        Map<String, Object> map1 = new HashMap<>();
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getCourseNum+ConstantInfo.userId+"/purchased", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200){
                    //response.get("code")为200是正常的值
                    int type;
                    try {
                        type = content.getInt("code");
                        if (type==200) {
                            dataStr = content.getString("data");
                            Log.i("dataStr",dataStr);

                            totalCoursePage = courseListBean.getPage().getTotalPages();
                            if (mCoursePage> totalCoursePage) {
                                ToastUtil.showToast("没有更多课程了！");
                            } else {
                                if (courseListBean.get_embedded() != null) {
                                    downSpecifiedPicCourse(dataStr);
                                }
                            }
                        }else{
                            totalCoursePage = courseListBean.getPage().getTotalPages();
                            if (mCoursePage> totalCoursePage) {
                                ToastUtil.showToast("没有更多课程了！");
                            } else {
                                if (courseListBean.get_embedded() != null) {
                                    downSpecifiedPicCourse("");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    totalCoursePage = courseListBean.getPage().getTotalPages();
                    if (mCoursePage> totalCoursePage) {
                        ToastUtil.showToast("没有更多课程了！");
                    } else {
                        if (courseListBean.get_embedded() != null) {
                            downSpecifiedPicCourse("");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                totalCoursePage = courseListBean.getPage().getTotalPages();
                if (mCoursePage> totalCoursePage) {
                    ToastUtil.showToast("没有更多课程了！");
                } else {
                    if (courseListBean.get_embedded() != null) {
                        downSpecifiedPicCourse("");
                    }
                }
            }
        });
    }

    /**
     * 获取轮播图
     *
     * @param modeFlag
     */
    private void getBannerResource(String modeFlag) {

        Map<String, Object> map = new HashMap<>();
        map.put("mode", modeFlag);
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getBannerResource, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    bannerBean = gson.fromJson(content.toString(), BannerBean.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OSSClient oss = OssClientUtils.downPicFromOss();
                            if (bannerBean != null && bannerBean.get_embedded() != null) {
                                bannerList = new ArrayList<>();
                                bannerUrlList = new ArrayList<>();
                                // Entries with a null or empty image path are skipped entirely, so
                                // bannerList and bannerUrlList stay the same length and aligned by
                                // position.
                                for (int i = 0; i < bannerBean.get_embedded().getBanners().size(); i++) {
                                    try {
                                        if (bannerBean.get_embedded().getBanners().get(i).getImgPath() != null && !bannerBean.get_embedded().getBanners().get(i).getImgPath().equals("")) {
                                            String url = null;
                                            // substring(1) drops the first character of the stored
                                            // path, so "/a/b.png" is signed as object key
                                            // "a/b.png". 30 * 60 makes the URL valid for 1800
                                            // seconds.
                                            url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, bannerBean.get_embedded().getBanners().get(i).getImgPath().substring(1, bannerBean.get_embedded().getBanners().get(i).getImgPath().length()), 30 * 60);
                                            bannerBean.get_embedded().getBanners().get(i).setImgPath(url);
                                            bannerList.add(bannerBean.get_embedded().getBanners().get(i));
                                            bannerUrlList.add(url);
                                        }
                                    } catch (ClientException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                bannerCourseTextbook.setData(bannerUrlList, null);
                                // The cache stores the signed URLs, not the raw paths, and
                                // initView shows them directly on a start within their 30 minutes.
                                MyCacheUtils.setData(getActivity(), bannerList,2, bannerTag);
                                bannerCourseTextbook.setOnItemClickListener(new XBanner.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(XBanner banner, int position) {
                                        Log.i("whichBanner","网络数据");
                                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                                        intent.putExtra("productId", Long.valueOf(String.valueOf(bannerList.get(position).getLinkResource())));
                                        intent.putExtra("DetailUrl", "product");
                                        intent.putExtra("productNo", 0);
                                        startActivity(intent);
                                    }
                                });
                                bannerCourseTextbook.setmAdapter(new XBanner.XBannerAdapter() {
                                    @Override
                                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                                        glideUtil.attach((ImageView) view).injectImageWithNull(bannerUrlList.get(position));
                                    }
                                });
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ConstantInfo.haveBuyCard){
            mCoursePage = 1;
            courseList.clear();
            isRefCourse = true;
            getAllCourseList();
            ConstantInfo.haveBuyCard = false;
        }
        bannerCourseTextbook.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        bannerCourseTextbook.stopAutoPlay();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.radio_course:
                checkCourseType.setText("课程类型");
                courseRecycle.setVisibility(View.VISIBLE);
                textbookRecycle.setVisibility(View.GONE);
                if (ConstantInfo.haveBuyCard){
                    mCoursePage = 1;
                    courseList.clear();
                    isRefCourse = true;
                    getAllCourseList();
                    ConstantInfo.haveBuyCard = false;
                }
                else {
                    if (courseListBean==null){
                        if (courseCacheList !=null){
                            courseList = courseCacheList;
                            courseAdapter.setData(courseList,dataStr);
                        }else{
                            getAllCourseList();
                        }
                    }else{
                        courseAdapter.setData(courseList,dataStr);
                    }
                }
                break;
            case R.id.radio_textbook:
                checkCourseType.setText("教材类型");
                courseRecycle.setVisibility(View.GONE);
                textbookRecycle.setVisibility(View.VISIBLE);
                if (productBean == null) {
                    if (productCacheList !=null){
                        textbookList = productCacheList;
                        textbookAdapter.setData(textbookList);
                    }else{
                        isRefProduct = true;
                        getProduceInfo();
                    }
                } else {
                    textbookAdapter.setData(textbookList);
                }
                break;
        }
    }

    /**
     * Requests one page of 10 products. The page number decides whether the refresh or the
     * load-more animation is ended. On failure, a page above 1 is rolled back so the next
     * load-more asks for it again.
     */
    private void getProduceInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("page",mPage);
        map.put("size", 10);

        OkHttp3Utils.getmInstance(getActivity()).doGetNoToken(BaseUrl.getProductInfo, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (smartLayout != null) {
                    if (mPage == 1) {
                        smartLayout.finishRefresh();
                    } else {
                        smartLayout.finishLoadmore();
                    }
                }
                if (code == 200) {
                    productBean = gson.fromJson(content.toString(), ProductBean.class);
                    totalPage = productBean.getPage().getTotalPages();
                    // Unlike the course path, the toast does not stop display. Example: with
                    // totalPages 2 and mPage 3, the toast shows and any entries in the response
                    // are still appended.
                    if (mPage> totalPage) {
                        ToastUtil.showToast("没有更多产品了！");
                    }
                    if (productBean.get_embedded() != null) {
                        Log.i("page",mPage+"--"+totalPage);
                        downSpecifiedPicture();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
                if (smartLayout != null) {
                    if (mPage == 1) {
                        smartLayout.finishRefresh();
                    } else {
                        smartLayout.finishLoadmore();
                    }
                }
                if (mPage > 1) {
                    mPage--;
                }
            }
        });
    }

    /**
     * Requests a page from the textbook endpoint with the product page counter and a size of 10.
     * It stores the parsed TextbookModel and updates totalPage from it; failures are ignored.
     */
    private void getTextBookInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("page",mPage);
        map.put("size", 10);

        OkHttp3Utils.getmInstance(getActivity()).doGetNoToken(BaseUrl.getTextbookInfo, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    textbookModel = gson.fromJson(content.toString(), TextbookModel.class);
                    totalPage = textbookModel.getPage().getTotalPages();
                    if (textbookModel.get_embedded() != null) {
                        downSpecifiedPicture();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    /**
     * Runs in two passes over the parsed page: first it replaces each non-empty picture path with
     * a 30-minute signed URL, then it appends only entries whose del flag is "0". The adapter is
     * rebound with the whole collected list. On a reset load, the list goes to cache slot 0 and a
     * one-element list holding data goes to slot 9, which initView reads back as dataStr.
     */
    private void downSpecifiedPicCourse(String data) {
        OSSClient oss = OssClientUtils.downPicFromOss();
        for (int i = 0; i < courseListBean.get_embedded().getMallCourseViewList().size(); i++) {
            try {
                if (courseListBean.get_embedded().getMallCourseViewList().get(i).getPicPath()!=null&&!String.valueOf(courseListBean.get_embedded().getMallCourseViewList().get(i).getPicPath()).equals("")){
                    String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, String.valueOf(courseListBean.get_embedded().getMallCourseViewList().get(i).getPicPath()).substring(1, String.valueOf(courseListBean.get_embedded().getMallCourseViewList().get(i).getPicPath()).length()), 30 * 60);
                    Log.i("courseUrl",url);
                    courseListBean.get_embedded().getMallCourseViewList().get(i).setPicPath(url);
                }
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        for (int i = 0; i < courseListBean.get_embedded().getMallCourseViewList().size(); i++) {
            // Example: with entries flagged "0", "1", "0", only the first and third are appended
            // to courseList.
            if (courseListBean.get_embedded().getMallCourseViewList().get(i).getDel().equals("0")) {
                courseList.add(courseListBean.get_embedded().getMallCourseViewList().get(i));
            }
        }

        courseAdapter.setData(courseList, data);
        List<String>mList = new ArrayList<>();
        mList.add(data);
        if (isRefCourse){
            isRefCourse = false;
            // The cached courses keep their signed picture URLs, which are shown again on the next
            // start without being re-signed.
            MyCacheUtils.setData(getActivity(),courseList,0, courseTAg);
            MyCacheUtils.setData(getActivity(),mList,9, haveBuyCourseTag);
        }
    }

    /**
     * Same two passes as downSpecifiedPicCourse, applied to productBean: it signs picture paths,
     * keeps products whose isDelete is "0" and appends them to textbookList. Only a reset load
     * writes the list to cache slot 1.
     */
    private void downSpecifiedPicture() {
        OSSClient oss = OssClientUtils.downPicFromOss();
        for (int i = 0; i < productBean.get_embedded().getMallProducts().size(); i++) {
            try {
                if (productBean.get_embedded().getMallProducts().get(i).getPicPath()!=null&&!productBean.get_embedded().getMallProducts().get(i).getPicPath().equals("")){
                    String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, productBean.get_embedded().getMallProducts().get(i).getPicPath().substring(1, productBean.get_embedded().getMallProducts().get(i).getPicPath().length()), 30 * 60);
                    productBean.get_embedded().getMallProducts().get(i).setPicPath(url);
                }
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        for (int i = 0; i < productBean.get_embedded().getMallProducts().size(); i++) {
            if (productBean.get_embedded().getMallProducts().get(i).getIsDelete().equals("0")) {
                textbookList.add(productBean.get_embedded().getMallProducts().get(i));
            }
        }
        textbookAdapter.setData(textbookList);
        if (isRefProduct){
            isRefProduct = false;
            MyCacheUtils.setData(getActivity(), textbookList,1, productTag);
        }
    }

    @OnClick({R.id.shop_car, R.id.textbook, R.id.check_course_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shop_car:
                if (ConstantInfo.userId.equals("")) {
                    judgeOrNotLogin();
                } else {
                    Intent intent = new Intent(getActivity(), ShopCarActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.check_course_type:
                break;
            case R.id.textbook:

                break;
        }
    }

    /**
     * 判断是否登录
     */
    private void judgeOrNotLogin() {
        new CommonDialog.Builder(getActivity())
                .setCanceledOnTouchOutside(false)
                .setTitle("友情提示")
                .setMessage("您要先去登录才能查看信息！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            }
                        }, 500);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 获取并存储Oss信息
     */
    private void saveOssInfoToLocation(final String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", 0);
        OkHttp3Utils.getmInstance(getActivity()).doGetNoToken(BaseUrl.getStsAccreditInfo, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // The response is parsed before the status check, and the expiration below is
                // logged from it whatever the code was. Only a 200 response overwrites the stored
                // credentials.
                ossBean = BaseDataService.getOssInfo(content);
                if (code == 200) {
                    ConstantInfo.AccessKeyId = ossBean.getAccessKeyId();
                    ConstantInfo.SecretKeyId = ossBean.getAccessKeySecret();
                    ConstantInfo.SecurityToken = ossBean.getSecurityToken();
                    ConstantInfo.bucketName = ossBean.getBucketName();
                }
                Log.i("Time", "" + StringToDateUtils.beDate(ossBean.getExpiration()));
                if (smartLayout != null) {
                    if (type.equals("refresh")) {
                        smartLayout.finishRefresh();
                    } else {
                        smartLayout.finishLoadmore();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
}
