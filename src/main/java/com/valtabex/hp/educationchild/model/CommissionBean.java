/*
 * Read-only holder for fee detail entries under _embedded.userBenefits. There are no setters, so
 * values come only from whatever fills the object. Each entry links an order and a user to a
 * product, its price and the benefit amount.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 劳务费明细
 */
public class CommissionBean {

    private EmbeddedBean _embedded;

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public static class EmbeddedBean {

        private List<UserBenefitsBean> userBenefits;

        public List<UserBenefitsBean> getUserBenefits() {
            return userBenefits;
        }

        public static class UserBenefitsBean {

            /**
             * Type and area are plain strings, and no values are checked here.
             */
            private String benefitType;
            private String areaOutside;
            private String orderNo;
            private String createtime;
            private String userNo;
            /**
             * A double that reads 0.0 when absent; as binary floating point, values such as 0.1
             * are stored only approximately.
             */
            private double productPrice;
            private String productName;
            private String settlementDetail;
            /**
             * Stored apart from productPrice, and this class does not compute either one from the
             * other.
             */
            private double benefitPrice;

            public String getBenefitType() {
                return benefitType;
            }

            public String getAreaOutside() {
                return areaOutside;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getUserNo() {
                return userNo;
            }

            public double getProductPrice() {
                return productPrice;
            }

            public String getProductName() {
                return productName;
            }

            public String getSettlementDetail() {
                return settlementDetail;
            }

            public double getBenefitPrice() {
                return benefitPrice;
            }
        }
    }
}
