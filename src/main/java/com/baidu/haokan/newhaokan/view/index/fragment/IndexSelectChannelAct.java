/*
 * Shows one channel's feed as a two-column staggered grid of video entries and keeps it filled
 * through requests tagged with logic id 1000. Requests go out through LogicDispatcher as
 * QueryBuilder objects. Results come back through DataDispatcher into onLogicNotify, which is
 * registered in onCreate and unregistered in onDestroy. Results that arrive before initViews has
 * built the views are held in a PendingData object and replayed in onViewCreated. Full refreshes
 * can start from pull-to-refresh, the error view's retry, the tip controller's trigger, or an
 * event bus message, while scrolling near the end requests the next page. The static helpers let
 * outside code and the anonymous listeners reach private members through a fragment reference.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.fc.sdk.Session;
import com.baidu.haokan.Application;
import com.baidu.haokan.ad.AdTrueViewReporter;
import com.baidu.haokan.ad.feed.AdFeedHelper;
import com.baidu.haokan.ad.visibility.AdExposureTracker;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;
import com.baidu.haokan.asynclayout.AsyncLayoutLoader;
import com.baidu.haokan.debugtools.DebugSwitch;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.TimedSession;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.feed.FeedRequestState;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.loginguide.LoginGuideManager;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.adapter.IndexSelectChannelAdapter;
import com.baidu.haokan.newhaokan.view.index.adapter.StaggeredDividerItemDecoration;
import com.baidu.haokan.newhaokan.view.index.holder.StaggeredMiniVideoHolder;
import com.baidu.haokan.newhaokan.view.index.holder.StaggeredShortVideoHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.VideoTipController;
import com.baidu.haokan.newhaokan.view.index.widget.FeedRecycleView;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.preference.PrivacyPrefs;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ApkUtils;
import com.baidu.haokan.utils.PersonalHelper;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.HkLoading;
import com.baidu.haokan.widget.ptr.PtrConfigManager;
import com.baidu.haokan.widget.ptr.PtrLoadingAbs;
import com.baidu.haokan.widget.ptr.PtrLoadingHeaderLottie;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Fields such as mPosition, mPageTab, mPageTag, mPageEntry and mUseLifeTime are assigned here but
 * come from IndexBaseAct. Instances are built with newInstance, which stores the Bundle that
 * readArguments later reads back through getBundle.
 */
public class IndexSelectChannelAct extends IndexBaseAct{
    public static String KEY_PREFIX = "jingxuan_";

    public HkLoading mLoadingView;
    public ErrorView mErrorView;
    public TextView mEmptyText;
    public PtrClassicFrameLayout mPtrFrame;
    public boolean mAdReportedOnShow;
    public String source;

    /**
     * mVisibleLast holds the last visible adapter position of the first span only, as set by
     * updateVisibleRange. handleRecyclerScroll compares it with the data count to decide when to
     * fetch the next page.
     */
    public int mVisibleLast = 0;
    public int mVisibleFirst = 0;
    public int mVisibleCount = 0;
    /**
     * Set true when handleRecyclerScroll starts a page request and cleared in onLogicNotify when a
     * result is dispatched, so a fast fling cannot queue several page requests at once.
     */
    public boolean mIsLoadingMore = false;
    /**
     * True until the first notification for id 1000 arrives. It lets onLogicNotify reissue a
     * request exactly once when jump parameters were set but the returned request state lacks
     * them.
     */
    public boolean mFirstNotify = true;
    /**
     * mLoadMore is the footer inflated from its own layout. mLoadMoreView and mNoMoreView are its
     * two children, and showLoadMore toggles between them.
     */
    public View mLoadMoreView;
    public View mLoadMore;
    public View mNoMoreView;
    public FeedRecycleView mRecyclerView;
    public IndexSelectChannelAdapter mAdapter;
    /**
     * Each static helper dereferences the fragment argument directly, so callers must pass a
     * non-null instance or get a NullPointerException.
     */
    public static VideoTipController getFeedController(IndexSelectChannelAct fragment) {
        return fragment.mVideoTipController;
    }
    public static void onFeedScrolled(IndexSelectChannelAct fragment,RecyclerView recyclerView, int dy) {
        fragment.handleRecyclerScroll(recyclerView,dy);
    }
    public static void requestRefresh(IndexSelectChannelAct fragment, RefreshStatus refreshStatus) {
        fragment.loadFeed(refreshStatus);
    }
    public static void openHolderVideo(IndexSelectChannelAct fragment, BaseViewHolder holder) {
        fragment.openVideoFromHolder(holder);
    }
    public static void deliverLogicResult(IndexSelectChannelAct fragment, Object data, DataDispatcher.State state, FeedRequestState params) {
        fragment.dispatchLogicResult(data,state,params);
    }
    public static void setLoadMoreVisible(IndexSelectChannelAct fragment,boolean visible) {
        fragment.showLoadMore(visible);
    }
    public static IndexChannelEntity getChannelEntity(IndexSelectChannelAct fragment) {
        return fragment.mChannelEntity;
    }
    public static String getChannelKey(IndexSelectChannelAct fragment) {
        return fragment.mChannelKey;
    }
    public static ScrollListener getScrollListener(IndexSelectChannelAct fragment) {
        return fragment.mScrollListener;
    }
    public static FeedRecycleView getFeedRecycler(IndexSelectChannelAct fragment) {
        return fragment.mRecyclerView;
    }
    public static void finishRefresh(IndexSelectChannelAct fragment) {
        fragment.refreshComplete();
    }
    public static StaggeredGridLayoutManager getLayoutManager(IndexSelectChannelAct fragment) {
        return fragment.mLayoutManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    /**
     * mSkipInitLoad is reset to false so that the first reloadContent on the auto-play path really
     * issues its INIT request.
     */
    public static IndexSelectChannelAct newInstance(Bundle params, IndexCallback callback) {
        IndexSelectChannelAct fragment = new IndexSelectChannelAct();
        fragment.setBundle(params);
        fragment.mIndexCallback = callback;
        fragment.mSkipInitLoad = false;
        return fragment;
    }

    // 获取要打开的数据模型
    private void openVideoFromHolder(BaseViewHolder holder) {

        // A click that delivers no holder opens nothing.
        if (holder == null) {
            return;
        }
        // Only the two staggered holder types expose an entity. Any other holder leaves entity
        // null, and the click is ignored.
        VideoDBEntity entity = null;
        if (holder instanceof StaggeredShortVideoHolder) {
            entity = ((StaggeredShortVideoHolder) holder).entity;
        } else if (holder instanceof StaggeredMiniVideoHolder) {
            entity = ((StaggeredMiniVideoHolder) holder).entity;
        }
        if (entity != null) {
            VideoDetailImmersiveActivity.startVideoDetailActivity(getActivity(), "from_follow_jingxuan", "", entity);
        }
    }

    public LocalBroadcastManager mBroadcastManager;
    public boolean mAutoPlayPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Id 1000 is the same id given to every QueryBuilder in loadChannelData and checked in
        // onLogicNotify. The matching unregister in onDestroy must keep the same id, or results
        // for a destroyed fragment keep arriving.
        DataDispatcher.getInstance().register(1000, this);
        // An existing controller is reused, and attach is called on it again each time the
        // fragment is created.
        if (mVideoTipController == null) {
            mVideoTipController = new VideoTipController();
        }
        mVideoTipController.attach(getActivity(), new VideoTipController.Callback() {

            @Override
            public void onTrigger() {
                // Both branches run the same non-automatic refresh. The refresh is skipped only
                // when the auto-play condition fails and IndexFeedLogic reports a full-screen ad.
                // startRefresh then still does nothing while offline.
                if (AutoPlayHelper.isAutoPlayStyleOn()
                        && getFeedController(IndexSelectChannelAct.this ) != null
                        && VideoTipController.canShow(getChannelEntity(IndexSelectChannelAct.this) == null ? "" : getChannelKey(IndexSelectChannelAct.this))) {
                    refreshData(false, "",RefreshStatus.AUTO_REFRESH);
                } else if(!IndexFeedLogic.getInstance().isFullScreenAd(getActivity())){
                    refreshData(false, "",RefreshStatus.AUTO_REFRESH);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        // The feed style preference is re-read into the shared CommonConfig.sourceTag each time
        // the host activity is created, with "normal" as the default when nothing is stored.
        CommonConfig.sourceTag = PreferenceUtils2.getString("feed_style", "normal");
    }

    public ViewGroup onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = createContentView(inflater, container);
        return contentView;
    }

    private ViewGroup createContentView(LayoutInflater inflater, ViewGroup container) {
        // The layout comes from AsyncLayoutLoader instead of the passed inflater, so the container
        // is used only to copy its size.
        View contentView = AsyncLayoutLoader.getInstance().inflate2(getActivity(), R.layout.select_index_fragment_layout);
        applyLayoutParams(contentView, container);
        return (ViewGroup) contentView;
    }

    private void applyLayoutParams(View contentView, ViewGroup container) {
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT. Without a container or its params, the
        // content fills its parent. Otherwise the container's width and height are copied as they
        // are, for example MATCH_PARENT by WRAP_CONTENT (-1 by -2).
        int width = -1;
        int height = -1;
        if (container != null && container.getLayoutParams() != null) {
            width = container.getLayoutParams().width;
            height = container.getLayoutParams().height;
        }
        contentView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public StaggeredGridLayoutManager mLayoutManager;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        mUseLifeTime = false;
        // onLogicNotify stashes results here while mPtrFrame is still null. They are replayed only
        // after initViews has created mPtrFrame, which dispatchLogicResult dereferences. Clearing
        // the field stops a second replay.
        if (mPendingData != null) {
            mPendingData.dispatchPending();
            mPendingData = null;
        }
    }

    public LocalBroadcastManager getBroadcastManager() {
        // Created lazily from the current activity on first use and reused after that.
        if (mBroadcastManager == null) {
            mBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        }
        return mBroadcastManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mVideoTipController != null) {
            mVideoTipController.destroy();
        }

        DataDispatcher.getInstance().unregister(1000, this);
        // Saves the first span's top visible position so that reloadContent can scroll back to it
        // when the channel is shown again. For example, if position 14 is at the top, the next
        // reloadContent calls scrollToPosition(14). The array holds one entry per span, so two
        // entries here.
        if (mLayoutManager != null) {
            int[] visibleItemPositions = mLayoutManager.findFirstVisibleItemPositions(null);
            if (visibleItemPositions.length > 0) {
                IndexFeedLogic.getInstance().setChannelPosition(mChannelKey, visibleItemPositions[0]);
            }
        }
    }

    private void initViews(View contentView) {
        // Must run first: the channel key and mPosition it fills are used below for the adapter
        // and the loading view.
        readArguments();

        mLoadingView = (HkLoading) contentView.findViewById(R.id.fragment_hao_logo);
        mLoadingView.setBackground(com.baidu.crius.R.color.transparent);
        mLoadingView.setVisibility(View.VISIBLE);

        mErrorView = (ErrorView) contentView.findViewById(R.id.fragment_error_text);
        mEmptyText = (TextView) contentView.findViewById(R.id.fragment_empty_text);
        mPtrFrame = (PtrClassicFrameLayout) contentView.findViewById(R.id.fragment_ptr_frame);


        mRecyclerView = (FeedRecycleView) contentView.findViewById(R.id.fragment_index_recycler_view);
        mRecyclerView.setAnimation(null);
        // Two vertical columns. With GAP_HANDLING_NONE the layout manager does not move items
        // between spans to close gaps.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);//防止布局错乱
        mRecyclerView.setLayoutManager(mLayoutManager);

        //瀑布流分割线
        mRecyclerView.addItemDecoration(new StaggeredDividerItemDecoration(getContext(),8));

        mRoot = (FrameLayout) contentView.findViewById(R.id.index_news_root);

        mLoadMore = AsyncLayoutLoader.getInstance().inflate2(getActivity(),R.layout.fragment_loadmore_select);
        mLoadMoreView = mLoadMore.findViewById(R.id.loadmore_layout);
        mNoMoreView = mLoadMore.findViewById(R.id.nomore_layout);

        // mChannelEntity is created with the field, so the key is available even when the bundle
        // held no channel entity. In that case it is whatever a fresh IndexChannelEntity returns.
        mAdapter = new IndexSelectChannelAdapter(getActivity(), this.mChannelEntity.getChannelKey());
        //设置滚动事件
        final com.baidu.fc.sdk.ScrollListener scrollTracker = com.baidu.fc.sdk.ScrollListener.Factory.createDefault();
        scrollTracker.setRangeListener(new AdExposureTracker(mRecyclerView));
        // The footer becomes the adapter's loading view. Its label colour, background and progress
        // drawable are styled below after it is attached.
        mAdapter.setLoadingView(mLoadMore);
        mAdapter.setLoadMoreEnabled(true);
        if(mPosition == 0 && mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        mLoadMore.setBackgroundResource(R.color.color_f5f5f5);
        TextView loadmore_label_tv = (TextView) mLoadMore.findViewById(R.id.fragment_loadmore_label_id);
        loadmore_label_tv.setTextColor(getActivity().getResources().getColor(R.color.load_more_color));

        ProgressBar loadmore_progressbar = (ProgressBar) mLoadMore.findViewById(R.id.fragment_loadmore_progressbar_id);
        loadmore_progressbar.setIndeterminateDrawable(getActivity().getResources().getDrawable(R.drawable.progress_small));

        mErrorView.setActionCallback(new ErrorView.ActionCallback() {

            @Override
            public void onRetry(View v) {
                // Offline, retry only shows a toast. Online, it requests with status ERROR through
                // restartRefresh, which skips startRefresh's scroll-to-top and header animation.
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    MToast.showToastMessage(R.string.no_network);
                } else {
                    restartRefresh(RefreshStatus.ERROR);
                }
            }

        });

        mRecyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        //设置item更新的动画时间
        animator.setChangeDuration(0);

        mAdapter.setViewHolderListener(new BaseViewHolder.OnHolderClickListener() {

            @Override
            public void onItemClick(BaseViewHolder holder) {
                openVideoFromHolder(holder);
            }

        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollTracker.onScrollStateChanged(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Order per scroll: the paging check first, then the ad tracker, then any listener
                // set through setScrollListener.
                handleRecyclerScroll(recyclerView, dy);
                scrollTracker.onScrolled(dx, dy);
                if (getScrollListener(IndexSelectChannelAct.this) != null) {
                    getScrollListener(IndexSelectChannelAct.this).onScrolled(recyclerView, dx, dy);
                }
            }
        });

        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame, boolean byAnimPost) {
                // Only starts with byAnimPost false issue a request here. startRefresh calls
                // loadFeed itself before calling autoRefresh on the frame.
                if(!byAnimPost) {
                    requestRefresh(IndexSelectChannelAct.this, RefreshStatus.PULL_DOWN);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // A pull is allowed only when the list can be pulled down at its top and the
                // adapter already has items, so an empty list cannot be pulled to refresh.
                boolean ret = PtrDefaultHandler.checkContentCanBePulledDown(frame, IndexSelectChannelAct.getFeedRecycler(IndexSelectChannelAct.this), header);
                boolean hasContent = mAdapter != null && IndexSelectChannelAct.this.mAdapter.getItemCount() > 0;
                ret = ret & hasContent;

                if (!IndexConfig.indexConfigEnabled && content instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) content;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    boolean firstVisibleItemOut = false;
                    if (recyclerView.getChildCount() > 0) {
                        if (layoutManager != null
                                && (layoutManager.findFirstVisibleItemPosition() > 0 || recyclerView.getChildAt(0).getTop() < recyclerView.getPaddingTop())) {
                            firstVisibleItemOut = true;
                        }
                    }

                    ret = ret && !firstVisibleItemOut;
                }

                return ret;

            }
        });

        // Sets up the header for pull-refresh. Its inner container is then made transparent so the
        // page background shows through.
        PtrConfigManager.getInstance().setupPtrByType(getActivity(), mPtrFrame,true, PtrLoadingHeaderLottie.PullType.PULL_REFRESH);

        // 给Header容器设置透明背景
        View header_container = mPtrFrame.getHeaderView().findViewById(R.id.header_container);
        header_container.setBackgroundColor(getResources().getColor(com.baidu.crius.R.color.transparent));

        // Initial footer state: "no more" while the network is available, both parts hidden when
        // it is not.
        showLoadMore(false);

        // Cached data is loaded or a request is started when the tab source is "dynamic" or no
        // fragment has yet set the shared refreshing flag. The first instance with isRefreshing
        // false gets bufferData true and then sets the flag. A later instance with another source
        // gets false and only posts a tip check when visible.
        reloadContent(false, TextUtils.equals(source, "dynamic") || !CommonConfig.getInstance().isRefreshing());

        if (!CommonConfig.getInstance().isRefreshing()) {
            CommonConfig.getInstance().setRefreshing(true);
        } else {
            if (getUserVisibleHint() && this.mChannelEntity != null && mVideoTipController != null) {
                mVideoTipController.postCheck(this.mChannelEntity.getChannelKey());
            }
        }
    }

    public boolean mSkipInitLoad;
    /**
     * Paging starts once the list moves downward within 10 items of the data end. With 40 data
     * items and the last visible position at 30, 30 >= 40 - 10 holds and the next page is
     * requested. Upward scrolls (dy <= 0) never trigger it.
     */
    private void handleRecyclerScroll(RecyclerView recyclerView, int dy) {
        updateVisibleRange();
        boolean needLoad = false;
        if (!mIsLoadingMore && dy > 0 && mVisibleLast >= mAdapter.getDataCount() - 10) {
            needLoad = true;
        }
        if (needLoad) {
            mIsLoadingMore = true;
            loadChannelData(getActivity(), true, null, null, null, RefreshStatus.PULL_UP);
        }
    }

    public ScrollListener mScrollListener;

    /**
     * Optional outside hook that receives every onScrolled call after the internal paging and ad
     * tracking have run.
     */
    public interface ScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    public void setScrollListener(ScrollListener listener) {
        mScrollListener = listener;
    }

    public IndexChannelEntity mChannelEntity = new IndexChannelEntity();
    public String mChannelKey = "";

    public FrameLayout mRoot;

    /*
     * 通过参数传递数据
     */
    private void readArguments() {
        // Without a bundle nothing is read: mPosition, the page fields and mChannelKey keep their
        // current values.
        Bundle bundle = getBundle();
        if (bundle != null) {
            source = bundle.getString("tab", "");
            // A missing CHANNEL_POS means position 0. A present value is cast to Integer.
            if (bundle.get("CHANNEL_POS") == null) {
                mPosition = 0;
            } else {
                mPosition = (Integer) bundle.get("CHANNEL_POS");
            }
            IndexChannelEntity entity = (IndexChannelEntity) bundle.get("CHANNEL_TAG");
            // Only the id and title are copied from the passed entity into the fragment's own
            // entity, and mChannelKey is then derived from that copy.
            if (entity != null) {
                mChannelEntity.setChannelId(entity.getChannelId());
                mChannelEntity.setChannelTitle(entity.getChannelTitle());
            }
            // These page fields feed the KPI access log in onPageShown, and mPageTab is also sent
            // as the request's mTab.
            mPageTab = "index";
            mChannelKey = mChannelEntity.getChannelKey();
            mPageEntry = "";
            mPageTag = "jingxuan";
        }
    }

    public String mCurrentChannelKey;

    /**
     * The jump values and source code are copied into requests by loadFeed and onLogicNotify.
     * dispatchLogicResult resets them after every result.
     */
    public int mSourceCode = -1;
    public String mJumpVid = null, mJumpExt = null, mJumpSourceName = null;

    private void loadFeed(RefreshStatus refreshStatus) {
        // Announces the refresh start, requests a non-paging load with the current jump values,
        // and marks the app as no longer first opened. It then posts event type 15080 when the
        // login guide applies to this channel.
        Application.get().sendHao123LocalBroadcast(new Intent("action_feed_refresh_start"));
        loadChannelData(getActivity(), false, mJumpVid, mJumpExt, mJumpSourceName,refreshStatus);
        Preference.setIsFirstOpenApp(false);

        if (LoginGuideManager.getInstance().shouldShowForChannel(mChannelEntity)) {
            EventBus.getDefault().post(new TabParamBuilder().setType(15080));
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(TabParamBuilder tabParamBuilder) {
        // Only event type 10019 is handled. Any other type is ignored.
        if (tabParamBuilder == null) {
            return;
        }
        if (tabParamBuilder.type == 10019) {
            handleRefreshEvent(tabParamBuilder);
        }
    }

    private void handleRefreshEvent(TabParamBuilder tabParamBuilder) {
        RefreshStatus status = null;
        // obj1 is optional. Without a RefreshStatus, startRefresh receives null, so the request
        // carries a null status and autoRefresh is called with true because null differs from
        // INIT.
        if (tabParamBuilder.obj1 instanceof  RefreshStatus) {
            status = (RefreshStatus) tabParamBuilder.obj1;
        }
        startRefresh(status);
    }

    @Override
    public void reloadContent(boolean loadMore, boolean bufferData) {
        Activity activity = getActivity();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).getSplashAdEntity();
        }

        boolean isNetWorkConnect = NetworkMonitor.getInstance().isNetworkConnected();
        // Auto-play path: the cache is not used. With bufferData, the adapter is cleared and the
        // loader shown, and an INIT request is made unless mSkipInitLoad is set. The flag is
        // consumed, so it skips one load only. The method returns here either way.
        if (AutoPlayHelper.isAutoPlayStyleOn() && isNetWorkConnect && mVideoTipController != null && VideoTipController.canShow(mChannelEntity == null ? "" : mChannelKey)) {
            if (bufferData) {
                mLoadingView.setVisibility(View.VISIBLE);
                if (mAdapter != null) {
                    mAdapter.clear();
                }
                if (!mSkipInitLoad) {
                    loadFeed(RefreshStatus.INIT);
                } else {
                    mSkipInitLoad = false;
                }
            }
            return;
        }

        // Cached path: the adapter is filled from IndexFeedLogic's stored list for this key, then
        // scrolled back to the position saved by onDestroy when that position is above 0.
        ArrayList<FeedEntity> feedEntities = IndexFeedLogic.getInstance().getFeedList(mChannelKey);

        if (mAdapter == null) {
            return;
        }
        mAdapter.setChannelItems(feedEntities);
        int pos = IndexFeedLogic.getInstance().getChannelPosition(mChannelKey);
        if (pos > 0) {//滚动到暂存的位置
            mRecyclerView.scrollToPosition(pos);
        }

        if (mAdapter.getItemCount() > 1) {
            updateEmptyState();
        }

        // With bufferData, a non-empty cache only schedules a tip check. An empty cache starts an
        // INIT refresh when online, and otherwise shows the offline error state.
        if (bufferData) {

            if (feedEntities != null && feedEntities.size() > 0) {
                if (mVideoTipController != null) {
                    mVideoTipController.postCheck(mChannelEntity != null ? mChannelKey : "");
                }
            } else {
                if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                    startRefresh(RefreshStatus.INIT);
                } else {
                    updateEmptyState();
                }
            }
        }
    }

    @Override
    public void refreshData(boolean auto, String url, RefreshStatus refreshStatus) {
        // Only non-automatic calls act. url is not used, and auto=true does nothing.
        if (!auto) {
            startRefresh(refreshStatus);
        }
    }

    public void restartRefresh(RefreshStatus refreshStatus) {
        // Hides the home activity's video view, then requests without jump values. It never
        // touches the pull header.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) (getActivity())).hideVideoView();
        }
        loadChannelData(getActivity(), false, null, null, null, refreshStatus);
    }

    @Override
    public String getChannelId() {
        return mChannelEntity.getChannelId();
    }

    @Override
    public void setLoadingVisibility(int visible) {
        if (mLoadingView != null) {
            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                mLoadingView.setVisibility(View.GONE);
            } else {
                if (NetworkMonitor.getInstance().isNetworkConnected()) {
                    mLoadingView.setVisibility(visible);
                } else {
                    updateEmptyState();
                }
            }
        }
    }

    public void loadChannelData(Context context, boolean loadMore, String vid, String ext, String sourceName,RefreshStatus refreshStatus) {
        // Paging requests show the loading footer at once. The callback below replaces it with the
        // "no more" state when the result returns.
        if (loadMore) {
            showLoadMore(true);
        }

        // Clears the stored CommonConfig bundle for this channel id before every request.
        CommonConfig.getInstance().putBundle(getChannelId(), null);
        FeedRequestState params = new FeedRequestState();
        // The request's hasMore field carries the loadMore flag. dispatchLogicResult reads it back
        // to tell a page result from a refresh.
        params.hasMore = loadMore;
        params.channelEntity = mChannelEntity;
        params.mExt = ext;
        params.sourceName = sourceName;
        params.sourceCode = mSourceCode;
        params.mTab = mPageTab;
        params.mTag = mChannelKey;
        params.mVid = vid;
        params.refreshStatus = refreshStatus;
        params.cursor = "1";
        // requestTime is the timestamp of the adapter's first feed item, when there is one.
        if (mAdapter != null) {
            FeedEntity feed = mAdapter.getFeedItem(0);
            if (feed != null) {
                params.requestTime = feed.timestamp;
            }
        }

        params.pageInfo = AdFeedHelper.createChannelStats(context, mChannelKey, loadMore);
        // The builder's id 1000 routes the result back to onLogicNotify, while the callback below
        // only settles the UI.
        QueryBuilder builder = new QueryBuilder<>(this, 1000);
        builder.setData(params);
        // Applies PersonalHelper's personalisation handling only when this channel's id equals
        // TYPE_RECOMMEND.
        if (TextUtils.equals(PersonalHelper.TYPE_RECOMMEND, mChannelEntity.getChannelId())) {
            PersonalHelper.closePersonalIfNeed(builder, PersonalHelper.TYPE_RECOMMEND);
        }
        builder.setCallback(new QueryBuilder.ResultCallback() {

            @Override
            public void onResult(Object result) {
                // A paging result switches the footer to its "no more" state, or hides it offline.
                // A refresh result completes the pull header.
                if (loadMore) {
                    setLoadMoreVisible(IndexSelectChannelAct.this, false);

                } else {
                    finishRefresh(IndexSelectChannelAct.this);
                }
            }

        });
        // The extra rich_exp=1 parameter is appended only while the debug switch is open.
        if (DebugSwitch.getInstance().isOpen()) {
            builder.appendParam("rich_exp", 1);
        }
        LogicDispatcher.getInstance().handle(builder);
    }

    /**
     * Three outcomes: items present hides the error view and empty text. Empty while offline shows
     * the error view. Empty while online shows the empty text. The loader is hidden in all three.
     */
    private void updateEmptyState() {
        if (mAdapter.getItemCount() > 0) {
            mErrorView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.GONE);
        } else {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                mErrorView.setVisibility(View.VISIBLE);
                mEmptyText.setVisibility(View.GONE);
            } else {
                mErrorView.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.VISIBLE);
            }

        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private void showLoadMore(boolean loadmore) {
        // Offline, both footer parts are hidden whatever flag is passed.
        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
            if (loadmore) {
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

    private void startRefresh(RefreshStatus refreshStatus) {
        // Offline, nothing happens: no request, no scroll and no header animation.
        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
            //已有数据时，延迟回到列表顶部
            if (mAdapter.getItemCount() > 0) {
                // The jump to the top waits 100 ms and runs only when items already exist.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.scrollToPosition(0);
                    }
                }, 100);
            }
            loadFeed(refreshStatus);
            if (mPtrFrame != null) {
                // INIT refreshes call autoRefresh(false). Every other status, including null,
                // calls autoRefresh(true).
                mPtrFrame.autoRefresh(refreshStatus != RefreshStatus.INIT);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad session is checked on every resume, before any tip logic.
        Session.getInstance().checkSession();

        if (this.mChannelEntity != null) {
            mCurrentChannelKey = this.mChannelEntity.getChannelKey();
        }
        // The tip check resumes only when the controller is paused, the page is visible, and the
        // home activity is not showing a detail view.
        if (mVideoTipController != null && mVideoTipController.isPaused && getUserVisibleHint()) {
            if (getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).isDetailShow()) {
                return;
            }
            mVideoTipController.postCheck(mCurrentChannelKey);
        }
    }

    @Override
    public void onPause() {
        // True-view reporting starts here only if onPageShown did not already stop it during this
        // showing. The flag is reset afterwards so the next showing decides again.
        if (mAdapter != null && !mAdReportedOnShow && AdSdkFacade.getManager().getAdInfo().isTrueViewEnabled()) {
            AdTrueViewReporter.startTrueViews((ArrayList) mAdapter.getData());
        }

        onPageHidden();
        super.onPause();
        mAdReportedOnShow = false;

    }

    @Override
    public void onPageShown() {

        // A failure while building the extra JSON is only logged, and the access log is still sent
        // with whatever fields were set.
        JSONObject kpiExt = new JSONObject();
        try {
            kpiExt.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
            kpiExt.put("sub_tag", mChannelKey);
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry,kpiExt);
        KPILog.kpiOnResume(this);
        // Stopping true-view reporting sets mAdReportedOnShow, which onPause and onPageHidden
        // check before starting it again.
        if (mAdapter != null && AdSdkFacade.getManager().getAdInfo().isTrueViewEnabled()) {
            AdTrueViewReporter.stopTrueViews((ArrayList) mAdapter.getData());
            mAdReportedOnShow = true;
        }
        // Clears any recorded APK install state once the page is shown.
        if (ApkUtils.isInstallApk()) {
            ApkUtils.setCurrentInstallAPK("");
            ApkUtils.setCurrentPackageName("");
            ApkUtils.setIsInstallApk(false);
        }
        // The controller callback fires only when isAdEligible holds and neither back-play mode
        // nor background play is active.
        if (isAdEligible() && !HkVideoPlayer.isBackPlayMode() && !BackgroundPlayManager.getInstance().isActive()) {
            mVideoTipController.fireCallback();
        }
        if (mAutoPlayPending) {
            mAutoPlayPending = false;
        }

        // Event 11 is sent on every showing, and onPageHidden sends event 12.
        ListenerRegistry.instance.get().notifyEvent(11, null);
    }

    @Override
    public void onPageHidden() {
        KPILog.kpiOnPause(this);
        // Starts true-view reporting on hide unless this showing already stopped it, under the
        // same flag check as onPause.
        if (mAdapter != null && !mAdReportedOnShow && AdSdkFacade.getManager().getAdInfo().isTrueViewEnabled()) {
            AdTrueViewReporter.startTrueViews((ArrayList) mAdapter.getData());
        }
        ListenerRegistry.instance.get().notifyEvent(12, null);
    }

    private void refreshComplete() {
        if (mPtrFrame != null) {
            //如果刷新时遇到断网的情况，需要处理提示语
            if ((!NetworkMonitor.getInstance().isNetworkAvailable()) && (mPtrFrame.getHeaderView() != null)) {
                ((PtrLoadingAbs) mPtrFrame.getHeaderView()).setTipsText(getActivity().getResources().getString(R.string.no_network));
            }
            LogUtils.d("IndexChannelFragment", "refreshComplete called...");
            mPtrFrame.refreshComplete();
        }
    }

    private void updateVisibleRange() {
        // Reads the first span only. mVisibleCount is derived from mVisibleFirst. For example,
        // with mVisibleFirst at 0 and a last position of 7, the count is 8.
        int[] into = mLayoutManager.findLastVisibleItemPositions(null);
        mVisibleLast = into[0];
        mVisibleCount = mVisibleLast - mVisibleFirst + 1;
    }

    @Override
    public void onLogicNotify(int logicId, Object logicObject, DataDispatcher.State state, Object params) {

        if (logicId == 1000) {
            final FeedRequestState requestState = (FeedRequestState) params;

            // On the first notification only: if a jump vid or source name is set but the returned
            // request lacks it, the result is dropped and one more request with those values is
            // issued. mIsLoadingMore stays as it was in this branch.
            if (mFirstNotify && requestState != null && ((!TextUtils.isEmpty(mJumpVid) && TextUtils.isEmpty(requestState.mVid)) || (!TextUtils.isEmpty(mJumpSourceName) && TextUtils.isEmpty(requestState.sourceName)))) {
                mFirstNotify = false;
                loadChannelData(getActivity(), false, mJumpVid, mJumpExt, mJumpSourceName, null);
            } else {
                mFirstNotify = false;
                mIsLoadingMore = false;
                // mPtrFrame being non-null marks that initViews has run. Before that, only the
                // latest result is kept, since each one replaces the previous PendingData.
                if (mPtrFrame != null) {
                    //页面已经初始化后的分发
                    dispatchLogicResult(logicObject,state,requestState);
                } else {
                    //页面尚未初始化的待处理数据
                    mPendingData = new PendingData();
                    mPendingData.obj = logicObject;
                    mPendingData.pendingState = state;
                    mPendingData.pendingParams = requestState;
                }
            }
        }
    }

    /**
     * Holds one early result. dispatchPending replays it only when the object, state and request
     * state are all non-null.
     */
    private class PendingData {
        public Object obj;
        public DataDispatcher.State pendingState;
        public FeedRequestState pendingParams;

        public void dispatchPending() {
            if (obj != null && pendingState != null && pendingParams != null) {
                dispatchLogicResult(obj,pendingState,pendingParams);
            }
        }
    }

    public PendingData mPendingData;
    private void dispatchLogicResult(Object logicObject, DataDispatcher.State state, FeedRequestState requestState) {
        // Without a request state, the result counts as a refresh (hasMore false) with status
        // INVALID.
        boolean hasMore = requestState != null ? requestState.hasMore : false;
        RefreshStatus refreshStatus = RefreshStatus.INVALID;
        if(requestState != null) {
            refreshStatus = requestState.refreshStatus;
        }
        setLoadingVisibility(View.GONE);
        // The loader and the refresh animation are stopped before the state is inspected, so this
        // happens even for error states.
        getBroadcastManager().sendBroadcast(new Intent("feed_refresh_anim_stop"));
        try {
            // A null state or a non-TimedSession success payload throws inside the try. The
            // exception is logged, and the cleanup after the try still runs.
            switch (state) {
                case SUCCESS:
                    Activity activity = getActivity();
                    SplashImageEntity splashImageEntity = activity instanceof HomeActivity ? ((HomeActivity) activity).getSplashAdEntity() : null;
                    // SUCCESS carries a TimedSession; any other type throws and is caught below.
                    TimedSession session = (TimedSession) logicObject;
                    IndexFeedLogic.getInstance().applyFeedResult(requestState, session,splashImageEntity);
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).hideNextTips();
                        ((HomeActivity)activity).hinddenHomeGuideView();
                    }
                    // A refresh rebinds the whole adapter. A page result notifies only the
                    // inserted range, which starts after the first span's last visible item. With
                    // position 19 visible and 10 new items, that is start 20, count 10.
                    if (!hasMore) {
                        updateVisibleRange();
                        if (mAdapter != null) {
                            mAdapter.onDataChanged(hasMore);
                        }
                    } else {
                        if (mAdapter != null && session.items != null) {
                            StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
                            int[] ints = lm.findLastVisibleItemPositions(null);
                            mAdapter.syncDataSetChanged(hasMore, ints[0] + 1, session.items.size());
                        }
                    }
                    // Records this channel's refresh time after each successful result.
                    Session.getInstance().storeTime(IndexSelectChannelAct.this.mChannelKey);
                    break;
                case NET_ERROR:
                    // A network error shows a toast only for page loads. Refresh errors are left
                    // to updateEmptyState below.
                    if (hasMore) {
                        MToast.showFullScreenToastMessage(getActivity(), R.string.network_invalid);
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("IndexChannelFragment", "onLogicNotify error:" + e.getMessage());
        }
        // Jump values apply to one round trip only and are cleared after every result, successful
        // or not.
        mJumpVid = null;
        mJumpExt = null;
        mJumpSourceName = null;
        mSourceCode = -1;
        // For pull-down, bottom-bar and center-button refreshes, a non-empty privacy tip is shown
        // in the header, and the refresh completes only when that tip is clicked. Every other case
        // completes at once.
        if (mPtrFrame.getHeaderView() != null && (refreshStatus == RefreshStatus.PULL_DOWN || refreshStatus == RefreshStatus.CLICK_BOTTOM_BAR || refreshStatus == RefreshStatus.CENTER_BUTTON_CLICK)) {
            String notice = PrivacyPrefs.getPrivacyTip();
            if (TextUtils.isEmpty(notice)) {
                refreshComplete();
            } else {
                ((PtrLoadingAbs) mPtrFrame.getHeaderView()).setPrivacyTipsText(notice, new PtrLoadingAbs.PrivacyTipsListener() {
                    @Override
                    public void onClick() {
                        finishRefresh(IndexSelectChannelAct.this);
                    }
                });
            }
        } else {
            refreshComplete();
        }
        updateEmptyState();
        // After a page result, the footer switches to "no more", or is hidden offline.
        if (hasMore){
            showLoadMore(false);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Mirrors the multi-window state into a static IndexConfig field that every reader shares.
        IndexConfig.inMultiWindowMode = isInMultiWindowMode;
    }

    public VideoTipController mVideoTipController;

    /**
     * All conditions must hold, including the loader being gone and mAutoPlayPending being true.
     * onPageShown clears mAutoPlayPending after checking it.
     */
    public boolean isAdEligible() {
        return AutoPlayHelper.isAutoPlayStyleOn()
                && NetworkMonitor.getInstance().isNetworkConnected()
                && mVideoTipController != null
                && VideoTipController.canShow(mChannelEntity == null ? "" : mChannelKey)
                && mLoadingView.getVisibility() == View.GONE && mAutoPlayPending;
    }
}
