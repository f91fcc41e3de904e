/*
 * Subclass of CommonDialog with no changes; its Builder only hands a CommonDialogOne to the parent
 * builder, whose setters and show() then apply unchanged.
 */
package com.valtabex.hp.educationchild.ui.widget;

import android.app.Activity;
import android.content.Context;

/**
 * 与 CommonDialog 相同的提示框。
 */
public class CommonDialogOne extends CommonDialog {

    CommonDialogOne(Context context) {
        super(context);
    }

    public static class Builder extends CommonDialog.Builder {
        public Builder(Activity activity) {
            super(new CommonDialogOne(activity));
        }
    }
}
