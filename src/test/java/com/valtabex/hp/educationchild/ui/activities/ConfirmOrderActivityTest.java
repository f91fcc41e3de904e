/*
 * Checks the order confirmation screen opened from the cart with product 1001, against a stub
 * store holding a logged-in user, a cart and one address. The tests cover a submitted order and
 * the payment screen it leads to, an address chosen from the address manager, and refusal when no
 * address exists. Loads and submits are asynchronous, so each test awaits what it reads.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowToast;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        // login must come before cart, assuming the cart rows are written for the user that login
        // creates.
        ShopFixtures.login(store);
        ShopFixtures.cart(store);
    }

    private static ConfirmOrderActivity openFromCart() {
        // These extras mark the cart path: Ids names the cart item and isDetailOrCar is "car".
        Intent intent = new Intent().putExtra("Ids", "1001").putExtra("detailUrl", "shopCar").putExtra("isDetailOrCar", "car");
        return Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
    }

    private static String text(ConfirmOrderActivity confirm, int id) {
        return ((TextView) confirm.findViewById(id)).getText().toString();
    }

    @Test
    public void submittedOrderIsStoredUnpaidAndGoesToPayment() throws Exception {
        ConfirmOrderActivity confirm = openFromCart();
        // The consignee and the total come in asynchronously, so the screen is only read once both
        // are shown. The cart's single item totals ￥99.0.
        Backend.await(() -> "王芳".equals(text(confirm, R.id.consignee)) && "￥99.0".equals(text(confirm, R.id.total_money)));
        assertEquals("共1件商品  小计：", text(confirm, R.id.goods_number));
        confirm.findViewById(R.id.commit_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting posts to the stub server. The next activity appears only after the reply.
        Backend.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);

        JSONObject order = store.rows("orders").get(0);
        // A new order is stored with status order_status_1, which this test treats as unpaid. Its
        // address is saved as one joined string.
        assertEquals("order_status_1", order.getString("orderStatus"));
        assertEquals("山东省 青岛市 崂山区海尔路1号", order.getString("addressText"));
        // Submitting from the cart empties the carts table.
        assertTrue(store.rows("carts").isEmpty());
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ToPayActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen gets the stored order's id and order number and the amount as the
        // string "99.0".
        assertEquals(order.getLong("id"), pay.getLongExtra("orderId", 0));
        assertEquals("99.0", pay.getStringExtra("toPayMoney"));
        assertEquals(order.getString("orderNo"), pay.getStringExtra("orderNumber"));
    }

    @Test
    public void addressPickedFromTheListIsShownAndStoredWhole() throws Exception {
        ConfirmOrderActivity confirm = openFromCart();
        Backend.await(() -> "王芳".equals(text(confirm, R.id.consignee)));
        confirm.findViewById(R.id.select_address).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        // The address manager is built from the intent the pick started, so it knows it was opened
        // for choosing.
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class, pick).setup().get();
        RecyclerView list = manager.findViewById(R.id.address_manager_recycle);
        // The list holds one row because the store has one address.
        Backend.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.ll_address_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The manager's result code and intent are passed back by hand, because Robolectric does
        // not route results on its own.
        shadowOf(confirm).receiveResult(pick, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        assertEquals("收货地址：山东省 青岛市 崂山区海尔路1号", text(confirm, R.id.consignee_address));
        confirm.findViewById(R.id.commit_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Backend.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals("山东省 青岛市 崂山区海尔路1号", store.rows("orders").get(0).getString("addressText"));
    }

    @Test
    public void noAddressChosenIsNotSubmitted() throws Exception {
        // The store's only address is removed, so the screen has none to preselect.
        store.table("addresses").remove(0);
        ConfirmOrderActivity confirm = openFromCart();
        Backend.await(() -> "￥99.0".equals(text(confirm, R.id.total_money)));
        confirm.findViewById(R.id.commit_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal happens on the device with no request sent, so the toast is there right
        // after idle and no order exists.
        assertEquals("请去选择收货地址！", ShadowToast.getTextOfLatestToast());
        assertTrue(store.rows("orders").isEmpty());
    }
}
