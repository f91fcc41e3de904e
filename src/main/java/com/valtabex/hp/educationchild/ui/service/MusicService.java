/*
 * Bound service that owns one MediaPlayer. The first getService call through the binder sets the
 * data source and prepares it synchronously. Later calls return the same service and leave the
 * player alone, whatever path they pass. The control methods act on that player, and onDestroy
 * releases it.
 */
package com.valtabex.hp.educationchild.ui.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

/**
 * 课程音频服务：绑定时用 MyBinder.getService(音频地址) 准备好 mediaPlayer，页面直接读它的时长和进度；
 * 音频无法准备时 mediaPlayer 为 null
 */
public class MusicService extends Service {

    public MediaPlayer mediaPlayer;
    private final MyBinder binder = new MyBinder();

    public class MyBinder extends Binder {
        public MusicService getService(String audioFile) {
            // Only the first successful preparation counts, and a second address is ignored while
            // a player exists. After a failure the field is null again, so the next call retries.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(audioFile);
                    // prepare blocks the calling thread until the source is ready.
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    Log.e("MusicService", "prepare " + audioFile, e);
                    // Releases the partly set-up player so that a failed source holds no player
                    // resources.
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
            return MusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * These control methods need a prepared player, and mediaPlayer is null after a failed
     * preparation.
     */
    public void playOrPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    public void onlyPlay() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void onlyPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * 0：正常播放；1：单节课循环
     */
    public void playType(int type) {
        // Any value other than 1 turns looping off.
        mediaPlayer.setLooping(type == 1);
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
