/*
 * Adds no behavior to RecyclerView; it only provides the two-argument constructor used when
 * inflating from XML.
 */
package com.valtabex.hp.educationchild.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 拖动排序用的 RecyclerView（拖动由 ItemTouchHelper 和 OnRecyclerItemClickListener 完成）。
 */
public class SwipeRecyclerView extends RecyclerView {

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
