/*
 * Draws a vertical A–Z index bar. Its height is split into 26 equal rows, each letter is centered
 * in its row, and the touched letter is highlighted. A touch position maps to a row index, and the
 * listener is told each time the letter changes as the finger moves. Lifting the finger or a
 * cancel clears the highlight.
 */
package com.valtabex.hp.educationchild.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valtabex.hp.educationchild.R;

/**
 * 城市列表右侧的 A-Z 字母条，手指滑到哪个字母就回调哪个字母。
 */
public class SideLetterBar extends View {

    private static final String[] LETTERS = new String[26];

    static {
        for (int i = 0; i < LETTERS.length; i++) {
            LETTERS[i] = String.valueOf((char) ('A' + i));
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is highlighted.
     */
    private int choose = -1;
    private OnLetterChangedListener onLetterChangedListener;

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterChangeListener(OnLetterChangedListener listener) {
        onLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(ContextCompat.getColor(getContext(), i == choose ? R.color.colorPrimary : R.color.textColor));
            float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
            // The baseline sits at three quarters of the cell height, so the glyph stays roughly
            // inside its own row.
            canvas.drawText(LETTERS[i], x, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
        } else {
            // Example: with a height of 520 and y at 130, 130/520*26 = 6.5, which truncates to 6,
            // the letter G.
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            // Only a new, in-range index notifies the listener, so moving within one letter or
            // past either end sends nothing.
            if (index != choose && index >= 0 && index < LETTERS.length) {
                choose = index;
                if (onLetterChangedListener != null) {
                    onLetterChangedListener.onLetterChanged(LETTERS[index]);
                }
            }
        }
        invalidate();
        // Returning true keeps the following move and up events coming to this view.
        return true;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
