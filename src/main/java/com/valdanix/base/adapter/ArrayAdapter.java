/*
 * A minimal adapter over a List it shares with its caller. Subclasses write getView, and the
 * mutators update the list and refresh the view in one call.
 */
package com.valdanix.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器：持有数据列表，子类实现 getView
 */
public abstract class ArrayAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mObjects;

    public ArrayAdapter(Context context, List<T> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The caller's list is kept as the same reference, so changes made to it outside the
        // adapter show up after the next notifyDataSetChanged. Only null is replaced, by a new
        // empty list.
        mObjects = list == null ? new ArrayList<T>() : list;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void add(T item) {
        mObjects.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        // The items are added to the end of the current list; unlike CnBaseAdapter.addAllData,
        // this does not replace what is there.
        mObjects.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }
}
