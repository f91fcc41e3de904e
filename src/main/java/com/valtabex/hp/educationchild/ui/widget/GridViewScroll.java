/*
 * Subclass of GridViewOne with no changes, so it measures the same way.
 */
package com.valtabex.hp.educationchild.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 GridViewOne 相同。
 */
public class GridViewScroll extends GridViewOne {

    public GridViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
