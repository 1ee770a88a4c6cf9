/*
 * Pairs each car status display string with a key and a color resource, and maps a display string
 * back to its status, falling back to Offline.
 */
package com.valdanix.app.czhw.car.entity;

import com.valdanix.common.utils.StringUtils;
import com.valdanix.vb.R;

public enum CarStatusEnum {
    DriveOnline("DriveOnline","行驶在线",R.color.theme_color),
    StopOnline("StopOnline","停车在线",R.color.red),
    Offline("Offline","离线",R.color.text_color_999);

    private String key;
    private String value;
    /**
     * An Android color resource id, not a color value.
     */
    private int color;

    private CarStatusEnum(String key,String value,int color){
        this.key = key;
        this.value = value;
        this.color = color;
    }

    public String getKey() {
        return key;
    }
    public String getValue() {
        return value;
    }
    public int getColor() { return color; }

    // Unknown or empty values are treated as offline
    public static CarStatusEnum getTypeByValue(String value) {
        if (StringUtils.isNotEmptyWithNull(value)) {
            for (CarStatusEnum enu : values()) {
                // The match is exact on the display text, so passing the key "DriveOnline" yields
                // Offline.
                if (enu.getValue().equals(value)) {
                    return enu;
                }
            }
        }
        return Offline;
    }
}
