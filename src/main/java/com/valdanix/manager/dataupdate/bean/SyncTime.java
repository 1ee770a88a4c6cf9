/*
 * Row of the xUtils table SyncTime, with a string id as primary key and the last sync time as a
 * string; the empty constructor lets the ORM build instances.
 */
package com.valdanix.manager.dataupdate.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SyncTime")
public class SyncTime implements Serializable {
    @Column(name = "id", isId = true)
    public String id;//是Key_BEAN_NAME
    @Column(name = "syncTime")
    public String syncTime;//最后的同步数据的时间

    public SyncTime() {
    }

    public SyncTime(String id, String syncTime) {
        this.id = id;
        this.syncTime = syncTime;
    }

}
