/*
 * Tests for the read-list player screen, using Robolectric's ShadowMediaPlayer with the track
 * source registered so playback has a known 60000 ms duration. They check that tapping a row
 * switches the shown title and playing flag, and that pause, seek, resume and row taps keep the
 * player state and the start/pause checkbox in step. A third test checks that destroying the
 * screen right after start lets its worker thread end without an uncaught exception. Time is moved
 * on by idling the main looper for set durations, and that also advances the shadow player's
 * position.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valtabex.hp.educationchild.Backend;
import com.valtabex.hp.educationchild.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadListActivityTest {

    @Test
    public void tappingATitlePlaysIt() {
        // MediaInfo(60000, 0) gives the source a 60000 ms duration and no delay in preparing; the
        // seek bar's maximum below comes from this duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/遥不可及的你.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ReadListActivity read = Robolectric.buildActivity(ReadListActivity.class).setup().get();
        ListView list = read.findViewById(R.id.read_list_view);
        // Before any tap, the title shown is the one for row 0.
        assertEquals("黄帝内经", ((TextView) read.findViewById(R.id.play_textbook_name)).getText().toString());

        list.getChildAt(1).findViewById(R.id.rl_play_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("诗经国风", ((TextView) read.findViewById(R.id.play_textbook_name)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.item_playing_flag).getVisibility());
        // The seek bar's maximum is set to the track's duration.
        assertEquals(60000, ((SeekBar) read.findViewById(R.id.seek_bar)).getMax());
    }

    /**
     * The private mediaPlayer field is read by reflection on each call, so the result is whatever
     * the field holds at that moment.
     */
    private static MediaPlayer player(ReadListActivity read) throws Exception {
        Field f = ReadListActivity.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(read);
    }

    @Test
    public void pauseDragResumeAndRowTapKeepPlayerAndCheckboxInStep() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/遥不可及的你.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ReadListActivity read = Robolectric.buildActivity(ReadListActivity.class).setup().get();
        ListView list = read.findViewById(R.id.read_list_view);
        CheckBox startOrPause = read.findViewById(R.id.start_or_pause);
        SeekBar seekBar = read.findViewById(R.id.seek_bar);
        // The first track starts from the worker thread after 500 ms.
        ShadowMediaPlayer player = shadowOf(player(read));
        // The player is looked up once here and its state is polled until the worker thread has
        // started it.
        Backend.await(() -> player.getState() == ShadowMediaPlayer.State.STARTED);

        // Ten seconds of play are run before the pause, so the position has moved past 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        startOrPause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());

        // Dragging while paused moves the position but keeps the player paused.
        seekBar.setProgress(30000);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called by hand
        // to act like the end of a drag.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        // The checkbox is checked while paused and unchecked while playing, as the last assertion
        // of this test shows.
        assertTrue(startOrPause.isChecked());
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());

        // Resuming plays from the dragged place, and the track then moves on to the next one.
        startOrPause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(30000, player(read).getCurrentPosition());
        // Starting from 30000 ms, thirty more seconds reach the 60000 ms end. On completion, row 1
        // is marked as playing and playback starts again from 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.item_playing_flag).getVisibility());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(0, player(read).getCurrentPosition());

        // A row tapped while paused plays its track from the start and the checkbox shows playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        startOrPause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(2).findViewById(R.id.rl_play_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(0, player(read).getCurrentPosition());
        assertTrue(!startOrPause.isChecked());
    }

    @Test
    public void leavingAtOnceDoesNotCrashTheWorkerThread() throws Exception {
        // The list is locked whenever it is used, because the handler runs on the dying thread
        // while the test reads the list on its own thread.
        final List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler is replaced for this test only and restored in the finally block, so
        // later tests get the previous one back.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Only this screen's thread counts; threads left by earlier tests may end on their own.
                if (Arrays.toString(e.getStackTrace()).contains(ReadListActivity.class.getName())) {
                    synchronized (uncaught) {
                        uncaught.add(e);
                    }
                }
            }
        });
        try {
            // The screen is destroyed straight after setup, before the worker's 500 ms delay has
            // run out.
            Robolectric.buildActivity(ReadListActivity.class).setup().destroy();
            // Sleeping 800 ms, longer than the 500 ms delay, lets the worker thread reach its
            // delayed step after destroy.
            Thread.sleep(800);
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (uncaught) {
                // Comparing with an empty list means any exception that was caught shows up in the
                // failure message.
                assertEquals(new ArrayList<Throwable>(), uncaught);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
