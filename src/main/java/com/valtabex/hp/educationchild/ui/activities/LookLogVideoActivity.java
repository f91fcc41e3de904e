/*
 * Plays one video whose URL and title come from the "videoUrl" and "title" intent extras, starts
 * playback as soon as the views are bound, and releases every player when the screen pauses.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.os.Bundle;

import butterknife.BindView;

import com.valtabex.hp.educationchild.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class LookLogVideoActivity extends CompatHomeKeyActivity {

    @BindView(R.id.player_standard)
    JCVideoPlayerStandard playerStandard;

    private String videoUrl;
    private String title;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_look_log_video;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        videoUrl=getIntent().getStringExtra("videoUrl");
        title=getIntent().getStringExtra("title");

        // The player must be set up with the URL and title before startVideo. Both values come
        // straight from the extras and may be null if the extras are absent.
        playerStandard.setUp(videoUrl,2,title);
        playerStandard.startVideo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players on pause stops playback whenever the screen leaves the foreground,
        // not only when back is pressed.
        JCVideoPlayer.releaseAllVideos();
    }
}
