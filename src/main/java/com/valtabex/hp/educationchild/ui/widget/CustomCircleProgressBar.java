/*
 * Draws progress as a ring: a full ring in the divide color, then a primary-colored arc that
 * starts at 12 o'clock and sweeps clockwise through progress/max of a turn. The stroke width
 * scales with the view's smaller side.
 */
package com.valtabex.hp.educationchild.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.valtabex.hp.educationchild.R;

/**
 * 圆环进度条：灰色圆环上按 progress/max 画一段弧。
 */
public class CustomCircleProgressBar extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        // Uses the horizontal style attribute so the bar is determinate and carries progress and
        // max values.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // On a 120 px view the stroke is 10 px and the oval is inset 10 px on every side.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.divide));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // Max is floored at 1, so a zero max draws no arc instead of dividing by zero; progress 30
        // of 120 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * getProgress() / Math.max(getMax(), 1), false, paint);
    }
}
