/*
 * Creates a new OSS client on each call from the credentials currently held in ConstantInfo, so
 * credentials refreshed there take effect on the next call.
 */
package com.valtabex.hp.educationchild.utils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.valtabex.hp.educationchild.constants.ConstantInfo;
import com.valtabex.hp.educationchild.constants.MyApplication;

/**
 * 阿里云 OSS 客户端，凭证取自 ConstantInfo（STS 颁发），服务地址取自系统属性 eduapp.ossEndpoint
 */
public class OssClientUtils {

    public static OSSClient downPicFromOss() {
        // When the property is unset, the built-in default address is used.
        String endpoint = System.getProperty("eduapp.ossEndpoint", "https://oss.eduapp.example");
        OSSCredentialProvider provider;
        // Without a security token the key pair alone signs requests; with one, the three values
        // together form temporary STS credentials.
        if (ConstantInfo.SecurityToken == null || ConstantInfo.SecurityToken.equals("")) {
            provider = new OSSPlainTextAKSKCredentialProvider(ConstantInfo.AccessKeyId, ConstantInfo.SecretKeyId);
        } else {
            provider = new OSSStsTokenCredentialProvider(ConstantInfo.AccessKeyId, ConstantInfo.SecretKeyId, ConstantInfo.SecurityToken);
        }
        // 服务地址由设置给出，不经 SDK 自带的 HttpDNS 服务器解析
        ClientConfiguration conf = new ClientConfiguration();
        conf.setHttpDnsEnable(false);
        return new OSSClient(MyApplication.getContext(), endpoint, provider, conf);
    }
}
