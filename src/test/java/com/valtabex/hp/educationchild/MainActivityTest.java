/*
 * Starts the app the way the launcher does and checks main-screen behaviour against the stub
 * backend. It covers tab switching, the page chosen by ConstantInfo.whichPage, silent login from
 * saved credentials, the update dialog, upload of unsent reading time and double-back exit. setUp
 * reseeds the backend and resets saved preferences and ConstantInfo's login state before each
 * test. launcher and startFromLauncher are also used by AppScreensTest.
 */
package com.valtabex.hp.educationchild;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.ui.activities.WelcomePageActivity;
import com.valtabex.hp.educationchild.ui.fragments.BigFamilyFragment;
import com.valtabex.hp.educationchild.ui.fragments.EasyFamilyFragment;
import com.valtabex.hp.educationchild.ui.fragments.FollowFragment;
import com.valtabex.hp.educationchild.ui.fragments.MyFragment;
import com.valtabex.hp.educationchild.ui.fragments.PlanFragment;
import com.valtabex.hp.educationchild.ui.fragments.StudyMansionFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.stream.Collectors;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Store store;

    /** Answers still on their way when a test ends would reach the next test while Robolectric sets it up. */
    @After
    public void tearDown() throws Exception {
        Backend.settle();
    }

    @Before
    public void setUp() throws Exception {
        // The returned store lets tests insert records and inspect what the app uploaded.
        store = Backend.fresh();
        // Cleared so each test starts logged out, with no saved phone, password or token.
        MyApplication.getSharedreferences().edit().clear().commit();
        ConstantInfo.userId = "";
        ConstantInfo.userToken = "";
        ConstantInfo.whichPage = "";
    }

    /** The launcher Intent, as Android builds it from the manifest. */
    static Intent launcher() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Guards that the manifest still names WelcomePageActivity as the launcher entry.
        assertEquals(WelcomePageActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static MainActivity startFromLauncher() {
        WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class, launcher()).setup().get();
        // The bt_next click is what starts MainActivity. The started Intent is captured and used
        // to build it, so anything the Intent carries reaches MainActivity.
        welcome.findViewById(R.id.bt_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Returns the first visible fragment, or null when none is visible.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) return fragment;
        }
        return null;
    }

    @Test
    public void launcherReachesMainWithFollowTabAndEachTabShowsItsFragment() {
        MainActivity main = startFromLauncher();
        assertTrue(shown(main) instanceof FollowFragment);
        // Tabs are visited from study_mansion round to small_family, so the last click checks the
        // return to FollowFragment. tabs and fragments pair up by index.
        int[] tabs = {R.id.study_mansion, R.id.easy_family, R.id.big_family, R.id.my, R.id.small_family};
        Class<?>[] fragments = {PlanFragment.class, EasyFamilyFragment.class, BigFamilyFragment.class, MyFragment.class, FollowFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fragments[i].getSimpleName(), fragments[i].isInstance(shown(main)));
        }
    }

    @Test
    public void studyHallOpenedFromOrdersGivesWayToTheOtherTabs() throws Exception {
        MyApplication.getSharedreferences().edit().putString("editPhone", "13800000001").putString("userPassword", "pass1234").commit();
        // As GoodsOrderActivity's to_buy_product opens it.
        ConstantInfo.whichPage = "GoodsOrder";
        // Built with a plain Intent rather than from the launcher, so whichPage alone decides the
        // first fragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Lets the requests started on opening finish before the visible fragment is checked.
        Backend.settle();
        assertTrue(shown(main) instanceof StudyMansionFragment);
        main.findViewById(R.id.my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Listing every visible fragment catches the study hall staying visible beside MyFragment,
        // which a single instanceof check would miss.
        assertEquals("[MyFragment]", main.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible)
                .map(f -> f.getClass().getSimpleName()).collect(Collectors.toList()).toString());
    }

    @Test
    public void savedCredentialsLogInSilently() throws Exception {
        MyApplication.getSharedreferences().edit().putString("editPhone", "13800000001").putString("userPassword", "pass1234").commit();
        startFromLauncher();
        // The token must be one the store issued, which proves it came from the backend's login
        // answer.
        Backend.await(() -> "10001".equals(ConstantInfo.userId) && store.tokens.containsKey(ConstantInfo.userToken)
                && "小明妈妈".equals(ConstantInfo.nickName));
    }

    @Test
    public void aThreePartVersionIsOfferedAtStart() throws Exception {
        // A published record with a three-part version number is added before start, so the
        // startup update check finds it.
        store.insert("programVersions", new JSONObject().put("version", "1.13.1").put("appModel", "2").put("publishTime", "2019-06-01 09:00:00")
                .put("isPublish", "1").put("introduction", "修复已知问题").put("downloadPath", "/apk/app-release-1.13.apk"));
        startFromLauncher();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update_title) != null);
        // The title must show all three parts of the version.
        assertEquals("发现新版本 V1.13.1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_title)).getText().toString());
    }

    @Test
    public void readingLeftFromTheLastRunIsUploaded() throws Exception {
        // Plans.login signs in user 10001. Its token in ConstantInfo.userToken is then saved to
        // preferences, as an earlier run would have left it.
        Plans.login(store, "10001");
        String planId = Plans.plan(store, "10001", "晨读计划", 0, "").getString("id");
        SharedPreferences prefs = MyApplication.getSharedreferences();
        prefs.edit().putString("userToken", ConstantInfo.userToken).putLong("readAllTime", 120).putString("planId", planId)
                .putString("Json", "[{\"detailId\":\"9001\",\"count\":1,\"duration\":120000}]").commit();
        startFromLauncher();
        // readAllTime dropping to 0 marks the saved reading as uploaded.
        Backend.await(() -> prefs.getLong("readAllTime", -1) == 0);
        // The first reading record for the plan must carry a duration of 120.
        assertEquals(120, store.where("readRecords", "planId", planId).get(0).getLong("duration"));
    }

    @Test
    public void secondBackWithinAMomentExits() {
        MainActivity main = startFromLauncher();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The first press only warns with a toast.
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        SecurityManager before = System.getSecurityManager();
        // The second press calls System.exit(0). This manager turns the exit into a
        // SecurityException so the test JVM keeps running, and allows every other permission
        // check.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.onBackPressed();
            fail("the app did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
            assertTrue(main.isFinishing());
        } finally {
            // The previous manager is restored whatever happens, so later tests run without the
            // exit trap.
            System.setSecurityManager(before);
        }
    }
}
