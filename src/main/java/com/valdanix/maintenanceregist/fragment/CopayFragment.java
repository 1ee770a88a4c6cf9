/*
 * Reuses the pending-approval list but reports tab index 1, list type "cs" and detail state 2.
 */
package com.valdanix.maintenanceregist.fragment;

/**
 * 抄送我：抄送给我的维修申请，只看不审批
 */
public class CopayFragment extends WaitFragment {

    @Override
    protected int getTabIndex() {
        return 1;
    }

    @Override
    protected String getListType() {
        return "cs";
    }

    @Override
    protected int getDetailState() {
        return 2;
    }
}
