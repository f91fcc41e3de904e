/*
 * Robolectric tests that build three screens directly, with no backend, and check their titles,
 * toasts, list rows and returned result. The click helper performs a click and then idles the main
 * looper, so work posted by the handler has run before any assertion. rowTitle forces a layout
 * pass on the organisation page's list so its rows exist as child views.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The learning-card page, the organisation page and the option picker, started with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class UnlinkedPagesTest {

    @Before
    public void setUp() {
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Without idling, toasts, results and finishing posted by the click would not yet be
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowTitle(Activity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.activity_post_serve_recycle);
        // A RecyclerView creates row views only during layout; a measure spec of 0 is UNSPECIFIED
        // with size 0, so the list takes its full content height.
        list.measure(0, 0);
        // Laying it out 1080 pixels wide at that height makes the row at index row a bound child
        // view.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_big_family_title)).getText().toString();
    }

    @Test
    public void cardDetailCannotBeBoughtYet() {
        CardDetailActivity card = Robolectric.buildActivity(CardDetailActivity.class).setup().get();
        assertEquals("学习卡", ((TextView) card.findViewById(R.id.general_title)).getText().toString());
        // Pressing buy on the learning card shows the refusal toast and closes the page.
        click(card, R.id.right_now_buy);
        assertEquals("暂时无法购买", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());
    }

    @Test
    public void organizationPageSwitchesFromActivitiesToServices() {
        OrganizationPageActivity page = Robolectric.buildActivity(OrganizationPageActivity.class).setup().get();
        // The organisation page is expected to start with five entries in famous_recycle and a
        // single child in the star row.
        assertEquals(5, ((RecyclerView) page.findViewById(R.id.famous_recycle)).getAdapter().getItemCount());
        assertEquals(1, ((LinearLayout) page.findViewById(R.id.ll_organization_star)).getChildCount());
        assertEquals("亲子共读会", rowTitle(page, 0));
        // The radio buttons swap the list between activities and services, and switching back
        // restores the first row.
        click(page, R.id.radio_serve);
        assertEquals("阅读指导", rowTitle(page, 0));
        click(page, R.id.radio_activity);
        assertEquals("亲子共读会", rowTitle(page, 0));
    }

    @Test
    public void optionPickerReturnsTheChosenCount() {
        // The "Title" extra "次" selects the daily study-count form of the picker, which sets its
        // heading.
        Intent intent = new Intent().putExtra("Title", "次");
        GeneralSetActivity set = Robolectric.buildActivity(GeneralSetActivity.class, intent).setup().get();
        assertEquals("设置每日学习次数", ((TextView) set.findViewById(R.id.title_set)).getText().toString());
        click(set, R.id.radio_three);
        click(set, R.id.save);
        // Saving returns result code 102 with the third option and the unit, "3次", in the "result"
        // extra.
        assertEquals(102, shadowOf(set).getResultCode());
        assertEquals("3次", shadowOf(set).getResultIntent().getStringExtra("result"));
        assertTrue(set.isFinishing());
    }
}
