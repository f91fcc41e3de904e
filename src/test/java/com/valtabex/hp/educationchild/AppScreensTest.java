/*
 * Renders screens offscreen. shot lays out an activity's decor view at a fixed size, draws it into
 * a bitmap and writes a PNG. The test signs in from saved credentials, captures the welcome page,
 * then captures each tab of MainActivity in turn.
 */
package com.valtabex.hp.educationchild;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.ui.activities.WelcomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, with the stub backend, and walks from the welcome pages into MainActivity and
 * through each bottom tab, writing a PNG of every screen to target/screens/ (README: starting the app).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppScreensTest {

    private static void shot(Activity activity, String name) throws Exception {
        // Pending main-looper work runs first, so the screen shows the latest answers before it is
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Exact measure specs force the same size on every run, so every PNG is 480 by 800.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
    }

    @Test
    public void walkFromTheLauncherThroughEachTab() throws Exception {
        Backend.fresh();
        // The seed user of stubs/backend/data.json logged in on an earlier run.
        MyApplication.getSharedreferences().edit().putString("editPhone", "13800000001").putString("userPassword", "pass1234").commit();
        // An empty whichPage leaves MainActivity on its default tab rather than a page chosen by
        // another screen.
        ConstantInfo.whichPage = "";
        WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class, MainActivityTest.launcher()).setup().get();
        shot(welcome, "0_welcome");
        MainActivity main = MainActivityTest.startFromLauncher();
        // User 10001 appearing in ConstantInfo shows that the silent login has finished before any
        // tab is opened.
        Backend.await(() -> "10001".equals(ConstantInfo.userId));
        String[] names = {"1_follow", "2_plan", "3_easy_family", "4_big_family", "5_my"};
        // Paired with names by index, so both arrays must keep the same length and order.
        int[] tabs = {R.id.small_family, R.id.study_mansion, R.id.easy_family, R.id.big_family, R.id.my};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Runs posts delayed by up to one second; the short sleep then lets requests started
            // by the tab answer before the shot idles again.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Thread.sleep(300);
            shot(main, names[i]);
        }
    }
}
