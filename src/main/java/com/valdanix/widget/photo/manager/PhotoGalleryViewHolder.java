package com.valdanix.widget.photo.manager;

import android.content.Context;
import android.view.View;

import com.valdanix.base.R;
import com.valdanix.factory.CnDialogFactory;
import com.valdanix.log.VorLog;
import com.valdanix.views.CnActionBar;
import com.valdanix.views.MultipleTouchViewPager;
import com.valdanix.views.listener.CnActionBarListener;
import com.valdanix.widget.dialog.base.OnDialogClickListener;
import com.valdanix.widget.photo.adapter.BasePhotoPageAdapter;
import com.valdanix.widget.photo.entity.PhotoModel;
import com.valdanix.widget.photo.listener.OnGalleryOperationListener;
import com.valdanix.widget.photo.listener.OnPageOperationCallback;

import java.util.List;

/**
 * Binds a gallery page made of a title bar and a swipeable pager fed by BasePhotoPageAdapter.
 * setView must run first, because it creates the adapter and looks up the bar and pager that every
 * other method uses. Delete and download modes decide what the bar's right button does. Both
 * actions go through a confirmation dialog and report the current page's photo to the gallery
 * listener, and a confirmed delete also removes that page. Back from the bar's left button, or
 * from the adapter's callback, goes to the listener's onBack.
 */
public class PhotoGalleryViewHolder implements OnPageOperationCallback {
    private Context mContext;
    private CnActionBar mCnActionBar;
    private MultipleTouchViewPager mViewPager;
    /**
     * Delete mode; when set, the right button deletes, and it takes precedence over download.
     */
    private boolean isAddModel;
    /**
     * Download mode; it only acts while delete mode is off.
     */
    private boolean isLoad;
    private BasePhotoPageAdapter mBasePhotoPageAdapter;
    /**
     * May stay null; every call site checks it first.
     */
    private OnGalleryOperationListener mOnGalleryOperationListener;

    /**
     * Layout whose views setView looks up: it must contain cn_cab_title_bar and cn_vp_image.
     */
    public int getContentViewId() {
        return R.layout.cn_gallery_popup_view;
    }

    @Override
    public void setData(List<PhotoModel> partImages) {
        // Needs setView first, because the adapter is null until then.
        mBasePhotoPageAdapter.addView(partImages);
    }

    @Override
    public void setListener(OnGalleryOperationListener listener) {
        mOnGalleryOperationListener = listener;

    }

    @Override
    public void setImageModel(boolean isAddModel) {
        this.isAddModel = isAddModel;
        // Clears download mode, so setImageLoad has to come after this call. Passing false only
        // updates the flags and leaves the button's text and visibility as they were.
        this.isLoad = false;
        if (this.isAddModel) {
            mCnActionBar.setRightText("删除");
            mCnActionBar.setRightBtnVisibility(true);
        }
    }

    @Override
    public void setImageLoad(boolean isLoad) {
        this.isLoad = isLoad;
        // The download label only replaces the button when delete mode is off; for example,
        // setImageModel(true) followed by setImageLoad(true) keeps the button as delete.
        if (isLoad && !isAddModel) {
            mCnActionBar.setRightText("下载");
            mCnActionBar.setRightBtnVisibility(true);
        }
    }

    @Override
    public void setPosition(int position) {
        mViewPager.setCurrentItem(position);
    }

    public void setView(Context context, View convertView) {
        mContext = context;
        mCnActionBar = (CnActionBar) convertView.findViewById(R.id.cn_cab_title_bar);
        // The right button starts hidden with the delete label, and setImageModel or setImageLoad
        // reveals it.
        mCnActionBar.setTitle("图片集");
        mCnActionBar.setRightText("删除");
        mCnActionBar.setRightBtnVisibility(false);
        mViewPager = (MultipleTouchViewPager) convertView.findViewById(R.id.cn_vp_image);

        // The adapter is handed a Runnable that forwards to onBack; when it runs is up to the
        // adapter.
        mBasePhotoPageAdapter = new BasePhotoPageAdapter(context, new Runnable() {
            @Override
            public void run() {
                if (mOnGalleryOperationListener != null) {
                    mOnGalleryOperationListener.onBack();
                }
            }
        });
        mViewPager.setAdapter(mBasePhotoPageAdapter);
        mCnActionBar.setListener(new CnActionBarListener() {
            @Override
            public void clickLeft(View v) {
                if (mOnGalleryOperationListener != null) {
                    mOnGalleryOperationListener.onBack();
                }
            }

            @Override
            public void clickRight(View v) {
                // Keeps the base listener's handling before this mode-specific action.
                super.clickRight(v);
                // Delete wins when both flags are set, and with neither set the tap does nothing.
                // The current page is read at tap time and fixed for the dialog.
                if (isAddModel) {
                    int position = mViewPager.getCurrentItem();
                    showDeleteDialog(position);

                } else if (isLoad) {
                    int position = mViewPager.getCurrentItem();
                    showLoadDialog(position);
                }
            }
        });
    }


    /**
     * On confirm, the item at the tapped position is reported first and then removed, so the
     * listener receives it while it is still in the adapter. Only confirmation is handled here.
     */
    private void showDeleteDialog(final int position) {
        VorLog.i("PhotoLayoutView:  position : " + position);
        CnDialogFactory.createSimpleDialog(mContext, "确定删除此照片吗？", new OnDialogClickListener() {
            @Override
            public void onConfirmClick(String editContent) {
                if (mOnGalleryOperationListener != null) {
                    mOnGalleryOperationListener.onDelete(mBasePhotoPageAdapter.getItem(position));
                }
                // Removal runs even when no listener is set.
                mBasePhotoPageAdapter.removeItem(position);
            }
        });
    }

    /**
     * Reports the item on confirm and removes nothing; with no listener set, confirming has no
     * effect.
     */
    private void showLoadDialog(final int position) {
        VorLog.i("PhotoLayoutView:  position : " + position);
        CnDialogFactory.createSimpleDialog(mContext, "确定下载此照片吗？", new OnDialogClickListener() {
            @Override
            public void onConfirmClick(String editContent) {
                if (mOnGalleryOperationListener != null) {
                    mOnGalleryOperationListener.onLoad(mBasePhotoPageAdapter.getItem(position));
                }
            }
        });
    }


}
