/*
 * Tests the family member screen against the stub, after BabySteps.logIn has set up the store.
 * open() starts the screen with a WhichPage extra and stores the screen and its list in fields,
 * which the tests then click through BabySteps.row and BabySteps.click. In one flow an invitation
 * is accepted and a member is deleted. In the other an invitation is refused, and when the screen
 * is opened for plan creation, tapping a member hands that member back as the result.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyManagerActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        BabySteps.logIn(store);
    }

    /**
     * Set by open() and read by the tests, so open() must run before anything touches these
     * fields.
     */
    private FamilyManagerActivity screen;
    private RecyclerView list;

    /**
     * The WhichPage value changes what a row tap does: "my" manages members, and "CreatePlan"
     * returns a pick. Both tests wait for the logged-in fixture's two family rows before clicking.
     */
    private void open(String whichPage) throws Exception {
        Intent intent = new Intent().putExtra("WhichPage", whichPage);
        screen = Robolectric.buildActivity(FamilyManagerActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.family_recycle);
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void invitationIsAcceptedAndMemberDeleted() throws Exception {
        open("my");
        click(BabySteps.row(list, 1).findViewById(R.id.agree_family_invite));
        // Once the invitation is accepted, the row shows its delete button, and the stub row has
        // isConfirm set to "1".
        Backend.await(() -> BabySteps.row(list, 1).findViewById(R.id.delete_family).getVisibility() == View.VISIBLE);
        assertEquals("1", store.find("families", "id", "30002").getString("isConfirm"));
        click(BabySteps.row(list, 0).findViewById(R.id.delete_family));
        Backend.await(() -> list.getAdapter().getItemCount() == 1);

        assertEquals("删除家人成功！", ShadowToast.getTextOfLatestToast());
        // find returns null once the row with id 30001 is gone from the families table.
        assertNull(store.find("families", "id", "30001"));
    }

    @Test
    public void invitationIsRefusedAndMemberPickedForPlan() throws Exception {
        open("CreatePlan");
        click(BabySteps.row(list, 1).findViewById(R.id.refuse_family_invite));
        // Refusing removes the invitation row, so only one row is left, and tapping it below picks
        // the remaining member.
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        assertNull(store.find("families", "id", "30002"));
        click(BabySteps.row(list, 0));

        // In CreatePlan mode, a row tap sets result 105 with the member's familyId as an extra.
        assertEquals(105, shadowOf(screen).getResultCode());
        assertEquals("10012", shadowOf(screen).getResultIntent().getStringExtra("familyId"));
    }
}
