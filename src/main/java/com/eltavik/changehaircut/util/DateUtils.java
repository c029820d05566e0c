/*
 * Date helpers: one counts whole days between two dates, the other formats the current time as
 * year-month-day in the device's default time zone.
 */
package com.eltavik.changehaircut.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {
    /**
     * 获取两个日期之间的天数
     *
     * @param before 日期1
     * @param after  日期2
     * @return 两个日期之间的天数
     */
    public static int daysBetween(Date before, Date after) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(before);
        long time1 = cal.getTimeInMillis();
        cal.setTime(after);
        long time2 = cal.getTimeInMillis();
        // A day is 86,400,000 ms, which fits in an int; long division truncates toward zero, so 47
        // hours gives 1 and minus 47 hours gives -1.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * 获得当前日期
     *
     * @return 当前日期
     */
    public static String getCurrentDate() {
        Date date = new Date(System.currentTimeMillis());
        // The pattern gives a four-digit year, then a two-digit month and day, joined by hyphens.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
}
