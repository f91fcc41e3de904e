// Part of the stand-in for the app's REST backend: the counts of the "my" tab, a user's extended info and real-name
// certification, and the OCR vendor's recognition call (no OCR is done here: it answers the card fields of its data).
package stubbackend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubbackend.StubBackend.Call;
import stubbackend.StubBackend.Reply;

class MyRoutes {

    private static final String[] EXPAND_FIELDS = {"constellation", "height", "weight", "income", "hobby", "occupation"};

    static void register(StubBackend b) {
        b.route("GET", "users/(\\d+)/expand", c -> Reply.ok(orNone(c.store.find("userExpands", "userId", c.path(1)))));
        b.route("POST", "users/(\\d+)/expand", c -> {
            if (!owner(c)) return Reply.unauthorized();
            if (c.store.find("userExpands", "userId", c.path(1)) != null) return Reply.error(500, 500, "延展信息已存在");
            c.store.insert("userExpands", copy(c.json(), new JSONObject().put("userId", c.path(1))));
            return new Reply(201, null);
        });
        b.route("PATCH", "users/(\\d+)/expand", c -> {
            if (!owner(c)) return Reply.unauthorized();
            JSONObject row = c.store.find("userExpands", "userId", c.path(1));
            if (row == null) return Reply.error(500, 500, "延展信息不存在");
            copy(c.json(), row);
            return new Reply(201, null);
        });
        // The identity is shown with the names of its dictionary codes.
        b.route("GET", "users/(\\d+)/identity", c -> {
            JSONObject row = c.store.find("identities", "userId", c.path(1));
            if (row == null) return Reply.ok(orNone(null));
            return Reply.ok(new JSONObject(row.toString())
                    .put("userType", "customer_type_1".equals(row.optString("userType")) ? "企业" : "个人"));
        });
        b.route("POST", "users/(\\d+)/identity", c -> {
            if (!owner(c)) return Reply.unauthorized();
            JSONObject body = c.json();
            if (c.store.find("identities", "userId", c.path(1)) != null) return Reply.error(500, 500, "您已实名认证");
            if (body.optString("realname").trim().isEmpty() || !body.optString("certificate").matches("\\d{17}[\\dXx]")) {
                return Reply.error(500, 500, "姓名或证件号码不正确");
            }
            if (!c.store.objects.containsKey(body.optString("certificateFront"))
                    || !c.store.objects.containsKey(body.optString("certificateBack"))) {
                return Reply.error(500, 500, "请上传证件正反面照片");
            }
            c.store.insert("identities", copy(body, new JSONObject()).put("userId", c.path(1)).put("isCertificate", "1"));
            return new Reply(201, null);
        });
        b.route("GET", "noauth/textBooks/(\\d+)/book-type-size", c -> {
            JSONObject data = new JSONObject();
            for (int type = 1; type <= 3; type++) {
                int n = 0;
                for (JSONObject book : c.store.where("userBooks", "userId", c.path(1))) {
                    if (("textbook_type_" + type).equals(book.optString("bookType"))) n++;
                }
                data.put("textbook_type_" + type, String.valueOf(n));
            }
            return Reply.ok(new JSONObject().put("data", data));
        });
        b.route("GET", "favorites/(\\d+)", c -> page(c, c.store.where("favorites", "userId", c.path(1)), "favorites"));
        b.route("GET", "users/(\\d+)/locker", c -> page(c, c.store.where("userLockers", "userId", c.path(1)), "userLockerList"));
        b.route("GET", "users/orders", c -> page(c, c.store.where("orders", "userId", c.query("userId")), "userOrders"));
        // "consecutive days,credit,days signed" of the user's sign-ins.
        b.route("GET", "signIn/(\\d+)/signDays", c -> {
            List<JSONObject> signs = c.store.where("signIns", "userId", c.path(1));
            int credit = 0;
            Set<String> dates = new HashSet<>();
            for (JSONObject sign : signs) {
                credit += sign.optInt("credit");
                dates.add(sign.optString("date"));
            }
            int run = 0;
            while (dates.contains(LocalDate.now().minusDays(run).toString())) run++;
            return Reply.ok(new JSONObject().put("code", 200).put("data", run + "," + credit + "," + signs.size()));
        });
        // The vendor's answer: code 200000 with the card's fields in "data" (its own code 0), or another code.
        b.route("POST", "/open/ocrsdk/(id-ocr-sdk|business-license-sdk)", c -> {
            Map<String, String> form = StubBackend.parseQuery(c.body);
            JSONObject app = c.store.find("ocrApps", "appId", form.get("appId"));
            if (app == null || !sign(form, app.getString("appKey")).equals(form.get("sign"))) {
                return Reply.ok(new JSONObject().put("code", 400001).put("message", "签名校验失败"));
            }
            if (form.getOrDefault("image", "").isEmpty()) {
                return Reply.ok(new JSONObject().put("code", 400002).put("message", "图片不能为空"));
            }
            String kind = c.path(1).startsWith("id") ? "id_card_" + form.get("ocrType") : "business_license";
            JSONObject card = c.store.find("ocrCards", "kind", kind);
            JSONObject data = card == null ? new JSONObject().put("code", 1).put("message", "未识别到证件")
                    : copy(card, new JSONObject()).put("code", 0);
            return Reply.ok(new JSONObject().put("code", 200000).put("message", "成功").put("data", data));
        });
    }

    private static JSONObject orNone(JSONObject row) throws Exception {
        return row != null ? row : new JSONObject().put("_embedded", "100");
    }

    private static boolean owner(Call c) throws Exception {
        JSONObject user = c.user();
        return user != null && user.optString("id").equals(c.path(1));
    }

    /** Copies the fields of from into to, but for the row's id and kind. */
    private static JSONObject copy(JSONObject from, JSONObject to) throws Exception {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("id") && !key.equals("kind")) to.put(key, from.get(key));
        }
        return to;
    }

    /** One page (page from 1) of rows as the list beans read it. */
    private static Reply page(Call c, List<JSONObject> rows, String name) throws Exception {
        int size = Integer.parseInt(c.query.getOrDefault("size", "10"));
        int from = (Integer.parseInt(c.query.getOrDefault("page", "1")) - 1) * size;
        JSONArray list = new JSONArray();
        for (int i = Math.max(0, from); i < Math.min(rows.size(), from + size); i++) list.put(rows.get(i));
        return Reply.ok(new JSONObject()
                .put("page", new JSONObject().put("totalElements", rows.size()).put("totalPages", (rows.size() + size - 1) / size))
                .put("_embedded", new JSONObject().put(name, list)));
    }

    /** The vendor's signature: non-empty fields but sign, sorted by name, as key=value&..., HmacSHA256 with the key. */
    private static String sign(Map<String, String> form, String key) throws Exception {
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(form).entrySet()) {
            if (field.getKey().equals("sign") || field.getValue().isEmpty()) continue;
            data.append(data.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(field.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte x : mac.doFinal(data.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", x));
        return hex.toString();
    }
}
