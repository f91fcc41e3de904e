/*
 * Hosts the main tab screen: a MutilRadioGroup at the bottom picks which of several fragments is
 * visible in the single container R.id.myFragment, creating each lazily and swapping them by
 * hide/show inside one transaction. On start it requests runtime permissions and records the
 * screen size. It uploads any read time left over from the last exit. It then either logs in with
 * stored credentials or fetches anonymous storage credentials. The login path chains login, user
 * info, storage credentials and a version check through network callbacks, copying every result
 * into static fields of ConstantInfo and BaseUrl that the rest of the app reads. A double back
 * press within 1.5 s saves playback state and ends the process.
 */
package com.valtabex.hp.educationchild;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RadioButton;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseDataService;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.AllActivitiesHolder;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.OssBean;
import com.valtabex.hp.educationchild.model.UserInfoBean;
import com.valtabex.hp.educationchild.model.VersionBean;
import com.valtabex.hp.educationchild.ui.fragments.BigFamilyFragment;
import com.valtabex.hp.educationchild.ui.fragments.EasyFamilyFragment;
import com.valtabex.hp.educationchild.ui.fragments.FollowFragment;
import com.valtabex.hp.educationchild.ui.fragments.MyFragment;
import com.valtabex.hp.educationchild.ui.fragments.PlanFragment;
import com.valtabex.hp.educationchild.ui.fragments.SmallFamilyFragment;
import com.valtabex.hp.educationchild.ui.fragments.StudyMansionFragment;
import com.valtabex.hp.educationchild.ui.playaudio.activity.MusicListActivity;
import com.valtabex.hp.educationchild.ui.playaudio.service.PlayService;
import com.valtabex.hp.educationchild.ui.widget.MutilRadioGroup;
import com.valtabex.hp.educationchild.updata.UpdateManager;
import com.valtabex.hp.educationchild.utils.GetIpUtils;
import com.valtabex.hp.educationchild.utils.HtmlGetLabelUtils;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.StringToDateUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the tab group's listener, so every tab change arrives in onCheckedChanged.
 */
public class MainActivity extends BaseActivity implements MutilRadioGroup.OnCheckedChangeListener {
    @BindView(R.id.bottom_tab)
    MutilRadioGroup bottomTab;
    private UserInfoBean userInfoBean;
    private OssBean ossBean;
    /**
     * Both are reassigned at each use; transaction always refers to the most recently begun
     * transaction.
     */
    private FragmentManager fm;
    private FragmentTransaction transaction;
    /**
     * A null fragment field means that tab has not been added yet; hideFragments and
     * onCheckedChanged rely on this to choose between add and show.
     */
    private FollowFragment followFragment;
    private PlanFragment planFragment;
    private EasyFamilyFragment easyFamilyFragment;
    private BigFamilyFragment bigFamilyFragment;
    private MyFragment myFragment;
    private SmallFamilyFragment smallFamilyFragment;
    private StudyMansionFragment studyMansionFragment;
    @BindView(R.id.small_family)
    RadioButton smallFamily;
    @BindView(R.id.study_mansion)
    RadioButton studyMansion;
    @BindView(R.id.easy_family)
    RadioButton easyFamily;
    @BindView(R.id.big_family)
    RadioButton bigFamily;
    @BindView(R.id.my)
    RadioButton my;
    /**
     * Request code sent with the permission request; onRequestPermissionsResult does not branch on
     * it.
     */
    public static int WRITE_COARSE_LOCATION_REQUEST_CODE = 100;
    /**
     * Checked one by one in verifyStoragePermissions; if any of these is missing, the whole array
     * is requested in one call.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA", "android.permission.READ_PHONE_STATE",
            "android.permission.PROCESS_OUTGOING_CALLS"};
    /**
     * Time in ms of the last back press that did not exit; 0 means none is pending.
     */
    private long lastBackPressedTime = 0;
    private boolean isFirstEnter = true;
    private SharedPreferences sharedPreferences;
    /**
     * Built in init and read by getAllVersionList to parse the version reply and by onBackPressed
     * to serialise the play list.
     */
    private Gson gson;
    private GsonBuilder gsonBuilder;
    /**
     * Assigned only in startToTiming; onDestroy cancels it when it is non-null.
     */
    private Timer timer;
    private VersionBean versionBean;
    /**
     * Launch time formatted as "yyyy-MM-dd HH:mm:ss", the same pattern compare parses, so a
     * publish time can be checked against it.
     */
    private String currentTime;

    /**
     * The layout must hold every view bound above by id, plus the container R.id.myFragment that
     * all fragment transactions add into.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Writes nothing to outState, and super is not called, so saved fragment state is not put into
     * the bundle; after recreation the tabs are rebuilt by init.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {

    }


    /**
     * Order matters: the tab listener is set before the first fragment is shown, and credentials
     * are restored before the login request is sent.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void init(Bundle savedInstanceState) {
        // The permission request is asynchronous, so the rest of init runs without waiting for the
        // user's answer.
        verifyStoragePermissions();

        // Screen size is stored in static fields so other classes can read it without a display
        // lookup.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        MyApplication.screenWidth = dm.widthPixels;
        MyApplication.screenHeight = dm.heightPixels;

        bottomTab.setOnCheckedChangeListener(this);
        //首页显示fragment
        normalFragment();

        sharedPreferences = MyApplication.getSharedreferences();
        //获取用户账号
        String userName = sharedPreferences.getString("editPhone", "");
        //获取用户密码
        String userPass = sharedPreferences.getString("userPassword", "");
        // A value above 0 means onBackPressed saved play time at the last exit that has not been
        // uploaded yet; endFollowRead resets it to 0 after a 200 reply.
        long readTotalTime = sharedPreferences.getLong("readAllTime", 0);
        if (readTotalTime > 0) {
            final String planId = sharedPreferences.getString("planId", "");
            final String paramsJson = sharedPreferences.getString("Json", "");
            //调用接口
            new Thread(new Runnable() {
                @Override
                public void run() {
                    endFollowRead(planId, paramsJson);
                }
            }).start();
        }
        // The saved token and key are restored first; a successful toLoginApp overwrites both.
        ConstantInfo.userToken = sharedPreferences.getString("userToken", "");
        ConstantInfo.randomKey = sharedPreferences.getString("randomKey", "");
        // Both saved values must be non-empty to log in; for example, a saved phone with an empty
        // password takes the anonymous credential path instead.
        if (!userName.equals("") && !userPass.equals("")) {
            Log.i("111", "000");
            //登录后台服务器
            toLoginApp(userName, userPass);
        } else {
            saveOssInfoToLocation();
        }

        //将相关手机信息打印出来
        Log.i("PHONEINFO", GetIpUtils.getIPAddress(MainActivity.this) + android.os.Build.MODEL+
                MyApplication.screenWidth+","+MyApplication.screenHeight);
        // Captured once per launch; a version published after this moment is not offered.
        Date day=new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 currentTime = df.format(day);
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
         String ss = "hello</p ><p><img src=\"/picture/1037879146908864500/2018105519/19/aaf5c615-102c-46f2-9897-805df81240ec.jpg\" st\" style=\"max-width:100%;\"><br>";
        HtmlGetLabelUtils.getHtmlImgLabel(ss);
    }

    /**
     * Sends the saved JSON body to BaseUrl.userEndFollow + planId + "/stopRead"; with planId "12"
     * the path ends in "12/stopRead". On a non-200 reply or a failure nothing is cleared, so the
     * same data is sent again at the next launch.
     */
    private void endFollowRead(final String planId, final String paramsJson) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                        OkHttp3Utils.getmInstance(MainActivity.this).doBodyMapPatch(BaseUrl.userEndFollow + planId + "/stopRead", paramsJson, new OkHttp3Utils.NetCallback() {
                            @Override
                            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                                if(code == 200){
                                    Log.i("suc","上传成功！");
                                    // Clearing both keys after a 200 stops init from uploading the
                                    // same read time twice.
                                    SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
                                    editor.putLong("readAllTime",0);
                                    editor.putString("Json","");
                                    editor.commit();
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
            }
        }).start();
    }

    /**
     * Posts message 0 to mHandler at once and then every 2 * 60 * 1000 = 120,000 ms; going through
     * the handler makes the expiry check run on the main thread, where mHandler was created.
     */
    private void startToTiming() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        }, 0, 2 * 60 * 1000);//每两分钟判断一次
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it is tied to the
     * main thread's looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // time is the ms left until the credentials expire. A refresh fires only when it
                // lies strictly between 60,000 and 600,000. For example, 300,000 (5 minutes)
                // refreshes, while 30,000 or a negative value do not. With 2-minute ticks, the
                // 9-minute window can be hit several times before expirationTime is updated.
                long time = ConstantInfo.expirationTime - (new Date().getTime());
                Log.i("currentTime",time+"");
                //距离凭证过期一到十分钟之间时重新获取凭证
                if (time < 10 * 60 * 1000 && time > 60 * 1000) {
                    // An empty userId means no login has completed, so 0 is sent, the same id the
                    // anonymous request uses.
                    if (!ConstantInfo.userId.equals("")) {
                        getOssInfo(Long.valueOf(ConstantInfo.userId));
                    } else {
                        getOssInfo(0);
                    }
                }
            }
        }
    };

    /**
     * When whichPage is "GoodsOrder", it checks the study_mansion button and adds a fresh
     * StudyMansionFragment over the hidden tabs. It then sets the flag to "next_step", so this
     * runs once per request. That value also keeps getUserAuthorizationInfo from switching back to
     * the first tab.
     */
    @Override
    protected void onResume() {
        if (ConstantInfo.whichPage.equals("GoodsOrder")) {
            fm = getSupportFragmentManager();
            studyMansion.setChecked(true);
            transaction = fm.beginTransaction();
            hideFragments(transaction);
            studyMansionFragment = new StudyMansionFragment();
            transaction.add(R.id.myFragment, studyMansionFragment);
            transaction.commit();
            ConstantInfo.whichPage = "next_step";
        }
        super.onResume();
    }

    /**
     * 获取版本信息，判断是否需要提示更新
     */
    private void getAllVersionList() {
        // The request carries a single query parameter, appModel = "2"; the reply is parsed into
        // VersionBean with gson.
        Map<String, String> map = new HashMap<>();
        map.put("appModel", "2");
        OkHttp3Utils.getmInstance(MainActivity.this).doGet(BaseUrl.versionUpload, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    versionBean = gson.fromJson(content.toString(), VersionBean.class);
                    VersionBean.EmbeddedBean bean1 = versionBean.get_embedded();
                    // Only the first program version is checked. It must exist, its publish time
                    // must be strictly before currentTime, and isPublish must equal "1". Only then
                    // does compareVersion against "1.12" decide; a value of "1.13" gives a result
                    // above 0 and a prompt, while "1.12" itself does not.
                    try {
                        //compare为true表示发布时间早于当前时间
                        if (bean1 != null && !bean1.getProgramVersions().isEmpty() && (compare(versionBean.get_embedded().getProgramVersions().get(0).getPublishTime(), currentTime)
                                ) && (versionBean.get_embedded().getProgramVersions().get(0).getIsPublish().equals("1"))) {
                            //IsPublish为1表示已发布，服务器版本号大于1.12时进行更新提示
                            if(UpdateManager.compareVersion(versionBean.get_embedded().getProgramVersions().get(0).getVersion(), "1.12") > 0) {
                                final String lastVersionName = versionBean.get_embedded().getProgramVersions().get(0).getVersion();
                                final String introduceDes = versionBean.get_embedded().getProgramVersions().get(0).getIntroduction();
                                String url = "";
                                // The OSS client is used here only to sign the download path.
                                OSSClient oss = OssClientUtils.downPicFromOss();
                                //如果下载地址不为空，则去oss服务器获取下载地址
                                try {
                                    // With a non-empty path, substring(1) drops its first
                                    // character (for example "/apk/a.apk" becomes "apk/a.apk").
                                    // The signed URL is valid for 30 * 60 = 1800 seconds. With a
                                    // null or empty path, url stays "".
                                    if (versionBean.get_embedded().getProgramVersions().get(0).getDownloadPath() != null
                                            && !versionBean.get_embedded().getProgramVersions().get(0).getDownloadPath().equals("")) {
                                        url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName,
                                                versionBean.get_embedded().getProgramVersions().get(0).getDownloadPath().substring(1,versionBean.get_embedded().getProgramVersions().get(0).getDownloadPath().length()), 30 * 60
                                        );
                                    }
                                } catch (ClientException e) {
                                    e.printStackTrace();
                                    // A signing error ends the method, so no update prompt is
                                    // shown.
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any other exception while signing also skips the prompt.
                                    return;
                                }
                                final String downLoadUrl = url;

                                // The update prompt is posted to the main thread, whichever thread
                                // delivers this callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UpdateManager.getInstance().init(MainActivity.this)
                                                .updateContent(introduceDes)
                                                .downloadUrl(downLoadUrl)
                                                .lastestVerName(lastVersionName)
                                                .update();
                                    }

                                });
                            }
                        }
                    } catch (ParseException e) {
                        // Thrown by compare when either time does not match the pattern; no prompt
                        // is shown in that case.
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
     * Returns true only when time1 is strictly earlier than time2, so equal times give false. Both
     * strings must match "yyyy-MM-dd HH:mm:ss", or the ParseException goes to the caller.
     */
    public boolean compare(String time1, String time2) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = sdf.parse(time1);
        Date date2 = sdf.parse(time2);
        return (date1.getTime() - date2.getTime()) < 0;
    }


    /**
     * 获取oss相关颁发token信息适用于第一次启动，未进行登录
     */
    private void saveOssInfoToLocation() {
        // The anonymous request sends user_id 0 and uses the call without a token, since no login
        // has succeeded.
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", 0);
        OkHttp3Utils.getmInstance(MainActivity.this).doGetNoToken(BaseUrl.getStsAccreditInfo, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // The bean is parsed before the code is checked. On a non-200 reply the
                // credentials are left as they were, but an expiration from the reply is still
                // copied.
                ossBean = BaseDataService.getOssInfo(content);
                {
                    if (code == 200) {
                        ConstantInfo.AccessKeyId = ossBean.getAccessKeyId();
                        ConstantInfo.SecretKeyId = ossBean.getAccessKeySecret();
                        ConstantInfo.SecurityToken = ossBean.getSecurityToken();
                        ConstantInfo.bucketName = ossBean.getBucketName();
                        BaseUrl.followUrl = ossBean.getExtentBucketUrl();
                        BaseUrl.dynamicUrl = ossBean.getMainBucketUrl();
                    }
                    if (ossBean.getExpiration() != null) {
                        ConstantInfo.expirationTime = StringToDateUtils.beDate( ossBean.getExpiration());
                    }
                    Log.i("Time",StringToDateUtils.beDate(ossBean.getExpiration())+"");

                    //检查是否需要更新版本
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getAllVersionList();
                        }
                    }).start();
                    // Adds a new FollowFragment: hideFragments first hides the one stored in
                    // followFragment, then the field is pointed at the new instance.
                    normalFragment();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 重新获取oss相关颁发token信息
     */
    private void getOssInfo(long params) {
        // Same request and copying as saveOssInfoToLocation, but for the given user id, without
        // the version check or tab reset. It is driven by the expiry check in mHandler.
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", params);
        OkHttp3Utils.getmInstance(MainActivity.this).doGetNoToken(BaseUrl.getStsAccreditInfo, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                ossBean = BaseDataService.getOssInfo(content);
                {
                    if (code == 200) {
                        ConstantInfo.AccessKeyId = ossBean.getAccessKeyId();
                        ConstantInfo.SecretKeyId = ossBean.getAccessKeySecret();
                        ConstantInfo.SecurityToken = ossBean.getSecurityToken();
                        ConstantInfo.bucketName = ossBean.getBucketName();
                        BaseUrl.followUrl = ossBean.getExtentBucketUrl();
                        BaseUrl.dynamicUrl = ossBean.getMainBucketUrl();
                    }
                    if (ossBean.getExpiration() != null) {
                        ConstantInfo.expirationTime = StringToDateUtils.beDate( ossBean.getExpiration());
                    }
                    // Both flags are raised after every reply so other code can see that the
                    // storage credentials were refreshed.
                    ConstantInfo.updateOssRefresh = true;
                    ConstantInfo.updateOssRefreshOne = true;
                    Log.i("Time", StringToDateUtils.beDate(ossBean.getExpiration()) + "");
                }

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 封装参数登录
     */
    private void toLoginApp(final String userName, final String userPass) {
        // Username and password go as request parameters on the call without a token, because the
        // token is what this call returns.
        Map<String, Object> map = new HashMap<>();
        map.put("username", userName);
        map.put("password", userPass);
        OkHttp3Utils.getmInstance(MainActivity.this).doGetNoToken(BaseUrl.certificationLogin, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // On 200, the ids, token and key go both into ConstantInfo for this run and into
                // preferences, so init can log in again at the next launch. The user profile is
                // then fetched on a new thread.
                if (code == 200) {
                    try {
                        ConstantInfo.userId = content.getString("userId");
                        ConstantInfo.mUserId = content.getString("userId");
                        ConstantInfo.userPhone = userName;
                        ConstantInfo.userPassword = userPass;
                        ConstantInfo.userToken = content.getString("token");
                        ConstantInfo.randomKey = content.getString("randomKey");

                        SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
                        editor.putString("editPhone", userName);
                        editor.putString("userPassword", userPass);
                        editor.putString("userToken", content.getString("token"));
                        editor.putString("randomKey", content.getString("randomKey"));
                        editor.commit();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getUserInfo(ConstantInfo.userId);
                            }
                        }).start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (code == 500) {
                    // Both fields are read before the anonymous fetch; if either is missing, the
                    // JSONException skips saveOssInfoToLocation.
                    try {
                        content.getInt("code");
                        content.getString("message");
                        saveOssInfoToLocation();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Every other code, like onFailure below, falls back to anonymous storage
                    // credentials, so storage access is set up even without a login.
                    saveOssInfoToLocation();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                saveOssInfoToLocation();
            }
        });
    }

    /**
     * Loads the profile from BaseUrl.getUserMainInfo + userId + "/basic", copies it into
     * ConstantInfo, then requests storage credentials. That request is made only after
     * userInfoBean is set, because its callback reads the portrait from it.
     */
    private void getUserInfo(final String userId) {
        OkHttp3Utils.getmInstance(MainActivity.this).doGet(BaseUrl.getUserMainInfo + userId + "/basic",
                new OkHttp3Utils.NetCallbackGet() {
                    @Override
                    public void onSuccess(int code, JSONObject content) {
                        userInfoBean = BaseDataService.getUserInfo(content);
                        ConstantInfo.userNo = String.valueOf(userInfoBean.getUserNo());
                        // A null nickname leaves ConstantInfo.nickName unchanged; an empty one is
                        // replaced by the value from getWechatName.
                        if (userInfoBean.getNickname() != null) {
                            if(userInfoBean.getNickname().equals("")){
                                ConstantInfo.nickName = userInfoBean.getWechatName();
                            }else{
                                ConstantInfo.nickName = userInfoBean.getNickname();
                            }
                        }
                        ConstantInfo.babyForName = userInfoBean.getBabyForName();
                        ConstantInfo.userSex = userInfoBean.getSex();
                        ConstantInfo.familyRole = userInfoBean.getFamilyRole();
                        ConstantInfo.userBirth = userInfoBean.getBirth();
                        ConstantInfo.registerTime = userInfoBean.getCreatetime();
                        ConstantInfo.registerArea = userInfoBean.getRegisterPoint();
                        ConstantInfo.userEmail = userInfoBean.getEmail();
                        // These values are turned into strings by appending "" before being
                        // stored.
                        ConstantInfo.slevel = userInfoBean.getSlevel()+"";
                        ConstantInfo.plevel = userInfoBean.getPlevel()+"";
                        ConstantInfo.appIdentity = userInfoBean.getAppIdentity()+"";
                        ConstantInfo.appIdentityName = userInfoBean.getAppIdentityName()+"";
                        // 原始用户：originalUser为1，或originalUser为0并且returnflag为1，否则新用户
                        if("1".equals(userInfoBean.getOriginalUser())
                                ||("0".equals(userInfoBean.getOriginalUser()) && (userInfoBean.getReturnflag() == 1))){
                            // For example, originalUser "0" with returnflag 1 gives "1", while "0"
                            // with returnflag 0, or a null originalUser, gives "0".
                            ConstantInfo.originalUser = "1";
                        }else{
                            ConstantInfo.originalUser = "0";
                        }
                        ConstantInfo.provinceCode = userInfoBean.getProvinces();
                        ConstantInfo.cityCode = userInfoBean.getCity();
                        ConstantInfo.areaCode = userInfoBean.getCounty();
                        //获取登陆授权相关信息
                        getUserAuthorizationInfo(userId);
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    /**
     * Like getOssInfo, but it also sets the user icon, runs the version check and may reset the
     * tab. Everything happens only on a 200 reply.
     */
    private void getUserAuthorizationInfo(final String userId) {
        Map<String, Object> map = new HashMap<>();
        // userId must be numeric; Long.valueOf throws NumberFormatException otherwise.
        map.put("user_id", Long.valueOf(userId));
        OkHttp3Utils.getmInstance(MainActivity.this).doGetNoToken(BaseUrl.getStsAccreditInfo, map, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                if (code == 200) {
                    ossBean = BaseDataService.getOssInfo(content);

                    ConstantInfo.AccessKeyId = ossBean.getAccessKeyId();
                    ConstantInfo.SecretKeyId = ossBean.getAccessKeySecret();
                    ConstantInfo.SecurityToken = ossBean.getSecurityToken();
                    ConstantInfo.bucketName = ossBean.getBucketName();
                    BaseUrl.followUrl = ossBean.getExtentBucketUrl();
                    BaseUrl.dynamicUrl = ossBean.getMainBucketUrl();
                    if (ossBean.getExpiration() != null) {
                        ConstantInfo.expirationTime = StringToDateUtils.beDate(ossBean.getExpiration());
                    }

                    Log.i("OSSClient", ConstantInfo.AccessKeyId + "");
                    //查询用户是否有头像信息如果有，更换头像信息
                    if (userInfoBean.getPortrait() != null && !userInfoBean.getPortrait().equals("")) {
                        // A portrait starting with "http" is used as is. Any other value is
                        // treated as an object key and signed for 1800 seconds without dropping a
                        // leading character. If signing fails, userIcon keeps its old value.
                        if (userInfoBean.getPortrait().startsWith("http")) {
                            ConstantInfo.userIcon = userInfoBean.getPortrait();
                        } else {
                            OSSClient oss = OssClientUtils.downPicFromOss();
                            try {
                                String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName,
                                        userInfoBean.getPortrait(), 30 * 60
                                );
                                ConstantInfo.userIcon = url;
                                Log.i("MMM", ConstantInfo.userIcon);
                            } catch (ClientException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    //检查是否需要更新版本
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getAllVersionList();
                        }
                    }).start();
                    // The first tab is reset only when no page was requested; the "next_step"
                    // value set by onResume, or any other value, keeps the current tab.
                    if("".equals(ConstantInfo.whichPage)){
                        normalFragment();
                        Log.i("DDD", ossBean.getAccessKeyId() + "");
                    }
                }

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Below Android 6.0 nothing is done, since permissions are granted at install time there.
     */
    private void verifyStoragePermissions() {
        // Android 6.0相关权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean needApply = false;
            for (int i = 0; i < PERMISSIONS_STORAGE.length; i++) {
                int checkPermission = ContextCompat.checkSelfPermission(
                        getApplicationContext(), PERMISSIONS_STORAGE[i]);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    needApply = true;
                }
            }
            // The full array is requested, including entries that are already granted.
            if (needApply) {
                ActivityCompat.requestPermissions(MainActivity.this,
                        PERMISSIONS_STORAGE, WRITE_COARSE_LOCATION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

            }
        }
    }


    /**
     * Checks the first tab button, hides every tracked fragment and adds a new FollowFragment in
     * one transaction. It is called from init and from both credential callbacks.
     */
    private void normalFragment() {
        fm = getSupportFragmentManager();
        smallFamily.setChecked(true);
        transaction = fm.beginTransaction();
        hideFragments(transaction);
        followFragment = new FollowFragment();
        transaction.add(R.id.myFragment, followFragment);
        transaction.commit();
    }

    /**
     * Hides only fragments the fields still reference; a null field means that tab was never
     * added.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (followFragment != null) {
            transaction.hide(followFragment);
        }
        if (planFragment != null) {
            transaction.hide(planFragment);
        }
        if (easyFamilyFragment != null) {
            transaction.hide(easyFamilyFragment);
        }
        if (bigFamilyFragment != null) {
            transaction.hide(bigFamilyFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
        if (studyMansionFragment != null) {
            transaction.hide(studyMansionFragment);
        }

    }

    /**
     * Each tap uses one transaction: hide all tabs, then add the chosen fragment on its first
     * visit or show the existing one. For example, the first tap on big_family creates and adds
     * BigFamilyFragment; later taps only show it, so its state is kept.
     */
    @Override
    public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        hideFragments(transaction);
        switch (checkedId) {
            case R.id.small_family:
                if (followFragment == null) {
                    followFragment = new FollowFragment();
                    transaction.add(R.id.myFragment, followFragment);
                } else {
                    transaction.show(followFragment);
                }
                break;
            // This button shows PlanFragment here; StudyMansionFragment is added only through
            // onResume, and hideFragments hides it on the next tab change.
            case R.id.study_mansion:
                if (planFragment == null) {
                    planFragment = new PlanFragment();
                    transaction.add(R.id.myFragment, planFragment);
                } else {
                    transaction.show(planFragment);
                }

                break;
            case R.id.easy_family:
                if (easyFamilyFragment == null) {
                    easyFamilyFragment = new EasyFamilyFragment();
                    transaction.add(R.id.myFragment, easyFamilyFragment);
                } else {
                    transaction.show(easyFamilyFragment);
                }
                break;
            case R.id.big_family:
                if (bigFamilyFragment == null) {
                    bigFamilyFragment = new BigFamilyFragment();
                    transaction.add(R.id.myFragment, bigFamilyFragment);
                } else {
                    transaction.show(bigFamilyFragment);
                }
                break;
            case R.id.my:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.myFragment, myFragment);
                } else {
                    transaction.show(myFragment);
                }
                break;
        }
        // commit schedules the transaction; the fragment change is applied asynchronously, not
        // before this method returns.
        transaction.commit();
    }

    @Override
    public void onBackPressed() {

        // The video player gets the back press first; exit handling runs only when it does not
        // consume it.
        if (!NiceVideoPlayerManager.instance().onBackPressd()) {

            Date date = new Date();
            long currentBackPressedTime = date.getTime();
            // Exit needs two presses under 1500 ms apart. Example: a press at 10,000 stores that
            // time; a press at 11,200 differs by 1,200 and exits, while one at 11,600 differs by
            // 1,600, shows the toast again and becomes the new reference.
            if (currentBackPressedTime - lastBackPressedTime < 1500) {
                lastBackPressedTime = 0;
                AllActivitiesHolder.finishAllAct();
                // Play state is saved only when PlayService.notificationManager exists. The next
                // init reads readAllTime and Json to upload the read time; notification 5 is then
                // cancelled.
                if(PlayService.notificationManager!=null) {
                    SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
                    editor.putLong("readAllTime",ConstantInfo.totalPlayTime);
                    Log.i("curtime",ConstantInfo.currentReadTime+"");
                    editor.putString("Json",gson.toJson(ConstantInfo.idCountDurationList));
                    editor.putString("currentPlayId",ConstantInfo.currentPlayId);
                    editor.putLong("currentTimes",ConstantInfo.currentReadTime);
                    editor.commit();
                    PlayService.notificationManager.cancel(5);
                }
                // All tracked activities are finished first, then the process is ended.
                System.exit(0);
            } else {
                ToastUtil.showToast("再次点击退出");
                lastBackPressedTime = currentBackPressedTime;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A set isClickBack clears all three flags, so returning here opens nothing.
        if (ConstantInfo.isClickBack) {
            ConstantInfo.judgeClickExitFollow = false;
            ConstantInfo.isClickBack = false;
            ConstantInfo.isIntentMusic = false;
        } else {
            // When music was being shown and no exit was clicked, isIntentMusic is cleared before
            // MusicListActivity is started again, so a later restart does not reopen it twice.
            if (ConstantInfo.isIntentMusic) {
                if (!ConstantInfo.judgeClickExitFollow) {
                    ConstantInfo.isIntentMusic = false;
                    Intent intent = new Intent(MainActivity.this, MusicListActivity.class);
                    startActivity(intent);
                } else {
                    ConstantInfo.judgeClickExitFollow = false;
                    ConstantInfo.isClickBack = false;
                    ConstantInfo.isIntentMusic = false;
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further expiry messages to mHandler, purge drops the cancelled task,
        // and setting null turns a second call into a no-op.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
}
