/*
 * Binds a check-tree of vehicles and departments to RecyclerView rows, each with a checkbox, a
 * type icon, a label and an expand arrow. A checkbox click goes to the inherited setChecked and
 * then to an optional OnitemChangeListener, so a host can react after each check change. Row 0
 * gets root styling, and other rows use the node's own icon when it has one. When the public
 * showOnLine flag is true, leaf labels are colored by online state; otherwise every label uses one
 * fixed color.
 */
package com.valdanix.gps.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdanix.gps.R;
import com.valdanix.widget.tree.node.Node;
import com.valdanix.widget.tree.node.TreeRecyclerAdapter;

import java.util.List;

/**
 * 车辆树数据 Adapter
 */
public class CarTreeSimpleTreeRecyclerAdapter extends TreeRecyclerAdapter {

    /**
     * May stay null, in which case a check change only updates the tree.
     */
    private OnitemChangeListener mOnitemChangeListener;

    /**
     * 是否显示在线离线
     */
    public boolean showOnLine = false;

    /**
     * Called after each checkbox click, once setChecked has run, so the host sees the updated
     * check state.
     */
    public interface OnitemChangeListener {
        void onItemChanged();
    }

    public CarTreeSimpleTreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel);

    }

    @Override
    public void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, int position) {
        // A final copy lets the anonymous listener capture the node.
        final Node node1 = node;
        final MyHoder viewHolder = (MyHoder) holder;
        // The listener is replaced on every bind because rows are recycled, so a click acts on the
        // node now shown.
        viewHolder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(node1, viewHolder.cb.isChecked());
                if (mOnitemChangeListener != null) {
                    mOnitemChangeListener.onItemChanged();
                }
            }
        });
        if (isHasCheckBox()) {
            viewHolder.cb.setVisibility(View.VISIBLE);//设置CheckBox 是否可用

        } else {
            viewHolder.cb.setVisibility(View.GONE);
        }

        // Both states are set explicitly because a recycled row may still carry the previous
        // node's state.
        if (node.isChecked()) {
            viewHolder.cb.setChecked(true);  //选中
        } else {
            viewHolder.cb.setChecked(false);  //未选中
        }

        // The first adapter position is styled as the root whatever node it holds, with its own
        // check drawable and icon.
        if (position == 0) {
            viewHolder.cb.setButtonDrawable(R.drawable.base_tree_check_bg);
            viewHolder.iv_type.setImageResource(R.mipmap.ic_gps_m_root_depart);
        } else {
            viewHolder.cb.setButtonDrawable(R.drawable.car_base_tree_check_bg);

            // -1 marks a node without its own icon, and any other value is used as a drawable
            // resource id.
            if (node.getShowIcon() != -1) {
                viewHolder.iv_type.setImageResource(node.getShowIcon());
            } else {
                viewHolder.iv_type.setImageResource(R.mipmap.ic_gps_m_child_dept);
            }


        }

        /** 显示icon **/
        if (!node.isLeaf() && !isEnableNodeClick()) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            if (node.isExpand()) {  //展开状态
                viewHolder.icon.setImageResource(R.mipmap.ic_base_tree_arrow_expend);
            } else {  //闭合状态
                viewHolder.icon.setImageResource(R.mipmap.ic_base_tree_arrow_normal);
            }
        } else {
            viewHolder.icon.setVisibility(View.GONE);
        }

        //显示名字 带车辆类型
        if (TextUtils.isEmpty(node.carType)) {
            viewHolder.label.setText(node.getName());
        } else {
            StringBuilder mStringBuilder = new StringBuilder();
            mStringBuilder.append(node.getName()).append("(").append(node.carType).append(")");
            viewHolder.label.setText(mStringBuilder);
        }

        // 显示在线 离线的展示
        if (showOnLine) {
            if (node.isLeaf()) {
                // Either flag counts: the isOnline field or isPorkOnline gives the theme color,
                // and neither gives the other fixed color.
                if (node.isOnline || node.isPorkOnline()) {//卫星车辆、猪仔在线
                    viewHolder.label.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                } else {
                    viewHolder.label.setTextColor(Color.parseColor("#C9C5C5"));
                }
            } else {
                // Non-leaf labels keep the default color even when online coloring is on.
                viewHolder.label.setTextColor(Color.parseColor("#4A546E"));
            }
        } else {
            viewHolder.label.setTextColor(Color.parseColor("#4A546E"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.view_base_m_tree_item, parent, false);
        MyHoder myViewHolder = new MyHoder(itemView);
        return myViewHolder;
    }

    class MyHoder extends RecyclerView.ViewHolder {
        public CheckBox cb;
        private ImageView iv_type;
        private TextView label;
        private ImageView icon;

        public MyHoder(View itemView) {
            super(itemView);
            cb = (CheckBox) itemView.findViewById(R.id.cb_select_tree);
            iv_type = (ImageView) itemView.findViewById(R.id.iv_type);
            label = (TextView) itemView.findViewById(R.id.id_treenode_label);
            icon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }

    /**
     * Replaces any earlier listener, and passing null stops the notifications.
     */
    public void setOnitemChangeListener(OnitemChangeListener onitemChangeListener) {
        this.mOnitemChangeListener = onitemChangeListener;
    }

    /**
     * 图标参数未被使用
     *
     * @param mTree
     * @param context
     * @param datas
     * @param defaultExpandLevel 默认展开几级树
     * @param iconExpand
     * @param iconNoExpand
     */
    public CarTreeSimpleTreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel,
                                            int iconExpand, int iconNoExpand) {
        // Builds the same adapter as the four-argument constructor.
        super(mTree, context, datas, defaultExpandLevel);

    }
}
