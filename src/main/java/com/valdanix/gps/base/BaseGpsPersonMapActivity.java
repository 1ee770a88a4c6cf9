/*
 * Base for map screens that select people instead of vehicles. initBaiduData runs the subclass
 * setup, loads the department and staff nodes once, and opens the person tree with multi-select.
 * The right button "选择" reopens the tree with the same list. Search text and selections come back
 * through the Filter and OnTreeNodeListener callbacks. Tree loading, display and filtering reuse
 * the static helpers in GpsBasePersonTreeActivity.
 */
package com.valdanix.gps.base;

import android.view.View;

import com.valdanix.baidu.base.BaseMapActivity;
import com.valdanix.commondata.tree.OnTreeNodeListener;
import com.valdanix.gps.utils.GpsPersonTreeDialog;
import com.valdanix.views.CnActionBar;
import com.valdanix.widget.tree.node.Node;

import java.util.ArrayList;
import java.util.Set;

/**
 * 人员地图页面：内容布局 getGpsContent（需含 id 为 mapView 的地图）；打开时弹出人员树（多选），
 * 标题栏右侧“选择”再次打开，选中人员交给 doBySelectIds
 */
public abstract class BaseGpsPersonMapActivity extends BaseMapActivity implements OnTreeNodeListener, GpsPersonTreeDialog.Filter {

    /**
     * Loaded once in initBaiduData and reused by every reopen and every filter.
     */
    private ArrayList<Node> mPersonDataList;
    /**
     * Always points to the most recently opened dialog, so filter results go to the tree the user
     * sees.
     */
    private GpsPersonTreeDialog mPersonTreeDialog;

    protected abstract int getGpsContent();

    protected abstract void initGpsData();

    /**
     * 选中人员后的处理
     *
     * @param ids   逗号分隔的人员id
     * @param names 逗号分隔的姓名
     */
    protected void doBySelectIds(String ids, String names) {
    }

    @Override
    protected int getContentLayout() {
        // The subclass layout is used directly, with no wrapper container.
        return getGpsContent();
    }

    @Override
    protected void initActionBar(CnActionBar actionBar) {
        super.initActionBar(actionBar);
        actionBar.setListener(new DefaultActionBarListener() {
            @Override
            public void clickRight(View v) {
                // Reopening creates a new dialog and replaces the stored one; the true flag keeps
                // multi-select on.
                mPersonTreeDialog = GpsBasePersonTreeActivity.showPersonTree(BaseGpsPersonMapActivity.this, mPersonDataList, true);
            }
        });
    }

    @Override
    protected void initBaiduData() {
        mActionBar.setRightText("选择");
        // Subclass setup runs before the tree is loaded and shown.
        initGpsData();
        mPersonDataList = GpsBasePersonTreeActivity.loadPersonNodes(this);
        mPersonTreeDialog = GpsBasePersonTreeActivity.showPersonTree(this, mPersonDataList, true);
    }

    @Override
    public void filter(String query) {
        // An empty query restores the full list; a query with no match leaves the tree as it is
        // and shows a toast.
        GpsBasePersonTreeActivity.filter(this, mPersonTreeDialog, mPersonDataList, query);
    }

    @Override
    public void onSingleNodeSelect(Node node, String id, String name) {
        // Single and multiple selections both reach doBySelectIds with the same id and name
        // format.
        doBySelectIds(id, name);
    }

    @Override
    public void onNodesSelect(Set<Node> nodes, String ids, String names) {
        doBySelectIds(ids, names);
    }
}
