/*
 * Holds the views of one tree row, looked up once when the holder is created, so SimpleTreeAdapter
 * can bind each row straight from these fields.
 */
package com.valdanix.widget.tree.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valdanix.base.R;

class SimpleTreeViewHolder extends TreeBaseViewHolder {

    LinearLayout ll_item_layout;            //条目
    LinearLayout ll_select_layout;          //选择框
    View view_line;                         //层级线
    ImageView iv_type;                      //类型图标
    TextView tv_name;                       //名字
    CheckBox cn_check_box;                  //多选框
    RadioButton cn_radio_bottom;            //单选框

    /**
     * Each cast assumes the id resolves to that widget type in the row view; a different type
     * throws ClassCastException, and a missing id leaves the field null.
     */
    SimpleTreeViewHolder(final View view) {
        super(view);

        ll_item_layout = (LinearLayout) view.findViewById(R.id.ll_item_layout);
        ll_select_layout = (LinearLayout) view.findViewById(R.id.ll_select_layout);
        view_line = view.findViewById(R.id.view_line);
        iv_type = (ImageView) view.findViewById(R.id.iv_type);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        cn_check_box = (CheckBox) view.findViewById(R.id.cn_check_box);
        cn_radio_bottom = (RadioButton) view.findViewById(R.id.cn_radio_bottom);
    }
}
