/*
 * Lazily created singleton that holds the date keys DatePicker2 decorates; setDecorBG replaces the
 * whole set at once.
 */
package com.valtabex.hp.educationchild.ui.widget.mydatepicker;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 日历数据：哪些日期（格式 yyyy-M-d）要画背景装饰。
 */
public class DPCManager {

    private static DPCManager instance;

    private final Set<String> decorBG = new HashSet<>();

    public static synchronized DPCManager getInstance() {
        if (instance == null) {
            instance = new DPCManager();
        }
        return instance;
    }

    public void setDecorBG(List<String> dates) {
        decorBG.clear();
        decorBG.addAll(dates);
    }

    boolean isDecorBG(int year, int month, int day) {
        // Keys are not zero-padded, so "2018-5-12" matches but "2018-05-12" never does; month runs
        // from 1 to 12.
        return decorBG.contains(year + "-" + month + "-" + day);
    }
}
