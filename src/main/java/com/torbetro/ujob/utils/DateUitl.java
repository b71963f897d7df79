/*
 * Formats and compares timestamps given in Unix seconds and Date values, using the device's
 * default time zone and locale. The relative labels count calendar days, not 24-hour spans. A new
 * SimpleDateFormat is made for every call instead of being shared.
 */
package com.torbetro.ujob.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具；时间戳为 Unix 秒
 */
public class DateUitl {

    private static String format(long timestamp, String pattern) {
        // Seconds are multiplied by 1000 for Date, so passing milliseconds here gives a date far
        // in the future.
        return new SimpleDateFormat(pattern).format(new Date(timestamp * 1000));
    }

    //yyyy-MM-dd
    public static String timestampToDateStr(long timestamp) {
        return format(timestamp, "yyyy-MM-dd");
    }

    //yyyy.MM
    public static String timestampToDateSt2(long timestamp) {
        return format(timestamp, "yyyy.MM");
    }

    //yyyy-MM-dd HH:mm
    public static String timestampToDateSt3(long timestamp) {
        return format(timestamp, "yyyy-MM-dd HH:mm");
    }

    /**
     * 距今天数：今天 / 昨天 / N天前，30天以上显示日期
     */
    public static String getDayBef(long timestamp) {
        long days = daysAgo(timestamp);
        // Future timestamps also count as today. For example 1 day gives 昨天, 29 gives 29天前, and 30
        // or more gives the full yyyy-MM-dd date.
        if (days <= 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        } else if (days < 30) {
            return days + "天前";
        }
        return timestampToDateStr(timestamp);
    }

    /**
     * 简历更新时间：今天更新 / 昨天更新 / N天前更新
     */
    public static String getDayBef2(long timestamp) {
        return getDayBef(timestamp) + "更新";
    }

    //按日历日计算
    private static long daysAgo(long timestamp) {
        // Both ends are cut back to midnight before subtracting, so 23:59 yesterday and 00:01
        // today are two minutes apart but one day apart here.
        return (startOfDay(System.currentTimeMillis()) - startOfDay(timestamp * 1000)) / (24 * 60 * 60 * 1000L);
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long dateToTimestamp(Date date) {
        return date.getTime() / 1000;
    }

    //yyyy-MM-dd
    public static String getTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    //HH:mm
    public static String getTime2(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }

    /**
     * 由 yyyy-MM-dd 的生日算周岁，格式不对返回 0
     */
    public static int getAgeFromBirthTime(String birthTime) {
        Calendar birth = Calendar.getInstance();
        try {
            // A null string makes parse throw NullPointerException, which is caught here, so null
            // also gives 0.
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthTime));
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        // The years are subtracted first, and one is taken off if this year's birthday is still
        // ahead. For example, with the birthday on the 15th of the current month and today the
        // 14th, the result is one less than the year difference.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        //今年还没过生日
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
