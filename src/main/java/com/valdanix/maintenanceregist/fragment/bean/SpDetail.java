/*
 * One node of an approval trail, shown as one SpDetailAdapter timeline row.
 */
package com.valdanix.maintenanceregist.fragment.bean;

public class SpDetail {
    public String nodeStaffName;//节点员工姓名
    public String applyNodeStatus;//审批结果
    public String nodeTime;//节点时间
    public String nodeMemo;//节点备注
}
