/*
 * Image view that spins through one ObjectAnimator: playMusic starts or resumes it, pauseMusic
 * freezes it at its current angle, and stopMusic cancels it and turns it back upright.
 */
package com.valtabex.hp.educationchild.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 播放时转动的唱片封面：播放转、暂停停在当前角度、停止回到原位。
 */
public class MusicButton extends ImageView {

    private final ObjectAnimator rotation;

    public MusicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        // One full turn every 20 seconds at a constant rate, repeated without end.
        rotation.setDuration(20000);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void playMusic() {
        // A paused animator still counts as started, so the resume branch handles it; calling
        // while it already runs does nothing.
        if (!rotation.isStarted()) {
            rotation.start();
        } else if (rotation.isPaused()) {
            rotation.resume();
        }
    }

    public void pauseMusic() {
        rotation.pause();
    }

    public void stopMusic() {
        // cancel leaves the view at its current angle, so the rotation is reset by hand; the next
        // playMusic starts again from 0.
        rotation.cancel();
        setRotation(0f);
    }
}
