/*
 * ListView that measures itself tall enough to show all of its items, by replacing the height spec
 * it is given.
 */
package com.valtabex.hp.educationchild.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在列表条目里的 ListView：高度撑开显示全部条目，自己不滚动。
 */
public class MYListView extends ListView {

    public MYListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets ListView measure every row; the shift by 2 keeps the
        // size clear of the two mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
