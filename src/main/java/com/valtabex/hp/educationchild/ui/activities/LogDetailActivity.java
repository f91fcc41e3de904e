/*
 * Shows one diary entry, fetched by the id passed in the launching Intent, and lets the user
 * preview its image, play its video, share it, edit it or delete it. init starts a background
 * request, Gson parses the response into logDetailBean, and the view updates then run on the UI
 * thread. logDetailBean and mUrl are the state that later clicks read: the edit menu copies the
 * bean's fields into WriteLogActivity, and the image preview opens mUrl. An edit round trip that
 * returns result 104 reloads the entry, and a successful delete finishes with result 201. Each
 * popup dims the window until its dismiss listener restores full opacity.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.model.LogDetailBean;
import com.valtabex.hp.educationchild.utils.CButtonUtils;
import com.valtabex.hp.educationchild.utils.CustomController;
import com.valtabex.hp.educationchild.utils.DateGetWeekUtils;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

public class LogDetailActivity extends CompatHomeKeyActivity {

    /**
     * Each bound view field is assigned by the LogDetailActivity_ViewBinding constructor and set
     * back to null by its unbind.
     */
    @BindView(R.id.log_detail_img)
    ImageView logDetailImg;
    @BindView(R.id.log_detail_player)
    NiceVideoPlayer logDetailPlayer;
    @BindView(R.id.log_detail_title)
    TextView logDetailTitle;
    @BindView(R.id.log_detail_content)
    TextView logDetailContent;
    @BindView(R.id.log_content_pic)
    ImageView logContentPic;
    @BindView(R.id.ll_log_detail)
    LinearLayout llLogDetail;
    @BindView(R.id.log_detail_date_time)
    TextView logDetailDatetime;
    @BindView(R.id.player_standard)
    JCVideoPlayerStandard playerStandard;

    /**
     * Taken from the "diaryId" extra and appended to both the fetch URL and the delete URL.
     */
    private String diaryId;
    private Gson gson;
    private GsonBuilder gsonBuilder;
    /**
     * Stays null until the first 200 response is parsed; the edit menu checks it and only
     * dismisses while it is null.
     */
    private LogDetailBean logDetailBean;
    private GlideUtil glideUtil;
    /**
     * Replaced by a new window each time the menu opens.
     */
    private PopupWindow mPopMoreLog;
    /**
     * Presigned image link that the preview click opens; it is assigned only after presigning
     * succeeds.
     */
    private String mUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_log_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // These helpers are created before the fetch thread starts because the response callback
        // uses gson.
        glideUtil = new GlideUtil();
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        diaryId = getIntent().getStringExtra("diaryId");
        // The request is started off the main thread, and its callback switches back with
        // runOnUiThread for all view changes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getLogDetail();
            }
        }).start();
    }

    private void getLogDetail() {
        OkHttp3Utils.getmInstance(LogDetailActivity.this).doGet(BaseUrl.getLogDetail + diaryId, new OkHttp3Utils.NetCallbackGet() {
            @Override
            public void onSuccess(int code, JSONObject content) {
                // Only a 200 response is parsed; any other code, and onFailure, leave the views as
                // the layout defines them.
                if (code == 200) {
                    logDetailBean = gson.fromJson(content.toString(), LogDetailBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (logDetailBean != null) {
                                Log.i("test", String.valueOf("2000"));
                                logDetailTitle.setText(logDetailBean.getTitle());
                                logDetailContent.setText(logDetailBean.getContent());
                                // Expects the time text to begin with a 10-character yyyy-MM-dd
                                // date; a value of 10 characters or fewer skips the date line
                                // entirely.
                                if (String.valueOf(logDetailBean.getDiaryTime()).length() > 10) {
                                    String mDate = String.valueOf(logDetailBean.getDiaryTime()).substring(0, 10);
                                    // getMyDate returns empty text when parsing fails, and
                                    // splitting empty text gives one element, so the length check
                                    // below then skips the date line.
                                    String[] temp = getMyDate(mDate).split("-");
                                    if (temp.length == 3) {
                                        String week = DateGetWeekUtils.CalculateWeekDay(Integer.valueOf(temp[0]), Integer.valueOf(temp[1]), Integer.valueOf(temp[2]));
                                        // Shows the date, the weekday and the last eight
                                        // characters of the time text; for a 19-character value
                                        // that is substring(11, 19), the clock part after the date
                                        // and space.
                                        logDetailDatetime.setText(mDate + "  " + week + "  " + String.valueOf(logDetailBean.getDiaryTime()).substring((String.valueOf(logDetailBean.getDiaryTime()).length() - 8), String.valueOf(logDetailBean.getDiaryTime()).length()));
                                    }
                                }
                                // A missing or empty image name hides the image view instead.
                                if (logDetailBean.getImages() != null && !"".equals(logDetailBean.getImages())) {
                                    logDetailImg.setVisibility(View.VISIBLE);
                                    final OSSClient oss = OssClientUtils.downPicFromOss();
                                    try {
                                        if (logDetailBean.getImages() != null && !"".equals(logDetailBean.getImages())) {
                                            // Signs a link to the object in
                                            // ConstantInfo.bucketName that stays valid for 30 * 60
                                            // = 1800 seconds, and stores it so the preview click
                                            // can reuse it.
                                            final String url = oss.presignConstrainedObjectURL(ConstantInfo.bucketName, logDetailBean.getImages(), 30 * 60L);
                                            mUrl = url;
                                            glideUtil.attach(logDetailImg).injectImageWithNull(url);
                                        }
                                    } catch (ClientException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    logDetailImg.setVisibility(View.GONE);
                                }
                                /**
                                 * 根据是否有视频显示在不同的位置
                                 */
                                if (logDetailBean.getVideos() != null && !"".equals("" + logDetailBean.getVideos())) {
                                    playerStandard.setVisibility(View.VISIBLE);
                                    String videoUrl = "http://vod.example/videos/" + logDetailBean.getVideos();
                                    playerStandard.setUp(videoUrl, 0, "日志");
                                    glideUtil.attach(playerStandard.thumbImageView).injectImageWithNull("http://www.company.example/zhanwei.png");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    }).start();
                                } else {
                                    // Without a video, both players are hidden.
                                    logDetailPlayer.setVisibility(View.GONE);
                                    playerStandard.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void initPlayer(final String videoUrl) {
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        //通过setController方法给播放器配置视频相关的文本
                        logDetailPlayer.setPlayerType(111);
                        logDetailPlayer.setUp(videoUrl, null);
                        CustomController controller = new CustomController(LogDetailActivity.this);
                        controller.setTitle("");
                        Glide.with(LogDetailActivity.this)
                                .load("http://www.company.example/qizong.png")
                                .placeholder(R.drawable.baby)
                                .crossFade()
                                .into(controller.imageView());
                        logDetailPlayer.setController(controller);//设置控制器
                    }
                });
    }

    /**
     * Converts yyyy-MM-dd text to yyyy-M-d, so a month of 03 becomes 3 and a day of 07 becomes 7.
     * On a parse failure it logs the stack trace and returns empty text rather than throwing.
     */
    public String getMyDate(String str) {
        Log.i("str", str);
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat s = new SimpleDateFormat("yyyy-M-d");
        String mDate = "";
        if (date != null) {
            mDate = s.format(date);
        }
        Log.i("mData", mDate);
        return mDate;
    }

    /**
     * Receives the clicks that LogDetailActivity_ViewBinding wires up for these four ids.
     */
    @OnClick({R.id.log_detail_img, R.id.more_img, R.id.log_share, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.log_detail_img:
                // Opens the link from the last successful presign.
                ImagePreview.getInstance().setContext(this).setImage(mUrl).start();
                break;
            case R.id.more_img:
                if (!CButtonUtils.isFastDoubleClick(R.id.more_img)) {
                    PopMoreLogs();
                }
                break;
            case R.id.log_share:
                showShareBoard("http://www.company.example/uploads/case/20180418/fenxiang.png"
                        , "我是日志标题", "我是日志内容", "https://www.baidu.com/?tn=62095104_10_oem_dg");
                break;
            default:
                break;
        }
    }

    /**
     * 弹出修改/删除日志菜单
     */
    private void PopMoreLogs() {
        // The window and its view are built fresh on every open, so listeners always close over
        // the current activity state.
        mPopMoreLog = new PopupWindow(LogDetailActivity.this);
        View convertView = LayoutInflater.from(LogDetailActivity.this).inflate(R.layout.pop_more_log, null);
        TextView tvModifyLog = (TextView) convertView.findViewById(R.id.tv_modify_log);
        TextView tvDeleteLog = (TextView) convertView.findViewById(R.id.tv_delete_log);

        mPopMoreLog.setContentView(convertView);
        tvDeleteLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete request is started on a new thread; when it succeeds, the activity
                // finishes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        deleteSingleLog();
                    }
                }).start();
            }
        });
        tvModifyLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //传过去日志的时间，内容，图片和视频的云端地址
                if (logDetailBean == null) {
                    mPopMoreLog.dismiss();
                    return;
                }
                // Sends the current fields with logType set to modify. Request code 103 pairs with
                // the 104 result checked in onActivityResult, which triggers a reload.
                Intent intent = new Intent(LogDetailActivity.this, WriteLogActivity.class);
                intent.putExtra("logType", "modify");
                intent.putExtra("mTitle", logDetailBean.getTitle());
                intent.putExtra("mContent", logDetailBean.getContent());
                intent.putExtra("mDiaryTime", logDetailBean.getDiaryTime());
                intent.putExtra("mVideo", logDetailBean.getVideos() + "");

                intent.putExtra("mPic", logDetailBean.getImages() + "");

                intent.putExtra("mDiaryId", logDetailBean.getId());

                mPopMoreLog.dismiss();
                LogDetailActivity.this.startActivityForResult(intent, 103);
            }
        });

        mPopMoreLog.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopMoreLog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopMoreLog.setBackgroundDrawable(new ColorDrawable(0));
        mPopMoreLog.setTouchable(true);
        mPopMoreLog.setOutsideTouchable(true);
        // Dims the whole window to 30% alpha; poponDismissListener sets it back to 1 when the menu
        // closes.
        backgroundAlpha(0.3f);
        mPopMoreLog.setFocusable(true);
        // Anchored directly below the more_img button, with no offset.
        mPopMoreLog.showAsDropDown(findViewById(R.id.more_img), 0, 0);

        mPopMoreLog.setOnDismissListener(new poponDismissListener());

    }

    /**
     * 删除单个日志
     */
    private void deleteSingleLog() {
        // The request body map is empty; the id travels in the URL.
        Map<String, Object> map = new HashMap<>();
        OkHttp3Utils.getmInstance(this).doDelete(BaseUrl.deleteDiary + diaryId, map, new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers responseHeaders) {
                // Only 204 counts as deleted. In that case it sets the shared
                // ConstantInfo.judgeUpdateLog flag and returns result code 201 to the caller
                // before finishing.
                if (code == 204) {
                    ConstantInfo.judgeUpdateLog = true;
                    ToastUtil.showToast("删除日志成功");
                    setResult(201);
                    finish();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 分享
     *
     * @param shareImg
     * @param shareTitle
     * @param shareIntroduce
     * @param androidShareUrl
     */
    private void showShareBoard(String shareImg, String shareTitle, String shareIntroduce, String androidShareUrl) {
        final PopupWindow popupWindow = new PopupWindow(LogDetailActivity.this);
        View contentView = android.view.View.inflate(LogDetailActivity.this, R.layout.share_popupwindow_view, null);

        //微信好友分享
        TextView _wx = (TextView) contentView.findViewById(R.id.wx);
        // One UMWeb is built once and carries the link, title, description and thumbnail for all
        // four targets; each button only chooses the platform.
        UMImage thumb = new UMImage(LogDetailActivity.this, shareImg);
        final UMWeb web = new UMWeb(androidShareUrl);
        web.setTitle(shareTitle);
        web.setThumb(thumb);
        web.setDescription(shareIntroduce);

        _wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(LogDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(umShareListener).share();
                // Every target dismisses the popup right after starting the share, so outcomes
                // arrive only through umShareListener.
                popupWindow.dismiss();
            }
        });
        //微信朋友圈分享
        TextView _wxCircle = (TextView) contentView.findViewById(R.id.wx_circle);
        _wxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(LogDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(umShareListener).share();
                popupWindow.dismiss();
            }
        });
        //QQ好友分享
        TextView _qq = (TextView) contentView.findViewById(R.id.qq);
        _qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(LogDetailActivity.this).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(umShareListener).share();
                popupWindow.dismiss();
            }
        });
        //QQ空间分享
        TextView _zero = (TextView) contentView.findViewById(R.id.zero);
        _zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(LogDetailActivity.this).setPlatform(SHARE_MEDIA.QZONE).withMedia(web).setCallback(umShareListener).share();
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A full-width sheet with a slide animation, shown at the bottom center of llLogDetail
        // while the window is dimmed to 50%.
        popupWindow.setAnimationStyle(R.style.style_down_to_up_animation);

        popupWindow.setBackgroundDrawable(null);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        backgroundAlpha(0.5f);
        popupWindow.setFocusable(true);

        popupWindow.showAtLocation(llLogDetail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Changes the alpha of the whole activity window. Both popups lower it, and
     * poponDismissListener restores 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Shared by both popups, so each dismissal returns the window to full opacity.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }


    /**
     * Receives the outcome of every share started in showShareBoard and shows a toast naming the
     * platform; onStart does nothing.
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
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so the share SDK can finish share flows that come back through an activity
        // result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 103 with 104 is the edit round trip started from the menu; here the reload runs
        // getLogDetail directly from this callback.
        if (requestCode == 103 && resultCode == 104) {
            getLogDetail();
        }
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the video player has consumed the press, for example to
        // leave full screen, and the activity then stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases JCVideoPlayer playback each time the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The other player is released at onStop rather than onPause.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
