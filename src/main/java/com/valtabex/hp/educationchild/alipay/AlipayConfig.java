/*
 * Holds fixed Alipay settings as public static final strings: a partner id, a seller account, a
 * merchant private key and the Alipay RSA public key, all read directly by other classes.
 */
package com.valtabex.hp.educationchild.alipay;

public class AlipayConfig {
    //合作身份者id
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    //卖家支付宝帐号
    public static final String SELLER = "seller@shop.example";
    //商户的私钥
    public static final String RSA_PRIVATE = "";
    //支付宝公钥
    public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCeYzuJlMi9zmL6rSatoQTsTwHmfIrJtHee9QKUPQohASEKVAY0R46+DmyNV9Tt4s9F61hhqCP8+AiVFr0u6ZIXk9yBpke1yH1nechqxsgpWgcpuyKHPXXiiiQFuxCW1myvnxsVRafyc9u72ghHwxnYXUqjk1EUgJlOjcqYU3l7fwIDAQAB";
}
