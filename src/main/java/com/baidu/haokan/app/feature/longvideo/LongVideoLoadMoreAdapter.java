/*
 * Wraps another adapter and appends one footer row showing mLoadMoreView whenever that view is
 * set. Every other position, view type, holder creation and bind is delegated to the wrapped
 * adapter at the same index.
 */
package com.baidu.haokan.app.feature.longvideo;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class LongVideoLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must differ from every view type the wrapped adapter returns, since it routes holder
     * creation to the footer. The channel adapter uses 1 to 4.
     */
    private static final int TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    public RecyclerView.Adapter wrappedAdapter;
    public View mLoadMoreView;

    public LongVideoLoadMoreAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    private boolean hasLoadMore() {
        return mLoadMoreView != null;
    }

    /**
     * The footer sits after all wrapped items. With 10 wrapped items the count is 11, and position
     * 10 is the footer.
     */
    public boolean isLoadMorePosition(int position) {
        return hasLoadMore() && position >= wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMorePosition(position)) {
            return TYPE_LOAD_MORE;
        } else {
            return wrappedAdapter.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            return mLoadMoreView != null ? LoadMoreHolder.create(mLoadMoreView) : null;
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMorePosition(position)) {
            // 加载更多项无需绑定数据
        } else {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    /**
     * Returns this so it can be chained after the constructor. Passing null drops the footer from
     * the count.
     */
    public LongVideoLoadMoreAdapter setLoadMoreView(View view) {
        this.mLoadMoreView = view;
        return this;
    }

    static class LoadMoreHolder extends RecyclerView.ViewHolder {

        public static LoadMoreHolder create(View view) {
            return new LoadMoreHolder(view);
        }

        public LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }
}
