/*
 * Fills each row of a car status list from one CarDataInfo in the adapter's data list. getItemId
 * supplies the row layout, getViewHolder wraps the generic RecyclerViewHolder in a
 * CarStatusViewHolder, and initView sets that holder's text for one position. The status text also
 * picks a color resource through CarStatusEnum, so a status string that matches no entry is shown
 * in the offline color.
 */
package com.valdanix.app.czhw.car.adapter;

import android.content.Context;
import android.widget.TextView;

import com.valdanix.app.czhw.car.entity.CarDataInfo;
import com.valdanix.app.czhw.car.entity.CarStatusEnum;
import com.valdanix.base.adapter.CnBaseRecycleAdapter;
import com.valdanix.base.adapter.RecyclerViewHolder;
import com.valdanix.base.czhw.R;
import com.valdanix.common.utils.ConvertUtil;
import com.valdanix.common.utils.DateUtils;

public class CarStatusAdapter extends CnBaseRecycleAdapter<CarDataInfo, CarStatusAdapter.CarStatusViewHolder> {

    public CarStatusAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getItemId() {
        return R.layout.adapter_car_status_item;
    }

    @Override
    public CarStatusViewHolder getViewHolder(RecyclerViewHolder holder) {
        return new CarStatusViewHolder(holder);
    }

    @Override
    public void initView(CarStatusViewHolder vh, int position) {
        CarDataInfo info = this.dataList.get(position);
        // Row numbers are 1-based, so position 0 shows "1".
        vh.tv_index.setText(String.valueOf(position + 1));
        vh.tv_car_type.setText(info.getCarBreed());
        vh.tv_car_code.setText(info.getCarCode());
        vh.tv_car_area.setText(info.getBelongUnit());
        // An equipment time of 0 means no monitoring time, and a placeholder is shown instead of a
        // formatted timestamp.
        if (info.getEquipmentTime() == 0) {
            vh.tv_monitor_time.setText("暂无监控时间");
        } else {
            vh.tv_monitor_time.setText(DateUtils.formatTimeByMillisecond(info.getEquipmentTime(), DateUtils.dateFormatYMDHMS));
        }
        vh.tv_car_address.setText(ConvertUtil.convertDefaultString(info.getAddress(), "暂无地址"));
        // The unit is appended directly, so a speed of 60 shows as "60km/h".
        vh.tv_car_speed.setText(String.valueOf(info.getSpeed() + "km/h"));
        vh.tv_car_status.setText(info.getCarStatus());
        // The lookup matches the display text, not the enum key, and any unmatched or empty status
        // gets the Offline color.
        int color = CarStatusEnum.getTypeByValue(info.getCarStatus()).getColor();
        // The enum holds a color resource id, which must be resolved through the context's
        // resources before use.
        vh.tv_car_status.setTextColor(mContext.getResources().getColor(color));
    }

    /**
     * Looks up each row's text views once, so initView only has to set their text and color.
     */
    class CarStatusViewHolder {

        TextView tv_index;
        TextView tv_car_type;
        TextView tv_car_code;
        TextView tv_car_area;
        TextView tv_monitor_time;
        TextView tv_car_address;
        TextView tv_car_speed;
        TextView tv_car_status;

        CarStatusViewHolder(RecyclerViewHolder holder) {
            tv_index = (TextView) getViewByViewHolder(holder, com.valdanix.vb.R.id.tv_index);
            tv_car_type = (TextView) getViewByViewHolder(holder, R.id.tv_car_type);
            tv_car_code = (TextView) getViewByViewHolder(holder, R.id.tv_car_code);
            tv_car_area = (TextView) getViewByViewHolder(holder, R.id.tv_car_area);
            tv_monitor_time = (TextView) getViewByViewHolder(holder, R.id.tv_monitor_time);
            tv_car_address = (TextView) getViewByViewHolder(holder, R.id.tv_car_address);
            tv_car_speed = (TextView) getViewByViewHolder(holder, R.id.tv_car_speed);
            tv_car_status = (TextView) getViewByViewHolder(holder, R.id.tv_car_status);
        }
    }

}
