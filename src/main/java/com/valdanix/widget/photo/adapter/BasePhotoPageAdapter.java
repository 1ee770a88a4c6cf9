/*
 * A ViewPager adapter that builds one image view per PhotoModel up front. It keeps the views and
 * models in two lists that share indexes. addView rebuilds both lists, and removeItem deletes the
 * same index from both. When the last item is removed, removeItem runs the dismiss action.
 * getItemPosition returns POSITION_NONE, so every notifyDataSetChanged makes the pager drop and
 * re-instantiate its pages from the current lists.
 */
package com.valdanix.widget.photo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;

import com.valdanix.common.xutil.BitmapUtils;
import com.valdanix.log.VorLog;
import com.valdanix.widget.photo.entity.PhotoModel;

import java.util.ArrayList;
import java.util.List;

public class BasePhotoPageAdapter extends PagerAdapter {

	protected Context mContext;

	/**
	 * mPhotoViews and mPhotoModels must stay the same length with matching indexes; getCount reads
	 * one list and getItem the other.
	 */
	private List<ImageView> mPhotoViews = new ArrayList<ImageView>();
	private List<PhotoModel> mPhotoModels = new ArrayList<PhotoModel>();
	
	/**
	 * Chooses PhotoView instead of a plain ImageView for each page created in addView.
	 */
	private boolean isChangedBig = false;
	private Runnable mDismissAction;

	/**
	 * 不配置参数默认许可放大图片
	 * 
	 * @param mContext
	 */
	public BasePhotoPageAdapter(Context mContext, Runnable dismissAction) {
		this(mContext, true, dismissAction);
	}

	/**
	 * 配置参数是否响应放大手势
	 * 
	 * @param mContext
	 * @param isChangedBig
	 */
	public BasePhotoPageAdapter(Context mContext, boolean isChangedBig, Runnable dismissAction) {
		this.mContext = mContext;
		this.isChangedBig = isChangedBig;
		this.mDismissAction = dismissAction;
	}

	/**
	 * @return 所有图片View
	 */
	public List<ImageView> getAllPhotoView() {
		return mPhotoViews;
	}

	/**
	 * 根据传入的图片创建imageViews
	 * 
	 * @param imagePaths
	 *            添加内容
	 */
	public void addView(List<PhotoModel> imagePaths) {
		ImageView image;

		// A null or empty list leaves the current pages untouched, but notifyDataSetChanged below
		// still runs.
		if (imagePaths != null && imagePaths.size() > 0) {
			mPhotoViews.clear();
			mPhotoModels.clear();

			for (PhotoModel item : imagePaths) {

				if (isChangedBig) {
					image = new PhotoView(mContext);
				} else {
					image = new ImageView(mContext);
				}

				image.setLayoutParams(new RadioGroup.LayoutParams(
						RadioGroup.LayoutParams.MATCH_PARENT,
						RadioGroup.LayoutParams.MATCH_PARENT));
				image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

				// Loading is started for every item here, not when its page is instantiated, so
				// all images are requested as soon as the list is added.
				BitmapUtils.display(image, item.getPhotoPath(), BitmapUtils.optionsCenterInside);

				mPhotoModels.add(item);
				mPhotoViews.add(image);
			}
			VorLog.i("PhotoLayoutView Adapter Size() = " + mPhotoModels.size());
		}

		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone forces the pager to rebuild after removeItem. Without it,
		// pages after a removed index would keep showing their old images.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return null == mPhotoViews ? 0 : mPhotoViews.size();
	}

	public PhotoModel getItem(int position) {
		PhotoModel photoModel = null;

		// An out-of-range position returns null instead of throwing.
		if (position >= 0 && position < mPhotoModels.size()) {
			photoModel = mPhotoModels.get(position);
		}

		VorLog.i("PhotoLayoutView: photoId: " + (photoModel != null ? photoModel.getId() : null));

		return photoModel;
	}

	public void removeItem(int position) {
		if (position >= 0 && position < mPhotoModels.size()) {
			mPhotoModels.remove(position);
			mPhotoViews.remove(position);

			notifyDataSetChanged();

			// Checked only after a successful removal. Emptying the adapter through removeItem
			// triggers the dismiss action; an empty list passed to addView does not.
			if (mPhotoModels.size() == 0 && mDismissAction != null) {
				mDismissAction.run();
			}
		}
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key object.
		return arg0 == arg1;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		// Throws if the pager asks for a position outside the lists, so callers must notify after
		// every change to them.
		ImageView imageView = mPhotoViews.get(position);

		// 如果View已经在之前添加到了一个父组件，则必需先remove掉
		ViewGroup parent = (ViewGroup) imageView.getParent();
		if (parent != null) {
			parent.removeView(imageView);
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView((View) object);
	}

}
