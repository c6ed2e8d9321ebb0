/*
 * Wraps another RecyclerView adapter and, once a load-more view is set, appends exactly one
 * trailing row that shows it. Positions at or beyond the inner item count map to the reserved view
 * type Integer.MAX_VALUE - 2; all other positions are passed to the inner adapter unchanged.
 * Binding that trailing row triggers OnLoadMoreListener.onLoadMore. The row is stretched across
 * the full width through a span lookup for GridLayoutManager and through full-span params for
 * StaggeredGridLayoutManager.
 */
package com.baidu.haokan.app.feature.subscribe;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.haokan.app.feature.minivideo.index.ui.adapter.SpanSizeHelper;

public class UgcLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public OnLoadMoreListener loadMoreListener;
    public View mLoadMoreView;
    public RecyclerView.Adapter innerAdapter;

    public UgcLoadMoreAdapter(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
    }

    private boolean hasLoadMore() {
        return mLoadMoreView != null;
    }

    public boolean isLoadMorePosition(int position) {
        // Since getItemCount adds exactly one row, only the last position matches. Example: with
        // 10 inner items the count is 11, and position 10 is the load-more row.
        return hasLoadMore() && position >= innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMorePosition(position)) {
            // The inner adapter must not use this view type value, or its rows would be treated as
            // load-more rows.
            return Integer.MAX_VALUE - 2;
        }
        return innerAdapter.getItemViewType(position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == Integer.MAX_VALUE - 2) {
            if (mLoadMoreView != null) {
                // Wraps the one view passed to setLoadMoreView instead of inflating a new view.
                return LoadMoreViewHolder2.obtain(mLoadMoreView);
            }
            return null;
        }

        //其他创建交给实际的adapter
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isLoadMorePosition(position)) {
            //回调上拉加载更多
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
            return;
        }

        //其他绑定交给实际的adapter
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Full-width sizing for grid layouts comes from this lookup; positions that are not the
        // load-more row keep their original sizing.
        SpanSizeHelper.bindSpanSizeLookup(innerAdapter, recyclerView, new SpanSizeHelper.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager manager, GridLayoutManager.SpanSizeLookup origin, int position) {
                // 加载更多占满整行
                if (isLoadMorePosition(position)) {
                    return manager.getSpanCount();
                }
                // Falls back to one span when the layout manager had no lookup of its own.
                return origin != null ? origin.getSpanSize(position) : 1;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);

        // Staggered grids ignore span lookups, so the row is made full-span here instead.
        if (isLoadMorePosition(holder.getLayoutPosition())) {
            setFullSpan2(holder);
        }
    }

    private void setFullSpan2(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    public UgcLoadMoreAdapter setLoadMoreView(View view) {
        mLoadMoreView = view;
        return this;
    }

    public void setLoadMoreVisible(boolean visible) {
        // Needs setLoadMoreView to have been called first. It only hides the view, so getItemCount
        // still includes the row.
        mLoadMoreView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    static class LoadMoreViewHolder2 extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder2(View itemView) {
            super(itemView);
        }

        public static LoadMoreViewHolder2 obtain(View itemView) {
            return new LoadMoreViewHolder2(itemView);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
