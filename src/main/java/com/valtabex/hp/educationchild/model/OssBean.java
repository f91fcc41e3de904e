/*
 * Holds a temporary credential set for object storage access: an access key id and secret, a
 * security token, an expiry, a bucket name and two bucket URLs. Every field has a getter and a
 * setter, so the set can be built or refreshed field by field. Nothing here checks that the parts
 * belong together.
 */
package com.valtabex.hp.educationchild.model;

/**
 * OSS STS权限信息
 */
public class OssBean {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Kept as a raw string. Nothing here parses it or checks whether the credentials have expired,
     * so callers must do that before use.
     */
    private String expiration;
    private String bucketName;
    private String mainBucketUrl;
    private String extentBucketUrl;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getMainBucketUrl() {
        return mainBucketUrl;
    }

    public void setMainBucketUrl(String mainBucketUrl) {
        this.mainBucketUrl = mainBucketUrl;
    }

    public String getExtentBucketUrl() {
        return extentBucketUrl;
    }

    public void setExtentBucketUrl(String extentBucketUrl) {
        this.extentBucketUrl = extentBucketUrl;
    }
}
