/*
 * Drives the follow-read home screen: it shows the first baby's avatar, name and age, the plan
 * title, a weekly progress bar with a floating label and marker, and a start-read button that
 * opens MusicListActivity with the current week's audio. Loading is steered by shared flags in
 * ConstantInfo: users whose originalUser is "1" either fetch the plan list first (getAllReadPlans)
 * or go straight to the readIndex page (getFirstFollowResult), while other users first fetch their
 * textbooks (getUserTextBookData), which then leads into getAllReadPlans. getFirstFollowResult
 * fills the header, stores the plan fields, and chains into getCurrentFollowReadAudio, which fills
 * playBean; start-read only proceeds once playBean holds data. Logged-out users get a login
 * dialog, and a login or baby-creation result (request 120, result 121) reruns the load. The
 * import and new-user popups dim the host window through backgroundAlpha, and poponDismissListener
 * restores it when they close.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseFragment;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.BabyInfoBean;
import com.valtabex.hp.educationchild.model.FollowFirstPageBean;
import com.valtabex.hp.educationchild.model.FollowListBean;
import com.valtabex.hp.educationchild.model.MediaPlayBean;
import com.valtabex.hp.educationchild.model.UserAllBooksBean;
import com.valtabex.hp.educationchild.ui.activities.BabyAskActivity;
import com.valtabex.hp.educationchild.ui.activities.LoginActivity;
import com.valtabex.hp.educationchild.ui.playaudio.activity.MusicListActivity;
import com.valtabex.hp.educationchild.ui.playaudio.bean.Music;
import com.valtabex.hp.educationchild.ui.playaudio.util.MusicUtil;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.ui.widget.CustomDialog;
import com.valtabex.hp.educationchild.ui.widget.CustomDialogOne;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.NetworkUtils;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several network callbacks wrap their view updates in runOnUiThread, while some branches (the 404
 * no-baby cases) set views directly inside the callback.
 */
public class FollowFragment extends BaseFragment {
    @BindView(R.id.iv_baby_icon)
    CircleImageView ivBabyIcon;
    @BindView(R.id.img_baby_big_picture)
    ImageView imgBabyBigPicture;
    @BindView(R.id.full)
    RelativeLayout full;
    @BindView(R.id.progesss1)
    ProgressBar progesss1;
    @BindView(R.id.progesss_value1)
    TextView progesssValue1;
    @BindView(R.id.follow_point_in_time)
    ImageView followPointInTime;
    @BindView(R.id.tv_baby_name)
    TextView tvBabyName;
    @BindView(R.id.tv_baby_age)
    TextView tvBabyAge;
    @BindView(R.id.get_thumb_num)
    TextView getThumbNum;
    @BindView(R.id.follow_first_week)
    TextView followFirstWeek;
    @BindView(R.id.follow_last_week)
    TextView followLastWeek;
    @BindView(R.id.tv_follow_title)
    TextView tvFollowTitle;

    /**
     * Holds the latest readIndex response and is written by both getFirstFollowResult and
     * getFirstFollowResultOnlyProgress. The posted UI runnables read this field rather than a
     * local copy, so a newer response replaces what a pending runnable will display.
     */
    private FollowFirstPageBean followFirstPageBean;
    /**
     * Built once in initView from a default GsonBuilder; every response in this fragment is parsed
     * through it, so initView must run before any request returns.
     */
    private Gson gson;
    private GsonBuilder gsonBuilder;
    /**
     * Rebuilt by getReadPlans, keeping only plans whose isDelete value is "0".
     */
    private List<FollowListBean.EmbeddedBean.ReadPlansBean> mListRead;
    /**
     * A non-null _embedded in this plan-list page is taken to mean the user has plans.
     */
    private FollowListBean followListBean;
    private BabyInfoBean babyInfoBean;
    /**
     * Loading dialog that is shown before getAllReadPlans or getFirstFollowResult runs. Every
     * terminal branch dismisses it; on the full success path it stays up until
     * getCurrentFollowReadAudio answers.
     */
    private CustomDialog customDialog;
    private boolean isAudioGood = false;
    /**
     * Media for the current plan week; start-read opens the player only when this and its data
     * list are non-null.
     */
    private MediaPlayBean playBean;
    private List<MediaPlayBean> mAudioPlay;
    private List<Music> mCacheMusic;
    /**
     * Becomes true once a plan list has loaded; from then on onHiddenChanged skips its initial
     * loading branch.
     */
    private boolean refreshFollowRead = false;
    /**
     * Source of the saved currentPlayId that start-read uses to restore the playing position.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Separate loading dialog, used only while the old-account import request runs.
     */
    private CustomDialogOne customDialogOne;
    private UserAllBooksBean allBooksBean;
    /**
     * Stays true until the server answers the textbook request with code 781. After that,
     * onHiddenChanged refetches textbooks for non-original users only while
     * ConstantInfo.refreshFollowPage is set.
     */
    private boolean otherFragmentPop = true;
    private String musicTag = "music";
    private String playAudioTag = "playBean";
    /**
     * Loads the baby portrait into both the round icon and the large background picture.
     */
    private GlideUtil glideUtil;
    /**
     * curWeek, planId, currentWeeks, startDate and planName are filled by getFirstFollowResult
     * and passed as extras when start-read opens MusicListActivity.
     */
    private int curWeek;
    /**
     * Parsed with Long.parseLong from the plan id string returned by readIndex; sent to
     * MusicListActivity as the "readId" extra.
     */
    private long planId;
    /**
     * Receives getTotalWeeks from readIndex, not the current week, and is sent to
     * MusicListActivity as the "totalWeek" extra.
     */
    private int currentWeeks;
    private String startDate;
    private String planName;


    /**
     * Reacts only when the fragment becomes visible again. It first runs the initial load if no
     * plan list has loaded yet, then handles the one-shot refresh requests other screens leave in
     * ConstantInfo.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // refreshFollowRead is set only after a plan list has loaded, so this branch keeps
            // retrying on each show until that happens.
            if (!refreshFollowRead) {
                Log.i("只执行一次", "yes");
                // For original users, judgeHaveNoImport false means plans have not been confirmed
                // yet, so the plan list is fetched first; otherwise the readIndex page is loaded
                // directly on a background thread.
                if (ConstantInfo.originalUser.equals("1")) {
                    if (!ConstantInfo.judgeHaveNoImport) {
                        getAllReadPlans();
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getFirstFollowResult();
                            }
                        }).start();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }).start();
                    }
                } else {
                    // Non-original users refetch their textbooks on every show until a 781
                    // response clears otherFragmentPop. After that they refetch only when
                    // refreshFollowPage asks for it.
                    if (otherFragmentPop) {
                        getUserTextBookData();
                    } else {
                        if (ConstantInfo.refreshFollowPage) {
                            getUserTextBookData();
                        }
                    }
                }

            }
            // The flag is cleared before the reload starts, so each request set by the plan page
            // triggers exactly one full reload.
            if (ConstantInfo.fromPlanPage) {
                ConstantInfo.fromPlanPage = false;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getFirstFollowResult();
                    }
                }).start();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).start();
            }
            // Refreshes only the progress label and bar, without reloading the header, the plan
            // fields or the audio.
            if (ConstantInfo.updateFirstProgressFromDetail) {
                ConstantInfo.updateFirstProgressFromDetail = false;
                getFirstFollowResultOnlyProgress();
            }
            // The flag is consumed the same way as fromPlanPage, so each setting causes one full
            // readIndex reload.
            if (ConstantInfo.isTopReadPlan) {
                ConstantInfo.isTopReadPlan = false;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getFirstFollowResult();
                    }
                }).start();
            }
        }
    }

    /**
     * On API 21 and above, content is laid out behind a transparent status bar before the layout
     * id is returned.
     */
    @Override
    public int initLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return R.layout.fragment_follow;
    }

    /**
     * Creates the helpers that the request callbacks depend on (gson, both dialogs and the
     * preferences), so it must run before any load starts.
     */
    @Override
    public void initView(View view, Bundle savedInstanceStat) {
        //动态更新头像
        glideUtil = new GlideUtil();
        customDialog = new CustomDialog(getActivity(), R.style.CustomDialog);
        sharedPreferences = MyApplication.getSharedreferences();
        mListRead = new ArrayList<FollowListBean.EmbeddedBean.ReadPlansBean>();
        customDialogOne = new CustomDialogOne(getActivity(), R.style.CustomDialog);
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
    }

    /**
     * Expects a whole percentage from 0 to 100. The bar is set before setPos and setPosOne run
     * because both read their position back from progesss1.getProgress().
     */
    private void initProgress(int progess) {

        Log.i("我操了", progess + "--");

        progesss1.setProgress(progess);
        setPos();
        setPosOne();
    }

    /**
     * Places the progress label over the bar. The track width w is the screen width minus 150dp,
     * and tW is the marker image's width, which is 0 before that view is laid out. Example: with a
     * 1080px screen, getPxFromDp(150) returning 450, getPxFromDp(30) returning 90, tW = 60 and pro
     * = 50, w is 630 and 630*50/100 = 315. 315 + 18 is not past 630, and 315 is not below 42, so
     * leftMargin = 315 - 36 + 45 = 324.
     */
    public void setPos() {
        int w = getActivity().getWindowManager().getDefaultDisplay().getWidth() - MyApplication.getPxFromDp(150);
        Log.e("w=====", w + "");
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) progesssValue1.getLayoutParams();
        //3 得到当前进度
        int pro = progesss1.getProgress();
        int tW = followPointInTime.getWidth();
        // w * pro / 100 is integer division; the tW factors are doubles. The first branch pins the
        // label near the right end, and the second keeps it at the left edge while the progress is
        // still under 70% of the marker width.
        if (w * pro / 100 + tW * 0.3 > w) {//如果图片位到进度条的最右端就不要
            params.leftMargin = (int) (w - tW * 1.1 + MyApplication.getPxFromDp(30));
        } else if (w * pro / 100 < tW * 0.7) {
            params.leftMargin = 0;
        } else {
            //计算图片位置的公式
            params.leftMargin = (int) (w * pro / 100 - tW * 0.6 + MyApplication.getPxFromDp(30) * pro / 100);
        }
        progesssValue1.setLayoutParams(params);
    }

    /**
     * Same placement rule as setPos, applied to the marker image. It uses a 160dp inset and adds
     * 40dp instead of 30dp in the right-end branch, so the marker and label stay close together
     * but are not identical.
     */
    public void setPosOne() {
        int w = getActivity().getWindowManager().getDefaultDisplay().getWidth() - MyApplication.getPxFromDp(160);
        Log.e("w=====", w + "");
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) followPointInTime.getLayoutParams();
        //3 得到当前进度
        int pro = progesss1.getProgress();
        int tW = followPointInTime.getWidth();
        if (w * pro / 100 + tW * 0.3 > w) {//如果图片位到进度条的最右端就不要
            params.leftMargin = (int) (w - tW * 1.1 + MyApplication.getPxFromDp(40));
        } else if (w * pro / 100 < tW * 0.7) {
            params.leftMargin = 0;
        } else {
            //计算图片位置的公式
            params.leftMargin = (int) (w * pro / 100 - tW * 0.6 + MyApplication.getPxFromDp(30) * pro / 100);
        }
        followPointInTime.setLayoutParams(params);
    }

    /**
     * Does nothing until a user id is set. isOnlyOnce is a shared guard, so the initial load runs
     * once across resumes; onActivityResult also sets it after a login.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!ConstantInfo.userId.equals("")) {
            if (!ConstantInfo.isOnlyOnce) {
                ConstantInfo.isOnlyOnce = true;
                if (ConstantInfo.originalUser.equals("1")) {
                    if (!ConstantInfo.judgeHaveNoImport) {
                        getAllReadPlans();
                    } else {
                        customDialog.show();
                        getFirstFollowResult();
                    }
                } else {
                    if (ConstantInfo.ifLoginNoResume) {
                        getUserTextBookData();
                    }
                }
            }
            // updateReadProgressfirst is cleared only inside the progress-only success runnable,
            // so a failed refresh is retried on the next resume.
            if (ConstantInfo.updateReadProgressfirst) {
                getFirstFollowResultOnlyProgress();
            }

        }

    }

    /**
     * Calls the same readIndex endpoint as getFirstFollowResult but updates only the progress
     * label and bar. It starts its own thread and does not touch the loading dialog.
     */
    private void getFirstFollowResultOnlyProgress() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.userFollowFirstPage + ConstantInfo.userId + "/readIndex?", new OkHttp3Utils.NetCallbackGet() {
                    @Override
                    public void onSuccess(int code, JSONObject content) {
                        if (code == 200) {
                            try {
                                // The HTTP status and the JSON "code" field are checked
                                // separately; in the body, 404 means the user has no baby.
                                int type = content.getInt("code");
                                if (type == 404) {
                                    tvBabyName.setVisibility(View.GONE);
                                    tvBabyAge.setText("您还没有宝宝");
                                } else if (type == 200) {
                                    followFirstPageBean = gson.fromJson(content.toString(), FollowFirstPageBean.class);
                                    if (followFirstPageBean != null && followFirstPageBean.getData() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ConstantInfo.updateReadProgressfirst = false;
                                                // The label reads as the current week followed by
                                                // the finish rate. The rate arrives as a string such
                                                // as "40%", which becomes 40 after the percent sign
                                                // is removed.
                                                progesssValue1.setText("第" + followFirstPageBean.getData().getCurrentWeeks() + "周" + followFirstPageBean.getData().getFinishRate());
                                                initProgress(Integer.parseInt(followFirstPageBean.getData().getFinishRate().replace("%", "")));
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
                        // Network failures only show the message; the refresh flag stays set.
                        ToastUtil.showToast(msg);
                    }
                });
            }
        }).start();
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Confirming opens LoginActivity under
     * request code 120, which onActivityResult handles.
     */
    private void gotoLogin() {
        new CommonDialog.Builder(getActivity())
                .setCanceledOnTouchOutside(false)
                .setTitle("友情提示")
                .setMessage("您登录后才能查看信息哦！")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 120);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Request code 120 is used for both LoginActivity and BabyAskActivity, and only result code
     * 121 triggers the reload. For original users, isOnlyOnce is set here so the next onResume
     * does not repeat the same load.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode == 121) {
            if (ConstantInfo.originalUser.equals("1")) {
                ConstantInfo.isOnlyOnce = true;
                if (!ConstantInfo.judgeHaveNoImport) {
                    getAllReadPlans();
                } else {
                    customDialog.show();
                    getFirstFollowResult();
                }
            } else {
                getUserTextBookData();
            }


        }
    }

    /**
     * Each of the three buttons first sends logged-out users to the login dialog.
     */
    @OnClick({R.id.iv_start_read, R.id.img_follow_help, R.id.look_follow_result})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_start_read:
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    // A non-null playBean means getCurrentFollowReadAudio has finished for the
                    // current week.
                    if (playBean != null && playBean.getData() != null) {
                        if (NetworkUtils.isNetworkAvailable(mContext)) {
                            // whenClickRead is a shared flag; while it is false the user is told
                            // the audio is still loading and nothing opens.
                            if (ConstantInfo.whenClickRead) {
                                // Restores the last played item's index from its saved id. The
                                // loop does not stop early, so the last match wins, and if there
                                // is no match currentPlayPosition keeps its earlier value.
                                ConstantInfo.currentPlayId = sharedPreferences.getString("currentPlayId", "");
                                for (int i = 0; i < playBean.getData().size(); i++) {
                                    if (playBean.getData().get(i).getId().equals(ConstantInfo.currentPlayId)) {
                                        ConstantInfo.currentPlayPosition = i;
                                    }
                                }
                                // Passes the plan fields stored by getFirstFollowResult, the list
                                // MusicUtil built from playBean, and the raw playBean, tagged with
                                // type "first".
                                Intent intent = new Intent(mContext, MusicListActivity.class);
                                intent.putExtra("curWeek", curWeek);
                                intent.putExtra("readId", planId);
                                intent.putExtra("totalWeek", currentWeeks);
                                intent.putExtra("planStartDate", startDate);
                                intent.putExtra("musicTitle", planName);
                                intent.putExtra("musicList", MusicUtil.sMusicList);
                                intent.putExtra("mData", playBean);
                                intent.putExtra("type", "first");
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast("为了您跟读的流畅性，我们正在努力加载音频，请稍等片刻");
                            }
                        } else {
                            ToastUtil.showToast("网络未连接，请检查您的网络设置！");
                        }
                    } else {
                        // With no audio loaded, original users are offered the old-account import,
                        // while others retry the textbook lookup, which can lead to the new-user
                        // popup.
                        if (ConstantInfo.originalUser.equals("1")) {
                            promptUserImport();
                        } else {
                            getUserTextBookData();
                        }
                    }

                }
                break;
            // Both remaining buttons only show a stay-tuned toast to logged-in users.
            case R.id.img_follow_help:
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    ToastUtil.showToast("敬请期待");
                }
                break;
            case R.id.look_follow_result:
                if (ConstantInfo.userId.equals("")) {
                    gotoLogin();
                } else {
                    ToastUtil.showToast("敬请期待");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Main page loader. It fills the header and progress from readIndex, stores the plan fields
     * for start-read, and chains into the audio request. It must be called with customDialog
     * created, since every branch may dismiss it.
     */
    private void getFirstFollowResult() {
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.userFollowFirstPage + ConstantInfo.userId + "/readIndex?", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    try {
                        int type = content.getInt("code");
                        // A 404 body code means no baby exists; the dialog is dismissed here and
                        // the name label is hidden.
                        if (type == 404) {
                            if (customDialog != null) {
                                customDialog.dismiss();
                            }
                            tvBabyName.setVisibility(View.GONE);
                            tvBabyAge.setText("您还没有宝宝");
                        } else if (type == 200) {
                            followFirstPageBean = gson.fromJson(content.toString(), FollowFirstPageBean.class);
                            if (followFirstPageBean != null && followFirstPageBean.getData() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The left week label is always week 0 and the right one
                                        // shows the plan's total weeks.
                                        tvFollowTitle.setText(followFirstPageBean.getData().getTitle());
                                        followFirstWeek.setText("第0周");
                                        followLastWeek.setText("第" + followFirstPageBean.getData().getTotalWeeks() + "周");
                                        progesssValue1.setText("第" + followFirstPageBean.getData().getCurrentWeeks() + "周" + followFirstPageBean.getData().getFinishRate());
                                        initProgress(Integer.parseInt(followFirstPageBean.getData().getFinishRate().replace("%", "")));
                                        // Only the first baby in the list is shown.
                                        if (followFirstPageBean.getData().getBabies() != null && followFirstPageBean.getData().getBabies().size() > 0) {
                                            // An empty nickname leaves the name view at its
                                            // previous visibility, which is GONE after an earlier
                                            // 404.
                                            if (!"".equals(followFirstPageBean.getData().getBabies().get(0).getNickname())) {
                                                tvBabyName.setVisibility(View.VISIBLE);
                                            }
                                            tvBabyName.setText(followFirstPageBean.getData().getBabies().get(0).getNickname());
                                            tvBabyAge.setText(followFirstPageBean.getData().getBabies().get(0).getAge());
                                            Drawable drawable = null;
                                            // Only the values 男 and 女 pick an icon. Any other
                                            // value leaves whatever compound drawable the name
                                            // view already had.
                                            if ("男".equals(followFirstPageBean.getData().getBabies().get(0).getSex())) {
                                                drawable = getResources().getDrawable(R.mipmap.follow_boy_baby);
                                            } else if ("女".equals(followFirstPageBean.getData().getBabies().get(0).getSex())) {
                                                drawable = getResources().getDrawable(R.mipmap.follow_girl_baby);
                                            }
                                            if (drawable != null) {
                                                // 这一步必须要做,否则不会显示.
                                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                tvBabyName.setCompoundDrawables(null, null, drawable, null);
                                            }
                                            // Portrait paths are relative and are joined to
                                            // BaseUrl.dynamicUrl, adding a slash when missing, so
                                            // "a/b.png" and "/a/b.png" give the same URL.
                                            if (followFirstPageBean.getData().getBabies().get(0).getPortrait() != null && !"".equals(followFirstPageBean.getData().getBabies().get(0).getPortrait())) {
                                                if (followFirstPageBean.getData().getBabies().get(0).getPortrait().startsWith("/")) {
                                                    glideUtil.attach(ivBabyIcon).injectImageWithNull(BaseUrl.dynamicUrl + followFirstPageBean.getData().getBabies().get(0).getPortrait());
                                                    glideUtil.attach(imgBabyBigPicture).injectImageWithNull(BaseUrl.dynamicUrl + followFirstPageBean.getData().getBabies().get(0).getPortrait());
                                                } else {
                                                    glideUtil.attach(ivBabyIcon).injectImageWithNull(BaseUrl.dynamicUrl + "/" + followFirstPageBean.getData().getBabies().get(0).getPortrait());
                                                    glideUtil.attach(imgBabyBigPicture).injectImageWithNull(BaseUrl.dynamicUrl + "/" + followFirstPageBean.getData().getBabies().get(0).getPortrait());
                                                }
                                            }

                                        }
                                        // curWeek comes from getPlanWeeks and is also what selects
                                        // the week's audio in the request below.
                                        curWeek = followFirstPageBean.getData().getPlanWeeks();
                                        planId = Long.parseLong(followFirstPageBean.getData().getPlanId());
                                        currentWeeks = followFirstPageBean.getData().getTotalWeeks();
                                        planName = followFirstPageBean.getData().getTitle();
                                        startDate = followFirstPageBean.getData().getStartDate();
                                        // The loading dialog shown by the caller is dismissed
                                        // inside getCurrentFollowReadAudio, not here.
                                        getCurrentFollowReadAudio(curWeek, planId, currentWeeks, "", planName);
                                    }
                                });
                            }
                        }


                        // Covers every path where no UI runnable was queued, including a non-200
                        // body code other than 404, so the dialog is not left open. When a
                        // runnable was queued, the audio request closes it instead.
                        if (type != 200 || followFirstPageBean == null || followFirstPageBean.getData() == null) {
                            if (customDialog != null) {
                                customDialog.dismiss();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (customDialog != null) {
                        customDialog.dismiss();
                    }
                }
                Log.i("走了吧","是的");
            }
            @Override
            public void onFailure(int code, String msg) {
                if (customDialog != null) {
                    customDialog.dismiss();
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Shows the loading dialog and fetches page 1 of the plan list with page size 10. Finding
     * plans marks judgeHaveNoImport so later visits go straight to readIndex, and the dialog is
     * then handed over to getFirstFollowResult.
     */
    private void getAllReadPlans() {
        customDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("size", 10);
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getFollowReadPlans + ConstantInfo.userId + "?", map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    followListBean = gson.fromJson(content.toString(), FollowListBean.class);
                    if (followListBean != null && followListBean.get_embedded() != null) {
                        refreshFollowRead = true;
                        Log.i("我也只执行一次", "no");
                        // Set before the page load so onHiddenChanged and onResume take the direct
                        // readIndex path from now on.
                        ConstantInfo.judgeHaveNoImport = true;
                        getFirstFollowResult();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }).start();
                    } else {
                        if (customDialog != null) {
                            customDialog.dismiss();
                        }
                        // No plans: original users are offered the old-account import; others are
                        // asked to add a baby, which creates a default plan.
                        if (ConstantInfo.originalUser.equals("1")) {
                            promptUserImport();
                        } else {
                            new CommonDialog.Builder(getActivity())
                                    .setCanceledOnTouchOutside(false)
                                    .setTitle("友情提示")
                                    .setMessage("您暂无跟读计划，添加宝宝后会给您生成默认计划！")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // BabyAskActivity reuses request code 120, so a 121
                                            // result reloads the page through onActivityResult.
                                            Intent intent = new Intent(getActivity(), BabyAskActivity.class);
                                            startActivityForResult(intent, 120);
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        }
                    }
                } else {
                    if (customDialog != null) {
                        customDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (customDialog != null) {
                    customDialog.dismiss();
                }
            }
        });
    }

    /**
     * Entry point for non-original users; it shows no dialog of its own. Existing textbooks lead
     * into getAllReadPlans, while an HTTP 500 with body code 781 opens the new-user popup once and
     * turns off the automatic refetch.
     */
    private void getUserTextBookData() {
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getUserAllBooks + ConstantInfo.userId + "/read-book", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    allBooksBean = gson.fromJson(content.toString(), UserAllBooksBean.class);
                    if (allBooksBean.get_embedded() != null) {
                        ConstantInfo.judgeHaveNoImport = true;
                        getAllReadPlans();
                    }
                } else {
                    try {
                        if (code == 500) {
                            int statusCode = content.getInt("code");
                            if (statusCode == 781) {
                                otherFragmentPop = false;
                                newUserPrompt();
                            }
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
     * Centered popup for new users. The contact button goes through requestPermission to place a
     * call, and the close icon dismisses the popup. The window is dimmed to 0.3 while it shows.
     */
    @SuppressLint("WrongConstant")
    private void newUserPrompt() {
        final PopupWindow newUserWindow = new PopupWindow(getActivity());
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.window_new_user, null);
        Button btnContactService = (Button) convertView.findViewById(R.id.btn_contact_service);
        ImageView closePrompt = (ImageView) convertView.findViewById(R.id.close_prompt);
        newUserWindow.setContentView(convertView);
        btnContactService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission("4000000000");
            }
        });
        closePrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newUserWindow.dismiss();
            }
        });
        newUserWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        newUserWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        newUserWindow.setBackgroundDrawable(null);
        newUserWindow.setTouchable(true);
        newUserWindow.setOutsideTouchable(true);
        newUserWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        newUserWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        newUserWindow.setAnimationStyle(R.style.style_down_to_up_animation); //设置pop动画
        backgroundAlpha(0.3f);
        newUserWindow.setFocusable(true);
        // Anchored to R.id.rl_read looked up in the host activity, so that view must exist in the
        // activity's layout when the popup opens.
        newUserWindow.showAtLocation((View) getActivity().findViewById(R.id.rl_read), Gravity.CENTER, 0, 0);
        newUserWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * On API 23 and above, the call is placed only when CALL_PHONE is already granted. Otherwise
     * permission is requested through the activity with code 100, so the result goes to the
     * activity and the user has to tap again.
     */
    private void requestPermission(String mobile) {
        //判断当前系统号大于23 时 (安卓6.0以上系统申请权限)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //验证是否许可权限
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
            // Below API 23 the permission is granted at install time, so the else branch calls
            // directly.
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                //申请拨打电话权限
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 100);
            } else {
                startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + mobile)));
            }
        } else {
            startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + mobile)));
        }
    }

    /**
     * 账号导入前提示窗口
     */
    @SuppressLint("WrongConstant")
    private void promptUserImport() {
        // 先加载布局文件
        final PopupWindow promptUserWindow = new PopupWindow(getActivity());
        // Two-step import popup. The first step shows an intro image and the import-read button;
        // tapping that button swaps in the second-step image, reveals the email and student-number
        // fields, and replaces itself with the import-data button.
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_prompt_user_window, null);
        ImageView imgBack = (ImageView) convertView.findViewById(R.id.img_import);
        TextView btnImportRead = (TextView) convertView.findViewById(R.id.btn_import_read);
        TextView btnImportData = (TextView) convertView.findViewById(R.id.btn_import_data);
        LinearLayout llImportEmail = (LinearLayout) convertView.findViewById(R.id.ll_import_email);
        LinearLayout llImportSchoolNumber = (LinearLayout) convertView.findViewById(R.id.ll_import_school_number);
        final EditText edtImportEmail = (EditText) convertView.findViewById(R.id.edt_import_email);
        final EditText edtImportNumber = (EditText) convertView.findViewById(R.id.edt_import_number);
        ImageView imgCancel = (ImageView) convertView.findViewById(R.id.pop_cancel);
        promptUserWindow.setContentView(convertView);
        btnImportRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgBack.setImageResource(R.mipmap.import_two_step);
                llImportEmail.setVisibility(View.VISIBLE);
                llImportSchoolNumber.setVisibility(View.VISIBLE);
                btnImportRead.setVisibility(View.GONE);
                btnImportData.setVisibility(View.VISIBLE);

            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptUserWindow.dismiss();
            }
        });
        // Checks run in order: empty email, then empty number, then email format. The popup closes
        // and the import starts only when all three pass.
        btnImportData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtImportEmail.getText().toString().equals("")) {
                    ToastUtil.showToast("请输入您的邮箱！");
                } else {
                    if (edtImportNumber.getText().toString().equals("")) {
                        ToastUtil.showToast("请输入学号！");
                    } else {
                        if (!isEmail(edtImportEmail.getText().toString())) {
                            ToastUtil.showToast("请输入正确的邮箱格式！");
                        } else {
                            promptUserWindow.dismiss();
                            importOldUserData(edtImportNumber.getText().toString(), edtImportEmail.getText().toString());
                        }
                    }

                }

            }
        });
        // Fixed 270dp width with wrap-content height; dismissal goes through poponDismissListener
        // so the dimmed window is restored.
        promptUserWindow.setWidth(MyApplication.getPxFromDp(270));
        promptUserWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        promptUserWindow.setBackgroundDrawable(null);
        promptUserWindow.setTouchable(true);
        promptUserWindow.setOutsideTouchable(true);
        promptUserWindow.setAnimationStyle(R.style.style_down_to_up_animation); //设置pop动画
        backgroundAlpha(0.3f);
        promptUserWindow.setFocusable(true);
        promptUserWindow.showAtLocation((View) getActivity().findViewById(R.id.rl_read), Gravity.CENTER, 0, 0);
        promptUserWindow.setOnDismissListener(new poponDismissListener());
    }

    public static boolean isEmail(String strEmail) {
        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        if (TextUtils.isEmpty(strPattern)) {
            return false;
        } else {
            return strEmail.matches(strPattern);
        }
    }

    // 设置屏幕透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.3 dims the screen behind a popup and 1
        // restores it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Shared by both popups so closing either one, by button or outside tap, brings the window
     * back to full opacity.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Posts the old platform id and email as query parameters while customDialogOne is shown, and
     * the dialog is closed on every response. A 204 counts as success; a 500 carries a body code
     * that selects the message.
     */
    private void importOldUserData(String mPlatformId, String mEmail) {
        customDialogOne.show();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("oldPlatformId", mPlatformId);
        map.put("oldPlatformEmail", mEmail);
        OkHttp3Utils.getmInstance(getActivity()).doQueryPost(BaseUrl.importOldUserData + ConstantInfo.userId + "/old-plans?", map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                customDialogOne.dismiss();
                if (code == 204) {
                    // On success the cached week and read time are reset to 0 in both preferences
                    // and ConstantInfo. commit writes them synchronously before the reload starts.
                    SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
                    editor.putInt("cacheWeek", 0);
                    ConstantInfo.currentReadTime = 0;
                    editor.putLong("currentTimes", 0);
                    editor.commit();

                    ToastUtil.showToast("导入历史跟读计划成功！");
                    ConstantInfo.createPlanSuccess = true;
                    ConstantInfo.whenSmallBaby = true;
                    // The plan list and the readIndex page reload on two separate threads, so
                    // their callbacks can arrive in either order.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getReadPlans();
                        }
                    }).start();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getFirstFollowResult();
                        }
                    }).start();
                } else if (code == 500) {
                    try {
                        int reCode = content.getInt("code");
                        String msg = content.getString("message");
                        // 713 means the account is not an old user, and 785 means there is no plan
                        // yet, leading to the add-baby dialog. Any other code shows the server's
                        // message.
                        if (reCode == 713) {
                            ToastUtil.showToast("您不是老用户！");
                        } else if (reCode == 785) {
                            new CommonDialog.Builder(getActivity())
                                    .setCanceledOnTouchOutside(false)
                                    .setTitle("友情提示")
                                    .setMessage("您暂无跟读计划，添加宝宝后会给您生成默认计划！")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(getActivity(), BabyAskActivity.class);
                                            startActivityForResult(intent, 120);
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        } else {
                            ToastUtil.showToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                customDialogOne.dismiss();
            }
        });
    }

    /**
     * Rebuilds mListRead from page 1 of the plan list, keeping undeleted plans, and marks
     * refreshFollowRead. It does not touch the loading dialog.
     */
    private void getReadPlans() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("size", 10);
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getFollowReadPlans + ConstantInfo.userId + "?", map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    // The list is cleared before parsing, so a response without _embedded leaves
                    // it empty.
                    mListRead.clear();
                    followListBean = gson.fromJson(content.toString(), FollowListBean.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (followListBean.get_embedded() != null) {
                                refreshFollowRead = true;
                                for (int i = 0; i < followListBean.get_embedded().getReadPlans().size(); i++) {
                                    if (followListBean.get_embedded().getReadPlans().get(i).getIsDelete().equals("0")) {
                                        mListRead.add(followListBean.get_embedded().getReadPlans().get(i));
                                    }
                                }
                                if (mListRead.size()>0) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mListRead.get(0).getCurrentWeeks()>0) {

                                            }
                                        }
                                    }).start();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Fetches the books for one plan week by sending curWeek and planId. The loading dialog is
     * dismissed first on success and on failure alike, which ends the loading sequence started by
     * getAllReadPlans or getFirstFollowResult.
     */
    private void getCurrentFollowReadAudio(int curWeek, long planId, int totalWeeks, String mTime, String planName) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("curWeek", curWeek);
        map.put("planId", planId);
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.followReadPlayData + ConstantInfo.userId + "/plan-books-week?", map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (customDialog != null) {
                    customDialog.dismiss();
                }
                if (code == 200) {
                    // playBean is set before the list is built, so start-read may see data while
                    // MusicUtil is still filling its list.
                    playBean = gson.fromJson(content.toString(), MediaPlayBean.class);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (playBean.getData() != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Builds the shared music list from network data on a
                                        // background thread; start-read sends MusicUtil.sMusicList
                                        // as the "musicList" extra.
                                        MusicUtil.initMusicList(playBean.getData(), "network");

                                    }
                                }).start();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (customDialog != null) {
                    customDialog.dismiss();
                }

            }
        });

    }

    /**
     * 删除指定路径的文件夹
     *
     * @param pPath path路径
     */
    public static void deleteDir(final String pPath) {
        // Wraps the path in a File and delegates to the recursive delete.
        File dir = new File(pPath);
        deleteDirWihtFile(dir);
    }

    /**
     * Returns silently for null, missing or non-directory input. Otherwise it deletes files and
     * recurses into subfolders depth-first before removing the folder itself. File.delete results
     * are not checked, and a folder that still holds something after a failed delete stays in
     * place.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    /**
     * Loads the baby list and sets the name and age labels, preferring the current user's default
     * baby. It also clears whenSmallBaby on any 200 response.
     */
    private void getMyBabyListInfo() {
        OkHttp3Utils.getmInstance(getActivity()).doGet(BaseUrl.getBabyListInfo + ConstantInfo.userId + "/babies?", new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {

                    ConstantInfo.whenSmallBaby = false;
                    String type = "";
                    try {
                        // If "_embedded" is missing, type stays "" and the else branch below still
                        // parses the response.
                        type = content.getString("_embedded");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String finalType = type;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The value "100" is treated as meaning no babies, so the name label
                            // is hidden.
                            if (finalType.equals("100")) {
                                tvBabyName.setVisibility(View.GONE);
                                tvBabyName.setVisibility(View.GONE);
                            } else {
                                tvBabyName.setVisibility(View.VISIBLE);
                                tvBabyName.setVisibility(View.VISIBLE);
                                babyInfoBean = gson.fromJson(content.toString(), BabyInfoBean.class);
                                // Labels are overwritten while scanning, and the loop stops only
                                // at the user's own default baby. With [A non-default, B default]
                                // B is shown; with [A non-default, B non-default] the last one, B,
                                // is shown.
                                for (int i = 0; i < babyInfoBean.get_embedded().getBabies().size(); i++) {
                                    if (babyInfoBean.get_embedded().getBabies().get(i).getIsDefault().equals("1")) {
                                        if (String.valueOf(babyInfoBean.get_embedded().getBabies().get(i).getUserId()).equals(ConstantInfo.userId)) {
                                            // A born baby, meaning gestationalWeeks is 0 and a
                                            // birthday is set, shows its nickname and age.
                                            // Otherwise a fixed expecting-baby label is shown with
                                            // the weeks, so 12 gestational weeks reads "12周".
                                            if (babyInfoBean.get_embedded().getBabies().get(i).getGestationalWeeks() == 0 && babyInfoBean.get_embedded().getBabies().get(i).getBirthday() !=null && !babyInfoBean.get_embedded().getBabies().get(i).getBirthday().equals("")) {
                                                tvBabyName.setText(babyInfoBean.get_embedded().getBabies().get(i).getNickname());
                                                tvBabyAge.setText(babyInfoBean.get_embedded().getBabies().get(i).getAge());
                                            } else {
                                                tvBabyName.setText("孕育宝宝");
                                                tvBabyAge.setText(babyInfoBean.get_embedded().getBabies().get(i).getGestationalWeeks() + "周");
                                            }
                                            break;
                                        }
                                    } else {
                                        // The size check is always true inside this loop, so every
                                        // non-default baby writes the labels.
                                        if (babyInfoBean.get_embedded().getBabies().size() > 0) {
                                            if (babyInfoBean.get_embedded().getBabies().get(i).getGestationalWeeks() == 0 && babyInfoBean.get_embedded().getBabies().get(i).getBirthday() !=null && !babyInfoBean.get_embedded().getBabies().get(i).getBirthday().equals("")) {
                                                tvBabyName.setText(babyInfoBean.get_embedded().getBabies().get(i).getNickname());
                                                tvBabyAge.setText(babyInfoBean.get_embedded().getBabies().get(i).getAge());
                                            } else {
                                                tvBabyName.setText("孕育宝宝");
                                                tvBabyAge.setText(babyInfoBean.get_embedded().getBabies().get(i).getGestationalWeeks() + "周");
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


}
