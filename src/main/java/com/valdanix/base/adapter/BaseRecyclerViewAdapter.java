/*
 * Keeps the row data for a RecyclerView adapter in dataList and reports its size as the item
 * count. addAllData and clearData change that list and then call notifyDataSetChanged, so every
 * visible row is rebound.
 */
package com.valdanix.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器：持有数据列表，追加或清空
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context mContext;
    public List<T> dataList;
    protected OnItemClickListen<T> mOnItemClickListen;

    public BaseRecyclerViewAdapter(Context context, List<T> dataList) {
        mContext = context;
        // A non-null list is kept as the same object, not copied, so later additions and clears
        // also change the caller's list. A null argument starts an empty ArrayList instead.
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    public interface OnItemClickListen<T> {
        void onClick(int position, T item);
    }

    public void setOnItemClickListener(OnItemClickListen<T> listener) {
        mOnItemClickListen = listener;
    }

    /**
     * 追加数据
     */
    public void addAllData(List<T> data) {
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
