/*
 * Singleton builder for an update prompt: callers chain init, updateContent, downloadUrl and
 * lastestVerName, then call update. update compares the given version with the installed
 * versionName and shows the dialog only when the given one is strictly higher. Confirming passes a
 * target path in the external files directory, together with the URL, to AppUpdateService. The
 * fields live on the singleton, so their values persist across calls until they are overwritten.
 */
package com.valtabex.hp.educationchild.updata;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.utils.AppUpdateService;
import com.valtabex.hp.educationchild.utils.ToastUtil;

import java.io.File;

/**
 * 版本更新：服务器版本高于本应用版本时弹出更新提示，确认后后台下载安装包
 */
public class UpdateManager {

    private static UpdateManager instance;
    private Activity mActivity;
    private String mContent;
    private String mDownloadUrl;
    private String mVersionName;

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * Must be called before update, because the Activity is used for the dialog, the package
     * lookup and the file path.
     */
    public UpdateManager init(Activity activity) {
        mActivity = activity;
        return this;
    }

    public UpdateManager updateContent(String content) {
        mContent = content;
        return this;
    }

    public UpdateManager downloadUrl(String url) {
        mDownloadUrl = url;
        return this;
    }

    public UpdateManager lastestVerName(String versionName) {
        mVersionName = versionName;
        return this;
    }

    public void update() {
        if (!isNewerVersion()) {
            return;
        }
        final Dialog dialog = new Dialog(mActivity, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_update);
        ((TextView) dialog.findViewById(R.id.update_title)).setText("发现新版本 V" + mVersionName);
        ((TextView) dialog.findViewById(R.id.update_content)).setText(mContent);
        dialog.findViewById(R.id.update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.update_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The file name is fixed, so each download writes over the previous file.
                File apk = new File(mActivity.getExternalFilesDir(null), "app-release.apk");
                AppUpdateService.start(mActivity, apk.getAbsolutePath(), mDownloadUrl);
                ToastUtil.showToast("正在下载新版本");
            }
        });
        dialog.show();
    }

    //版本号逐段按数值比较，与调用处一致（如 1.13 > 1.12）
    private boolean isNewerVersion() {
        try {
            String current = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
            return mVersionName != null && compareVersion(mVersionName, current) > 0;
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            return false;
        }
    }

    public static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        // Missing segments count as 0, so "1.2" equals "1.2.0"; comparing numerically makes "1.10"
        // newer than "1.9".
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
