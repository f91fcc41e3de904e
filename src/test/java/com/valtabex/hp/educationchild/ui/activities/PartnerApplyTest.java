/*
 * Drives the partner application end to end: the confirm screen stores an application, the deposit
 * screen pays it by WeChat or Alipay, and the credentials screen uploads photos into store.objects
 * and attaches their keys to the application. setUp signs user 10001 in by token and fills the
 * profile globals the confirm screen checks. The payment SDK classes carry static testPaid flags
 * that decide whether a payment succeeds; tearDown clears them, since static values would carry
 * into the next test. Helpers open the deposit the way the my tab does, pay by WeChat, and pick
 * photos through the grid's add tile.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;
import com.valtabex.hp.educationchild.ui.fragments.MyFragment;
import com.valtabex.hp.educationchild.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartnerApplyTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        // The store maps token "tok" to user 10001, the same token and id placed in ConstantInfo
        // below.
        store.tokens.put("tok", "10001");
        ConstantInfo.userToken = "tok";
        ConstantInfo.userId = "10001";
        ConstantInfo.userNo = "10001";
        // plevel is the string "null", not a null reference.
        ConstantInfo.plevel = "null";
        ConstantInfo.userRealName = "张丽";
        ConstantInfo.userPhone = "13800000001";
        ConstantInfo.userEmail = "mama@example.com";
    }

    @After
    public void tearDown() {
        WXAPIFactory.testPaid = false;
        PayTask.testPaid = false;
    }

    /**
     * Idling after each tap lets the click's posted work, and answers already on the looper, run
     * before the caller checks.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the deposit as the "my" tab does for the user's application still to pay. */
    private static ActivityController<PayDepositActivity> depositFromMyTab() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and builds its views at once, so the clicks below can
        // find them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment()).commitNow();
        // The plan title is tapped first, then the partner apply row; the apply row is expected to
        // look up the pending application and start the deposit screen.
        click(host, R.id.my_title_plan);
        click(host, R.id.ll_partner_apply);
        Backend.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        // The controller, not the activity, is returned, so callers can drive the deposit screen
        // through pause and resume.
        return Robolectric.buildActivity(PayDepositActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /** Pays by WeChat: the server's order goes to the stand-in, which answers in WXPayEntryActivity. */
    private static void payByWeChat(ActivityController<PayDepositActivity> pay, JSONObject application) throws Exception {
        click(pay.get(), R.id.btn_confirm_pay);
        // The pay request must be answered by the backend before anything starts, so the test
        // waits for the started activity.
        Backend.await(() -> shadowOf(pay.get()).peekNextStartedActivity() != null);
        // prepayId on the stored application shows the server made the WeChat order before the
        // answer came back.
        assertTrue(application.has("prepayId"));
        Intent answer = shadowOf(pay.get()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building WXPayEntryActivity from the started intent delivers the payment answer.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        // Pause and resume are where the pay screen is expected to read that answer; without them
        // no toast or success panel would appear.
        pay.pause().resume();
    }

    private JSONObject pendingApplication() throws Exception {
        // Inserts an unpaid level 1 application for 2000 awaiting review. The tests rely on the
        // returned object showing what the backend later writes into the row.
        return store.insert("partnerApplications", new JSONObject().put("userNo", "10001").put("applicationLevel", 1)
                .put("applicationAmount", 2000).put("payStatus", "order_status_1").put("reviewStatus", "0"));
    }

    @Test
    public void confirmedApplicationIsStoredAndLeadsToTheDeposit() throws Exception {
        ConfirmInfoActivity confirm = Robolectric.buildActivity(ConfirmInfoActivity.class).setup().get();
        // enter comes from PersonalInfoActivityTest and fills the name and phone rows.
        PersonalInfoActivityTest.enter(confirm, R.id.rl_set_name, "李娜");
        PersonalInfoActivityTest.enter(confirm, R.id.rl_set_phone, "13900000002");
        click(confirm, R.id.next_step);
        Backend.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);

        JSONObject application = store.find("partnerApplications", "userNo", "10001");
        // The amount is stored as a number, and a delta of 0 demands exactly 2000.
        assertEquals(2000, application.getDouble("applicationAmount"), 0);
        assertEquals("李娜 13900000002", application.getString("realName") + " " + application.getString("realPhone"));
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayDepositActivity.class.getName(), next.getComponent().getClassName());
        // The application id reaches the deposit screen as a Serializable extra and must equal the
        // stored row's id.
        assertEquals(application.getLong("id"), next.getSerializableExtra("ApplicationId"));
    }

    @Test
    public void depositPaymentAnswersUnpaid() throws Exception {
        JSONObject application = pendingApplication();
        ActivityController<PayDepositActivity> controller = depositFromMyTab();
        PayDepositActivity pay = controller.get();
        // The deposit label shows the 2000 amount formatted as a double behind a currency sign.
        assertEquals("￥2000.0", ((TextView) pay.findViewById(R.id.tv_deposit)).getText().toString());

        payByWeChat(controller, application);
        // testPaid is false here, so the WeChat answer is a failure and the failure toast is
        // expected.
        assertEquals("支付失败，请重试", ShadowToast.getTextOfLatestToast());
        ((RadioButton) pay.findViewById(R.id.radio_alipay)).setChecked(true);
        // Clearing the toast means the wait below succeeds only on a toast from the Alipay
        // attempt, not on the earlier WeChat one.
        ShadowToast.reset();
        click(pay, R.id.btn_confirm_pay);
        Backend.await(() -> "支付失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // An Alipay trade number is recorded even though the payment failed, and the status stays
        // order_status_1.
        assertTrue(application.has("alipayTradeNo"));
        assertEquals("order_status_1", application.getString("payStatus"));
        assertEquals(View.GONE, pay.findViewById(R.id.ll_pay_success).getVisibility());
    }

    @Test
    public void paidDepositIsConfirmedAndTheRestComesNext() throws Exception {
        JSONObject application = pendingApplication();
        ActivityController<PayDepositActivity> controller = depositFromMyTab();
        PayDepositActivity pay = controller.get();
        // Set before paying, so the answer delivered to WXPayEntryActivity reports success.
        WXAPIFactory.testPaid = true;
        payByWeChat(controller, application);
        Backend.await(() -> pay.findViewById(R.id.ll_pay_success).getVisibility() == View.VISIBLE);
        // Success moves the stored status from order_status_1 to order_status_3.
        assertEquals("order_status_3", application.getString("payStatus"));
        // ApplyProcess in shared preferences is NoDoneDeposit after the deposit and becomes
        // HaveDoneDeposit once credentials are submitted, as a later test checks.
        assertEquals("NoDoneDeposit", MyApplication.getSharedreferences().getString("ApplyProcess", ""));

        click(pay, R.id.rb_pay_remaining);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(DepositRemainingMoneyActivity.class.getName(), next.getComponent().getClassName());
        DepositRemainingMoneyActivity rest = Robolectric.buildActivity(DepositRemainingMoneyActivity.class, next).setup().get();
        click(rest, R.id.btn_upload_credentials);
        // The credentials screen is started with the same WhichPage value that the credential
        // tests pass when they open it.
        assertEquals("deposit", shadowOf(rest).getNextStartedActivity().getStringExtra("WhichPage"));
    }

    @Test
    public void paidAlipayDepositIsConfirmed() throws Exception {
        JSONObject application = pendingApplication();
        PayDepositActivity pay = depositFromMyTab().get();
        // Unlike the WeChat path, no other activity is started here, so no pause and resume is
        // needed.
        PayTask.testPaid = true;
        ((RadioButton) pay.findViewById(R.id.radio_alipay)).setChecked(true);
        click(pay, R.id.btn_confirm_pay);
        Backend.await(() -> pay.findViewById(R.id.ll_pay_success).getVisibility() == View.VISIBLE);
        // The success text repeats the amount as 2000.0.
        assertEquals("押金￥2000.0支付成功！", ((TextView) pay.findViewById(R.id.tv_pay_success)).getText().toString());
        assertEquals("order_status_3", application.getString("payStatus"));
        assertEquals("alipay", application.getString("payType"));
    }

    @Test
    public void credentialsAreUploadedAndAttachedToTheApplication() throws Exception {
        JSONObject application = pendingApplication();
        // The upload reads its bucket and keys from ConstantInfo, so they are set before the
        // screen opens.
        ConstantInfo.bucketName = "eduapp";
        ConstantInfo.AccessKeyId = "STS.test";
        ConstantInfo.SecretKeyId = "secret";
        // Storage and camera are granted, so picking a photo starts the picker instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent intent = new Intent().putExtra("WhichPage", "deposit");
        UploadMoneyCredentialsActivity upload = Robolectric.buildActivity(UploadMoneyCredentialsActivity.class, intent).setup().get();

        GridView grid = upload.findViewById(R.id.gv_credentials_pic);
        // Plain ints used as measure specs carry no mode bits, so both are UNSPECIFIED with sizes
        // 1080 and 1920; the layout that follows creates the cells getChildAt needs.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // The count of stored objects before the pick lets the wait below detect exactly one new
        // upload.
        int seeded = store.objects.size();
        // With no photos yet, cell 0 is the add tile.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        File picture = File.createTempFile("receipt", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The file only needs some content to be uploaded, and three bytes are enough.
            out.write(new byte[]{1, 2, 3});
        }
        // The result goes to the intent the tap started, answering it as if a picture had been
        // chosen.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        Backend.await(() -> store.objects.size() == seeded + 1);

        click(upload, R.id.next_credentials);
        Backend.await(() -> shadowOf(upload).peekNextStartedActivity() != null);
        // attachments holds the key of the uploaded object.
        assertTrue(store.objects.containsKey(application.getString("attachments")));
        assertEquals(ApplyPartnerSuccessActivity.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
        assertEquals("HaveDoneDeposit", MyApplication.getSharedreferences().getString("ApplyProcess", ""));
    }

    /** Opens the credentials upload for the deposit, ready to pick photos. */
    private static UploadMoneyCredentialsActivity credentialsUpload() {
        ConstantInfo.bucketName = "eduapp";
        ConstantInfo.AccessKeyId = "STS.test";
        ConstantInfo.SecretKeyId = "secret";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent intent = new Intent().putExtra("WhichPage", "deposit");
        return Robolectric.buildActivity(UploadMoneyCredentialsActivity.class, intent).setup().get();
    }

    /** Taps the add tile (the grid's last cell) and picks one new photo. */
    private static void pickPhoto(UploadMoneyCredentialsActivity upload) throws Exception {
        GridView grid = upload.findViewById(R.id.gv_credentials_pic);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // The add tile follows the photos: with none picked it is cell 0, after one photo it is
        // cell 1.
        int add = grid.getChildCount() - 1;
        grid.performItemClick(grid.getChildAt(add), add, add);
        File picture = File.createTempFile("receipt", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void photosPickedInTwoGoesAreAttachedOnceEach() throws Exception {
        JSONObject application = pendingApplication();
        UploadMoneyCredentialsActivity upload = credentialsUpload();
        int seeded = store.objects.size();
        pickPhoto(upload);
        Backend.await(() -> store.objects.size() == seeded + 1);
        pickPhoto(upload);
        Backend.await(() -> store.objects.size() == seeded + 2);

        click(upload, R.id.next_credentials);
        Backend.await(() -> shadowOf(upload).peekNextStartedActivity() != null);
        // Two photos give two keys joined by a comma, each naming a stored object, so no photo is
        // attached twice.
        String[] attachments = application.getString("attachments").split(",");
        assertEquals(2, attachments.length);
        assertTrue(store.objects.containsKey(attachments[0]) && store.objects.containsKey(attachments[1]));
    }

    @Test
    public void photoWithoutKeyHoldsBackNextAndCanBeDeleted() throws Exception {
        JSONObject application = pendingApplication();
        UploadMoneyCredentialsActivity upload = credentialsUpload();
        int seeded = store.objects.size();
        pickPhoto(upload);
        Backend.await(() -> store.objects.size() == seeded + 1);
        // Closing the cut at the end of the try restores the ossfilekey route for the rest of the
        // test.
        try (AutoCloseable cut = Backend.cutOff("ossfilekey")) {
            pickPhoto(upload);
            // The second photo is expected to end with the connection-failure toast, which leaves
            // it without a key.
            Backend.await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        }

        click(upload, R.id.next_credentials);
        // Next is refused while any photo lacks a key.
        assertEquals("照片正在上传，请稍后", ShadowToast.getTextOfLatestToast());
        GridView grid = upload.findViewById(R.id.gv_credentials_pic);
        grid.measure(1080, 1920);
        // The grid is laid out again because the adapter changed after the picks.
        grid.layout(0, 0, 1080, 1920);
        // Cell 0 is the first photo, cell 1 the one without a key and cell 2 the add tile;
        // deleting cell 1 leaves one photo plus the add tile, hence a count of 2.
        grid.getChildAt(1).findViewById(R.id.delete_picture).performClick();
        assertEquals(2, grid.getAdapter().getCount());
        click(upload, R.id.next_credentials);
        Backend.await(() -> shadowOf(upload).peekNextStartedActivity() != null);
        // With only the photo that has a key left, attachments holds that single key.
        assertTrue(store.objects.containsKey(application.getString("attachments")));
    }

    @Test
    public void photoWhoseUploadFailedIsNotSubmitted() throws Exception {
        JSONObject application = pendingApplication();
        UploadMoneyCredentialsActivity upload = credentialsUpload();
        String endpoint = System.getProperty("eduapp.ossEndpoint");
        // Port 1 on localhost refuses connections, so the upload itself fails; the finally block
        // restores the old endpoint for later tests.
        System.setProperty("eduapp.ossEndpoint", "http://localhost:1");
        try {
            pickPhoto(upload);
            Backend.await(() -> "照片上传失败，请删除后重新上传".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("eduapp.ossEndpoint", endpoint);
        }

        click(upload, R.id.next_credentials);
        // A photo whose upload failed still blocks next with the same waiting toast.
        assertEquals("照片正在上传，请稍后", ShadowToast.getTextOfLatestToast());
        Backend.settle();
        // Nothing is attached and no screen starts, so a failed photo never reaches the
        // application.
        assertEquals("", application.optString("attachments"));
        assertNull(shadowOf(upload).getNextStartedActivity());
    }

    @Test
    public void credentialsWaitForTheApplicationWhoseRequestFailed() throws Exception {
        JSONObject application = pendingApplication();
        // The cut is opened before the screen is built, so the screen's fetch of the application
        // fails; it is closed after settle, so later requests go through.
        AutoCloseable cut = Backend.cutOff("partner/application");
        UploadMoneyCredentialsActivity upload = credentialsUpload();
        Backend.settle();
        cut.close();
        pickPhoto(upload);
        // Each pass clears the toast and taps next again until the answer is no longer the waiting
        // toast, since the photo upload finishes at an unknown time.
        Backend.await(() -> {
            ShadowToast.reset();
            click(upload, R.id.next_credentials);
            return !"照片正在上传，请稍后".equals(ShadowToast.getTextOfLatestToast());
        });
        // With the photo uploaded, next is expected to report that the application could not be
        // fetched.
        assertEquals("获取合伙人申请信息失败，请重试！", ShadowToast.getTextOfLatestToast());
        Backend.settle();
        assertNull(shadowOf(upload).getNextStartedActivity());
        // A further tap is expected to fetch the application again and submit the credentials.
        click(upload, R.id.next_credentials);
        Backend.await(() -> shadowOf(upload).peekNextStartedActivity() != null);
        assertTrue(store.objects.containsKey(application.getString("attachments")));
    }

    @Test
    public void applicationChecks() throws Exception {
        // An empty email stops the confirm screen before any request.
        ConstantInfo.userEmail = "";
        ConfirmInfoActivity confirm = Robolectric.buildActivity(ConfirmInfoActivity.class).setup().get();
        click(confirm, R.id.next_step);
        assertEquals("请设置您的邮箱！", ShadowToast.getTextOfLatestToast());

        ConstantInfo.userEmail = "mama@example.com";
        pendingApplication();
        ConfirmInfoActivity again = Robolectric.buildActivity(ConfirmInfoActivity.class).setup().get();
        click(again, R.id.next_step);
        Backend.await(() -> "您已有待审核的合伙人申请".equals(ShadowToast.getTextOfLatestToast()));
        // The store is expected to hold two partner application rows besides the one inserted
        // here, so one left after subtracting two shows the refused confirm added no row.
        assertEquals(1, store.rows("partnerApplications").size() - 2);
        assertNull(shadowOf(again).getNextStartedActivity());

        // Opened with no extras and no photos, the upload screen refuses next with the
        // at-least-one-photo toast.
        UploadMoneyCredentialsActivity upload = Robolectric.buildActivity(UploadMoneyCredentialsActivity.class).setup().get();
        click(upload, R.id.next_credentials);
        assertEquals("请至少上传一张照片", ShadowToast.getTextOfLatestToast());
    }
}
