/*
 * Serializable person record whose department accessors prefer the organisation fields whenever
 * orgId is set, and whose online test reads statusCode.
 */
package com.valdanix.widget.tree.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class PeopleAttributes implements Serializable {
    public String id;
    public String userId;
    public String staffId;
    public String name;
    public String staffName;
    public String orderIndex;
    public String departmentId;
    public String departName;
    public String orgId;
    public String orgName;
    //在线状态描述，为空或包含OffLine为离线
    public String statusCode;

    /**
     * The choice rests on orgId alone, so with orgId set, orgName is returned even if it is null.
     */
    public String getDepartName(){
        if (TextUtils.isEmpty(orgId)) {
            return departName;
        }
        return orgName;
    }
    public String getDepartId(){
        if (TextUtils.isEmpty(orgId)) {
            return departmentId;
        }
        return orgId;
    }
    //是否在线
    public boolean isOnline() {
        // Case-sensitive: null, "" or any code containing "OffLine" gives false, so "offline" in
        // lower case counts as online.
        return !TextUtils.isEmpty(statusCode) && !statusCode.contains("OffLine");
    }
}
