/*
 * Tests the baby picker used when setting up a plan. BabySteps logs a user into a fresh Store
 * whose list loads two babies. Saving with nothing picked is refused, the unborn baby cannot be
 * picked, and picking the born one returns its id under result code 104.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static com.valtabex.hp.educationchild.ui.activities.BabySteps.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectBabyActivityTest {

    @Before
    public void setUp() throws Exception {
        BabySteps.logIn(Backend.fresh());
    }

    @Test
    public void onlyBornBabiesArePickedForThePlan() throws Exception {
        // Empty id and icon lists mean that no baby starts out selected.
        Intent intent = new Intent().putStringArrayListExtra("IdsList", new ArrayList<>())
                .putStringArrayListExtra("IconsList", new ArrayList<>());
        SelectBabyActivity select = Robolectric.buildActivity(SelectBabyActivity.class, intent).setup().get();
        // Save is tapped before any pick, so it is refused.
        click(select, R.id.save_selected_baby);
        assertEquals("请至少选择一位宝宝", ShadowToast.getTextOfLatestToast());
        RecyclerView list = select.findViewById(R.id.baby_select_recycle);
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        // Row 1 is the baby not yet born; tapping it is refused and selects nothing.
        click(BabySteps.row(list, 1).findViewById(R.id.rl_item));
        assertEquals("等宝宝出生了再来跟读吧！", ShadowToast.getTextOfLatestToast());
        click(BabySteps.row(list, 0).findViewById(R.id.rl_item));
        click(select, R.id.save_selected_baby);

        // Only the baby picked in row 0 comes back, as the single id "20001".
        assertEquals(104, shadowOf(select).getResultCode());
        assertEquals(Collections.singletonList("20001"), shadowOf(select).getResultIntent().getStringArrayListExtra("babyIds"));
    }
}
