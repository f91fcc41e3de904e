/*
 * Shopping cart data: the carts list sits under one nested holder. Each CartsBean row carries a
 * product number, book details, image, unit price, count, amount and two text fields about
 * submission and settlement.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 购物车
 */
public class ShopCarModel {

    /**
     * get_embedded returns null until the holder is filled, so callers must null-check both this
     * level and the carts list.
     */
    private EmbeddedBean _embedded;

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public static class EmbeddedBean {

        private List<CartsBean> carts;

        public List<CartsBean> getCarts() {
            return carts;
        }

        public static class CartsBean {

            private int productNo;
            private String bookName;
            private String bookType;
            private String introduce;
            private String imgUrl;
            private double unitPrice;
            private int sumCount;
            /**
             * sumAmount is stored as given and never recomputed here; with unitPrice 12.5 and
             * sumCount 3 it reads whatever was supplied, not necessarily 37.5.
             */
            private double sumAmount;
            private String submitType;
            private String settlementInstruction;

            public int getProductNo() {
                return productNo;
            }

            public String getBookName() {
                return bookName;
            }

            public String getBookType() {
                return bookType;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            /**
             * imgUrl is the only field in a row with a setter, so it is the one value a caller can
             * rewrite after the row is filled.
             */
            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public double getUnitPrice() {
                return unitPrice;
            }

            public int getSumCount() {
                return sumCount;
            }

            public double getSumAmount() {
                return sumAmount;
            }

            public String getSubmitType() {
                return submitType;
            }

            public String getSettlementInstruction() {
                return settlementInstruction;
            }
        }
    }
}
