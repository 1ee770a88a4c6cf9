/*
 * A deprecated entity for the RestPlace table. It keeps every BaseJcss column and adds an
 * unannotated beenDeleted flag, where only 1 means deleted.
 */
package com.valdanix.commondata.jcss;

import org.xutils.db.annotation.Table;

/**
 * 备注: {@link JcssBean} <br>
 */
@Deprecated
@Table(name = "RestPlace")
public class RestPlace extends BaseJcss {

    private int beenDeleted;

    public int getBeenDeleted() {
        return beenDeleted;
    }

    public void setBeenDeleted(int beenDeleted) {
        this.beenDeleted = beenDeleted;
    }


    public boolean isBeenDeleted() {
        return beenDeleted == 1;
    }

}
