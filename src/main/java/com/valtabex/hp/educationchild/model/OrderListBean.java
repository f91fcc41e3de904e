/*
 * Models one page of orders: paging totals, plus an embedded holder whose list has one order per
 * row. A row carries id, number, amount, address, message, a third-party field, its goods
 * relations and a links object. Callers go through get_embedded and then getUserOrders with null
 * checks. Every field of a row is read-only.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 订单列表
 */
public class OrderListBean {

    private PageBean page;
    private EmbeddedBean _embedded;

    public PageBean getPage() {
        return page;
    }

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public static class EmbeddedBean {

        private List<UserOrdersBean> userOrders;

        public List<UserOrdersBean> getUserOrders() {
            return userOrders;
        }

        public static class UserOrdersBean {

            /**
             * A boxed Long, unlike the primitive id of the order detail, so it can be null, and
             * unboxing it without a check throws.
             */
            private Long id;
            private String orderNo;
            private double amount;
            private String addressText;
            private String message;
            private String thirdParty;
            private List<OrderGoodsRelationBean> orderGoodsRelation;
            private PartnerLevelListBean.EmbeddedBean.PartnerConfigsBean.LinksBean _links;

            public Long getId() {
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

            public String getThirdParty() {
                return thirdParty;
            }

            public List<OrderGoodsRelationBean> getOrderGoodsRelation() {
                return orderGoodsRelation;
            }

            public PartnerLevelListBean.EmbeddedBean.PartnerConfigsBean.LinksBean get_links() {
                return _links;
            }

            /**
             * An empty subclass, so rows carry exactly the goods relation shape of the order
             * detail, nested detail lines included.
             */
            public static class OrderGoodsRelationBean extends OrderDetailBean.OrderGoodsRelationBean {
            }
        }
    }
}
