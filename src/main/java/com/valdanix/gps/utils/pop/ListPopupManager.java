/*
 * Wraps a modal ListPopupWindow whose adapter lists PopItem display values and tracks one selected
 * position. The Builder collects size, data and listener, and create() builds the window and
 * adapter together. setData, setSelectItem and getSelectItem then act on that adapter, while
 * show() only anchors and opens the window. Tapping a row other than the selected one notifies the
 * listener and moves the highlight; every tap closes the popup.
 */
package com.valdanix.gps.utils.pop;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdanix.gps.R;

import java.util.List;

public class ListPopupManager {
    private ListPopupWindow mPopupWindow;
    private PopListAdapter mAdapter;
    private ListPopupManager(){}
    /**
     * Creates the window and adapter together; the public methods need both, and the private
     * constructor means instances only come from Builder.create, which calls this.
     */
    private void createPopupWindow(final Context context,int height,int width,List<? extends PopItem> data, final ListPopSelectListener mListener){
        mPopupWindow = new ListPopupWindow(context);
        mPopupWindow.setHeight(height);
        mPopupWindow.setWidth(width);
        //设置可以获取焦点
        mPopupWindow.setModal(true);
        mAdapter = new PopListAdapter(context,data);
        mPopupWindow.setAdapter(mAdapter);
        mPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-tapping the highlighted row fires no callback. The listener runs before the
                // selection moves, so getSelectItem inside it still returns the previous item. A
                // listener must have been set, because it is called without a null check.
                if(position != mAdapter.getSelectPosition()){
                    mListener.onItemSelect(mAdapter.getItem(position));
                    setSelectItem(position);
                }
                mPopupWindow.dismiss();
            }
        });
    }
    /**
     * New data keeps the old selected position unless it is past the end of the new list.
     */
    public ListPopupManager setData(List<? extends PopItem> data){
        if(mAdapter != null){
            mAdapter.setData(data);
        }
        return this;
    }
    /**
     * The adapter ignores an out-of-range position and keeps the old selection; a valid one
     * redraws the list to move the highlight.
     */
    public void setSelectItem(int position){
        if(mAdapter != null )
            mAdapter.setSelectPosition(position);
    }

    /**
     * The caller's assignment decides T, so asking for the wrong PopItem subtype throws
     * ClassCastException where the result is used. It returns null when there is no data list or
     * no item at the selected position.
     */
    public <T extends PopItem>T getSelectItem(){
        if(mAdapter != null )
            return mAdapter.getSelectItem();
        return null;
    }
    /**
     * Sets the anchor before show(), so the drop-down is placed relative to the given view.
     */
    public void show(View targetView){
        mPopupWindow.setAnchorView(targetView);
        mPopupWindow.show();
    }


    private class PopListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        /**
         * Starts at 0, so the first row is highlighted until another is selected.
         */
        private int mSelectPosition = 0;
        private List<? extends PopItem> mDataList;

        public PopListAdapter(Context context,List<? extends PopItem> data){
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mDataList = data;
        }
        public void setSelectPosition(int position){
            if(mDataList == null || position < 0 || position >= mDataList.size()){
                return;
            }
            mSelectPosition = position;
            notifyDataSetChanged();
        }
        public int getSelectPosition(){
            return mSelectPosition;
        }
        @SuppressWarnings("unchecked")
        public <T extends PopItem>T getSelectItem(){
            if(mDataList != null && mSelectPosition < mDataList.size()){
                // Returns null when the list is empty.
                return (T) mDataList.get(mSelectPosition);
            }
            return null;
        }
        public void setData(List<? extends PopItem> data ){
            this.mDataList = data;
            // A null list leaves the position unchanged. For example, position 5 with a new 3-item
            // list resets to 0, but with a 10-item list it stays 5.
            if(data != null && mSelectPosition >= data.size()){
                mSelectPosition = 0;
            }
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public PopItem getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so a reused convertView still carries the last colour; that is
            // why both branches below set the colour on every bind.
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.item_gps_m_list_pop_window,parent,false);
            }
            TextView content = (TextView) convertView.findViewById(android.R.id.text1);
            content.setText(getItem(position).getDisplayValue());
            if(mSelectPosition == position){
                content.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
            }else{
                content.setTextColor(ContextCompat.getColor(mContext,R.color.common_text_color));
            }

            return convertView;
        }
    }
    public static class Builder{
        private ListPopSelectListener mListener;
        /**
         * Height and width stay WRAP_CONTENT unless the setters are called.
         */
        private int mDropDownHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mDropDownWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private List<? extends PopItem> mData;
        private Context mContext;
        public Builder(Context context){
            mContext = context;
        }
        public Builder setHeight(int height){
            mDropDownHeight = height;
            return this;
        }
        public Builder setWidth(int width){
            mDropDownWidth = width;
            return this;
        }
        public Builder setData(List<? extends PopItem> data){
            mData = data;
            return this;
        }
        public Builder setListPopupSelectListener(ListPopSelectListener listener){
            mListener = listener;
            return this;
        }
        public ListPopupManager create(){
            ListPopupManager manager = new ListPopupManager();
            manager.createPopupWindow(mContext,mDropDownHeight,mDropDownWidth,mData,mListener);
            return manager;
        }
    }
}
