/*
 * Opens a course section with the extras the outline sends and checks the audio mode, the video
 * mode and the picture-and-text mode. Audio plays through a real MusicService whose binder is
 * handed to bindService in setUp, and ShadowMediaPlayer supplies the audio's length or a load
 * failure per URL. open waits for the section list before any test reads the screen.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.ui.service.MusicService;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

import stubbackend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A section opened from the course outline, with the extras CourseLineAdapter sends. */
@RunWith(RobolectricTestRunner.class)
public class CourseSectionActivityTest {

    /**
     * Registered with ShadowMediaPlayer in setUp. The tests open this URL as a section's audio.
     */
    private static final String AUDIO = "http://127.0.0.1/eduapp/course/audio/311.mp3";

    private Store store;
    private CourseSectionActivity section;

    @Before
    public void setUp() throws Exception {
        store = Backend.fresh();
        ConstantInfo.userId = "10001";
        ConstantInfo.userToken = "t1";
        store.tokens.put("t1", "10001");
        ConstantInfo.AccessKeyId = "STS.1";
        ConstantInfo.SecretKeyId = "secret";
        ConstantInfo.bucketName = "eduapp";
        // A length of 125000 ms is 125 seconds, which the screen shows as 02:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(125000, 0));
        // Without this mapping, bindService would get no binder in Robolectric, and the screen
        // could not reach the player service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(null));
    }

    private void open(String chapter, String audio, String video, String outline, int pos) throws Exception {
        // The section id is built from the position: pos 0 gives "311" and pos 1 gives "312".
        Intent intent = new Intent().putExtra("sectionDetailId", "31" + (pos + 1)).putExtra("chapter", chapter)
                .putExtra("teacherName", "王老师").putExtra("teacherDes", "从事亲子阅读指导十年")
                .putExtra("sectionName", "第一章 为什么要共读").putExtra("courseNo", "2001").putExtra("mPos", pos);
        // Each file extra is added only when given, so a test can open a section with no video, no
        // audio or no text.
        if (audio != null) intent.putExtra("audioFile", audio);
        if (video != null) intent.putExtra("videoFile", video);
        if (outline != null) intent.putExtra("outline", outline);
        section = Robolectric.buildActivity(CourseSectionActivity.class, intent).setup().get();
        // The section list is filled from the server. Tests read it only once it has rows.
        Backend.await(() -> ((RecyclerView) section.findViewById(R.id.section_recycle)).getAdapter().getItemCount() > 0);
    }

    private String text(int id) {
        return ((TextView) section.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        section.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void audioSectionPlaysThroughTheServiceAndShowsItsText() throws Exception {
        open("第一节 共读的好处", AUDIO, null, "<p>共读让孩子爱上书。</p><img src=\"/course/311.png\">", 0);
        assertEquals("第一节 共读的好处", text(R.id.general_title));
        assertEquals("主讲：王老师", text(R.id.teacher_main_name));
        assertEquals(View.VISIBLE, section.findViewById(R.id.ll_audio_show).getVisibility());
        assertEquals(View.GONE, section.findViewById(R.id.player_standard).getVisibility());
        assertEquals("02:05", text(R.id.MusicTotal));

        RecyclerView list = section.findViewById(R.id.section_recycle);
        // A height spec of 0 is UNSPECIFIED, so the list lays out all rows and getChildAt(0)
        // exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        TextView playing = list.getChildAt(0).findViewById(R.id.item_small_title);
        assertEquals("第一节 共读的好处", playing.getText().toString());
        // The row of the section being played is drawn red.
        assertEquals(section.getResources().getColor(R.color.red), playing.getCurrentTextColor());

        click(R.id.play_pause_cb);
        // Running the looper one second ahead lets the service's progress updates move the shown
        // time. Pausing must then freeze it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNotEquals("00:00", text(R.id.MusicTime));
        click(R.id.play_pause_cb);
        String paused = text(R.id.MusicTime);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(paused, text(R.id.MusicTime));

        click(R.id.rb_pic_text);
        assertEquals(View.GONE, section.findViewById(R.id.ll_audio_show).getVisibility());
        WebView page = (WebView) ((ViewGroup) section.findViewById(R.id.ll_add_intro)).getChildAt(0);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // Switching to picture-and-text hides the audio panel and loads the outline as HTML. The
        // image path gets a query string appended.
        assertTrue(html.contains("共读让孩子爱上书") && html.contains("course/311.png?"));
    }

    @Test
    public void videoSectionSetsUpThePlayerAndCanSwitchToAudio() throws Exception {
        // A section with both a video and an audio file opens in video mode.
        open("第二节 每天十分钟", AUDIO, "312.mp4", null, 1);
        JCVideoPlayerStandard player = section.findViewById(R.id.player_standard);
        // The player URL is set after an asynchronous step, so the test waits for it to end in the
        // video file name.
        Backend.await(() -> player.url != null && player.url.endsWith("/312.mp4"));
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, section.findViewById(R.id.ll_picture_text).getVisibility());

        click(R.id.rb_audio);
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(View.VISIBLE, section.findViewById(R.id.ll_audio_show).getVisibility());
        // Switching to audio shows the same 02:05 length as an audio-only section.
        assertEquals("02:05", text(R.id.MusicTotal));
    }

    @Test
    public void anAudioThatCannotBeLoadedIsReportedAndNotPlayed() throws Exception {
        String missing = "http://127.0.0.1/eduapp/course/audio/319.mp3";
        // The stub player fails to load this URL with an IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("404"));
        open("第九节 找不到的音频", missing, null, null, 0);
        assertEquals("音频加载失败！", ShadowToast.getTextOfLatestToast());
        click(R.id.play_pause_cb);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After a load failure, pressing play leaves the checkbox unchecked and the time at 00:00.
        assertFalse(((CheckBox) section.findViewById(R.id.play_pause_cb)).isChecked());
        assertEquals("00:00", text(R.id.MusicTime));
    }
}
