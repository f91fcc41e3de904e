/*
 * Opens the default camera and picks a 16:9 preview size through the legacy
 * android.hardware.Camera API.
 */
package com.chuanglan.ocr_check_sdk.utils;

import android.hardware.Camera;

import java.util.List;

public class CameraUtils {

    /**
     * 打开后置摄像头；没有或被占用时为 null
     */
    public static Camera openCamera() {
        try {
            // With no argument, open() targets the first back-facing camera; a connection failure
            // is a RuntimeException and becomes null here.
            return Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 预览是 16:9：取宽不超过 1920 的最大 16:9 尺寸，没有时为 null
     */
    public static Camera.Size getBestPreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            // The integer test width*9 == height*16 checks the exact ratio: 1920x1080 passes
            // (17280 = 17280), 1280x720 passes but loses to the wider size, and 1440x1080 fails.
            if (size.width * 9 == size.height * 16 && size.width <= 1920 && (best == null || size.width > best.width)) {
                best = size;
            }
        }
        return best;
    }
}
