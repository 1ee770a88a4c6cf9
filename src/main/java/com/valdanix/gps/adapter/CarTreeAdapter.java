/*
 * Binds a vehicle tree to RecyclerView rows, each with a checkbox, a status icon, a name and an
 * expand arrow. onBindViewHolder picks the icon by node kind: leaf vehicles show an online,
 * isPorkOnline or offline icon, while the root and departments show fixed icons. Checkbox clicks
 * go to the inherited setChecked. The showIcon flag only hides or shows the status icon on leaf
 * rows.
 */
package com.valdanix.gps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdanix.common.utils.StringUtils;
import com.valdanix.gps.R;
import com.valdanix.widget.tree.node.Node;
import com.valdanix.widget.tree.node.TreeRecyclerAdapter;

import java.util.List;

/**
 *
 * 车辆树 Adapter
 */
public class CarTreeAdapter extends TreeRecyclerAdapter {

    /**
     * 是否显示车辆状态图标
     */
    private boolean showIcon = true;

    public CarTreeAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel);
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    /**
     * Only stores the flag, so rows already bound keep their old icon visibility until they are
     * bound again.
     */
    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    @Override
    public void onBindViewHolder(final Node node, RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        // The listener is set on every bind because rows are recycled, and it captures this node,
        // so a click updates the node now shown. It reads isChecked after the CheckBox has toggled
        // itself, so it passes the new state.
        viewHolder.mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(node, viewHolder.mSelect.isChecked());
            }
        });
        // Setting the checked state does not fire an OnClickListener, so restoring the state here
        // never calls setChecked on the node.
        viewHolder.mSelect.setChecked(node.isChecked());//设置选中状态

        if (isHasCheckBox()) {
            viewHolder.mSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSelect.setVisibility(View.GONE);
        }

        /** 车辆小图标 */
        if (node.isLeaf()) {//车辆
            // INVISIBLE, unlike GONE, keeps the icon's space, so the name stays in the same place
            // whether or not the icon is drawn.
            if (showIcon) {
                viewHolder.mStatus.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mStatus.setVisibility(View.INVISIBLE);
            }

            // Order matters: isOnline is checked before isPorkOnline, so a node reporting both
            // gets the online icon.
            if (node.isOnline()) {//卫星定位车辆
                viewHolder.mStatus.setImageResource(R.mipmap.ic_gps_m_tree_car_online);
            } else if (node.isPorkOnline()) {//猪仔车
                viewHolder.mStatus.setImageResource(R.mipmap.ic_gps_m_car_tc);
            } else {
                viewHolder.mStatus.setImageResource(R.mipmap.ic_gps_m_tree_car_offline);
            }

            // 名称后附带车辆类型
            if (!StringUtils.isEmpty(node.carType)) {
                // Example: name A1 with carType Truck shows A1(Truck), and an empty carType shows
                // just A1.
                viewHolder.mName.setText(node.getName() + "(" + node.carType + ")");
            } else {
                viewHolder.mName.setText(node.getName());
            }

        } else if (node.isRoot()) {
            /** 根结点 */
            viewHolder.mStatus.setVisibility(View.VISIBLE);
            // Root and department rows set VISIBLE themselves, which undoes an INVISIBLE left on a
            // recycled row by a leaf while showIcon was off.
            viewHolder.mStatus.setImageResource(R.mipmap.ic_gps_m_all);
            viewHolder.mName.setText(node.getName());

        } else {//部门
            viewHolder.mStatus.setVisibility(View.VISIBLE);
            viewHolder.mStatus.setImageResource(R.mipmap.ic_gps_m_department);
            viewHolder.mName.setText(node.getName());
        }

        // Leaves hide the arrow with GONE, and other nodes pick the expanded or collapsed arrow
        // from isExpand.
        if (node.isLeaf()) {
            viewHolder.mIcon.setVisibility(View.GONE);
        } else {
            viewHolder.mIcon.setVisibility(View.VISIBLE);
            if (node.isExpand()) {
                viewHolder.mIcon.setImageResource(R.mipmap.ic_gps_m_tree_ex);
            } else {
                viewHolder.mIcon.setImageResource(R.mipmap.ic_gps_m_tree_ec);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_gps_m_car_tree, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;
    }

    /**
     * Holds the row's views, found once when the row is created, so binding avoids repeated
     * lookups.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox mSelect;
        ImageView mStatus;
        TextView mName;
        ImageView mIcon;
        LinearLayout mItem;

        MyViewHolder(View itemView) {
            super(itemView);
            mSelect = (CheckBox) itemView.findViewById(R.id.select);
            mStatus = (ImageView) itemView.findViewById(R.id.status);
            mName = (TextView) itemView.findViewById(R.id.name);
            mIcon = (ImageView) itemView.findViewById(R.id.icon);
            mItem = (LinearLayout) itemView.findViewById(R.id.item);
        }
    }
}
