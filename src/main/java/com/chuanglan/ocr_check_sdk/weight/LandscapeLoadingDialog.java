/*
 * Shows a spinner dialog that touching outside cannot cancel, whose rotating image animates only
 * while the dialog window has focus.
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
 * Landscape-layout variant of LoadingDialog, used by ICOCRCheckActivity. progressImage
 * belongs to each dialog built by createLoadingDialog, so every instance animates its own image.
 */
public class LandscapeLoadingDialog extends Dialog {
    private Context context;

    private ImageView progressImage;

    public LandscapeLoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LandscapeLoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Use this factory rather than the constructors: only it inflates the layout and binds
     * progressImage, and without that the focus handler never starts the animation.
     */
    public static LandscapeLoadingDialog createLoadingDialog(Context context) {
        LandscapeLoadingDialog instance = new LandscapeLoadingDialog(context, R.style.LoadDialog);
        instance.setContentView(R.layout.view_dialog_land_layout02);

        instance.progressImage = (ImageView) instance.findViewById(R.id.ivProgress);
        // 点击屏幕不让取消
        instance.setCanceledOnTouchOutside(false);
        return instance;
    }

    private void startSpinnerAnimation() {
        // Called only from the focus handler after its null check, so progressImage is non-null
        // here.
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
        // Each focus gain loads and starts a fresh animation; focus loss clears it, so the spinner
        // stops while the dialog is covered or hidden.
        if(hasFocus && progressImage != null) {
            startSpinnerAnimation();
        }else {
            stopSpinnerAnimation();
        }
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // Setting a listener also clears any running animation at that moment; stopping on
        // dismissal comes from the focus change.
        super.setOnDismissListener(listener);
        stopSpinnerAnimation();
    }
}
