/*
 * Lists saved staff-alarm search conditions as one-line summaries, each with a close icon that
 * removes it. getView joins the condition's non-empty fields with dashes. The close click deletes
 * the stored record by id, then removes the item from the list and redraws.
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
import com.valdanix.gps.bean.PersonWarmCondition;

import java.util.List;

/**
 * 人员报警历史条件adapter
 */

public class PersonAlarmConditionAdapter extends ArrayAdapter<PersonWarmCondition> {
    public PersonAlarmConditionAdapter(Context ctx, List<PersonWarmCondition> l) {
        super(ctx, l);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_gps_m_item_hiscondition, viewGroup, false);
        }
        final PersonWarmCondition item = getItem(i);
        final TextView tv_condition = ViewHolder.get(view, R.id.tv_condition);
        final ImageView iv_close = ViewHolder.get(view, R.id.iv_close);

        StringBuilder sb = new StringBuilder();
        // The time always leads, and staff name, class name and alarm type follow only when
        // non-empty, each after a dash; e.g. a time T with only alarm type X gives T-X.
        sb.append(ConvertUtil.convertDefaultString(item.time));

        if (!TextUtils.isEmpty(item.staffName)) {
            sb.append("-").append(item.staffName);
        }

        if (!TextUtils.isEmpty(item.className)) {
            sb.append("-").append(item.className);
        }

        if (!TextUtils.isEmpty(item.warmType)) {
            sb.append("-").append(item.warmType);
        }

        tv_condition.setText(sb);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Deletion comes before the list removal, so a throwing delete leaves the row
                    // shown and only prints the stack trace.
                    CnBaseApplication.mDbManager.deleteById(PersonWarmCondition.class, item.id);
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
