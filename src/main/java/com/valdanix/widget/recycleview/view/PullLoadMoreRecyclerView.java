/*
 * FrameLayout holding a swipe-refresh layout, a RecyclerView, a no-data view and a footer. The
 * pull gesture and scrolling to the bottom both go through refresh() and loadMore(), which share
 * the isLoading flag, so only one request runs at a time. The caller must call
 * setPullLoadMoreCompleted when a request ends: that clears the flag, stops the spinner and hides
 * the footer. With no listener set, neither request starts.
 */
package com.valdanix.widget.recycleview.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.valdanix.base.R;

/**
 * 下拉刷新、滑到底部加载更多的列表，无数据时显示提示
 */
public class PullLoadMoreRecyclerView extends FrameLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final View mNoDataView;
    private final View mFooterView;
    private PullLoadMoreListener mListener;
    /**
     * Gates only load-more; pull refresh is switched by enabling the swipe layout.
     */
    private boolean isPushRefreshEnable = true;
    /**
     * Shared by refresh and load-more, so each blocks the other until completion.
     */
    private boolean isLoading = false;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cn_view_pull_load_more, this, true);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.cn_srl_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.cn_rv_list);
        mNoDataView = findViewById(R.id.cn_tv_no_data);
        mFooterView = findViewById(R.id.cn_ll_footer);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.cn_actionbar_bg_color);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Triggers while scrolling down once the last visible index reaches the last item;
                // loadMore then filters repeats.
                if (dy > 0 && manager != null
                        && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
        // A LinearLayoutManager is installed by default, which the scroll check casts to.
        setLinearLayout();
    }

    public void setLinearLayout() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        // Disables only the gesture; refresh() can still be called in code.
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public void setPushRefreshEnable(boolean enable) {
        isPushRefreshEnable = enable;
    }

    /**
     * 下拉刷新
     */
    public void refresh() {
        if (isLoading || mListener == null) {
            // The swipe layout shows its spinner when the gesture triggers, so a refused refresh
            // must turn it off.
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        isLoading = true;
        // Needed when refresh() is called in code rather than by the gesture.
        mSwipeRefreshLayout.setRefreshing(true);
        mListener.onRefresh();
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // Refused calls return silently; scroll events keep arriving, so repeated calls are
        // expected.
        if (isLoading || !isPushRefreshEnable || mListener == null) {
            return;
        }
        isLoading = true;
        // The footer stays visible until setPullLoadMoreCompleted.
        mFooterView.setVisibility(VISIBLE);
        mListener.onLoadMore();
    }

    /**
     * 刷新或加载结束
     */
    public void setPullLoadMoreCompleted() {
        // One call ends either kind of request.
        isLoading = false;
        mSwipeRefreshLayout.setRefreshing(false);
        mFooterView.setVisibility(GONE);
    }

    /**
     * @param visibility 无数据提示的可见性
     */
    public void showNoDataView(int visibility) {
        // Changes only the no-data view; the list itself is left as it is.
        mNoDataView.setVisibility(visibility);
    }
}
