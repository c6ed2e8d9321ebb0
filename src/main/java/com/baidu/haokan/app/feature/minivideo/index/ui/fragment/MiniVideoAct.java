/*
 * Runs a two-column mini-video feed page: it inflates a pull-to-refresh frame around a staggered
 * RecyclerView, wraps the video adapter in a load-more adapter, and asks the adapter for data
 * through loadData with a type code and a RefreshState. Bottom-bar clicks and the local
 * tab-refresh broadcast go through refreshData, which tags the ptr frame with the cause and starts
 * autoRefresh; the ptr handler then reads that tag into loadData. When opened from the index tag
 * without the optimized layout, the page shares the host activity's top bar, offsetting the frame
 * and list by the bar's height and snapping a half-hidden bar when scrolling stops. isForeground
 * gates every load, and onPause hands this page to MiniVideoCache as the handler for its entry
 * while onResume clears it and applies cache changes made meanwhile. Static accessors at the end
 * expose private state and steps to helper listener classes.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.haokan.Application;
import com.baidu.haokan.act.Act;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.downloader.preload.HpreLoadManager;
import com.baidu.haokan.app.feature.downloader.preload2.CoverPreloader;
import com.baidu.haokan.app.feature.downloader.preload2.PreloadConfig;
import com.baidu.haokan.app.feature.home.FeedEntryConfig;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.land.IndexListener;
import com.baidu.haokan.app.feature.land.LandEventHub;
import com.baidu.haokan.app.feature.land.VideoEventHub;
import com.baidu.haokan.app.feature.minivideo.index.cache.MiniVideoCache;
import com.baidu.haokan.app.feature.minivideo.index.entity.RefreshState;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.minivideo.index.ui.adapter.LoadMoreAdapter;
import com.baidu.haokan.app.feature.minivideo.index.ui.adapter.MiniVideoAdapter;
import com.baidu.haokan.app.feature.minivideo.index.ui.adapter.MiniVideoFeedViewHolder;
import com.baidu.haokan.app.feature.minivideo.index.ui.view.IndexItemDecoration;
import com.baidu.haokan.app.feature.minivideo.index.ui.view.MiniVideoLayoutManager;
import com.baidu.haokan.app.feature.publish.PublishEventSubscriber;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.view.search.SearchHeaderLayout;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.index.uiutils.TopbarOptimizeConfig;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.baidu.haokan.widget.ptr.PtrConfigManager;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.IntArrayUtils;
import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Implements IndexListener so onPause can hand this page to MiniVideoCache as the handler for its
 * entry, KpiCallback for first-screen timing in onStart2 and onEnd, FragmentState for page shown
 * and hidden events, and the ptr height listener that restores the top-bar offset when a pull
 * begins.
 */
public class MiniVideoAct extends IndexBaseAct implements IndexListener, KpiCallback, FragmentState, PtrFrameLayout.IPtrHeightChangedListener {

    public ImageView rightImageView;

    public HomeActivity homeActivity;
    public HkTitleBar mTitleBar;
    public View topBarView, contentView;
    /**
     * Default id only; initViews overwrites it with the bundle's "subTabId", which is null when
     * the bundle lacks that key.
     */
    public String channelId = "faxian";
    public ImageView topBarBackground;

    public LoadingView loadingView;
    public ErrorView errorView;
    public MiniVideoLayoutManager layoutManager;
    public MiniVideoAdapter videoAdapter;
    public LoadMoreAdapter loadMoreAdapter;
    public RecyclerView mRecyclerView;
    public PtrClassicFrameLayout mPtrFrame;
    public RelativeLayout mRoot;

    /** 当前频道屏幕最后可见的Item Position */
    public int mVisibleLast = 0;

    /**
     * Read from the bundle's "entry"; it keys the cache extra params, the page handler and each
     * adapter dispatch, and the value "haokan_minibar" switches on first-screen timing.
     */
    public String entry;
    /**
     * -1 means no saved position; onIndexSelected sets it, onResume shifts it back by the cache
     * skip count, and scrollToSavedPosition resets it to -1.
     */
    public int savedPosition = -1;
    /**
     * True while the saved position lies outside the visible range; once true it stays true until
     * scrollToSavedPosition consumes it.
     */
    public boolean scrollPending;
    /**
     * True from view creation or resume until pause; loadData returns at once while it is false,
     * so loads requested in the background are dropped rather than queued.
     */
    public boolean isForeground = true;
    public boolean tabVisible;
    /**
     * Replaced in onCreate by the bundle's "from" whenever a bundle exists; "index_tag" switches
     * on the shared top-bar layout and skips the lifetime flag, the publish listener and the
     * title-bar icon.
     */
    public String mFrom = "miniindex_tab";
    public MiniVideoAct.HomeRefreshReceiver refreshReceiver = new MiniVideoAct.HomeRefreshReceiver();
    public MiniVideoFeedViewHolder.FeedCallback feedCallback = new FeedCallbackImpl(this);
    // A count or like change made on a video's landing page updates the row here.
    public LandEventHub landListener = new VidCountHandler(this);
    public VideoEventHub landFlowListener = new VidFlagHandler(this);
    /**
     * Created for each network refresh when entry is "haokan_minibar"; it is cleared after the
     * first-screen report, after an error report or in onEnd.
     */
    public CustomFlowEntity customFlowEntity;
    /**
     * Guards the first-screen timing so one refresh cycle is reported at most once, whether as a
     * time log or as an error log.
     */
    public boolean firstScreenReported = false;
    public PublishEventSubscriber publishReceiver;
    /**
     * Number of covers past the last visible item that prefetchVisibleCovers preloads; it comes
     * from PreloadConfig in initData.
     */
    public int preloadCount = 0;
    /**
     * Set through setPendingFirstLoad; the next onResume calls refreshData(null), whose null tag
     * makes handlePtrRefresh fall back to PULL_DOWN.
     */
    public boolean pendingFirstLoad = false;
    /**
     * Set by refreshData when the list already has items; onPtrHeightChanged uses it to force the
     * full top offset once the pull header appears, then clears it.
     */
    public boolean refreshPending = false;
    public boolean fromIndexTag = false;
    public SearchHeaderLayout searchHeaderLayout;
    /**
     * topBarOffset is the top bar's height or 0; topScrollLimit is minus half of it under integer
     * division, e.g. 150 gives -75 and 151 gives -75.
     */
    public int topBarOffset, topScrollLimit;
    /**
     * One-shot latch for the layout-change listener, reset in bindRecyclerListeners and in
     * onPageShown so the next upward shift of the list is handled once.
     */
    public boolean layoutChanged;
    /**
     * Static copy of IndexConfig.layoutOptimized read when the class loads; later changes to the
     * config do not reach it.
     */
    public static boolean layoutOptimized = IndexConfig.layoutOptimized;

    //日志抽样
    public static float cacheLimitRatio;

    /**
     * mLoadMoreView is the inflated footer that showLoadMore toggles; loadMoreFooter is its
     * ll_root child, which applySkin colours.
     */
    public View mLoadMoreView, loadMoreFooter;


    public static boolean isLayoutOptimized() {
        return layoutOptimized;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onIndexSelected(int position) {
        // Example: first visible positions {4,5} and last {9,10}; position 12 is past 10, so
        // scrollPending becomes true, while position 7 leaves it false unless it was already true.
        savedPosition = position;
        // Passing null lets StaggeredGridLayoutManager allocate the arrays, one entry per span,
        // which is two here.
        int[] firstVisiblePositions = layoutManager.findFirstVisibleItemPositions(null);
        int[] lastVisiblePositions = layoutManager.findLastVisibleItemPositions(null);
        if (position > -1 && mRecyclerView != null &&
                (scrollPending || position < IntArrayUtils.min(firstVisiblePositions) || position > IntArrayUtils.max(lastVisiblePositions))) {
            scrollPending = true;
        } else {
            scrollPending = false;
        }
    }

    private void scrollToSavedPosition() {
        // Runs only when a position is saved and marked pending; both are reset before scrolling,
        // so a saved position is acted on at most once.
        if (savedPosition > -1 && scrollPending) {
            scrollPending = false;
            View child = layoutManager.findViewByPosition(savedPosition);
            savedPosition = -1;
            // If the item is not laid out, findViewByPosition gives null and no scroll happens,
            // yet the saved position is already discarded.
            if (child != null) {
                int itemY = child.getTop();
                // scroll so that the item ends up centered in the list
                int dy = itemY - (mRecyclerView.getTop() + mRecyclerView.getHeight() / 2 - child.getHeight() / 2);
                mRecyclerView.smoothScrollBy(0, dy);
            }
        }
    }

    /**
     * The bundle supplies "tab", "tag", "from", "subTabId" and "entry", which onCreate and
     * initViews read later.
     */
    public static Act newInstance(Bundle bundle, IndexCallback callback) {
        MiniVideoAct act = new MiniVideoAct();
        act.setBundle(bundle);
        act.setIndexCallback(callback);
        return act;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoverImageLoader.markIndexRefreshed();
        if (mBundle != null) {
            mPageTab = mBundle.getString("tab");
            mPageTag = mBundle.getString("tag");
            mFrom = mBundle.getString("from");
        }
        if (TextUtils.isEmpty(mPageTab)) {
            mPageTab = "mini_index";
        }
        // The index-tag page turns off mUseLifeTime from creation; onResume turns it off for every
        // page as well.
        if ("index_tag".equals(mFrom)) {
            mUseLifeTime = false;
        }
        mPageEntry = "";
        // The three listeners registered here are unregistered in onDestroy, so each registration
        // lives for the whole page lifetime.
        if (refreshReceiver != null) {
            refreshReceiver.register();
        }
        if (landFlowListener != null) {
            landFlowListener.register();
        }
        if (landListener != null) {
            landListener.register();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view must be detached from its old parent first, because a View can have only
        // one parent and adding it again would throw IllegalStateException.
        if (contentView != null) {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            return (ViewGroup) contentView;
        }
        // Inflated with a null root, so the view has no parent and no parent layout params until
        // the container attaches it.
        contentView = inflater.inflate(R.layout.mini_view_index_tab_fragment, null, false);
        return (ViewGroup) contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isForeground must be true before initData, otherwise both initial loadData calls would
        // return without loading.
        isForeground = true;
        MiniVideoCache.getInstance(mContext).setForeground(isForeground);
        // initViews must come first: loadData dispatches through videoAdapter, and the icon setup
        // uses mTitleBar and rightImageView that initViews creates.
        initViews(view);
        initData();
    }

    private void initData() {
        cacheLimitRatio = PreloadConfig.getLogSample();
        preloadCount = PreloadConfig.getMinivideoPreNum();
        // Local cached items are requested first, then the initial network load; both go to the
        // adapter in this order through the same dispatch.
        loadData(1000, RefreshState.LOAD_LOCAL);
        loadData(1002, RefreshState.INIT_LOAD_NEWS);

        // The title-bar icon is used only outside the index tag; a non-empty icon URL and a
        // non-empty scheme each show the right image view independently, and a click opens the
        // scheme with ACTION_VIEW.
        if (null != rightImageView && !"index_tag".equals(mFrom)) {
            final String icon = FeedEntryConfig.getMinivideoEntryIcon();
            final String scheme = FeedEntryConfig.getMinivideoEntryScheme();
            final int needLogin = FeedEntryConfig.getMyMiniVideoNeedLogin();

            if (!TextUtils.isEmpty(icon)) {
                HaokanGlide.with(mContext)
                        .asBitmap()
                        .load(icon)
                        .into(rightImageView);
                mTitleBar.showRightImageView();
            }

            if (!TextUtils.isEmpty(scheme)) {
                mTitleBar.showRightImageView();
                rightImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                        mContext.startActivity(intent);
                    }
                });
            }
            // The title bar is made visible only on this branch; otherwise it keeps the visibility
            // the layout gives it.
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the page handler for this entry so the cache no longer holds this destroyed page.
        MiniVideoCache.getInstance(mContext).addPageHandler(entry, (IndexListener) null);
        if (refreshReceiver != null) {
            refreshReceiver.unregister();
        }
        if (landFlowListener != null) {
            landFlowListener.unregister();
        }
        if (landListener != null) {
            landListener.unregister();
        }
        if (videoAdapter != null) {
            videoAdapter.destroy();
        }
        if (publishReceiver != null) {
            publishReceiver.unregister();
        }
    }

    private void initViews(View view) {
        Bundle bundle = getBundle();
        if (bundle != null) {
            // Both values are cast from the bundle; missing keys give null and replace the
            // defaults.
            channelId = (String) bundle.get("subTabId");
            entry = (String) bundle.get("entry");
        }
        // Clearing first keeps only this page's entry-to-channel pair in the cache's extra params.
        MiniVideoCache.getInstance(mContext).clearExtraParams();
        MiniVideoCache.getInstance(mContext).putExtraParam(entry, channelId);
        fromIndexTag = "index_tag".equals(mFrom);

        loadingView = (LoadingView) view.findViewById(R.id.fragment_hao_logo);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_ptr_frame);

        // The host must be a HomeActivity; any other activity makes this cast throw
        // ClassCastException.
        homeActivity = (HomeActivity) getActivity();
        topBarView = homeActivity.getTopBar();
        if (topBarView != null) {
            searchHeaderLayout = (SearchHeaderLayout) topBarView.findViewById(R.id.feed_search_root);
        }
        int offset = 0;
        // The offset is the top-bar height unless the top-bar optimization is on and no search
        // header was found, in which case it stays 0.
        if (!TopbarOptimizeConfig.isTopbarOptimizeEnabled() || searchHeaderLayout != null)
            offset = getTopBarHeight();
        topBarOffset = offset;
        topScrollLimit = offset / (-2);
        topBarBackground = homeActivity.getTopBarThemeBg();

        errorView = (ErrorView) view.findViewById(R.id.fragment_error_text);
        mTitleBar = (HkTitleBar) view.findViewById(R.id.titlebar);
        mTitleBar.setBackgroundColor(Application.get().getResources().getColor(com.baidu.ufosdk.R.color.white));
        mTitleBar.setTitleText(Application.get().getResources().getString(R.string.feed_title_mini_video));
        mTitleBar.hideRightImageView();
        rightImageView = mTitleBar.getRightImageView();

        mRoot = (RelativeLayout) view.findViewById(R.id.index_news_root);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_index_recycler);
        // Non-optimized index-tag layout: the frame is padded by the bar height, the list gets
        // 12/6/12 dp padding, and clipping is turned off so list content can draw under the bar;
        // setTopOffset then adjusts for where the bar currently sits.
        if (!layoutOptimized && fromIndexTag) {
            mPtrFrame.setPadding(0, topBarOffset, 0, 0);
            PtrFrameLayout.LayoutParams recyclerParams = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
            if (recyclerParams == null) {
                recyclerParams = new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT);
                mRecyclerView.setLayoutParams(recyclerParams);
            }
            recyclerParams.topMargin = 0;
            mRecyclerView.setLayoutParams(recyclerParams);
            mRecyclerView.setPadding(
                    DisplayUtils.dip2px(mContext, 12),
                    DisplayUtils.dip2px(mContext, 6),
                    DisplayUtils.dip2px(mContext, 12),
                    0);

            mPtrFrame.setClipChildren(false);
            mPtrFrame.setClipToPadding(false);
            mRecyclerView.setClipChildren(false);
            mRecyclerView.setClipToPadding(false);

            if (topBarView != null) {
                // Example: bar height 150 and bar Y -40 (partly scrolled off) give
                // setTopOffset(110).
                setTopOffset((int) (topBarOffset + topBarView.getY()));
            }
            mRoot.setClipChildren(false);
        }
        // Optimized index-tag layout: same padding, but clipping stays on except the list's
        // clipToPadding, and no offset tracking against the bar's Y is applied.
        if (layoutOptimized && fromIndexTag) {
            mPtrFrame.setPadding(0, topBarOffset, 0, 0);
            PtrFrameLayout.LayoutParams recyclerParams = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
            if (recyclerParams == null) {
                recyclerParams = new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT);
                mRecyclerView.setLayoutParams(recyclerParams);
            }
            recyclerParams.topMargin = 0;
            mRecyclerView.setLayoutParams(recyclerParams);
            mRecyclerView.setPadding(
                    DisplayUtils.dip2px(mContext, 12),
                    DisplayUtils.dip2px(mContext, 6),
                    DisplayUtils.dip2px(mContext, 12),
                    0);

            mRoot.setClipChildren(true);
            mPtrFrame.setClipChildren(true);
            mPtrFrame.setClipToPadding(true);
            mRecyclerView.setClipChildren(true);
            mRecyclerView.setClipToPadding(false);
        }
        mRecyclerView.addItemDecoration(new IndexItemDecoration(DisplayUtils.dip2px(mContext, 7)));
        // Two vertical spans; GAP_HANDLING_NONE stops the manager from moving items between spans
        // to close gaps.
        layoutManager = new MiniVideoLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.getItemAnimator().setRemoveDuration(200);
        mRecyclerView.getLayoutManager().setItemPrefetchEnabled(false);

        videoAdapter = createVideoAdapter();


        // The load-more adapter wraps the video adapter and is the one set on the RecyclerView,
        // with mLoadMoreView as its footer.
        loadMoreAdapter = new LoadMoreAdapter(videoAdapter);
        mLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_loadmore, null);
        loadMoreFooter = mLoadMoreView.findViewById(R.id.ll_root);
        mRecyclerView.setAdapter(loadMoreAdapter);
        loadMoreAdapter.setLoadMoreView(mLoadMoreView);

        // These bindings need errorView, videoAdapter, layoutManager and mPtrFrame, all created
        // above.
        bindErrorView();
        bindAdapterCallbacks();
        bindRecyclerListeners();
        setupPtrFrame();
        if (!"index_tag".equals(mFrom)) {
            registerPublishListener();
        }
        applySkin();
    }

    /**
     * Reapplies colours, rebinds every row through notifyDataSetChanged so rows pick up the new
     * skin, and reskins the loading view.
     */
    @Override
    public void changeSkin(boolean isNightMode) {
        applySkin();
        if (loadMoreAdapter != null) {

            loadMoreAdapter.notifyDataSetChanged();
        }
        if (loadingView != null) {
            loadingView.applySkin();
        }
    }

    private void applySkin() {
        if (mTitleBar != null) {
            // Night mode uses the Black style and day mode the White style.
            mTitleBar.setColorStyle(SkinManager.getInstance().isNightMode() ? HkTitleBar.ColorStyle.Black : HkTitleBar.ColorStyle.White);
        }
        SkinViewUtils.setBackgroundColor(mContext, mRecyclerView, R.color.color_bg1);
        if (errorView != null) {
            errorView.applySkin();
        }
        SkinViewUtils.setBackgroundColor(mContext, loadMoreFooter, R.color.color_bg1);
    }

    private void setupPtrFrame() {
        PtrConfigManager.getInstance().setupPtrRefresh(mContext, mPtrFrame, true);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start a refresh only when the list cannot scroll further up, that is,
                // when it shows its first rows.
                boolean refreshable = !PtrDefaultHandler.canChildScrollUp(content);
                return refreshable;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                handlePtrRefresh(frame);
            }
        });
        Activity activity = getActivity();
        // The height listener is attached only in the non-optimized index-tag layout with a
        // HomeActivity host, the only case where onPtrHeightChanged acts.
        if (!layoutOptimized && fromIndexTag && activity != null && activity instanceof HomeActivity) {
            mPtrFrame.setOnPtrHeightChangedListener(this);
        }
        mPtrFrame.setShowTips(false);
    }

    private void handlePtrRefresh(PtrFrameLayout frame) {
        if (frame != null) {
            // A tag set by refreshData carries the cause; a plain user pull leaves no tag and maps
            // to PULL_DOWN. Clearing the tag keeps a later manual pull from reusing an old cause.
            RefreshState refreshType = (RefreshState) frame.getTag();
            loadData(1002, refreshType == null ? RefreshState.PULL_DOWN : refreshType);
            frame.setTag(null);
        }
    }

    private void bindErrorView() {
        errorView.setActionCallback(new MiniVideoAct$8(this));
    }

    private void bindAdapterCallbacks() {
        // Loaded pages and load errors come back through this listener.
        videoAdapter.setListener(new MiniVideoAct$9(this));
    }

    private void bindRecyclerListeners() {
        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder instanceof MiniVideoAdapter.IndexFeedItem
                        && ((MiniVideoAdapter.IndexFeedItem) holder).binder instanceof MiniVideoFeedViewHolder) {
                    ((MiniVideoAdapter.IndexFeedItem) holder).binder.onAttached();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The largest last-visible position across both spans becomes mVisibleLast, which
                // prefetchVisibleCovers starts from.
                mVisibleLast = IntArrayUtils.max(layoutManager.findLastVisibleItemPositions(null));
                prefetchVisibleCovers();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Each scroll-state change prefetches videos in the visible range and, in the
                // shared top-bar layout, snaps a half-shown bar.
                prefetchVisibleVideos();
                adjustTopScroll();
            }
        });
        layoutChanged = false;
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Fires once per latch reset when the list moves up while its height stays the
                // same; e.g. top 150 to 110 with bottom 1900 to 1860 keeps height 1750 and
                // triggers it.
                if (top < oldTop && (top - bottom == oldTop - oldBottom) && !layoutChanged) {
                    layoutChanged = true;
                    onLayoutChanged(top < topBarOffset, top > oldTop);
                }
            }
        });
    }

    private void adjustTopScroll() {
        // Acts only in the non-optimized index-tag layout with a bar that has a height to slide
        // by.
        if (!layoutOptimized && fromIndexTag && topBarView != null && mRecyclerView != null) {
            if (!isTopBarScrollable())
                return;
            int topY = (int) topBarView.getY();
            // a half-hidden top bar snaps to fully shown or fully hidden
            if (topY < 0 && topY > -topBarOffset) {
                if (topY <= topScrollLimit) {
                    int dy = topBarOffset + topY;
                    mRecyclerView.smoothScrollBy(0, dy);
                } else {
                    mRecyclerView.smoothScrollBy(0, topY);
                }
            }
        }
    }

    private void setTopOffset(int topOffset) {
        // The optimized layout keeps its fixed padding, so this is a no-op there.
        if (layoutOptimized) {
            return;
        }
        // Frame padding and a matching negative list margin cancel out, keeping the list's frame
        // in place, while list padding of offset plus 6 dp starts the content below the bar; e.g.
        // offset 110 gives padding 110, margin -110, list padding 110 + 6 dp.
        mPtrFrame.setPadding(0, topOffset, 0, 0);
        PtrFrameLayout.LayoutParams params = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // Callers in this class run this only with fromIndexTag set, after initViews has made sure
        // the list has PtrFrameLayout params.
        params.topMargin = -topOffset;
        mRecyclerView.setLayoutParams(params);
        mRecyclerView.setPadding(
                mRecyclerView.getPaddingLeft(),
                topOffset + DisplayUtils.dip2px(mContext, 6),
                mRecyclerView.getPaddingRight(),
                mRecyclerView.getPaddingBottom());
    }

    /**
     * With offset 150, bar Y -149 passes -150 + 1 and shows the gradual status bar; Y -150, the
     * bar fully hidden, hides it.
     */
    public void onLayoutChanged(boolean show, boolean intercept) {
        if (topBarView != null)
            setStatusBarGradual(topBarView.getY() >= -topBarOffset + 1);
    }

    @Override
    public void refreshData(boolean toTop, String curTabId, RefreshStatus refreshStatus) {
        refreshData(RefreshState.CLICK_BOTTOM_BAR);
    }


    /**
     * Reload from the error view loads directly, without the pull-header animation.
     */
    public void onReloadClicked() {
        loadData(1002, RefreshState.CLICK_RELOAD);
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    /**
     * Prefetches the first clarity's URL, with its prefetch size, for each visible video marked
     * needPrefetch 1 that has at least one clarity.
     */
    public void prefetchVisibleVideos() {
        int[] ids = CoverImageLoader.findVisiblePositions(layoutManager);
        // If the last visible position is past the adapter's count, the whole range is skipped
        // rather than clamped.
        if (null != videoAdapter && ids[0] >= 0 && ids[1] < videoAdapter.getItemCount()) {
            for (int i = ids[0]; i <= ids[1]; i++) {
                BaseEntity.VideoEntity videoEntity = videoAdapter.getVideoEntity(i);
                if (null != videoEntity && videoEntity.needPrefetch == 1 && videoEntity.multiClarityEntities != null
                        && videoEntity.multiClarityEntities.size() > 0) {
                    BaseEntity.MultiClarityEntity clarityEntity = videoEntity.multiClarityEntities.get(0);
                    HpreLoadManager.preDownLoadeVideo(clarityEntity.videoPlayUrl, clarityEntity.prefetchSize, videoEntity.vid);
                }
            }
        }
    }

    private void loadData(int dataType, RefreshState refreshState) {
        if (!isForeground) {
            return;
        }
        // Type 1001 shows the footer spinner, which updateLoadStatus hides when the result
        // arrives.
        if (dataType == 1001) {
            showLoadMore(true);
        }
        if (1002 == dataType) {
            // For the minibar entry every network refresh starts a new timing entity and allows
            // one new first-screen report.
            if ("haokan_minibar".equals(entry)) {
                customFlowEntity = new CustomFlowEntity();
                firstScreenReported = false;
            }
        }
        videoAdapter.dispatchAction(dataType, refreshState, entry, entry, customFlowEntity);
    }

    /**
     * Hides the loading view, ends the pull animation and hides the footer; with items it hides
     * the error view and toasts player_error_toast when offline even on success, or
     * index_load_error on failure in the foreground; with no items it shows the error view.
     */
    private void updateLoadStatus(boolean success) {
        if (loadingView != null && loadingView.isShown()) {
            loadingView.setVisibility(View.GONE);
        }
        refreshComplete();

        showLoadMore(false);
        if (null != videoAdapter) {
            if (videoAdapter.getItemCount() > 0) {
                errorView.setVisibility(View.GONE);
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    MToast.showToastMessage(R.string.player_error_toast);
                } else if (!success && isForeground) {
                    MToast.showToastMessage(R.string.index_load_error);
                }
            } else {
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showLoadMore(boolean visible) {
        if (visible) {
            mLoadMoreView.findViewById(R.id.loadmore_layout).setVisibility(View.VISIBLE);
        } else {
            mLoadMoreView.findViewById(R.id.loadmore_layout).setVisibility(View.GONE);
        }
    }

    /**
     * With items present the list jumps to the top and refreshPending is set for
     * onPtrHeightChanged; the frame is tagged and autoRefreshed in every case, so an empty list
     * still refreshes.
     */
    private void refreshData(RefreshState refreshCause) {
        if (videoAdapter != null && videoAdapter.getItemCount() > 0 && mRecyclerView != null) {
            refreshPending = true;
            if (!layoutOptimized && fromIndexTag && topBarView != null) {
                // The offset is recomputed from the bar's current Y before jumping to the top.
                setTopOffset((int) (topBarOffset + topBarView.getY()));
            }
            mRecyclerView.scrollToPosition(0);
        }
        if (mPtrFrame != null) {
            mPtrFrame.setTag(refreshCause);
            mPtrFrame.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mUseLifeTime = false;
        isForeground = true;
        tabVisible = true;
        MiniVideoCache.getInstance(mContext).setForeground(isForeground);
        // Clears the handler that onPause set, since the page is active again.
        MiniVideoCache.getInstance(mContext).addPageHandler(entry, (IndexListener) null);
        if (loadMoreAdapter != null) {
            // In append mode the cache changed while the page was away: cached entities for this
            // entry are trimmed and the saved position is shifted back by skipCount, e.g. 10 with
            // skip 4 becomes 6, and 2 with skip 4 clamps to 0.
            if (MiniVideoCache.appendMode) {
                MiniVideoCache.getInstance(mContext).trimCachedEntities(entry);
                MiniVideoCache.appendMode = false;
                savedPosition -= MiniVideoCache.skipCount;
                if (savedPosition < 0) savedPosition = 0;
                MiniVideoCache.skipCount = 0;
                mRecyclerView.scrollToPosition(savedPosition);
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerView != null) {
                            // A net-zero nudge posted after the jump's layout pass, so scroll
                            // listeners run for the new position and refresh mVisibleLast and the
                            // cover prefetch.
                            mRecyclerView.scrollBy(0, -1);
                            mRecyclerView.scrollBy(0, 1);
                        }
                    }
                });
            } else if (scrollPending) {
                if (savedPosition < 0) savedPosition = 0;
                mRecyclerView.scrollToPosition(savedPosition);
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerView != null) {
                            mRecyclerView.scrollBy(0, -1);
                            mRecyclerView.scrollBy(0, 1);
                        }
                    }
                });
            }
            // Rows are rebound on every resume, whether or not the position changed.
            loadMoreAdapter.notifyDataSetChanged();
        }
        // A pending first load takes priority; only one of the two refreshes runs per resume.
        if (pendingFirstLoad) {
            pendingFirstLoad = false;
            refreshData(null);
        } else if (CoverImageLoader.shouldRefreshIndex()) {
            loadData(1002, RefreshState.AUTO_REFRESH);
        }
        PopupDialogHelper.showFromBundleAt(mContext, getBundle(), 2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Loads are dropped from here until resume, and the page is handed to the cache as the
        // handler for its entry.
        isForeground = false;
        MiniVideoCache.getInstance(mContext).setForeground(isForeground);
        onPageHidden();
        MiniVideoCache.getInstance(mContext).addPageHandler(entry, this);
    }

    @Override
    public void onPageShown() {
        if (!layoutOptimized && fromIndexTag) {
            if (topBarView != null) {
                // A bar that a feed scroll has hidden (IndexAct.isTopBarShown false) is snapped
                // fully off, giving offset 0; a shown bar stays and the list starts below it.
                if (!IndexAct.isTopBarShown) {
                    topBarView.setY(-1 * topBarOffset);
                    topBarBackground.setY(-1 * topBarOffset);
                }
                setTopOffset((int) (topBarOffset + topBarView.getY()));
                // Resetting the latch lets the layout listener react once more after the page is
                // shown.
                layoutChanged = false;
            }
        }
        if (TextUtils.isEmpty(mPageTab)) {
            mPageTab = "mini_index";
        }
        // The default tab is re-applied so the access log never gets an empty tab.
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
        KPILog.kpiOnResume(this);
    }

    @Override
    public void onPageHidden() {
        KPILog.kpiOnPause(this);
    }

    @Override
    public void onFragmentPause() {
        // onPause also calls onPageHidden, so kpiOnPause can run from both paths.
        onPageHidden();
    }

    @Override
    public void onFragmentResume() {
        onPageShown();
    }

    private void refreshComplete() {
        mPtrFrame.refreshComplete();
    }

    private MiniVideoAdapter createVideoAdapter() {
        // Load results and first-screen errors reach the page through its FeedListener.
        return new MiniVideoAdapterImpl(this, getActivity(), entry);
    }

    private class HomeRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "action_home_tab_refresh" action with tabId "mini_video" refreshes this
            // page, counted as a bottom-bar click.
            if (intent != null) {
                String action = intent.getAction();
                String tabId = intent.getStringExtra("tabId");
                if (!TextUtils.isEmpty(action) && "action_home_tab_refresh".equals(action)) {
                    if ("mini_video".equals(tabId)) {
                        refreshData(RefreshState.CLICK_BOTTOM_BAR);
                    }
                }
            }
        }

        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_home_tab_refresh");
            // Registered with the application's local receiver for that single action.
            Application.get().registerHao123LocalReceiver(this, filter);
        }

        public void unregister() {
            // IllegalArgumentException, thrown for a receiver that is not registered, is caught
            // and printed, so unregister can be called safely more than once.
            try {
                Application.get().unregisterHao123LocalReceiver(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart2() {
        // Reports once per cycle, only after the timing entity holds exactly three parts;
        // "rendered" is added, the time is sent only when strictly between 0 and 10000, and the
        // entity is dropped either way, e.g. a range of 12000 sets the flag but logs nothing.
        if (customFlowEntity != null && !firstScreenReported) {
            if ("haokan_minibar".equals(entry)) {
                JSONArray partJson = customFlowEntity.getPartJson();
                if (partJson != null && partJson.length() == 3) {
                    firstScreenReported = true;
                    customFlowEntity.addPartKeyValue("rendered", customFlowEntity.getTimeRange());
                    long timeRange = customFlowEntity.getTimeRange();
                    if (timeRange > 0 && timeRange < 10000) {
                        KPILog.sendScreenTimeLog("perf_mvideo", String.valueOf(timeRange), "",
                                0, mPageTab, mPageEntry, "", "", "", customFlowEntity.getPartJson().toString());
                    }
                    customFlowEntity = null;
                }
            }
        }
    }

    @Override
    public void onEnd() {
        // Dropping the entity here stops any later first-screen report for this cycle.
        if (customFlowEntity != null) {
            customFlowEntity = null;
        }
    }

    /**
     * Sends at most one error per cycle and drops the entity, so onStart2 will not also send a
     * time log.
     */
    private void reportFirstScreenError(int errorType, String msg, String url) {
        if (!firstScreenReported) {
            firstScreenReported = true;
            customFlowEntity = null;
            KPILog.sendFirstScreenErrorLog(mPageTab, mPageTag, "",
                    errorType, msg, url);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On the listed device models a configuration change reruns the whole resume logic,
        // including any pending refresh.
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            onResume();
        }
    }

    /**
     * Lists of four or fewer items are skipped; otherwise covers from mVisibleLast through
     * mVisibleLast + preloadCount, bounded by the list size, are preloaded once each via
     * hasProLoad; e.g. last 6, count 3, size 8 gives indices 6 and 7.
     */
    private void prefetchVisibleCovers() {
        if (null != videoAdapter && mVisibleLast >= 0) {
            ArrayList<BaseEntity> videoList = (ArrayList<BaseEntity>) videoAdapter.getItemList();
            if (videoList == null || videoList.size() <= 4 || mVisibleLast >= videoList.size()) {
                return;
            }
            for (int index = mVisibleLast; index <= (mVisibleLast + preloadCount) && index < videoList.size(); index++) {
                BaseEntity entity = videoList.get(index);
                if (entity != null && !entity.hasProLoad && !TextUtils.isEmpty(entity.posterExquisite)) {
                    CoverPreloader.preload(getContext(), entity.posterExquisite, "minivideo_preload");
                    entity.hasProLoad = true;
                }
            }
        }
    }

    private void registerPublishListener() {
        if(publishReceiver==null){
            // A published video's share info waits in the cache and the list is refreshed the next
            // time the page resumes.
            publishReceiver = new MiniVideoAct$6(this);
            publishReceiver.register();
        }
    }

    @Override
    public void onPtrHeightChanged(int oldHeight, int newHeight) {
        // In the non-optimized index-tag layout, when the pull header grows from 0, the full
        // offset is restored if neither the frame nor the list padding equals it, or after
        // refreshData jumped to the top; refreshPending is then cleared.
        if (!layoutOptimized && fromIndexTag && oldHeight == 0 && newHeight != 0 &&
                ((mPtrFrame.getPaddingTop() != topBarOffset &&
                        mRecyclerView.getPaddingTop() != topBarOffset) || refreshPending)) {
            setTopOffset(topBarOffset);
            if (refreshPending)
                refreshPending = false;
        }
    }

    /**
     * Without a host activity the gradual status bar counts as off.
     */
    public boolean isShowIndexStatusBarGradual()
    {
        if (null != homeActivity)
        {
            return homeActivity.isShowIndexStatusBarGradual();
        }
        return false;
    }

    private void setStatusBarGradual(boolean isShow) {
        // Skipped once the page is detached, so the host is not updated by a page it no longer
        // shows.
        if (homeActivity != null && !isDetached()) {
            homeActivity.setShowIndexStatusBarGradual(isShow, this);
        }
    }

    @Override
    public void onTabIndexChanged(int curIndex) {
    }

    // ---- accessors for the listeners split out of this page ----

    /** The top bar can slide with the list: it is there and has a height to slide by. */
    public boolean isTopBarScrollable() {
        return topBarView != null && topBarOffset > 0;
    }

    public static void handlePtrRefresh(MiniVideoAct act, PtrFrameLayout frame) {
        act.handlePtrRefresh(frame);
    }

    public static View getTopBarView(MiniVideoAct act) {
        return act.topBarView;
    }

    public static ImageView getTopBarBackground(MiniVideoAct act) {
        return act.topBarBackground;
    }

    public static int getTopBarOffset(MiniVideoAct act) {
        return act.topBarOffset;
    }

    /**
     * Returns isTopBarScrollable, the bar's presence and height, and not IndexAct.isTopBarShown.
     */
    public static boolean isTopBarShown(MiniVideoAct act) {
        return act.isTopBarScrollable();
    }

    public static SearchHeaderLayout getSearchHeader(MiniVideoAct act) {
        return act.searchHeaderLayout;
    }

    public static void setSearchHeaderLayout(MiniVideoAct act, SearchHeaderLayout layout) {
        act.searchHeaderLayout = layout;
    }

    public static void setStatusBarGradualFor(MiniVideoAct act, boolean show) {
        act.setStatusBarGradual(show);
    }

    public static void setTopOffsetFor(MiniVideoAct act, int offset) {
        act.setTopOffset(offset);
    }

    public static void adjustTopScrollFor(MiniVideoAct act) {
        act.adjustTopScroll();
    }

    public static RecyclerView getRecyclerView(MiniVideoAct act) {
        return act.mRecyclerView;
    }

    public static MiniVideoLayoutManager getLayoutManager(MiniVideoAct act) {
        return act.layoutManager;
    }

    public static MiniVideoAdapter getVideoAdapter(MiniVideoAct act) {
        return act.videoAdapter;
    }

    public static LoadMoreAdapter getLoadMoreAdapter(MiniVideoAct act) {
        return act.loadMoreAdapter;
    }

    public static LoadingView getLoadingView(MiniVideoAct act) {
        return act.loadingView;
    }

    public static String getEntry(MiniVideoAct act) {
        return act.entry;
    }

    public static int getVisibleLast(MiniVideoAct act) {
        return act.mVisibleLast;
    }

    public static void setVisibleLast(MiniVideoAct act, int last) {
        act.mVisibleLast = last;
    }

    public static boolean isFromIndexTag(MiniVideoAct act) {
        return act.fromIndexTag;
    }

    public static boolean isInForeground(MiniVideoAct act) {
        return act.isForeground;
    }

    public static boolean isTabVisible(MiniVideoAct act) {
        return act.tabVisible;
    }

    public static void setTabVisible(MiniVideoAct act, boolean visible) {
        act.tabVisible = visible;
    }

    public static boolean isRefreshPending(MiniVideoAct act) {
        return act.refreshPending;
    }

    public static void setRefreshPending(MiniVideoAct act, boolean pending) {
        act.refreshPending = pending;
    }

    public static void setPendingFirstLoad(MiniVideoAct act, boolean pending) {
        act.pendingFirstLoad = pending;
    }

    public static boolean isLayoutChanged(MiniVideoAct act) {
        return act.layoutChanged;
    }

    public static void setLayoutChanged(MiniVideoAct act, boolean changed) {
        act.layoutChanged = changed;
    }

    /**
     * Goes through loadData, so the foreground gate applies to helper callers too.
     */
    public static void loadWithState(MiniVideoAct act, int dataType, RefreshState state) {
        act.loadData(dataType, state);
    }

    /**
     * Lets the adapter's listener report load results through updateLoadStatus.
     */
    public static void updateLoadStatusFor(MiniVideoAct act, boolean success) {
        act.updateLoadStatus(success);
    }

    public static void prefetchVisibleCoversFor(MiniVideoAct act) {
        act.prefetchVisibleCovers();
    }

    public static void scrollToSavedPositionFor(MiniVideoAct act) {
        act.scrollToSavedPosition();
    }

    public static void logFirstScreenErrorFor(MiniVideoAct act, int errorType, String msg, String url) {
        act.reportFirstScreenError(errorType, msg, url);
    }

    /**
     * This getter and the five below all return the same mContext.
     */
    public static Context getBaseContext(MiniVideoAct act) {
        return act.mContext;
    }

    public static Context getMainContext(MiniVideoAct act) {
        return act.mContext;
    }

    public static Context getAppContext(MiniVideoAct act) {
        return act.mContext;
    }

    public static Context getHostContext(MiniVideoAct act) {
        return act.mContext;
    }

    public static Context getActivityContext(MiniVideoAct act) {
        return act.mContext;
    }

    public static Context getWindowContext(MiniVideoAct act) {
        return act.mContext;
    }
}
