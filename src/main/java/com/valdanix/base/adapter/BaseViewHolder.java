/*
 * Wraps a row view and finds TextView children by id, casting each result, without caching any
 * lookup.
 */
package com.valdanix.base.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 列表行视图持有者
 */
public class BaseViewHolder {

    protected View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public TextView findTextViewById(int id) {
        return (TextView) itemView.findViewById(id);
    }
}
