/*
 * Static registry of open activities in the order they were opened, filled by BaseActivity. It is
 * used to finish all of them or all but the first.
 */
package com.valtabex.hp.educationchild.constants;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存打开的页面，用于退出登录或退出应用时一起关闭
 */
public class AllActivitiesHolder {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addAct(Activity activity) {
        activities.add(activity);
    }

    public static void removeAct(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAllAct() {
        // Iterating over a copy keeps any removeAct calls triggered by finishing from disturbing
        // the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * 只保留最先打开的页面
     */
    public static void finishExceptFirstAllAct() {
        // Walks from the end down to index 1, removing each entry before finishing it; with [A, B,
        // C] it finishes C and then B and leaves [A].
        for (int i = activities.size() - 1; i > 0; i--) {
            activities.remove(i).finish();
        }
    }
}
