/*
 * A deprecated base record for stored facility entities. Its fields map to xUtils columns: the id
 * as primary key, a last-change time, name, xzqh id and name, type, status, address and a
 * longitude/latitude pair. Subclasses add their own table name and fields. containKey matches text
 * against the name and address, and compareTo orders records by lastChangeTime.
 */
package com.valdanix.commondata.jcss;

import android.support.annotation.NonNull;

import com.valdanix.common.utils.StringUtils;

import java.io.Serializable;

import org.xutils.db.annotation.Column;

@Deprecated
public class BaseJcss implements Serializable,Comparable<BaseJcss> {

    /**
     * isId marks id as the table's primary key column.
     */
    @Column(name = "id",isId = true)
    private String id;
    @Column(name = "lastChangeTime")
    private long lastChangeTime;
    @Column(name = "name")
    private String name;
    @Column(name = "xzqhId")
    private String xzqhId;
    @Column(name = "xzqhName")
    private String xzqhName;
    @Column(name = "jcssType")
    private String jcssType;
    @Column(name = "jcssStatus")
    private String jcssStatus;
    @Column(name = "address")
    private String address;
    /**
     * Both coordinates are primitive doubles, so a record with no coordinates reads 0.0 rather
     * than null.
     */
    @Column(name = "longitudeDone")
    private double longitudeDone;
    @Column(name = "latitudeDone")
    private double latitudeDone;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public long getLastChangeTime() {
        return lastChangeTime;
    }

    public void setLastChangeTime(long lastChangeTime) {
        this.lastChangeTime = lastChangeTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getXzqhId() {
        return xzqhId;
    }

    public void setXzqhId(String xzqhId) {
        this.xzqhId = xzqhId;
    }

    public String getXzqhName() {
        return xzqhName;
    }

    public void setXzqhName(String xzqhName) {
        this.xzqhName = xzqhName;
    }

    public String getJcssType() {
        return jcssType;
    }

    public void setJcssType(String jcssType) {
        this.jcssType = jcssType;
    }

    public String getJcssStatus() {
        return jcssStatus;
    }

    public void setJcssStatus(String jcssStatus) {
        this.jcssStatus = jcssStatus;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
    public double getLongitudeDone() {
        return longitudeDone;
    }

    public void setLongitudeDone(double longitudeDone) {
        this.longitudeDone = longitudeDone;
    }

    public double getLatitudeDone() {
        return latitudeDone;
    }

    public void setLatitudeDone(double latitudeDone) {
        this.latitudeDone = latitudeDone;
    }

    /**
     * Returns true if a non-empty name or address contains key. The match is case-sensitive and
     * checks for a substring. For example, name "East Gate" matches key "East" but not "east". An
     * empty key matches any record with a non-empty name or address, and a record with both fields
     * empty never matches. key must not be null when either field is non-empty, because
     * String.contains throws on null.
     */
    public boolean containKey(String key) {
        return (!StringUtils.isEmpty(name) && name.contains(key)) || (!StringUtils.isEmpty(address) && address.contains(key));
    }

    @Override
    public int compareTo(@NonNull BaseJcss baseJcss) {
        // Uses < and == instead of subtracting the longs, so nothing overflows when cast to int.
        // For example, 5 against 9 gives -1 and 9 against 9 gives 0. Sorting with this puts the
        // oldest change first.
        return this.getLastChangeTime() < baseJcss.getLastChangeTime() ? -1 : (this.getLastChangeTime() == baseJcss.getLastChangeTime() ? 0 : 1);
    }
}
