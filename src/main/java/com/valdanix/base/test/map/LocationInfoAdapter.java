/*
 * Feeds a RecyclerView with LocationInfo rows. Each row, inflated from item_info, shows the
 * address, the coordinates as "latitude,longitude", and a line naming the locate mode and data
 * source. A tap on a row passes its item, position and row view to the one listener set through
 * setListener.
 */
package com.valdanix.base.test.map;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdanix.baidu.bean.LocationInfo;
import com.valdanix.base.czhw.R;

import java.util.ArrayList;
import java.util.List;

public class LocationInfoAdapter extends RecyclerView.Adapter<LocationInfoAdapter.ViewHolder> {

    Context mContext;
    List<LocationInfo> list = new ArrayList<>();


    public LocationInfoAdapter(Context context, List<LocationInfo> locations) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing. A
        // non-null list is kept by reference, not copied, so later changes to it must be followed
        // by a notify call to show up.
        this.list = locations == null ? new ArrayList<LocationInfo>() : locations;
        this.mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_info, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final LocationInfo item = list.get(position);
        holder.tv.setText(item.address);
        holder.tv2.setText(item.latitude + "," + item.longitude);

        // With both flags set this builds "持续定位,单次定位    数据来源:" plus sourceType. The comma is added
        // only when both flags are true. With neither flag set, the text starts with the spaces
        // and the source label.
        StringBuilder builder = new StringBuilder();
        if (item.isContinueLocate) {
            builder.append("持续定位");
        }
        if (item.isOnceLocate) {
            if (item.isContinueLocate) {
                builder.append(",");
            }
            builder.append("单次定位");
        }
        builder.append("    数据来源:").append(item.sourceType);
        holder.tvResouce.setText(builder.toString());
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after binding still gets
                // taps. With none set, a tap does nothing.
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

    public interface onItemClick {
        void onClick(LocationInfo info,int position, View v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View v;
        CardView cv;
        TextView tv, tv2, tvResouce;

        public ViewHolder(View itemView) {
            super(itemView);
            v = itemView;
            cv = (CardView) itemView.findViewById(R.id.cv);
            tv = (TextView) itemView.findViewById(R.id.cv_tv);
            tv2 = (TextView) itemView.findViewById(R.id.cv_tv2);
            tvResouce = (TextView) itemView.findViewById(R.id.cv_resouce);
        }
    }

}
