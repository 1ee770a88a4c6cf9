/*
 * Lists a device's cameras by name, coloring the one in selectCameraInfo with the theme color and
 * the rest with the normal text color. The list is kept by reference, so callers who change it or
 * selectCameraInfo need notifyDataSetChanged to redraw.
 */
package com.valdanix.hkvideo.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.valdanix.hk302.R;

import java.util.List;

/**
 * 设备的摄像头列表，正在播放的摄像头高亮
 */
public class CameraInfodapter extends BaseAdapter {

    private final Context mContext;
    private final List<CameraInfo> mList;
    /**
     * 正在播放的摄像头
     */
    public CameraInfo selectCameraInfo;

    public CameraInfodapter(Context context, List<CameraInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_hk302_list_item, parent, false);
        }
        CameraInfo info = mList.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.item_txt);
        name.setText(info.name);
        // Match is by identity, so an equal but different CameraInfo object is not highlighted.
        name.setTextColor(mContext.getResources().getColor(info == selectCameraInfo ? R.color.theme_color : R.color.text_color_222));
        // The shared row layout's online marker is hidden in this list.
        convertView.findViewById(R.id.item_online).setVisibility(View.GONE);
        return convertView;
    }
}
