/*
 * Tests the address book opened from the "my" tab and from order confirmation, logging in as the
 * shop's seed user on a fresh store each time. Adding an address goes through
 * AddNewAddressActivity, built from the intent the list screen started, with the area chosen in
 * the picker's popup via pickArea. Deletes are checked both one at a time and as two taps sent
 * before any answer. The list screen's mode comes from its "whichPage" extra: "my" manages
 * entries, and "ConfirmOrder" returns the tapped address as a result.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.ShopFixtures;
import com.ywp.addresspickerlib.AddressPickerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressManagerActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        ShopFixtures.login(store);
    }

    private static void click(View view) {
        // Drains the main looper after the tap, so that started intents, popups and toasts are
        // visible to the test.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView addressList(AddressManagerActivity manager) throws Exception {
        RecyclerView list = manager.findViewById(R.id.address_manager_recycle);
        // The list fills from a backend answer, so this waits for the single seeded address row to
        // appear.
        Backend.await(() -> list.getChildCount() == 1);
        return list;
    }

    /** Taps the names in the area picker's list one level after the other, then its 确定. */
    private static void pickArea(String... names) {
        // The picker sits in the latest popup window, so the area tap must come just before this
        // call.
        AddressPickerView picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.apvAddress);
        // The picker's child 1 is the list for the current level, and child 2, tapped at the end,
        // confirms the choice.
        ListView list = (ListView) picker.getChildAt(1);
        for (String name : names) {
            // Each name is looked up by text in the current level. Tapping it moves the list to
            // the next level, province then city then county. A name that is not found taps
            // nothing.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(list.getAdapter().getItem(i))) {
                    list.performItemClick(null, i, i);
                    break;
                }
            }
        }
        click(picker.getChildAt(2));
    }

    @Test
    public void newAddressIsStoredAndAnOldOneDeleted() throws Exception {
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class,
                new Intent().putExtra("whichPage", "my")).setup().get();
        View row = addressList(manager).getChildAt(0);
        assertEquals("王芳", ((TextView) row.findViewById(R.id.consignee_name)).getText().toString());

        click(manager.findViewById(R.id.add_address));
        // Built from the intent the add button started, so the new screen gets whatever extras the
        // list screen passed.
        AddNewAddressActivity add = Robolectric.buildActivity(AddNewAddressActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.edit_name)).setText("李雷");
        ((EditText) add.findViewById(R.id.edit_phone)).setText("13900000002");
        click(add.findViewById(R.id.select_area));
        pickArea("山东省", "青岛市", "崂山区");
        ((EditText) add.findViewById(R.id.detail_address)).setText("松岭路9号");
        click(add.findViewById(R.id.save_address));
        Backend.await(add::isFinishing);
        JSONObject stored = store.find("addresses", "receiver", "李雷");
        assertEquals("13900000002", stored.getString("phone"));
        // The county is stored as the code that the picker gives for the chosen district, not as
        // its name.
        assertEquals("370212", stored.getString("addressCounty"));

        // Uses the row view fetched before the add, which still shows the seeded address.
        click(row.findViewById(R.id.delete_address));
        Backend.await(() -> "删除地址成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(store.find("addresses", "receiver", "王芳"));
    }

    @Test
    public void twoAddressesDeletedBeforeTheFirstAnswerBothLeaveTheList() throws Exception {
        // The toString round trip makes an independent copy of row 21, so changing the receiver
        // and default flag leaves the original untouched.
        store.insert("addresses", new JSONObject(store.find("addresses", "id", "21").toString())
                .put("receiver", "李雷").put("isDefault", "0"));
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class,
                new Intent().putExtra("whichPage", "my")).setup().get();
        RecyclerView list = manager.findViewById(R.id.address_manager_recycle);
        Backend.await(() -> list.getChildCount() == 2);
        // The two taps are sent without draining the looper, so both deletes are pending before
        // the first answer arrives. Both rows must still leave the list.
        list.getChildAt(0).findViewById(R.id.delete_address).performClick();
        list.getChildAt(1).findViewById(R.id.delete_address).performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 0);
        assertNull(store.find("addresses", "receiver", "王芳"));
        assertNull(store.find("addresses", "receiver", "李雷"));
    }

    @Test
    public void addressChosenForTheOrderGoesBack() throws Exception {
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class,
                new Intent().putExtra("whichPage", "ConfirmOrder")).setup().get();
        click(addressList(manager).getChildAt(0).findViewById(R.id.ll_address_back));
        // In the "ConfirmOrder" mode a tapped row ends the screen with result code 2 and the full
        // address text.
        assertEquals(2, shadowOf(manager).getResultCode());
        assertEquals("山东省 青岛市 崂山区海尔路1号", shadowOf(manager).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void emptyNameOrWrongPhoneIsRefused() throws Exception {
        // The edit intent for address 21 starts with an empty name and a five-digit phone, so each
        // save fails on a different check.
        Intent edit = new Intent().putExtra("type", "editType").putExtra("name", "").putExtra("phone", "12345")
                .putExtra("address", "山东省 青岛市 崂山区").putExtra("detailAddress", "海尔路1号").putExtra("isDefault", "1")
                .putExtra("userAddressId", 21L);
        AddNewAddressActivity add = Robolectric.buildActivity(AddNewAddressActivity.class, edit).setup().get();
        click(add.findViewById(R.id.save_address));
        assertEquals("请输入收货人姓名！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_name)).setText("王芳");
        click(add.findViewById(R.id.save_address));
        assertEquals("请输入合法的手机号！", ShadowToast.getTextOfLatestToast());
        // The stored phone is unchanged, so a refused save sends no update.
        assertEquals("13800000001", store.find("addresses", "id", "21").getString("phone"));
    }
}
