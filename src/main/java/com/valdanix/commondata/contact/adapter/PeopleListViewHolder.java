/*
 * Holds the index and name TextViews of one person row. It looks them up once when built, so
 * PeopleListAdapter.initData can set their text without searching the view again.
 */
package com.valdanix.commondata.contact.adapter;

import android.view.View;
import android.widget.TextView;

import com.valdanix.base.adapter.BaseViewHolder;
import com.valdanix.commondata.R;

class PeopleListViewHolder extends BaseViewHolder {

    TextView tv_index;
    TextView tv_car_code;

    PeopleListViewHolder(View itemView) {
        super(itemView);
        tv_index = findTextViewById(R.id.tv_index);
        tv_car_code = findTextViewById(R.id.tv_car_code);
    }
}
