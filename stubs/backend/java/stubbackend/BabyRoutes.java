// Part of the stand-in for the app's REST backend: babies, family relations and family members, the default reading
// plan and OSS object keys.
package stubbackend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubbackend.StubBackend.Call;
import stubbackend.StubBackend.Reply;

class BabyRoutes {

    static void register(StubBackend b) {
        b.route("GET", "dicts/(\\w+)", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject d : c.store.where("dicts", "type", c.path(1))) {
                list.put(new JSONObject().put("name", d.get("name")).put("identify", d.get("identify")));
            }
            return Reply.ok(new JSONObject().put("_embedded", new JSONObject().put("dictList", list)));
        });
        b.route("POST", "users/(\\d+)/babies", c -> {
            if (!isMe(c)) return Reply.unauthorized();
            JSONObject body = c.json();
            Reply refused = check(body);
            if (refused != null) return refused;
            JSONObject baby = new JSONObject().put("userId", c.path(1)).put("portrait", "")
                    .put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JSONObject relation = body.optJSONObject("userBabyRelation");
            baby.put("relation", relation == null ? "" : relation.optString("relation"));
            apply(c.store, baby, body);
            c.store.insert("babies", baby);
            baby.put("babyNo", "B" + baby.getString("id"));
            return new Reply(201, view(baby).toString());
        });
        b.route("GET", "users/(\\d+)/babies", c -> {
            if (!isMe(c)) return Reply.unauthorized();
            List<String> owners = family(c.store, c.path(1));
            owners.add(0, c.path(1));
            JSONArray babies = new JSONArray();
            for (String owner : owners) {
                for (JSONObject baby : c.store.where("babies", "userId", owner)) babies.put(view(baby));
            }
            return Reply.ok(new JSONObject().put("_embedded", babies.length() == 0 ? "100" : new JSONObject().put("babies", babies)));
        });
        // The app sends the baby's id where the other baby routes have the user's.
        b.route("PATCH", "users/(\\d+)/babies", c -> {
            JSONObject baby = c.store.find("babies", "id", c.path(1));
            if (baby == null) return Reply.error(404, 404, "宝宝不存在");
            if (c.user() == null || !baby.getString("userId").equals(c.user().getString("id"))) return Reply.unauthorized();
            JSONObject body = c.json();
            Reply refused = check(body);
            if (refused != null) return refused;
            apply(c.store, baby, body);
            return Reply.noContent();
        });
        b.route("DELETE", "users/babies/(\\d+)", c -> {
            JSONObject baby = c.store.find("babies", "id", c.path(1));
            if (baby == null) return Reply.error(404, 404, "宝宝不存在");
            if (c.user() == null || !baby.getString("userId").equals(c.user().getString("id"))) {
                return Reply.error(500, 500, "只能删除自己创建的宝宝");
            }
            c.store.delete("babies", c.path(1));
            return Reply.noContent();
        });
        // A first plan for the user's default baby with the books the user holds, kept as the plan screens post one.
        b.route("GET", "read/(\\d+)/default-plan", c -> {
            if (!isMe(c)) return Reply.unauthorized();
            JSONObject baby = null;
            for (JSONObject row : c.store.where("babies", "userId", c.path(1))) {
                if (baby == null || "1".equals(row.optString("isDefault"))) baby = row;
            }
            if (baby == null) return Reply.error(500, 500, "请先创建宝宝档案");
            JSONArray books = new JSONArray();
            for (JSONObject held : c.store.where("userBooks", "userId", c.path(1))) books.put(held.getString("textBookId"));
            c.store.insert("readPlans", new JSONObject().put("userId", c.path(1)).put("title", "默认跟读计划")
                    .put("startDate", LocalDate.now().toString()).put("readTime", "20:00").put("dayCount", 7)
                    .put("typeCount", 1).put("updateWeek", 1).put("chooseBooks", books)
                    .put("planBabies", new JSONArray().put(baby.getString("id"))).put("planParent", new JSONArray()));
            return Reply.ok(new JSONObject());
        });

        b.route("POST", "users/(\\d+)/families", c -> {
            if (!isMe(c)) return Reply.unauthorized();
            String phone = c.query("phone") == null ? "" : c.query("phone");
            if (!phone.matches("1\\d{10}")) return Reply.error(500, 500, "请输入11位手机号");
            JSONObject other = c.store.find("users", "phone", phone);
            if (other == null) return Reply.error(500, 500, "该手机号未注册");
            if (other.getString("id").equals(c.path(1))) return Reply.error(500, 500, "不能关联自己");
            if (c.store.find("dicts", "identify", c.query("type")) == null) return Reply.error(500, 500, "请选择家人关系");
            if (invite(c.store, c.path(1), other.getString("id")) != null || invite(c.store, other.getString("id"), c.path(1)) != null) {
                return Reply.error(500, 500, "已关联该家人");
            }
            c.store.insert("families", new JSONObject().put("userId", c.path(1)).put("familyUid", other.getString("id"))
                    .put("type", c.query("type")).put("isConfirm", "0"));
            return new Reply(201, null);
        });
        // The inviter sees a member once confirmed; the invited one sees the invitation, to accept or refuse.
        b.route("GET", "users/(\\d+)/families", c -> {
            if (!isMe(c)) return Reply.unauthorized();
            JSONArray list = new JSONArray();
            for (JSONObject row : c.store.where("families", "userId", c.path(1))) {
                if ("1".equals(row.getString("isConfirm"))) {
                    list.put(member(c.store, row, row.getString("familyUid"), relationName(c.store, row.getString("type"))));
                }
            }
            for (JSONObject row : c.store.where("families", "familyUid", c.path(1))) {
                JSONObject inviter = c.store.find("users", "id", row.getString("userId"));
                list.put(member(c.store, row, row.getString("userId"), relationName(c.store, inviter.optString("familyRole"))));
            }
            return Reply.ok(new JSONObject().put("_embedded", list.length() == 0 ? "100" : new JSONObject().put("userFamilyViewList", list)));
        });
        b.route("PATCH", "users/(\\d+)/families", c -> {
            if (!isMe(c)) return Reply.unauthorized();
            JSONObject row = c.store.find("families", "id", c.query("familyId"));
            if (row == null || !row.getString("familyUid").equals(c.path(1))) return Reply.error(404, 404, "邀请不存在");
            if ("1".equals(c.query("isConfirm"))) {
                row.put("isConfirm", "1");
            } else {
                c.store.delete("families", row.getString("id"));
            }
            return new Reply(201, null);
        });
        b.route("DELETE", "users/families/(\\d+)", c -> {
            JSONObject row = c.store.find("families", "id", c.path(1));
            if (row == null) return Reply.error(404, 404, "家人不存在");
            String me = c.user() == null ? "" : c.user().getString("id");
            if (!me.equals(row.getString("userId")) && !me.equals(row.getString("familyUid"))) return Reply.unauthorized();
            c.store.delete("families", c.path(1));
            return Reply.noContent();
        });
        // The key a picture is to be uploaded under, as a JSON string.
        b.route("GET", "oss/ossfilekey", c -> {
            if (c.user() == null) return Reply.unauthorized();
            return Reply.ok("\"user/" + c.user().getString("id") + "/" + c.store.newId() + ".jpg\"");
        });
    }

    private static boolean isMe(Call c) throws Exception {
        return c.user() != null && c.user().getString("id").equals(c.path(1));
    }

    /** A born baby needs a name and a sex, an expected one the day of conception. */
    private static Reply check(JSONObject body) {
        if (!body.optString("birthday").isEmpty()) {
            if (body.optString("nickname").trim().isEmpty()) return Reply.error(500, 500, "请填写宝宝昵称");
            if (!body.optString("sex").matches("sex_[01]")) return Reply.error(500, 500, "请选择宝宝性别");
        } else if (body.optString("conceptionDate").isEmpty() && body.optInt("gestationalWeeks") <= 0) {
            return Reply.error(500, 500, "请选择宝宝出生日期或怀孕日期");
        }
        return null;
    }

    private static void apply(Store store, JSONObject baby, JSONObject body) throws Exception {
        for (String key : new String[]{"nickname", "sex", "calendarType", "height", "weight", "gestationalWeeks", "portrait"}) {
            if (body.has(key)) baby.put(key, body.get(key));
        }
        for (String key : new String[]{"birthday", "conceptionDate"}) {
            if (body.has(key) || !baby.has(key)) baby.put(key, day(body.optString(key)));
        }
        if (!body.optString("isDefault").isEmpty() || !baby.has("isDefault")) {
            baby.put("isDefault", "1".equals(body.optString("isDefault")) ? "1" : "0");
        }
        if ("1".equals(baby.optString("isDefault"))) {
            for (JSONObject other : store.where("babies", "userId", baby.getString("userId"))) {
                if (other != baby) other.put("isDefault", "0");
            }
        }
    }

    /** A picked day ("2020-3-5" or "2020-03-05") as the app reads it back, or null for none. */
    static Object day(String text) throws Exception {
        if (text.isEmpty()) return JSONObject.NULL;
        return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-MM-dd").parse(text)) + " 00:00:00";
    }

    /** The baby as BabyInfoBean reads it: sex and calendar as words, its age, numeric ids. */
    static JSONObject view(JSONObject baby) throws Exception {
        JSONObject v = new JSONObject(baby.toString());
        v.put("id", Long.parseLong(baby.getString("id"))).put("userId", Long.parseLong(baby.getString("userId")));
        v.put("sex", sexName(baby.optString("sex")));
        v.put("calendarType", "calendar_type_1".equals(baby.optString("calendarType")) ? "农历"
                : baby.optString("calendarType").isEmpty() ? "" : "公历");
        if (!baby.isNull("birthday")) {
            Period age = Period.between(LocalDate.parse(baby.getString("birthday").substring(0, 10)), LocalDate.now());
            v.put("age", (age.getYears() > 0 ? age.getYears() + "岁" : "") + age.getMonths() + "个月");
        }
        if (!v.has("babyNo")) v.put("babyNo", "B" + baby.getString("id"));
        return v;
    }

    private static JSONObject member(Store store, JSONObject row, String uid, String type) throws Exception {
        JSONObject user = store.find("users", "id", uid);
        return new JSONObject().put("id", Long.parseLong(row.getString("id"))).put("uid", Long.parseLong(uid))
                .put("nickname", user.optString("nickname")).put("username", user.optString("phone"))
                .put("userNo", user.optString("userNo")).put("portrait", user.optString("portrait"))
                .put("type", type).put("isConfirm", row.getString("isConfirm"));
    }

    /** Ids of the user's confirmed family members, either side of the invitation. */
    private static List<String> family(Store store, String userId) throws Exception {
        List<String> ids = new ArrayList<>();
        for (JSONObject row : store.where("families", "isConfirm", "1")) {
            if (row.getString("userId").equals(userId)) ids.add(row.getString("familyUid"));
            if (row.getString("familyUid").equals(userId)) ids.add(row.getString("userId"));
        }
        return ids;
    }

    private static JSONObject invite(Store store, String from, String to) throws Exception {
        for (JSONObject row : store.where("families", "userId", from)) {
            if (row.getString("familyUid").equals(to)) return row;
        }
        return null;
    }

    static String sexName(String code) {
        return "sex_0".equals(code) ? "男" : "sex_1".equals(code) ? "女" : "";
    }

    static String relationName(Store store, String identify) throws Exception {
        JSONObject dict = store.find("dicts", "identify", identify);
        return dict == null ? identify : dict.getString("name");
    }
}
