/*
 * Immutable event that carries the selected ids with their names; both fields are set once in the
 * constructor.
 */
package com.valdanix.commondata.contact.bean;

/**
 * EventBus 事件：选中的人员（多选时逗号分隔的id与姓名，空为清除选择）
 */
public class SelectIdNameEvent {

    public final String id;
    public final String name;

    public SelectIdNameEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
