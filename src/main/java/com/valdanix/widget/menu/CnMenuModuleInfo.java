/*
 * xUtils table entity keyed by code, with name as a column. Both fields are private and have no
 * accessors, so they are only reachable through reflection.
 */
package com.valdanix.widget.menu;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户有权限的一级菜单模块
 */
@Table(name = "CnMenuModuleInfo")
public class CnMenuModuleInfo {

    @Column(name = "code", isId = true)
    private String code;

    @Column(name = "name")
    private String name;
}
