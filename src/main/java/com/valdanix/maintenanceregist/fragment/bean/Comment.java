/*
 * Maps one comment record to the xUtils database table Comment, one column per field. It stores
 * the memo, the attached file JSON, and the user, tenant and approval record the comment belongs
 * to.
 */
package com.valdanix.maintenanceregist.fragment.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Comment")
public class Comment {
    @Column(name = "type")
    public String type;

    @Column(name = "passStaffId")
    public String passStaffId;

    @Column(name = "memo")
    public String memo;

    @Column(name = "fileJson")
    public String fileJson;

    @Column(name = "userId")
    public String userId;

    @Column(name = "tenantId")
    public String tenantId;

    @Column(name = "approvalRecordId")
    public String approvalRecordId;

    @Column(name = "myid", isId = true)
    public long myid;
}
