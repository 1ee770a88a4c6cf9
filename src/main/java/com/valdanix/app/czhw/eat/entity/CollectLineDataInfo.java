/*
 * One restaurant on a collection route, with today's bin count and weight. getTypeImage picks its
 * map marker from the bin count, and changedPoint converts its coordinates for the Baidu map, so
 * both map inputs come from this object alone.
 */
package com.valdanix.app.czhw.eat.entity;

import com.baidu.mapapi.model.LatLng;
import com.valdanix.baidu.utils.LocationTransUtils;
import com.valdanix.base.czhw.R;

import java.io.Serializable;

/**
 * 收运线路上的餐企：当天收运桶数与重量，地图上按是否已收显示
 */
public class CollectLineDataInfo implements Serializable {

    private String id;
    private String name;
    private int collectTrashSumNum;
    private double collectWeigh;
    private double latitude;
    private double longitude;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * 当天已收运桶数，0 为未收
     */
    public int getCollectTrashSumNum() {
        return collectTrashSumNum;
    }

    /**
     * 当天收运量（kg）
     */
    public double getCollectWeigh() {
        return collectWeigh;
    }

    /**
     * 地图标记：已收、未收
     */
    public int getTypeImage() {
        // Only a strictly positive count means collected; for example 3 bins gives the finished
        // icon, while 0 gives the unfinished one, and so would a negative value.
        return collectTrashSumNum > 0 ? R.mipmap.ic_map_collect_finished : R.mipmap.ic_map_collect_unfinished;
    }

    /**
     * 百度地图坐标
     */
    public LatLng changedPoint() {
        // The input is read as national survey coordinates and converted afresh on each call.
        return LocationTransUtils.gcj2bd(new LatLng(latitude, longitude));
    }
}
