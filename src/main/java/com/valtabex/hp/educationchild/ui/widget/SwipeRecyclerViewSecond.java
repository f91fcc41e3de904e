/*
 * Subclass of SwipeRecyclerView with no added behavior; it only forwards the XML inflation
 * constructor.
 */
package com.valtabex.hp.educationchild.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 SwipeRecyclerView 相同。
 */
public class SwipeRecyclerViewSecond extends SwipeRecyclerView {

    public SwipeRecyclerViewSecond(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
