/*
 * Tests the reading-plan list screen under Robolectric. Each test seeds a fresh Store with plans
 * for user 10001 and opens ReadPlanActivity with a readType extra. It waits until the list holds
 * the expected number of rows, then taps views and checks started intents, toasts, dialogs, popup
 * windows or the Store's rows. setUp fixes the ConstantInfo flags that the create button checks.
 * The gating test then changes several of them partway through, so its steps depend on running in
 * the order written.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.MainActivity;
import com.valtabex.hp.educationchild.Plans;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.utils.CButtonUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadPlanActivityTest {

    /**
     * Replaced with a fresh Store in each setUp; tests seed plans into it and read rows back from
     * it.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        Plans.login(store, "10001");
        // These ConstantInfo values are what the create checks read; the gating test overrides
        // them step by step, starting from these.
        ConstantInfo.originalUser = "0";
        ConstantInfo.appIdentityName = "普通用户";
        ConstantInfo.isOrNotUseFollow = true;
        ConstantInfo.judgeHaveNoImport = true;
    }

    /**
     * Runs the tasks queued on the main looper after the tap, so that toasts, dialogs and started
     * activities posted by the click exist before the next assertion.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds and fully starts the activity with the given readType, then waits until the
     * RecyclerView has laid out exactly rows children. Callers pass the count they expect the
     * seeded plans to produce under that type.
     */
    private static ReadPlanActivity open(String readType, int rows) throws Exception {
        ReadPlanActivity plans = Robolectric.buildActivity(ReadPlanActivity.class, new Intent().putExtra("readType", readType)).setup().get();
        RecyclerView list = plans.findViewById(R.id.read_plan_recycle);
        Backend.await(() -> list.getChildCount() == rows);
        return plans;
    }

    /** Taps "create" after another button's tap, as the button refuses a second tap within a second. */
    private static void create(ReadPlanActivity plans) {
        // The return value is ignored; only the call's effect of recording a tap on another id
        // matters here.
        CButtonUtils.isFastDoubleClick(View.NO_ID);
        click(plans.findViewById(R.id.add_read_plan));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reports the next start
     * that has not yet been checked.
     */
    private static String started(ReadPlanActivity plans) {
        return shadowOf(plans).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void todaysPlansAreListedPinnedAndCreatingOpensTheForm() throws Exception {
        // Kept so the later wait can read isTop from this object. It passes only if the pin
        // request changes this same stored plan.
        JSONObject reading = Plans.plan(store, "10001", "在读计划", 3, "");
        Plans.plan(store, "10001", "未开始的计划", -3, "");
        // Of the two seeded plans, only this one is expected in the "ing" list.
        ReadPlanActivity plans = open("ing", 1);
        RecyclerView list = plans.findViewById(R.id.read_plan_recycle);
        assertEquals("在读计划", ((TextView) list.getChildAt(0).findViewById(R.id.read_plan_name)).getText().toString());
        // Taps the pin control of the first and only row.
        click(list.getChildAt(0).findViewById(R.id.ll_set_top_plan));
        Backend.await(() -> "1".equals(reading.optString("isTop")));
        create(plans);
        Intent create = shadowOf(plans).getNextStartedActivity();
        assertEquals(CreateReadPlanActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(2, create.getIntExtra("planNum", 0));
    }

    @Test
    public void creatingIsGatedByCardImportAndTheThreeChances() throws Exception {
        // With follow use switched off, the create tap is refused with a toast even though the
        // list is empty.
        ConstantInfo.isOrNotUseFollow = false;
        create(open("all", 0));
        assertEquals("请先去学府购买传家卡/传承卡,再来创建吧", ShadowToast.getTextOfLatestToast());

        // Switching to originalUser "1" is the path on which creation is counted against a fixed
        // number of chances.
        ConstantInfo.originalUser = "1";
        ConstantInfo.appIdentityName = "散户";
        JSONObject father = store.insert("users", new JSONObject().put("nickname", "爸爸"));
        // The plan belongs to the new user, but planParent is set on the returned object to 10001,
        // so it counts as shared with the logged-in user and shows in the "all" list.
        Plans.plan(store, father.getString("id"), "家人的计划", 3, "").put("planParent", "10001");
        ReadPlanActivity plans = open("all", 1);
        create(plans);
        // The dialog appears after an asynchronous check, so the wait requires both a dialog and
        // its message view. This keeps the test from reading an unrelated earlier dialog.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        // Three chances less the one shared plan gives the 2 in the message.
        assertEquals("您还有2次创建机会哦！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        assertEquals(CreateReadPlanActivity.class.getName(), started(plans));

        // Two more shared plans make three, which uses up every chance. The next create tap shows
        // a buy-card popup window instead of the dialog.
        Plans.plan(store, father.getString("id"), "家人的计划二", 3, "").put("planParent", "10001");
        Plans.plan(store, father.getString("id"), "家人的计划三", 3, "").put("planParent", "10001");
        // A new activity instance is opened so that the list is loaded again and shows all three
        // shared plans.
        plans = open("all", 3);
        create(plans);
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_buy_card));
        assertEquals(MainActivity.class.getName(), started(plans));
        // Buying sets whichPage so that MainActivity opens the goods-order page.
        assertEquals("GoodsOrder", ConstantInfo.whichPage);
    }

    @Test
    public void aPullUpAddsTheNextPageOfPlans() throws Exception {
        // Twelve plans exceed the first page, which the wait below expects to hold 10. The pull-up
        // should then bring in the remaining 2.
        for (int i = 1; i <= 12; i++) {
            Plans.plan(store, "10001", "计划" + i, 3, "");
        }
        // Built directly instead of through open(), because this test waits on the adapter's item
        // count rather than on laid-out child views.
        ReadPlanActivity plans = Robolectric.buildActivity(ReadPlanActivity.class, new Intent().putExtra("readType", "ing")).setup().get();
        RecyclerView list = plans.findViewById(R.id.read_plan_recycle);
        Backend.await(() -> list.getAdapter().getItemCount() == 10);
        SmartRefreshLayout smart = plans.findViewById(R.id.smartLayout);
        // A press at y 400 released at y 0 is a 400-pixel upward drag on the refresh layout, which
        // triggers the load-more path.
        smart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
        smart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Advancing the main looper by two seconds lets the delayed load-more work run. settle
        // then lets the backend answer before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Backend.settle();
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
