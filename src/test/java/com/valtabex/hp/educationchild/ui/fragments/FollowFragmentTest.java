/*
 * Robolectric tests of FollowFragment, the reading-plan page, each in a new FragmentActivity host.
 * setUp resets the static ConstantInfo flags the fragment reads, and tearDown settles the backend
 * so late answers cannot reach the next test. Plans helpers log a user in and add a baby and a
 * plan, after which the tests check the plan header and that start-reading opens MusicListActivity
 * with the plan's extras. Users flagged as original get a popup for importing old-platform plans.
 * importWith fills and submits it, covering a successful import, a bad email, someone who is no
 * old user, and an account with no plans that leads to BabyAskActivity.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.Plans;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.ui.activities.BabyAskActivity;
import com.valtabex.hp.educationchild.ui.playaudio.activity.MusicListActivity;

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

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FollowFragmentTest {

    private Store store;
    private FragmentActivity host;

    /** Answers still on their way when a test ends would reach the next test while Robolectric sets it up. */
    @After
    public void tearDown() throws Exception {
        Backend.settle();
    }

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        // These flags are static and survive between tests in the same run, so each test starts
        // from the values set here.
        ConstantInfo.isOnlyOnce = false;
        ConstantInfo.judgeHaveNoImport = false;
        ConstantInfo.ifLoginNoResume = true;
        ConstantInfo.whenClickRead = true;
    }

    private View show() {
        // A new host per call keeps the started-activity queue checked by the tests limited to
        // this test's host.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FollowFragment follow = new FollowFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, follow).commitNow();
        return follow.getView();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The import form is shown in a popup window, found as the latest one the application shadow
     * recorded.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private JSONObject originalUser() throws Exception {
        // The old-user flag is set both on the stored user and in ConstantInfo.originalUser before
        // the fragment is shown.
        JSONObject user = store.insert("users", new JSONObject().put("nickname", "老用户").put("originalUser", "1"));
        Plans.login(store, user.getString("id"));
        ConstantInfo.originalUser = "1";
        return user;
    }

    private void importWith(String number, String email) {
        View pop = popup();
        // btn_import_read is pressed before the email and number are filled, and btn_import_data
        // submits them.
        click(pop.findViewById(R.id.btn_import_read));
        ((EditText) pop.findViewById(R.id.edt_import_email)).setText(email);
        ((EditText) pop.findViewById(R.id.edt_import_number)).setText(number);
        click(pop.findViewById(R.id.btn_import_data));
    }

    @Test
    public void showsTheCurrentPlanAndStartsReadingIt() throws Exception {
        Plans.login(store, "10001");
        ConstantInfo.originalUser = "0";
        Plans.baby(store, "10001", "小明");
        JSONObject plan = Plans.plan(store, "10001", "春季跟读", 8, "");
        long planId = Long.parseLong(plan.getString("id"));
        View view = show();
        Backend.await(() -> "春季跟读".equals(text(view, R.id.tv_follow_title)));
        // The header shows the plan's last week and the current week with its progress; the
        // current week, 2, is what the player intent carries as "curWeek".
        assertEquals("第5周", text(view, R.id.follow_last_week));
        assertEquals("第2周0%", text(view, R.id.progesss_value1));
        assertEquals("小明", text(view, R.id.tv_baby_name));

        // The click is repeated on each poll until one of them starts an activity.
        Backend.await(() -> {
            click(view.findViewById(R.id.iv_start_read));
            return shadowOf(host).peekNextStartedActivity() != null;
        });
        Intent player = shadowOf(host).getNextStartedActivity();
        assertEquals(MusicListActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(planId, player.getLongExtra("readId", 0));
        assertEquals(2, player.getIntExtra("curWeek", 0));
        // The player receives the plan's id, current week and stored start date, with "type" set
        // to "first".
        assertEquals(plan.getString("startDate"), player.getStringExtra("planStartDate"));
        assertEquals("first", player.getStringExtra("type"));
    }

    @Test
    public void anOriginalUserImportsTheOldPlatformsPlans() throws Exception {
        JSONObject user = originalUser();
        show();
        // The import popup appears only after the fragment's own requests answer, so the test
        // waits for it.
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        importWith("S2018001", "old@example.com");
        Backend.await(() -> "导入历史跟读计划成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Importing the old account adds its plan, titled "老平台跟读计划", under the logged-in user.
        assertEquals("老平台跟读计划", store.where("readPlans", "userId", user.getString("id")).get(0).getString("title"));
    }

    @Test
    public void importChecksTheEntriesAndRefusesWhoIsNoOldUser() throws Exception {
        originalUser();
        View view = show();
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        importWith("S2018001", "not-an-email");
        // A malformed email is refused at once, without a backend request, so no wait is needed.
        assertEquals("请输入正确的邮箱格式！", ShadowToast.getTextOfLatestToast());
        importWith("S2018001", "other@example.com");
        // A well-formed email that the backend does not match to this number is refused as not an
        // old user.
        Backend.await(() -> "您不是老用户！".equals(ShadowToast.getTextOfLatestToast()));

        click(view.findViewById(R.id.iv_start_read));
        // Importing an account with no plans brings a dialog whose positive button opens
        // BabyAskActivity, and no reading plan is stored.
        importWith("S2018002", "empty@example.com");
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        assertEquals(BabyAskActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, store.rows("readPlans").size());
    }
}
