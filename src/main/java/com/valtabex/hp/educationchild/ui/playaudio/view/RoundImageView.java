/*
 * Clips the image to the largest circle centered in the view, then lets the normal ImageView
 * drawing run.
 */
package com.valtabex.hp.educationchild.ui.playaudio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形显示图片（播放页旋转的封面）
 */
public class RoundImageView extends ImageView {

    private final Path mClipPath = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw so the circle follows size changes; on a 200×100 view the radius is
        // 50.
        mClipPath.reset();
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Must come before super.onDraw, because the clip only affects what is drawn after it.
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
    }
}
