/*
 * Holds the WeChat app and merchant identifiers that the payment entry activity reads.
 */
package com.valtabex.hp.educationchild.wxapi;

/**
 * 官方申请的适用于自己的APP_ID和AP_KEY信息
 */
public class Constants {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String MCH_ID = "YOUR_MCH_ID";
    public static final String API_KEY = "";
}
