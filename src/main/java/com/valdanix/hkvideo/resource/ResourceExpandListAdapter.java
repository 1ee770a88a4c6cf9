/*
 * Feeds an Android expandable list with MyDevice groups, each showing its name, and with the
 * CameraInfo entries of a group as child rows. setData swaps the whole group list and refreshes
 * the view, and every count, item and view lookup then reads that list by position. Group and
 * child rows inflate different layouts but share one ViewHolder shape.
 */
package com.valdanix.hkvideo.resource;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.ControlUnitInfo;
import com.hikvision.vmsnetsdk.LineInfo;
import com.hikvision.vmsnetsdk.RegionInfo;
import com.valdanix.hk302.R;
import com.valdanix.hkvideo.data.MyDevice;

import java.util.ArrayList;
import java.util.List;

public class ResourceExpandListAdapter extends BaseExpandableListAdapter {
	
	private Activity activity;
	/**
	 * Kept as the caller's list reference, not a copy; setData must not pass null, or
	 * getGroupCount fails.
	 */
	private List<MyDevice> data = new ArrayList<MyDevice>();
	
	public ResourceExpandListAdapter(Activity activity) {
		this.activity = activity;
	}
	
	public void setData(List<MyDevice> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	/**
	 * Picks the display name per SDK type (lineName for LineInfo, name for the other three) and
	 * returns null for any other object.
	 */
	private String getItemDesc(Object itemData) {
		String name = null;
		if (itemData instanceof ControlUnitInfo) {
			ControlUnitInfo info = (ControlUnitInfo) itemData;
			name = info.name;
		} else if (itemData instanceof RegionInfo) {
			RegionInfo info = (RegionInfo) itemData;
			name = info.name;
		} else if (itemData instanceof CameraInfo) {
			CameraInfo info = (CameraInfo) itemData;
			name = info.name;
		} else if (itemData instanceof LineInfo) {
			LineInfo info = (LineInfo) itemData;
			name = info.lineName;
		}

		return name;
	}

	/**
	 * Cached on each row through setTag so recycled rows skip findViewById.
	 */
	private static final class ViewHolder {
		TextView itemtxt;
		TextView online;
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Two cameras give two children; an empty list gives none.
		List<?> list = getGroup(groupPosition).list;
		// A group with a single camera is shown without children
		return list.size() <= 1 ? 0 : list.size();
	}

	@Override
	public MyDevice getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public CameraInfo getChild(int groupPosition, int childPosition) {
		// Every element of a group's list must be a CameraInfo, or this cast throws.
		return (CameraInfo)getGroup(groupPosition).list.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they shift when setData replaces the list, hence
		// hasStableIds is false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.layout_hk302_list_item, null);
			holder.itemtxt = (TextView) convertView.findViewById(R.id.item_txt);
			holder.online = (TextView) convertView.findViewById(R.id.item_online);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Object itemData = getGroup(position);
		getItemDesc(itemData);
		// The row text comes straight from the device's name.
		holder.itemtxt.setText(((MyDevice)itemData).name);
		// The online label in the shared layout is hidden for group rows and child rows alike.
		holder.online.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.layout_hk302_list_child_item, null);
			holder.itemtxt = (TextView) convertView.findViewById(R.id.item_txt);
			holder.online = (TextView) convertView.findViewById(R.id.item_online);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only reached for groups with more than one camera, since getChildrenCount reports zero
		// otherwise.
		Object itemData = getChild(groupPosition, childPosition);
		holder.itemtxt.setText(((CameraInfo)itemData).name);
		holder.online.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report themselves as not selectable, so the list does not treat them as
		// clickable items.
		return false;
	}
}
