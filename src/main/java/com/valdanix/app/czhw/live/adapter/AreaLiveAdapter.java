/*
 * Binds each LiveTableDataInfo row to one list item showing its rank, area name, car count and net
 * weight. The base adapter drives the calls: getLayout names the row layout, getViewHolder wraps
 * the inflated row, and initData fills the holder for each position.
 */
package com.valdanix.app.czhw.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valdanix.app.czhw.live.entity.LiveTableDataInfo;
import com.valdanix.base.activity.CnBaseAdapter;
import com.valdanix.base.czhw.R;

public class AreaLiveAdapter extends CnBaseAdapter<LiveTableDataInfo, AreaLiveAdapter.AreaLiveViewHolder> {
    public AreaLiveAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.adapter_area_live_item;
    }

    @Override
    public AreaLiveViewHolder getViewHolder(View view) {
        return new AreaLiveViewHolder(view);
    }

    @Override
    public void initData(int position, AreaLiveViewHolder vh) {
        LiveTableDataInfo dataInfo = getItem(position);

        // The rank is the position plus one, so the first row shows 1.
        vh.tv_index.setText(String.valueOf(position + 1));
        vh.tv_area_name.setText(dataInfo.getName());
        // Numbers go through String.valueOf because an int passed straight to TextView.setText is
        // read as a string resource id.
        vh.tv_car_code.setText(String.valueOf(dataInfo.getCarCount()));
        vh.tv_weight.setText(String.valueOf(dataInfo.getNetWeight()));

    }

    /**
     * Looks up the four TextViews once per inflated row, so initData does no view lookups on each
     * bind.
     */
    class AreaLiveViewHolder {

        TextView tv_index;
        TextView tv_area_name;
        TextView tv_car_code;
        TextView tv_weight;

        AreaLiveViewHolder(View view) {
            // This id comes from a different R class than the other three, and the row layout must
            // still contain it.
            tv_index = (TextView) view.findViewById(com.valdanix.vb.R.id.tv_index);
            tv_area_name = (TextView) view.findViewById(R.id.tv_area_name);
            tv_car_code = (TextView) view.findViewById(R.id.tv_car_code);
            tv_weight = (TextView) view.findViewById(R.id.tv_weight);
        }
    }

}
