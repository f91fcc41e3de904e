// Part of the stand-in for the app's REST backend: SMS codes and passwords.
package stubbackend;

import org.json.JSONObject;

import java.util.Random;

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
    }
}
