/*
 * Settings screen that shows the cache size and a fixed version label, clears the cache, logs out,
 * and offers an app update. On open it asks the server for version records and checks only the
 * first one. If that record is published, its publish time is already past, and its version is
 * newer than "1.12", the screen builds a download URL and sets a flag. A tap on the version row
 * reads that flag. Cache clearing runs on a worker thread, and the handler then updates the UI on
 * the main thread. The permission and activity-result callbacks both lead to downloadAPK, which
 * checks the install-unknown-apps permission on Android O and later.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.MainActivity;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.AllActivitiesHolder;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.model.VersionBean;
import com.valtabex.hp.educationchild.ui.playaudio.service.PlayService;
import com.valtabex.hp.educationchild.ui.widget.CommonDialog;
import com.valtabex.hp.educationchild.ui.widget.CustomDialog;
import com.valtabex.hp.educationchild.updata.UpdateManager;
import com.valtabex.hp.educationchild.utils.AppUpdateService;
import com.valtabex.hp.educationchild.utils.CacheDataManager;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SystemSetActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.clear_cache)
    TextView clearSetCache;
    /**
     * Progress dialog shown while the cache is cleared. It is created in init, which must run
     * before the handler or onDestroy dismisses it.
     */
    private CustomDialog dialog;
    private GsonBuilder gsonBuilder;
    private Gson gson;
    /**
     * Formatted once in init, so the publish-time check compares against the moment the screen
     * opened, not the moment the response arrives.
     */
    private String currentTime;
    @BindView(R.id.version_upgrade)
    TextView versionUpgrade;
    private VersionBean versionBean;
    /**
     * Becomes true only when the server record passes every check and has a non-empty download
     * path that signs without error. The version-row click reads it.
     */
    private boolean isUploadFlag = false;
    private String lastVersionName = "";
    private String introduceDes = "";
    /**
     * Presigned OSS address that stays valid for 30 minutes after signing. Signing happens when
     * the response arrives, so a user who waits longer may get an expired link.
     */
    private String downloadUrl = "";
    private static final int INSTALL_PACKAGES_REQUESTCODE = 1001;
    /**
     * Request code checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_WRITE_STORAGE = 1002;
    /**
     * Request code used when opening the unknown-app-sources settings page and checked again in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_UNKNOWN_APP = 2001;

    /**
     * A Handler built without a Looper binds to the thread that creates it, which is the
     * activity's main thread. The clearing thread therefore reaches the views only through the
     * messages it posts here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The clearCache runnable sends message 0 in every outcome, including
                    // exceptions, so the progress dialog is always dismissed.
                    dialog.dismiss();
                    ToastUtil.showToast("清理完成");
                    try {
                        // Recomputes the size after clearing. The call can throw, so it is wrapped
                        // and the toast above still appears.
                        clearSetCache.setText(CacheDataManager.getTotalCacheSize(SystemSetActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_set;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("设置");
        dialog = new CustomDialog(this, R.style.CustomDialog);
        try {
            clearSetCache.setText(CacheDataManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same literal the server version is compared against in getAllVersionList, so the label
        // and the update check stay in step only while both match.
        versionUpgrade.setText("V" + "1.12");

        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();

        Date day = new Date();
        // Pattern must match the one in compare, or parsing currentTime there throws
        // ParseException.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        currentTime = df.format(day);
        Log.i("Time", currentTime);

        // The request is asynchronous. Until its callback sets isUploadFlag, tapping the version
        // row shows the "no new version" toast.
        getAllVersionList();
    }


    private void getAllVersionList() {
        Map<String, String> params = new HashMap<>();

        params.put("appModel", "2");


        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.versionUpload, params, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // Only HTTP 200 is handled. Other codes and onFailure leave isUploadFlag false.
                if (code == 200) {
                    //请求服务器成功
                    versionBean = gson.fromJson(content.toString(), VersionBean.class);
                    // Only entry 0 of the list is examined, so the server's ordering decides which
                    // record counts. A null _embedded or an empty list stops here.
                    if (versionBean.get_embedded() != null && !versionBean.get_embedded().getProgramVersions().isEmpty()) {
                        // compare throws ParseException if the publish time doesn't fit
                        // "yyyy-MM-dd HH:mm:ss". That exception is caught here and the flag stays
                        // false. An equal publish time also fails, because compare needs strictly
                        // earlier.
                        try {
                            //当前时间操作
                            if (compare(versionBean.get_embedded().getProgramVersions().get(0).getPublishTime(), currentTime) && versionBean.get_embedded().getProgramVersions().get(0).getIsPublish().equals("1")) {
                                //与当前版本比较
                                if (UpdateManager.compareVersion(versionBean.get_embedded().getProgramVersions().get(0).getVersion(), "1.12") > 0) {
                                    // Reached only when
                                    // UpdateManager.compareVersion(serverVersion, "1.12") returns
                                    // a positive value. That value is the gate for offering an
                                    // update.
                                    lastVersionName = versionBean.get_embedded().getProgramVersions().get(0).getVersion();
                                    introduceDes = versionBean.get_embedded().getProgramVersions().get(0).getIntroduction();
                                    // This client is used only to sign the download URL below.
                                    OSSClient oss = OssClientUtils.downPicFromOss();
                                    try {
                                        if (versionBean.get_embedded().getProgramVersions().get(0).getDownloadPath() != null && !versionBean.get_embedded().getProgramVersions().get(0).getDownloadPath().equals("")){
                                            // substring(1) drops the first character of the stored
                                            // path, so "/apk/a.apk" becomes the object key
                                            // "apk/a.apk". The expiry is 30 * 60 = 1800 seconds.
                                            downloadUrl = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, versionBean.get_embedded().getProgramVersions().get(0).getDownloadPath().substring(1, versionBean.get_embedded().getProgramVersions().get(0).getDownloadPath().length()), 30 * 60L);
                                            // Set only after signing returns. If signing throws,
                                            // the handlers below leave the flag false.
                                            isUploadFlag = true;
                                        }
                                    } catch (ClientException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (ParseException e) {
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

    @Override
    protected void onDestroy() {
        // The dialog is dismissed here so it does not outlive the activity window.
        dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Returns true only when time1 is strictly earlier than time2. Both are parsed with the same
     * pattern, and equal times give false. For example, 10:00:00 against 10:00:01 on the same day
     * gives -1000 ms, so the result is true.
     */
    public boolean compare(String time1, String time2) throws ParseException {
        // 转化成Date类型
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = sdf.parse(time1);
        Date date2 = sdf.parse(time2);

        //date1在date2之前,时间早

        return (date1.getTime() - date2.getTime() < 0) ? true : false;


    }

    /**
     * ButterKnife routes all seven bound views to this single handler, which dispatches on the
     * view id.
     */
    @OnClick({R.id.back, R.id.exit_login, R.id.modify_pass, R.id.about_us, R.id.question_back, R.id.rl_clear, R.id.rl_version})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            //返回箭头
            case R.id.back:
                finish();
                break;
            //修改密码
            case R.id.modify_pass:
                intent = new Intent(SystemSetActivity.this, ModifyPassActivity.class);
                startActivity(intent);
                break;
            //关于我们
            case R.id.about_us:
                intent = new Intent(SystemSetActivity.this, AboutUsActivity.class);
                startActivity(intent);
                break;
            //帮助与反馈
            case R.id.question_back:
                intent = new Intent(SystemSetActivity.this, FeedBackActivity.class);
                startActivity(intent);
                break;
            //清除缓存
            case R.id.rl_clear:
                // Clearing starts only from the positive button. Tapping outside the dialog does
                // not dismiss it.
                new CommonDialog.Builder(this)
                        .setCanceledOnTouchOutside(false)
                        .setTitle("友情提示")
                        .setMessage("确定要清除本应用的缓存吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The dialog is shown before the thread starts, so the handler's
                                // dismiss always follows a show.
                                dialog.show();
                                new Thread(new clearCache()).start();
                            }

                        })
                        .setNegativeButton("取消", null).show();
                break;
            //版本更新
            case R.id.rl_version:
                if (isUploadFlag) {
                    // The builder chain passes the introduction, the presigned URL and the server
                    // version name gathered in getAllVersionList.
                    UpdateManager.getInstance()
                            .init(this)
                            .updateContent(introduceDes)
                            .downloadUrl(downloadUrl) //url有效期30分钟
                            .lastestVerName(lastVersionName)
                            .update();
                } else {
                    ToastUtil.showToast("暂时还没有新版本哟！");
                }

                break;
            //退出登录
            case R.id.exit_login:
                exitLoginApp();
                break;
            default:
                break;
        }
    }

    //得到当前版本号
    public String getVersionCode(Context context) {
        // Returns the integer versionCode as a string, or "" if the package lookup fails.
        String versionCode = "";
        PackageManager pm = context.getPackageManager();// context为当前Activity上下文
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 退出登录
     */
    private void exitLoginApp() {
        // The logout confirmation runs the clearing steps only when the user taps the positive
        // button.
        new CommonDialog.Builder(this)
                .setCanceledOnTouchOutside(false)
                .setTitle("友情提示")
                .setMessage("确定要退出App吗？")
                .setPositiveButton("确定", new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor editor = MyApplication.getSharedreferences().edit();
                        editor.putString("editPhone", "");
                        editor.putString("userPassword", "");
                        ConstantInfo.userId = "";
                        // commit writes synchronously, so the cleared phone and password are on
                        // disk before System.exit below can end the process.
                        editor.commit();

                        Intent intent = new Intent(SystemSetActivity.this, MainActivity.class);
                        startActivity(intent);

                        // Ends the activities that AllActivitiesHolder tracks, after MainActivity
                        // has been started.
                        AllActivitiesHolder.finishAllAct();
                        // The process is killed only when PlayService's notificationManager
                        // exists. In that case its notification with id 5 is cancelled first.
                        if (PlayService.notificationManager != null) {
                            PlayService.notificationManager.cancel(5);
                            System.exit(0);
                        }

                    }

                })
                .setNegativeButton("取消", null).show();

    }

    //清除缓存
    private class clearCache implements Runnable {
        @Override
        public void run() {
            // Runs on a worker thread. The 3000 ms sleep keeps the progress dialog visible for at
            // least three seconds, and message 0 follows every path, including failure.
            try {
                CacheDataManager.clearAllCache(SystemSetActivity.this);
                Thread.sleep(3000);

                // A size string starting with "0" counts as fully cleared, but both branches post
                // the same message.
                if (CacheDataManager.getTotalCacheSize(SystemSetActivity.this).startsWith("0")) {//清除缓存成功
                    handler.sendEmptyMessage(0);//提示清除成功
                } else {
                    handler.sendEmptyMessage(0);
                }

            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            }
        }
    }


    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the write-storage request is handled, and only grantResults[0] is inspected.
        if (requestCode == REQUEST_CODE_WRITE_STORAGE) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showToast("请到设置-应用管理中打开应用的读写权限");
            } else {
                downloadAPK();
            }
        }
    }

    /**
     * 下载改变管理的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings page calls downloadAPK whatever the result code. downloadAPK
        // checks canRequestPackageInstalls again, so if permission is still off the settings page
        // opens once more.
        if (requestCode == REQUEST_CODE_UNKNOWN_APP){
            Log.e("SystemActivity",""+resultCode);
            downloadAPK();
        }
    }

    /**
     * 更新APP
     */
    private void downloadAPK() {
        // Before API 26 there is no per-app install permission, so the download starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstall = getPackageManager().canRequestPackageInstalls();
            if (canInstall){
                // Passes the mSavePath and mDownloadUrl fields declared at the bottom of the
                // class.
                AppUpdateService.start(this, mSavePath, mDownloadUrl);
            }else {
                //跳转至“安装未知应用”权限界面，引导用户开启权限
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                startActivityForResult(intent, REQUEST_CODE_UNKNOWN_APP);
            }
        } else {
            AppUpdateService.start(this, mSavePath, mDownloadUrl);
        }
    }

    /**
     * Field initializers run when the activity is constructed, before init. The file goes to the
     * root of external storage.
     */
    private String mSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "app-release.apk";
    private String mDownloadUrl = "http://downloads.example/app-release.apk";
}
