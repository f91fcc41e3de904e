/*
 * Checks, without network access, whether a string parses as a java.net.URL with the http or https
 * protocol and a non-empty host.
 */
package com.valtabex.hp.educationchild.utils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 判断地址是否为可用的 http/https 网址（不访问网络）
 */
public class JudgeUrlCanUseUtils {

    public static boolean isVali(String url) {
        if (url == null) {
            return false;
        }
        try {
            URL u = new URL(url);
            return ("http".equals(u.getProtocol()) || "https".equals(u.getProtocol())) && !u.getHost().isEmpty();
        } catch (MalformedURLException e) {
            return false;
        }
    }
}
