/*
 * Tests sign-up. The full flow runs through LoginActivity, RegisterActivity (phone, SMS code and
 * agreement), SetPassActivity (password) and RecommendActivity (nickname, city and referee). It
 * then checks the stored user row and the login state. Each step's started intent is used to build
 * the next activity, so extras such as the phone and password pass between screens as they would
 * in the app. Other tests start partway through with hand-built intents and check each refusal.
 * The click and text helpers come from AccountPagesTest.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.client.android.Intents;
import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.ywp.addresspickerlib.AddressPickerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubbackend.Store;

import static com.valtabex.hp.educationchild.ui.activities.AccountPagesTest.click;
import static com.valtabex.hp.educationchild.ui.activities.AccountPagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * The phone number used for the new account; the Store's smsCodes map is read by this number
     * to get the code it issued.
     */
    private static final String PHONE = "13900000009";
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Pops the next started intent, checks its target class and returns it, so the caller can
     * build that activity from it.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Opens the register screen, enters PHONE and asks for a code. The code button turning
     * disabled is taken as the sign that the request was answered.
     */
    private RegisterActivity askCode() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.input_phone, PHONE);
        click(register, R.id.get_verification);
        Backend.await(() -> !register.findViewById(R.id.get_verification).isEnabled());
        return register;
    }

    /**
     * getCount is read on each pass, so if a click refills the list the loop carries on over the
     * new items. A name that is not listed clicks nothing.
     */
    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
    }

    @Test
    public void newUserRegistersInThreeStepsAndIsLoggedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.register_btn);
        // Tapping register marks the session as a new user before RegisterActivity starts.
        assertEquals("newUser", ConstantInfo.newOldUser);
        next(login, RegisterActivity.class);
        RegisterActivity register = askCode();
        click(register, R.id.user_service);
        // Opening the agreement starts AgreementActivity but leaves the register screen in place
        // for the next steps.
        next(register, AgreementActivity.class);
        ((CheckBox) register.findViewById(R.id.check_accept)).setChecked(true);
        // Types the code that the Store recorded for PHONE when the code was requested.
        type(register, R.id.input_verification, store.smsCodes.get(PHONE));
        click(register, R.id.next_step);

        SetPassActivity setPass = Robolectric.buildActivity(SetPassActivity.class, next(register, SetPassActivity.class)).setup().get();
        type(setPass, R.id.input_password, "secret66");
        type(setPass, R.id.confirm_password, "secret66");
        click(setPass, R.id.complete);

        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class, next(setPass, RecommendActivity.class)).setup().get();
        type(recommend, R.id.modify_nickName, "豆豆爸爸");
        click(recommend, R.id.rl_select_city);
        // The city picker opens in a popup window.
        AddressPickerView picker = (AddressPickerView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.apvAddress);
        // The picker's second child is the list of places. It is refilled at each level, so the
        // same ListView serves for province, city and district in turn.
        ListView places = (ListView) picker.getChildAt(1);
        pick(places, "山东省");
        pick(places, "青岛市");
        pick(places, "崂山区");
        // The picker's third child confirms the choice and writes the three names,
        // space-separated, into the location label.
        picker.getChildAt(2).performClick();
        assertEquals("山东省 青岛市 崂山区", text(recommend, R.id.user_select_location));
        click(recommend, R.id.qr_code_scan);
        // Instead of running the scanner, a RESULT_OK result is fed back with the scanned referee
        // number under Intents.Scan.RESULT.
        shadowOf(recommend).receiveResult(next(recommend, ScanActivity.class), Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "13710001"));
        click(recommend, R.id.next_step);
        // The screen finishes only once the registration has been answered, so the rows checked
        // below are in place by then.
        Backend.await(recommend::isFinishing);

        next(recommend, BabyAskActivity.class);
        JSONObject user = store.find("users", "phone", PHONE);
        assertEquals("secret66", user.getString("password"));
        assertEquals("豆豆爸爸", user.getString("nickname"));
        // The picked names are stored as their province, city and county region codes.
        assertEquals("370000/370200/370212", user.getString("provinces") + "/" + user.getString("city") + "/" + user.getString("county"));
        assertEquals("13710001", user.getString("referee"));
        // The app's current token maps to the new user's id, showing that registration also logged
        // the user in.
        assertEquals(user.getString("id"), store.tokens.get(ConstantInfo.userToken));
        assertEquals(user.getString("id"), ConstantInfo.userId);
    }

    @Test
    public void refereeTypedInTheDialogIsStored() throws Exception {
        // Starts at the last step with the phone and password extras that SetPassActivity would
        // pass on.
        Intent toRecommend = new Intent().putExtra("phone", PHONE).putExtra("password", "abc123");
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class, toRecommend).setup().get();
        type(recommend, R.id.modify_nickName, "豆豆爸爸");
        // Types the referee into the dialog that hand_input_referee opens.
        PersonalInfoActivityTest.enter(recommend, R.id.hand_input_referee, "13710002");
        click(recommend, R.id.next_step);
        Backend.await(recommend::isFinishing);
        assertEquals("13710002", store.find("users", "phone", PHONE).getString("referee"));
    }

    @Test
    public void numberWithSecondDigitNineGetsACodeAndTheVerifiedNumberGoesOn() throws Exception {
        // The code is requested for one number and the field is then edited to another before the
        // next step. The number passed on is the one the code was sent to.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.input_phone, "19900000009");
        click(register, R.id.get_verification);
        Backend.await(() -> !register.findViewById(R.id.get_verification).isEnabled());
        type(register, R.id.input_phone, "19900000008");
        ((CheckBox) register.findViewById(R.id.check_accept)).setChecked(true);
        type(register, R.id.input_verification, store.smsCodes.get("19900000009"));
        click(register, R.id.next_step);
        assertEquals("19900000009", next(register, SetPassActivity.class).getStringExtra("phone"));
    }

    @Test
    public void wrongEntriesStopTheSteps() throws Exception {
        RegisterActivity register = askCode();
        // The wrong code is entered while the agreement is unchecked, so the agreement check is
        // what refuses first.
        type(register, R.id.input_verification, "000000");
        click(register, R.id.next_step);
        assertEquals("请接收用户服务协议!", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.check_accept)).setChecked(true);
        click(register, R.id.next_step);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        // This number already has an account in the seeded Store, so asking for a code is refused.
        type(register, R.id.input_phone, "13800000001");
        click(register, R.id.get_verification);
        Backend.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(register).getNextStartedActivity());

        SetPassActivity setPass = Robolectric.buildActivity(SetPassActivity.class, new Intent().putExtra("phone", PHONE)).setup().get();
        // Five characters are one short of the six-character minimum.
        type(setPass, R.id.input_password, "abc12");
        type(setPass, R.id.confirm_password, "abc12");
        click(setPass, R.id.complete);
        assertEquals("密码长度不得小于6位", ShadowToast.getTextOfLatestToast());
        // The confirm field is filled before the password field, so the two texts differ when
        // complete is tapped.
        type(setPass, R.id.confirm_password, "abc123");
        type(setPass, R.id.input_password, "abc124");
        click(setPass, R.id.complete);
        assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(setPass).getNextStartedActivity());

        Intent toRecommend = new Intent().putExtra("phone", PHONE).putExtra("password", "abc123");
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class, toRecommend).setup().get();
        // A five-digit student number typed by hand is refused before any registration is sent.
        type(recommend, R.id.hand_input_edt, "12345");
        click(recommend, R.id.next_step);
        assertEquals("您输入的学号不对，请重新输入！", ShadowToast.getTextOfLatestToast());
        // Runs any queued work before checking that no user row was created for PHONE.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(store.find("users", "phone", PHONE));
    }
}
