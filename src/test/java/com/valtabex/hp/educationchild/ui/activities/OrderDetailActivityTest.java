/*
 * Opens an unpaid order's detail from extras that name the order, then cancels it through the
 * confirm dialog. The order row comes from ShopFixtures.order, so the test reads its id and number
 * from the returned row; the shown number and address arrive from the backend after setup.
 * Cancelling is expected to finish the screen with result code 102 and remove the order row from
 * the store.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Looper;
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

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        ShopFixtures.login(store);
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unpaidOrderIsShownAndCancelled() throws Exception {
        JSONObject order = ShopFixtures.order(store, "order_status_1");
        Intent intent = new Intent().putExtra("orderState", "0").putExtra("orderId", order.getLong("id"))
                .putExtra("toPayMoney", "99.0").putExtra("orderNumber", order.getString("orderNo"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TextView number = detail.findViewById(R.id.order_detail_number);
        // The number label is filled only once the detail request answers, so the test waits for
        // its text instead of asserting at once.
        Backend.await(() -> ("订单编号：" + order.optString("orderNo")).equals(number.getText().toString()));
        assertEquals("收货地址：山东省 青岛市 崂山区海尔路1号", ((TextView) detail.findViewById(R.id.address_order_detail)).getText().toString());

        click(detail.findViewById(R.id.btn_cancel_order));
        // The cancel button only shows a dialog; the order is cancelled when that dialog's
        // positive button is tapped.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        Backend.await(detail::isFinishing);
        assertEquals(102, shadowOf(detail).getResultCode());
        // A null from find means no order row with that id is left.
        assertNull(store.find("orders", "id", order.getString("id")));
    }
}
