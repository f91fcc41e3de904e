/*
 * Checks SmallFamilyFragment in a bare FragmentActivity, with ConstantInfo.userId choosing between
 * the logged-out trial view and a logged-in one. The show helper attaches the fragment with
 * commitNow and keeps the host, so that started intents can be read from it. Tests wait either on
 * the trial list's adapter count or on the next started activity. setUp gives each test a fresh
 * Store, and tearDown settles the backend after every test.
 */
package com.valtabex.hp.educationchild.ui.fragments;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.ui.playaudio.util.MusicUtil;
import com.valtabex.hp.educationchild.ui.activities.PersonalInfoActivityTest;
import com.valtabex.hp.educationchild.ui.activities.SignActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The old home tab "small family", shown in a host activity as MainActivity once showed it. */
@RunWith(RobolectricTestRunner.class)
public class SmallFamilyFragmentTest {

    private Store store;
    /**
     * Set by show. The sign-in test reads its started activities from it.
     */
    private FragmentActivity host;

    /** Answers still on their way when a test ends would reach the next test while Robolectric sets it up. */
    @After
    public void tearDown() throws Exception {
        Backend.settle();
    }

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
    }

    private SmallFamilyFragment show() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SmallFamilyFragment small = new SmallFamilyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, small).commitNow();
        return small;
    }

    @Test
    public void loggedOutReaderGetsTheTrialList() throws Exception {
        // An empty user id is the logged-out case.
        ConstantInfo.userId = "";
        SmallFamilyFragment small = show();
        RecyclerView trial = small.getView().findViewById(R.id.try_Listen_recycle);
        // Waits on the adapter's item count rather than on laid-out children, and the trial plan
        // name must then be shown.
        Backend.await(() -> trial.getAdapter().getItemCount() == 3);
        assertEquals("体验跟读计划", ((TextView) small.getView().findViewById(R.id.small_family_read_plan_name)).getText().toString());
    }

    @Test
    public void aTrialListOfTwoBooksIsShown() throws Exception {
        ConstantInfo.userId = "";
        // Deleting two textbook rows leaves two trial items. The shared MusicUtil play list must
        // hold the same two.
        store.delete("textBooks", "203");
        store.delete("textBooks", "204");
        SmallFamilyFragment small = show();
        RecyclerView trial = small.getView().findViewById(R.id.try_Listen_recycle);
        Backend.await(() -> trial.getAdapter().getItemCount() == 2);
        assertEquals(2, MusicUtil.sMusicList.size());
    }

    @Test
    public void signInOpensTheMonthsDays() throws Exception {
        PersonalInfoActivityTest.logIn(store);
        LocalDate today = LocalDate.now();
        // One sign-in on the first of this month and one a month earlier. Only the current month's
        // date must reach SignActivity.
        store.insert("signIns", new JSONObject().put("userId", "10001").put("date", today.withDayOfMonth(1).toString()));
        store.insert("signIns", new JSONObject().put("userId", "10001").put("date", today.minusMonths(1).toString()));
        SmallFamilyFragment small = show();
        small.getView().findViewById(R.id.sign).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent can arrive after a backend answer, so the test waits until one is pending
        // before taking it.
        Backend.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), started.getComponent().getClassName());
        // The date is built without zero padding. For example, month 3 gives a string ending in
        // "-3-1".
        assertEquals(Arrays.asList(today.getYear() + "-" + today.getMonthValue() + "-1"), started.getStringArrayListExtra("ArrayList"));
    }
}
