/*
 * Base for custom-drawn seek bars: subclasses turn touches into a 0 to 1 fraction, store it
 * through setProgress(float), and report it to the single registered ProgressChangeListener.
 */
package com.valtabex.hp.educationchild.ui.playaudio.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 自绘进度条的基类：拖动时用 0~1 的比例告诉 ProgressChangeListener
 */
public abstract class BaseCustomSeekBar extends SeekBar {

    public interface ProgressChangeListener {
        /**
         * Called while the finger drags, with precent in the range 0 to 1.
         */
        void progressChanging(float precent);

        /**
         * Called once, when the finger first touches.
         */
        void progressChangeDown(float precent);
    }

    protected ProgressChangeListener mProgressChangeListener;

    public BaseCustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(ProgressChangeListener listener) {
        mProgressChangeListener = listener;
    }

    /**
     * 按比例设置进度，例如 0.25 即 max 的四分之一
     */
    public void setProgress(float precent) {
        // The cast truncates toward zero: with max 100, a precent of 0.257 becomes progress 25.
        setProgress((int) (precent * getMax()));
    }
}
