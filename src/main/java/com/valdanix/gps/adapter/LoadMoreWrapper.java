/*
 * Wraps another RecyclerView adapter and appends one footer row after its items once a
 * LoadingFooter is set. Count, view type and binding are forwarded to the inner adapter for every
 * position except the last one. Example: with 10 inner items and a footer, the count is 11 and
 * position 10 is the footer.
 */
package com.valdanix.gps.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valdanix.widget.footer.LoadingFooter;

/**
 * 在列表末尾加上加载更多的底部视图
 */
public class LoadMoreWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The largest int serves as the footer's view type, so it must not match any type the inner
     * adapter returns.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInner;
    private LoadingFooter mLoadingFooter;

    @SuppressWarnings("unchecked")
    public LoadMoreWrapper(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> inner) {
        // The unchecked cast lets inner ViewHolders pass through this adapter's single holder
        // type.
        mInner = (RecyclerView.Adapter<RecyclerView.ViewHolder>) inner;
    }

    public void setLoadingFooter(LoadingFooter footer) {
        mLoadingFooter = footer;
        // A full refresh is needed because setting or clearing the footer changes the item count
        // by one.
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        return mLoadingFooter != null;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index getItemCount() of the inner adapter; every other position keeps
        // the inner view type.
        return hasFooter() && position == mInner.getItemCount() ? TYPE_FOOTER : mInner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The same footer view is reused as the holder's view, so layout params are set here
            // to make it span the full width.
            mLoadingFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(mLoadingFooter) {
            };
        }
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no data to bind; only inner rows are forwarded with their unchanged
        // positions.
        if (getItemViewType(position) != TYPE_FOOTER) {
            mInner.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mInner.getItemCount() + (hasFooter() ? 1 : 0);
    }
}
