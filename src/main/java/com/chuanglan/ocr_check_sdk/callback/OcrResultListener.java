package com.chuanglan.ocr_check_sdk.callback;

/**
 * 识别结果回调：code 1000 识别成功，1001 请求失败，1002 识别被拒或参数错误
 */
public interface OcrResultListener {
    void onResult(int code, String message, String result);
}
