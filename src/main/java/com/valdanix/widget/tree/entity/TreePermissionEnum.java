/*
 * Permission switch with a string key "0" or "1" and a display name.
 */
package com.valdanix.widget.tree.entity;

public enum TreePermissionEnum {
    NoPermission("0", "不控制权限"),
    HasPermission("1", "控制权限");

    TreePermissionEnum(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String key;
    public String name;
}
