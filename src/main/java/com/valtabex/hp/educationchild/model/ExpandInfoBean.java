/*
 * Holds one user's extended profile as a fully mutable bean, so any caller can fill or edit it
 * field by field. Apart from the numeric id, every attribute is kept as free text, including
 * height, weight and income. Nothing here parses these values or checks them against a range, so
 * any conversion falls to the caller.
 */
package com.valtabex.hp.educationchild.model;

/**
 * 用户扩展信息
 */
public class ExpandInfoBean {

    private long id;
    private String height;
    private String weight;
    private String income;
    private String constellation;
    private String hobby;
    private String occupation;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }
}
