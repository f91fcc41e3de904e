/*
 * Read-only holder of four identity strings. With no setters or constructor, nothing here fills
 * them, so each stays null unless set reflectively.
 */
package com.valtabex.hp.educationchild.model;

/**
 * 实名认证详情
 */
public class RealIdInfoBean {

    private String userType;
    private String realname;
    private String certificate;
    private String addressTown;

    public String getUserType() {
        return userType;
    }

    public String getRealname() {
        return realname;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getAddressTown() {
        return addressTown;
    }
}
