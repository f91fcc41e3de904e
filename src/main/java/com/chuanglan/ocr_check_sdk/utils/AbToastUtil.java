/*
 * Shows a short toast from any thread by posting the work to the main looper.
 */
package com.chuanglan.ocr_check_sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示：可在任意线程调用，在主线程显示
 */
public class AbToastUtil {

    public static void showToast(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The application context is looked up when the post runs, so a null context fails
                // on the main thread rather than in the caller.
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
