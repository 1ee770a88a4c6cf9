/*
 * Binds each visible tree node into a row holding a checkbox, a type image, the name and an expand
 * icon, while the base tree adapter supplies the node, the indentation and row clicks. A checkbox
 * tap goes through the base class's setChecked, which spreads the new state down to descendants
 * and up to ancestors and refreshes the list, and only then notifies the optional change listener.
 * The expand icon value on each node is set by the base adapter's visible-node filtering from the
 * expand and collapse resources given here.
 */
package com.valdanix.widget.tree.node;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdanix.base.R;

import java.util.List;

/**
 * 通用树形列表：勾选框、节点图标、名称、展开图标
 */
public class SimpleTreeRecyclerAdapter extends TreeRecyclerAdapter {

    /**
     * Carries no node or state, so a listener must ask the adapter for the checked nodes after the
     * change has already been applied.
     */
    public interface OnitemChangeListener {
        void onItemChanged();
    }

    private OnitemChangeListener mOnitemChangeListener;

    /**
     * Passes the bundled tree_ex and tree_ec mipmaps as the expand and collapse icons, so the base
     * filtering assigns an icon to each visible node.
     */
    public SimpleTreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel, R.mipmap.tree_ex, R.mipmap.tree_ec);
    }

    public SimpleTreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel,
                                     int iconExpand, int iconNoExpand) {
        super(mTree, context, datas, defaultExpandLevel, iconExpand, iconNoExpand);
    }

    public void setOnitemChangeListener(OnitemChangeListener listener) {
        mOnitemChangeListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.view_base_m_tree_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Node node, RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder here only ever creates Holder instances.
        final Holder h = (Holder) holder;
        h.cb.setVisibility(isHasCheckBox() ? View.VISIBLE : View.GONE);
        h.cb.setChecked(node.isChecked());
        // A new listener is set on every bind because a recycled row must act on the node bound
        // now, not the one it showed before; by the time it runs, the tap has already toggled the
        // box, so isChecked gives the new state.
        h.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(node, h.cb.isChecked());
                if (mOnitemChangeListener != null) {
                    mOnitemChangeListener.onItemChanged();
                }
            }
        });
        // -1 means no type image, and GONE removes the view from layout so the name moves into its
        // place.
        if (node.getShowIcon() != -1) {
            h.type.setVisibility(View.VISIBLE);
            h.type.setImageResource(node.getShowIcon());
        } else {
            h.type.setVisibility(View.GONE);
        }
        h.label.setText(node.getName());
        // INVISIBLE rather than GONE keeps the icon slot's space in the layout for leaves and
        // nodes without an icon.
        if (node.isLeaf() || node.getIcon() == -1) {
            h.icon.setVisibility(View.INVISIBLE);
        } else {
            h.icon.setVisibility(View.VISIBLE);
            h.icon.setImageResource(node.getIcon());
        }
    }

    /**
     * Looks up the four row views once at creation so each bind only sets values.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox cb;
        final ImageView type;
        final TextView label;
        final ImageView icon;

        Holder(View itemView) {
            super(itemView);
            cb = (CheckBox) itemView.findViewById(R.id.cb_select_tree);
            type = (ImageView) itemView.findViewById(R.id.iv_type);
            label = (TextView) itemView.findViewById(R.id.id_treenode_label);
            icon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }
}
