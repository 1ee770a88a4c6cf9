/*
 * A deprecated entity for the CpLtWrDfc table. It adds class id and name columns to BaseJcss, plus
 * a deleted flag.
 */
package com.valdanix.commondata.jcss;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 备注: {@link JcssBean} <br>
 */
@Deprecated
@Table(name = "CpLtWrDfc")
public class CpLtWrDfc extends BaseJcss {

    private int beenDeleted;


    @Column(name = "jcssClassId")
    private String jcssClassId;
    @Column(name = "jcssClassName")
    private String jcssClassName;

    public String getJcssClassId() {
        return jcssClassId;
    }

    public void setJcssClassId(String jcssClassId) {
        this.jcssClassId = jcssClassId;
    }

    public String getJcssClassName() {
        return jcssClassName;
    }

    public void setJcssClassName(String jcssClassName) {
        this.jcssClassName = jcssClassName;
    }

    public int getBeenDeleted() {
        return beenDeleted;
    }

    public void setBeenDeleted(int beenDeleted) {
        this.beenDeleted = beenDeleted;
    }


    /**
     * Only the value 1 counts as deleted. 0, 2 and -1 all read as not deleted.
     */
    public boolean isBeenDeleted() {
        return beenDeleted == 1;
    }
}
