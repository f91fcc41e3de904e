/*
 * Reports network availability by delegating to NetworkUtils with the context from
 * MyApplication.getContext().
 */
package com.valtabex.hp.educationchild.utils;

import com.valtabex.hp.educationchild.constants.MyApplication;

/**
 * 网络是否可用（使用应用的 Context）
 */
public class CheckInternetUtil {

    public static boolean isEnable() {
        return NetworkUtils.isNetworkAvailable(MyApplication.getContext());
    }
}
