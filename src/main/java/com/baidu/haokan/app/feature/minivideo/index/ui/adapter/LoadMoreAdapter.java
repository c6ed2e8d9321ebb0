/*
 * Wraps another RecyclerView adapter and, once a footer view is set, appends one extra row holding
 * that view after the wrapped items. Positions below the wrapped count go through to the wrapped
 * adapter. The footer row gets a reserved view type, a holder around the stored view, and the full
 * width in grid and staggered layouts. Binding the footer calls the listener, which turns
 * scrolling to the end into a load-more request.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 用于“加载更多”的Adapter包装类
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public View mLoadMoreView;
    public RecyclerView.Adapter wrappedAdapter;
    public OnLoadMoreListener loadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public LoadMoreAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    private boolean hasLoadMoreView() {
        return mLoadMoreView != null;
    }

    public boolean isLoadMorePosition(int position) {
        // With 10 wrapped items the footer is position 10; without a footer view no position
        // qualifies.
        return hasLoadMoreView() && position >= wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMorePosition(position)) {
            // This reserved type must not clash with any type the wrapped adapter returns, because
            // onCreateViewHolder routes on it.
            return Integer.MAX_VALUE - 2;
        }
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Integer.MAX_VALUE - 2) {
            if (mLoadMoreView != null) {
                // Every holder made for the footer type wraps the same View instance.
                return LoadMoreViewHolder2.create(mLoadMoreView);
            }
            return null;
        }

        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    static class LoadMoreViewHolder2 extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder2(View itemView) {
            super(itemView);
        }

        public static LoadMoreViewHolder2 create(View footerView) {
            return new LoadMoreViewHolder2(footerView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMorePosition(position)) {
            if (loadMoreListener != null) {
                // This runs on every bind of the footer, so the listener can be called more than
                // once before new items arrive.
                loadMoreListener.onLoadMore();
            }
            return;
        }

        wrappedAdapter.onBindViewHolder(holder, position);
    }


    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        //适配grid模式的，充满一行的; 设置处理横跨行列的占满
        SpanSizeHelper.bindSpanSizeLookup(wrappedAdapter,
                recyclerView, new SpanSizeHelper.SpanSizeCallback() {
                    @Override
                    public int getSpanSize(GridLayoutManager gridLayout, GridLayoutManager.SpanSizeLookup spanSizeLookUp, int position) {
                        // In a 3-column grid the footer returns 3 and fills the row; other
                        // positions use the existing lookup, or 1 when there is none.
                        if (isLoadMorePosition(position)) {
                            return gridLayout.getSpanCount();
                        } else if (spanSizeLookUp != null) {
                            return spanSizeLookUp.getSpanSize(position);
                        } else {
                            return 1;
                        }
                    }
                });
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewAttachedToWindow(holder);
        // 设置横跨一行
        if (isLoadMorePosition(holder.getLayoutPosition())) {
            applyFullSpan(holder);
        }
    }

    private void applyFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one row only while a view is set.
        return wrappedAdapter.getItemCount() + (hasLoadMoreView() ? 1 : 0);
    }

    public LoadMoreAdapter setLoadMoreView(View loadMoreView) {
        // Nothing is notified here, so the row count changes without the RecyclerView being told.
        mLoadMoreView = loadMoreView;
        return this;
    }
}
