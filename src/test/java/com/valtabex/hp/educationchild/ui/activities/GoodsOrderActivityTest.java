/*
 * Tests the order list screen. It opens on the tab named by the tabPosition extra, and with no
 * orders left it shows a prompt whose button returns to MainActivity. The single fixture order is
 * created first and then removed from the stub between the two screens, so the second screen loads
 * an empty list.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.MainActivity;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.ShopFixtures;
import com.valtabex.hp.educationchild.constants.ConstantInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsOrderActivityTest {

    @Test
    public void ordersOpenOnTheAskedTabAndNoOrdersLeadToTheStudyHall() throws Exception {
        Store store = Backend.fresh();
        ShopFixtures.login(store);
        ShopFixtures.order(store, "order_status_3");
        // tabPosition 1 should select the second tab, and its label is compared below.
        GoodsOrderActivity orders = Robolectric.buildActivity(GoodsOrderActivity.class,
                new Intent().putExtra("tabPosition", 1)).setup().get();
        TabLayout tabs = orders.findViewById(R.id.tabLayout_order);
        assertEquals("待收货", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());

        // Removes the fixture order directly from the stub table, so the next screen's request
        // returns no orders.
        store.table("orders").remove(0);
        // Started with no extras, so the empty prompt is checked on the default tab.
        GoodsOrderActivity none = Robolectric.buildActivity(GoodsOrderActivity.class).setup().get();
        Backend.await(() -> none.findViewById(R.id.ll_order_prompt).getVisibility() == View.VISIBLE);
        none.findViewById(R.id.to_buy_product).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The button writes ConstantInfo.whichPage before starting MainActivity and then finishes
        // this screen.
        assertEquals("GoodsOrder", ConstantInfo.whichPage);
        assertEquals(MainActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
        assertTrue(none.isFinishing());
    }
}
