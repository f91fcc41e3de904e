// Part of the stand-in for the app's REST backend: a user's books, the follow-read plans (their threads of books and
// the week's audio), the first-page summary and share card computed from the reading records, the old-platform import.
package stubbackend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubbackend.StubBackend.Call;
import stubbackend.StubBackend.Reply;

class PlanRoutes {

    private static final String[] FIELDS = {"title", "readTime", "dayCount", "typeCount", "chooseBooks", "updateWeek",
            "planBabies", "planParent"};

    static void register(StubBackend b) {
        // The published books, a page at a time: the trial list that readers get before they hold books.
        b.route("GET", "noauth/textBooks", c -> {
            List<JSONObject> books = c.store.where("textBooks", "isPublish", "1");
            return Reply.ok(ShopRoutes.embedded("textBooks", new JSONArray(ShopRoutes.page(c, books)))
                    .put("page", ShopRoutes.pageInfo(c, books.size())));
        });
        b.route("GET", "noauth/textBooks/(\\d+)/read-book", c -> {
            JSONObject user = c.store.find("users", "id", c.path(1));
            if (user == null) return Reply.error(404, 404, "用户不存在");
            List<JSONObject> books = userBooks(c.store, c.path(1));
            if (books.isEmpty()) {
                return "1".equals(user.optString("originalUser")) ? Reply.error(500, 786, "您是老用户，请先导入您的跟读计划")
                        : Reply.error(500, 781, "您还没有可以跟读的经典");
            }
            return Reply.ok(new JSONObject().put("_embedded", new JSONObject().put("textBooks", new JSONArray(books))));
        });
        // sourceType 1: plans being read now; 2: plans whose time ran out before they were read through.
        b.route("GET", "read/(\\d+)", c -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject plan : visiblePlans(c.store, c.path(1))) {
                JSONObject v = view(c.store, plan);
                boolean reading = v.getInt("currentWeeks") > 0 && v.getInt("remainderDays") > 0;
                boolean overdue = v.getInt("currentWeeks") > 0 && v.getInt("remainderDays") == 0 && v.getInt("finishRate") < 100;
                if ("1".equals(c.query("sourceType")) && !reading || "2".equals(c.query("sourceType")) && !overdue) continue;
                list.add(v);
            }
            int size = c.query("size") == null ? 10 : Integer.parseInt(c.query("size"));
            int page = c.query("page") == null ? 1 : Integer.parseInt(c.query("page"));
            JSONObject answer = new JSONObject().put("page", new JSONObject().put("size", size).put("number", page)
                    .put("totalElements", list.size()).put("totalPages", (list.size() + size - 1) / size));
            List<JSONObject> rows = list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
            if (!rows.isEmpty()) answer.put("_embedded", new JSONObject().put("readPlans", new JSONArray(rows)));
            return Reply.ok(answer);
        });
        b.route("POST", "read/(\\d+)", c -> {
            JSONObject user = c.user();
            if (user == null || !user.getString("id").equals(c.path(1))) return Reply.unauthorized();
            JSONObject body = c.json();
            Reply refused = check(c.store, body);
            if (refused != null) return refused;
            JSONObject plan = fill(new JSONObject().put("userId", c.path(1)).put("isTop", "0").put("isDelete", "0"), body);
            c.store.insert("readPlans", plan);
            return new Reply(201, view(c.store, plan).toString());
        });
        b.route("PUT", "read/(\\d+)", c -> {
            JSONObject plan = mine(c);
            if (plan == null) return notMine();
            JSONObject body = c.json();
            Reply refused = check(c.store, body);
            if (refused != null) return refused;
            if (!ids(plan, "chooseBooks").equals(ids(body, "chooseBooks")) || plan.optInt("typeCount") != body.optInt("typeCount")) {
                plan.remove("threads");
            }
            fill(plan, body);
            return Reply.noContent();
        });
        b.route("DELETE", "read/(\\d+)", c -> {
            JSONObject plan = mine(c);
            if (plan == null) return notMine();
            plan.put("isDelete", "1");
            return Reply.noContent();
        });
        b.route("GET", "read/(\\d+)/detail", c -> {
            JSONObject plan = c.store.find("readPlans", "id", c.path(1));
            return plan == null ? Reply.error(500, 500, "跟读计划不存在") : Reply.ok(view(c.store, plan));
        });
        b.route("PATCH", "read/(\\d+)/top", c -> {
            JSONObject user = c.user();
            JSONObject plan = c.store.find("readPlans", "id", c.path(1));
            if (user == null || plan == null) return Reply.error(500, 500, "跟读计划不存在");
            for (JSONObject other : visiblePlans(c.store, user.getString("id"))) other.put("isTop", "0");
            plan.put("isTop", "1");
            return Reply.noContent();
        });
        // The weekly order: one list of book ids per thread, holding exactly the plan's books.
        b.route("PATCH", "read/(\\d+)", c -> {
            JSONObject plan = mine(c);
            if (plan == null) return notMine();
            JSONArray threads = c.jsonArray();
            List<String> sent = new ArrayList<>();
            for (int i = 0; i < threads.length(); i++) {
                if (threads.getJSONArray(i).length() == 0) return Reply.error(500, 500, "线程下面必须得有书籍");
                for (int j = 0; j < threads.getJSONArray(i).length(); j++) sent.add(threads.getJSONArray(i).getString(j));
            }
            List<String> had = new ArrayList<>();
            for (List<JSONObject> thread : threads(c.store, plan)) for (JSONObject book : thread) had.add(book.getString("id"));
            Collections.sort(sent);
            Collections.sort(had);
            if (!sent.equals(had)) return Reply.error(500, 500, "调整的书籍和计划的书籍不一致");
            plan.put("threads", threads);
            return Reply.noContent();
        });
        b.route("GET", "read/(\\d+)/plan-books-all", c -> {
            JSONObject plan = c.store.find("readPlans", "id", c.query("planId"));
            if (plan == null) return Reply.error(500, 500, "跟读计划不存在");
            JSONArray data = new JSONArray();
            for (List<JSONObject> thread : threads(c.store, plan)) {
                JSONArray books = new JSONArray();
                for (JSONObject book : thread) {
                    books.put(new JSONObject(book.toString()).put("idStr", book.getString("id"))
                            .put("courseBookIdStr", book.getString("courseBookId")));
                }
                data.put(new JSONObject().put(String.valueOf(weeks(thread)), books));
            }
            return Reply.data(data);
        });
        // Week curWeek of every thread: the book the thread has reached and that book's audio for its own week.
        b.route("GET", "read/(\\d+)/plan-books-week", c -> {
            JSONObject plan = c.store.find("readPlans", "id", c.query("planId"));
            if (plan == null) return Reply.error(500, 500, "跟读计划不存在");
            JSONArray data = new JSONArray();
            for (List<JSONObject> thread : threads(c.store, plan)) {
                int week = Integer.parseInt(c.query("curWeek"));
                for (JSONObject book : thread) {
                    if (week <= book.getInt("weekSum")) {
                        for (JSONObject audio : c.store.where("textBookAudios", "textBookId", book.getString("id"))) {
                            if (audio.getInt("week") != week) continue;
                            JSONObject entry = new JSONObject();
                            for (String key : new String[]{"id", "page", "pocketPage", "audio", "audioPath"}) entry.put(key, audio.get(key));
                            for (String key : new String[]{"bookName", "bookType", "picPath", "picPlayPath", "picStopPath"}) entry.put(key, book.get(key));
                            data.put(entry);
                        }
                        break;
                    }
                    week -= book.getInt("weekSum");
                }
            }
            return Reply.data(data);
        });
        b.route("GET", "read/(\\d+)/readIndex", c -> {
            List<JSONObject> babies = new ArrayList<>(c.store.where("babies", "userId", c.path(1)));
            if (babies.isEmpty()) return Reply.ok(new JSONObject().put("code", 404).put("message", "您还没有宝宝"));
            List<JSONObject> plans = visiblePlans(c.store, c.path(1));
            plans.removeIf(plan -> "1".equals(plan.optString("isDelete")));
            if (plans.isEmpty()) return Reply.data(JSONObject.NULL);
            JSONObject plan = view(c.store, plans.get(0));
            babies.sort(Comparator.comparing(baby -> !"1".equals(baby.optString("isDefault"))));
            JSONArray shown = new JSONArray();
            for (JSONObject baby : babies) shown.put(BabyRoutes.view(baby));
            return Reply.data(reading(c.store.where("readRecords", "userId", c.path(1)))
                    .put("planId", String.valueOf(plan.getLong("id"))).put("title", plan.getString("title"))
                    .put("startDate", plan.getString("startDate")).put("totalWeeks", plan.getInt("totalWeeks")).put("currentWeeks", plan.getInt("currentWeeks"))
                    .put("planWeeks", plan.getInt("planWeeks")).put("finishRate", plan.getInt("finishRate") + "%").put("babies", shown));
        });
        // This week's reading of a plan, book by book.
        b.route("GET", "read/(\\d+)/read-share", c -> {
            JSONObject plan = c.store.find("readPlans", "id", c.path(1));
            if (plan == null) return Reply.error(500, 500, "跟读计划不存在");
            JSONObject user = c.user() == null ? c.store.find("users", "id", plan.getString("userId")) : c.user();
            List<JSONObject> records = c.store.where("readRecords", "planId", c.path(1));
            String monday = LocalDate.now().with(DayOfWeek.MONDAY).toString();
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JSONObject record : records) {
                JSONObject audio = c.store.find("textBookAudios", "id", record.optString("audioId"));
                if (audio == null || record.optString("date").compareTo(monday) < 0) continue;
                String name = c.store.find("textBooks", "id", audio.getString("textBookId")).getString("bookName");
                counts.put(name, counts.getOrDefault(name, 0) + record.optInt("count"));
            }
            JSONArray reads = new JSONArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) reads.put(new JSONObject().put("bookName", e.getKey()).put("readCount", e.getValue()));
            return Reply.data(reading(records).put("userName", user.optString("nickname")).put("reads", reads));
        });
        // An original user brings the plans of the old platform's account (student number + email) over, with their books.
        b.route("POST", "read/(\\d+)/old-plans", c -> {
            JSONObject user = c.store.find("users", "id", c.path(1));
            JSONObject old = null;
            for (JSONObject row : c.store.where("oldPlatformUsers", "oldPlatformId", c.query("oldPlatformId"))) {
                if (row.getString("oldPlatformEmail").equalsIgnoreCase(c.query("oldPlatformEmail"))) old = row;
            }
            if (user == null || !"1".equals(user.optString("originalUser")) || old == null) {
                return Reply.error(500, 713, "您不是老用户");
            }
            if (old.has("userId")) return Reply.error(500, 714, "该账号的跟读计划已经导入过了");
            JSONArray plans = old.getJSONArray("plans");
            if (plans.length() == 0) return Reply.error(500, 785, "您暂无跟读计划");
            for (int i = 0; i < plans.length(); i++) {
                JSONObject plan = fill(new JSONObject().put("userId", c.path(1)).put("isTop", "0").put("isDelete", "0"), plans.getJSONObject(i));
                c.store.insert("readPlans", plan);
                for (String bookId : ids(plan, "chooseBooks")) {
                    boolean has = false;
                    for (JSONObject row : c.store.where("userBooks", "userId", c.path(1))) has |= bookId.equals(row.getString("textBookId"));
                    if (!has) c.store.insert("userBooks", new JSONObject().put("userId", c.path(1)).put("textBookId", bookId));
                }
            }
            old.put("userId", c.path(1));
            return Reply.noContent();
        });
    }

    private static Reply check(Store store, JSONObject body) throws Exception {
        List<String> books = ids(body, "chooseBooks");
        if (body.optString("title").isEmpty()) return Reply.error(500, 500, "请填写您的跟读计划名称");
        if (body.optString("startDate").length() < 10) return Reply.error(500, 500, "请设置您的开始跟读日期");
        if (ids(body, "planBabies").isEmpty()) return Reply.error(500, 500, "请添加要跟读的孩子");
        if (books.size() < 3) return Reply.error(500, 500, "请至少选择三本读物");
        if (books.size() < body.optInt("typeCount")) return Reply.error(500, 500, "您选择的经典数量不能小于每天要读的样数");
        for (String id : books) {
            if (store.find("textBooks", "id", id) == null) return Reply.error(500, 500, "所选经典不存在");
        }
        return null;
    }

    private static JSONObject fill(JSONObject plan, JSONObject body) throws Exception {
        for (String key : FIELDS) plan.put(key, body.opt(key));
        return plan.put("startDate", body.getString("startDate").substring(0, 10) + " 00:00:00");
    }

    /** The plan named in the path when the logged-in user made it, else null. */
    private static JSONObject mine(Call c) throws Exception {
        JSONObject plan = c.store.find("readPlans", "id", c.path(1));
        JSONObject user = c.user();
        return plan == null || user == null || !user.getString("id").equals(plan.getString("userId")) ? null : plan;
    }

    private static Reply notMine() {
        return Reply.error(500, 500, "只能修改自己创建的跟读计划");
    }

    /** Ids kept as the app sends them ("1,2") or as a JSON array. */
    static List<String> ids(JSONObject row, String key) throws Exception {
        List<String> ids = new ArrayList<>();
        Object value = row.opt(key);
        if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) ids.add(((JSONArray) value).getString(i));
        } else if (value != null && value != JSONObject.NULL) {
            for (String id : String.valueOf(value).split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }

    private static List<JSONObject> userBooks(Store store, String userId) throws Exception {
        List<JSONObject> books = new ArrayList<>();
        for (JSONObject row : store.where("userBooks", "userId", userId)) {
            JSONObject book = store.find("textBooks", "id", row.getString("textBookId"));
            if (book != null) books.add(book);
        }
        return books;
    }

    /** The user's own plans (not deleted) and the plans family members share with them; the pinned one first, then newest. */
    private static List<JSONObject> visiblePlans(Store store, String userId) throws Exception {
        List<JSONObject> plans = new ArrayList<>();
        for (JSONObject plan : store.rows("readPlans")) {
            boolean own = userId.equals(plan.getString("userId"));
            if (own && !"1".equals(plan.optString("isDelete")) || !own && ids(plan, "planParent").contains(userId)) plans.add(plan);
        }
        plans.sort(Comparator.comparing((JSONObject plan) -> !"1".equals(plan.optString("isTop")))
                .thenComparing(plan -> -Long.parseLong(plan.optString("id"))));
        return plans;
    }

    /** The books read side by side: saved by the weekly-order change, else the chosen books dealt over typeCount threads. */
    private static List<List<JSONObject>> threads(Store store, JSONObject plan) throws Exception {
        List<List<JSONObject>> threads = new ArrayList<>();
        JSONArray saved = plan.optJSONArray("threads");
        List<String> ids = ids(plan, "chooseBooks");
        int count = saved != null ? saved.length() : Math.max(1, Math.min(plan.optInt("typeCount", 1), ids.size()));
        for (int i = 0; i < count; i++) threads.add(new ArrayList<>());
        for (int i = 0; i < count && saved != null; i++) {
            for (int j = 0; j < saved.getJSONArray(i).length(); j++) threads.get(i).add(store.find("textBooks", "id", saved.getJSONArray(i).getString(j)));
        }
        for (int i = 0; i < ids.size() && saved == null; i++) {
            JSONObject book = store.find("textBooks", "id", ids.get(i));
            if (book != null) threads.get(i % count).add(book);
        }
        return threads;
    }

    private static int weeks(List<JSONObject> thread) throws Exception {
        int weeks = 0;
        for (JSONObject book : thread) weeks += book.getInt("weekSum");
        return weeks;
    }

    /** The plan as the list and the detail read it: its weeks and days from the start date, progress from reading days. */
    private static JSONObject view(Store store, JSONObject plan) throws Exception {
        int totalWeeks = 0;
        for (List<JSONObject> thread : threads(store, plan)) totalWeeks = Math.max(totalWeeks, weeks(thread));
        LocalDate start = LocalDate.parse(plan.getString("startDate").substring(0, 10));
        LocalDate finish = start.plusDays(Math.max(0, totalWeeks * 7 - 1));
        long past = ChronoUnit.DAYS.between(start, LocalDate.now());
        int currentWeeks = past < 0 ? 0 : (int) Math.min(totalWeeks, past / 7 + 1);
        Set<String> days = new HashSet<>();
        for (JSONObject record : store.where("readRecords", "planId", plan.getString("id"))) days.add(record.optString("date"));
        JSONObject v = new JSONObject(plan.toString());
        v.remove("threads");
        for (String key : new String[]{"chooseBooks", "planBabies", "planParent"}) v.put(key, String.join(",", ids(plan, key)));
        List<String> babies = new ArrayList<>();
        for (String id : ids(plan, "planBabies")) babies.add(portrait(store.find("babies", "id", id)));
        List<String> parents = new ArrayList<>();
        for (String id : ids(plan, "planParent")) parents.add(portrait(store.find("users", "id", id)));
        if (!babies.isEmpty()) v.put("babiesPic", String.join(",", babies));
        if (!parents.isEmpty()) v.put("parentPic", String.join(",", parents));
        return v.put("id", Long.parseLong(plan.getString("id"))).put("userId", Long.parseLong(plan.getString("userId")))
                .put("updateWeek", plan.optString("updateWeek")).put("startDate", start + " 00:00:00")
                .put("isTop", Integer.parseInt(plan.optString("isTop", "0"))).put("isDelete", plan.optString("isDelete", "0"))
                .put("totalWeeks", totalWeeks).put("totalDays", totalWeeks * 7).put("currentWeeks", currentWeeks)
                .put("planWeeks", Math.max(1, currentWeeks)).put("finishDate", finish.toString())
                .put("remainderDays", past < 0 ? totalWeeks * 7 : Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), finish) + 1))
                .put("finishRate", totalWeeks == 0 ? 0 : Math.min(100, days.size() * 100 / (totalWeeks * 7)));
    }

    private static String portrait(JSONObject row) {
        return row == null ? "" : row.optString("portrait");
    }

    /**
     * Totals of reading records ({userId, planId, audioId, count, duration seconds, date yyyy-MM-dd}): hours in all,
     * minutes today, days read this month, and today's date with its weekday.
     */
    private static JSONObject reading(List<JSONObject> records) throws Exception {
        LocalDate today = LocalDate.now();
        long all = 0;
        long todays = 0;
        Set<String> monthDays = new HashSet<>();
        for (JSONObject record : records) {
            all += record.optLong("duration");
            if (today.toString().equals(record.optString("date"))) todays += record.optLong("duration");
            if (record.optString("date").startsWith(today.toString().substring(0, 7))) monthDays.add(record.optString("date"));
        }
        return new JSONObject().put("allReadTime", Math.round(all / 360.0) / 10.0).put("todayReadTime", String.valueOf(todays / 60))
                .put("signMonthTotal", monthDays.size())
                .put("internationalDate", today + " " + today.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.CHINA));
    }
}
