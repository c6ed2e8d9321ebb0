/*
 * Drives the feed's scroll side effects. While the top bar is shown on the unoptimized index
 * layout, each scroll moves the bar and its background with the list, between 0 and minus the top
 * bar offset. It also fades the search header, toggles the gradual status bar and posts the hide
 * progress on the EventBus. Every scroll records the last visible position, starts a pull-up load
 * near the end of the list and prefetches covers. Each return to idle prefetches visible videos.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.minivideo.index.entity.RefreshState;
import com.baidu.haokan.app.view.search.SearchHeaderLayout;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

class ScrollListener extends RecyclerView.OnScrollListener {
    private final MiniVideoAct miniVideoAct;

    ScrollListener(final MiniVideoAct miniVideoAct) {
        this.miniVideoAct = miniVideoAct;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only a scroll that has come to rest clears a pending refresh, realigns the top and
        // prefetches videos; the dragging and settling states fall through. Videos are prefetched
        // only while the act is in the foreground.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (MiniVideoAct.isRefreshPending(this.miniVideoAct)) {
                MiniVideoAct.setRefreshPending(this.miniVideoAct, false);
            }
            MiniVideoAct.adjustTopScrollFor(this.miniVideoAct);
            if (MiniVideoAct.isInForeground(this.miniVideoAct)) {
                this.miniVideoAct.prefetchVisibleVideos();
            }
        }
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!MiniVideoAct.isLayoutOptimized() && MiniVideoAct.isFromIndexTag(this.miniVideoAct)) {
            if (MiniVideoAct.getTopBarView(this.miniVideoAct) != null) {
                if (MiniVideoAct.getTopBarBackground(this.miniVideoAct) != null) {
                    if (MiniVideoAct.isTopBarShown(this.miniVideoAct)) {
                        // While a refresh is pending, the top bar stays where it is.
                        if (!MiniVideoAct.isRefreshPending(this.miniVideoAct)) {
                            // dy : 为rv 滚动的实际偏移量(有惯性的)
                            int y = (int) MiniVideoAct.getTopBarView(this.miniVideoAct).getY();
                            // The bar moves against the content: a positive dy of 30 lifts it by
                            // 30 pixels.
                            y = y - dy;

                            // A zero dy clears the tab-visible flag and sets the gradual status
                            // bar from whether the bar is still partly on screen.
                            if (dy == 0) {
                                if (MiniVideoAct.isTabVisible(this.miniVideoAct)) {
                                    MiniVideoAct.setTabVisible(this.miniVideoAct, false);

                                    // A y below -offset + 1 means the bar is fully hidden; with an
                                    // offset of 100, a y of -100 counts as hidden and -99 as
                                    // shown.
                                    if (y < -MiniVideoAct.getTopBarOffset(this.miniVideoAct) + 1) {
                                        MiniVideoAct.setStatusBarGradualFor(this.miniVideoAct, false);
                                    } else if (y >= -MiniVideoAct.getTopBarOffset(this.miniVideoAct) + 1) {
                                        MiniVideoAct.setStatusBarGradualFor(this.miniVideoAct, true);
                                    }
                                }
                            } else if (dy > 0) {
                                // The bar never goes above minus the top bar offset, so it stops
                                // once fully hidden.
                                if (y < -1 * MiniVideoAct.getTopBarOffset(this.miniVideoAct)) {
                                    y = -1 * MiniVideoAct.getTopBarOffset(this.miniVideoAct);
                                }

                                // 避免多余的绘制
                                if ((int) MiniVideoAct.getTopBarView(this.miniVideoAct).getY() > y) {
                                    MiniVideoAct.getTopBarView(this.miniVideoAct).setY(y);
                                    MiniVideoAct.getTopBarBackground(this.miniVideoAct).setY(y);
                                }
                                // 应用在rv 已经滚动后 滚离顶部的时候
                                if (y < -MiniVideoAct.getTopBarOffset(this.miniVideoAct) + 1) {
                                    if (this.miniVideoAct.isShowIndexStatusBarGradual()) {
                                        MiniVideoAct.setStatusBarGradualFor(this.miniVideoAct, false);
                                    }
                                }


                                float topOffsetY = MiniVideoAct.getTopBarView(this.miniVideoAct).getY();
                                // This equals |Y| / offset, the hidden share of the bar; an offset
                                // of 100 and a Y of -40 give 0.4, so the search header alpha
                                // becomes 0.6.
                                float offsetRate = 1 - (MiniVideoAct.getTopBarOffset(this.miniVideoAct) - Math.abs(topOffsetY)) / MiniVideoAct.getTopBarOffset(this.miniVideoAct);
                                if (offsetRate >= 1.0f) {
                                    offsetRate = 1.0f;
                                }
                                // The search header is looked up inside the top bar once and then
                                // cached on the act.
                                if (MiniVideoAct.getSearchHeader(this.miniVideoAct) == null) {
                                    MiniVideoAct.setSearchHeaderLayout(this.miniVideoAct,
                                            (SearchHeaderLayout) MiniVideoAct.getTopBarView(this.miniVideoAct).findViewById(R.id.feed_search_root));
                                }
                                if (MiniVideoAct.getSearchHeader(this.miniVideoAct) != null) {
                                    MiniVideoAct.getSearchHeader(this.miniVideoAct).setAlpha(1 - offsetRate);
                                }
                                // Event type 30001 carries true while the bar is hiding, plus the
                                // hidden share.
                                IndexAct.searchBarShown = false;
                                EventBus.getDefault().post(new TabParamBuilder()
                                        .setType(30001)
                                        .setObj(true)
                                        .setObj1(offsetRate));
                                // 往上滑动的时候显示
                            } else if (dy < 0) {
                                // The bar never goes below its resting position of 0.
                                if (y > 0) {
                                    y = 0;
                                }
                                MiniVideoAct.getTopBarView(this.miniVideoAct).setY(y);
                                MiniVideoAct.getTopBarBackground(this.miniVideoAct).setY(y);

                                if (y >= -MiniVideoAct.getTopBarOffset(this.miniVideoAct) + 1) {
                                    // The gradual status bar is switched on once the bar is back
                                    // in view, and only if it was off.
                                    if (!this.miniVideoAct.isShowIndexStatusBarGradual()) {
                                        MiniVideoAct.setStatusBarGradualFor(this.miniVideoAct, true);
                                    }
                                }

                                float topOffsetY = MiniVideoAct.getTopBarView(this.miniVideoAct).getY();
                                float offsetRate = 1 - (MiniVideoAct.getTopBarOffset(this.miniVideoAct) - Math.abs(topOffsetY)) / MiniVideoAct.getTopBarOffset(this.miniVideoAct);
                                // Clamped at 0, so a bar at rest (Y of 0) gives a fully opaque
                                // search header.
                                if (offsetRate <= 0.0f) {
                                    offsetRate = 0;
                                }
                                if (MiniVideoAct.getSearchHeader(this.miniVideoAct) != null) {
                                    MiniVideoAct.getSearchHeader(this.miniVideoAct).setAlpha(1 - offsetRate);
                                }
                                // The same event with false marks the bar as showing.
                                IndexAct.searchBarShown = true;
                                EventBus.getDefault().post(new TabParamBuilder()
                                        .setType(30001)
                                        .setObj(false)
                                        .setObj1(offsetRate));
                            }
                        }
                    }
                }
            }
        }
        // findLastVisibleItemPositions returns one index per span and only the first two are
        // compared, so the layout needs at least two spans.
        int[] tempLastPositions = MiniVideoAct.getLayoutManager(this.miniVideoAct).findLastVisibleItemPositions(null);
        int visibleLast = Math.max(tempLastPositions[0], tempLastPositions[1]);
        MiniVideoAct.setVisibleLast(this.miniVideoAct, visibleLast);
        // Load more when the last visible item is close to the end of the list.
        if (dy > 0) {
            int abs = MiniVideoAct.getVisibleLast(this.miniVideoAct);
            // More items load once the last visible index passes itemCount - 4 while scrolling
            // down; with 20 items, any index above 16 triggers a load, which is the last three
            // rows.
            if (abs > MiniVideoAct.getVideoAdapter(this.miniVideoAct).getItemCount() - 4) {
                MiniVideoAct.loadWithState(this.miniVideoAct, 1001, RefreshState.PULL_UP);
            }
        }

        // Covers are prefetched on every scroll callback, whether or not the top bar branch ran.
        MiniVideoAct.prefetchVisibleCoversFor(this.miniVideoAct);
    }
}
