package com.baidu.haokan.app.feature.index;

import com.baidu.haokan.act.BaseAct;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.fragment.FragmentState;

/**
 * A channel page of the index pager. IndexAct tells the page when it is selected, shown, hidden,
 * paused and resumed, and asks it to refresh; a page overrides the hooks it needs. The callback
 * hears when the page's index in the pager changes.
 */
public abstract class IndexBaseAct extends BaseAct implements FragmentState {
    public IndexCallback mIndexCallback;
    /**
     * The page's position in the index pager (the CHANNEL_POS argument).
     */
    public int mPosition;

    /**
     * The channel the page shows.
     */
    public abstract String getChannelId();

    public void setIndexCallback(IndexCallback callback) {
        mIndexCallback = callback;
    }

    public void onPageSelected(int position) {
    }

    /** The pager made this page the current one: it loads as the index pager's pages do. */
    public void onPageSelected() {
        lazyLoad(true, true);
    }

    /** The pager moved away from this page. */
    public void onPageUnselected() {
    }

    public void onPageResume() {
    }

    public void onPagePause() {
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }

    public void onPageVisible() {
    }

    public void onPageInvisible() {
    }

    public void onPageShown() {
    }

    public void onPageHidden() {
    }

    public void onTabIndexChanged(int index) {
    }

    public void setLoadingVisibility(int visibility) {
    }

    public void refreshChannel() {
    }

    /**
     * Loads the channel again: isSameTab when its tab was tapped while shown, from says where the
     * refresh was asked for.
     */
    public void refreshData(boolean isSameTab, String from, RefreshStatus status) {
    }

    public void reloadContent(boolean first, boolean second) {
    }

    /** Loads the page's data when the pager shows it; pages that load lazily override it. */
    public void lazyLoad(boolean isVisibleToUser, boolean isChangedByUser) {
    }

    /** The page's content moved by pageOffset pixels under the top bar. */
    public void onPageOffsetChanged(int pageOffset) {
    }

    /**
     * How far the home page's top bar reaches below the top of the page, which the page's
     * content starts below (0 outside the home page).
     */
    public int getTopBarHeight() {
        android.app.Activity activity = getActivity();
        if (activity instanceof com.baidu.haokan.app.activity.HomeActivity) {
            android.view.View topBar = ((com.baidu.haokan.app.activity.HomeActivity) activity).getTopBar();
            if (topBar != null && topBar.isLayoutRequested() && topBar.getParent() instanceof android.view.View) {
                // The pager makes its first pages in the home's first measure, before the bar's, and
                // a tab's page reads the bar before the tab's header in it is laid out.
                topBar.measure(android.view.View.MeasureSpec.makeMeasureSpec(((android.view.View) topBar.getParent()).getMeasuredWidth(),
                        android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.UNSPECIFIED);
                return topBar.getMeasuredHeight() - topBar.getPaddingTop();
            }
            // The bar starts at the screen's top under its status-bar padding; the home pads the
            // pages' container by the same height, so the pages start that much lower.
            return topBar == null ? 0 : topBar.getHeight() - topBar.getPaddingTop();
        }
        return 0;
    }

    /**
     * How far the page's content starts below the top of the page: the top bar's height.
     */
    public int getTopBarOffset() {
        return getTopBarHeight();
    }

    /**
     * The top bar can slide with the page's content: it is there and has a height to slide by.
     */
    public boolean isTopBarScrollable() {
        return getTopBarHeight() > 0;
    }

    /**
     * True once the page left its pager.
     */
    public boolean isDetached() {
        return !isAdded();
    }
}
