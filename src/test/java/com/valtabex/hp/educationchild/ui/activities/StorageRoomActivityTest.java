/*
 * Tests the book storage picker in createPlan mode. The list shows four books, and tapping rows
 * ticks them. Confirming returns the ids in tap order, joined by commas, plus their count as a
 * string, under result code 106. Confirming is refused with fewer than three books or with fewer
 * books than the typeCount daily count. A user whose book load fails gets a select-all that
 * selects nothing.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.Plans;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StorageRoomActivityTest {

    @Before
    public void setUp() throws Exception {
        Plans.login(Backend.fresh(), "10001");
    }

    /**
     * typeCount is the daily count that the number of ticked books must reach. The wait is for the
     * four seeded books to be laid out.
     */
    private static StorageRoomActivity open(int typeCount) throws Exception {
        Intent intent = new Intent().putExtra("whichPage", "createPlan").putExtra("typeCount", typeCount);
        StorageRoomActivity room = Robolectric.buildActivity(StorageRoomActivity.class, intent).setup().get();
        RecyclerView list = room.findViewById(R.id.storage_recycle);
        Backend.await(() -> list.getChildCount() == 4);
        return room;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksBooksForThePlan() throws Exception {
        StorageRoomActivity room = open(3);
        RecyclerView list = room.findViewById(R.id.storage_recycle);
        // Each row label is the bracketed category, then three spaces, then the book name.
        assertEquals("[蒙类]   弟子规", ((TextView) list.getChildAt(0).findViewById(R.id.room_textbook_name)).getText().toString());
        // Tapping a row view ticks that book; the first three rows give ids 201, 202 and 203.
        for (int i = 0; i < 3; i++) click(list.getChildAt(i));
        click(room.findViewById(R.id.ensure));
        assertEquals(106, shadowOf(room).getResultCode());
        Intent result = shadowOf(room).getResultIntent();
        assertEquals("201,202,203", result.getStringExtra("bookIds"));
        assertEquals("3", result.getStringExtra("num"));
    }

    @Test
    public void fewerThanThreeBooksOrThanTheDailyCountAreRefused() throws Exception {
        // With a daily count of 4, two ticks fail the three-book minimum. A third tick passes that
        // minimum but fails the daily count, since 3 is less than 4.
        StorageRoomActivity room = open(4);
        RecyclerView list = room.findViewById(R.id.storage_recycle);
        click(list.getChildAt(0));
        click(list.getChildAt(1));
        click(room.findViewById(R.id.ensure));
        assertEquals("请至少选择三本读物！", ShadowToast.getTextOfLatestToast());
        click(list.getChildAt(2));
        click(room.findViewById(R.id.ensure));
        assertEquals("您选择的经典数量不能小于每天要读的样数", ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the screen.
        assertFalse(room.isFinishing());
    }

    /** A user with no books yet (the server answers 500) ticks select-all: nothing is selected. */
    @Test
    public void selectAllWithNoBooksSelectsNone() throws Exception {
        ConstantInfo.userId = "10012";
        Intent intent = new Intent().putExtra("whichPage", "createPlan").putExtra("typeCount", 3);
        StorageRoomActivity room = Robolectric.buildActivity(StorageRoomActivity.class, intent).setup().get();
        // Lets the failed load be handled before select-all is tapped, so the tap runs against an
        // empty list.
        Backend.settle();
        click(room.findViewById(R.id.all_select));
        // The confirm button's label carries the selected count, here 0.
        assertEquals("确定 (0)", ((TextView) room.findViewById(R.id.ensure)).getText().toString());
    }
}
