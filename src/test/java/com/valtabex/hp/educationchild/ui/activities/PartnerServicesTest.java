/*
 * Tests for the partner's user-management, commission-record and QR-code screens, each run against
 * a fresh store whose token maps to user 10001. RecyclerView rows are read through rowText, which
 * measures and lays out the list at a fixed size before reading a child. The expected row texts
 * and counts follow from the subordinates and orders the store is seeded with. Sharing the QR code
 * is driven through its popup and checked against the intent that gets started.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.valtabex.hp.educationchild.ui.activities.PartnerApplyTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartnerServicesTest {

    @Before
    public void setUp() throws Exception {
        // The store is not kept in a field, because no test here reads it back.
        Backend.fresh().tokens.put("tok", "10001");
        ConstantInfo.userToken = "tok";
        ConstantInfo.userId = "10001";
        // userNo is set as well; the QR test expects 10001 in the shared text.
        ConstantInfo.userNo = "10001";
    }

    /** The text of the row's view with that id, once the list is laid out. */
    private static String rowText(RecyclerView list, int row, int id) {
        // Before layout the RecyclerView has no child views, so getChildAt would return null. A
        // 1080 by 1920 pass makes the first rows exist, but only those that fit in that size can
        // be read.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void subordinatesAreListedByStatus() throws Exception {
        UserManagerActivity users = Robolectric.buildActivity(UserManagerActivity.class).setup().get();
        RecyclerView list = users.findViewById(R.id.user_manager_recycle);
        // The default filter lists two subordinates; the sleeping filter narrows it to one, and
        // the overdue filter has none, so the empty prompt is shown.
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("乐乐爸爸  [普通用户]", rowText(list, 0, R.id.user_nickName));

        click(users, R.id.sleep_user);
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("用户学号：10033", rowText(list, 0, R.id.user_school_num));
        click(users, R.id.overdue_user);
        // An empty result shows the prompt layout instead of rows, so the test waits for its
        // visibility rather than an item count.
        Backend.await(() -> users.findViewById(R.id.ll_lower_prompt).getVisibility() == View.VISIBLE);
        assertEquals("暂无过期用户", ((TextView) users.findViewById(R.id.tv_prompt_title)).getText().toString());
    }

    @Test
    public void cardRecordsAreListed() throws Exception {
        // whichCom 1 selects the card-record listing, which has one seeded order.
        Intent intent = new Intent().putExtra("whichCom", 1);
        CommissionManagerActivity records = Robolectric.buildActivity(CommissionManagerActivity.class, intent).setup().get();
        RecyclerView list = records.findViewById(R.id.commission_recycle);
        // The screen sets its refresh listener on a thread of its own: the clock goes on until the delayed refresh has run.
        Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return list.getAdapter().getItemCount() == 1;
        });
        assertEquals("订单编号：DD201809010001", rowText(list, 0, R.id.commission_orderNum));
        // In this listing the settlement relation view is GONE, not just hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.settlement_relation).getVisibility());
    }

    @Test
    public void qrCodeOfTheUserIsSharedWithItsNumber() {
        MyQRCodeActivity qr = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();
        // The QR image must already be a generated bitmap once setup returns, with no waiting on a
        // request.
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_code_picture)).getDrawable()).getBitmap());

        click(qr, R.id.share_qr_code);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The wx_circle button in the share popup starts the send.
        share.getContentView().findViewById(R.id.wx_circle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started activity carries the real send intent as its EXTRA_INTENT extra, so the
        // shared text is read from that inner intent.
        Intent send = shadowOf(qr).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://www.sharehost.example/share?code=10001", send.getStringExtra(Intent.EXTRA_TEXT));
        // The success toast is prefixed with the share target's name as the screen reports it.
        assertEquals("WEIXIN_CIRCLE 分享成功啦", ShadowToast.getTextOfLatestToast());
    }
}
