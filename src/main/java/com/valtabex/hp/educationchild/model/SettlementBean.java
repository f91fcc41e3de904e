/*
 * Settlement result: a total amount plus one entry per cart. Each entry pairs a cart row of
 * ShopCarModel's type with its order detail lines, which reuse SingleGoodsBuyJudgeBean's detail
 * fields.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 购物车结算
 */
public class SettlementBean {

    /**
     * A boxed Double, so a missing total stays null, and unboxing it into a double would throw a
     * NullPointerException.
     */
    private Double totalAmount;
    private List<CartsBean> carts;

    public Double getTotalAmount() {
        return totalAmount;
    }

    public List<CartsBean> getCarts() {
        return carts;
    }

    public static class CartsBean {

        private ShopCarModel.EmbeddedBean.CartsBean cart;
        private List<OrderDetailsBean> orderDetails;

        public ShopCarModel.EmbeddedBean.CartsBean getCart() {
            return cart;
        }

        public List<OrderDetailsBean> getOrderDetails() {
            return orderDetails;
        }

        public static class OrderDetailsBean extends SingleGoodsBuyJudgeBean.OrderDetailsBean {
        }
    }
}
