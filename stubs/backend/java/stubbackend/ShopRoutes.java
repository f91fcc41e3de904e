// Part of the stand-in for the app's REST backend: products, favourites, cart, orders, delivery addresses and the
// WeChat order of an order or of a partner's deposit (no payment happens here: an order stays unpaid until the app
// reports it paid).
package stubbackend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import stubbackend.StubBackend.Call;
import stubbackend.StubBackend.Reply;

class ShopRoutes {

    /** Orders in these states are paid: what they hold counts as bought. */
    private static final Set<String> PAID = new HashSet<>(Arrays.asList("order_status_3", "order_status_5"));
    private static final List<String> FAVORITE_TYPES = Arrays.asList("favorite_type_0", "favorite_type_1", "favorite_type_2");
    private static final List<String> FAVORITE_NAMES = Arrays.asList("product", "activity", "post");

    static void register(StubBackend b) {
        b.route("GET", "noauth/product/(\\d+)", c -> {
            JSONObject product = c.store.find("products", "id", c.path(1));
            return product == null ? Reply.error(404, 404, "商品不存在") : Reply.ok(withLongId(product));
        });
        b.route("GET", "noauth/product-detail/(\\d+)", c -> {
            JSONArray details = new JSONArray();
            for (JSONObject d : c.store.where("productDetails", "productNo", c.path(1))) details.put(withLongId(d));
            return Reply.ok(embedded("mallProductDetails", details));
        });
        b.route("GET", "noauth/product/(\\d+)/buy-check", c -> {
            if (!owner(c, 1)) return Reply.unauthorized();
            JSONObject product = c.store.find("products", "id", c.query("productId"));
            if (product == null) return Reply.error(500, 500, "商品不存在");
            JSONObject check = buyCheck(c, product);
            return Reply.ok(check.put("summary", product.opt("summary")).put("picPath", product.opt("picPath")));
        });

        b.route("GET", "favorites/(\\d+)/(\\d+)", c -> {
            if (!owner(c, 1)) return Reply.unauthorized();
            return Reply.data(favorite(c, c.path(2)) == null ? 0 : 1);
        });
        b.route("POST", "favorites/(\\d+)", c -> {
            if (!owner(c, 1)) return Reply.unauthorized();
            JSONObject body = c.json();
            String resourceId = body.optString("resourceId");
            if (resourceId.isEmpty() || !FAVORITE_TYPES.contains(body.optString("type"))) {
                return Reply.error(500, 500, "收藏内容不正确");
            }
            if (favorite(c, resourceId) != null) return Reply.error(500, 500, "已经收藏过了");
            c.store.insert("favorites", new JSONObject().put("userId", c.path(1)).put("resourceId", resourceId)
                    .put("resourceTitle", body.opt("resourceTitle")).put("type", body.getString("type"))
                    .put("picPath", body.opt("picPath")).put("otherInfo", body.opt("otherInfo")));
            return new Reply(201, null);
        });
        b.route("DELETE", "favorites/(\\d+)", c -> {
            if (!owner(c, 1)) return Reply.unauthorized();
            JSONObject row = favorite(c, c.query("resourceId"));
            if (row == null) return Reply.error(404, 404, "没有该收藏");
            c.store.delete("favorites", row.getString("id"));
            return Reply.noContent();
        });
        b.route("GET", "favorites/(\\d+)", c -> {
            if (!owner(c, 1)) return Reply.unauthorized();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : c.store.where("favorites", "userId", c.path(1))) {
                if (c.query("type") == null || c.query("type").equals(row.getString("type"))) rows.add(row);
            }
            Collections.reverse(rows);
            JSONArray favorites = new JSONArray();
            for (JSONObject row : page(c, rows)) {
                favorites.put(new JSONObject(row.toString()).put("resourceId", row.getLong("resourceId"))
                        .put("type", FAVORITE_NAMES.get(FAVORITE_TYPES.indexOf(row.getString("type")))));
            }
            return Reply.ok(embedded("favorites", favorites).put("page", pageInfo(c, rows.size())));
        });

        b.route("POST", "carts/(\\d+)", c -> {
            if (!owner(c, 1)) return Reply.unauthorized();
            JSONObject body = c.json();
            JSONObject product = c.store.find("products", "productNo", body.optString("productNo"));
            int count = body.optInt("sumCount");
            if (product == null || count < 1) return Reply.error(500, 500, "商品或数量不正确");
            JSONObject cart = cart(c, product.getString("productNo"));
            if (cart == null) {
                cart = c.store.insert("carts", new JSONObject().put("userId", c.path(1))
                        .put("productNo", product.getInt("productNo")).put("bookName", product.getString("productName"))
                        .put("bookType", "").put("introduce", product.opt("summary")).put("imgUrl", product.opt("picPath"))
                        .put("unitPrice", product.getDouble("price")).put("sumCount", 0));
            }
            setCount(cart, cart.getInt("sumCount") + count);
            return new Reply(201, null);
        });
        b.route("GET", "carts/(\\d+)", c -> {
            if (!owner(c, 1)) return Reply.unauthorized();
            JSONArray carts = new JSONArray();
            for (JSONObject row : c.store.where("carts", "userId", c.path(1))) carts.put(cartJson(row));
            return Reply.ok(embedded("carts", carts));
        });
        b.route("PUT", "carts/(\\d+)", c -> {
            if (!owner(c, 1)) return Reply.unauthorized();
            JSONObject body = c.json();
            JSONObject cart = cart(c, body.optString("productNo"));
            if (cart == null) return Reply.error(404, 404, "购物车中没有该商品");
            if (body.optInt("sumCount") < 1) return Reply.error(500, 500, "数量不正确");
            setCount(cart, body.getInt("sumCount"));
            return Reply.noContent();
        });
        b.route("DELETE", "carts/(\\d+)", c -> {
            if (!owner(c, 1)) return Reply.unauthorized();
            for (String no : String.valueOf(c.query("productNo")).split(",")) {
                JSONObject cart = cart(c, no.trim());
                if (cart != null) c.store.delete("carts", cart.getString("id"));
            }
            return Reply.noContent();
        });
        b.route("GET", "carts/settlement/(\\d+)", c -> {
            if (!owner(c, 1)) return Reply.unauthorized();
            JSONArray carts = new JSONArray();
            double total = 0;
            for (String no : String.valueOf(c.query("nos")).split(",")) {
                JSONObject cart = cart(c, no.trim());
                if (cart == null) continue;
                JSONObject check = buyCheck(c, c.store.find("products", "productNo", cart.get("productNo")));
                double amount = check.getDouble("price") * cart.getInt("sumCount");
                JSONObject line = cartJson(cart).put("sumAmount", amount).put("submitType", amount == 0 ? "1" : "0");
                if (!check.getString("tips").isEmpty()) line.put("settlementInstruction", check.getString("tips"));
                carts.put(new JSONObject().put("cart", line).put("orderDetails", check.get("orderDetails")));
                total += amount;
            }
            return Reply.ok(new JSONObject().put("totalAmount", total).put("carts", carts));
        });

        b.route("POST", "users/orders", c -> {
            JSONObject user = c.user();
            if (user == null) return Reply.unauthorized();
            JSONObject body = c.json();
            JSONArray goods = body.optJSONArray("orderGoodsRelation");
            if (goods == null || goods.length() == 0 || body.optString("addressText").trim().isEmpty()) {
                return Reply.error(500, 500, "订单缺少商品或收货地址");
            }
            body.put("userId", user.getString("id")).put("orderStatus", "order_status_1")
                    .put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            JSONObject order = c.store.insert("orders", body);
            order.put("orderNo", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + order.getString("id"));
            for (int i = 0; i < goods.length(); i++) {
                JSONObject cart = cart(c, user.getString("id"), goods.getJSONObject(i).optString("productNo"));
                if (cart != null) c.store.delete("carts", cart.getString("id"));
            }
            return new Reply(201, null).header("Location", href(c, order));
        });
        b.route("GET", "users/orders", c -> {
            JSONObject user = c.user();
            if (user == null || !user.getString("id").equals(c.query("userId"))) return Reply.unauthorized();
            String status = c.query("orderStuas");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : c.store.where("orders", "userId", user.getString("id"))) {
                if (status == null || status.isEmpty() || status.equals(row.getString("orderStatus"))) rows.add(row);
            }
            Collections.reverse(rows);
            JSONArray orders = new JSONArray();
            for (JSONObject row : page(c, rows)) orders.put(orderJson(c, row));
            return Reply.ok(embedded("userOrders", orders).put("page", pageInfo(c, rows.size())));
        });
        b.route("GET", "users/orders/(\\d+)", c -> {
            JSONObject order = order(c);
            return order == null ? Reply.error(404, 404, "订单不存在") : Reply.ok(orderJson(c, order));
        });
        b.route("PUT", "users/orders/(\\d+)", c -> {
            JSONObject order = order(c);
            if (order == null) return Reply.error(404, 404, "订单不存在");
            JSONObject body = c.json();
            for (String key : new String[]{"orderStatus", "addressText", "message", "thirdParty", "orderGoodsRelation"}) {
                if (body.has(key) && !"".equals(body.get(key))) order.put(key, body.get(key));
            }
            return Reply.noContent();
        });
        b.route("DELETE", "users/orders/(\\d+)", c -> {
            JSONObject order = order(c);
            if (order == null) return Reply.error(404, 404, "订单不存在");
            if (!"order_status_1".equals(order.getString("orderStatus"))) return Reply.error(500, 500, "只能取消待付款的订单");
            c.store.delete("orders", order.getString("id"));
            return Reply.noContent();
        });
        b.route("GET", "pay/generateWeChatOrder", c -> {
            if (c.query("applicationId") != null) return PartnerRoutes.weChatDepositOrder(c);
            JSONObject order = c.user() == null ? null : c.store.find("orders", "id", c.query("orderId"));
            if (order == null || !order.getString("userId").equals(c.user().getString("id"))) {
                return Reply.error(404, 404, "订单不存在");
            }
            if (!"order_status_1".equals(order.getString("orderStatus"))) return Reply.error(500, 500, "该订单已支付");
            return weChatOrder(c, order);
        });

        b.route("GET", "users/(\\d+)/addresses", c -> {
            if (!owner(c, 1)) return Reply.unauthorized();
            JSONArray addresses = new JSONArray();
            for (JSONObject row : c.store.where("addresses", "userId", c.path(1))) addresses.put(withLongId(row));
            // The app reads "_embedded": "100" as "no address yet".
            return Reply.ok(addresses.length() == 0 ? new JSONObject().put("_embedded", "100") : embedded("addresses", addresses));
        });
        b.route("POST", "users/(\\d+)/addresses", c -> {
            if (!owner(c, 1)) return Reply.unauthorized();
            JSONObject address = new JSONObject().put("userId", c.path(1));
            Reply wrong = fillAddress(c, address, c.json());
            if (wrong != null) return wrong;
            c.store.insert("addresses", address);
            return new Reply(201, null);
        });
        b.route("PATCH", "users/(\\d+)/addresses", c -> {
            JSONObject address = address(c);
            if (address == null) return Reply.error(404, 404, "地址不存在");
            Reply wrong = fillAddress(c, address, c.json());
            return wrong != null ? wrong : Reply.noContent();
        });
        b.route("DELETE", "users/addresses/(\\d+)", c -> {
            JSONObject address = address(c);
            if (address == null) return Reply.error(404, 404, "地址不存在");
            c.store.delete("addresses", address.getString("id"));
            return Reply.noContent();
        });
    }

    /** WeChat's pay order for an unpaid row (a shop order or a partner's deposit); the row keeps its prepay id. */
    static Reply weChatOrder(Call c, JSONObject row) throws Exception {
        row.put("prepayId", "wx" + c.store.newId());
        // The prepay id and sign are made up here: with WeChat Pay the prepay id comes back from
        // its unified order call and the sign is a digest of the sent fields keyed with the
        // merchant's key, while this sign is only the hex hashCode of the row's JSON text, which
        // already holds the new prepayId.
        return Reply.ok(new JSONObject().put("appid", "wx0000000000000000").put("partnerid", "1900000000")
                .put("prepayid", row.getString("prepayId")).put("package", "Sign=WXPay")
                .put("noncestr", c.store.newId()).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                .put("sign", Integer.toHexString(row.toString().hashCode()).toUpperCase(Locale.ROOT)));
    }

    /** Whether the logged-in user is the one whose id is path group g. */
    private static boolean owner(Call c, int g) throws Exception {
        JSONObject user = c.user();
        return user != null && user.getString("id").equals(c.path(g));
    }

    static JSONObject withLongId(JSONObject row) throws Exception {
        return new JSONObject(row.toString()).put("id", row.getLong("id"));
    }

    /** HAL style: the list under _embedded, which an empty list leaves out. */
    static JSONObject embedded(String name, JSONArray list) throws Exception {
        JSONObject json = new JSONObject();
        return list.length() == 0 ? json : json.put("_embedded", new JSONObject().put(name, list));
    }

    /** Pages are counted from 1, as the app asks for them. */
    static List<JSONObject> page(Call c, List<JSONObject> rows) {
        int size = Math.max(1, Integer.parseInt(c.query.getOrDefault("size", "10")));
        int from = (Math.max(1, Integer.parseInt(c.query.getOrDefault("page", "1"))) - 1) * size;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    static JSONObject pageInfo(Call c, int total) throws Exception {
        int size = Math.max(1, Integer.parseInt(c.query.getOrDefault("size", "10")));
        return new JSONObject().put("size", size).put("totalElements", total).put("totalPages", (total + size - 1) / size)
                .put("number", Integer.parseInt(c.query.getOrDefault("page", "1")));
    }

    private static JSONObject favorite(Call c, String resourceId) throws Exception {
        for (JSONObject row : c.store.where("favorites", "userId", c.path(1))) {
            if (row.getString("resourceId").equals(resourceId)) return row;
        }
        return null;
    }

    private static JSONObject cart(Call c, String productNo) throws Exception {
        return cart(c, c.path(1), productNo);
    }

    private static JSONObject cart(Call c, String userId, String productNo) throws Exception {
        for (JSONObject row : c.store.where("carts", "userId", userId)) {
            if (row.getString("productNo").equals(productNo)) return row;
        }
        return null;
    }

    private static void setCount(JSONObject cart, int count) throws Exception {
        cart.put("sumCount", count).put("sumAmount", cart.getDouble("unitPrice") * count);
    }

    private static JSONObject cartJson(JSONObject row) throws Exception {
        JSONObject json = new JSONObject(row.toString());
        json.remove("id");
        json.remove("userId");
        return json;
    }

    /**
     * What the user still pays for a product: its price less the courses already bought with paid orders; a product
     * whose courses are all bought costs nothing and says so in the tips.
     */
    private static JSONObject buyCheck(Call c, JSONObject product) throws Exception {
        Set<String> bought = new HashSet<>();
        for (JSONObject order : c.store.where("orders", "userId", c.user().getString("id"))) {
            if (!PAID.contains(order.getString("orderStatus"))) continue;
            JSONArray goods = order.getJSONArray("orderGoodsRelation");
            for (int i = 0; i < goods.length(); i++) {
                for (JSONObject d : c.store.where("productDetails", "productNo", goods.getJSONObject(i).optString("productNo"))) {
                    bought.add(d.getString("detailNo"));
                }
            }
        }
        double price = product.getDouble("price");
        JSONArray details = new JSONArray();
        int paid = 0;
        for (JSONObject d : c.store.where("productDetails", "productNo", product.get("productNo"))) {
            boolean has = bought.contains(d.getString("detailNo"));
            details.put(new JSONObject().put("detailName", d.get("detailName")).put("detailPrice", d.get("detailPrice"))
                    .put("buyStatus", has ? "已购买" : "未购买"));
            if (has) {
                price -= d.getDouble("detailPrice");
                paid++;
            }
        }
        boolean all = paid > 0 && paid == details.length();
        return new JSONObject().put("productNo", product.getInt("productNo")).put("productName", product.get("productName"))
                .put("price", all ? 0.0 : Math.max(price, 0.0)).put("orderDetails", details)
                .put("tips", all ? "您已购买过该产品包含的全部课程" : paid > 0 ? "已购买的课程不再计费" : "");
    }

    private static String href(Call c, JSONObject order) throws Exception {
        return c.backend.baseUrl() + "users/orders/" + order.getString("id");
    }

    /** The order of path group 1 if it belongs to the logged-in user. */
    private static JSONObject order(Call c) throws Exception {
        JSONObject user = c.user();
        JSONObject order = c.store.find("orders", "id", c.path(1));
        return user == null || order == null || !order.getString("userId").equals(user.getString("id")) ? null : order;
    }

    private static JSONObject orderJson(Call c, JSONObject order) throws Exception {
        return withLongId(order).put("_links", new JSONObject().put("self", new JSONObject().put("href", href(c, order))));
    }

    /** The address of path group 1 if it belongs to the logged-in user. */
    private static JSONObject address(Call c) throws Exception {
        JSONObject user = c.user();
        JSONObject address = c.store.find("addresses", "id", c.path(1));
        return user == null || address == null || !address.getString("userId").equals(user.getString("id")) ? null : address;
    }

    /** Copies the posted address fields; a new default address takes the mark from the user's others. */
    private static Reply fillAddress(Call c, JSONObject address, JSONObject body) throws Exception {
        if (body.optString("receiver").trim().isEmpty() || !body.optString("phone").matches("1\\d{10}")
                || body.optString("addressStreet").trim().isEmpty()) {
            return Reply.error(500, 500, "收货人、手机号或详细地址不正确");
        }
        for (String key : new String[]{"receiver", "phone", "location", "addressStreet", "addressProvinces", "addressCity", "addressCounty"}) {
            address.put(key, body.opt(key));
        }
        if ("1".equals(body.optString("isDefault"))) {
            for (JSONObject other : c.store.where("addresses", "userId", address.getString("userId"))) other.put("isDefault", "0");
        }
        address.put("isDefault", "1".equals(body.optString("isDefault")) ? "1" : "0");
        return null;
    }
}
