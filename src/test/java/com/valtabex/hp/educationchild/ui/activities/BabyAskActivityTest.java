/*
 * Runs the ask screen into the create-baby screen under Robolectric against a stub store, then
 * checks the rows the store holds. Each test gets a new store from Backend.fresh and the logged-in
 * ConstantInfo values from BabySteps.logIn. openCreate is the shared path: it clicks an answer on
 * the ask screen, builds the create screen from the intent started for result, and waits for the
 * relation popup to fill. The tests then cover a full save, the order in which missing fields are
 * refused, and a refused pregnancy date.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.widget.EditText;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubbackend.Store;

import static com.valtabex.hp.educationchild.ui.activities.BabySteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BabyAskActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        BabySteps.logIn(store);
    }

    /**
     * The ask screen starts the create screen for a result. Building it from that exact intent is
     * the only way the answer clicked (born or pregnancy) reaches it.
     */
    private BabyCreateActivity openCreate(BabyAskActivity ask, int answer) throws Exception {
        click(ask, answer);
        Intent next = shadowOf(ask).getNextStartedActivityForResult().intent;
        BabyCreateActivity create = Robolectric.buildActivity(BabyCreateActivity.class, next).setup().get();
        // the relation names come from the server
        Backend.await(() -> {
            // The click sits inside the await lambda, so the relation popup is reopened on every
            // poll until the server's list has come back. The list is ready when it shows six
            // entries.
            click(create, R.id.iv_baby_relation);
            return BabySteps.relationList().getAdapter().getCount() == 6;
        });
        return create;
    }

    @Test
    public void bornBabyDefaultPlanAndRoleAreCreatedAnd121GoesBack() throws Exception {
        // Only mUserId is blanked; userId stays 10001, and the assertions below still expect the
        // role and the plan on user 10001.
        ConstantInfo.mUserId = ""; // as after registration
        BabyAskActivity ask = Robolectric.buildActivity(BabyAskActivity.class).setup().get();
        BabyCreateActivity create = openCreate(ask, R.id.ask_born);
        BabySteps.pickRelation(3);
        ((EditText) create.findViewById(R.id.et_baby_name)).setText("小红");
        click(create, R.id.rb_girl);
        click(create, R.id.iv_birth_or_pregnancy_date);
        BabySteps.pickDate(2020, 3, 5);
        click(create, R.id.btn_complete);
        // Saving goes through the stub server asynchronously, so the result code is only read once
        // the create screen is finishing.
        Backend.await(create::isFinishing);

        assertEquals(121, shadowOf(create).getResultCode());
        // Robolectric does not deliver results between activities by itself. This hands create's
        // 121 back to the ask screen, which must then finish with the same code.
        shadowOf(ask).receiveResult(shadowOf(ask).peekNextStartedActivity(), 121, null);
        assertTrue(ask.isFinishing());
        assertEquals(121, shadowOf(ask).getResultCode());
        JSONObject baby = store.find("babies", "nickname", "小红");
        assertEquals("sex_1", baby.getString("sex"));
        // pickDate passes month 3 to the DatePicker as 2, because DatePicker months count from 0.
        // The stored value is still 2020-03-05 at midnight.
        assertEquals("2020-03-05 00:00:00", baby.getString("birthday"));
        assertEquals("family_relations_1", store.find("users", "id", "10001").getString("familyRole"));
        // Exactly one plan appears for the user, so creating a born baby also creates a default
        // read plan.
        assertEquals(1, store.where("readPlans", "userId", "10001").size());
        // the plan reads the books the user holds
        assertEquals("[\"201\",\"202\",\"203\",\"204\",\"205\"]", store.where("readPlans", "userId", "10001").get(0).get("chooseBooks").toString());
    }

    @Test
    public void missingDateRelationOrNameIsRefused() throws Exception {
        BabyAskActivity ask = Robolectric.buildActivity(BabyAskActivity.class).setup().get();
        BabyCreateActivity create = openCreate(ask, R.id.ask_born);
        // The checks run in a fixed order: the date first, then the relation, then the name. Each
        // toast is only reached once the earlier field is filled.
        click(create, R.id.btn_complete);
        assertEquals("请输入宝宝出生日期", ShadowToast.getTextOfLatestToast());
        click(create, R.id.iv_birth_or_pregnancy_date);
        BabySteps.pickDate(2020, 3, 5);
        click(create, R.id.btn_complete);
        assertEquals("请选择您与宝宝的关系", ShadowToast.getTextOfLatestToast());

        click(create, R.id.iv_baby_relation);
        BabySteps.pickRelation(0);
        ((EditText) create.findViewById(R.id.et_baby_name)).setText("\uD83D\uDE00");
        click(create, R.id.btn_complete);
        // This refusal arrives after a server round trip, unlike the two toasts above, so it has
        // to be awaited.
        Backend.await(() -> "请填写宝宝昵称".equals(ShadowToast.getTextOfLatestToast()));
        // The fresh store already holds two babies, and none was added by the refused attempts.
        assertEquals(2, store.rows("babies").size());
    }

    @Test
    public void aRefusedPregnancyDateLeavesTheWeeksOfTheShownOne() throws Exception {
        BabyAskActivity ask = Robolectric.buildActivity(BabyAskActivity.class).setup().get();
        BabyCreateActivity create = openCreate(ask, R.id.ask_pregnancy);
        BabySteps.pickRelation(1);
        // 73 days back is 10 whole weeks plus 3 days, so gestationalWeeks must come out as 10.
        LocalDate conceived = LocalDate.now().minusDays(73);
        click(create, R.id.iv_birth_or_pregnancy_date);
        BabySteps.pickDate(conceived.getYear(), conceived.getMonthValue(), conceived.getDayOfMonth());
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        click(create, R.id.iv_birth_or_pregnancy_date);
        // A date after today is refused with a toast. The date already chosen must stay in effect.
        BabySteps.pickDate(tomorrow.getYear(), tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
        assertEquals("您选择的日期不能大于当前日期！", ShadowToast.getTextOfLatestToast());
        click(create, R.id.btn_complete);
        Backend.await(create::isFinishing);

        // The baby is found by the first conception date, which shows that the refused later date
        // was never kept.
        assertEquals(10, store.find("babies", "conceptionDate", conceived + " 00:00:00").getInt("gestationalWeeks"));
    }
}
