/*
 * Records a video into a folder under the app cache. When the camera view reports a finished
 * recording, it ends with RESULT_OK and the saved file's path under "videoPath", which
 * WriteLogActivity reads as its REQUEST_VIDEO result.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import butterknife.BindView;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;

/**
 * 录制日志视频：录好后把视频文件路径（videoPath）交回写日志页面
 */
public class LogVideoRecordActivity extends BaseActivity {

    @BindView(R.id.jcameraview)
    JCameraView jCameraView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_log_video_record;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        jCameraView.setSaveVideoPath(getCacheDir().getPath() + "/diary_video");
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                setResult(RESULT_OK, new Intent().putExtra("videoPath", url));
                finish();
            }
        });
    }
}
