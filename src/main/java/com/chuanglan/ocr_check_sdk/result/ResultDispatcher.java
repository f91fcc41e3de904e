/*
 * Delivers recognition results to a listener on the main thread. Whichever dispatcher was
 * constructed most recently is the one getInstance returns, so creating a new one replaces the
 * earlier registration. If none was ever created, getInstance makes one without a listener, and
 * its results are dropped.
 */
package com.chuanglan.ocr_check_sdk.result;

import android.os.Handler;
import android.os.Looper;

import com.chuanglan.ocr_check_sdk.callback.OcrResultListener;

/**
 * 结果分发：最近一次 OCRSDKManager.init 登记的监听在主线程收到识别页面分发的结果
 */
public class ResultDispatcher {
    private static ResultDispatcher instance;
    private final OcrResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ResultDispatcher(OcrResultListener listener) {
        this.listener = listener;
        synchronized (ResultDispatcher.class) {
            // Assigned under the class lock, the same monitor the static synchronized getInstance
            // uses, so the two do not interleave.
            instance = this;
        }
    }

    public static synchronized ResultDispatcher getInstance() {
        if (instance == null) {
            instance = new ResultDispatcher(null);
        }
        return instance;
    }

    public void dispatchResult(final int code, final String message, final String result) {
        // With no listener, which is the default instance's case, the result is discarded before
        // anything is posted.
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(code, message, result);
            }
        });
    }
}
