/*
 * InputDialog whose field takes number input with a decimal point. Its Builder passes a new
 * instance to the parent builder, so the setters, show() and the text tag all work as in
 * InputDialog.
 */
package com.valtabex.hp.educationchild.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;

/**
 * 只能输入数字的 InputDialog。
 */
public class InputDialogNumber extends InputDialog {

    InputDialogNumber(Context context) {
        super(context);
        // Set after super, once the parent constructor has found the input view.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public static class Builder extends InputDialog.Builder {
        public Builder(Activity activity) {
            super(new InputDialogNumber(activity));
        }
    }
}
