/*
 * Shows nodes as a numbered list in which tapping an item toggles its selection. The selection is
 * kept in a map keyed by node id, separate from the list items, and each bind draws the selected
 * or unselected icon from it. setSelectNodeData flips one node and redraws, and getSelectNode
 * returns the current picks.
 */
package com.valdanix.gps.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdanix.base.activity.CnBaseAdapter;
import com.valdanix.gps.R;
import com.valdanix.widget.tree.node.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择车辆所属adapter
 */
public class SelectCarCompanyAdapter extends CnBaseAdapter<Node, SelectCarCompanyAdapter.SelectCarCompanyViewHolder> {

    /**
     * A node counts as selected while its id is a key, so two nodes with the same id are treated
     * as one.
     */
    private Map<String, Node> mSelectNodeMap = new HashMap<>();

    public SelectCarCompanyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.adapter_gps_m_select_car_company_item;
    }

    @Override
    public SelectCarCompanyViewHolder getViewHolder(View convertView) {
        return new SelectCarCompanyViewHolder(convertView);
    }

    @Override
    public void initData(int position, SelectCarCompanyViewHolder vh) {
        Node node = (Node) getItem(position);

        // Numbering starts at 1, so position 0 shows 1.
        vh.tv_index.setText(String.valueOf(position + 1));
        vh.tv_content.setText(node.getName());
        vh.iv_select_img.setImageResource(mSelectNodeMap.containsKey(node.getId())
                ? R.mipmap.ic_gps_m_car_select : R.mipmap.ic_gps_m_car_unselect);
    }

    /**
     * A selected id is removed and an unselected one is added, then every row redraws so the icons
     * update.
     */
    public void setSelectNodeData(Node node) {
        if (mSelectNodeMap.containsKey(node.getId())) {
            mSelectNodeMap.remove(node.getId());
        } else {
            mSelectNodeMap.put(node.getId(), node);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns a new list in HashMap iteration order, not display or tap order, and an empty list
     * when nothing is selected.
     */
    public List<Node> getSelectNode() {
        List<Node> list = new ArrayList<>();
        for (String key : mSelectNodeMap.keySet()) {
            list.add(mSelectNodeMap.get(key));
        }

        return  list;
    }

    class SelectCarCompanyViewHolder {
        TextView tv_index,//index
                tv_content;//content
        ImageView iv_select_img;//选择标识

        SelectCarCompanyViewHolder(View view) {
            tv_index = (TextView) view.findViewById(R.id.tv_index);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            iv_select_img = (ImageView) view.findViewById(R.id.iv_select_img);
        }
    }
}
