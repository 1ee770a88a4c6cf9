/*
 * Maps each gender constant to an integer code: Man to 1, Woman to 2.
 */
package com.valdanix.base.entity;

/**
 * 用户性别
 */
public enum PersonalGenderMenu {
    Man(1),
    Woman(2);

    public int type;

    PersonalGenderMenu(int type) {
        this.type = type;
    }
}
