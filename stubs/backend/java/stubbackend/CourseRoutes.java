// Part of the stand-in for the app's REST backend: the course catalogue and its chapters (with the trial rule), a
// user's courses (locker), the study hall's product list, and which product unlocks a course (banners: NewsRoutes).
package stubbackend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubbackend.StubBackend.Call;
import stubbackend.StubBackend.Reply;

import static stubbackend.ShopRoutes.embedded;
import static stubbackend.ShopRoutes.page;
import static stubbackend.ShopRoutes.pageInfo;
import static stubbackend.ShopRoutes.withLongId;

class CourseRoutes {

    /** Orders in these states are paid: the courses of their products are the user's. */
    private static final Set<String> PAID = new HashSet<>(Arrays.asList("order_status_3", "order_status_5"));
    /** What the app shows for locker_status_0..2 (bought, studying, finished). */
    private static final List<String> LOCKER_NAMES = Arrays.asList("已购买", "学习中", "已完成");

    static void register(StubBackend b) {
        b.route("GET", "noauth/courses", c -> {
            List<JSONObject> rows = c.store.rows("courses");
            JSONArray courses = new JSONArray();
            for (JSONObject row : page(c, rows)) courses.put(withLongId(row));
            return Reply.ok(embedded("mallCourseViewList", courses).put("page", pageInfo(c, rows.size())));
        });
        b.route("GET", "course/(\\d+)", c -> {
            JSONObject course = c.store.find("courses", "id", c.path(1));
            return course == null ? Reply.error(404, 404, "课程不存在") : Reply.ok(withLongId(course));
        });
        // A visitor gets the media and text of the trial only; a logged-in user gets all (the app opens him the trial,
        // or every section once the course is his).
        b.route("GET", "noauth/(\\d+)/course-chapters", c -> Reply.ok(chapters(c, false)));
        b.route("GET", "course/(\\d+)/course-chapters", c -> {
            JSONObject user = c.user();
            if (user == null || !user.getString("id").equals(c.query("userId"))) return Reply.unauthorized();
            return Reply.ok(chapters(c, true));
        });
        b.route("GET", "users/(\\d+)/purchased", c -> {
            if (!owner(c)) return Reply.unauthorized();
            return Reply.data(String.join(",", ownedCourseNos(c.store, c.path(1))));
        });
        b.route("GET", "users/(\\d+)/locker", c -> {
            if (!owner(c)) return Reply.unauthorized();
            String status = c.query("goodsStatus");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : locker(c.store, c.path(1))) {
                if (status == null || status.equals(row.getString("goodsStatus"))) rows.add(row);
            }
            JSONArray list = new JSONArray();
            for (JSONObject row : page(c, rows)) {
                JSONObject course = c.store.find("courses", "courseNo", row.getString("goodsNo"));
                list.put(new JSONObject().put("goodsId", course.getLong("id")).put("goodsNo", row.getString("goodsNo"))
                        .put("goodsName", course.get("name")).put("goodsPic", course.opt("picPath"))
                        .put("goodsStatus", LOCKER_NAMES.get(Integer.parseInt(row.getString("goodsStatus").substring(14))))
                        .put("overdueDate", row.get("overdueDate")));
            }
            return Reply.ok(embedded("userLockerList", list).put("page", pageInfo(c, rows.size())));
        });
        b.route("GET", "noauth/product", c -> {
            List<JSONObject> rows = c.store.rows("products");
            JSONArray products = new JSONArray();
            for (JSONObject row : page(c, rows)) {
                products.put(withLongId(row).put("_links", new JSONObject().put("self", new JSONObject()
                        .put("href", c.backend.baseUrl() + "noauth/product/" + row.getString("id")))));
            }
            return Reply.ok(embedded("mallProducts", products).put("page", pageInfo(c, rows.size())));
        });
        // The first product on sale that holds the course unlocks it; buyStatus says whether the user has paid for it.
        b.route("GET", "noauth/product-detail/include", c -> {
            for (JSONObject detail : c.store.where("productDetails", "detailNo", c.query("detailNo"))) {
                JSONObject product = c.store.find("products", "productNo", detail.get("productNo"));
                if (product == null || !"0".equals(product.optString("isDelete"))) continue;
                boolean bought = paidProductNos(c.store, c.query("userId")).contains(product.getString("productNo"));
                return Reply.ok(new JSONObject().put("buyStatus", String.valueOf(bought)).put("product", new JSONObject()
                        .put("id", product.getString("id")).put("productNo", product.getString("productNo"))
                        .put("productName", product.get("productName"))));
            }
            return Reply.error(500, 500, "暂无包含此课程的产品");
        });
    }

    /**
     * The chapters of path group 1; unless whole, only the trial keeps its media and text: the first section still
     * standing in the first chapter still standing.
     */
    private static JSONObject chapters(Call c, boolean whole) throws Exception {
        JSONArray chapters = new JSONArray();
        boolean trialLeft = true;
        for (JSONObject row : c.store.where("courseChapters", "courseNo", c.path(1))) {
            JSONObject chapter = new JSONObject(row.toString());
            boolean standing = "0".equals(chapter.optString("del"));
            JSONArray sections = chapter.getJSONArray("list");
            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i).put("id", sections.getJSONObject(i).getLong("id"));
                boolean trial = trialLeft && standing && "0".equals(section.optString("del"));
                if (trial) trialLeft = false;
                if (!whole && !trial) {
                    section.remove("audioFile");
                    section.remove("videoFile");
                    section.remove("outline");
                }
            }
            if (standing) trialLeft = false;
            chapters.put(chapter);
        }
        return embedded("mallCourseChapterViewList", chapters);
    }

    /** The user's courses: the locker's rows, then the courses of paid orders not in it yet (as bought). */
    private static List<JSONObject> locker(Store store, String userId) throws Exception {
        List<JSONObject> rows = new ArrayList<>(store.where("userLockers", "userId", userId));
        Set<String> have = new HashSet<>();
        for (JSONObject row : rows) have.add(row.getString("goodsNo"));
        for (JSONObject order : store.where("orders", "userId", userId)) {
            if (!PAID.contains(order.getString("orderStatus"))) continue;
            String until = (Integer.parseInt(order.getString("createtime").substring(0, 4)) + 1) + order.getString("createtime").substring(4, 10);
            for (String productNo : productNos(order)) {
                for (JSONObject detail : store.where("productDetails", "productNo", productNo)) {
                    String courseNo = detail.getString("detailNo");
                    if (store.find("courses", "courseNo", courseNo) != null && have.add(courseNo)) {
                        rows.add(new JSONObject().put("goodsNo", courseNo).put("goodsStatus", "locker_status_0").put("overdueDate", until));
                    }
                }
            }
        }
        return rows;
    }

    private static Set<String> ownedCourseNos(Store store, String userId) throws Exception {
        Set<String> nos = new LinkedHashSet<>();
        for (JSONObject row : locker(store, userId)) nos.add(row.getString("goodsNo"));
        return nos;
    }

    private static Set<String> paidProductNos(Store store, String userId) throws Exception {
        Set<String> nos = new HashSet<>();
        for (JSONObject order : store.where("orders", "userId", userId)) {
            if (PAID.contains(order.getString("orderStatus"))) nos.addAll(productNos(order));
        }
        return nos;
    }

    private static List<String> productNos(JSONObject order) throws Exception {
        List<String> nos = new ArrayList<>();
        JSONArray goods = order.optJSONArray("orderGoodsRelation");
        for (int i = 0; goods != null && i < goods.length(); i++) nos.add(goods.getJSONObject(i).optString("productNo"));
        return nos;
    }

    /** Whether the logged-in user is the one whose id is path group 1. */
    private static boolean owner(Call c) throws Exception {
        JSONObject user = c.user();
        return user != null && user.getString("id").equals(c.path(1));
    }
}
