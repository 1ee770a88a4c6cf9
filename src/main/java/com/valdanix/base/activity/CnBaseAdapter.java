/*
 * A ViewHolder-style list adapter. getView inflates getLayout only when there is no recycled view,
 * stores the holder from getViewHolder in the view's tag, and calls initData for every row. The
 * data list belongs to the adapter and is replaced wholesale through addAllData.
 */
package com.valdanix.base.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器：布局 getLayout，行视图持有者 getViewHolder，绑定 initData
 */
public abstract class CnBaseAdapter<T, VH> extends BaseAdapter {

    protected Context mContext;
    private final List<T> mDataList = new ArrayList<>();

    public CnBaseAdapter(Context context) {
        mContext = context;
    }

    public abstract int getLayout();

    public abstract VH getViewHolder(View convertView);

    public abstract void initData(int position, VH vh);

    /**
     * 用新数据替换列表
     */
    public void addAllData(List<T> data) {
        // The list is cleared even when data is null, so passing null empties the list.
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list; changes made through it take effect only after
     * notifyDataSetChanged.
     */
    public List<T> getData() {
        return mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh;
        // Inflating with the parent but attachToRoot false gives the row its layout params without
        // adding it to the list view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayout(), parent, false);
            vh = getViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            // The cast is unchecked. It relies on every recycled view having been created by this
            // adapter, with a VH stored in its tag.
            vh = (VH) convertView.getTag();
        }
        initData(position, vh);
        return convertView;
    }
}
