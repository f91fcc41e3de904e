/*
 * Supplies values used in signing: a time taken from a server's Date header and a random
 * 16-character string.
 */
package com.chuanglan.ocr_check_sdk.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

public class NetUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom random = new SecureRandom();

    /**
     * 网络时间（毫秒）：取该地址应答头 Date；取不到时用本机时间
     */
    public static long getNetworkTime(String url) {
        URLConnection connection = null;
        try {
            connection = new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            // getDate returns 0 when there is no Date header, and that case falls through to the
            // device clock.
            long date = connection.getDate();
            if (date > 0) {
                return date;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Only HTTP(S) connections are disconnected; other URLConnection types are left as
            // they are.
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
        return System.currentTimeMillis();
    }

    /**
     * 签名用的 16 位随机串
     */
    public static String getRandomString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // Each of the 16 characters is drawn uniformly from 62 letters and digits by
            // SecureRandom, about 95 bits of randomness in all.
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
