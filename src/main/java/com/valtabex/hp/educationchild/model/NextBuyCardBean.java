/*
 * Holds the id and picture path of the next study card; both are read-only.
 */
package com.valtabex.hp.educationchild.model;

/**
 * 下一张学习卡
 */
public class NextBuyCardBean {

    private long id;
    private String picPath;

    public long getId() {
        return id;
    }

    public String getPicPath() {
        return picPath;
    }
}
