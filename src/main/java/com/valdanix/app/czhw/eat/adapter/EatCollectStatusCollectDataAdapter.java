/*
 * Fills one table row per area on the collection status screen: a 1-based index, the area name,
 * and three counts (car times, collect count, approach count). Each row view gets a holder that
 * keeps its five cells, and initData writes one item's values into them.
 */
package com.valdanix.app.czhw.eat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valdanix.app.czhw.eat.entity.CollectStatusCollectDataInfo;
import com.valdanix.base.activity.CnBaseAdapter;
import com.valdanix.base.czhw.R;

/**
 * Description : 收运状态 table Adapter
 */
public class EatCollectStatusCollectDataAdapter extends CnBaseAdapter<CollectStatusCollectDataInfo, EatCollectStatusCollectDataAdapter.EatCollectHistoryDataViewHolder>{

    public EatCollectStatusCollectDataAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayout() {
        return R.layout.adapter_eat_collect_status_collect_data_item;
    }

    @Override
    public EatCollectHistoryDataViewHolder getViewHolder(View convertView) {
        return new EatCollectHistoryDataViewHolder(convertView);
    }

    @Override
    public void initData(int position, EatCollectHistoryDataViewHolder vh) {
        CollectStatusCollectDataInfo dataInfo = getItem(position);

        // The index is position + 1, so the first row shows 1.
        vh.tv_index.setText(String.valueOf(position + 1));
        vh.tv_area_name.setText(dataInfo.getArea());
        // Counts go through String.valueOf because TextView.setText(int) would read an int as a
        // string resource id.
        vh.tv_car_num.setText(String.valueOf(dataInfo.getCarTimes()));
        vh.tv_collect_count.setText(String.valueOf(dataInfo.getCollectCount()));
        vh.tv_approach_count.setText(String.valueOf(dataInfo.getApproachCount()));
    }

    /**
     * Keeps the five cells of a row, looked up once for each row view that is created.
     */
    class EatCollectHistoryDataViewHolder{
        TextView tv_index, tv_area_name, tv_car_num, tv_collect_count, tv_approach_count;

        EatCollectHistoryDataViewHolder(View view){
            // tv_index comes from the com.valdanix.vb R class, unlike the other views in this row.
            tv_index = view.findViewById(com.valdanix.vb.R.id.tv_index);
            tv_area_name = view.findViewById(R.id.tv_area_name);
            tv_car_num = view.findViewById(R.id.tv_car_num);
            tv_collect_count = view.findViewById(R.id.tv_collect_count);
            tv_approach_count = view.findViewById(R.id.tv_approach_count);
        }
    }
}
