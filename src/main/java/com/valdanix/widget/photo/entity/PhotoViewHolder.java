/*
 * Inflates one grid cell, either an "add" tile or a photo tile with a delete icon, and sizes its
 * frame as a square of childWidgetLength. enableShowDeleteView toggles the delete icon for photo
 * tiles and adjusts the photo's margins to match. It has no effect on add tiles.
 */
package com.valdanix.widget.photo.entity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valdanix.base.R;
import com.valdanix.common.utils.ViewMeasureUtils;

public class PhotoViewHolder {
    private LinearLayout view;

    private FrameLayout cn_fl_layout;

    private ImageView photoView;

    private ImageView deleteView;

    /**
     * Stays false until enableShowDeleteView is called; until then the photo tile keeps whatever
     * layout the inflated XML gives it.
     */
    private boolean isEnableShowDeleteView;

    private boolean isAdditionWidget;

    public PhotoViewHolder(Context context, int childWidgetLength, boolean isAdditionWidget) {
        // Width and height are the same pixel value, so a length of 200 gives a 200 by 200 frame.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(childWidgetLength,
                childWidgetLength);

        this.isAdditionWidget = isAdditionWidget;
        if (isAdditionWidget) {
            // The add layout has no delete icon, so deleteView stays null for these cells.
            view = (LinearLayout) View.inflate(context, R.layout.view_base_m_photo_view_add, null);

            cn_fl_layout = (FrameLayout) view.findViewById(R.id.cn_fl_layout);
            photoView = (ImageView) cn_fl_layout.findViewById(R.id.iv_add_view);
        } else {
            view = (LinearLayout) View.inflate(context, R.layout.view_base_m_photo_view_item, null);

            cn_fl_layout = (FrameLayout) view.findViewById(R.id.cn_fl_layout);
            photoView = (ImageView) cn_fl_layout.findViewById(R.id.iv_load_img);
            deleteView = (ImageView) cn_fl_layout.findViewById(R.id.iv_delete);
        }

        cn_fl_layout.setLayoutParams(layoutParams);
    }

    public void enableShowDeleteView(boolean isShowDeleteView) {
        this.isEnableShowDeleteView = isShowDeleteView;
        initDeleteView();
    }

    private void initDeleteView() {
        // Skipping add tiles avoids touching their null deleteView.
        if (!isAdditionWidget) {
            FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            if (isEnableShowDeleteView) {
                // Insets the photo 6 pixels from the top and right edges while the delete icon is
                // shown. These are raw pixels, not dp.
                frameLayout.setMargins(0, 6, 6, 0);
            } else {
                frameLayout.setMargins(0, 0, 0, 0);
            }
            // Replaces the photo's layout params on each call, discarding those from the XML.
            getPhotoView().setLayoutParams(frameLayout);
            ViewMeasureUtils.initViewVisibilityWithGone(getDeleteView(), isEnableShowDeleteView);
        }
    }

    public LinearLayout getView() {
        return view;
    }

    public FrameLayout getCn_fl_layout() {
        return cn_fl_layout;
    }

    public ImageView getPhotoView() {
        return photoView;
    }

    public ImageView getDeleteView() {
        // Returns null when isAdditionWidget is true.
        return deleteView;
    }

    public boolean isAdditionWidget() {
        return isAdditionWidget;
    }
}
