/*
 * Formats and parses dates with SimpleDateFormat patterns under Locale.CHINA. The constants give
 * the common patterns, and the current-date helpers pass the current time in milliseconds through
 * the same formatter.
 */
package com.valdanix.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatYMD_CN = "yyyy年MM月dd日";
    public static final String dateFormatHMS = "HH:mm:ss";
    public static final String dateFormatHM = "HH:mm";

    public static long getCurrTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getCurrentDateByFormat(String format) {
        return formatTimeByMillisecond(getCurrTimeMillis(), format);
    }

    public static String formatTimeByMillisecond(long millisecond, String format) {
        return formatTimeByDate(new Date(millisecond), format);
    }

    public static String formatTimeByDate(Date date, String format) {
        // A new formatter is built on every call, so no formatter state is shared between callers.
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * 无法解析时返回 null
     */
    public static Date getDateByFormat(String strDate, String format) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(strDate);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
