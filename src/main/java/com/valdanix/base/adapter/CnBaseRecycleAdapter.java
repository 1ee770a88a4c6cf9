/*
 * Binds rows through a holder type defined by the subclass. onCreateViewHolder inflates the
 * getItemId layout and stores the holder from getViewHolder as the row view's tag.
 * onBindViewHolder reads that tag back and passes it to initView with the position. Clicks reach
 * the listener with the row's current data item, and replaceData swaps the whole list with one
 * change notification.
 */
package com.valdanix.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdanix.widget.recycleview.view.PullLoadMoreRecyclerView;

import java.util.List;

/**
 * RecyclerView 适配器：行布局 getItemId，行视图持有者 getViewHolder，绑定 initView；点击行回调 OnItemClickListen
 */
public abstract class CnBaseRecycleAdapter<T, VH> extends BaseRecyclerViewAdapter<T> {

    public CnBaseRecycleAdapter(Context context) {
        super(context, null);
    }

    /**
     * 行布局
     */
    public abstract int getItemId();

    public abstract VH getViewHolder(RecyclerViewHolder holder);

    public abstract void initView(VH vh, int position);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated against parent without being attached, so the row gets the
        // parent's layout params. getItemId() takes no argument, so it overloads
        // RecyclerView.Adapter.getItemId(int) rather than overriding it.
        RecyclerViewHolder holder = new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(getItemId(), parent, false));
        holder.itemView.setTag(getViewHolder(holder));
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        initView((VH) holder.itemView.getTag(), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so it
                // stays right after rows move. A negative value means the row no longer has an
                // adapter position, and the click is then ignored.
                int index = holder.getAdapterPosition();
                if (mOnItemClickListen != null && index >= 0) {
                    mOnItemClickListen.onClick(index, dataList.get(index));
                }
            }
        });
    }

    /**
     * 行内的视图
     */
    public View getViewByViewHolder(RecyclerViewHolder holder, int id) {
        return holder.itemView.findViewById(id);
    }

    /**
     * 用新数据替换列表
     */
    public void replaceData(List<T> data) {
        dataList.clear();
        addAllData(data);
    }

    /**
     * 无数据提示的可见性
     */
    public int getNoneDataView() {
        return dataList.isEmpty() ? View.VISIBLE : View.GONE;
    }

    /**
     * 列表的刷新、加载更多设置
     */
    public void initRecycleConfig(PullLoadMoreRecyclerView recyclerView, boolean pullRefreshEnable,
                                  boolean pushRefreshEnable, PullLoadMoreRecyclerView.PullLoadMoreListener listener) {
        recyclerView.setPullRefreshEnable(pullRefreshEnable);
        recyclerView.setPushRefreshEnable(pushRefreshEnable);
        recyclerView.setOnPullLoadMoreListener(listener);
    }
}
