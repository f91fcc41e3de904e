/*
 * Walks the three-step creation chain from birth date to sex to name and relation, building each
 * screen from the intent the previous one started. It then checks the baby row and the user row in
 * the stub store. Both missing-input refusals on the way are asserted before the step is
 * completed.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubbackend.Store;

import static com.valtabex.hp.educationchild.ui.activities.BabySteps.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BabyBirthActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        BabySteps.logIn(store);
    }

    @Test
    public void birthSexNameChainCreatesTheBabyAndTheRole() throws Exception {
        // The preOrBorn extra set to "born" selects the birth-date form on this screen.
        Intent intent = new Intent().putExtra("preOrBorn", "born");
        BabyBirthActivity birth = Robolectric.buildActivity(BabyBirthActivity.class, intent).setup().get();
        // Going on with no date is refused, and no next screen should start.
        click(birth, R.id.next_step);
        assertEquals("请选择宝宝出生日期！", ShadowToast.getTextOfLatestToast());
        click(birth, R.id.select_baby_birth);
        BabySteps.pickDate(2021, 1, 2);
        click(birth, R.id.next_step);

        // The sex screen is built from the started intent, so the birth date it carries reaches
        // the later screens.
        Intent toSex = shadowOf(birth).getNextStartedActivity();
        BabySexActivity sex = Robolectric.buildActivity(BabySexActivity.class, toSex).setup().get();
        click(sex, R.id.baby_girl_btn);
        Intent toName = shadowOf(sex).getNextStartedActivity();
        assertEquals(BabyNameActivity.class.getName(), toName.getComponent().getClassName());
        BabyNameActivity name = Robolectric.buildActivity(BabyNameActivity.class, toName).setup().get();
        ((EditText) name.findViewById(R.id.baby_name_edt)).setText("小花");
        // A name without a family relation is refused before anything is sent.
        click(name, R.id.baby_name_ok);
        assertEquals("请选择家庭关系", ShadowToast.getTextOfLatestToast());
        click(name, R.id.relative_select);
        BabySteps.pickRelation(1);
        click(name, R.id.baby_name_ok);
        // The final save is asynchronous. The store is read only after the name screen finishes.
        Backend.await(name::isFinishing);

        JSONObject baby = store.find("babies", "nickname", "小花");
        assertEquals("sex_1", baby.getString("sex"));
        assertEquals("2021-01-02 00:00:00", baby.getString("birthday"));
        assertEquals("family_relations_1", store.find("users", "id", "10001").getString("familyRole"));
        // Choosing girl also sets the user's own sex to sex_1, besides the baby's.
        assertEquals("sex_1", store.find("users", "id", "10001").getString("sex"));
    }
}
