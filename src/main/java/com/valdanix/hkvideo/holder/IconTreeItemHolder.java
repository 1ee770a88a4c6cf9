/*
 * Builds the row for one tree node: its text, indented by depth, and a marker that shows "+" or
 * "-" for nodes with children. toggle writes to the marker view saved by createNodeView, so it
 * must run after the view is created.
 */
package com.valdanix.hkvideo.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;
import com.valdanix.hk302.R;

/**
 * 树节点视图：名称，有子节点时显示展开状态
 */
public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {

    public IconTreeItem item;
    private TextView arrow;

    public IconTreeItemHolder(Context context) {
        super(context);
    }

    public static class IconTreeItem {
        public String text;

        public IconTreeItem(String text) {
            this.text = text;
        }
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        item = value;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_hk302_list_item, null, false);
        ((TextView) view.findViewById(R.id.item_txt)).setText(value.text);
        arrow = (TextView) view.findViewById(R.id.item_online);
        arrow.setText(node.isLeaf() ? "" : "+");
        // Example: a node at level 2 is indented 80px from the left.
        view.setPadding(node.getLevel() * 40, 0, 0, 0);
        return view;
    }

    @Override
    public void toggle(boolean active) {
        // Expanded shows "-", collapsed shows "+".
        arrow.setText(active ? "-" : "+");
    }
}
