/*
 * Event carrying the id of a processed alarm; the id is final and set once.
 */
package com.valdanix.gps.eventbus;

/**
 * EventBus 事件：车辆报警已处理
 */
public class CarAlarmHandleResult {

    private final String id;

    public CarAlarmHandleResult(String id) {
        this.id = id;
    }

    /**
     * 已处理的报警id
     */
    public String getId() {
        return id;
    }
}
