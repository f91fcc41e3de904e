/*
 * Builds the account screen: a fragment with three tabs (family, plan and assets) whose views are
 * bound by ButterKnife. The views are filled from REST calls made through OkHttp3Utils and from
 * the static fields of ConstantInfo, which this fragment both reads and writes. initView starts
 * background fetches for babies, family members, real-name status and credit. onResume and
 * onHiddenChanged refetch profile data only when ConstantInfo flags ask for it, and getUserInfo
 * then calls initFamily to redraw the header. The plan and assets tabs are ViewStubs inflated
 * once, on first selection. Most actions check for an empty ConstantInfo.userId first and route
 * through gotoLogin, whose request code 201 with result 206 reloads the family-tab data.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseDataService;
import com.valtabex.hp.educationchild.base.BaseFragment;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.BabyInfoBean;
import com.valtabex.hp.educationchild.model.CollectionListBean;
import com.valtabex.hp.educationchild.model.FamilyManagerBean;
import com.valtabex.hp.educationchild.model.LowerUserManagerBean;
import com.valtabex.hp.educationchild.model.MyCourseBean;
import com.valtabex.hp.educationchild.model.OrderListBean;
import com.valtabex.hp.educationchild.model.PartnerApplyBean;
import com.valtabex.hp.educationchild.model.RealNameBean;
import com.valtabex.hp.educationchild.model.TextBookNumBean;
import com.valtabex.hp.educationchild.model.UserInfoBean;
import com.valtabex.hp.educationchild.ui.activities.AddBabyActivity;
import com.valtabex.hp.educationchild.ui.activities.AddFamilyActivity;
import com.valtabex.hp.educationchild.ui.activities.AddressManagerActivity;
import com.valtabex.hp.educationchild.ui.activities.BabyManagerActivity;
import com.valtabex.hp.educationchild.ui.activities.CommissionManagerActivity;
import com.valtabex.hp.educationchild.ui.activities.CustomerServiceActivity;
import com.valtabex.hp.educationchild.ui.activities.DepositRemainingMoneyActivity;
import com.valtabex.hp.educationchild.ui.activities.FamilyManagerActivity;
import com.valtabex.hp.educationchild.ui.activities.GoodsOrderActivity;
import com.valtabex.hp.educationchild.ui.activities.LoginActivity;
import com.valtabex.hp.educationchild.ui.activities.MessageManagerActivity;
import com.valtabex.hp.educationchild.ui.activities.MyCollectionActivity;
import com.valtabex.hp.educationchild.ui.activities.MyCourseActivity;
import com.valtabex.hp.educationchild.ui.activities.MyQRCodeActivity;
import com.valtabex.hp.educationchild.ui.activities.PartnerApplyActivity;
import com.valtabex.hp.educationchild.ui.activities.PartnerLevelActivity;
import com.valtabex.hp.educationchild.ui.activities.PayDepositActivity;
import com.valtabex.hp.educationchild.ui.activities.PersonalInfoActivity;
import com.valtabex.hp.educationchild.ui.activities.ReadPlanActivity;
import com.valtabex.hp.educationchild.ui.activities.StorageRoomActivity;
import com.valtabex.hp.educationchild.ui.activities.SystemSetActivity;
import com.valtabex.hp.educationchild.ui.activities.UploadMoneyCredentialsActivity;
import com.valtabex.hp.educationchild.ui.activities.UserManagerActivity;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.ui.widget.CustomDialog;
import com.valtabex.hp.educationchild.utils.DateUpperChange;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.LatestDateUtils;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds bound views for one header, two baby cards and two family cards. Parsed response beans are
 * kept in fields so that runnables posted from network callbacks can read them after the callback
 * returns. Views that live inside the two ViewStubs are not bound; they are looked up when the
 * stub inflates, and the fields that hold them stay null until then.
 */
public class MyFragment extends BaseFragment {
    @BindView(R.id.ll_baby_info_two)
    LinearLayout llBabyInfoTwo;
    @BindView(R.id.ll_baby_info_one)
    LinearLayout llBabyInfoOne;
    @BindView(R.id.baby_born_state_one)
    ImageView babyBornStateOne;
    @BindView(R.id.baby_born_state_two)
    ImageView babyBornStateTwo;
    @BindView(R.id.ll_back_title)
    LinearLayout llBackTitle;
    @BindView(R.id.rl_title_back)
    RelativeLayout rlTitleBack;
    @BindView(R.id.my_share)
    ImageView myShare;
    @BindView(R.id.user_baby_icon_one)
    CircleImageView userBabyIconOne;
    @BindView(R.id.user_baby_nick_name_one)
    TextView userBabyNickNameOne;
    @BindView(R.id.user_baby_age_one)
    TextView userBabyAgeOne;
    @BindView(R.id.user_baby_sex_one)
    TextView userBabySexOne;
    @BindView(R.id.user_baby_no_one)
    TextView userBabyNoOne;
    @BindView(R.id.user_baby_birth_one)
    TextView userBabyBirthOne;
    @BindView(R.id.user_baby_icon_two)
    CircleImageView userBabyIconTwo;
    @BindView(R.id.user_baby_nick_name_two)
    TextView userBabyNickNameTwo;
    @BindView(R.id.user_baby_age_two)
    TextView userBabyAgeTwo;
    @BindView(R.id.user_baby_sex_two)
    TextView userBabySexTwo;
    @BindView(R.id.user_baby_no_two)
    TextView userBabyNoTwo;
    @BindView(R.id.user_baby_birth_two)
    TextView userBabyBirthTwo;
    @BindView(R.id.user_family_icon_one)
    CircleImageView userFamilyIconOne;
    @BindView(R.id.user_family_nick_name_one)
    TextView userFamilyNickNameOne;
    @BindView(R.id.user_family_id_one)
    TextView userFamilyIdOne;
    @BindView(R.id.user_family_no_one)
    TextView userFamilyNoOne;
    @BindView(R.id.user_family_phone_one)
    TextView userFamilyPhoneOne;
    @BindView(R.id.user_family_icon_two)
    CircleImageView userFamilyIconTwo;
    @BindView(R.id.user_family_nick_name_two)
    TextView userFamilyNickNameTwo;
    @BindView(R.id.user_family_id_two)
    TextView userFamilyIdTwo;
    @BindView(R.id.user_family_no_two)
    TextView userFamilyNoTwo;
    @BindView(R.id.user_family_phone_two)
    TextView userFamilyPhoneTwo;
    @BindView(R.id.ll_family_info_one)
    LinearLayout llFamilyInfoOne;
    @BindView(R.id.ll_family_info_two)
    LinearLayout llFamilyInfoTwo;
    @BindView(R.id.user_icon)
    CircleImageView userIcon;
    @BindView(R.id.user_nick_name_my)
    TextView userNickNameMy;
    @BindView(R.id.user_register_area)
    TextView userRegisterArea;
    @BindView(R.id.user_sys_name)
    TextView userSysName;
    @BindView(R.id.user_other_id)
    TextView userOtherId;   //传承者
    @BindView(R.id.user_phone_num)
    TextView userPhoneNum;//登录手机号
    @BindView(R.id.ll_user_id)
    LinearLayout llUserId;//友情ID/VIP
    @BindView(R.id.user_real_name)
    TextView userRealName;  //登录用户实名
    @BindView(R.id.user_study_number)
    TextView userStudyNumber;  //学号
    @BindView(R.id.user_vip_id)
    TextView userVipId;//super VIP (图片)
    @BindView(R.id.user_spoke_man)
    TextView userSpokeMan;
    @BindView(R.id.user_partner)
    TextView userPartner;
    @BindView(R.id.user_certification_flag)
    TextView userCertificationFlag;  //认证标记
    ImageView llFamilyCertificationOne, llFamilyCertificationTwo;
    private GsonBuilder gsonBuilder;
    private Gson gson;
    /**
     * Last parsed baby list. getMyBabyListInfo assigns it inside the UI runnable immediately
     * before calling showBabyInfo, and showBabyInfo reads only this field.
     */
    private BabyInfoBean babyInfoBean;
    /**
     * Last parsed family list. It is assigned by getFamilyList just before showFamilyInfo runs,
     * and showFamilyInfo reads nothing else.
     */
    private FamilyManagerBean familyManagerBean;
    private RealNameBean realNameBean;
    private UserInfoBean userInfoBean;
    private PartnerApplyBean partnerApplyBean;
    private GlideUtil glideUtil;
    private SharedPreferences sharedPreferences;
    /**
     * Application progress marker read from the "ApplyProcess" preference in onResume, and only
     * while a user is logged in. judgeApplyPartner compares it against NoDoneDeposit,
     * NoDonePayAll, HaveDoneDeposit and HaveDonePayAll to decide where a paid but unreviewed
     * application continues.
     */
    private String onLineDepositeOrTotal;
    private CustomDialog dialog;
    /**
     * Creation times of the current user's babies that are not flagged as default. showBabyInfo
     * rebuilds it on every call, and the baby whose createtime equals
     * LatestDateUtils.getLatestTime of this list is the one shown in the first card.
     */
    private ArrayList<String> dateList;
    @BindView(R.id.nest_plan)
    NestedScrollView nestPlan; //规划
    @BindView(R.id.view_stub_plan)
    ViewStub viewStubPlan;
    @BindView(R.id.nest_family)
    NestedScrollView nestFamily; //家庭
    @BindView(R.id.nest_assets)
    NestedScrollView nestAssets; // 资产
    @BindView(R.id.view_stub_assets)
    ViewStub viewStubAssets;
    /**
     * ViewStub.inflate swaps the stub out of the hierarchy, so it can succeed only once. A second
     * call finds no parent and throws. The tab handlers check these flags so that reselecting a
     * tab only toggles visibility.
     */
    private boolean isInflate = false;  //下面两个标志符用来判断是否加载过
    private boolean isAssetsInflate = false;
    @BindView(R.id.my_title_plan)
    TextView myTitlePlan; // 规划
    @BindView(R.id.my_title_family)
    TextView myTitleFamily; //家庭
    @BindView(R.id.my_title_debt)
    TextView myTitleDebt; //资产
    private CollectionListBean collectionListBean;
    /**
     * Null until MyPlanDynamicView inflates the plan stub. initFamily checks it for null before
     * writing ConstantInfo.userCollectionNum into it.
     */
    private TextView tvCollectNum; //我的收藏数
    /**
     * Null until myAssetsDynamicView runs. After that, initFamily rewrites it with
     * ConstantInfo.userCredit each time the header refreshes.
     */
    private TextView tvAssetsSchoolCord; // 成长值
    private LowerUserManagerBean userManagerBean;
    private OrderListBean orderListBean;
    /**
     * Kept as a field, unlike the other plan-tab counters, so that initFamily can refresh it from
     * ConstantInfo.userAllOrderNum after the stub exists.
     */
    private TextView myOrderTotal; //我的订单总数
    private MyCourseBean myCourseBean;
    private TextBookNumBean textBookNumBean;

    @Override
    public int initLayout() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        glideUtil = new GlideUtil();
        // Number and phone fields are drawn turned 90 degrees. The assets tab rotates its own
        // number and phone fields the same way when it inflates.
        userPhoneNum.setRotation(90);
        userStudyNumber.setRotation(90);
        userBabyNoOne.setRotation(90);
        userBabyNoTwo.setRotation(90);
        userFamilyNoOne.setRotation(90);
        userFamilyNoTwo.setRotation(90);
        userFamilyPhoneOne.setRotation(90);
        userFamilyPhoneTwo.setRotation(90);
        // gson is created before the fetch threads start, because the baby and family callbacks
        // parse their responses with it.
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();

        // An empty userId is treated everywhere in this class as logged out, so no request is
        // made. Each request runs on its own thread, so the four results may arrive and redraw
        // their views in any order.
        if (!ConstantInfo.userId.equals("")){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getMyBabyListInfo();
                }
            }).start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getFamilyList();
                }
            }).start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    judgeUserRealNameInfo();
                }
            }).start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getSignAllCredit();
                }
            }).start();
        }

    }

    /**
     * When the fragment is hidden and then shown again, the profile is refetched only if
     * ConstantInfo.whenSplashUserInfo is set. The flag is cleared right after the request starts,
     * so the next hide/show cycle does not repeat the call unless another screen raises the flag
     * again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!ConstantInfo.userId.equals("")) {
                if (ConstantInfo.whenSplashUserInfo) {
                    getUserInfo(ConstantInfo.userId);
                    ConstantInfo.whenSplashUserInfo = false;
                }
            }
        }
    }

    /**
     * The annotation limits this method to API level M. It refreshes only the pieces that
     * ConstantInfo flags request and reuses cached values for the rest.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onResume() {
        super.onResume();

        if (!ConstantInfo.userId.equals("")) {
            if (ConstantInfo.whenSplashUserInfo){
                getUserInfo(ConstantInfo.userId);
                ConstantInfo.whenSplashUserInfo = false;
            }

            // ConstantInfo.userRealName is cached by judgeUserRealNameInfo. Reading it here lets
            // the certified badge appear at once on resume, without another identity request.
            if (!ConstantInfo.userRealName.equals("")) {
                userCertificationFlag.setText("已认证");
                userRealName.setText(ConstantInfo.userRealName);
            }

            // whenSplash triggers a single reload of the baby cards and is cleared straight after
            // the thread starts.
            if (ConstantInfo.whenSplash){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getMyBabyListInfo();
                    }
                }).start();
                ConstantInfo.whenSplash = false;
            }

            // Unlike the two flags above, whenSplashFamily is not reset in this method. The family
            // list is therefore refetched on every resume for as long as the flag remains set.
            if (ConstantInfo.whenSplashFamily){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getFamilyList();
                    }
                }).start();
            }

            // Caches the application progress value that judgeApplyPartner compares later. The
            // empty default matches none of the named states, so judgeApplyPartner falls through
            // to its final branch.
            sharedPreferences = MyApplication.getSharedreferences();
            onLineDepositeOrTotal = sharedPreferences.getString("ApplyProcess", "");
        }
    }

    /**
     * Redraws the header from ConstantInfo. getUserInfo calls it at the end of its success path,
     * after all static fields are refreshed. It also pushes cached counts into the plan and assets
     * tabs when those stubs have already been inflated.
     */
    private void initFamily() {
        if (!ConstantInfo.userIcon.equals("")) {
            glideUtil.attach(userIcon).injectImageWithNull(ConstantInfo.userIcon);
        }

        userPhoneNum.setText(ConstantInfo.userPhone);
        userRegisterArea.setText(ConstantInfo.registerArea);
        userStudyNumber.setText(ConstantInfo.userNo);
        userNickNameMy.setText(ConstantInfo.nickName);

        // Levels are stored as text, so a missing level arrives as the string "null". For example,
        // slevel "1" shows the S1 label, "2" shows S2, and any other non-"null" value such as "3"
        // hides the label.
        if (!ConstantInfo.slevel.equals("null")) {
            userSpokeMan.setVisibility(View.VISIBLE);
            if (ConstantInfo.slevel.equals("1")) {
                userSpokeMan.setText("代言人S1");
            } else if (ConstantInfo.slevel.equals("2")) {
                userSpokeMan.setText("代言人S2");
            } else {
                userSpokeMan.setVisibility(View.GONE);
            }
        }

        Log.i("PLEVEL",ConstantInfo.plevel+"吹蜡烛");

        // A partner level overrides a spokesman level: the spokesman label is hidden whenever
        // plevel is set. Values from "1" to "5" choose the partner text. Any other value leaves
        // the label visible with whatever text it already held.
        if (!ConstantInfo.plevel.equals("null")){
            userPartner.setVisibility(View.VISIBLE);
            userSpokeMan.setVisibility(View.GONE);

            if (ConstantInfo.plevel.equals("1")) {
                userPartner.setText("易家合伙人");
            } else if (ConstantInfo.plevel.equals("2")) {
                userPartner.setText("区县合伙人");
            } else if (ConstantInfo.plevel.equals("3")) {
                userPartner.setText("市级合伙人");
            } else if (ConstantInfo.plevel.equals("4")) {
                userPartner.setText("省级合伙人");
            } else if (ConstantInfo.plevel.equals("5")) {
                userPartner.setText("业务合伙人");
            }
        }

        // View.OnScrollChangeListener exists only from API 23. On older devices the title bar
        // background does not follow the family tab's scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nestFamily.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Any downward scroll step (scrollY greater than oldScrollY) switches the
                    // title bar to the image background. Only reaching the very top, scrollY 0,
                    // restores black, so scrolling partly back up keeps the image.
                    if (scrollY - oldScrollY > 0) {
                        rlTitleBack.setBackgroundResource(R.mipmap.new_plan_title_one_back);
                    } else if (scrollY == 0) {
                        rlTitleBack.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                    }
                }
            });
        }

        // These three views exist only after their stubs are inflated, so the null checks keep a
        // header refresh from touching a tab the user has never opened.
        if (tvCollectNum!=null){
            tvCollectNum.setText(ConstantInfo.userCollectionNum+"");
        }

        if (myOrderTotal!=null){
            myOrderTotal.setText(ConstantInfo.userAllOrderNum+"");
        }

        if (tvAssetsSchoolCord!=null){
            tvAssetsSchoolCord.setText(ConstantInfo.userCredit);
        }
    }

    //规划页面的动态布局，当切换的时候才会加载
    public void MyPlanDynamicView() {
        // Must run at most once, because the stub is consumed here. onViewClicked guards the call
        // with isInflate, which is set only at the end of this method. The method starts four
        // background count requests and then attaches every click handler of the plan tab.
        View planContent = viewStubPlan.inflate(); //只有在加载的时候，此时才有页面的 view
        TextView tvTopicNum = planContent.findViewById(R.id.tv_topic_num);//话题
        TextView tvFansNum = planContent.findViewById(R.id.tv_fans_num);//粉丝
        TextView tvAttentionNum = planContent.findViewById(R.id.tv_attention_num);//关注
        // The collection count view is stored in a field rather than a local, so that initFamily
        // and the collection callback can both write to it.
        tvCollectNum = planContent.findViewById(R.id.tv_collect_num);//收藏
        TextView tvJingNum = planContent.findViewById(R.id.tv_jing_num);
        TextView tvDianNum = planContent.findViewById(R.id.tv_dian_num);
        TextView houseBookTotal = planContent.findViewById(R.id.house_book_total); //书屋
        TextView tvMengNum = planContent.findViewById(R.id.tv_meng_num);

        /*-------------------我的课程---------------------*/
        TextView myCourseTotal = planContent.findViewById(R.id.my_course_total); //我的课程
        TextView tvCourseBuy = planContent.findViewById(R.id.tv_course_buy); //已购
        TextView tvCourseStudying = planContent.findViewById(R.id.tv_course_studying); //学习中
        TextView tvCourseDone = planContent.findViewById(R.id.tv_course_done); //已学完
        TextView tvCourseExamTitle = planContent.findViewById(R.id.tv_course_exam_title); //考试题
        /*-----------------我的订单-------------------*/
        myOrderTotal = planContent.findViewById(R.id.my_order_total); //我的订单总数

        // Fetches the three textbook-type counts. The callback hands the UI work to runOnUiThread
        // because it updates views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttp3Utils.getmInstance(getActivity())
                        .doGet(BaseUrl.getTextsNum + ConstantInfo.userId + "/book-type-size", new OkHttp3Utils.NetCallbackGet() {
                            @Override
                            public void onSuccess(int code, JSONObject content) {
                                if (code == 200) {
                                    textBookNumBean = gson.fromJson(content.toString(), TextBookNumBean.class);
                                    if (textBookNumBean != null && textBookNumBean.getData() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tvJingNum.setText(textBookNumBean.getData().getTextbook_type_1());
                                                tvDianNum.setText(textBookNumBean.getData().getTextbook_type_2());
                                                tvMengNum.setText(textBookNumBean.getData().getTextbook_type_3());
                                                // The book-house total is the sum of the three
                                                // counts parsed as integers. For example, counts
                                                // "2", "3" and "4" display 9.
                                                int totalNum =  Integer.valueOf(textBookNumBean.getData().getTextbook_type_1())+
                                                        Integer.valueOf(textBookNumBean.getData().getTextbook_type_2())+
                                                        Integer.valueOf(textBookNumBean.getData().getTextbook_type_3());
                                                houseBookTotal.setText(String.valueOf(totalNum));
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
        }).start();

        //我的收藏（规划下）
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests the first page of size 5, but only totalElements is used, so the page
                // size does not affect the number shown.
                Map map = new HashMap<>();
                map.put("page", 1);
                map.put("size", 5);
                OkHttp3Utils.getmInstance(getActivity())
                        .doGet(BaseUrl.getCollectionList + ConstantInfo.userId + "?", map, new OkHttp3Utils.NetCallbackGet() {
                            @Override
                            public void onSuccess(int code, JSONObject content) {
                                if (code == 200) {
                                    collectionListBean = gson.fromJson(content.toString(), CollectionListBean.class);
                                    if (collectionListBean!=null&&collectionListBean.getPage()!=null){
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tvCollectNum.setText(""+collectionListBean.getPage().getTotalElements());
                                                // Caches the total so initFamily can show it again
                                                // after later header refreshes, without a new
                                                // request.
                                                ConstantInfo.userCollectionNum = collectionListBean.getPage().getTotalElements();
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
        }).start();

        //我的所有课程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the total number of courses is read from page 1, so the size of 10 does not
                // limit the count shown.
                Map map = new HashMap<>();
                map.put("page", 1);
                map.put("size", 10);
                OkHttp3Utils.getmInstance(getActivity())
                        .doGet(BaseUrl.getMyAllCourse + ConstantInfo.userId + "/locker?", map, new OkHttp3Utils.NetCallbackGet() {
                            @Override
                            public void onSuccess(int code, JSONObject content) {
                                if (code == 200) {
                                    myCourseBean = gson.fromJson(content.toString(), MyCourseBean.class);
                                    if (myCourseBean!=null&& myCourseBean.getPage()!=null){
                                        myCourseTotal.setText(""+myCourseBean.getPage().getTotalElements());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
            }
        }).start();

        //我的订单
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The order query passes userId as a parameter rather than in the path, unlike the
                // other plan requests.
                Map map = new HashMap<>();
                map.put("userId", ConstantInfo.userId);
                map.put("page", 1);
                map.put("size", 10);
                OkHttp3Utils.getmInstance(getActivity())
                        .doGet(BaseUrl.getAllOrderInfo, map, new OkHttp3Utils.NetCallbackGet() {
                            @Override
                            public void onSuccess(int code, JSONObject content) {
                                if (code == 200) {
                                    orderListBean = gson.fromJson(content.toString(), OrderListBean.class);
                                    if (orderListBean!=null&& orderListBean.getPage()!=null){
                                        // The total is cached in ConstantInfo first and then
                                        // shown, so initFamily can redisplay the same value later.
                                        ConstantInfo.userAllOrderNum = orderListBean.getPage().getTotalElements();
                                        myOrderTotal.setText(""+ConstantInfo.userAllOrderNum);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
            }
        }).start();

        //话题
        planContent.findViewById(R.id.ll_topic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Topic, fans and follow share one pattern: logged-out users get the login dialog,
                // and logged-in users get a not-yet-available toast.
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    ToastUtil.showToast("该功能正在开发中，敬请期待...");
                }
            }
        });

        //粉丝
        planContent.findViewById(R.id.ll_fans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    ToastUtil.showToast("该功能正在开发中，敬请期待...");
                }
            }
        });

        //关注
        planContent.findViewById(R.id.ll_attention).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    ToastUtil.showToast("该功能正在开发中，敬请期待...");
                }
            }
        });

        //收藏
        planContent.findViewById(R.id.ll_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    // Opens the collection list. The count on this tile is not refreshed when the
                    // user returns, except through initFamily.
                    Intent intent13 = new Intent(getActivity(), MyCollectionActivity.class);
                    startActivity(intent13);
                }
            }
        });

        //书屋
        planContent.findViewById(R.id.rl_book_house_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    Intent intent6 = new Intent(getActivity(), StorageRoomActivity.class);
                    // The whichPage extra tells StorageRoomActivity that it was opened from this
                    // fragment.
                    intent6.putExtra("whichPage","myFragment");
                    startActivity(intent6);
                }
            }
        });

        //新的阅读计划入口
        planContent.findViewById(R.id.ll_new_read_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    // judgeHaveOrNotTextbooks makes a network request, so each reading entry
                    // starts it on a fresh thread. The activity launch is then posted back to the
                    // UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            judgeHaveOrNotTextbooks("all");
                        }
                    }).start();
                }
            }
        });

        //教材的总入口（阅读计划中的）
        planContent.findViewById(R.id.img_my_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            judgeHaveOrNotTextbooks("all");
                        }
                    }).start();
                }
            }
        });

        //阅读计划
        planContent.findViewById(R.id.img_read_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            judgeHaveOrNotTextbooks("all");
                        }
                    }).start();
                }
            }
        });

        //阅读中
        planContent.findViewById(R.id.img_reading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The reading-in-progress entry passes "ing", so ReadPlanActivity
                            // receives readType "ing".
                            judgeHaveOrNotTextbooks("ing");
                        }
                    }).start();
                }
            }
        });

        //阅读完成
        planContent.findViewById(R.id.img_read_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The read-done entry passes "all", the same value as the general
                            // reading-plan entries.
                            judgeHaveOrNotTextbooks("all");
                        }
                    }).start();
                }
            }
        });

        //阅读逾期
        planContent.findViewById(R.id.img_read_overdue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The overdue entry passes "over", which judgeHaveOrNotTextbooks
                            // forwards as readType "over".
                            judgeHaveOrNotTextbooks("over");
                        }
                    }).start();

                }
            }
        });

        //合伙人申请入口
        planContent.findViewById(R.id.ll_partner_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    // Refreshes slevel and plevel before judgeApplyPartner runs. The
                    // approved-application branch there decides by the current plevel, so it must
                    // see fresh values.
                    OkHttp3Utils.getmInstance(getActivity())
                            .doGet(BaseUrl.getUserMainInfo + ConstantInfo.userId + "/basic", new OkHttp3Utils.NetCallbackGet() {
                                @Override
                                public void onSuccess(int code, JSONObject content) {
                                    if (code == 200) {
                                        try {
                                            // Parsing failures are caught and only printed. In
                                            // that case judgeApplyPartner is not called, and the
                                            // tap does nothing visible.
                                            userInfoBean = BaseDataService.getUserInfo(content);
                                            ConstantInfo.slevel = "" + userInfoBean.getSlevel();
                                            ConstantInfo.plevel = "" + userInfoBean.getPlevel();
                                            judgeApplyPartner();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {

                                }
                            });
                }
            }
        });

        //小易家入口
        planContent.findViewById(R.id.ll_small_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showToast("小易家功能正在开发中，敬请期待...");
            }
        });

        /*-------------我的课程，课程购买，学习中，已学完-----------------------*/
        planContent.findViewById(R.id.rl_click_my_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    // MyCourseActivity's tabPosition is 0 for all courses, 1 for purchased, 2 for
                    // studying and 3 for finished, matching the four tiles below.
                    Intent in1 = new Intent(getActivity(), MyCourseActivity.class);
                    in1.putExtra("tabPosition", 0);
                    startActivity(in1);
                }
            }
        });
        //课程购买
        planContent.findViewById(R.id.rl_course_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    Intent in1 = new Intent(getActivity(), MyCourseActivity.class);
                    in1.putExtra("tabPosition", 1);
                    startActivity(in1);
                }
            }
        });
        //学习中
        planContent.findViewById(R.id.rl_course_studying).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    Intent in1 = new Intent(getActivity(), MyCourseActivity.class);
                    in1.putExtra("tabPosition", 2);
                    startActivity(in1);
                }
            }
        });
        //已学完
        planContent.findViewById(R.id.rl_course_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    Intent in1 = new Intent(getActivity(), MyCourseActivity.class);
                    in1.putExtra("tabPosition", 3);
                    startActivity(in1);
                }
            }
        });

        //考试题
        planContent.findViewById(R.id.rl_course_exam_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    ToastUtil.showToast("暂无考试题");
                }
            }
        });

        /*---------------------我的订单-----------------*/
        //待付款
        planContent.findViewById(R.id.ll_order_wait_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    // GoodsOrderActivity gets tabPosition 0 from the pending-payment tile and from
                    // the all-orders header. The pending-receipt tile uses 1 and the done tile
                    // uses 2. The return tile opens nothing.
                    Intent in1 = new Intent(getActivity(), GoodsOrderActivity.class);
                    in1.putExtra("tabPosition", 0);
                    startActivity(in1);
                }
            }
        });

        planContent.findViewById(R.id.ll_order_wait_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    Intent in1 = new Intent(getActivity(), GoodsOrderActivity.class);
                    in1.putExtra("tabPosition", 1);
                    startActivity(in1);
                }
            }
        });

        planContent.findViewById(R.id.ll_order_wait_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    ToastUtil.showToast("暂无退换货功能！");

                }
            }
        });

        planContent.findViewById(R.id.ll_order_wait_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    Intent in1 = new Intent(getActivity(), GoodsOrderActivity.class);
                    in1.putExtra("tabPosition", 2);
                    startActivity(in1);
                }
            }
        });

        planContent.findViewById(R.id.ll_my_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    Intent in1 = new Intent(getActivity(), GoodsOrderActivity.class);
                    in1.putExtra("tabPosition", 0);
                    startActivity(in1);
                }
            }
        });

        /*------------------下面功能区-------------*/
        planContent.findViewById(R.id.click_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    // whichPage "my" identifies this fragment as the caller of the address screen.
                    Intent intent4 = new Intent(getActivity(), AddressManagerActivity.class);
                    intent4.putExtra("whichPage","my");
                    startActivity(intent4);
                }
            }
        });

        planContent.findViewById(R.id.click_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    Intent intent12 = new Intent(getActivity(), MessageManagerActivity.class);
                    startActivity(intent12);
                }
            }
        });

        planContent.findViewById(R.id.click_custom_sever).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    Intent intent11 = new Intent(getActivity(), CustomerServiceActivity.class);
                    startActivity(intent11);
                }
            }
        });

        planContent.findViewById(R.id.click_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showToast("功能正在开发中，敬请期待...");
            }
        });

        planContent.findViewById(R.id.click_system).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    Intent intent3 = new Intent(getActivity(), SystemSetActivity.class);
                    startActivity(intent3);
                }
            }
        });

        planContent.findViewById(R.id.ll_whole_course_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        planContent.findViewById(R.id.ll_order_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        isInflate = true; //初始化控件完毕之后，内部view标志符
    }

    /**
     * Records whether the user has textbooks for reading and then opens the reading plan. An HTTP
     * 200 sets ConstantInfo.isOrNotUseFollow to true. An HTTP 500 whose JSON code is 781 sets it
     * to false. Any other response leaves the previous value in place. Nothing happens on network
     * failure.
     */
    private void judgeHaveOrNotTextbooks(final String flag) {

        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getUserAllBooks + ConstantInfo.userId + "/read-book", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    ConstantInfo.isOrNotUseFollow = true;
                } else {
                    try {
                        // getInt throws if the body has no integer "code". The catch only prints
                        // it, so the flag keeps its old value and the launch below still happens.
                        if (code == 500 && content.getInt("code") == 781) {
                            ConstantInfo.isOrNotUseFollow = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The launch runs after every successful response, whatever its status. For
                // example, flag "over" yields readType "over". A flag other than all, ing or over
                // would start the activity with no readType extra.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent14 = new Intent(getActivity(), ReadPlanActivity.class);

                        if (flag.equals("all")) {
                            intent14.putExtra("readType", "all");
                        } else if (flag.equals("ing")) {
                            intent14.putExtra("readType", "ing");
                        } else if (flag.equals("over")) {
                            intent14.putExtra("readType", "over");
                        }

                        startActivity(intent14);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    //我的资产
    public void myAssetsDynamicView() {
        // Inflates the assets stub, which can happen only once; onViewClicked guards it with
        // isAssetsInflate. The method fills credit immediately and loads up to two subordinate
        // users in the background.
        View contentAssets = viewStubAssets.inflate(); //只有在加载的时候，此时才有页面的 view

        LinearLayout llTheWholeUser = contentAssets.findViewById(R.id.ll_the_whole_user);
        // Starting margins of 150 px on the left and right, with 50 px on top. The subordinate
        // callback changes them to 200 px when there are none and 30 px when there are some.
        // MarginLayoutParams margins are in pixels.
        setMargins(llTheWholeUser, 150,50,150,0);

        TextView tvAssetsBalance = contentAssets.findViewById(R.id.tv_assets_balance); //余额
        TextView tvAssetsGets = contentAssets.findViewById(R.id.tv_assets_gets);
        tvAssetsSchoolCord = contentAssets.findViewById(R.id.tv_assets_school_cord); //成长值
        TextView tvAssetsQuan = contentAssets.findViewById(R.id.tv_assets_quan); //优惠券

        LinearLayout llUserManagerOne = contentAssets.findViewById(R.id.ll_user_manager_one);//用户一父布局
        CircleImageView userUserManagerOne = contentAssets.findViewById(R.id.user_user_manager_one); // 图标
        ImageView llUserClassOne = contentAssets.findViewById(R.id.ll_user_class_one); //VIP
        TextView tvAssetsUserAddressOne = contentAssets.findViewById(R.id.tv_assets_user_address_one); //地址
        TextView myUserNoOne = contentAssets.findViewById(R.id.my_user_no_one); //用户编号
        TextView myUserPhoneOne = contentAssets.findViewById(R.id.my_user_phone_one); //用户手机号
        TextView myUserNameOne = contentAssets.findViewById(R.id.my_user_name_one); //用户姓名
        TextView userIdOne = contentAssets.findViewById(R.id.user_id_one);
        TextView userBusinessIdOne = contentAssets.findViewById(R.id.user_business_id_one);


        LinearLayout llUserManagerTwo = contentAssets.findViewById(R.id.ll_user_manager_two);//用户二父布局
        CircleImageView userUserManagerTwo = contentAssets.findViewById(R.id.user_user_manager_two); // 图标
        ImageView llUserClassTwo = contentAssets.findViewById(R.id.ll_user_class_two); //VIP
        TextView tvAssetsUserAddressTwo = contentAssets.findViewById(R.id.tv_assets_user_address_two); //地址
        TextView myUserNoTwo = contentAssets.findViewById(R.id.my_user_no_two); //用户编号
        TextView myUserPhoneTwo = contentAssets.findViewById(R.id.my_user_phone_two); //用户手机号
        TextView myUserNameTwo = contentAssets.findViewById(R.id.my_user_name_two); //用户姓名
        TextView userIdTwo = contentAssets.findViewById(R.id.user_id_two);
        TextView userBusinessIdTwo = contentAssets.findViewById(R.id.user_business_id_two);

        myUserNoOne.setRotation(90);
        myUserNoTwo.setRotation(90);
        myUserPhoneOne.setRotation(90);
        myUserPhoneTwo.setRotation(90);

        // Shows the credit cached by getSignAllCredit. If that request has not finished yet, this
        // shows whatever ConstantInfo.userCredit already held.
        tvAssetsSchoolCord.setText(ConstantInfo.userCredit);

        //用户管理中的接口
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests the first 10 subordinates of the current user number, filtered by the
                // userStatus value "account_status_0". At most two of them are displayed.
                Map map = new HashMap<>();
                map.put("page",1);
                map.put("size",10);
                map.put("userStatus","account_status_0");
                OkHttp3Utils.getmInstance(getActivity())
                        .doGet(BaseUrl.getMyLowerUser+ConstantInfo.userNo+"/subordinates?",map,new OkHttp3Utils.NetCallbackGet() {
                            @Override
                            public void onSuccess(int code, JSONObject content) {
                                if (code==200){
                                    userManagerBean = gson.fromJson(content.toString(),LowerUserManagerBean.class);
                                    // A missing _embedded block means no subordinates: both cards
                                    // are hidden and the container gets its wider 200 px side
                                    // margins.
                                    if (userManagerBean.get_embedded()==null){
                                        llUserManagerOne.setVisibility(View.GONE);
                                        llUserManagerTwo.setVisibility(View.GONE);
                                        setMargins(llTheWholeUser, 200,50,200,0);
                                    }else {
                                        setMargins(llTheWholeUser, 30,50,30,0);
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // One subordinate fills only card one. Two or more
                                                // fill both cards from indices 0 and 1. An empty
                                                // list inside _embedded leaves both cards as they
                                                // were.
                                                if (userManagerBean.get_embedded().getSubordinateUsers().size()==1){
                                                    llUserManagerOne.setVisibility(View.VISIBLE);
                                                    llUserManagerTwo.setVisibility(View.GONE);

                                                    //图标
                                                    if (userManagerBean.get_embedded().getSubordinateUsers().get(0).getPortrait()!=null &&
                                                            !userManagerBean.get_embedded().getSubordinateUsers().get(0).getPortrait().equals("")){
                                                        // The portrait is an object key in
                                                        // ConstantInfo.bucketName.
                                                        // presignConstrainedObjectURL turns it into a signed
                                                        // URL valid for 1800 seconds, and Glide loads that
                                                        // URL. A portrait that is null or empty keeps the
                                                        // layout's default image.
                                                        OSSClient oss = OssClientUtils.downPicFromOss();
                                                        try {
                                                            String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, userManagerBean.get_embedded().getSubordinateUsers().get(0).getPortrait(), 1800);
                                                            glideUtil.attach(userUserManagerOne).injectImageWithNull(url);
                                                        } catch (ClientException e) {
                                                            e.printStackTrace();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    //地址信息
                                                    tvAssetsUserAddressOne.setText(userManagerBean.get_embedded().getSubordinateUsers().get(0).getRegisterPoint());

                                                    if (userManagerBean.get_embedded().getSubordinateUsers().get(0).getAppIdentityName()!=null){
                                                        // Splitting with limit -1 keeps trailing empty
                                                        // parts. For example, "X$Y" gives ["X","Y"] and
                                                        // fills both labels. "X$" gives ["X",""] and shows
                                                        // only the first. "X" alone gives one part, so
                                                        // neither label changes.
                                                        String[] allIds = userManagerBean.get_embedded().getSubordinateUsers().get(0).getAppIdentityName().split("\\$",-1);
                                                        if (allIds.length>1){
                                                            if (!"".equals(allIds[0])){
                                                                userIdOne.setVisibility(View.VISIBLE);
                                                                userIdOne.setText(allIds[0]);
                                                            }

                                                            if (!"".equals(allIds[1])){
                                                                userBusinessIdOne.setVisibility(View.VISIBLE);
                                                                userBusinessIdOne.setText(allIds[1]);

                                                                // When the subordinate has a partnerName, it
                                                                // replaces the second identity part as the business
                                                                // label text.
                                                                if (userManagerBean.get_embedded().getSubordinateUsers().get(0).getPartnerName()!= null){
                                                                    userBusinessIdOne.setText(userManagerBean.get_embedded().getSubordinateUsers().get(0).getPartnerName());
                                                                }
                                                            }
                                                        }

                                                        // The verified badge is shown when the raw identity
                                                        // text contains either "合伙人" or "代言人", regardless of
                                                        // how the split turned out.
                                                        if (userManagerBean.get_embedded().getSubordinateUsers().get(0).getAppIdentityName().contains("合伙人") ||
                                                                userManagerBean.get_embedded().getSubordinateUsers().get(0).getAppIdentityName().contains("代言人")){
                                                            llUserClassOne.setImageResource(R.mipmap.new_have_verify);
                                                        }
                                                    }

                                                    myUserNoOne.setText(userManagerBean.get_embedded().getSubordinateUsers().get(0).getUserNo());
                                                    myUserPhoneOne.setText(userManagerBean.get_embedded().getSubordinateUsers().get(0).getUsername());
                                                    myUserNameOne.setText(userManagerBean.get_embedded().getSubordinateUsers().get(0).getNickname());

                                                }else if (userManagerBean.get_embedded().getSubordinateUsers().size()>=2){
                                                    // Card one repeats the single-subordinate steps for
                                                    // index 0, and card two then runs the same steps for
                                                    // index 1.
                                                    llUserManagerOne.setVisibility(View.VISIBLE);
                                                    llUserManagerTwo.setVisibility(View.VISIBLE);

                                                    if (userManagerBean.get_embedded().getSubordinateUsers().get(0).getPortrait()!=null &&
                                                            !userManagerBean.get_embedded().getSubordinateUsers().get(0).getPortrait().equals("")){
                                                        OSSClient oss = OssClientUtils.downPicFromOss();
                                                        try {
                                                            String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, userManagerBean.get_embedded().getSubordinateUsers().get(0).getPortrait(), 1800);
                                                            glideUtil.attach(userUserManagerOne).injectImageWithNull(url);
                                                        } catch (ClientException e) {
                                                            e.printStackTrace();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    //地址信息
                                                    tvAssetsUserAddressOne.setText(userManagerBean.get_embedded().getSubordinateUsers().get(0).getRegisterPoint());

                                                    if (userManagerBean.get_embedded().getSubordinateUsers().get(0).getAppIdentityName()!=null){
                                                        String[] allIds = userManagerBean.get_embedded().getSubordinateUsers().get(0).getAppIdentityName().split("\\$",-1);
                                                        if (allIds.length>1){
                                                            if (!"".equals(allIds[0])){
                                                                userIdOne.setVisibility(View.VISIBLE);
                                                                userIdOne.setText(allIds[0]);
                                                            }

                                                            if (!"".equals(allIds[1])){
                                                                userBusinessIdOne.setVisibility(View.VISIBLE);
                                                                userBusinessIdOne.setText(allIds[1]);

                                                                if (userManagerBean.get_embedded().getSubordinateUsers().get(0).getPartnerName()!= null){
                                                                    userBusinessIdOne.setText(userManagerBean.get_embedded().getSubordinateUsers().get(0).getPartnerName());
                                                                }
                                                            }
                                                        }

                                                        if (userManagerBean.get_embedded().getSubordinateUsers().get(0).getAppIdentityName().contains("合伙人") ||
                                                                userManagerBean.get_embedded().getSubordinateUsers().get(0).getAppIdentityName().contains("代言人")){
                                                            llUserClassOne.setImageResource(R.mipmap.new_have_verify);
                                                        }
                                                    }

                                                    myUserNoOne.setText(userManagerBean.get_embedded().getSubordinateUsers().get(0).getUserNo());
                                                    myUserPhoneOne.setText(userManagerBean.get_embedded().getSubordinateUsers().get(0).getUsername());
                                                    myUserNameOne.setText(userManagerBean.get_embedded().getSubordinateUsers().get(0).getNickname());

                                                    // Second subordinate's portrait. Only
                                                    // ClientException is caught around this presign
                                                    // call, unlike the first card.
                                                    if (userManagerBean.get_embedded().getSubordinateUsers().get(1).getPortrait()!=null &&
                                                            !userManagerBean.get_embedded().getSubordinateUsers().get(1).getPortrait().equals("")){
                                                        OSSClient oss = OssClientUtils.downPicFromOss();
                                                        try {
                                                            String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, userManagerBean.get_embedded().getSubordinateUsers().get(1).getPortrait(), 1800);
                                                            glideUtil.attach(userUserManagerTwo).injectImageWithNull(url);
                                                        } catch (ClientException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    //地址信息
                                                    tvAssetsUserAddressTwo.setText(userManagerBean.get_embedded().getSubordinateUsers().get(1).getRegisterPoint());

                                                    if (userManagerBean.get_embedded().getSubordinateUsers().get(1).getAppIdentityName()!=null){
                                                        String[] allIds = userManagerBean.get_embedded().getSubordinateUsers().get(1).getAppIdentityName().split("\\$",-1);
                                                        if (allIds.length>1){
                                                            if (!"".equals(allIds[0])){
                                                                userIdTwo.setVisibility(View.VISIBLE);
                                                                userIdTwo.setText(allIds[0]);
                                                            }

                                                            if (!"".equals(allIds[1])){
                                                                userBusinessIdTwo.setVisibility(View.VISIBLE);
                                                                userBusinessIdTwo.setText(allIds[1]);
                                                                if (userManagerBean.get_embedded().getSubordinateUsers().get(1).getPartnerName()!= null){
                                                                    userBusinessIdTwo.setText(userManagerBean.get_embedded().getSubordinateUsers().get(1).getPartnerName());
                                                                }
                                                            }
                                                        }
                                                        if (userManagerBean.get_embedded().getSubordinateUsers().get(1).getAppIdentityName().contains("合伙人") ||
                                                                userManagerBean.get_embedded().getSubordinateUsers().get(1).getAppIdentityName().contains("代言人")){
                                                            llUserClassTwo.setImageResource(R.mipmap.new_have_verify);
                                                        }
                                                    }

                                                    myUserNoTwo.setText(userManagerBean.get_embedded().getSubordinateUsers().get(1).getUserNo());
                                                    myUserPhoneTwo.setText(userManagerBean.get_embedded().getSubordinateUsers().get(1).getUsername());
                                                    myUserNameTwo.setText(userManagerBean.get_embedded().getSubordinateUsers().get(1).getNickname());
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
        }).start();

        //我的资产
        contentAssets.findViewById(R.id.ll_my_assets).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showToast("该功能暂未开放，程序员正在加急开发");
            }
        });

        //用户管理
        contentAssets.findViewById(R.id.new_assets_user_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    Intent intent17 = new Intent(getActivity(), UserManagerActivity.class);
                    startActivity(intent17);
                }
            }
        });

        //二维码
        contentAssets.findViewById(R.id.img_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    // Logged-in users who are not original users (originalUser other than "1") get
                    // no response from this QR entry.
                    if (ConstantInfo.originalUser.equals("1")) {
                        Intent intent18 = new Intent(getActivity(), MyQRCodeActivity.class);
                        startActivity(intent18);
                    }
                }
            }
        });

        contentAssets.findViewById(R.id.new_assets_onLine_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showToast("暂未加入该业务，请耐心等待。");
            }
        });

        contentAssets.findViewById(R.id.new_assets_on_off_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showToast("暂未加入该业务，请耐心等待。");
            }
        });

        //输卡
        contentAssets.findViewById(R.id.new_assets_card_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    // Commission features require a spokesman or partner level, so both levels
                    // being "null" blocks entry. CommissionManagerActivity receives whichCom 1
                    // from this tile, 2 from the payment tile and 0 from the commission-manager
                    // tile.
                    if (ConstantInfo.slevel.equals("null") &&  ConstantInfo.plevel.equals("null")){
                        ToastUtil.showToast("您还不是合伙人/代言人,不能享受该功能，赶快去申请吧！");
                    } else {
                        Intent in1 = new Intent(getActivity(), CommissionManagerActivity.class);
                        in1.putExtra("whichCom",1);
                        startActivity(in1);
                    }
                }
            }
        });
        //缴款
        contentAssets.findViewById(R.id.new_assets_join_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    if (ConstantInfo.slevel.equals("null") &&  ConstantInfo.plevel.equals("null")){
                        ToastUtil.showToast("您还不是合伙人/代言人,不能享受该功能，赶快去申请吧！");
                    } else {
                        Intent in1 = new Intent(getActivity(), CommissionManagerActivity.class);
                        in1.putExtra("whichCom",2);
                        startActivity(in1);
                    }

                }
            }
        });

        //佣金管理
        contentAssets.findViewById(R.id.new_assets_commission_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    if (ConstantInfo.slevel.equals("null") &&  ConstantInfo.plevel.equals("null")){
                        ToastUtil.showToast("您还不是合伙人/代言人,不能享受该功能，赶快去申请吧！");
                    } else {
                        Intent in1 = new Intent(getActivity(), CommissionManagerActivity.class);
                        in1.putExtra("whichCom",0);
                        startActivity(in1);
                    }
                }
            }
        });

        // Set only after every handler is attached. onViewClicked checks it to avoid inflating the
        // consumed stub a second time.
        isAssetsInflate = true;
    }

    //设置布局的边距
    public static void setMargins(View v, int l, int t, int r, int b) {
        // Margins change only when the view's layout params support margins; otherwise the call
        // does nothing. requestLayout is needed because changing the params object in place does
        // not trigger a new layout pass.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /*---------------------接口查找区--------------------*/
    private void judgeUserRealNameInfo() {
        // Fetches the identity record and updates the real-name badge. It also stores the
        // certification flag and real name in ConstantInfo so onResume can redraw the badge
        // without a request.
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getUserRealNameInfo + ConstantInfo.userId + "/identity", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    // If "_embedded" is missing, getString throws, type stays empty, and control
                    // falls into the full parse branch rather than the "100" branch.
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
                            // An _embedded value of exactly "100" sets isCertification to "0" and
                            // leaves the badge text unchanged. Otherwise the record is parsed, and
                            // only isCertificate "1" shows the certified text together with the
                            // real name.
                            if (finalType.equals("100")) {
                                ConstantInfo.isCertification = "0";
                            } else {
                                realNameBean = BaseDataService.getRealNameInfo(content);
                                ConstantInfo.isCertification = realNameBean.getIsCertificate(); //认证标志符
                                ConstantInfo.userRealName = realNameBean.getRealname();
                                if (ConstantInfo.isCertification.equals("1")) {
                                    userCertificationFlag.setText("已认证");
                                    userRealName.setText(realNameBean.getRealname());
                                } else {
                                    userCertificationFlag.setText("未认证");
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

    //查询成长值
    private void getSignAllCredit() {
        // Reads the sign-in credit string and caches its middle field as ConstantInfo.userCredit.
        // No view is updated here; the assets tab and initFamily display the cached value later.
        OkHttp3Utils.getmInstance(getActivity())
                .doGet(BaseUrl.userSignInAllCredit + ConstantInfo.userId + "/signDays", new OkHttp3Utils.NetCallbackGet() {
                    @Override
                    public void onSuccess(int code, JSONObject content) {
                        if (code == 200) {
                            final String[] temp;
                            try {
                                temp = content.getString("data").split(",");
                                // Only a value with exactly three comma-separated parts is used.
                                // For example, "x,y,z" stores "y". A value with two or four parts
                                // leaves the old credit unchanged.
                                if (temp.length == 3) {
                                    ConstantInfo.userCredit = temp[1];
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    /**
     * Fetches the basic profile, copies it field by field into ConstantInfo, updates identity
     * labels, and refreshes the cached avatar URL when asked to. It finishes with initFamily, so
     * the header always redraws from the newly stored values.
     */
    private void getUserInfo(String userId) {
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getUserMainInfo + userId + "/basic", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    userInfoBean = BaseDataService.getUserInfo(content);
                    // String concatenation turns a null level into the text "null". That text is
                    // the sentinel compared against in initFamily, in the commission gating and in
                    // judgeApplyPartner.
                    ConstantInfo.slevel = "" + userInfoBean.getSlevel();
                    ConstantInfo.plevel = "" + userInfoBean.getPlevel();
                    ConstantInfo.familyRole = userInfoBean.getFamilyRole();
                    ConstantInfo.userSex = userInfoBean.getSex();
                    ConstantInfo.appIdentity = "" + userInfoBean.getAppIdentity();
                    ConstantInfo.appIdentityName = "" + userInfoBean.getAppIdentityName();
                    ConstantInfo.babyForName = userInfoBean.getBabyForName();
                    ConstantInfo.birthOpen = userInfoBean.getBirthOpen();
                    // A null nickname leaves the cached one untouched. An empty nickname falls
                    // back to wechatName, and any other value is used as it is.
                    if (userInfoBean.getNickname() != null) {
                        if (userInfoBean.getNickname().equals("")) {
                            ConstantInfo.nickName = userInfoBean.getWechatName();
                        } else {
                            ConstantInfo.nickName = userInfoBean.getNickname();
                        }
                    }
                    ConstantInfo.userBirth = userInfoBean.getBirth();
                    ConstantInfo.userSex = userInfoBean.getSex();
                    ConstantInfo.familyRole = userInfoBean.getFamilyRole();
                    ConstantInfo.userEmail = userInfoBean.getEmail();

                    // The user counts as original when originalUser is "1", or when it is "0" and
                    // returnflag is 1. For example, "0" with returnflag 0 stores "0", and so does
                    // a null originalUser.
                    if ("1".equals(userInfoBean.getOriginalUser()) || ("0".equals(userInfoBean.getOriginalUser()) && (userInfoBean.getReturnflag() == 1))) {
                        ConstantInfo.originalUser = "1";
                    } else {
                        ConstantInfo.originalUser = "0";
                    }

                    if (ConstantInfo.originalUser != null && ConstantInfo.originalUser.equals("1")) {
                        myShare.setVisibility(View.INVISIBLE);
                    } else {
                        myShare.setVisibility(View.INVISIBLE);
                    }
                    userSysName.setText(ConstantInfo.babyForName);

                    // Identity labels are chosen by the first matching substring, in this order:
                    // 传承者, VIP, 学员, 散户. For example, a name containing both "VIP" and "学员" shows
                    // the VIP image. Text matching none of them, or the "null" sentinel, hides the
                    // whole row.
                    if (ConstantInfo.appIdentityName.equals("null")) {
                        llUserId.setVisibility(View.GONE);
                    } else {
                        llUserId.setVisibility(View.VISIBLE);
                        if (ConstantInfo.appIdentityName.contains("传承者")) {
                            userOtherId.setText("传承者");
                            userVipId.setVisibility(View.GONE);
                            userOtherId.setVisibility(View.VISIBLE);
                        } else if (ConstantInfo.appIdentityName.contains("VIP")) {
                            userVipId.setVisibility(View.VISIBLE);
                            userOtherId.setVisibility(View.GONE);
                        } else if (ConstantInfo.appIdentityName.contains("学员")) {
                            userOtherId.setText("学员");
                            userVipId.setVisibility(View.GONE);
                            userOtherId.setVisibility(View.VISIBLE);
                        } else if (ConstantInfo.appIdentityName.contains("散户")) {
                            userOtherId.setText("散户");
                            userVipId.setVisibility(View.GONE);
                            userOtherId.setVisibility(View.VISIBLE);
                        } else {
                            llUserId.setVisibility(View.GONE);
                        }
                    }

                    // The avatar URL is re-signed only when updateOssRefreshOne is set, and the
                    // flag is cleared first. initFamily then loads ConstantInfo.userIcon, which
                    // stays unchanged when the portrait is empty or signing fails.
                    if (ConstantInfo.updateOssRefreshOne){
                        ConstantInfo.updateOssRefreshOne = false;

                        if (userInfoBean.getPortrait() != null && !userInfoBean.getPortrait().equals("")) {
                            OSSClient oss = OssClientUtils.downPicFromOss();
                            try {
                                String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, userInfoBean.getPortrait(), 1800);
                                ConstantInfo.userIcon = url;
                            } catch (ClientException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    initFamily();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    //跳转登录页面
    private void gotoLogin() {
        // Asks the user to log in. Cancelling, or touching outside the dialog, simply dismisses
        // it.
        new CommonDialog.Builder(getActivity())
                .setCanceledOnTouchOutside(true)
                .setTitle("友情提示")
                .setMessage("您登录后才能查看信息哦！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The scroll is posted so that it runs after the current layout pass. This
                        // leaves the family tab scrolled to the top when the user returns from
                        // login.
                        nestFamily.post(new Runnable() {
                            @Override
                            public void run() {
                                nestFamily.fullScroll(View.FOCUS_UP);
                            }
                        });

                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // Request code 201 lets onActivityResult react to the login screen's
                        // result; 206 triggers a reload of babies, family and identity.
                        startActivityForResult(intent, 201);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    //点击申请合伙人的回掉
    private void judgeApplyPartner() {
        // Looks up partner applications by the user number. Only the first application in the list
        // decides the outcome, and plevel must already be fresh (the apply handler refreshes it
        // before calling here).
        Map map = new HashMap<>();
        map.put("userNo", ConstantInfo.userNo);

        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getPartnerApplyInfo, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    // A missing _embedded block means the user has never applied, and the else
                    // branch below opens the application form.
                    partnerApplyBean = gson.fromJson(content.toString(), PartnerApplyBean.class);
                    if (partnerApplyBean.get_embedded() != null) {
                        //有申请
                        if (partnerApplyBean.get_embedded().getPartnerApplications().get(0).getReviewStatus().equals("0")) {
                            //待审核
                            if (partnerApplyBean.get_embedded().getPartnerApplications().get(0).getPayStatus().equals("order_status_1")) {
                                //未缴纳金额
                                ConstantInfo.applyPartnerMoney = partnerApplyBean.get_embedded().getPartnerApplications().get(0).getApplicationAmount() + "";
                                // For an unpaid pending application, the amount is cached in
                                // ConstantInfo and the application id is passed, so the deposit
                                // screen knows what to charge.
                                Intent intent = new Intent(getActivity(), PayDepositActivity.class);
                                intent.putExtra("ApplicationId", partnerApplyBean.get_embedded().getPartnerApplications().get(0).getId());
                                startActivityForResult(intent, 201);
                            } else {
                                //金额已缴纳
                                if (onLineDepositeOrTotal.equals("NoDoneDeposit")) {
                                    ToastUtil.showToast("整个申请流程还未完成，请继续！");
                                    Intent intent = new Intent(getActivity(), DepositRemainingMoneyActivity.class);
                                    startActivityForResult(intent, 201);
                                } else if (onLineDepositeOrTotal.equals("NoDonePayAll")) {
                                    ToastUtil.showToast("整个申请流程还未完成，请继续！");
                                    Intent intent = new Intent(getActivity(), UploadMoneyCredentialsActivity.class);
                                    intent.putExtra("WhichPage", "payTotal");
                                    startActivity(intent);
                                } else if (onLineDepositeOrTotal.equals("HaveDoneDeposit")) {
                                    ToastUtil.showToast("正在审核中，请耐心等待！");
                                } else if (onLineDepositeOrTotal.equals("HaveDonePayAll")) {
                                    ToastUtil.showToast("正在审核中，请耐心等待！");
                                } else {
                                    ToastUtil.showToast("正在审核中，请耐心等待！");
                                }
                            }
                        } else if (partnerApplyBean.get_embedded().getPartnerApplications().get(0).getReviewStatus().equals("1")) {
                            //审核通过
                            if (!ConstantInfo.plevel.equals("null")) {
                                // An approved application together with an existing partner level
                                // opens the level-upgrade screen. Without a level, only a review
                                // toast is shown.
                                ToastUtil.showToast("您的合伙人申请已通过,已开通合伙人服务,您还可以申请更高级别的合伙人！");
                                Intent intent = new Intent(getActivity(), PartnerLevelActivity.class);
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast("您的合伙人申请正在审核，请稍后");
                            }
                        } else if (partnerApplyBean.get_embedded().getPartnerApplications().get(0).getReviewStatus().equals("2")) {
                            //审核失败
                            ToastUtil.showToast("您的合伙人申请审核失败，请重新申请");
                            // A rejected application sends the user back to the application form,
                            // started without a result request.
                            Intent intent = new Intent(getActivity(), PartnerApplyActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        //无申请
                        Intent intent = new Intent(getActivity(), PartnerApplyActivity.class);
                        // Started for result 201, so a 206 reply refreshes the family-tab data
                        // like other flows from this fragment.
                        startActivityForResult(intent, 201);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * One handler for the header buttons and the three tab titles. Each action except tab
     * switching requires a logged-in user.
     */
    @OnClick({R.id.img_family_add, R.id.ll_family_manager, R.id.img_baby_add, R.id.ll_baby_manager, R.id.my_share,
            R.id.my_message, R.id.user_editor, R.id.user_business_card, R.id.my_title_family, R.id.my_title_plan,
            R.id.my_title_debt, R.id.ll_login_personal,R.id.ll_user_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_family_add: //添加家庭
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    // Adding family members requires a family role. A null or empty role redirects
                    // to the personal info screen first.
                    if (ConstantInfo.familyRole == null || "".equals(ConstantInfo.familyRole)) {
                        ToastUtil.showToast("请先设置您的家庭角色再来添加家人吧。");
                        Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent2 = new Intent(getActivity(), AddFamilyActivity.class);
                        startActivity(intent2);
                    }
                }
                break;
            case R.id.ll_family_manager: //家庭管理
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    Intent intent1 = new Intent(getActivity(), FamilyManagerActivity.class);
                    intent1.putExtra("WhichPage","my");
                    startActivity(intent1);
                }
                break;
            case R.id.img_baby_add: //添加宝宝
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    // The dialog's two buttons pick the baby type: "addTypeBorn" for born and
                    // "addTypeNoBorn" for expecting. Both start AddBabyActivity for result 201.
                    new CommonDialog.Builder(getActivity())
                            .setCanceledOnTouchOutside(true)
                            .setTitle("友情提示")
                            .setMessage("请选择您的宝宝已出生还是怀孕中！")
                            .setPositiveButton("已出生", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), AddBabyActivity.class);
                                    intent.putExtra("type", "addTypeBorn");
                                    intent.putExtra("babyNumber", "123");
                                    startActivityForResult(intent, 201);
                                }
                            }).setNegativeButton("怀孕中", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), AddBabyActivity.class);
                            intent.putExtra("type", "addTypeNoBorn");
                            intent.putExtra("babyNumber", "123");
                            startActivityForResult(intent, 201);
                        }
                    }).show();
                }
                break;
            case R.id.ll_baby_manager: //宝宝管理
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    // WhichPage "My" identifies this fragment to the baby manager. The
                    // capitalisation differs from the "my" passed to the family and address
                    // screens.
                    Intent intent5 = new Intent(getActivity(), BabyManagerActivity.class);
                    intent5.putExtra("WhichPage", "My");
                    startActivity(intent5);
                }
                break;
            case R.id.my_share: //转发分享
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    Intent intent10 = new Intent(getActivity(), MyQRCodeActivity.class);
                    startActivity(intent10);
                }
                break;
            case R.id.my_message: //消息
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    // The message button opens SystemSetActivity, the same screen as the plan
                    // tab's system entry.
                    Intent int1 = new Intent(getActivity(), SystemSetActivity.class);
                    startActivity(int1);
                }

                break;
            case R.id.user_business_card: //业务名片编辑
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    Intent intent7 = new Intent(getActivity(), PersonalInfoActivity.class);
                    startActivity(intent7);
                }
                break;
            case R.id.user_editor: //编辑
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    Intent intent7 = new Intent(getActivity(), PersonalInfoActivity.class);
                    startActivity(intent7);
                }
                break;
            case R.id.ll_login_personal://头像点击事件
            case R.id.ll_user_icon://头像点击事件
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    Intent intent7 = new Intent(getActivity(), PersonalInfoActivity.class);
                    startActivity(intent7);
                }
                break;
            // The three tab cases each set one title as selected and the other two as unselected,
            // then show exactly one of the three scroll views.
            case R.id.my_title_plan: //"规划"
                myTitleFamily.setTextColor(getActivity().getResources().getColor(R.color.new_title_no_select));
                myTitlePlan.setTextColor(getActivity().getResources().getColor(R.color.new_title_select));
                myTitleDebt.setTextColor(getActivity().getResources().getColor(R.color.new_title_no_select));
                myTitleFamily.setBackgroundResource(0);
                myTitlePlan.setBackgroundResource(R.mipmap.new_title_back);
                myTitleDebt.setBackgroundResource(0);
                nestFamily.setVisibility(View.GONE);
                nestPlan.setVisibility(View.VISIBLE); //显示出第几个子布局
                // The plan stub is inflated on first selection, after nestPlan is made visible.
                // The plan tab's requests therefore start only when the user first opens it.
                if (!isInflate) {
                    MyPlanDynamicView();
                }
                nestAssets.setVisibility(View.GONE);
                rlTitleBack.setBackgroundResource(R.mipmap.new_plan_title_one_back);
                break;
            case R.id.my_title_family: //"家庭"
                myTitleFamily.setTextColor(getActivity().getResources().getColor(R.color.new_title_select));
                myTitlePlan.setTextColor(getActivity().getResources().getColor(R.color.new_title_no_select));
                myTitleDebt.setTextColor(getActivity().getResources().getColor(R.color.new_title_no_select));
                myTitleFamily.setBackgroundResource(R.mipmap.new_title_back);
                myTitlePlan.setBackgroundResource(0);
                myTitleDebt.setBackgroundResource(0);
                nestFamily.setVisibility(View.VISIBLE);
                nestPlan.setVisibility(View.GONE);
                nestAssets.setVisibility(View.GONE);
                rlTitleBack.setBackgroundResource(0);
                // The family tab clears the background resource before setting black, so the image
                // left by the other tabs does not remain.
                rlTitleBack.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
                break;
            case R.id.my_title_debt: //"资产"
                myTitleFamily.setTextColor(getActivity().getResources().getColor(R.color.new_title_no_select));
                myTitlePlan.setTextColor(getActivity().getResources().getColor(R.color.new_title_no_select));
                myTitleDebt.setTextColor(getActivity().getResources().getColor(R.color.new_title_select));
                myTitleFamily.setBackgroundResource(0);
                myTitlePlan.setBackgroundResource(0);
                myTitleDebt.setBackgroundResource(R.mipmap.new_title_back);
                nestFamily.setVisibility(View.GONE);
                nestPlan.setVisibility(View.GONE);
                nestAssets.setVisibility(View.VISIBLE);
                // The assets stub is inflated only on first selection. After that, the tab only
                // toggles visibility, and its subordinate cards keep their first-loaded data.
                if (!isAssetsInflate) {
                    myAssetsDynamicView();
                }
                rlTitleBack.setBackgroundResource(R.mipmap.new_plan_title_one_back);
                break;
        }
    }


    /*---------------父子亲子关系接口查找------------------*/
    private void getMyBabyListInfo() {
        // Loads the user's babies. The view changes are posted to the UI thread, and parsing into
        // babyInfoBean happens on that thread right before showBabyInfo reads it.
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getBabyListInfo + ConstantInfo.userId + "/babies?", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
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
                            // An _embedded value of exactly "100" hides both baby cards. Any other
                            // value, including a missing key that leaves type empty, is parsed,
                            // and the cards are filled only when _embedded parses to a non-null
                            // object.
                            if (finalType.equals("100")) {
                                llBabyInfoOne.setVisibility(View.GONE);
                                llBabyInfoTwo.setVisibility(View.GONE);
                            } else {
                                babyInfoBean = gson.fromJson(content.toString(), BabyInfoBean.class);
                                if (babyInfoBean.get_embedded() != null) {
                                    showBabyInfo();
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
     * Fills at most two baby cards: card two holds the default baby, and card one holds the
     * non-default baby whose createtime matches LatestDateUtils.getLatestTime(dateList). For
     * example, with default A and non-default babies B and C, if the helper picks B's time, card
     * two shows A and card one shows B. Only babies owned by ConstantInfo.userId are drawn.
     */
    private void showBabyInfo() {
        // 收集时间集合
        dateList = new ArrayList<>();
        // Rebuilt on every call, so dateList never carries times from a previous response. A list
        // with no non-default babies leaves it empty.
        for (int j = 0; j < babyInfoBean.get_embedded().getBabies().size(); j++) {
            if (String.valueOf(babyInfoBean.get_embedded().getBabies().get(j).getUserId()).equals(ConstantInfo.userId)) {
                if (!babyInfoBean.get_embedded().getBabies().get(j).getIsDefault().equals("1")) {
                    dateList.add(babyInfoBean.get_embedded().getBabies().get(j).getCreatetime());
                }
            }
        }
        // Each owned baby is placed by its own flags. Card two is first filled from index 0 and
        // then overwritten when the default baby is reached, so the default baby ends up in card
        // two.
        for (int i = 0; i < babyInfoBean.get_embedded().getBabies().size(); i++) {
            if (String.valueOf(babyInfoBean.get_embedded().getBabies().get(i).getUserId()).equals(ConstantInfo.userId)) {
                // A baby counts as born when gestationalWeeks is 0 and the birthday is non-empty.
                // Any other baby takes the expecting branch, which shows weeks and conception date
                // instead.
                if (babyInfoBean.get_embedded().getBabies().get(i).getGestationalWeeks() == 0 && babyInfoBean.get_embedded().getBabies().get(i).getBirthday() != null && !babyInfoBean.get_embedded().getBabies().get(i).getBirthday().equals("")) {
                    // With a single baby, only card two is shown, and it is filled from index 0.
                    if (babyInfoBean.get_embedded().getBabies().size() == 1) {
                        llBabyInfoTwo.setVisibility(View.VISIBLE);
                        llBabyInfoOne.setVisibility(View.GONE);
                        babyBornStateTwo.setImageResource(R.mipmap.new_have_born_icon);
                        userBabyNoTwo.setText(babyInfoBean.get_embedded().getBabies().get(0).getBabyNo());
                        userBabyAgeTwo.setText(babyInfoBean.get_embedded().getBabies().get(0).getAge());
                        userBabySexTwo.setText(babyInfoBean.get_embedded().getBabies().get(0).getSex());
                        // Only a birthday longer than ten characters is shown. Its first ten
                        // characters go through DateUpperChange.getUpperDate, and the first five
                        // characters of that result are dropped before the calendar type is
                        // prefixed.
                        if (babyInfoBean.get_embedded().getBabies().get(0).getBirthday() != null && (babyInfoBean.get_embedded().getBabies().get(0).getBirthday().length() > 10)) {
                            String birth = babyInfoBean.get_embedded().getBabies().get(0).getBirthday().substring(0, 10);
                            userBabyBirthTwo.setText(babyInfoBean.get_embedded().getBabies().get(0).getCalendarType()
                                    + "：" + DateUpperChange.getUpperDate(birth).substring(5, DateUpperChange.getUpperDate(birth).length()));
                        }
                        userBabyNickNameTwo.setText(babyInfoBean.get_embedded().getBabies().get(0).getNickname());
                        if (babyInfoBean.get_embedded().getBabies().get(i).getPortrait() != null && !babyInfoBean.get_embedded().getBabies().get(i).getPortrait().equals("")) {
                            OSSClient oss1 = OssClientUtils.downPicFromOss();
                            try {
                                String url =
                                        oss1.presignConstrainedObjectURL(ConstantInfo.bucketName, babyInfoBean.get_embedded().getBabies().get(0).getPortrait(), 1800);
                                Log.i("babyUrl", url);
                                userBabyIconTwo.setImageResource(0);
                                glideUtil.attach(userBabyIconTwo).injectImageWithNull(url);
                            } catch (ClientException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            userBabyIconTwo.setImageResource(R.mipmap.new_default_baby_icon);
                        }
                    } else {
                        // With two or more babies both cards are shown. Card two is filled from
                        // index 0 first, so it has content even if no default baby is reached.
                        llBabyInfoTwo.setVisibility(View.VISIBLE);
                        llBabyInfoOne.setVisibility(View.VISIBLE);
                        // Always true inside this branch, since the list size is not 1 and the
                        // list is non-empty because the loop is running.
                        if (babyInfoBean.get_embedded().getBabies().size() > 1) {
                            babyBornStateTwo.setImageResource(R.mipmap.new_have_born_icon);
                            userBabyNoTwo.setText(babyInfoBean.get_embedded().getBabies().get(0).getBabyNo());
                            userBabyAgeTwo.setText(babyInfoBean.get_embedded().getBabies().get(0).getAge());
                            userBabySexTwo.setText(babyInfoBean.get_embedded().getBabies().get(0).getSex());
                            if (babyInfoBean.get_embedded().getBabies().get(0).getBirthday() != null && (babyInfoBean.get_embedded().getBabies().get(0).getBirthday().length() > 10)) {
                                String birth = babyInfoBean.get_embedded().getBabies().get(0).getBirthday().substring(0, 10);
                                userBabyBirthTwo.setText(babyInfoBean.get_embedded().getBabies().get(0).getCalendarType()
                                        + "：" + DateUpperChange.getUpperDate(birth).substring(5, DateUpperChange.getUpperDate(birth).length()));
                            }
                            userBabyNickNameTwo.setText(babyInfoBean.get_embedded().getBabies().get(0).getNickname());
                            if (babyInfoBean.get_embedded().getBabies().get(0).getPortrait() != null && !babyInfoBean.get_embedded().getBabies().get(0).getPortrait().equals("")) {
                                OSSClient oss2 = OssClientUtils.downPicFromOss();
                                try {
                                    String url =
                                            oss2.presignConstrainedObjectURL(ConstantInfo.bucketName, babyInfoBean.get_embedded().getBabies().get(0).getPortrait(), 1800);
                                    userBabyIconTwo.setImageResource(0);
                                    glideUtil.attach(userBabyIconTwo).injectImageWithNull(url);
                                } catch (ClientException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                userBabyIconTwo.setImageResource(R.mipmap.new_default_baby_icon);
                            }
                        }
                        // The default baby overwrites the index-0 content of card two, so the
                        // default wins whatever its position in the list.
                        if (babyInfoBean.get_embedded().getBabies().get(i).getIsDefault().equals("1")) {
                            babyBornStateTwo.setImageResource(R.mipmap.new_have_born_icon);
                            userBabyNoTwo.setText(babyInfoBean.get_embedded().getBabies().get(i).getBabyNo());
                            userBabyAgeTwo.setText(babyInfoBean.get_embedded().getBabies().get(i).getAge());
                            userBabySexTwo.setText(babyInfoBean.get_embedded().getBabies().get(i).getSex());
                            if (babyInfoBean.get_embedded().getBabies().get(i).getBirthday() != null && (babyInfoBean.get_embedded().getBabies().get(i).getBirthday().length() > 10)) {
                                String birth = babyInfoBean.get_embedded().getBabies().get(i).getBirthday().substring(0, 10);
                                userBabyBirthTwo.setText(babyInfoBean.get_embedded().getBabies().get(i).getCalendarType()
                                        + "：" + DateUpperChange.getUpperDate(birth).substring(5, DateUpperChange.getUpperDate(birth).length()));
                            }
                            userBabyNickNameTwo.setText(babyInfoBean.get_embedded().getBabies().get(i).getNickname());
                            if (babyInfoBean.get_embedded().getBabies().get(i).getPortrait() != null && !babyInfoBean.get_embedded().getBabies().get(i).getPortrait().equals("")) {
                                OSSClient oss2 = OssClientUtils.downPicFromOss();
                                try {
                                    String url =
                                            oss2.presignConstrainedObjectURL(ConstantInfo.bucketName, babyInfoBean.get_embedded().getBabies().get(i).getPortrait(), 1800);
                                    userBabyIconTwo.setImageResource(0);
                                    glideUtil.attach(userBabyIconTwo).injectImageWithNull(url);
                                } catch (ClientException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                userBabyIconTwo.setImageResource(R.mipmap.new_default_baby_icon);
                            }
                        } else {
                            // A non-default baby fills card one only when its createtime equals
                            // the helper's pick from dateList. Other non-default babies are not
                            // displayed.
                            if (babyInfoBean.get_embedded().getBabies().get(i).getCreatetime().equals(LatestDateUtils.getLatestTime(dateList))) {
                                babyBornStateOne.setImageResource(R.mipmap.new_have_born_icon);
                                userBabyNoOne.setText(babyInfoBean.get_embedded().getBabies().get(i).getBabyNo());
                                userBabyAgeOne.setText(babyInfoBean.get_embedded().getBabies().get(i).getAge());
                                userBabySexOne.setText(babyInfoBean.get_embedded().getBabies().get(i).getSex());
                                if (babyInfoBean.get_embedded().getBabies().get(i).getBirthday() != null && (babyInfoBean.get_embedded().getBabies().get(i).getBirthday().length() > 10)) {
                                    String birth = babyInfoBean.get_embedded().getBabies().get(i).getBirthday().substring(0, 10);
                                    userBabyBirthOne.setText(babyInfoBean.get_embedded().getBabies().get(i).getCalendarType()
                                            + "：" + DateUpperChange.getUpperDate(birth).substring(5, DateUpperChange.getUpperDate(birth).length()));
                                }
                                userBabyNickNameOne.setText(babyInfoBean.get_embedded().getBabies().get(i).getNickname());
                                if (babyInfoBean.get_embedded().getBabies().get(i).getPortrait() != null && !babyInfoBean.get_embedded().getBabies().get(i).getPortrait().equals("")) {
                                    OSSClient oss3 = OssClientUtils.downPicFromOss();
                                    try {
                                        String url =
                                                oss3.presignConstrainedObjectURL(ConstantInfo.bucketName, babyInfoBean.get_embedded().getBabies().get(i).getPortrait(), 1800);
                                        userBabyIconOne.setImageResource(0);
                                        glideUtil.attach(userBabyIconOne).injectImageWithNull(url);
                                    } catch (ClientException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    userBabyIconOne.setImageResource(R.mipmap.new_default_baby_icon);
                                }
                            }
                        }
                    }
                } else {
                    // For a single expecting baby, card two shows weeks with "周" appended, hides
                    // the sex field and uses the fixed nickname "孕育宝宝" with the default icon.
                    if (babyInfoBean.get_embedded().getBabies().size() == 1) {
                        llBabyInfoTwo.setVisibility(View.VISIBLE);
                        llBabyInfoOne.setVisibility(View.GONE);
                        babyBornStateTwo.setImageResource(R.mipmap.new_no_born_icon);
                        userBabyNoTwo.setText(babyInfoBean.get_embedded().getBabies().get(0).getBabyNo());
                        // Expecting babies show gestationalWeeks where born babies show age. For
                        // example, 20 weeks is shown as "20周".
                        userBabyAgeTwo.setText(babyInfoBean.get_embedded().getBabies().get(0).getGestationalWeeks() + "周");
                        userBabySexTwo.setVisibility(View.GONE);
                        if (babyInfoBean.get_embedded().getBabies().get(0).getConceptionDate() != null && (babyInfoBean.get_embedded().getBabies().get(0).getConceptionDate().length() > 10)) {
                            String birth = babyInfoBean.get_embedded().getBabies().get(0).getConceptionDate().substring(0, 10);
                            userBabyBirthTwo.setText("孕日：" + DateUpperChange.getUpperDate(birth).substring(5, DateUpperChange.getUpperDate(birth).length()));
                        }
                        userBabyNickNameTwo.setText("孕育宝宝");
                        userBabyIconTwo.setImageResource(R.mipmap.new_default_baby_icon);
                    } else {
                        llBabyInfoTwo.setVisibility(View.VISIBLE);
                        llBabyInfoOne.setVisibility(View.VISIBLE);
                        // For several babies, an expecting default baby goes to card two, and an
                        // expecting non-default baby goes to card one only if its createtime
                        // matches the helper's pick.
                        if (babyInfoBean.get_embedded().getBabies().get(i).getIsDefault().equals("1")) {
                            babyBornStateTwo.setImageResource(R.mipmap.new_no_born_icon);
                            userBabyNoTwo.setText(babyInfoBean.get_embedded().getBabies().get(i).getBabyNo());
                            userBabyAgeTwo.setText(babyInfoBean.get_embedded().getBabies().get(i).getGestationalWeeks() + "周");
                            userBabySexTwo.setVisibility(View.GONE);
                            if (babyInfoBean.get_embedded().getBabies().get(i).getConceptionDate() != null && (babyInfoBean.get_embedded().getBabies().get(i).getConceptionDate().length() > 10)) {
                                String birth = babyInfoBean.get_embedded().getBabies().get(i).getConceptionDate().substring(0, 10);
                                userBabyBirthTwo.setText("孕日：" + DateUpperChange.getUpperDate(birth).substring(5, DateUpperChange.getUpperDate(birth).length()));
                            }
                            userBabyNickNameTwo.setText("孕育宝宝");
                            userBabyIconTwo.setImageResource(R.mipmap.new_default_baby_icon);
                        } else {
                            if (babyInfoBean.get_embedded().getBabies().get(i).getCreatetime().equals(LatestDateUtils.getLatestTime(dateList))) {
                                babyBornStateOne.setImageResource(R.mipmap.new_no_born_icon);
                                userBabyNoOne.setText(babyInfoBean.get_embedded().getBabies().get(i).getBabyNo());
                                userBabyAgeOne.setText(babyInfoBean.get_embedded().getBabies().get(i).getGestationalWeeks() + "周");
                                userBabySexOne.setVisibility(View.GONE);
                                if (babyInfoBean.get_embedded().getBabies().get(i).getConceptionDate() != null && (babyInfoBean.get_embedded().getBabies().get(i).getConceptionDate().length() > 10)) {
                                    String birth = babyInfoBean.get_embedded().getBabies().get(i).getConceptionDate().substring(0, 10);
                                    userBabyBirthOne.setText("孕日：" + DateUpperChange.getUpperDate(birth).substring(5, DateUpperChange.getUpperDate(birth).length()));
                                }
                                userBabyNickNameOne.setText("孕育宝宝");
                                userBabyIconOne.setImageResource(R.mipmap.new_default_baby_icon);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the family member list. Parsing and display are posted to the UI thread, mirroring
     * getMyBabyListInfo.
     */
    public void getFamilyList() {
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getFamilyList + ConstantInfo.userId + "/families", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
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
                            // An _embedded value of exactly "100" hides both family cards. Any
                            // other value is parsed, and showFamilyInfo runs only when _embedded
                            // is present.
                            if (finalType.equals("100")) {
                                llFamilyInfoOne.setVisibility(View.GONE);
                                llFamilyInfoTwo.setVisibility(View.GONE);
                            } else {
                                familyManagerBean = gson.fromJson(content.toString(), FamilyManagerBean.class);
                                if (familyManagerBean.get_embedded() != null) {
                                    showFamilyInfo();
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
     * Shows the first one or two family members in the list. An empty list changes nothing, so
     * cards keep whatever they showed before.
     */
    private void showFamilyInfo() {
        if (familyManagerBean.get_embedded().getUserFamilyViewList().size() == 1) {
            llFamilyInfoOne.setVisibility(View.VISIBLE);
            llFamilyInfoTwo.setVisibility(View.GONE);
            userFamilyPhoneOne.setText(familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getUsername()); //手机号
            userFamilyNoOne.setText(familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getUserNo()); //学号
            // A null type, and separately an empty nickname, fall back to the same placeholder
            // label. A null nickname is passed straight to setText.
            if (familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getType() != null) {
                userFamilyIdOne.setText(familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getType());
            } else {
                userFamilyIdOne.setText("易家人");
            }
            if ("".equals(familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getNickname())) {
                userFamilyNickNameOne.setText("易家人");
            } else {
                userFamilyNickNameOne.setText(familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getNickname());
            }

            if (familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getPortrait() != null &&
                    !familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getPortrait().equals("")) {
                OSSClient oss4 = OssClientUtils.downPicFromOss();
                try {
                    // Portraits that already start with "http" are loaded directly. Anything else
                    // is treated as an object key and signed for 1800 seconds first. This check
                    // exists only for family members, not for babies or subordinates.
                    if (!familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getPortrait().startsWith("http")){
                        String url = oss4.presignConstrainedObjectURL(ConstantInfo.bucketName, familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getPortrait(), 1800);
                        glideUtil.attach(userFamilyIconOne).injectImageWithNull(url);
                    }else {
                        glideUtil.attach(userFamilyIconOne).injectImageWithNull(familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getPortrait());
                    }
                } catch (ClientException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (familyManagerBean.get_embedded().getUserFamilyViewList().size() > 1) {
            // Card one repeats the single-member steps for index 0, and card two applies the same
            // rules to index 1.
            llFamilyInfoOne.setVisibility(View.VISIBLE);
            llFamilyInfoTwo.setVisibility(View.VISIBLE);
            userFamilyPhoneOne.setText(familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getUsername()); //手机号
            userFamilyNoOne.setText(familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getUserNo()); //学号
            if (familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getType() != null) {
                userFamilyIdOne.setText(familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getType());
            } else {
                userFamilyIdOne.setText("易家人");
            }
            if ("".equals(familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getNickname())) {
                userFamilyNickNameOne.setText("易家人");
            } else {
                userFamilyNickNameOne.setText(familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getNickname());
            }

            if (familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getPortrait() != null &&
                    !familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getPortrait().equals("")) {
                OSSClient oss4 = OssClientUtils.downPicFromOss();
                try {
                    if (!familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getPortrait().startsWith("http")){
                        String url = oss4.presignConstrainedObjectURL(ConstantInfo.bucketName, familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getPortrait(), 1800);
                        glideUtil.attach(userFamilyIconOne).injectImageWithNull(url);
                    }else {
                        glideUtil.attach(userFamilyIconOne).injectImageWithNull(familyManagerBean.get_embedded().getUserFamilyViewList().get(0).getPortrait());
                    }
                } catch (ClientException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Members beyond the second are not displayed here.
            userFamilyPhoneTwo.setText(familyManagerBean.get_embedded().getUserFamilyViewList().get(1).getUsername()); //手机号
            userFamilyNoTwo.setText(familyManagerBean.get_embedded().getUserFamilyViewList().get(1).getUserNo()); //学号
            if (familyManagerBean.get_embedded().getUserFamilyViewList().get(1).getType() != null) {
                userFamilyIdTwo.setText(familyManagerBean.get_embedded().getUserFamilyViewList().get(1).getType());
            } else {
                userFamilyIdTwo.setText("易家人");
            }
            if ("".equals(familyManagerBean.get_embedded().getUserFamilyViewList().get(1).getNickname())) {
                userFamilyNickNameTwo.setText("易家人");
            } else {
                userFamilyNickNameTwo.setText(familyManagerBean.get_embedded().getUserFamilyViewList().get(1).getNickname());
            }
            if (familyManagerBean.get_embedded().getUserFamilyViewList().get(1).getPortrait() != null &&
                    !familyManagerBean.get_embedded().getUserFamilyViewList().get(1).getPortrait().equals("")) {
                OSSClient oss4 = OssClientUtils.downPicFromOss();
                try {
                    if (!familyManagerBean.get_embedded().getUserFamilyViewList().get(1).getPortrait().startsWith("http")){
                        String url = oss4.presignConstrainedObjectURL(ConstantInfo.bucketName, familyManagerBean.get_embedded().getUserFamilyViewList().get(1).getPortrait(), 1800);
                        glideUtil.attach(userFamilyIconTwo).injectImageWithNull(url);
                    }else {
                        glideUtil.attach(userFamilyIconTwo).injectImageWithNull(familyManagerBean.get_embedded().getUserFamilyViewList().get(1).getPortrait());
                    }
                } catch (ClientException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only request code 201 is handled. Result 206 reloads babies, family and identity, and only
     * while a user is logged in.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201 && resultCode == 202) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                }
            }).start();

        } else if (requestCode == 201 && resultCode == 206 && !ConstantInfo.userId.equals("")) {
            // The three reloads run on separate threads, just as in initView, so their cards may
            // update in any order.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getMyBabyListInfo();
                }
            }).start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getFamilyList();
                }
            }).start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    judgeUserRealNameInfo();
                }
            }).start();
        }
    }
}
