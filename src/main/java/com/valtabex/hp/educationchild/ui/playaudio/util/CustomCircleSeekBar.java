/*
 * Draws a seek bar as a ring and turns the angle of a touch into progress. onDraw paints a full
 * grey ring and then an orange arc sized by progress/max. onTouchEvent converts each touch point
 * into a fraction of a clockwise turn from 12 o'clock, stores it as progress and passes it to the
 * listener on down and move.
 */
package com.valtabex.hp.educationchild.ui.playaudio.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 环形进度条：从正上方顺时针画出进度，手指按下/拖动的位置按角度换算成进度
 */
public class CustomCircleSeekBar extends BaseCustomSeekBar {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CustomCircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(8);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The 8 px inset keeps the 8 px stroke inside the view bounds; on a 200×100 view the
        // radius is 42.
        float radius = Math.min(getWidth(), getHeight()) / 2f - 8;
        mOval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.rgb(255, 140, 0));
        // A start angle of -90 is 12 o'clock; a zero max draws no arc instead of dividing by zero.
        canvas.drawArc(mOval, -90, getMax() == 0 ? 0 : 360f * getProgress() / getMax(), false, mPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // atan2(dx, -dy) measures clockwise from straight up: a touch right of center gives 90, a
        // touch left of center gives -90.
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        // Adding 360 and taking the remainder maps -90 to 270, so precent becomes 0.75.
        float precent = (float) ((angle + 360) % 360 / 360);
        setProgress(precent);
        if (mProgressChangeListener != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mProgressChangeListener.progressChangeDown(precent);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                mProgressChangeListener.progressChanging(precent);
            }
        }
        // Returning true without calling super keeps every gesture here; ACTION_UP still sets
        // progress but fires no callback.
        return true;
    }
}
