// Part of the stand-in for the app's REST backend: the book counts of the "my" tab, a user's extended
// info and real-name certification, and the OCR vendor's recognition call (no OCR is done here: it answers the card
// fields of its data).
package stubbackend;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubbackend.StubBackend.Call;
import stubbackend.StubBackend.Reply;

class MyRoutes {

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
        // The user's books by kind: 经, 典, 蒙 are types 1, 2, 3.
        b.route("GET", "noauth/textBooks/(\\d+)/book-type-size", c -> {
            int[] counts = new int[3];
            for (JSONObject row : c.store.where("userBooks", "userId", c.path(1))) {
                JSONObject book = c.store.find("textBooks", "id", row.optString("textBookId"));
                String kind = book == null ? "" : book.optString("bookType");
                int type = kind.isEmpty() ? -1 : "经典蒙".indexOf(kind.charAt(0));
                if (type >= 0) counts[type]++;
            }
            JSONObject data = new JSONObject();
            for (int type = 0; type < 3; type++) data.put("textbook_type_" + (type + 1), String.valueOf(counts[type]));
            return Reply.ok(new JSONObject().put("data", data));
        });
        // The vendor's answer: code 200000 with the card's fields in "data" (its own code 0), or another code.
        b.route("POST", "/open/ocrsdk/(id-ocr-sdk|business-license-sdk)", c -> {
            Map<String, String> form = StubBackend.parseQuery(c.body);
            JSONObject app = c.store.find("ocrApps", "appId", form.get("appId"));
            if (app == null || !sign(form, app.getString("appKey")).equals(form.get("sign"))) {
                return Reply.ok(new JSONObject().put("code", 400001).put("message", "签名校验失败"));
            }
            // The image is only checked for being empty: a real OCR service reads the picture, but
            // here any non-empty image gets the stored ocrCards row for the requested kind.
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
