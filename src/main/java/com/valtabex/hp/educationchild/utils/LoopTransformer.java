/*
 * Scales and fades each ViewPager page by its distance from the centre, clamped at one page width.
 */
package com.valtabex.hp.educationchild.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 卡片式翻页：居中的页正常大小，两侧的页缩小变淡
 */
public class LoopTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        // Distance is clamped to 1, so position -0.5 gives scale 0.925 and alpha 0.8, and anything
        // past one page stays at 0.85 and 0.6.
        float offset = Math.min(Math.abs(position), 1);
        float scale = 1 - offset * (1 - MIN_SCALE);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1 - offset * (1 - MIN_ALPHA));
    }
}
