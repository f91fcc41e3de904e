/*
 * Drives the about, feedback, customer-service and message screens under Robolectric against a
 * store that is fresh for each test. The shared helpers tap a view or a dialog button and then
 * drain the main looper, so that posted work has run before the next assertion. The feedback test
 * logs in by hand, registering the token in the store, because only that screen writes to the
 * backend.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The pages reached from the settings and the "my" tab: about, feedback, customer service, messages. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
    }

    /**
     * Runs the main looper until it is idle after the tap, so toasts, dialogs and posted callbacks
     * exist when the caller checks them.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirmDialog() {
        // Acts on whichever dialog was shown last, so call this right after the tap that opens the
        // confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutUsShowsTheImageAndVersion() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("当前版本号：V1.12", text(about, R.id.current_version));
        assertNotNull(((ImageView) about.findViewById(R.id.large_view_image)).getDrawable());
    }

    @Test
    public void feedbackIsStoredForTheUser() throws Exception {
        ConstantInfo.userId = "10001";
        ConstantInfo.userToken = "token-10001";
        store.tokens.put("token-10001", "10001");
        // The token and user fields set above must be in place before the screen starts, because
        // its request is sent as that user.
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // An empty submit is refused with a toast before any request is sent.
        click(feedback, R.id.commit_feedback);
        assertEquals("请先输入反馈内容再提交哦！", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edit_feedback_content)).setText("希望多一些绘本");
        click(feedback, R.id.commit_feedback);
        // Finishing is the sign that the backend answered, so the stored row and the success toast
        // are checked only after it.
        Backend.await(feedback::isFinishing);
        assertEquals("希望多一些绘本", store.find("feedbacks", "userId", "10001").getString("content"));
        assertEquals("您已成功提交反馈，我们会尽快处理。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerServiceDialsAfterConfirming() {
        // Without the granted permission no call intent would be started, and the next started
        // activity would be missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        click(service, R.id.service_phone);
        confirmDialog();
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial happens only after the dialog's positive button is pressed, and it targets the
        // service number.
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void messageCentreSaysThereAreNoMessages() {
        MessageManagerActivity messages = Robolectric.buildActivity(MessageManagerActivity.class).setup().get();
        assertEquals("消息管理", text(messages, R.id.general_title));
        click(messages, R.id.rl_order_message);
        assertEquals("暂无订单消息", ShadowToast.getTextOfLatestToast());
    }
}
