/*
 * A view group that passes its gallery behaviour on to a PhotoGalleryViewHolder. The holder
 * supplies the layout id through getContentViewId. The constructor then binds the holder to the
 * inflated child view. Each OnPageOperationCallback setter (data, listener, image mode, load
 * source, position) is forwarded to the holder. If the holder is missing, the setter quietly does
 * nothing.
 */
package com.valdanix.widget.photo;

import android.content.Context;

import com.valdanix.base.view.CnBaseViewGroup;
import com.valdanix.widget.photo.entity.PhotoModel;
import com.valdanix.widget.photo.listener.OnGalleryOperationListener;
import com.valdanix.widget.photo.listener.OnPageOperationCallback;
import com.valdanix.widget.photo.manager.PhotoGalleryViewHolder;

import java.util.List;

public class PhotoGalleryView extends CnBaseViewGroup implements OnPageOperationCallback {
    /**
     * Assigned inside getContentViewId rather than the constructor body. It carries no
     * initializer, because an initializer runs after super(context) returns and would overwrite
     * the holder created during that call.
     */
    private PhotoGalleryViewHolder mPhotoGalleryViewHolder;
    private OnGalleryOperationListener mOnGalleryOperationListener;

    public PhotoGalleryView(Context context) {
        super(context);

        // Dereferences the holder without a null check, so this line relies on getContentViewId
        // having already created it before super(context) returned.
        mPhotoGalleryViewHolder.setView(context, getChildView());
    }

    @Override
    protected int getContentViewId() {
        // A new holder is created on every call, so repeated calls replace the instance that later
        // setters forward to.
        mPhotoGalleryViewHolder = new PhotoGalleryViewHolder();
        return mPhotoGalleryViewHolder.getContentViewId();
    }

    @Override
    public void setData(List<PhotoModel> viewList) {
        // This guard and the ones below turn each setter into a no-op rather than a crash when no
        // holder exists.
        if (mPhotoGalleryViewHolder != null) {
            mPhotoGalleryViewHolder.setData(viewList);
        }
    }

    @Override
    public void setListener(OnGalleryOperationListener onGalleryOperationListener) {
        if (mPhotoGalleryViewHolder != null) {
            mPhotoGalleryViewHolder.setListener(onGalleryOperationListener);
        }
    }

    @Override
    public void setImageModel(boolean isImageModel) {
        if (mPhotoGalleryViewHolder != null) {
            mPhotoGalleryViewHolder.setImageModel(isImageModel);
        }
    }

    @Override
    public void setImageLoad(boolean isLocalLoadImg) {
        if (mPhotoGalleryViewHolder != null) {
            mPhotoGalleryViewHolder.setImageLoad(isLocalLoadImg);
        }
    }

    @Override
    public void setPosition(int currentPosition) {
        if (mPhotoGalleryViewHolder != null) {
            mPhotoGalleryViewHolder.setPosition(currentPosition);
        }
    }
}
