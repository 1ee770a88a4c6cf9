/*
 * Reuses the pending-approval list but reports tab index 3, list type "sp" and detail state 3.
 */
package com.valdanix.maintenanceregist.fragment;

/**
 * 已审批：我审批过的维修申请
 */
public class ApprovedFragment extends WaitFragment {

    @Override
    protected int getTabIndex() {
        return 3;
    }

    @Override
    protected String getListType() {
        return "sp";
    }

    @Override
    protected int getDetailState() {
        return 3;
    }
}
