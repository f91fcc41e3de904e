/*
 * Parses with a fresh formatter on each call, since SimpleDateFormat is not thread-safe.
 */
package com.valtabex.hp.educationchild.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * OSS STS 凭证过期时间（UTC，如 2018-10-17T08:32:37Z）转为毫秒时间戳
 */
public class StringToDateUtils {

    /**
     * @return 毫秒时间戳，为空或无法解析时为 0
     */
    public static long beDate(String date) {
        if (date == null) {
            return 0;
        }
        // The Z is a quoted literal, not a zone pattern, so only the UTC zone set next makes the
        // time read as UTC instead of device local time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
