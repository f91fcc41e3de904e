/*
 * Mutable profile of one user: identity numbers, names, family role, birth details, contact,
 * picture, region and levels, each with a plain getter and setter. No setter validates or converts
 * its value, so every string is kept exactly as given.
 */
package com.valtabex.hp.educationchild.model;

/**
 * 用户详细信息
 */
public class UserInfoBean {

    /**
     * id is a numeric long and userNo is a separate string; neither is derived from the other.
     */
    private long id;
    private String userNo;
    private String nickname;
    private String wechatName;
    private String babyForName;
    /**
     * sex, birth and createtime are plain strings, not enums or dates, so any parsing or
     * formatting happens outside this class.
     */
    private String sex;
    private String familyRole;
    private String birth;
    /**
     * birthOpen is a string flag rather than a boolean, so it has to be compared as text.
     */
    private String birthOpen;
    private String createtime;
    private String registerPoint;
    /**
     * email is stored without any format check.
     */
    private String email;
    private String portrait;
    /**
     * provinces, city and county hold three region levels as separate strings, and nothing here
     * checks that they belong together.
     */
    private String provinces;
    private String city;
    private String county;
    private String slevel;
    private String plevel;
    /**
     * appIdentity and appIdentityName are independent fields, so setting one never updates the
     * other.
     */
    private String appIdentity;
    private String appIdentityName;
    private String originalUser;
    /**
     * returnflag is a primitive int and defaults to 0 when never set.
     */
    private int returnflag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getWechatName() {
        return wechatName;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }

    public String getBabyForName() {
        return babyForName;
    }

    public void setBabyForName(String babyForName) {
        this.babyForName = babyForName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFamilyRole() {
        return familyRole;
    }

    public void setFamilyRole(String familyRole) {
        this.familyRole = familyRole;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getBirthOpen() {
        return birthOpen;
    }

    public void setBirthOpen(String birthOpen) {
        this.birthOpen = birthOpen;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getRegisterPoint() {
        return registerPoint;
    }

    public void setRegisterPoint(String registerPoint) {
        this.registerPoint = registerPoint;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getProvinces() {
        return provinces;
    }

    public void setProvinces(String provinces) {
        this.provinces = provinces;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getSlevel() {
        return slevel;
    }

    public void setSlevel(String slevel) {
        this.slevel = slevel;
    }

    public String getPlevel() {
        return plevel;
    }

    public void setPlevel(String plevel) {
        this.plevel = plevel;
    }

    public String getAppIdentity() {
        return appIdentity;
    }

    public void setAppIdentity(String appIdentity) {
        this.appIdentity = appIdentity;
    }

    public String getAppIdentityName() {
        return appIdentityName;
    }

    public void setAppIdentityName(String appIdentityName) {
        this.appIdentityName = appIdentityName;
    }

    public String getOriginalUser() {
        return originalUser;
    }

    public void setOriginalUser(String originalUser) {
        this.originalUser = originalUser;
    }

    public int getReturnflag() {
        return returnflag;
    }

    /**
     * Any int is accepted, including a negative value.
     */
    public void setReturnflag(int returnflag) {
        this.returnflag = returnflag;
    }
}
