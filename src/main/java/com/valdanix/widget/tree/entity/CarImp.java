/*
 * Car item in the tree: a TreeBaseInfoImpl whose isLeft() always returns true and whose default
 * head image is the car mipmap. The two-argument constructor leaves the inherited parentId at
 * "-1".
 */
package com.valdanix.widget.tree.entity;

import com.valdanix.base.R;

//车辆
public class CarImp extends TreeBaseInfoImpl {

    public CarImp() {

    }

    public CarImp(String deptId, String deptName) {
        this.id = deptId;
        this.name = deptName;
    }

    public CarImp(String deptId, String parentId, String deptName) {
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
        return R.mipmap.cn_ic_car;
    }
}
