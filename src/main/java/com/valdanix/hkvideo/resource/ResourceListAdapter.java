/*
 * Shows a mixed list of control units, regions and cameras by name, showing the online marker only
 * on camera rows. setData replaces the list and redraws.
 */
package com.valdanix.hkvideo.resource;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.ControlUnitInfo;
import com.hikvision.vmsnetsdk.RegionInfo;
import com.valdanix.hk302.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频资源列表：控制中心、区域、摄像头的名称
 */
public class ResourceListAdapter extends BaseAdapter {

    private final Activity activity;
    private List<?> data = new ArrayList<>();

    public ResourceListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List data) {
        // A null list becomes empty, so getCount never sees null; a given list is kept by
        // reference.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.layout_hk302_list_item, parent, false);
        }
        Object item = getItem(position);
        // Elements that are neither a control unit nor a region are cast to CameraInfo, so any
        // other type throws here.
        String name = item instanceof ControlUnitInfo ? ((ControlUnitInfo) item).name
                : item instanceof RegionInfo ? ((RegionInfo) item).name : ((CameraInfo) item).name;
        ((TextView) convertView.findViewById(R.id.item_txt)).setText(name);
        // Recycled rows need the visibility set both ways, not only for cameras.
        convertView.findViewById(R.id.item_online).setVisibility(item instanceof CameraInfo ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
