/*
 * Adapter for a ranked table of car statistics: each row shows a rank, a name and a total.
 * addAllData stores the incoming rows, reorders them by total from largest to smallest, and
 * redraws. initData then fills one row's three text views through the view holder, so the rank
 * column always follows the sorted order.
 */
package com.valdanix.app.czhw.jcss.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valdanix.app.czhw.jcss.entity.CarStatisticsDataInfo;
import com.valdanix.base.activity.CnBaseAdapter;
import com.valdanix.base.czhw.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CarStatisticsTableAdapter extends CnBaseAdapter<CarStatisticsDataInfo, CarStatisticsTableAdapter.CarStatisticsTableViewHolder> {
    public CarStatisticsTableAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.adapter_car_statistics_table_item;
    }

    @Override
    public void addAllData(List<CarStatisticsDataInfo> data) {
        // The base class stores the rows first, and the list returned by getData() is then sorted
        // in place. notifyDataSetChanged runs after the sort so the rows are redrawn in ranked
        // order. Comparing with greater-than and less-than avoids subtracting the totals, and
        // equal totals return 0, so Collections.sort (a stable sort) keeps their incoming order.
        // Example: totals 5, 12, 8 become 12, 8, 5.
        super.addAllData(data);
        Collections.sort(getData(), new Comparator<CarStatisticsDataInfo>() {
            @Override
            public int compare(CarStatisticsDataInfo o1, CarStatisticsDataInfo o2) {
                return o1.getTotal() > o2.getTotal() ? -1 : (o1.getTotal() < o2.getTotal() ? 1 : 0);
            }
        });
        notifyDataSetChanged();
    }

    @Override
    public CarStatisticsTableViewHolder getViewHolder(View convertView) {
        return new CarStatisticsTableViewHolder(convertView);
    }

    @Override
    public void initData(int position, CarStatisticsTableViewHolder mvh) {
        CarStatisticsDataInfo dataInfo = getItem(position);
        // The rank is the 1-based position after sorting, so the rows above show as 1, 2 and 3.
        mvh.tv_index.setText(String.valueOf(position + 1));
        mvh.tv_content.setText(String.valueOf(dataInfo.getName()));
        mvh.tv_num.setText(String.valueOf(dataInfo.getTotal()));
    }

    class CarStatisticsTableViewHolder {
        TextView tv_index;
        TextView tv_content;
        TextView tv_num;

        /**
         * All three ids must exist in the inflated item layout, or the matching field stays null
         * and initData fails when it writes to it.
         */
        CarStatisticsTableViewHolder(View view) {
            this.tv_index = (TextView) view.findViewById(com.valdanix.vb.R.id.tv_index);
            this.tv_content = (TextView) view.findViewById(com.valdanix.vb.R.id.tv_content);
            this.tv_num = (TextView) view.findViewById(R.id.tv_num);

        }
    }
}
