/*
 * Shows a baby dynamic detail screen whose share button opens a bottom popup of four share
 * targets. showShareBoard packs the image, title, description and link into one UMWeb, and each
 * target button shares it through a ShareAction tied to umShareListener, then closes the popup.
 * Opening the popup dims the window via backgroundAlpha(0.5f), and poponDismissListener sets it
 * back to 1f on dismissal, so both go through the same window attribute. onActivityResult forwards
 * results to UMShareAPI so the share SDK can process results coming back from the platform apps.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

/**
 * 宝宝动态详情页
 */

public class BabyDynamicDetailActivity extends BaseActivity {
    /**
     * Root layout used as the anchor view the share popup is shown against at the bottom of the
     * screen.
     */
    @BindView(R.id.rl_dynamic_main)
    RelativeLayout rlDynamicMain;
    @BindView(R.id.attention)
    TextView attention;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    /**
     * Only back and dynamic_share have a case; a click on any other listed id passes through the
     * switch without action.
     */
    @OnClick({R.id.back, R.id.dynamic_share, 2131231789, 2131231089, 2131231092, 2131230832, 2131232079, 2131231897})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.dynamic_share:
                // The share content is fixed here and passed in parameter order: thumbnail image,
                // title, description and target link.
                showShareBoard("https://ws1.sinaimg.cn/large/610dc034ly1fftusiwb8hj20u00zan1j.jpg",
                        "易家App",
                        "各种宝宝教育等你来参与喔",
                        "http://qd.qizuang.com/?src=p-bd");
                break;
        }
    }

    /**
     * 自定义分享
     */
    private void showShareBoard(String shareImg, String shareTitle, String shareIntroduce, String androidShareUrl) {
        // A new popup and content view are built on every call, so each tap on share wires fresh
        // listeners to its own popup instance.
        PopupWindow popupWindow = new PopupWindow(this);
        View contentView = View.inflate(this, R.layout.share_popupwindow_view, null);
        TextView _wx = (TextView) contentView.findViewById(R.id.wx);
        UMImage thumb = new UMImage(this, shareImg);
        // One UMWeb holds the link, title, thumbnail and description, and all four platform
        // buttons below share this same object.
        UMWeb web = new UMWeb(androidShareUrl);
        web.setTitle(shareTitle);
        web.setThumb(thumb);
        web.setDescription(shareIntroduce);
        _wx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares to SHARE_MEDIA.WEIXIN; the popup is dismissed right after share() is
                // called, which also fires poponDismissListener and restores the window alpha.
                new ShareAction(BabyDynamicDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
                popupWindow.dismiss();
            }
        });
        TextView _wxCircle = (TextView) contentView.findViewById(R.id.wx_circle);
        _wxCircle.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Same flow as the first button, targeting WEIXIN_CIRCLE.
                new ShareAction(BabyDynamicDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
                popupWindow.dismiss();
            }
        });

        TextView _qq = (TextView) contentView.findViewById(R.id.qq);
        _qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same flow, targeting QQ.
                new ShareAction(BabyDynamicDetailActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
                popupWindow.dismiss();
            }
        });

        TextView _zero = (TextView) contentView.findViewById(R.id.zero);
        _zero.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same flow, targeting QZONE.
                new ShareAction(BabyDynamicDetailActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        popupWindow.setBackgroundDrawable(null);

        popupWindow.setTouchable(true);
        // Touch flags are set before showAtLocation, because PopupWindow applies them when the
        // popup is shown.
        popupWindow.setOutsideTouchable(true);
        //popupWindow弹出时背景变暗
        backgroundAlpha(0.5f);
        popupWindow.setFocusable(true);
        // Anchored to rlDynamicMain and pinned to the bottom center with no offset, matching the
        // down-to-up animation style set above.
        popupWindow.showAtLocation(rlDynamicMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The listener is attached right after showing, before any dismissal can happen, so every
        // close of this popup restores alpha to 1f.
        popupWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Undoes the dimming applied in showShareBoard whenever the popup closes, whichever button or
     * touch closed it.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * 设置窗口背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Reads, edits and writes back the window's LayoutParams; changing the returned object
        // alone is not applied until setAttributes is called. 0.5f dims while the popup is open
        // and 1f restores.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);

    }


    /**
     * 分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // Success, error and cancel each show a toast naming the platform; onStart does nothing.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            ToastUtil.showToast(platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(platform + " 分享失败啦");
            // The throwable is logged only when present, so a null error still gets the failure
            // toast above.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(platform + " 分享取消了");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the share SDK after the default handling, so it
        // can complete share flows that return from the platform apps.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
