/*
 * Holds a list of product detail rows under one nested holder. Each row reuses the name, price and
 * buy status fields of SingleGoodsBuyJudgeBean.OrderDetailsBean and adds none.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 产品包含的课程
 */
public class ProductCourseBean {

    private EmbeddedBean _embedded;

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public static class EmbeddedBean {

        private List<MallProductDetailsBean> mallProductDetails;

        public List<MallProductDetailsBean> getMallProductDetails() {
            return mallProductDetails;
        }

        public static class MallProductDetailsBean extends SingleGoodsBuyJudgeBean.OrderDetailsBean {
        }
    }
}
