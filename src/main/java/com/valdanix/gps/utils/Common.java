/*
 * Null-safe emptiness checks: a null string or collection counts as empty, as does one with no
 * content.
 */
package com.valdanix.gps.utils;

import android.text.TextUtils;

import java.util.Collection;

/**
 * 判空工具
 */
public class Common {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}
