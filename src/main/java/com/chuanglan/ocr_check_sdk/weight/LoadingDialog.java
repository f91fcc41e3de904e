/*
 * Builds a portrait-layout spinner dialog that touching outside cannot cancel, and runs the
 * spinner animation only while its window holds focus.
 */
package com.chuanglan.ocr_check_sdk.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.chuanglan.ocr_check_sdk.R;

/**
 * 加载Dialog
 */
public class LoadingDialog extends Dialog {
    /**
     * Spinner dialog. progressImage belongs to each dialog built by
     * createLoadingDialog, so every instance animates its own image.
     */
    private Context context;

    private ImageView progressImage;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Constructors alone leave progressImage null and the spinner never animates; the factory
     * inflates dialog_layout and binds the image.
     */
    public static LoadingDialog createLoadingDialog(Context context) {
        LoadingDialog instance = new LoadingDialog(context, R.style.LoadDialog);
        instance.setContentView(R.layout.dialog_layout);

        instance.progressImage = (ImageView) instance.findViewById(R.id.ivProgress);
        // 点击屏幕不让取消
        instance.setCanceledOnTouchOutside(false);
        return instance;
    }

    private void startSpinnerAnimation() {
        // Reached only after onWindowFocusChanged checks progressImage for null.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_progress_anim);
        progressImage.startAnimation(animation);
    }

    private void stopSpinnerAnimation() {
        if (progressImage != null) {
            progressImage.clearAnimation();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each focus gain loads the animation anew and starts it; focus loss clears it.
        if(hasFocus && progressImage != null) {
            startSpinnerAnimation();
        }else {
            stopSpinnerAnimation();
        }
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // The animation is cleared when a listener is set, not when the dialog is later dismissed.
        super.setOnDismissListener(listener);
        stopSpinnerAnimation();
    }
}
