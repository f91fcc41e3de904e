/*
 * Shows one news item passed in through Intent extras: title, date, summary, source line and
 * keyword labels go into bound views, while the HTML body has its image addresses rewritten to
 * time-limited OSS signed URLs and is loaded into a WebView built 100 ms later. init also starts a
 * background GET that counts a view of this item. The share button opens a bottom popup whose four
 * entries share one web link through Umeng, dimming the window while it is open. onActivityResult
 * forwards results to Umeng, and onDestroy cancels pending WebView creation and destroys the
 * WebView.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.utils.HtmlGetLabelUtils;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.donkingliang.labels.LabelsView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewsContentDetailActivity extends BaseActivity {


    /**
     * Bound views are filled from these layout ids by NewsContentDetailActivity_ViewBinding and
     * set back to null by its unbind.
     */
    @BindView(R.id.ll_news_detail)
    LinearLayout llNewsDetail;
    @BindView(R.id.fast_news_title)
    TextView fastNewsTitle;
    @BindView(R.id.release_user_icon)
    CircleImageView releaseUserIcon;
    @BindView(R.id.release_user_name)
    TextView releaseUserName;
    @BindView(R.id.release_date)
    TextView releaseDate;
    @BindView(R.id.ll_add_web)
    LinearLayout llAddWeb;
    @BindView(R.id.labels)
    LabelsView labelsView;
    @BindView(R.id.news_summary)
    TextView newsSummary;
    @BindView(R.id.news_from_link)
    TextView newsFromLink;
    @BindView(R.id.super_link)
    TextView superLink;

    private String mTitle;
    private String mSummary;
    private String mLink;
    private String mCreateTime;
    private String mKeyWords;
    /**
     * Keywords split on single spaces; it stays null when the mKeyWords extra is absent, which is
     * how init decides whether to build labels.
     */
    private String[] mKeyTemp;
    /**
     * Created only inside the delayed runnable, so it is null until that runs, and onDestroy
     * checks for null before destroying it.
     */
    private WebView webFastNewsDetail;//webView声明（出示化，设置信息）
    private String mContentDetail;
    /**
     * Appended to the view-count URL; it is 0 when the extra is missing.
     */
    private long newsId;
    /**
     * Created with the activity on the main thread, it is used only to delay WebView creation,
     * which lets onDestroy cancel a creation that has not run yet.
     */
    private final Handler mWebInitHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_content_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // A missing string extra gives null here.
            mTitle = getIntent().getStringExtra("mTitle");
            mSummary = getIntent().getStringExtra("mSummary");
            mContentDetail = getIntent().getStringExtra("mContentDetail");
            mCreateTime = getIntent().getStringExtra("mCreateTime");
            mKeyWords = getIntent().getStringExtra("mKeyWords");
            mLink = getIntent().getStringExtra("mLink");
            newsId = getIntent().getLongExtra("newsId",0);
            if (mKeyWords != null) {
                mKeyTemp = mKeyWords.split(" ");
            }
            fastNewsTitle.setText(mTitle);
            // Replaces every "T" with a space, so an ISO-style date-time shows its date and time
            // separated by a space.
            releaseDate.setText(mCreateTime.replace("T", " "));
            newsSummary.setText(mSummary);
            // With no link the line shows the prefix followed by an ellipsis; otherwise the raw
            // link is appended, and Linkify.ALL plus LinkMovementMethod make it tappable.
            if (mLink == null) {
                superLink.setText("本文出处：...");
            } else {
                String html = "本文出处：";
                html += mLink;
                superLink.setText(html);
                superLink.setAutoLinkMask(Linkify.ALL);
                superLink.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // The body is rewritten synchronously here, then handed to a runnable that builds the
            // WebView after 100 ms.
            setWebViewInit(dealWithRichText(mContentDetail));
            if (mKeyTemp!=null){
                initChildViews();
            }
        }
        //更改浏览次数
        new Thread(new Runnable() {
            @Override
            public void run() {
                getNewsContentDetail();
            }
        }).start();

    }

    /**
     * Sends user_id and resource_type "1" as parameters to getLookCounts followed by the news id
     * and "?"; both callbacks are empty, so success and failure look the same to the user.
     */
    private void getNewsContentDetail() {
        Map params = new HashMap<>();
        params.put("user_id", ConstantInfo.userId);
        params.put("resource_type", "1");
        OkHttp3Utils.getmInstance(this).doGet(BaseUrl.getLookCounts + newsId + "?", params, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Copies each keyword in order into the label view, including any empty strings that doubled
     * spaces leave behind.
     */
    private void initChildViews() {
        ArrayList<String> labelList = new ArrayList<>();
        for (int i = 0; i < mKeyTemp.length; i++) {
            labelList.add(mKeyTemp[i]);
        }
        labelsView.setLabels(labelList);
    }

    /**
     * Defers creation by 100 ms on mWebInitHandler. The runnable enables JavaScript and zoom
     * without on-screen controls, hides the vertical scrollbar, loads the captured HTML as UTF-8
     * with a null base URL, and then adds the view to llAddWeb.
     */
    private void setWebViewInit(final String richText) {
        mWebInitHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webFastNewsDetail = new WebView(NewsContentDetailActivity.this);
                webFastNewsDetail.getSettings().setJavaScriptEnabled(true);
                webFastNewsDetail.getSettings().setSupportZoom(true);// 设置可以支持缩放
                webFastNewsDetail.getSettings().setBuiltInZoomControls(true);// 设置出现缩放工具
                webFastNewsDetail.getSettings().setDisplayZoomControls(false);
                webFastNewsDetail.setVerticalScrollBarEnabled(false);//不显示滚动条
                webFastNewsDetail.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                webFastNewsDetail.getSettings().setDefaultTextEncodingName("UTF-8");
                // setMixedContentMode exists only from API 21, so older devices skip this call.
                if (Build.VERSION.SDK_INT >= 21) {
                    webFastNewsDetail.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                webFastNewsDetail.loadDataWithBaseURL(null, richText, "text/html", "UTF-8", null);

                llAddWeb.addView(webFastNewsDetail);
                // The client is attached after loading has started, and both overrides only
                // delegate to super.
                webFastNewsDetail.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }
                });
            }

        }, 100);


    }

    /**
     * 将富文本中的图片地址替换为OSS签名地址
     */
    private String dealWithRichText(String summary) {
        Log.i("summary+",summary);
        List<String> dealAfterList = new ArrayList<>();
        List<String> temp = new ArrayList<>();
        List<String> dealBeforeList = HtmlGetLabelUtils.getHtmlImgLabel(summary);
        OSSClient oss = OssClientUtils.downPicFromOss();
        // Each image address loses its first character to form the object key. For example,
        // "/news/a.png" gives "news/a.png", which is signed against ConstantInfo.bucketName for 30
        // * 60 = 1800 seconds.
        for (int i = 0; i < dealBeforeList.size(); i++) {
            try {
                String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName,
                        dealBeforeList.get(i).substring(1, dealBeforeList.get(i).length()),
                        30 * 60L);
                dealAfterList.add(i, url);
            } catch (ClientException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Replacement happens only when every address got a signed URL; if any signing threw, the
        // sizes differ and the HTML comes back unchanged. replace swaps every occurrence of an
        // address, not just the first.
        if (dealBeforeList.size() == dealAfterList.size()) {
            for (int i = 0; i < dealBeforeList.size(); i++) {
                if (summary.contains(dealBeforeList.get(i))) {
                    summary = summary.replace(dealBeforeList.get(i), dealAfterList.get(i));
                }
            }
        }
        Log.i("summary",summary);
        return summary;
    }


    /**
     * The ViewBinding class routes both ids here through debounced listeners. Back finishes the
     * activity, and share opens the popup with fixed image, title, description and link values.
     */
    @OnClick({R.id.news_detail_back, R.id.news_detail_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.news_detail_back:
                finish();
                break;
            case R.id.news_detail_share:
                showShareBoard("http://share.example/uploads/case/20180418/fenxiang.png", "示例文化", "十年耕耘易文华与家文化，致力于打造拥有中国传统文化特色的高品质资源与服务平台秉持“示例，联结亿万家。”的宗旨，为广大用户提供全方位多层次的服务", "https://www.baidu.com/?tn=62095104_10_oem_dg");
                break;
            default:
        }
    }

    //    分享的弹出框
    private void showShareBoard(String shareImg, String shareTitle, String shareIntroduce, String androidShareUrl) {
        // One UMWeb built from the arguments is shared by all four entries. Each click shares it
        // to its own platform with umShareListener as the callback, then dismisses the popup.
        final PopupWindow popupWindow = new PopupWindow(this);
        View contentView = View.inflate(this, R.layout.share_popupwindow_view, null);
        TextView _wx = contentView.findViewById(R.id.wx);//微信朋友
        UMImage thumb = new UMImage(this, shareImg);
        final UMWeb web = new UMWeb(androidShareUrl);
        web.setTitle(shareTitle);     //标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(shareIntroduce);//描述
        _wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(NewsContentDetailActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
            }
        });
        TextView _wxCircle = contentView.findViewById(R.id.wx_circle);//微信朋友圈
        _wxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(NewsContentDetailActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
            }
        });
        TextView _qq = contentView.findViewById(R.id.qq);//qq
        _qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(NewsContentDetailActivity.this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
            }
        });
        TextView _zero = contentView.findViewById(R.id.zero);//QQ空间
        _zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(NewsContentDetailActivity.this)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.style_down_to_up_animation);//设置进出的动画
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Dims the window to half opacity before showing; poponDismissListener sets it back to 1
        // whenever the popup closes, whatever closed it.
        backgroundAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(llNewsDetail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setOnDismissListener(new poponDismissListener());
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    //设置屏幕的背景透明度bgAlpha为透明度
    public void backgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window, so 0.5f fades everything behind the popup
        // and 1f restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Shared by every share action. Success, failure and cancel each show a toast prefixed by the
     * platform name, onStart does nothing, and an error message is logged only when a Throwable is
     * supplied.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            ToastUtil.showToast(platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(platform + " 分享失败啦");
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
        // UMShareAPI needs the activity result in order to report share outcomes back to
        // umShareListener.
        super.onActivityResult(requestCode, resultCode, data);
        /** attention to this below ,must add this**/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks first means a WebView that was never created stays null and
        // is skipped, while one already created is destroyed.
        mWebInitHandler.removeCallbacksAndMessages(null);
        if (webFastNewsDetail != null) {
            webFastNewsDetail.destroy();//释放资源
        }
    }
}
