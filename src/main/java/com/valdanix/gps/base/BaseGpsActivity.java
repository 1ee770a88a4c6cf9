/*
 * Base for GPS screens that choose vehicles from a car tree. initData inflates the subclass layout
 * into the gps_content container, wires the filter button, then calls initGpsView and initGpsData
 * in that order. Selections made in the tree replace mCheckedNodes and are passed to
 * doBySelectIds. mAutoOpen makes only the first tree load force the tree open.
 */
package com.valdanix.gps.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valdanix.gps.R;
import com.valdanix.widget.tree.node.Node;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * GPS 页面：内容布局 getGpsContent；车辆树（对话框）选中车辆后交给 doBySelectIds。
 * 打开页面、车辆树加载完时自动弹出（enableAutoOpenDrawer），右上角的筛选按钮 mShowSelect 再次打开（showToggleIcon），
 * enableCheckBox 为多选
 */
public abstract class BaseGpsActivity extends BaseCarTreeActivity implements View.OnClickListener {

    protected ImageView mShowSelect;
    /**
     * A one-shot flag: it is set from enableAutoOpenDrawer in initData and cleared after the first
     * tree load.
     */
    private boolean mAutoOpen;
    /**
     * Replaced on each selection, never changed in place; after a single selection it holds an
     * unmodifiable one-element set.
     */
    private Set<Node> mCheckedNodes = new HashSet<>();

    protected abstract int getGpsContent();

    protected abstract void initGpsData();

    protected boolean enableCheckBox() {
        return true;
    }

    protected boolean showToggleIcon() {
        return true;
    }

    protected boolean enableAutoOpenDrawer() {
        return true;
    }

    /**
     * 选中车辆后的处理
     *
     * @param carIds   逗号分隔的车辆id
     * @param carCodes 逗号分隔的车牌号
     */
    protected void doBySelectIds(String carIds, String carCodes) {
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_gps_m_base;
    }

    @Override
    protected void initData() {
        mAutoOpen = enableAutoOpenDrawer();
        // The content is inflated before initGpsView runs, so subclasses can find their own views
        // there.
        getLayoutInflater().inflate(getGpsContent(), (ViewGroup) findViewById(R.id.gps_content), true);
        mShowSelect = (ImageView) findViewById(R.id.showSelect);
        mShowSelect.setOnClickListener(this);
        // Only the row that holds the button is hidden; the click listener stays attached either
        // way.
        findViewById(R.id.ll_show_select).setVisibility(showToggleIcon() ? View.VISIBLE : View.GONE);
        initGpsView();
        initGpsData();
    }

    /**
     * 内容布局加载后、initGpsData 之前
     */
    protected void initGpsView() {
    }

    @Override
    protected void loadCarTreeStatus(boolean showTree) {
        // The first load opens the tree if auto-open is on, even when the caller passed false;
        // later loads follow showTree alone.
        super.loadCarTreeStatus(showTree || mAutoOpen);
        mAutoOpen = false;
    }

    @Override
    public void showCarTree(List<Node> nodes) {
        // Single-node lists still go through the check-box setting chosen by the subclass.
        showCarTree(nodes, enableCheckBox());
    }

    /**
     * 车辆树中选中的车辆
     */
    public Set<Node> getCheckedNodes() {
        return mCheckedNodes;
    }

    @Override
    public void onNodesSelect(Set<Node> selectNodes, String selectIds, String selectNames) {
        mCheckedNodes = selectNodes;
        doBySelectIds(selectIds, selectNames);
    }

    @Override
    public void onSingleNodeSelect(Node selectNode, String selectId, String selectName) {
        // A single selection is wrapped as a one-element set, so getCheckedNodes returns a set in
        // both cases.
        mCheckedNodes = Collections.singleton(selectNode);
        doBySelectIds(selectId, selectName);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.showSelect) {
            // Reopens the tree with mOrgDataList from the base class, not only the nodes picked
            // earlier.
            showCarTree(mOrgDataList);
        }
    }
}
