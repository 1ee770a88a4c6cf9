/*
 * A dialog for picking one department from a tree built out of the locally stored nodes whose
 * nodeType is "depart". show creates the dialog, attaches the listener and displays it under a
 * fixed tag. The base dialog calls loadTreeData to fill the tree and getAdapter to build the
 * adapter.
 */
package com.valdanix.commondata.department;

import android.support.v4.app.FragmentManager;

import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.commondata.tree.AbSelectTreeDialog;
import com.valdanix.commondata.tree.OnTreeNodeListener;
import com.valdanix.widget.tree.node.Node;
import com.valdanix.widget.tree.node.TreeRecyclerAdapter;

import org.xutils.ex.DbException;

/**
 * 部门单选
 */
public class DepartmentSelectDialog extends AbSelectTreeDialog {
    public static void show(FragmentManager manager, OnTreeNodeListener listener) {
        DepartmentSelectDialog dialog = new DepartmentSelectDialog();
        dialog.setListener(listener);
        dialog.show(manager, "DepartmentSelectDialog");
    }

    @Override
    protected void loadTreeData() {
        try {
            mOriginalData = CnBaseApplication.mDbManager.selector(Node.class)
                    .where("nodeType","=","depart")
                    .findAll();
            // 100 is passed unchanged to the base dialog's setAdapterData.
            setAdapterData(mOriginalData, 100);
        } catch (DbException e) {
            // If the query throws, only the stack trace is printed, mOriginalData keeps its
            // earlier value and setAdapterData is not called.
            e.printStackTrace();
        }
    }

    @Override
    protected TreeRecyclerAdapter getAdapter() {
        // Starts from the base dialog's adapter so its setup is kept, then turns leaf filtering
        // off and node clicks on.
        TreeRecyclerAdapter adapter = super.getAdapter();
        adapter.setLeafFilter(false);
        adapter.setEnableNodeClick(true);
        return adapter;
    }
}
