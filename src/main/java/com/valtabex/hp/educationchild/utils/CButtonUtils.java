/*
 * Debounces clicks with one shared id and timestamp: a repeat of the same id within DIFF ms counts
 * as fast. Every call updates both fields, so clicking another id in between resets the check.
 */
package com.valtabex.hp.educationchild.utils;

import android.os.SystemClock;

/**
 * 防止按钮被快速重复点击
 */
public class CButtonUtils {

    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    /**
     * @return 同一按钮在 1 秒内再次点击时为 true
     */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = SystemClock.elapsedRealtime();
        boolean fast = buttonId == lastButtonId && time - lastClickTime < DIFF;
        lastButtonId = buttonId;
        lastClickTime = time;
        return fast;
    }
}
