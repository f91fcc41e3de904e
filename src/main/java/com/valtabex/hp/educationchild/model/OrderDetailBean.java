/*
 * Models one order's detail: header values such as number, amount, address text and message, plus
 * a list of goods relations. Each relation has a book, picture, count, sum and its own list of
 * detail lines. The goods relation type is also reused by the order list bean through subclassing,
 * so changing it here changes both shapes.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailBean {

    private long id;
    private String orderNo;
    /**
     * Amounts are doubles, so any adding up by callers carries binary rounding error.
     */
    private double amount;
    private String addressText;
    private String message;
    private String createtime;
    private List<OrderGoodsRelationBean> orderGoodsRelation;

    public long getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public double getAmount() {
        return amount;
    }

    public String getAddressText() {
        return addressText;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatetime() {
        return createtime;
    }

    public List<OrderGoodsRelationBean> getOrderGoodsRelation() {
        return orderGoodsRelation;
    }

    public static class OrderGoodsRelationBean {

        private int productNo;
        private String bookName;
        private String productIntroduce;
        private String picPath;
        private int count;
        private double sumAmount;
        private List<OrderDetailsBean> orderDetails;

        public int getProductNo() {
            return productNo;
        }

        public String getBookName() {
            return bookName;
        }

        public String getProductIntroduce() {
            return productIntroduce;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public int getCount() {
            return count;
        }

        public double getSumAmount() {
            return sumAmount;
        }

        public List<OrderDetailsBean> getOrderDetails() {
            return orderDetails;
        }

        /**
         * Adds nothing to the base type from SingleGoodsBuyJudgeBean; it only gives that shape a
         * name under this class.
         */
        public static class OrderDetailsBean extends SingleGoodsBuyJudgeBean.OrderDetailsBean {
        }
    }
}
