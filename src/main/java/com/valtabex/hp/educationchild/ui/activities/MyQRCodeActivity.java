/*
 * Shows a QR code built from the user's number and lets the user share a web link through a bottom
 * popup with four targets: WEIXIN, WEIXIN_CIRCLE, QQ and QZONE. showShareBoard builds one UMWeb
 * (title, thumbnail, description) that all four buttons share; each button starts a ShareAction
 * and then dismisses the popup. The window is dimmed to 0.5 alpha while the popup is open and set
 * back to 1.0 by the dismiss listener. Share outcomes come back through umShareListener, and
 * onActivityResult has to pass results on to UMShareAPI. The class also holds helpers that read a
 * text file from external storage, run a Fibonacci-style loop, and print a day difference.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.valtabex.hp.educationchild.utils.ZxingUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyQRCodeActivity extends BaseActivity {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.qr_code_picture)
    ImageView qrCodePicture;
    @BindView(R.id.ll_main_qr)
    LinearLayout llMainQr;

    private String url;
    int count = 1;
    /**
     * Written by calculate; it keeps its last value between calls because it is a field.
     */
    int sum;


    /**
     * Both links are built while the object is being constructed, so ConstantInfo.userNo has to be
     * set before this activity is created. Only androidShareUrl is passed to the share board.
     */
    private String androidTestShareUrl = "http://fx.sharehost.example/?code=" + ConstantInfo.userNo; //测试用
    private String androidShareUrl = "http://www.sharehost.example/share?code=" + ConstantInfo.userNo; //正式

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_qr_code;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("分享二维码");
        // The QR image encodes only the user's number, not the share link.
        Bitmap qrBitmap = ZxingUtils.createBitmap(ConstantInfo.userNo);
        qrCodePicture.setImageBitmap(qrBitmap);
        try {
            // Encodes the icon path for use in a URL. UTF-8 is always supported in Java, so the
            // catch never runs in practice. The url parameter of showShareBoard hides this field
            // inside that method.
            url = URLEncoder.encode(ConstantInfo.userIcon, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.back, R.id.share_qr_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share_qr_code:
                // Fixed thumbnail, title and description, shared together with the production
                // share link.
                showShareBoard("http://www.vendorsite.example/uploads/case/20180418/fenxiang.png", "启明书苑", "十年耕耘传统文化与家庭教育，致力于打造拥有中国传统文化特色的高品质资源与服务平台秉持“启明书苑，联结亿万家。”的宗旨，为广大用户提供全方位多层次的服务", androidShareUrl);
                break;
        }
    }

    /**
     * 显示要分享的平台
     */
    private void showShareBoard(String img, String title, String intro, String url) {
        // A new popup and content view are created on every tap. The single UMWeb below is
        // captured by all four click handlers, so each one shares identical content.
        final PopupWindow popupWindow = new PopupWindow(this);
        View v = View.inflate(this, R.layout.share_popupwindow_view, null);
        TextView _wx = (TextView) v.findViewById(R.id.wx);

        UMImage thumb = new UMImage(this, img);
        final UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(intro);//描述
        //微信
        _wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler follows the same pattern: pick the platform, attach the web media,
                // route results to umShareListener, start the share, then close the popup, which
                // brings the window's alpha back to 1.0.
                new ShareAction(MyQRCodeActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
            }
        });
        //微信朋友圈
        TextView _wxCircle = (TextView) v.findViewById(R.id.wx_circle);
        _wxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(MyQRCodeActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
            }
        });
        //QQ
        TextView _qq = (TextView) v.findViewById(R.id.qq);
        _qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(MyQRCodeActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
            }
        });
        //QQ空间
        TextView _zero = (TextView) v.findViewById(R.id.zero);
        _zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(MyQRCodeActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(v);
        //设置宽度
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高度
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.style_down_to_up_animation);
        // A fully transparent background is set so that outside touches can dismiss the popup,
        // because some platform versions ignore setOutsideTouchable unless a background is set.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The window is dimmed before the popup appears. poponDismissListener brings it back to
        // 1.0 however the popup is closed.
        backgroundAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(llMainQr, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Setting the listener after showAtLocation still works, because it is only read when the
        // popup is dismissed.
        popupWindow.setOnDismissListener(new poponDismissListener());
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
//popupWindow隐藏时恢复不透明度
            backgroundAlpha(1.0f);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so all of its content fades, not just a
        // background layer.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 分享的回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // Compares the platform's string form with "WEIXIN". Only a WEIXIN share gives no
            // success toast; every other platform shows "<platform> 分享成功啦".
            if ("WEIXIN".equals(platform + "")) {
            } else {
                ToastUtil.showToast(platform + " 分享成功啦");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(platform + " 分享失败啦");
            // An error can arrive without a throwable, so the message is only logged when one is
            // present.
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
        // The share SDK gets the results of the platform apps it launched only through this
        // forwarding; without it, umShareListener may never be called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从SD卡上加载文件内容
     */
    private String loadFromSDFile(String fname) {
        // Reads the named file from the root of external storage into a buffer sized to its length
        // and decodes it as UTF-8. An empty file gives "". Any exception, such as a missing file,
        // shows a toast and returns null.
        String result = null;
        try {
            String relativePath = "/" + fname;
            File sd = new File(Environment.getExternalStorageDirectory().getPath() + relativePath);
            int len = (int) sd.length();
            byte[] buffer = new byte[len];
            FileInputStream fis = new FileInputStream(sd);
            fis.read(buffer);
            fis.close();
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("没有找到指定文件");
        }
        return result;
    }

    /**
     * 计算斐波那契数列
     */
    private String calculate() {
        // The loop runs for i = 1..12 but only changes values from i = 3, so 10 steps: 2, 3, 5, 8,
        // 13, 21, 34, 55, 89, 144, and it returns "144".
        int a = 1;
        int b = 1;
        for (int i = 1; i < 13; i++) {
            if (i > 2) {
                sum = a + b;
                a = b;
                b = sum;
            }
        }
        return "" + sum;
    }

    /**
     * 计算两个时间之间的天数差
     */
    private void getDay() {
        // Prints the current time and its day count since the epoch. It then parses a fixed string
        // with the date-only pattern (parse(String) ignores trailing text such as " 21") and
        // prints the whole-day difference.
        Date now = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println(now);
        System.out.println(now.getTime() / (1000 * 3600 * 24));
        String str = "2017-04-12 21";
        Date date = null;
        try {
            date = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println(date);
        System.out.println(date.getTime() / (1000 * 3600 * 24));
        // 1000 * 3600 * 24 = 86,400,000 ms per day fits in an int. The long difference is divided
        // and then truncated toward zero, so a date in the past gives a negative number.
        int data = (int) ((date.getTime() - now.getTime()) / (1000 * 3600 * 24));
        System.out.println(data);
    }
}
