/*
 * Fills a grid or list with one thumbnail per Image, loading each by its id through
 * BitmapUtils.display. Tapping a thumbnail opens BigImageActivity with that same id as the "url"
 * extra.
 */
package com.valdanix.maintenanceregist.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valdanix.base.adapter.ArrayAdapter;
import com.valdanix.base.adapter.ViewHolder;
import com.valdanix.common.xutil.BitmapUtils;
import com.valdanix.gps.R;
import com.valdanix.maintenanceregist.BigImageActivity;
import com.valdanix.maintenanceregist.bean.Image;

import java.util.List;

public class ImageViewAdapter extends ArrayAdapter<Image> {
    public ImageViewAdapter(Context ctx, List<Image> l) {
        super(ctx, l);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused as is, and only a null one is inflated, here without a
        // parent.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_wxdj_m_imagedetail, null);
        }
        final Image mImage = getItem(position);
        ImageView iv = ViewHolder.get(convertView, R.id.iv);
        BitmapUtils.display(iv,mImage.id);
        // A fresh listener is set on every call, so a recycled view opens the image at its current
        // position rather than the one it last showed.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext,BigImageActivity.class).putExtra("url",mImage.id));
            }
        });
        return convertView;
    }
}
