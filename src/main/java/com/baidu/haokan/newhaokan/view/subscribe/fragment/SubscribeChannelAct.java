/*
 * Runs a subscription feed page inside the home activity. The page is a pull-to-refresh
 * RecyclerView backed by SubscribeChannelAdapter. It is filled by requests sent through
 * LogicDispatcher and answered asynchronously in onLogicNotify, keyed by request type and
 * DataDispatcher state. A refresh first asks for a count (type 1307): a positive count loads the
 * followed feed (type 1300), and a zero count loads a recommended-author list (type 1308) with a
 * one-key follow bar. The page also keeps the home video view on the visible row, slides a
 * floating top bar, resumes auto play and rebuilds the fullscreen playlist.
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
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.haokan.Application;
import com.baidu.haokan.act.Act;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.FeedState;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.comment.CommentListEntity;
import com.baidu.haokan.app.feature.downloader.preload.HpreLoadManager;
import com.baidu.haokan.app.feature.downloader.preload2.CoverPreloader;
import com.baidu.haokan.app.feature.downloader.preload2.PreloadConfig;
import com.baidu.haokan.app.feature.dynamic.DynamicChannelManager;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.index.entity.SubscribeEntity2;
import com.baidu.haokan.app.feature.index.entity.SubscribeSortEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.VideoRecommendFeed;
import com.baidu.haokan.app.feature.search.discover.SearchDiscoverActivity;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.splash.SplashTopViewManager;
import com.baidu.haokan.app.feature.subscribe.RecommendAuthorDialog;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeInfo;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeMyEntity;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowConfig;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;
import com.baidu.haokan.app.hkvideoplayer.controller.HotCommentController;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.view.search.SearchHeaderLayout;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.basic.bean.DynamicMinVideoEntity;
import com.baidu.haokan.newhaokan.basic.bean.DynamicPicTextEntity;
import com.baidu.haokan.newhaokan.basic.bean.FeedBadgeEntity;
import com.baidu.haokan.newhaokan.basic.bean.FeedCountEntity;
import com.baidu.haokan.newhaokan.basic.bean.FeedResultEntity;
import com.baidu.haokan.newhaokan.basic.bean.PageTabState;
import com.baidu.haokan.newhaokan.basic.bean.SubscribeEntryItem;
import com.baidu.haokan.newhaokan.basic.bean.ThirdPartyAccount;
import com.baidu.haokan.newhaokan.basic.bean.ThirdPartyAccountList;
import com.baidu.haokan.newhaokan.basic.bean.VideoInfo;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.feed.PlayerHolder;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.subscribe.SubscribeLogic;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.base.FeedBaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.AdViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.SubscribeAutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.TopbarOptimizeConfig;
import com.baidu.haokan.newhaokan.view.index.uiutils.VideoTipController;
import com.baidu.haokan.newhaokan.view.subscribe.activity.SubscribeDiscoverActivity;
import com.baidu.haokan.newhaokan.view.subscribe.adapter.SubscribeChannelAdapter;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexActUtils;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeMyViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeNewRecommendHolder;
import com.baidu.haokan.newhaokan.view.widget.subscribe.SubscribeToast;
import com.baidu.haokan.preference.LaunchPrefs;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.PersonalHelper;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.HkLoading;
import com.baidu.haokan.widget.ptr.PtrConfigManager;
import com.baidu.haokan.widget.ptr.PtrLoadingAbs;
import com.baidu.haokan.widget.ptr.PtrLoadingHeaderLottie;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements ten listener and callback interfaces, so the adapter, video view, hot comment
 * controller, countdown manager, pull-to-refresh frame and DataDispatcher all call back into this
 * one instance. initViews, resumeAutoPlay and onEntityChanged attach these listeners, and
 * onPagePause removes some of them.
 */
public class SubscribeChannelAct extends IndexBaseAct implements View.OnClickListener, AutoPlayCountDownViewManager.AutoPlayListener, HkBaseVideoView.ControlCallback, HotCommentController.OnHotCommentsEventListener, VideoEntityCallback, KpiCallback, FragmentState, DataDispatcher.DataListener, BaseViewHolder.OnHolderClickListener, PtrFrameLayout.IPtrHeightChangedListener {
    /**
     * Static, so one count is shared by every instance in the process. requestFeedPage
     * pre-increments it on each big refresh from a top-bar launch and sends it as
     * big_refresh_count, so the first such request sends 1.
     */
    public static int bigRefreshCountTop;
    /**
     * The same kind of counter for instances not launched from the top bar, so the two launch
     * modes number their big refreshes independently.
     */
    public static int bigRefreshCountFollow;
    public View topBarView;
    /**
     * How far the floating top bar can slide up, set in adjustTopOffset. It is 0 when the top-bar
     * optimisation is on and the bar has no search header; all bar offset arithmetic then reduces
     * to zero.
     */
    public int topBarHeight;
    public HomeActivity homeActivity;
    public ImageView topBarThemeBg;
    public HkLoading loadingView;
    /**
     * Set in onResume and consumed by the first zero-dy scroll callback, which then decides the
     * status bar gradient once from where the top bar sits.
     */
    public boolean scrollCheckPending;
    /**
     * One-shot guard for the layout-change listener. After the listener aligns the padding it
     * stays true until initViews or resumeAutoPlay clears it.
     */
    public boolean skipTopScroll;
    /**
     * Timing record for the first-screen report. requestFeedPage creates it on a fresh load, and
     * the request, response, resolved and rendered steps each add one part. reportFirstScreen
     * sends only when all four parts exist; null means no load is being timed.
     */
    public CustomFlowEntity pageLoadFlow;
    public int titleBarHeight;
    /**
     * Lower edge of the usable area: screen height minus 43dp, computed in onViewCreated.
     * findVisibleVideoHolder hands the video back when the thumbnail top reaches this line.
     */
    public int visibleBottomLimit;
    /**
     * True for 200 ms after a switch to landscape, so findVisibleVideoHolder does not hide the
     * video just because no row matched during that window.
     */
    public boolean skipVideoHide;
    public LocalBroadcastManager localBroadcastManager;
    public ErrorView errorView;
    public VideoTipController channelLoader;
    /**
     * Cached root view. createContentView reuses it after detaching it from its old parent, so the
     * list and its state survive a view re-creation.
     */
    public View contentView;
    private RecyclerView.OnScrollListener mScrollListener;
    private View.OnLayoutChangeListener mLayoutChangeListener;
    public View topHeaderView;
    public ImageView enterImage;
    public ImageView searchImage;
    public ImageView backImage;
    public MTextView recommendFocusText;
    /**
     * True from enterIndexFragment until leaveIndexFragment; onDismiss requests hot comments only
     * while it holds.
     */
    public boolean inIndexFragment;
    public TextView toFollowText;
    public ImageView enterFollowArrow;
    public View toFollowBg;
    public RecommendAuthorDialog recommendDialog;
    public SubscribeAutoPlayHelper videoManager;
    public boolean layoutReady;
    public View loadMoreRoot;
    public View toFollowLayout;
    public String channelKey;
    public SubscribeChannelAdapter adapter;
    public TextView mEmptyText;
    public String mFrom;
    public String mLaunchFrom;
    public View mLoadMore;
    public View mLoadMoreView;
    public LinearLayoutManager mManager;
    public View mNoMoreView;
    public PtrClassicFrameLayout mPtrFrame;
    public RecyclerView mRecyclerView;
    public boolean mResumed;
    public ConstraintLayout mRoot;
    public String nid;
    /**
     * Stays -1 unless the bundle's from value is "dynamic". Then 0 selects the "follow" tag and
     * sends nid with feed requests, and any other value selects "popular". It is also part of the
     * feed cache key.
     */
    public int dynamicType = -1;
    /**
     * Last visible, first visible and visible-count adapter positions. updateVisibleRange
     * refreshes them on each scroll, and the preload and load-more checks read them.
     */
    public int mVisibleLast = 0;
    public int firstVisiblePos = 0;
    public int visibleCount = 0;
    public FeedState feedState = new FeedState();
    public Rect videoRect = new Rect();
    public int initialPosition = -1;
    /**
     * One-shot message: the next type 1300 notification shows it as a toast and then clears it.
     */
    public String pendingErrorMessage = null;
    /**
     * Makes reportFirstScreen send at most once per instance.
     */
    public boolean firstScreenReported = false;
    public IndexChannelEntity channelEntity = new IndexChannelEntity();
    /**
     * Latest RecyclerView scroll state. onRecyclerScrolled loads more only while it is not idle,
     * and preloadCovers runs only when it is idle unless forced.
     */
    public int mScrollState = 0;
    /**
     * Number of covers to preload from the last visible row onward, read once from PreloadConfig
     * in initViews.
     */
    public int preloadCount = 0;
    /**
     * Set before programmatic scrolls and refreshes so onRecyclerScrolled stops sliding the top
     * bar. onPtrHeightChanged clears it once the refresh header appears.
     */
    public boolean scrollingToTop = false;
    /**
     * Read from CommonConfig for the page tab. When true, the top bar is fixed and the list is
     * padded below it. When false in a top-bar launch, the bar floats over the list and
     * setTopPadding keeps the list offset equal to the part of the bar still showing.
     */
    public boolean topTabStyle = true;
    /**
     * Result of the last count request. True routes load-more to the recommended list
     * (requestMoreFeed); false routes it to the followed feed (requestFeedPage).
     */
    public boolean subscribeEmpty = false;
    /**
     * Whether the recommended list has another page. applyMoreFeed sets it from the response code,
     * and requestMoreFeed refuses to load more while it is false.
     */
    public boolean moreAvailable = false;
    /**
     * Page cursor for both feeds. A fresh load resets it to 1. Each followed-feed response
     * replaces it, and each recommended page that reports more adds one.
     */
    public int mPageNumber = 1;
    /**
     * Secondary cursor sent as subPn with the followed feed; reset to 1 on a fresh load and
     * replaced from each response with code 1.
     */
    public int subPageNumber = 1;
    /**
     * End-time cursor for the followed feed, in microseconds on a fresh load and taken from the
     * server afterwards.
     */
    public long mEndTime = 0L;
    /**
     * Set by subscribeReceiver when a subscription changes. resumeAutoPlay then asks for the count
     * again, and requestByType clears the flag once a request really goes out.
     */
    public boolean pendingRefresh = false;
    /**
     * App ids of the first recommended page, rebuilt by refreshRecommendIds and sent in the
     * one-key follow request.
     */
    public ArrayList recommendAppIds = new ArrayList<>();
    /**
     * App ids the user followed from the recommended list, kept in step by onFollowChanged. A
     * non-empty list turns the follow bar into a followed-count hint.
     */
    public ArrayList followedAppIds = new ArrayList<>();
    /**
     * Size of the recommended list loaded so far. It is 30 until applyMoreFeed replaces it with
     * page one's status value and adds each later page's value. It caps how many ids
     * refreshRecommendIds and onToFollowClick collect.
     */
    public int pageSize = 30;
    public boolean hasMore = true;
    public boolean feedInitialized = false;
    /**
     * Set in onPagePause and cleared in onPageResume; onResume does not resume auto play while it
     * is true.
     */
    public boolean fragmentPaused = false;
    /**
     * Registered in onActivityCreated and unregistered in onDestroy. handleEvent only raises
     * pendingRefresh and leaves the request to resumeAutoPlay.
     */
    public SubscribeEventHelper subscribeReceiver = new SubscribeEventHelper() {
        @Override
        public void handleEvent(SubscribeEventHelper.SubscribeEvent event) {
            // reload the subscribe list the next time the page resumes
            pendingRefresh = true;
        }
    };
    public Handler mHandler = new Handler() {
    };
    /**
     * Handles the local actions listed in registerActionReceiver, each mapped to one play-button,
     * refresh or follow path. LocalBroadcastManager delivers on the main thread. The handler uses
     * mRecyclerView directly, so it expects initViews to have run.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("feed_refresh_continue".equals(action)) {
                // A player's prepare or release: the shown rows' play buttons follow it.
                boolean release = intent.getBooleanExtra("release", false);
                // Only attached children are walked; rows off screen are left as they are.
                for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                    Object tag = mRecyclerView.getChildAt(i).getTag();
                    if (tag instanceof SubscribeMyViewHolder) {
                        if (release) {
                            ((SubscribeMyViewHolder) tag).updatePlayButtons();
                        } else {
                            ((SubscribeMyViewHolder) tag).updatePlayButtonsForSmallWindow();
                        }
                    }
                }
            } else if ("feed_subscribe_feed_refresh".equals(action)) {
                // Goes straight to the followed feed (type 1300) with a pull-down status and skips
                // the count request.
                refreshAfterTabChange(dynamicType);
            } else if ("action_refresh_login".equals(action)) {
                if (mContext != null) {
                    // With loadMore false and status INIT, requestPage routes this to the count
                    // request. A login change therefore decides again between the followed feed
                    // and recommendations.
                    requestPage(false, RefreshStatus.INIT);
                }
            } else if ("action_subscribe_tab_change".equals(action)) {
                // Clears userVisible, so onResume will not resume auto play for this instance
                // until the hint is set again.
                setUserVisibleHint(false);
            } else if ("go_follow_feed_fragment".equals(action)) {
                // Runs the count request again. onToFollowClick and showFollowSuccess send this
                // action after follows, so the page can switch from recommendations to the
                // followed feed.
                requestSubscribeList();
            } else if ("recommend_follow_click".equals(action)) {
                boolean isSubscribe = intent.getBooleanExtra("isSubscribe", false);
                String appId = intent.getStringExtra("appId");
                // Sent by onAddOrCancelSubscribeSuccess after a follow state flips. A missing
                // appId is ignored rather than stored as null.
                if (appId != null) {
                    onFollowChanged(isSubscribe, appId);
                }
            } else if ("action_home_tab_refresh".equals(action)) {
                // A home-tab refresh scrolls up and pulls only when the device is online and this
                // page is visible; other instances ignore it.
                if (NetworkMonitor.getInstance().isNetworkConnected() && isVisible) {
                    startAutoRefresh(RefreshStatus.PULL_DOWN);
                }
            }
        }
    };
    /**
     * Copy of the user-visible hint, kept by setUserVisibleHint and read by onResume.
     */
    public boolean userVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates to createContentView, which returns the cached view on later calls.
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart2() {
        // Three parts (request, response, resolved) mean the data has been applied. Adding
        // rendered makes four, the count reportFirstScreen requires, and firstScreenReported keeps
        // this to a single report.
        if (pageLoadFlow != null && pageLoadFlow.getPartJson().length() == 3 && !firstScreenReported) {
            pageLoadFlow.addPartKeyValue("rendered", pageLoadFlow.getTimeRange());
            reportFirstScreen();
        }
    }

    @Override
    public void onEnd() {
        // Drops the timing record, so no first-screen report is sent for the current load.
        if (pageLoadFlow != null) {
            pageLoadFlow = null;
        }
    }

    /**
     * Scrolls the list to a video row, makes it the shared current entry and starts playback
     * through the home activity. A row within one position of the visible window scrolls smoothly;
     * any other row jumps to the top. With rows 3 to 6 visible, position 7 gives 7-6=1 and scrolls
     * smoothly, while position 9 gives 3 and jumps.
     */
    private void playEntity(VideoEntity entity) {
        // itemPosition must be a valid data index; any other entity is ignored.
        if (entity != null && adapter != null && entity.itemPosition >= 0 && entity.itemPosition < adapter.getDataCount()) {
            if (entity.itemPosition - mManager.findLastVisibleItemPosition() <= 1 && entity.itemPosition - mManager.findFirstVisibleItemPosition() >= -1) {
                mRecyclerView.smoothScrollToPosition(entity.itemPosition);
            } else {
                mManager.scrollToPositionWithOffset(entity.itemPosition, 0);
            }
            // canGoPrev, canGoNext and onFullscreenEnter read this shared current entry.
            SharedInstanceHolder.getInstance().setCurrent(entity);
            if (entity != null) {
                VideoPlayFlowLogger.startCustomFlow(entity.vid);
            }

            if (homeActivity != null) {
                // The holder is null when the row is not attached; startVideo still receives the
                // entity.
                SubscribeMyViewHolder holder = findHolderForEntity(mRecyclerView, entity);
                homeActivity.startVideo(entity, holder);
            }

            if (adapter != null && entity != null) {
                // Prefetch: with at least four rows, playing one of the last two requests the next
                // page. With 10 rows, positions 8 and 9 trigger a PULL_UP load.
                if (adapter.getDataCount() >= 4) {
                    if (entity.itemPosition >= adapter.getDataCount() - 2) {
                        requestPage(true, RefreshStatus.PULL_UP);
                    }
                }
            }
        }
    }

    @Override
    public void onFullscreenEnter() {
        // Replays the entry the shared holder marks as current, so the list scrolls to it when
        // fullscreen begins.
        VideoEntity videoEntity = SharedInstanceHolder.getInstance().getCurrent();
        if (videoEntity != null) {
            playEntity(videoEntity);
        }
    }

    /**
     * A head tap looks up the row that matches the playing video, flags its entity with
     * needScrollToComment and opens it through openVideo.
     */
    @Override
    public void onHeadClick(View v) {
        if (mRecyclerView == null) {
            return;
        }
        BaseViewHolder holder = findVisibleVideoHolder(mRecyclerView);
        if (holder != null && holder instanceof SubscribeMyViewHolder && v != null) {
            SubscribeMyViewHolder subHolder = (SubscribeMyViewHolder) holder;
            if (subHolder != null) {
                if (subHolder.feedEntity != null && subHolder.feedEntity.vEntity != null) {
                    subHolder.feedEntity.vEntity.needScrollToComment = true;
                    subHolder.openVideo(v, subHolder.feedEntity.vEntity);
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        // Hot comments are fetched only on this page, and only when all of these hold: the user
        // cancelled them fewer than three times, the entity asks for them, they have not been
        // shown yet, the preference allows them and young mode is off.
        if (inIndexFragment) {
            HkVideoView videoView = getVideoManager().getHomeVideoView();
            HotCommentController hotCommentController = getHotCommentController();

            if (videoView != null && hotCommentController != null) {
                hotCommentController.setInIndexFragment(true);
                if (LaunchPrefs.getCancelHotCommentNum() < 3 && videoView.getVideoEntity() != null && videoView.getVideoEntity().hcShowHotComments != 0 && !videoView.getVideoEntity().hcHasShowed && Preference.getShowHotComments() && !YoungModeManager.getInstance().isYoungMode()) {
                    requestHotComments(videoView, hotCommentController);
                }
            }
        }
    }

    /**
     * Uses the playing entity's row, or the first visible row when nothing is playing.
     */
    private int getCurrentPlayPosition() {
        VideoEntity currentEntity = getCurrentVideoEntity5();
        return currentEntity != null ? currentEntity.itemPosition : mManager.findFirstVisibleItemPosition();
    }

    /**
     * Prefers the entity bound to the home video view and uses the shared holder only when the
     * view has none.
     */
    private VideoEntity getCurrentVideoEntity5() {
        HkVideoView view = getVideoManager().getHomeVideoView();

        VideoEntity entity = null;
        if (view != null) {
            entity = view.getVideoEntity();
        }

        if (entity == null) {
            entity = SharedInstanceHolder.getInstance().getCurrent();
        }
        return entity;
    }

    /**
     * After fullscreen, playback continues with the next followed-video row. The search starts
     * after the current position, or at the position from background play or the small window when
     * those are active. The first SubscribeMyEntity found is played. Example: playing row 4, row 5
     * of another type, row 6 a video, so row 6 gets itemPosition 6 and plays.
     */
    @Override
    public void onFullscreenExit() {
        if (adapter == null) {
            return;
        }

        ArrayList<FeedEntity> oriList = (ArrayList<FeedEntity>) adapter.getData();

        if (oriList != null) {
            //获取新起始位置
            int currentPosition = getCurrentPlayPosition();
            int startPosition = currentPosition + 1;

            if (BackgroundPlayManager.getInstance().isActive()) {
                // During background play, IndexFeedLogic chooses the next playable row and its
                // pageIndex becomes the start.
                VideoRecommendFeed.RecommendState recommendState = IndexFeedLogic.getInstance().findNextPlayable(currentPosition, startPosition, oriList);
                if (recommendState != null) {
                    startPosition = recommendState.pageIndex;
                }
            } else if (SmallWindowHelper.isVideoViewActive()) {
                // The small window's stored position is used only when it lies inside the list.
                int positionFromSmallWindow = SmallWindowManager.getItemPosition(mPageTag, firstVisiblePos);
                if (positionFromSmallWindow >= 0 && positionFromSmallWindow < oriList.size()) {
                    startPosition = positionFromSmallWindow;
                }
            }

            for (int i = startPosition; i < adapter.getDataCount(); i++) {
                FeedEntity entity = oriList.get(i);
                if (entity == null) {
                    continue;
                }

                if (entity instanceof SubscribeMyEntity) {
                    SubscribeMyEntity myEntity = ((SubscribeMyEntity) entity);
                    if (myEntity.vEntity != null) {
                        // itemPosition is rewritten to the list index, so playEntity scrolls to
                        // the right row.
                        myEntity.vEntity.itemPosition = i;
                        playEntity(myEntity.vEntity);
                    }
                    // Stops at the first followed-video row even when it has no video entity, so
                    // at most one row is played.
                    break;
                }
            }
        }

        // On models matched by the device check, with a pending load flagged, the home video view
        // is set back to full height after leaving fullscreen.
        if (DeviceModelChecks.isHuaweiHonorModelList() && IndexConfig.hasPendingLoad) {
            HkVideoView videoView = ((HomeActivity) getActivity()).getHkVideoView();
            if (videoView != null) {
                ViewGroup.LayoutParams params = videoView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                videoView.setLayoutParams(params);
            }
        }
    }

    @Override
    public boolean canGoPrev() {
        // There is no previous video when the shared holder has no history.
        return SharedInstanceHolder.getInstance().hasPrevious();
    }

    @Override
    public boolean canGoNext() {
        VideoEntity entity = SharedInstanceHolder.getInstance().getCurrent();
        // A next video exists when the position after the current one is still inside the adapter.
        // Current 8 of 10 rows gives 9<10, true; current 9 gives false. Without a current entity,
        // the last visible row is the base.
        return (entity != null ? entity.itemPosition : mManager.findLastVisibleItemPosition()) + 1 < adapter.getDataCount();
    }

    @Override
    public void onLayoutChanged(boolean portrait, boolean show) {
        // Landscape suppresses video hiding for 200 ms; portrait rebuilds the fullscreen playlist
        // from the list.
        if (!portrait) {
            skipVideoHide = true;
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    skipVideoHide = false;
                }
            }, 200);
        } else {
            refreshFullscreenPlaylist();
        }
    }

    @Override
    public void onItemClick(final BaseViewHolder holder) {
        // Clicks during a pull refresh are ignored.
        if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
            return;
        }
        // Offset that brings the tapped row to its play position. A floating top bar then shifts
        // it further so the row ends up below the bar.
        int scrollY = ViewUtils.calculateScrollOffsetForFeed(holder, mRecyclerView, 1);
        if (!topTabStyle && isTopBarLaunch()) {
            if (scrollY < 0) {
                int topY = (int) topBarView.getY();
                // A negative offset also scrolls past the visible part of the bar. Height 120, bar
                // at -40 and a raw offset of -100 give -100-120+40 = -180.
                scrollY = scrollY - topBarHeight - topY;
            } else if (scrollY == 0) {
                int topY = (int) topBarView.getY();
                // A zero offset while the bar still covers the row: with height 120, bar at -20
                // and top offset 30, 20 < 90 holds, so the offset becomes 30-120+20 = -70.
                if (-topY < (topBarHeight - holder.getTopOffset())) {
                    scrollY = holder.getTopOffset() - topBarHeight - topY;
                }
            }
        }

        if (scrollY != 0) {
            // Keeps onRecyclerScrolled from sliding the bar during this programmatic scroll.
            scrollingToTop = true;
            mRecyclerView.smoothScrollBy(0, scrollY);
        }
    }

    /**
     * initViews later reads LAUNCH_FROM, from and dynamic_type from the bundle, plus CHANNEL_POS
     * in top-bar mode. The callback is stored on the new instance.
     */
    public static Act newInstance(Bundle bundle, IndexCallback callback) {
        SubscribeChannelAct instance = new SubscribeChannelAct();
        instance.setBundle(bundle);
        instance.mIndexCallback = callback;
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for the nine request types this page sends or handles; onDestroy unregisters the
        // same nine.
        DataDispatcher.getInstance().register(1306, this);
        DataDispatcher.getInstance().register(1307, this);
        DataDispatcher.getInstance().register(1308, this);
        DataDispatcher.getInstance().register(1309, this);
        DataDispatcher.getInstance().register(1300, this);
        DataDispatcher.getInstance().register(1003, this);
        DataDispatcher.getInstance().register(1302, this);
        DataDispatcher.getInstance().register(1303, this);
        DataDispatcher.getInstance().register(1310, this);
        // Created here so initViews and onResume can call postCheck; onDestroy releases it.
        channelLoader = new VideoTipController();
        // postCheck(mPageTag) triggers when the config says this page's feed is due for a refresh.
        channelLoader.attach(mContext, new VideoTipController.Callback() {
            @Override
            public void onTrigger() {
                startAutoRefresh(RefreshStatus.AUTO_REFRESH);
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        // The receivers are registered here because LocalBroadcastManager is obtained from
        // getActivity().
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        registerActionReceiver();
        subscribeReceiver.register();
        // Copies the feed_style preference into CommonConfig.sourceTag, using normal when it is
        // unset.
        CommonConfig.sourceTag = PreferenceUtils2.getString("feed_style", "normal");
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        ViewGroup viewGroup;
        // A view kept from an earlier call is first detached from its old parent, since a view can
        // have only one parent.
        if (this.contentView != null) {
            ViewGroup parentLayout = (ViewGroup) contentView.getParent();
            if (parentLayout != null) parentLayout.removeView(contentView);
            viewGroup = (ViewGroup) contentView;
        } else {
            this.contentView = inflater.inflate(R.layout.subscribe_tab_fragment_layout, parent, false);
            viewGroup = (ViewGroup) contentView;
        }
        return viewGroup;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar height and the 43dp bottom limit bound the visible band that
        // findVisibleVideoHolder tests thumbnails against.
        titleBarHeight = view.getContext().getResources().getDimensionPixelOffset(R.dimen.widget_titlebar_height);

        visibleBottomLimit = ScreenInfo.getScreenHeight(view.getContext()) - DisplayUtils.dip2px(view.getContext(), 43.0F);
        initViews(view);

        mUseLifeTime = false;
    }

    private void registerActionReceiver() {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        }
        // Unregistering first means repeated calls leave exactly one registration.
        localBroadcastManager.unregisterReceiver(actionReceiver);

        IntentFilter filter = new IntentFilter();
        filter.addAction("feed_refresh_continue");
        filter.addAction("feed_subscribe_feed_refresh");
        filter.addAction("action_refresh_login");
        filter.addAction("action_subscribe_tab_change");
        filter.addAction("go_follow_feed_fragment");
        filter.addAction("recommend_follow_click");
        filter.addAction("action_home_tab_refresh");
        localBroadcastManager.registerReceiver(actionReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataDispatcher.getInstance().unregister(1306, this);
        DataDispatcher.getInstance().unregister(1307, this);
        DataDispatcher.getInstance().unregister(1308, this);
        DataDispatcher.getInstance().unregister(1309, this);
        DataDispatcher.getInstance().unregister(1300, this);
        DataDispatcher.getInstance().unregister(1302, this);
        DataDispatcher.getInstance().unregister(1303, this);
        DataDispatcher.getInstance().unregister(1003, this);
        DataDispatcher.getInstance().unregister(1310, this);
        localBroadcastManager.unregisterReceiver(actionReceiver);
        subscribeReceiver.unRegister();
        if (channelLoader != null) {
            channelLoader.destroy();
        }
        // Drops this page's cached feed list under the same key that getCachedItems reads.
        String key = SubscribeLogic.getInstance().getCacheKey(isTopBarLaunch(), false, dynamicType);
        SubscribeLogic.getInstance().removeFeedList(key);
        // The small window registration is removed only when present.
        if (SmallWindowManager.getInstance().isRegistered(this)) {
            SmallWindowManager.getInstance().unregister(this);
        }
    }

    @Override
    public void reloadContent(final boolean firstLoading, final boolean force) {
        if (topBarView != null && isTopBarLaunch()) {
            // The gradient is on while any part of the bar shows. With height 120 the threshold is
            // -119, so a bar at -119 is gradient and one at -120 is not.
            setStatusBarGradual(topBarView.getY() >= (-topBarHeight) + 1);
        }
        // Top-bar and bottom-bar instances keep separate cached feeds.
        String key = isTopBarLaunch() ? "TOP_TAB_SUBSCRIBE_KEY" : "BOTTOM_BAR_SUBSCRIBE_KEY";
        SubscribeLogic.getInstance().loadFeed(key, isTopBarLaunch(), new SubscribeLogic.FeedCallback() {
            @Override
            public void onFeedLoaded(ArrayList<FeedEntity> cachedList) {
                // The callback can arrive after the page is detached; then nothing happens. Only a
                // forced load turns the cached result into an auto refresh.
                if (!isAdded()) {
                    return;
                }
                if (force) {
                    startAutoRefresh(RefreshStatus.INIT);
                }
            }
        });

    }

    /**
     * Builds all views and listeners and starts the first load; called from onViewCreated. The
     * page tab and tag computed at the top feed the adapter and the logs, so they are set before
     * the adapter is created.
     */
    private void initViews(View view) {
        if (channelEntity == null) {
            channelEntity = new IndexChannelEntity();
        }
        channelEntity.setChannelId("subscribe");

        Bundle fromArguments = getBundle();
        if (fromArguments != null) {
            mLaunchFrom = fromArguments.getString("LAUNCH_FROM");
            mFrom = fromArguments.getString("from");
        } else {
            Bundle bundle = getBundle();
            if (bundle != null) {
                mLaunchFrom = (String) bundle.get("LAUNCH_FROM");
            }
        }
        // Top-bar launches need CHANNEL_POS in the bundle, since its value is unboxed directly.
        if (isTopBarLaunch()) {
            mPosition = (Integer) getBundle().get("CHANNEL_POS");
            mPageTab = "index";
            if (channelEntity != null) {
                mPageTag = channelEntity.getChannelKey();
            }
        } else {
            mPageTab = "follow";
            mPageTag = "followed";
        }
        // A dynamic launch overrides the tab and tag: dynamic_type 0 gives the follow tag, any
        // other value gives popular.
        if (fromArguments != null && TextUtils.equals(mFrom, "dynamic")) {
            dynamicType = fromArguments.getInt("dynamic_type");
            mPageTab = "dynamic";
            if (dynamicType == 0) {
                mPageTag = "follow";
            } else {
                mPageTag = "popular";
            }
        }
        mPageEntry = "";
        // Read before adjustTopOffset, which chooses the floating or fixed layout from it.
        topTabStyle = CommonConfig.getInstance().isTabAvailable(mPageTab);
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            homeActivity = (HomeActivity) getActivity();
        }
        if (homeActivity != null) {
            topBarView = homeActivity.getTopBar();
            topBarThemeBg = homeActivity.getTopBarThemeBg();
        }
        // The top header with discover, search and back buttons appears only for bottom-bar
        // instances while the home activity shows the subscribe tab. Search hides in young mode,
        // and back is always hidden.
        if (!isTopBarLaunch() && homeActivity != null) {
            if (homeActivity.isInSubscribeTab()) {
                topHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.subscribe_tab_top_header, null);
                enterImage = (ImageView) topHeaderView.findViewById(R.id.my_subscribe_enter_img);
                searchImage = (ImageView) topHeaderView.findViewById(R.id.my_subscribe_search_img);
                backImage = (ImageView) topHeaderView.findViewById(R.id.my_subscribe_back_img);
                recommendFocusText = (MTextView) topHeaderView.findViewById(R.id.my_subscribe_recommend_focus);
                recommendFocusText.getPaint().setFakeBoldText(true);
                searchImage.setVisibility(YoungModeManager.getInstance().isYoungMode() ? View.GONE : View.VISIBLE);
                backImage.setVisibility(View.GONE);
                enterImage.setOnClickListener(this);
                searchImage.setOnClickListener(this);
                backImage.setOnClickListener(this);
                homeActivity.showTopBarChild(topHeaderView);
            }
        }
        loadingView = (HkLoading) view.findViewById(R.id.fragment_hao_logo);
        // The loading indicator starts visible only for the page at position 0.
        if (mPosition == 0 && loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        errorView = (ErrorView) view.findViewById(R.id.fragment_error_text);
        errorView.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View v) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                // Retry pulls down through the same path as a manual pull.
                startRefresh(RefreshStatus.PULL_DOWN);
            }
        });
        mEmptyText = (TextView) view.findViewById(R.id.fragment_empty_text);

        toFollowLayout = view.findViewById(R.id.toFollow_layout);
        toFollowText = (TextView) view.findViewById(R.id.to_follow_fragment);
        toFollowText.setText(mContext.getResources().getString(R.string.one_key_to_follow_all));
        toFollowBg = view.findViewById(R.id.to_follow_bg);
        enterFollowArrow = (ImageView) view.findViewById(R.id.enter_follow_arrow);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_ptr_frame);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_list_view);
        mManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mManager);
        mRoot = (ConstraintLayout) view.findViewById(R.id.subscribe_tab_root);
        // Runs after topBarView is known and before the adapter exists, since it reads the bar
        // position to set the list insets.
        adjustTopOffset();
        adapter = new SubscribeChannelAdapter(getActivity(), mPageTab, mPageTag, dynamicType, isTopBarLaunch());
        mLoadMore = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_loadmore, null);
        loadMoreRoot = mLoadMore.findViewById(R.id.ll_root);
        mLoadMoreView = mLoadMore.findViewById(R.id.loadmore_layout);
        mNoMoreView = mLoadMore.findViewById(R.id.nomore_layout);
        // The footer holds both the loading view and the no-more view; showLoadMore switches
        // between them.
        adapter.setLoadingView(mLoadMore);
        adapter.setLoadMoreEnabled(true);
        adapter.setKpiListener(this);
        adapter.setPlayerListener(this);
        adapter.setAdapterCallback(this);
        // The auto-play helper asks this page how far to scroll a row, so the floating top bar is
        // included in the distance.
        getVideoManager().setOffsetCalculator(new IndexActUtils.OffsetCalculator() {
            @Override
            public int computeOffset(BaseViewHolder holder) {
                return calculateScrollOffset(holder);
            }
        });

        // The callback registered here reports a recommended row's follow action, which goes on to
        // onRecommendFollowClick.
        adapter.setItemLongClickListener(new SubscribeChannelAdapter.RecommendItemListener() {
            @Override
            public void onBindRecommendItem(BaseViewHolder holder, FeedEntity entity) {
                SubscribeChannelAct.this.onRecommendFollowClick(holder, entity);
            }
        });

        preloadCount = PreloadConfig.getFeedPreNum();


        // The auto-play helper and the RecyclerView share one adapter, so both see the same rows.
        getVideoManager().setAdapter(adapter);
        mRecyclerView.setAdapter(adapter);

        // initViews can run again on the cached view, so the old listener is removed first and
        // callbacks are not doubled.
        if (mScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mScrollState = newState;
                // Preloading happens only when the list comes to rest, using the positions updated
                // during the scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    preloadCovers(false);
                    preloadVideos();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step goes through onRecyclerScrolled, including zero-dy calls from
                // layout passes.
                onRecyclerScrolled(recyclerView, dy);
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);

        skipTopScroll = false;
        if (mLayoutChangeListener != null) {
            mRecyclerView.removeOnLayoutChangeListener(mLayoutChangeListener);
        }
        mLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // align the list with the top bar once after the first layout
                if (!topTabStyle && isTopBarLaunch() && layoutReady && !skipTopScroll && topBarView != null) {
                    // Set before aligning, so later layouts leave the padding alone until the
                    // guard is reset.
                    skipTopScroll = true;
                    setTopPadding((int) (topBarHeight + topBarView.getY()));
                }
            }
        };
        mRecyclerView.addOnLayoutChangeListener(mLayoutChangeListener);
        PtrConfigManager.getInstance().setupPtrByType(mContext, mPtrFrame, true, PtrLoadingHeaderLottie.PullType.PULL_REFRESH);

        // Horizontal drags do not start a pull.
        mPtrFrame.disableWhenHorizontalMove(true);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                startRefresh(RefreshStatus.PULL_DOWN);
            }
        });
        if (homeActivity != null) {
            // Header height changes move the video and reset the top-bar padding, and both steps
            // go through the home activity.
            mPtrFrame.setOnPtrHeightChangedListener(this);
        }
        // The footer starts in the no-more state until a loaded page says otherwise.
        showLoadMore(false);
        if (isTopBarLaunch()) {
            // The first instance in each launch mode forces a refresh and sets a shared flag, so
            // later instances only load the cache. Top-bar instances use the CommonConfig flag and
            // the others use DynamicChannelManager.
            reloadContent(false, !CommonConfig.getInstance().isRefreshing());
            if (!CommonConfig.getInstance().isRefreshing()) {
                CommonConfig.getInstance().setRefreshing(true);
            }
        } else {
            reloadContent(false, !DynamicChannelManager.getInstance().isLoaded());
            if (!DynamicChannelManager.getInstance().isLoaded()) {
                DynamicChannelManager.getInstance().setLoaded(true);
            }
        }

        if (getUserVisibleHint() && !TextUtils.isEmpty(mPageTag)) {
            // The refresh check is scheduled only while the page is visible and has a tag.
            channelLoader.postCheck(mPageTag);
        }
        bindFollowBgClick();
        applySkin();

    }

    @Override
    public void changeSkin(boolean isNight) {
        super.changeSkin(isNight);
        applySkin();
        // Rebinds every row so it picks up the new skin colours.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mPtrFrame, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(mContext, toFollowLayout, R.color.color_bg2);
        SkinViewUtils.setBackgroundColor(mContext, mRoot, R.color.color_bg1);
        if (loadingView != null) {
            loadingView.applySkin();
        }
        if (errorView != null) {
            errorView.applySkin();
        }
        SkinViewUtils.setBackgroundColor(mContext, loadMoreRoot, R.color.color_bg1);
    }

    /**
     * Sets list width and top insets for the three layouts. layoutReady becomes true here and
     * false in onPagePause, which gates the layout listener.
     */
    private void adjustTopOffset() {
        layoutReady = true;
        PtrFrameLayout.LayoutParams lp = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // The smaller screen side is the portrait width, so the list keeps that width in either
        // orientation. On models matched by the device check, the current display width is used
        // instead.
        int width = Math.min(ScreenInfo.getScreenWidth(getContext()), ScreenInfo.getScreenHeight(getContext()));
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        }
        if (lp == null) {
            lp = new PtrFrameLayout.LayoutParams(width, PtrFrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            lp.width = width;
        }

        SearchHeaderLayout searchHeaderLayout = topBarView != null ? (SearchHeaderLayout) topBarView.findViewById(R.id.feed_search_root) : null;
        // With the top-bar optimisation on and no search header in the bar, the bar takes no
        // space.
        topBarHeight = (TopbarOptimizeConfig.isTopbarOptimizeEnabled() && null == searchHeaderLayout) ? 0 : getTopBarHeight();
        if (isTopBarLaunch()) {
            // Floating bar: clipping is turned off so rows can draw in the padding area behind the
            // bar, and the padding equals the part of the bar still showing. Height 120 with the
            // bar at -50 gives 70.
            if (!topTabStyle) {
                mRecyclerView.setLayoutParams(lp);
                mPtrFrame.setClipChildren(false);
                mPtrFrame.setClipToPadding(false);
                mRecyclerView.setClipChildren(false);
                mRecyclerView.setClipToPadding(false);
                if (topBarView != null) {
                    int offset = (int) (topBarHeight + topBarView.getY());

                    setTopPadding(offset);
                }
                mRoot.setClipChildren(false);
            } else {
                // Fixed bar: the frame is padded by the full bar height and the list has no
                // padding, so rows never scroll behind the bar.
                mPtrFrame.setPadding(0, topBarHeight, 0, 0);
                lp.topMargin = 0;

                mRecyclerView.setLayoutParams(lp);

                mRecyclerView.setPadding(0, 0, 0, 0);
                mRoot.setClipChildren(true);
                mPtrFrame.setClipChildren(true);
                mPtrFrame.setClipToPadding(true);
                mRecyclerView.setClipChildren(true);
                mRecyclerView.setClipToPadding(true);
            }
        } else {
            // Bottom-bar instances pad by the title bar height instead of the top bar height.
            mPtrFrame.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.widget_titlebar_height), 0, 0);
            lp.topMargin = 0;

            mRecyclerView.setLayoutParams(lp);
            mRecyclerView.setPadding(0, 0, 0, 0);
            mRoot.setClipChildren(true);
            mPtrFrame.setClipChildren(true);
            mPtrFrame.setClipToPadding(true);
            mRecyclerView.setClipChildren(true);
            mRecyclerView.setClipToPadding(true);
        }
    }

    /**
     * Runs on every scroll step: updates the visible range, slides the floating bar with the
     * content, loads more near the end and repositions the video. The bar moves only in top-bar
     * launches with a floating bar, outside programmatic scrolls, and when the activity allows the
     * bar to scroll.
     */
    private void onRecyclerScrolled(RecyclerView recyclerView, int dy) {
        updateVisibleRange();
        if (isTopBarLaunch() && !topTabStyle && !scrollingToTop && topBarView != null && topBarThemeBg != null && isTopBarScrollable()) {
            int topY = (int) topBarView.getY();
            int scrollY = topY - dy;
            // A zero dy comes from layout passes. The check left pending by onResume uses it to
            // set the gradient once.
            if (dy == 0) {
                if (scrollCheckPending) {
                    scrollCheckPending = false;
                    if (scrollY < (-topBarHeight) + 1) {
                        setStatusBarGradual(false);
                    } else if (scrollY >= (-topBarHeight) + 1) {
                        setStatusBarGradual(true);
                    }
                }
            } else if (dy > 0) {
                // Scrolling up moves the bar up by dy, but no further than its height. Bar at -30,
                // dy 50 and height 120 give -80; dy 200 gives -230, clamped to -120.
                if (scrollY < topBarHeight * -1) {
                    scrollY = topBarHeight * -1;
                }
                // The bar is only ever moved upward while scrolling up.
                if (topY > scrollY) {
                    topBarView.setY(scrollY);
                    topBarThemeBg.setY(scrollY);
                }
                // The gradient switches off once the bar is fully hidden.
                if (scrollY < (-topBarHeight) + 1 && isShowIndexStatusBarGradual()) {
                    setStatusBarGradual(false);
                }
            } else {
                // Scrolling down brings the bar back, clamped at 0 so it never moves below its
                // resting place.
                if (scrollY > 0) {
                    scrollY = 0;
                }
                topBarView.setY(scrollY);
                topBarThemeBg.setY(scrollY);
                // The gradient switches back on as soon as any part of the bar shows.
                if (scrollY >= (-topBarHeight) + 1 && !isShowIndexStatusBarGradual()) {
                    setStatusBarGradual(true);
                }
            }
        }
        // Loads the next page only while a drag or fling is moving the list, when more than four
        // rows exist and the last visible row is one of the last two. With 10 rows, last visible
        // row 8 triggers it.
        if (mScrollState != RecyclerView.SCROLL_STATE_IDLE) {
            if (adapter.getDataCount() > 4) {
                if (mVisibleLast >= adapter.getDataCount() - 2) {
                    requestPage(true, RefreshStatus.PULL_UP);
                }
            }
        }

        // Called for its side effects: the playing video is moved or hidden to match the rows.
        findVisibleVideoHolder(recyclerView);
        if (homeActivity != null) {
            homeActivity.hideNextTips();
        }
    }

    private void bindFollowBgClick() {
        toFollowBg.setOnClickListener(this);
    }

    private void startRefresh(RefreshStatus refreshStatus) {
        // Tells other parts of the app that a refresh starts, before the request goes out.
        Application.get().sendHao123LocalBroadcast(new Intent("action_feed_refresh_start"));

        requestPage(false, refreshStatus);

        // Any refresh marks the app as no longer on its first open.
        Preference.setIsFirstOpenApp(false);
    }

    @Override
    public void onPtrHeightChanged(int oldHeight, int newHeight) {
        // Every header movement resyncs the video position and hides the next-video tips.
        onPtrOffsetChanged(newHeight);
        // When a pull header first appears over a floating bar, the padding is reset to the full
        // bar height and scrollingToTop is cleared. This happens only if neither the frame nor the
        // list already has that padding, or after a programmatic scroll.
        if (!topTabStyle && isTopBarLaunch() && oldHeight == 0 && newHeight != 0) {
            if ((mPtrFrame.getPaddingTop() != topBarHeight && mRecyclerView.getPaddingTop() != topBarHeight) || scrollingToTop) {
                setTopPadding(topBarHeight);
                if (scrollingToTop) {
                    scrollingToTop = false;
                }
            }
        }
    }

    public void onPtrOffsetChanged(int offset) {
        findVisibleVideoHolder(mRecyclerView);
        if (homeActivity != null) {
            homeActivity.hideNextTips();
        }
    }

    private HotCommentController getHotCommentController() {
        Activity activity = getActivity();
        // Returns null outside HomeActivity; callers check for null before use.
        if (activity instanceof HomeActivity) {
            return ((HomeActivity) activity).getmHotCommentController();
        }

        return null;
    }

    /**
     * Finds the attached row bound to the entity, comparing by reference. The fast path reads the
     * child at itemPosition minus the first visible position. If that child holds another entity,
     * every attached child is scanned.
     */
    private SubscribeMyViewHolder findHolderForEntity(RecyclerView recyclerView, VideoEntity targetEntity) {
        if (targetEntity == null) {
            return null;
        }

        if (targetEntity.itemPosition >= mManager.findFirstVisibleItemPosition() &&
                targetEntity.itemPosition <= mManager.findLastVisibleItemPosition()) {
            Object object = recyclerView.getChildAt(targetEntity.itemPosition -
                    mManager.findFirstVisibleItemPosition()).getTag();
            if (object != null && object instanceof SubscribeMyViewHolder) {
                SubscribeMyViewHolder holder = (SubscribeMyViewHolder) object;
                if (targetEntity == holder.feedEntity.vEntity) {
                    return holder;
                }
            }
        }

        int childCount = recyclerView.getChildCount();
        View childView;
        Object object;
        for (int i = 0; i < childCount; i++) {
            childView = recyclerView.getChildAt(i);
            object = childView.getTag();
            if (object != null && object instanceof SubscribeMyViewHolder) {
                SubscribeMyViewHolder holder = (SubscribeMyViewHolder) object;

                if (targetEntity == holder.feedEntity.vEntity) {
                    return holder;
                }
            }
        }

        return null;
    }

    /**
     * Keeps the home video view in step with the rows and returns the row that holds the playing
     * video, or null.
     */
    private BaseViewHolder findVisibleVideoHolder(RecyclerView recyclerView) {
        SubscribeMyViewHolder holder = null;
        HkVideoView videoView = getVideoManager().getHomeVideoView();
        // Small-window mode: the row showing the small window's video is marked and returned, and
        // every other followed-video row is unmarked.
        if (HkVideoView.isSmallWindowShowing()) {
            HkVideoView smallWindow = HkVideoView.getSmallWindow();
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = recyclerView.getChildAt(i);
                Object object = childView.getTag();
                if (object == null || (!(object instanceof SubscribeMyViewHolder))) {
                    continue;
                }

                SubscribeMyViewHolder subHolder = (SubscribeMyViewHolder) object;
                if (smallWindow != null
                        && smallWindow.isSameVideo(subHolder.feedEntity.vEntity.vid)) {
                    if (videoView != null && videoView.getOnSerialSwitchListener() != subHolder) {
                        subHolder.onSerialChanged(videoView.getCurrentSerialAble());
                    }
                    subHolder.setSmallWindowState(true);
                    holder = subHolder;
                } else {
                    subHolder.setSmallWindowState(false);
                }
            }
            return holder;
        }
        // Docked mode runs only when the view is not fullscreen and belongs to this list, which is
        // checked through the list's hash code.
        if (videoView != null && !videoView.isFullscreen() && videoView.isMatchingVideoId(recyclerView.hashCode())) {
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = recyclerView.getChildAt(i);
                Object object = childView.getTag();
                View videoContainerView = childView.findViewById(R.id.video_thumb_parent);
                if (videoContainerView == null || object == null || !(object instanceof SubscribeMyViewHolder)) {
                    continue;
                }
                SubscribeMyViewHolder subHolder = (SubscribeMyViewHolder) object;
                if (!videoView.isSameVideo(subHolder.feedEntity.vEntity.vid)) {
                    continue;
                }
                // The view is moved onto the row's thumbnail container. Before KitKat, the status
                // bar height is subtracted from the y position.
                int[] location = subHolder.getRootLocation();
                videoContainerView.getLocationInWindow(location);
                if (videoView.getOnSerialSwitchListener() != subHolder) {
                    subHolder.onSerialChanged(videoView.getCurrentSerialAble());
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    videoView.updateVideoLocation(location[0], location[1], subHolder);
                } else {
                    videoView.updateVideoLocation(location[0], location[1] - ScreenManager.get().getStatusBarHeight(), subHolder);
                }
                subHolder.videoThumb.getGlobalVisibleRect(videoRect);
                // A thumbnail lying entirely above the title bar, or starting at or below the
                // bottom limit, hands the video back and hides the collect and attention guides.
                // With a title bar of 48, a rect bottom of 40 hides it.
                if (videoRect.bottom <= titleBarHeight || videoRect.top >= visibleBottomLimit) {
                    videoView.onPipOrTapBackHandle();
                    hideGuideTips("feed_collect", "feed_attention");
                }
                holder = subHolder;
                break;
            }

            // When no row holds the video it is handed back as well, except during the rotation
            // window.
            if (holder == null && !skipVideoHide) {
                videoView.onPipOrTapBackHandle();
                hideGuideTips("feed_collect", "feed_attention");
            }

        }
        return holder;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onResume reads this to decide whether to resume auto play.
        this.userVisible = isVisibleToUser;
    }

    private void hideGuideTips(String... types) {
        if (homeActivity != null) {
            homeActivity.hinddenHomeGuideForType(types);
        }
    }

    /**
     * Preloads covers of followed-video rows from the last visible row onward, preloadCount of
     * them. Last visible 5 with preloadCount 3 covers rows 5, 6 and 7. Lists of four or fewer rows
     * are skipped, and a forced preload (isPull) ignores the scroll state.
     */
    private void preloadCovers(boolean isPull) {
        if (mScrollState == RecyclerView.SCROLL_STATE_IDLE || isPull) {
            ArrayList<FeedEntity> entities = (ArrayList<FeedEntity>) adapter.getData();
            if (entities == null || entities.size() <= 4 || mVisibleLast >= entities.size()) {
                return;
            }
            for (int i = mVisibleLast; i < mVisibleLast + preloadCount && i < entities.size(); ++i) {
                if (i >= 0) {
                    FeedEntity feedEntity = entities.get(i);
                    if (feedEntity instanceof SubscribeMyEntity) {
                        String cover_src = ((SubscribeMyEntity) feedEntity).vEntity.cover_src;
                        CoverPreloader.preload(getContext(), cover_src, "feed_preload");
                    }
                }
            }
        }
    }

    /**
     * Preloads the video of each visible followed-video row whose type is empty or video; an empty
     * videoType is set to video first. With no visible item the range starts at -1, and that index
     * is skipped.
     */
    private void preloadVideos() {
        if (null != adapter && HpreLoadManager.isVideoPreLoad(mContext)) {
            for (int i = 0; i < visibleCount; ++i) {
                if (firstVisiblePos + i >= adapter.getDataCount()) {
                    return;
                }
                if (firstVisiblePos + i >= 0) {
                    FeedEntity feedEntity = (FeedEntity) adapter.getItem(firstVisiblePos + i);
                    if (feedEntity == null) {
                        continue;
                    }
                    if (feedEntity instanceof SubscribeMyEntity) {
                        SubscribeMyEntity subEntity = (SubscribeMyEntity) feedEntity;
                        String videoType = subEntity.type;
                        if (TextUtils.isEmpty(videoType) || "video".equals(videoType)) {
                            if (TextUtils.isEmpty(subEntity.vEntity.videoType)) {
                                subEntity.vEntity.videoType = "video";
                            }
                            HkVideoManager.getInstance().preloadVideo(subEntity.vEntity, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles EventBus events by type. 11001 and 11002 move rows into or out of small-window
     * state, 15050 resyncs the video, 10012 updates counts, 10023 auto-plays the next row, and
     * 17005 maps an ad video to its row.
     */
    @Subscribe
    @Override
    public void onEventMainThread(final TabParamBuilder tab) {
        if (tab == null) {
            return;
        }

        if (tab.type == 11001) {
            if (homeActivity != null) {
                // obj carries the hash code of the entity that moved into the small window; only
                // the first matching row is marked.
                int hashCode = (Integer) tab.obj;
                for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                    Object object = mRecyclerView.getChildAt(i).getTag();
                    if (object != null && object instanceof SubscribeMyViewHolder) {
                        SubscribeMyViewHolder holder = (SubscribeMyViewHolder) object;
                        if (holder.feedEntity != null && holder.feedEntity.vEntity != null && holder.feedEntity.vEntity.hashCode() == hashCode) {
                            holder.feedEntity.vEntity.isPlayInSmallWindow = true;
                            holder.setSmallWindowState(true);
                            break;
                        }

                    }
                }
                // SmallWindowManager is told about the switch even when no visible row matched.
                SmallWindowManager.onSwitchToSmallWindow(getVideoManager().getHomeVideoView());
            }
        } else if (tab.type == 11002) {
            int hashCode = (Integer) tab.obj;
            // Every attached followed-video row is cleared, whether it matches the hash code or
            // not.
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                Object object = mRecyclerView.getChildAt(i).getTag();
                if (object != null && object instanceof SubscribeMyViewHolder) {
                    SubscribeMyViewHolder holder = (SubscribeMyViewHolder) object;
                    if (holder.feedEntity != null && holder.feedEntity.vEntity != null && holder.feedEntity.vEntity.hashCode() == hashCode) {
                        holder.feedEntity.vEntity.isPlayInSmallWindow = false;
                        holder.setSmallWindowState(false);
                    } else {
                        holder.feedEntity.vEntity.isPlayInSmallWindow = false;
                        holder.setSmallWindowState(false);
                    }
                }
            }
        } else if (tab.type == 15050) {
            findVisibleVideoHolder(mRecyclerView);
        } else if (tab.type == 10012) {
            onVideoInfoUpdated(tab);
        } else if (tab.type == 10023) {
            if (isVisible) {
                // In young mode, before the lock notice has been shown, the position in obj is
                // shifted by the adapter's header count.
                if (YoungModeManager.getInstance().isYoungMode() && !YoungModeManager.getInstance().isLockNotified() && adapter != null) {
                    tab.obj = ((Integer) tab.obj).intValue() + adapter.getHeaderCount();
                }
                ArrayList<FeedEntity> list = (ArrayList<FeedEntity>) adapter.getData();
                getVideoManager().autoPlayNextVideo(tab, list, mRecyclerView, mManager,
                        mPageTag, isVisible, this);
            }
        } else if (tab.type == 17005) {
            handleAdVideoEvent(tab);
        }
    }

    @Override
    public void refreshData(boolean loadMore, String command, RefreshStatus refreshStatus) {
        // Load-more requests arriving here are ignored; paging is driven by scrolling instead.
        if (!loadMore) {
            startAutoRefresh(refreshStatus);
        }
    }

    private void reloadFeed(RefreshStatus status) {
        if (homeActivity != null) {
            homeActivity.hideVideoView();
        }
        requestPage(false, status);
    }

    @Override
    public String getChannelId() {
        return channelEntity.getChannelId();
    }

    @Override
    public void setLoadingVisibility(int visibility) {
        if (loadingView != null) {
            // The loading indicator never shows over existing rows. When offline with no rows, the
            // empty and error state is shown instead.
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

    /**
     * Used when the count is positive. It returns to the top after 100 ms, requests the followed
     * feed through hideToFollowLayout and plays the pull animation.
     */
    private void autoRefreshFeed() {
        if (adapter.getDataCount() > 0) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mManager.scrollToPositionWithOffset(0, 0);
                }
            }, 100);
        }
        hideToFollowLayout();

        if (mPtrFrame != null) {
            mPtrFrame.autoRefresh();
        }
    }

    /**
     * Routes a request. A request that is neither load-more nor ERROR asks for the count first;
     * otherwise the current mode pages on. Examples: (false, PULL_DOWN) sends type 1307; (true,
     * PULL_UP) with subscribeEmpty false sends type 1300; (false, ERROR) reloads the followed feed
     * directly.
     */
    public void requestPage(boolean loadMore, RefreshStatus refreshStatus) {
        if (!loadMore && refreshStatus != RefreshStatus.ERROR) {
            requestSubscribeList();
        } else {
            if (!subscribeEmpty) {
                requestFeedPage(loadMore, refreshStatus);
            } else {
                requestMoreFeed(loadMore);
            }
        }
    }

    /**
     * One-shot first-screen timing. It is sent only when the time is between 0 and 10000 ms and
     * all four parts exist. Top-bar launches log perf_screen with the tag; others log perf_follow
     * with the entry. The flow is dropped in every case.
     */
    public void reportFirstScreen() {
        if (pageLoadFlow != null && !firstScreenReported) {
            firstScreenReported = true;
            long timeRange = pageLoadFlow.getTimeRange();
            if (timeRange > 0 && timeRange < 10000 && pageLoadFlow.getPartJson().length() == 4) {
                if (isTopBarLaunch()) {
                    KPILog.sendScreenTimeLog("perf_screen", String.valueOf(timeRange), "", 0, mPageTab, mPageTag, "", "", "", pageLoadFlow.getPartJson().toString());
                } else {
                    KPILog.sendScreenTimeLog("perf_follow", String.valueOf(timeRange), "", 0, mPageTab, mPageEntry, "", "", "", pageLoadFlow.getPartJson().toString());
                }
            }
            pageLoadFlow = null;
        }
    }

    private void reportLoadError(int code, String error) {
        // Drops the timing, so a failed load never reports a first-screen time.
        pageLoadFlow = null;
        KPILog.sendFirstScreenErrorLog(mPageTab, mPageTag, "", code, error, "");
    }

    /**
     * Ends every refresh: stops the refresh animation elsewhere, settles the empty state, closes
     * the header and shows the no-more footer.
     */
    private void finishRefresh() {
        localBroadcastManager.sendBroadcast(new Intent("feed_refresh_anim_stop"));
        updateEmptyState();
        refreshComplete();
        showLoadMore(false);
    }

    private void updateEmptyState() {
        // With no rows the error view shows. The empty text stays hidden either way, and the
        // loading indicator is always hidden.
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

    private void showLoadMore(boolean loadMore) {
        // Offline hides both footers; online shows either the loading footer or the no-more
        // footer.
        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
            if (loadMore) {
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
     * When rows exist, it aligns the floating bar and scrolls to the top after 100 ms. It then
     * refreshes and plays the pull animation, passing false to autoRefresh only for INIT.
     */
    private void startAutoRefresh(final RefreshStatus refreshStatus) {
        if (adapter.getDataCount() > 0) {
            scrollingToTop = true;
            if (!topTabStyle) {
                if (topBarView != null && isTopBarLaunch()) {
                    setTopPadding((int) (topBarHeight + topBarView.getY()));
                }
            }
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToTop();
                }
            }, 100);
        }
        startRefresh(refreshStatus);
        if (mPtrFrame != null) {
            mPtrFrame.autoRefresh(refreshStatus != RefreshStatus.INIT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("SubscribeChannelFragment", "onResume called..." + mLaunchFrom);
        // The first zero-dy scroll after resume checks the status bar gradient again.
        scrollCheckPending = true;
        if (isVisible && channelEntity != null) {
            channelKey = channelEntity.getChannelKey();
        }
        // Outside top-bar mode, auto play resumes here only if the page is visible to the user and
        // onPagePause has not run. Top-bar instances resume in onPageResume.
        if (!isTopBarLaunch() && userVisible && !fragmentPaused) {
            // Resumes auto play for bottom-bar instances.
            resumeAutoPlay();
        }

        // A paused refresh check is posted again while the page is visible; otherwise the
        // small-window intro may show unless the video is fullscreen.
        if (channelLoader != null && channelLoader.isPaused && getUserVisibleHint()) {
            channelLoader.postCheck(mPageTag);
        } else if (SmallWindowConfig.shouldAutoShow()) {
            HkVideoView videoView = null;
            if (getActivity() instanceof HomeActivity) {
                videoView = ((HomeActivity) getActivity()).getHkVideoView();
            }
            if (videoView == null || !videoView.isFullscreen()) {
                SmallWindowConfig.showIntroduceGuide(getActivity());
            }
        }
        // Bottom-bar instances track isVisible through resume and pause; top-bar instances leave
        // it alone here.
        if (!isTopBarLaunch()) {
            isVisible = true;
        }
    }

    @Override
    public void onPause() {
        // onPagePause runs before super.onPause().
        onPagePause();
        super.onPause();
        LogUtils.d("SubscribeChannelFragment", "onPause called..." + mLaunchFrom);
        if (!isTopBarLaunch()) {
            isVisible = false;
        }
    }

    @Override
    public void onPageResume() {
        // mResumed gates the auto-play start inside resumeAutoPlay and refreshVideoManager.
        mResumed = true;
        fragmentPaused = false;

        LogUtils.d("SubscribeChannelFragment", "onPageResume called..." + mLaunchFrom);
        if (isTopBarLaunch()) {
            resumeAutoPlay();
        }
        // Floating bar: if the bar is hidden across the app it is parked at minus its height, then
        // the padding follows the bar. Parked at -120 with height 120, the padding is 0.
        if (!topTabStyle && topBarView != null) {
            if (!IndexAct.isTopBarShown) {
                topBarView.setY(topBarHeight * -1);
                topBarThemeBg.setY(topBarHeight * -1);
            }
            setTopPadding((int) (topBarHeight + topBarView.getY()));
        }
        if (mRecyclerView != null) {
            // Posted 20 ms later and forced, since no scroll event will trigger preloading on
            // resume.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    preloadCovers(true);
                    preloadVideos();
                }
            }, 20);
        }
        // Logs the page access and starts KPI timing, which onPagePause stops.
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
        KPILog.kpiOnResume(this);
    }

    @Override
    public void onFragmentPause() {
        LogUtils.d("SubscribeChannelFragment", "onFragmentPause called..." + mLaunchFrom);
    }

    @Override
    public void onFragmentResume() {
        LogUtils.d("SubscribeChannelFragment", "onFragmentResume called..." + mLaunchFrom);
        // Puts the top header back on the activity's bar when the fragment returns.
        if (homeActivity != null && topHeaderView != null) {
            homeActivity.showTopBarChild(topHeaderView);
        }
    }


    /**
     * Takes over the home video view for this list and restores the listeners and state playback
     * needs, then handles pending reloads and the recommend dialog. onPageResume calls it in
     * top-bar mode; onResume calls it otherwise.
     */
    private void resumeAutoPlay() {
        HkVideoView videoView = getVideoManager().getHomeVideoView();
        if (videoView != null) {
            if (AutoPlayHelper.isAutoPlay()) {
                videoView.setUiType(0);
                if (mRecyclerView != null && !SplashTopViewManager.getInstance().isShowing()) {
                    // Marks this list as the view's owner by hash code, which
                    // findVisibleVideoHolder checks. This is skipped while the splash top view
                    // shows.
                    videoView.setmOwnerListViewHash(mRecyclerView.hashCode());
                }
            }
        }

        AutoPlayHelper.setPlayPageFeed(videoView);

        if (mContext instanceof HomeActivity) {
            boolean inHome = ((HomeActivity) mContext).isInIndexTab();
            if (AutoPlayHelper.isAutoPlayActive() && inHome && isTopBarLaunch() && ((HomeActivity) mContext).isResume()) {
                if (channelEntity != null) {
                    channelKey = channelEntity.getChannelKey();
                }
                // Auto play starts here only in top-bar mode, inside the index tab, while the
                // activity is resumed and onPageResume has run.
                if (mResumed && !feedInitialized) {
                    // Attaches this page as controller and hot-comment listener before scheduling
                    // auto play.
                    onEntityChanged(null);
                    getVideoManager().scheduleAutoPlayDefault(mRecyclerView, mManager, isTopBarLaunch() ? mResumed : getUserVisibleHint(), channelKey);
                }
            }
        }

        enterIndexFragment();

        //刷新顶栏
        if (!topTabStyle && topBarView != null) {
            if (isTopBarLaunch()) {
                // Aligns the padding again with wherever the bar now sits.
                setTopPadding((int) (topBarHeight + topBarView.getY()));
            }
        }
        skipTopScroll = false;

        HotCommentController controller = getHotCommentController();
        if (videoView != null && controller != null) {
            controller.setOnHotCommentsEventListener(this);
        }

        // In fullscreen this page becomes the controller listener; otherwise the shared current
        // entry is cleared.
        if (videoView != null && videoView.isFullscreen()) {
            videoView.setOnControllerListener(this);
        } else {
            SharedInstanceHolder.getInstance().clear();
        }
        if (mRecyclerView != null) {
            // Syncs the serial state of the row that holds the video with the view.
            BaseViewHolder holder = findVisibleVideoHolder(mRecyclerView);
            if (holder != null && holder instanceof SubscribeMyViewHolder) {
                ((SubscribeMyViewHolder) holder).onSerialChanged(videoView != null ? videoView.getCurrentSerialAble() : null);
            }
        }

        // Sends the count request that subscribeReceiver deferred.
        if (pendingRefresh) {
            requestSubscribeList();
        }

        if (isTopBarLaunch() && SubscribeLogic.getInstance().shouldShowRecDialog()) {
            // Asks for recommended accounts; a non-empty answer opens the dialog.
            requestRecommendList();
        }
    }

    private void enterIndexFragment() {
        inIndexFragment = true;

        HkVideoView videoView = getVideoManager().getHomeVideoView();
        HotCommentController controller = getHotCommentController();
        if (videoView != null && controller != null) {
            controller.setInIndexFragment(true);
        }
    }

    @Override
    public void onPagePause() {
        fragmentPaused = true;

        LogUtils.d("SubscribeChannelFragment", "onPagePause called..." + mLaunchFrom);
        leaveIndexFragment();
        KPILog.kpiOnPause(this);
        // Keeps the layout listener from aligning the padding while paused.
        layoutReady = false;
        // During background play, or while it is available, the listeners stay attached.
        if (BackgroundPlayManager.getInstance().isActive() || BackgroundPlayManager.getInstance().isBackgroundPlayAvailable()) {
            return;
        }
        HkVideoView videoView = getVideoManager().getHomeVideoView();
        HotCommentController controller = getHotCommentController();
        if (videoView != null && controller != null) {
            videoView.removeControllerListener(this);
            controller.removeEventListener(this);
        }
    }

    private void leaveIndexFragment() {
        inIndexFragment = false;
        HkVideoView videoView = getVideoManager().getHomeVideoView();
        HotCommentController controller = getHotCommentController();
        if (videoView != null && controller != null) {
            controller.setInIndexFragment(false);
        }
    }

    private void refreshComplete() {
        if (mPtrFrame != null) {
            // Offline, the header shows a no-network tip before it closes.
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                if (mPtrFrame.getHeaderView() != null) {
                    ((PtrLoadingAbs) mPtrFrame.getHeaderView()).setTipsText(mContext.getResources().getString(R.string.no_network));
                }
            }
            mPtrFrame.refreshComplete();
        }
    }

    /**
     * Floating-bar layout: frame padding p, list top margin -p and list padding p. The list thus
     * reaches p pixels up behind the bar while its first row starts below the bar. With p 120 the
     * values are 120, -120 and 120. Nothing changes when both paddings already equal p.
     */
    private void setTopPadding(int padding) {
        if (!topTabStyle && isTopBarLaunch()) {
            if (mPtrFrame.getPaddingTop() != padding || mRecyclerView.getPaddingTop() != padding) {
                mPtrFrame.setPadding(0, padding, 0, 0);

                PtrFrameLayout.LayoutParams lp = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
                lp.topMargin = padding * -1;
                mRecyclerView.setLayoutParams(lp);

                mRecyclerView.setPadding(0, padding, 0, 0);
            }
        }
    }

    /**
     * Aligns the floating bar padding, then jumps to row 0 after 100 ms.
     */
    public void scrollToTop() {
        scrollingToTop = true;

        if (!topTabStyle) {
            if (topBarView != null) {
                int offset = (int) (topBarHeight + topBarView.getY());
                setTopPadding(offset);
            }
        }
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mManager.scrollToPositionWithOffset(0, 0);
            }
        }, 100);
    }

    private void setStatusBarGradual(boolean isGradual) {
        // Skipped once the page is detached.
        if (homeActivity != null && !isDetached()) {
            homeActivity.setShowIndexStatusBarGradual(isGradual, this);
        }
    }

    public boolean isShowIndexStatusBarGradual() {
        if (homeActivity != null) {
            return homeActivity.isShowIndexStatusBarGradual();
        }
        return false;
    }

    /**
     * Sets the follow bar text. With followed ids it reads prefix, count and suffix, with the
     * count white and 1.2 times larger; a 3-character prefix and count 12 give a span from 3 to 5.
     * With no followed ids it shows the follow-all text and hides the arrow.
     */
    private void updateFollowHint() {
        if (followedAppIds.size() > 0) {
            String count = String.valueOf(followedAppIds.size());
            String followedText = mContext.getResources().getString(R.string.has_followed) + count + mContext.getResources().getString(R.string.has_followed_description);
            int start = mContext.getResources().getString(R.string.has_followed).length();
            int end = count.length() + start;
            SpannableStringBuilder builder = new SpannableStringBuilder(followedText);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);
            builder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(relativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            toFollowText.setText(builder);
            enterFollowArrow.setVisibility(View.VISIBLE);
        } else {
            toFollowText.setText(mContext.getResources().getString(R.string.one_key_to_follow_all));
            enterFollowArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the id lists after new recommended data. Both lists are cleared, then the ids of
     * the first min(size, pageSize) rows are collected. Every row in that range must be
     * SubscribeInfo, as the cast requires. Clearing the followed ids resets the follow bar.
     */
    private void refreshRecommendIds() {
        recommendAppIds.clear();
        followedAppIds.clear();
        ArrayList<FeedEntity> entities = (ArrayList<FeedEntity>) adapter.getData();
        if (entities != null) {
            int firstPageCount = entities.size() < pageSize ? entities.size() : pageSize;
            for (int i = 0; i < firstPageCount; i++) {
                recommendAppIds.add(((SubscribeInfo) entities.get(i)).appid);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        updateFollowHint();
    }

    public void onFollowChanged(boolean isSubscribe, String appId) {
        // The list can hold duplicates, and remove drops only the first match. Following and then
        // unfollowing id "a" leaves the list empty.
        if (isSubscribe) {
            followedAppIds.add(appId);
        } else {
            followedAppIds.remove(appId);
        }
        updateFollowHint();
    }

    private void openSearch() {
        // Opens search with follow as the source, then logs the click.
        SearchDiscoverActivity.show(getContext(), null, "follow", 0, null);
        KPILog.sendClickLog("search_icon_click", "", "follow", mPageTag);
    }

    private boolean isTopBarLaunch() {
        // Only LAUNCH_FROM_TOP_BAR counts; a missing value means a bottom-bar launch.
        if ("LAUNCH_FROM_TOP_BAR".equals(mLaunchFrom)) {
            return true;
        }
        return false;
    }

    @Override
    public void onEntityChanged(VideoEntity oldEntity) {
        // Attaches this page as controller listener and hot-comment listener for whichever entity
        // is now playing.
        HkVideoView videoView = getVideoManager().getHomeVideoView();
        HotCommentController controller = getHotCommentController();
        if (videoView != null && controller != null) {
            videoView.setOnControllerListener(this);
            controller.setOnHotCommentsEventListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_subscribe_back_img:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.my_subscribe_enter_img:
                SubscribeDiscoverActivity.launch(getActivity());
                break;
            case R.id.my_subscribe_search_img:
                openSearch();
                break;
            case R.id.to_follow_bg:
                // One-key follow behind an optional login gate. With the gate on, attention switch
                // 0 does nothing and 2 opens SMS login, following on success. For 3, any
                // tryAttentionLogin result other than 1 follows at once, while 1 waits for the
                // login callback. Any other nonzero value follows at once. With the gate off, the
                // follow runs directly.
                if (PopupManager.shouldInterceptLogin()) {
                    final int interceptType = Preference.getAttentionSwitchOn();
                    if (interceptType != 0) {
                        ILoginListener callback = new ILoginListener() {
                            @Override
                            public void onSuccess() {
                                onToFollowClick();
                            }

                            @Override
                            public void onCancel() {
                            }
                        };

                        if (interceptType == 2) {
                            KPILog.sendShowPassTestLog("follow");
                            LoginManager.openSMSLogin(mContext, callback);
                            break;
                        }
                        if (interceptType == 3) {
                            if (PopupManager.getInstance().tryAttentionLogin(mContext, "", callback) != 1) {
                                onToFollowClick();
                            }
                            break;
                        }
                        onToFollowClick();
                    }
                    break;
                }
                onToFollowClick();
                break;
            default:
                break;
        }
    }

    private void requestRecommendList() {
        // Type 1306. onLogicNotify passes a ThirdPartyAccountList result to handleAccountList.
        QueryBuilder queryBuilder = new QueryBuilder<>(this, 1306);
        queryBuilder.appendParam("method", "get");
        LogicDispatcher.getInstance().handle(queryBuilder);
    }

    private void handleAccountList(ThirdPartyAccountList accountList) {
        // A null or empty list opens nothing.
        if (accountList != null && accountList.accounts != null && accountList.accounts.size() > 0) {
            showRecommendDialog(accountList.accounts);

        }
    }

    private void showRecommendDialog(ArrayList<ThirdPartyAccount> accounts) {
        // The dialog shows only for visible top-bar instances. One dialog is reused until it is
        // dismissed, then cleared so the next call builds a new one.
        if (isVisible && isTopBarLaunch()) {
            if (recommendDialog == null) {
                recommendDialog = new RecommendAuthorDialog(mContext, R.style.popup_dialog, accounts, mPageTab, mPageTag);
                recommendDialog.setOnDismissCallback(new RecommendAuthorDialog.DismissCallback() {
                    @Override
                    public void onDismissed() {
                        recommendDialog = null;
                    }
                });
            }
            if (!recommendDialog.isShowing()) {
                recommendDialog.show();
            }

        }
    }


    private void requestSubscribeList() {
        requestByType(1307);
    }

    private void requestByType(int type) {
        // Offline, checkNetworkAvailable stops the refresh UI and returns early, so pendingRefresh
        // stays set for a later try.
        if (!checkNetworkAvailable(false)) {
            return;
        }

        if (pendingRefresh) {
            pendingRefresh = false;
        }

        // Asks for page 1 with 50 rows. PageTabState carries the launch mode and the page names
        // with the request.
        QueryBuilder queryBuilder = new QueryBuilder<>(this, type);
        queryBuilder.appendParam("method", "get").
                appendParam("pn", 1).
                appendParam("rn", 50).
                appendParam("from", "feed_subscribe");
        PageTabState state = new PageTabState();
        state.isRefreshing = isTopBarLaunch();
        state.mPageTab = mPageTab;
        state.mPageTag = mPageTag;
        queryBuilder.setData(state);
        LogicDispatcher.getInstance().handle(queryBuilder);
    }

    /**
     * Handles a count result. For 1307 with a positive count: stores the list-state header, marks
     * subscriptions present, resets the bottom-bar tab and tag and reloads the followed feed. A
     * zero count clears the cache, marks the list empty and shows the follow bar, which loads
     * recommended page 1. For 1310 with a positive count, the header is inserted into the current
     * rows.
     */
    private void handleFeedCount(FeedCountEntity entity, int type) {
        if (entity == null) {
            return;
        }
        if (type == 1307) {
            if (entity.count > 0) {
                SubscribeLogic.getInstance().setListState(entity.feedInfo);
                subscribeEmpty = false;
                if (!isTopBarLaunch()) {
                    if (dynamicType == 0) {
                        mPageTab = "dynamic";
                        mPageTag = "follow";
                    } else {
                        mPageTab = "follow";
                        mPageTag = "followed";
                    }
                }
                autoRefreshFeed();
            } else {
                SubscribeLogic.getInstance().clearSubscribeCache(true);
                subscribeEmpty = true;
                // Cleared before showToFollowLayout, whose requestMoreFeed(false) is a fresh load
                // and does not check it.
                moreAvailable = false;
                if (!isTopBarLaunch()) {
                    if (dynamicType == 0) {
                        mPageTab = "dynamic";
                        mPageTag = "follow";
                    } else {
                        mPageTab = "follow";
                        mPageTag = "followed";
                    }
                }

                showToFollowLayout();
            }
        } else if (type == 1310 && entity.count > 0) {
            SubscribeLogic.getInstance().setListState(entity.feedInfo);
            ArrayList<FeedEntity> tempArray = (ArrayList<FeedEntity>) adapter.getData();
            insertHeader(entity.feedInfo, tempArray);
            adapter.notifyDataSetChanged();
        }

    }

    private void onSubscribeRequestFailed() {
        if (isAdded()) {
            finishRefresh();
        }
    }

    private void hideToFollowLayout() {
        // Hiding the follow bar always requests page 1 of the followed feed.
        requestFeedPage(false, RefreshStatus.PULL_DOWN);
        toFollowLayout.setVisibility(View.GONE);
        mRecyclerView.setPadding(0, mRecyclerView.getPaddingTop(), 0, 0);
    }

    private void showToFollowLayout() {
        requestMoreFeed(moreAvailable);
        toFollowLayout.setVisibility(View.VISIBLE);
        // A bottom padding of 72dp keeps the last rows clear of the follow bar.
        mRecyclerView.setPadding(0, mRecyclerView.getPaddingTop(), 0, mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_72dp));
    }


    /**
     * Returns true when a context exists and the network is available. Otherwise it stops the
     * refresh animation, closes the header, shows the no-more footer and updates the empty state.
     * The toast appears only when isAuto is true, which callers pass for load-more.
     */
    private boolean checkNetworkAvailable(boolean isAuto) {
        if (mContext != null && NetworkMonitor.getInstance().isNetworkAvailable()) {
            return true;
        } else {
            localBroadcastManager.sendBroadcast(new Intent("feed_refresh_anim_stop"));
            if (isAuto) {
                MToast.showToastMessage(R.string.network_invalid);
            }
            refreshComplete();
            showLoadMore(false);
            updateEmptyState();
            return false;
        }
    }

    /**
     * requestMoreFeed returns before any request when a load-more is asked for while moreAvailable
     * is false, and only shows the no-more footer.
     */
    private void requestMoreFeed(boolean showLoadMore) {
        if (showLoadMore && !moreAvailable) {
            this.showLoadMore(false);
            return;
        }


        if (!checkNetworkAvailable(showLoadMore)) {
            return;
        }
        // A fresh load restarts at page 1; load-more shows the loading footer and keeps the
        // current page.
        if (!showLoadMore) {
            mPageNumber = 1;
        } else {
            this.showLoadMore(true);
        }
        // Type 1308, answered through applyMoreFeed or the error handlers in onLogicNotify.
        QueryBuilder queryBuilder = new QueryBuilder<>(this, 1308);
        queryBuilder.appendParam("method", "get").
                appendParam("pn", mPageNumber);

        if (pageLoadFlow != null && !showLoadMore) {
            pageLoadFlow.addPartKeyValue("request", pageLoadFlow.getTimeRange());
        }

        // The badge travels with the request: isChecked records load-more, and badgeText holds the
        // query string for error logs.
        FeedBadgeEntity feedBadgeEntity = new FeedBadgeEntity();
        feedBadgeEntity.isLoadingMore = isTopBarLaunch();
        feedBadgeEntity.isChecked = showLoadMore;
        feedBadgeEntity.badgeText = queryBuilder.toString();
        feedBadgeEntity.label = getChannelId();
        feedBadgeEntity.mPageTab = mPageTab;
        feedBadgeEntity.mPageTag = mPageTag;
        queryBuilder.setData(feedBadgeEntity);
        LogicDispatcher.getInstance().handle(queryBuilder);
    }

    private void applyMoreFeed(FeedResultEntity data, FeedBadgeEntity badge) {
        if (data == null || badge == null) {
            return;
        }
        // Page 1 sets the size and later pages add to it: page 1 with status 30 gives 30, then
        // page 2 with status 20 gives 50.
        pageSize = mPageNumber == 1 ? data.status : pageSize + data.status;
        // Any code other than 1 means another page exists, and the page number moves on.
        moreAvailable = data.code != 1;
        if (moreAvailable) {
            mPageNumber++;
        }

        showLoadMore(moreAvailable);

        int count = -1;
        if (data.entries != null) {
            count = data.entries.size();
        }
        // A fresh load replaces the rows. When it is empty, it clears both id lists and reports a
        // data error. Load-more hands the rows to the adapter and counts the page.
        if (!badge.isChecked) {

            if (count > 0) {
                feedState.mInitData = false;
                adapter.setData(data.entries,
                        new SubscribeChannelAdapter.DataSetListener() {
                            @Override
                            public void onDataSet() {
                                refreshRecommendIds();
                            }
                        });

            } else {
                recommendAppIds.clear();
                followedAppIds.clear();
                refreshComplete();
                updateEmptyState();
                KPILog.sendDataErrorLog(mPageTab, mPageTag, "subscribe/v1/recommend", badge.badgeText);
                reportLoadError(5, "服务器下发数据列表为空");
            }
            if (pageLoadFlow != null) {
                pageLoadFlow.addPartKeyValue("resolved", pageLoadFlow.getTimeRange());
            }
            // Tries the first-screen report once the data is resolved.
            reportFirstScreen();
        } else {
            adapter.setData(data.entries, new SubscribeChannelAdapter.DataSetListener() {
                @Override
                public void onDataSet() {
                    refreshRecommendIds();
                }
            });
            if (count > 0) {
                feedState.mLastPn++;
            }
            KPILog.sendFeedLog(mPageTab, mPageTag, "up", count);
        }
        errorView.setVisibility(View.GONE);
        // Forced cover preload after new rows arrive.
        preloadCovers(true);
    }

    /**
     * NOT_ZERO result for the recommended list: the header shows a fixed tip. The error is logged
     * and the timing dropped only when both a message and a badge exist.
     */
    private void showFeedRequestError(String result, FeedBadgeEntity badge) {
        updateEmptyState();
        refreshComplete();
        if (mPtrFrame != null && mPtrFrame.getHeaderView() != null) {
            ((PtrLoadingAbs) mPtrFrame.getHeaderView()).setTipsText("暂无内容,请稍后再试");
        }
        if (!TextUtils.isEmpty(result) && badge != null) {
            KPILog.sendPageErrorLog(mPageTab, mPageTag, "1", "subscribe/v1/recommend", badge.badgeText, result);
            reportLoadError(0, result);
        }
    }

    private void onFeedDataNull(FeedBadgeEntity badge) {
        if (badge != null) {
            KPILog.sendDataErrorLog(mPageTab, mPageTag, "subscribe/v1/recommend", badge.badgeText);
        }
        reportLoadError(6, "服务器返回结果为空");
    }

    /**
     * Other failure states for type 1308. Response time is recorded only for fresh loads, and the
     * UI is reset only while the page is added.
     */
    private void onFeedRequestFailed(FeedResultEntity result, FeedBadgeEntity badge) {
        if (pageLoadFlow != null && badge != null) {
            if (!badge.isChecked)
                pageLoadFlow.addPartKeyValue("response", pageLoadFlow.getTimeRange());
        }

        localBroadcastManager.sendBroadcast(new Intent("feed_refresh_anim_stop"));
        if (isAdded()) {
            finishRefresh();
            if (result == null || badge == null) {
                return;
            }
            KPILog.sendPageErrorLog(mPageTab, mPageTag, "0", "subscribe/v1/recommend", badge.badgeText, result.errorMsg);
            reportLoadError(0, result.errorMsg);
        }
    }

    /**
     * One-key follow. With followed ids, it logs and broadcasts so the page checks the count
     * again. Otherwise it tops recommendAppIds up to pageSize from the rows and sends a batch
     * follow. Example: 20 ids, pageSize 30 and 35 rows add the ids of rows 20 to 29.
     */
    private void onToFollowClick() {
        moreAvailable = false;
        if (followedAppIds.size() > 0) {
            KPILog.sendRecommendFeedGoSomeLog(followedAppIds.size(), mPageTab, "follow_see", "lq_rec_follow");
            localBroadcastManager.sendBroadcast(new Intent("go_follow_feed_fragment"));
        } else {
            // The top-up runs only when at least pageSize rows exist, so every index read is in
            // range.
            if (recommendAppIds.size() < pageSize && adapter.getDataCount() >= pageSize) {
                ArrayList<FeedEntity> entities = (ArrayList<FeedEntity>) adapter.getData();
                if (entities != null) {
                    for (int i = recommendAppIds.size(); i < pageSize; i++) {
                        FeedEntity entity = entities.get(i);
                        if (entity instanceof SubscribeInfo) {
                            SubscribeInfo info = (SubscribeInfo) entity;
                            recommendAppIds.add(info.appid);
                        }
                    }
                }
            }
            requestRecommendFollow();
        }
    }

    /**
     * Batch follow of every recommended id. In onLogicNotify, type 1309 with DATA_NULL shows
     * success and the failure state shows failure.
     */
    private void requestRecommendFollow() {
        SubscribeEntryItem entryItem = new SubscribeEntryItem();
        entryItem.tagList = recommendAppIds;
        entryItem.entrySource = SubscribeModel.SubscribeOperateModel.EntrySource.NEW_RECOMMEND;
        entryItem.pinned = true;
        SubscribeLogic.getInstance().sendBatchFollowRequest(this, entryItem);
    }

    private void showFollowSuccess(SubscribeEntryItem entryItem) {
        if (entryItem == null) {
            return;
        }
        // A null id list counts as zero in the log.
        int total = entryItem.tagList == null ? 0 : entryItem.tagList.size();
        KPILog.sendRecommendFeedGoLog(total, mPageTab, "follow", "lq_rec_follow");
        // Asks the page to check the count again, which moves it to the followed feed.
        localBroadcastManager.sendBroadcast(new Intent("go_follow_feed_fragment"));
        MToast.showToastMessage(R.string.add_subscribe_success);
    }

    private void showFollowFailed() {
        MToast.showToastMessage(R.string.add_subscribe_failed);
    }

    /**
     * Follow or unfollow for one recommended row. visible is true for a follow request. The info
     * and the holder travel in obj and extra, so the success handler can update that row.
     */
    private void onRecommendFollowClick(BaseViewHolder holder, FeedEntity feedEntity) {

        if (holder == null || feedEntity == null || !(holder instanceof SubscribeNewRecommendHolder) || !(feedEntity instanceof SubscribeInfo)) {
            return;
        }

        final SubscribeNewRecommendHolder localHolder = (SubscribeNewRecommendHolder) holder;
        final SubscribeInfo localInfo = (SubscribeInfo) feedEntity;

        SubscribeEntryItem subscribeEntryItem = new SubscribeEntryItem();
        subscribeEntryItem.appId = localInfo.appid;
        subscribeEntryItem.visible = !localInfo.isSubscribe();
        subscribeEntryItem.entrySource = SubscribeModel.SubscribeOperateModel.EntrySource.NEW_RECOMMEND;
        subscribeEntryItem.obj = localInfo;
        subscribeEntryItem.pinned = true;
        subscribeEntryItem.extra = localHolder;
        SubscribeLogic.getInstance().followAuthor(SubscribeChannelAct.this, subscribeEntryItem);
    }

    /**
     * Success handler for types 1302 and 1303. It flips subscribeStatus based on the old state,
     * logs the new action, updates the holder and broadcasts the new state to onFollowChanged. It
     * plays an animation on follow and then shows a toast.
     */
    private void onAddOrCancelSubscribeSuccess(SubscribeEntryItem entryItem) {
        if (entryItem == null) {
            return;
        }

        if (entryItem.obj == null || entryItem.extra == null || !(entryItem.obj instanceof SubscribeInfo) || !(entryItem.extra instanceof SubscribeNewRecommendHolder)) {
            return;
        }

        SubscribeNewRecommendHolder recommendHolder = (SubscribeNewRecommendHolder) entryItem.extra;
        SubscribeInfo info = (SubscribeInfo) entryItem.obj;
        List<Map.Entry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry("author_id", info.appid));
        params.add(new AbstractMap.SimpleEntry("loc", "rec_zone"));
        params.add(new AbstractMap.SimpleEntry("videotype", "video"));
        String type, name;
        if (info.isSubscribe()) {
            info.subscribeStatus = 0;
            type = "cancel_follow";
            name = "取消关注";
        } else {
            info.subscribeStatus = 1;
            type = "follow";
            name = "关注";
        }
        params.add(new AbstractMap.SimpleEntry("name", name));
        KPILog.sendRealClickLog("follow_click", type, "follow", "lq_rec_follow", params);
        recommendHolder.updateSubscribeState(info);
        Intent i1 = new Intent("recommend_follow_click");
        // Read after the flip, so the broadcast carries the new state.
        i1.putExtra("isSubscribe", info.isSubscribe());
        i1.putExtra("appId", info.appid);
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(i1);

        if (info.isSubscribe()) {
            recommendHolder.playLayoutAnimation();
        }

        if (entryItem.visible) {
            // AppVideoEntity fields carry the author icon, name and vip value into SubscribeToast.
            AppVideoEntity videoEntity = new AppVideoEntity();
            videoEntity.playUrl = info.authorIcon;
            videoEntity.authorName = info.name;
            videoEntity.duration = info.vip;
            SubscribeToast.show(videoEntity);
        } else {
            MToast.showToastMessage(R.string.cancel_subscribe_success);
        }
    }

    private void onAddOrCancelSubscribeFailed(SubscribeEntryItem entryItem) {
        if (entryItem == null) {
            return;
        }
        // The failure toast follows the request direction stored in visible.
        if (entryItem.visible) {
            MToast.showToastMessage(R.string.add_subscribe_failed);
        } else {
            MToast.showToastMessage(R.string.cancel_subscribe_failed);
        }
    }


    // ================================= 热评处理 =================================
    public void requestHotComments(HkVideoView videoView, HotCommentController controller) {
        // Hot comments need both the view and the controller, and an entity with a non-empty url.
        if (videoView == null || controller == null) {
            return;
        }
        VideoEntity entity = videoView.getVideoEntity();
        if (entity == null || TextUtils.isEmpty(entity.url)) {
            return;
        }

        // Type 1003 with the URL-encoded url as url_key. PlayerHolder carries the requested url
        // and view, so the reply can be matched.
        QueryBuilder oHotCommentsQueryBuilder = new QueryBuilder<>(this, 1003);
        oHotCommentsQueryBuilder.appendParam("url_key", UrlUtils.encodeUrl(entity.url)).appendParam("vid", entity.getVid());

        PlayerHolder holder = new PlayerHolder();
        holder.url = entity.url;
        holder.player = videoView;
        oHotCommentsQueryBuilder.setData(holder);

        LogicDispatcher.getInstance().handle(oHotCommentsQueryBuilder);
    }

    /**
     * Binds the first comment only when it has a picture and content and the reply's url key
     * equals the requested url. A reply for a different video is therefore dropped.
     */
    private void applyHotComment(CommentListEntity data, PlayerHolder holder) {
        HkVideoView videoView = holder.player;
        String vUrl = holder.url;
        String hUrl = data.urlKey;
        DetailComment topComment = null;
        if (data.array != null && data.array.size() > 0) {
            topComment = data.array.get(0);
        }
        if (topComment != null && !TextUtils.isEmpty(topComment.getUserPic()) &&
                !TextUtils.isEmpty(topComment.getContent()) &&
                !TextUtils.isEmpty(hUrl) && !TextUtils.isEmpty(vUrl) && hUrl.equals(vUrl)) {
            getHotCommentController().bindComment(topComment);
        }
    }


    /**
     * Followed feed, type 1300. A fresh load resets both pages, sets the end time to now, stores
     * it as follow_notice_begin_time and starts new timing. Load-more shows the loading footer and
     * sends the stored cursor.
     */
    private void requestFeedPage(boolean showLoadMore, RefreshStatus refreshStatus) {
        if (!checkNetworkAvailable(showLoadMore)) {
            return;
        }


        if (showLoadMore) {
            this.showLoadMore(true);
        } else {
            mPageNumber = 1;
            subPageNumber = 1;
            // Milliseconds times 1000 gives microseconds: 1,000 ms becomes 1,000,000.
            mEndTime = System.currentTimeMillis() * 1000;
            pageLoadFlow = new CustomFlowEntity();
            PreferenceUtils2.putLong("follow_notice_begin_time", mEndTime);
        }
        QueryBuilder queryBuilder = new QueryBuilder<>(this, 1300);
        // Asks for 10 rows, drains cached item data into gr_param and sends the saved sort mode
        // (default 0) as is_timeline.
        queryBuilder.appendParam("method", "get").
                appendParam("pn", mPageNumber).
                appendParam("subPn", subPageNumber).
                appendParam("rn", 10).
                appendParam("end_time", mEndTime).
                appendParam("gr_param", IndexItemCache.getInstance().drainAsJson("follow", getChannelId(), showLoadMore)).
                appendParam("is_timeline", PreferenceUtils2.getInt("key_subscribe_selected_sort_mode", 0));
        if (!showLoadMore) {
            // Only fresh big refreshes count, and the counter is pre-incremented, so the first one
            // sends 1.
            if (RefreshStatus.isBigRefresh(refreshStatus)) {
                if (isTopBarLaunch()) {
                    queryBuilder.appendParam("big_refresh_count", ++bigRefreshCountTop);
                } else {
                    queryBuilder.appendParam("big_refresh_count", ++bigRefreshCountFollow);
                }
            }
        }

        queryBuilder.appendParam("tag", "follow");
        // nid goes only with dynamicType 0; applyFeedResult clears it after a response with code
        // 1.
        if (dynamicType == 0) {
            queryBuilder.appendParam("nid", nid);
        }

        // The query passes through PersonalHelper with the subscribe type before its text is
        // stored in the badge.
        PersonalHelper.closePersonalIfNeed(queryBuilder, PersonalHelper.TYPE_SUBCRIBE);
        if (pageLoadFlow != null && !showLoadMore) {
            pageLoadFlow.addPartKeyValue("request", pageLoadFlow.getTimeRange());
        }
        FeedBadgeEntity feedBadgeEntity = new FeedBadgeEntity();
        feedBadgeEntity.isLoadingMore = isTopBarLaunch();
        feedBadgeEntity.isChecked = showLoadMore;
        feedBadgeEntity.badgeText = queryBuilder.toString();
        feedBadgeEntity.label = getChannelId();
        feedBadgeEntity.mPageTab = mPageTab;
        feedBadgeEntity.mPageTag = mPageTag;
        // badgeType carries dynamicType with the request.
        feedBadgeEntity.badgeType = dynamicType;
        queryBuilder.setData(feedBadgeEntity);
        LogicDispatcher.getInstance().handle(queryBuilder);
    }

    /**
     * Applies a stat change to every cached row whose video url matches, across four row types;
     * obj must be a FeedVideoInfo. It reads the cached list, not the adapter rows, and notifyData
     * then rebinds.
     */
    public void onVideoInfoUpdated(TabParamBuilder eventItem) {
        FeedVideoInfo info = (FeedVideoInfo) eventItem.obj;
        ArrayList<FeedEntity> list = getCachedItems();
        if (list != null && list.size() > 0) {
            for (FeedEntity fe : list) {
                if (fe instanceof VideoDBEntity) {
                    if (info.getUrl().equals(((VideoDBEntity) fe).vEntity.url)) {
                        applyVideoStatChange(info.getType(), ((VideoDBEntity) fe).vEntity, info);
                    }
                } else if (fe instanceof SubscribeMyEntity) {
                    if (info.getUrl().equals(((SubscribeMyEntity) fe).vEntity.url)) {
                        applyVideoStatChange(info.getType(), ((SubscribeMyEntity) fe).vEntity, info);
                    }
                } else if (fe instanceof DynamicPicTextEntity) {
                    if (info.getUrl().equals(((DynamicPicTextEntity) fe).vEntity.url)) {
                        applyVideoStatChange(info.getType(), ((DynamicPicTextEntity) fe).vEntity, info);
                    }
                } else if (fe instanceof DynamicMinVideoEntity) {
                    if (info.getUrl().equals(((DynamicMinVideoEntity) fe).vEntity.url)) {
                        applyVideoStatChange(info.getType(), ((DynamicMinVideoEntity) fe).vEntity, info);
                    }
                }
            }
        }
    }

    private void reportLike(VideoEntity vEntity) {
        VideoInfo vi = new VideoInfo();
        // Uses the same launch-mode key as reloadContent.
        vi.videoId = isTopBarLaunch() ? "TOP_TAB_SUBSCRIBE_KEY" : "BOTTOM_BAR_SUBSCRIBE_KEY";
        vi.url = vEntity.url;
        vi.isLike = vEntity.isLike;
        vi.likeNum = vEntity.likeNum;
        SubscribeLogic.getInstance().updateLikeState(vi);
    }

    /**
     * Types 1 and 2 raise or lower the comment count; 3 and 4 raise or lower likes and report the
     * like state. Type 5 copies all three values, and 8 and 9 set or clear the collect flag and
     * update the view. Counts never go below zero: commentCnt 0 with type 2 stays 0. Every type
     * rebinds the rows.
     */
    private void applyVideoStatChange(int type, VideoEntity entity, FeedVideoInfo info) {
        switch (type) {
            case 1:
                entity.commentCnt++;
                break;
            case 2:
                entity.commentCnt--;
                if (entity.commentCnt < 0) {
                    entity.commentCnt = 0;
                }
                break;
            case 3:
                entity.likeNum++;
                entity.isLike = true;
                entity.hasLikeStatus = true;
                reportLike(entity);
                break;
            case 4:
                entity.likeNum--;
                if (entity.likeNum < 0) {
                    entity.likeNum = 0;
                }
                entity.isLike = false;
                entity.hasLikeStatus = true;
                reportLike(entity);
                break;
            case 5:
                entity.commentCnt = info.getCommentCount();
                entity.likeNum = info.getLikeCount();
                entity.isLike = info.isLike();
                entity.hasLikeStatus = true;
                break;
            case 8:
                entity.videoIsCollect = true;
                updateCollectState(entity);
                // The collect toast shows only when the event's title is feed.
                if ("feed".equals(info.getTitle())) {
                    MToast.showToastMessage(R.string.add_collection_text);
                }
                break;
            case 9:
                entity.videoIsCollect = false;
                updateCollectState(entity);
                break;
            default:
                break;
        }
        notifyData();
    }

    private void updateCollectState(VideoEntity entity) {
        HkVideoView videoView = getVideoManager().getHomeVideoView();
        if (videoView != null) {
            videoView.updateCollectState(entity);
        }
    }

    public ArrayList<FeedEntity> getCachedItems() {
        // Same key as the removal in onDestroy: launch mode plus dynamicType.
        String key = SubscribeLogic.getInstance().getCacheKey(isTopBarLaunch(), false, dynamicType);
        return SubscribeLogic.getInstance().getFeedList(key);
    }

    public void notifyData() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Makes the list start with the list-state header. Empty becomes [header]; [a, b] becomes
     * [header, sort, a, b]; a list already starting with a header is left unchanged.
     */
    private void insertHeader(SubscribeEntity2 listState, ArrayList<FeedEntity> tempArray) {
        if (listState == null || tempArray == null) {
            return;
        }
        if (tempArray.size() == 0) {
            tempArray.add(0, listState);
        } else if (tempArray.size() > 0) {
            FeedEntity firstEntity = tempArray.get(0);
            if (firstEntity != null && !(firstEntity instanceof SubscribeEntity2)) {
                tempArray.add(0, listState);
                // The sort row is added only when the list held other rows before the header.
                if (tempArray.size() > 1) {
                    tempArray.add(1, new SubscribeSortEntity());
                }
            }
        }
    }

    /**
     * Reloads the followed feed from scratch: hides the video, shows the loading indicator and
     * asks for page 1.
     */
    private void refreshAfterTabChange(int dynamicType) {
        if (homeActivity != null) {
            homeActivity.hideVideoView();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        requestFeedPage(false, RefreshStatus.PULL_DOWN);
    }

    /**
     * Applies a followed-feed page. Code 1 takes the server cursor for the next page, marks more
     * available and clears nid; any other code means no more pages. The header is inserted, then
     * the rows replace or extend the list. Any exception logs, drops the timing and resets the UI.
     */
    private void applyFeedResult(FeedResultEntity data, FeedBadgeEntity badge) {
        if (data == null || badge == null) {
            return;
        }
        try {
            CommonConfig.getInstance().markRefreshed(mPageTag);

            CommonConfig.wifiFreeFlag = false;
            Preference.setFeedIsActived(true);
            if (data.code == 1) {
                // The next pn, subPn and end_time arrive in retryCount, totalCount and mEndTime.
                mPageNumber = data.retryCount;
                subPageNumber = data.totalCount;
                mEndTime = data.mEndTime;
                hasMore = true;
                nid = null;
            } else {
                showLoadMore(false);
                hasMore = false;
            }
            int count = -1;
            if (data.entries != null) {
                count = data.entries.size();
            }
            insertHeader(SubscribeLogic.getInstance().getListState(), data.entries);
            if (!badge.isChecked) {
                if (count > 0) {
                    feedState.mInitData = false;
                }
                adapter.setData(data.entries, new SubscribeChannelAdapter.DataSetListener() {
                    @Override
                    public void onDataSet() {
                        refreshComplete();
                        updateEmptyState();
                    }
                });

                // The first fresh load logs load; later fresh loads log down.
                if (feedState.mLogFirstFeed) {
                    feedState.mLogFirstFeed = false;
                    KPILog.sendFeedLog(mPageTab, mPageTag, "load", count);
                } else {
                    KPILog.sendFeedLog(mPageTab, mPageTag, "down", count);
                }
                if (pageLoadFlow != null && !badge.isChecked)
                    pageLoadFlow.addPartKeyValue("resolved", pageLoadFlow.getTimeRange());
            } else {
                adapter.setData(data.entries, new SubscribeChannelAdapter.DataSetListener() {
                    @Override
                    public void onDataSet() {
                        updateEmptyState();
                    }
                });

                if (count > 0) {
                    feedState.mLastPn++;
                }
                KPILog.sendFeedLog(mPageTab, mPageTag, "up", count);
            }

            errorView.setVisibility(View.GONE);
            preloadCovers(true);
            HkVideoManager.getInstance().loadCoreDefault();
            // Restarts auto play over the new rows when the top-bar conditions hold.
            refreshVideoManager();
        } catch (Exception e) {
            e.printStackTrace();
            KPILog.sendPageErrorLog(mPageTab, mPageTag, "2", "subscribe", badge.badgeText, e.toString());
            reportLoadError(1, e.getMessage());
            updateEmptyState();
            refreshComplete();
        }
    }

    /**
     * NOT_ZERO for type 1300. A fresh load shows only the header and logs the message; load-more
     * only resets the refresh UI.
     */
    private void showCachedFeed(final String result, final FeedBadgeEntity badge) {
        if (badge != null && !badge.isChecked) {
            ArrayList<FeedEntity> entity = new ArrayList<FeedEntity>();
            insertHeader(SubscribeLogic.getInstance().getListState(), entity);
            if (adapter != null) {
                adapter.setData(entity, new SubscribeChannelAdapter.DataSetListener() {
                    @Override
                    public void onDataSet() {
                        updateEmptyState();
                        refreshComplete();
                        if (!TextUtils.isEmpty(result)) {
                            KPILog.sendPageErrorLog(mPageTab, mPageTag, "1", "subscribe", badge.badgeText, result);
                            reportLoadError(0, result);
                        }
                    }
                });
            }
        } else {
            updateEmptyState();
            refreshComplete();
        }
        showLoadMore(false);
    }

    /**
     * DATA_NULL for type 1300 leaves only the list-state header.
     */
    private void showEmptyList() {
        ArrayList<FeedEntity> entity = new ArrayList<FeedEntity>();
        insertHeader(SubscribeLogic.getInstance().getListState(), entity);
        if (adapter != null) {
            adapter.setData(entity, new SubscribeChannelAdapter.DataSetListener() {
                @Override
                public void onDataSet() {
                    refreshComplete();
                    updateEmptyState();
                }
            });
        }
    }

    private void onSubscribeDataNull(FeedBadgeEntity badge) {
        // Drops the timing before the error is logged.
        onEnd();
        KPILog.sendDataErrorLog(mPageTab, mPageTag, "subscribe", badge.badgeText);
        reportLoadError(6, "服务器下发数据列表为空");
    }

    private void showSubscribeError(FeedResultEntity result, FeedBadgeEntity badge) {
        // The UI is reset only while the page is added; logging needs both result and badge.
        if (isAdded()) {
            finishRefresh();
            if (result == null || badge == null) {
                return;
            }
            KPILog.sendPageErrorLog(mPageTab, mPageTag, "0", "subscribe", badge.badgeText, result.errorMsg);
            reportLoadError(0, result.errorMsg);
        }
    }

    /**
     * Runs for every type 1300 notification before the state dispatch. It records response time
     * for fresh loads, shows any pending toast and stops the refresh animation.
     */
    private void onSubscribeResponse(FeedBadgeEntity badge) {
        if (pageLoadFlow != null && !badge.isChecked) {
            pageLoadFlow.addPartKeyValue("response", pageLoadFlow.getTimeRange());
        }
        if (pendingErrorMessage != null) {
            MToast.showToastMessage(pendingErrorMessage);
            pendingErrorMessage = null;
        }
        localBroadcastManager.sendBroadcast(new Intent("feed_refresh_anim_stop"));
    }

    private void updateVisibleRange() {
        mVisibleLast = mManager.findLastVisibleItemPosition();
        firstVisiblePos = mManager.findFirstVisibleItemPosition();
        // First 3 and last 6 give 4 visible rows. With no items both positions are -1, and the
        // count is 1.
        visibleCount = mVisibleLast - firstVisiblePos + 1;
    }


    @Override
    public void onLogicNotify(int what, Object result, DataDispatcher.State state, Object param) {
        if (what == 1300 && param != null && param instanceof FeedBadgeEntity) {
            onSubscribeResponse((FeedBadgeEntity) param);
        }

        if (state == DataDispatcher.State.SUCCESS) {
            switch (what) {
                case 1003:
                    if (result == null || !(result instanceof CommentListEntity) || param == null || !(param instanceof PlayerHolder)) {
                        return;
                    }
                    applyHotComment((CommentListEntity) result, (PlayerHolder) param);
                    break;
                case 1300:
                    if (result == null || !(result instanceof FeedResultEntity) || param == null || !(param instanceof FeedBadgeEntity)) {
                        return;
                    }
                    applyFeedResult((FeedResultEntity) result, (FeedBadgeEntity) param);
                    // New rows also rebuild the fullscreen playlist.
                    refreshFullscreenPlaylist();
                    break;
                case 1306:
                    if (result != null && result instanceof ThirdPartyAccountList) {
                        handleAccountList((ThirdPartyAccountList) result);
                    }
                    break;
                case 1307:
                case 1310:
                    if (result == null || !(result instanceof FeedCountEntity)) {
                        return;
                    }
                    handleFeedCount((FeedCountEntity) result, what);
                    break;
                case 1308:
                    if (result != null && result instanceof FeedResultEntity && param != null && param instanceof FeedBadgeEntity) {
                        applyMoreFeed((FeedResultEntity) result, (FeedBadgeEntity) param);
                    }
                    break;
                default:
                    break;
            }
        } else if (state == DataDispatcher.State.DATA_NULL) {
            // DATA_NULL: type 1300 shows an empty list; 1309, 1302 and 1303 treat it as success of
            // the follow request.
            switch (what) {
                case 1300:
                    showEmptyList();
                    refreshFullscreenPlaylist();
                    break;
                case 1309:
                    if (param == null || !(param instanceof SubscribeEntryItem)) {
                        return;
                    }
                    showFollowSuccess((SubscribeEntryItem) param);
                    break;
                case 1302:
                case 1303:
                    if (param == null || !(param instanceof SubscribeEntryItem)) {
                        return;
                    }
                    onAddOrCancelSubscribeSuccess((SubscribeEntryItem) param);
                    break;
                default:
                    break;
            }
        } else if (state == DataDispatcher.State.ROOT_NULL) {
            // ROOT_NULL: only types 1300 and 1308 log a data error.
            switch (what) {
                case 1300:
                    if (param == null || !(param instanceof FeedBadgeEntity)) {
                        return;
                    }
                    onSubscribeDataNull((FeedBadgeEntity) param);
                    break;
                case 1308:
                    if (param == null || !(param instanceof FeedBadgeEntity)) {
                        return;
                    }
                    onFeedDataNull((FeedBadgeEntity) param);
                    break;
                default:
                    break;
            }
        } else if (state == DataDispatcher.State.NOT_ZERO) {
            // NOT_ZERO: feed types show the message; the count request just ends the refresh.
            switch (what) {
                case 1300:
                    if (result == null || !(result instanceof String) || param == null || !(param instanceof FeedBadgeEntity)) {
                        return;
                    }
                    showCachedFeed((String) result, (FeedBadgeEntity) param);
                    break;
                case 1307:
                    onSubscribeRequestFailed();
                    break;
                case 1308:
                    if (result == null || !(result instanceof String) || param == null || !(param instanceof FeedBadgeEntity)) {
                        return;
                    }
                    showFeedRequestError((String) result, (FeedBadgeEntity) param);
                    break;
                default:
                    break;
            }

        } else {
            // Any other state is a failure for the type that was sent.
            switch (what) {
                case 1300:
                    if (result != null && result instanceof FeedResultEntity && param != null && param instanceof FeedBadgeEntity) {
                        showSubscribeError((FeedResultEntity) result, (FeedBadgeEntity) param);
                    }
                    break;
                case 1302:
                case 1303:
                    if (param == null || !(param instanceof SubscribeEntryItem)) {
                        return;
                    }
                    onAddOrCancelSubscribeFailed((SubscribeEntryItem) param);
                    break;
                case 1307:
                    onSubscribeRequestFailed();
                    break;
                case 1308:
                    if (result == null || !(result instanceof FeedResultEntity) || param == null || !(param instanceof FeedBadgeEntity)) {
                        return;
                    }
                    onFeedRequestFailed((FeedResultEntity) result, (FeedBadgeEntity) param);
                    break;
                case 1309:
                    showFollowFailed();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only on models matched by the device check, outside landscape and outside fullscreen, is
        // the list resized to the display width.
        if (DeviceModelChecks.isHuaweiHonorModelList() && newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            HkVideoView videoView = ((HomeActivity) getActivity()).getHkVideoView();
            if (videoView != null && videoView.isFullscreen()) {
                return;
            }

            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            ViewUtils.setFoldItemWidth(width);
            // Item height is 9/16 of the width: 1080 gives 607.
            ViewUtils.setFoldItemHeight((int) (width * 9 / 16f));
            // Any exception during the relayout is ignored.
            try {
                PtrFrameLayout.LayoutParams lp = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
                lp.width = width;
                mRecyclerView.setLayoutParams(lp);

                mRecyclerView.getAdapter().notifyDataSetChanged();
                if (videoView != null) {

                    ViewGroup.LayoutParams params = videoView.getLayoutParams();
                    params.width = ViewUtils.getFeedItemWidth();
                    params.height = ViewUtils.getFeedItemHeight();
                    videoView.setLayoutParams(params);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Rebuilds the fullscreen playlist from the rows, except while an ad plays. The start is the
     * row of the view's first queued video, or the current position when the view has no list.
     * Every followed-video row from there on is collected.
     */
    private void refreshFullscreenPlaylist() {
        HkVideoView videoView = null;
        if (getActivity() instanceof HomeActivity) {
            videoView = ((HomeActivity) getActivity()).getHkVideoView();
        }
        if (videoView != null && videoView.isFullscreen() && !videoView.isAdPlaying() && adapter != null && getChannelId() != null) {
            ArrayList<FeedEntity> feeds = (ArrayList<FeedEntity>) adapter.getData();
            if (feeds == null) {
                return;
            }
            ArrayList<VideoEntity> playlist = new ArrayList<>();
            int startIndex;
            if (videoView.getAllData() != null && videoView.getAllData().size() != 0) {
                startIndex = findPlayingIndex(feeds, videoView);
            } else {
                startIndex = getCurrentPlayPosition();
            }
            // A negative start index adds nothing.
            for (int i = startIndex; i >= 0 && i < feeds.size(); i++) {
                if (feeds.get(i) instanceof SubscribeMyEntity) {
                    playlist.add(((SubscribeMyEntity) feeds.get(i)).vEntity);
                }
            }

            videoView.setVideoList(playlist, -1, false);
        }
    }

    /**
     * Matches the view's first queued entity by reference among VideoDBEntity rows; returns 0 when
     * none matches.
     */
    private int findPlayingIndex(ArrayList<FeedEntity> feeds, HkVideoView videoView) {
        for (FeedEntity entity : feeds) {
            if (entity instanceof VideoDBEntity && ((VideoDBEntity) entity).vEntity == videoView.getAllData().get(0)) {
                return feeds.indexOf(entity);
            }
        }
        return 0;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    /**
     * Created lazily on first use. mContext falls back to the activity, and switching auto play on
     * restarts it while the page is added.
     */
    public SubscribeAutoPlayHelper getVideoManager() {
        if (videoManager == null) {
            mContext = mContext == null ? getActivity() : mContext;
            videoManager = new SubscribeAutoPlayHelper(mContext);
            videoManager.setAutoPlaySwitchListener(new AutoPlayHelper.OnAutoPlaySwitchListener() {
                @Override
                public void autoPlaySwitch(boolean isOpen, boolean toast) {
                    if (isAdded() && isOpen) {
                        refreshVideoManager();
                    }
                }
            });
        }
        return videoManager;
    }

    /**
     * Auto play restarts only in top-bar mode while it is active.
     */
    private void refreshVideoManager() {
        if (AutoPlayHelper.isAutoPlayActive() && isTopBarLaunch()) {
            onEntityChanged(null);
            getVideoManager().scheduleAutoPlayDefault(mRecyclerView, mManager, mResumed, channelKey);
        }
    }

    /**
     * Scroll distance for the auto-play helper, using mode 2 when auto-play style is on and mode 1
     * otherwise. With a floating bar and auto-play style, the bar hides for rows past position 0
     * and for ads, a zero offset becomes the row's top offset, and the visible part of the bar is
     * subtracted.
     */
    private int calculateScrollOffset(BaseViewHolder holder) {
        if (mRecyclerView == null) {
            return 0;
        }
        int scrollY = ViewUtils.calculateScrollOffsetForFeed(holder, mRecyclerView, AutoPlayHelper.isAutoPlayStyleOn() ? 2 : 1);
        if (!topTabStyle && AutoPlayHelper.isAutoPlayStyleOn() && topBarView != null && topBarThemeBg != null) {
            if (holder instanceof FeedBaseViewHolder) {
                FeedBaseViewHolder feedHolder = (FeedBaseViewHolder) holder;
                if (feedHolder.videoEntity != null && feedHolder.videoEntity.mItemPosition > 0) {
                    topBarView.setY(topBarHeight * -1);
                    topBarThemeBg.setY(topBarHeight * -1);
                }
            } else if (holder instanceof AdViewHolder) {
                topBarView.setY(topBarHeight * -1);
                topBarThemeBg.setY(topBarHeight * -1);
            }
            if (scrollY == 0) {
                scrollY = holder.getTopOffset();
            }
            int topY = (int) topBarView.getY();
            // Subtracts the part of the bar still showing: height 120 with the bar at -120
            // subtracts 0, and with the bar at 0 subtracts 120.
            scrollY -= (topBarHeight - Math.abs(topY));
        }
        // In fixed-bar style a zero offset becomes the row's top offset.
        return topTabStyle && scrollY == 0 ? holder.getTopOffset() : scrollY;
    }

    /**
     * Finds the ad row whose model id matches the event's ad and posts its index as a type 10023
     * event, which onEventMainThread turns into auto play of the next row.
     */
    private void handleAdVideoEvent(TabParamBuilder tab) {
        ArrayList<FeedEntity> list = (ArrayList<FeedEntity>) adapter.getData();
        if (list == null || list.size() == 0 || !(tab.obj instanceof AdVideoEntity)) {
            return;
        }

        AdVideoEntity entity = (AdVideoEntity) tab.obj;

        for (int i = 0; i < list.size(); i++) {
            FeedEntity feedEntity = list.get(i);
            if (feedEntity instanceof AdEntity) {
                com.baidu.fc.sdk.AdBaseModel model = ((AdEntity) feedEntity).model;
                if (model instanceof AdFeedVideoModel) {
                    AdFeedVideoModel videoModel = (AdFeedVideoModel) model;
                    if (entity.model != null && entity.model.mId.equals(videoModel.mId)) {
                        int itemPosition = list.indexOf(feedEntity);
                        if (itemPosition > -1) {
                            EventBus.getDefault().post(new TabParamBuilder().setType(10023).
                                    setObj(itemPosition).setObj1(false).setExtraFirst(0));
                            return;
                        }
                    }

                }
            }
        }
    }

    public void playNext() {
        if (getActivity() instanceof HomeActivity) {
            HkVideoView videoView = ((HomeActivity) getActivity()).getHkVideoView();
            if (videoView != null) {
                // Advances the home video view to its next page when the host is HomeActivity.
                videoView.moveToNextPage(0);
            }
        }
    }

    /**
     * CANCEL_CLICKED and CLOSED only log. COMPLETE_AUTO and COMPLETE_CLICKED both move to the next page.
     */
    @Override
    public void onAutoPlayCountDown(AutoPlayCountDownViewManager countDownViewManager) {
        switch (countDownViewManager.getState()) {
            case CANCEL_CLICKED:
            case CLOSED:
                KPILog.sendClickLog("autoplay_cancel", "", mPageTab, mPageTag);
                break;
            case COMPLETE_AUTO:
                playNext();
                break;
            case COMPLETE_CLICKED:
                playNext();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFullscreenStart() {

    }

    @Override
    public void onFullscreenEnd() {

    }

}
