/*
 * Forwards pull-to-refresh and reach-the-bottom scrolling to one listener. The isLoadData flag
 * gates load-more: it is set when loadMore fires, and the caller must clear it with
 * setLoadDataStatus(false) once loading ends, or no further loadMore calls happen.
 */
package com.valdanix.widget.footer;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 下拉刷新与滑到底部加载更多；加载中（或禁用）时不再触发加载更多
 */
public class LoadDataScrollController extends RecyclerView.OnScrollListener implements SwipeRefreshLayout.OnRefreshListener {

    public interface OnRecycleRefreshListener {
        void refresh();

        void loadMore();
    }

    private final OnRecycleRefreshListener mListener;
    private boolean isLoadData = false;

    public LoadDataScrollController(OnRecycleRefreshListener listener) {
        mListener = listener;
    }

    /**
     * @param isLoadData true 表示正在加载或禁用加载更多
     */
    public void setLoadDataStatus(boolean isLoadData) {
        this.isLoadData = isLoadData;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Fires only while scrolling down, once the last visible index reaches the last item; with
        // 20 items that is index 19.
        if (dy > 0 && !isLoadData && manager != null
                && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            // The flag is set before the callback, so later scroll events during the load do not
            // trigger it again.
            isLoadData = true;
            mListener.loadMore();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh does not read or change isLoadData.
        mListener.refresh();
    }
}
