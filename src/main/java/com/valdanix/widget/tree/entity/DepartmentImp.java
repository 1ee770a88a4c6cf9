/*
 * Department item in the tree: isLeft() always returns false and the default head image is the
 * department mipmap. The constructor arguments fill id, name and parentId, not the deptId or
 * deptName fields.
 */
package com.valdanix.widget.tree.entity;

import com.valdanix.base.R;

//部门
public class DepartmentImp extends TreeBaseInfoImpl {

    public DepartmentImp() {

    }

    public DepartmentImp(String deptId, String deptName) {
        this.id = deptId;
        this.name = deptName;
    }

    public DepartmentImp(String deptId, String parentId, String deptName) {
        this.id = deptId;
        this.parentId = parentId;
        this.name = deptName;
    }

    @Override
    public boolean isLeft() {
        return false;
    }

    @Override
    public int getDefaultHeadImg() {
        return R.mipmap.cn_ic_department;
    }
}
