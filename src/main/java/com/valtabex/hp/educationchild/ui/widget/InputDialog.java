/*
 * Text input dialog built through its Builder. The constructor sets the layout and looks up the
 * title, input and both buttons once. Builder setters write into those views. When a button is
 * tapped it copies the input text into its own tag, calls the caller's listener, then dismisses.
 */
package com.valtabex.hp.educationchild.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;

/**
 * 输入框对话框。点击确定时，输入的文字放进确定按钮的 tag 里再回调监听，然后关闭。
 */
public class InputDialog extends Dialog {

    private TextView title;
    /**
     * Protected so that subclasses such as InputDialogNumber can change the input type.
     */
    protected EditText input;
    private TextView positive;
    private TextView negative;

    /**
     * Package-private so callers use Builder; subclasses pass their own instance through the
     * package-private Builder constructor.
     */
    InputDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_input);
        title = (TextView) findViewById(R.id.dialog_title);
        input = (EditText) findViewById(R.id.dialog_input);
        positive = (TextView) findViewById(R.id.dialog_positive);
        negative = (TextView) findViewById(R.id.dialog_negative);
    }

    private void bindButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the listener runs, so the listener reads the text with v.getTag().
                // Both buttons do this, the negative one too, and an empty field gives an empty
                // string.
                v.setTag(input.getText().toString());
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismisses after the listener, even when the listener is null.
                dismiss();
            }
        });
    }

    public static class Builder {
        private final InputDialog dialog;

        public Builder(Activity activity) {
            this(new InputDialog(activity));
        }

        /**
         * Lets subclass builders pass in a dialog whose constructor has already set up the input.
         */
        Builder(InputDialog dialog) {
            this.dialog = dialog;
        }

        public Builder setTitle(String title) {
            dialog.title.setText(title);
            return this;
        }

        public Builder setHint(String hint) {
            dialog.input.setHint(hint);
            return this;
        }

        //最大行数
        public Builder setLines(int lines) {
            // Limits how many lines tall the input shows; it does not limit how much text can be
            // typed.
            dialog.input.setMaxLines(lines);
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

        public InputDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
