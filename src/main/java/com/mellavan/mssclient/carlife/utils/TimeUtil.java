/*
 * Date helpers built on SimpleDateFormat and Calendar with the default locale. Each call creates
 * its own formatter, and the fixed yyyy-MM-dd form is used both for parsing input and for returned
 * day strings.
 */
package com.mellavan.mssclient.carlife.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class TimeUtil {

    private static final String DAY = "yyyy-MM-dd";

    public static String getNowTime(String pattern) {
        return formatTime(new Date(), pattern);
    }

    public static String formatTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 按格式解析时间，解析失败返回null
     */
    public static Date formatTimeToDate(String time, String pattern) {
        try {
            // Only a ParseException becomes null. A null time string throws from parse and is not
            // caught.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把 yyyy-MM-dd 的日期转为另一种格式
     */
    public static String formatDate(String date, String pattern) {
        Date d = formatTimeToDate(date, DAY);
        // Input that cannot be parsed is returned unchanged, so callers still get text back.
        return d == null ? date : formatTime(d, pattern);
    }

    /**
     * 所在月份的第一天和最后一天（yyyy-MM-dd）
     */
    public static String[] getBeginAndEndTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String begin = formatTime(calendar.getTime(), DAY);
        // getActualMaximum gives the month's own length, so a leap-year February ends on day 29
        // and April ends on day 30.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        String end = formatTime(calendar.getTime(), DAY);
        return new String[]{begin, end};
    }

    /**
     * yyyy-MM-dd 是星期几
     */
    public static String getDayOfWeekByDate(String date) {
        Date d = formatTimeToDate(date, DAY);
        if (d == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
        // starting at Sunday.
        return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static int getNowYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getNowMonth() {
        // Calendar.MONTH counts from 0, so January returns 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getNowDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 今天之后第几天（yyyy-MM-dd）
     */
    public static String afterFormatDate(int days) {
        Calendar calendar = Calendar.getInstance();
        // add rolls over into later months and years, and a negative days value goes back in time.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return formatTime(calendar.getTime(), DAY);
    }

    /**
     * 年月的显示文字，如 2016年03月
     */
    public static String getSimpleDate(Calendar calendar) {
        return formatTime(calendar.getTime(), "yyyy年MM月");
    }
}
