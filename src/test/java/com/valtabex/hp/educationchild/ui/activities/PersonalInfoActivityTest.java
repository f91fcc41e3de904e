/*
 * Tests for the personal-info screen and the screens it opens, run against a fresh store with seed
 * user 10001 logged in. setUp fills ConstantInfo with the profile the screen shows at start and
 * empties every extended field, so the first extended save creates a userExpands row. The answer
 * helper does the caller-to-callee round trip: it builds the activity the caller started, runs the
 * test's steps on it, then delivers that screen's result code and intent back to the caller. Saved
 * values are then checked in the store's users and userExpands rows.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.ui.fragments.MyFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    /**
     * Replaced in setUp for every test; the tests read the users, userExpands and identities rows
     * from it.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        logIn(store);
        ConstantInfo.nickName = "小明妈妈";
        ConstantInfo.userSex = "女";
        ConstantInfo.familyRole = "妈妈";
        ConstantInfo.userBirth = "1990-05-01T00:00:00";
        // This is left null, not set to a string; the certified-identity test adds its own
        // identities row instead.
        ConstantInfo.isCertification = null;
        // A chained assignment: all three fields become empty strings, like the three on the next
        // line.
        ConstantInfo.userConstellation = ConstantInfo.userHeight = ConstantInfo.userWeight = "";
        ConstantInfo.userIncome = ConstantInfo.userHobby = ConstantInfo.userJob = "";
    }

    /** The seed user, logged in. */
    public static void logIn(Store store) {
        // Id and number are the same seed value, and the token below is mapped to that same id in
        // the store.
        ConstantInfo.userId = ConstantInfo.userNo = "10001";
        ConstantInfo.userToken = "token-10001";
        store.tokens.put("token-10001", "10001");
    }

    /**
     * The main looper is idled after the click so that anything the click posted has run before
     * the next assertion.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Steps exists instead of Runnable so that the test's steps can throw checked exceptions, such
     * as the ones the JSON reads throw.
     */
    interface Steps<T> {
        void on(T screen) throws Exception;
    }

    /** Runs the screen the caller started, then hands its result back to the caller. */
    static <T extends Activity> T answer(Activity caller, Class<T> type, Steps<T> steps) throws Exception {
        // This removes the caller's next started intent and asserts that it targets the expected
        // class, so a wrong navigation fails here.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, started).setup().get();
        steps.on(screen);
        // receiveResult passes the callee's result code and intent to the caller's
        // onActivityResult. The steps must run first, so the result is already set when it is
        // read.
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Tapping the field opens an input dialog. The text is typed into dialog_input and confirmed
     * with dialog_positive.
     */
    static void enter(Activity activity, int id, String text) {
        click(activity, id);
        // This assumes the latest dialog is the one the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText(text);
        dialog.findViewById(R.id.dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changedNicknameIsSaved() throws Exception {
        PersonalInfoActivity personal = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Backend.settle();
        click(personal, R.id.personal_nick_name);
        answer(personal, ModifySexAndNickNameActivity.class, modify -> {
            // With the nickname still empty, OK must leave the screen open; the assertion message
            // is the prompt the screen is expected to give.
            click(modify, R.id.btn_ok);
            assertFalse("请输入昵称！", modify.isFinishing());
            ((EditText) modify.findViewById(R.id.modify_nickname)).setText("小明的妈妈");
            click(modify, R.id.btn_ok);
        });
        // The new name reaches the caller's view only through the result that answer delivered.
        assertEquals("小明的妈妈", ((TextView) personal.findViewById(R.id.personal_nick_name)).getText().toString());
        click(personal, R.id.confirm_modify);
        // Confirming saves the profile and then finishes the screen, so the test waits for
        // isFinishing before it checks the toast and the users row.
        Backend.await(personal::isFinishing);
        assertEquals("修改个人信息成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("小明的妈妈", store.find("users", "id", "10001").getString("nickname"));
    }

    @Test
    public void savedBirthdaySexAndRoleShowOnTheNextStart() throws Exception {
        PersonalInfoActivity personal = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Backend.settle();
        click(personal, R.id.personal_birthday);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(1985, 2, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(personal, R.id.confirm_modify);
        Backend.await(personal::isFinishing);

        // back on the "my" tab, which reads the user again, and from there into this screen once more
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its loading has started before
        // Backend.settle.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment()).commitNow();
        Backend.settle();
        // The new screen is asserted without waiting, so the saved values must already be in place
        // when it starts.
        PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals("1985-03-02", ((TextView) again.findViewById(R.id.personal_birthday)).getText().toString());
        // Sex and role keep their setUp values, which shows that saving only the birthday did not
        // clear them.
        assertEquals("女", ((TextView) again.findViewById(R.id.personal_sex)).getText().toString());
        assertEquals("妈妈", ((TextView) again.findViewById(R.id.personal_role)).getText().toString());
    }

    @Test
    public void extendedInfoIsStored() throws Exception {
        PersonalInfoActivity personal = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Backend.settle();
        // Clicking rl_expand_info shows the extended-info section, whose fields and save button
        // are used below.
        click(personal, R.id.rl_expand_info);
        click(personal, R.id.personal_constellation);
        answer(personal, SelectConstellationActivity.class, select -> {
            // Item 3 of the grid is the constellation that is asserted in the stored row below.
            shadowOf((GridView) select.findViewById(R.id.constellation_grid)).performItemClick(3);
            shadowOf(Looper.getMainLooper()).idle();
            click(select, R.id.btn_ok);
        });
        // Values are typed as text and stored as numbers; for example, "175" comes back as 175.0.
        enter(personal, R.id.personal_height, "175");
        enter(personal, R.id.personal_weight, "60");
        enter(personal, R.id.personal_income, "8000");
        enter(personal, R.id.personal_hobby, "读书");
        enter(personal, R.id.personal_job, "教师");
        click(personal, R.id.img_save_expand);
        // With no userExpands row yet, this save is a create, and its toast differs from the one
        // for an update.
        Backend.await(() -> "创建用户延展信息成功！".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject row = store.find("userExpands", "userId", "10001");
        assertEquals("金牛座", row.getString("constellation"));
        assertEquals(175.0, row.getDouble("height"), 0);
        assertEquals("教师", row.getString("occupation"));

        Backend.settle();
        // With a row now stored, changing only the weight to 58 makes the next save an update of
        // that same row.
        enter(personal, R.id.personal_weight, "58");
        click(personal, R.id.img_save_expand);
        Backend.await(() -> "修改用户延展信息成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(58.0, store.find("userExpands", "userId", "10001").getDouble("weight"), 0);
    }

    @Test
    public void certifiedUserSeesMaskedIdentity() throws Exception {
        // The identities row carries the full certificate number and name; the look-up screen must
        // show them masked.
        store.insert("identities", new JSONObject().put("userId", "10001").put("isCertificate", "1")
                .put("realname", "王小明").put("certificate", "370202199001011234").put("userType", "customer_type_0")
                .put("addressTown", "山东省青岛市市南区"));
        PersonalInfoActivity personal = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        TextView flag = personal.findViewById(R.id.identity_certification);
        Backend.await(() -> "已实名认证".equals(flag.getText().toString()));
        click(personal, R.id.rl_identity_certification);
        Intent started = shadowOf(personal).getNextStartedActivity();
        LookUserIdentifyInfoActivity look = Robolectric.buildActivity(LookUserIdentifyInfoActivity.class, started).setup().get();
        TextView number = look.findViewById(R.id.certification_number);
        Backend.await(() -> number.getText().length() > 0);
        // The 18-character number keeps its first four and last four characters, and the ten in
        // between become stars; the name keeps only its first character.
        assertEquals("3702**********1234", number.getText().toString());
        assertEquals("王**", ((TextView) look.findViewById(R.id.real_name)).getText().toString());
        // The userType value customer_type_0 is shown as the individual label.
        assertEquals("个人", ((TextView) look.findViewById(R.id.user_type)).getText().toString());
    }

    @Test
    public void unsetFieldsAreAskedFor() throws Exception {
        // An empty nickname makes the profile save stop before any request.
        ConstantInfo.nickName = "";
        PersonalInfoActivity personal = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Backend.settle();
        click(personal, R.id.confirm_modify);
        assertEquals("请设置您的昵称！", ShadowToast.getTextOfLatestToast());
        click(personal, R.id.rl_expand_info);
        click(personal, R.id.img_save_expand);
        assertEquals("请输入您的星座！", ShadowToast.getTextOfLatestToast());
        // The refused extended save writes nothing, and the user stays logged in.
        assertNull(store.find("userExpands", "userId", "10001"));
        assertEquals("10001", ConstantInfo.userId);
    }
}
