/*
 * Walks the follow-read results screen without the backend: expanding a reading day, switching to
 * the results view, then sharing through FollowResultShareActivity to the system chooser. click
 * idles the main looper after each tap, so handlers posted from the click run before the asserts.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtabex.hp.educationchild.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewFollowReadResultsActivityTest {

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readingDaysOpenResultsShowAndShareGoesToTheShareSheet() {
        NewFollowReadResultsActivity results = Robolectric.buildActivity(NewFollowReadResultsActivity.class).setup().get();
        RecyclerView days = results.findViewById(R.id.recycle_all_read);
        // The days list is filled at setup, so its first child exists without waiting.
        View day = days.getChildAt(0);
        click(day.findViewById(R.id.rl_click_read));
        assertEquals(View.VISIBLE, day.findViewById(R.id.second_list_read).getVisibility());

        click(results.findViewById(R.id.rb_follow_result));
        RecyclerView resultRows = results.findViewById(R.id.recycle_result_read);
        assertEquals(View.GONE, days.getVisibility());
        assertEquals(View.VISIBLE, results.findViewById(R.id.ll_results).getVisibility());
        // A further idle lets the results RecyclerView lay out its rows once it has been made
        // visible, before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, resultRows.getChildCount());

        click(results.findViewById(R.id.tv_share_get_thumb));
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(FollowResultShareActivity.class.getName(), next.getComponent().getClassName());
        // The share screen is built from the very intent the results screen started, so it
        // receives the same extras.
        FollowResultShareActivity share = Robolectric.buildActivity(FollowResultShareActivity.class, next).setup().get();
        click(share.findViewById(R.id.tv_share_follow));
        Intent sheet = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT; its text must begin with the
        // share address followed by a code parameter.
        assertTrue(((Intent) sheet.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("http://share.example/?code="));
    }
}
