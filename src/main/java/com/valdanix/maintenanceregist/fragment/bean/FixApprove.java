/*
 * Carries one approval request for the list. SpAdapter reads only mCarDetail, approvalStatus and
 * approvalResult from it, and a row click passes the whole record on.
 */
package com.valdanix.maintenanceregist.fragment.bean;

import java.io.Serializable;

public class FixApprove implements Serializable{
    public String id;
    public String groupCode;
    public String carClassName;
    public String driverName;
    public String address;
    public String maintainReason;
    public String location;
    public CarDetail mCarDetail;
    public String fileJsonStr;
    public String approvalResultStr;
    public String carDetailJson;

    public int approvalStatus;//审批状态(20:完结 30:已撤销)
    public int approvalResult;//审批结果(10:通过)


}
