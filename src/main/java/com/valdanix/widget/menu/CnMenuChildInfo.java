/*
 * xUtils table entity: code is the primary-key column and name is a column. resourceList has no
 * Column annotation, so it is not stored and holds nested items only in memory.
 */
package com.valdanix.widget.menu;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/**
 * 用户有权限的菜单（登录时按编码保存），可带下级菜单
 */
@Table(name = "CnMenuChildInfo")
public class CnMenuChildInfo {

    @Column(name = "code", isId = true)
    private String code;

    @Column(name = "name")
    private String name;

    private List<CnMenuChildInfo> resourceList;

    public String getCode() {
        return code;
    }

    public List<CnMenuChildInfo> getResourceList() {
        return resourceList;
    }
}
