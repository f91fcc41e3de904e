/*
 * Tests the settings screen. It checks the cache-size label and clearing, the version check
 * offering an update, and the update download that AppUpdateService runs. It also checks the
 * refusal when no version is published and logging out. setUp gives ConstantInfo the OSS
 * credentials used to sign the download address. The click, text and confirmDialog helpers come
 * from AccountPagesTest.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.MainActivity;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.utils.AppUpdateService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import stubbackend.Store;

import static com.valtabex.hp.educationchild.ui.activities.AccountPagesTest.click;
import static com.valtabex.hp.educationchild.ui.activities.AccountPagesTest.confirmDialog;
import static com.valtabex.hp.educationchild.ui.activities.AccountPagesTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemSetActivityTest {

    /**
     * Replaced in each setUp; tests add or delete version rows in it.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        // The OSS credentials a logged-in user holds (the update's download address is signed with them).
        ConstantInfo.AccessKeyId = "STS.key";
        ConstantInfo.SecretKeyId = "secret";
        ConstantInfo.SecurityToken = "token";
        ConstantInfo.bucketName = "eduapp";
    }

    @Test
    public void settingsShowTheCacheAndOfferTheNewVersion() throws Exception {
        // a newer version of another app model is not this app's
        store.insert("programVersions", new JSONObject().put("version", "2.0").put("appModel", "1").put("publishTime", "2019-06-01 09:00:00")
                .put("isPublish", "1").put("introduction", "其他应用").put("downloadPath", "/apk/app-release-2.0.apk"));
        // 4096 bytes in the cache directory make the label read 4.00KB, since 4096 / 1024 = 4.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp"))) {
            out.write(new byte[4096]);
        }
        SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        assertEquals("4.00KB", text(settings, R.id.clear_cache));
        // The version list loads asynchronously, so the version tap is repeated until a dialog
        // with the update title appears.
        Backend.await(() -> {
            click(settings, R.id.rl_version);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update_title) != null;
        });
        Dialog update = ShadowDialog.getLatestDialog();
        // The offer is for V1.13, not for the 2.0 row inserted above.
        assertEquals("发现新版本 V1.13", ((TextView) update.findViewById(R.id.update_title)).getText().toString());
        // the package the seed holds is fetched from the signed address of the version's download path, then installed
        update.findViewById(R.id.update_confirm).performClick();
        // Runs the queued work so that the download service start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Runs the IntentService's work on the test thread with the recorded intent, so the file
        // is written before the comparison.
        Robolectric.buildIntentService(AppUpdateService.class, download).create().handleIntent();
        // The file saved at the savePath extra must match the seed package byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/objects/apk/app-release-1.13.apk").toPath()),
                Files.readAllBytes(new File(download.getStringExtra("savePath")).toPath()));
        // After the download, an install activity is started with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());

        click(settings, R.id.rl_clear);
        confirmDialog();
        Backend.await(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
        // After clearing, the label uses the "0K" form rather than the two-decimal KB form.
        assertEquals("0K", text(settings, R.id.clear_cache));
    }

    @Test
    public void settingsOpenWhenNoVersionIsPublished() throws Exception {
        // Removes the seeded version rows 1 and 2, so the version check finds nothing to offer.
        store.delete("programVersions", "1");
        store.delete("programVersions", "2");
        SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        Backend.settle();
        click(settings, R.id.rl_version);
        assertEquals("暂时还没有新版本哟！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutForgetsTheUserAndGoesHome() {
        // Saves a phone and password first, so the test can check what logout does to them.
        MyApplication.getSharedreferences().edit().putString("editPhone", "13800000001").putString("userPassword", "pass1234").commit();
        ConstantInfo.userId = "10001";
        SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        click(settings, R.id.exit_login);
        confirmDialog();
        assertEquals("", ConstantInfo.userId);
        // The saved password is overwritten with an empty string; a null result would mean the key
        // had been removed.
        assertEquals("", MyApplication.getSharedreferences().getString("userPassword", null));
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Logout starts MainActivity and finishes the settings screen.
        assertTrue(settings.isFinishing());
    }
}
