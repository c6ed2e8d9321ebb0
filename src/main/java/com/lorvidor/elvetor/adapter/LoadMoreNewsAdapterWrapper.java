/*
 * Wraps another RecyclerView adapter and appends one trailing row that either drives paging or
 * shows an end-of-list message. Rows before it are created and bound by the wrapped adapter at
 * unchanged positions. The trailing row's type comes from hasMore and the total count. Binding a
 * placeholder row with no request pending calls requestLoad, which marks loading and hands the
 * page, a size and the one shared LoadMoreCallback to the LoadMoreListener. The callback clears
 * loading, and its success and no-more paths also update page or hasMore and refresh the whole
 * list; in a staggered grid the trailing row spans every column.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.zalretor.comment.adapter.CommentRvAdapter;
import com.zalretor.comment.adapter.CommentSubRvAdapter;

public class LoadMoreNewsAdapterWrapper extends RecyclerView.Adapter {

    /**
     * Page index handed to the loader, starting at 0; only onLoadSuccess advances it, so a request
     * that ends in loadComplete asks for the same page again.
     */
    private int page;
    private RecyclerView.Adapter innerAdapter;

    private LoadMoreListener loader;
    /**
     * Chooses the trailing row: true gives a loading placeholder, false gives the footer with end
     * text. It starts true, onNoMore clears it and onLoadSuccess sets it again.
     */
    public boolean hasMore;
    /**
     * Set just before the loader is called and cleared by each callback method; while it is set,
     * placeholder binds send no new request, so repeated binds of the same row do not stack
     * requests.
     */
    private boolean loading;
    private final int startIndex;
    /**
     * One callback instance serves every request and is also handed out by getLoadMoreCallback.
     */
    LoadMoreCallback loadMoreCallback;

    /**
     * With a null loader requestLoad does nothing, loading stays false and the placeholder row
     * simply stays in place.
     */
    public LoadMoreNewsAdapterWrapper(RecyclerView.Adapter adapter, LoadMoreListener loader) {
        this.page = 0;
        startIndex = 0;
        this.hasMore = true;
        this.loadMoreCallback = new LoadMoreCallback() {
            @Override
            public void onLoadSuccess() {
                loading = false;
                // Example: when the first page arrives, page goes from 0 to 1, and the next
                // placeholder bind asks for page 1.
                page++;
                hasMore = true;
                // Rebinding the visible rows lets a placeholder that is still on screen ask for
                // the following page straight away.
                LoadMoreNewsAdapterWrapper.this.notifyDataSetChanged();
            }

            @Override
            public void onNoMore() {
                loading = false;
                hasMore = false;
                LoadMoreNewsAdapterWrapper.this.notifyDataSetChanged();
            }

            // A request that ended without a page (it failed): nothing is rebound, so the
            // placeholder asks again at its next bind instead of at once.
            @Override
            public void loadComplete() {
                loading = false;
            }
        };
        this.innerAdapter = adapter;

        this.loader = loader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View types are layout resource ids, so the type itself is inflated. Any other type,
        // including the 0 reported for inner rows, goes to the wrapped adapter.
        if (viewType == R.layout.layout_loading_footer) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new StatusViewHolder(view);
        } else if (viewType == R.layout.list_news_no_more) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new TextItemViewHolder(view);
        } else if (viewType == R.layout.loading_footer) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new TextItemViewHolder(view);
        } else if (viewType == R.layout.item_loading) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new PlaceholderViewHolder(view);
        } else if (viewType == R.layout.loading_empty) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new PlaceholderViewHolder(view);
        } else if (viewType == R.layout.layout_list_temp_placeholder) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new PlaceholderViewHolder(view);
        } else {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // 显示loading
        if (holder instanceof PlaceholderViewHolder) {
            // Binding a placeholder is what drives paging: a bind with no request pending asks
            // for the current page with a page size of 5.
            if (!loading) {
                requestLoad(page, 5);
            }
        } else if (holder instanceof StatusViewHolder) {
            ((StatusViewHolder) holder).text.setText(getFooterText(holder));
        } else {
            // The wrapper's own row is last, so inner positions 0 to n-1 need no shifting.
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    /**
     * Checks the wrapped adapter's class in order and falls back to the news text for any other
     * adapter.
     */
    private String getFooterText(RecyclerView.ViewHolder holder) {
        Context context = holder.itemView.getContext();
        if (innerAdapter instanceof MyDiscussionAdapter) {
            return context.getResources().getString(R.string.no_more_discussion);
        } else if (innerAdapter instanceof MyProductionAdapter) {
            return context.getResources().getString(R.string.no_more_draw);
        } else if (innerAdapter instanceof CommentRvAdapter || innerAdapter instanceof CommentSubRvAdapter) {
            return context.getResources().getString(R.string.comment_load_end_tip);
        } else {
            return context.getResources().getString(R.string.no_more_news);
        }
    }

    private void requestLoad(int page, int pageSize) {

        if (this.loader != null) {
            // Set before the call so that a callback fired synchronously inside load can still
            // clear it afterwards.
            loading = true;
            this.loader.load(page, pageSize, loadMoreCallback);
        }
    }

    public LoadMoreCallback getLoadMoreCallback() {
        return this.loadMoreCallback;
    }

    @Override
    public int getItemViewType(int position) {

        // Only the last position, getItemCount() - 1, is the wrapper's own row. A count of 1 means
        // 0 inner items plus the trailing row, so while more data remains the empty placeholder is
        // shown instead of the loading one.
        if (position >= getItemCount() - 1) {
            if (getItemCount() == 1 && hasMore) {
                return R.layout.loading_empty;
            }
            if (hasMore) {
                return R.layout.item_loading;
            }
            return R.layout.layout_loading_footer;
        }
        // Every inner row reports type 0, whatever types the wrapped adapter uses itself.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Example: 4 inner items give 5 rows, the fifth being the trailing row; an empty inner
        // adapter still gives 1.
        return innerAdapter.getItemCount() + 1;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Layout params of this type are present only under StaggeredGridLayoutManager.
        if (isStaggeredItem(holder)) {
            setFullSpan2(holder, holder.getLayoutPosition());
        }
    }

    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        return layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    protected void setFullSpan2(RecyclerView.ViewHolder holder, int position) {
        // Uses the layout position at attach time, and only the trailing row is made full span.
        if (position == getItemCount() - 1) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    /**
     * Footer holder whose text view shows the end-of-list message from getFooterText.
     */
    static class StatusViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public StatusViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.loading_footer);
        }
    }

    static class TextItemViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public TextItemViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

    /**
     * Holds no views; binding it is what triggers loading.
     */
    static class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
