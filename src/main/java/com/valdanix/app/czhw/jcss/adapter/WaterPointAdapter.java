/*
 * RecyclerView adapter that lists water points. Each row shows a numbered area name, the managing
 * unit and the address, and placeholder text is passed for the unit and the address. Rows come
 * from the base class's dataList by position.
 */
package com.valdanix.app.czhw.jcss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdanix.app.czhw.jcss.bean.WaterPoint;
import com.valdanix.base.adapter.BaseRecyclerViewAdapter;
import com.valdanix.base.adapter.RecyclerViewHolder;
import com.valdanix.base.czhw.R;
import com.valdanix.common.utils.ConvertUtil;

import java.util.List;

public class WaterPointAdapter extends BaseRecyclerViewAdapter<WaterPoint> {
    public WaterPointAdapter(Context context, List<WaterPoint> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is used only for layout params; the RecyclerView attaches the returned view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_water_point, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        TextView tv_area = RecyclerViewHolder.get(holder.itemView, R.id.tv_area);
        TextView tv_depart = RecyclerViewHolder.get(holder.itemView, R.id.tv_depart);
        TextView tv_address = RecyclerViewHolder.get(holder.itemView, R.id.tv_address);

        WaterPoint mWaterPoint = dataList.get(position);
        // The area line is the 1-based position, a dot, then xzqhName. For example, position 2
        // gives a line starting with "3.".
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append(position + 1).append(".").append(mWaterPoint.xzqhName);

        tv_area.setText(mStringBuilder);
        // The unit and the address each fall back to their own placeholder text through
        // ConvertUtil.
        tv_depart.setText(ConvertUtil.convertDefaultString(mWaterPoint.manageUnitName, "暂无部门"));
        tv_address.setText(ConvertUtil.convertDefaultString(mWaterPoint.address, "暂无地址"));
    }

}
