/*
 * Checks the plan reading summary screen against one reading record stored for the current week.
 * Plans.login and Plans.plan prepare user 10001 and a plan in the stub. The test inserts a
 * readRecords row and opens the screen with the plan id. It then checks the reader's name, the
 * time totals and the single row in the week list.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.Plans;
import com.valtabex.hp.educationchild.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FollowResultDetailActivityTest {

    @Test
    public void showsThisWeeksReadingOfThePlan() throws Exception {
        Store store = Backend.fresh();
        Plans.login(store, "10001");
        // The plan has no baby id, which is an empty string, and the returned row's id links the
        // reading record below to it.
        String planId = Plans.plan(store, "10001", "春季跟读", 8, "").getString("id");
        // The date is LocalDate.now(), so the record always falls in the week the screen shows,
        // whenever the test runs.
        store.insert("readRecords", new JSONObject().put("userId", "10001").put("planId", planId).put("audioId", "2011")
                .put("count", 3).put("duration", 720).put("date", LocalDate.now().toString()));
        FollowResultDetailActivity result = Robolectric.buildActivity(FollowResultDetailActivity.class,
                new Intent().putExtra("planId", planId)).setup().get();
        // The name arriving shows that the stub response has been applied, so the other fields are
        // filled when they are read.
        Backend.await(() -> "小明妈妈".equals(((TextView) result.findViewById(R.id.tv_name)).getText().toString()));
        // The expected values follow from duration 720: 720 divided by 60 gives 12 for the minutes
        // field, and 12 divided by 60 gives 0.2 for the hours field.
        assertEquals("12", ((TextView) result.findViewById(R.id.tv_follow_minutes)).getText().toString());
        assertEquals("0.2", ((TextView) result.findViewById(R.id.all_follow_hour)).getText().toString());
        RecyclerView reads = result.findViewById(R.id.current_week_recycle);
        Backend.await(() -> reads.getChildCount() == 1);
        // The record's count of 3 is shown with a suffix and a semicolon after it.
        assertEquals("3遍;", ((TextView) reads.getChildAt(0).findViewById(R.id.tv_read_count)).getText().toString());
    }
}
