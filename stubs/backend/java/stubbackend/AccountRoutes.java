// Part of the stand-in for the app's REST backend: SMS codes, passwords, register, log in, user basics, app
// versions and feedback.
package stubbackend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import stubbackend.StubBackend.Reply;

class AccountRoutes {

    private static final Random random = new Random();

    static void register(StubBackend b) {
        // smsKey 0 asks a code to register a new phone, 1 to reset the password of a known one.
        b.route("GET", "noauth/sms/send", c -> {
            String phone = c.query("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return Reply.ok(new JSONObject().put("code", 710).put("message", "手机号不正确"));
            }
            boolean known = c.store.find("users", "phone", phone) != null;
            if ("1".equals(c.query("smsKey")) && !known) {
                return Reply.ok(new JSONObject().put("code", 711).put("message", "该手机号未注册"));
            }
            if ("0".equals(c.query("smsKey")) && known) {
                return Reply.ok(new JSONObject().put("code", 711).put("message", "该手机号已注册"));
            }
            String code = String.format("%06d", random.nextInt(1000000));
            c.store.smsCodes.put(phone, code);
            return Reply.data(code);
        });
        b.route("PATCH", "noauth/reset-pwd", c -> {
            JSONObject user = c.store.find("users", "phone", c.query("phone"));
            String password = c.query("newPwd");
            if (user == null) {
                return Reply.error(500, 712, "该用户不存在");
            }
            if (password == null || password.isEmpty()) {
                return Reply.error(500, 713, "密码不能为空");
            }
            user.put("password", password);
            return Reply.noContent();
        });
        b.route("POST", "noauth/users/basic", c -> {
            JSONObject body = c.json();
            String phone = body.optString("username");
            if (!phone.matches("1\\d{10}")) {
                return Reply.error(500, 710, "手机号不正确");
            }
            if (c.store.find("users", "phone", phone) != null) {
                return Reply.error(500, 710, "该手机号已注册");
            }
            if (body.optString("password").length() < 6) {
                return Reply.error(500, 713, "密码不能少于6位");
            }
            body.remove("username");
            body.put("phone", phone).put("wechatName", "").put("babyForName", "").put("originalUser", "0")
                    .put("returnflag", 0).put("slevel", "0").put("plevel", "0")
                    .put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JSONObject user = c.store.insert("users", body);
            user.put("userNo", "137" + user.getString("id"));
            return new Reply(201, null).header("Location", c.backend.baseUrl() + "users/" + user.getString("id") + "/basic");
        });
        // Log in: the token the app sends as "Bearer"; an old-platform user not yet activated is refused with 613.
        b.route("GET", "auth", c -> {
            JSONObject user = c.store.find("users", "phone", c.query("username"));
            if (user == null || !user.getString("password").equals(c.query("password"))) {
                return Reply.error(500, 612, "用户名或密码错误");
            }
            if (!user.optBoolean("activated", true)) {
                return Reply.error(500, 613, "老用户未激活");
            }
            String token = UUID.randomUUID().toString();
            c.store.tokens.put(token, user.getString("id"));
            return Reply.ok(new JSONObject().put("token", token).put("userId", user.getString("id"))
                    .put("randomKey", UUID.randomUUID().toString().substring(0, 8)));
        });
        StubBackend.Handler changeUser = c -> {
            JSONObject user = c.user();
            if (user == null || !user.getString("id").equals(c.path(1))) {
                return Reply.unauthorized();
            }
            JSONObject changes = c.json();
            for (Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.matches("id|phone|password|userNo")) {
                    user.put(key, changes.get(key));
                }
            }
            return Reply.noContent();
        };
        b.route("PATCH", "users/(\\d+)/basic", changeUser);
        b.route("POST", "users/(\\d+)/basic", changeUser);
        // Newest published first: the app compares the first one with its own version. An appModel
        // keeps only the versions of that app model.
        b.route("GET", "program/version", c -> {
            List<JSONObject> versions = new ArrayList<>(c.store.rows("programVersions"));
            if (c.query("appModel") != null) {
                versions.removeIf(v -> !c.query("appModel").equals(v.optString("appModel")));
            }
            versions.sort((x, y) -> y.optString("publishTime").compareTo(x.optString("publishTime")));
            return Reply.ok(new JSONObject().put("_embedded", new JSONObject().put("programVersions", new JSONArray(versions))));
        });
        b.route("POST", "user/(\\d+)", c -> {
            JSONObject user = c.user();
            if (user == null || !user.getString("id").equals(c.path(1))) {
                return Reply.unauthorized();
            }
            String content = c.json().optString("content");
            if (content.isEmpty()) {
                return Reply.error(500, 720, "反馈内容不能为空");
            }
            c.store.insert("feedbacks", new JSONObject().put("userId", c.path(1)).put("content", content)
                    .put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            return new Reply(201, null);
        });
    }
}
