package com.pellatro.moa.millionsofallies.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final String DAY = "yyyy-MM-dd";

    private static String format(Calendar calendar) {
        // A new formatter is made per call because SimpleDateFormat isn't thread-safe. The
        // device's default time zone applies.
        return new SimpleDateFormat(DAY, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 今天
     */
    public static String getToday() {
        return format(Calendar.getInstance());
    }

    /**
     * 明天
     */
    public static String getTomorrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return format(calendar);
    }

    /**
     * 本月第一天
     */
    public static String getMonthFirstDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format(calendar);
    }

    /**
     * 本月最后一天
     */
    public static String getLastDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        // getActualMaximum gives 28, 29, 30 or 31, depending on the current month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(calendar);
    }

    /**
     * 时间戳（秒）转 yyyy-MM-dd HH:mm
     */
    public static String stampToDate(long seconds) {
        // Seconds times 1000 gives milliseconds, e.g. 90 becomes 90000.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
