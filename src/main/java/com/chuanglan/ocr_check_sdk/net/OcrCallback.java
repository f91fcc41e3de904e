/*
 * Receives the endpoint's raw response body or a failure text.
 */
package com.chuanglan.ocr_check_sdk.net;

/**
 * 识别接口应答回调（主线程）
 */
public interface OcrCallback {
    void onSuccess(String response);

    void onFailure(String error);
}
