/*
 * Edits a diary entry and saves it to the server, first uploading any newly chosen picture or
 * recorded video to OSS. In modify mode, init fills the fields from Intent extras and shows the
 * existing video and a signed link to the existing picture; in create mode it stamps the current
 * time. Pictures come from the Matisse picker and videos from LogVideoRecordActivity, each kept as
 * a local path until release. Release checks the title and content, disables itself, uploads on a
 * worker thread, stores the new keys in mPic and mVideo, and then calls saveDiary on the UI
 * thread.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * 写日志 / 修改日志（logType "create" / "modify"）：标题、内容、日期，配一张图片或一段视频（可设封面图）。
 * 新选的图片、视频先传到 OSS，再把对象 key 随日志提交；新建成功回 201，修改成功回 104
 */
public class WriteLogActivity extends BaseActivity {

    @BindView(R.id.log_player)
    NiceVideoPlayer logPlayer;
    @BindView(R.id.img_log_picture)
    ImageView imgLogPicture;
    @BindView(R.id.log_write_title)
    EditText logWriteTitle;
    @BindView(R.id.log_write_content)
    EditText logWriteContent;
    @BindView(R.id.ll_bottom_pic_video)
    LinearLayout llBottomPicVideo;
    @BindView(R.id.ll_set_cover)
    LinearLayout llSetCover;
    @BindView(R.id.rl_add_view)
    RelativeLayout rlAddView;
    @BindView(R.id.log_write_date)
    TextView logWriteDate;
    @BindView(R.id.page_title)
    TextView pageTitle;
    @BindView(R.id.release_log)
    TextView releaseLog;
    @BindView(R.id.player_standard)
    JCVideoPlayerStandard playerStandard;

    private static final int REQUEST_PICTURE = 31;
    private static final int REQUEST_VIDEO = 32;
    /**
     * "modify" selects edit mode; any other value, including null, is treated as create.
     */
    private String logType;
    private String mDiaryId;
    //已在云端的图片、视频 key
    private String mPic = "";
    /**
     * An empty string means no cloud file; these are what saveDiary sends as images and videos.
     */
    private String mVideo = "";
    //新选的本地图片、视频，发布时上传
    private String picPath;
    /**
     * Both stay null until something is chosen; a non-null value makes uploadThenSave upload that
     * file and replace the matching key.
     */
    private String videoPath;
    private GlideUtil glideUtil = new GlideUtil();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_write_log;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        logType = getIntent().getStringExtra("logType");
        if ("modify".equals(logType)) {
            pageTitle.setText("修改日志");
            logWriteTitle.setText(getIntent().getStringExtra("mTitle"));
            logWriteContent.setText(getIntent().getStringExtra("mContent"));
            logWriteDate.setText(getIntent().getStringExtra("mDiaryTime"));
            mDiaryId = getIntent().getStringExtra("mDiaryId");
            //详情页传来的是 getImages() + ""，没有时为 "null"
            mPic = cloudKey(getIntent().getStringExtra("mPic"));
            mVideo = cloudKey(getIntent().getStringExtra("mVideo"));
            // The video is shown first, so showPicture then sees a non-empty mVideo and puts the
            // existing picture on the player as its cover.
            if (!mVideo.equals("")) {
                showVideo("http://vod.example/videos/" + mVideo);
            }
            if (!mPic.equals("")) {
                try {
                    // The picture link is signed to stay valid for 30 * 60 = 1800 seconds; a
                    // failure is printed and the picture is simply not shown.
                    showPicture(OssClientUtils.downPicFromOss().presignConstrainedObjectURL(ConstantInfo.bucketName, mPic, 30 * 60L));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            pageTitle.setText("写日志");
            // Uses the pattern yyyy-MM-dd HH:mm:ss; pickDate relies on the date part taking the
            // first 10 characters.
            logWriteDate.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
    }

    /**
     * Turns both null and the text "null" into an empty string, so later equals checks treat them
     * as no file.
     */
    private static String cloudKey(String extra) {
        return extra == null || extra.equals("null") ? "" : extra;
    }

    @OnClick({R.id.ll_set_cover, R.id.log_write_date, R.id.release_log, R.id.img_log_back, R.id.ll_add_pic, R.id.ll_add_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_log_back:
                finish();
                break;
            case R.id.log_write_date:
                pickDate();
                break;
            case R.id.ll_add_pic:
            case R.id.ll_set_cover:
                //有视频时选的图片作视频封面
                Matisse.from(this)
                        .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG), false)
                        .maxSelectable(1)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_PICTURE);
                break;
            case R.id.ll_add_video:
                startActivityForResult(new Intent(this, LogVideoRecordActivity.class), REQUEST_VIDEO);
                break;
            case R.id.release_log:
                if (logWriteTitle.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入日志标题！");
                } else if (logWriteContent.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入日志内容！");
                } else {
                    // Disabled for the whole upload and save so a second tap cannot submit twice;
                    // the failure path of uploadThenSave and both callbacks in saveDiary turn it
                    // back on.
                    releaseLog.setEnabled(false);
                    uploadThenSave();
                }
                break;
            default:
                break;
        }
    }

    //只改日期，时分秒不变
    private void pickDate() {
        final String time = logWriteDate.getText().toString();
        DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Keeps everything after the first 10 characters of the old text (the " HH:mm:ss"
                // part when the text follows the stored pattern) and puts the picked year, month
                // and day in front; text shorter than 10 characters keeps nothing.
                logWriteDate.setText(year + "-" + month + "-" + day + time.substring(Math.min(10, time.length())));
            }
        });
        picker.show();
    }

    private void showPicture(String url) {
        // With no new or existing video, the picture is the entry's image; otherwise it becomes
        // the video player's thumbnail, which is how a cover is set.
        if (videoPath == null && mVideo.equals("")) {
            imgLogPicture.setVisibility(View.VISIBLE);
            glideUtil.attach(imgLogPicture).injectImageWithNull(url);
        } else {
            glideUtil.attach(playerStandard.thumbImageView).injectImageWithNull(url);
        }
    }

    private void showVideo(String url) {
        // Callers set videoPath or mVideo before this runs, so from here on showPicture routes
        // pictures to the player thumbnail.
        imgLogPicture.setVisibility(View.GONE);
        playerStandard.setVisibility(View.VISIBLE);
        playerStandard.setUp(url, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "日志");
        llSetCover.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers or recordings, or a missing Intent, change nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Only the first selected path is used, matching maxSelectable(1).
        if (requestCode == REQUEST_PICTURE && Matisse.obtainPathResult(data).size() > 0) {
            picPath = Matisse.obtainPathResult(data).get(0);
            showPicture(picPath);
        } else if (requestCode == REQUEST_VIDEO) {
            videoPath = data.getStringExtra("videoPath");
            showVideo(videoPath);
        }
    }

    /**
     * 新选的文件按 diaries/用户id/时间 存到 OSS，成功后再提交日志
     */
    private void uploadThenSave() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OSSClient oss = OssClientUtils.downPicFromOss();
                    if (picPath != null) {
                        // Keys follow diaries/<userId>/<millis><ext>; for example, a local
                        // "photo.png" uploaded at millis 1700 becomes diaries/<userId>/1700.png. A
                        // path without a dot makes substring(-1) throw, which lands in the catch
                        // below.
                        String key = "diaries/" + ConstantInfo.userId + "/" + System.currentTimeMillis() + picPath.substring(picPath.lastIndexOf('.'));
                        oss.putObject(new PutObjectRequest(ConstantInfo.bucketName, key, picPath));
                        // The key is replaced only after putObject returns, so a failed upload
                        // leaves the previous key in place.
                        mPic = key;
                    }
                    if (videoPath != null) {
                        String key = "diaries/" + ConstantInfo.userId + "/" + System.currentTimeMillis() + ".mp4";
                        oss.putObject(new PutObjectRequest(ConstantInfo.bucketName, key, videoPath));
                        mVideo = key;
                    }
                    // saveDiary reads the EditTexts and installs UI callbacks, so it is posted
                    // back to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveDiary();
                        }
                    });
                } catch (Exception e) {
                    // An exception from either upload stops the save; the button is re-enabled on
                    // the UI thread.
                    e.printStackTrace();
                    ToastUtil.showToast("上传失败，请重试！");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            releaseLog.setEnabled(true);
                        }
                    });
                }
            }
        }).start();
    }

    private void saveDiary() {
        Map<String, Object> map = new HashMap<>();
        map.put("title", logWriteTitle.getText().toString().trim());
        map.put("content", logWriteContent.getText().toString().trim());
        map.put("diaryTime", logWriteDate.getText().toString());
        map.put("images", mPic);
        map.put("videos", mVideo);
        // The mode is fixed here so the request choice and the callback's expected code agree.
        final boolean modify = "modify".equals(logType);
        OkHttp3Utils.NetCallback callback = new OkHttp3Utils.NetCallback() {
            @Override
            public void onSuccess(int code, JSONObject content, Headers headers) {
                releaseLog.setEnabled(true);
                // An edit expects 204 and ends with 104; a create expects 201 and ends with 201.
                // Any other code shows the server message or a fallback.
                if (modify && code == 204) {
                    ToastUtil.showToast("修改日志成功");
                    setResult(104);
                    finish();
                } else if (!modify && code == 201) {
                    ToastUtil.showToast("发布日志成功");
                    setResult(201);
                    finish();
                } else {
                    ToastUtil.showToast(content.optString("message", "保存失败，请重试！"));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                releaseLog.setEnabled(true);
                ToastUtil.showToast("网络异常，请重试！");
            }
        };
        // An edit PATCHes the entry by its id; a create POSTs under the current user's diary list.
        if (modify) {
            OkHttp3Utils.getmInstance(this).doBodyPatch(BaseUrl.userDiary + "diaries/" + mDiaryId, map, callback);
        } else {
            OkHttp3Utils.getmInstance(this).doPost(BaseUrl.userDiary + ConstantInfo.userId + "/diaries", map, callback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases any playing video when the screen is paused.
        JCVideoPlayer.releaseAllVideos();
    }
}
