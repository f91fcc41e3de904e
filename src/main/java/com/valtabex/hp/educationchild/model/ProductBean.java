/*
 * Models one page of mall products: paging totals, plus an embedded holder whose list gives each
 * product's id, number, name, price, stock, summary, picture, delete flag and links. Callers go
 * through get_embedded and then getMallProducts, checking for null at each step. Only the picture
 * path can be changed after creation.
 */
package com.valtabex.hp.educationchild.model;

import java.util.List;

/**
 * 产品列表
 */
public class ProductBean {

    private PageBean page;
    private EmbeddedBean _embedded;

    public PageBean getPage() {
        return page;
    }

    public EmbeddedBean get_embedded() {
        return _embedded;
    }

    public static class EmbeddedBean {

        private List<MallProductsBean> mallProducts;

        public List<MallProductsBean> getMallProducts() {
            return mallProducts;
        }

        public static class MallProductsBean {

            private long id;
            /**
             * A second identifier beside id; an int product number also appears on order goods
             * relations.
             */
            private int productNo;
            private String productName;
            private double price;
            private int stock;
            private String summary;
            private String picPath;
            private String isDelete;
            /**
             * Shares the links type nested in PartnerLevelListBean, as order rows do, so changing
             * that type changes all three shapes.
             */
            private PartnerLevelListBean.EmbeddedBean.PartnerConfigsBean.LinksBean _links;

            public long getId() {
                return id;
            }

            public int getProductNo() {
                return productNo;
            }

            public String getProductName() {
                return productName;
            }

            public double getPrice() {
                return price;
            }

            public int getStock() {
                return stock;
            }

            public String getSummary() {
                return summary;
            }

            public String getPicPath() {
                return picPath;
            }

            public void setPicPath(String picPath) {
                this.picPath = picPath;
            }

            public String getIsDelete() {
                return isDelete;
            }

            public PartnerLevelListBean.EmbeddedBean.PartnerConfigsBean.LinksBean get_links() {
                return _links;
            }
        }
    }
}
