/*
 * Base dialog that shows a tree of Node items in a RecyclerView and hands the user's choice back
 * to a listener. initData wires up the filter box, the optional pull-to-refresh, the list and the
 * confirm button, then calls the subclass's loadTreeData. doFilter searches mOriginalData, and
 * setAdapterData puts a list into the adapter. Without checkboxes, tapping a node reports that one
 * node. With checkboxes, the confirm button reports the checked nodes together with comma-joined
 * id and name strings. Results go to the listener from setListener, otherwise to the host activity
 * or parent fragment if it implements OnTreeNodeListener, and the dialog closes once a receiver
 * gets them.
 */
package com.valdanix.commondata.tree;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valdanix.base.fragment.BaseDialogFragment;
import com.valdanix.common.utils.KeyBoardUtils;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.commondata.R;
import com.valdanix.widget.recycleview.divider.DividerItemDecoration;
import com.valdanix.widget.tree.node.Node;
import com.valdanix.widget.tree.node.OnTreeNodeClickListener;
import com.valdanix.widget.tree.node.SimpleTreeRecyclerAdapter;
import com.valdanix.widget.tree.node.TreeRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class AbSelectTreeDialog extends BaseDialogFragment {
    private SwipeRefreshLayout swipeRefreshLayout;

    private Button btn_confirm;

    public EditText et_filter;
    public RecyclerView rv;
    /**
     * 暂无数据
     */
    private TextView tv_empty;
    public TreeRecyclerAdapter mAdapter;
    private OnTreeNodeListener mListener;
    /**
     * When true, confirm collects nodes with the adapter's getAllCheckNodes instead of
     * getCheckedNodes; the default false uses getCheckedNodes.
     */
    boolean isGetAllCheckNodes = false;

    /**
     * 设置确认时是否获取所有选中节点
     */
    public void setGetAllCheckNodes(boolean getAllCheckNodes) {
        isGetAllCheckNodes = getAllCheckNodes;
    }

    protected boolean getAllCheckNodes() {
        return isGetAllCheckNodes;
    }

    @Override
    protected void initData() {
        initViews();
        // loadTreeData runs last, so the adapter and views it may fill already exist.
        loadTreeData();
    }

    private void initViews() {
        // initRv must run before initBtn because the confirm handler reads mAdapter; the filter
        // and refresh views are optional and are skipped when the layout lacks them.
        initFilter();
        initSwipeRefreshView();
        initRv();
        initBtn();
    }


    protected void initBtn() {
        // The layout must contain btn_confirm, since the result is used without a null check in
        // both branches.
        btn_confirm = (Button) getView().findViewById(R.id.btn_confirm);
        if (enableCheckBox()){
            showBtn();
        }else {
            btn_confirm.setVisibility(View.GONE);
        }
    }
    private void showBtn(){
        btn_confirm.setVisibility(View.VISIBLE);
        btn_confirm.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set<Node> checkedNodes;
                if (getAllCheckNodes()){
                    checkedNodes= mAdapter.getAllCheckNodes();
                }else {
                    checkedNodes= mAdapter.getCheckedNodes();
                }
                // Requiring a non-empty set also guarantees that each builder ends with a comma
                // for deleteCharAt to strip.
                if (checkedNodes != null && checkedNodes.size() > 0) {
                    // Example: nodes with ids 3 and 7 build "3,7,", and removing the trailing
                    // comma gives "3,7"; names are joined the same way, in the set's iteration
                    // order.
                    StringBuilder idSb = new StringBuilder();
                    StringBuilder nameSb = new StringBuilder();
                    for (Node item : checkedNodes) {
                        idSb.append(item.getId()).append(",");
                        nameSb.append(item.getName()).append(",");
                    }
                    // Receivers are tried in order: explicit listener, then host activity, then
                    // parent fragment. Only the first match is called, so each builder is trimmed
                    // once; with no receiver the dialog stays open.
                    if (mListener != null) {
                        mListener.onNodesSelect(checkedNodes, idSb.deleteCharAt(idSb.length() - 1).toString(), nameSb.deleteCharAt(nameSb.length() - 1).toString());
                        dismiss();
                    } else if (getActivity() instanceof OnTreeNodeListener) {
                        ((OnTreeNodeListener) getActivity()).onNodesSelect(checkedNodes, idSb.deleteCharAt(idSb.length() - 1).toString(), nameSb.deleteCharAt(nameSb.length() - 1).toString());
                        dismiss();
                    } else if (getParentFragment() instanceof OnTreeNodeListener) {
                        ((OnTreeNodeListener) getParentFragment()).onNodesSelect(checkedNodes, idSb.deleteCharAt(idSb.length() - 1).toString(), nameSb.deleteCharAt(nameSb.length() - 1).toString());
                        dismiss();
                    }

                } else {
                    // When nothing is checked, the dialog stays open and shows a toast instead of
                    // reporting an empty selection.
                    showToast("数据不能为空");
                }
            }
        });
    }

    private void initFilter() {

        et_filter = (EditText) getView().findViewById(R.id.et_filter);
        // The filter box is optional in the layout.
        if (et_filter != null) {
            et_filter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Filtering runs only on the keyboard's search action, with surrounding
                    // whitespace trimmed; returning false leaves the editor's default handling in
                    // place.
                    if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                        doFilter(et_filter.getText().toString().trim());
                        KeyBoardUtils.hideKeyboard(et_filter);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 过滤所有treeData
     *
     * @param filter 过滤条件
     */
    protected void doFilter(String filter) {
        // Nothing happens until mOriginalData is set; a blank or null filter shows the full list
        // again.
        if (mOriginalData != null) {
            if (StringUtils.isEmptyWithNull(filter)) {
                setAdapterData(mOriginalData, getDefaultExpendLevel());
            } else {
                List<Node> result = new ArrayList<>();
                for (Node item : mOriginalData) {
                    // Matching is a case-sensitive substring test on the name, and each match is
                    // added with all its ancestors so it stays reachable. Example: filter "Pump"
                    // over parent "Site A" with child "Pump 2" yields [Pump 2, Site A].
                    if (item.getName().contains(filter)) {
                        addNode(result, item);
                    }
                }
                setAdapterData(result, getDefaultExpendLevel());
            }
        }
    }

    /**
     * Full, unfiltered node list that doFilter searches and restores.
     */
    protected List<Node> mOriginalData;


    private void initRv() {
        tv_empty = (TextView) getView().findViewById(R.id.tv_empty);
        rv = (RecyclerView) getView().findViewById(R.id.rv);
        if (rv == null) {
            // The list is mandatory; a layout without an rv view fails immediately here.
            throw new IllegalArgumentException("请在xml中添加id为rv的RecyclerView");
        }
        // The default getAdapter passes rv into the adapter, so rv has to be looked up first.
        mAdapter = getAdapter();
        mAdapter.setHasCheckBox(enableCheckBox());
        // Without checkboxes, a tap on a node is itself the selection.
        if (!enableCheckBox()) {
            setAdapterSingleClick();
        }
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider_base_tree_list, 1));
        rv.setAdapter(mAdapter);
    }
    private void setAdapterSingleClick(){
        mAdapter.setOnTreeNodeClickListener(new OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                // The tapped node is reported with its own id and name, using the same receiver
                // order as the confirm button; the dialog closes only when a receiver was found.
                if (mListener != null) {
                    mListener.onSingleNodeSelect(node, node.getId(), node.getName());
                    dismiss();
                } else if (getActivity() instanceof OnTreeNodeListener) {
                    ((OnTreeNodeListener) getActivity()).onSingleNodeSelect(node, node.getId(), node.getName());
                    dismiss();
                } else if (getParentFragment() instanceof OnTreeNodeListener) {
                    ((OnTreeNodeListener) getParentFragment()).onSingleNodeSelect(node, node.getId(), node.getName());
                    dismiss();
                }
            }
        });
    }
    protected abstract void loadTreeData();


    private void initSwipeRefreshView() {
        swipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh reloads by calling loadTreeData again; when refresh is off, the view
        // stays in the layout but the gesture is disabled.
        if (swipeRefreshLayout != null) {
            if (enableRefresh()) {
                swipeRefreshLayout.setColorSchemeResources(R.color.theme_color);
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadTreeData();
                    }
                });
            } else {
                swipeRefreshLayout.setEnabled(false);
            }

        }
    }

    /**
     * 配置是否开启checkbox
     * @param hasCheckBox
     *            true:开启多选模式
     */
    protected void toggleMode(boolean hasCheckBox) {
        // Relies on initViews having set mAdapter and btn_confirm. Multi-select turns node taps
        // off and removes the tap listener, so a tap no longer selects.
        if (hasCheckBox) {
            mAdapter.setHasCheckBox(true);
            mAdapter.setEnableNodeClick(false);
            mAdapter.setOnTreeNodeClickListener(null);
            showBtn();
        } else {
            mAdapter.setHasCheckBox(false);
            mAdapter.setEnableNodeClick(true);
            setAdapterSingleClick();
            btn_confirm.setVisibility(View.GONE);
        }
    }

    protected void setAdapterData(List<Node> list, int defaultLevel) {
        if (list != null) {
            // Leaves that arrive already checked are registered through addChecked.
            mAdapter.addDataAll(list, defaultLevel);
            for (Node mNode : list) {
                if (mNode.isLeaf() && mNode.isChecked()) {
                    mAdapter.addChecked(mNode);
                }
            }
        }
        // The empty view is optional and follows the adapter's item count. A null list skips
        // loading but still updates the empty view and stops the refresh spinner.
        if (tv_empty != null) {
            if (mAdapter.getItemCount() > 0) {
                tv_empty.setVisibility(View.GONE);
            } else {
                tv_empty.setVisibility(View.VISIBLE);
            }
        }
        doFinishRequest();
    }

    /**
     * 将该Node及其所有父节点添加到列表中
     */
    protected void addNode(List<Node> list, Node node) {
        // Recursion stops at the root (null parent) or at a node already in the list, which also
        // keeps shared ancestors from being added twice.
        if (node == null || list.contains(node)) {
            return;
        }
        list.add(node);
        addNode(list, node.getParent());
    }


    /**
     * 获取列表适配器
     */
    protected TreeRecyclerAdapter getAdapter() {
        // The default adapter starts empty and uses the same expand level as later loads;
        // subclasses may return another TreeRecyclerAdapter.
        TreeRecyclerAdapter adapter = new SimpleTreeRecyclerAdapter(rv, getActivity(), new ArrayList<Node>(), getDefaultExpendLevel());
        return adapter;
    }

    /**
     * 默认展开级别，默认展开三级
     */
    protected int getDefaultExpendLevel() {
        return 3;
    }

    /**
     * 是否开启下拉刷新，默认不开启
     */
    protected boolean enableRefresh() {
        return false;
    }

    /**
     * 是否显示checkBox 默认不显示
     */
    protected boolean enableCheckBox() {
        return false;
    }
    @Override
    protected void doFinishRequest() {
        // Only matters when refresh is enabled; posting runs the spinner reset through the view's
        // message queue on the UI thread.
        if (enableRefresh() && swipeRefreshLayout != null) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

        }
    }

    /**
     * An explicit listener takes priority over a host activity or parent fragment that implements
     * OnTreeNodeListener.
     */
    public void setListener(OnTreeNodeListener listener) {
        mListener = listener;
    }


    /**
     * No-op implementation, so callers can override only the callback they need.
     */
    public static class SimpleTreeNodeListener implements OnTreeNodeListener {
        @Override
        public void onSingleNodeSelect(Node node, String id, String name) {

        }

        @Override
        public void onNodesSelect(Set<Node> checkedNodes, String ids, String names) {

        }
    }


    @Override
    protected float getWidthFloat() {
        return 1f;
    }

    @Override
    protected float getHeightFloat() {
        return 0.7f;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_select_tree;
    }


}
