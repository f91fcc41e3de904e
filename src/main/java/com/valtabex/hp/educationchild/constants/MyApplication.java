/*
 * Application subclass that captures the application Context and the display size at startup. It
 * offers static access to them, to a named private SharedPreferences file and to dp-to-px
 * conversion. The static helpers rely on onCreate having run first.
 */
package com.valtabex.hp.educationchild.constants;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用入口：保存全局 Context、屏幕尺寸和共享的 SharedPreferences
 */
public class MyApplication extends Application {

    public static int screenWidth;
    public static int screenHeight;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Read once at startup, in whatever orientation is current at that moment.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    public static Context getContext() {
        return context;
    }

    public static SharedPreferences getSharedreferences() {
        return context.getSharedPreferences("educationChild", Context.MODE_PRIVATE);
    }

    public static int getPxFromDp(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
