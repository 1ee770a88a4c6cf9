/*
 * Finds a child of a row view by id and caches it in a SparseArray kept under a keyed tag on that
 * view. Repeated lookups therefore skip findViewById, and the plain tag stays free for other uses.
 */
package com.valdanix.base.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行视图的子控件查找，按 id 缓存在行视图的 tag 中
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> views = (SparseArray<View>) view.getTag(com.valdanix.base.R.id.cn_view_holder_views);
        if (views == null) {
            views = new SparseArray<>();
            view.setTag(com.valdanix.base.R.id.cn_view_holder_views, views);
        }
        View child = views.get(id);
        // A child that is not found is stored as null, so later calls look it up again.
        if (child == null) {
            child = view.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
