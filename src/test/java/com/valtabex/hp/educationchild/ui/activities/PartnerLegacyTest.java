/*
 * Robolectric tests drive several partner and spokesman screens against the Store returned by
 * Backend.fresh(), checking what each screen shows, which screen it starts next and which result
 * code it hands back. setUp maps one token to user 10001 in the store and puts the same token and
 * id into ConstantInfo, so the screens' requests name a user the store knows. Values that arrive
 * from the store are checked through conditions given to Backend.await. Navigation is checked by
 * reading the next started activity through the next helper.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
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

import java.util.ArrayList;

import stubbackend.Store;

import static com.valtabex.hp.educationchild.ui.activities.PartnerApplyTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartnerLegacyTest {

    /**
     * Replaced in setUp for every test; the sign-in and promoter tests count its rows to compare
     * with what the screens show.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        // The token must map to the same id that is put into ConstantInfo.userId below, or the
        // store and the screens would disagree on who is logged in.
        store.tokens.put("tok", "10001");
        ConstantInfo.userToken = "tok";
        ConstantInfo.userId = "10001";
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reads the following
     * start. A screen that started nothing gives null here, and getComponent then throws a
     * NullPointerException.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signInIsStoredOncePerDayAndCountsCredit() throws Exception {
        // SignActivity gets an empty list under the key ArrayList; no check in the test depends on
        // its contents.
        Intent intent = new Intent().putStringArrayListExtra("ArrayList", new ArrayList<>());
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        TextView days = sign.findViewById(R.id.current_month_sign);
        // The first launch signs in. The day count is only filled in once the request has been
        // answered, so it is waited on instead of being read at once. Credit 5 is then expected in
        // ConstantInfo.
        Backend.await(() -> days.getText().toString().equals("您已经连续签到1天"));
        assertEquals("今日签到成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("5", ConstantInfo.userCredit);

        // A second launch with the same intent must be refused: the latest toast changes, and the
        // store still holds exactly one signIns row.
        Robolectric.buildActivity(SignActivity.class, intent).setup();
        Backend.await(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, store.rows("signIns").size());
    }

    @Test
    public void spokesmanApplicationShowsThePlaceInLine() throws Exception {
        // This is the four-letter string "null", not a null reference.
        ConstantInfo.slevel = "null";
        SpokeManActivity spoke = Robolectric.buildActivity(SpokeManActivity.class).setup().get();
        // The expected place is one past the promoters already stored. For example, two stored
        // rows mean the text must show 3.
        int place = store.rows("promoters").size() + 1;
        Backend.await(() -> ((TextView) spoke.findViewById(R.id.spoke_man_position)).getText().toString().equals("您是第   " + place + "   位参与者"));
        assertEquals("代言人申请", ((TextView) spoke.findViewById(R.id.general_title)).getText().toString());
    }

    @Test
    public void pickedCityGoesBackToTheCaller() {
        Intent intent = new Intent().putExtra("mCity", "青岛");
        CitySelectActivity select = Robolectric.buildActivity(CitySelectActivity.class, intent).setup().get();
        ListView list = select.findViewById(R.id.listview_all_city);
        // Row 1 is built straight from the adapter with getView, without laying out the list. Its
        // letter header is checked before its city name is tapped.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("B", ((TextView) row.findViewById(R.id.item_city_letter)).getText().toString());
        row.findViewById(R.id.item_city_name).performClick();
        // Tapping a city name finishes with result code 101 and puts the name under resultCity;
        // that is how the caller receives the choice.
        assertEquals(101, shadowOf(select).getResultCode());
        assertEquals("北京", shadowOf(select).getResultIntent().getStringExtra("resultCity"));
    }

    @Test
    public void assetsLeadToCardsAndRecords() {
        MyAssetsActivity assets = Robolectric.buildActivity(MyAssetsActivity.class).setup().get();
        click(assets, R.id.withdrawal);
        assertEquals(BankCardActivity.class.getName(), next(assets));
        click(assets, R.id.consume_record);
        assertEquals(ConsumeRecordActivity.class.getName(), next(assets));

        BankCardActivity cards = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        click(cards, R.id.add_bank);
        assertEquals(AddBankActivity.class.getName(), next(cards));
        ConsumeRecordActivity records = Robolectric.buildActivity(ConsumeRecordActivity.class).setup().get();
        click(records, R.id.text_vouchers);
        // Choosing the vouchers tab swaps the indicators: the vouchers one becomes VISIBLE and the
        // all-classify one becomes INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, records.findViewById(R.id.vouchers_indicator).getVisibility());
        assertEquals(View.INVISIBLE, records.findViewById(R.id.all_classify_indicator).getVisibility());
    }

    @Test
    public void fullPaymentSigningAndContractSteps() {
        PayTotalPaymentActivity total = Robolectric.buildActivity(PayTotalPaymentActivity.class).setup().get();
        click(total, R.id.btn_next_step);
        // The next-step button opens a popup instead of an activity, so the choice is tapped in
        // the application's latest popup window.
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choice.getContentView().findViewById(R.id.btn_total_pay).performClick();
        // Idling the main looper runs whatever the popup click posted, before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent signing = shadowOf(total).getNextStartedActivity();
        assertEquals("OnLine", signing.getStringExtra("SignType"));

        // The signing screen is built from the intent the payment screen started, so its title
        // depends on the SignType extra that came with it.
        PartnerSigningActivity sign = Robolectric.buildActivity(PartnerSigningActivity.class, signing).setup().get();
        assertEquals("线上签约", ((TextView) sign.findViewById(R.id.general_title)).getText().toString());
        click(sign, R.id.btn_confirm_sign);
        // Confirming online signing finishes with result code 102, while the city and pass screens
        // use 101.
        assertEquals(102, shadowOf(sign).getResultCode());

        UploadContractActivity contract = Robolectric.buildActivity(UploadContractActivity.class).setup().get();
        click(contract, R.id.next_step_contract);
        assertEquals(UploadMoneyCredentialsActivity.class.getName(), next(contract));
        BecomePartnerActivity services = Robolectric.buildActivity(BecomePartnerActivity.class).setup().get();
        click(services, R.id.partner_below);
        assertEquals(UserManagerActivity.class.getName(), next(services));
    }

    @Test
    public void spokesmanPassShowsThePlaceInLine() throws Exception {
        SpokeManPassActivity pass = Robolectric.buildActivity(SpokeManPassActivity.class).setup().get();
        TextView place = pass.findViewById(R.id.spoke_man_position);
        // The expected place is fixed at 2 and does not come from the store as it does in the
        // application test, so it depends on the promoters the store is seeded with.
        Backend.await(() -> place.getText().toString().equals("恭喜您成为第   2   位代言人"));
        click(pass, R.id.confirm);
        assertEquals(101, shadowOf(pass).getResultCode());
    }
}
