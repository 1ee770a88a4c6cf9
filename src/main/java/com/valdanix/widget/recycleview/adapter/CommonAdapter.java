/*
 * Specialises MultiItemTypeAdapter with one delegate that accepts every item. Every row therefore
 * has view type 0, inflates layoutId, and binds through the subclass's convert.
 */
package com.valdanix.widget.recycleview.adapter;

import android.content.Context;

import java.util.List;

/**
 * 单一行布局的 RecyclerView 适配器，子类实现 convert 绑定数据
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Matching every item means any delegate added afterwards is never chosen, because
                // the first match wins.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
