/*
 * A car record that xUtils stores in the "Car" table. Each annotated field maps to a column of the
 * same name, and id is the key.
 */
package com.valdanix.maintenanceregist.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Car")
public class Car {
    @Column(name = "accUnitId")
    public String accUnitId;
    @Column(name = "accUnitName")
    public String accUnitName;
    @Column(name = "carClass")
    public String carClass;
    @Column(name = "carClassCode")
    public String carClassCode;
    @Column(name = "carClassName")
    public String carClassName;
    @Column(name = "carCode")
    public String carCode;
    @Column(name = "groupCode")
    public String groupCode;
    @Column(name = "manageStaffId")
    public String manageStaffId;
    @Column(name = "manageStaffName")
    public String manageStaffName;
    @Column(name = "manageUnitId")
    public String manageUnitId;
    @Column(name = "manageUnitName")
    public String manageUnitName;
    /**
     * autoGen is false, so id must be filled in before saving; the database does not assign it.
     */
    @Column(name = "id", isId = true, autoGen = false)
    public String id;
    public int beenDeleted;
}
