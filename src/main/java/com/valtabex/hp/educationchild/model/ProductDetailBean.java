/*
 * Plain mutable holder for one product. Every field has a getter and a setter with no checks, so
 * any value, including a null string or a zero price, is stored as given.
 */
package com.valtabex.hp.educationchild.model;

/**
 * 产品详情
 */
public class ProductDetailBean {

    /**
     * id is a long while productNo is an int; they are separate fields and nothing here ties one
     * to the other.
     */
    private long id;
    private int productNo;
    private String productName;
    /**
     * price is a primitive double, so an unset price reads as 0.0 rather than null, unlike the
     * boxed Double price in SingleGoodsBuyJudgeBean.
     */
    private double price;
    private String summary;
    private String detailed;
    private String detailPic;
    private String picPath;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getProductNo() {
        return productNo;
    }

    public void setProductNo(int productNo) {
        this.productNo = productNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDetailed() {
        return detailed;
    }

    public void setDetailed(String detailed) {
        this.detailed = detailed;
    }

    public String getDetailPic() {
        return detailPic;
    }

    public void setDetailPic(String detailPic) {
        this.detailPic = detailPic;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
