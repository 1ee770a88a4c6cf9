/*
 * Wraps a row view for RecyclerView and offers the same child lookup as ViewHolder.get, which
 * caches found children in a tag on the given view.
 */
package com.valdanix.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 行视图，get 按 id 查找并缓存子控件（同 ViewHolder.get）
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public static <T extends View> T get(View view, int id) {
        return ViewHolder.get(view, id);
    }
}
