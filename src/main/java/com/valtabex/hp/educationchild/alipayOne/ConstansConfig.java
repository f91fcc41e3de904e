/*
 * Holds a second set of Alipay constants: a seller account, PKCS8 RSA and RSA2 private keys, and
 * an app id.
 */
package com.valtabex.hp.educationchild.alipayOne;

public class ConstansConfig {

    // 商户收款账号
    public static final String SELLER = "seller@shop.example";
    // 商户私钥，pkcs8格式
    public static final String RSA_PRIVATE = "";

    // 商户RSA2私钥
    public static final String RSA2_PRIVATE = "";

    public static final String APPID="YOUR_ALIPAY_APP_ID";
}
