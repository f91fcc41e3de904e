/*
 * Drives the family diary screens end to end in Robolectric against the stub Store from
 * Backend.fresh(). setUp logs in user 10001 by mapping a token in the stub and filling the
 * ConstantInfo statics. The click and text helpers and the diary fixture are shared by the three
 * tests. The tests write a diary with a recorded clip, play it from the list and delete it there;
 * they edit and delete a diary from its detail screen; and they check that empty fields or an
 * empty selection are refused before anything reaches the store.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyDiaryTest {

    /**
     * Replaced in every setUp, so rows inserted by one test never show up in another.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        // Maps the token to user 10001 in the stub, so requests carrying ConstantInfo.userToken
        // are answered for that user.
        store.tokens.put("diary-token", "10001");
        ConstantInfo.userId = "10001";
        ConstantInfo.userToken = "diary-token";
        // The static key, secret and bucket fields get fixed test values, so screens that read
        // them find them set rather than left from an earlier test.
        ConstantInfo.AccessKeyId = "STS.1";
        ConstantInfo.SecretKeyId = "secret";
        ConstantInfo.SecurityToken = "token";
        ConstantInfo.bucketName = "eduapp";
    }

    /**
     * Runs the click and then drains the main looper, so handlers and callbacks the click posted
     * have run before the next assertion.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Casts without checking, so an id that is not a TextView fails with ClassCastException rather
     * than an assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Puts a diary straight into the stub, skipping the write screen. The videos field is empty
     * and one image key is set, so the detail test only has an image to open.
     */
    private JSONObject diary(String title) throws Exception {
        return store.insert("diaries", new JSONObject().put("userId", "10001").put("title", title).put("content", "去公园放风筝")
                .put("diaryTime", "2019-03-02 10:20:30").put("images", "diaries/10001/kite.jpg").put("videos", ""));
    }

    @Test
    public void diaryWithARecordedClipIsWrittenListedAndDeletedFromTheList() throws Exception {
        LogListActivity list = Robolectric.buildActivity(LogListActivity.class).setup().get();
        click(list.findViewById(R.id.write_log));
        // This intent is kept because receiveResult later needs it to deliver the write screen's
        // result back to the list.
        Intent writeIntent = shadowOf(list).getNextStartedActivity();
        WriteLogActivity write = Robolectric.buildActivity(WriteLogActivity.class, writeIntent).setup().get();
        ((EditText) write.findViewById(R.id.log_write_title)).setText("第一次骑车");
        ((EditText) write.findViewById(R.id.log_write_content)).setText("宝宝自己骑了十米");

        click(write.findViewById(R.id.ll_add_video));
        // The intent is kept so the recorder's result can be routed back to the write screen
        // through receiveResult.
        Intent recordIntent = shadowOf(write).getNextStartedActivity();
        LogVideoRecordActivity record = Robolectric.buildActivity(LogVideoRecordActivity.class, recordIntent).setup().get();
        // Clicks the first child view of the camera widget and then expects the recorder to finish
        // with a result.
        click(((ViewGroup) record.findViewById(R.id.jcameraview)).getChildAt(0));
        assertTrue(record.isFinishing());
        // Hands the recorder's result intent to the write screen by hand, because Robolectric does
        // not deliver activity results by itself. The player only becomes visible after this call.
        shadowOf(write).receiveResult(recordIntent, Activity.RESULT_OK, shadowOf(record).getResultIntent());
        assertEquals(View.VISIBLE, write.findViewById(R.id.player_standard).getVisibility());

        click(write.findViewById(R.id.release_log));
        Backend.await(write::isFinishing);
        // The write screen signals a created diary with result code 201, and that code is passed
        // on to the list below.
        assertEquals(201, shadowOf(write).getResultCode());
        JSONObject saved = store.rows("diaries").get(0);
        assertEquals("第一次骑车", saved.getString("title"));
        // The saved videos value must be a key in store.objects, which shows the clip went through
        // the stub upload before the diary row was stored.
        assertTrue(store.objects.containsKey(saved.getString("videos")));

        shadowOf(list).receiveResult(writeIntent, 201, null);
        // Idles the looper two seconds ahead, so tasks the list posted with a delay after the
        // result also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView rows = list.findViewById(R.id.log_recycle);
        Backend.await(() -> rows.getChildCount() == 1);
        assertEquals("第一次骑车", ((TextView) rows.getChildAt(0).findViewById(R.id.item_log_title)).getText().toString());
        click(rows.getChildAt(0).findViewById(R.id.ll_video_click));
        Intent look = shadowOf(list).getNextStartedActivity();
        // The player URL must end with the stored object key, so the list builds the URL by adding
        // a prefix to that key.
        assertTrue(look.getStringExtra("videoUrl").endsWith(saved.getString("videos")));
        LookLogVideoActivity video = Robolectric.buildActivity(LookLogVideoActivity.class, look).setup().get();
        assertEquals(look.getStringExtra("videoUrl"), ((JCVideoPlayerStandard) video.findViewById(R.id.player_standard)).url);

        // Edit mode has to be switched on first, so the row click selects the diary instead of
        // opening it.
        click(list.findViewById(R.id.editor_log));
        click(rows.getChildAt(0));
        click(list.findViewById(R.id.log_delete));
        // The row count is only checked after the success toast appears, so the delete request has
        // finished by then.
        Backend.await(() -> "删除日志成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, store.rows("diaries").size());
    }

    @Test
    public void diaryDetailIsChangedThenDeleted() throws Exception {
        JSONObject kite = diary("放风筝");
        Intent intent = new Intent().putExtra("diaryId", kite.getString("id"));
        LogDetailActivity detail = Robolectric.buildActivity(LogDetailActivity.class, intent).setup().get();
        Backend.await(() -> text(detail, R.id.log_detail_title).equals("放风筝"));
        // The stored diaryTime is shown as date, weekday and time, with two spaces on each side of
        // the weekday.
        assertEquals("2019-03-02  星期六  10:20:30", text(detail, R.id.log_detail_date_time));
        click(detail.findViewById(R.id.log_detail_img));
        // Clicking the image starts a viewer whose data string holds the stored image key.
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().contains("diaries/10001/kite.jpg"));

        click(detail.findViewById(R.id.more_img));
        // The menu is a PopupWindow, so its items are found through the application shadow's
        // latest popup and not in the activity's views.
        click(shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_modify_log));
        Intent modify = shadowOf(detail).getNextStartedActivity();
        WriteLogActivity write = Robolectric.buildActivity(WriteLogActivity.class, modify).setup().get();
        assertEquals("放风筝", text(write, R.id.log_write_title));
        ((EditText) write.findViewById(R.id.log_write_title)).setText("春天放风筝");
        click(write.findViewById(R.id.release_log));
        Backend.await(write::isFinishing);
        // Reads the object that insert returned without fetching it again, so this passes only if
        // the stub updates that same row object in place.
        assertEquals("春天放风筝", kite.getString("title"));
        // Only the title was edited, so the stored image key must be carried over unchanged by the
        // update.
        assertEquals("diaries/10001/kite.jpg", kite.getString("images"));
        // Passes on whatever code the write screen set, so the detail screen reloads and shows the
        // new title.
        shadowOf(detail).receiveResult(modify, shadowOf(write).getResultCode(), null);
        Backend.await(() -> text(detail, R.id.log_detail_title).equals("春天放风筝"));

        click(detail.findViewById(R.id.more_img));
        click(shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete_log));
        Backend.await(detail::isFinishing);
        assertEquals(0, store.rows("diaries").size());
    }

    @Test
    public void emptyTitleOrContentOrNoSelectionIsRefused() throws Exception {
        WriteLogActivity write = Robolectric.buildActivity(WriteLogActivity.class,
                new Intent().putExtra("logType", "create")).setup().get();
        // Nothing is typed yet, so the title check fires first. The content toast below needs a
        // title to be present.
        click(write.findViewById(R.id.release_log));
        assertEquals("请输入日志标题！", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.log_write_title)).setText("标题");
        click(write.findViewById(R.id.release_log));
        assertEquals("请输入日志内容！", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may create a row.
        assertEquals(0, store.rows("diaries").size());

        diary("放风筝");
        LogListActivity list = Robolectric.buildActivity(LogListActivity.class).setup().get();
        click(list.findViewById(R.id.editor_log));
        click(list.findViewById(R.id.log_delete));
        // With edit mode on but no row selected, delete stops at this toast. The diary stays and
        // no screen is started.
        assertEquals("请先选择您要删除的日志！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.rows("diaries").size());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
