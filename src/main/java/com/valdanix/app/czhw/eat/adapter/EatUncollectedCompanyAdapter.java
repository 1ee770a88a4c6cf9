/*
 * Lists the companies of the selected street, one row per company showing its restaurant name. It
 * has no selection state or callback of its own.
 */
package com.valdanix.app.czhw.eat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valdanix.app.czhw.eat.entity.UncollectedCompanyDataInfo;
import com.valdanix.base.activity.CnBaseAdapter;
import com.valdanix.base.czhw.R;

/**
 * Description : 企业未收运统计Adapter 企业
 */
public class EatUncollectedCompanyAdapter extends CnBaseAdapter<UncollectedCompanyDataInfo, EatUncollectedCompanyAdapter.EatUncollectedCompanyViewHolder>{

    public EatUncollectedCompanyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.adapter_eat_uncollected_company_item;
    }

    @Override
    public EatUncollectedCompanyViewHolder getViewHolder(View convertView) {
        return new EatUncollectedCompanyViewHolder(convertView);
    }

    @Override
    public void initData(int position, EatUncollectedCompanyViewHolder vh) {
        UncollectedCompanyDataInfo dataInfo = getItem(position);

        // Only the restaurant name is bound, and the entry's other fields are not shown.
        vh.tv_company_name.setText(dataInfo.getRestaurantName());
    }

    class EatUncollectedCompanyViewHolder{
        TextView tv_company_name;

        /**
         * Looks up the single name cell once for each row view that is created.
         */
        EatUncollectedCompanyViewHolder(View view){
            tv_company_name = view.findViewById(R.id.tv_company_name);
        }
    }
}
