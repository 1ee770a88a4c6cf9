/*
 * Binds a tree of staff and departments to RecyclerView rows, each with a checkbox, a status icon,
 * a name and an expand arrow. Leaf nodes are staff and show an online or offline icon, while every
 * other node shows a department icon. Checkbox clicks go to the inherited setChecked with the new
 * checked state.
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

import com.valdanix.gps.R;
import com.valdanix.widget.tree.node.Node;
import com.valdanix.widget.tree.node.TreeRecyclerAdapter;

import java.util.List;

/**
 *
 * 人 - 树 数据 Adapter
 */
public class PersonTreeAdapter extends TreeRecyclerAdapter {
    public PersonTreeAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public void onBindViewHolder(final Node node, RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        // Set on every bind because rows are recycled, so a click always updates the node this row
        // now shows.
        viewHolder.mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(node, viewHolder.mSelect.isChecked());
            }
        });
        // Setting the checked state does not fire the click listener, so this never writes back to
        // the node.
        viewHolder.mSelect.setChecked(node.isChecked());//设置选中状态

        if (isHasCheckBox()) {
            viewHolder.mSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSelect.setVisibility(View.GONE);
        }

        /** 人员小图标 */
        if (node.isLeaf()) {//人员
            // Unlike the vehicle tree, the status icon's visibility is never changed here.
            if (node.isOnline()) {//在线
                viewHolder.mStatus.setImageResource(R.mipmap.ic_gps_m_person_live_online);
            } else {
                viewHolder.mStatus.setImageResource(R.mipmap.ic_gps_m_person_live_offline);
            }

            viewHolder.mName.setText(node.getName());
        } else {//部门
            // Every non-leaf node, the root included, gets the department icon.
            viewHolder.mStatus.setImageResource(R.mipmap.ic_gps_department);
            viewHolder.mName.setText(node.getName());
        }

        // Leaves hide the arrow, and other nodes pick the expanded or collapsed arrow from
        // isExpand.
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
        // Reuses the vehicle tree's row layout, so the holder looks up the same view ids.
        View itemView = mInflater.inflate(R.layout.item_gps_m_car_tree, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;
    }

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
