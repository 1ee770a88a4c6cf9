/*
 * Holder for one menu item. num is the only field that can change after construction, for badge
 * updates.
 */
package com.valdanix.widget.menu;

/**
 * 菜单项：id、编码、名称、图标和角标数字；id 为 -1 的是补齐网格的空白项
 */
public class MenuInfo {

    private int id;
    private String code;
    private String name;
    private int resIcon;
    private int num;

    /**
     * Builds an item with null code and name and icon 0, used as the grid-filling blank.
     */
    public MenuInfo(int id) {
        this.id = id;
    }

    public MenuInfo(int id, String code, String name, int resIcon) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.resIcon = resIcon;
    }

    public MenuInfo(MenuTypeEnum type, int resIcon) {
        // The id is the enum ordinal, so reordering MenuTypeEnum constants changes item ids.
        this(type.ordinal(), type.getCode(), type.getName(), resIcon);
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getResIcon() {
        return resIcon;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
