// Stand-in for JCameraView (com.cjt2325.cameralibrary): the camera preview, a plain view here (no camera device);
// its record button keeps a clip file in the save folder (holding only a note: nothing is filmed) and hands its path
// to the listener.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JCameraView extends FrameLayout {

    private String mSavePath;
    private JCameraListener mListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView record = new TextView(context);
        record.setText("录制");
        record.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        });
        addView(record, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setSaveVideoPath(String path) {
        mSavePath = path;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        mListener = listener;
    }

    private void record() {
        File dir = new File(mSavePath);
        File clip = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(("clip recorded without a camera at " + System.currentTimeMillis()).getBytes("UTF-8"));
        } catch (IOException e) {
            return;
        }
        if (mListener != null) {
            mListener.recordSuccess(clip.getPath(), null);
        }
    }
}
