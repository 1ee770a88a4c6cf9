/*
 * Shows a list of PeopleAttributes, one row per item, using the person-select layout. The base
 * adapter asks getLayout for the row layout and getViewHolder for a holder, then calls initData
 * for each position to fill the index and staff name.
 */
package com.valdanix.commondata.contact.adapter;

import android.content.Context;
import android.view.View;

import com.valdanix.base.activity.CnBaseAdapter;
import com.valdanix.commondata.R;
import com.valdanix.widget.tree.entity.PeopleAttributes;

public class PeopleListAdapter extends CnBaseAdapter<PeopleAttributes,PeopleListViewHolder> {

    public PeopleListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.adapter_person_select;
    }

    @Override
    public PeopleListViewHolder getViewHolder(View view) {
        return new PeopleListViewHolder(view);
    }

    @Override
    public void initData(int position, PeopleListViewHolder holder) {
        // Positions start at zero, so the row at position 0 shows "1" and the row at position 4
        // shows "5".
        holder.tv_index.setText(String.valueOf(position+1));
        holder.tv_car_code.setText(String.valueOf(((PeopleAttributes) getItem(position)).staffName));
    }
}
