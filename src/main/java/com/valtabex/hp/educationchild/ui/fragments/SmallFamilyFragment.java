/*
 * Runs a home tab that shows the user's profile, a default baby, a follow-reading card pager, the
 * current reading plan's weekly audio or a trial textbook list, the newest diary entry and an
 * optional card image, and it changes behaviour on whether ConstantInfo.userId is empty. onResume
 * and onHiddenChanged start background threads that send HTTP requests through OkHttp3Utils. The
 * callbacks parse JSON into fields with the shared Gson instance and post most view changes to the
 * UI thread with runOnUiThread. Static flags in ConstantInfo (updateOssRefresh, nextBuyCard,
 * whenSmallBaby, createPlanSuccess, judgeUpdateLog) decide which requests run, and the callbacks
 * reset them so each refresh runs once until the flag is set again. Images and audio stored in OSS
 * are reached through presigned URLs that are valid for 1800 seconds. One ButterKnife click
 * handler sends anonymous users to a login prompt, and onActivityResult handles the city picker,
 * the diary detail and the QR scan results.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.valtabex.hp.educationchild.MainActivity;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseDataService;
import com.valtabex.hp.educationchild.base.BaseFragment;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.BabyInfoBean;
import com.valtabex.hp.educationchild.model.FollowFirstPageBean;
import com.valtabex.hp.educationchild.model.FollowListBean;
import com.valtabex.hp.educationchild.model.LogListBean;
import com.valtabex.hp.educationchild.model.MediaPlayBean;
import com.valtabex.hp.educationchild.model.NextBuyCardBean;
import com.valtabex.hp.educationchild.model.TextbookModel;
import com.valtabex.hp.educationchild.model.UserInfoBean;
import com.valtabex.hp.educationchild.ui.activities.BabyManagerActivity;
import com.valtabex.hp.educationchild.ui.activities.CitySelectActivity;
import com.valtabex.hp.educationchild.ui.activities.GoodsDetailActivity;
import com.valtabex.hp.educationchild.ui.activities.LogDetailActivity;
import com.valtabex.hp.educationchild.ui.activities.LogListActivity;
import com.valtabex.hp.educationchild.ui.activities.LoginActivity;
import com.valtabex.hp.educationchild.ui.activities.ReadPlanActivity;
import com.valtabex.hp.educationchild.ui.activities.ScanActivity;
import com.valtabex.hp.educationchild.ui.activities.SignActivity;
import com.valtabex.hp.educationchild.ui.activities.SpokeManActivity;
import com.valtabex.hp.educationchild.ui.activities.WriteLogActivity;
import com.valtabex.hp.educationchild.ui.adapters.MyPagerAdapter;
import com.valtabex.hp.educationchild.ui.adapters.StudyPlanAdapter;
import com.valtabex.hp.educationchild.ui.adapters.TryListenAdapter;
import com.valtabex.hp.educationchild.ui.playaudio.util.MusicUtil;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.ui.widget.CustomDialog;
import com.valtabex.hp.educationchild.utils.DateGetWeekUtils;
import com.valtabex.hp.educationchild.utils.DateUpperChange;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.LoopTransformer;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.RecycleViewDivider;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public class SmallFamilyFragment extends BaseFragment {
    @BindView(R.id.small_baby_icon)
    CircleImageView smallBabyIcon;
    @BindView(R.id.small_baby_info)
    TextView smallBabyInfo;
    @BindView(R.id.follow_view_pager)
    ViewPager followViewPager;
    @BindView(R.id.study_plan_recycle)
    RecyclerView studyPlanRecycle;
    @BindView(R.id.try_Listen_recycle)
    RecyclerView tryListenRecycle;
    @BindView(R.id.tv_no_Login)
    TextView tvNoLogin;
    /**
     * Shows ConstantInfo.userNo for a logged-in user; onResume also rotates this view by 90
     * degrees.
     */
    @BindView(R.id.baby_school_number)
    TextView babySchoolNumber;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_icon)
    CircleImageView userIcon;
    @BindView(R.id.small_baby_info_name)
    TextView smallBabyInfoName;
    @BindView(R.id.small_baby_info_sex)
    TextView smallBabyInfoSex;
    @BindView(R.id.small_baby_info_age)
    TextView smallBabyInfoAge;
    @BindView(R.id.small_baby_info_birth)
    TextView smallBabyInfoBirth;
    @BindView(R.id.small_family_icon)
    CircleImageView smallFamilyIcon;
    @BindView(R.id.small_family_info)
    TextView smallFamilyInfo;
    @BindView(R.id.scan)
    ImageView scan;
    @BindView(R.id.ll_small_baby_info)
    LinearLayout llSmallBabyInfo;
    @BindView(R.id.small_title)
    TextView smallTitle;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.small_family_back)
    RelativeLayout smallFamilyBack;
    /**
     * Image filled by getNextBuyCard from a presigned URL. It is hidden for anonymous users and
     * when appIdentityName contains the marker checked in getUserInfo, and a click opens the goods
     * detail only once buyCardBean exists.
     */
    @BindView(R.id.small_show_card)
    ImageView smallShowCard;
    @BindView(R.id.log_title)
    TextView logTitle;
    @BindView(R.id.img_write_log)
    ImageView imgWriteLog;
    @BindView(R.id.spoken_man_apply)
    ImageView spokenManApply;
    @BindView(R.id.log_content)
    TextView logContent;
    @BindView(R.id.log_create_time)
    TextView logCreateTime;
    @BindView(R.id.ll_view_page)
    LinearLayout llViewPage;
    /**
     * Outer scroll container; initScrollView attaches the listener that restyles the title bar on
     * scroll.
     */
    @BindView(R.id.small_nest_view)
    NestedScrollView smallNestView;
    @BindView(R.id.small_user_icon)
    CircleImageView smallUserIcon;
    /**
     * Shows the first active plan's title, or the trial label set by getAudioInfo when the user
     * has no plan.
     */
    @BindView(R.id.small_family_read_plan_name)
    TextView smallFamilyReadPlanName;
    /**
     * Shows the first plan's finish rate with a "%" suffix, and is cleared to "" in trial mode.
     */
    @BindView(R.id.read_progress)
    TextView readProgress;
    /**
     * Container for the user's own plan; it is hidden whenever the trial list is shown instead.
     */
    @BindView(R.id.ll_read_plan_list)
    LinearLayout llReadPlanList;
    @BindView(R.id.rl_try_follow)
    RelativeLayout rlTryFollow;
    @BindView(R.id.ll_school_number)
    LinearLayout llSchoolNumber;

    private GlideUtil glideUtil;
    private GsonBuilder gsonBuilder;
    private Gson gson;
    /**
     * Last response from getReadPlans; its embedded section being null is what selects trial mode.
     */
    private FollowListBean followListBean;
    /**
     * Plans from followListBean whose isDelete equals "0", in server order. It is cleared on each
     * HTTP 200 from getReadPlans, and index 0 is the plan shown and whose weekly audio is loaded.
     */
    private List<FollowListBean.EmbeddedBean.ReadPlansBean> mListRead;
    /**
     * Weekly audio response for the shown plan, handed to MusicUtil and studyPlanAdapter.
     */
    private MediaPlayBean playBean;
    /**
     * Baby list parsed only when the response's _embedded string is not "100".
     */
    private BabyInfoBean babyInfoBean;
    /**
     * Diary list from getUserAllLogs; the diary-detail click opens entry 0 and checks that the
     * list is non-empty first.
     */
    private LogListBean logListBean;
    private UserInfoBean userInfoBean;
    /**
     * Trial textbook list from getAudioInfo; downSpecifiedPicture reads its embedded books.
     */
    private TextbookModel textbookModel;
    private StudyPlanAdapter studyPlanAdapter;
    private TryListenAdapter tryListenAdapter;
    /**
     * Stays null until getNextBuyCard gets HTTP 200, and the card click does nothing while it is
     * null.
     */
    private NextBuyCardBean buyCardBean;
    private CustomDialog dialog;
    /**
     * Holds data only after a JSON code of 200 from getFirstPageFollowData. It may still be null
     * when initViewPager is called for the placeholder case, and that branch never reads it.
     */
    private FollowFirstPageBean followFirstPageBean;

    //声明定位回调监听器
    public AMapLocationListener mLocationListener;
    /**
     * Request code for CitySelectActivity; onActivityResult accepts only result code 101 with it.
     */
    private final int CITY_REQUEST_CODE = 100;
    //声明AMapLocationClient类对象

    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象

    public AMapLocationClientOption mLocationOption = null;
    //当前定位城市
    private String mCity = "";
    /**
     * Rebuilt from scratch on each initViewPager call and handed to a new MyPagerAdapter, so the
     * old pages are dropped.
     */
    private List<View> dataViews;
    /**
     * Set to true after the first successful getReadPlans callback. After that, onResume reloads
     * plans only when updateOssRefresh or createPlanSuccess is set. Example: first resume false,
     * so plans load; later resumes with both flags false skip the reload.
     */
    private boolean isOnlyPlan = false;
    private boolean isFirstEnter = true;
    //viewPager中是否可进行跟读
    private boolean isCreate = false;

    @Override
    public int initLayout() {
        return R.layout.fragment_small_family;
    }

    @Override
    public void initView(View view, Bundle savedInstanceStat) {
        dialog = new CustomDialog(getActivity(), R.style.CustomDialog);
        mListRead = new ArrayList<>();
        glideUtil = new GlideUtil();
        startLocation();
        /************陪读计划**********/
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        studyPlanRecycle.setLayoutManager(manager);
        studyPlanAdapter = new StudyPlanAdapter(getActivity());
        studyPlanRecycle.setAdapter(studyPlanAdapter);
        // Both lists get the same divider decoration, built from the accent colour.
        studyPlanRecycle.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.colorAccent)));

        /************试听榜单************/
        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        tryListenRecycle.setLayoutManager(manager2);
        tryListenAdapter = new TryListenAdapter(getActivity());
        tryListenRecycle.setAdapter(tryListenAdapter);
        tryListenRecycle.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.colorAccent)));
        // One Gson instance is shared by every response parser in this fragment.
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
    }

    /**
     * Builds a single pager page. With isCreate true it inflates the real follow card, fills six
     * text fields from followFirstPageBean.getData() and passes the plan id with the "real_follow"
     * mode. Otherwise it inflates the placeholder with the "experience_follow" mode and an empty
     * plan id. Precondition for the true branch: followFirstPageBean and its data are non-null,
     * which getFirstPageFollowData checks before it calls this.
     */
    private void initViewPager(FollowFirstPageBean followFirstPageBean) {
        //ViewPager要显示的View
        dataViews = new ArrayList<>();
        if (isCreate) {//创建过计划
            //循环建立要显示的View
            for (int i = 0; i < 1; i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.new_view_pager_follow, null);
                TextView followLunarCalendar = view.findViewById(R.id.follow_lunar_calendar);//农历时间
                TextView followReadDateWeek = view.findViewById(R.id.follow_read_date_week);//国历时间
                TextView followReadYear = view.findViewById(R.id.follow_read_year);//干支纪年
                TextView todayStudyTime = view.findViewById(R.id.today_study_time);//今日有效时长
                TextView clockInNum = view.findViewById(R.id.clock_in_num);//本月打卡次数
                TextView accumulationFollowTime = view.findViewById(R.id.accumulation_follow_time);//累计跟读时长
                followLunarCalendar.setText(followFirstPageBean.getData().getChineseDate());
                followReadDateWeek.setText(followFirstPageBean.getData().getInternationalDate());
                followReadYear.setText(followFirstPageBean.getData().getChineseYear());
                todayStudyTime.setText(followFirstPageBean.getData().getTodayReadTime());
                // Adding "" makes setText receive a CharSequence; for a numeric getter this shows
                // the number instead of treating it as a string resource id.
                clockInNum.setText(followFirstPageBean.getData().getSignMonthTotal() + "");
                accumulationFollowTime.setText(followFirstPageBean.getData().getAllReadTime() + "");
                dataViews.add(view);
            }
            // The adapter gets the plan id from the same response, which ties the page to that
            // plan.
            MyPagerAdapter adapter = new MyPagerAdapter(getActivity(), dataViews, "real_follow", followFirstPageBean.getData().getPlanId());
            followViewPager.setAdapter(adapter);
            // The margin, offscreen limit, starting item and LoopTransformer apply only to the
            // real-plan pager; the placeholder branch sets only the margin and a limit of 1.
            followViewPager.setPageMargin(20);
            followViewPager.setOffscreenPageLimit(3);
            followViewPager.setCurrentItem(1);
            followViewPager.setPageTransformer(false, new LoopTransformer());
        } else {//未创建过计划
            for (int i = 0; i < 1; i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.new_view_pager_placeholder, null);
                ImageView view1 = view.findViewById(R.id.follow_to_experience);
                dataViews.add(view);
            }
            // Placeholder mode passes "" as the plan id because no plan exists yet.
            MyPagerAdapter adapter = new MyPagerAdapter(getActivity(), dataViews, "experience_follow", "");
            followViewPager.setAdapter(adapter);
            followViewPager.setPageMargin(20);
            followViewPager.setOffscreenPageLimit(1);
        }
    }

    /**
     * Sends the home-page follow request on a new thread. The HTTP status must be 200, and then
     * the JSON "code" field picks the pager mode. Any other inner code leaves the pager untouched,
     * and a JSONException is only printed.
     */
    private void getFirstPageFollowData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.userFollowFirstPage + ConstantInfo.userId + "/readIndex?", new OkHttp3Utils.NetCallbackGet() {
                    @Override
                    public void onSuccess(int code, JSONObject content) {
                        if (code == 200) {
                            int type = 0;
                            try {
                                type = content.getInt("code");
                                // 404 means no plan; the pager is rebuilt as a placeholder with
                                // whatever followFirstPageBean currently holds, which may be null.
                                if (type == 404) {
                                    isCreate = false;
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initViewPager(followFirstPageBean);
                                        }
                                    });
                                } else if (type == 200) {
                                    // isCreate is set before parsing, so if parsing returns null
                                    // data the flag stays true but the pager is not rebuilt.
                                    isCreate = true;
                                    followFirstPageBean = gson.fromJson(content.toString(), FollowFirstPageBean.class);
                                    if (followFirstPageBean != null && followFirstPageBean.getData() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                initViewPager(followFirstPageBean);
                                            }
                                        });
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Network failures show the server or client message as a toast; the other
                        // requests in this fragment ignore failures.
                        ToastUtil.showToast(msg);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (ConstantInfo.updateOssRefresh) {
                if (!ConstantInfo.userId.equals("")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getReadPlans();
                        }
                    }).start();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The "picUpdate" action makes getUserInfo re-presign the portrait and
                            // redraw both avatar views.
                            getUserInfo(ConstantInfo.userId, "picUpdate");
                        }
                    }).start();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // nextBuyCard is read inside the thread, so a value cleared by an
                            // earlier getNextBuyCard callback stops this request.
                            if (ConstantInfo.nextBuyCard) {
                                getNextBuyCard(ConstantInfo.userId);
                            }
                        }
                    }).start();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getAudioInfo();
                        }
                    }).start();
                    llReadPlanList.setVisibility(View.GONE);
                }
                // Cleared here on the UI thread as well as in the getReadPlans callback, so one
                // refresh request triggers only one reload cycle.
                ConstantInfo.updateOssRefresh = false;
            }
            if (!("").equals(ConstantInfo.userId)) {
                // Runs on every show for a logged-in user so that ConstantInfo.isOrNotUseFollow
                // stays current.
                judgeHaveOrNotTextbooks("");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (ConstantInfo.nextBuyCard) {
                            getNextBuyCard(ConstantInfo.userId);
                        }
                    }
                }).start();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onResume() {
        super.onResume();
        if (ConstantInfo.userId.equals("")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getAudioInfo();
                }
            }).start();
            smallBabyInfo.setVisibility(View.VISIBLE);
            smallShowCard.setVisibility(View.GONE);
            //demo和我的计划显示判断
            llReadPlanList.setVisibility(View.GONE);
            // Formats today's date as zero-padded year-month-day so the diary line is not empty
            // for anonymous users.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            logCreateTime.setText(format.format(new Date()));
            // Forcing false before initViewPager guarantees the placeholder branch, which never
            // reads followFirstPageBean, even if an earlier logged-in session set it to true.
            isCreate = false;
            initViewPager(followFirstPageBean);
            smallBabyInfo.setText("您还未登陆");
        } else {
            tvNoLogin.setVisibility(View.GONE);
            llSchoolNumber.setVisibility(View.VISIBLE);
            babySchoolNumber.setRotation(90);
            userName.setVisibility(View.VISIBLE);
            // The scan button appears only when originalUser is exactly the string "1"; any other
            // value, including "", hides it.
            if (ConstantInfo.originalUser.equals("1")) {
                scan.setVisibility(View.VISIBLE);
            } else {
                scan.setVisibility(View.GONE);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getUserInfo(ConstantInfo.userId, "");
                }
            }).start();
            // The baby list loads only while whenSmallBaby is true, and getMyBabyListInfo clears
            // it on HTTP 200, so it reloads only when something sets the flag again.
            if (ConstantInfo.whenSmallBaby) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getMyBabyListInfo();
                    }
                }).start();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (ConstantInfo.nextBuyCard) {
                    }
                }
            }).start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (ConstantInfo.judgeUpdateLog) {
                    }
                }
            }).start();
            // Worked cases: on the first resume isOnlyPlan is false, so plans load; afterwards
            // they reload only when updateOssRefresh or createPlanSuccess is true, and both are
            // cleared by the getReadPlans callback.
            if (!isOnlyPlan || ConstantInfo.updateOssRefresh || ConstantInfo.createPlanSuccess) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getReadPlans();
                    }
                }).start();
            }
            // Header text comes from cached ConstantInfo values, not from the getUserInfo request
            // started above, so it shows whatever was stored before this resume.
            babySchoolNumber.setText(ConstantInfo.userNo);
            userName.setText(ConstantInfo.nickName);
            // The avatars are refreshed only when a cached icon URL exists; otherwise they keep
            // their current image.
            if (!ConstantInfo.userIcon.equals("")) {
                glideUtil.attach(smallUserIcon).injectImageWithNull(ConstantInfo.userIcon);
                glideUtil.attach(smallFamilyIcon).injectImageWithNull(ConstantInfo.userIcon);
            }
            // If both values are non-null but userBirth is empty, the text is left as it was.
            // substring(0, 10) keeps the leading date part and needs at least 10 characters, or it
            // throws StringIndexOutOfBoundsException.
            if (ConstantInfo.userBirth != null && ConstantInfo.familyRole != null) {
                if (!ConstantInfo.userBirth.equals("")) {
                    smallFamilyInfo.setText(ConstantInfo.familyRole + "    " + ConstantInfo.userBirth.substring(0, 10));
                }
            } else {
                smallFamilyInfo.setText("您的信息还未完善！");
            }
            // slevel is compared with the literal four-character string "null", not with a null
            // reference.
            if (!ConstantInfo.slevel.equals("null")) {
                spokenManApply.setVisibility(View.GONE);
            }
            // Called on the UI thread; the method starts its own worker thread for the request.
            getFirstPageFollowData();

        }
    }

    /**
     * Fetches the next purchasable card for the user. On HTTP 200 it first clears
     * ConstantInfo.nextBuyCard so later shows skip the request, then presigns the picture path. A
     * null bean or an empty path leaves the card image unchanged.
     */
    private void getNextBuyCard(final String userId) {
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getNextBuyCard + userId + "/buy-next", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    ConstantInfo.nextBuyCard = false;
                    buyCardBean = gson.fromJson(content.toString(), NextBuyCardBean.class);
                    if (buyCardBean == null || buyCardBean.getPicPath() == null || "".equals(buyCardBean.getPicPath())) {

                    } else {
                        OSSClient oss = OssClientUtils.downPicFromOss();
                        try {
                            // substring(1) drops the first character of the stored path to form
                            // the OSS object key; for example "/x/y.png" becomes "x/y.png". The
                            // URL expires after 1800 seconds.
                            String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, buyCardBean.getPicPath().substring(1, buyCardBean.getPicPath().length()), 1800);
                            glideUtil.attach(smallShowCard).injectImageWithNull(url);
                        } catch (ClientException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Loads the user's basic profile. With action "picUpdate" it re-presigns the portrait into
     * ConstantInfo.userIcon on the UI thread and redraws both avatars. With any other action it
     * caches appIdentityName, which later gates the diary clicks. In both cases the card image is
     * hidden when that name contains the checked marker.
     */
    private void getUserInfo(final String userId, final String action) {
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getUserMainInfo + userId + "/basic", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    userInfoBean = BaseDataService.getUserInfo(content);
                    if (action.equals("picUpdate")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With an empty portrait, or a failed presign,
                                // ConstantInfo.userIcon keeps its old value and the avatars are
                                // redrawn from it.
                                if (userInfoBean.getPortrait() == null || userInfoBean.getPortrait().equals("")) {

                                } else {
                                    OSSClient oss = OssClientUtils.downPicFromOss();
                                    try {
                                        // Unlike the card and audio paths, the portrait key is
                                        // passed unchanged, without removing a leading character.
                                        String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, userInfoBean.getPortrait(), 1800);
                                        ConstantInfo.userIcon = url;
                                    } catch (ClientException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                glideUtil.attach(smallUserIcon).injectImageWithNull(ConstantInfo.userIcon);
                                glideUtil.attach(smallFamilyIcon).injectImageWithNull(ConstantInfo.userIcon);
                            }
                        });
                    } else {
                        // String concatenation turns a null identity name into the text "null", so
                        // the contains checks later never see a null from this line.
                        ConstantInfo.appIdentityName = userInfoBean.getAppIdentityName() + "";
                    }
                    if (ConstantInfo.appIdentityName.contains("传承者")) {
                        smallShowCard.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Only on API 23 and above, where View.setOnScrollChangeListener exists. Scrolling down
     * restyles the bar and shows the title, returning to the top clears it, and scrolling up
     * brings the floating buttons back. Example: a move from 40 to 0 has a delta of -40, so the
     * scrollY == 0 branch runs and the scroll-up branch does not.
     */
    private void initScrollView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            smallNestView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if ((scrollY - oldScrollY) > 0) {
                        // The spokesman button is toggled by scrolling only while slevel is the
                        // string "null"; otherwise onResume has already hidden it for good.
                        if (ConstantInfo.slevel.equals("null")) {
                            spokenManApply.setVisibility(View.GONE);
                        }
                        smallFamilyBack.setBackgroundResource(R.color.big_transparent);
                        smallTitle.setVisibility(View.VISIBLE);
                        imgWriteLog.setVisibility(View.GONE);
                    } else if (scrollY == 0) {
                        smallFamilyBack.setBackgroundResource(R.color.transparent);
                        smallTitle.setVisibility(View.GONE);
                    } else if ((scrollY - oldScrollY) < 0) {
                        if (ConstantInfo.slevel.equals("null")) {
                            spokenManApply.setVisibility(View.VISIBLE);
                        }
                        imgWriteLog.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Fetches the user's diaries and shows entry 0. judgeUpdateLog is cleared on any success
     * callback, before the status is checked. An empty result fills placeholder title, content and
     * today's date.
     */
    private void getUserAllLogs() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", ConstantInfo.userId);
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getUserAllDiaries, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                ConstantInfo.judgeUpdateLog = false;
                if (code == 200) {
                    logListBean = gson.fromJson(content.toString(), LogListBean.class);
                    if (logListBean == null || logListBean.get_embedded() == null) {
                        logTitle.setText("日志");
                        logContent.setText("快去创建日志吧");
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        logCreateTime.setText(format.format(new Date()));
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (logListBean.get_embedded().getDiaries().size() > 0) {
                                    logTitle.setText(logListBean.get_embedded().getDiaries().get(0).getTitle());
                                    logContent.setText(logListBean.get_embedded().getDiaries().get(0).getContent());
                                    // diaryTime must be longer than 10 characters. For a
                                    // "yyyy-MM-dd HH:mm:ss" style value of 19 characters, the
                                    // first 10 give the date and the last 8 give the time shown
                                    // after the weekday.
                                    if (String.valueOf(logListBean.get_embedded().getDiaries().get(0).getDiaryTime()).length() > 10) {
                                        String mDate = String.valueOf(logListBean.get_embedded().getDiaries().get(0).getDiaryTime()).substring(0, 10);
                                        // getMyDate removes zero padding; if the date does not
                                        // parse it returns "", split gives a single element, and
                                        // the time line is left unchanged.
                                        String[] temp = getMyDate(mDate).split("-");
                                        if (temp.length == 3) {
                                            // The year, month and day parts go to DateGetWeekUtils
                                            // to compute the weekday text placed between the date
                                            // and the time.
                                            String week = DateGetWeekUtils.CalculateWeekDay(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]), Integer.valueOf(temp[2]));
                                            logCreateTime.setText(mDate + "  " + week + "  " + String.valueOf(logListBean.get_embedded().getDiaries().get(0).getDiaryTime()).substring(String.valueOf(logListBean.get_embedded().getDiaries().get(0).getDiaryTime()).length() - 8, String.valueOf(logListBean.get_embedded().getDiaries().get(0).getDiaryTime()).length()));
                                        }
                                    }

                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Loads page 1 (10 items) of the user's reading plans. Any success callback marks plans as
     * loaded and clears both refresh flags, even for a non-200 status. On 200 the UI either shows
     * the first active plan and loads its weekly audio, or falls back to the trial textbook list
     * when the response has no embedded section or no plan with isDelete "0".
     */
    private void getReadPlans() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("size", 10);
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getFollowReadPlans + ConstantInfo.userId + "?", map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                isOnlyPlan = true;
                ConstantInfo.updateOssRefresh = false;
                ConstantInfo.createPlanSuccess = false;
                if (code == 200) {
                    // Clearing before parsing keeps repeated refreshes from adding the same plans
                    // twice.
                    mListRead.clear();
                    followListBean = gson.fromJson(content.toString(), FollowListBean.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (followListBean.get_embedded() != null) {//有陪读计划
                                llReadPlanList.setVisibility(View.VISIBLE);
                                rlTryFollow.setVisibility(View.VISIBLE);
                                tryListenRecycle.setVisibility(View.GONE);
                                // Plans are kept only when isDelete equals the string "0"; any
                                // other value, including null-safe mismatches, drops them.
                                for (int i = 0; i < followListBean.get_embedded().getReadPlans().size(); i++) {
                                    if (followListBean.get_embedded().getReadPlans().get(i).getIsDelete().equals("0")) {
                                        mListRead.add(followListBean.get_embedded().getReadPlans().get(i));
                                    }
                                }
                                // Plans that exist but are all deleted are treated like having
                                // none: the trial list loads and the plan block is hidden.
                                if (mListRead.size() == 0) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getAudioInfo();
                                        }
                                    }).start();
                                    llReadPlanList.setVisibility(View.GONE);
                                }
                                if (mListRead.size() > 0) {
                                    smallFamilyReadPlanName.setText(mListRead.get(0).getTitle());
                                    readProgress.setText(mListRead.get(0).getFinishRate() + "%");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A current week of 0 or less is replaced by week 1.
                                            // Example: currentWeeks 3 requests week 3,
                                            // currentWeeks 0 requests week 1. getTotalWeeks is
                                            // passed into the parameter named currentWeeks.
                                            if (mListRead.get(0).getCurrentWeeks() > 0) {
                                                getCurrentFollowReadAudio(mListRead.get(0).getCurrentWeeks(), mListRead.get(0).getId(), mListRead.get(0).getTotalWeeks(), mListRead.get(0).getStartDate(), mListRead.get(0).getTitle());
                                            } else {
                                                getCurrentFollowReadAudio(1, mListRead.get(0).getId(), mListRead.get(0).getTotalWeeks(), mListRead.get(0).getStartDate(), mListRead.get(0).getTitle());
                                            }
                                        }
                                    }).start();
                                }
                                // Textbook access is re-checked after every plan load that finds
                                // an embedded section.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        judgeHaveOrNotTextbooks("");
                                    }
                                }).start();
                            } else {//试听
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getAudioInfo();
                                    }
                                }).start();
                                llReadPlanList.setVisibility(View.GONE);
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

    /**
     * Requests the audio for one plan week, using curWeek and planId as query parameters. On 200,
     * non-null data replaces MusicUtil's list in "network" mode and is passed to the plan adapter
     * together with the week, plan id, total weeks, start date and name.
     */
    private void getCurrentFollowReadAudio(int curWeek, long planId, final int currentWeeks, final String startDate, final String planName) {
        Map<String, Object> map = new HashMap<>();
        map.put("curWeek", curWeek);
        map.put("planId", planId);
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.followReadPlayData + ConstantInfo.userId + "/plan-books-week?", map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    playBean = gson.fromJson(content.toString(), MediaPlayBean.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (playBean.getData() != null) {
                                MusicUtil.initMusicList(playBean.getData(), "network");
                                studyPlanAdapter.setData(playBean, playBean.getData(), curWeek, planId, currentWeeks, startDate, planName);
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

    /**
     * Loads page 1 (10 items) of trial textbooks without a token, so it also works for anonymous
     * users. Present books become the player's list and fill the trial adapter under the trial
     * label. Textbook access is then checked on every HTTP 200, whether or not books came back.
     */
    private void getAudioInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("size", 10);
        OkHttp3Utils.getmInstance(getActivity()).doGetNoToken(BaseUrl.getTextbookInfo, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    textbookModel = gson.fromJson(content.toString(), TextbookModel.class);
                    // The size > 1 check guards get(1), which is used only for logging.
                    if (textbookModel.get_embedded() != null && textbookModel.get_embedded().getTextBooks().size() > 1) {
                        Log.i("MMM", textbookModel.get_embedded().getTextBooks().get(1).getBookName() + "12");
                    }
                    if (textbookModel.get_embedded() != null) {//有试听图书
                        MusicUtil.initMusicListOne(textbookModel.get_embedded().getTextBooks());
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                smallFamilyReadPlanName.setText("体验跟读计划");
                                readProgress.setText("");
                                tryListenAdapter.setData(textbookModel, textbookModel.get_embedded().getTextBooks());
                            }
                        });
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            judgeHaveOrNotTextbooks("");
                        }
                    }).start();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Presigns audio URLs for the first three trial books into ConstantInfo.audioOne, audioTwo and
     * audioThree, removing the path's first character as the key. Books with a null or empty path,
     * and books from index 3 on, leave their slots unchanged. Each book has its own try block, so
     * one failure does not stop the rest. Example: paths at index 0 and 2 with index 1 empty set
     * audioOne and audioThree only. Precondition: textbookModel and its embedded section are
     * non-null.
     */
    private void downSpecifiedPicture() {
        OSSClient oss = OssClientUtils.downPicFromOss();
        for (int i = 0; i < textbookModel.get_embedded().getTextBooks().size(); i++) {
            try {
                if (textbookModel.get_embedded().getTextBooks().get(i).getAudioPath() != null && !textbookModel.get_embedded().getTextBooks().get(i).getAudioPath().equals("")) {
                    if (i == 0) {
                        ConstantInfo.audioOne = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, textbookModel.get_embedded().getTextBooks().get(0).getAudioPath().substring(1, textbookModel.get_embedded().getTextBooks().get(0).getAudioPath().length()), 1800);
                    } else if (i == 1) {
                        ConstantInfo.audioTwo = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, textbookModel.get_embedded().getTextBooks().get(1).getAudioPath().substring(1, textbookModel.get_embedded().getTextBooks().get(1).getAudioPath().length()), 1800);
                    } else if (i == 2) {
                        ConstantInfo.audioThree = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, textbookModel.get_embedded().getTextBooks().get(2).getAudioPath().substring(1, textbookModel.get_embedded().getTextBooks().get(2).getAudioPath().length()), 1800);
                    }
                }
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Loads the user's babies and shows one in the header. whenSmallBaby is cleared on HTTP 200.
     * The raw "_embedded" value is read as a string, and if reading fails it stays "", which takes
     * the parsing branch.
     */
    private void getMyBabyListInfo() {
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getBabyListInfo + ConstantInfo.userId + "/babies?", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    ConstantInfo.whenSmallBaby = false;
                    String type = "";
                    try {
                        type = content.getString("_embedded");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String finalType = type;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An _embedded string equal to "100" selects the empty state with the
                            // default icon; any other value is parsed as BabyInfoBean.
                            if (finalType.equals("100")) {//暂无宝宝信息
                                llSmallBabyInfo.setVisibility(View.GONE);
                                smallBabyInfo.setVisibility(View.VISIBLE);
                                smallBabyInfo.setText("您还没有添加宝宝");
                                smallBabyIcon.setImageResource(R.mipmap.new_default_baby_icon);
                            } else {
                                llSmallBabyInfo.setVisibility(View.VISIBLE);
                                smallBabyInfo.setVisibility(View.GONE);
                                babyInfoBean = gson.fromJson(content.toString(), BabyInfoBean.class);
                                // A non-default baby is drawn and the loop continues; a default
                                // baby whose userId matches the current user is drawn and stops
                                // the loop. Examples: [non-default A, own default B] ends on B;
                                // [own default A, B] ends on A; [non-default A, non-default B]
                                // ends on B, the last one drawn.
                                for (int i = 0; i < babyInfoBean.get_embedded().getBabies().size(); i++) {
                                    if (babyInfoBean.get_embedded().getBabies().get(i).getIsDefault().equals("1")) {
                                        if (String.valueOf(babyInfoBean.get_embedded().getBabies().get(i).getUserId()).equals(ConstantInfo.userId)) {
                                            // A baby counts as born only when gestationalWeeks is
                                            // 0 and the birthday is non-empty; anything else takes
                                            // the pregnancy layout.
                                            if (babyInfoBean.get_embedded().getBabies().get(i).getGestationalWeeks() == 0 && babyInfoBean.get_embedded().getBabies().get(i).getBirthday() != null && !babyInfoBean.get_embedded().getBabies().get(i).getBirthday().equals("")) {
                                                smallBabyInfoName.setText(babyInfoBean.get_embedded().getBabies().get(i).getNickname());
                                                smallBabyInfoSex.setVisibility(View.VISIBLE);
                                                smallBabyInfoSex.setText(babyInfoBean.get_embedded().getBabies().get(i).getSex());
                                                smallBabyInfoAge.setText(babyInfoBean.get_embedded().getBabies().get(i).getAge());
                                                // The birthday must have at least 10 characters. The
                                                // first 10 go to DateUpperChange, and the first 5
                                                // characters of its result are dropped before
                                                // display.
                                                String birth = babyInfoBean.get_embedded().getBabies().get(i).getBirthday().substring(0, 10);
                                                smallBabyInfoBirth.setText(babyInfoBean.get_embedded().getBabies().get(i).getCalendarType() + "：" + DateUpperChange.getUpperDate(birth).substring(5, DateUpperChange.getUpperDate(birth).length()));
                                                if (babyInfoBean.get_embedded().getBabies().get(i).getPortrait() == null || babyInfoBean.get_embedded().getBabies().get(i).getPortrait().equals("")) {
                                                    smallBabyIcon.setImageResource(R.mipmap.new_default_baby_icon);
                                                } else {
                                                    OSSClient oss = OssClientUtils.downPicFromOss();
                                                    try {
                                                        String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, babyInfoBean.get_embedded().getBabies().get(i).getPortrait(), 1800);
                                                        glideUtil.attach(smallBabyIcon).injectImageWithNull(url);
                                                    } catch (ClientException e) {
                                                        e.printStackTrace();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else {//宝宝还未出生 显示孕育宝宝头像
                                                smallBabyIcon.setImageResource(R.mipmap.new_default_baby_icon);
                                                smallBabyInfoName.setText("孕育宝宝");
                                                smallBabyInfoSex.setVisibility(View.GONE);
                                                smallBabyInfoAge.setText(babyInfoBean.get_embedded().getBabies().get(i).getGestationalWeeks() + "周");
                                                if (babyInfoBean.get_embedded().getBabies().get(i).getConceptionDate() != null && babyInfoBean.get_embedded().getBabies().get(i).getConceptionDate().length() > 10) {
                                                    String birth = babyInfoBean.get_embedded().getBabies().get(i).getConceptionDate().substring(0, 10);
                                                    smallBabyInfoBirth.setText("孕日：" + DateUpperChange.getUpperDate(birth).substring(5, DateUpperChange.getUpperDate(birth).length()));
                                                }
                                            }
                                            break;
                                        }
                                    } else {
                                        if (babyInfoBean.get_embedded().getBabies().size() > 0) {
                                            if (babyInfoBean.get_embedded().getBabies().get(i).getGestationalWeeks() == 0 && babyInfoBean.get_embedded().getBabies().get(i).getBirthday() != null && !babyInfoBean.get_embedded().getBabies().get(i).getBirthday().equals("")) {
                                                smallBabyInfoName.setText(babyInfoBean.get_embedded().getBabies().get(i).getNickname());
                                                smallBabyInfoSex.setVisibility(View.VISIBLE);
                                                smallBabyInfoSex.setText(babyInfoBean.get_embedded().getBabies().get(i).getSex());
                                                smallBabyInfoAge.setText(babyInfoBean.get_embedded().getBabies().get(i).getAge());
                                                String birth = babyInfoBean.get_embedded().getBabies().get(i).getBirthday().substring(0, 10);
                                                smallBabyInfoBirth.setText(babyInfoBean.get_embedded().getBabies().get(i).getCalendarType() + "：" + DateUpperChange.getUpperDate(birth).substring(5, DateUpperChange.getUpperDate(birth).length()));
                                                if (babyInfoBean.get_embedded().getBabies().get(i).getPortrait() == null || babyInfoBean.get_embedded().getBabies().get(i).getPortrait().equals("")) {
                                                    smallBabyIcon.setImageResource(R.mipmap.new_default_baby_icon);
                                                } else {
                                                    OSSClient oss = OssClientUtils.downPicFromOss();
                                                    try {
                                                        String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, babyInfoBean.get_embedded().getBabies().get(i).getPortrait(), 1800);
                                                        // Only this branch, for a non-default baby, caches
                                                        // the presigned portrait in
                                                        // ConstantInfo.defaultBabyIcon; the default-baby
                                                        // branch above only draws it.
                                                        ConstantInfo.defaultBabyIcon = url;
                                                        glideUtil.attach(smallBabyIcon).injectImageWithNull(url);
                                                    } catch (ClientException e) {
                                                        e.printStackTrace();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else {//宝宝还未出生 显示孕育宝宝头像
                                                smallBabyIcon.setImageResource(R.mipmap.new_default_baby_icon);
                                                smallBabyInfoName.setText("孕育宝宝");
                                                smallBabyInfoSex.setVisibility(View.GONE);
                                                smallBabyInfoAge.setText(babyInfoBean.get_embedded().getBabies().get(i).getGestationalWeeks() + "周");
                                                if (babyInfoBean.get_embedded().getBabies().get(i).getConceptionDate() != null && babyInfoBean.get_embedded().getBabies().get(i).getConceptionDate().length() > 10) {
                                                    String birth = babyInfoBean.get_embedded().getBabies().get(i).getConceptionDate().substring(0, 10);
                                                    smallBabyInfoBirth.setText("孕日：" + DateUpperChange.getUpperDate(birth).substring(5, DateUpperChange.getUpperDate(birth).length()));
                                                }
                                            }
                                        }
                                    }

                                }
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

    /**
     * Shows a modal prompt that an outside touch cannot dismiss. Confirming opens LoginActivity,
     * and cancelling passes a null listener, which only closes the dialog.
     */
    private void gotoLogin() {
        new CommonDialog.Builder(getActivity())
                .setCanceledOnTouchOutside(false)
                .setTitle("友情提示")
                .setMessage("您登录后才能查看信息哦！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Starts a one-shot, high-accuracy AMap location fix with address lookup, using the
     * application context rather than the activity. On success it stores the latitude and
     * longitude and the joined province, city and district in ConstantInfo, and shows the city. On
     * failure it logs the error code and message. The client is destroyed in onDestroyView.
     */
    private void startLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());

        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // The other fields read below are kept only in local variables; the fix is used
                // only through ConstantInfo, mCity and the location view.
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        // 定位类型
                        String locationType = amapLocation.getLocationType() + "";
                        // 纬度
                        String lat = amapLocation.getLatitude() + "";
                        // 经度
                        String lng = amapLocation.getLongitude() + "";
                        // 精度
                        String accuracy = amapLocation.getAccuracy() + "";
                        ConstantInfo.lat = amapLocation.getLatitude();
                        ConstantInfo.lng = amapLocation.getLongitude();
                        Log.i("Lat-lng", amapLocation.getLatitude() + "---" + amapLocation.getLongitude());
                        //获取定位时间
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(amapLocation.getTime());
                        String time = df.format(date);
                        // 定位详细地址
                        String address = amapLocation.getAddress();
                        //国家
                        String country = amapLocation.getCountry();
                        //省
                        String province = amapLocation.getProvince();
                        //城市
                        String city = amapLocation.getCity();
                        mCity = city;
                        // A later city choice from CitySelectActivity overwrites this text in
                        // onActivityResult, but mCity keeps the located value.
                        location.setText(mCity);
                        //城区
                        String district = amapLocation.getDistrict();
                        //拼接为区域信息
                        ConstantInfo.PCAInfo = province + city + district;
                        //乡镇街道
                        String street = amapLocation.getStreet();
                        //门牌编号
                        String houseNum = amapLocation.getStreetNum();
                        //城市编码
                        String cityCode = amapLocation.getCityCode();
                        //地区编码
                        String adCode = amapLocation.getAdCode();
                        Log.i("code", amapLocation.getCityCode() + "-" + amapLocation.getAdCode());
                        //兴趣面名称
                        String aoiName = amapLocation.getAoiName();
                    } else {
                        //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        };
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //获取最近3s内精度最高的一次定位结果
        if (mLocationOption.isOnceLocationLatest()) {
            mLocationOption.setOnceLocationLatest(true);
        }
        //设置强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MainActivity.WRITE_COARSE_LOCATION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showToast("授权成功");
        }
    }

    @OnClick({R.id.sign, R.id.look_all_tasks, R.id.small_show_card, R.id.ll_family_login, R.id.spoken_man_apply, R.id.ll_small_login, R.id.rl_single_log_detail, R.id.img_write_log, R.id.location, R.id.look_more_logs, R.id.scan, R.id.ll_baby_icon_back, R.id.function_introduce_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_small_login:
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                }
                break;
            case R.id.function_introduce_img:
                ToastUtil.showToast("功能介绍！");
                break;
            case R.id.ll_family_login:
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                }
                break;
            case R.id.spoken_man_apply:
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    Intent intent3 = new Intent(getActivity(), SpokeManActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.img_write_log:
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    if (ConstantInfo.appIdentityName != null && (ConstantInfo.appIdentityName.contains("VIP") || ConstantInfo.appIdentityName.contains("传承者"))) {
                        Intent intent = new Intent(getActivity(), WriteLogActivity.class);
                        intent.putExtra("logType", "create");
                        // Request code 202 has no branch in onActivityResult, so returning from
                        // the editor does not reload the diary.
                        startActivityForResult(intent, 202);
                    } else {
                        ToastUtil.showToast("请先去学府购买我们的传承卡和传家卡吧！");
                    }
                }
                break;
            case R.id.location:
                Intent intent1 = new Intent(getActivity(), CitySelectActivity.class);
                // The city picker receives the current label text, which may come from the located
                // city or an earlier pick.
                intent1.putExtra("mCity", location.getText().toString());
                startActivityForResult(intent1, CITY_REQUEST_CODE);
                break;
            case R.id.look_all_tasks:
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The "intent" flag makes judgeHaveOrNotTextbooks open the plan list
                            // after the access check, whatever the result.
                            judgeHaveOrNotTextbooks("intent");
                        }
                    }).start();
                }
                break;
            case R.id.sign:
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    // An empty month leaves out the signDate parameter, so the server's default
                    // month is used.
                    getCurrentMonthSign("");
                }
                break;
            case R.id.ll_baby_icon_back:
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    Intent intent2 = new Intent(getActivity(), BabyManagerActivity.class);
                    intent2.putExtra("WhichPage", "smallFamily");
                    startActivity(intent2);
                }
                break;
            case R.id.scan:
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    ToastUtil.showToast("请扫描易家用户二维码，来绑定与推荐人的上下级关系！");
                    // Starts the ZXing scan from this fragment so that the result comes back to
                    // this fragment's onActivityResult, where it is checked and sent to
                    // relevanceReferee.
                    IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
                    integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
                    integrator.setCaptureActivity(ScanActivity.class);
                    //设置提示语
                    integrator.setPrompt("请扫描");
                    //设置相机ID
                    integrator.setCameraId(0);

                    // Asks the scanner to save the barcode image with the result; the camera id 0
                    // chosen above is usually the back camera.
                    integrator.setBarcodeImageEnabled(true);
                    integrator.initiateScan();
                }
                break;
            case R.id.small_show_card:
                if (buyCardBean == null) {
                    break;
                }
                Intent intent5 = new Intent(getActivity(), GoodsDetailActivity.class);
                intent5.putExtra("productId", buyCardBean.getId());
                intent5.putExtra("DetailUrl", "spokeManApply");
                // Request code 120 with result 121 is handled as a no-op in onActivityResult.
                startActivityForResult(intent5, 120);
                break;
            case R.id.look_more_logs:
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    if (ConstantInfo.appIdentityName != null && (ConstantInfo.appIdentityName.contains("VIP") || ConstantInfo.appIdentityName.contains("传承者"))) {
                        Intent intent2 = new Intent(getActivity(), LogListActivity.class);
                        startActivity(intent2);
                    } else {
                        ToastUtil.showToast("请先去学府购买我们的传承卡和传家卡吧！");
                    }
                }
                break;
            case R.id.rl_single_log_detail:
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    if (ConstantInfo.appIdentityName != null && (ConstantInfo.appIdentityName.contains("VIP") || ConstantInfo.appIdentityName.contains("传承者"))) {
                        // Opens the detail only when a diary was loaded. Request code 109 with
                        // result 201 reloads the diary list when the screen returns.
                        if (logListBean != null && logListBean.get_embedded() != null && logListBean.get_embedded().getDiaries().size() > 0) {
                            Intent intent2 = new Intent(getActivity(), LogDetailActivity.class);
                            intent2.putExtra("diaryId", logListBean.get_embedded().getDiaries().get(0).getId());
                            startActivityForResult(intent2, 109);
                        }
                    } else {
                        ToastUtil.showToast("请先去学府购买我们的传承卡和传家卡吧！");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks whether the user may use follow-reading and stores the answer in
     * ConstantInfo.isOrNotUseFollow: HTTP 200 sets it to true, HTTP 500 with JSON code 781 sets it
     * to false, and any other response leaves it unchanged. With flag "intent" it then opens
     * ReadPlanActivity on the UI thread, even after a denial. onFailure does nothing, so that
     * navigation also does not happen.
     */
    private void judgeHaveOrNotTextbooks(final String flag) {
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getUserAllBooks + ConstantInfo.userId + "/read-book", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    ConstantInfo.isOrNotUseFollow = true;
                } else {
                    try {
                        if (code == 500 && content.getInt("code") == 781) {
                            ConstantInfo.isOrNotUseFollow = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (flag.equals("intent")) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent3 = new Intent(getActivity(), ReadPlanActivity.class);
                            intent3.putExtra("readType", "all");
                            startActivity(intent3);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Reused buffer for the sign dates. It is cleared on each successful response before
     * refilling, and then passed as the "ArrayList" extra.
     */
    private ArrayList<String> tmp = new ArrayList<>();

    /**
     * Fetches the month's sign-in dates as a plain string body, removes every double quote, splits
     * on commas and converts each date to its unpadded form before opening SignActivity. An empty
     * body after quote removal opens SignActivity with an empty list.
     */
    private void getCurrentMonthSign(final String month) {
        Map<String, Object> map = new HashMap<>();
        if (!month.equals("")) {
            map.put("signDate", month);
        }
        OkHttp3Utils.getmInstance(getActivity()).doGetBodyString(BaseUrl.userDaySignIn + ConstantInfo.userId, map, new OkHttp3Utils.NetCallbackGetString() {
            @Override
            public void onSuccess(int code, final String content) {
                if (code == 200) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tmp.clear();
                            Log.i("tag", content);
                            if (!content.replace("\"", "").equals("")) {
                                String str[] = content.replace("\"", "").split(",");
                                List<String> strList = new ArrayList<String>();
                                strList = Arrays.asList(str);
                                for (int i = 0; i < strList.size(); i++) {
                                    // Entries that do not parse as yyyy-MM-dd become "" but are
                                    // still added, so the list length always equals the number of
                                    // comma-separated parts.
                                    tmp.add(getMyDate(strList.get(i)));
                                }
                            }
                            Intent intent = new Intent(getActivity(), SignActivity.class);
                            intent.putExtra("ArrayList", tmp);
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /****
     * 功能：将yyyy-MM-dd格式的日期转换成yyyy-M-d格式
     *
     * @return
     */
    public String getMyDate(String str) {
        // Example: a month field of 03 and a day field of 05 come back as 3 and 5, and the year is
        // unchanged.
        Log.i("str", str);
        return StringToDate(str, "yyyy-MM-dd", "yyyy-M-d");

    }

    /**
     * Parses dateStr with dateFormatStr, then formats the result with formatStr, both using the
     * default locale. A ParseException is printed and gives "". SimpleDateFormat is lenient by
     * default, so out-of-range fields roll over instead of failing, and text after a parsed prefix
     * is ignored.
     */
    public String StringToDate(String dateStr, String dateFormatStr, String formatStr) {
        DateFormat sdf = new SimpleDateFormat(dateFormatStr);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat s = new SimpleDateFormat(formatStr);
        String mDate = "";
        // s is never null here; the null check that matters is on date, which stays null after a
        // parse failure.
        if (s != null && date != null) {
            mDate = s.format(date);
        }
        Log.i("mData", mDate);
        return mDate;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //选择所在城市
        if (requestCode == CITY_REQUEST_CODE && resultCode == 101) {
            // Assumes CitySelectActivity sends data with a "resultCity" extra whenever it returns
            // 101.
            String city = data.getStringExtra("resultCity");
            location.setText(city);
        } else if (requestCode == 120 && resultCode == 121) {

        } else if (requestCode == 109 && resultCode == 201) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getUserAllLogs();
                }
            }).start();
        }
        //判断是否是扫描二维码的返回码
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode,
                resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(getActivity(), "扫码取消！", Toast.LENGTH_LONG).show();
            } else {
                // The contents must be all digits and start with "137", or the user is asked to
                // scan again. An empty string passes isNumeric but fails the prefix check.
                if (isNumeric(result.getContents()) && result.getContents().startsWith("137")) {
                    Toast.makeText(getActivity(), "扫描成功，学号: " + result.getContents(), Toast.LENGTH_LONG).show();
                    relevanceReferee(result.getContents());
                } else {
                    ToastUtil.showToast("请扫描您易家推荐人的学号！");
                }
                Log.i("referee", result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Scans from the last character to the first and returns false at the first non-digit. An
     * empty string returns true because the loop never runs. Character.isDigit also accepts
     * Unicode digits outside 0-9. Example: "137a" fails on 'a' right away.
     */
    public static boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends a PATCH with a referee field to the user's basic profile. Success is reported only for
     * status 204; other statuses and failures show nothing.
     */
    private void relevanceReferee(String referee) {
        Map<String, Object> map = new HashMap<>();
        map.put("referee", referee);
        OkHttp3Utils.getmInstance(getActivity()).doBodyPatch(BaseUrl.modifyUserMainInfo + ConstantInfo.userId + "/basic", map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                if (code == 204) {
                    ToastUtil.showToast("关联推荐人成功！");
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLocationClient.onDestroy();
    }


}
