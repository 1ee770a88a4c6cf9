/*
 * Maps one node of the facility type tree to a local xUtils table; each node points to its parent
 * through pid.
 */
package com.valdanix.commondata.jcss;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 基础设施类型树的节点（nodeType 为 jcssType 的是类型，typeCode 为类型编码），同步到本地数据库
 */
@Table(name = "JcssTypeBean")
public class JcssTypeBean {

    /**
     * The server id is the primary key and autoGen is off, so a node synced again maps to the same
     * row instead of a new one.
     */
    @Column(name = "id", isId = true, autoGen = false)
    public String id;
    @Column(name = "pid")
    public String pid;
    @Column(name = "name")
    public String name;
    @Column(name = "leaf")
    public boolean leaf;
    @Column(name = "nodeType")
    public String nodeType;
    @Column(name = "typeCode")
    public String typeCode;

    public JcssTypeBean() {
    }

    /**
     * Sets only the tree fields; nodeType and typeCode stay null.
     */
    public JcssTypeBean(String id, String pid, String name, boolean leaf) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.leaf = leaf;
    }

    public String getName() {
        return name;
    }
}
