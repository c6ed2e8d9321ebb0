/*
 * Shows the long video channel as a pull-to-refresh RecyclerView list fed by a LongVideoPresenter,
 * which bind() creates and which calls back into showData and showError. The page runs in one of
 * two modes, chosen by the "from" extra. Embedded in the home index, the list scrolls under the
 * home activity's shared top bar and moves that bar and its theme background with each scroll.
 * Standalone, it shows its own title bar and listens for a home-tab refresh broadcast. Refresh
 * paths mostly end in requestData, which reaches the presenter only while the page is in the
 * foreground; refreshOnTabClick calls the presenter directly.
 */
package com.baidu.haokan.app.feature.longvideo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.act.Act;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.longvideo.a.LongVideoPresenter;
import com.baidu.haokan.app.view.search.SearchHeaderLayout;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.index.uiutils.TopbarOptimizeConfig;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.HkLoading;
import com.baidu.haokan.widget.LoadMoreView;
import com.baidu.haokan.widget.ptr.PtrConfigManager;
import com.baidu.haokan.widget.recyclerview.EmptyItemAnimator;
import com.baidu.haokan.widget.recyclerview.SpacesItemDecoration;
import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * Long video channel page.
 */
public class LongVideoChannelAct extends IndexBaseAct implements KpiCallback, PtrFrameLayout.IPtrHeightChangedListener {

    public View contentView;
    public RelativeLayout mRoot;
    public RecyclerView mRecyclerView;
    public HkLoading loadingView;
    public TextView mEmptyText;
    public ErrorView errorView;
    /**
     * Pull-to-refresh container around the list; in index mode its top padding and the list's top
     * margin and padding are kept in step by setHeaderOffset.
     */
    public PtrClassicFrameLayout mPtrFrame;
    public HkTitleBar mTitleBar;
    public SpacesItemDecoration spacesDecoration;
    public LinearLayoutManager mLinearLayoutManager;
    public int mVisibleLast = 0;
    public boolean isFirstLoad = true;

    public LongVideoPresenter channelPresenter;
    public LongVideoChannelAdapter channelAdapter;
    public LongVideoLoadMoreAdapter loadMoreAdapter;
    public LoadMoreView loadMoreView;

    // TopBar offset state
    public HomeActivity homeActivity;
    /**
     * Top bar owned by the home activity and shared with other pages; its Y runs from 0 (fully
     * shown) down to -topBarOffset (fully hidden), and this page moves it while the list scrolls.
     */
    public View headerView;
    public ImageView topBarThemeBg;
    /**
     * Distance the top bar can slide: 0 when the optimized top bar has no search header, otherwise
     * getTopBarHeight(); set once in initViews.
     */
    public int topBarOffset;
    public boolean hasPendingRefresh = false;
    public boolean isForeground = true;
    // ========== 滑动对齐参数 ==========
    public int lastScrollDy = 0;
    /**
     * True from a scroll-to-top request until the list goes idle or the pull header first grows,
     * so that onScrolled leaves the top bar where setHeaderOffset placed it.
     */
    public boolean isScrollingToTop = false;
    /**
     * Set on resume and cleared by the next zero-distance scroll callback, which then re-evaluates
     * the status bar once against the current top bar position.
     */
    public boolean offsetSynced = false;

    public boolean needsOffsetUpdate = false;
    public int scrollThreshold;

    /**
     * Read once when the class loads; when true, all top bar offset logic is skipped and the list
     * sits below a fixed padding.
     */
    public static boolean sDisableHeaderOffset = IndexConfig.sDisableTopBarOffset;

    /**
     * Compared with "from_index_tag" by isFromIndexTag to pick index or standalone mode; replaced
     * from the bundle in onCreate.
     */
    public String mFrom = "from_home_tab";

    /**
     * Factory used so the bundle and index callback are attached before onCreate reads them.
     */
    public static Act newInstance(Bundle bundle, IndexCallback indexCallback) {
        LongVideoChannelAct act = new LongVideoChannelAct();
        act.setBundle(bundle);
        act.setIndexCallback(indexCallback);
        return act;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPageShown() {
        // The list offset is recomputed from the shared top bar's current Y: a 120-pixel bar
        // sitting at Y -40 leaves 80 pixels visible, giving an offset of 80.
        if (!sDisableHeaderOffset && isFromIndexTag() && headerView != null) {
            int offset = (int) (topBarOffset + headerView.getY());
            setHeaderOffset(offset);
            needsOffsetUpdate = false;
        }
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
        KPILog.kpiOnResume(this);
    }

    @Override
    public void onPageHidden() {
        KPILog.kpiOnPause(this);
    }

    @Override
    public void lazyLoad(boolean onlyPreLoad, final boolean onCreate) {
        if (headerView != null) {
            // Status bar gradual mode stays on while any part of the top bar shows; with
            // topBarOffset 120 a Y of -119 keeps it on and -120 turns it off.
            setStatusBarGradual(headerView.getY() >= -topBarOffset + 1);
        }
        // Only the first call loads data; later calls just update the status bar.
        if (isFirstLoad) {
            requestData(RefreshStatus.AUTO_REFRESH);
            isFirstLoad = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mBundle != null) {
            mPageTab = mBundle.getString("tab");
            mPageTag = mBundle.getString("tag");
            // Read as Object and checked for null because the position extra is optional; a
            // present value must be an Integer.
            Object channelPos = mBundle.get("CHANNEL_POS");
            if (channelPos != null) {
                mPosition = (Integer) channelPos;
            }
            mFrom = mBundle.getString("from");
        }
        bind();
        if (TextUtils.isEmpty(mPageTab)) {
            mPageTab = "";
        }
        // Only the standalone page listens for the home-tab refresh broadcast; onDestroy
        // unregisters under the same condition so register and unregister stay paired.
        if (isFromIndexTag()) {
            mUseLifeTime = false;
        } else {
            refreshReceiver.register();
        }
        mPageEntry = "";
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations and detached from its old parent
        // first, because Android will not add a view that already has a parent.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        } else {
            contentView = inflater.inflate(R.layout.fragment_long_video_channel, container, false);
        }
        return (ViewGroup) contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public void initViews(View view) {
        loadingView = (HkLoading) view.findViewById(R.id.fragment_hao_logo);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_ptr_frame);

        // Requires the host to be HomeActivity; the top bar and its theme background both come
        // from it.
        homeActivity = (HomeActivity) getActivity();
        headerView = homeActivity.getTopBar();
        SearchHeaderLayout searchHeader = null;
        if (headerView != null) {
            searchHeader = (SearchHeaderLayout) headerView.findViewById(R.id.feed_search_root);
        }
        if (TopbarOptimizeConfig.isTopbarOptimizeEnabled() && searchHeader == null) {
            topBarOffset = 0;
        } else {
            topBarOffset = getTopBarHeight();
        }
        // Midpoint of the top bar's travel as a negative Y: with topBarOffset 120 it is -60, and
        // smoothAlignHeader hides a bar resting at or above that point and reveals it otherwise.
        scrollThreshold = topBarOffset / -2;
        topBarThemeBg = homeActivity.getTopBarThemeBg();

        errorView = (ErrorView) view.findViewById(R.id.fragment_error_text);
        mEmptyText = (TextView) view.findViewById(R.id.fragment_empty_text);
        mRoot = (RelativeLayout) view.findViewById(R.id.index_news_root);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_long_video_list);

        mTitleBar = (HkTitleBar) view.findViewById(R.id.titlebar);
        // Standalone mode shows its own title bar; index mode either lets the list slide under the
        // shared top bar (offset enabled) or pads the list below a fixed bar (offset disabled).
        if (!isFromIndexTag()) {
            mTitleBar.setVisibility(View.VISIBLE);
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
            mTitleBar.applyColorStyle();
            mTitleBar.setTitleText("好剧");
        } else if (!sDisableHeaderOffset) {
            PtrFrameLayout.LayoutParams plp =
                    (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
            if (plp == null) {
                plp = new PtrFrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mRecyclerView.setLayoutParams(plp);
            }
            // Clipping is turned off so list items drawn inside the negative top margin stay
            // visible behind the top bar.
            mPtrFrame.setClipChildren(false);
            mPtrFrame.setClipToPadding(false);
            mRecyclerView.setClipChildren(false);
            mRecyclerView.setClipToPadding(false);
            if (headerView != null) {
                int offset = (int) (topBarOffset + headerView.getY());
                setHeaderOffset(offset);
            }
            mRoot.setClipChildren(false);
        } else {
            // Fixed layout: the refresh frame is padded by the full bar height, and the list has
            // no margin or padding of its own.
            mPtrFrame.setPadding(0, topBarOffset, 0, 0);
            PtrFrameLayout.LayoutParams plp = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
            if (plp == null) {
                plp = new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mRecyclerView.setLayoutParams(plp);
            }
            plp.topMargin = 0;
            mRecyclerView.setLayoutParams(plp);
            mRecyclerView.setPadding(0, 0, 0, 0);

            mRoot.setClipChildren(true);
            mPtrFrame.setClipChildren(true);
            mPtrFrame.setClipToPadding(true);
            mRecyclerView.setClipChildren(true);
            mRecyclerView.setClipToPadding(true);
        }

        spacesDecoration = new SpacesItemDecoration(0);
        mRecyclerView.addItemDecoration(spacesDecoration);

        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new EmptyItemAnimator());
        mRecyclerView.getItemAnimator().setRemoveDuration(200L);
        mRecyclerView.getLayoutManager().setItemPrefetchEnabled(false);

        channelAdapter = new LongVideoChannelAdapter(mContext);
        // The load-more adapter wraps the channel adapter and is the one set on the list, so data
        // changes are announced through it (see showData).
        loadMoreAdapter = new LongVideoLoadMoreAdapter(channelAdapter);
        loadMoreView = new LoadMoreView(mContext);
        setLoadMoreState(true, false);

        mRecyclerView.setAdapter(loadMoreAdapter);
        loadMoreAdapter.setLoadMoreView(loadMoreView);
        setupViews();

        // In index mode the first load is gated on the shared CommonConfig refreshing flag, which
        // this page then sets; standalone pages always load.
        if (isFromIndexTag()) {
            if (!CommonConfig.getInstance().isRefreshing()) {
                lazyLoad(false, false);
                CommonConfig.getInstance().setRefreshing(true);
            }
        } else {
            lazyLoad(false, false);
        }
    }

    public void setupViews() {
        errorView.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View view) {
                // Retry shows the spinner again but goes through requestData, so it sends no
                // request while the page is paused.
                loadingView.setVisibility(View.VISIBLE);
                requestData(RefreshStatus.AUTO_REFRESH);
            }
        });
        addScrollListener();
        setupPtrFrame();
    }

    private void addScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Moves the shared top bar by the same distance the list scrolls, only in index
                // mode while this page is visible and not during a scroll-to-top.
                if (!sDisableHeaderOffset && isFromIndexTag() && headerView != null && topBarThemeBg != null) {
                    if (isVisible) {
                        if (isScrollingToTop) {
                            return;
                        }
                        int offset = (int) headerView.getY();
                        // Where the bar would land after this step: scrolling content up (dy > 0)
                        // lifts it, and scrolling down lowers it.
                        int scrollOffset = offset - dy;
                        // A zero-distance callback only resyncs the status bar, and only once
                        // after onResume set offsetSynced.
                        if (dy == 0) {
                            if (offsetSynced) {
                                offsetSynced = false;
                                if (scrollOffset < -topBarOffset + 1) {
                                    setStatusBarGradual(false);
                                } else if (scrollOffset >= -topBarOffset + 1) {
                                    setStatusBarGradual(true);
                                }
                            }
                        } else if (dy > 0) {
                            // Clamped at fully hidden: a bar at -100 with dy 30 and topBarOffset
                            // 120 gives -130, clamped to -120; this branch only ever moves the bar
                            // upward.
                            if (scrollOffset < topBarOffset * -1) {
                                scrollOffset = topBarOffset * -1;
                            }
                            if (offset > scrollOffset) {
                                headerView.setY(scrollOffset);
                                topBarThemeBg.setY(scrollOffset);
                            }
                            if (scrollOffset < -topBarOffset + 1) {
                                if (isShowIndexStatusBarGradual()) {
                                    setStatusBarGradual(false);
                                }
                            }
                        } else if (dy < 0) {
                            // Clamped at fully shown: a bar at -10 with dy -30 gives 20, clamped
                            // to 0.
                            if (scrollOffset > 0) {
                                scrollOffset = 0;
                            }
                            headerView.setY(scrollOffset);
                            topBarThemeBg.setY(scrollOffset);
                            if (scrollOffset >= -topBarOffset + 1) {
                                if (!isShowIndexStatusBarGradual()) {
                                    setStatusBarGradual(true);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When the list comes to rest, the scroll-to-top guard ends and a half-shown top
                // bar is snapped fully in or out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isScrollingToTop) {
                        isScrollingToTop = false;
                    }
                    smoothAlignHeader();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        offsetSynced = false;
    }

    private void smoothAlignHeader() {
        if (sDisableHeaderOffset || !isFromIndexTag() || headerView == null || mRecyclerView == null) {
            return;
        }
        if (!isVisible) {
            return;
        }
        int currentOffset = (int) headerView.getY();
        // Nothing to align when the bar is already fully shown or fully hidden.
        if (currentOffset >= 0 || currentOffset <= -topBarOffset) {
            return;
        }
        // Scrolling the list drives onScrolled, which moves the bar: with topBarOffset 120, a bar
        // at -80 scrolls the list by 40 and ends at -120 (hidden), while a bar at -30 scrolls it
        // by -30 and ends at 0 (shown).
        if (currentOffset <= scrollThreshold) {
            mRecyclerView.smoothScrollBy(0, topBarOffset + currentOffset);
        } else {
            mRecyclerView.smoothScrollBy(0, currentOffset);
        }
    }

    private void setupPtrFrame() {
        PtrConfigManager.getInstance().setupPtrRefresh(mContext, mPtrFrame, true);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down needs the list at its top and at least one item. In index mode the
                // first visible item must also be at position 0, with its top not above the list's
                // top padding, since that padding moves with the top bar.
                boolean canRefresh = PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header)
                        && channelAdapter != null && channelAdapter.getItemCount() > 0;
                if (!sDisableHeaderOffset && isFromIndexTag() && (content instanceof RecyclerView)) {
                    RecyclerView rv = (RecyclerView) content;
                    LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                    boolean isNotTop = rv.getChildCount() > 0 && lm != null && (
                            lm.findFirstVisibleItemPosition() > 0 ||
                            rv.getChildAt(0).getTop() < rv.getPaddingTop()
                    );
                    canRefresh = canRefresh && !isNotTop;
                }
                return canRefresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout, boolean z) {
                if (!z) {
                    applyPtrTag(ptrFrameLayout);
                }
            }
        });

        Activity activity = getActivity();
        // Only the index page hosted in HomeActivity reacts to pull header height changes.
        if (!sDisableHeaderOffset && isFromIndexTag() && activity instanceof HomeActivity) {
            mPtrFrame.setOnPtrHeightChangedListener(this);
        }
        mPtrFrame.setShowTips(false);
    }

    private void applyPtrTag(PtrFrameLayout ptrFrameLayout) {
        if (ptrFrameLayout != null) {
            // A status stored in the frame's tag by a programmatic refresh wins; a plain user pull
            // has no tag and is sent as PULL_DOWN.
            RefreshStatus refreshStatus = (RefreshStatus) ptrFrameLayout.getTag();
            if (refreshStatus == null) {
                requestData(RefreshStatus.PULL_DOWN);
            } else {
                requestData(refreshStatus);
            }
            // Cleared so the next user pull is not reported with a stale status.
            ptrFrameLayout.setTag(null);
        }
    }

    @Override
    public void refreshData(boolean isSameTab, String lastChannelId, RefreshStatus refreshStatus) {
        scrollToTopAndRefresh(refreshStatus);
    }

    /** Scroll to top and trigger pull-to-refresh */
    private void scrollToTopAndRefresh(RefreshStatus refreshStatus) {
        // The jump to the top happens only when there are items; the offset is first set to the
        // bar's visible height so the list lines up under it.
        if (channelAdapter != null && channelAdapter.getItemCount() > 0 && mRecyclerView != null) {
            isScrollingToTop = true;
            if (!sDisableHeaderOffset && isFromIndexTag() && headerView != null) {
                int offset = (int) (topBarOffset + headerView.getY());
                setHeaderOffset(offset);
            }
            mRecyclerView.scrollToPosition(0);
        }
        // The tag is set before applyPtrTag so that the one request carries this status. The
        // auto refresh only shows the header: onRefreshBegin sends nothing for it.
        if (mPtrFrame != null) {
            mPtrFrame.setTag(refreshStatus);
            applyPtrTag((PtrFrameLayout) mPtrFrame);
            mPtrFrame.autoRefresh();
        }
    }

    @Override
    public String getChannelId() {
        return mPageTag;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
        onPageHidden();
    }

    @Override
    public void onDestroy() {
        unBind();
        if (!isFromIndexTag()) {
            refreshReceiver.unregister();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        offsetSynced = true;
    }

    private void requestData(RefreshStatus refreshStatus) {
        // Requests made while paused are dropped, not queued; onResume does not resend them.
        if (!isForeground) {
            return;
        }
        channelPresenter.refresh(refreshStatus);
    }

    @Override
    public void onPtrHeightChanged(int i, int i2) {
        if (sDisableHeaderOffset) {
            return;
        }
        // When the first argument is 0 and the second is not, the list offset is restored to the
        // full bar height. If the frame or list padding already equals that height, this is
        // skipped unless a scroll-to-top is in progress, which is then ended.
        if (isFromIndexTag() && i == 0 && i2 != 0) {
            if (mPtrFrame.getPaddingTop() == topBarOffset || mRecyclerView.getPaddingTop() == topBarOffset) {
                if (!isScrollingToTop) {
                    return;
                }
            }
            setHeaderOffset(topBarOffset);
            if (isScrollingToTop) {
                isScrollingToTop = false;
            }
        }
    }

    // ========== Data binding ==========
    public void bind() {
        // The presenter gets the home index fragment's tag when hosted by HomeActivity, otherwise
        // an empty string.
        String indexTag = "";
        Activity activity = getActivity();
        if (activity instanceof HomeActivity) {
            indexTag = ((HomeActivity) activity).getIndexFragment().indexTag;
        }
        channelPresenter = new LongVideoPresenter(mPageTab, mPageTag, indexTag);
        channelPresenter.attachView(this);
    }

    public void unBind() {
        channelPresenter.unRegister();
    }

    // ========== Load more state ==========
    private void setLoadMoreState(boolean hasMore, boolean isLoading) {
        // Three states: loading shows the spinner and loading label, hasMore alone shows the
        // end-of-content label without the spinner, and no hasMore hides the footer.
        if (hasMore && isLoading) {
            loadMoreView.setVisibility(View.VISIBLE);
            loadMoreView.setmAnimViewVisibility(View.VISIBLE);
            loadMoreView.setLoadmoreLabel("正在加载中");
        } else if (hasMore) {
            loadMoreView.setVisibility(View.VISIBLE);
            loadMoreView.setmAnimViewVisibility(View.GONE);
            loadMoreView.setLoadmoreLabel("已经是全部内容了哦");
        } else {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    // ========== TopBar offset control ==========
    private void setHeaderOffset(int offset) {
        if (sDisableHeaderOffset) {
            return;
        }
        // Skipped when both paddings already match. The negative top margin pulls the list up
        // under the top bar, and the equal padding pushes its first item back below the bar's
        // visible part: with offset 80 the list starts 80 pixels higher and is padded 80 back
        // down.
        if (mPtrFrame.getPaddingTop() != offset || mRecyclerView.getPaddingTop() != offset) {
            mPtrFrame.setPadding(0, offset, 0, 0);
            PtrFrameLayout.LayoutParams plp = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
            plp.topMargin = offset * -1;
            mRecyclerView.setLayoutParams(plp);
            mRecyclerView.setPadding(0, offset, 0, 0);
        }
    }

    private void setStatusBarGradual(boolean show) {
        // Skipped when detached, or before initViews has found the home activity.
        if (homeActivity != null && !isDetached()) {
            homeActivity.setShowIndexStatusBarGradual(show, this);
        }
    }

    public boolean isShowIndexStatusBarGradual() {
        if (homeActivity != null) {
            return homeActivity.isShowIndexStatusBarGradual();
        }
        return false;
    }

    // ========== Data display ==========
    public void showData(List<FeedEntity> list) {
        if (loadingView != null && loadingView.isShown()) {
            loadingView.setVisibility(View.GONE);
        }
        mEmptyText.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        // Announces through the app's local broadcast that the feed refresh animation should stop.
        Application.get().sendHao123LocalBroadcast(new Intent("feed_refresh_anim_stop"));
        channelAdapter.setData(list);
        loadMoreAdapter.notifyDataSetChanged();
        mPtrFrame.refreshComplete();
        // An empty result is shown as the error view rather than as an empty list.
        if (channelAdapter.getItemCount() == 0) {
            showError(null);
        } else {
            setLoadMoreState(true, false);
        }
    }

    public void showError(String errorMsg) {
        if (loadingView != null && loadingView.isShown()) {
            loadingView.setVisibility(View.GONE);
        }
        mPtrFrame.refreshComplete();
        // With items already on screen the list stays and only a toast is shown: the network error
        // toast always, and the generic load error only in the foreground.
        if (channelAdapter != null) {
            if (channelAdapter.getItemCount() > 0) {
                errorView.setVisibility(View.GONE);
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    MToast.showToastMessage(R.string.player_error_toast);
                } else {
                    if (isForeground) {
                        MToast.showToastMessage(R.string.index_load_error);
                    }
                }
            } else {
                setLoadMoreState(false, false);
                mEmptyText.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    // ========== Event handling ==========
    @Override
    public void onEventMainThread(TabParamBuilder tabParamBuilder) {
        if (tabParamBuilder == null) {
            return;
        }
        // Events of type 10018 carry an Integer in obj that is handed to removeItem; they are
        // ignored while paused.
        if (tabParamBuilder.type == 10018 && isForeground) {
            channelAdapter.removeItem((Integer) tabParamBuilder.obj);
        }
    }

    public boolean isFromIndexTag() {
        return "from_index_tag".equals(mFrom);
    }

    /** Click-to-refresh: scroll to top and trigger pull-to-refresh */
    public void refreshOnTabClick() {
        // Same scroll-to-top step as scrollToTopAndRefresh. It then shows the refresh header,
        // reloads the channel with the home index tag, and sends a CLICK_BOTTOM_BAR refresh
        // straight to the presenter without the foreground check in requestData.
        if (channelAdapter != null && channelAdapter.getItemCount() > 0 && mRecyclerView != null) {
            isScrollingToTop = true;
            if (!sDisableHeaderOffset && isFromIndexTag() && headerView != null) {
                int offset = (int) (topBarOffset + headerView.getY());
                setHeaderOffset(offset);
            }
            mRecyclerView.scrollToPosition(0);
        }
        if (mPtrFrame != null) {
            mPtrFrame.autoRefresh();
        }
        if (channelPresenter != null) {
            if (getActivity() instanceof HomeActivity) {
                String pageTag = ((HomeActivity) getActivity()).getIndexFragment().indexTag;
                channelPresenter.loadChannel(pageTag);
            }
            channelPresenter.refresh(RefreshStatus.CLICK_BOTTOM_BAR);
        }
    }

    private class LongVideoRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                String tabId = intent.getStringExtra("tabId");
                // Only the home-tab refresh action with tabId "long_video" triggers a
                // scroll-to-top refresh.
                if (!TextUtils.isEmpty(action) &&
                        "action_home_tab_refresh".equals(action)) {
                    if ("long_video".equals(tabId)) {
                        scrollToTopAndRefresh(RefreshStatus.CLICK_BOTTOM_BAR);
                    }
                }
            }
        }

        public void register() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_home_tab_refresh");
            Application.get().registerHao123LocalReceiver(this, intentFilter);
        }

        public void unregister() {
            // An IllegalArgumentException from unregistering is printed and swallowed, so
            // onDestroy still reaches super.onDestroy.
            try {
                Application.get().unregisterHao123LocalReceiver(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created with the instance, so it exists before onCreate registers it even though it is
     * declared last.
     */
    public LongVideoRefreshReceiver refreshReceiver = new LongVideoRefreshReceiver();
}
