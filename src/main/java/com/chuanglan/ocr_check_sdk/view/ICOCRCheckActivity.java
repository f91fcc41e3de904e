/*
 * Runs a landscape camera screen that photographs a document, crops it to the on-screen guide
 * frame, compresses it, signs it and posts it for OCR, then reports the outcome through
 * ResultDispatcher and closes. Control runs from takePicture to a worker thread that crops and
 * saves the image, then compressImage, prepareImage and getNetWorkTime. getNetWorkTime starts a
 * second thread that fetches a network timestamp and calls requestOcr, whose HTTP outcome lands in
 * ocrCallback. Each step hands data to the next through fields (tempFilePath, compressedFile,
 * imagePath, imageBase64, timestamp), so the steps must keep this order. The type, appId and
 * appKey read from the launching Intent decide the overlay image, the endpoint and the signed
 * fields.
 */
package com.chuanglan.ocr_check_sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chuanglan.ocr_check_sdk.R;
import com.chuanglan.ocr_check_sdk.result.ResultDispatcher;
import com.chuanglan.ocr_check_sdk.net.ApiClient;
import com.chuanglan.ocr_check_sdk.net.OcrCallback;
import com.chuanglan.ocr_check_sdk.net.OcrHttpClient;
import com.chuanglan.ocr_check_sdk.utils.AbToastUtil;
import com.chuanglan.ocr_check_sdk.utils.Base64Util;
import com.chuanglan.ocr_check_sdk.utils.SignUtil;
import com.chuanglan.ocr_check_sdk.utils.NetUtils;
import com.chuanglan.ocr_check_sdk.utils.StringUtil;
import com.chuanglan.ocr_check_sdk.utils.ImageCompressBuilder;
import com.chuanglan.ocr_check_sdk.utils.ImageFileUtil;
import com.chuanglan.ocr_check_sdk.weight.CustomCameraPreview;
import com.chuanglan.ocr_check_sdk.weight.LandscapeLoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ICOCRCheckActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 身份证正面认证
     */
    public static final int TYPE_ID_CARD_FRONT = 1;
    /**
     * 身份证反面认证
     */
    public static final int TYPE_ID_CARD_BACK = 2;
    /**
     * 营业执照横版认证
     */
    public static final int TYPE_BUSINESS_LICENSE = 3;
    /**
     * 营业执照竖版认证
     */
    public static final int TYPE_BUSINESS_LICENSE_VERITIAL = 4;

    /**
     * Request code passed to startActivityForResult by navToCamera; outcomes reach the caller
     * through ResultDispatcher, and this activity sets no result of its own.
     */
    public static final int REQUEST_CODE = 0x13;
    /**
     * Network time from NetUtils.getNetworkTime, written on the timestamp thread just before
     * requestOcr reads it on that same thread; it is signed and sent as a string.
     */
    long timestamp;
    /**
     * One of the TYPE_ constants, or 0 when the Intent lacks the extra; with credentials present,
     * 0 and TYPE_BUSINESS_LICENSE_VERITIAL get no request and a 1002 dispatch in requestOcr.
     */
    private int type;
    /**
     * 应用校验信息
     */
    private String appId;
    /**
     * Used only as the signing key for SignUtil.sign; it is neither put in dataMap nor passed to
     * the ApiClient params builders.
     */
    private String appKey;
    private String tempFilePath;
    private CustomCameraPreview cameraPreview;
    private View optionLayout;
    private View cropContainer;
    private ImageView cropImage;
    private Bitmap croppedBitmap;
    private File compressedFile;
    private String imageBase64;
    /**
     * Path of the compressed file, passed with every dispatched result so the caller receives the
     * image that was checked.
     */
    private String imagePath;
    private LandscapeLoadingDialog loadingDialog;
    /**
     * Receives the HTTP outcome of requestOcr. A failure dispatches 1001 with the error text. A
     * parsed reply dispatches 1000 only when the top-level code is 200000 and data.code is 0, and
     * 1002 otherwise, always with the raw response; the loading dialog is then cancelled and the
     * activity finishes.
     */
    OcrCallback ocrCallback=new OcrCallback() {
        @Override
        public void onFailure(String error) {
            ResultDispatcher.getInstance().dispatchResult(1001, error, imagePath);
            loadingDialog.cancel();
            finish();
        }

        @Override
        public void onSuccess(String response) {
            String resString = response;
            boolean isEmpty = StringUtil.isEmpty(resString);
            // An empty response skips dispatch entirely; a missing or non-object data field makes
            // getJSONObject throw, and that JSONException is only logged.
            try {
                if (!isEmpty) {
                    JSONObject resultObject = new JSONObject(response);
                    int resCode = resultObject.optInt("code");
                    if (resCode == 200000) {
                        JSONObject jsonObject = resultObject.getJSONObject("data");
                        if (jsonObject != null) {
                            int errorCode = jsonObject.optInt("code");
                            if (errorCode == 0) {
                                ResultDispatcher.getInstance().dispatchResult(1000, resString, imagePath);
                            } else {
                                ResultDispatcher.getInstance().dispatchResult(1002, resString, imagePath);
                            }
                        } else {
                            ResultDispatcher.getInstance().dispatchResult(1002, resString, imagePath);
                        }
                    } else {
                        ResultDispatcher.getInstance().dispatchResult(1002, resString, imagePath);
                    }
                    loadingDialog.cancel();
                    finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * 校验Activity启动
     *
     * @param context 上下文
     * @param type    类型  TYPE_ID_CARD_FRONT/TYPE_ID_CARD_BACK  TYPE_BUSINESS_LICENSE/TYPE_BUSINESS_LICENSE_VERITIAL
     * @param appid   应用ID
     * @param appkey  应用密钥
     */
    public static void navToCamera(Context context, int type, String appid, String appkey) {
        // The context is cast to Activity, so callers must pass an Activity or a
        // ClassCastException is thrown; these extra keys must match those read in initViews.
        Intent intent = new Intent(context, ICOCRCheckActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("appid", appid);
        intent.putExtra("appkey", appkey);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the preview requests autofocus; takePicture disables the preview, so taps are
        // ignored once a capture has started.
        if (id == R.id.camera_surface) {
            cameraPreview.autoFocus();
        } else if (id == R.id.camera_close) {
            finish();
        } else if (id == R.id.camera_take) {
            takePicture();
        }
    }

    private void initViews() {
        // A missing type defaults to 0, which matches no overlay case below and no request path in
        // requestOcr.
        type = getIntent().getIntExtra("type", 0);
        appId = getIntent().getStringExtra("appid");
        appKey = getIntent().getStringExtra("appkey");

        loadingDialog = LandscapeLoadingDialog.createLoadingDialog(this);
        cameraPreview = (CustomCameraPreview) findViewById(R.id.camera_surface);
        cropContainer = findViewById(R.id.camera_crop_container);
        cropImage = (ImageView) findViewById(R.id.camera_crop);
        optionLayout = findViewById(R.id.camera_option);

        // 16:9プレビュー画面
        int windowWidth = getResources().getDisplayMetrics().widthPixels;
        int windowHeight = getResources().getDisplayMetrics().heightPixels;
        float windowMin = Math.min(windowWidth, windowHeight);

        // The shorter screen side sets the preview height and the width follows 16:9; on a
        // 1920x1080 screen windowMin is 1080, giving a 1920x1080 preview centred in its parent.
        RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(
                (int) (windowMin / 9 * 16),
                (int) windowMin
        );
        previewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cameraPreview.setLayoutParams(previewParams);

        // 横ピッチ75%の身分画像の枠
        int cropBoxWidth = (int) (windowMin * 0.75);
        // The guide's short side is 75% of windowMin and its long side follows a 75:47 ratio; with
        // windowMin 1080, cropBoxWidth is 810 and cropBoxHeight is (int)(810*75/47) = 1292.
        int cropBoxHeight = (int) (cropBoxWidth * 75.0F / 47.0F);
        // cropBoxHeight is the horizontal extent here: the container is 1292 wide and full height,
        // the image 1292 by 810, and takePicture later reads these views' bounds to crop.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                cropBoxHeight, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(cropBoxHeight, cropBoxWidth);
        cropContainer.setLayoutParams(containerParams);
        cropImage.setLayoutParams(imageParams);

        // Any other type leaves the overlay image unset.
        switch (type) {
            case TYPE_ID_CARD_FRONT:
                cropImage.setImageResource(R.mipmap.ic_front);
                break;
            case TYPE_ID_CARD_BACK:
                cropImage.setImageResource(R.mipmap.ic_back);
                break;
            case TYPE_BUSINESS_LICENSE:
                cropImage.setImageResource(R.mipmap.business_licence);
                break;
            case TYPE_BUSINESS_LICENSE_VERITIAL:
                cropImage.setImageResource(R.mipmap.business_licence_vertial);
                break;
        }

        cameraPreview.setOnClickListener(this);
        findViewById(R.id.camera_close).setOnClickListener(this);
        findViewById(R.id.camera_take).setOnClickListener(this);
    }

    /**
     * 压缩图片
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void compressImage(File imgFile) {
        // A null file means no saved crop path was found; the toast is the only outcome and no
        // request follows.
        if (imgFile == null) {
            AbToastUtil.showToast(this, "Please choose an image!");
        } else {
            try {
                //640x480  压缩后的图片保存到公共图片目录  PS：需要存储权限
                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // The builder caps output at 640x480 with JPEG quality 50 in the shared pictures
                // directory; compressedFile must be set here before prepareImage reads it.
                compressedFile = new ImageCompressBuilder(ICOCRCheckActivity.this)
                        .setMaxWidth(640)
                        .setMaxHeight(480)
                        .setQuality(50)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(filePath)
                        .compressToFile(imgFile);
                //接口请求图片重要接口（获取压缩后的图片进行网络请求获取校验信息）
                prepareImage();

            } catch (IOException e) {
                // On IOException the chain stops here: no request is sent and no result is
                // dispatched.
                e.printStackTrace();
                AbToastUtil.showToast(ICOCRCheckActivity.this, e.getMessage());
            }
        }
    }

    /**
     * 修改图片的exif角度信息
     *
     * @param path
     */
    private void setExifOrientation(final String path, boolean ifRotate) {
        // With ifRotate the orientation tag gets the ORIENTATION_ROTATE_90 value, otherwise the
        // string "no"; saveAttributes rewrites the file at path and an IOException is only logged.
        String ortation = ifRotate ? String.valueOf(ExifInterface.ORIENTATION_ROTATE_90) : "no";
        try {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, ortation);
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 照相
     */
    private void takePicture() {
        // The dialog stays up through compression and the network call; in this class only
        // ocrCallback cancels it.
        loadingDialog.show();
        // Hiding the options and disabling the preview stop a second capture or a focus tap while
        // this picture is processed.
        optionLayout.setVisibility(View.GONE);
        cameraPreview.setEnabled(false);
        cameraPreview.takePicture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, final Camera camera) {

                // Decoding, cropping, saving and compressing run on a new worker thread, and every
                // later step up to getNetWorkTime runs on it as well.
                new Thread(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void run() {
                        Bitmap pictureBitmap = null;
                        if (data != null) {
                            pictureBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            // The preview stops once data arrives; a null data array leaves it
                            // running and skips all further work.
                            camera.stopPreview();
                        }
                        if (pictureBitmap != null) {
                            // 身分書の枠に写真を切り抜き
                            float cropLeftPercent = (cropContainer.getLeft() - cameraPreview.getLeft()) / (float) cameraPreview.getWidth();
                            float cropTopPercent = cropImage.getTop() / (float) cameraPreview.getHeight();
                            float cropRightPercent = cropContainer.getRight() / (float) cameraPreview.getWidth();
                            float cropBottomPercent = cropImage.getBottom() / (float) cameraPreview.getHeight();

                            croppedBitmap = Bitmap.createBitmap(
                                    pictureBitmap,
                                    (int) (pictureBitmap.getWidth() * cropLeftPercent),
                                    (int) (pictureBitmap.getHeight() * cropTopPercent),
                                    (int) ((cropRightPercent - cropLeftPercent) * pictureBitmap.getWidth()),
                                    (int) ((cropBottomPercent - cropTopPercent) * pictureBitmap.getHeight()));

                            // 保存裁剪后的图片
                            ImageFileUtil.saveBitmap(croppedBitmap);

                            if (!pictureBitmap.isRecycled()) {
                                pictureBitmap.recycle();
                            }
                            if (!croppedBitmap.isRecycled()) {
                                croppedBitmap.recycle();
                            }

                            // 通路
                            tempFilePath = ImageFileUtil.getImagePath();
                            if (tempFilePath == null) {
                                compressImage(null);
                                return;
                            }
                            File imgFile = new File(tempFilePath);
                            int imgFileHeight = pictureBitmap.getHeight();
                            int imgFileWidth = pictureBitmap.getWidth();
                            //修改保存图片Orientation为竖
                            if (imgFileWidth > imgFileHeight) {
                                setExifOrientation(tempFilePath, false);
                            } else if (imgFileWidth < imgFileHeight) {
                                setExifOrientation(tempFilePath, true);
                            }
                            //压缩图片
                            //压缩方案：本地压缩到"640px * 480px"，质量50
                            compressImage(imgFile);
                        }
                    }
                }).start();

            }
        });
    }


    /**
     * 等待提交校验-同时图片转base64
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void prepareImage() {
        //Bitmap压缩后的bitmap 把bitmap转换为base64的字符串即可
        imagePath = compressedFile.getPath();
        // Decodes the compressed file and stores its Base64 form in imageBase64 before requestOcr
        // reads it; compressedFile must already be set by compressImage.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        imageBase64 = Base64Util.bitmapToBase64(bitmap);
        getNetWorkTime();//获取网络时间
    }

    private void getNetWorkTime() {
        // The timestamp is fetched on its own thread, then requestOcr runs on that same thread, so
        // timestamp is written before it is read; the ocrsdk.timeUrl system property overrides the
        // default time source.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //百度网址URL
                String webUrl = System.getProperty("ocrsdk.timeUrl", "https://www.baidu.com");//百度网址
                timestamp = NetUtils.getNetworkTime(webUrl);
                requestOcr();
            }
        }).start();
    }


    /**
     * 向服务器发请求
     */
    private void requestOcr() {

        // client stays null, and nothing is sent, unless both credentials are non-empty and type
        // is an ID-card or TYPE_BUSINESS_LICENSE value.
        OcrHttpClient client = null;
        Map<String, String> params = null;
        String timeString = String.valueOf(timestamp);
        String random = NetUtils.getRandomString();

        // ID-card front maps to "0" and back to "1"; license types keep the empty string and never
        // send it.
        String ocrType = "";
        if (type == TYPE_ID_CARD_FRONT) {
            ocrType = String.valueOf(0);
        } else if (type == TYPE_ID_CARD_BACK) {
            ocrType = String.valueOf(1);
        } else if (type == TYPE_BUSINESS_LICENSE) {

        }


        String image = imageBase64;

        //先排序
        Map<String, Object> dataMap = new HashMap<String, Object>();//签名数据包
        // Which keys are signed depends on type: ID-card requests sign and send ocrType, license
        // requests do neither.
        if (type == TYPE_ID_CARD_FRONT || type == TYPE_ID_CARD_BACK) {
            dataMap.put("appId", appId);
            dataMap.put("timestamp", timeString);
            dataMap.put("randoms", random);
            dataMap.put("image", image);
            dataMap.put("imageType", "BASE64");
            dataMap.put("ocrType", ocrType);
        } else {
            dataMap.put("appId", appId);
            dataMap.put("timestamp", timeString);
            dataMap.put("randoms", random);
            dataMap.put("image", image);
            dataMap.put("imageType", "BASE64");
        }

        //再签名，拼接在一个参数后面
        String sign = SignUtil.sign(dataMap, appKey);

        // Empty appId or appKey skips both branches: no request is made and no result is
        // dispatched.
        if (!StringUtil.isEmpty(appId) && !StringUtil.isEmpty(appKey)) {
            //身份证正反识别
            if (type == TYPE_ID_CARD_FRONT || type == TYPE_ID_CARD_BACK) {
                params = ApiClient.getInstance().buildIdCardParams(appId, timeString, random, image, "BASE64", ocrType, sign);
                // The ocrsdk.apiHost system property replaces the built-in host; each type appends
                // its own path.
                client = new OcrHttpClient(System.getProperty("ocrsdk.apiHost", "https://api.ocrvendor.example/") + "/open/ocrsdk/id-ocr-sdk");
            } else if (type == TYPE_BUSINESS_LICENSE) {//营业执照识别
                params = ApiClient.getInstance().buildLicenseParams(appId, timeString, random, image, "BASE64", sign);
                client = new OcrHttpClient(System.getProperty("ocrsdk.apiHost", "https://api.ocrvendor.example/") + "/open/ocrsdk/business-license-sdk");
            } else {
                // TYPE_BUSINESS_LICENSE_VERITIAL and any unknown type land here, reporting 1002
                // without a request.
                ResultDispatcher.getInstance().dispatchResult(1002, "参数不能为空", imagePath);
            }
        }
        if (client != null) {
            client.request(params, ocrCallback);
        }

    }

    /**
     * 创建
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen and forced landscape match the 16:9 preview and the landscape guide frame
        // sized in initViews.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setContentView(R.layout.activity_ocr_check);
        // initViews must run after setContentView because it looks up views from that layout.
        initViews();
    }
}
