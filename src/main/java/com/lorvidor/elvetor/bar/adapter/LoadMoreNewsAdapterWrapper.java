/*
 * Wraps another RecyclerView adapter and adds one extra row after its items for a footer or
 * loading view, passing earlier positions through unchanged. Binding a loading row asks pageLoader
 * for currentPage. loadListener goes with each request: it moves to the next page on success,
 * records hasMore and refreshes the whole list.
 */
package com.lorvidor.elvetor.bar.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.LoadMoreCallback;
import com.lorvidor.elvetor.adapter.LoadMoreListener;

public abstract class LoadMoreNewsAdapterWrapper extends RecyclerView.Adapter {
    private int currentPage = 0;
    private final int initialPage = 0;

    private RecyclerView.Adapter wrappedAdapter;

    private LoadMoreListener pageLoader;
    public boolean hasMore = true;

    LoadMoreCallback loadListener = new LoadMoreCallback() {
        @Override
        public void onPageLoaded() {
            // currentPage advances only here, so until this callback runs, every bind of the
            // loading row requests the same page again.
            currentPage++;
            hasMore = true;
            LoadMoreNewsAdapterWrapper.this.notifyDataSetChanged();
        }

        @Override
        public void onNoMoreData() {
            hasMore = false;
            LoadMoreNewsAdapterWrapper.this.notifyDataSetChanged();
        }
    };

    public LoadMoreNewsAdapterWrapper(RecyclerView.Adapter wrappedAdapter, LoadMoreListener pageLoader) {
        this.wrappedAdapter = wrappedAdapter;
        this.pageLoader = pageLoader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The extra layouts are recognized by their layout resource id, used as the view type; the
        // wrapped adapter creates any other type.
        if (viewType == R.layout.layout_news_foot) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new FooterViewHolder(view);

        } else if (viewType == R.layout.layout_news_loading) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new LoadingViewHolder(view);
        }

        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof LoadingViewHolder) {
            // With currentPage 2 this requests page 2 with a page size of 5; nothing is fetched
            // when pageLoader is null.
            requestLoad(currentPage, 5);

        } else {

            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    private void requestLoad(int page, int size) {

        if (pageLoader != null) {
            pageLoader.load(page, size, loadListener);
        }
    }

    public LoadMoreCallback getLoadListener() {
        return loadListener;
    }

    @Override
    public int getItemCount() {
        // With 10 wrapped items this returns 11, making position 10 the extra row.
        return wrappedAdapter.getItemCount() + 1; // footer
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if(isStaggeredItem(holder)){
            setFullSpanIfLast(holder,position);
        }
    }

    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only StaggeredGridLayoutManager params pass, which is what lets setFullSpanIfLast cast
        // them when onViewAttachedToWindow calls it.
        if(lp==null||!(lp instanceof StaggeredGridLayoutManager.LayoutParams)){
            return false;
        }
        return true;
    }

    protected void setFullSpanIfLast(RecyclerView.ViewHolder holder, int position) {
        // The last position, the extra row, spans every column of a staggered grid; with 11 items
        // that is position 10.
        if(position==getItemCount()-1){
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView footerText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerText = (TextView) itemView.findViewById(R.id.footer_text);
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
