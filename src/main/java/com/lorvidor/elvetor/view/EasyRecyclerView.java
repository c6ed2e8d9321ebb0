/*
 * Stacks four full-size children in one frame: the swipe layout that holds the RecyclerView, and
 * three containers for the progress, empty and error views. show makes exactly one of them
 * visible. A data observer on the current adapter calls update on each change; update picks the
 * list or the empty view from the item count and also stops the refresh indicator. Stand-by views
 * are swapped inside their containers, so the containers keep their place in the stack. show plays
 * the Lottie view with id lav_loading while progress is visible and cancels it otherwise.
 */
package com.lorvidor.elvetor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;

/**
 * A list with pull-to-refresh and three stand-by views: progress (while the first page loads),
 * empty and error.
 *
 * <p>{@link #setAdapter} shows the progress view until the adapter reports items; then the list
 * shows, or the empty view when it has none. The default progress view holds an empty
 * LottieAnimationView that the caller gives its animation. {@link #showError()}, {@link #showEmpty()},
 * {@link #showProgress()} and {@link #showRecycler()} switch by hand. The default progress view
 * holds a LottieAnimationView (id lav_loading), the default empty view a TextView (id
 * tv_list_empty); both can be replaced with {@link #setProgressView}, {@link #setEmptyView} and
 * {@link #setErrorView}.
 */
public class EasyRecyclerView extends FrameLayout {
    /**
     * Disabled until a refresh listener is set, so pulling does nothing before that.
     */
    private final SwipeRefreshLayout swipeLayout;
    private final RecyclerView recyclerView;
    private final FrameLayout progressContainer;
    private final FrameLayout emptyContainer;
    private final FrameLayout errorContainer;
    private View progressView;
    private View emptyView;
    private View errorView;
    /**
     * Kept so that setRefreshing(true, true) can call it; the swipe layout holds its own reference
     * for real pulls.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * The adapter the observer is registered on, kept so the next setAdapter can unregister it.
     */
    private RecyclerView.Adapter<?> adapter;

    /**
     * Every change kind overridden here ends in update. The payload variant of range-changed
     * reaches the plain one through the base class. Moves are not overridden, and the base does
     * nothing for them, so a move keeps the current view.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            update();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        swipeLayout = new SwipeRefreshLayout(context);
        swipeLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        recyclerView.setClipToPadding(false);
        swipeLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Added after the swipe layout, so they stack above it; show keeps only one child visible.
        progressContainer = container(context);
        emptyContainer = container(context);
        errorContainer = container(context);
        setProgressView(defaultProgressView(context));
        setEmptyView(defaultTextView(context, R.id.tv_list_empty, "暂无内容"));
        setErrorView(defaultTextView(context, View.NO_ID, "加载失败，点击重试"));
        // Starts on the list, not on progress; progress shows only once an adapter is set.
        showRecycler();
    }

    // ---- list

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        // Unregistering first also lets the same adapter be set again without registering the
        // observer twice, which the adapter's observable rejects with an exception.
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Progress stays until the adapter notifies a change, even if it already has items. With a
        // null adapter nothing ever notifies, so progress stays until one of the show methods is
        // called.
        showProgress();
    }

    /** Like setAdapter, but shows the list at once (or the empty view when there are no items). */
    public void setAdapterWithProgress(RecyclerView.Adapter<?> adapter) {
        setAdapter(adapter);
        // Calling update right away replaces the progress view without waiting for a notification.
        update();
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.removeItemDecoration(decoration);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.removeOnScrollListener(listener);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public RecyclerView.ViewHolder findViewHolderForAdapterPosition(int position) {
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Override
    public void setClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
        // ViewGroup's constructor can call this from XML attributes before the field is assigned,
        // so the field may still be null here.
        if (recyclerView != null) {
            recyclerView.setClipToPadding(clipToPadding);
        }
    }

    // ---- refresh

    /** Pull-to-refresh calls {@code listener}; setting one turns pulling on. */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        this.refreshListener = listener;
        // Passing null turns pulling off again.
        swipeLayout.setEnabled(listener != null);
        swipeLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        swipeLayout.setRefreshing(refreshing);
    }

    /** Shows or hides the refresh indicator; with {@code notify}, starting also calls the listener. */
    public void setRefreshing(final boolean refreshing, final boolean notify) {
        // Posted to the swipe layout's queue, so both the indicator change and the listener call
        // happen later on the UI thread, after this method returns.
        swipeLayout.post(() -> {
            swipeLayout.setRefreshing(refreshing);
            // The listener runs only when starting with notify set; stopping never calls it.
            if (refreshing && notify && refreshListener != null) {
                refreshListener.onRefresh();
            }
        });
    }

    /** Same as {@link #setRefreshing(boolean, boolean)}. */
    public void refresh(boolean refreshing, boolean notify) {
        setRefreshing(refreshing, notify);
    }

    public void setRefreshingColor(@ColorInt int... colors) {
        swipeLayout.setColorSchemeColors(colors);
    }

    public void setRefreshingColorResources(@ColorRes int... colorResIds) {
        swipeLayout.setColorSchemeResources(colorResIds);
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return swipeLayout;
    }

    // ---- stand-by views

    public View getProgressView() {
        return progressView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getErrorView() {
        return errorView;
    }

    public void setProgressView(View view) {
        // replace returns the view it inserted; a null view leaves the container empty, and the
        // getter then returns null.
        progressView = replace(progressContainer, view);
    }

    public void setProgressView(@LayoutRes int layoutRes) {
        // The container is passed only so the layout's params resolve; the view is not attached
        // here, and replace attaches it.
        setProgressView(inflate(layoutRes, progressContainer));
    }

    public void setEmptyView(View view) {
        emptyView = replace(emptyContainer, view);
    }

    public void setEmptyView(@LayoutRes int layoutRes) {
        setEmptyView(inflate(layoutRes, emptyContainer));
    }

    public void setErrorView(View view) {
        errorView = replace(errorContainer, view);
    }

    public void setErrorView(@LayoutRes int layoutRes) {
        setErrorView(inflate(layoutRes, errorContainer));
    }

    public void showRecycler() {
        show(swipeLayout);
    }

    public void showProgress() {
        show(progressContainer);
    }

    /** Leaves the progress view: shows the list, or the empty view when it has no items. */
    public void hideProgress() {
        // Uses the adapter's count, so an empty adapter shows the empty view rather than the list.
        update();
    }

    public void showEmpty() {
        show(emptyContainer);
    }

    public void showError() {
        show(errorContainer);
    }

    private void update() {
        // A RecyclerArrayAdapter reports its items through getCount and its headers through
        // getHeaderCount; any other adapter uses getItemCount and has no extras. For example, 0
        // items with 1 header still shows the list.
        int count = adapter == null ? 0 : adapter instanceof RecyclerArrayAdapter
                ? ((RecyclerArrayAdapter<?>) adapter).getCount() : adapter.getItemCount();
        int extras = adapter instanceof RecyclerArrayAdapter
                ? ((RecyclerArrayAdapter<?>) adapter).getHeaderCount() : 0;
        if (count > 0 || extras > 0) {
            showRecycler();
        } else {
            showEmpty();
        }
        // Also ends any running refresh, so a pull stops once the adapter reports its new data.
        swipeLayout.setRefreshing(false);
    }

    private void show(View visible) {
        // The three hidden children are GONE, so they neither take space nor receive touches.
        swipeLayout.setVisibility(visible == swipeLayout ? VISIBLE : GONE);
        progressContainer.setVisibility(visible == progressContainer ? VISIBLE : GONE);
        emptyContainer.setVisibility(visible == emptyContainer ? VISIBLE : GONE);
        errorContainer.setVisibility(visible == errorContainer ? VISIBLE : GONE);
        // Looked up on each call because the progress view can be replaced; a custom view without
        // lav_loading simply gets no animation control.
        View animated = progressView == null ? null : progressView.findViewById(R.id.lav_loading);
        if (animated instanceof LottieAnimationView) {
            if (visible == progressContainer) {
                ((LottieAnimationView) animated).playAnimation();
            } else {
                ((LottieAnimationView) animated).cancelAnimation();
            }
        }
    }

    private FrameLayout container(Context context) {
        FrameLayout container = new FrameLayout(context);
        // Starts hidden; only show makes a container visible.
        container.setVisibility(GONE);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return container;
    }

    private View replace(FrameLayout container, View view) {
        // Each container holds at most one view, so the old one is removed first.
        container.removeAllViews();
        if (view != null) {
            // A view still attached elsewhere must be detached first, because addView throws when
            // the child already has a parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
        return view;
    }

    private View inflate(@LayoutRes int layoutRes, ViewGroup parent) {
        return android.view.LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
    }

    private static View defaultProgressView(Context context) {
        FrameLayout frame = new FrameLayout(context);
        LottieAnimationView lottie = new LottieAnimationView(context);
        // show looks up this id to play and cancel the animation.
        lottie.setId(R.id.lav_loading);
        frame.addView(lottie, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    private static View defaultTextView(Context context, int id, String text) {
        FrameLayout frame = new FrameLayout(context);
        TextView tv = new TextView(context);
        // The error view gets NO_ID, so, of the two default text views, only the empty one can be
        // found by id.
        tv.setId(id);
        tv.setText(text);
        tv.setTextColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        frame.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }
}
