// Part of the stand-in for the app's REST backend: partner levels and applications, subordinates, commission
// records, promoters (spokesmen) and the daily sign-in; the WeChat and Alipay orders of a partner's deposit.
package stubbackend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import stubbackend.StubBackend.Reply;

class PartnerRoutes {

    /** Credit given for each day signed in. */
    private static final int CREDIT_PER_SIGN = 5;

    static void register(StubBackend b) {
        b.route("GET", "partner/config", c -> {
            List<JSONObject> levels = c.store.rows("partnerConfigs");
            levels.sort(Comparator.comparingInt(l -> l.optInt("level")));
            return Reply.ok(embedded("partnerConfigs", levels));
        });
        b.route("GET", "benefit/partner/number", c -> Reply.data(c.store.rows("partnerApplications").size()));
        b.route("POST", "partner/application/(\\w+)", c -> {
            if (c.user() == null) return Reply.unauthorized();
            JSONObject body = c.json();
            JSONObject level = c.store.find("partnerConfigs", "level", body.optInt("applicationLevel"));
            if (level == null) return Reply.error(500, 720, "申请的合伙人级别不存在");
            for (JSONObject a : c.store.where("partnerApplications", "userNo", c.path(1))) {
                if ("0".equals(a.optString("reviewStatus"))) return Reply.error(500, 721, "您已有待审核的合伙人申请");
            }
            JSONObject row = new JSONObject();
            for (String key : new String[]{"applicationLevel", "applicationArea", "applicationType", "realName", "realPhone", "realEmail"}) {
                row.put(key, body.opt(key));
            }
            row.put("userNo", c.path(1)).put("applicationAmount", level.getDouble("depositPrice"))
                    .put("payStatus", "order_status_1").put("reviewStatus", "0").put("attachments", "");
            c.store.insert("partnerApplications", row);
            return new Reply(201, null);
        });
        // Newest first: the app reads the first application as the current one.
        b.route("GET", "partner/application", c -> {
            List<JSONObject> found = c.store.where("partnerApplications", "userNo", c.query("userNo"));
            found.sort(Comparator.comparingLong((JSONObject a) -> a.optLong("id")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject a : found) list.put(new JSONObject(a.toString()).put("id", a.getLong("id")));
            return Reply.ok(list.length() == 0 ? new JSONObject()
                    : new JSONObject().put("_embedded", new JSONObject().put("partnerApplications", list)));
        });
        b.route("PATCH", "partner/application/(\\d+)", c -> {
            JSONObject application = c.store.find("partnerApplications", "id", c.path(1));
            if (application == null) return Reply.error(404, 404, "申请不存在");
            String attachments = c.query("attachments");
            if (attachments == null || attachments.isEmpty()) return Reply.error(500, 722, "请上传汇款凭证");
            application.put("attachments", attachments);
            return Reply.noContent();
        });
        b.route("PATCH", "partner/application/(\\d+)/pay", c -> {
            JSONObject application = c.store.find("partnerApplications", "id", c.path(1));
            if (application == null) return Reply.error(404, 404, "申请不存在");
            application.put("payStatus", "order_status_3").put("payType", c.query("payType"));
            return Reply.noContent();
        });
        // Alipay's order string for the deposit (no payment happens here: the app reports it paid through
        // partner/application/{id}/pay).
        b.route("GET", "noauth/alipay/(\\d+)", c -> {
            JSONObject application = depositDue(c, c.path(1));
            if (application == null) return Reply.error(404, 404, "押金订单不存在");
            application.put("alipayTradeNo", "ali" + c.store.newId());
            String content = new JSONObject().put("out_trade_no", application.getString("alipayTradeNo"))
                    .put("total_amount", String.valueOf(application.getDouble("applicationAmount")))
                    .put("subject", "合伙人押金").put("product_code", "QUICK_MSECURITY_PAY").toString();
            // The sign here is only the hex hash code of biz_content. Alipay is unlike this: for
            // sign_type RSA2 it expects an RSA signature over SHA-256 of the sorted parameters,
            // made with the merchant's private key.
            Reply order = new Reply(200, "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&sign_type=RSA2"
                    + "&biz_content=" + URLEncoder.encode(content, "UTF-8") + "&sign=" + Integer.toHexString(content.hashCode()));
            order.contentType = "text/plain;charset=UTF-8";
            return order;
        });
        b.route("GET", "users/(\\w+)/subordinates", c -> {
            List<JSONObject> found = c.store.where("subordinates", "superiorNo", c.path(1));
            found.removeIf(u -> !u.optString("userStatus").equals(c.query("userStatus")));
            return Reply.ok(page(c, "subordinateUsers", found));
        });
        b.route("GET", "partner/benefit/(\\d+)/detail", c -> {
            List<JSONObject> found = c.store.where("userBenefits", "userId", c.path(1));
            String type = c.query("type");
            if (type != null) found.removeIf(r -> !r.optString("benefitType").equals(type));
            return Reply.ok(page(c, "userBenefits", found));
        });
        b.route("GET", "benefit/promoters/number", c -> Reply.data(c.store.rows("promoters").size()));
        b.route("POST", "benefit/(\\d+)/promoters", c -> {
            if (c.user() == null) return Reply.unauthorized();
            if (c.store.find("promoters", "userId", c.path(1)) != null) return Reply.error(500, 723, "您已经是代言人了");
            c.store.insert("promoters", new JSONObject().put("userId", c.path(1)).put("state", c.json().optString("state")));
            return new Reply(201, null);
        });
        b.route("POST", "signIn/(\\d+)", c -> {
            String today = day(0);
            for (JSONObject s : c.store.where("signIns", "userId", c.path(1))) {
                if (today.equals(s.optString("date"))) return Reply.error(500, 724, "今天已经签到过了");
            }
            c.store.insert("signIns", new JSONObject().put("userId", c.path(1)).put("date", today));
            return Reply.data(today);
        });
        // The days signed in of a month (signDate yyyy-MM, else this month) as one string: "yyyy-MM-dd,yyyy-MM-dd".
        b.route("GET", "signIn/(\\d+)", c -> {
            String month = c.query("signDate") == null ? day(0).substring(0, 7) : c.query("signDate");
            List<String> days = new ArrayList<>();
            for (JSONObject s : c.store.where("signIns", "userId", c.path(1))) {
                if (s.optString("date").startsWith(month)) days.add(s.optString("date"));
            }
            Collections.sort(days);
            return Reply.ok(JSONObject.quote(String.join(",", days)));
        });
        // "consecutive days,credit,days signed in all".
        b.route("GET", "signIn/(\\d+)/signDays", c -> {
            Set<String> days = new HashSet<>();
            for (JSONObject s : c.store.where("signIns", "userId", c.path(1))) days.add(s.optString("date"));
            int run = days.contains(day(0)) ? 0 : 1;
            int start = run;
            while (days.contains(day(-run))) run++;
            return Reply.data((run - start) + "," + days.size() * CREDIT_PER_SIGN + "," + days.size());
        });
    }

    /** WeChat's pay order for the logged-in user's deposit that the app names (applicationId, amount). */
    static Reply weChatDepositOrder(StubBackend.Call c) throws Exception {
        JSONObject application = c.user() == null ? null : depositDue(c, c.query("applicationId"));
        if (application == null || !application.getString("userNo").equals(c.user().getString("userNo"))) {
            return Reply.error(404, 404, "押金订单不存在");
        }
        return ShopRoutes.weChatOrder(c, application);
    }

    /** The application of that id while its deposit is unpaid and of the amount the app names; else null. */
    private static JSONObject depositDue(StubBackend.Call c, String id) throws Exception {
        JSONObject application = c.store.find("partnerApplications", "id", id);
        return application != null && "order_status_1".equals(application.getString("payStatus"))
                && c.query("amount") != null && Double.parseDouble(c.query("amount")) == application.getDouble("applicationAmount")
                ? application : null;
    }

    private static JSONObject embedded(String name, List<JSONObject> rows) throws Exception {
        return new JSONObject().put("_embedded", new JSONObject().put(name, new JSONArray(rows)));
    }

    /** One page (page from 1, size) of the rows: "page" always, "_embedded" only when the page has rows. */
    private static JSONObject page(StubBackend.Call c, String name, List<JSONObject> rows) throws Exception {
        int size = c.query("size") == null ? 10 : Integer.parseInt(c.query("size"));
        int number = c.query("page") == null ? 1 : Integer.parseInt(c.query("page"));
        int from = Math.min((number - 1) * size, rows.size());
        List<JSONObject> slice = rows.subList(from, Math.min(from + size, rows.size()));
        JSONObject answer = new JSONObject().put("page", new JSONObject().put("size", size).put("number", number)
                .put("totalElements", rows.size()).put("totalPages", (rows.size() + size - 1) / size));
        return slice.isEmpty() ? answer : answer.put("_embedded", new JSONObject().put(name, new JSONArray(slice)));
    }

    /** The day offset days from today, as yyyy-MM-dd. */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }
}
