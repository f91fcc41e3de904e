/*
 * Pins the date helpers: Chinese weekday names for given days, dates written in Chinese numerals,
 * picking the latest parseable timestamp from a list, and reading an STS expiration as UTC.
 */
package com.valtabex.hp.educationchild.utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

public class DateRulesTest {

    @Test
    public void weekdayAndUpperCaseDate() {
        // The dates are a plain midweek day, a century year, a leap day and the first day of a
        // month.
        assertEquals("星期三", DateGetWeekUtils.CalculateWeekDay(2018, 10, 17));
        assertEquals("星期六", DateGetWeekUtils.CalculateWeekDay(2000, 1, 1));
        assertEquals("星期四", DateGetWeekUtils.CalculateWeekDay(2024, 2, 29));
        assertEquals("星期日", DateGetWeekUtils.CalculateWeekDay(2019, 12, 1));

        assertEquals("二〇一八年五月十二日", DateUpperChange.getUpperDate("2018-05-12"));
        assertEquals("二〇二〇年十月二十日", DateUpperChange.getUpperDate("2020-10-20"));
        // callers drop the year ("二〇一九年") with substring(5)
        assertEquals("十二月三十一日", DateUpperChange.getUpperDate("2019-12-31").substring(5));
    }

    @Test
    public void latestTimeAndStsExpiration() {
        ArrayList<String> dates = new ArrayList<>(Arrays.asList(
                "2018-09-30 23:59:59", null, "2018-10-01 08:00:00", "bad", "2018-10-01 07:59:59"));
        // Null and unparseable entries are skipped, and the latest time wins although it is not
        // last in the list.
        assertEquals("2018-10-01 08:00:00", LatestDateUtils.getLatestTime(dates));

        TimeZone zone = TimeZone.getDefault();
        // Forces UTC+8, so a parser using the local zone would be eight hours off.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // the STS expiration is UTC, whatever the phone's zone
            assertEquals(86400000L + 10000L, StringToDateUtils.beDate("1970-01-02T00:00:10Z"));
        } finally {
            // Restores the zone so later tests run in the machine's own default.
            TimeZone.setDefault(zone);
        }
        // Null and unparseable input give 0 instead of throwing.
        assertEquals(0L, StringToDateUtils.beDate(null));
        assertEquals(0L, StringToDateUtils.beDate("soon"));
    }
}
