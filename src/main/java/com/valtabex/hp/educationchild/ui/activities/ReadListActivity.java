/*
 * Plays a short list of audio tracks from URLs on a screen with a ListView, a play/pause check box
 * and a seek bar. init picks two or three URLs from ConstantInfo, fills the list, and starts the
 * first track after a 500 ms delay. songPlay resets the MediaPlayer, prepares the current URL
 * asynchronously, seeks to any saved position and starts only when the box is unchecked.
 * Completion advances through nextSong, a Handler moves the seek bar every 500 ms, and a row tap
 * jumps to that track. onDestroy releases and nulls the player, which stops the delayed start and
 * the progress loop.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.media.AsyncPlayer;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.utils.GlideUtil;

import java.io.IOException;
import java.util.ArrayList;

public class ReadListActivity extends BaseActivity {


    @BindView(R.id.play_textbook_icon)
    ImageView playTextbookIcon;
    @BindView(R.id.play_textbook_name)
    TextView playTextbookName;
    @BindView(R.id.play_textbook_desc)
    TextView playTextbookDesc;
    @BindView(R.id.read_list_view)
    ListView readListView;
    @BindView(R.id.play_next)
    ImageView playNext;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.start_or_pause)
    CheckBox startOrPause;
    @BindView(R.id.read_list_weeks)
    TextView readListWeeks;
    @BindView(R.id.weeks_date)
    TextView weeksDate;

    /**
     * Created in init and set to null in onDestroy after release; the null checks in the delayed
     * start and in mHandler depend on that null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Position in ms recorded when playback is paused, or where the seek bar is dropped while
     * paused. songPlay seeks the next prepared track to this value and then clears it to 0; a row
     * tap clears it too.
     */
    private int currentPosition;
    private PlayListAdapter playListAdapter;
    private GlideUtil glideUtil;
    private AsyncPlayer asyncPlayer = new AsyncPlayer(null);
    /**
     * Stream URLs in play order; its size is the adapter's row count and bounds songIndex.
     */
    private ArrayList<String> songArrayList;
    /**
     * Index of the track being played, from 0 to size minus 1; getView shows the playing flag on
     * the row with this index.
     */
    private int songIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        glideUtil = new GlideUtil();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new CompletionListener());
        songArrayList = new ArrayList<>();
        // A null audioTwo gives three copies of one URL, an empty audioTwo three copies of
        // another, and otherwise the two entries audioTwo and audioThree, so the list then has two
        // rows.
        if (null != ConstantInfo.audioTwo) {
            if (ConstantInfo.audioTwo.equals("")) {
                songArrayList.add("http://media.example/ring.mp3");
                songArrayList.add("http://media.example/ring.mp3");
                songArrayList.add("http://media.example/ring.mp3");
            } else {
                songArrayList.add(ConstantInfo.audioTwo);
                songArrayList.add(ConstantInfo.audioThree);
            }
        } else {
            songArrayList.add("http://media.example/遥不可及的你.mp3");
            songArrayList.add("http://media.example/遥不可及的你.mp3");
            songArrayList.add("http://media.example/遥不可及的你.mp3");
        }
        playListAdapter = new PlayListAdapter();
        readListView.setAdapter(playListAdapter);
        // Starts the first track 500 ms after init: a worker thread waits, then songPlay runs on
        // the main thread unless onDestroy has already released the player.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mediaPlayer != null) songPlay();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        seekBar.setOnSeekBarChangeListener(new MySeekBar());
        startOrPause.setOnClickListener(new PlayListener());
    }

    /**
     * At the last index songIndex wraps to 0 without calling songPlay, so playback stops after the
     * final track and the first row is highlighted; e.g. with three tracks, finishing index 2 sets
     * 0 and plays nothing. setData then refreshes the rows and header.
     */
    private void nextSong() {

        if (songIndex < songArrayList.size() - 1) {
            songIndex = songIndex + 1;
            songPlay();
        } else {
            songIndex = 0;
        }
        playListAdapter.setData(songIndex);
    }

    private void songPlay() {
        try {
            // reset returns the player to its idle state, which setDataSource requires even when a
            // track is playing or prepared.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(songArrayList.get(songIndex));
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    int position = mediaPlayer.getDuration();
                    // Playback begins only in onSeekComplete, so every start goes through
                    // seekTo(currentPosition), even when that value is 0. It is then cleared, so a
                    // saved position serves this one resume only.
                    mediaPlayer.seekTo(currentPosition);
                    currentPosition = 0;
                    // Max is the duration in ms, so both the handler's progress and a user's drag
                    // are positions in ms.
                    seekBar.setMax(position);
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    // Also runs after a seek-bar drag; while the box is checked (paused) a drag
                    // does not restart playback.
                    if (!startOrPause.isChecked()) mp.start();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer call the completion listener after an
                    // error, so a failed track goes through CompletionListener and may advance the
                    // list.
                    return false;
                }
            });
            // Starts the progress poll; each handled message schedules the next one 500 ms later.
            mHandler.sendEmptyMessageDelayed(0, 500);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created as a field on the main thread, so handleMessage runs there and may update seekBar.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            //进度条
            if (mediaPlayer != null) {
                int position = mediaPlayer.getCurrentPosition();
                //设置进度
                seekBar.setProgress(position);
                // Rescheduling only while the player exists lets onDestroy end the loop at the
                // next tick.
                mHandler.sendEmptyMessageDelayed(0, 500);
            }

        }

        ;
    };

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Playback is not paused here, so audio keeps playing in the background until onDestroy
     * releases the player.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy; nulling the field afterwards is what stops the handler
        // loop and the delayed start from touching a released player.
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }

    private final class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Advances when no pause position is pending (a resume clears it once it has
            // seeked), or when the recorded position equals the track duration.
            if (currentPosition == 0) {
                nextSong();
            } else if (currentPosition != 0 && currentPosition == mediaPlayer.getDuration()) {
                nextSong();
            }
        }
    }

    private class PlayListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Checked means pause: the position is saved first so the next songPlay can resume
            // from it. Unchecked re-prepares the current track and seeks back to that position,
            // or to where the seek bar was dropped while paused.
            if (startOrPause.isChecked()) {
                // The CheckBox toggles itself before onClick runs, so isChecked here reflects the
                // state after the tap.
                currentPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            } else {
                songPlay();
            }
        }
    }

    /**
     * 滚动条改变的事件侦听
     */
    public class MySeekBar implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * Seeks only when the thumb is released. Progress is in ms because max was set to the
         * duration. While paused the place is also kept so the resume starts there.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mediaPlayer.seekTo(seekBar.getProgress());
            if (startOrPause.isChecked()) currentPosition = seekBar.getProgress();
        }
    }

    private class PlayListAdapter extends BaseAdapter {
        /**
         * Row index of the current track passed to setData, not a time in ms; it shadows the
         * activity's currentPosition, which is why the row click below names
         * ReadListActivity.this.currentPosition.
         */
        private int currentPosition = 0;

        /**
         * Called after each track change; notifyDataSetChanged re-runs getView for the visible
         * rows, which also refreshes the header views.
         */
        public void setData(int position) {
            currentPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return songArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return songArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_list, null);
                holder = new ViewHolder();
                holder.rlPlayClick = (RelativeLayout) convertView.findViewById(R.id.rl_play_click);
                holder.itemPlayPicture = (ImageView) convertView.findViewById(R.id.item_play_picture);
                holder.itemPlayingFlag = convertView.findViewById(R.id.item_playing_flag);
                holder.itemPlayName = (TextView) convertView.findViewById(R.id.item_play_name);
                holder.itemPlayDesc = (TextView) convertView.findViewById(R.id.item_play_desc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 显示当前播放的音乐
            holder.itemPlayingFlag.setVisibility(View.GONE);
            if (position == songIndex) {
                holder.itemPlayingFlag.setVisibility(View.VISIBLE);
            }

            // A new listener is set on every bind so the captured position matches the row this
            // view now shows.
            holder.rlPlayClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    songIndex = position;
                    // Clearing the saved pause position makes the chosen track start from 0;
                    // unchecking the box lets onSeekComplete start it, and setChecked does not
                    // fire PlayListener, so songPlay runs once.
                    ReadListActivity.this.currentPosition = 0;
                    startOrPause.setChecked(false);
                    songPlay();
                    playListAdapter.setData(position);
                }
            });

            // Only rows 0 and 1 get an image and texts here; other rows keep what the inflated
            // layout or a recycled view last held.
            if (position == 0) {
                holder.itemPlayPicture.setImageResource(R.drawable.hdnj);
                holder.itemPlayName.setText("黄帝内经");
                holder.itemPlayDesc.setText("上古天真论天，生儿神灵");
            } else if (position == 1) {
                holder.itemPlayPicture.setImageResource(R.drawable.sjgf);
                holder.itemPlayName.setText("诗经国风");
                holder.itemPlayDesc.setText("窈窕淑女，君子好逑");
            }

            // The header follows the adapter's row index: 0 shows the first title and any other
            // index the second, e.g. index 2 of a three-entry list shows the second title.
            if (currentPosition == 0) {
                playTextbookIcon.setImageResource(R.drawable.hdnj);
                playTextbookName.setText("黄帝内经");
                playTextbookDesc.setText("上古天真论天，生儿神灵");
            } else {
                playTextbookIcon.setImageResource(R.drawable.sjgf);
                playTextbookName.setText("诗经国风");
                playTextbookDesc.setText("窈窕淑女，君子好逑");
            }
            return convertView;
        }

        /**
         * Stored as the row view's tag so a recycled row skips the findViewById calls.
         */
        class ViewHolder {
            RelativeLayout rlPlayClick;
            ImageView itemPlayPicture;
            View itemPlayingFlag;
            TextView itemPlayName;
            TextView itemPlayDesc;
        }
    }
}
