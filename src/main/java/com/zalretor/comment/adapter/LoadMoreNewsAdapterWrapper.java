/*
 * Wraps another RecyclerView adapter and appends one footer row whose layout shows loading, no
 * more data, or an empty list. Binding a loading footer calls the OnLoad listener with the current
 * page index and a fixed page size of 5, passing mILoadCallBack. On success that callback advances
 * the page and keeps loading, on failure it stops loading, and either way it refreshes the list so
 * the footer is rebuilt. Footer view types are layout resource IDs, and every wrapped row reports
 * type 0. In a staggered grid the footer spans all columns.
 */
package com.zalretor.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalretor.comment.R;

public class LoadMoreNewsAdapterWrapper extends RecyclerView.Adapter {
    /**
     * Zero-based page index handed to OnLoad; only onSuccess increments it, so a failed page is
     * asked for again with the same index.
     */
    private int mPagePosition = 0;
    private static final int mPageSize = 5;
    /**
     * Public so callers can change it; true keeps the footer in its loading layout, false switches
     * it to the no-more row.
     */
    public boolean hasMoreData = true;

    private OnLoad mOnLoad;
    /**
     * Shared with callers through getILoadCallBack. Both branches call notifyDataSetChanged, so a
     * visible footer is rebound; while hasMoreData stays true, that rebinding requests the next
     * page.
     */
    ILoadCallback mILoadCallBack = new ILoadCallback() {
        @Override
        public void onSuccess() {
            mPagePosition++;
            hasMoreData = true;
            notifyDataSetChanged();
        }

        @Override
        public void onFailure() {
            hasMoreData = false;
            notifyDataSetChanged();
        }
    };

    private RecyclerView.Adapter mAdapter;

    public LoadMoreNewsAdapterWrapper(RecyclerView.Adapter adapter, OnLoad onLoad) {
        this.mAdapter = adapter;
        this.mOnLoad = onLoad;
    }

    /**
     * Footer types are layout IDs, so they are inflated directly; any other type is passed to the
     * wrapped adapter to create.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == R.layout.my_msg_nomore) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false);
            return new NoMoreItemVH(itemView);
        }
        if (viewType == R.layout.bar_choose_nomore) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false);
            return new NoMoreItemBar(itemView);
        }
        //加载中
        if (viewType == R.layout.my_com_loading) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false);
            return new LoadingItemVH(itemView);
        }
        //empty
        if (viewType == R.layout.my_msg_empty) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false);
            return new LoadingItemVH(itemView);
        }
        if (viewType == R.layout.comment_list_empty) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false);
            return new LoadingItemVH(itemView);
        }
        //原始数据
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * Binding a LoadingItemVH fires a load request with the current page. NoMoreItemBar is not
     * matched here, so it goes to the wrapped adapter's bind along with data rows. Data positions
     * match the wrapped adapter's because the footer is last.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadingItemVH){
            requestData(mPagePosition, mPageSize);
        }else if(holder instanceof NoMoreItemVH){
            NoMoreItemVH noMoreItemVH = (NoMoreItemVH) holder;
            noMoreItemVH.noMoreInfoView.setText(getNoMoreText(holder));
        }else {
            mAdapter.onBindViewHolder(holder, position);
        }
    }

    private String getNoMoreText(@NonNull RecyclerView.ViewHolder holder) {
        Context context= holder.itemView.getContext();
        if(mAdapter instanceof CommentRvAdapter || mAdapter instanceof CommentSubRvAdapter){
            return context.getResources().getString(R.string.comment_no_more_msg);
        }
        return context.getResources().getString(R.string.no_more_msg);
    }

    static class LoadingItemVH extends RecyclerView.ViewHolder {

        public LoadingItemVH(View itemView) {
            super(itemView);
        }
    }

    static class NoMoreItemVH extends RecyclerView.ViewHolder {
        TextView noMoreInfoView;
        public NoMoreItemVH(View itemView) {
            super(itemView);
            noMoreInfoView = itemView.findViewById(R.id.no_more_info);
        }
    }

    static class NoMoreItemBar extends RecyclerView.ViewHolder {
        TextView noMoreInfoView;
        public NoMoreItemBar(View itemView) {
            super(itemView);
            noMoreInfoView = itemView.findViewById(R.id.bar_no_more_info);
        }
    }

    /**
     * Does nothing when no OnLoad was given, so the footer then stays in its loading layout.
     */
    private void requestData(int pagePosition, int pageSize) {
        if (mOnLoad != null) {
            mOnLoad.load(pagePosition, pageSize, mILoadCallBack);
        }
    }

    public ILoadCallback getILoadCallBack() {
        return mILoadCallBack;
    }

    /**
     * Only the last position is the footer. With 3 wrapped items getItemCount is 4, so position 3
     * gets a footer type and positions 0 to 2 return 0. With no wrapped items the count is 1, and
     * position 0 shows the empty layout whatever hasMoreData says.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= getItemCount() - 1) {
            if (getItemCount() == 1) {//只有尾部的时候显示无数据样式
                return R.layout.my_msg_empty;
            }
            if (hasMoreData) {
                return R.layout.my_com_loading;
            } else {
                return R.layout.my_msg_nomore;
            }
        }
        return 0;
    }

    /**
     * Always one more than the wrapped adapter, for the footer row.
     */
    @Override
    public int getItemCount() {
        return mAdapter.getItemCount() + 1;
    }

    /**
     * Checks at attach time, using the holder's current layout position, so that the footer in a
     * staggered grid is made full span.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isStaggeredGridLayout(holder)) {
            handleLayoutIfStaggeredGridLayout(holder, holder.getLayoutPosition());
        }
    }

    private boolean isStaggeredGridLayout(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            return true;
        }
        return false;
    }

    /**
     * Protected so subclasses can change which rows span; here only the footer position does. The
     * cast relies on isStaggeredGridLayout having returned true first.
     */
    protected void handleLayoutIfStaggeredGridLayout(RecyclerView.ViewHolder holder, int position) {
        if (position == getItemCount() - 1) {
            StaggeredGridLayoutManager.LayoutParams p =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            p.setFullSpan(true);
        }
    }
}
