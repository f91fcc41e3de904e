/*
 * Tests for the partner application, level choice and agreement screens, seeded like the other
 * partner tests. ConstantInfo.plevel is also reset to the string "null" so the user starts without
 * a partner level. certify adds an identities row marking user 10001 as certified, and that row
 * decides whether agreeing leads to confirmation or to the certification popup. Screens are
 * chained by building each next activity from the intent its predecessor started.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubbackend.Store;

import static com.valtabex.hp.educationchild.ui.activities.PartnerApplyTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartnerLevelAgreementTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        store.tokens.put("tok", "10001");
        ConstantInfo.userToken = "tok";
        ConstantInfo.userId = "10001";
        ConstantInfo.plevel = "null";
    }

    /**
     * The row carries userId, an isCertificate flag of "1" and a real name; the agreement screens
     * read these to decide where agreeing leads.
     */
    private void certify() throws Exception {
        store.insert("identities", new JSONObject().put("userId", "10001").put("isCertificate", "1").put("realname", "张丽"));
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void applicationShowsThePlaceAndLeadsACertifiedUserToConfirm() throws Exception {
        certify();
        PartnerApplyActivity apply = Robolectric.buildActivity(PartnerApplyActivity.class).setup().get();
        TextView place = apply.findViewById(R.id.partner_position);
        // The place and the application money both come back from requests, so both are waited on
        // before the apply button is tapped.
        Backend.await(() -> place.getText().toString().equals("您是第   3   位参与者"));
        Backend.await(() -> "2000.0".equals(ConstantInfo.applyPartnerMoney));
        click(apply, R.id.apply_for_partner);

        // The agreement screen is built from the intent the apply screen started, so it receives
        // whatever extras that screen attached.
        PartnerAgreementActivity agree = Robolectric.buildActivity(PartnerAgreementActivity.class,
                shadowOf(apply).getNextStartedActivity()).setup().get();
        // The click is held back until the identity lookup has filled ConstantInfo.userRealName,
        // so it sees the user as certified.
        Backend.await(() -> "张丽".equals(ConstantInfo.userRealName));
        click(agree, R.id.agree_btn);
        assertEquals(ConfirmInfoActivity.class.getName(), next(agree));
    }

    @Test
    public void userNotCertifiedIsSentToCertification() throws Exception {
        PartnerAgreementActivity agree = Robolectric.buildActivity(PartnerAgreementActivity.class).setup().get();
        click(agree, R.id.agree_btn);
        // Without an identities row, agreeing starts nothing and opens a popup instead. The
        // popup's btn_buy_card button then leads to certification.
        assertNull(shadowOf(agree).getNextStartedActivity());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_buy_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UserIdentityCertificationActivity.class.getName(), next(agree));
    }

    @Test
    public void higherLevelIsChosenFromTheServersList() throws Exception {
        // With plevel "2", the first row of the list is the level the user already holds.
        ConstantInfo.plevel = "2";
        PartnerLevelActivity levels = Robolectric.buildActivity(PartnerLevelActivity.class).setup().get();
        ListView list = levels.findViewById(R.id.partner_level_grid);
        // The adapter is filled from the response, so its count of 4 is waited on before row 0 is
        // built.
        Backend.await(() -> list.getAdapter().getCount() == 4);
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.partner_level);
        assertEquals("区县合伙人", first.getText().toString());

        // Tapping row 0 starts nothing and only shows the already-at-this-level toast, because it
        // matches plevel.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您已经是该级别的合伙人了，请申请更高级别的合伙人吧！", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PartnerAgreementActivity.class.getName(), next(levels));
        // Row 1 maps to level 3 with money 30000.0 taken from the server's list; that is one level
        // above plevel 2.
        assertEquals(3, ConstantInfo.applyPartnerLevel);
        assertEquals("30000.0", ConstantInfo.applyPartnerMoney);
    }

    @Test
    public void certifiedUserBecomesASpokesman() throws Exception {
        certify();
        ApplyAgreementActivity agree = Robolectric.buildActivity(ApplyAgreementActivity.class).setup().get();
        // The screen keeps the flag in a private string field, read by reflection; it must be "1"
        // before agreeing, or the click would take the uncertified path.
        Backend.await(() -> "1".equals(ReflectionHelpers.getField(agree, "isCertificate")));
        click(agree, R.id.agree_btn);
        // peekNextStartedActivity leaves the intent in place, so next can still read and remove it
        // on the following line.
        Backend.await(() -> shadowOf(agree).peekNextStartedActivity() != null);
        assertEquals(SpokeManPassActivity.class.getName(), next(agree));
        // Becoming a spokesman writes exactly one promoters row for the user and sets
        // ConstantInfo.slevel to "1".
        assertEquals(1, store.where("promoters", "userId", "10001").size());
        assertEquals("1", ConstantInfo.slevel);
    }
}
