/*
 * Tests rearranging a reading plan's books between threads and saving the new order. setUp seeds a
 * plan of three books, opens the screen with its id and waits for the two thread rows. move taps a
 * book and picks the first other thread offered in the popup. Saving is refused while a thread is
 * empty or the plan never loaded. Nothing is written to the plan until saving is accepted.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.Plans;
import com.valtabex.hp.educationchild.R;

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
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdjustThreadActivityTest {

    private Store store;
    private JSONObject plan;
    private AdjustThreadActivity adjust;
    private RecyclerView threads;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        Plans.login(store, "10001");
        // A plan of books 201, 202 and 203, two per day, started 8 days ago with no babies.
        plan = Plans.plan(store, "10001", "春季跟读", 8, "");
        adjust = Robolectric.buildActivity(AdjustThreadActivity.class,
                new Intent().putExtra("readId", Long.parseLong(plan.getString("id")))).setup().get();
        threads = adjust.findViewById(R.id.thread_recycle);
        // The threads arrive from the backend, so the tests start only once both thread rows are
        // shown.
        Backend.await(() -> threads.getChildCount() == 2);
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a book of a thread and moves it to the first other thread offered. */
    private void move(int thread, int book) {
        // Each thread row holds its own nested list of books, so a book is addressed by thread and
        // position.
        RecyclerView books = threads.getChildAt(thread).findViewById(R.id.second_thread);
        click(books.getChildAt(book));
        // Taking the first entry sends the book to the first other thread listed.
        ListView targets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.thread_list);
        click(targets.getAdapter().getView(0, null, targets).findViewById(R.id.relative_text));
    }

    @Test
    public void aNewWeeklyOrderIsStored() throws Exception {
        // After this move thread 0 holds one book and thread 1 holds two, as the next test checks.
        move(0, 0);
        click(threads.getChildAt(0).findViewById(R.id.ll_item_thread));
        Intent single = shadowOf(adjust).getNextStartedActivity();
        SingleThreadAdjustActivity one = Robolectric.buildActivity(SingleThreadAdjustActivity.class, single).setup().get();
        click(one.findViewById(R.id.single_done));
        // The single-thread screen's result is handed back by hand with code 31, as if it had
        // returned to the adjust screen.
        shadowOf(adjust).receiveResult(single, 31, shadowOf(one).getResultIntent());
        click(adjust.findViewById(R.id.save_thread));
        Backend.await(adjust::isFinishing);
        assertEquals("跟读计划调整成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(104, shadowOf(adjust).getResultCode());
        // The saved order lists one array per thread: thread 0 keeps only 203, and thread 1 holds
        // 202 then 201.
        assertEquals("[[\"203\"],[\"202\",\"201\"]]", store.find("readPlans", "id", plan.getString("id")).getJSONArray("threads").toString());
    }

    @Test
    public void aMovedBookShowsUnderItsNewThreadOnly() throws Exception {
        move(0, 0);
        Backend.await(() -> ((RecyclerView) threads.getChildAt(1).findViewById(R.id.second_thread)).getChildCount() == 2);
        // The book leaves its old list when it is added to the new one, rather than showing in
        // both.
        assertEquals(1, ((RecyclerView) threads.getChildAt(0).findViewById(R.id.second_thread)).getChildCount());
    }

    @Test
    public void aThreadLeftWithoutBooksIsRefused() throws Exception {
        // Thread 1 starts with one book, so moving it away leaves that thread empty.
        move(1, 0);
        click(adjust.findViewById(R.id.save_thread));
        assertEquals("线程下面必须得有书籍，请重新调整！", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the plan without a "threads" field.
        assertFalse(store.find("readPlans", "id", plan.getString("id")).has("threads"));
    }

    @Test
    public void savingAPlanThatDidNotLoadIsRefused() throws Exception {
        AdjustThreadActivity missing = Robolectric.buildActivity(AdjustThreadActivity.class,
                new Intent().putExtra("readId", 999L)).setup().get();
        // Lets the failed load for id 999, which is not in the store, finish before saving is
        // tried.
        Backend.settle();
        click(missing.findViewById(R.id.save_thread));
        assertEquals("数据尚未加载，请稍后再试！", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal.
        assertFalse(missing.isFinishing());
    }
}
