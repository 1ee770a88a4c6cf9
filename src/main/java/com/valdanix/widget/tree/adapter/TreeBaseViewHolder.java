/*
 * Base holder; the view argument is ignored, and subclasses look up their own views.
 */
package com.valdanix.widget.tree.adapter;

import android.view.View;

/**
 * 基础ViewHolder属性，用于初始化Holder <br/>
 * 注意！！ 后面再子类中再初始化所有属性！！
 */

public abstract class TreeBaseViewHolder {

    public TreeBaseViewHolder(final View view) {
    }

}
