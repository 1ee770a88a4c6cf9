/*
 * Describes one list item type: its layout, which items it matches, and binding.
 */
package com.valdanix.widget.recycleview.adapter;

/**
 * RecycleView列表的Item布局设置
 */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
