/*
 * Maps one node of the administrative division tree to a local xUtils table; each node points to
 * its parent through pid.
 */
package com.valdanix.commondata.xzqh;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 行政区划树的节点，同步到本地数据库
 */
@Table(name = "XzqhBean")
public class XzqhBean {

    /**
     * The server id is the primary key and is not generated, so it must be set before the bean is
     * saved.
     */
    @Column(name = "id", isId = true, autoGen = false)
    public String id;
    @Column(name = "pid")
    public String pid;
    @Column(name = "name")
    public String name;
    @Column(name = "nodeType")
    public String nodeType;
    @Column(name = "leaf")
    public boolean leaf;

    public XzqhBean() {
    }

    public XzqhBean(String id, String pid, String name, String nodeType, boolean leaf) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.nodeType = nodeType;
        this.leaf = leaf;
    }
}
