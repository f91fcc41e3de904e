/*
 * Tests the reading plan edit screen. Plans.login, Plans.baby and Plans.plan put a user, a baby
 * and a plan into the stub. The screen loads the plan given by the readId extra and fills its
 * fields. The test renames the plan, picks three readings a day in the popup and saves, then
 * checks the stored row. A second test opens an id that is not in the stub, so the load fails and
 * the screen closes with an error toast.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.Plans;
import com.valtabex.hp.educationchild.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModifyReadPlanActivityTest {

    /**
     * Clicks and then drains the main looper, so the popup and any posted callbacks exist before
     * they are read.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChangedPlanIsStored() throws Exception {
        Store store = Backend.fresh();
        Plans.login(store, "10001");
        String babyId = Plans.baby(store, "10001", "小明").getString("id");
        // The baby id is passed to Plans.plan, so the stored plan's planBabies can be checked
        // afterwards to be unchanged.
        JSONObject plan = Plans.plan(store, "10001", "春季跟读", -3, babyId);
        ModifyReadPlanActivity modify = Robolectric.buildActivity(ModifyReadPlanActivity.class,
                new Intent().putExtra("readId", plan.getString("id"))).setup().get();
        EditText name = modify.findViewById(R.id.modify_plan_name);
        // The name appearing in the field shows the plan has loaded before anything is edited.
        Backend.await(() -> "春季跟读".equals(name.getText().toString()));
        // The count label is filled from the loaded plan. The popup then changes it to three.
        assertEquals("每日跟读2次", ((TextView) modify.findViewById(R.id.modify_read_number)).getText().toString());

        name.setText("秋季跟读");
        click(modify.findViewById(R.id.modify_read_number));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioButton) pop.findViewById(R.id.radio_three)).setChecked(true);
        click(pop.findViewById(R.id.save));
        click(modify.findViewById(R.id.save_read_plan));
        Backend.await(modify::isFinishing);
        assertEquals("修改跟读计划成功！", ShadowToast.getTextOfLatestToast());
        // 0x19 is 25, the result code the screen sets after a successful save.
        assertEquals(0x19, shadowOf(modify).getResultCode());
        JSONObject stored = store.find("readPlans", "id", plan.getString("id"));
        assertEquals("秋季跟读", stored.getString("title"));
        assertEquals(3, stored.getInt("dayCount"));
        // planBabies keeps the plan's baby id even though only the name and count were changed.
        assertEquals(babyId, stored.getString("planBabies"));
    }

    @Test
    public void aPlanThatCannotBeLoadedIsLeftUntouched() throws Exception {
        Store store = Backend.fresh();
        Plans.login(store, "10001");
        ModifyReadPlanActivity modify = Robolectric.buildActivity(ModifyReadPlanActivity.class,
                new Intent().putExtra("readId", "99")).setup().get();
        // Taps the date row on the screen that failed to load, and then expects it to finish with
        // the failure toast.
        click(modify.findViewById(R.id.rl_useful_date));
        Backend.await(modify::isFinishing);
        assertEquals("获取跟读计划失败", ShadowToast.getTextOfLatestToast());
    }
}
