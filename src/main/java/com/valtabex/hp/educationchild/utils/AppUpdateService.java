/*
 * IntentService that downloads a file to a given path and then opens the package installer on it.
 * start packs the path and URL into extras. onHandleIntent runs on the service's worker thread,
 * one intent at a time, and streams the response body to disk with OkHttp. It installs only after
 * the copy finishes without error; any failure shows a toast and skips the install.
 */
package com.valtabex.hp.educationchild.utils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台下载新版本安装包，下载完成后交给系统安装
 */
public class AppUpdateService extends IntentService {

    private static final String EXTRA_SAVE_PATH = "savePath";
    private static final String EXTRA_DOWNLOAD_URL = "downloadUrl";

    public AppUpdateService() {
        super("AppUpdateService");
    }

    public static void start(Context context, String savePath, String downloadUrl) {
        Intent intent = new Intent(context, AppUpdateService.class);
        intent.putExtra(EXTRA_SAVE_PATH, savePath);
        intent.putExtra(EXTRA_DOWNLOAD_URL, downloadUrl);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File apk = new File(intent.getStringExtra(EXTRA_SAVE_PATH));
        try {
            Request request = new Request.Builder().url(intent.getStringExtra(EXTRA_DOWNLOAD_URL)).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                // A non-2xx response stops here, before the file is created.
                if (!response.isSuccessful()) {
                    ToastUtil.showToast("新版本下载失败");
                    return;
                }
                // Creates the parent directories so FileOutputStream can open the path.
                apk.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            ToastUtil.showToast("新版本下载失败");
            return;
        }
        install(apk);
    }

    private void install(File apk) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from a Service, which has no task of its own.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(install);
    }
}
