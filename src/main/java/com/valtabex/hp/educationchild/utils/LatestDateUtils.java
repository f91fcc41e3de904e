/*
 * Parses each entry with one SimpleDateFormat and keeps the original string of the latest one; an
 * empty list returns null.
 */
package com.valtabex.hp.educationchild.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 从时间列表中找出最晚的时间
 */
public class LatestDateUtils {

    /**
     * @param dates "yyyy-MM-dd HH:mm:ss" 格式的时间，为空或无法解析的跳过
     * @return 最晚的那一项原文，列表中没有可用时间时为 null
     */
    public static String getLatestTime(ArrayList<String> dates) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String latest = null;
        Date latestDate = null;
        for (String date : dates) {
            if (date == null) {
                continue;
            }
            try {
                Date d = format.parse(date);
                // The comparison is strictly after, so equal times keep the earlier entry; for two
                // identical timestamps the first is returned.
                if (latestDate == null || d.after(latestDate)) {
                    latestDate = d;
                    latest = date;
                }
            } catch (ParseException e) {
                // An unparseable entry is logged and skipped instead of ending the search.
                e.printStackTrace();
            }
        }
        return latest;
    }
}
