/*
 * Person-selection tree dialog whose nodes are pushed in through setDatas and shown by
 * loadTreeData. Search text goes to a host activity implementing Filter, and a tv_reset click
 * resets every node in the adapter.
 */
package com.valdanix.gps.utils;

import android.view.View;

import com.valdanix.commondata.tree.AbSelectTreeDialog;
import com.valdanix.gps.R;
import com.valdanix.widget.tree.node.Node;

import java.util.List;

public class GpsPersonTreeDialog extends AbSelectTreeDialog implements View.OnClickListener {
    List<Node> mNodes;
    public boolean enableCheckBox = true;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void doFilter(String filter) {
        // Forwards only when the host activity implements Filter; otherwise the search has no
        // effect.
        if (getActivity() instanceof Filter) {
            ((Filter) getActivity()).filter(filter);
        }
    }

    @Override
    protected void loadTreeData() {
        setAdapterData(mNodes, 100);
    }

    public void setDatas(List<Node> treeData) {
        // Null is ignored. If the adapter already exists the nodes are shown at once; otherwise
        // loadTreeData shows them later with the same 100 argument.
        if (treeData != null) {
            mNodes = treeData;
            if (null != mAdapter)
                setAdapterData(mNodes, 100);
        }
    }

    @Override
    protected boolean enableCheckBox() {
        return enableCheckBox;
    }

    @Override
    protected boolean enableRefresh() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_gps_select_person_tree;
    }

    public interface Filter {
        void filter(String filter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only tv_reset is handled; any other view id does nothing.
        if (id == R.id.tv_reset) {
            mAdapter.resetAllNode();
        }
    }
}
