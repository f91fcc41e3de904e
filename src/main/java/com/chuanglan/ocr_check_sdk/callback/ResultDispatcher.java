/*
 * Adds no behavior of its own; constructing one, as with its parent, makes it the shared
 * dispatcher instance.
 */
package com.chuanglan.ocr_check_sdk.callback;

/**
 * OCRSDKManager 用的名字：与 result.ResultDispatcher 是同一个分发器
 */
public class ResultDispatcher extends com.chuanglan.ocr_check_sdk.result.ResultDispatcher {

    public ResultDispatcher(OcrResultListener listener) {
        super(listener);
    }
}
