/*
 * Tests password change against the stub. setUp fills the ConstantInfo login fields and a matching
 * stub token. The modify helper types the old password, the new one and the confirmation, and then
 * taps confirm. A good change stores the new password, clears userId and sends the user to
 * LoginActivity with "modifyPass" as whichPage, and logging in with the new password then leads to
 * MainActivity. Wrong entries stop at a toast before anything is stored.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.MainActivity;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubbackend.Store;

import static com.valtabex.hp.educationchild.ui.activities.AccountPagesTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModifyPassActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh store, so the password change from the first test does not carry
        // into the second.
        store = Backend.fresh();
        ConstantInfo.userId = "10001";
        ConstantInfo.userPhone = "13800000001";
        // The screen has the stored userPassword here to compare against the old password that is
        // typed in.
        ConstantInfo.userPassword = "pass1234";
        ConstantInfo.userToken = "token-10001";
        store.tokens.put("token-10001", "10001");
    }

    /**
     * Fills all three fields before the click, so each call replaces whatever the previous call
     * typed.
     */
    private static void modify(Activity modify, String old, String fresh, String again) {
        ((EditText) modify.findViewById(R.id.edt_old_pass)).setText(old);
        ((EditText) modify.findViewById(R.id.edt_new_pass)).setText(fresh);
        ((EditText) modify.findViewById(R.id.edt_again_pass)).setText(again);
        click(modify, R.id.confirm_modify);
    }

    @Test
    public void newPasswordIsStoredAndTheUserLogsInAgain() throws Exception {
        ModifyPassActivity modify = Robolectric.buildActivity(ModifyPassActivity.class).setup().get();
        modify(modify, "pass1234", "newpass99", "newpass99");
        Backend.await(modify::isFinishing);
        assertEquals("newpass99", store.find("users", "id", "10001").getString("password"));
        // userId is emptied after a change, which forces a new login.
        assertEquals("", ConstantInfo.userId);

        Intent toLogin = shadowOf(modify).getNextStartedActivity();
        assertEquals("modifyPass", toLogin.getStringExtra("whichPage"));
        // The intent the modify screen started is reused, so LoginActivity sees whichPage
        // "modifyPass" and goes to MainActivity after login instead of only finishing.
        LoginActivity login = LoginActivityTest.logIn(toLogin, "13800000001", "newpass99");
        // peek leaves the started intent in place, so getNextStartedActivity below can still read
        // it.
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongEntriesChangeNothing() throws Exception {
        ModifyPassActivity modify = Robolectric.buildActivity(ModifyPassActivity.class).setup().get();
        // The refusals are checked in order: a wrong old password first, then a mismatched
        // confirmation, then a new password of five characters, which is under the minimum of six.
        modify(modify, "pass9999", "newpass99", "newpass99");
        assertEquals("您输入的旧密码不正确！", ShadowToast.getTextOfLatestToast());
        modify(modify, "pass1234", "newpass99", "newpass98");
        assertEquals("您再次输入的密码不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
        modify(modify, "pass1234", "new99", "new99");
        assertEquals("密码长度不得小于6位", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(modify).getNextStartedActivity());
        // The stub still holds "pass1234", so none of the refused attempts sent a change.
        assertEquals("pass1234", store.find("users", "id", "10001").getString("password"));
    }
}
