/*
 * Staff work types, each a key paired with a display name.
 */
package com.valdanix.gps.bean;

public enum StaffTypeEnum {
    ROAD("road", "道路保洁员"),
    TOILET("toilet", "公厕保洁员"),
    TRASH("trash", "垃圾桶保洁员");

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    StaffTypeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Matches on the display name. Null or unknown names default to ROAD instead of failing, so
     * ROAD is also the fallback value.
     */
    public static StaffTypeEnum fromValue(String value) {
        return ROAD.value.equals(value) ? ROAD :
                TOILET.value.equals(value) ? TOILET :
                        TRASH.value.equals(value) ? TRASH : ROAD;
    }
}
