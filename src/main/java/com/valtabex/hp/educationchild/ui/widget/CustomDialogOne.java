/*
 * Subclass of CustomDialog that passes both arguments through and adds no behavior.
 */
package com.valtabex.hp.educationchild.ui.widget;

import android.content.Context;

/**
 * 与 CustomDialog 相同的加载框。
 */
public class CustomDialogOne extends CustomDialog {

    public CustomDialogOne(Context context, int themeResId) {
        super(context, themeResId);
    }
}
