/*
 * Loading dialog: sets its layout and turns off cancel on outside touch, while the caller picks
 * the theme and decides when to show and dismiss it.
 */
package com.valtabex.hp.educationchild.ui.widget;

import android.app.Dialog;
import android.content.Context;

import com.valtabex.hp.educationchild.R;

/**
 * 网络请求期间显示的加载框，点外面不消失。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
