/*
 * Hosts a live-streaming channel as a scrollable grid of feed cards, with a pull-to-refresh frame,
 * a load-more footer and a header row of author avatars. Requests go out as QueryBuilder objects
 * through LogicDispatcher, and results come back through onLogicNotify, which routes each
 * DataDispatcher state and action code to a success, empty or error handler. Those handlers share
 * the loadingMore, requesting and flowEntity fields, which gate repeat requests and first-screen
 * timing reports. Scrolling moves the host activity's top bar, triggers load-more near the end of
 * the list, and preloads cover images once the list is idle. The fragment runs either as a feed
 * channel or as a bottom tab, and that choice picks the action code, padding, broadcasts and
 * refresh counters.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.act.Act;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.FeedState;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.downloader.preload2.CoverPreloader;
import com.baidu.haokan.app.feature.downloader.preload2.PreloadConfig;
import com.baidu.haokan.app.feature.index.ChannelCounter;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.LiveFeedEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.index.entity.SubscribeEntity2;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.AuthorBreathHeadListInFeedView;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.live.request.RequestLiveDataEvent;
import com.baidu.haokan.newhaokan.basic.bean.AuthorInfo;
import com.baidu.haokan.newhaokan.basic.bean.FeedResponse;
import com.baidu.haokan.newhaokan.basic.bean.PageRequest;
import com.baidu.haokan.newhaokan.basic.bean.PageTabInfo;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.live.LiveDataCache;
import com.baidu.haokan.newhaokan.logic.live.LiveLogic;
import com.baidu.haokan.newhaokan.logic.live.SlideHintController;
import com.baidu.haokan.newhaokan.view.constants.ViewConstants;
import com.baidu.haokan.newhaokan.view.index.uiutils.TopbarOptimizeConfig;
import com.baidu.haokan.newhaokan.view.index.uiutils.VideoTipController;
import com.baidu.haokan.newhaokan.view.live.adapter.LiveRecylerViewAdapter;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.PersonalHelper;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.HKDoubleLoading;
import com.baidu.haokan.widget.HkLoading;
import com.baidu.haokan.widget.NoneNetworkView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with DataDispatcher for its page action and for action 1104 in onCreate, so
 * onLogicNotify receives both feed pages and the author list; also listens for pull-header height
 * changes to restore the list's top padding.
 */
public class LiveChannelAct extends IndexBaseAct implements KpiCallback, DataDispatcher.DataListener, PtrFrameLayout.IPtrHeightChangedListener {
    public HomeActivity homeActivity;
    /**
     * Sent as shuaxin_id. It gets a new timestamp on every non-load-more request and is reused by
     * the load-more requests that follow, so all pages of one refresh share the id.
     */
    public String refreshId;
    public PtrClassicFrameLayout mPtrFrame;
    /**
     * When true, the next time the list settles to idle a pull-down refresh is posted 100 ms
     * later. initViews and onPageSelected set it back to false.
     */
    public boolean needsRefreshOnShow;
    /**
     * Set from LiveLogic.isAllChannel. When true, the pull header's no-network or no-content tip
     * text is not set after a failure.
     */
    public boolean cacheEnabled;
    public RecyclerView mRecyclerView;
    public GridLayoutManager mGridLayoutManager;
    /**
     * Last visible adapter position, counting the author header at position 0. It is refreshed
     * only when scrolling goes idle and before a refresh is applied, so during a fling it still
     * holds the value from the last idle.
     */
    public int mVisibleLast = 0;
    public TextView mEmptyText;
    public NoneNetworkView mErrorText;
    public HKDoubleLoading doubleLoadingView;
    public HkLoading loadingView;
    /**
     * True from the moment requestData starts a load-more until that request finishes or fails;
     * onListScrolled and the tip-removal handler check it so they do not start a second load-more.
     */
    public boolean loadingMore = false;
    public LiveRecylerViewAdapter adapter;
    public FeedState feedState = new FeedState();
    public View mLoadMoreView;
    public FrameLayout mRoot;
    /**
     * Set before a programmatic scroll to the top; onListScrolled then leaves the top bar alone,
     * and onPtrHeightChanged clears the flag after restoring padding.
     */
    public boolean skipTopBarUpdate = false;
    /**
     * Adapter position that onResume jumped to; centerScrollTarget then scrolls it to the middle
     * of the list.
     */
    public int scrollTargetPosition;
    /**
     * Last scroll state seen by the scroll listener. Cover preloading runs only while this is
     * idle, unless forced.
     */
    public int mScrollState = 0;
    /**
     * Number of items, starting at mVisibleLast, whose covers preloadCovers fetches; read from
     * PreloadConfig in initViews.
     */
    public int preloadCount = 0;
    public View mLineView;
    public ImageView topBarBgView;
    public View topBarView;
    /**
     * How far the top bar may slide up: 0 when the top-bar optimization is enabled, otherwise the
     * top bar height. Its Y position is kept between -topBarOffset and 0.
     */
    public int topBarOffset;
    /**
     * initViews replaces this with 2 for the live type and 1 otherwise, before the
     * GridLayoutManager is built.
     */
    public int spanCount = 2; // 2列
    public int pendingPosition;
    /**
     * Read from preferences with a default of 1 and passed to LiveLogic.isLiveType, which chooses
     * the two-column layout and the double loading view.
     */
    public int doubleLiveMode = 0;
    /**
     * 1101 in bottom-tab mode and 1100 otherwise. It is the DataDispatcher registration key, the
     * request action, and the selector in getFeedApiPath.
     */
    public int mAction;
    public IndexChannelEntity channelEntity = new IndexChannelEntity();
    /**
     * Static, so every instance of this class adds to it. handleRefresh increments it for
     * feed-channel refreshes, and requestLiveData sends it as big_refresh_count when the refresh
     * type counts as a big refresh.
     */
    public static int feedBigRefreshCount = 0;
    /**
     * Same as feedBigRefreshCount, but for refreshes in bottom-tab mode.
     */
    public static int bottomBigRefreshCount = 0;

    /**
     * Holds the author list shown in the header. showAuthors clears and refills it, and the same
     * list object is handed to authorListView.
     */
    public List<AuthorInfo> mAuthorList = new ArrayList<>();

    public AuthorBreathHeadListInFeedView authorListView;
    public View authorListContainer;
    public String mLaunchFrom;

    /**
     * Static flag set when a tip card is removed in feed-channel mode. From then on, every refresh
     * in that mode drops one ACT-style item from the incoming list.
     */
    public static boolean feedDataLoaded;
    /**
     * Bottom-tab counterpart of feedDataLoaded, set by the same tip-removal handler.
     */
    public static boolean bottomDataLoaded;
    /**
     * Read once when the class loads. When true, the list gets no top-bar offset, the top bar is
     * not moved on scroll, and the padding updates return early.
     */
    public static boolean immersiveMode = CommonConfig.getInstance().isSearchInputAlwaysShow();


    /**
     * Inflated on the first call to createContentView and kept, so a later onCreateView returns
     * the same view tree with the data it already holds.
     */
    public View contentView;

    /**
     * Only set when the host is a HomeActivity. The refresh start and stop broadcasts do nothing
     * while it is null.
     */
    public LocalBroadcastManager broadcastManager;

    public boolean requesting = false;

    /**
     * 频道轮播 更新需要展示的view
     */
    public VideoTipController channelRefreshHelper;

    /**
     * Set in onResume. The next onScrolled callback with dy == 0 clears it and re-syncs the status
     * bar gradient with the top bar's current position.
     */
    public boolean topBarCheckPending;

    public static boolean isImmersiveMode() {
        return immersiveMode;
    }

    /**
     * Reads channel arguments from the bundle and derives the page tag and action code. It runs
     * from onCreate, and again from onPageSelected if the tab or tag is still empty.
     */
    private void initChannelArgs() {
        cacheEnabled = LiveLogic.getInstance().isAllChannel();
        doubleLiveMode = PreferenceUtils2.getInt("double_live", 1);
        if (getBundle() != null) {
            // The bundle must hold CHANNEL_POS as an Integer, because the cast is unboxed into
            // mPosition.
            mPosition = (Integer) getBundle().get("CHANNEL_POS");
            IndexChannelEntity entity = (IndexChannelEntity) getBundle().get("CHANNEL_TAG");
            if (channelEntity != null && entity != null) {
                String channelId = entity.getChannelId();
                // The "recommend" channel id is stored as the live channel id; any other id is
                // kept as is.
                channelId = TextUtils.equals("recommend", channelId) ? "haokan_live" : channelId;
                channelEntity.setChannelId(channelId);
                channelEntity.setChannelTitle(entity.getChannelTitle());
                channelEntity.setTplName(entity.getTplName());
            }
            mLaunchFrom = getBundle().getString("LAUNCH_FROM");
            mPageTab = getBundle().getString("tab");
            if (channelEntity != null) {
                mPageTag = channelEntity.getChannelKey();
            }
            mPageEntry = "";
        }

        // The mode comes only from the LAUNCH_FROM bundle value, so calling this again gives the
        // same mAction that onCreate registered and onDestroy unregisters.
        if (isBottomTabMode()) {
            mAction = 1101;
        } else {
            mAction = 1100;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart2() {
        if (flowEntity != null) {
            if (flowEntity.getPartJson().length() == 3 && !screenTimeReported) {
                flowEntity.addPartKeyValue("rendered", flowEntity.getTimeRange());
                reportScreenTime();
            }
        }
    }

    @Override
    public void onEnd() {
        if (flowEntity != null) {
            flowEntity = null;
        }
    }

    /**
     * Factory used instead of a constructor with arguments. The bundle must be set before
     * onCreate, because initChannelArgs reads it there.
     */
    public static Act newInstance(Bundle bundle, IndexCallback callback) {
        LiveChannelAct fragment = new LiveChannelAct();
        fragment.setBundle(bundle);
        fragment.mIndexCallback = callback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initChannelArgs();
        DataDispatcher.getInstance().register(mAction, this);
        DataDispatcher.getInstance().register(1104, this);
        Activity hostAct = getActivity();
        if (hostAct != null && hostAct instanceof HomeActivity) {
            homeActivity = (HomeActivity) hostAct;
            broadcastManager = LocalBroadcastManager.getInstance(homeActivity);
        }
        channelRefreshHelper = new VideoTipController();
        channelRefreshHelper.attach(mContext, new VideoTipController.Callback() {
            @Override
            public void onTrigger() {
                // The tip controller can fire while offline; in that case it does nothing instead
                // of showing the error state.
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    return;
                }
                handleRefresh(RefreshStatus.INIT);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Turned off after initViews, which has already started the first load through
        // reloadContent.
        mUseLifeTime = false;
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
            return (ViewGroup) contentView;
        } else {
            contentView = inflater.inflate(R.layout.view_live_fragment_layout, container, false);
            return (ViewGroup) contentView;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (channelRefreshHelper != null) {
            channelRefreshHelper.destroy();
        }
        DataDispatcher.getInstance().unregister(mAction, this);
        DataDispatcher.getInstance().unregister(1104, this);
    }

    private void initViews(View view) {
        loadingView = (HkLoading) view.findViewById(R.id.fragment_hao_logo);
        doubleLoadingView = (HKDoubleLoading) view.findViewById(R.id.fragment_hao_double_logo);
        // The live type gets two columns and the double loading view. Otherwise there is one
        // column, and the single loading view is shown only for the channel at position 0.
        if (LiveLogic.getInstance().isLiveType(doubleLiveMode)) {
            spanCount = 2;
            if (doubleLoadingView != null) {
                doubleLoadingView.setVisibility(View.VISIBLE);
            }
        } else {
            spanCount = 1;
            if (mPosition == 0) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (homeActivity != null) {
            topBarView = homeActivity.getTopBar();
            topBarBgView = homeActivity.getTopBarThemeBg();
        }

        // Inflated with no parent because the adapter inserts it as a header row.
        authorListContainer = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_authors_list, null);
        authorListView = (AuthorBreathHeadListInFeedView) authorListContainer.findViewById(R.id.author_list);
        mLineView = authorListContainer.findViewById(R.id.top_line);

        mErrorText = (NoneNetworkView) view.findViewById(R.id.fragment_error_text);
        mErrorText.setActionCallback(new NoneNetworkView.ActionCallback() {
            // The view has no settings button, so nothing calls this.
            public void setting() {
                mContext.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }

            @Override
            public void onRetryClick(View view) {
                handleRefresh(RefreshStatus.INIT);
            }
        });
        mEmptyText = (TextView) view.findViewById(R.id.fragment_empty_text);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_ptr_frame);
        mPtrFrame.setOnPtrHeightChangedListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_recycler_view);
        mRoot = (FrameLayout) view.findViewById(R.id.index_news_root);

        // Width comes from ViewUtils.getFeedItemWidth. New layout params are created only if the
        // list has none; onConfigurationChanged later resizes the same params.
        PtrFrameLayout.LayoutParams p = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        int itemWidth = ViewUtils.getFeedItemWidth();
        if (p == null) {
            p = new PtrFrameLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            p.width = itemWidth;
        }
        // This offset is the top bar's travel range and the padding reference used by
        // onListScrolled and onPtrHeightChanged.
        topBarOffset = TopbarOptimizeConfig.isTopbarOptimizeEnabled() ? 0: getTopBarHeight();
        // Only a feed-channel fragment outside immersive mode leaves children unclipped and lines
        // up with the sliding top bar. Immersive and bottom-tab modes zero all padding and margins
        // and clip.
        if (!isBottomTabMode()) {
            if (!immersiveMode) {
                mRecyclerView.setLayoutParams(p);
                mPtrFrame.setClipChildren(false);
                mPtrFrame.setClipToPadding(false);
                mRecyclerView.setClipChildren(false);
                mRecyclerView.setClipToPadding(false);
                if (topBarView != null) {
                    updateTopPadding((int) (topBarOffset + topBarView.getY()));
                }
                mRoot.setClipChildren(false);
            } else {
                mPtrFrame.setPadding(0, 0, 0, 0);
                p.topMargin = 0;
                mRecyclerView.setLayoutParams(p);
                mRecyclerView.setPadding(0, 0, 0, 0);
                mRoot.setClipChildren(true);
                mPtrFrame.setClipChildren(true);
                mPtrFrame.setClipToPadding(true);
                mRecyclerView.setClipChildren(true);
                mRecyclerView.setClipToPadding(true);
            }
        } else {
            mPtrFrame.setPadding(0, 0, 0, 0);
            p.topMargin = 0;
            mRecyclerView.setLayoutParams(p);
            mRecyclerView.setPadding(0, 0, 0, 0);
            mRoot.setClipChildren(true);
            mPtrFrame.setClipChildren(true);
            mPtrFrame.setClipToPadding(true);
            mRecyclerView.setClipChildren(true);
            mRecyclerView.setClipToPadding(true);
        }
        adapter = new LiveRecylerViewAdapter(getActivity(), mPageTab, mPageTag);
        mGridLayoutManager = new GridLayoutManager(getActivity(), spanCount, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // A reused content view already has its decoration and listeners attached.
        boolean listenersAttached = mRecyclerView.getItemDecorationCount() > 0;
        if (!listenersAttached) {
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int length = (int) (10 * parent.getResources().getDisplayMetrics().density);
                outRect.left = length;
                outRect.right = length;
                outRect.bottom = 2 * length;

                if (0 == parent.getChildAdapterPosition(view) % 2) {
                    outRect.right = length;
                    outRect.left = 0;
                } else {
                    outRect.left = length;
                    outRect.right = 0;
                }
            }
        });
        }
        // Load-more footer. Its inner loadmore_layout is what showLoadMore shows and hides; the
        // footer itself stays in the adapter.
        mLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_loadmore, null);
        DayNightHelper.setBackgroudResource(mLoadMoreView, R.color.night_mode_index_main_bar_bg, com.baidu.ufosdk.R.color.white);
        TextView loadmoreLabel = (TextView) mLoadMoreView.findViewById(R.id.fragment_loadmore_label_id);
        DayNightHelper.setTextColor(loadmoreLabel, getActivity(), R.color.common_news_text_seen_night, R.color.load_more_color);
        ProgressBar loadmorePb = (ProgressBar) mLoadMoreView.findViewById(R.id.fragment_loadmore_progressbar_id);
        loadmorePb.setIndeterminateDrawable(getResources().getDrawable(DayNightHelper.isNight() ? R.drawable.progress_small_night : R.drawable.progress_small));
        adapter.addFooterContainerView(mLoadMoreView);

        // The header sits at adapter position 0, so feed item i is at adapter position i + 1.
        // setSpanSizeLookup relies on this offset.
        adapter.addHeaderView(authorListContainer);
        setAuthorListVisible(false);

        mRecyclerView.setAdapter(adapter);

        preloadCount = PreloadConfig.getFeedPreNum();

        if (!listenersAttached) {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The listener can report the same state twice; acting only on real changes keeps
                // preloading and the delayed refresh from running twice.
                if (mScrollState == newState) {
                    return;
                }
                mScrollState = newState;
                if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    computeLastVisible();
                    // Covers are fetched only once scrolling has stopped, starting from the
                    // freshly computed last visible position.
                    preloadCovers(false);

                    if (needsRefreshOnShow) {
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handleRefresh(RefreshStatus.PULL_DOWN);
                            }
                        }, 100);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onListScrolled(recyclerView, dy);
            }
        });
        }
        needsRefreshOnShow = false;
        if (!listenersAttached) {
        // A horizontal shift of the list, such as after a width change, rebinds every item so
        // their sizes follow the new position.
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (left != oldLeft) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        }
        PtrConfigManager.getInstance().setupPtrWithText(mContext, mPtrFrame, true, PtrLoadingHeaderLottie.PullType.PULL_REFRESH, "live_index_channel");
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A manual pull calls requestData directly, so unlike handleRefresh it does not
                // bump the big-refresh counters, send the start broadcast or reload the author
                // list.
                requestData(false, RefreshStatus.PULL_DOWN);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                //失败页不触发下拉刷新
                if (mErrorText != null && mErrorText.getVisibility() == View.VISIBLE) {
                    return false;
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        showLoadMore(false);
        // CommonConfig's refreshing flag is shared. The first fragment to reach this point claims
        // it; later ones ask the tip controller to check their page tag instead, and only when
        // visible.
        reloadContent(false, !CommonConfig.getInstance().isRefreshing());
        if (!CommonConfig.getInstance().isRefreshing()) {
            CommonConfig.getInstance().setRefreshing(true);
        } else {
            if (getUserVisibleHint() && channelEntity != null) {
                if (channelRefreshHelper != null) {
                    channelRefreshHelper.postCheck(mPageTag);
                }
            }
        }
        applySkin();
    }

    @Override
    public void changeSkin(boolean isNight) {
        super.changeSkin(isNight);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        applySkin();
    }

    private void applySkin() {
        // With a skin active, the root gets the skin background color; otherwise it gets the
        // fragment's background drawable over a transparent color.
        if (SkinManager.getInstance().isSkinEnabled()) {
            mRoot.setBackground(null);
            SkinViewUtils.setBackgroundColor(mContext, mRoot, R.color.color_bg1);
        } else {
            mRoot.setBackgroundColor(getResources().getColor(com.baidu.crius.R.color.transparent));
            mRoot.setBackground(getResources().getDrawable(R.drawable.bg_live_fragment));
        }
        SkinViewUtils.setBackgroundColor(mContext, mLineView, R.color.color_bg1);
        if (doubleLoadingView != null) {
            doubleLoadingView.applySkin();
        }
        if (loadingView != null) {
            loadingView.applySkin();
        }
        if (mErrorText != null) {
            mErrorText.applySkin();
        }

        SkinViewUtils.setTextColor2(mContext, mEmptyText, R.color.color_tx4);
        SkinViewUtils.setBackgroundColor(mContext, mLoadMoreView, R.color.color_bg1);
        if (authorListView != null) {
            authorListView.applySkin();
        }
    }

    /**
     * Moves the top bar by the scroll delta and clamps it. For example, with topBarOffset 150 and
     * the bar at Y -40, scrolling up by 30 gives -70; scrolling up by 200 clamps to -150. That is
     * below the -149 threshold, so the status bar gradient is turned off.
     */
    private void onListScrolled(RecyclerView recyclerView, int dy) {
        if (!immersiveMode) {
            if (!skipTopBarUpdate && topBarView != null && topBarBgView != null && isTopBarScrollable()) {
                int original = (int) topBarView.getY();
                int finalY = original - dy;
                // A zero-delta callback only re-syncs the status bar gradient once after a resume;
                // it never moves the bar.
                if (dy == 0) {
                    if (topBarCheckPending) {
                        topBarCheckPending = false;
                        if (finalY < -topBarOffset + 1) {
                            setStatusBarGradual(false);
                        } else if (finalY >= -topBarOffset + 1) {
                            setStatusBarGradual(true);
                        }
                    }
                } else if (dy > 0) {
                    // 往上滚
                    if (finalY < topBarOffset * -1) {
                        finalY = topBarOffset * -1;
                    }
                    // While scrolling up the bar may only move further up, so a clamped value
                    // never pulls it back down.
                    if (original > finalY) {
                        topBarView.setY(finalY);
                        topBarBgView.setY(finalY);
                    }

                    if (finalY < -topBarOffset + 1) {
                        if (isShowIndexStatusBarGradual()) {
                            setStatusBarGradual(false);
                        }
                    }
                } else {
                    // 往下滚
                    if (finalY > 0) {
                        finalY = 0;
                    }

                    topBarView.setY(finalY);
                    topBarBgView.setY(finalY);

                    if (finalY >= -topBarOffset + 1) {
                        if (!isShowIndexStatusBarGradual()) {
                            setStatusBarGradual(true);
                        }
                    }
                }
            }
        }
        // Loads the next page during an upward scroll near the end. For example, with 10 data
        // items, mVisibleLast of 8 (adapter positions count the header) meets 8 >= 10 - 2 and
        // triggers a load-more. Lists of 4 items or fewer never trigger it here.
        if (mScrollState != RecyclerView.SCROLL_STATE_IDLE && dy > 0) { // 正在滚动
            int count = adapter.getDataCount();
            if (count > 4 && (mVisibleLast >= count - 2) && !loadingMore) { // 最后两个
                requestData(true, RefreshStatus.PULL_UP);
            }
        }
    }

    /**
     * A full refresh: it bumps this mode's big-refresh counter, announces the start, requests the
     * first page and the author list, and hides the host's video view unless a detail page is
     * showing.
     */
    private void handleRefresh(RefreshStatus state) {
        if (isBottomTabMode()) {
            bottomBigRefreshCount++;
        } else {
            feedBigRefreshCount++;
        }
        sendRefreshStartBroadcast();
        requestData(false, state);
        requestAuthorList();

        Preference.setIsFirstOpenApp(false);
        if (homeActivity != null) {
            if (!homeActivity.isDetailShow()) {
                homeActivity.hideVideoView();
            }
        }
    }

    /**
     * Pins the top bar while jumping up. If the first visible item is past position 12, the list
     * first jumps to 12, so the smooth scroll to 0 covers at most twelve items. The 100 ms delay
     * lets the padding change lay out first.
     */
    public void scrollToTop() {
        skipTopBarUpdate = true;
        if (!immersiveMode) {
            if (topBarView != null) {
                updateTopPadding((int) (topBarOffset + topBarView.getY()));
            }
        }
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean needTop = (mGridLayoutManager.findFirstVisibleItemPosition() > 12);
                if (needTop) {
                    mRecyclerView.scrollToPosition(12);
                }
                mRecyclerView.smoothScrollToPosition(0);
            }
        }, 100);
    }

    /**
     * Only the author list itself is toggled; the divider line is made visible in both cases.
     */
    private void setAuthorListVisible(boolean authorVisible) {
        if (authorVisible) {
            authorListView.setVisibility(View.VISIBLE);
        } else {
            authorListView.setVisibility(View.GONE);
        }
        mLineView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPtrHeightChanged(int oldHeight, int newHeight) {
        if (immersiveMode) {
            return;
        }
        if (isBottomTabMode()) {
            return;
        }
        if ((oldHeight == 0) && (newHeight != 0)) {
            boolean shouldUpdatePadding = (mPtrFrame.getPaddingTop() != topBarOffset
                    && mRecyclerView.getPaddingTop() != topBarOffset) || skipTopBarUpdate;
            if (shouldUpdatePadding) {
                updateTopPadding(topBarOffset);
                if (skipTopBarUpdate) {
                    skipTopBarUpdate = false;
                }
            }
        }
    }

    /**
     * The offset is used only for the comparison. If either the frame's or the list's top padding
     * differs from it, the frame padding and the list's top margin and top padding are all set to
     * 0, while the list's bottom padding is kept.
     */
    private void updateTopPadding(int offset) {
        if (immersiveMode) {
            return;
        }
        if (isBottomTabMode()) {
            return;
        }
        if (mPtrFrame.getPaddingTop() != offset || mRecyclerView.getPaddingTop() != offset) {
            mPtrFrame.setPadding(0, 0, 0, 0);
            PtrFrameLayout.LayoutParams p = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
            p.topMargin = 0;
            mRecyclerView.setLayoutParams(p);
            mRecyclerView.setPadding(0, 0, 0, mRecyclerView.getPaddingBottom());
        }
    }

    /**
     * 预加载
     */
    private void preloadCovers(boolean force) {
        if (mScrollState == RecyclerView.SCROLL_STATE_IDLE || force) {
            ArrayList<FeedEntity> data = getFeedItems();
            if (data != null && data.size() > 4 && mVisibleLast < data.size()) {
                for (int i = mVisibleLast; i < mVisibleLast + preloadCount && i < data.size(); ++i) {
                    // findLastVisibleItemPosition can return -1 when nothing is laid out, so a
                    // negative start ends preloading at once.
                    if (i < 0) {
                        return;
                    }
                    FeedEntity feedEntity = data.get(i);
                    if (feedEntity instanceof LiveFeedEntity) {
                        // Only live cards carry a cover URL; other feed entities in the range are
                        // passed over.
                        String url = ((LiveFeedEntity) feedEntity).vEntity.cover_src;
                        CoverPreloader.preload(getContext(), url, "feed_preload");
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RequestLiveDataEvent event) {
        int mode = LiveDataCache.getInstance().getCurrentIndex();
        if ((mode == ViewConstants.MODE_ONE && isBottomTabMode()) ||
                (mode == ViewConstants.MODE_TWO && !isBottomTabMode())) {
            return;
        }
        if (LiveDataCache.getInstance().isFirstEnterLive2()) {
            String channelKey = channelEntity == null ? "" : channelEntity.getChannelKey();
            LiveDataCache.getInstance().loadNextPage(channelKey);
        } else {
            requestData(true, RefreshStatus.PULL_UP);
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(TabParamBuilder tabParamBuilder) {
        if (tabParamBuilder == null) {
            return;
        }
        if (tabParamBuilder.type == 10018 && isVisible) {
            int tipPosition = (Integer) tabParamBuilder.obj;
            pendingPosition = 0;
            String channelKey = channelEntity == null ? "" : channelEntity.getChannelKey();
            adapter.removeItemWithReason(tipPosition, channelKey);
            if (isBottomTabMode()) {
                bottomDataLoaded = true;
            } else {
                feedDataLoaded = true;
            }
            if (!loadingMore) {
                // Fewer than 3 items left after the removal pulls in another page right away,
                // unless a load-more is already running.
                if (adapter.getDataCount() < 3) {
                    requestData(true, RefreshStatus.PULL_UP);
                }
                updateEmptyView();
            }
        }
    }

    /**
     * 获取feed输入流
     */
    public ArrayList<FeedEntity> getFeedItems() {
        ArrayList<FeedEntity> feedItems = null;
        if (adapter != null) {
            feedItems = (ArrayList<FeedEntity>) adapter.getData();
        }
        return feedItems;
    }

    /**
     * 刷新UI
     */
    public void notifyData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reloadContent(boolean scroll, boolean showTip) {
        if (topBarView != null) {
            setStatusBarGradual(topBarView.getY() >= -topBarOffset + 1);
        }
        if (adapter != null && adapter.getDataCount() <= 0 && !requesting) {
            if (adapter.getDataCount() <= 0) {
                refreshAndLoad(RefreshStatus.INIT);
            } else {
                channelRefreshHelper.postCheck(mPageTag);
            }
        }
    }

    @Override
    public void refreshData(boolean isFirstRequest, String cont, RefreshStatus status) {
        forwardRefresh(status);
    }

    private void forwardRefresh(RefreshStatus state) {
        refreshAndLoad(state);
    }

    public void refreshWithStatus(RefreshStatus status) {
        requestData(false, status);
    }

    @Override
    public String getChannelId() {
        return channelEntity.getChannelId();
    }

    @Override
    public void setLoadingVisibility(int visibility) {
        if (LiveLogic.getInstance().isLiveType(doubleLiveMode)) {
            if (doubleLoadingView != null) {
                if (adapter != null && adapter.getDataCount() > 0) {
                    doubleLoadingView.setVisibility(View.GONE);
                    return;
                }
                if ((adapter != null && adapter.getDataCount() <= 0)
                        && !NetworkMonitor.getInstance().isNetworkAvailable()) {
                    updateEmptyView();
                } else {
                    doubleLoadingView.setVisibility(visibility);
                }
            }
        } else {
            if (loadingView != null) {
                if (adapter != null && adapter.getDataCount() > 0) {
                    loadingView.setVisibility(View.GONE);
                    return;
                }
                if ((adapter != null && adapter.getDataCount() <= 0)
                        && !NetworkMonitor.getInstance().isNetworkAvailable()) {
                    updateEmptyView();
                } else {
                    loadingView.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * On the first request of a new day the stored request counters are cleared, and this
     * channel's are zeroed as well. Offline, the request is abandoned and every loading indicator
     * is closed; only a load-more shows a toast.
     */
    private void requestData(boolean isLoadMore, RefreshStatus status) {
        if (!checkDailyReset()) {
            resetRequestTimes(channelEntity.getChannelId());
        }
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            sendRefreshStopBroadcast();
            if (isLoadMore) {
                MToast.showToastMessage(R.string.network_invalid);
            }
            refreshComplete();
            showLoadMore(false);
            updateEmptyView();
            loadingMore = false;
            return;
        }
        if (isLoadMore) {
            // The footer spinner and loadingMore are set only for load-more; a refresh relies on
            // the pull header instead.
            showLoadMore(true);
            loadingMore = true;
        }
        requestLiveData(mAction, isLoadMore, status);
    }

    /**
     * Tells the host to stop its refresh animation. The bottom tab and the feed use different
     * actions, and the tab variant carries a tabId extra.
     */
    private void sendRefreshStopBroadcast() {
        if (broadcastManager == null) {
            return;
        }
        if (isBottomTabMode()) {
            broadcastManager.sendBroadcast(new Intent("home_tab_refresh_anim_stop").putExtra("tabId", "live"));
        } else {
            broadcastManager.sendBroadcast(new Intent("feed_refresh_anim_stop"));
        }
    }

    /**
     * Start counterpart of sendRefreshStopBroadcast, also chosen by mode. It is sent only from
     * handleRefresh.
     */
    private void sendRefreshStartBroadcast() {
        if (broadcastManager == null) {
            return;
        }
        if (isBottomTabMode()) {
            broadcastManager.sendBroadcast(new Intent("action_live_refresh_start"));
        } else {
            broadcastManager.sendBroadcast(new Intent("action_feed_refresh_start"));
        }
    }

    /**
     * Clears both request flags and closes every loading indicator; used by the empty and error
     * handlers.
     */
    private void resetLoadingState() {
        loadingMore = false;
        requesting = false;
        refreshComplete();
        showLoadMore(false);
        updateEmptyView();
    }

    /**
     * Times one refresh from the request to the first render. Created for each non-load-more
     * request, filled in stage by stage, and set to null once reported, on a first-screen error,
     * or in onEnd.
     */
    public CustomFlowEntity flowEntity;

    public boolean screenTimeReported = false;

    /**
     * The reported flag is set before the checks, so at most one attempt is made per refresh. The
     * log is sent only if the elapsed time is between 0 and 10000 ms exclusive and all four parts
     * are present; the entity is dropped either way.
     */
    public void reportScreenTime() {
        if (flowEntity != null) {
            if (!screenTimeReported) {
                screenTimeReported = true;
                long timeRange = flowEntity.getTimeRange();
                if (timeRange > 0 && timeRange < 10000L && flowEntity.getPartJson().length() == 4) {
                    KPILog.sendScreenTimeLog("perf_screen", String.valueOf(timeRange),
                            "", 0, mPageTab, mPageTag, "", "", "",
                            flowEntity.getPartJson().toString());
                }
                flowEntity = null;
            }
        }
    }

    /**
     * Dropping flowEntity here means a refresh that failed can no longer send a screen-time
     * report.
     */
    private void reportFirstScreenError(int errorType, String errorDesc) {
        flowEntity = null;
        KPILog.sendFirstScreenErrorLog(mPageTab, mPageTag, "", errorType, errorDesc, "");
    }

    /**
     * An empty list shows the error view rather than the empty text, which stays hidden in both
     * cases. With data but no network, only a toast is shown. The loading view for the current
     * layout is always hidden.
     */
    private void updateEmptyView() {
        if (adapter.getDataCount() > 0) {
            mErrorText.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.GONE);
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.no_network);
            }
        } else {
            mErrorText.setVisibility(View.VISIBLE);
            mEmptyText.setVisibility(View.GONE);
        }
        if (LiveLogic.getInstance().isLiveType(doubleLiveMode)) {
            if (doubleLoadingView != null) {
                doubleLoadingView.setVisibility(View.GONE);
            }
        } else {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    private void showLoadMore(boolean isShow) {
        if (isShow) {
            mLoadMoreView.findViewById(R.id.loadmore_layout).setVisibility(View.VISIBLE);
        } else {
            mLoadMoreView.findViewById(R.id.loadmore_layout).setVisibility(View.GONE);
        }
    }

    /**
     * If items are already shown, the list first jumps back to the top (via position 12 when far
     * down) with the top bar pinned, then the full refresh runs and the pull header is shown.
     */
    private void refreshAndLoad(RefreshStatus state) {
        if (adapter.getDataCount() > 0) {
            skipTopBarUpdate = true;
            if (!immersiveMode && topBarView != null && !isBottomTabMode()) {
                updateTopPadding((int) (topBarOffset + topBarView.getY()));
            }
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mGridLayoutManager.findFirstVisibleItemPosition() > 12) {
                        mRecyclerView.scrollToPosition(12);
                    }
                    mGridLayoutManager.scrollToPositionWithOffset(0, 0);
                }
            }, 100);
        }
        handleRefresh(state);
        if (mPtrFrame != null) {
            mPtrFrame.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        topBarCheckPending = true;
        long liveTime = 0;
        if (isBottomTabMode()) {
            liveTime = LiveDataCache.getInstance().takePendingLiveTime(ViewConstants.MODE_TWO);
        } else {
            liveTime = LiveDataCache.getInstance().takePendingLiveTime(ViewConstants.MODE_ONE);
        }
        if (mRecyclerView != null && liveTime > 0 && adapter != null && getFeedItems() != null) {
            ArrayList<FeedEntity> datas = getFeedItems();
            int position = LiveDataCache.getInstance().indexOfRoom(datas, liveTime);
            if (position > -1) {
                scrollTargetPosition = position;
                mRecyclerView.scrollToPosition(position);
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        centerScrollTarget();
                    }
                });
            }
        } else {
            if (channelRefreshHelper != null && channelRefreshHelper.isPaused && getUserVisibleHint() && !requesting) {
                if (homeActivity != null && homeActivity.isDetailShow()) {
                    return;
                }
                channelRefreshHelper.postCheck(mPageTag);
            }
        }
    }


    /**
     * Scrolls so the target item sits in the middle. For example, with the list at top 0 and 1000
     * px high and a 200 px item, the destination is 400; an item whose top is at 700 gets an
     * offset of 300 and moves up by 300.
     */
    private void centerScrollTarget() {
        if (scrollTargetPosition > -1) {
            View currentView = mGridLayoutManager.findViewByPosition(scrollTargetPosition);
            if (currentView != null) {
                int destination = (mRecyclerView.getTop() + mRecyclerView.getHeight() / 2) - (currentView.getHeight() / 2);
                int offset = currentView.getTop() - destination;
                mRecyclerView.smoothScrollBy(0, offset);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPageSelected() {
        if (!immersiveMode) {
            if (topBarView != null && !isBottomTabMode()) {
                updateTopPadding((int) (topBarOffset + topBarView.getY()));
            }
        }
        needsRefreshOnShow = false;
        setUserVisibleHint(true);

        if (TextUtils.isEmpty(mPageTab) || TextUtils.isEmpty(mPageTag)) {
            initChannelArgs();
        }
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
    }


    @Override
    public void onPageUnselected() {
        setUserVisibleHint(false);
    }

    private void refreshComplete() {
        // Offline with the cache off, the header shows the no-network text before closing. The
        // cast assumes the header view is a PtrLoadingAbs.
        if (mPtrFrame != null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable() && !cacheEnabled) {
                if (mPtrFrame.getHeaderView() != null) {
                    PtrLoadingAbs ptrHeader = (PtrLoadingAbs) mPtrFrame.getHeaderView();
                    ptrHeader.setTipsText(mContext.getResources().getString(R.string.no_network));
                }
            }
            mPtrFrame.refreshComplete();
        }
    }

    /**
     * Keeps separate daily pull-up and pull-down counters per channel id in preferences; called
     * once for each successful page.
     */
    private void countRequest(boolean isLoadMore, String key) {
        if (isLoadMore) {
            int pullUpRequestTimes = Preference.getPullUpRequestTimes(key);
            Preference.setPullUpRequestTimes(key, pullUpRequestTimes + 1);
        } else {
            int pullDownRequestTimes = Preference.getPullDonwRequestTimes(key);
            Preference.setPullDonwRequestTimes(key, pullDownRequestTimes + 1);
        }
    }

    /**
     * Compares today's date string with the stored one. On a new day it stores today, clears all
     * counters and returns false; later calls that day return true.
     */
    private boolean checkDailyReset() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(date);
        String lastRequestTime = Preference.getDLastRequsetTime();
        if (today.equals(lastRequestTime)) {
            return true;
        } else {
            Preference.setLastRequsetTime(today);
            Preference.clearAllRequestTimes();
            return false;
        }
    }

    private void resetRequestTimes(String key) {
        Preference.setPullUpRequestTimes(key, 0);
        Preference.setPullDonwRequestTimes(key, 0);
    }

    /**
     * Does nothing once the fragment is detached or when there is no HomeActivity host.
     */
    private void setStatusBarGradual(boolean gradual) {
        if (homeActivity == null || isDetached()) {
            return;
        }
        homeActivity.setShowIndexStatusBarGradual(gradual, this);
    }

    private boolean isShowIndexStatusBarGradual() {
        if (homeActivity != null) {
            return homeActivity.isShowIndexStatusBarGradual();
        }
        return false;
    }

    /**
     * Bottom-tab mode is decided only by the LAUNCH_FROM bundle value; every mode-dependent branch
     * in this class goes through here.
     */
    private boolean isBottomTabMode() {
        if ("LAUNCH_FROM_BOTTOM_TAB".equals(mLaunchFrom)) {
            return true;
        }
        return false;
    }

    /**
     * Builds the page query from the channel key, session id, refresh count, the page size from
     * feedState, the refresh type, the big-refresh count and any drained pending item parameters.
     * A non-load-more request also starts a new refresh id and a new flow entity.
     */
    private void requestLiveData(int action, final boolean loadMore, RefreshStatus refreshType) {
        LogUtils.d("LiveChannelFragment", "getLiveNetDataByAction  hasMore:" + loadMore + "  action:" + action);
        QueryBuilder builder = new QueryBuilder<>(this, action);
        builder.appendParam("method", "get")
                .appendParam("tag", ChannelCounter.getChannelKey(channelEntity))
                .appendParam("sessionid", KpiUtils.getResetTime())
                .appendParam("refreshcount", ChannelCounter.getNextCount("feed", channelEntity));

        if (feedState != null) {
            builder.appendParam("rn", feedState.getRn(loadMore));
        }
        if (refreshType != null) {
            builder.appendParam("refreshtype", refreshType.toIntValue());
        }

        //如果触发了大刷新
        if (RefreshStatus.isBigRefresh(refreshType)) {
            if (isBottomTabMode()) {
                builder.appendParam("big_refresh_count", bottomBigRefreshCount);
            } else {
                builder.appendParam("big_refresh_count", feedBigRefreshCount);
            }
        }

        // 把GR的参数放到url后面
        String grParam = IndexItemCache.getInstance().drainAsJson(mPageTab, getChannelId(), loadMore);
        builder.appendParam("&gr_param", grParam);

        if (!loadMore) {
            refreshId = "" + System.currentTimeMillis();
        } else {
            if (TextUtils.isEmpty(refreshId)) {
                refreshId = "" + System.currentTimeMillis();
            }
        }
        builder.appendParam("shuaxin_id", refreshId);
        if (!loadMore) {
            flowEntity = new CustomFlowEntity();
            screenTimeReported = false;
        }
        if (flowEntity != null) {
            flowEntity.addPartKeyValue("request", flowEntity.getTimeRange());
        }
        // Cleared in onDataSuccess, onRequestError, onEmptyData and resetLoadingState.
        // reloadContent and onResume skip auto refresh while it is set.
        requesting = true;

        // PageRequest travels with the request and comes back in onLogicNotify. isEnd carries the
        // load-more flag and nextCursor the built query, which the handlers use as cont for error
        // logs.
        if (!TextUtils.isEmpty(builder.buildQuery())) {
            PageRequest param = new PageRequest();
            param.isEnd = loadMore;
            param.mPageTab = mPageTab;
            param.mPageTag = mPageTag;
            param.pageKey = channelEntity == null ? "haokan_live" : channelEntity.getChannelKey();
            param.skipContent = isBottomTabMode();
            final String cursor = builder.buildQuery().toString();
            param.nextCursor = cursor;
            builder.setData(param);
        }
        PersonalHelper.closePersonalIfNeed(builder, PersonalHelper.TYPE_LIVE);
        LogicDispatcher.getInstance().handle(builder);
    }

    /**
     * Requests the author header list under action 1104; the from value depends on the mode. The
     * result arrives in onLogicNotify and goes to onFeedPageLoaded.
     */
    private void requestAuthorList() {
        QueryBuilder builder = new QueryBuilder<>(this, 1104);
        builder.appendParam("method", "get");
        if (isBottomTabMode()) {
            builder.appendParam("from", "bottom_zhibo");
        } else {
            builder.appendParam("from", "feed_zhibo");
        }
        PageTabInfo tabInfo = new PageTabInfo();
        tabInfo.mPageTab = mPageTab;
        tabInfo.mPageTag = mPageTag;
        builder.setData(tabInfo);
        LogicDispatcher.getInstance().handle(builder);
    }

    /**
     * Handles a page. Whether it is a refresh or a load-more is read back from the PageRequest.
     * Any exception from the handling goes to onDataException, and requesting is cleared after the
     * try either way.
     */
    private void onDataSuccess(FeedResponse feedResponse, int networkAction, PageRequest pageRequest) {
        String channelKey = "";
        String cursor = "";
        boolean isLoadMore = false;
        if (pageRequest != null) {
            cursor = pageRequest.nextCursor;
            isLoadMore = pageRequest.isEnd;
        }
        try {
            markResponseReceived();
            String channelId = channelEntity == null ? "" : channelEntity.getChannelId();
            if (channelEntity != null) {
                channelKey = channelEntity.getChannelKey();
            }
            countRequest(isLoadMore, channelId);
            if (feedResponse != null) {
                if (!isBottomTabMode()) {
                    // Only the feed-channel mode passes the response content on to the slide hint
                    // controller.
                    SlideHintController.getInstance().setHintItem(feedResponse.content);
                }
                if (!isLoadMore) {
                    computeLastVisible();
                    onRefreshData(feedResponse.feeds, cursor);
                } else {
                    onLoadMoreData(feedResponse.feeds, cursor, networkAction);
                }
            }
            if (adapter.getDataCount() > 0) {
                mErrorText.setVisibility(View.GONE);
            }
            // Forced because a response can arrive while the list is still scrolling.
            preloadCovers(true);
            LiveDataCache.getInstance().flushToSdk(channelKey);
        } catch (Exception e) {
            onDataException(e, cursor, networkAction);
        }
        requesting = false;
    }

    /**
     * Removes at most one item, the first with ACT style, then returns; null entries are skipped.
     */
    private void removeActStyleItems(ArrayList<FeedEntity> dataSet) {
        if (dataSet == null) {
            return;
        }
        Iterator<FeedEntity> lit = dataSet.iterator();
        if (lit == null) {
            return;
        }
        while (lit.hasNext()) {
            FeedEntity entity = lit.next();
            if (entity == null) {
                continue;
            }
            Style style = entity.getStyle();
            if (style != null && style.toIntValue() == Style.ACT.toIntValue()) {
                lit.remove();
                return;
            }
        }
    }

    /**
     * Replaces the list with a fresh first page. An empty page sends a data error log and a
     * first-screen error. The first refresh is logged as load and later ones as down.
     */
    private void onRefreshData(ArrayList<FeedEntity> dataSet, String cont) {
        pendingPosition = 0;
        int num = dataSet != null ? dataSet.size() : 0;
        if (num > 0) {
            feedState.mInitData = false;
        } else {
            KPILog.sendDataErrorLog(mPageTab, mPageTag, "video/v1/feed", cont);
            reportFirstScreenError(5, "服务器下发数据列表为空");
        }
        // The lookup is installed again for each page so that it reads the current adapter data.
        setSpanSizeLookup(mGridLayoutManager);

        if (isBottomTabMode() && bottomDataLoaded) {
            removeActStyleItems(dataSet);
        } else if (!isBottomTabMode() && feedDataLoaded) {
            removeActStyleItems(dataSet);
        }

        adapter.setItems(dataSet, new LiveRecylerViewAdapter.DataSetListener() {
            @Override
            public void onDataSet() {
                refreshComplete();
                showLoadMore(false);
                updateEmptyView();
            }
        });

        if (feedState.mLogFirstFeed) {
            feedState.mLogFirstFeed = false;
            KPILog.sendFeedLog(mPageTab, mPageTag, "load", num);
        } else {
            KPILog.sendFeedLog(mPageTab, mPageTag, "down", num);
        }

        if (flowEntity != null) {
            flowEntity.addPartKeyValue("resolved", flowEntity.getTimeRange());
        }
    }

    /**
     * dataSet replaces the adapter's items through setItems, as on refresh. If its size equals the
     * current item count, nothing is set, only the loading UI is closed and the author list is
     * rebound.
     */
    private void onLoadMoreData(ArrayList<FeedEntity> dataSet, String cont, int action) {
        int num = dataSet != null ? dataSet.size() : 0;
        loadingMore = false;
        setSpanSizeLookup(mGridLayoutManager);
        if (adapter.getData() != null && adapter.getData().size() == num) {
            refreshComplete();
            showLoadMore(false);
            updateEmptyView();
            refreshAuthorList();
            return;
        }
        adapter.setItems(dataSet, new LiveRecylerViewAdapter.DataSetListener() {
            @Override
            public void onDataSet() {
                refreshComplete();
                showLoadMore(false);
                updateEmptyView();
            }
        });
        if (num > 0) {
            // mLastPn advances only when the page is not empty; an empty page logs a data error
            // instead.
            feedState.mLastPn++;
        } else {
            KPILog.sendDataErrorLog(mPageTab, mPageTag, getFeedApiPath(), cont);
        }
    }

    public String getFeedApiPath() {
        if (mAction == 1101) {
            return "live/feed";
        }
        return "video/v1/feed";
    }

    /**
     * A non-empty list replaces the shown authors, makes the header visible and sends a display
     * log. A null or empty list hides the header.
     */
    private void showAuthors(List<AuthorInfo> authors) {
        if (authors != null && authors.size() > 0) {
            if (!mAuthorList.isEmpty()) {
                mAuthorList.clear();
            }
            mAuthorList.addAll(authors);
            authorListView.setAuthorList(mAuthorList);
            setAuthorListVisible(true);

            //直播间引导xx up开播的卡片的曝光 上报
            KPILog.sendDisplayLog("live", "live_guide", mPageTab, mPageTag, null);

        } else {
            setAuthorListVisible(false);
        }
    }

    /**
     * Logs the exception, ends the first-screen timing and clears loading state. Unless the cache
     * is on, the pull header shows the no-network text.
     */
    private void onDataException(Exception ne, String cont, int action) {
        KPILog.sendPageErrorLog(mPageTab, mPageTag, "2", getFeedApiPath(), cont, ne.toString());
        reportFirstScreenError(1, ne.getMessage());
        loadingMore = false;
        resetLoadingState();
        if (mPtrFrame != null && mPtrFrame.getHeaderView() != null && !cacheEnabled) {
            PtrLoadingAbs ptrHeader = (PtrLoadingAbs) mPtrFrame.getHeaderView();
            ptrHeader.setTipsText(mContext.getResources().getString(R.string.no_network));
        }
    }

    /**
     * UI cleanup runs only while the fragment is attached, but requesting is always cleared so
     * later refreshes are not blocked. An empty message skips the error logs.
     */
    private void onRequestError(String ne, int action, PageRequest pageRequest) {
        if (isAdded()) {
            finishLoadingWithError();
            String cont = pageRequest != null ? pageRequest.nextCursor : "";
            // 上报错误日志 cont网络cont参数
            if (!TextUtils.isEmpty(ne)) {
                KPILog.sendPageErrorLog(mPageTab, mPageTag, "0", getFeedApiPath(), cont, ne);
                reportFirstScreenError(0, ne);
            }
        }
        requesting = false;
    }

    /**
     * Closes loading and shows a no-content tip on the pull header unless the cache is on. Unlike
     * onErrorResponse, it does not record a response part or send the stop broadcast.
     */
    private void onNoContentError(String ne, int action, PageRequest pageRequest) {
        resetLoadingState();
        if (mPtrFrame != null && mPtrFrame.getHeaderView() != null && !cacheEnabled) {
            PtrLoadingAbs ptrHeader = (PtrLoadingAbs) mPtrFrame.getHeaderView();
            ptrHeader.setTipsText("暂无内容,请稍后再试");
        }
        String cont = pageRequest != null ? pageRequest.nextCursor : "";
        KPILog.sendPageErrorLog(mPageTab, mPageTag, "1", getFeedApiPath(), cont, ne);
        KPILog.sendFirstScreenErrorLog(mPageTab, mPageTag, "", 5, "服务器下发数据列表为空", "");
    }

    /**
     * Records the response part and sends the stop broadcast before clearing loading state, then
     * logs the error and a first-screen error of type 5.
     */
    private void onErrorResponse(String ne, int action, PageRequest pageRequest) {
        markResponseReceived();
        resetLoadingState();
        String cont = pageRequest != null ? pageRequest.nextCursor : "";
        KPILog.sendPageErrorLog(mPageTab, mPageTag, "1", getFeedApiPath(), cont, ne);
        KPILog.sendFirstScreenErrorLog(mPageTab, mPageTag, "", 5, "服务器下发数据列表为空", "");
    }

    /**
     * A response with no root data closes loading and reports a first-screen error of type 6.
     */
    private void onEmptyData(int action, PageRequest pageRequest) {
        markResponseReceived();
        resetLoadingState();
        String cont = pageRequest != null ? pageRequest.nextCursor : "";
        KPILog.sendDataErrorLog(mPageTab, mPageTag, getFeedApiPath(), cont);
        reportFirstScreenError(6, "服务器下发数据列表为空");
        requesting = false;
    }

    /**
     * Like resetLoadingState, but it also sends the stop broadcast and leaves requesting for the
     * caller to clear.
     */
    private void finishLoadingWithError() {
        sendRefreshStopBroadcast();
        updateEmptyView();
        refreshComplete();
        showLoadMore(false);
        loadingMore = false;
    }

    /**
     * Stamps the response time on the current flow entity, if any, and ends the host's refresh
     * animation.
     */
    private void markResponseReceived() {
        if (flowEntity != null) {
            flowEntity.addPartKeyValue("response", flowEntity.getTimeRange());
        }
        sendRefreshStopBroadcast();
    }

    private void onFeedPageLoaded(SubscribeEntity2 responseData) {
        if (responseData != null) {
            showAuthors(responseData.entityList);
        }
    }

    public void refreshAuthorList() {
        if (authorListView != null && authorListView.getVisibility() == View.VISIBLE) {
            authorListView.refreshAdapter();
        }
    }

    @Override
    public void onLogicNotify(int networkAction, Object feedResponse, DataDispatcher.State status, Object requestData) {
        if (status == DataDispatcher.State.SUCCESS) {
            switch (networkAction) {
                case 1100:
                case 1101:
                    if (feedResponse != null && feedResponse instanceof FeedResponse && requestData != null && requestData instanceof PageRequest) {
                        onDataSuccess((FeedResponse) feedResponse, networkAction, (PageRequest) requestData);
                    }
                    break;
                case 1104:
                    // The author result is assumed to be a SubscribeEntity2; any other non-null
                    // type would fail this cast.
                    SubscribeEntity2 responseData = (SubscribeEntity2) feedResponse;
                    if (responseData == null) {
                        break;
                    }
                    onFeedPageLoaded(responseData);
                    break;
            }
        } else if (status == DataDispatcher.State.DATA_NULL) {
            switch (networkAction) {
                case 1100:
                case 1101:
                    if (feedResponse != null && feedResponse instanceof String && requestData != null && requestData instanceof PageRequest) {
                        onErrorResponse((String) feedResponse, networkAction, (PageRequest) requestData);
                    }
                    break;
            }
        } else if (status == DataDispatcher.State.NOT_ZERO) {
            switch (networkAction) {
                case 1100:
                case 1101:
                    if (feedResponse != null && feedResponse instanceof String && requestData != null && requestData instanceof PageRequest) {
                        onNoContentError((String) feedResponse, networkAction, (PageRequest) requestData);
                    }
                    break;
            }
        } else if (status == DataDispatcher.State.ROOT_NULL) {
            switch (networkAction) {
                case 1100:
                case 1101:
                    if (requestData != null && requestData instanceof PageRequest) {
                        onEmptyData(networkAction, (PageRequest) requestData);
                    }
                    break;
            }
        } else {
            // Every unmatched state is treated as a request error, with an empty message and a
            // null PageRequest when the payload types do not match.
            switch (networkAction) {
                case 1100:
                case 1101:
                    String errstr = "";
                    if (feedResponse instanceof String) {
                        errstr = (String) feedResponse;
                    }
                    PageRequest pageRequest;
                    if (requestData instanceof PageRequest) {
                        pageRequest = (PageRequest) requestData;
                    } else {
                        pageRequest = null;
                    }
                    onRequestError(errstr, networkAction, pageRequest);
                    break;
            }
        }
    }

    /**
     * Adapter position 0, the author header, and every ACT-style item span the full row; other
     * items take one column. For example, with 2 columns and data [live, ACT, live], position 2
     * (data index 1) spans 2. Positions past the data, such as the footer, take 1.
     */
    private void setSpanSizeLookup(final GridLayoutManager manager) {
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {// 第position个Item
                if (position == 0) {
                    return manager.getSpanCount();
                }
                List<FeedEntity> datas = adapter.getData();
                if (datas == null || datas.size() <= position - 1) {
                    return 1;
                }
                FeedEntity entity = datas.get(position - 1);
                if (entity == null || entity.getStyle() == null) {
                    return 1;
                }

                if (entity.getStyle().toIntValue() == Style.ACT.toIntValue()) {
                    return manager.getSpanCount();
                }
                return 1;
            }
        });
    }

    private void computeLastVisible() {
        // Adapter position, header included; -1 when nothing is laid out.
        mVisibleLast = mGridLayoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            int nfoldWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            ViewUtils.setFoldItemWidth(nfoldWidth);
            ViewUtils.setFoldItemHeight((int) (nfoldWidth * 9 / (float) 16));
            try {
                PtrFrameLayout.LayoutParams p = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
                p.width = nfoldWidth;
                mRecyclerView.setLayoutParams(p);
            } catch (Exception e) {
            }
        }
    }

    private boolean isIndexTabMode() {
        return TextUtils.equals("index", mPageTab);
    }

}
