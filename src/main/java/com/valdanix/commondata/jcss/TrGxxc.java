/*
 * A deprecated entity for the TrGxxc table. It extends BaseJcss with class id and name columns and
 * an lnglatsDone text column. It also has two fields with no column annotation: a beenDeleted
 * flag, where only 1 means deleted, and a first-coordinate object that the class only stores and
 * returns.
 */
package com.valdanix.commondata.jcss;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Deprecated
@Table(name = "TrGxxc")
public class TrGxxc extends BaseJcss{


    @Column(name = "classesId")
    private String classesId;
    @Column(name = "classesName")
    private String classesName;
    /**
     * The coordinates are stored as one string. Nothing in this class parses it.
     */
    @Column(name = "lnglatsDone")
    private String lnglatsDone;

    private int beenDeleted;

    private Object mFirstLatlng;

    public String getLnglatsDone() {
        return lnglatsDone;
    }

    public void setLnglatsDone(String lnglatsDone) {
        this.lnglatsDone = lnglatsDone;
    }


    public String getClassesId() {
        return classesId;
    }

    public void setClassesId(String classesId) {
        this.classesId = classesId;
    }

    public String getClassesName() {
        return classesName;
    }

    public void setClassesName(String classesName) {
        this.classesName = classesName;
    }

    public int getBeenDeleted() {
        return beenDeleted;
    }

    public void setBeenDeleted(int beenDeleted) {
        this.beenDeleted = beenDeleted;
    }


    /**
     * Only the value 1 counts as deleted. Any other value, including the default 0, reads as not
     * deleted.
     */
    public boolean isBeenDeleted() {
        return beenDeleted == 1;
    }

    public Object getFirstLatlng() {
        return mFirstLatlng;
    }

    public void setFirstLatlng(Object mFirstLatlng) {
        this.mFirstLatlng = mFirstLatlng;
    }
}
