/*
 * Confirm-style dialog built through its Builder. The constructor sets the layout and looks up the
 * four text views once. Each Builder setter writes straight into those views, and the button
 * setters wrap the caller's listener so that the dialog dismisses after the listener runs. show()
 * displays the dialog and returns it.
 */
package com.valtabex.hp.educationchild.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;

/**
 * 通用提示框：标题、内容、确定和取消按钮。按钮先回调监听（可为 null），再关闭对话框。
 */
public class CommonDialog extends Dialog {

    /**
     * Looked up once in the constructor, so the layout must contain all four ids for the builder
     * setters to work.
     */
    private TextView title;
    private TextView message;
    private TextView positive;
    private TextView negative;

    /**
     * Package-private so callers go through Builder, while subclasses in this package can reuse
     * it.
     */
    CommonDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_common);
        title = (TextView) findViewById(R.id.dialog_title);
        message = (TextView) findViewById(R.id.dialog_message);
        positive = (TextView) findViewById(R.id.dialog_positive);
        negative = (TextView) findViewById(R.id.dialog_negative);
    }

    /**
     * Each call replaces the button's previous listener. The dialog dismisses even when listener
     * is null, so a null listener gives a plain close button.
     */
    private void bindButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Runs after the listener, so the listener still sees the dialog open.
                dismiss();
            }
        });
    }

    public static class Builder {
        private final CommonDialog dialog;

        public Builder(Activity activity) {
            // Delegates to the package-private constructor, which lets subclasses such as
            // CommonDialogOne pass in their own dialog instance.
            this(new CommonDialog(activity));
        }

        Builder(CommonDialog dialog) {
            this.dialog = dialog;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            dialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public Builder setTitle(String title) {
            dialog.title.setText(title);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.message.setText(message);
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            dialog.bindButton(dialog.positive, text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            dialog.bindButton(dialog.negative, text, listener);
            return this;
        }

        /**
         * The setters can run in any order before show. Calling them after show changes the
         * visible dialog, because they edit the same views.
         */
        public CommonDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
