/*
 * Builds the form parameter maps for the recognition endpoint, and the ID card variant reuses the
 * license map and adds one key. The single shared instance keeps no fields, so each call returns a
 * new, independent map.
 */
package com.chuanglan.ocr_check_sdk.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 组装识别接口的请求参数
 */
public class ApiClient {
    /**
     * Created eagerly; because the class has no fields, sharing it carries no state from one call
     * to the next.
     */
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    public Map<String, String> buildIdCardParams(String appId, String timestamp, String randoms, String image,
                                                 String imageType, String ocrType, String sign) {
        // Starts from the same six keys as the license request and then adds ocrType, so the two
        // requests differ only in that field.
        Map<String, String> params = buildLicenseParams(appId, timestamp, randoms, image, imageType, sign);
        params.put("ocrType", ocrType);
        return params;
    }

    public Map<String, String> buildLicenseParams(String appId, String timestamp, String randoms, String image,
                                                  String imageType, String sign) {
        // A fresh HashMap is made on every call, and values may be null here; the HTTP client
        // sends a null value as an empty string.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("timestamp", timestamp);
        params.put("randoms", randoms);
        params.put("image", image);
        params.put("imageType", imageType);
        params.put("sign", sign);
        return params;
    }
}
