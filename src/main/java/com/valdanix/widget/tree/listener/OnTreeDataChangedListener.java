/*
 * Selection callbacks: multi-select passes the ids and the items; single-select passes one id and
 * its item.
 */
package com.valdanix.widget.tree.listener;

import com.valdanix.widget.tree.entity.TreeBaseInfoImpl;

import java.util.List;

public interface OnTreeDataChangedListener {

    void onSelectChanged(List<String> selectedIds, List<TreeBaseInfoImpl> selectedList);

    void onSingleSelectChanged(String id,TreeBaseInfoImpl info);
}
