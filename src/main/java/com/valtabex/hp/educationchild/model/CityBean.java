/*
 * A fixed pair of a city name and its pinyin, both set once in the constructor and with no
 * setters.
 */
package com.valtabex.hp.educationchild.model;

/**
 * 城市
 */
public class CityBean {

    private String name;
    private String pinyin;

    public CityBean(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
