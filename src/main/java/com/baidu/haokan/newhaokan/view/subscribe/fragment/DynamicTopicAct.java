/*
 * Shows a paged list of topic sections and banners with pull-to-refresh, filling it first from a
 * local cache and then from network requests. loadData builds each request with a page index and
 * sends it through LogicDispatcher under id 1600. Results come back through onLogicNotify, which
 * sends success, empty and failure states to onDataLoaded, onLoadEmpty and onLoadFailed. pageIndex
 * is the state these paths share: a refresh resets it to 1, a load-more raises it before the
 * request, and a failed later page lowers it again. The fragment registers with DataDispatcher in
 * onCreate and unregisters in onDestroy, and its view fields must be bound before onApplyData
 * builds the list.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.base.PageFromSetter;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.dynamic.DynamicChannelManager;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.vlog.VlogSpacesItemDecoration;
import com.baidu.haokan.app.feature.vlog.VlogDataCache;
import com.baidu.haokan.app.feature.vlog.callback.ClickCallback;
import com.baidu.haokan.app.feature.vlog.feed.VlogPage;
import com.baidu.haokan.app.feature.vlog.feed.VlogSection;
import com.baidu.haokan.app.feature.vlog.feed.VlogSource;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.subscribe.adapter.DynamicTopicAdapter;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.HkLoading;
import com.baidu.haokan.widget.ptr.PtrConfigManager;
import com.baidu.haokan.widget.ptr.PtrLoadingAbs;
import com.baidu.haokan.widget.ptr.PtrLoadingHeaderLottie;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 动态topic页
 */
public class DynamicTopicAct extends IndexBaseAct implements View.OnClickListener,
        PageFromSetter, ClickCallback, DataDispatcher.DataListener, PtrFrameLayout.IPtrHeightChangedListener {

    /**
     * The view fields from here to mRecyclerView are filled by the injector from layout ids and
     * stay null until that binding runs.
     */
    public HkLoading loadingView;
    public View emptyView;
    public ErrorView errorView;
    public RelativeLayout mRoot;
    public PtrClassicFrameLayout mPtrFrame;
    public RecyclerView mRecyclerView;
    /**
     * resetLogState sets this to true once mPageTab is non-empty; onApplyData schedules that
     * delayed call only while this is still false.
     */
    public boolean initLogState = false;
    /**
     * Bound to the looper of the thread that constructs the fragment; used only for the delayed
     * log-state reset.
     */
    public Handler mUiHandler = new Handler();
    public DynamicTopicAdapter topicAdapter;
    /**
     * 1-based page being requested. 1 means a refresh that replaces the list, and anything above 1
     * means a load-more that appends; callbacks read it to tell which case a response belongs to.
     */
    public int pageIndex = 1;
    /**
     * 下拉刷新模式
     */
    public boolean noRefreshMode = IndexConfig.indexConfigEnabled;
    /**
     * Fragment切换回来时的顶部偏移量
     */
    public int ptrPaddingTop;

    /**
     * Kept so the delayed scroll in refreshData can jump to position 0.
     */
    public LinearLayoutManager mLayoutManager;
    /**
     * Set only when the host is a HomeActivity; onResume resets its position and layout only when
     * it is non-null.
     */
    public View topBarView;
    /**
     * Set when a refresh scrolls a non-empty list to the top, so the next full collapse of the
     * pull header re-applies ptrPaddingTop; that collapse or a load-more clears it.
     */
    public boolean pendingScrollToTop = false;

    /**
     * Delegates to createContentView, which inflates the layout without attaching it to the
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page tab is copied into every request's VlogSource and gates resetLogState, which
        // returns early when it is empty.
        mPageTab = "vlog_index";
        mPageTag = "";
        mPageEntry = "";
        mUseLifeTime = false;
        // Uses the same id that loadData passes to QueryBuilder, so this fragment receives those
        // responses; the unregister in onDestroy pairs with this call.
        DataDispatcher.getInstance().register(1600, this);

    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        initView();
        // The delayed reset is scheduled only until initLogState has been set.
        if (!initLogState) {
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetLogState();
                }
            }, 500);
        }
    }

    /**
     * Order matters: the adapter is created and set before setupPtrFrame, because the refresh
     * check and the cache callback both read topicAdapter.
     */
    private void initView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        //列表间距
        int leftSpacing = DisplayUtils.dip2px(mContext, 19);
        int rightSpacing = DisplayUtils.dip2px(mContext, 25);
        // Insets of 19dp on the left and 25dp on the right, converted to pixels for the current
        // screen density.
        mRecyclerView.addItemDecoration(new VlogSpacesItemDecoration(leftSpacing, rightSpacing, 0, 0, 1));
        //设置布局管理器
        mRecyclerView.setLayoutManager(mLayoutManager);
        //设置增加或删除条目的动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //如果调用了adapter的notify...()方法,而不是notifyDataSetChanged(),那么下面这句话需要添加
        mRecyclerView.setHasFixedSize(true);
        topicAdapter = new DynamicTopicAdapter(mContext);
        //设置点击事件
        topicAdapter.setLoadMoreListener(this);
        // Tapping the error view retries a first-page load through onClick.
        errorView.setOnClickListener(this);
        mRecyclerView.setAdapter(topicAdapter);
        //ptr相关设置
        setupPtrFrame();

        //顶部tab
        if (getActivity() != null) {
            // For any other host topBarView stays null, and onResume then skips its layout reset.
            if (getActivity() instanceof HomeActivity) {
                HomeActivity activity = (HomeActivity) getActivity();
                if (activity != null) {
                    topBarView = activity.getTopBar();
                }
            }
        }
        applySkin();
    }

    @Override
    public void changeSkin(boolean isNightMode) {
        super.changeSkin(isNightMode);
        applySkin();
        if (topicAdapter != null) {
            topicAdapter.notifyDataSetChanged();
        }
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mPtrFrame, R.color.color_bg1);
        if (errorView != null) {
            errorView.applySkin();
        }
        if (loadingView != null) {
            loadingView.applySkin();
        }
    }

    /**
     * 下拉刷新设置
     */
    private void setupPtrFrame() {
        // A plain white background is set first; applySkin at the end of initView replaces it with
        // the skin colour.
        mPtrFrame.setBackgroundColor(getResources().getColor(com.baidu.ufosdk.R.color.white));
        mPtrFrame.setOnPtrHeightChangedListener(this);
        PtrFrameLayout.LayoutParams layoutParams = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        int itemWidth = ViewUtils.getFeedItemWidth();

        // Existing layout params are reused with only the width changed to the feed item width;
        // new params get full height.
        if (layoutParams == null) {
            layoutParams = new PtrFrameLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = itemWidth;
        }
        // The stored top-bar offset is what onResume and onPtrHeightChanged restore later, while
        // the initial padding set below uses the title bar height.
        ptrPaddingTop = getTopBarOffset();
        mPtrFrame.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.widget_titlebar_height), 0, 0);
        layoutParams.topMargin = 0;
        mRecyclerView.setLayoutParams(layoutParams);
        // A negative top padding of 10dp shifts the list content up by that amount; onResume
        // applies the same value again.
        mRecyclerView.setPadding(0, -getResources().getDimensionPixelOffset(R.dimen.dimen_10dp), 0, 0);
        mRoot.setClipChildren(true);
        mPtrFrame.setClipChildren(true);
        mPtrFrame.setClipToPadding(true);
        mRecyclerView.setClipChildren(true);
        mRecyclerView.setClipToPadding(true);
        PtrConfigManager.getInstance().setupPtrByType(mContext, mPtrFrame, true, PtrLoadingHeaderLottie.PullType.PULL_REFRESH);
        // ignore horizontal move
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the list cannot scroll further up and already has
                // items, so an empty first screen is left to the loading and error views.
                boolean can = PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header)
                        && topicAdapter != null && topicAdapter.getItemCount() > 0;
                // Unless noRefreshMode is set, a partly scrolled list also blocks the pull. For
                // example, a first visible position of 0 with the first child's top at -5 and a
                // top padding of 0 counts as scrolled, so no refresh starts.
                if (!noRefreshMode) {
                    if (content instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) content;
                        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        boolean isChildTop = recyclerView.getChildCount() > 0 &&
                                manager != null &&
                                (manager.findFirstVisibleItemPosition() > 0 || recyclerView.getChildAt(0).getTop() < recyclerView.getPaddingTop());

                        return can && !isChildTop;
                    }
                    return can;
                }
                return can;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame, boolean triggerByOtherView) {
                // Only a pull made by the user starts a load here; refreshes triggered by other
                // views are ignored.
                if (!triggerByOtherView) {
                    refreshByStatus(RefreshStatus.PULL_DOWN);
                }
            }
        });
        //首次加载
        loadCacheData(false, !DynamicChannelManager.getInstance().isLoaded());
        // While the shared loaded flag is unset, the cache load may fall back to a network request
        // when the list stays empty; setting the flag makes later setups rely on the cache alone.
        if (!DynamicChannelManager.getInstance().isLoaded()) {
            DynamicChannelManager.getInstance().setLoaded(true);
        }
    }

    /**
     * Starts a first-page load, and the response replaces the list when it arrives.
     */
    private void refreshByStatus(RefreshStatus status) {
        loadData(false);
    }

    private void setErrorViewVisible(boolean isVisible) {
        if (isVisible) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    private void setEmptyViewVisible(boolean isVisible) {
        if (isVisible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 重置日志信息
     */
    private void resetLogState() {
        // While mPageTab is empty, initLogState stays false, so onApplyData keeps scheduling the
        // delayed reset.
        if (TextUtils.isEmpty(mPageTab))
            return;
        initLogState = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a known top bar, moves the bar back to the top and restores ptrPaddingTop on the
        // frame. It also resets the list's zero margin, its negative 10dp padding and its
        // clipping, undoing any offset applyPtrOffset set.
        if (topBarView != null) {
            topBarView.setY(0);
            mPtrFrame.setPadding(0, ptrPaddingTop, 0, 0);
            PtrFrameLayout.LayoutParams layoutParams = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
            layoutParams.topMargin = 0;
            mRecyclerView.setLayoutParams(layoutParams);
            mRecyclerView.setPadding(0, -getResources().getDimensionPixelOffset(R.dimen.dimen_10dp), 0, 0);
            mRoot.setClipChildren(true);
            mPtrFrame.setClipChildren(true);
            mPtrFrame.setClipToPadding(true);
            mRecyclerView.setClipChildren(true);
            mRecyclerView.setClipToPadding(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Mirrors the register call in onCreate, then stops the adapter's playback before the base
        // teardown.
        DataDispatcher.getInstance().unregister(1600, this);
        if (topicAdapter != null) {
            topicAdapter.pausePlayback();
        }
        super.onDestroy();
    }

    public void loadCacheData(boolean needLoadingView, boolean needErrorView) {
        // Reads the cached page under a fixed key so content can show before any network reply.
        // needErrorView lets the callback start a first-page network load when the list is still
        // empty after the cache.
        VlogDataCache.getInstance().queryCached("dynamic_tab_topic_key", new VlogDataCache.DataCallback() {
            @Override
            public void onResult(VlogPage data) {
                // Without an adapter there is nothing to fill.
                if (topicAdapter == null) {
                    return;
                }
                // When offline, the error view is shown and cached data is not applied at all.
                if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                    setErrorViewVisible(true);
                    return;
                }
                // The cache fills the list only for the first page and only when it has sections
                // or banners; a null result shows the loading view instead while the network load
                // runs.
                if (data != null && pageIndex == 1 && (data.sections != null || data.banners != null)) {
                    topicAdapter.updateFeed(data, false);
                } else if (data == null) {
                    // 缓存无数据时加载loading态
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }
                // For example, on a first launch with an empty cache, needErrorView is true and
                // the item count is 0, so a network load starts.
                if (needErrorView && topicAdapter.getItemCount() < 1) {
                    refreshByStatus(RefreshStatus.INIT);
                }
            }
        });
    }

    @Override
    public void refreshData(boolean force, String entryTag, RefreshStatus refreshStatus) {
        if (!force && NetworkMonitor.getInstance().isNetworkAvailable()) {
            if (topicAdapter.getItemCount() > 0) {
                pendingScrollToTop = true;
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The scroll is delayed, so it checks that the list exists and the
                        // fragment is still attached before running.
                        if ((mRecyclerView) != null && !isDetached()) {
                            mLayoutManager.scrollToPosition(0);
                        }
                    }
                }, 100);
            }
            // 通知数据开始刷新
            Application.get().sendHao123LocalBroadcast(new Intent("action_feed_refresh_start"));
            loadData(false);
            Preference.setIsFirstOpenApp(false);
            if (mPtrFrame != null) {
                mPtrFrame.autoRefresh(refreshStatus == RefreshStatus.INIT ? false : true);
            }
        }

    }

    @Override
    public void setLoadingVisibility(int visible) {
        if (loadingView != null) {
            if (topicAdapter != null && topicAdapter.getItemCount() > 0) {
                loadingView.setVisibility(View.GONE);
            } else {
                //无网状态不显示loadingView
                if (NetworkMonitor.getInstance().isNetworkConnected()) {
                    loadingView.setVisibility(visible);
                } else {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onPageInvisible() {
        // Page-time logging pauses and resumes with page visibility, not with the fragment's own
        // lifecycle.
        KPILog.kpiOnPause(this);
    }

    @Override
    public void onPageVisible() {
        resetLogState();
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
        KPILog.kpiOnResume(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that fall within the shared fast-click window are dropped, so a double tap issues a
        // single retry.
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.fragment_error_text) {
            loadData(false);
        }
    }


    @Override
    public void setPageFrom(String s, String s1, String s2) {
        mPageEntry = s;
        if (mPageEntry == null) {
            mPageEntry = "";
        }
    }

    public void loadData(boolean isLoadMore) {
        // When offline, a load-more closes its footer and shows a toast. A refresh instead hides
        // the overlays if items exist, or shows the error view if the list is empty, and then ends
        // the pull header.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            if (isLoadMore) {
                resetLoadMore();
                MToast.showToastMessage(getResources().getString(R.string.network_invalid));
            } else {
                if (topicAdapter != null && topicAdapter.getItemCount() > 0) {
                    setErrorViewVisible(false);
                    setEmptyViewVisible(false);
                } else {
                    setErrorViewVisible(true);
                }
                refreshComplete();
            }
            return;
        }
        QueryBuilder builder = new QueryBuilder<>(this, 1600);
        // pageIndex is updated before the query is sent, so the callbacks later read the page that
        // was asked for; banners are requested only with the first page.
        if (isLoadMore) {
            pageIndex++;
            builder.appendParam("isHaveBanner", 0);
        } else {
            pageIndex = 1;
            builder.appendParam("isHaveBanner", 1);
        }
        builder.appendParam("bottom_bar", "discover");

        VlogSource source = new VlogSource();
        source.tab = mPageTab;
        source.tag = mPageTag;
        source.from = "discover";
        builder.setData(source);

        // The page size is fixed at 10. For example, after a refresh, the second load-more sends
        // pageIndex 3.
        builder.appendParam("pageSize", 10);
        builder.appendParam("pageIndex", pageIndex);
        LogicDispatcher.getInstance().handle(builder);
    }

    private void onDataLoaded(VlogPage data) {
        if (data == null) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // Adds a section at the head of the sections, only on the first page and only when both banners
        // and tags are non-empty. It changes the received list in place before the adapter sees
        // it.
        if (pageIndex == 1 && data.banners != null && !data.banners.isEmpty() && data.sections != null && !data.sections.isEmpty()) {
            VlogSection vlogSection = new VlogSection();
            data.sections.add(0, vlogSection);

            // Whenever this first-page case runs, the tag is also marked refreshed in the shared
            // config and its static wifi flag is cleared.
            CommonConfig.getInstance().markRefreshed("dynamic_topic_tag");
            CommonConfig.wifiFreeFlag = false;
        }
        // Later pages are appended and close the footer. The first page replaces the list, shows
        // the empty view unless banners or sections exist, and ends the pull header.
        if (pageIndex > 1) {
            resetLoadMore();
            topicAdapter.updateFeed(data, true);
        } else {
            if (hasBannerList(data) || hasTagList(data)) {
                setEmptyViewVisible(false);
                setErrorViewVisible(false);
            } else {
                setEmptyViewVisible(true);
            }
            topicAdapter.updateFeed(data, false);
            refreshComplete();
        }
    }

    private boolean hasTagList(VlogPage data) {
        return data != null && data.sections != null && !data.sections.isEmpty();
    }

    private boolean hasBannerList(VlogPage data) {
        return data != null && data.banners != null && !data.banners.isEmpty();
    }

    private void resetLoadMore() {
        if (topicAdapter != null) {
            topicAdapter.finishLoadMore();
        }
    }

    private void onLoadFailed() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // A failed later page ends the footer and steps the page index back so it is requested again.
        // A failed first page keeps items already shown
        // and falls back to the error view only when the list is empty.
        if (pageIndex > 1) {
            // For example, a failed request for page 3 sets pageIndex back to 2, so the next
            // load-more asks for page 3 again.
            pageIndex--;
            resetLoadMore();
        } else {
            if (topicAdapter != null && topicAdapter.getItemCount() > 0) {
                setErrorViewVisible(false);
                setEmptyViewVisible(false);
            } else {
                setErrorViewVisible(true);
            }
            refreshComplete();
        }
    }

    /**
     * An empty later page only closes the footer and keeps pageIndex, so the next load-more asks
     * for the page after it. An empty first page shows the empty view unless items are already on
     * screen.
     */
    private void onLoadEmpty() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (pageIndex > 1) {
            resetLoadMore();
        } else {
            if (topicAdapter != null && topicAdapter.getItemCount() > 0) {
                setErrorViewVisible(false);
                setEmptyViewVisible(false);
            } else {
                setEmptyViewVisible(true);
            }
            refreshComplete();
        }
    }

    @Override
    public void onLogicNotify(int id, Object data, DataDispatcher.State state, Object setTag) {
        if (state == DataDispatcher.State.SUCCESS) {
            if (id == 1600) {
                if (data == null || !(data instanceof VlogPage)) {
                    return;
                }
                VlogPage vlogPage = (VlogPage) data;
                onDataLoaded(vlogPage);
            }
        } else if (state == DataDispatcher.State.NET_ERROR) {
            onLoadFailed();
        } else if (state == DataDispatcher.State.DATA_NULL) {
            onLoadEmpty();
        } else if (state == DataDispatcher.State.FAILURE) {
            onLoadFailed();
        }
    }

    @Override
    public void onMoreClick(View view) {
        // Clearing the flag stops a header collapse during paging from re-applying the top offset.
        pendingScrollToTop = false;
        loadData(true);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                ViewUtils.setFoldItemWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
            }
        }
    }

    @Override
    public String getChannelId() {
        return null;
    }

    @Override
    public void onPtrHeightChanged(int height, int maxDistance) {
        if (noRefreshMode) {
            return;
        }
        if (height == 0 && maxDistance != 0) {
            if ((mPtrFrame.getPaddingTop() != ptrPaddingTop && mRecyclerView.getPaddingTop() != ptrPaddingTop) || pendingScrollToTop) {
                applyPtrOffset(ptrPaddingTop);
                if (pendingScrollToTop) {
                    pendingScrollToTop = false;
                }
            }
        }
    }

    /**
     * Puts the offset on the frame as top padding and cancels it on the list with an equal
     * negative top margin plus the same top padding, keeping the bottom padding. For example, an
     * offset of 120 gives frame padding 120, margin -120 and list padding 120.
     */
    private void applyPtrOffset(int offset) {
        if (noRefreshMode) {
            return;
        }

        if (mPtrFrame.getPaddingTop() != offset || mRecyclerView.getPaddingTop() != offset) {
            mPtrFrame.setPadding(0, offset, 0, 0);
            PtrFrameLayout.LayoutParams layoutParams = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
            layoutParams.topMargin = offset * -1;
            mRecyclerView.setLayoutParams(layoutParams);
            mRecyclerView.setPadding(0, offset, 0, mRecyclerView.getPaddingBottom());
        }
    }

    /**
     * Ends the pull header. When offline, it first sets the header's tip to the no-network text,
     * which relies on the header being a PtrLoadingAbs.
     */
    private void refreshComplete() {
        if (mPtrFrame != null) {
            //无网时更新提示文案
            if (!NetworkMonitor.getInstance().isNetworkAvailable() && mPtrFrame.getHeaderView() != null) {
                ((PtrLoadingAbs) mPtrFrame.getHeaderView()).setTipsText(mContext.getResources().getString(R.string.no_network));
            }
            mPtrFrame.refreshComplete();
        }
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (ViewGroup) inflater.inflate(R.layout.fragment_dynamic_topic, container, false);
    }
}
