/*
 * Holds the OCR service endpoint URLs as string constants built from two host roots; the hosts are
 * compile-time constants, so the URLs declared above them fold correctly despite their textual
 * order.
 */
package com.chuanglan.ocr_check_sdk;

/*OCR SDK接口url*/
public class OcrSdkUrls {

    /**
     * fym index页面
     */
    public static final String fymIndexUrl = OcrSdkUrls.fymHost + "api/index";

    /**
     * 身份证识别接口
     */
    public static final String idOcrUrl = OcrSdkUrls.apiHost + "/open/ocrsdk/id-ocr-sdk";

    /**
     * 营业执照识别接口
     */
    public static final String businessLicenseOcrUrl = OcrSdkUrls.apiHost + "/open/ocrsdk/business-license-sdk";

    /**
     * 域名根
     */
    public static final String apiHost = "https://api.253.com/";
    public static final String fymHost = "https://fym.253.com/";
}
