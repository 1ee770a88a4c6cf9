/*
 * Reuses the pending-approval list but reports tab index 2, list type "sq" and detail state 1.
 */
package com.valdanix.maintenanceregist.fragment;

/**
 * 我发起：我提交的维修申请，可撤销
 */
public class CreatorFragment extends WaitFragment {

    @Override
    protected int getTabIndex() {
        return 2;
    }

    @Override
    protected String getListType() {
        return "sq";
    }

    @Override
    protected int getDetailState() {
        return 1;
    }
}
