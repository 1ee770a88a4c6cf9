/*
 * Lists saved vehicle-alarm search conditions as one-line summaries, each with a close icon that
 * removes it. getView builds the summary from the condition's fields. The close click deletes the
 * stored record first, then removes the row from the adapter's list, then redraws.
 */
package com.valdanix.gps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.base.adapter.ArrayAdapter;
import com.valdanix.base.adapter.ViewHolder;
import com.valdanix.common.utils.ConvertUtil;
import com.valdanix.gps.R;
import com.valdanix.gps.bean.WarmCondition;

import java.util.List;

/**
 * 车辆报警历史条件adapter
 */
public class CarAlarmConditionAdapter extends ArrayAdapter<WarmCondition> {
    public CarAlarmConditionAdapter(Context ctx, List<WarmCondition> l) {
        super(ctx, l);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is, and a new one is inflated only when the list passes
        // null.
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_gps_m_item_hiscondition, viewGroup, false);
        }
        final WarmCondition item = getItem(i);
        final TextView tv_condition = ViewHolder.get(view, R.id.tv_condition);
        final ImageView iv_close = ViewHolder.get(view, R.id.iv_close);

        StringBuilder sb = new StringBuilder();
        // The time always comes first, and each later field is joined with a dash; e.g. a time T,
        // car code A1 and alarm type X with no deal state give T-A1-X.
        sb.append(ConvertUtil.convertDefaultString(item.time));

        if (!TextUtils.isEmpty(item.carCode)) {
            sb.append("-").append(item.carCode);
        } else {
            // With no car code the condition covered every vehicle, so that label is shown and the
            // car part is never skipped.
            sb.append("-").append("全部车辆");
        }

        if (!TextUtils.isEmpty(item.warmType)) {
            sb.append("-").append(item.warmType);
        }

        if (!TextUtils.isEmpty(item.dealState)) {
            sb.append("-").append(item.dealState);
        }

        tv_condition.setText(sb);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The database goes first, so if the delete throws, the catch skips the list
                    // removal and the row stays shown.
                    CnBaseApplication.mDbManager.deleteById(WarmCondition.class, item.id);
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
