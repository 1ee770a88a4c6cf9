/*
 * Lists saved staff history-trace queries as staff name with a start-to-end time range, each with
 * a close icon that removes it. A close click deletes the stored record by id, then drops the item
 * from the adapter's list and redraws. A delete that throws leaves the row in place.
 */
package com.valdanix.gps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.base.adapter.ArrayAdapter;
import com.valdanix.base.adapter.ViewHolder;
import com.valdanix.gps.R;
import com.valdanix.gps.bean.PersonHistoryTraceCondition;

import java.util.List;

/**
 * 历史轨迹查询条件adapter
 */
public class PersonHistoryTraceConditionAdapter extends ArrayAdapter<PersonHistoryTraceCondition> {
    public PersonHistoryTraceConditionAdapter(Context ctx, List<PersonHistoryTraceCondition> l) {
        super(ctx, l);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_gps_m_item_hiscondition, viewGroup, false);
        }
        final PersonHistoryTraceCondition item = getItem(i);
        final TextView tv_condition = ViewHolder.get(view, R.id.tv_condition);
        final ImageView iv_close = ViewHolder.get(view, R.id.iv_close);

        StringBuilder mStringBuilder = new StringBuilder();
        // Example: staff name W from S to E shows W(S至E).
        mStringBuilder.append(item.staffName).append("(").append(item.startTime).append("至").append(item.endTime).append(")");

        tv_condition.setText(mStringBuilder);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The list changes only if this delete succeeds, so the shown list keeps
                    // matching the stored records.
                    CnBaseApplication.mDbManager.deleteById(PersonHistoryTraceCondition.class, item.id);
                    mObjects.remove(item);
                    notifyDataSetChanged();
                } catch (Exception mE) {
                    mE.printStackTrace();
                }
            }
        });

        return view;
    }
}
