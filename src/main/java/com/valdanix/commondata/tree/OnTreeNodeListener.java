/*
 * Callbacks through which the tree selection dialog reports one tapped node, or all checked nodes
 * with their ids and names joined by commas.
 */
package com.valdanix.commondata.tree;

import com.valdanix.widget.tree.node.Node;

import java.util.Set;

public interface OnTreeNodeListener {
    /**
     * 列表单选
     */
    void onSingleNodeSelect(Node node, String id, String name);

    /**
     * 列表多选
     */
    void onNodesSelect(Set<Node> checkedNodes, String ids, String names);

}
