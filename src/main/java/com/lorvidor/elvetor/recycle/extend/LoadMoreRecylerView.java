/*
 * Extends MelonRecylerView with a built-in DefaultLoadingFooter and paging callbacks. When
 * scrolling stops with the last adapter position visible, the footer switches to Loading and
 * onLoadMore is called, unless the footer is in TheEnd. Tapping the footer sets Loading and calls
 * onReload when a listener is set. The footer is installed once in the constructors, and the
 * public setFooterView is overridden to do nothing, so it cannot be replaced.
 */
package com.lorvidor.elvetor.recycle.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreRecylerView extends MelonRecylerView {
  private OnLoadListener loadListener;
  private DefaultLoadingFooter footer;

  public LoadMoreRecylerView(Context context) {
    super(context);
    init();
  }

  public LoadMoreRecylerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public LoadMoreRecylerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public void setOnLoadListener(OnLoadListener listener) {
    this.loadListener = listener;
  }

  private void init() {
    footer = new DefaultLoadingFooter(getContext());
    footer.setState(DefaultLoadingFooter.State.Normal);
    footer.setOnClickListener(footerClickListener);
    // Calls the parent directly because this class's own setFooterView does nothing. Running in
    // the constructor puts the footer in place before any setAdapter call, so the adapter gets
    // wrapped with it.
    super.setFooterView(footer);
    initScrollListener();
  }

  private void initScrollListener() {
    addOnScrollListener(
        new OnScrollListener() {
          @Override
          public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            // With a layout manager other than the two checked below, this stays 0.
            int lastVisibleItem = 0;

            if (layoutManager instanceof LinearLayoutManager) {
              lastVisibleItem =
                  ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
              lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            int visibleItemCount = layoutManager.getChildCount();
            // The total comes from the wrapping adapter, so it includes the header and footer
            // rows.
            int totalItemCount = layoutManager.getItemCount();

            // Example: 18 items plus a footer gives 19 rows; if scrolling stops with position 18,
            // the footer, visible, then 18 >= 18 and loading starts.
            if (visibleItemCount > 0
                && newState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisibleItem >= totalItemCount - 1) {
              // TheEnd blocks further loads until something sets a different state.
              if (footer.getState() == DefaultLoadingFooter.State.TheEnd) {
                return;
              }
              footer.setState(DefaultLoadingFooter.State.Loading);
              // Unclickable while loading, so a tap on the footer cannot also trigger onReload.
              footer.setClickable(false);
              if (loadListener != null) {
                loadListener.onLoadMore();
              }
            }
          }

          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
          }
        });
  }

  View.OnClickListener footerClickListener =
      new OnClickListener() {
        @Override
        public void onClick(View view) {
          if (loadListener != null) {
            // The state changes only when a listener exists, so the footer is not left showing
            // Loading with no one to load.
            footer.setState(DefaultLoadingFooter.State.Loading);
            loadListener.onReload();
          }
        }
      };

  /**
   * Left empty so callers cannot replace the built-in footer.
   */
  @Override
  public void setFooterView(View view) {}
}
