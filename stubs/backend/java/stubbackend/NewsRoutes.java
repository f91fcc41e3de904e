// Part of the stand-in for the app's REST backend: news and notices, banners, and the family diary.
package stubbackend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubbackend.StubBackend.Reply;

class NewsRoutes {

    static void register(StubBackend b) {
        // noticeType 1 fast news, 3 announcements, 4 notices, 5 hot news; newest first, paged when page is given.
        b.route("GET", "noauth/notice", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : c.store.where("notices", "noticeType", c.query("noticeType"))) {
                if (c.query("noticeStatus") == null || c.query("noticeStatus").equals(row.optString("noticeStatus"))) {
                    rows.add(row);
                }
            }
            return Reply.ok(page(rows, "createtime", c, "noticeConsults"));
        });
        // One item; with resource_type (the detail screen's call) it also counts a view.
        b.route("GET", "noauth/notice/(\\d+)", c -> {
            JSONObject notice = c.store.find("notices", "id", c.path(1));
            if (notice == null) return Reply.error(404, 404, "资讯不存在");
            if (c.query("resource_type") != null) {
                synchronized (c.store) {
                    notice.put("lookCount", notice.optInt("lookCount") + 1);
                }
            }
            return Reply.ok(notice);
        });
        b.route("GET", "banners", c -> Reply.ok(new JSONObject().put("_embedded",
                new JSONObject().put("banners", new JSONArray(c.store.where("banners", "mode", c.query("mode")))))));

        b.route("POST", "users/(\\d+)/diaries", c -> {
            JSONObject user = c.user();
            if (user == null || !user.getString("id").equals(c.path(1))) return Reply.unauthorized();
            JSONObject diary = c.json();
            if (diary.optString("title").trim().isEmpty() || diary.optString("content").trim().isEmpty()) {
                return Reply.error(400, 400, "日志标题和内容不能为空");
            }
            diary.put("userId", c.path(1));
            return new Reply(201, c.store.insert("diaries", diary).toString());
        });
        b.route("GET", "users/diaries", c -> {
            JSONObject user = c.user();
            if (user == null) return Reply.unauthorized();
            return Reply.ok(page(c.store.where("diaries", "userId", user.getString("id")), "diaryTime", c, "diaries"));
        });
        b.route("GET", "users/diaries/(\\d+)", c -> {
            JSONObject diary = ownDiary(c, c.path(1));
            return diary == null ? Reply.error(404, 404, "日志不存在") : Reply.ok(diary);
        });
        b.route("PATCH", "users/diaries/(\\d+)", c -> {
            JSONObject diary = ownDiary(c, c.path(1));
            if (diary == null) return Reply.error(404, 404, "日志不存在");
            JSONObject change = c.json();
            for (String key : new String[]{"title", "content", "diaryTime", "images", "videos"}) {
                if (change.has(key)) diary.put(key, change.get(key));
            }
            return Reply.noContent();
        });
        // Several ids joined by commas delete them all.
        b.route("DELETE", "users/diaries/([\\d,]+)", c -> {
            List<String> ids = new ArrayList<>();
            for (String id : c.path(1).split(",")) {
                if (ownDiary(c, id) == null) return Reply.error(404, 404, "日志不存在");
                ids.add(id);
            }
            for (String id : ids) c.store.delete("diaries", id);
            return Reply.noContent();
        });
    }

    private static JSONObject ownDiary(StubBackend.Call c, String id) throws Exception {
        JSONObject user = c.user();
        JSONObject diary = c.store.find("diaries", "id", id);
        return user == null || diary == null || !user.getString("id").equals(diary.optString("userId")) ? null : diary;
    }

    /** Rows newest first by the given field, as {_embedded: {name: [..]}, page: {..}}; page counts from 1. */
    static JSONObject page(List<JSONObject> rows, String newestBy, StubBackend.Call c, String name) throws Exception {
        rows.sort(Comparator.comparing((JSONObject row) -> row.optString(newestBy)).reversed());
        int size = c.query("size") == null ? Math.max(rows.size(), 1) : Integer.parseInt(c.query("size"));
        int number = c.query("page") == null ? 1 : Integer.parseInt(c.query("page"));
        List<JSONObject> part = rows.subList(Math.min(rows.size(), (number - 1) * size), Math.min(rows.size(), number * size));
        return new JSONObject()
                .put("_embedded", new JSONObject().put(name, new JSONArray(part)))
                .put("page", new JSONObject().put("size", size).put("number", number)
                        .put("totalElements", rows.size()).put("totalPages", (rows.size() + size - 1) / size));
    }
}
