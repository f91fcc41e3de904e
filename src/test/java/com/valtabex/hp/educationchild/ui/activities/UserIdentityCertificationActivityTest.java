/*
 * Robolectric tests of the identity-certification flow against the stub store. setUp logs in
 * through PersonalInfoActivityTest.logIn, clears ConstantInfo.isCertification and fills the static
 * OSS credentials and bucket name. The main test walks from the personal-info page through the
 * certification screen, the user-type picker and AddCertificateActivity.
 * PersonalInfoActivityTest's nested answer calls carry it through each screen, and
 * OCRSDKManagerTest.shoot supplies the card photos. It then checks the stored identity, both
 * uploaded card objects and the updated flag. The second test triggers each refusal in the order
 * the screens check them and confirms no identity row is written.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.chuanglan.ocr_check_sdk.OCRSDKManagerTest;
import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubbackend.Store;

import static com.valtabex.hp.educationchild.ui.activities.PersonalInfoActivityTest.answer;
import static com.valtabex.hp.educationchild.ui.activities.PersonalInfoActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserIdentityCertificationActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        PersonalInfoActivityTest.logIn(store);
        // isCertification is static, so it is cleared to keep a value left by another test from
        // deciding the certification state.
        ConstantInfo.isCertification = null;
        // Static credentials that the app's start would normally fill; the card-picture uploads in
        // this test read them from these fields.
        ConstantInfo.bucketName = "eduapp";
        ConstantInfo.AccessKeyId = "STS.key";
        ConstantInfo.SecretKeyId = "secret";
        ConstantInfo.SecurityToken = "token";
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void certificationIsStoredWithBothCardSides() throws Exception {
        PersonalInfoActivity personal = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // Settling lets the personal page's start-up requests answer before the test clicks
        // through it.
        Backend.settle();
        click(personal, R.id.rl_identity_certification);
        answer(personal, UserIdentityCertificationActivity.class, cert -> {
            click(cert, R.id.user_type);
            // Confirming without choosing keeps the default type; the second test shows that
            // choosing rb_girl gives "企业".
            answer(cert, ModifySexAndNickNameActivity.class, type -> click(type, R.id.btn_ok));
            click(cert, R.id.certification_pic);
            answer(cert, AddCertificateActivity.class, add -> {
                click(add, R.id.card_positive);
                // shoot supplies the front photo, and the name field is filled from its
                // recognition result only later, hence the wait.
                OCRSDKManagerTest.shoot(add);
                EditText name = add.findViewById(R.id.hand_card_name);
                Backend.await(() -> name.length() > 0);
                click(add, R.id.card_negative);
                OCRSDKManagerTest.shoot(add);
                click(add, R.id.btn_ok);
                Backend.await(add::isFinishing);
            });
            // The name read from the card is carried back into the certification form.
            assertEquals("王小明", ((EditText) cert.findViewById(R.id.real_name)).getText().toString());
            click(cert, R.id.commit_apply);
            Backend.await(cert::isFinishing);
        });
        // The store row holds the card number, and its front and back keys must both exist in
        // store.objects, the uploaded pictures.
        JSONObject identity = store.find("identities", "userId", "10001");
        assertEquals("370202199001011234", identity.getString("certificate"));
        assertTrue(store.objects.containsKey(identity.getString("certificateFront")));
        assertTrue(store.objects.containsKey(identity.getString("certificateBack")));
        TextView flag = personal.findViewById(R.id.identity_certification);
        // The personal page updates its certification flag asynchronously after the certification
        // screen closes.
        Backend.await(() -> "已实名认证".equals(flag.getText().toString()));
    }

    @Test
    public void missingTypeSidesOrNameAreRefused() throws Exception {
        UserIdentityCertificationActivity cert = Robolectric.buildActivity(UserIdentityCertificationActivity.class).setup().get();
        click(cert, R.id.commit_apply);
        // The user type is checked first, before any card information.
        assertEquals("请选择用户类别", ShadowToast.getTextOfLatestToast());
        click(cert, R.id.user_type);
        answer(cert, ModifySexAndNickNameActivity.class, type -> {
            click(type, R.id.rb_girl);
            click(type, R.id.btn_ok);
        });
        assertEquals("企业", ((TextView) cert.findViewById(R.id.user_type)).getText().toString());
        click(cert, R.id.commit_apply);
        assertEquals("请完善你的证件信息！", ShadowToast.getTextOfLatestToast());

        click(cert, R.id.certification_pic);
        // The started intent is taken rather than answered, so the card extras can be added to it
        // before the next build.
        Intent started = shadowOf(cert).getNextStartedActivity();
        AddCertificateActivity add = Robolectric.buildActivity(AddCertificateActivity.class, started).setup().get();
        click(add, R.id.btn_ok);
        assertEquals("请拍摄身份证正反面！", ShadowToast.getTextOfLatestToast());
        // With file URIs for both sides the side check passes, so the empty name is the next
        // refusal.
        started.putExtra("CardPositive", "file:///front.jpg").putExtra("CardNegative", "file:///back.jpg");
        add = Robolectric.buildActivity(AddCertificateActivity.class, started).setup().get();
        click(add, R.id.btn_ok);
        assertEquals("请输入证件上的姓名！", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts may leave an identity row for the user.
        assertNull(store.find("identities", "userId", "10001"));
    }
}
