/*
 * Fills the create-read-plan form field by field and checks what is stored, plus the order in
 * which missing fields are refused. The fields are set through their date and time dialogs and
 * option popups. The book and baby pickers are answered by feeding result intents back to the
 * screen.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.Plans;
import com.valtabex.hp.educationchild.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateReadPlanActivityTest {

    private Store store;
    private CreateReadPlanActivity create;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        Plans.login(store, "10001");
        // planNum 1 gives the new plan the default title 默认计划2, as the first test asserts.
        create = Robolectric.buildActivity(CreateReadPlanActivity.class, new Intent().putExtra("planNum", 1)).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void choose(int field) {
        click(create.findViewById(field));
        // Each option field opens a popup. Pressing its save button keeps the option preselected
        // there.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.save));
    }

    /** Everything but the baby: today, the time (declining the alarm), Mondays, once a day, 3 books a day, 3 books. */
    private void fillAllButTheBaby() {
        click(create.findViewById(R.id.set_useful_date));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        click(create.findViewById(R.id.set_start_time));
        // After the time is chosen, the screen offers an alarm in a dialog, which is declined
        // here.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative));
        choose(R.id.set_week_update);
        choose(R.id.set_read_number);
        choose(R.id.set_textbook_number);
        click(create.findViewById(R.id.select_textbook));
        Intent books = shadowOf(create).getNextStartedActivity();
        // The book picker is told to expect 3 books, the count chosen just before.
        assertEquals(3, books.getIntExtra("typeCount", 0));
        // Result code 106 with a comma-joined id string is what the screen reads as the picked
        // books.
        shadowOf(create).receiveResult(books, 106, new Intent().putExtra("bookIds", "201,202,203").putExtra("num", "3"));
    }

    @Test
    public void aCreatedPlanIsStored() throws Exception {
        fillAllButTheBaby();
        click(create.findViewById(R.id.relative_read_baby));
        String babyId = Plans.baby(store, "10001", "小明").getString("id");
        // Result code 104 carries the baby id and icon lists, one entry each here.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), 104, new Intent()
                .putStringArrayListExtra("babyIds", new ArrayList<>(Collections.singletonList(babyId)))
                .putStringArrayListExtra("babyIcons", new ArrayList<>(Collections.singletonList(""))));
        click(create.findViewById(R.id.commit_read_plan));
        Backend.await(create::isFinishing);
        assertEquals("创建跟读计划成功！", ShadowToast.getTextOfLatestToast());
        // On success the screen finishes with result code 25.
        assertEquals(25, shadowOf(create).getResultCode());
        JSONObject plan = store.where("readPlans", "userId", "10001").get(0);
        assertEquals("默认计划2", plan.getString("title"));
        // The start date defaults to today and is stored with a midnight time.
        assertEquals(LocalDate.now() + " 00:00:00", plan.getString("startDate"));
        assertEquals("201,202,203", plan.getString("chooseBooks"));
        assertEquals(babyId, plan.getString("planBabies"));
        assertEquals(3, plan.getInt("typeCount"));
    }

    @Test
    public void aPlanNeedsItsDateAndABaby() {
        click(create.findViewById(R.id.commit_read_plan));
        // The date is checked first, so an empty form is refused for the date.
        assertEquals("请设置您的开始跟读日期！", ShadowToast.getTextOfLatestToast());
        fillAllButTheBaby();
        click(create.findViewById(R.id.commit_read_plan));
        // With everything but the baby filled, the form is refused for the missing child, and the
        // screen stays open.
        assertEquals("请添加要跟读的孩子！", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }
}
