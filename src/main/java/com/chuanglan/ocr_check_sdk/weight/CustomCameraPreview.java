/*
 * Shows the live camera image in a SurfaceView and gives the hosting activity focus and capture
 * calls. The surface lifecycle drives the Camera: it is opened when the surface is created,
 * reconfigured and restarted on every size change, and released when the surface is destroyed.
 * While camera is null, autoFocus and takePicture do nothing.
 */
package com.chuanglan.ocr_check_sdk.weight;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.chuanglan.ocr_check_sdk.utils.CameraUtils;

/**
 * 相机预览界面
 */
public class CustomCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static String TAG = CustomCameraPreview.class.getName();

    /**
     * Held between surfaceCreated and releaseCamera; null outside that span or after a failed
     * start.
     */
    private Camera camera;

    public CustomCameraPreview(Context context) {
        super(context);
        initHolder();
    }

    public CustomCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHolder();
    }

    public CustomCameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHolder();
    }

    /**
     * 配置Camera
     */
    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            Camera.Parameters param = camera.getParameters();
            // 縦向映像
            if (getResources().getConfiguration().orientation == 1) {
                camera.setDisplayOrientation(90);
                param.setRotation(90);
            } else {
                camera.setDisplayOrientation(0);
                param.setRotation(0);
            }
            // 分辨率
            Camera.Size bestSize = CameraUtils.getBestPreviewSize(param.getSupportedPreviewSizes());
            if (bestSize != null) {
                param.setPreviewSize(bestSize.width, bestSize.height);
                // Picture size equals preview size so the JPEG has the preview's frame, which the
                // activity's fraction-based crop depends on.
                param.setPictureSize(bestSize.width, bestSize.height);
            }else{
                // Without a best size from CameraUtils, 1920x1080 is requested.
                param.setPreviewSize(1920, 1080);
                param.setPictureSize(1920, 1080);
            }
            camera.setParameters(param);
            camera.startPreview();
            autoFocus();
        } catch (Exception e) {
            // The retry repeats only the rotation settings and leaves sizes at camera defaults; if
            // it also fails, the camera is released and camera becomes null.
            try {
                Camera.Parameters param = camera.getParameters();
                if (getResources().getConfiguration().orientation == 1) {
                    camera.setDisplayOrientation(90);
                    param.setRotation(90);
                } else {
                    camera.setDisplayOrientation(0);
                    param.setRotation(0);
                }
                camera.setParameters(param);
                camera.startPreview();
                autoFocus();
            } catch (Exception ex) {
                e.printStackTrace();
                releaseCamera();
            }
        }
    }

    private void initHolder() {
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        holder.setKeepScreenOn(true);
        // Pushバッファ型を指定
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private void releaseCamera() {
        if (null != camera) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void autoFocus() {
        if (null != camera) {
            camera.autoFocus(null);
        }
    }

    public void takePicture(Camera.PictureCallback jpegHandler) {
        if (null != camera) {
            camera.takePicture(null, null, jpegHandler);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview is stopped before startPreview changes parameters, since Camera requires it
        // for preview size changes.
        if (null != camera) {
            camera.stopPreview();
        }
        startPreview(holder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera = CameraUtils.openCamera();
        if (null != camera) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }
}
