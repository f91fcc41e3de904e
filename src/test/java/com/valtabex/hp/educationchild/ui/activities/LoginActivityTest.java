/*
 * Tests login against the stub users. The logIn helper starts LoginActivity with a given intent,
 * types the phone number and password, and taps login. ModifyPassActivityTest reuses it. A good
 * login sets the ConstantInfo fields and a token the stub knows, saves the phone number in shared
 * preferences and finishes with result 121. An empty password, a wrong password and an account
 * flagged for activation are each refused at a toast, and the screen stays open.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubbackend.Store;

import static com.valtabex.hp.educationchild.ui.activities.AccountPagesTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        // userId is cleared before each test, because the last assertion checks that the refused
        // logins left it empty.
        ConstantInfo.userId = "";
    }

    /**
     * Package-private so other tests in this package can log in through the real screen. It
     * returns right after the click, so callers wait for the result themselves.
     */
    static LoginActivity logIn(Intent intent, String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.input_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        click(login, R.id.login_btn);
        return login;
    }

    @Test
    public void logInKeepsTheUserAndHandsBack121() throws Exception {
        LoginActivity login = logIn(new Intent(), "13800000001", "pass1234");
        Backend.await(login::isFinishing);
        assertEquals(121, shadowOf(login).getResultCode());
        assertEquals("10001", ConstantInfo.userId);
        // The token saved on the client must map back to user 10001 in the stub's token table.
        assertEquals("10001", store.tokens.get(ConstantInfo.userToken));
        assertEquals("小明妈妈", ConstantInfo.nickName);
        // The phone number is kept in shared preferences under "editPhone", with "" returned if it
        // is missing.
        assertEquals("13800000001", MyApplication.getSharedreferences().getString("editPhone", ""));
    }

    @Test
    public void refusalsAreShownAndNobodyIsLoggedIn() throws Exception {
        // An empty password is refused locally before any request, so the toast can be checked at
        // once.
        logIn(new Intent(), "13800000001", "");
        assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
        logIn(new Intent(), "13800000001", "wrong999");
        Backend.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // This account has a correct password but is refused with an activation message, and the
        // screen does not finish.
        LoginActivity login = logIn(new Intent(), "13800000002", "old12345");
        Backend.await(() -> ShadowToast.getTextOfLatestToast().contains("老用户认证激活账号"));
        assertFalse(login.isFinishing());
        assertEquals("", ConstantInfo.userId);
    }
}
