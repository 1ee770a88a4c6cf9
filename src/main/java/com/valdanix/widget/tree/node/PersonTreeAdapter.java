/*
 * Binds Node rows for a person tree, each with a checkbox, a status icon, the name and, for
 * folders, an expand arrow. The constructor, node list handling, setChecked, isHasCheckBox and
 * mInflater come from TreeRecyclerAdapter; this class only creates the single row layout and fills
 * it for each node.
 */
package com.valdanix.widget.tree.node;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdanix.base.R;

import java.util.List;

public class PersonTreeAdapter extends TreeRecyclerAdapter {


    public PersonTreeAdapter(RecyclerView mTree, Context context, List<Node> datas,
                             int defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public void onBindViewHolder(final Node node, RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        // Re-attached on every bind because a recycled row shows a different node. By the time it
        // runs, the click has already toggled the box, so the box's new state is passed on.
        // Calling setChecked on the view below does not fire this listener.
        viewHolder.mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setChecked(node, viewHolder.mSelect.isChecked());
            }
        });
        viewHolder.mSelect.setChecked(node.isChecked());
        if (isHasCheckBox()) {
            viewHolder.mSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSelect.setVisibility(View.GONE);
        }

        // Leaves get an online or offline status image, and folders always get the department
        // image.
        if (node.isLeaf()) {
            if (node.isOnline()) { //在线
                viewHolder.mStatus.setImageResource(R.mipmap.person_live_online);
            } else {
                viewHolder.mStatus.setImageResource(R.mipmap.person_live_offline);
            }
            viewHolder.mName.setText(node.getName());
        } else {
            viewHolder.mStatus.setImageResource(R.mipmap.ic_gps_department);
            viewHolder.mName.setText(node.getName());
        }
        // The arrow follows the node's own expand flag and is hidden for leaves.
        if (node.isLeaf()) {
            viewHolder.mIcon.setVisibility(View.GONE);
        } else {
            viewHolder.mIcon.setVisibility(View.VISIBLE);
            if (node.isExpand()) {
                viewHolder.mIcon.setImageResource(R.mipmap.tree_ex);
            } else {
                viewHolder.mIcon.setImageResource(R.mipmap.tree_ec);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every viewType; passing false leaves attaching the row to
        // RecyclerView.
        View view = mInflater.inflate(R.layout.view_base_m_person_status_tree, parent,
                false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }


    /**
     * Looks up the row's views once per created view so that each bind can reuse them.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox mSelect;
        ImageView mStatus;
        TextView mName;
        ImageView mIcon;

        LinearLayout mItem;


        MyViewHolder(View itemView) {
            super(itemView);
            mSelect = itemView.findViewById(R.id.select);
            mStatus = itemView.findViewById(R.id.status);
            mName = itemView.findViewById(R.id.name);
            mIcon = itemView.findViewById(R.id.icon);
            mItem = itemView.findViewById(R.id.item);
        }
    }
}
