/*
 * Robolectric tests of MyFragment, the account tab, in a FragmentActivity whose controller is kept
 * so a test can pause and resume the host. setUp logs in through PersonalInfoActivityTest.logIn
 * and resets the static fields the fragment reads. show builds a new host per test; text and click
 * read and press views inside the fragment, click idling the main looper afterwards. next waits
 * for a started activity and takes it off the queue, returning its class name. The tests cover the
 * header, certification, numbers and books loaded from the store, an expected baby added through
 * AddBabyActivity, the partner-application routing and the login prompt when logged out.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.ui.activities.AddBabyActivity;
import com.valtabex.hp.educationchild.ui.activities.DepositRemainingMoneyActivity;
import com.valtabex.hp.educationchild.ui.activities.LoginActivity;
import com.valtabex.hp.educationchild.ui.activities.PayDepositActivity;
import com.valtabex.hp.educationchild.ui.activities.PersonalInfoActivity;
import com.valtabex.hp.educationchild.ui.activities.PersonalInfoActivityTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private Store store;
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;
    private View view;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        PersonalInfoActivityTest.logIn(store);
        // The real name is emptied so the one shown must come from the stored identity.
        ConstantInfo.userRealName = "";
        ConstantInfo.whenSplashUserInfo = true;
    }

    private void show() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        MyFragment my = new MyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, my).commitNow();
        view = my.getView();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String next() throws Exception {
        Backend.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerCertificationAndBooksComeFromTheServer() throws Exception {
        ConstantInfo.userPhone = "13800000001"; // as logging in sets it
        // A certified identity row gives the "已认证" flag and the real name "王小明".
        store.insert("identities", new JSONObject().put("userId", "10001").put("isCertificate", "1").put("realname", "王小明"));
        // Books the login fixture holds are removed, so the counts below come from the single book
        // added here.
        for (JSONObject held : store.where("userBooks", "userId", "10001")) store.delete("userBooks", held.getString("id"));
        JSONObject book = store.insert("textBooks", new JSONObject().put("bookName", "大学").put("bookType", "经类"));
        store.insert("userBooks", new JSONObject().put("userId", "10001").put("textBookId", book.getString("id")));
        show();
        Backend.await(() -> "小明妈妈".equals(text(R.id.user_nick_name_my)) && "已认证".equals(text(R.id.user_certification_flag)));
        assertEquals("王小明", text(R.id.user_real_name));
        Backend.await(() -> !text(R.id.user_baby_no_two).isEmpty() && !text(R.id.user_family_phone_two).isEmpty());
        // my_title_debt switches to the section holding the my_user_* rows, which fill separately,
        // hence the next wait.
        click(R.id.my_title_debt);
        Backend.await(() -> !text(R.id.my_user_phone_two).isEmpty());
        // The phones and study numbers, turned upright by MyFragment, show whole inside their rows.
        for (int id : new int[]{R.id.user_phone_num, R.id.user_study_number, R.id.user_baby_no_one, R.id.user_baby_no_two,
                R.id.user_family_no_one, R.id.user_family_no_two, R.id.user_family_phone_one, R.id.user_family_phone_two,
                R.id.my_user_no_one, R.id.my_user_no_two, R.id.my_user_phone_one, R.id.my_user_phone_two}) {
            TextView number = view.findViewById(id);
            Rect shown = new Rect();
            // getHitRect gives bounds in the parent's coordinates, so comparing them with the
            // parent's height checks the number lies inside its row.
            number.getHitRect(shown);
            // The resource entry name is the failure message, so a failing check names the view
            // that wraps or overflows.
            assertTrue(view.getResources().getResourceEntryName(id), number.getLineCount() == 1 && shown.top >= 0 && shown.bottom <= ((View) number.getParent()).getHeight());
        }
        click(R.id.my_title_plan);
        // The single book counts once in the total and once under "经类", the type of book
        // tv_jing_num counts.
        Backend.await(() -> "1".equals(text(R.id.house_book_total)));
        assertEquals("1", text(R.id.tv_jing_num));
        click(R.id.user_editor);
        assertEquals(PersonalInfoActivity.class.getName(), next());
    }

    @Test
    public void expectedBabyAddedHereShowsWhenBack() throws Exception {
        show();
        click(R.id.img_baby_add);
        // The negative button of the add-baby dialog is the choice that starts AddBabyActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        AddBabyActivity add = Robolectric.buildActivity(AddBabyActivity.class, started).setup().get();
        add.findViewById(R.id.rl_baby_conception).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // A conception date ten weeks back should show as "10周"; DatePicker months run 0 to 11
        // while LocalDate's run 1 to 12, hence the minus one.
        LocalDate conception = LocalDate.now().minusWeeks(10);
        ((DatePicker) shadowOf(picker).getView()).updateDate(conception.getYear(), conception.getMonthValue() - 1, conception.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.complete_create).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Backend.await(add::isFinishing);
        // Pausing and resuming the host mimics returning from the add screen, after which the tab
        // shows the new baby.
        controller.pause().resume();
        Backend.await(() -> "10周".equals(text(R.id.user_baby_age_one)));
        assertEquals("孕育宝宝", text(R.id.user_baby_nick_name_one));
    }

    @Test
    public void partnerApplicationOpensTheDepositScreens() throws Exception {
        // The "ApplyProcess" preference set to "NoDoneDeposit" marks the partner application as
        // unfinished.
        MyApplication.getSharedreferences().edit().putString("ApplyProcess", "NoDoneDeposit").commit();
        // While the stored payStatus is "order_status_1" the partner entry opens
        // PayDepositActivity.
        JSONObject application = store.insert("partnerApplications", new JSONObject().put("userNo", "10001")
                .put("reviewStatus", "0").put("payStatus", "order_status_1").put("applicationAmount", 3000));
        show();
        click(R.id.my_title_plan);
        click(R.id.ll_partner_apply);
        assertEquals(PayDepositActivity.class.getName(), next());
        // The stored row is changed in place, so the next click reads "order_status_3" and opens
        // DepositRemainingMoneyActivity with the reminder toast.
        application.put("payStatus", "order_status_3");
        click(R.id.ll_partner_apply);
        assertEquals(DepositRemainingMoneyActivity.class.getName(), next());
        assertEquals("整个申请流程还未完成，请继续！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutActionsAskToLogIn() throws Exception {
        // An empty userId counts as logged out, so editing shows a dialog whose positive button
        // opens LoginActivity.
        ConstantInfo.userId = "";
        show();
        click(R.id.user_editor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), next());
    }
}
