/*
 * Maps the type string in push payloads to constants carrying a notice flag, a same-day
 * restriction flag and a duration in milliseconds; the collection constant's duration is 3 * 60 *
 * 1000 = 180000.
 */
package com.valdanix.app.push;

import com.valdanix.common.utils.StringUtils;

/**
 * Push receiver type enum.
 */
@SuppressWarnings("unused")
public enum ReceiverTypeEnum {

    /**
     * 收运提醒
     */
    PUSH_TYPE_COLLECT_NOTIFICATION("push_type_collect_notification", "即将到站收运消息通知", true, true, 3 * 60 * 1000);

    /**
     * Three-argument form: the notice flag is always on and time stays at 0.
     */
    ReceiverTypeEnum(String key, String value, boolean isNeedControlTime) {
        this.key = key;
        this.value = value;
        this.isNeedControlTime = isNeedControlTime;
        this.isNeedNotice = true;
    }

    /**
     * The argument order puts isNeedNotice before isNeedControlTime, the reverse of the
     * three-argument form's single flag position.
     */
    ReceiverTypeEnum(String key, String value, boolean isNeedNotice, boolean isNeedControlTime, long time) {
        this.key = key;
        this.value = value;
        this.isNeedControlTime = isNeedControlTime;
        this.time = time;
        this.isNeedNotice = isNeedNotice;
    }

    private String key;
    private String value;
    private boolean isNeedControlTime;
    private boolean isNeedNotice;
    private long time;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isNeedControlTime() {
        return isNeedControlTime;
    }

    public long getTime() {
        return time;
    }

    public boolean isNeedNotice() {
        return isNeedNotice;
    }

    /**
     * Exact, case-sensitive match on key; a null, empty or unknown key returns null, which callers
     * treat as an unrecognized type.
     */
    public static ReceiverTypeEnum getEnumByKey(String key){
        if (StringUtils.isNotEmptyWithNull(key)){
            for (ReceiverTypeEnum mWorkerEnum : ReceiverTypeEnum.values()){
                if (mWorkerEnum.getKey().equals(key)){
                    return mWorkerEnum;
                }
            }
        }
        return null;
    }
}
