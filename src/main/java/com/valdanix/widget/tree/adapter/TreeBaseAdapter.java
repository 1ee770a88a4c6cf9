/*
 * Adapter base whose rows come from an ITreeDataManager instead of a list of its own: the count
 * and the items both read the manager's sorted rows. Overriding notifyDataSetChanged makes the
 * manager re-sort before every refresh, so any refresh rebuilds the visible rows.
 */
package com.valdanix.widget.tree.adapter;

import android.content.Context;

import com.valdanix.base.activity.CnBaseAdapter;
import com.valdanix.widget.tree.data.ITreeDataManager;
import com.valdanix.widget.tree.entity.TreeBaseInfoImpl;

public abstract class TreeBaseAdapter<T extends TreeBaseViewHolder> extends CnBaseAdapter<TreeBaseInfoImpl, T> {

    private ITreeDataManager mTreeDataManager;

    protected ITreeDataManager getTreeDataManager() {
        return mTreeDataManager;
    }

    public TreeBaseAdapter(final Context mContext, final ITreeDataManager manager) {
        super(mContext);
        mTreeDataManager = manager;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mTreeDataManager != null) {
            mTreeDataManager.sortBaseData();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTreeDataManager != null ? mTreeDataManager.getDataCount() : 0;
    }

    @Override
    public TreeBaseInfoImpl getItem(int position) {
        // Null only when no manager is set; otherwise an out-of-range position throws from the
        // list.
        return mTreeDataManager != null ? mTreeDataManager.getSortTreeData().get(position) : null;
    }

}
