/*
 * Tests the forgotten password flow against the stub. ForgetPassActivity asks the stub for an SMS
 * code, and the test reads that code from store.smsCodes and types it in. Next step must then
 * start ResetPassActivity, which writes the new password to the users table. A second test shows
 * that a bad phone number, a wrong code, an empty password or a mismatched confirmation each stop
 * at a toast, and that the stored password stays as the fixture set it.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPassActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
    }

    /**
     * Looks up the view by id and clicks it, then drains the main looper so posted work runs
     * before the assertions.
     */
    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void codeFromServerThenNewPasswordIsStored() throws Exception {
        ForgetPassActivity forget = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.input_phone)).setText("13800000001");
        click(forget, R.id.get_verification);
        // The code only exists after the stub has handled the request, so the test waits for the
        // phone number to appear in smsCodes.
        Backend.await(() -> store.smsCodes.containsKey("13800000001"));
        // The send button becoming disabled shows that the screen received the reply before the
        // code is typed.
        Backend.await(() -> !forget.findViewById(R.id.get_verification).isEnabled());
        ((EditText) forget.findViewById(R.id.input_verification)).setText(store.smsCodes.get("13800000001"));
        click(forget, R.id.next_step);

        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(ResetPassActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent ForgetPassActivity started, so the extras it passes on reach the
        // reset screen.
        ResetPassActivity reset = Robolectric.buildActivity(ResetPassActivity.class, next).setup().get();
        ((EditText) reset.findViewById(R.id.input_password)).setText("newpass99");
        ((EditText) reset.findViewById(R.id.confirm_password)).setText("newpass99");
        click(reset, R.id.complete);
        Backend.await(reset::isFinishing);
        // Reads the user again by phone number from the users table, so the password must be
        // stored there and not only shown on screen.
        assertEquals("newpass99", store.find("users", "phone", "13800000001").getString("password"));
        assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongEntriesAreRefusedAndNothingChanges() throws Exception {
        ForgetPassActivity forget = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.input_phone)).setText("12345");
        // "12345" is too short for a phone number, so the screen refuses it locally.
        click(forget, R.id.get_verification);
        assertEquals("手机号输入不合法！", ShadowToast.getTextOfLatestToast());
        ((EditText) forget.findViewById(R.id.input_verification)).setText("000000");
        // No code was requested, so any entered code is rejected and no reset screen is started.
        click(forget, R.id.next_step);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(forget).getNextStartedActivity());

        // Started directly with only a phone extra, so the reset checks are tested without going
        // through the code step.
        Intent intent = new Intent().putExtra("phone", "13800000001");
        ResetPassActivity reset = Robolectric.buildActivity(ResetPassActivity.class, intent).setup().get();
        click(reset, R.id.complete);
        assertEquals("请输入新密码！", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.input_password)).setText("abc123");
        ((EditText) reset.findViewById(R.id.confirm_password)).setText("abc124");
        click(reset, R.id.complete);
        // The two entries differ only in their last character, and that is enough to fail the
        // confirmation.
        assertEquals("您再次输入的密码不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
        // "pass1234" is the fixture's password for this phone, so it shows that none of the
        // refused attempts reached the stub.
        assertEquals("pass1234", store.find("users", "phone", "13800000001").getString("password"));
    }
}
