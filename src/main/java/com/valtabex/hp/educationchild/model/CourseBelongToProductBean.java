/*
 * Read-only holder recording whether a course's product was bought and which product it is.
 */
package com.valtabex.hp.educationchild.model;

/**
 * 课程所属产品
 */
public class CourseBelongToProductBean {

    /**
     * buyStatus is text rather than a boolean, and this class does not interpret it.
     */
    private String buyStatus;
    private ProductBean product;

    public String getBuyStatus() {
        return buyStatus;
    }

    public ProductBean getProduct() {
        return product;
    }

    public static class ProductBean {

        /**
         * The id is a String here, unlike the long ids in the list beans.
         */
        private String id;
        private String productNo;
        private String productName;

        public String getId() {
            return id;
        }

        public String getProductNo() {
            return productNo;
        }

        public String getProductName() {
            return productName;
        }
    }
}
