/*
 * Holds a certification flag and a name, both as strings with setters. isCertificate is text
 * rather than a boolean, so it has to be compared as a string.
 */
package com.valtabex.hp.educationchild.model;

/**
 * 实名认证信息
 */
public class RealNameBean {

    private String isCertificate;
    private String realname;

    public String getIsCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(String isCertificate) {
        this.isCertificate = isCertificate;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
