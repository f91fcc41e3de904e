/*
 * Two-choice dialog that slides up from the bottom. The constructor takes any layout, docks the
 * window at the bottom at full width with a slide-up animation, and registers itself as the click
 * handler of the two ids. onClick forwards each tap to the listener, chosen by which id was
 * tapped.
 */
package com.valtabex.hp.educationchild.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;

/**
 * 底部弹出的二选一对话框，布局由调用者给出，须含 select_male、select_female 两个 TextView。
 */
public class GeneralSelectDialog extends Dialog implements View.OnClickListener {

    private OnTextClickdListener listener;

    public GeneralSelectDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.style_down_to_up_animation);
        // Both ids must be TextViews in the given layout, because onClick casts the clicked view.
        findViewById(R.id.select_male).setOnClickListener(this);
        findViewById(R.id.select_female).setOnClickListener(this);
    }

    public void setOnTextClickListener(OnTextClickdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing. The dialog does not dismiss itself in either
        // case.
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.select_male) {
            listener.onMaleClick((TextView) v);
        } else {
            listener.onFemaleClick((TextView) v);
        }
    }

    public interface OnTextClickdListener {
        void onMaleClick(TextView textView);

        void onFemaleClick(TextView textView);
    }
}
