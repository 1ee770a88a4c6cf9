/*
 * Read-only contract for tree items: identity, parent link, display name, staff and department
 * data, and head images.
 */
package com.valdanix.widget.tree.entity;

public interface ITreeBaseInfo {
    String getId();

    String getName();

    String getParentId();

    boolean isLeft();

    String getStaffId();

    String getDeptId();

    String getDeptName();

    int getHeadImg();

    int getDefaultHeadImg();

    String getServiceHeadImg();

}
