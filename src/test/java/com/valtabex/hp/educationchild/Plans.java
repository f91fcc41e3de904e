package com.valtabex.hp.educationchild;

import com.valtabex.hp.educationchild.base.BaseUrl;
import com.valtabex.hp.educationchild.constants.ConstantInfo;

import org.json.JSONObject;

import java.time.LocalDate;

import stubbackend.Store;

/** Test data of the plan screens: a logged-in user, a baby, a plan. */
public final class Plans {

    /** Logs the user in as the app does (id and token) and points the picture addresses at the stub backend. */
    public static void login(Store store, String userId) {
        store.tokens.put("token-" + userId, userId);
        ConstantInfo.userId = userId;
        ConstantInfo.userToken = "token-" + userId;
        ConstantInfo.isPlaying = false;
        ConstantInfo.currentReadId = "";
        BaseUrl.followUrl = BaseUrl.dynamicUrl = System.getProperty("eduapp.ossEndpoint") + "/eduapp";
    }

    public static JSONObject baby(Store store, String userId, String nickname) throws Exception {
        return store.insert("babies", new JSONObject().put("userId", userId).put("nickname", nickname).put("sex", "sex_0")
                .put("birthday", "2016-05-01 00:00:00").put("isDefault", "1").put("portrait", "").put("gestationalWeeks", 0));
    }

    /** A plan of books 201,202,203 read two a day, started daysAgo days ago. */
    public static JSONObject plan(Store store, String userId, String title, int daysAgo, String babies) throws Exception {
        return store.insert("readPlans", new JSONObject().put("userId", userId).put("title", title)
                .put("startDate", LocalDate.now().minusDays(daysAgo) + " 00:00:00").put("readTime", "20:00").put("dayCount", 2)
                .put("typeCount", 2).put("chooseBooks", "201,202,203").put("updateWeek", "1").put("planBabies", babies)
                .put("planParent", "").put("isTop", "0").put("isDelete", "0"));
    }

    private Plans() {
    }
}
