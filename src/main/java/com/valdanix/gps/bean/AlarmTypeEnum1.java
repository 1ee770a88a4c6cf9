/*
 * Staff alarm types, each pairing a key with a display name, plus an ALL entry that stands for no
 * particular type.
 */
package com.valdanix.gps.bean;

public enum AlarmTypeEnum1 {
    ALL("", "全部"),
    STAFF_OUT_POST("StaffOutPost", "脱岗"),
    STAFF_EXCEPTION_OFF_LINE("StaffExceptionOffLine", "异常离线"),
    STAFF_VIOLATION_STAY("StaffViolationStay", "违规滞留"),
    STAFF_MULTI_DEVICE_WEAR("StaffMultiDeviceWear", "多设备佩戴");

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    AlarmTypeEnum1(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Looks up by display name, not by key. A null or unknown name falls through to ALL, because
     * equals returns false for null.
     */
    public static AlarmTypeEnum1 fromValue(String value) {
        return STAFF_OUT_POST.value.equals(value) ? STAFF_OUT_POST :
                STAFF_EXCEPTION_OFF_LINE.value.equals(value) ? STAFF_EXCEPTION_OFF_LINE :
                        STAFF_VIOLATION_STAY.value.equals(value) ? STAFF_VIOLATION_STAY :
                                STAFF_MULTI_DEVICE_WEAR.value.equals(value) ? STAFF_MULTI_DEVICE_WEAR : ALL;
    }
}
