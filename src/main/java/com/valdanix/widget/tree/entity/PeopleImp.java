/*
 * Person item in the tree: isLeft() always returns true and the default head image is the people
 * mipmap; the constructors set id, name and optionally parentId.
 */
package com.valdanix.widget.tree.entity;

import com.valdanix.base.R;

//人员
public class PeopleImp extends TreeBaseInfoImpl  {

    public PeopleImp() {

    }

    public PeopleImp(String deptId, String deptName) {
        this.id = deptId;
        this.name = deptName;
    }

    public PeopleImp(String deptId, String parentId, String deptName) {
        this.id = deptId;
        this.parentId = parentId;
        this.name = deptName;
    }

    @Override
    public boolean isLeft() {
        return true;
    }

    @Override
    public int getDefaultHeadImg() {
        return R.mipmap.cn_ic_people;
    }
}
