/*
 * A smaller set of staff alarm types, each with a key and a display name, holding only two types
 * besides ALL.
 */
package com.valdanix.gps.bean;

public enum AlarmTypeEnum2 {

    ALL("", "全部"),
    STAFF_OUT_POST("StaffOutPost", "脱岗"),
    STAFF_EXCEPTION_OFF_LINE("StaffExceptionOffLine", "异常离线");

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    AlarmTypeEnum2(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Matches on display name only. Anything else maps to ALL, including null and the names of
     * types that exist only in AlarmTypeEnum1.
     */
    public static AlarmTypeEnum2 fromValue(String value) {
        return STAFF_OUT_POST.value.equals(value) ? STAFF_OUT_POST :
                STAFF_EXCEPTION_OFF_LINE.value.equals(value) ? STAFF_EXCEPTION_OFF_LINE : ALL;
    }
}
