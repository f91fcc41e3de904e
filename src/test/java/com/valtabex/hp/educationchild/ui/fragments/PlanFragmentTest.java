/*
 * Runs PlanFragment inside a bare FragmentActivity against the Store from Backend.fresh. Plans are
 * seeded through the Plans helpers and the fragment is attached with commitNow. The tests read
 * plan names off the frag_plan_recycle list and wait with Backend.await until the expected rows
 * are shown. Clicks go through the click helper so that work posted on the main looper has run
 * before each assertion. Each test checks both the screen and the stored readPlans rows, and the
 * second test first imports old-platform plans through a popup form.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.Plans;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.ui.activities.ModifyReadPlanActivity;
import com.valtabex.hp.educationchild.ui.activities.ReadPlanDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlanFragmentTest {

    /**
     * Idles the main looper after the click, so handlers and runnables the click posted have run
     * before the caller asserts.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the name in whichever row is currently laid out at that child index. After a pin the
     * same index can hold a different plan.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.read_plan_name)).getText().toString();
    }

    @Test
    public void listsThePlansPinsOneAndOpensThem() throws Exception {
        Store store = Backend.fresh();
        Plans.login(store, "10001");
        // Keeps the first plan so its id can be compared with the stored row and with the extra in
        // the modify intent.
        JSONObject first = Plans.plan(store, "10001", "计划一", 3, "");
        Plans.plan(store, "10001", "计划二", 1, "");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PlanFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.frag_plan_recycle);
        // Two plans were seeded, so two children means both rows are bound. The plan seeded second
        // is listed first, as the next assertion shows.
        Backend.await(() -> list.getChildCount() == 2);
        assertEquals("计划二", title(list, 0));

        // Row 1 holds the first plan here. Pinning it must move it to row 0 and store isTop as "1"
        // on its readPlans row.
        click(list.getChildAt(1).findViewById(R.id.ll_set_top_plan));
        Backend.await(() -> "计划一".equals(title(list, 0)));
        assertEquals("1", store.find("readPlans", "id", first.getString("id")).getString("isTop"));

        // Row 0 now holds the pinned first plan, so the modify intent must carry that plan's id as
        // readId.
        click(list.getChildAt(0).findViewById(R.id.modify_read_plan));
        Intent modify = shadowOf(host).getNextStartedActivity();
        assertEquals(ModifyReadPlanActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals(first.getString("id"), modify.getStringExtra("readId"));
        // A click on the row itself, not on its modify button, starts the detail screen.
        click(list.getChildAt(0));
        assertEquals(ReadPlanDetailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anImportOnTheEmptyTabListsPlansThatPin() throws Exception {
        Store store = Backend.fresh();
        JSONObject user = store.insert("users", new JSONObject().put("phone", "13922223333").put("originalUser", "1"));
        Plans.login(store, user.getString("id"));
        // Sets the static flag to the same value as the user row's originalUser, so the fragment
        // and the store agree.
        ConstantInfo.originalUser = "1";
        JSONArray old = new JSONArray();
        // Two old plans a week apart with the same reading settings. They become the two rows the
        // test waits for after the import.
        for (String date : new String[]{"2018-09-03", "2018-09-10"}) {
            old.put(new JSONObject().put("title", "老计划" + date).put("startDate", date).put("readTime", "20:00").put("dayCount", 2)
                    .put("typeCount", 2).put("chooseBooks", "201,202,203").put("updateWeek", "1"));
        }
        // The old-platform record that the email and number typed into the import form must match.
        store.insert("oldPlatformUsers", new JSONObject().put("oldPlatformId", "S2018003").put("oldPlatformEmail", "two@example.com").put("plans", old));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PlanFragment()).commitNow();
        // Lets the fragment's first load finish before the import button is clicked.
        Backend.settle();

        click(host.findViewById(R.id.start_import_plan));
        // The import form is a popup window, so its content view is taken from the latest popup
        // the application shadow recorded.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(pop.findViewById(R.id.btn_import_read));
        ((EditText) pop.findViewById(R.id.edt_import_email)).setText("two@example.com");
        ((EditText) pop.findViewById(R.id.edt_import_number)).setText("S2018003");
        click(pop.findViewById(R.id.btn_import_data));
        RecyclerView list = host.findViewById(R.id.frag_plan_recycle);
        Backend.await(() -> list.getChildCount() == 2);
        // Captures whichever title sits in row 1, so the test does not depend on the order in
        // which imported plans are listed.
        String second = title(list, 1);
        click(list.getChildAt(1).findViewById(R.id.ll_set_top_plan));
        Backend.await(() -> second.equals(title(list, 0)));
        // The pinned plan is looked up by title, because the test never learns the ids of the
        // imported plans.
        assertEquals("1", store.find("readPlans", "title", second).getString("isTop"));
    }
}
