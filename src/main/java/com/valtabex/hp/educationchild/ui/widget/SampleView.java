/*
 * Draws a filled sine wave whose waterline rises from empty. startThread launches a background
 * thread that raises the volatile level by 1 every 20 ms and asks for a redraw at each step.
 * onDraw turns the current level into a waterline and fills below a one-cycle wave. Calling
 * startThread again interrupts the previous thread and starts over from zero.
 */
package com.valtabex.hp.educationchild.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.valtabex.hp.educationchild.R;

/**
 * 波浪进度：startThread(percent) 开线程让水位从 0 涨到 percent（0-100）。
 */
public class SampleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Written by the background thread and read in onDraw on the UI thread, hence volatile.
     */
    private volatile int level;
    private Thread thread;

    public SampleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void startThread(int percent) {
        // Values over 100 are capped. A zero or negative target never enters the loop, so nothing
        // is drawn. A target of 60 takes about 1.2 s (60 × 20 ms).
        final int target = Math.min(percent, 100);
        if (thread != null) {
            // Stops the earlier climb: the interrupt ends its loop at its next sleep.
            thread.interrupt();
        }
        level = 0;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (level < target) {
                        level++;
                        // postInvalidate rather than invalidate, because this runs off the UI
                        // thread.
                        postInvalidate();
                        Thread.sleep(20);
                    }
                } catch (InterruptedException ignored) {
                }
            }
        });
        thread.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Nothing to draw when the level is empty or before the view has a width.
        if (level <= 0 || w == 0) {
            return;
        }
        // Level 25 on a 200 px tall view puts the waterline at 150 px.
        float top = h * (100 - level) / 100f;
        path.reset();
        path.moveTo(0, top);
        for (int x = 0; x <= w; x += 4) {
            // One full sine cycle across the width, sampled every 4 px, with amplitude h/30: on a
            // 300 px tall view the wave swings 10 px above and below the waterline.
            path.lineTo(x, top + (float) Math.sin(x * 2 * Math.PI / w) * h / 30f);
        }
        // Runs down the right edge, along the bottom and back, closing the shape so the area below
        // the wave is filled.
        path.lineTo(w, h);
        path.lineTo(0, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
