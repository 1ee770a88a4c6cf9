/*
 * Maps one vehicle alarm rule to a local xUtils table, with its code as primary key and its
 * display name.
 */
package com.valdanix.gps.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 车辆报警类型（报警规则），同步到本地数据库
 */
@Table(name = "GpsAlarmType")
public class GpsAlarmType {

    /**
     * Server code is the id and is not generated; there are no setters, so values arrive through
     * reflection.
     */
    @Column(name = "code", isId = true, autoGen = false)
    private String code;

    @Column(name = "name")
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
