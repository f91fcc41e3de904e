/*
 * Tests the reading-plan detail screen, opened by plan id. The screen shows the plan's title,
 * daily count, book count and update rule. It loads the plan's tracks into MusicUtil.sMusicList
 * and passes them, with the week numbers, to MusicListActivity when reading starts. Other tests
 * check the guards on adjusting threads: shared plans, a plan already playing, and a different
 * plan already being read. setUp logs in user 10001 and sets whenClickRead, which the music-list
 * waits also require.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.Plans;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.ui.playaudio.activity.MusicListActivity;
import com.valtabex.hp.educationchild.ui.playaudio.bean.Music;
import com.valtabex.hp.educationchild.ui.playaudio.util.MusicUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadPlanDetailActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        Plans.login(store, "10001");
        // The waits on MusicUtil.sMusicList check this flag together with the list contents.
        ConstantInfo.whenClickRead = true;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(ReadPlanDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * The plan's id goes in as a string extra. The title appearing in follow_read_name marks the
     * detail load as finished, so callers can tap at once.
     */
    private static ReadPlanDetailActivity open(JSONObject plan) throws Exception {
        ReadPlanDetailActivity detail = Robolectric.buildActivity(ReadPlanDetailActivity.class,
                new Intent().putExtra("readId", plan.getString("id"))).setup().get();
        Backend.await(() -> plan.optString("title").equals(text(detail, R.id.follow_read_name)));
        return detail;
    }

    @Test
    public void showsThePlanAndStartsReadingItsOwnWeek() throws Exception {
        // A different plan with books 204 and 205 is opened first, filling sMusicList with its
        // tracks (first id "2042"). The later wait for "2012" then proves that the second plan
        // replaced that list rather than leaving the old one in place.
        open(Plans.plan(store, "10001", "别的计划", 8, "").put("chooseBooks", "204,205"));
        Backend.await(() -> ConstantInfo.whenClickRead && MusicUtil.sMusicList != null && "2042".equals(MusicUtil.sMusicList.get(0).getId()));
        // No chooseBooks is set on this plan, unlike the first one.
        JSONObject plan = Plans.plan(store, "10001", "春季跟读", 8, "");
        ReadPlanDetailActivity detail = open(plan);
        Backend.await(() -> ConstantInfo.whenClickRead && MusicUtil.sMusicList != null && "2012".equals(MusicUtil.sMusicList.get(0).getId()));
        assertEquals("每日跟读2次", text(detail, R.id.read_plan_detail_read_numbers));
        assertEquals("共选择了3本经典读物", text(detail, R.id.read_plan_detail_read_textbooks_number));
        assertEquals("每周一更新至下周计划", text(detail, R.id.read_plan_detail_update_week));

        // The start tap is repeated on each poll until an activity start is recorded.
        // peekNextStartedActivity does not consume the intent, so it is still there for the next
        // line.
        Backend.await(() -> {
            click(detail.findViewById(R.id.start_follow_red));
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        Intent player = shadowOf(detail).getNextStartedActivity();
        assertEquals(MusicListActivity.class.getName(), player.getComponent().getClassName());
        // The id stored as a string arrives at the player as a long extra.
        assertEquals(Long.parseLong(plan.getString("id")), player.getLongExtra("readId", 0));
        // For this seeded plan the player is told it is on week 2 of 5.
        assertEquals(2, player.getIntExtra("curWeek", 0));
        assertEquals(5, player.getIntExtra("totalWeek", 0));
        // The track list travels as a Serializable extra; its second entry has id "2022".
        assertEquals("2022", ((List<Music>) player.getSerializableExtra("musicList")).get(1).getId());
        assertEquals("detail", player.getStringExtra("type"));
    }

    @Test
    public void onlyTheCreatorAdjustsThreadsAndNotWhileReading() throws Exception {
        JSONObject user = store.insert("users", new JSONObject().put("nickname", "爸爸"));
        // Owned by another user but marked with planParent 10001, so the logged-in user sees it as
        // a family-shared plan.
        JSONObject shared = Plans.plan(store, user.getString("id"), "家人的计划", 8, "").put("planParent", "10001");
        // open() returns after the load, so the tap already sees the plan as shared and is
        // refused.
        click(open(shared).findViewById(R.id.adjust_thread));
        assertEquals("家人共享的跟读计划不可以调整线程喔！", ShadowToast.getTextOfLatestToast());

        ReadPlanDetailActivity detail = open(Plans.plan(store, "10001", "春季跟读", 8, ""));
        // isPlaying is read on the tap; it is set back to false afterwards so that the next tap
        // gets past this check to the confirm dialog.
        ConstantInfo.isPlaying = true;
        click(detail.findViewById(R.id.adjust_thread));
        assertEquals("您正在跟读不可以调整线程哦！", ShadowToast.getTextOfLatestToast());
        ConstantInfo.isPlaying = false;
        click(detail.findViewById(R.id.adjust_thread));
        // Accepting the confirm dialog is what starts AdjustThreadActivity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        assertEquals(AdjustThreadActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // With currentReadId and currentReadName naming another plan, the start tap is refused
        // with a toast that includes that name.
        ConstantInfo.currentReadId = "1";
        ConstantInfo.currentReadName = "别的计划";
        click(detail.findViewById(R.id.start_follow_red));
        assertEquals("您当前正在跟读别的计划 ,必须先退出播放才能进行其他跟读计划！", ShadowToast.getTextOfLatestToast());
    }
}
