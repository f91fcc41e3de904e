/*
 * Produces the request signature: an HMAC-SHA256 over the sorted, non-empty parameters, keyed with
 * the app key and written as lowercase hex.
 */
package com.chuanglan.ocr_check_sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtil {

    /**
     * 非空参数按键名排序拼成 key=value&...，以 appKey 做 HmacSHA256，转小写十六进制；没有 appKey 时为空串
     */
    public static String sign(Map<String, Object> params, String appKey) {
        // A blank appKey, including one of only whitespace, returns an empty signature without any
        // hashing.
        if (StringUtil.isEmpty(appKey)) {
            return "";
        }
        StringBuilder data = new StringBuilder();
        // The TreeMap copy orders keys by natural String order whatever the caller's map type is,
        // so the same parameters always produce the same string.
        for (Map.Entry<String, Object> param : new TreeMap<>(params).entrySet()) {
            // Null and empty values are left out together with their keys: {b=2, a=1, c=""}
            // becomes a=1&b=2.
            if (param.getValue() == null || "".equals(param.getValue().toString())) {
                continue;
            }
            if (data.length() > 0) {
                data.append('&');
            }
            data.append(param.getKey()).append('=').append(param.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.toString().getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros, so the 32-byte MAC becomes exactly 64 hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // Security exceptions are rethrown as unchecked, so callers need no checked handling.
            throw new IllegalStateException(e);
        }
    }
}
