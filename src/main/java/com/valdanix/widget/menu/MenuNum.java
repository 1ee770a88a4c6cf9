/*
 * Pairs a menu code with its badge count. Nothing in the class assigns the fields, so they stay
 * null and 0 unless filled from outside, for example reflectively.
 */
package com.valdanix.widget.menu;

/**
 * 菜单角标数字
 */
public class MenuNum {

    private String code;
    private int num;

    public String getCode() {
        return code;
    }

    public int getNum() {
        return num;
    }
}
