/*
 * Formats a Date as text via DateUtils, format1 giving the date only and format2 the date with
 * time of day, using its shared patterns.
 */
package com.valdanix.gps.utils;

import com.valdanix.common.utils.DateUtils;

import java.util.Date;

/**
 * 日期格式化：format1 年月日（与 DateUtils.dateFormatYMD 相同），format2 年月日时分秒
 */
public class DateUtil {

    public static String format1(Date date) {
        return DateUtils.formatTimeByDate(date, DateUtils.dateFormatYMD);
    }

    public static String format2(Date date) {
        return DateUtils.formatTimeByDate(date, DateUtils.dateFormatYMDHMS);
    }
}
