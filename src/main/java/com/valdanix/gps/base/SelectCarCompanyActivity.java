/*
 * Lists organisation nodes of the car tree from the local database and lets the user mark them in
 * SelectCarCompanyAdapter. The right button "确定" returns the adapter's selected nodes as JSON
 * under the "IntentModel" extra with RESULT_OK, then closes the page. Leaving another way sets no
 * result here.
 */
package com.valdanix.gps.base;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.valdanix.base.activity.BaseActivity;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.gps.R;
import com.valdanix.gps.adapter.SelectCarCompanyAdapter;
import com.valdanix.views.CnActionBar;
import com.valdanix.widget.tree.node.Node;

import java.util.List;

/**
 * 选择车辆所属单位（车辆树的单位节点，可多选），确定后以 IntentModel 返回所选节点的 json
 */
public class SelectCarCompanyActivity extends BaseActivity {

    private SelectCarCompanyAdapter mAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_gps_m_select_car_company;
    }

    @Override
    protected String getToolbarTite() {
        return "选择所属单位";
    }

    @Override
    protected void initActionBar(CnActionBar actionBar) {
        super.initActionBar(actionBar);
        actionBar.setListener(new DefaultActionBarListener() {
            @Override
            public void clickRight(View v) {
                // The selection is serialized with Gson, so the caller must parse the JSON string
                // back into node objects.
                setResult(RESULT_OK, new Intent().putExtra("IntentModel", new Gson().toJson(mAdapter.getSelectNode())));
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mActionBar.setRightText("确定");
        mAdapter = new SelectCarCompanyAdapter(mContext);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap passes the tapped node to the adapter, which keeps the selection state.
                mAdapter.setSelectNodeData(mAdapter.getItem(position));
            }
        });
        try {
            // Organisation nodes are non-leaf nodes with no nodeType, which sets them apart from
            // the department and staff nodes that do have one.
            List<Node> companies = CnBaseApplication.mDbManager.selector(Node.class).where("leaf", "=", false).and("nodeType", "=", null).findAll();
            mAdapter.addAllData(companies);
        } catch (Exception e) {
            // Any query error shows a toast and leaves the list empty.
            showToast("暂无单位数据");
        }
    }
}
