/*
 * Lists the logged-in user's babies, edits one through AddBabyActivity and deletes another,
 * checking both the list and the stub store. The list is filled asynchronously, so every count
 * change is awaited before rows are read.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;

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
public class BabyManagerActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        BabySteps.logIn(store);
    }

    @Test
    public void babiesAreListedEditedAndDeleted() throws Exception {
        // WhichPage set to "My" opens the manager as reached from the user's own page.
        Intent intent = new Intent().putExtra("WhichPage", "My");
        BabyManagerActivity manager = Robolectric.buildActivity(BabyManagerActivity.class, intent).setup().get();
        RecyclerView list = manager.findViewById(R.id.baby_manager_recycle);
        // The fresh store holds two babies for user 10001. Rows exist only after the adapter has
        // both of them.
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        // BabySteps.row measures and lays out the list first. Without that,
        // findViewHolderForAdapterPosition has no holder to return.
        View born = BabySteps.row(list, 0);
        assertEquals("小明", ((TextView) born.findViewById(R.id.item_baby_name)).getText().toString());
        assertEquals("男", ((TextView) born.findViewById(R.id.item_baby_sex)).getText().toString());

        click(born.findViewById(R.id.item_modify_baby));
        // Edit is started for a result, and AddBabyActivity is built from that intent so it
        // receives the row's baby.
        Intent edit = shadowOf(manager).getNextStartedActivityForResult().intent;
        AddBabyActivity add = Robolectric.buildActivity(AddBabyActivity.class, edit).setup().get();
        ((EditText) add.findViewById(R.id.baby_nickName)).setText("明明");
        click(add, R.id.complete_create);
        Backend.await(add::isFinishing);
        // The baby in row 0 is the store row with id 20001, renamed by the edit.
        assertEquals("明明", store.find("babies", "id", "20001").getString("nickname"));

        // Deleting row 1 goes to the server. The adapter drops to one item only after the reply.
        click(BabySteps.row(list, 1).findViewById(R.id.item_delete_baby));
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("删除宝宝成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.rows("babies").size());
    }
}
