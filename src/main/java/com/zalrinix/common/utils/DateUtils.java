package com.zalrinix.common.utils;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

/**
 * 统计的时间范围，均为 "yyyy-MM-dd HH:mm:ss"。
 * The states are those of the statistics: 0 all time, 1 this year, 2 this month, 3 this week (from Monday),
 * 4 today.
 */
public class DateUtils {

    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Start of the state's period; null for 0 (no lower bound) and for any state without a period.
     */
    public static String startTime(int state) {
        LocalDate start = periodStart(state, 0);
        return start == null ? null : start.atStartOfDay().format(FORMAT);
    }

    /**
     * The end of every period: now.
     */
    public static String endTime() {
        return LocalDateTime.now().format(FORMAT);
    }

    /**
     * Start of the trend chart's current period: 1 this year, 2 this month, 3 this week, 4 today.
     */
    public static String trendStartTime(int state) {
        return startTime(state);
    }

    /**
     * Start of the period before, which the trend chart compares with: 1 last year, 2 last month,
     * 3 last week, 4 yesterday.
     */
    public static String trendComparisonStartTime(int state) {
        LocalDate start = periodStart(state, 1);
        return start == null ? null : start.atStartOfDay().format(FORMAT);
    }

    /**
     * 1 (Monday) to 7 (Sunday) as "星期一" to "星期日".
     */
    public static String weekName(int dayOfWeek) {
        return "星期" + "一二三四五六日".charAt(dayOfWeek - 1);
    }

    /** First day of the state's period, that many periods back. */
    private static LocalDate periodStart(int state, int back) {
        LocalDate today = LocalDate.now();
        switch (state) {
            case 1:
                return today.withDayOfYear(1).minusYears(back);
            case 2:
                return today.withDayOfMonth(1).minusMonths(back);
            case 3:
                return today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(back);
            case 4:
                return today.minusDays(back);
            default:
                return null;
        }
    }
}
