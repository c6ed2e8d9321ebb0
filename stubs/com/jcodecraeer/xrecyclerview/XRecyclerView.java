/*
 * Stand-in for XRecyclerView (jcodecraeer), which no registry serves: a RecyclerView with header
 * views, a footer, pull-to-refresh and load-more flags and their listener. Load-more is asked for
 * when the list is scrolled to its last item; refresh only when the caller starts it (refresh()),
 * as the pull gesture is not rebuilt.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView whose setAdapter wraps the caller's adapter so that header views come first, the
 * caller's rows next and the footer view last. The wrapper shifts the inner adapter's change
 * notices by the header count. Load-more fires once per batch: checkLoadMore sets loadingData, and
 * only loadMoreComplete or setNoMore clears it.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_HEADER_BASE = -1000;
    private static final int TYPE_FOOTER = -2000;

    private final List<View> headers = new ArrayList<>();
    private View footView;
    private CustomFooterViewCallBack footerCallBack;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingData;
    private boolean refreshing;
    private boolean noMore;
    private WrapAdapter wrapAdapter;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Load-more is checked on every scroll step and fires once the list cannot scroll further
        // down, whereas the library checks only when scrolling comes to rest with the last item
        // visible.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    void checkLoadMore() {
        if (loadingListener == null || !loadingMoreEnabled || loadingData || noMore || refreshing) {
            return;
        }
        if (wrapAdapter == null || wrapAdapter.inner.getItemCount() == 0) {
            return;
        }
        if (!canScrollVertically(1)) {
            loadingData = true;
            if (footView != null && footerCallBack != null) {
                footerCallBack.onLoadingMore(footView);
            }
            loadingListener.onLoadMore();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
        if (!enabled && footView != null) {
            footView.setVisibility(GONE);
        }
    }

    /**
     * Starts a refresh as a pull would.
     */
    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null && !refreshing) {
            refreshing = true;
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingData = false;
        if (footView != null && footerCallBack != null) {
            footerCallBack.onLoadMoreComplete(footView);
        }
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        if (footView != null && footerCallBack != null) {
            footerCallBack.onSetNoMore(footView, noMore);
        }
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setFootView(View view, CustomFooterViewCallBack callBack) {
        this.footView = view;
        this.footerCallBack = callBack;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The number of rows before the first data row: the headers (the refresh header is not drawn).
     */
    public int getHeaders_includingRefreshCount() {
        return headers.size();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /**
     * The caller's adapter, not the wrapper that adds the headers and the footer.
     */
    @Override
    public Adapter getAdapter() {
        return wrapAdapter == null ? null : wrapAdapter.inner;
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + headers.size(), count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        private boolean hasFooter() {
            return footView != null;
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return TYPE_HEADER_BASE - position;
            }
            int data = position - headers.size();
            if (data < inner.getItemCount()) {
                return inner.getItemViewType(data);
            }
            return TYPE_FOOTER;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new SimpleHolder(detach(footView));
            }
            if (viewType <= TYPE_HEADER_BASE && viewType > TYPE_HEADER_BASE - headers.size()) {
                return new SimpleHolder(detach(headers.get(TYPE_HEADER_BASE - viewType)));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        private View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int data = position - headers.size();
            if (data >= 0 && data < inner.getItemCount()) {
                inner.onBindViewHolder(holder, data);
            }
        }
    }
}
