/*
 * Same pattern as LocationInfoAdapter, but for Menu entries. Each row is inflated from item_menu
 * and shows the entry's code text. A tap hands the Menu, its position and the row view to the
 * listener set through setListener.
 */
package com.valdanix.base.test.map;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdanix.base.czhw.R;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    Context mContext;
    List<Menu> list = new ArrayList<>();


    public MenuAdapter(Context context, List<Menu> menus) {
        // Null becomes an empty list, so the grid shows no cells. Otherwise the caller's list is
        // used directly.
        this.list = menus == null ? new ArrayList<Menu>() : menus;
        this.mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_menu, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Menu item = list.get(position);
        holder.tv.setText(item.code);
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on each click, so MapMainActivity can register its listener after
                // setAdapter. Without a listener a tap is ignored.
                if (listener != null) {
                    listener.onClick(item, position, holder.v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    onItemClick listener;

    public void setListener(onItemClick listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped Menu, which MapMainActivity dispatches on by its id.
     */
    public interface onItemClick {
        void onClick(Menu menu, int position, View v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        CardView cv;
        TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            v = itemView;
            cv = (CardView) itemView.findViewById(R.id.cv);
            tv = (TextView) itemView.findViewById(R.id.cv_tv);
        }
    }

}
