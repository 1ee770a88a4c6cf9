/*
 * Turns a flat list of nodes linked by id and parent id into a tree, keeping all nodes in preorder
 * in mAllNodes and the currently shown subset in mNodes, which backs the RecyclerView. setData
 * rebuilds the links, applies the default expand depth and filters visibility, and
 * expandOrCollapse toggles one node and filters again. Checking spreads down through
 * setCheckedDown and up by recomputing each ancestor from its children, while mCheckedNodes
 * records the checked nodes that the leafFilter rule admits. Subclasses create the rows and bind
 * each node; the base bind adds indentation and the row click that expands or reports.
 */
package com.valdanix.widget.tree.node;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 树形列表适配器：按 id/pId 组成树，显示展开节点的子节点；点击节点展开或收起（或选中），
 * 勾选节点时连同其下所有节点一起勾选，父节点在子节点全部勾选时勾选
 */
public abstract class TreeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * 所有节点（按树的先序排列）
     */
    protected List<Node> mAllNodes = new ArrayList<>();
    /**
     * 显示的节点
     */
    protected List<Node> mNodes = new ArrayList<>();
    /**
     * -1 means no icon; while mIconExpand is -1, filterVisibleNodes leaves node icons as they are.
     */
    protected int mIconExpand = -1;
    protected int mIconNoExpand = -1;

    /**
     * Insertion ordered, so getCheckedNodes iterates in the order nodes first entered the set; it
     * is cleared whenever the data is replaced.
     */
    private final Set<Node> mCheckedNodes = new LinkedHashSet<>();
    private OnTreeNodeClickListener mOnTreeNodeClickListener;
    private boolean hasCheckBox = true;
    /**
     * When true, a row click only reaches the listener and does not expand or collapse the node.
     */
    private boolean enableNodeClick = false;
    /**
     * Read by updateCheckedSet at each check change, so changing it does not revise nodes already
     * in the set.
     */
    private boolean leafFilter = true;

    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        this(mTree, context, datas, defaultExpandLevel, -1, -1);
    }

    /**
     * The icon fields are assigned before setData because its filtering step copies them onto the
     * visible nodes.
     */
    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel,
                               int iconExpand, int iconNoExpand) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mIconExpand = iconExpand;
        mIconNoExpand = iconNoExpand;
        setData(datas, defaultExpandLevel);
    }

    public abstract void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, int position);

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Left padding is the level times 20 dp, for example level 2 at density 1.5 gives 60 px;
        // the other paddings keep the layout's values.
        Node node = mNodes.get(position);
        // 按层级缩进
        holder.itemView.setPadding(node.getLevel() * dp(20), holder.itemView.getPaddingTop(),
                holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind because
                // expanding rows shifts positions; a negative value means the holder has no
                // position, so the click is dropped.
                int index = holder.getLayoutPosition();
                if (index < 0) {
                    return;
                }
                // The node is taken before expandOrCollapse, and its index stays valid since
                // toggling only shows or hides rows after it in preorder.
                Node clicked = mNodes.get(index);
                if (!enableNodeClick) {
                    expandOrCollapse(index);
                }
                if (mOnTreeNodeClickListener != null) {
                    mOnTreeNodeClickListener.onClick(clicked, index);
                }
            }
        });
        onBindViewHolder(node, holder, position);
    }

    private int dp(int value) {
        // The cast truncates: 20 dp at density 2.625 gives 52.5, stored as 52 px.
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getItemCount() {
        return mNodes.size();
    }

    /**
     * 替换数据，展开 defaultExpandLevel 层以内的节点；勾选状态需重新登记（addChecked）
     */
    public void addDataAll(List<Node> datas, int defaultExpandLevel) {
        // Unlike the constructor, this call refreshes the attached list after the node lists are
        // replaced.
        setData(datas, defaultExpandLevel);
        notifyDataSetChanged();
    }

    private void setData(List<Node> datas, int defaultExpandLevel) {
        // Only the registry is cleared; the nodes' own checked flags are kept, so getAllCheckNodes
        // still reports them.
        mCheckedNodes.clear();
        // A null list becomes an empty tree; mAllNodes then holds the same Node objects in
        // preorder.
        mAllNodes = sortTree(datas == null ? new ArrayList<Node>() : datas);
        for (Node node : mAllNodes) {
            // Nodes whose getLevel() is below defaultExpandLevel start expanded: with 2, levels 0
            // and 1 open; with 0 or less, none does.
            node.setExpand(node.getLevel() < defaultExpandLevel);
        }
        filterVisibleNodes();
    }

    /**
     * 按 id/pId 重新建立父子关系，返回先序排列的节点
     */
    private static List<Node> sortTree(List<Node> datas) {
        // Clearing links first lets the same nodes be passed in again without children being added
        // twice.
        for (Node node : datas) {
            node.getChildren().clear();
            node.setParent(null);
        }
        // Each node takes the first other node in list order whose id equals its pId, with
        // TextUtils.equals treating two nulls as equal; a node with no match stays a root.
        for (Node node : datas) {
            for (Node parent : datas) {
                if (parent != node && TextUtils.equals(parent.getId(), node.getpId())) {
                    node.setParent(parent);
                    // Children keep the input list order because nodes are scanned in that order.
                    parent.getChildren().add(node);
                    break;
                }
            }
        }
        List<Node> sorted = new ArrayList<>();
        // Roots are taken in input order and each is followed by its whole subtree, giving
        // preorder: root A, its child A1, A1's children, then A2, then the next root.
        for (Node node : datas) {
            if (node.getParent() == null) {
                addWithChildren(sorted, node);
            }
        }
        return sorted;
    }

    private static void addWithChildren(List<Node> list, Node node) {
        list.add(node);
        for (Object child : node.getChildren()) {
            addWithChildren(list, (Node) child);
        }
    }

    /**
     * mNodes is cleared and refilled in place, so the list object the adapter counts and binds
     * from stays the same.
     */
    private void filterVisibleNodes() {
        mNodes.clear();
        for (Node node : mAllNodes) {
            if (isVisible(node)) {
                if (mIconExpand != -1) {
                    // Icons are set only on visible nodes and only when an expand icon was given;
                    // leaves get one too, which the simple subclass hides.
                    node.setIcon(node.isExpand() ? mIconExpand : mIconNoExpand);
                }
                mNodes.add(node);
            }
        }
    }

    private static boolean isVisible(Node node) {
        Node parent = node.getParent();
        // A node is shown only if every ancestor is expanded; a collapsed grandparent hides it
        // even when its parent is expanded.
        return parent == null || (parent.isExpand() && isVisible(parent));
    }

    /**
     * 展开或收起显示列表中 position 处的节点
     */
    public void expandOrCollapse(int position) {
        // The position indexes the shown list mNodes, not mAllNodes; a leaf changes nothing and
        // triggers no refresh.
        Node node = mNodes.get(position);
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            filterVisibleNodes();
            notifyDataSetChanged();
        }
    }

    /**
     * 勾选或取消节点及其下所有节点，并按子节点更新上级节点
     */
    public void setChecked(Node node, boolean checked) {
        // Descendants are updated first so each ancestor's recomputation below sees their new
        // state.
        setCheckedDown(node, checked);
        Node parent = node.getParent();
        while (parent != null) {
            // An ancestor is checked only if all its children are: unchecking one child unchecks
            // every ancestor, and checking the last unchecked sibling checks the parent and may
            // continue upward; the loop always runs to the root.
            boolean all = true;
            for (Object child : parent.getChildren()) {
                all &= ((Node) child).isChecked();
            }
            parent.setChecked(all);
            updateCheckedSet(parent);
            parent = parent.getParent();
        }
        // The whole list is refreshed since any shown row, above or below, may have changed.
        notifyDataSetChanged();
    }

    private void setCheckedDown(Node node, boolean checked) {
        node.setChecked(checked);
        updateCheckedSet(node);
        for (Object child : node.getChildren()) {
            setCheckedDown((Node) child, checked);
        }
    }

    private void updateCheckedSet(Node node) {
        // With leafFilter on, only checked leaves are kept and checked parents are removed; for
        // example checking a parent with three leaf children registers the three leaves but not
        // the parent.
        if (node.isChecked() && (node.isLeaf() || !leafFilter)) {
            mCheckedNodes.add(node);
        } else {
            mCheckedNodes.remove(node);
        }
    }

    /**
     * 登记一个已勾选的节点
     */
    public void addChecked(Node node) {
        // Adds the node without looking at its checked flag or at leafFilter, and without
        // refreshing the list.
        mCheckedNodes.add(node);
    }

    public void setNodeUnChecked(Node node) {
        setChecked(node, false);
    }

    /**
     * 取消所有勾选
     */
    public void resetAllNode() {
        // Clears the flag on every node, shown or hidden, not just on the registered ones.
        for (Node node : mAllNodes) {
            node.setChecked(false);
        }
        mCheckedNodes.clear();
        notifyDataSetChanged();
    }

    /**
     * 勾选的节点（只计叶子节点，setLeafFilter(false) 时也计上级节点）
     */
    public Set<Node> getCheckedNodes() {
        // Returns the live set, so later check changes show through it.
        return mCheckedNodes;
    }

    /**
     * 所有勾选状态的节点，包括上级节点
     */
    public Set<Node> getAllCheckNodes() {
        // Built anew from node flags, so it includes parents and nodes never registered in
        // mCheckedNodes; a HashSet has no defined order.
        Set<Node> set = new HashSet<>();
        for (Node node : mAllNodes) {
            if (node.isChecked()) {
                set.add(node);
            }
        }
        return set;
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        mOnTreeNodeClickListener = listener;
    }

    public boolean isHasCheckBox() {
        return hasCheckBox;
    }

    public void setHasCheckBox(boolean hasCheckBox) {
        this.hasCheckBox = hasCheckBox;
        notifyDataSetChanged();
    }

    /**
     * 为 true 时点击节点只回调，不展开收起
     */
    public boolean isEnableNodeClick() {
        return enableNodeClick;
    }

    public void setEnableNodeClick(boolean enableNodeClick) {
        this.enableNodeClick = enableNodeClick;
    }

    /**
     * 为 true（默认）时勾选结果只计叶子节点
     */
    public void setLeafFilter(boolean leafFilter) {
        this.leafFilter = leafFilter;
    }
}
