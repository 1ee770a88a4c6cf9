/*
 * Wraps a PopupViewHolder in a PopupWindow and exposes it through PopupInterfaceAction.
 * setPopupParameter must be called first: it creates the holder, builds the window from the
 * holder's view and sets a dismiss listener. setWindowListener replaces that listener with one
 * that also hides the cover view. Every show request goes through showOperation, which shows the
 * window only when there is data and otherwise reports error code 0 to the callbacks.
 */
package com.valdanix.widget.popup;

import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import com.valdanix.base.listener.IActivityOperationCallback;

import java.util.List;

public class PopupWindowView implements PopupInterfaceAction {
    private PopupParameter mPopupParameter;
    private PopupViewHolder mPopupViewHolder;
    private PopupWindow mPopupWindow;
    private IActivityOperationCallback mWindowListener;

    /**
     * Package-private, so instances are created in this package and then configured through
     * setPopupParameter.
     */
    PopupWindowView() {

    }

    void setPopupParameter(PopupParameter pParameter) {
        this.mPopupParameter = pParameter;
        mPopupViewHolder = new PopupViewHolder(mPopupParameter, new Runnable() {
            @Override
            public void run() {
                if ( mPopupWindow != null ) {
                    mPopupWindow.dismiss();
                }
            }
        });
        // The holder must exist first, because building the window calls getPopupView, which also
        // creates the holder's adapter.
        mPopupWindow = getBuildPopView();
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if ( mPopupParameter.isMoreSelect ) {
                    if ( mPopupParameter.callMoreSimpleBack != null ) {
                        mPopupParameter.callMoreSimpleBack.onDismiss(mPopupViewHolder.getSelectList());
                    }
                }
            }
        });
    }

    public void setWindowListener(IActivityOperationCallback pListener) {
        this.mWindowListener = pListener;
        // setOnDismissListener replaces the listener set in setPopupParameter, so this one repeats
        // the multi-select report. It also sends onMoreClick with the final positions before
        // onDismiss.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if ( mWindowListener != null ) {
                    mWindowListener.hideCoverView();
                }
                if ( mPopupParameter.isMoreSelect ) {
                    if ( mPopupParameter.callMoreSimpleBack != null ) {
                        mPopupParameter.callMoreSimpleBack.onMoreClick(false, mPopupViewHolder.getSelectPositions(), mPopupViewHolder.getSelectList());
                        mPopupParameter.callMoreSimpleBack.onDismiss(mPopupViewHolder.getSelectList());
                    }
                }
            }
        });
    }

    /**
     * A null or empty list leaves mDataList empty. initData still runs, so the adapter and
     * selection are reset either way.
     */
    @Override
    public void addData(List<? extends PopupBaseInfo> pObjectList) {
        mPopupParameter.mDataList.clear();
        if ( pObjectList != null && pObjectList.size() > 0 ) {
            mPopupParameter.mDataList.addAll(pObjectList);
        }
        mPopupViewHolder.initData();
        mPopupViewHolder.notifyDataSetChanged();
    }

    @Override
    public void addChildData(List<PopupBaseInfo> pObjectList) {

    }

    @Override
    public void showAsDropDown(final View anchor) {
        // Only this overload marks the anchor as selected.
        anchor.setSelected(true);
        showOperation(new Runnable() {
            @Override
            public void run() {
                mPopupWindow.showAsDropDown(anchor);
            }
        });
    }

    @Override
    public void showAsDropDown(final View anchor, final int xoff, final int yoff) {
        showOperation(new Runnable() {
            @Override
            public void run() {
                mPopupWindow.showAsDropDown(anchor, xoff, yoff);
            }
        });
    }

    @Override
    public void showAsDropDown(final View anchor, final int xoff, final int yoff, final int gravity) {
        showOperation(new Runnable() {
            @Override
            public void run() {
                // The showAsDropDown overload with gravity exists only from API level 19, so older
                // devices fall back to the one without gravity.
                if (Build.VERSION.SDK_INT >= 19) {
                    mPopupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
                } else {
                    mPopupWindow.showAsDropDown(anchor, xoff, yoff);
                }
            }
        });
    }

    /**
     * Shows the cover view first and then runs the show action. With no window, or a null or empty
     * mDataList, nothing is shown, and each callback present is sent error code 0 instead.
     */
    private void showOperation(Runnable runnable) {
        if ( mPopupWindow != null && mPopupParameter.mDataList != null && mPopupParameter.mDataList.size() > 0 ) {
            if ( mWindowListener != null ) {
                mWindowListener.showCoverView();
            }
            if ( runnable != null ) {
                runnable.run();
            }
        } else {
            if ( mPopupParameter.callback != null ) {
                mPopupParameter.callback.onError(mPopupParameter.mRequestCode, 0);
            }
            if ( mPopupParameter.callSimpleBack != null ) {
                mPopupParameter.callSimpleBack.onError(0);
            }
            if ( mPopupParameter.callMoreSimpleBack != null ) {
                mPopupParameter.callMoreSimpleBack.onError(0);
            }
        }
    }

    @Override
    public void setPosition(int position) {
        mPopupViewHolder.setPosition(position);
    }

    @Override
    public void setInitPosition(int position) {
        if ( mPopupParameter.isMoreSelect ) {
            mPopupViewHolder.setInitPosition(position);
        } else {
            mPopupViewHolder.setInitPosition(position);
        }
    }

    /**
     * Used only in multi-select mode; in single mode the call is ignored.
     */
    public void setInitPosition(int... positions) {
        if ( mPopupParameter.isMoreSelect ) {
            mPopupViewHolder.setInitPosition(positions);
        }
    }

    @Override
    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    @Override
    public PopupBaseInfo getCurrentSelectData() {
        return mPopupViewHolder.getCurrentData();
    }

    @Override
    public PopupBaseInfo getCurrentChildSelectData() {
        return null;
    }

    /**
     * Passes the holder's view and the configured width and height to
     * CustomSecondPopupWindow.getInstance.
     */
    private PopupWindow getBuildPopView() {
        return CustomSecondPopupWindow.getInstance(mPopupParameter.mContext,
                mPopupViewHolder.getPopupView(),
                mPopupParameter.mWidth,
                mPopupParameter.mHeight);
    }
}
