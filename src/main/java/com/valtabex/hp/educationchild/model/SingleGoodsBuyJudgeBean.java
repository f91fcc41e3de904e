/*
 * Result of a purchase check for one product: the product's number, name, price, summary and
 * picture, a tips text and its detail lines. Each detail line has a name, a price and a buy
 * status. OrderDetailsBean is the base type that the detail rows in ProductCourseBean and
 * SettlementBean extend.
 */
package com.valtabex.hp.educationchild.model;

import java.io.Serializable;
import java.util.List;

/**
 * 单个商品购买校验
 */
public class SingleGoodsBuyJudgeBean implements Serializable {

    private int productNo;
    private String productName;
    /**
     * price is a boxed Double and may be null, while OrderDetailsBean.detailPrice is a primitive
     * that defaults to 0.0.
     */
    private Double price;
    private String summary;
    private String picPath;
    private String tips;
    private List<OrderDetailsBean> orderDetails;

    public int getProductNo() {
        return productNo;
    }

    public String getProductName() {
        return productName;
    }

    public Double getPrice() {
        return price;
    }

    public String getSummary() {
        return summary;
    }

    public String getPicPath() {
        return picPath;
    }

    /**
     * picPath is the only settable field in this class.
     */
    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getTips() {
        return tips;
    }

    public List<OrderDetailsBean> getOrderDetails() {
        return orderDetails;
    }

    /**
     * It is Serializable like its outer class, so a whole bean with its detail list can go into an
     * Intent or Bundle, as long as the list implementation is serializable too.
     */
    public static class OrderDetailsBean implements Serializable {

        private String detailName;
        private double detailPrice;
        private String buyStatus;

        public String getDetailName() {
            return detailName;
        }

        public double getDetailPrice() {
            return detailPrice;
        }

        public String getBuyStatus() {
            return buyStatus;
        }
    }
}
