/*
 * One option in a choice list. SelectDialog shows name as the row text, and the last item with
 * isSelected set becomes the checked row.
 */
package com.valdanix.widget.dialog.entity;

/**
 * 选择框的一项
 */
public class SelectValue {

    public String id;
    public String name;
    public boolean isSelected;

    public SelectValue(String id, String name) {
        this(id, name, false);
    }

    public SelectValue(String id, String name, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.isSelected = isSelected;
    }
}
