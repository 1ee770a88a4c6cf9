package com.valdanix.gps.utils;

import com.valdanix.common.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化：format1 年月日（与 DateUtils.dateFormatYMD 相同），format2 年月日时分秒
 */
public class DateUtil {

    public static String format1(Date date) {
        return new SimpleDateFormat(DateUtils.dateFormatYMD, Locale.CHINA).format(date);
    }

    public static String format2(Date date) {
        return new SimpleDateFormat(DateUtils.dateFormatYMDHMS, Locale.CHINA).format(date);
    }
}
