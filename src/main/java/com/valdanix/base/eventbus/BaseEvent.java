/*
 * Carries an event name with an optional position and payload. The name-only constructor leaves
 * position at 0 and data null.
 */
package com.valdanix.base.eventbus;

/**
 * EventBus 事件：按名称区分，可带位置和数据
 */
public class BaseEvent<T> {

    public String name;
    public int position;
    public T data;

    public BaseEvent(String name) {
        this.name = name;
    }

    public BaseEvent(String name, int position, T data) {
        this.name = name;
        this.position = position;
        this.data = data;
    }
}
