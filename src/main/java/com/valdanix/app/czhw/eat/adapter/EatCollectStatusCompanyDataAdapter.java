/*
 * Fills one table row per area on the company status screen: a 1-based index, the area name, and
 * the planned and actual counts of collected companies. Each row view gets a holder that keeps its
 * four cells, and initData fills them from the item at that position.
 */
package com.valdanix.app.czhw.eat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valdanix.app.czhw.eat.entity.CollectStatusCompanyDataInfo;
import com.valdanix.base.activity.CnBaseAdapter;
import com.valdanix.base.czhw.R;

/**
 * Description : 收运状态企业table Adapter
 */
public class EatCollectStatusCompanyDataAdapter extends CnBaseAdapter<CollectStatusCompanyDataInfo, EatCollectStatusCompanyDataAdapter.EatCollectHistoryDataViewHolder>{

    public EatCollectStatusCompanyDataAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayout() {
        return R.layout.adapter_eat_collect_status_company_data_item;
    }

    @Override
    public EatCollectHistoryDataViewHolder getViewHolder(View convertView) {
        return new EatCollectHistoryDataViewHolder(convertView);
    }

    @Override
    public void initData(int position, EatCollectHistoryDataViewHolder vh) {
        CollectStatusCompanyDataInfo dataInfo = getItem(position);

        // The index is position + 1, so the first row shows 1.
        vh.tv_index.setText(String.valueOf(position + 1));
        vh.tv_area_name.setText(dataInfo.getArea());
        // Counts are turned into strings because TextView.setText(int) would read an int as a
        // string resource id.
        vh.tv_plan_collect_company.setText(String.valueOf(dataInfo.getPlanCollectCompany()));
        vh.tv_actual_collect_company.setText(String.valueOf(dataInfo.getActualCollectCompany()));
    }

    /**
     * Keeps the four cells of a row, looked up once for each row view that is created.
     */
    class EatCollectHistoryDataViewHolder{
        TextView tv_index, tv_area_name, tv_plan_collect_company, tv_actual_collect_company;

        EatCollectHistoryDataViewHolder(View view){
            // tv_index is resolved through com.valdanix.vb.R, not the local R class.
            tv_index = view.findViewById(com.valdanix.vb.R.id.tv_index);
            tv_area_name = view.findViewById(R.id.tv_area_name);
            tv_plan_collect_company = view.findViewById(R.id.tv_plan_collect_company);
            tv_actual_collect_company = view.findViewById(R.id.tv_actual_collect_company);
        }
    }
}
