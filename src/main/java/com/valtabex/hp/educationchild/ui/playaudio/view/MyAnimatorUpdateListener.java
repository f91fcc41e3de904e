/*
 * Freezes a rotation animation while playback is stopped. On each frame it finds the PlayService
 * through the target view's activity. While audio plays it records the animator's play time;
 * otherwise it rewinds the animator to the last recorded time, so the target holds still and later
 * turns on from that angle.
 */
package com.valtabex.hp.educationchild.ui.playaudio.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.valtabex.hp.educationchild.ui.playaudio.base.BaseMusicActivity;
import com.valtabex.hp.educationchild.ui.playaudio.service.PlayService;

/**
 * 封面旋转动画的监听：音频没有在播放时让封面停在当前角度，播放时从这个角度接着转
 */
public class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final ObjectAnimator mAnimator;
    private long mHeldPlayTime;
    private boolean isHolding;

    public MyAnimatorUpdateListener(ObjectAnimator animator) {
        mAnimator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (isHolding) {
            return;
        }
        // The target must be a View. A context that is not a BaseMusicActivity counts as not
        // playing.
        Object context = ((View) mAnimator.getTarget()).getContext();
        PlayService playService = context instanceof BaseMusicActivity ? ((BaseMusicActivity) context).getPlayService() : null;
        if (playService != null && playService.isPlaying()) {
            mHeldPlayTime = animation.getCurrentPlayTime();
        } else {
            // setCurrentPlayTime fires this update callback again; the flag makes that nested call
            // return at once instead of recursing.
            isHolding = true;
            animation.setCurrentPlayTime(mHeldPlayTime);
            isHolding = false;
        }
    }
}
