/*
 * Posts each toast to the main looper and shows it with the application context, so even a call
 * made on the main thread waits until the current message finishes.
 */
package com.valtabex.hp.educationchild.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valtabex.hp.educationchild.constants.MyApplication;

/**
 * 提示工具，可在任意线程调用
 */
public class ToastUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
