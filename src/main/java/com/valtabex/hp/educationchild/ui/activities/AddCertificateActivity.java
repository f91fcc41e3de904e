/*
 * Collects an ID card. The launcher may prefill the name, number and both pictures through extras,
 * and tapping either card image runs an OCR capture for that side. OK validates the input, then
 * uploads the two sides in a fixed order, front first and then back. Each upload fetches a fresh
 * object key by HTTP GET and then pushes the local file to the bucket. One progress dialog stays
 * open across both uploads, and mPositiveKey carries the front key forward to the final result.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chuanglan.ocr_check_sdk.OCRSDKManager;
import com.chuanglan.ocr_check_sdk.view.ICOCRCheckActivity;
import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.ui.widget.CustomDialog;
import com.valtabex.hp.educationchild.utils.GlideUtil;
import com.valtabex.hp.educationchild.utils.OkHttp3Utils;
import com.valtabex.hp.educationchild.utils.OssClientUtils;
import com.valtabex.hp.educationchild.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加证件：身份证正反面经 OCR SDK 拍摄识别（正面识别出姓名和号码），确认后两面照片上传 OSS，
 * 对象键、姓名、号码和本地图片地址以结果码 31 交回
 */
public class AddCertificateActivity extends BaseActivity {

    /**
     * OCR 服务分配给本应用的 appId / appKey
     */
    private static final String OCR_APP_ID = "YOUR_OCR_APP_ID";
    private static final String OCR_APP_KEY = "YOUR_OCR_APP_KEY";

    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.card_positive)
    ImageView cardPositive;
    @BindView(R.id.card_negative)
    ImageView cardNegative;
    @BindView(R.id.hand_card_name)
    EditText handCardName;
    @BindView(R.id.hand_card_num)
    EditText handCardNum;

    //证件正反面图片（本地文件 Uri）
    private String mPositiveUri;
    /**
     * Both Uris must be non-empty before OK goes ahead; each one is replaced when its side is
     * captured again.
     */
    private String mNegativeUri;
    //上传后的对象键
    private String mPositiveKey = "";
    /**
     * Created once in init and reused. It is shown before the first upload and dismissed only by
     * uploadFailed or finishWithCard.
     */
    private CustomDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_certificate;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("添加证件");
        dialog = new CustomDialog(this, R.style.CustomDialog);
        handCardName.setText(getIntent().getStringExtra("CardName"));
        handCardNum.setText(getIntent().getStringExtra("CardNum"));
        // A missing extra leaves the Uri null, and showPicture then leaves that image as it is in
        // the layout.
        mPositiveUri = getIntent().getStringExtra("CardPositive");
        mNegativeUri = getIntent().getStringExtra("CardNegative");
        showPicture(cardPositive, mPositiveUri);
        showPicture(cardNegative, mNegativeUri);
    }

    @OnClick({R.id.back, R.id.card_positive, R.id.card_negative, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.card_positive:
                takeCard(ICOCRCheckActivity.TYPE_ID_CARD_FRONT);
                break;
            case R.id.card_negative:
                takeCard(ICOCRCheckActivity.TYPE_ID_CARD_BACK);
                break;
            case R.id.btn_ok:
                // The checks run in order and stop at the first failure: both pictures first, then
                // a non-blank name, then the number.
                if (TextUtils.isEmpty(mPositiveUri) || TextUtils.isEmpty(mNegativeUri)) {
                    ToastUtil.showToast("请拍摄身份证正反面！");
                } else if (handCardName.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("请输入证件上的姓名！");
                } else if (!handCardNum.getText().toString().trim().matches("\\d{17}[\\dXx]")) {
                    ToastUtil.showToast("请输入正确的身份证号码！");
                } else {
                    dialog.show();
                    // Only the front upload starts here; the back upload starts from the front's
                    // success callback.
                    upload(mPositiveUri, true);
                }
                break;
            default:
        }
    }

    /**
     * 拍摄一面证件；正面识别出的姓名和号码填入输入框
     */
    private void takeCard(final int type) {
        // The SDK is initialized again on each tap with the side to capture, so the type captured
        // by the callback tells it which image to update.
        OCRSDKManager.getInstance().init(this, OCR_APP_ID, OCR_APP_KEY, type, new OCRSDKManager.OCRCallBack() {
            @Override
            public void getCallBack(int code, String message, String result) {
                // Any code other than 1000 counts as failure and leaves the current picture and
                // fields unchanged.
                if (code != 1000) {
                    ToastUtil.showToast("证件识别失败，请重新拍摄！");
                    return;
                }
                String uri = Uri.fromFile(new File(result)).toString();
                if (type == ICOCRCheckActivity.TYPE_ID_CARD_FRONT) {
                    mPositiveUri = uri;
                    showPicture(cardPositive, uri);
                    try {
                        // Only the front side's message is parsed, and optString puts an empty
                        // string into a field when its key is absent.
                        JSONObject data = new JSONObject(message).getJSONObject("data");
                        handCardName.setText(data.optString("name"));
                        handCardNum.setText(data.optString("idNum"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    mNegativeUri = uri;
                    showPicture(cardNegative, uri);
                }
            }
        });
    }

    private void showPicture(ImageView view, String uri) {
        if (!TextUtils.isEmpty(uri)) {
            new GlideUtil().attach(view).injectImageWithNull(uri);
        }
    }

    /**
     * 取对象键后上传一面照片：正面传完接着传反面，反面传完交回结果
     */
    private void upload(final String uri, final boolean positive) {
        Map<String, Object> map = new HashMap<>();
        // The request sends the file type and the current user id, and the response body is the
        // object key to write to.
        map.put("file_type", 1);
        map.put("user_id", ConstantInfo.userId);
        OkHttp3Utils.getmInstance(this).doGetBodyString(BaseUrl.getOssObjectKey, map, new OkHttp3Utils.NetCallbackGetString() {
            @Override
            public void onSuccess(int code, String content) {
                if (code != 200) {
                    uploadFailed();
                    return;
                }
                // Quotes are stripped from the body, so "abc.jpg" with quotes becomes abc.jpg.
                final String objectKey = content.replace("\"", "");
                // Uri.parse(...).getPath() turns the stored file Uri back into the plain path that
                // the put request reads.
                PutObjectRequest put = new PutObjectRequest(ConstantInfo.bucketName, objectKey, Uri.parse(uri).getPath());
                OssClientUtils.downPicFromOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // Completion is moved to the UI thread, so dismissing the dialog and
                        // starting the next request both happen there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (positive) {
                                    // The front key has to be saved before chaining, because
                                    // finishWithCard reads it only after the back upload succeeds.
                                    mPositiveKey = objectKey;
                                    upload(mNegativeUri, false);
                                } else {
                                    finishWithCard(objectKey);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadFailed();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed key request also ends the chain. Nothing retries, so the user taps OK
                // again, which starts over from the front side.
                uploadFailed();
            }
        });
    }

    private void uploadFailed() {
        dialog.dismiss();
        ToastUtil.showToast("证件照片上传失败，请重试！");
    }

    /**
     * backKey is the key just written for the back side, and the front key comes from
     * mPositiveKey.
     */
    private void finishWithCard(String backKey) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("positivePic", mPositiveKey);
        intent.putExtra("backPic", backKey);
        intent.putExtra("cardNum", handCardNum.getText().toString().trim());
        intent.putExtra("cardUserName", handCardName.getText().toString().trim());
        intent.putExtra("mPositiveUri", mPositiveUri);
        intent.putExtra("mNegativeUri", mNegativeUri);
        // Result code 31 is set only here, after both puts succeed. Leaving any other way, such as
        // the back button, keeps the default canceled result.
        setResult(31, intent);
        finish();
    }
}
