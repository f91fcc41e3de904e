/*
 * Converts a yyyy-MM-dd string to Chinese numerals: year digits are mapped one by one, while month
 * and day become spoken numbers.
 */
package com.valtabex.hp.educationchild.utils;

/**
 * 日期转大写，如 2018-05-12 转为 二〇一八年五月十二日
 */
public class DateUpperChange {

    private static final String[] DIGITS = {"〇", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * @param date yyyy-MM-dd
     */
    public static String getUpperDate(String date) {
        String[] parts = date.split("-");
        StringBuilder upper = new StringBuilder();
        // The year part must be digits only, since each char minus '0' is used as an index into
        // DIGITS.
        for (char c : parts[0].toCharArray()) {
            upper.append(DIGITS[c - '0']);
        }
        return upper.append("年").append(toUpper(Integer.parseInt(parts[1]))).append("月")
                .append(toUpper(Integer.parseInt(parts[2]))).append("日").toString();
    }

    //1-31 的中文数字，如 10 为 十，21 为 二十一
    private static String toUpper(int number) {
        if (number < 10) {
            return DIGITS[number];
        }
        // Example: 12 gives 十二, with no tens digit below 20, and 30 gives 三十, with no trailing
        // zero digit.
        return (number >= 20 ? DIGITS[number / 10] : "") + "十" + (number % 10 == 0 ? "" : DIGITS[number % 10]);
    }
}
