/*
 * Computes the weekday with a fixed formula in which 0 means Monday. Example: 2018-5-12 sums to
 * 2532, and 2532 % 7 = 5, giving 星期六.
 */
package com.valtabex.hp.educationchild.utils;

/**
 * 根据年月日算星期（基姆拉尔森公式）
 */
public class DateGetWeekUtils {

    private static final String[] WEEKS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    public static String CalculateWeekDay(int y, int m, int d) {
        //一月、二月当作上一年的十三、十四月
        if (m < 3) {
            m += 12;
            y--;
        }
        int week = (d + 2 * m + 3 * (m + 1) / 5 + y + y / 4 - y / 100 + y / 400) % 7;
        return WEEKS[week];
    }
}
