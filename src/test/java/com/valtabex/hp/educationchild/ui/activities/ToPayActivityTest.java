/*
 * Robolectric tests that drive ToPayActivity against an in-memory stub backend, from opening the
 * payment screen to WeChat's answer. Each test logs in, creates an order in status
 * "order_status_1", and opens the payment screen with the extras its callers pass. It then clicks
 * pay, runs the started WXPayEntryActivity, and pauses and resumes the payment screen as if the
 * user came back from WeChat. The static WXAPIFactory.testPaid flag picks whether that answer
 * reports a payment, and the tests check the toast, whether the screen finishes and the order
 * status left in the store.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.ShopFixtures;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToPayActivityTest {

    private Store store;
    private JSONObject order;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        ShopFixtures.login(store);
        // The order starts in "order_status_1", the unpaid state both tests begin from.
        order = ShopFixtures.order(store, "order_status_1");
    }

    @After
    public void tearDown() {
        // testPaid is static, so it is reset here to keep the paid test's setting from reaching
        // the next test.
        WXAPIFactory.testPaid = false;
    }

    /** Opens the payment as its callers do, pays, and lets WeChat's answer come back to the app. */
    private ActivityController<ToPayActivity> payThroughWeChat() throws Exception {
        Intent intent = new Intent().putExtra("toPayMoney", "99.0").putExtra("orderNumber", order.getString("orderNo"))
                .putExtra("orderId", order.getLong("id")).putExtra("locationUrl", BaseUrl.deleteOrder + order.getLong("id"));
        ActivityController<ToPayActivity> controller = Robolectric.buildActivity(ToPayActivity.class, intent).setup();
        ToPayActivity pay = controller.get();
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        // Idling the main looper runs the work the click posted before the wait starts.
        shadowOf(Looper.getMainLooper()).idle();
        // The prepay request answers asynchronously, so the helper waits until the screen has
        // started another activity.
        Backend.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // A prepayId on the stored order shows the prepay request reached the backend before
        // WeChat was opened.
        assertTrue(order.has("prepayId"));
        Intent wechat = shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
        // The entry activity is expected to handle the answer and finish itself during setup.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup().get().isFinishing());
        // Pausing then resuming the payment screen mimics the return from WeChat, which is when
        // both tests expect the outcome to show.
        return controller.pause().resume();
    }

    @Test
    public void unpaidAnswerKeepsTheOrderToPay() throws Exception {
        ToPayActivity pay = payThroughWeChat().get();
        // Without testPaid the answer counts as unpaid: a failure toast, the screen stays open and
        // the order keeps "order_status_1".
        assertEquals("支付失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertEquals("order_status_1", order.getString("orderStatus"));
    }

    @Test
    public void paidAnswerMovesTheOrderToReceiveAndReturns() throws Exception {
        WXAPIFactory.testPaid = true;
        ToPayActivity pay = payThroughWeChat().get();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Finishing follows the success toast asynchronously, so the test waits for it.
        Backend.await(pay::isFinishing);
        // A result code of 0 is the value of Activity.RESULT_CANCELED, and the order has moved to
        // "order_status_3".
        assertEquals(0, shadowOf(pay).getResultCode());
        assertEquals("order_status_3", order.getString("orderStatus"));
    }
}
