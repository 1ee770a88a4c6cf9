/*
 * Shows one text row per car, labelled with groupCode when type is 1 and with carCode otherwise.
 * Rows reuse the recycled view and look up the label view through ViewHolder.get.
 */
package com.valdanix.maintenanceregist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdanix.base.adapter.ArrayAdapter;
import com.valdanix.base.adapter.ViewHolder;
import com.valdanix.gps.R;
import com.valdanix.maintenanceregist.bean.Car;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectCarAdapter extends ArrayAdapter<Car> {
    /**
     * A value of 1 selects groupCode, and any other value selects carCode.
     */
    public int type;

    public SelectCarAdapter(Context ctx, int type, List<Car> l) {
        super(ctx, l);
        this.type = type;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        if (contentView == null) {
            contentView = mInflater.inflate(
                    R.layout.adapter_wxdj_m_select_car, parent,
                    false);
        }
        TextView tv_device_name = (TextView) ViewHolder
                .get(contentView,
                        R.id.tv_car_name);
        if (type == 1)
            tv_device_name.setText(((Car) getItem(position)).groupCode);
        else
            tv_device_name.setText(((Car) getItem(position)).carCode);
        // Posts the Integer 0 on the default EventBus every time a row is built, so Integer
        // subscribers hear it once per row rendered, scrolling included.
        EventBus.getDefault().post(0);
        return contentView;
    }

}
