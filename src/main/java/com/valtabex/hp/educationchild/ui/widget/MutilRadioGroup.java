/*
 * Single-choice group for RadioButtons nested at any depth. Each added view is searched
 * recursively, and every RadioButton found gets the shared child listener. When a button turns on,
 * setCheckedButton unchecks the previous one and reports the new id. A button that is already
 * checked when added is handled the same way, so the last such button wins.
 */
package com.valtabex.hp.educationchild.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 像 RadioGroup 一样单选，但 RadioButton 可以放在嵌套的布局里。
 */
public class MutilRadioGroup extends LinearLayout {

    /**
     * The one checked button, or null before any button is checked.
     */
    private CompoundButton checkedButton;
    /**
     * True while the previous button is being unchecked.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events are ignored; only a button turning on changes the selection.
            if (isChecked && !protectFromCheckedChange) {
                setCheckedButton(buttonView);
            }
        }
    };

    public MutilRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Buttons are found when their containing view is added here; a button put into a child
        // layout after that layout was added is not watched.
        watch(child);
    }

    // 找出子布局里所有的 RadioButton
    private void watch(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Replaces any listener the button already had.
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                setCheckedButton(button);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watch(group.getChildAt(i));
            }
        }
    }

    private void setCheckedButton(CompoundButton button) {
        // Checking the current button again does nothing and fires no callback.
        if (button == checkedButton) {
            return;
        }
        if (checkedButton != null) {
            protectFromCheckedChange = true;
            // Unchecks the old button before the new one is recorded, so only one stays checked.
            checkedButton.setChecked(false);
            protectFromCheckedChange = false;
        }
        checkedButton = button;
        if (onCheckedChangeListener != null) {
            // The listener gets the button's id; a button without an id reports View.NO_ID.
            onCheckedChangeListener.onCheckedChanged(this, button.getId());
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MutilRadioGroup group, int checkedId);
    }
}
