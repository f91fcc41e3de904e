/*
 * Covers inviting a family member by phone number and relation, and the cases the screen refuses.
 * setUp seeds a user whose phone the invitation can be resolved to. It waits until the relation
 * grid has loaded its 6 choices and selects position 5, so each test starts with a relation
 * chosen. The isConfirm value "0" shows that a new invitation waits for the other side.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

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

import stubbackend.Store;

import static com.valtabex.hp.educationchild.ui.activities.BabySteps.click;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AddFamilyActivityTest {

    private Store store;
    private AddFamilyActivity add;
    private EditText phone;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        BabySteps.logIn(store);
        // The invited phone belongs to this user, which lets the stored row carry familyUid
        // "10004".
        store.table("users").put(new JSONObject().put("id", "10004").put("phone", "13800000004"));
        add = Robolectric.buildActivity(AddFamilyActivity.class).setup().get();
        phone = add.findViewById(R.id.edt_input_number);
        GridView grid = add.findViewById(R.id.family_relation_grid);
        // The grid fills from an answer that arrives later, so the click below is possible only
        // once its 6 items are there.
        Backend.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        // Choosing position 5 is what later gives the stored type "family_relations_5".
        grid.performItemClick(null, 5, 5);
        // Gives the grid an exact width and a bounded height and then lays it out, so that it has
        // sized, laid-out children under Robolectric.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 480, 800);
    }

    @Test
    public void invitationByPhoneAndRelationIsStored() throws Exception {
        phone.setText("13800000004");
        click(add, R.id.confirm_add);
        Backend.await(add::isFinishing);

        assertEquals("关联家人成功,等待对方同意。", ShadowToast.getTextOfLatestToast());
        JSONObject row = store.find("families", "familyUid", "10004");
        assertEquals("family_relations_5", row.getString("type"));
        assertEquals("0", row.getString("isConfirm"));
    }

    @Test
    public void emptyOrShortPhoneAndUnsetRoleAreRefused() throws Exception {
        click(add, R.id.confirm_add);
        assertEquals("请先输入关联家人手机号！", ShadowToast.getTextOfLatestToast());
        phone.setText("1380000000");
        click(add, R.id.confirm_add);
        // The length check answers after posted work, so the test waits for the toast instead of
        // reading it at once.
        Backend.await(() -> "请输入11位手机号".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the chosen role shows that it is checked even when the phone is valid.
        ConstantInfo.familyRole = "";
        phone.setText("13800000004");
        click(add, R.id.confirm_add);
        assertEquals("请先设置您和宝宝的关系！", ShadowToast.getTextOfLatestToast());
        // A count still at 2 means that none of the refused attempts stored a family row.
        assertEquals(2, store.rows("families").size());
    }
}
