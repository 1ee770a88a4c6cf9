/*
 * A saved location row, keyed by id and tagged with a user id, time, speed and direction, for
 * storage through the xUtils database.
 */
package com.valdanix.baidu.location.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 保存的定位点：经纬度为度数乘以 1E6 的整数
 */
@Table(name = "LocationBean")
public class LocationBean {

    /**
     * Keeping coordinates as integers makes them exact in the table; for example 31.78 degrees is
     * stored as 31780000, and a reader must divide by 1E6 to get degrees back.
     */
    @Column(name = "id", isId = true)
    public String id;

    @Column(name = "userId")
    public String userId;

    @Column(name = "time")
    public long time;

    @Column(name = "latitude")
    public long latitude;

    @Column(name = "longitude")
    public long longitude;

    @Column(name = "speed")
    public float speed;

    @Column(name = "direction")
    public float direction;
}
