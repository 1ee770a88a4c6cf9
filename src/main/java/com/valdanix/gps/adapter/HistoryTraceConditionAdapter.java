/*
 * Lists saved history-trace queries as car code plus time, each with a close icon that removes it.
 * A close click deletes the stored record by id, then drops the item from the adapter's list and
 * redraws. If the delete throws, the row stays.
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
import com.valdanix.gps.bean.HistoryTraceCondition;

import java.util.List;

/**
 * 历史轨迹查询条件adapter
 */
public class HistoryTraceConditionAdapter extends ArrayAdapter<HistoryTraceCondition> {
    public HistoryTraceConditionAdapter(Context ctx, List<HistoryTraceCondition> l) {
        super(ctx, l);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_gps_m_item_hiscondition, viewGroup, false);
        }
        final HistoryTraceCondition item = getItem(i);
        final TextView tv_condition = ViewHolder.get(view, R.id.tv_condition);
        final ImageView iv_close = ViewHolder.get(view, R.id.iv_close);

        // Example: car code A1 with time T shows as A1(T).
        tv_condition.setText(item.carCode + "(" + item.time + ")");
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The database goes first, so mObjects loses the item only if the delete
                    // succeeds, which keeps the list and the store matched.
                    CnBaseApplication.mDbManager.deleteById(HistoryTraceCondition.class, item.id);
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
