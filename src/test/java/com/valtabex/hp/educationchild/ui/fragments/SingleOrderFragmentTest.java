/*
 * Checks SingleOrderFragment against orders seeded through ShopFixtures on a fresh Store, with the
 * shop user logged in by setUp. Each test attaches the fragment with an orderState argument and
 * waits for the expected number of rows. It then taps a row's cancel or pay button, waits for the
 * fragment's toast, and checks the stored order. One test seeds an order in a second state to show
 * that a tab lists only orders in its own state. Another confirms two receipts in a row and checks
 * that each sends its own goods.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.ShopFixtures;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleOrderFragmentTest {

    /**
     * Replaced for each test in setUp. Fixtures insert into it and the assertions read from it.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        ShopFixtures.login(store);
    }

    /** The tab of GoodsOrderActivity for orderState "0" (to pay), "1" (to receive) or "2" (done). */
    private static RecyclerView showTab(String orderState) throws Exception {
        // Uses a bare host, because the fragment reads its tab only from the orderState argument.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SingleOrderFragment fragment = new SingleOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderState", orderState);
        fragment.setArguments(bundle);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recycle_order);
        // Waits for exactly one row, so callers must seed just one order in the tab's state.
        Backend.await(() -> list.getChildCount() == 1);
        return list;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void orderToPayIsListedAndCancelled() throws Exception {
        // Keeps the order awaiting payment for its id. The shipped order seeded next must stay out
        // of tab "0", which the one-row wait checks.
        JSONObject order = ShopFixtures.order(store, "order_status_1");
        ShopFixtures.order(store, "order_status_3");
        View row = showTab("0").getChildAt(0);
        assertEquals("等待买家付款", ((TextView) row.findViewById(R.id.order_status)).getText().toString());
        // The total is shown with a yuan sign and one decimal place.
        assertEquals("￥99.0", ((TextView) row.findViewById(R.id.item_goods_total_money)).getText().toString());

        click(row.findViewById(R.id.item_goods_cancel));
        // Cancel first opens a confirmation dialog, and its positive button confirms the delete.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        Backend.await(() -> "删除订单成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once the success toast shows, the order is gone from the store, so find returns null.
        assertNull(store.find("orders", "id", order.getString("id")));
    }

    @Test
    public void receiptOfAPaidOrderIsConfirmed() throws Exception {
        JSONObject order = ShopFixtures.order(store, "order_status_3");
        View row = showTab("1").getChildAt(0);
        assertEquals("商家已发货", ((TextView) row.findViewById(R.id.order_status)).getText().toString());
        click(row.findViewById(R.id.item_goods_pay));
        Backend.await(() -> "确认收货成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The status is read off the fixture JSONObject itself, so the store is expected to have
        // changed that same object to order_status_5.
        assertEquals("order_status_5", order.getString("orderStatus"));
    }

    @Test
    public void secondReceiptSendsItsOwnGoods() throws Exception {
        JSONObject first = ShopFixtures.order(store, "order_status_3");
        JSONObject second = ShopFixtures.order(store, "order_status_3");
        // Gives the second order a different book, so the final assertions can tell whose goods
        // each receipt sent.
        second.getJSONArray("orderGoodsRelation").getJSONObject(0).put("bookName", "识字卡");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SingleOrderFragment fragment = new SingleOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderState", "1");
        fragment.setArguments(bundle);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recycle_order);
        // Both shipped orders are listed in tab "1".
        Backend.await(() -> list.getChildCount() == 2);
        click(list.getChildAt(0).findViewById(R.id.item_goods_pay));
        // One row left means the first receipt went through and the list dropped that order.
        Backend.await(() -> list.getChildCount() == 1);
        // the reload after the first receipt is still pending
        click(list.getChildAt(0).findViewById(R.id.item_goods_pay));
        // Both orders must reach order_status_5. optString returns an empty string instead of
        // throwing while the field is absent.
        Backend.await(() -> "order_status_5".equals(first.optString("orderStatus")) && "order_status_5".equals(second.optString("orderStatus")));
        // Each order still holds its own book name, so the second receipt did not carry the first
        // order's goods.
        assertEquals("阅读卡", first.getJSONArray("orderGoodsRelation").getJSONObject(0).getString("bookName"));
        assertEquals("识字卡", second.getJSONArray("orderGoodsRelation").getJSONObject(0).getString("bookName"));
    }
}
