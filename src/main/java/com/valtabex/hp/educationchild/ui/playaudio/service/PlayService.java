/*
 * Plays entries of MusicUtil.sMusicList by index through one MediaPlayer, which is reset and
 * prepared asynchronously on each play call. mPrepared gates the player queries.
 * mStartWhenPrepared decides whether onPrepared starts playback, so pause and resume still take
 * effect while a prepare is pending. Once playback starts, a runnable sends a progress percentage
 * to the listener each second. On completion the play mode picks the next index. moveTo, pause,
 * resume and onError report to the page through the broadcast.
 */
package com.valtabex.hp.educationchild.ui.playaudio.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.ui.playaudio.activity.MusicListActivity;
import com.valtabex.hp.educationchild.ui.playaudio.bean.Music;
import com.valtabex.hp.educationchild.ui.playaudio.util.MusicUtil;

import java.io.IOException;

/**
 * 跟读播放服务：用 MediaPlayer 按下标播放 MusicUtil.sMusicList，通知栏（id 5）显示当前音频，
 * 通过 "action.updateUI" 广播（flag: flagNot / flagCom / flagComStop / Network）和
 * OnMusicEventListener 告诉播放页
 */
public class PlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Assigned in onCreate; it is null until a PlayService instance has been created.
     */
    public static NotificationManager notificationManager;
    private static final int NOTIFICATION_ID = 5;
    private static final String CHANNEL_ID = "follow_read";

    public interface OnMusicEventListener {
        /** progress: 当前音频已播放的百分比 */
        void onPublish(int progress);

        void onChange(int position);
    }

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    private final IBinder mBinder = new PlayBinder();
    private final Handler mHandler = new Handler();
    private MediaPlayer mPlayer;
    private OnMusicEventListener mListener;
    private int mPlayingPosition;
    /**
     * False from each play call until onPrepared, and after any error. seek, getCurrentTime and
     * isPlaying check it so the player is never queried before a source is prepared.
     */
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    /** 0 顺序播放，1 单本循环，2 列表循环 */
    private int mPlayState = 2;

    private final Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            int duration = mPlayer.getDuration();
            if (mListener != null && duration > 0) {
                // Reports a whole-number percentage: 30,000 ms into a 120,000 ms track gives 25.
                // The duration check skips the report while the length is unknown.
                mListener.onPublish(mPlayer.getCurrentPosition() * 100 / duration);
            }
            // Reposts itself every second until play, onCompletion, onError, pause or onDestroy
            // removes it.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later need this channel before the notification in play can be shown.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "跟读播放", NotificationManager.IMPORTANCE_LOW));
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setOnMusicEventListener(OnMusicEventListener listener) {
        mListener = listener;
    }

    /**
     * 准备第 position 条（超出两端时回绕）；start 为 true 时准备好就开始播放
     */
    public void play(int position, boolean start) {
        int size = MusicUtil.sMusicList == null ? 0 : MusicUtil.sMusicList.size();
        if (size == 0) {
            return;
        }
        // Wraps in both directions. With 5 items, -1 becomes (-1 % 5 + 5) % 5 = 4 and 5 becomes 0,
        // which is how pre and next loop around.
        mPlayingPosition = (position % size + size) % size;
        mStartWhenPrepared = start;
        mPrepared = false;
        mHandler.removeCallbacks(mPublishRunnable);
        Music music = MusicUtil.sMusicList.get(mPlayingPosition);
        try {
            mPlayer.reset();
            mPlayer.setDataSource(music.getUri());
            mPlayer.prepareAsync();
        } catch (IOException e) {
            // A data source that fails to open is treated like a player error, so the page gets
            // the Network broadcast.
            onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
        if (mListener != null) {
            mListener.onChange(mPlayingPosition);
        }
        // Uses the same notification id every time, so each call replaces the previous
        // notification.
        notificationManager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.music_list_pause_icon)
                .setContentTitle(music.getTitle())
                .setContentText(music.getArtist())
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MusicListActivity.class), PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        // Follows the latest request: pause during preparation clears this flag, and resume sets
        // it.
        if (mStartWhenPrepared) {
            start();
        }
    }

    private void start() {
        mPlayer.start();
        mHandler.post(mPublishRunnable);
    }

    /**
     * 一条播完：单本循环重播本条，顺序播放到最后一条就停，列表循环从头再来
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mHandler.removeCallbacks(mPublishRunnable);
        if (mPlayState == 1) {
            // Example with 3 items at index 2: mode 1 replays index 2, and mode 0 sends
            // flagComStop and starts nothing. Mode 2 calls moveTo(3), which play wraps to 0.
            moveTo(mPlayingPosition);
        } else if (mPlayState == 0 && mPlayingPosition == MusicUtil.sMusicList.size() - 1) {
            sendUpdate(new Intent().putExtra("flag", "flagComStop"));
        } else {
            moveTo(mPlayingPosition + 1);
        }
    }

    /**
     * 音频取不到（断网）时让播放页收起（flag Network）
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mPrepared = false;
        mHandler.removeCallbacks(mPublishRunnable);
        sendUpdate(new Intent().putExtra("flag", "Network"));
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    /**
     * 换到另一条并播放，广播 flagCom：上一条的下标和它播放了的毫秒数，新一条的下标、id 和总时长
     */
    private void moveTo(int position) {
        int lastPosition = mPlayingPosition;
        // Read before play, because play resets the player and clears mPrepared, after which
        // getCurrentTime would return 0.
        int lastAudioTime = getCurrentTime();
        play(position, true);
        // mPlayingPosition now holds the wrapped index, so the broadcast carries that index rather
        // than the raw argument.
        Music music = MusicUtil.sMusicList.get(mPlayingPosition);
        sendUpdate(new Intent().putExtra("flag", "flagCom")
                .putExtra("position", mPlayingPosition)
                .putExtra("currentPlayId", music.getId())
                .putExtra("mTotalTime", music.getDuration())
                .putExtra("lastAudioTime", lastAudioTime)
                .putExtra("lastPosition", lastPosition));
    }

    private void sendUpdate(Intent intent) {
        // setPackage limits delivery to receivers in this app.
        sendBroadcast(intent.setAction(MusicListActivity.ACTION_UPDATEUI).setPackage(getPackageName()));
    }

    public void next() {
        moveTo(mPlayingPosition + 1);
    }

    public void pre() {
        moveTo(mPlayingPosition - 1);
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public void pause() {
        // Cleared even when nothing is playing, so a prepare still in progress will not start
        // playback.
        mStartWhenPrepared = false;
        if (isPlaying()) {
            mPlayer.pause();
            mHandler.removeCallbacks(mPublishRunnable);
            sendUpdate(new Intent().putExtra("flag", "flagNot").putExtra("judgeState", "pause"));
        }
    }

    public void resume() {
        // Set first so a pending prepare starts playback when it finishes. A player that is
        // already prepared but not playing starts right away, and the page is told.
        mStartWhenPrepared = true;
        if (mPrepared && !mPlayer.isPlaying()) {
            start();
            sendUpdate(new Intent().putExtra("flag", "flagNot").putExtra("judgeState", "play"));
        }
    }

    public void seek(int msec) {
        if (mPrepared) {
            mPlayer.seekTo(msec);
        }
    }

    public int getCurrentTime() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public int getPlayingPosition() {
        return mPlayingPosition;
    }

    /**
     * 列表被拖动重排后，正在播放的音频所在的新下标
     */
    public void dynamicUpdate(int position) {
        // Only rewrites the index: the current audio keeps playing and no broadcast or
        // notification is sent.
        mPlayingPosition = position;
    }

    public void playState(int state) {
        // Any value other than 0 or 1 behaves like list loop in onCompletion.
        mPlayState = state;
    }

    /**
     * 改变语速不改变播放/暂停状态（设置语速会让暂停中的 MediaPlayer 开始播放）
     */
    public void changeplayerSpeed(float speed) {
        // Does nothing before Android M, where PlaybackParams is unavailable, or before a source
        // is prepared.
        if (mPrepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean playing = mPlayer.isPlaying();
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            if (!playing) {
                mPlayer.pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops progress reports before releasing the player, then removes the ongoing
        // notification.
        mHandler.removeCallbacks(mPublishRunnable);
        mPlayer.release();
        notificationManager.cancel(NOTIFICATION_ID);
        super.onDestroy();
    }
}
