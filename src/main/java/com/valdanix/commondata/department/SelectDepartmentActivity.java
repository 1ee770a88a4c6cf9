/*
 * An activity that lists the departments stored in the local database as a tree and returns the
 * one the user taps. onCreate first builds the RecyclerView with an empty tree adapter, then
 * loadDepartmentData queries the "depart" nodes, sorts them and adds them. A tap puts the node's
 * id and name into the result Intent as "deptId" and "deptName", sets RESULT_OK and finishes.
 */
package com.valdanix.commondata.department;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.commondata.R;
import com.valdanix.views.CnActionBar;
import com.valdanix.widget.recycleview.divider.DividerGridItemDecoration;
import com.valdanix.widget.tree.node.Node;
import com.valdanix.widget.tree.node.OnTreeNodeClickListener;
import com.valdanix.widget.tree.node.SimpleTreeRecyclerAdapter;
import com.valdanix.widget.tree.node.TreeRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.ex.DbException;

public class SelectDepartmentActivity extends CnBaseActivity {

    private RecyclerView recycle_view_list;
    private TreeRecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        loadDepartmentData();
    }

    private void initViews() {
        recycle_view_list = (RecyclerView) findViewById(R.id.recycle_view_list);
        // The adapter starts with an empty list, so the view can be bound before the query runs.
        // The nodes arrive later through addDataAll.
        mAdapter = new SimpleTreeRecyclerAdapter(recycle_view_list, mContext, new ArrayList<Node>(), 100);
        mAdapter.setLeafFilter(false);
        mAdapter.setHasCheckBox(false);
        mAdapter.setEnableNodeClick(true);
        mAdapter.setOnTreeNodeClickListener(new OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                Intent intent = new Intent();
                intent.putExtra("deptId", node.getId());
                intent.putExtra("deptName", node.getName());
                // RESULT_OK is set only here, on a tap. If the user leaves any other way, the
                // caller gets the default RESULT_CANCELED with no extras.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        recycle_view_list.setLayoutManager(new LinearLayoutManager(this));
        recycle_view_list.addItemDecoration(new DividerGridItemDecoration(this, R.drawable.divider_base_tree_list));
        recycle_view_list.setAdapter(mAdapter);
    }

    private void loadDepartmentData() {
        try {
            List<Node> data = CnBaseApplication.mDbManager.selector(Node.class).where("nodeType", "=", "depart").findAll();
            // findAll can return null, so sorting and logging are skipped in that case.
            // Collections.sort uses Node's own compareTo ordering.
            if (data != null) {//排序一下
                Collections.sort(data);
                for (Node datum : data) {
                    // Writes each sorted id to the log at error level under the "vortexLog" tag.
                    Log.e("vortexLog", "id:" + datum.getId());
                }
            }
            mAdapter.addDataAll(data, 100);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getContentViewById() {
        return R.layout.activity_select_department;
    }

    @Override
    protected void initActionBar(CnActionBar actionBar) {
        // The title is set before the base class finishes its action bar setup.
        mActionBar.setTitle("部门选择");
        super.initActionBar(actionBar);
    }
}
