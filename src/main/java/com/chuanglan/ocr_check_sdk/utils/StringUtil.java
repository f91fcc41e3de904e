/*
 * Treats null and whitespace-only text as empty.
 */
package com.chuanglan.ocr_check_sdk.utils;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
