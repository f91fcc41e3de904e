/*
 * Seeds the shop screens' test data into the stub backend's store and logs the app in as seed user
 * 10001. Call login before opening a shop screen so that backend requests carry a token the store
 * maps to that user. Then cart or order add rows owned by the same user.
 */
package com.valtabex.hp.educationchild;

import com.valtabex.hp.educationchild.constants.ConstantInfo;

import org.json.JSONObject;

import stubbackend.Store;

/** Test data of the shop screens: the seed user logged in, a cart line, an order. */
public final class ShopFixtures {

    public static void login(Store store) {
        // Maps the token to user 10001 in the store, so requests that send "shop-token" are
        // answered as that user.
        store.tokens.put("shop-token", "10001");
        // These fields are what the app reads for its requests, so they must agree with the token
        // registered just above.
        ConstantInfo.userId = "10001";
        ConstantInfo.userToken = "shop-token";
        ConstantInfo.userNo = "YJ010001";
    }

    public static JSONObject cart(Store store) throws Exception {
        // One line of one card: sumAmount 99.0 is unitPrice 99.0 times sumCount 1.
        return store.insert("carts", new JSONObject().put("userId", "10001").put("productNo", 1001)
                .put("bookName", "阅读卡").put("bookType", "").put("introduce", "亲子共读").put("imgUrl", "")
                .put("unitPrice", 99.0).put("sumCount", 1).put("sumAmount", 99.0));
    }

    public static JSONObject order(Store store, String status) throws Exception {
        JSONObject goods = new JSONObject().put("productNo", 1001).put("bookName", "阅读卡").put("count", 1)
                .put("sumAmount", 99.0).put("productIntroduce", "亲子共读");
        // The order's amount equals the sum of its single goods line, 99.0.
        JSONObject order = store.insert("orders", new JSONObject().put("userId", "10001").put("amount", 99.0)
                .put("addressText", "山东省 青岛市 崂山区海尔路1号").put("message", "").put("orderStatus", status)
                .put("createtime", "2026-12-01 10:00:00").put("orderGoodsRelation", new org.json.JSONArray().put(goods)));
        // The order number is the fixed date prefix followed by the id the store assigned, so id
        // "7" gives "202612017". It is set on the returned object only after the insert.
        return order.put("orderNo", "20261201" + order.getString("id"));
    }

    private ShopFixtures() {
    }
}
