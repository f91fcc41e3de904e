package com.valtabex.hp.educationchild.ui.activities;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadListActivityTest {

    @Test
    public void tappingATitlePlaysIt() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/遥不可及的你.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ReadListActivity read = Robolectric.buildActivity(ReadListActivity.class).setup().get();
        ListView list = read.findViewById(R.id.read_list_view);
        assertEquals("黄帝内经", ((TextView) read.findViewById(R.id.play_textbook_name)).getText().toString());

        list.getChildAt(1).findViewById(R.id.rl_play_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("诗经国风", ((TextView) read.findViewById(R.id.play_textbook_name)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.item_playing_flag).getVisibility());
        assertEquals(60000, ((SeekBar) read.findViewById(R.id.seek_bar)).getMax());
    }
}
