/*
 * Collects permissions in a static list in first-added order, ignoring duplicates. They are
 * returned as a new array, which is empty before any are added.
 */
package com.valdanix.common.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页需要申请的权限
 */
public class PermissionUtils {

    private static final List<String> PERMISSIONS = new ArrayList<>();

    public static void addPermission(String permission) {
        if (!PERMISSIONS.contains(permission)) {
            PERMISSIONS.add(permission);
        }
    }

    public static String[] getPermissions() {
        return PERMISSIONS.toArray(new String[0]);
    }
}
