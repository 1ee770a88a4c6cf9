/*
 * String checks where a whitespace-only string counts as empty, plus a distance formatter.
 */
package com.valdanix.common.utils;

/**
 * 字符串判断
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 空串或服务端返回的 "null" 都视为空
     */
    public static boolean isEmptyWithNull(String str) {
        // Trimming and ignoring case mean that " NULL " also counts as empty.
        return isEmpty(str) || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isNotEmptyWithNull(String str) {
        return !isEmptyWithNull(str);
    }

    /**
     * 距离（米）转为显示文字：不足1000米显示米，否则显示公里
     */
    public static String formartDistance(double distance) {
        if (distance < 1000) {
            return (int) distance + "米";
        }
        // For example, 999.9 gives 999 metres and 1530 gives 1.5 kilometres.
        return String.format(java.util.Locale.CHINA, "%.1f公里", distance / 1000);
    }
}
