/*
 * Shows the about page: getLayoutId names the layout, init fills in the title, an asset image in a
 * large-image view and the version label, and the back button closes the screen. A static helper
 * can also make any activity's status bar translucent.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.utils.OpenAssetsUtils;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.InputStreamBitmapDecoderFactory;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    private boolean isTest = true;

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.large_view_image)
    LargeImageView largeViewImage;
    @BindView(R.id.current_version)
    TextView currentVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("关于我们");
        // The view receives a stream-based decoder factory for the asset rather than a ready
        // decoded bitmap.
        largeViewImage.setImage(new InputStreamBitmapDecoderFactory(OpenAssetsUtils.getBitmapFromAssets("first_page.png")));
        // The shown version is this fixed text, so it changes only when this line is edited.
        currentVersion.setText("当前版本号：V1.12");
    }


    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Acts only on KITKAT (API 19) and later; on earlier versions the window is left unchanged.
     */
    public static void setTranslucent(Activity activity) {
        // 设置状态栏透明  
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();

            // 代码实现状态栏透明, 只有4.4以上有效  
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            ViewGroup contentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
            // Assumes the content frame already has a child, that is, the layout is set; otherwise
            // getChildAt(0) returns null and the next line throws.
            ViewGroup mContentView = (ViewGroup) contentView.getChildAt(0);
            // Fitting system windows pads the layout below the translucent status bar, and
            // clip-to-padding keeps children from drawing into that padding.
            mContentView.setFitsSystemWindows(true);
            mContentView.setClipToPadding(true);
        }
    }
}
