/*
 * Shows a hot feed list in a RecyclerView inside a pull-to-refresh frame, and keeps the host
 * HomeActivity's single shared video player lined up with the feed item it is playing. On setup,
 * initViews builds the adapter, the scroll and layout listeners and the refresh handler, then
 * reloadContent fills the list from the SubscribeLogic cache. Pull-down, scrolling near the end
 * and broadcasts all lead to loadFeed, which sends a QueryBuilder under logic id 1300 through
 * LogicDispatcher; the answer comes back through onLogicNotify, registered in onCreate, and is
 * routed by state to the onFeed* handlers. Scrolling, layout changes, header movement and bus
 * events all call updatePlayingHolder, which moves the player over its item or lets it go when the
 * item leaves the visible band. The isLoading flag, the paging fields and the visible-range fields
 * are shared by these paths.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.act.Act;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.FeedState;
import com.baidu.haokan.app.feature.downloader.preload.HpreLoadManager;
import com.baidu.haokan.app.feature.downloader.preload2.CoverPreloader;
import com.baidu.haokan.app.feature.downloader.preload2.PreloadConfig;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.dynamic.DynamicChannelManager;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeMyEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowConfig;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.DynamicMinVideoEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicPicTextEntity;
import com.baidu.haokan.newhaokan.basic.bean.FeedResultEntity;
import com.baidu.haokan.newhaokan.basic.bean.FeedBadgeEntity;
import com.baidu.haokan.newhaokan.basic.bean.VideoInfo;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.subscribe.SubscribeLogic;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.VideoTipController;
import com.baidu.haokan.newhaokan.view.subscribe.adapter.SubscribeChannelAdapter;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeMyViewHolder;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.PersonalHelper;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.HkLoading;
import com.baidu.haokan.widget.ptr.PtrConfigManager;
import com.baidu.haokan.widget.ptr.PtrLoadingAbs;
import com.baidu.haokan.widget.ptr.PtrLoadingHeaderLottie;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the player's control callback for fullscreen next/previous, as the DataDispatcher
 * listener for feed results, as the click target for feed holders, and as the listener for
 * pull-to-refresh header height changes.
 */
public class HotHomeAct extends IndexBaseAct implements HkBaseVideoView.ControlCallback, VideoEntityCallback, DataDispatcher.DataListener, BaseViewHolder.OnHolderClickListener, PtrFrameLayout.IPtrHeightChangedListener {
    /**
     * Static and shared by every instance: when true the top bar overlays a frame padded by its
     * full height, so applyPtrPadding does nothing and handleScroll never moves the bar; when
     * false the list draws under the bar and the bar slides with the content.
     */
    public static boolean useTopBarOverlay = true;

    /**
     * Static counters, one for top-bar launches and one for the rest; loadFeed pre-increments the
     * matching one on each big refresh, so the first big refresh sends big_refresh_count 1.
     */
    public static int topBarBigRefreshCount = 0;

    public static int bigRefreshCount = 0;
    public LocalBroadcastManager localBroadcastManager;
    public HkLoading loadingView;
    public ErrorView errorView;
    public ConstraintLayout mRoot;
    public PtrClassicFrameLayout mPtrFrame;
    public TextView mEmptyText;
    public LinearLayoutManager mManager;
    public RecyclerView mRecyclerView;
    public String mLaunchFrom;
    /**
     * Filled by recordVisibleRange from the layout manager; mVisibleLast drives load-more and
     * cover preloading, firstVisiblePos and visibleCount drive video preloading.
     */
    public int mVisibleLast = 0;
    public int firstVisiblePos = 0;
    public int visibleCount = 0;
    public boolean isFragmentActive = false;
    public View mLoadMore;
    public View loadMoreRoot;
    public View mLoadMoreView;
    public View mNoMoreView;
    public FeedState feedState = new FeedState();
    public View contentView;
    public Rect itemRect = new Rect();
    public String channelKey;
    public int titleBarHeight;
    public boolean hasPendingLoad = false;

    /**
     * Screen height minus 43dp, set in onViewCreated; updatePlayingHolder treats a thumbnail whose
     * visible top is at or below this line as off screen.
     */
    public int visibleBottomLimit;
    public IndexChannelEntity channelEntity = new IndexChannelEntity();

    public boolean needsTopBarCheck;
    public int topBarHeight;
    public View topBarView;
    public ImageView topBarThemeBg;
    public HomeActivity homeActivity;
    public View toFollowLayout;
    public SubscribeChannelAdapter adapter;

    public String mFrom;
    /**
     * Stays -1 unless the bundle says the page was opened from "dynamic"; it goes into the
     * adapter, the cache key and each request's badge.
     */
    public int dynamicType = -1;
    public int mScrollState = RecyclerView.SCROLL_STATE_IDLE;
    public boolean needsPlayerRestore;
    public int preloadCount = 0;
    /**
     * Set before scrolls started by code so handleScroll leaves the top bar alone; cleared when
     * scrolling goes idle or by onPtrHeightChanged.
     */
    public boolean isAutoScrolling = false;
    /**
     * True for 200ms after a non-layout change; while set, updatePlayingHolder does not release
     * the player when it finds no matching holder.
     */
    public boolean pendingRecheck;
    public VideoTipController feedHelper;
    private RecyclerView.OnScrollListener mScrollListener;
    private View.OnLayoutChangeListener mLayoutChangeListener;

    /**
     * Paging cursor: loadFeed resets all three for a full refresh, and onFeedLoaded overwrites
     * them from a response whose code is 1, so the next load-more continues from there.
     */
    public int mPageNumber = 1;
    public int subPageNumber = 1;
    public long mEndTime = 0L;
    public boolean hasMore = true;
    /**
     * Gate against overlapping requests: set in loadFeed and cleared in onLogicNotify for logic id
     * 1300.
     */
    public boolean isLoading = false;
    public boolean isUserVisible = false;

    public HotHomeAct() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onFullscreenStart() {

    }

    /**
     * Takes the entity popped from the shared holder's previous slot and scrolls to it, which also
     * starts it; nothing happens when there is none.
     */
    @Override
    public void onFullscreenEnter() {
        VideoEntity videoEntity = SharedInstanceHolder.getInstance().popPrevious();
        if (videoEntity != null) {
            scrollToVideo(videoEntity);
        }
    }

    /**
     * Position of the video now playing, or the first visible row when no entity is known; for
     * example a current entity at item 7 gives 7 even if row 5 is at the top.
     */
    private int getCurrentPosition() {
        VideoEntity entity = getCurrentVideo();
        return entity != null ? entity.itemPosition : mManager.findFirstVisibleItemPosition();
    }

    /**
     * The player's own entity is preferred, because it reflects what is on screen; the shared
     * holder's current entry is the fallback when there is no player view or it holds no entity.
     */
    private VideoEntity getCurrentVideo() {
        HkVideoView view = getVideoView();
        VideoEntity entity = null;
        if (view != null) {
            entity = view.getVideoEntity();
        }
        return entity == null ? SharedInstanceHolder.getInstance().getCurrent() : entity;
    }

    /**
     * Moves to the next playable item after the current one and starts it, so playback continues
     * in the list after fullscreen ends.
     */
    @Override
    public void onFullscreenExit() {
        if (adapter == null)
            return;
        ArrayList<FeedEntity> list = (ArrayList<FeedEntity>) adapter.getData();
        if (list != null) {
            // Searches from the row after the current one; for example a current position of 3
            // starts the search at 4.
            int next = getCurrentPosition() + 1;

            // While the small window is active, the position SmallWindowManager reports for this
            // page tag replaces the start point, but only if it lies inside the list.
            if (SmallWindowHelper.isVideoViewActive()) {
                int newPosition = SmallWindowManager.getItemPosition(mPageTag, firstVisiblePos);
                if (newPosition >= 0 && newPosition < list.size()) {
                    next = newPosition;
                }
            }

            for (int i = next; i < adapter.getDataCount(); ++i) {
                FeedEntity baseEntity = list.get(i);
                // The loop stops at the first SubscribeMyEntity even when its vEntity is null, so
                // at most one candidate is tried; its index is written into itemPosition first
                // because scrollToVideo reads it.
                if (baseEntity != null && baseEntity instanceof SubscribeMyEntity) {
                    SubscribeMyEntity feedEntity = (SubscribeMyEntity) list.get(i);
                    if (feedEntity.vEntity != null) {
                        feedEntity.vEntity.itemPosition = i;
                        scrollToVideo(feedEntity.vEntity);
                    }
                    break;
                }
            }
        }

        // On the device models matched by the model check, and only while
        // IndexConfig.hasPendingLoad is set, the player's height is put back to MATCH_PARENT.
        if (DeviceModelChecks.isHuaweiHonorModelList() && IndexConfig.hasPendingLoad) {
            HkVideoView hkVideoView = ((HomeActivity) getActivity()).getHkVideoView();
            if (hkVideoView != null) {
                ViewGroup.LayoutParams layoutParams = hkVideoView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                hkVideoView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public boolean canGoPrev() {
        return SharedInstanceHolder.getInstance().hasPrevious();
    }

    /**
     * Next is allowed while a row exists after the current one; with 10 rows, current index 8
     * gives 9 < 10 (true) and index 9 gives false. With no current entity, the last visible row is
     * used.
     */
    @Override
    public boolean canGoNext() {
        VideoEntity entity = SharedInstanceHolder.getInstance().getCurrent();
        int curIdx = entity != null ? entity.itemPosition : mManager.findLastVisibleItemPosition();
        return curIdx + 1 < adapter.getDataCount();
    }

    /**
     * A real layout change rebuilds the fullscreen playlist; any other change opens the 200ms
     * pendingRecheck window so the player is not released during the move.
     */
    @Override
    public void onLayoutChanged(boolean isLayoutChange, boolean isAutoLayoutChange) {
        if (!isLayoutChange) {
            pendingRecheck = true;
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pendingRecheck = false;
                }
            }, 200);
        } else {
            updatePlaylist();
        }
    }

    /**
     * Scrolls to the entity's row and starts it in the shared player. Rows within one of the
     * visible window are smooth-scrolled; for example with rows 3..5 visible, row 6 gives 6-5=1
     * and 6-3=3, so it glides; row 9 jumps so the row sits at the top. Out-of-range positions do
     * nothing.
     */
    private void scrollToVideo(VideoEntity ve) {
        if (ve == null || adapter == null || ve.itemPosition < 0 || ve.itemPosition >= adapter.getDataCount()) {
            return;
        } else if (ve.itemPosition - mManager.findLastVisibleItemPosition() <= 1 && ve.itemPosition - mManager.findFirstVisibleItemPosition() >= -1) {
            mRecyclerView.smoothScrollToPosition(ve.itemPosition);
        } else {
            mManager.scrollToPositionWithOffset(ve.itemPosition, 0);
        }

        SharedInstanceHolder.getInstance().setCurrent(ve);

        if (ve != null) {
            VideoPlayFlowLogger.startCustomFlow(ve.vid);
        }

        if (homeActivity != null) {
            // The holder is looked up right after the scroll request, so it can be null when the
            // row is not laid out yet; startVideo then receives null.
            SubscribeMyViewHolder holder = findHolderForVideo(mRecyclerView, ve);
            homeActivity.startVideo(ve, holder);
        }

        // load more
        if (adapter != null) {
            // Requests the next page when the started row is one of the last two in a list of at
            // least 4; with 10 rows, positions 8 and 9 trigger it.
            if (ve != null && adapter.getDataCount() >= 4) {
                if (ve.itemPosition >= adapter.getDataCount() - 2) {
                    requestFeed(true, RefreshStatus.PULL_UP);
                }
            }
        }
    }

    /**
     * Scrolls the clicked item into its play position, using the offset from
     * ViewUtils.calculateScrollOffsetForFeed; clicks are ignored while a pull-down refresh runs.
     */
    @Override
    public void onItemClick(BaseViewHolder holder) {
        if (mPtrFrame != null && mPtrFrame.isRefreshing())
            return;

        int scrollDelta = ViewUtils.calculateScrollOffsetForFeed(holder, mRecyclerView, 1);
        if (!useTopBarOverlay && isTopBarLaunch()) {
            // Upward moves shrink by the visible part of the top bar; for example with
            // topBarHeight 100 and bar Y -40, the delta is reduced by 60.
            if (scrollDelta < 0) {
                scrollDelta = scrollDelta - topBarHeight - (int) topBarView.getY();
            } else if (scrollDelta == 0
                    && -(int) topBarView.getY() < topBarHeight - holder.getTopOffset()) {
                // With no move needed but the item's top offset still under the bar, the delta
                // becomes just enough to clear the visible part of the bar.
                scrollDelta = holder.getTopOffset() - topBarHeight - (int) topBarView.getY();
            }
        }
        if (scrollDelta != 0) {
            // Flagged first so handleScroll does not slide the top bar during this programmatic
            // scroll.
            isAutoScrolling = true;
            mRecyclerView.smoothScrollBy(0, scrollDelta);
        }
    }

    /**
     * 创建HotHomeAct的实例
     */
    public static Act newInstance(Bundle bundle, IndexCallback callback) {
        HotHomeAct fragment = new HotHomeAct();
        fragment.setBundle(bundle);
        fragment.setIndexCallback(callback);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for logic id 1300, the id loadFeed sends its queries with, so onLogicNotify
        // receives the answers; onDestroy unregisters it.
        DataDispatcher.getInstance().register(1300, this);

        feedHelper = new VideoTipController();
        feedHelper.attach(mContext, new VideoTipController.Callback() {
            @Override
            public void onTrigger() {
                // The feed is due for a refresh: the top bar goes back to its place.
                onHeaderOffset(0);
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(this.getActivity());
        registerReceiver();
        // Reads the stored feed style into the shared CommonConfig.sourceTag, with "normal" when
        // nothing is stored.
        CommonConfig.sourceTag = PreferenceUtils2.getString("feed_style", "normal");
    }

    /**
     * Listens for three local actions added in registerReceiver and runs a pull-down refresh only
     * while the page is visible.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isVisible) {
                refreshData(RefreshStatus.PULL_DOWN);
            }
        }
    };

    /**
     * Inflates the layout once and reuses it; a reused view is first removed from its old parent
     * because a view can only have one parent. Inflating with a null root means the container
     * supplies the layout params.
     */
    @Override
    public ViewGroup createContentView(LayoutInflater mInflater, ViewGroup mTabViewPager, Bundle savedInstanceState) {
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
            return (ViewGroup) contentView;
        }

        contentView = mInflater.inflate(R.layout.subscribe_tab_fragment_layout, null, false);
        return (ViewGroup) contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both limits are used by updatePlayingHolder to decide whether the playing thumbnail is
        // still inside the visible band.
        titleBarHeight = view.getContext().getResources().getDimensionPixelOffset(R.dimen.widget_titlebar_height);
        visibleBottomLimit = ScreenInfo.getScreenHeight(view.getContext()) - DisplayUtils.dip2px(view.getContext(), 43.f);

        initViews(view);
        this.mUseLifeTime = false;
    }

    /**
     * Unregisters before registering so repeated calls leave just one registration of
     * refreshReceiver.
     */
    private void registerReceiver() {
        if (localBroadcastManager == null)
            localBroadcastManager = LocalBroadcastManager.getInstance(this.getActivity());
        localBroadcastManager.unregisterReceiver(refreshReceiver);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("feed_refresh_continue");
        intentFilter.addAction("feed_subscribe_feed_refresh");
        intentFilter.addAction("action_refresh_login");
        localBroadcastManager.registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataDispatcher.getInstance().unregister(1300, this);

        localBroadcastManager.unregisterReceiver(refreshReceiver);
        if (null != feedHelper) {
            feedHelper.destroy();
        }

        // Drops the cached feed list stored under this page's key; getFeedList reads the same key,
        // so later lookups find nothing from this instance.
        String key = SubscribeLogic.getInstance().getCacheKey(isTopBarLaunch(), false, dynamicType);
        SubscribeLogic.getInstance().removeFeedList(key);

        // Detaches this page from the small-window manager only if it is attached.
        if (com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.getInstance().isAttached(this)){
            com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.getInstance().detach(this);
        }
    }

    /**
     * Fills the list from SubscribeLogic's cache under the key constant also used by
     * sendLikeUpdate. When fromManual is true, a network refresh with status INIT follows, either
     * after the cached data is applied or 1500ms after a cache error.
     */
    public void reloadContent(boolean isPreLoad, final boolean fromManual) {
        if (topBarView != null && isTopBarLaunch()) {
            // The status bar gradient is shown while at least one pixel of the bar shows; with
            // topBarHeight 100, Y -99 gives true and Y -100 gives false.
            setTopBarGradual(topBarView.getY() >= -topBarHeight + 1);
        }

        SubscribeLogic.getInstance().loadFeed("BOTTOM_BAR_DYNAMIC_HOT_KEY", isTopBarLaunch(), new SubscribeLogic.FeedCallback() {
            @Override
            public void onFeedLoaded(ArrayList<FeedEntity> feeds) {
                // The cache answers with a list, empty when it holds nothing.
                onSuccess(feeds, 0);
            }

            public void onError(int source, Exception e) {
                if (mPtrFrame != null) {
                    mPtrFrame.postDelayed(() -> {
                        if (mPtrFrame != null) {
                            refreshComplete();
                            updatePlayingHolder(mRecyclerView);
                            if (fromManual) {
                                refreshData(RefreshStatus.INIT);
                            }
                        }
                    }, 1500);
                }
            }

            public void onSuccess(ArrayList<FeedEntity> list, int source) {
                adapter.setData(list, new Runnable() {
                    @Override
                    public void run() {
                        // Runs after the adapter has applied the cached list, so the refresh
                        // animation ends and the player is realigned against the new rows.
                        refreshComplete();
                        showLoadMore(true);
                        onHeaderOffset(0);
                        if (fromManual) {
                            refreshData(RefreshStatus.INIT);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the whole page in order: bundle flags, page tags, views, layout manager, top-bar
     * layout, adapter, listeners, refresh handler and then the first load. The adapter needs
     * mPageTab and mPageTag, so the dynamic branch must run before it is created.
     */
    private void initViews(View view) {
        if (channelEntity == null) {
            channelEntity = new IndexChannelEntity();
        }
        channelEntity.setChannelId("hot");

        Bundle arguments = getBundle();
        if (arguments != null) {
            mLaunchFrom = arguments.getString("LAUNCH_FROM");
            mFrom = arguments.getString("from");
        } else {
            Bundle bundle = getBundle();
            if (bundle != null) {
                mLaunchFrom = (String) bundle.get("LAUNCH_FROM");
            }
        }

        // Pages opened from "dynamic" take their type from the bundle and switch the page tab and
        // tag used in logs, small-window lookups and requests.
        if (arguments != null && TextUtils.equals(mFrom, "dynamic")) {
            dynamicType = arguments.getInt("dynamic_type");
            mPageTab = "dynamic";
            mPageTag = "popular";
        }
        mPageEntry = "";

        if(getActivity()!=null && getActivity() instanceof  HomeActivity){
            homeActivity = (HomeActivity) getActivity();
        }

        if (homeActivity != null) {
            topBarView = homeActivity.getTopBar();
            topBarThemeBg = homeActivity.getTopBarThemeBg();
        }

        loadingView = view.findViewById(R.id.fragment_hao_logo);
        // The loading logo is shown only for the page at position 0.
        if (mPosition == 0 && loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        errorView = view.findViewById(R.id.fragment_error_text);
        errorView.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View v) {
                refreshData(RefreshStatus.PULL_DOWN);
            }
        });
        mEmptyText = view.findViewById(R.id.fragment_empty_text);

        mPtrFrame = view.findViewById(R.id.fragment_ptr_frame);
        mRecyclerView = view.findViewById(R.id.fragment_list_view);

        mManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mManager);
        mRoot = view.findViewById(R.id.subscribe_tab_root);
        toFollowLayout = view.findViewById(R.id.toFollow_layout);
        applyTopBarLayout();

        adapter = new SubscribeChannelAdapter(getActivity(), mPageTab, mPageTag, dynamicType);
        mLoadMore = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_loadmore, null);
        loadMoreRoot = mLoadMore.findViewById(R.id.ll_root);
        mLoadMoreView = mLoadMore.findViewById(R.id.loadmore_layout);
        mNoMoreView = mLoadMore.findViewById(R.id.nomore_layout);
        adapter.setLoadingView(mLoadMore);
        adapter.setLoadMoreEnabled(true);
        adapter.setPlayerListener(this);
        adapter.setAdapterCallback(this);
        preloadCount = PreloadConfig.getFeedPreNum();

        mRecyclerView.setAdapter(adapter);

        // Old listeners are removed before new ones are added, so a second initViews call does not
        // stack duplicates.
        if (mScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                handleScroll(recyclerView, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Kept for handleScroll's load-more check and for preloadCoverImages, which skips
                // work while the list moves.
                mScrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isAutoScrolling = false;

                    updatePlayingHolder(recyclerView);

                    if (homeActivity != null) {
                        homeActivity.hideNextTips();
                    }
                    preloadVideoItems();
                    preloadCoverImages(false);

                    // When scrolling stops, the next page is requested if more than 4 rows exist
                    // and the last visible row is one of the final two; with 10 rows, mVisibleLast
                    // 8 or 9 triggers it.
                    int size = adapter.getDataCount();
                    if (size > 4) {
                        if (mVisibleLast >= size - 2) {
                            requestFeed(true, RefreshStatus.PULL_UP);
                        }
                    }
                } else {
                    // While dragging or settling, the visible range is refreshed so preloading and
                    // load-more use current positions when scrolling ends.
                    recordVisibleRange();
                }
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
        needsPlayerRestore = false;
        if (mLayoutChangeListener != null) {
            mRecyclerView.removeOnLayoutChangeListener(mLayoutChangeListener);
        }
        mLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Posted so the holder lookup runs after the layout pass, when child positions are
                // final.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayingHolder(mRecyclerView);
                    }
                });
            }
        };
        mRecyclerView.addOnLayoutChangeListener(mLayoutChangeListener);
        PtrConfigManager.getInstance().setupPtrByType(mContext, mPtrFrame, true, PtrLoadingHeaderLottie.PullType.PULL_REFRESH);
        mPtrFrame.disableWhenHorizontalMove(true);
        // A pull-down refresh requests a fresh first page through onRefreshRequested.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefreshRequested(RefreshStatus.PULL_DOWN);
            }
        });
        if (homeActivity != null) {
            mPtrFrame.setOnPtrHeightChangedListener(this);
        }

        // The first instance after start sees the channel manager unloaded, so its cached list is
        // followed by a network refresh; the flag is then set, and later instances show only the
        // cache until a refresh is asked for.
        showLoadMore(false);
        reloadContent(false, !DynamicChannelManager.getInstance().isLoaded());

        if (!DynamicChannelManager.getInstance().isLoaded()) {
            DynamicChannelManager.getInstance().setLoaded(true);
        }

        // Starts the refresh-reminder check only when the page is visible to the user and has a
        // page tag.
        if (getUserVisibleHint() && !TextUtils.isEmpty(mPageTag)) {
            feedHelper.postCheck(mPageTag);
        }

        applySkin();
    }

    /**
     * Reapplies skin colours and rebinds every row so the items pick up the new skin.
     */
    @Override
    public void changeSkin(boolean isSelected) {
        super.changeSkin(isSelected);
        applySkin();

        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mPtrFrame, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(mContext, mRoot, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(mContext, toFollowLayout, R.color.color_bg2);
        if (loadingView != null) {
            loadingView.applySkin();
        }
        if (errorView != null) {
            errorView.applySkin();
        }
        SkinViewUtils.setBackgroundColor(mContext, loadMoreRoot, R.color.color_bg1);
    }

    /**
     * Sizes the list width and picks the top padding layout. The width is the shorter screen side,
     * which is the portrait width; matched device models use the current display width instead.
     * Top-bar launches without overlay turn clipping off so rows draw under the bar and pad by its
     * visible height; the other cases pad the frame by a fixed height with clipping on.
     */
    private void applyTopBarLayout() {
        isFragmentActive = true;

        PtrFrameLayout.LayoutParams layoutParams = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        int width = Math.min(ScreenInfo.getScreenWidth(getContext()), ScreenInfo.getScreenHeight(getContext()));
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        }
        if (layoutParams == null) {
            layoutParams = new PtrFrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = width;
        }

        topBarHeight = getTopBarHeight();

        if (isTopBarLaunch()) {
            if (!useTopBarOverlay) {
                // 方案1
                mRecyclerView.setLayoutParams(layoutParams);
                mPtrFrame.setClipChildren(false);
                mPtrFrame.setClipToPadding(false);
                mRecyclerView.setClipChildren(false);
                mRecyclerView.setClipToPadding(false);

                if (topBarView != null) {
                    applyPtrPadding((int) (topBarHeight + topBarView.getY()));
                }
                mRoot.setClipChildren(false);
            } else {
                // 方案2
                mPtrFrame.setPadding(0, topBarHeight, 0, 0);

                layoutParams.topMargin = 0;
                mRecyclerView.setLayoutParams(layoutParams);
                mRecyclerView.setPadding(0, 0, 0, 0);

                mRoot.setClipChildren(true);
                mPtrFrame.setClipChildren(true);
                mPtrFrame.setClipToPadding(true);
                mRecyclerView.setClipChildren(true);
                mRecyclerView.setClipToPadding(true);
            }
        } else {
            // Pages not launched from the top bar reserve the title bar height instead of the top
            // bar height.
            mPtrFrame.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.widget_titlebar_height), 0, 0);

            layoutParams.topMargin = 0;
            mRecyclerView.setLayoutParams(layoutParams);
            mRecyclerView.setPadding(0, 0, 0, 0);

            mRoot.setClipChildren(true);
            mPtrFrame.setClipChildren(true);
            mPtrFrame.setClipToPadding(true);
            mRecyclerView.setClipChildren(true);
            mRecyclerView.setClipToPadding(true);
        }
    }

    /**
     * Tracks the visible range, slides the top bar with the content, requests more while scrolling
     * and keeps the player aligned. The bar's new Y is its old Y minus dy, clamped to the range
     * -topBarHeight..0.
     */
    private void handleScroll(RecyclerView recyclerView, int dy) {
        recordVisibleRange();

        if (isTopBarLaunch()
                && !useTopBarOverlay
                && !isAutoScrolling
                && topBarView != null
                && topBarThemeBg != null
                && isTopBarScrollable()) {
            int oldTop = (int) topBarView.getY();
            int top = oldTop - dy;
            if (dy == 0) {
                // The first zero-distance callback after onResume resyncs the status bar gradient
                // with the bar's position, then the flag is cleared.
                if (needsTopBarCheck) {
                    needsTopBarCheck = false;
                    if (top < -topBarHeight + 1) {
                        setTopBarGradual(false);
                    } else if (top >= -topBarHeight + 1) {
                        setTopBarGradual(true);
                    }
                }
            } else if (dy > 0) {
                // Scrolling up: with topBarHeight 100 and Y -30, dy 50 gives -80 and dy 90 gives
                // -120, clamped to -100; the bar only ever moves up here.
                if (top < -topBarHeight) {
                    top = -topBarHeight;
                }
                if (oldTop > top) {
                    topBarView.setY(top);
                    topBarThemeBg.setY(top);
                }

                if (top < -topBarHeight + 1 && isShowIndexStatusBarGradual()) {
                    setTopBarGradual(false);
                }
            } else {
                // Scrolling down: with Y -100 and dy -30 the bar moves to -70, never below 0, and
                // the gradient returns once any part is visible.
                if (top > 0) {
                    top = 0;
                }
                topBarView.setY(top);
                topBarThemeBg.setY(top);

                if (top >= -topBarHeight + 1 && !isShowIndexStatusBarGradual()) {
                    setTopBarGradual(true);
                }
            }
        }

        // load more while scrolling
        if (mScrollState != RecyclerView.SCROLL_STATE_IDLE) {
            int size = adapter.getDataCount();
            if (size > 4) {
                if (mVisibleLast >= size - 2) {
                    requestFeed(true, RefreshStatus.PULL_UP);
                }
            }
        }
        updatePlayingHolder(recyclerView);
        if (homeActivity != null) {
            homeActivity.hideNextTips();
        }
    }

    /**
     * Broadcasts the refresh start, requests a fresh first page and records that the app is no
     * longer on its first open.
     */
    private void onRefreshRequested(RefreshStatus status) {
        Application.get().sendHao123LocalBroadcast(new Intent("action_feed_refresh_start"));
        requestFeed(false, status);
        Preference.setIsFirstOpenApp(false);
    }

    /**
     * When the refresh header starts to appear in the sliding top-bar mode, the frame is padded by
     * the full bar height if neither the frame nor the list already has it, or if a programmatic
     * scroll is running, whose flag is then cleared.
     */
    @Override
    public void onPtrHeightChanged(int oldHeight, int newHeight) {
        onHeaderOffset(newHeight);
        if (useTopBarOverlay || !isTopBarLaunch()) {
            return;
        } else if (oldHeight == 0 && newHeight != 0 && (mPtrFrame.getPaddingTop() != topBarHeight && mRecyclerView.getPaddingTop() != topBarHeight || isAutoScrolling)) {
            applyPtrPadding(topBarHeight);
            if (isAutoScrolling) {
                isAutoScrolling = false;
            }
        }
    }

    /**
     * The height value is not used; every header movement only realigns the player and hides the
     * next-video tip.
     */
    public void onHeaderOffset(int newHeight) {
        updatePlayingHolder(mRecyclerView);
        if (homeActivity != null) {
            homeActivity.hideNextTips();
        }
    }

    private HkVideoView getVideoView() {
        if (homeActivity != null) {
            return homeActivity.getHkVideoView();
        }
        return null;
    }

    /**
     * Finds the visible holder whose entity is the same object as the given one. The fast path
     * maps the adapter position to a child index, for example first visible 5 and item 7 give
     * child 2; if that child does not match, every child is scanned. Returns null when the item is
     * not on screen.
     */
    private SubscribeMyViewHolder findHolderForVideo(RecyclerView listView, VideoEntity videoEntity) {
        SubscribeMyViewHolder holder = null;
        if(videoEntity == null)
            return holder;
        if (videoEntity.itemPosition >= mManager.findFirstVisibleItemPosition() && videoEntity.itemPosition <= mManager.findLastVisibleItemPosition()) {
            int position = videoEntity.itemPosition - mManager.findFirstVisibleItemPosition();
            View view = listView.getChildAt(position);
            Object tag = view.getTag();
            if (tag != null && tag instanceof SubscribeMyViewHolder) {
                SubscribeMyViewHolder itemHolder = (SubscribeMyViewHolder) tag;
                if (videoEntity == itemHolder.feedEntity.vEntity) {
                    return itemHolder;
                }
            }
        }

        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View view = listView.getChildAt(i);
            Object tag = view.getTag();
            if (tag != null && tag instanceof SubscribeMyViewHolder) {
                SubscribeMyViewHolder itemHolder = (SubscribeMyViewHolder) tag;
                if (videoEntity == itemHolder.feedEntity.vEntity) {
                    return itemHolder;
                }
            }
        }
        return holder;
    }

    /**
     * Keeps the shared player over the holder of the video it plays and returns that holder. In
     * small-window mode it only marks which holder's video is in the window. Otherwise it works
     * only when the player exists, is not fullscreen and reports a match for this list's hashCode.
     */
    private BaseViewHolder updatePlayingHolder(RecyclerView listView) {
        HkVideoView videoView = getVideoView();
        SubscribeMyViewHolder holder = null;
        // small window
        if (HkVideoView.isSmallWindowShowing()) {
            HkVideoView miniView = HkVideoView.getSmallWindow();
            int visibleCnt = listView.getChildCount();
            for (int i = 0; i < visibleCnt; i++) {
                View child = listView.getChildAt(i);
                Object tag = child.getTag();
                if (tag == null || !(tag instanceof SubscribeMyViewHolder)) {
                    continue;
                }
                SubscribeMyViewHolder subscribeMyViewHolder = (SubscribeMyViewHolder) tag;
                if (miniView != null && miniView.isSameVideo(subscribeMyViewHolder.feedEntity.vEntity.vid)) {
                    if (videoView != null && videoView.getOnSerialSwitchListener() != subscribeMyViewHolder) {
                        subscribeMyViewHolder.setSerialAble(videoView.getCurrentSerialAble());
                    }
                    subscribeMyViewHolder.setSmallWindowState(true);
                    holder = subscribeMyViewHolder;
                } else {
                    subscribeMyViewHolder.setSmallWindowState(false);
                }
            }
            return holder;
        } else if (videoView == null || videoView.isFullscreen() || !videoView.isMatchingVideoId(listView.hashCode())) {
            return holder;
        }

        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = listView.getChildAt(i);
            Object tag = child.getTag();
            View videoPlaceHolder = child.findViewById(R.id.video_thumb_parent);
            if (videoPlaceHolder != null && tag != null && tag instanceof SubscribeMyViewHolder) {
                SubscribeMyViewHolder itemHolder = (SubscribeMyViewHolder) tag;
                if (videoView.isSameVideo(itemHolder.feedEntity.vEntity.vid)) {
                    // The holder's root location array is filled in place with the placeholder's
                    // window coordinates.
                    int[] pos = itemHolder.getRootLocation();
                    videoPlaceHolder.getLocationInWindow(pos);
                    if (videoView.getOnSerialSwitchListener() != itemHolder) {
                        itemHolder.setSerialAble(videoView.getCurrentSerialAble());
                    }
                    // Before KitKat the status bar height is subtracted from the Y coordinate
                    // before it is passed to the player.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        videoView.updateLocation(pos[0], pos[1], itemHolder);
                    } else {
                        videoView.updateLocation(pos[0], pos[1] - ScreenManager.get().getStatusBarHeight(), itemHolder);
                    }
                    itemHolder.videoThumb.getGlobalVisibleRect(itemRect);
                    // A thumbnail wholly above the title bar, for example bottom 110 with a title
                    // bar of 120, or starting at or below visibleBottomLimit, counts as gone: the
                    // player is told to let go and the collect and attention guides are hidden.
                    if (itemRect.bottom <= titleBarHeight
                            || itemRect.top >= visibleBottomLimit
                            ) {
                        videoView.onPipOrTapBackHandle();
                        hideHomeGuide("feed_collect", "feed_attention");
                    }
                    holder = itemHolder;
                    break;
                }
            }
        }

        // No holder matched, so the video's row has left the list; the player is released unless
        // the 200ms pendingRecheck window from onLayoutChanged is open.
        if (holder == null && !pendingRecheck) {
            videoView.onPipOrTapBackHandle();
            hideHomeGuide("feed_collect", "feed_attention");
        }

        return holder;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
    }

    private void hideHomeGuide(String... types) {
        if (homeActivity != null) {
            homeActivity.hinddenHomeGuideForType(types);
        }
    }

    /**
     * Preloads cover images for up to preloadCount rows from the last visible one; for example
     * mVisibleLast 6, preloadCount 3 and 20 rows preload rows 6, 7 and 8. It does nothing while
     * scrolling unless forced, or when the list has 4 rows or fewer.
     */
    private void preloadCoverImages(boolean isForce) {
        if (mScrollState != RecyclerView.SCROLL_STATE_IDLE && !isForce) {
            return;
        }

        ArrayList<FeedEntity> list = (ArrayList<FeedEntity>) adapter.getData();
        if (list == null || list.size() <= 4)
            return;

        if (mVisibleLast >= list.size()) {
            // 数据更新了但是列表未滑动
            return;
        }
        for (int i = mVisibleLast; i < mVisibleLast + preloadCount && i < list.size(); ++i) {
            // An empty list makes the layout manager report -1 for the last visible row, and
            // negative indexes are skipped.
            if (i < 0)
                continue;
            FeedEntity entity = list.get(i);
            if (entity instanceof SubscribeMyEntity) {
                SubscribeMyEntity feedEntity = (SubscribeMyEntity) entity;
                String cover = feedEntity.vEntity.cover_src;
                CoverPreloader.preload(getContext(), cover, "feed_preload");
            }
        }
    }

    /**
     * Asks the video manager to preload each visible row whose type is empty or "video", when
     * HpreLoadManager allows preloading; an empty videoType is set to "video" first.
     */
    private void preloadVideoItems() {
        if (adapter == null)
            return;

        if (!HpreLoadManager.isVideoPreLoad(mContext)) {
            return;
        }
        // 预加载可见范围内的视频
        for (int i = 0; i < visibleCount; i++) {
            // Stops at the end of the data, since the visible window can reach into the load-more
            // footer row.
            if (firstVisiblePos + i >= adapter.getDataCount()) {
                return;
            }
            if (firstVisiblePos + i >= 0) {
                FeedEntity entity = (FeedEntity) adapter.getItem(firstVisiblePos + i);
                if (entity == null || !(entity instanceof SubscribeMyEntity))
                    continue;
                SubscribeMyEntity feedEntity = (SubscribeMyEntity) entity;
                String type = feedEntity.type;
                if (TextUtils.isEmpty(type) || "video".equals(type)) {
                    if (TextUtils.isEmpty(feedEntity.vEntity.videoType)) {
                        feedEntity.vEntity.videoType = "video";
                    }
                    HkVideoManager.getInstance().preloadVideo(feedEntity.vEntity, true);
                }
            }
        }
    }

    /**
     * Handles bus events for this page. For the small-window events, the row is found by comparing
     * the entity's hashCode with the Integer in event.obj, and its flag and holder state are
     * updated; entering also attaches the player to the small-window manager.
     */
    @Override
    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        if (event == null) {
            return;
        }
        if (event.type == 11001) { // video moved into the small window
            if (homeActivity != null) {
                int hashCode = (Integer) event.obj;
                for (int i = 0; i < mRecyclerView.getChildCount(); ++i) {
                    View view = mRecyclerView.getChildAt(i);
                    Object tag = view.getTag();
                    if (tag != null && tag instanceof SubscribeMyViewHolder) {
                        SubscribeMyViewHolder tagHolder = (SubscribeMyViewHolder)tag;
                        if (tagHolder.feedEntity != null && tagHolder.feedEntity.vEntity != null
                                && tagHolder.feedEntity.vEntity.hashCode() == hashCode) {
                            tagHolder.feedEntity.vEntity.isPlayInSmallWindow = true;
                            tagHolder.setSmallWindowState(true);
                            break;
                        }
                    }
                }

                com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.attach(getVideoView());
            }
        } else if (event.type == 11002) { // video left the small window
            int hashCode = (Integer)event.obj;

            for(int i = 0; i < mRecyclerView.getChildCount(); i++){
                View child = mRecyclerView.getChildAt(i);
                Object holder = child.getTag();
                if(holder != null && holder instanceof SubscribeMyViewHolder){
                    SubscribeMyViewHolder tagHolder = (SubscribeMyViewHolder) holder;
                    if(tagHolder.feedEntity != null && tagHolder.feedEntity.vEntity != null
                            && tagHolder.feedEntity.vEntity.hashCode() == hashCode){
                        tagHolder.feedEntity.vEntity.isPlayInSmallWindow = false;
                        tagHolder.setSmallWindowState(false);
                        return;
                    }
                }
            }
        } else if (event.type == 15050) {
            // Realigns the player with the list.
            updatePlayingHolder(mRecyclerView);
        } else if (event.type == 10012) {
            onFeedEvent(event);
        }
    }

    /**
     * Only a refresh whose boolean argument is false does anything; the label is not used.
     */
    @Override
    public void refreshData(boolean refreshType, String label, RefreshStatus status) {
        if (!refreshType) {
            refreshData(status);
        }
    }

    private void hideVideoAndRefresh(RefreshStatus status) {
        if (homeActivity != null) {
            homeActivity.hideVideoView();
        }
        requestFeed(false, status);
    }

    @Override
    public String getChannelId() {
        return channelEntity.getChannelId();
    }

    /**
     * Once the list has rows the loading logo is always hidden; with no rows and no network the
     * empty state is shown instead of the requested visibility.
     */
    @Override
    public void setLoadingVisibility(int visibility) {
        if (loadingView != null) {
            if (adapter != null && adapter.getDataCount() > 0) {
                loadingView.setVisibility(View.GONE);
            } else {
                if (NetworkMonitor.getInstance().isNetworkConnected()) {
                    loadingView.setVisibility(visibility);
                } else {
                    updateEmptyState();
                }
            }
        }
    }

    public void requestFeed(boolean isPreLoad, RefreshStatus status) {
        loadFeed(isPreLoad, status);
    }

    /**
     * 首页feed上报错误日志
     */
    private void reportFeedError(int errno, String errmsg) {
        flowEntity = null;
        KPILog.sendFirstScreenErrorLog(mPageTab, mPageTag, "", errno, errmsg, "");
    }

    /**
     * An empty list shows the error view; the empty text is hidden in both cases, and the loading
     * logo always goes away.
     */
    private void updateEmptyState() {
        if (adapter.getDataCount() > 0) {
            errorView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            mEmptyText.setVisibility(View.GONE);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Offline hides both footers; online shows either the loading footer or the no-more footer.
     */
    private void showLoadMore(boolean hasMore) {
        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
            if (hasMore) {
                mLoadMoreView.setVisibility(View.VISIBLE);
                mNoMoreView.setVisibility(View.GONE);
            } else {
                mLoadMoreView.setVisibility(View.GONE);
                mNoMoreView.setVisibility(View.VISIBLE);
            }
        } else {
            mLoadMoreView.setVisibility(View.GONE);
            mNoMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * With rows present, the list scrolls back to the top 100ms later, flagged as programmatic so
     * the top bar stays put, and in sliding mode the frame is padded by the bar's visible height
     * first. The request goes out before the header animation starts; INIT passes false to
     * autoRefresh and every other status passes true.
     */
    private void refreshData(RefreshStatus status) {
        if (adapter.getDataCount() > 0) {
            isAutoScrolling = true;
            if (!useTopBarOverlay && topBarView != null && isTopBarLaunch()) {
                applyPtrPadding((int) (topBarHeight + topBarView.getY()));
            }
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(0);
                }
            }, 100);
        }
        onRefreshRequested(status);

        if (mPtrFrame != null) {
            mPtrFrame.autoRefresh(status != RefreshStatus.INIT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("HotHomeFragment", "onResume called..." + mLaunchFrom);
        // Asks handleScroll to resync the status bar gradient on its next zero-distance callback.
        needsTopBarCheck = true;
        if (isVisible) {
            if (channelEntity != null) {
                channelKey = channelEntity.getChannelKey();
            }
        }
        // Bottom-bar pages restore the player here; top-bar pages do it in onFragmentResume.
        if (!isTopBarLaunch() && isUserVisible) {
            restoreVideoState();
        }
        // A paused reminder helper on a visible page gets a new check; otherwise the small-window
        // guide is shown if its config asks for it and the player is not fullscreen.
        if (feedHelper != null && feedHelper.isPaused && getUserVisibleHint()) {
            feedHelper.postCheck(mPageTag);
        } else if (SmallWindowConfig.shouldAutoShow()) {
            HkVideoView videoView = null;
            if (getActivity() instanceof HomeActivity) {
                videoView = ((HomeActivity) getActivity()).getHkVideoView();
            }
            if (videoView == null || !videoView.isFullscreen()) {
                SmallWindowConfig.showIntroduceGuide(getActivity());
            }
        }
        if (!isTopBarLaunch()) {
            isVisible = true;
        }
    }

    @Override
    public void onPause() {
        // onFragmentPause runs before the base class pause, so the KPI pause log and the active
        // flag change happen first.
        onFragmentPause();
        super.onPause();
        LogUtils.d("HotHomeFragment", "onPause called..." + mLaunchFrom);
        if (!isTopBarLaunch()) {
            isVisible = false;
        }
    }

    /**
     * Resets the top bar to fully shown and puts back the padded, clipped layout whenever a top
     * bar exists, whatever the overlay setting, then sends the access and resume logs.
     */
    @Override
    public void onFragmentResume() {
        LogUtils.d("HotHomeFragment", "frResume called..." + mLaunchFrom);
        if (isTopBarLaunch()) {
            restoreVideoState();
        }
        if (topBarView != null) {
            topBarView.setY(0);
            mPtrFrame.setPadding(0, topBarHeight, 0, 0);
            PtrFrameLayout.LayoutParams layoutParams = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
            layoutParams.topMargin = 0;
            mRecyclerView.setLayoutParams(layoutParams);
            mRecyclerView.setPadding(0, 0, 0, 0);

            mRoot.setClipChildren(true);
            mPtrFrame.setClipChildren(true);
            mPtrFrame.setClipToPadding(true);
            mRecyclerView.setClipChildren(true);
            mRecyclerView.setClipToPadding(true);
        }
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
        KPILog.kpiOnResume(this);
    }

    /**
     * Rebinds the fullscreen player's controls to this page, or clears the shared previous/current
     * state when the player is not fullscreen, then realigns the player and passes its serial
     * state to the matched holder.
     */
    private void restoreVideoState() {
        if (!useTopBarOverlay && topBarView != null && isTopBarLaunch()) {
            applyPtrPadding((int) (topBarHeight + topBarView.getY()));
        }
        needsPlayerRestore = false;

        HkVideoView view = getVideoView();
        if(view != null && view.isFullscreen()){
            view.setOnControllerListener(this);
        }else{
            SharedInstanceHolder.getInstance().clear();
        }
        if (mRecyclerView != null) {
            BaseViewHolder holder = updatePlayingHolder(mRecyclerView);
            if (holder != null && holder instanceof SubscribeMyViewHolder) {
                SubscribeMyViewHolder myHolder = (SubscribeMyViewHolder) holder;
                myHolder.setSerialAble(view == null ? null : view.getCurrentSerialAble());
            }
        }
    }

    @Override
    public void onFragmentPause() {
        LogUtils.d("HotHomeFragment", "frPause called..." + mLaunchFrom);
        KPILog.kpiOnPause(this);
        isFragmentActive = false;
    }

    /**
     * When offline, the header tip text is set to the no-network message before the refresh
     * animation ends.
     */
    private void refreshComplete() {
        if (mPtrFrame != null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                if (mPtrFrame.getHeaderView() != null) {
                    ((PtrLoadingAbs) mPtrFrame.getHeaderView()).setTipsText(mContext.getResources().getString(R.string.no_network));
                }
            }
            mPtrFrame.refreshComplete();
        }
    }

    /**
     * Pads the refresh frame's top by the given amount and offsets the list with an equal negative
     * top margin plus equal padding, so the rows can still draw under the bar; for padding 60 the
     * frame gets 60, the list's margin -60 and its padding 60. Nothing changes when both paddings
     * already match.
     */
    private void applyPtrPadding(int padding) {
        if (useTopBarOverlay) {
            return;
        }
        if (isTopBarLaunch() && (mPtrFrame.getPaddingTop() != padding || mRecyclerView.getPaddingTop() != padding)) {
            mPtrFrame.setPadding(0, padding, 0, 0);

            PtrFrameLayout.LayoutParams layoutParams = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
            layoutParams.topMargin = padding * -1;
            mRecyclerView.setLayoutParams(layoutParams);
            mRecyclerView.setPadding(0, padding, 0, 0);
        }
    }

    /**
     * The gradient request is skipped once this page is detached.
     */
    private void setTopBarGradual(boolean shown) {
        if (homeActivity != null && !this.isDetached()) {
            homeActivity.setShowIndexStatusBarGradual(shown, this);
        }
    }

    public boolean isShowIndexStatusBarGradual() {
        return homeActivity != null ? homeActivity.isShowIndexStatusBarGradual() : false;
    }

    private boolean isTopBarLaunch() {
        if ("LAUNCH_FROM_TOP_BAR".equals(mLaunchFrom)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when online. Offline it stops the refresh animation by broadcast, shows a toast
     * only for a load-more, ends the refresh and updates the footer and empty state, then returns
     * false.
     */
    private boolean checkNetworkForRefresh(boolean isPreLoad) {
        if (mContext != null && NetworkMonitor.getInstance().isNetworkAvailable()) {
            return true;
        }
        localBroadcastManager.sendBroadcast(new Intent("feed_refresh_anim_stop"));
        if (isPreLoad) {
            MToast.showToastMessage(R.string.network_invalid);
        }
        refreshComplete();
        showLoadMore(false);
        updateEmptyState();
        return false;
    }

    /**
     * Timing record created for each full refresh; its parts are added when the request is sent
     * and when its data is applied.
     */
    public CustomFlowEntity flowEntity;

    /**
     * Sends one page request. The network check runs before the isLoading gate, so an offline
     * attempt never sets isLoading. A load-more keeps the paging cursor, while a full load resets
     * it to page 1.
     */
    private void loadFeed(boolean isPreLoad, RefreshStatus status) {
        if (!checkNetworkForRefresh(isPreLoad)) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;

        if (isPreLoad) {
            showLoadMore(true);
        } else {
            mPageNumber = 1;
            subPageNumber = 1;
            // The end time is the current time in milliseconds times 1000, so 5 ms would be sent
            // as 5000; the same value is stored under follow_notice_begin_time.
            mEndTime = System.currentTimeMillis() * 1000;

            flowEntity = new CustomFlowEntity();
            PreferenceUtils2.putLong("follow_notice_begin_time", mEndTime);
        }

        QueryBuilder<FeedBadgeEntity> builder = new QueryBuilder<>(this, 1300);
        builder.appendParam("method", "get")
                .appendParam("pn", mPageNumber)
                .appendParam("subPn", subPageNumber)
                .appendParam("rn", 10)
                .appendParam("end_time", mEndTime)
                .appendParam("gr_param", IndexItemCache.getInstance().drainAsJson("follow", getChannelId(), isPreLoad))
                .appendParam("is_timeline", PreferenceUtils2.getInt("key_subscribe_selected_sort_mode", 0));
        // Only full loads whose status counts as a big refresh send a counter, taken from the
        // counter for the current launch source.
        if (!isPreLoad && RefreshStatus.isBigRefresh(status)) {
            //大刷
            if (isTopBarLaunch()) {
                builder.appendParam("big_refresh_count", ++topBarBigRefreshCount);
            } else {
                builder.appendParam("big_refresh_count", ++bigRefreshCount);
            }
        }
        builder.appendParam("tag", "hot_dynamic");

        PersonalHelper.closePersonalIfNeed(builder, PersonalHelper.TYPE_SUBCRIBE);

        if (flowEntity != null && !isPreLoad) {
            flowEntity.addPartKeyValue("request", flowEntity.getTimeRange());
        }
        // The badge travels with the request and comes back as extra in onLogicNotify; its
        // isChecked flag, set to isPreLoad, is how the result handlers tell a load-more from a
        // refresh.
        FeedBadgeEntity badgeEntity = new FeedBadgeEntity();
        badgeEntity.isLoadingMore = isTopBarLaunch();
        badgeEntity.isChecked = isPreLoad;
        badgeEntity.badgeText = builder.toString();
        badgeEntity.label = getChannelId();
        badgeEntity.mPageTab = mPageTab;
        badgeEntity.mPageTag = mPageTag;
        badgeEntity.badgeType = dynamicType;
        badgeEntity.isEnabled = true;
        builder.setData(badgeEntity);
        LogicDispatcher.getInstance().handle(builder);
    }

    /**
     * 处理频道消息
     *
     * @param channelEvent 视频渠道信息
     */
    public void onChannelEvent(FeedVideoInfo channelEvent) {
        if (channelEvent == null) {
            return;
        }

        ArrayList<FeedEntity> list = getFeedList();
        if (list == null || list.size() <= 0) {
            return;
        }
        if (!TextUtils.isEmpty(channelEvent.getAppId())) {
            for (FeedEntity item : list) {
                if (item instanceof VideoDBEntity) {
                    if (channelEvent.getAppId().equals(((VideoDBEntity) item).vEntity.appid)) {
                        applyChannelAction(channelEvent.getType(), ((VideoDBEntity) item).vEntity, channelEvent);
                    }
                } else if (item instanceof SubscribeMyEntity) {
                    if (channelEvent.getAppId().equals(((SubscribeMyEntity) item).vEntity.appid)) {
                        applyChannelAction(channelEvent.getType(), ((SubscribeMyEntity) item).vEntity, channelEvent);
                    }
                } else if (item instanceof DynamicPicTextEntity) {
                    if (channelEvent.getAppId().equals(((DynamicPicTextEntity) item).vEntity.appid)) {
                        applyChannelAction(channelEvent.getType(), ((DynamicPicTextEntity) item).vEntity, channelEvent);
                    }
                } else if (item instanceof DynamicMinVideoEntity) {
                    if (channelEvent.getAppId().equals(((DynamicMinVideoEntity) item).vEntity.appid)) {
                        applyChannelAction(channelEvent.getType(), ((DynamicMinVideoEntity) item).vEntity, channelEvent);
                    }
                }
            }
        } else if (!TextUtils.isEmpty(channelEvent.getVid())) {
            for (FeedEntity item : list) {
                if (item instanceof VideoDBEntity) {
                    if (channelEvent.getVid().equals(((VideoDBEntity) item).vEntity.vid)) {
                        applyChannelAction(channelEvent.getType(), ((VideoDBEntity) item).vEntity, channelEvent);
                    }
                } else if (item instanceof SubscribeMyEntity) {
                    if (channelEvent.getVid().equals(((SubscribeMyEntity) item).vEntity.vid)) {
                        applyChannelAction(channelEvent.getType(), ((SubscribeMyEntity) item).vEntity, channelEvent);
                    }
                } else if (item instanceof DynamicPicTextEntity) {
                    if (channelEvent.getVid().equals(((DynamicPicTextEntity) item).vEntity.vid)) {
                        applyChannelAction(channelEvent.getType(), ((DynamicPicTextEntity) item).vEntity, channelEvent);
                    }
                } else if (item instanceof DynamicMinVideoEntity) {
                    if (channelEvent.getVid().equals(((DynamicMinVideoEntity) item).vEntity.vid)) {
                        applyChannelAction(channelEvent.getType(), ((DynamicMinVideoEntity) item).vEntity, channelEvent);
                    }
                }
            }
        }
    }

    /**
     * Same as onChannelEvent but matches rows by video url; event.obj must hold a FeedVideoInfo.
     */
    public void onFeedEvent(TabParamBuilder event) {
        FeedVideoInfo feedVideoInfo = (FeedVideoInfo) event.obj;
        ArrayList<FeedEntity> list = getFeedList();
        if (list == null || list.size() <= 0) {
            return;
        }

        for (FeedEntity item : list) {
            if (item instanceof VideoDBEntity) {
                if (feedVideoInfo.getUrl().equals(((VideoDBEntity) item).vEntity.url)) {
                    applyChannelAction(feedVideoInfo.getType(), ((VideoDBEntity) item).vEntity, feedVideoInfo);
                }
            } else if (item instanceof SubscribeMyEntity) {
                if (feedVideoInfo.getUrl().equals(((SubscribeMyEntity) item).vEntity.url)) {
                    applyChannelAction(feedVideoInfo.getType(), ((SubscribeMyEntity) item).vEntity, feedVideoInfo);
                }
            } else if (item instanceof DynamicPicTextEntity) {
                if (feedVideoInfo.getUrl().equals(((DynamicPicTextEntity) item).vEntity.url)) {
                    applyChannelAction(feedVideoInfo.getType(), ((DynamicPicTextEntity) item).vEntity, feedVideoInfo);
                }
            } else if (item instanceof DynamicMinVideoEntity) {
                if (feedVideoInfo.getUrl().equals(((DynamicMinVideoEntity) item).vEntity.url)) {
                    applyChannelAction(feedVideoInfo.getType(), ((DynamicMinVideoEntity) item).vEntity, feedVideoInfo);
                }
            }
        }
    }

    /**
     * Pushes the new like state to SubscribeLogic under the same key constant reloadContent loads
     * from.
     */
    private void sendLikeUpdate(VideoEntity item) {
        VideoInfo info = new VideoInfo();
        info.videoId = "BOTTOM_BAR_DYNAMIC_HOT_KEY";
        info.url = item.url;
        info.isLike = item.isLike;
        info.likeNum = item.likeNum;
        SubscribeLogic.getInstance().updateLikeState(info);
    }

    /**
     * Changes one video by action type: 1 and 2 move the comment count, 3 and 4 the like count and
     * flag, 5 copies all three counts from the event, 6 and 7 set subscription, 8 and 9 set
     * collection. Decrements stop at 0, for example likeNum 0 with type 4 becomes -1 and is reset
     * to 0. The adapter is rebound after every type, including unknown ones.
     */
    private void applyChannelAction(int actionType, VideoEntity item, FeedVideoInfo channelEvent) {
        switch (actionType) {
            case 1:
                item.commentCnt++;
                break;
            case 2:
                item.commentCnt--;
                if (item.commentCnt < 0) {
                    item.commentCnt = 0;
                }
                break;
            case 3:
                item.likeNum++;
                item.isLike = true;
                item.hasLikeStatus = true;
                sendLikeUpdate(item);
                break;
            case 4:
                item.likeNum--;
                if (item.likeNum < 0) {
                    item.likeNum = 0;
                }
                item.isLike = false;
                item.hasLikeStatus = true;
                sendLikeUpdate(item);
                break;
            case 5:
                item.commentCnt = channelEvent.getCommentCount();
                item.likeNum = channelEvent.getLikeCount();
                item.isLike = channelEvent.isLike();
                item.hasLikeStatus = true;
                break;
            case 6:
                item.isSubcribe = true;
                break;
            case 7:
                item.isSubcribe = false;
                break;
            case 8:
                item.videoIsCollect = true;
                // The shared player is updated too, so its collect state matches the row.
                syncVideoEntity(item);
                if ("feed".equals(channelEvent.getTitle())) {
                    MToast.showToastMessage(R.string.add_collection_text);
                }
                break;
            case 9:
                item.videoIsCollect = false;
                syncVideoEntity(item);
                break;
            default:
                break;

        }
        notifyData();
    }

    private void syncVideoEntity(VideoEntity entity) {
        HkVideoView videoView = getVideoView();
        if (videoView != null) {
            videoView.updateVideoInfo(entity);
        }
    }

    /**
     * Reads the list held by SubscribeLogic under this page's cache key rather than the adapter's
     * list; onDestroy removes the same key.
     */
    public ArrayList<FeedEntity> getFeedList() {
        String key = SubscribeLogic.getInstance().getCacheKey(isTopBarLaunch(), false, dynamicType);
        return SubscribeLogic.getInstance().getFeedList(key);
    }

    public void notifyData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies a successful response. A code of 1 copies the response's paging values into the
     * cursor and keeps hasMore; any other code shows the no-more footer. A refresh replaces the
     * rows and logs "load" the first time and "down" afterwards; a load-more counts the page and
     * logs "up". Any exception is logged, reported and leaves the empty state shown.
     */
    private void onFeedLoaded(FeedResultEntity data, FeedBadgeEntity badgeEntity) {
        if (data != null && badgeEntity != null) {
            try {
                CommonConfig.getInstance().markRefreshed(mPageTag);
                CommonConfig.getInstance().setInited(true);
                Preference.setFeedIsActived(true);

                if (data.code == 1) {
                    mPageNumber = data.retryCount;
                    subPageNumber = data.totalCount;
                    mEndTime = data.mEndTime;

                    hasMore = true;
                } else {
                    showLoadMore(false);
                    hasMore = false;
                }

                // -1 means the response had no entries list, so logs can tell it apart from an
                // empty one.
                int count = -1;
                if (data.entries != null) {
                    count = data.entries.size();
                }

                if (!badgeEntity.isChecked) {
                    if (count > 0) {
                        feedState.mInitData = false;
                    }
                    adapter.setData(data.entries, new Runnable() {
                        @Override
                        public void run() {
                            refreshComplete();
                            showLoadMore(true);
                            onHeaderOffset(0);
                        }
                    });
                    if (feedState.mLogFirstFeed) {
                        feedState.mLogFirstFeed = false;
                        KPILog.sendFeedLog(mPageTab, mPageTag, "load", count);
                    } else {
                        KPILog.sendFeedLog(mPageTab, mPageTag, "down", count);
                    }

                    if (flowEntity != null && !badgeEntity.isChecked) {
                        flowEntity.addPartKeyValue("resolved", flowEntity.getTimeRange());
                    }
                } else {
                    adapter.setData(data.entries, new Runnable() {
                        @Override
                        public void run() {
                            refreshComplete();
                        }
                    });
                    if (count > 0) {
                        feedState.mLastPn++;
                    }
                    KPILog.sendFeedLog(mPageTab, mPageTag, "up", count);
                }
                errorView.setVisibility(View.GONE);
                // Forced, because this runs outside scroll callbacks and the state may not be
                // idle.
                preloadCoverImages(true);
                HkVideoManager.getInstance().loadCoreDefault();
            } catch (Exception e) {
                e.printStackTrace();
                KPILog.sendPageErrorLog(mPageTab, mPageTag, "2", "subscribe", badgeEntity.badgeText, e.toString());
                reportFeedError(1, e.getMessage());
                updateEmptyState();
                refreshComplete();
            }
        }
    }

    /**
     * A failed load-more just hides the footer; a failed refresh empties the list, then shows the
     * empty state and ends the refresh once the adapter has applied it.
     */
    private void onFeedCleared(String badgeName, FeedBadgeEntity badgeEntity) {
        if (adapter != null) {
            if (badgeEntity.isChecked) {
                showLoadMore(false);
            } else {
                adapter.setData(new ArrayList<FeedEntity>(), new Runnable() {
                    @Override
                    public void run() {
                        updateEmptyState();
                        refreshComplete();
                        showLoadMore(false);
                    }
                });
            }
        }
    }

    /**
     * Same handling as onFeedCleared: load-more hides the footer, refresh shows an empty list.
     */
    private void onFeedNoData(FeedBadgeEntity badgeEntity) {
        if (adapter != null) {
            if (badgeEntity.isChecked) {
                showLoadMore(false);
            } else {
                adapter.setData(new ArrayList<FeedEntity>(), new Runnable() {
                    @Override
                    public void run() {
                        updateEmptyState();
                        refreshComplete();
                        showLoadMore(false);
                    }
                });
            }
        }
    }

    /**
     * Only logs the data error and reports it with error number 6; the list is left as it is.
     */
    private void onFeedRootError(FeedBadgeEntity badgeEntity) {
        KPILog.sendDataErrorLog(mPageTab, mPageTag, "subscribe", badgeEntity.badgeText);
        reportFeedError(6, "服务器下发数据列表为空");
    }

    /**
     * Stops the refresh animation by broadcast, then treats the result like an empty answer.
     */
    private void onFeedOtherState(FeedResultEntity data, FeedBadgeEntity badgeEntity) {
        localBroadcastManager.sendBroadcast(new Intent("feed_refresh_anim_stop"));
        if (adapter != null) {
            if (badgeEntity.isChecked) {
                showLoadMore(false);
            } else {
                adapter.setData(new ArrayList<FeedEntity>(), new Runnable() {
                    @Override
                    public void run() {
                        updateEmptyState();
                        refreshComplete();
                        showLoadMore(false);
                    }
                });
            }
        }
    }

    /**
     * For rows 3..5 visible this gives a count of 3; an empty list reports -1 for both ends, which
     * gives a count of 1 that preloadVideoItems then skips by its non-negative check.
     */
    private void recordVisibleRange() {
        mVisibleLast = mManager.findLastVisibleItemPosition();
        firstVisiblePos = mManager.findFirstVisibleItemPosition();
        visibleCount = mVisibleLast - firstVisiblePos + 1;
    }

    @Override
    public void onLogicNotify(int logicId, Object data, DataDispatcher.State state, Object extra) {
        // The gate is cleared before any state check, so a result that is later ignored still
        // allows the next request.
        if (logicId == 1300) {
            isLoading = false;
        }

        if (state == DataDispatcher.State.SUCCESS) {
            if (logicId == 1300) {
                if (data == null || !(data instanceof FeedResultEntity)
                        || extra == null || !(extra instanceof FeedBadgeEntity)) {
                    return;
                }

                onFeedLoaded((FeedResultEntity) data, ((FeedBadgeEntity) extra));
                updatePlaylist();
            }
        } else if (state == DataDispatcher.State.DATA_NULL) {
            if (logicId == 1300) {
                // No data: after the list is updated, the fullscreen playlist is rebuilt from it.
                onFeedNoData((FeedBadgeEntity) extra);
                updatePlaylist();
            }
        } else if (state == DataDispatcher.State.ROOT_NULL) {
            if (logicId == 1300) {
                if (extra == null || !(extra instanceof FeedBadgeEntity)) {
                    return;
                }

                onFeedRootError((FeedBadgeEntity) extra);
            }
        } else if (state == DataDispatcher.State.NOT_ZERO) {
            if (logicId == 1300) {
                if (data == null || !(data instanceof String)
                        || extra == null || !(extra instanceof FeedBadgeEntity)) {
                    return;
                }

                onFeedCleared((String) data, ((FeedBadgeEntity) extra));
            }
        } else {
            if (logicId == 1300) {
                if (data == null || !(data instanceof FeedResultEntity)
                        || extra == null || !(extra instanceof FeedBadgeEntity)) {
                    return;
                }

                onFeedOtherState((FeedResultEntity) data, ((FeedBadgeEntity) extra));
            }
        }
    }

    /**
     * On the matched device models, leaving landscape outside fullscreen resizes the list and the
     * player to the current display width with a 16:9 height; for example width 1080 gives height
     * 607.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                HkVideoView hkVideoView = ((HomeActivity) getActivity()).getHkVideoView();
                if (hkVideoView != null && hkVideoView.isFullscreen()) {
                    return;
                }
                int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                ViewUtils.setFoldItemWidth(width);
                ViewUtils.setFoldItemHeight((int) (width * 9 / 16.0f));
                try {
                    PtrFrameLayout.LayoutParams layoutParams = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
                    layoutParams.width = width;
                    mRecyclerView.setLayoutParams(layoutParams);
                    mRecyclerView.getAdapter().notifyDataSetChanged();

                    if (hkVideoView != null) {
                        ViewGroup.LayoutParams lp = hkVideoView.getLayoutParams();
                        lp.width = ViewUtils.getFeedItemWidth();
                        lp.height = ViewUtils.getFeedItemHeight();
                        hkVideoView.setLayoutParams(lp);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * In unlocked fullscreen, rebuilds the player's list from the start index to the end, keeping
     * only SubscribeMyEntity rows; for example start 3 in 6 rows where 3 and 5 qualify gives two
     * videos. The start is found from the player's first item when it has data, else from the
     * current position.
     */
    private void updatePlaylist() {
        HkVideoView videoView = null;
        if (getActivity() instanceof HomeActivity) {
            videoView = ((HomeActivity) getActivity()).getHkVideoView();
        }
        if (videoView != null && videoView.isFullscreen() && !videoView.isPlayerLocked()
                && adapter != null && getChannelId() != null) {
            ArrayList<FeedEntity> list = (ArrayList<FeedEntity>) adapter.getData();
            if (list == null)
                return;

            ArrayList<VideoEntity> playList = new ArrayList<VideoEntity>();
            int startIdx = 0;
            if (videoView.getAllData() != null && videoView.getAllData().size() != 0) {
                startIdx = findVideoIndex(list, videoView);
            } else {
                startIdx = getCurrentPosition();
            }
            for (int i = startIdx; i >= 0 && i < list.size(); ++i) {
                if (list.get(i) instanceof SubscribeMyEntity) {
                    playList.add(((SubscribeMyEntity) list.get(i)).vEntity);
                }
            }

            videoView.setVideoListAt(playList, -1);
        }
    }

    /**
     * Returns the index of the VideoDBEntity row whose entity is the same object as the player's
     * first item, or 0 when none matches.
     */
    private int findVideoIndex(ArrayList<FeedEntity> feedList, HkVideoView videoView) {
        for (FeedEntity entity : feedList) {
            if (entity instanceof VideoDBEntity && ((VideoDBEntity) entity).vEntity == videoView.getAllData().get(0)) {
                return feedList.indexOf(entity);
            }
        }
        return 0;
    }

    @Override
    public void onEntityChanged(VideoEntity entity) {

    }

    @Override
    public void onFullscreenEnd() {

    }
}
