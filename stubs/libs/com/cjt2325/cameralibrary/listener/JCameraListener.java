// Stand-in for JCameraView (com.cjt2325.cameralibrary): what a finished recording is handed to.
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    /** url: the clip's file path; firstFrame: its first picture (null here: nothing is filmed). */
    void recordSuccess(String url, Bitmap firstFrame);
}
