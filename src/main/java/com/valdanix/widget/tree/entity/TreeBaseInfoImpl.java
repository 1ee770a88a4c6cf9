/*
 * Base tree item holding parent and child links, expansion state and check state. getLevel() and
 * isExpand() work by walking the parentInfo chain upward, so parentInfo must be set on each child
 * for them to work. Neither method reads childList.
 */
package com.valdanix.widget.tree.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeBaseInfoImpl implements ITreeBaseInfo {
    public String id;
    public String name;
    //父id
    public String parentId = "-1";
    public String staffId;
    public String deptId;
    public String deptName;
    public boolean isLeft;
    //头像
    public int headImg;
    //子列表
    public List<TreeBaseInfoImpl> childList = new ArrayList<>();
    //父Item
    public TreeBaseInfoImpl parentInfo;
    //是否展开
    public boolean isExpand = true;
    //是否选中
    public boolean checkStatus;

    public int getLevel() {
        // Example: root, then its child, then a grandchild give 0, 1 and 2.
        return parentInfo == null ? 0 : parentInfo.getLevel() + 1;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getParentId() {
        return parentId;
    }

    @Override
    public boolean isLeft() {
        return isLeft;
    }

    public boolean isCheck() {
        return checkStatus;
    }

    public boolean isExpand() {
        // Reports whether every ancestor is expanded and ignores this item's own flag: under an
        // expanded root, a child of a collapsed item returns false.
        return parentInfo == null || (parentInfo.isExpand() && parentInfo.isExpand);
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void changeExpand(){
        this.isExpand = !this.isExpand;
    }

    @Override
    public String getStaffId() {
        return staffId;
    }

    @Override
    public String getDeptId() {
        return deptId;
    }

    @Override
    public String getDeptName() {
        return deptName;
    }

    @Override
    public int getHeadImg() {
        return headImg;
    }

    @Override
    public String getServiceHeadImg() {
        return null;
    }
}
