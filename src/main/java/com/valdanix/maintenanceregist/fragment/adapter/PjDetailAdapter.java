/*
 * Shows one row per PjDetail: its desc as text and its images in a nested GridView driven by
 * ImageViewAdapter, so each image in a row can be tapped to open at full size.
 */
package com.valdanix.maintenanceregist.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.valdanix.base.adapter.ArrayAdapter;
import com.valdanix.base.adapter.ViewHolder;
import com.valdanix.gps.R;
import com.valdanix.maintenanceregist.fragment.bean.PjDetail;

import java.util.List;

public class PjDetailAdapter extends ArrayAdapter<PjDetail>{
    public PjDetailAdapter(Context ctx, List<PjDetail> l) {
        super(ctx, l);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_wxdj_m_pjdetail, null);
        }
        final PjDetail mPjDetail = getItem(position);
        TextView tv_content = ViewHolder.get(convertView,R.id.tv_content);
        GridView mGridView = ViewHolder.get(convertView,R.id.pic);
        tv_content.setText(mPjDetail.desc);
        // A new ImageViewAdapter is built on every getView call, so a recycled row's grid always
        // shows the images of the current item.
        ImageViewAdapter mImageViewAdapter = new ImageViewAdapter(mContext,mPjDetail.images);
        mGridView.setAdapter(mImageViewAdapter);
        return convertView;
    }
}
