/*
 * Pop-up list option for a handling state, pairing an int code with the name shown in the list.
 */
package com.valdanix.gps.bean;

import com.valdanix.gps.utils.pop.PopItem;

public class HandleStatus extends PopItem {

    private int beenDo;

    private String name;

    /**
     * With this constructor beenDo stays 0.
     */
    public HandleStatus(String name) {
        this.name = name;
    }

    public HandleStatus(int beenDo, String name) {
        this.beenDo = beenDo;
        this.name = name;
    }

    public int getBeenDo() {
        return beenDo;
    }

    public void setBeenDo(int beenDo) {
        this.beenDo = beenDo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getId() {
        // Always null, so this item has no id to look it up by; callers have to use the display
        // name or beenDo instead.
        return null;
    }

    @Override
    public String getDisplayValue() {
        return name;
    }
}
