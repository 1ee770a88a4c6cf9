/*
 * Loads department and staff nodes from the local xUtils database when the activity is created,
 * and shows them in a person tree dialog for single or multiple selection. onCreate fills
 * mPersonDataList through loadChildData, and the search filter works over that list. Each
 * showPersonTree call dismisses any dialog still showing, builds a new one and gives it the nodes,
 * so mPersonTreeDialog always holds the latest dialog. filter switches the dialog's data between
 * the full list and the matching subset. The two select callbacks are left empty here.
 */
package com.valdanix.gps.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.commondata.R;
import com.valdanix.commondata.tree.OnTreeNodeListener;
import com.valdanix.gps.utils.GpsPersonTreeDialog;
import com.valdanix.widget.tree.node.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.xutils.ex.DbException;

public class WxdjBasePersonTreeActivity extends CnBaseActivity implements OnTreeNodeListener, GpsPersonTreeDialog
        .Filter {

    /**
     * Flat list of all department and staff nodes loaded from the database; filter searches it and
     * shows it again when the query is empty.
     */
    public ArrayList<Node> mPersonDataList;

    private GpsPersonTreeDialog mPersonTreeDialog;

    /**
     * Selected person ids kept as one string; a node counts as selected when String.contains finds
     * its id anywhere inside this text.
     */
    public String mSelectPersonIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list has to exist before loadChildData runs, because that method clears and refills
        // it in place.
        mPersonDataList = new ArrayList<>();
        loadChildData();
    }

    /**
     * 单选点击监听
     */
    @Override
    public void onSingleNodeSelect(Node node, String id, String name) {
    }

    /**
     * 多选点击监听
     */
    @Override
    public void onNodesSelect(Set<Node> nodes, String ids, String names) {
    }

    /**
     * 查询
     *
     * @param query 查询条件
     */
    @Override
    public void filter(String query) {
        // A null or empty query shows the whole list again. A query with no matches does not
        // change the dialog's data and only shows a toast, so the previous result stays on screen.
        if (TextUtils.isEmpty(query)) {
            // 查询条件为空则展示原展示的数据
            mPersonTreeDialog.setDatas(mPersonDataList);
        } else {
            // 数据过滤
            List<Node> data = filterList(query);
            // 展示查询的数据
            if (data != null && data.size() > 0) {
                mPersonTreeDialog.setDatas(data);
            } else {
                showToast("查询为空");
            }
        }
    }

    /**
     * 显示人员树
     */
    public void showPersonTree(List<Node> mNodes, boolean enableCheckBox, String mSelectPersonIds) {
        // getDialog() is non-null only while the previous fragment still has a live dialog, so
        // only then is that dialog dismissed before it is replaced.
        if (mPersonTreeDialog != null && mPersonTreeDialog.getDialog() != null) {
            mPersonTreeDialog.dismiss();
            mPersonTreeDialog = null;
        }
        mPersonTreeDialog = new GpsPersonTreeDialog();
        this.mSelectPersonIds = mSelectPersonIds;

        // Every node's checked flag is set again on each call, so checks left from an earlier
        // display do not carry over. For example, with ids "a1,b2", nodes a1 and b2 become checked
        // and every other node becomes unchecked.
        if (mNodes != null) {
            for (Node mNode : mNodes) {
                if (mSelectPersonIds != null && Arrays.asList(mSelectPersonIds.split(",")).contains(mNode.getId())) {
                    mNode.setChecked(true);
                } else {
                    mNode.setChecked(false);
                }
            }
        }

        mPersonTreeDialog.enableCheckBox = enableCheckBox;

        mPersonTreeDialog.setDatas(mNodes);
        mPersonTreeDialog.show(getSupportFragmentManager(), "PersonTreeDialog");
    }

    /**
     * 显示人员树
     */
    public void showPersonTree(List<Node> mNodes) {
        if (mPersonTreeDialog != null && mPersonTreeDialog.getDialog() != null) {
            mPersonTreeDialog.dismiss();
            mPersonTreeDialog = null;
        }
        mPersonTreeDialog = new GpsPersonTreeDialog();

        // This overload always opens the tree without checkboxes and leaves each node's checked
        // flag as it was.
        mPersonTreeDialog.enableCheckBox = false;

        mPersonTreeDialog.setDatas(mNodes);
        mPersonTreeDialog.show(getSupportFragmentManager(), "PersonTreeDialog");
    }

    /**
     * 查询过滤数据
     *
     * @param query 查询条件
     * @return 匹配的叶子节点及其父节点，无原数据时为 null
     */
    private List<Node> filterList(String query) {
        // Stays null when there is no source data, and filter treats null the same as an empty
        // match.
        ArrayList<Node> data = null;
        // 过滤原数据
        if (mPersonDataList != null && mPersonDataList.size() > 0) {
            data = new ArrayList<>();
            for (Node item : mPersonDataList) {
                // Only leaf nodes are matched, by name substring; departments appear in the result
                // only as ancestors of a matching leaf.
                if (item.isLeaf() && item.getName().contains(query)) {
                    addItem2List(item, data);
                }
            }
        }
        return data;
    }

    /**
     * Adds the node and then walks up through its parents by recursion. It stops at the root or at
     * a parent already in the list, so a shared ancestor is added once. For example, two staff
     * under one department give staff1, dept, staff2.
     */
    private void addItem2List(Node item, ArrayList<Node> data) {
        data.add(item);
        Node parent = item.getParent();
        if (parent != null && !data.contains(parent)) {
            addItem2List(parent, data);
        }
    }


    /**
     * 加载树
     */
    private void loadChildData() {
        // Departments are added before staff, so the list holds every department node first and
        // then the staff nodes, each group in the order the database returns it.
        List<Node> dataList = new ArrayList<>();
        try {
            // 部门数据
            List<Node> nodeList = CnBaseApplication.mDbManager.selector(Node.class).where("nodeType", "=", "depart")
                    .findAll();
            if (nodeList != null) {
                for (Node node : nodeList) {
                    node.setShowIcon(R.mipmap.ic_base_tree_dept);
                    dataList.add(node);
                }
            }
            // 员工数据
            List<Node> friendList = CnBaseApplication.mDbManager.selector(Node.class).where("nodeType", "=", "staff")
                    .findAll();
            if (friendList != null) {
                for (Node node : friendList) {
                    // The staff node whose id equals the current user's stored staff id is left
                    // out of the list.
                    if (TextUtils.equals(node.getId(), SharePreferUtil.getStaffId(mContext))) {
                        // 不显示自己
                    } else {
                        // Staff whose id is one of the comma-joined mSelectPersonIds are checked and
                        // also registered with the dialog's adapter.
                        if (!TextUtils.isEmpty(mSelectPersonIds) && Arrays.asList(mSelectPersonIds.split(",")).contains(node.getId())) {
                            node.setChecked(true);
                            mPersonTreeDialog.mAdapter.addChecked(node);
                        }
                        node.setShowIcon(com.valdanix.gps.R.mipmap.ic_base_tree_person_offline);
                        dataList.add(node);
                    }
                }
            }
            // The shared list is replaced only after both queries succeed. On a DbException it is
            // left as it was, which is empty when this runs from onCreate.
            mPersonDataList.clear();
            mPersonDataList.addAll(dataList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
