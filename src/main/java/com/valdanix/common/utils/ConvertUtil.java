/*
 * Replaces a blank string, or one reading null in any letter case, with a default; the
 * one-argument form uses an empty string.
 */
package com.valdanix.common.utils;

/**
 * 数据转换
 */
public class ConvertUtil {

    public static String convertDefaultString(String str) {
        return convertDefaultString(str, "");
    }

    /**
     * 为空（或 "null"）时返回默认值
     */
    public static String convertDefaultString(String str, String defaultStr) {
        return StringUtils.isEmptyWithNull(str) ? defaultStr : str;
    }
}
