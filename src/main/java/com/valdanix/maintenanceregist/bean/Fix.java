/*
 * A repair registration record stored in the "Fix" table. Staff, copy recipients and files are
 * each kept as one JSON string column rather than as separate tables.
 */
package com.valdanix.maintenanceregist.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Fix")
public class Fix {
    /**
     * This key has no autoGen=false, so xUtils generates it when the record is inserted.
     */
    @Column(name = "id", isId = true)
    public long id;
    @Column(name = "carCodeId")
    public String carCodeId;
    /**
     * These JSON columns are plain text: callers encode them before saving and decode them after
     * loading.
     */
    @Column(name = "staffJson")
    public String staffJson;
    @Column(name = "staffCopyJson")
    public String staffCopyJson;
    @Column(name = "fileJson")
    public String fileJson;
    @Column(name = "isNeedStaffConfig")
    public boolean isNeedStaffConfig;
    @Column(name = "estimatedAmount")
    public String estimatedAmount;
    @Column(name = "maintainDate")
    public String maintainDate;
    @Column(name = "maintainReason")
    public String maintainReason;
    @Column(name = "location")
    public String location;
    @Column(name = "address")
    public String address;
    @Column(name = "driverId")
    public String driverId;
    @Column(name = "userId")
    public String userId;
    @Column(name = "tenantId")
    public String tenantId;
    @Column(name = "maintainProjectId")
    public String maintainProjectId;

}
