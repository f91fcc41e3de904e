/*
 * Province, city and district lists, each made of entries with an i and a p string. The three
 * lists are separate, and nothing here links one level to another.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 省市区编码（assets/address.json）
 */
public class YwpAddressBean {

    private List<AddressItemBean> province;
    private List<AddressItemBean> city;
    private List<AddressItemBean> district;

    public List<AddressItemBean> getProvince() {
        return province;
    }

    public List<AddressItemBean> getCity() {
        return city;
    }

    public List<AddressItemBean> getDistrict() {
        return district;
    }

    public static class AddressItemBean {

        /**
         * i and p have only getters, so they stay null unless filled reflectively.
         */
        private String i;
        private String p;

        public String getI() {
            return i;
        }

        public String getP() {
            return p;
        }
    }
}
