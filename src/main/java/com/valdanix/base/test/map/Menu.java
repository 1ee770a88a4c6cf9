/*
 * A menu entry: id picks the click action and code is the label shown.
 */
package com.valdanix.base.test.map;

public class Menu {
    public String id;
    public String code;

    public Menu() {
    }

    public Menu(String id, String code) {
        this.id = id;
        this.code = code;
    }
}
