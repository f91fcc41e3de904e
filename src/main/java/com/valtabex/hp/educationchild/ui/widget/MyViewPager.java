/*
 * ViewPager subclass that adds nothing to its parent and only provides the XML constructor.
 */
package com.valtabex.hp.educationchild.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 与 TabLayout 联动的 ViewPager。
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
