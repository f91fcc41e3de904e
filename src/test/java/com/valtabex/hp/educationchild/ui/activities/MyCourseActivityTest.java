/*
 * Opens the my-courses screen for a given user and starting tab, then reads each tab's list from
 * its fragment. open writes the user's id and token into the ConstantInfo globals and registers
 * that token in the store, so requests are answered for that user. setUp fills the storage
 * credentials the screen reads. list lays each tab's list out at a fixed width and unbounded
 * height, so every loaded row becomes a child that getChildCount can count.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My courses, opened from the "my" tab on one of its four states. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseActivityTest {

    private Store store;
    private MyCourseActivity courses;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        ConstantInfo.AccessKeyId = "STS.1";
        ConstantInfo.SecretKeyId = "secret";
        ConstantInfo.bucketName = "eduapp";
    }

    private void open(String userId, int tab) {
        ConstantInfo.userId = userId;
        ConstantInfo.userToken = "t" + userId;
        // Maps token "t" plus the user id to that user in the store, the same pair open puts into
        // ConstantInfo, so each user gets a distinct token.
        store.tokens.put("t" + userId, userId);
        // The tabPosition extra picks which tab is selected first; 2 is expected to be the
        // studying tab.
        courses = Robolectric.buildActivity(MyCourseActivity.class, new Intent().putExtra("tabPosition", tab)).setup().get();
    }

    /** The list of the tab whose courseState is state, laid out at full height. */
    private RecyclerView list(String state) {
        for (Fragment f : courses.getSupportFragmentManager().getFragments()) {
            if (state.equals(f.getArguments().getString("courseState"))) {
                RecyclerView list = f.getView().findViewById(R.id.my_course_recycle);
                // A height spec of 0 is UNSPECIFIED with no size, so the list may grow to fit all
                // rows instead of clipping to a screen.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
                list.layout(0, 0, 1080, list.getMeasuredHeight());
                return list;
            }
        }
        // Fails the test when no fragment carries the requested courseState, instead of returning
        // null.
        throw new AssertionError("no tab " + state);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void studyingTabListsTheCourseAndOpensIt() throws Exception {
        open("10001", 2);
        TabLayout tabs = courses.findViewById(R.id.tabLayout_course);
        assertEquals("学习中", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        // The lists for states 2 and 3 load on their own, so the wait covers both before any row
        // is read.
        Backend.await(() -> list("2").getChildCount() == 1 && list("3").getChildCount() == 1);
        View row = list("2").getChildAt(0);
        assertEquals("亲子共读入门", text(row, R.id.item_my_course_name));
        assertEquals("有效期  至  2026-09-01", text(row, R.id.item_my_course_effective));
        assertEquals("学习中", text(row, R.id.item_my_course_state));
        assertEquals("合作人必修课", text(list("3").getChildAt(0), R.id.item_my_course_name));
        // The tab for state 1 is expected to be empty for this user.
        assertEquals(0, list("1").getChildCount());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(courses).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // courseId and courseNo travel as strings, not numbers.
        assertEquals("21", detail.getStringExtra("courseId"));
        assertEquals("2001", detail.getStringExtra("courseNo"));
        assertEquals("myCourse", detail.getStringExtra("WhichPage"));
        assertEquals("Yes", detail.getStringExtra("HaveBuy"));
    }

    @Test
    public void userWithoutCoursesSeesThePrompt() throws Exception {
        // User 10002 is expected to own no courses.
        open("10002", 0);
        Backend.await(() -> courses.findViewById(R.id.ll_order_prompt).getVisibility() == View.VISIBLE);
        // With no courses the pager is hidden and only the prompt shows.
        assertEquals(View.GONE, courses.findViewById(R.id.view_pager_course).getVisibility());
    }
}
