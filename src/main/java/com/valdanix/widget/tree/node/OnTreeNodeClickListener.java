package com.valdanix.widget.tree.node;

/**
 * node点击事件
 */
public interface OnTreeNodeClickListener {
    /**
     * position is the row index in the adapter's list.
     */
    void onClick(Node node, int position);
}
