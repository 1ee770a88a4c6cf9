/*
 * Person tree support for GPS screens. onCreate loads department and staff nodes from the local
 * database, leaving out the logged-in staff member. The static helpers load the nodes, open the
 * tree dialog and filter it; BaseGpsPersonMapActivity uses them too. The instance methods use them
 * with this activity's own list and dialog. The two selection callbacks do nothing here, so
 * subclasses override the ones they need.
 */
package com.valdanix.gps.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valdanix.base.activity.BaseActivity;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.commondata.tree.OnTreeNodeListener;
import com.valdanix.gps.R;
import com.valdanix.gps.utils.GpsPersonTreeDialog;
import com.valdanix.widget.tree.node.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 人员树页面：打开时从本地数据库读取部门和人员（不含自己），showPersonTree 弹出人员树选择，
 * 搜索按人员名称过滤（带上级部门）
 */
public abstract class GpsBasePersonTreeActivity extends BaseActivity implements OnTreeNodeListener, GpsPersonTreeDialog.Filter {

    public ArrayList<Node> mPersonDataList;

    private GpsPersonTreeDialog mPersonTreeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list is loaded before super.onCreate, so it is already set while the base onCreate
        // runs.
        mPersonDataList = loadPersonNodes(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSingleNodeSelect(Node node, String id, String name) {
    }

    @Override
    public void onNodesSelect(Set<Node> nodes, String ids, String names) {
    }

    public void showPersonTree(List<Node> nodes) {
        // This instance version always opens the tree in single-select mode.
        mPersonTreeDialog = showPersonTree(this, nodes, false);
    }

    @Override
    public void filter(String query) {
        filter(this, mPersonTreeDialog, mPersonDataList, query);
    }

    /**
     * 弹出人员树
     */
    static GpsPersonTreeDialog showPersonTree(BaseActivity activity, List<Node> nodes, boolean enableCheckBox) {
        GpsPersonTreeDialog dialog = new GpsPersonTreeDialog();
        // The mode is set before the data is handed over and before the dialog is shown.
        dialog.enableCheckBox = enableCheckBox;
        dialog.setDatas(nodes);
        // The dialog is shown through the activity's support fragment manager under a fixed tag.
        dialog.show(activity.getSupportFragmentManager(), "PersonTreeDialog");
        return dialog;
    }

    /**
     * 按名称过滤人员（带上级部门），空条件显示全部，无结果时提示
     */
    static void filter(BaseActivity activity, GpsPersonTreeDialog dialog, List<Node> all, String query) {
        // A null or empty query restores the full list.
        if (TextUtils.isEmpty(query)) {
            dialog.setDatas(all);
            return;
        }
        List<Node> data = new ArrayList<>();
        for (Node item : all) {
            // Only leaf nodes are matched, with case-sensitive substring search.
            if (item.isLeaf() && item.getName().contains(query)) {
                // Climbs from each match through its parents and stops at the first node already
                // collected, since its parents were added then. Example: staff A and B under
                // department D under root R give [A, D, R, B].
                for (Node node = item; node != null && !data.contains(node); node = node.getParent()) {
                    data.add(node);
                }
            }
        }
        // When nothing matches, the dialog keeps its current data and only a toast is shown.
        if (data.isEmpty()) {
            activity.showToast("查询为空");
        } else {
            dialog.setDatas(data);
        }
    }

    /**
     * 本地数据库中的部门和人员节点（不含当前用户）
     */
    static ArrayList<Node> loadPersonNodes(Context context) {
        ArrayList<Node> nodes = new ArrayList<>();
        try {
            // Departments are added before staff, so they come first in the list.
            List<Node> departs = CnBaseApplication.mDbManager.selector(Node.class).where("nodeType", "=", "depart").findAll();
            if (departs != null) {
                for (Node node : departs) {
                    node.setShowIcon(R.mipmap.ic_base_tree_dept);
                    nodes.add(node);
                }
            }
            List<Node> staffs = CnBaseApplication.mDbManager.selector(Node.class).where("nodeType", "=", "staff").findAll();
            if (staffs != null) {
                for (Node node : staffs) {
                    // TextUtils.equals tolerates nulls, so a missing stored staff id drops no one.
                    if (!TextUtils.equals(node.getId(), SharePreferUtil.getStaffId(context))) {
                        node.setShowIcon(R.mipmap.ic_base_tree_person_offline);
                        nodes.add(node);
                    }
                }
            }
        } catch (Exception e) {
            // A database error is swallowed, so the caller gets the nodes collected up to that
            // point, or an empty list.
            e.printStackTrace();
        }
        return nodes;
    }
}
