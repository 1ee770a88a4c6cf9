/*
 * A stored facility record in the JcssBean table. Its public fields map one to one onto columns,
 * with id as the primary key. The class offers a text search over name and address, ordering by
 * orderIndex, and parsing of shapeTypeStr into a ShapeType.
 */
package com.valdanix.commondata.jcss;

import android.support.annotation.NonNull;

import com.valdanix.common.utils.StringUtils;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "JcssBean")
public class JcssBean implements Serializable, Comparable<JcssBean> {

    @Column(name = "id", isId = true)
    public String id;

    @Column(name = "jcssName")
    public String jcssName;
    /**
     * Holds the exact name of a ShapeType constant, such as "polyline", which getShapeType reads.
     */
    @Column(name = "shapeTypeStr")
    public String shapeTypeStr;//shapeType
    @Column(name = "type")
    public String type;
    @Column(name = "address")
    public String address;
    @Column(name = "tenderId")
    public String tenderId;
    @Column(name = "tenderName")
    public String tenderName;
    @Column(name = "status")
    public int status;
    @Column(name = "beenDeleted")
    public int beenDeleted;

    @Column(name = "orderIndex")
    public int orderIndex;

    @Column(name = "enabled")
    public String enabled;
    @Column(name = "jcssCode")
    public String jcssCode;
    @Column(name = "jcssClassId")
    public String jcssClassId;
    @Column(name = "jcssClassName")
    public String jcssClassName;
    @Column(name = "jcssClassCode")
    public String jcssClassCode;
    @Column(name = "jcssGradeId")
    public String jcssGradeId;
    @Column(name = "jcssGradeName")
    public String jcssGradeName;
    @Column(name = "jcssGradeCode")
    public String jcssGradeCode;
    @Column(name = "manageUnitId")
    public String manageUnitId;
    @Column(name = "manageUnitName")
    public String manageUnitName;
    @Column(name = "accUnitId")
    public String accUnitId;
    @Column(name = "accUnitName")
    public String accUnitName;
    @Column(name = "manageStaffId")
    public String manageStaffId;
    @Column(name = "manageStaffName")
    public String manageStaffName;
    @Column(name = "divisionId")
    public String divisionId;
    @Column(name = "divisionName")
    public String divisionName;
    @Column(name = "photoIds")
    public String photoIds;
    @Column(name = "typeId")
    public String typeId;
    @Column(name = "coordinateMapsJson")
    public String coordinateMapsJson;

    @Override
    public String toString() {
        // Joins four fields with single spaces. A null field appears as the text "null", for
        // example "Depot null null null".
        return jcssName + " " + jcssClassName + " " + jcssGradeName + " " + type;
    }

    public boolean containKey(String key) {
        // The same case-sensitive substring test as BaseJcss.containKey, but on jcssName instead
        // of name. An empty key matches any record that has a non-empty name or address.
        return (!StringUtils.isEmpty(jcssName) && jcssName.contains(key)) || (!StringUtils.isEmpty(address) && address.contains(key));
    }

    @Override
    public int compareTo(@NonNull JcssBean jcssBean) {
        // Sorts in ascending orderIndex. Equal indexes compare as 0, so Collections.sort keeps
        // their original order.
        return this.orderIndex < jcssBean.orderIndex ? -1 : (this.orderIndex == jcssBean.orderIndex ? 0 : 1);
    }

    public ShapeType getShapeType() {
        // Returns null when shapeTypeStr is null or empty. valueOf is case-sensitive, so "Point"
        // throws IllegalArgumentException while "point" returns ShapeType.point.
        return !StringUtils.isEmpty(shapeTypeStr) ? ShapeType.valueOf(shapeTypeStr) : null;
    }
}
