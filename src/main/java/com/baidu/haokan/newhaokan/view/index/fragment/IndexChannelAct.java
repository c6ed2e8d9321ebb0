/*
 * Runs one channel page of the home feed. Feed requests go out through LogicDispatcher, and
 * answers come back to onLogicNotify under the message ids this object registers with
 * DataDispatcher in onCreate. Rows are shown in a RecyclerView inside a pull-to-refresh frame, and
 * the same rows drive the single player that HomeActivity owns: autoplay, play-next, fullscreen
 * playlists, small window and pay-column previews. Scrolling also slides the activity's top bar.
 * EventBus TabParamBuilder events, split by type, change rows or the player. The one-shot source*
 * arguments are filled by openChannel or onRefreshStart and cleared by onRefreshEnd after each
 * feed answer, and mResumed follows onFragmentResume and onFragmentPause. A feed answer that
 * arrives before onFindView has built the views is parked in mPendingResult and replayed by
 * onApplyData.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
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
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.devkit.UiThreadUtils;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.Session;
import com.baidu.fc.sdk.AdRequest;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.fc.sdk.ScrollListener;
import com.baidu.fc.sdk.Offset;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.haokan.Application;
import com.baidu.haokan.act.Act;
import com.baidu.haokan.activity.sailor.config.SailorGate;
import com.baidu.haokan.ad.AdTrueViewReporter;
import com.baidu.haokan.ad.feed.AdFeedHelper;
import com.baidu.haokan.ad.visibility.AdExposureTracker;
import com.baidu.haokan.ad.video.AdFeedManager;
import com.baidu.haokan.ad.web.AdWebCache;
import com.baidu.haokan.ad.web.AdWebManager;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.comment.CommentListEntity;
import com.baidu.haokan.app.feature.home.HomeLaunchHelper;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexChannelBaseAct;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.IndexView;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.DoubleColumnEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.VideoRecommendFeed;
import com.baidu.haokan.app.feature.privacy.PrivacyManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.splash.SplashTopViewManager;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailFragment;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.feature.youngmode.YoungModePasswordActivity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowConfig;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;
import com.baidu.haokan.app.hkvideoplayer.controller.HotCommentController;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenHelper;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.PlaybackNotifier;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.app.view.search.SearchHeaderLayout;
import com.baidu.haokan.asynclayout.AsyncLayoutLoader;
import com.baidu.haokan.debugtools.DebugSwitch;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.StartTimeTracker;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.AuthorRecommendInfo;
import com.baidu.haokan.newhaokan.basic.bean.FeedCountEntity;
import com.baidu.haokan.newhaokan.basic.bean.FeedLoginGuideEntity;
import com.baidu.haokan.newhaokan.basic.bean.PageTabState;
import com.baidu.haokan.newhaokan.basic.bean.TimedSession;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.feed.FeedRequestState;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.feed.PlayerHolder;
import com.baidu.haokan.newhaokan.logic.feed.TabInfo;
import com.baidu.haokan.newhaokan.logic.live.LiveLogic;
import com.baidu.haokan.newhaokan.logic.loginguide.LoginGuideManager;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.base.FeedBaseViewHolder;
import com.baidu.haokan.newhaokan.view.column.model.ColumnDetail;
import com.baidu.haokan.newhaokan.view.column.model.ColumnEpisode;
import com.baidu.haokan.newhaokan.view.index.adapter.IndexChannelAdapter;
import com.baidu.haokan.newhaokan.view.index.holder.AdVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.AdViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexMiniVideoHolderAutoPlayTest;
import com.baidu.haokan.newhaokan.view.index.holder.IndexMiniVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexVideoViewHolderAutoPlayTest;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.CustomSmoothScroller;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexActUtils;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexLayoutManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.RecyclerFlingHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.TopbarOptimizeConfig;
import com.baidu.haokan.newhaokan.view.index.uiutils.VideoTipController;
import com.baidu.haokan.newhaokan.view.index.widget.FeedRecycleView;
import com.baidu.haokan.preference.LaunchPrefs;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.preference.PrivacyPrefs;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.haokan.swan.obslifecycle.dispatch.singleton.LifeCycleHub;
import com.baidu.haokan.swan.obslifecycle.event.LifeCycleEvent;
import com.baidu.haokan.swan.obslifecycle.event.impl.ActivityLifeCycleEvent;
import com.baidu.haokan.swan.obslifecycle.listener.LifeCycleListener;
import com.baidu.haokan.utils.ApkUtils;
import com.baidu.haokan.utils.PersonalHelper;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.HkLoading;
import com.baidu.haokan.widget.dialog.InterestCardDialog;
import com.baidu.haokan.widget.ptr.PtrConfigManager;
import com.baidu.haokan.widget.ptr.PtrLoadingAbs;
import com.baidu.haokan.widget.ptr.PtrLoadingHeaderLottie;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.webkit.sdk.WebViewFactory;
import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 首页Fragment
 */
public class IndexChannelAct extends IndexChannelBaseAct implements AutoPlayCountDownViewManager.AutoPlayListener,
        IndexView, HkBaseVideoView.ControlCallback, HotCommentController.OnHotCommentsEventListener,
        VideoEntityCallback, LifeCycleListener, PtrFrameLayout.IPtrHeightChangedListener {

    /**
     * The activity's top bar, shared with HomeActivity. This page moves it with setY between
     * -topBarHeight (hidden) and 0 (fully shown) as the list scrolls.
     */
    public View topBarView;
    public SearchHeaderLayout searchHeaderLayout;
    /**
     * Full travel of the top bar in pixels, set in onFindView. It is 0 when the top-bar
     * optimisation is on and no search header exists, so every bar offset and padding computed
     * from it collapses to 0.
     */
    public int topBarHeight;
    public ImageView topBarThemeBg;
    public HkLoading loadingView;
    /**
     * Set on every onResume. The first scroll callback with dy == 0 consumes it to set the
     * status-bar gradient once from where the bar sits.
     */
    public boolean scrollCheckPending;
    /**
     * The "feed_refresh_continue" broadcast starts a pull-down load only while this is true, and
     * clears it first so one broadcast gives one load. onFindView and onFragmentResume reset it to
     * false.
     */
    public boolean refreshPending;
    public CustomSmoothScroller smoothScroller;
    public LocalBroadcastManager localBroadcastManager;
    public IndexLayoutManager layoutManager;
    public boolean resumedFromPause;
    public ErrorView errorView;
    /**
     * Video id and seek position saved by event 17004. playPendingVideo consumes them on the next
     * onFragmentResume.
     */
    public String pendingVid;
    public long pendingSeekPosition;
    /**
     * Written through setRefreshEnabled. openChannel checks it to choose between finishRefresh and
     * a fresh INIT load, canShowChannelAutoPlay requires it, and onFragmentResume clears it after
     * that check.
     */
    public boolean recommendLoaded;
    /**
     * Interest-card dialog opened after a successful feed answer. onPause dismisses it if it is
     * still showing.
     */
    public InterestCardDialog popupDialog;
    public boolean resumeEventReceived;
    /**
     * Autoplay tip controller. initChannel or onCreate creates it, onCreate attaches a callback
     * that runs onFullscreenExit (play the next row), and its canShow result gates the autoplay
     * load path in several methods.
     */
    public VideoTipController indexPresenter;

    // 青少年模式相关
    public View youngModeBannerRoot;
    public View youngModeTips;
    public View youngModeClose;
    public ImageView youngModeCloseImage;
    public TextView youngModeTipsText;

    // 登录引导banner
    public View loginGuideBanner;
    public View loginGuideLogin;
    public View loginGuideClose;
    public TextView loginGuideTipsText;
    /**
     * True once scrollToLoginGuide has scrolled to the login banner, so the scroll happens at most
     * once per banner. showLoginGuideBanner resets it each time it builds a banner.
     */
    public boolean loginGuideShown;

    public View toFollowLayout;
    /**
     * Channel key passed to every autoplay scheduling call. onResume copies it from channelEntity,
     * so it stays null until the first resume.
     */
    public String pageChannelKey;
    /**
     * Fling helper created in onFindView only when both the autoplay style and its test switch are
     * on. onDestroy destroys it.
     */
    public RecyclerFlingHelper videoPlayHelper;
    /**
     * Last pay-column answer (message 1800). columnRequestType chooses how it is applied: 0 picks
     * the next episode, 1 fills row pay data, 2 updates rows whose status changed.
     */
    public ColumnDetail columnData;
    /**
     * Video id and row position of the episode that event 10133 asked a next episode for.
     * applyColumnNextVideo matches against both.
     */
    public String columnVid;
    public int columnItemPosition;
    public int columnRequestType;
    /**
     * UI helper behind getUiHelper. Its isSmoothScrolling field doubles as this page's "top bar is
     * being moved by code" flag.
     */
    public IndexActUtils indexDelegate;
    public FeedRecycleView feedRecyclerView;
    public IndexChannelAdapter indexAdapter;
    public View youngModeBanner;
    /**
     * Index of columnVid inside the column's episode list. It then moves one step on to the
     * episode that is offered next. It keeps its old value when columnVid is not found.
     */
    public int mColumnIndex;
    public TextView mEmptyText;
    public View mLoadMore;
    public View mLoadMoreView;
    public View mNoMoreView;
    public PtrClassicFrameLayout mPtrFrame;
    public boolean mResumed;
    /** The page the feed was opened for (a scheme's vid, ext and extra), sent with its requests. */
    public String sourceVid;
    public String sourceExt;
    public String sourceExtra;
    /** The scheme's source code (-1: the feed was not opened by a scheme) and page tag. */
    public int sourceCode = -1;
    /**
     * The first feed response may be dropped once and asked again with the scheme's values, when
     * it came from a request that carried none (as the subscribe page's firstRequest).
     */
    public boolean retryPending = true;
    public PageTag sourcePageTag;

    /** The feed is on screen: its page is resumed. */
    private boolean isFeedVisible() {
        return mResumed;
    }
    public FrameLayout mRoot;
    public Handler mHandler = new Handler();
    /**
     * Last and first visible adapter positions and the count between them, refreshed by
     * updateVisibleRange on each scroll and before a full refresh rebinds.
     */
    public int mVisibleLast = 0;
    public int firstVisibleIndex = 0;
    public int visibleItemCount = 0;
    /**
     * Set when a scroll-triggered paging request goes out, and cleared when the next feed answer
     * (message 1000) arrives. This keeps further scroll steps near the end from sending
     * duplicates.
     */
    public boolean pullUpTriggered = false;
    public IndexChannelEntity channelEntity = new IndexChannelEntity();
    /**
     * Last state handed to handleScrollState. onFeedScrolled reads it to re-find the playable
     * holder only while the list settles.
     */
    public int mScrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Value of forceCheckSmall from the last scheduleAutoPlay call. autoPlayRunnable reads it when
     * it runs, not when it is posted.
     */
    public boolean autoPlayScheduled = false;
    public boolean recommendPending = false;
    /**
     * Written through setLoadMoreEnabled. When it and the autoplay style are on, event 10023
     * replays the current video instead of advancing.
     */
    public boolean loadMoreEnabled = false;
    /**
     * Whether preload started the channel's first load before the page was shown.
     */
    public boolean isPreloading;

    /**
     * recommendPending is consumed in onFragmentResume, which then requests the recommend feed again.
     */
    public SubscribeEventHelper subscribeHelper = new SubscribeEventHelper() {
        @Override
        public void handleEvent(SubscribeEventHelper.SubscribeEvent event) {
            // Only flags the event. The actual recommend request waits for onFragmentResume so it
            // runs while the page is visible.
            recommendPending = true;
        }
    };

    /**
     * Registered in onActivityCreated and unregistered in onDestroy. It handles three local
     * actions: repaint rows, continue a pending pull-down load, or reload the recommend card after
     * login.
     */
    public BroadcastReceiver feedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("feed_author_image".equals(action)) {
                notifyData();
            } else if ("feed_refresh_continue".equals(action)) {
                if (refreshPending) {
                    refreshPending = false;
                    loadFeed(RefreshStatus.PULL_DOWN);
                }
            } else if ("action_refresh_login".equals(action)) {
                requestRecommendFeed();
            }
        }
    };

    /**
     * Posted 200 ms later by scheduleAutoPlay. It reads mResumed and autoPlayScheduled when it
     * runs, so it acts on the state at that moment rather than at posting time.
     */
    public Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            getUiHelper().scheduleIdleAutoPlay(feedRecyclerView, layoutManager, mResumed, pageChannelKey, autoPlayScheduled);
        }
    };

    /**
     * Added to PlaybackNotifier when IndexConfig.type is 1 (from onCreate, loadLocalData and
     * parseExtraInfo) and removed in onDestroy. Each notification rebinds all rows.
     */
    public PlaybackNotifier.PlaybackListener playbackTimer = new PlaybackNotifier.PlaybackListener() {
        @Override
        public void onNotify(VideoEntity entity) {
            notifyData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from createContentView, which inflates through AsyncLayoutLoader and
        // copies the container's size.
        return createContentView(inflater, container, savedInstanceState);
    }

    /**
     * Only an activity "resume" event counts. The flag blocks canShowChannelAutoPlay until the
     * next onFragmentResume clears it.
     */
    @Override
    public void onEvent(LifeCycleEvent event, String source, long param) {
        // Events that are not ActivityLifeCycleEvent, or whose value is not "resume" in any letter
        // case, are ignored.
        if (event instanceof ActivityLifeCycleEvent
                && ((ActivityLifeCycleEvent) event).getValue().equalsIgnoreCase("resume")) {
            LogUtils.d("LiteStat", "IndexChannelAct --> resume");
            resumeEventReceived = true;
        }
    }

    /**
     * Factory used for a page that did not go through initChannel. isPreloading is cleared so
     * loadLocalData sends its own INIT load.
     */
    public static Act newInstance(Bundle bundle, IndexCallback callback) {
        IndexChannelAct fragment = new IndexChannelAct();
        fragment.setBundle(bundle);
        fragment.mIndexCallback = callback;
        fragment.isPreloading = false;
        return fragment;
    }

    /**
     * Starts the feed early, before the page is shown, but only on a first launch with the network
     * up and the autoplay style on. A bundle is built with CHANNEL_POS and CHANNEL_TAG, read back
     * through readArguments to set mPageTag, and checked with VideoTipController.canShow. If all
     * pass, message 1000 is registered and an INIT load is sent. Its answer is parked in
     * mPendingResult because mPtrFrame does not exist yet. The return value says whether this
     * preload started.
     */
    @Override
    public boolean initChannel(Activity activity, int position, IndexChannelEntity entity) {
        if (AutoPlayHelper.isAutoPlayStyleOn()
                && NetworkMonitor.getInstance().isNetworkConnected() && HomeLaunchHelper.isFirstLaunch()) {
            indexPresenter = new VideoTipController();
            Bundle bundle = new Bundle();
            bundle.putSerializable("CHANNEL_POS", position);
            bundle.putSerializable("CHANNEL_TAG", entity);
            setBundle(bundle);
            readArguments();
            if (indexPresenter != null && VideoTipController.canShow(channelEntity == null ? "" : mPageTag)) {
                isPreloading = true;
                mContext = activity;
                // Registration must come before loadFeed, or the answer to this early request
                // would have no receiver. onCreate registers the same id again later.
                DataDispatcher.getInstance().register(1000, this);
                loadFeed(RefreshStatus.INIT);
            } else {
                isPreloading = false;
            }
        } else {
            isPreloading = false;
        }
        return isPreloading;
    }

    /**
     * A cancel and a close are both logged as a cancel. A click and a finished countdown reset the player's
     * autoplay state.
     */
    @Override
    public void onAutoPlayCountDown(AutoPlayCountDownViewManager viewManager) {
        switch (viewManager.getState()) {
            case CANCEL_CLICKED:
            case CLOSED:
                KPILog.sendClickLog("autoplay_cancel", "", mPageTab, mPageTag);
                break;
            case COMPLETE_CLICKED:
                // stopVideoOnAutoPlayCancel moves the shared player to page 0 of its playlist. A
                // plain cancel or close does not.
                stopVideoOnAutoPlayCancel();
                KPILog.sendClickLog("autoplay_click", "", mPageTab, mPageTag);
                break;
            case COMPLETE_AUTO:
                stopVideoOnAutoPlayCancel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFullscreenEnter() {
        // canGoPrev reports whether SharedInstanceHolder has a previous entity. When it has none,
        // popPrevious gives nothing and playVideoEntity returns at once on null.
        playVideoEntity(SharedInstanceHolder.getInstance().popPrevious());
    }

    /**
     * Opens the currently playable row after setting needScrollToComment on its entity, so the
     * page that opens receives the flag. Which open call is used depends on the holder class. A
     * null titleLayout, or a holder of any other class, does nothing.
     */
    @Override
    public void onHeadClick(View titleLayout) {
        if (feedRecyclerView != null) {
            BaseViewHolder uiHelper = getUiHelper().findPlayableHolder(feedRecyclerView);
            if (uiHelper instanceof IndexVideoViewHolder
                    && titleLayout != null) {
                IndexVideoViewHolder holder = (IndexVideoViewHolder) uiHelper;
                if (holder.videoEntity != null &&
                        holder.videoEntity.vEntity != null) {
                    holder.videoEntity.vEntity.needScrollToComment = true;
                    holder.openVideoInPlayer(titleLayout, holder.videoEntity.vEntity);
                }
            } else if (uiHelper instanceof IndexMiniVideoViewHolder
                    && titleLayout != null) {
                IndexMiniVideoViewHolder holder = (IndexMiniVideoViewHolder) uiHelper;
                if (holder.videoEntity != null &&
                        holder.videoEntity.vEntity != null) {
                    holder.videoEntity.vEntity.needScrollToComment = true;
                    holder.openDetailPage(titleLayout, holder.videoEntity.vEntity, true);
                }
            } else if (uiHelper instanceof IndexVideoViewHolderAutoPlayTest
                    && titleLayout != null) {
                IndexVideoViewHolderAutoPlayTest holder = (IndexVideoViewHolderAutoPlayTest) uiHelper;
                if (holder.videoEntity != null &&
                        holder.videoEntity.vEntity != null) {
                    holder.videoEntity.vEntity.needScrollToComment = true;
                    holder.playVideoEntity(titleLayout, holder.videoEntity.vEntity);
                }
            } else if (uiHelper instanceof IndexMiniVideoHolderAutoPlayTest
                    && titleLayout != null) {
                IndexMiniVideoHolderAutoPlayTest holder = (IndexMiniVideoHolderAutoPlayTest) uiHelper;
                if (holder.videoEntity != null &&
                        holder.videoEntity.vEntity != null) {
                    holder.videoEntity.vEntity.needScrollToComment = true;
                    holder.openDetailPage(titleLayout, holder.videoEntity.vEntity, true);
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        // Runs only while this page is resumed and the shared player exists. The hot-comment
        // controller is told it is back inside the index page before the show check.
        if (mResumed) {
            HkVideoView hkVideoView = getUiHelper().getHomeVideoView();
            if (hkVideoView != null) {
                HotCommentController controller = getUiHelper().getHotCommentController(getActivity());
                if (controller != null) {
                    controller.setInIndexFragment(true);
                }

                // Hot comments reappear only when every condition holds: fewer than three cancels
                // so far, the entity asks for hot comments, they have not been shown for it yet,
                // the preference is on, and young mode is off.
                if (LaunchPrefs.getCancelHotCommentNum() < 3 //错过过3次不处理了
                        && hkVideoView.getVideoEntity() != null
                        && hkVideoView.getVideoEntity().hcShowHotComments != 0
                        && !hkVideoView.getVideoEntity().hcHasShowed
                        && Preference.getShowHotComments()
                        && !YoungModeManager.getInstance().isYoungMode()) {
                    HotCommentController hotComments = getUiHelper().getHotCommentController(getActivity());
                    if (hotComments != null) {
                        hotComments.show();
                    }
                }
            }
        }
    }

    @Override
    public void onFullscreenExit() {
        // Picks and plays the next playable row after the current one. The same method serves
        // VideoTipController's trigger, so it acts as "play next" as well as the fullscreen exit.
        // It needs adapter data, and it stops quietly when either is missing.
        if (indexAdapter == null) {
            return;
        }
        ArrayList<FeedEntity> list = (ArrayList<FeedEntity>) indexAdapter.getData();
        if (list == null) {
            return;
        }
        int size = list.size();
        int currentPosition = getUiHelper().getCurrentPosition(layoutManager);
        int nextPosition = currentPosition + 1;
        // Normally the search starts one row after the current one. In background play,
        // findNextPlayable may give a later start. With the small window open, the position stored
        // for this page tag is used if it lies inside the list.
        if (BackgroundPlayManager.getInstance().isActive()) {
            VideoRecommendFeed.RecommendState target = IndexFeedLogic.getInstance().findNextPlayable(currentPosition, nextPosition, list);
            if (target != null) {
                nextPosition = target.pageIndex;
            }
        } else if (HkVideoView.isSmallWindowShowing()) {
            int resumePosition = SmallWindowManager.getItemPosition(mPageTag, firstVisibleIndex);
            if (resumePosition >= 0 && resumePosition < list.size()) {
                nextPosition = resumePosition;
            }
        }
        // Example: current row 3; row 4 is a live video and row 5 a plain video, so row 5 gets
        // itemPosition 5 and plays. Rows that are small videos, live videos, or pay-column videos
        // (without the autoplay style) are passed over. Other row types are skipped.
        for (; nextPosition < size; nextPosition++) {
            FeedEntity feedEntity = list.get(nextPosition);
            if (feedEntity instanceof VideoDBEntity) {
                VideoDBEntity entity = (VideoDBEntity) feedEntity;
                if (!entity.vEntity.isFeedSmallVideo && !VideoTypeUtils.isLiveVideo(entity.vEntity)
                        && (!"pay_column_video".equals(entity.vEntity.tplName) || AutoPlayHelper.isAutoPlayStyleOn())) {
                    if (entity.vEntity != null) {
                        entity.vEntity.itemPosition = nextPosition;
                        playVideoEntity(entity.vEntity);
                    }
                    break;
                }
            } else if (feedEntity instanceof AdEntity) {
                AdEntity adEntity = (AdEntity) feedEntity;
                if ((adEntity.model == null || adEntity.model.isHorizontalVideo())
                        && !HkVideoView.isSmallWindowShowing()) {
                    if (adEntity.model instanceof AdFeedVideoModel && adEntity.model.isHorizontalVideo()) {
                        AdVideoEntity adVideoEntity = new AdVideoEntity((AdFeedVideoModel) adEntity.model);
                        adVideoEntity.itemPosition = nextPosition;
                        HkVideoView hkVideoView = ((HomeActivity) getActivity()).getHkVideoView();
                        if (hkVideoView != null) {
                            // UI type 1 is set on the player before an ad video starts.
                            // onFragmentResume sets type 0 for feed playback, and the gesture
                            // callbacks below route by that difference.
                            hkVideoView.setUiType(1);
                        }
                        playVideoEntity(adVideoEntity);
                    }
                    break;
                }
            }
        }
        // On the listed device models in multi-window mode, the player's height is reset to
        // MATCH_PARENT after leaving fullscreen.
        if (DeviceModelChecks.isHuaweiHonorModelList() && IndexConfig.inMultiWindowMode) {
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

    @Override
    public boolean canGoNext() {
        VideoEntity lastEntity = SharedInstanceHolder.getInstance().getCurrent();
        // Uses the shared player's current entity. With none, it falls back to the last visible
        // row. Example: itemPosition 8 with 10 adapter items gives 9 < 10, so true; itemPosition 9
        // gives false.
        int itemPos = lastEntity != null ? lastEntity.itemPosition : layoutManager.findLastVisibleItemPosition();
        return itemPos + 1 < indexAdapter.getItemCount();
    }

    @Override
    public void onLayoutChanged(boolean isFullscreen, boolean fromUser) {
        // When leaving fullscreen, rows are rebound with suppressFallback set, and autoplay is
        // scheduled 200 ms later so it measures rows after the rebind. When entering fullscreen,
        // the player's playlist is rebuilt from the feed instead.
        if (!isFullscreen) {
            getUiHelper().suppressFallback = true;
            indexAdapter.notifyDataSetChanged();
            feedRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getUiHelper().scheduleAutoPlayDefault(feedRecyclerView, layoutManager, mResumed, pageChannelKey);
                }
            }, 200L);
        } else {
            refreshFullscreenPlaylist();
        }
    }

    @Override
    public void onEntityChanged(VideoEntity entity) {
        // The argument is not read. Every call only reclaims the shared player's controller and
        // hot-comment callbacks for this page, and only while the page is resumed. That is why
        // many callers pass null.
        HkVideoView hkVideoView = getUiHelper().getHomeVideoView();
        if (hkVideoView != null && isFeedVisible()) {
            hkVideoView.setOnControllerListener(this);
            HotCommentController controller = getUiHelper().getHotCommentController(getActivity());
            if (controller != null) {
                controller.setOnHotCommentsEventListener(this);
            }
        }
    }

    /**
     * A row click scrolls the row into its play slot, unless a pull refresh is running. The
     * animating flag makes handleTopBarTransform ignore these scroll steps until the list goes
     * idle.
     */
    private void scrollToHolder(BaseViewHolder holder) {
        if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
            return;
        }
        int offset = calculateScrollOffset(holder);
        if (offset != 0) {
            setTopBarAnimating(true);
            feedRecyclerView.smoothScrollBy(0, offset);
            // A downward scroll in overlay mode (indexConfigEnabled false) also marks the bar as
            // hidden and posts event 30001 with true and alpha 1.0, the same values
            // handleTopBarTransform posts for a fully hidden bar.
            if (offset > 0 && !IndexConfig.indexConfigEnabled) {
                IndexAct.isTopBarShown = false;
                EventBus.getDefault().post(new TabParamBuilder().setType(30001).setObj(true).setObj1(1.0F));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every id registered here is unregistered in onDestroy. onLogicNotify handles each one:
        // 1000 feed, 1002 author recommendations, 1003 hot comments, 1307 recommend card, 1800 pay
        // column.
        DataDispatcher.getInstance().register(1000, this);
        DataDispatcher.getInstance().register(1002, this);
        DataDispatcher.getInstance().register(1003, this);
        DataDispatcher.getInstance().register(1307, this);
        DataDispatcher.getInstance().register(1800, this);
        // initChannel may already have created the controller for a preloaded page. It is kept, so
        // its canShow state stays the same.
        if (indexPresenter == null) {
            indexPresenter = new VideoTipController();
        }
        indexPresenter.attach(mContext, new VideoTipController.Callback() {
            @Override
            public void onTrigger() {
                onFullscreenExit();
            }
        });

        // Replaces any helper that getUiHelper built lazily before onCreate. From here on, the
        // helper computes scroll offsets through calculateScrollOffset.
        indexDelegate = new IndexActUtils(mContext);
        indexDelegate.setOffsetCalculator(new IndexActUtils.OffsetCalculator() {
            @Override
            public int computeOffset(BaseViewHolder holder) {
                return calculateScrollOffset(holder);
            }
        });

        // time is in seconds and scheduled in milliseconds. lastPosition 0 passes false as the
        // fourth argument; any other value passes true.
        if (IndexConfig.type == 1) {
            if (IndexConfig.lastPosition == 0) {
                // Example: IndexConfig.time 5 becomes a 5000 ms interval for playbackTimer.
                PlaybackNotifier.getInstance().addListener(PlaybackNotifier.tag6, IndexConfig.time * 1000,
                        playbackTimer, false, true);
            } else {
                PlaybackNotifier.getInstance().addListener(PlaybackNotifier.tag6, IndexConfig.time * 1000,
                        playbackTimer, true, true);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        // registerLocalReceivers unregisters first, so a second onActivityCreated does not leave
        // feedReceiver registered twice.
        registerLocalReceivers();
        registerLifeCycle();
        subscribeHelper.register();
        // A missing "feed_style" preference falls back to "normal".
        CommonConfig.sourceTag = PreferenceUtils2.getString("feed_style", "normal");
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container);
    }

    /**
     * The returned root is a ViewGroup, so view_index_fragment_layout must have a ViewGroup as its
     * root or the cast fails.
     */
    private ViewGroup createContentView(LayoutInflater inflater, ViewGroup container) {
        View root = AsyncLayoutLoader.getInstance().inflate2(mContext, R.layout.view_index_fragment_layout);
        adjustLayoutParams(root, container);
        return (ViewGroup) root;
    }

    private void adjustLayoutParams(View root, ViewGroup container) {
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT. The container's own width and height replace
        // it when the container has layout params.
        int width = -1;
        int height = -1;
        if (container != null && container.getLayoutParams() != null) {
            width = container.getLayoutParams().width;
            height = container.getLayoutParams().height;
        }
        root.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    /**
     * Created on first use from the host activity, so the first call must come while the page is
     * attached.
     */
    public LocalBroadcastManager getLocalBroadcastManager() {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        }

        return localBroadcastManager;
    }

    private void registerLocalReceivers() {
        getLocalBroadcastManager().unregisterReceiver(feedReceiver);
        IntentFilter filter = new IntentFilter();
        filter.addAction("feed_author_image");
        filter.addAction("feed_refresh_continue");
        filter.addAction("action_refresh_login");
        getLocalBroadcastManager().registerReceiver(feedReceiver, filter);
    }

    private void registerLifeCycle() {
        // LifeCycleHub delivers events to onEvent until unregisterLifeCycle runs in onDestroy.
        LifeCycleHub.getInstance().addListener(this);
    }

    private void unregisterLifeCycle() {
        LifeCycleHub.getInstance().removeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown mirrors the setup in onCreate and onActivityCreated: receivers, lifecycle,
        // subscribe helper, controllers, dispatcher ids and the playback timer.
        getLocalBroadcastManager().unregisterReceiver(feedReceiver);
        unregisterLifeCycle();
        subscribeHelper.unRegister();
        if (indexPresenter != null) {
            indexPresenter.destroy();
        }
        if (videoPlayHelper != null) {
            videoPlayHelper.destroy();
        }
        DataDispatcher.getInstance().unregister(1000, this);
        DataDispatcher.getInstance().unregister(1002, this);
        DataDispatcher.getInstance().unregister(1003, this);
        DataDispatcher.getInstance().unregister(1307, this);
        DataDispatcher.getInstance().unregister(1800, this);
        // The channel's cached list in IndexFeedLogic, keyed by page tag, is dropped along with
        // the page.
        IndexFeedLogic.getInstance().clearChannelCache(mPageTag);
        if (indexDelegate != null) {
            indexDelegate.setOffsetCalculator(null);
            indexDelegate = null;
        }
        // This is the small-window manager from the hkvideoplayer.small package, a different class
        // from the imported SmallWindowManager. The page is detached only if it is attached.
        if (com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.getInstance().isAttached(this)) {
            com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.getInstance().detach(this);
        }
        if (playbackTimer != null) {
            PlaybackNotifier.getInstance().removeListener(playbackTimer);
        }
    }

    /**
     * The pager shows the page: a page that skipped its first load (another channel had started
     * the shared refresh) loads its feed now, as on a first load.
     */
    @Override
    public void lazyLoad(boolean isVisibleToUser, boolean isChangedByUser) {
        // A page that is shown with data is left as it is, and so is one before onFindView has
        // made its adapter.
        if (isVisibleToUser && indexAdapter != null && indexAdapter.getDataCount() == 0) {
            loadLocalData(false, true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When the page becomes visible, it reclaims the player's callbacks and schedules
        // autoplay. When hidden, pending programmatic scrolls are cancelled so they cannot move a
        // list the user no longer sees.
        if (isVisibleToUser) {
            onEntityChanged(null);
            getUiHelper().scheduleAutoPlayDefault(feedRecyclerView, layoutManager, mResumed, pageChannelKey);
        } else {
            getUiHelper().cancelPendingScrolls();
        }
    }

    @Override
    public void onFindView(View view) {
        // Must run first: it fills mPosition, the channel id and title, and mPageTag, which the
        // adapter and later calls depend on.
        readArguments();

        loadingView = (HkLoading) view.findViewById(R.id.fragment_hao_logo);

        errorView = (ErrorView) view.findViewById(R.id.fragment_error_text);
        mEmptyText = (TextView) view.findViewById(R.id.fragment_empty_text);

        // The host must be HomeActivity; the top bar and its theme background come from it.
        topBarView = ((HomeActivity) mContext).getTopBar();
        if (topBarView != null) {
            searchHeaderLayout = (SearchHeaderLayout) topBarView.findViewById(R.id.feed_search_root);
        }
        topBarThemeBg = ((HomeActivity) mContext).getTopBarThemeBg();

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_ptr_frame);
        feedRecyclerView = (FeedRecycleView) view.findViewById(R.id.fragment_index_recycler_view);
        layoutManager = new IndexLayoutManager(mContext);
        mRoot = (FrameLayout) view.findViewById(R.id.index_news_root);
        toFollowLayout = view.findViewById(R.id.toFollow_layout);
        mLoadMore = AsyncLayoutLoader.getInstance().inflate2(mContext, R.layout.fragment_loadmore);

        mLoadMoreView = mLoadMore.findViewById(R.id.loadmore_layout);
        mNoMoreView = mLoadMore.findViewById(R.id.nomore_layout);

        // The adapter is keyed by the channel key. refreshFullscreenPlaylist later compares that
        // key with getChannelId.
        indexAdapter = new IndexChannelAdapter(getActivity(), channelEntity.getChannelKey());

        ScrollListener scrollMonitor = ScrollListener.Factory.createDefault();
        scrollMonitor.setRangeListener(new AdExposureTracker(feedRecyclerView));

        // The footer inflated above becomes the adapter's loading row. showLoadMore switches
        // between its loading and no-more children.
        indexAdapter.setLoadingView(mLoadMore);
        indexAdapter.setLoadMoreEnabled(true);

        // 青少年模式频道提示添加
        if (channelEntity.isYoungmodeRecommend()) {
            youngModeBanner = LayoutInflater.from(getActivity()).inflate(R.layout.young_mode_banner, null);
            youngModeBannerRoot = youngModeBanner.findViewById(R.id.rl_root);
            youngModeTips = youngModeBanner.findViewById(R.id.ll_tips);
            youngModeClose = youngModeBanner.findViewById(R.id.fl_close);
            youngModeCloseImage = (ImageView) youngModeBanner.findViewById(R.id.img_close);
            youngModeTipsText = (TextView) youngModeBanner.findViewById(R.id.tv_tips);
            youngModeTipsText.setText(YoungModeManager.getInstance().buildCloseTip());

            // The banner is added at the front only while young mode is on and its lock has not
            // been notified. Event 10023 uses the same test to shift positions by the header
            // count.
            if (YoungModeManager.getInstance().isYoungMode() && !YoungModeManager.getInstance().isLockNotified()) {
                KPILog.sendCommonPackLog("display", "teenagers_exit_stripes", "index", "recommend", null);
                indexAdapter.addHeaderViewAtFront(youngModeBanner);
            } else {
                indexAdapter.removeHeaderView(youngModeBanner);
            }

            youngModeTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the young-mode password page with mode 3 and the "young_mode_close"
                    // source.
                    YoungModePasswordActivity.start(mContext, 3, "", "", "young_mode_close");
                }
            });
            youngModeClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    indexAdapter.removeHeaderView(youngModeBanner);
                    KPILog.sendYoungModeCooperationNoticeLog("index", "tip_close_click");
                }
            });
        }

        // Position 0, the first channel, shows the loading logo at once. Other channels wait for
        // setLoadingVisibility or a load.
        if (mPosition == 0) {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        getUiHelper().setAdapter(indexAdapter);

        mLoadMore.setBackgroundResource(R.color.color_f5f5f5);
        TextView loadMoreTv = (TextView) mLoadMore.findViewById(R.id.fragment_loadmore_label_id);
        loadMoreTv.setTextColor(mContext.getResources().getColor(R.color.load_more_color));
        ProgressBar progressBar = (ProgressBar) mLoadMore.findViewById(R.id.fragment_loadmore_progressbar_id);
        progressBar.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.progress_small));

        errorView.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View v) {
                loadFeed(RefreshStatus.CENTER_BUTTON_CLICK);
            }

            // The error view has no settings button, so nothing calls this.
            public void onClickSetting() {
                mContext.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });

        feedRecyclerView.setLayoutManager(layoutManager);
        PtrFrameLayout.LayoutParams lp = (PtrFrameLayout.LayoutParams) feedRecyclerView.getLayoutParams();
        // The list width is the smaller screen side, so it keeps the portrait width even in
        // landscape. Example: 1920x1080 gives 1080. On the listed device models it is the
        // display's current width instead.
        int value = Math.min(ScreenInfo.getScreenWidth(getContext())
                , ScreenInfo.getScreenHeight(getContext()));
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            value = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        }
        if (lp == null) {
            lp = new PtrFrameLayout.LayoutParams(value, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            lp.width = value;
        }

        topBarHeight = TopbarOptimizeConfig.isTopbarOptimizeEnabled() && searchHeaderLayout == null ? 0 : getTopBarHeight();
        // In overlay mode the bar floats over the list. Nothing is clipped, and setFeedTopPadding
        // pads the list by the bar's visible height so rows scroll under the bar. Otherwise the
        // frame is padded by the full bar height, the list fills the rest, and everything clips.
        if (!IndexConfig.indexConfigEnabled) {
            feedRecyclerView.setLayoutParams(lp);

            mPtrFrame.setClipChildren(false);
            mPtrFrame.setClipToPadding(false);
            feedRecyclerView.setClipChildren(false);
            feedRecyclerView.setClipToPadding(false);

            if (topBarView != null) {
                // The visible part of the bar is its height plus its y. Example: height 120 at y
                // -40 gives padding 80.
                int realHeight = (int) (topBarHeight + topBarView.getY());
                setFeedTopPadding(realHeight);
            }
            mRoot.setClipChildren(false);
        } else {
            mPtrFrame.setPadding(0, topBarHeight, 0, 0);
            lp.topMargin = 0;
            feedRecyclerView.setLayoutParams(lp);
            feedRecyclerView.setPadding(0, 0, 0, 0);

            mRoot.setClipChildren(true);
            mPtrFrame.setClipChildren(true);
            mPtrFrame.setClipToPadding(true);
            feedRecyclerView.setClipChildren(true);
            feedRecyclerView.setClipToPadding(true);
        }

        feedRecyclerView.getItemAnimator().setChangeDuration(0L); // 如果不设置，当有数据更新时recyclerview会闪烁
        indexAdapter.setIndexView(IndexChannelAct.this);
        // A tapped row scrolls into its play slot through scrollToHolder.
        indexAdapter.setClickListener(new BaseViewHolder.OnHolderClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder) {
                scrollToHolder(holder);
            }
        });
        indexAdapter.setOnAdLocationListener(new IndexChannelAdapter.OnAdLocationListener() {
            @Override
            public void onAdLocation(View view, int[] location, AdVideoViewHolder holder) {
                updateAdLocation(view, location, holder);
            }
        });
        // The adapter asks for more when its loading row shows, or when its retry row is tapped.
        indexAdapter.setLoadMoreListener(new com.baidu.haokan.newhaokan.view.listener.OnStateChangeListener() {
            @Override
            public void onVisibilityChanged(boolean retry) {
                // The retry flag is not read. The loading row and the retry row both send the same
                // paging request.
                requestFeed(mContext, true, null, null, null, RefreshStatus.PULL_UP);
            }
        });

        feedRecyclerView.setAdapter(indexAdapter);

        feedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onFeedScrolled(recyclerView, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recycleView, int newState) {
                super.onScrollStateChanged(recycleView, newState);

                handleScrollState(newState);
            }

        });

        // Any layout change of the list re-runs the search for the playable holder, so it follows
        // rows that moved.
        feedRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                getUiHelper().findPlayableHolder(feedRecyclerView);
            }
        });

        if (AutoPlayHelper.isAutoPlayStyleOn() && AutoPlayHelper.isAbTestSwitchOn()) {
            videoPlayHelper = new RecyclerFlingHelper(channelEntity.getChannelKey(), indexDelegate);
            videoPlayHelper.attach(getContext(), feedRecyclerView);
        }

        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A user pull hides the home player and sends a non-paging PULL_DOWN request with
                // no target video.
                refreshByStatus(RefreshStatus.PULL_DOWN);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only while the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, feedRecyclerView, header);
            }
        });

        if (mContext instanceof HomeActivity) {
            mPtrFrame.setOnPtrHeightChangedListener(this);
        }
        PtrConfigManager.getInstance().setupPtrByType(mContext, mPtrFrame, true, PtrLoadingHeaderLottie.PullType.PULL_REFRESH);

        refreshPending = false;
        showLoadMore(false);
        // Only the first channel to reach here shows the loading logo: the shared CommonConfig
        // refreshing flag is still false for it, and it sets the flag just below. Later channels
        // load without the logo. If one of them is visible, it only posts a tip check, and
        // lazyLoad loads it when it is shown empty.
        loadLocalData(false, !CommonConfig.getInstance().isRefreshing());

        if (!CommonConfig.getInstance().isRefreshing()) {
            CommonConfig.getInstance().setRefreshing(true);
        } else if (getUserVisibleHint()) {
            if (channelEntity != null && indexPresenter != null) {
                indexPresenter.postCheck(channelEntity.getChannelKey());
            }
        }
        smoothScroller = new CustomSmoothScroller(mContext);
        applySkin();
    }

    @Override
    public void changeSkin(boolean night) {
        super.changeSkin(night);
        if (indexAdapter != null) {
            indexAdapter.notifyDataSetChanged();
        }
        if (youngModeTipsText != null) {
            youngModeTipsText.setText(YoungModeManager.getInstance().buildCloseTip());
        }
        applySkin();
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, youngModeBannerRoot, R.color.color_bg18);
        SkinViewUtils.setImageResource2(mContext, youngModeCloseImage, R.drawable.image_66);

        if (loadingView != null) {
            loadingView.applySkin();
        }

        SkinViewUtils.setBackgroundColor(mContext, mRoot, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(mContext, toFollowLayout, R.color.color_bg2);

        if (errorView != null) {
            errorView.applySkin();
        }

        SkinViewUtils.setBackgroundColor(mContext, mLoadMore, R.color.color_bg1);
    }

    /**
     * Tracks scroll state changes. A drag that starts while the home activity is on its index tab
     * marks the page resumed, even without onFragmentResume.
     */
    private void handleScrollState(int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && mContext != null && mContext instanceof HomeActivity
                && ((HomeActivity) mContext).isInIndexTab()) {
            mResumed = true;
        }

        // On idle, all of this runs: the animation flag is cleared, visible ads are preloaded,
        // idle autoplay is scheduled, the playable holder is found, and nearby videos are
        // preloaded. If autoplay is off, the delayed Wi-Fi check is scheduled as well.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (isTopBarAnimating()) {
                setTopBarAnimating(false);
            }

            preloadAdsOnScrollIdle();
            getUiHelper().scheduleIdleAutoPlay(feedRecyclerView, layoutManager, mResumed, pageChannelKey, true);
            getUiHelper().findPlayableHolder(feedRecyclerView);
            getUiHelper().preloadVideos(visibleItemCount, firstVisibleIndex);

            if (!AutoPlayHelper.isAutoPlay()) {
                scheduleAutoPlay(false);
            }

            if (layoutManager != null) {
                // The ad SDK receives event 4 with the first visible position in offsetX and the
                // last in offsetY.
                Offset range = new Offset();
                range.offsetX = layoutManager.findFirstVisibleItemPosition();
                range.offsetY = layoutManager.findLastVisibleItemPosition();
                ListenerRegistry.instance.get().notifyEvent(4, range);
            }
        }

        // Saved last, so the idle handling above still sees the previous state while it runs.
        mScrollState = newState;
    }

    // 预加载可见广告的落地页
    private void preloadAdsOnScrollIdle() {
        ArrayList<FeedEntity> list = (ArrayList<FeedEntity>) indexAdapter.getData();
        int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();

        // The whole pass is skipped when the first visible position is 0 or the list is empty
        // (-1), and also when the last visible position lies past the data list.
        if (firstVisibleItemPos < 1 || lastVisibleItemPos < 1) {
            return;
        }
        if (lastVisibleItemPos >= list.size()) {
            return;
        }
        for (int i = firstVisibleItemPos; i <= lastVisibleItemPos; i++) {
            FeedEntity feedEntity = list.get(i);
            if (feedEntity instanceof AdEntity) {
                AdBaseModel model = ((AdEntity) feedEntity).model;
                // Cookies are prefetched for every visible ad. The full page preload below needs
                // prefetchUpload 5, the preload config switch and SailorGate all on.
                AdWebCache.getInstance().prefetchCookie(model.common().lpLandingUrl);
                if (model.common().prefetchUpload == 5 && AdConfig.getInstance().isPreloadWebviewOn() && SailorGate.isEnabled()) {
                    if (TextUtils.isEmpty(model.common().lpLandingUrl)) {
                        // An ad with an empty landing URL ends the whole pass, not just that ad.
                        return;
                    }
                    try {
                        // One branch preloads the landing page between the preloading and
                        // preloaded marks. The other branch initialises WebViewFactory at app
                        // start instead, and no page is preloaded in that pass.
                        if (com.baidu.swan.apps.core.l.b.hS(mContext).bxm()) {
                            AdWebCache.getInstance().markPreloading(model.common().lpLandingUrl);
                            AdWebManager.getInstance().initWebViewCache(AppRuntime.getAppContext());
                            AdWebManager.getInstance().preload(model.common().lpLandingUrl);
                            AdWebCache.getInstance().markPreloaded(model.common().lpLandingUrl);
                        } else {
                            boolean isUpdate = com.baidu.swan.apps.t.a_2.bDx().bnS();
                            WebViewFactory.initOnAppStart(AppRuntime.getAppContext(), isUpdate, false);
                            com.baidu.swan.apps.core.l.b.hS(mContext).md(false);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Handles each scroll step. The paging check needs all three: no paging request pending, a
     * downward scroll, and the last visible position within two of the data count. Example: 20
     * rows and last visible 18 gives 18 >= 18, so it qualifies. FullscreenHelper then makes the
     * final decision based on the player's state.
     */
    private void onFeedScrolled(RecyclerView recyclerView, int dy) {
        updateVisibleRange();

        boolean scrollTriggered = !pullUpTriggered && dy > 0 && mVisibleLast >= indexAdapter.getDataCount() - 2;

        if (FullscreenHelper.resolveFullscreenState(getUiHelper().getHomeVideoView(), scrollTriggered)) {
            pullUpTriggered = true;
            requestFeed(mContext, true, null, null, null, RefreshStatus.PULL_UP);
        }

        handleTopBarTransform(dy);

        if ((mScrollState == RecyclerView.SCROLL_STATE_SETTLING)) {
            getUiHelper().findPlayableHolder(feedRecyclerView);
        }
        // Ad holders are updated with their visibility on every scroll step.
        getUiHelper().updateAdHolderVisibility(recyclerView);
    }

    /**
     * Moves the bar in overlay mode only. It is skipped while code scrolls the list (the animating
     * flag) and when this page is not the index page in front.
     */
    private void handleTopBarTransform(int dy) {
        if (!IndexConfig.indexConfigEnabled && topBarView != null && topBarThemeBg != null) {
            if (isTopBarAnimating() || !getUiHelper().isCurrentIndexFragment(this)) {
                return;
            }

            int topBarY = (int) topBarView.getY();
            // The new bar position is the bar's y minus the scroll step. Example: bar at -20, dy
            // 30 gives y -50.
            int y = topBarY - dy;
            if (dy == 0) {
                if (scrollCheckPending) {
                    scrollCheckPending = false;
                    // After a resume, the first still step sets the gradient: shown while at least
                    // 1 px of the bar remains, that is y >= -topBarHeight + 1.
                    if (y < -topBarHeight + 1) {
                        getUiHelper().setShowIndexStatusBarGradual(false, this);
                    } else if (y >= -topBarHeight + 1) {
                        getUiHelper().setShowIndexStatusBarGradual(true, this);
                    }
                }
            } else if (dy > 0) {
                // When scrolling down, y is clamped at -topBarHeight, and the bar only moves up. A
                // y above the current one leaves it where it is.
                if (y < -topBarHeight * 1) {
                    y = -topBarHeight * 1;
                }
                if (topBarY > y) {
                    topBarView.setY(y);
                    topBarThemeBg.setY(y);
                }

                if (y < -topBarHeight + 1 && getUiHelper().isShowIndexStatusBarGradual()) {
                    getUiHelper().setShowIndexStatusBarGradual(false, this);
                }

                float topBarY2 = topBarView.getY();
                float height = topBarHeight - Math.abs(topBarY2);
                // Alpha equals the share of the bar that is hidden. Example: height 100 at y -40
                // gives 1 - 60/100 = 0.4, so the search header is drawn at 0.6 and event 30001
                // carries 0.4.
                float alpha = 1 - height / topBarHeight;
                if (alpha >= 1.0f) {
                    alpha = 1.0f;
                }

                if (searchHeaderLayout == null) {
                    searchHeaderLayout = (SearchHeaderLayout) topBarView.findViewById(R.id.feed_search_root);
                }

                if (searchHeaderLayout != null) {
                    searchHeaderLayout.setAlpha(1 - alpha);
                }

                IndexAct.isTopBarShown = false;
                EventBus.getDefault().post((new TabParamBuilder()).setType(30001)
                        .setObj(true).setObj1(alpha));
            } else {
                // When scrolling up, y is clamped at 0. Once the bar is fully back, the full
                // padding returns through setFeedTopPadding.
                if (y <= 0) {
                    topBarView.setY(y);
                    topBarThemeBg.setY(y);
                } else {
                    y = 0;
                    topBarView.setY(y);
                    topBarThemeBg.setY(y);
                }

                if (y == 0) {
                    setFeedTopPadding(topBarHeight);
                }

                if (y >= -topBarHeight + 1 && !getUiHelper().isShowIndexStatusBarGradual()) {
                    getUiHelper().setShowIndexStatusBarGradual(true, this);
                }

                float topBarY2 = topBarView.getY();
                float height = topBarHeight - Math.abs(topBarY2);
                // The same share formula is used, floored at 0: a bar at y 0 gives alpha 0 and a
                // fully opaque search header.
                float alpha = 1 - height / topBarHeight;
                if (alpha <= 0.0f) {
                    alpha = 0.0f;
                }

                if (searchHeaderLayout != null) {
                    searchHeaderLayout.setAlpha(1 - alpha);
                }

                IndexAct.isTopBarShown = true;
                EventBus.getDefault().post((new TabParamBuilder()).setType(30001)
                        .setObj(false).setObj1(alpha));
            }
        }
    }

    /**
     * Reads the channel arguments into this page's fields. CHANNEL_POS is unboxed directly, so a
     * bundle without it throws. Only the channel id and title are copied into this page's own
     * channelEntity. The tab is always "index", and the tag becomes the channel key.
     */
    private void readArguments() {
        Bundle bundle = getBundle();
        if (bundle != null) {
            mPosition = (Integer) bundle.get("CHANNEL_POS");
            IndexChannelEntity entity = (IndexChannelEntity) bundle.get("CHANNEL_TAG");
            if (entity != null) {
                channelEntity.setChannelId(entity.getChannelId());
                channelEntity.setChannelTitle(entity.getChannelTitle());
            }

            mPageTab = "index";
            mPageTag = channelEntity.getChannelKey();
            mPageEntry = "";
        }
    }

    /**
     * Before a load, the video saved when the user left the channel (HomeActivity keeps it in
     * CommonConfig under the channel's id) becomes the request's target again, unless a scheme
     * already named one.
     */
    private void onRefreshStart() {
        if (TextUtils.isEmpty(sourceVid)) {
            Bundle bundle = CommonConfig.getInstance().getBundle(getChannelId());
            if (bundle != null) {
                sourceVid = bundle.getString("action_back_index_feed_tab_vid");
                sourceExt = bundle.getString("action_back_index_feed_tab_ext_json");
                sourceExtra = bundle.getString("action_back_index_feed_tab_ext_content_json");
                sourcePageTag = (PageTag) bundle.getSerializable("action_back_index_feed_tab_page_tag");
            }
        }
    }

    /**
     * The one-shot open arguments are cleared after every feed response, success or not, so a
     * later refresh no longer targets the same video.
     */
    private void onRefreshEnd() {
        sourceVid = null;
        sourceExt = null;
        sourceExtra = null;
        sourceCode = -1;
        sourcePageTag = null;
    }

    /**
     * Starts a non-paging load. The start broadcast goes out first, then the saved target video is
     * restored, then the request carries the source values. The request's answer clears them again
     * through onRefreshEnd.
     */
    private void loadFeed(RefreshStatus status) {
        Application.get().sendHao123LocalBroadcast(new Intent("action_feed_refresh_start"));

        onRefreshStart();
        requestFeed(mContext, false, sourceVid, sourceExt, sourceExtra, status);
        Preference.setIsFirstOpenApp(false);
        // When the login guide applies to this channel, event 15080 is posted, and this page's
        // handler scrolls to the banner.
        if (LoginGuideManager.getInstance().shouldShowForChannel(channelEntity)) {
            EventBus.getDefault().post((new TabParamBuilder()).setType(15080));
        }
    }

    /**
     * Runs when the pull header's height changes. Its first appearance (old height 0) realigns the
     * top bar and padding in overlay mode.
     */
    @Override
    public void onPtrHeightChanged(int oldHeight, int newHeight) {
        getUiHelper().findPlayableHolder(feedRecyclerView);

        if (IndexConfig.indexConfigEnabled) {
            return;
        }

        if (oldHeight == 0 && newHeight != 0) {
            // Nothing is done when the full bar height is already applied and no code scroll is
            // running.
            if ((mPtrFrame.getPaddingTop() == topBarHeight || feedRecyclerView.getPaddingTop() == topBarHeight)
                    && !isTopBarAnimating()) {
                return;
            }

            // A bar marked hidden is snapped to -topBarHeight before padding is taken from its
            // visible part. The animating flag is then cleared.
            if (!IndexAct.isTopBarShown) {
                topBarView.setY(-topBarHeight);
                topBarThemeBg.setY(-topBarHeight);
            }
            int realHeight = (int) (topBarHeight + topBarView.getY());
            setFeedTopPadding(realHeight);

            setTopBarAnimating(false);
        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(final TabParamBuilder event) {
        if (event == null) {
            return;
        }

        // Read once before the switch. Several cases pass this list to the helper, so it is the
        // adapter's list as it was at the time of the event.
        ArrayList<FeedEntity> list = (ArrayList<FeedEntity>) indexAdapter.getData();
        switch (event.type) {
            // Removes the row at event.obj, rebuilds the fullscreen playlist, flags an autoplay
            // check, reclaims the player and schedules autoplay.
            case 10018:
                removeFeedItem(event);
                refreshFullscreenPlaylist();
                AutoPlayHelper.setNeedAutoPlayCheck(true);
                onEntityChanged(null);
                getUiHelper().scheduleAutoPlayDefault(feedRecyclerView, layoutManager, mResumed, pageChannelKey);
                break;
            case 10019:
                onRefreshEvent(event);
                break;
            case 10022:
                if (isVisible && ((HomeActivity) mContext).isInIndexTab()) {
                    AdRequest.Stats stats = AdFeedHelper.createChannelStats(getContext(), mPageTag, false);
                    // The counts give how many rows lie between event.obj and the nearest ad
                    // before and after it. They go with the channel's ad stats into the
                    // recommend-video load.
                    int count = countItemsBeforeAd(event);
                    int hds = countItemsAfterAd(event);
                    getUiHelper().loadRecommendVideo(event, this, mPageTag, stats, count, hds, "");
                }
                break;
            case 10023:
                if (!isVisible) {
                    return;
                }

                // With the autoplay style and load-more enabled, the current video replays instead
                // of the feed advancing.
                if (AutoPlayHelper.isAutoPlayStyleOn() && loadMoreEnabled) {
                    if (getActivity() instanceof HomeActivity) {
                        HkVideoView hkVideoView = ((HomeActivity) getActivity()).getHkVideoView();
                        if (hkVideoView != null) {
                            hkVideoView.replay(false);
                        }
                    }
                    return;
                }

                if (YoungModeManager.getInstance().isYoungMode()
                        && !YoungModeManager.getInstance().isLockNotified()
                        && indexAdapter != null) {
                    // The young-mode banner takes one header slot, so the position is shifted by
                    // the header count. Example: position 3 with one header becomes 4.
                    event.obj = ((Integer) event.obj).intValue() + indexAdapter.getHeaderCount();
                }

                getUiHelper().autoPlayNextVideo(event, list, feedRecyclerView, layoutManager, mPageTag, isVisible, this);
                // Advancing can bring the small window's video near the end, so a paging request
                // may follow.
                loadMoreAfterSmallVideo();
                break;
            case 10029:
                if (isVisible && ((HomeActivity) mContext).isInIndexTab()) {
                    int pos = (Integer) event.obj;
                    if (indexAdapter != null) {
                        indexAdapter.showAttentionAnimation(pos);
                    }
                }
                break;
            case 10038:
                getUiHelper().updateShortToLongEntity(event, list);
                break;
            case 10039:
                getUiHelper().hideShortToLongContainer(event, list, feedRecyclerView, layoutManager);
                break;
            case 10041:
                if (isVisible && ((HomeActivity) mContext).isInIndexTab()) {
                    HkVideoView hkVideoView = getUiHelper().getHomeVideoView();
                    if (hkVideoView == null) {
                        return;
                    }
                    hkVideoView.showTopVideoCountdown((Boolean) event.obj);
                }
                break;
            case 10060:
                notifyData();
                break;
            case 10133: {
                VideoEntity videoEntity = (VideoEntity) event.obj1;
                // The vid and row of the video whose column asked for its next episode are kept
                // for applyColumnNextVideo, which runs when the type-0 column answer arrives.
                columnVid = videoEntity.vid;
                columnItemPosition = (Integer) event.obj;
                loadColumnData(videoEntity.columnNid, 0);
                break;
            }
            case 10134:
                // Type 1: the column answer fills pay data into the feed's pay-column rows.
                loadColumnData((String) event.obj, 1);
                break;
            case 11001:
                getUiHelper().playSmallWindowFromEvent(event, feedRecyclerView);
                break;
            case 11002:
                getUiHelper().releaseSmallWindowHolders(event, feedRecyclerView);
                // After the small-window holders are released, autoplay restarts only when
                // autoplay is on and the page is resumed.
                if (AutoPlayHelper.isAutoPlay() && isFeedVisible()) {
                    onEntityChanged(null);
                    getUiHelper().scheduleAutoPlayDefault(feedRecyclerView, layoutManager, mResumed, pageChannelKey);
                }
                break;
            case 12001:
                // Posted by the ad dislike panel: the disliked ad leaves the feed.
                if (event.obj instanceof AdBaseModel) {
                    indexAdapter.onAdDeleted((AdBaseModel) event.obj, mPageTag);
                    getUiHelper().scheduleAutoPlayDefault(feedRecyclerView, layoutManager, mResumed, pageChannelKey);
                }
                break;
            case 13001:
                // Acts only when obj1 is the Integer 3 and obj is an ad model. The removal is
                // posted to the UI thread.
                if (!(event.obj1 instanceof Integer) || (Integer) event.obj1 != 3 || !(event.obj instanceof AdBaseModel)) {
                    break;
                }
                UiThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (indexAdapter != null) {
                            indexAdapter.onAdRemoved((AdBaseModel) event.obj, mPageTag);
                        }
                    }
                });
                break;
            case 14000:
                // The empty state is re-evaluated because the removed video may have been the last
                // row.
                indexAdapter.removeVideo((VideoEntity) event.obj, mPageTag);
                updateEmptyState();
                break;
            case 15032:
                getUiHelper().refreshAdapterOnEvent(event, list);
                break;
            case 15050:
                if (isVisible && ((HomeActivity) mContext).isInIndexTab()) {
                    getUiHelper().findPlayableHolder(feedRecyclerView);
                }
                break;
            case 15060:
                getUiHelper().pauseOtherVideoHolders(event, feedRecyclerView);
                break;
            case 15061:
                CommonConfig.getInstance().setWifiTipShown((Boolean) event.obj);
                break;
            case 15080:
                scrollToLoginGuide();
                break;
            case 15092:
                AutoPlayHelper.setNeedAutoPlayCheck(true);
                onEntityChanged(null);
                getUiHelper().scheduleAutoPlayDefault(feedRecyclerView, layoutManager, mResumed, pageChannelKey);
                break;
            case 15093:
                // Only events naming this page's channel id reclaim the player.
                if (event.obj instanceof String && event.obj.equals(getChannelId())) {
                    onEntityChanged(null);
                }
                break;
            case 16005:
                refreshFullscreenPlaylist();
                break;
            case 17004:
                savePendingVideo(event);
                break;
            case 17005:
                handleAdVideoEvent(event);
                break;
            case 19007:
                getUiHelper().scrollToItemFromEvent(event, feedRecyclerView, layoutManager);
                break;
            case 20005:
                // The smile detector's state is updated only while the home player is fullscreen
                // and has a detector.
                if (getUiHelper().getHomeVideoView() != null) {
                    if (getUiHelper().getHomeVideoView().isFullscreen()) {
                        if (getUiHelper().getHomeVideoView().smileDetector != null) {
                            String state = (String) event.obj;
                            getUiHelper().getHomeVideoView().smileDetector.updateState(state);
                        }
                    }
                }
                break;
            case 20007:
                // The detector resumes only if the page is resumed, the player has an entity, is
                // fullscreen, has a detector and is playing.
                if (getUiHelper().getHomeVideoView() != null) {
                    if (isFeedVisible()) {
                        if (getUiHelper().getHomeVideoView().getVideoEntity() != null) {
                            if (getUiHelper().getHomeVideoView().isFullscreen()) {
                                if (getUiHelper().getHomeVideoView().smileDetector != null) {
                                    if (getUiHelper().getHomeVideoView().isPlaying()) {
                                        getUiHelper().getHomeVideoView().smileDetector.resume();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 24003:
                if (indexAdapter != null) {
                    FeedEntity entity = (FeedEntity) event.obj;
                    int positionOffset = (Integer) event.obj1;
                    // Inserts event.obj at the offset in obj1, for this page tag.
                    indexAdapter.insertItem(entity, positionOffset, mPageTag);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Finds the feed row whose feed-video ad has the same mId as the event's ad and reposts that
     * row's index as event 10023. The ad then goes through the same autoplay-next path as a video.
     * Rows with other ad models are skipped.
     */
    private void handleAdVideoEvent(TabParamBuilder event) {
        ArrayList<FeedEntity> list = (ArrayList<FeedEntity>) indexAdapter.getData();
        if (list == null || list.size() == 0) {
            return;
        }
        if (event.obj instanceof AdVideoEntity) {
            AdVideoEntity entity = (AdVideoEntity) event.obj;
            for (int i = 0; i < list.size(); i++) {
                FeedEntity videoEntity = list.get(i);
                if (videoEntity instanceof AdEntity) {
                    AdBaseModel adModel = ((AdEntity) videoEntity).model;
                    if (!(adModel instanceof AdFeedVideoModel)) {
                        continue;
                    }
                    if (entity.model != null && entity.model.mId.equals(((AdFeedVideoModel) adModel).mId)) {
                        int index = list.indexOf(videoEntity);
                        if (index > -1) {
                            EventBus.getDefault().post(
                                    new TabParamBuilder().setType(10023).setObj(index)
                                            .setObj1(false).setExtraFirst(0));
                            return;
                        }
                    }
                }
            }
        }
    }

    private void savePendingVideo(TabParamBuilder event) {
        pendingVid = (String) event.obj1;
        // extraFirst must be a Long or the cast throws.
        pendingSeekPosition = (Long) event.extraFirst;
    }

    /**
     * Restores a paused small-video position after returning to the feed. It acts only when the
     * player holds a feed small video. While a video ad plays, it returns before the pending
     * values are cleared, so they stay for the next resume.
     */
    private void playPendingVideo() {
        if (TextUtils.isEmpty(pendingVid)) {
            return;
        }
        HkVideoView hkVideoView = getUiHelper().getHomeVideoView();
        if (hkVideoView != null) {
            if (hkVideoView.getVideoEntity() != null && hkVideoView.getVideoEntity().isFeedSmallVideo) {
                if (hkVideoView.getAdController().isVideoAdPlaying()) {
                    return;
                }
                // The same video resumes at the saved position, and starts only if the page is
                // resumed. A different video is hidden instead.
                if (hkVideoView.getVideoEntity().vid.equals(pendingVid)) {
                    hkVideoView.seekTo(pendingSeekPosition);
                    if (isFeedVisible()) {
                        hkVideoView.start();
                    }
                } else if (isFeedVisible()) {
                    hkVideoView.hideVideoView();
                }
            }
        }
        pendingVid = null;
        pendingSeekPosition = 0;
    }

    /**
     * With the small window open, the feed pages once its video nears the end. Example: 10 items
     * and itemPosition 8 gives 8 >= 8, so a request goes out. Fewer than 4 items never page from
     * here.
     */
    private void loadMoreAfterSmallVideo() {
        if (HkVideoView.isSmallWindowShowing()) {
            HkVideoView hkVideoView = SmallWindowManager.getHkVideoView();
            if (hkVideoView == null) {
                return;
            }
            VideoEntity entity = hkVideoView.getVideoEntity();
            if (entity == null) {
                return;
            }
            if (indexAdapter != null && indexAdapter.getItemCount() >= 4) {
                if (entity.itemPosition >= indexAdapter.getItemCount() - 2) {
                    requestFeed(mContext, true, null, null, null, RefreshStatus.PULL_UP);
                }
            }
        }
    }

    /**
     * Returns the distance from event.obj back to the nearest ad at or before it. Example:
     * position 5 with an ad at row 2 gives 3. An ad at the position itself gives 0. With no ad,
     * every row down to 0 is counted, so position 5 gives 6. A non-Integer obj, or a position past
     * the list, gives 0.
     */
    private int countItemsBeforeAd(TabParamBuilder event) {
        int count = 0;
        if (!(event.obj instanceof Integer)) {
            return count;
        }
        int position = (Integer) event.obj;
        ArrayList<FeedEntity> list = getBlocks();
        if (list == null || list.size() <= position) {
            return count;
        }

        for (int i = position; i >= 0; i--) {
            if (i < list.size()) {
                FeedEntity adEntity = list.get(i);
                if (adEntity instanceof AdEntity) {
                    return position - i;
                }
            }
            count++;
        }

        return count;
    }

    /**
     * Returns how many rows lie strictly between event.obj and the next ad. Example: position 5
     * with an ad at row 8 gives 2. An ad at the position itself gives -1. With no ad in a 10-row
     * list, it gives the rows after the position: 10 - 5 - 1 = 4.
     */
    private int countItemsAfterAd(TabParamBuilder event) {
        int count = 0;
        if (!(event.obj instanceof Integer)) {
            return count;
        }
        int position = (Integer) event.obj;

        if (position < 0) {
            return count;
        }
        ArrayList<FeedEntity> list = getBlocks();
        if (list == null || list.size() <= position) {
            return count;
        }

        int max = list.size();
        for (int i = position; i < max; i++) {
            if (i >= 0 && i < list.size()) {
                FeedEntity adEntity = list.get(i);
                if (adEntity instanceof AdEntity) {
                    return i - position - 1;
                }
            }
            count++;
        }
        return count - 1;
    }

    private void onRefreshEvent(TabParamBuilder event) {
        Object payload = event.obj1;
        // A payload that is not a RefreshStatus becomes null. finishRefresh then loads with no
        // status and opens the header at once.
        RefreshStatus status = (payload instanceof RefreshStatus ? (RefreshStatus) payload : null);
        finishRefresh(status);
    }

    private void removeFeedItem(TabParamBuilder event) {
        // Deletes a row only while the page is visible on the index tab. Fewer than 4 items left
        // triggers paging.
        if (isVisible && ((HomeActivity) mContext).isInIndexTab()) {
            int position = (Integer) event.obj;
            indexAdapter.onItemDeleted(position, mPageTag);
            if (indexAdapter.getItemCount() < 4) {
                requestFeed(mContext, true, null, null, null, RefreshStatus.PULL_UP);
            }
            updateEmptyState();
            FeedEntity firstEntity = indexAdapter.getItemEntity(0);
            // A double-column row now in first place is rebound, since its layout may depend on
            // being first.
            if (firstEntity != null && firstEntity instanceof DoubleColumnEntity) {
                indexAdapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * Debounces the non-autoplay check: an earlier pending post is removed before the new one goes
     * out 200 ms later. Nothing is scheduled in back-play mode or off Wi-Fi.
     */
    private void scheduleAutoPlay(boolean forceCheckSmall) {
        if (HkVideoPlayer.isBackPlayMode() || !com.baidu.fc.devkit.NetworkUtils.isWifiConnected(mContext)) {
            return;
        }

        this.autoPlayScheduled = forceCheckSmall;
        mHandler.removeCallbacks(autoPlayRunnable);
        mHandler.postDelayed(autoPlayRunnable, 200L);
    }

    private void updateAdLocation(View view, int[] location, AdVideoViewHolder holder) {
        // Fills the caller's array with the view's window coordinates, in place.
        view.getLocationInWindow(location);
        HkVideoView hkVideoView = getUiHelper().getHomeVideoView();
        if (mResumed && (hkVideoView == null || !hkVideoView.isPlaying())) {//解决视频播放时Item花屏的问题
            holder.startPlayback();
        }
    }

    /**
     * Reveals the top bar. The padding first follows the bar's current visible height, and after
     * 100 ms the bar is snapped to 0 with full padding. The animating flag stays set until the
     * list goes idle or the pull header realigns.
     */
    @Override
    public void hideLoading() {
        setTopBarAnimating(true);
        if (!IndexConfig.indexConfigEnabled && topBarView != null) {
            setFeedTopPadding((int) (topBarHeight + topBarView.getY()));
        }

        feedRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (topBarView != null && topBarThemeBg != null) {
                    topBarView.setY(0);
                    topBarThemeBg.setY(0);
                    setFeedTopPadding(topBarHeight);
                }
            }
        }, 100L);
    }

    @Override
    public ArrayList<FeedEntity> getBlocks() {
        return IndexFeedLogic.getInstance().getChannelList(mPageTag);
    }

    @Override
    public void notifyData() {
        if (indexAdapter != null) {
            indexAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setRefreshEnabled(boolean isEnabled) {
        recommendLoaded = isEnabled;
    }

    /**
     * Fills pay data from a type-1 column answer. It needs non-empty rows, a column list and a
     * column status of 1 or 2. Every pay-column row whose vid matches an episode takes the column
     * status, the payColumn value and the episode status.
     */
    public void applyPayColumnData() {
        ArrayList<FeedEntity> list = (ArrayList<FeedEntity>) indexAdapter.getData();
        if (list == null) {
            return;
        }

        if (list.size() == 0) {
            return;
        }

        if (columnData == null) {
            return;
        }

        if (columnData.list == null) {
            return;
        }

        if (columnData.status != 1 && columnData.status != 2) {
            return;
        }

        boolean needUpdate = false;
        for (int i = 0; i < list.size(); i++) {
            FeedEntity feedEntity = list.get(i);
            if (feedEntity == null) {
                continue;
            }
            if (feedEntity instanceof VideoDBEntity) {
                VideoDBEntity videoDBEntity = (VideoDBEntity) feedEntity;
                if (columnData == null) {
                    continue;
                }
                if (videoDBEntity.vEntity == null) {
                    continue;
                }
                if (columnData.list == null) {
                    continue;
                }

                if (!"pay_column_video".equals(videoDBEntity.vEntity.tplName)) {
                    continue;
                }
                for (int j = 0; j < columnData.list.size(); j++) {
                    ColumnEpisode episode = columnData.list.get(j);
                    if (episode == null) {
                        continue;
                    }
                    if (TextUtils.equals(episode.vid, videoDBEntity.vEntity.vid)) {
                        videoDBEntity.vEntity.payStatus = String.valueOf(columnData.status);
                        videoDBEntity.vEntity.isPayColumn = String.valueOf(columnData.payColumn);
                        videoDBEntity.vEntity.status = episode.status;
                        // A non-empty play URL replaces the row's source and pay URL. Only rows at
                        // indexes 0 to 3 are preloaded.
                        if ((columnData.status == 1 || columnData.status == 2)
                                && !TextUtils.isEmpty(episode.playUrl)) {
                            videoDBEntity.vEntity.video_src = episode.playUrl;
                            videoDBEntity.vEntity.payPlayUrl = episode.playUrl;
                            if (i < 4) {
                                HkVideoManager.getInstance().preload(videoDBEntity.vEntity);
                            }
                        }
                        needUpdate = true;
                    }
                }
            }
        }

        if (needUpdate) {
            notifyData();
            // After rows are rebound, autoplay is rescheduled 500 ms later so it sees the new
            // sources.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getUiHelper().scheduleAutoPlayDefault(feedRecyclerView, layoutManager, mResumed, pageChannelKey);
                }
            }, 500L);
        }
    }

    @Override
    public void setTitle(String type) {
        if (mContext != null) {
            ((HomeActivity) mContext).startCollectionAnima(type);
        }
    }

    /**
     * Shows cached rows, or starts the first load. The result argument is not read. showLoading
     * asks for the logo and for a load when nothing is cached.
     */
    public void loadLocalData(boolean result, boolean showLoading) {
        boolean isFullScreenAdPlaying;
        SplashImageEntity splashImageEntity;

        Activity activity = getActivity();
        if (activity instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) activity;
            isFullScreenAdPlaying = homeActivity.isFullScreenAdPlaying();
            splashImageEntity = homeActivity.getSplashAdEntity();
        } else {
            splashImageEntity = null;
            isFullScreenAdPlaying = false;
        }

        // The status-bar gradient follows the bar's position, except while a full-screen ad plays.
        if (topBarView != null && !isFullScreenAdPlaying) {
            getUiHelper().setShowIndexStatusBarGradual(topBarView.getY() >= -topBarHeight + 1, this);
        }
        if (IndexConfig.type == 1) {
            if (IndexConfig.lastPosition == 0) {
                PlaybackNotifier.getInstance().addListener(PlaybackNotifier.tag6, IndexConfig.time * 1000,
                        playbackTimer, false, true);
            } else {
                PlaybackNotifier.getInstance().addListener(PlaybackNotifier.tag6, IndexConfig.time * 1000,
                        playbackTimer, true, true);
            }
        }

        boolean isRecommend = isRecommend();
        if (isRecommend) {
            StartTimeTracker.recordEnd("cold_t", "pre_interface_1");
            StartTimeTracker.recordStart("pre_interface_2");
            CommonConfig.getInstance().setInited(false);
        }

        boolean networkConnected = NetworkMonitor.getInstance().isNetworkConnected();
        boolean channelAutoPlay = AutoPlayHelper.isAutoPlayStyleOn();
        // Autoplay-tip path: no cache is shown. With showLoading, rows are cleared and the logo
        // shown. The INIT load is sent unless initChannel already sent it, in which case the flag
        // is only consumed.
        if (channelAutoPlay
                && networkConnected
                && indexPresenter != null
                && VideoTipController.canShow(channelEntity == null ? "" : mPageTag)) {
            if (showLoading) {
                loadingView.setVisibility(View.VISIBLE);

                if (this.indexAdapter != null) {
                    this.indexAdapter.clear();
                }

                if (!isPreloading) {
                    loadFeed(RefreshStatus.INIT);
                } else { // autoplay
                    isPreloading = false;
                }
            }
        } else {
            // Cache path: recommend pages are marked initialised here, and marked not initialised
            // again below if the cache turns out empty.
            if (isRecommend) {
                CommonConfig.getInstance().setInited(true);
            }

            // NOTE: 内存缓存首次打开有数据就显示，否则loading 等待服务器数据
            ArrayList<FeedEntity> list = IndexFeedLogic.getInstance().getFeedListOrCache(mPageTag, false);
            if (indexAdapter == null) {
                return;
            }

            // With the autoplay style on, pay-column rows without a source are removed from the
            // cached list itself, not from a copy.
            if (AutoPlayHelper.isAutoPlayStyleOn()) {
                Iterator<FeedEntity> iterator = list.iterator();
                while (iterator.hasNext()) {
                    FeedEntity feedEntity = iterator.next();
                    if (feedEntity != null && feedEntity instanceof VideoDBEntity) {
                        VideoDBEntity videoDBEntity = (VideoDBEntity) feedEntity;
                        if (videoDBEntity == null || videoDBEntity.vEntity == null) {
                            continue;
                        }

                        if (TextUtils.isEmpty(videoDBEntity.vEntity.video_src) && "pay_column_video".equals(videoDBEntity.vEntity.tplName)) {
                            iterator.remove();
                        }
                    }
                }

            }

            // The splash entity goes with the channel stats into the top-view ad step before rows
            // are set.
            IndexFeedLogic.getInstance().applyTopViewAd(
                    AdFeedHelper.createChannelStats(mContext, mPageTag, false), channelEntity.getChannelKey(), splashImageEntity);

            if (isRecommend && (list == null || list.isEmpty())) {
                CommonConfig.getInstance().setInited(false);
            }

            indexAdapter.setData(list);

            if (indexAdapter.getItemCount() > 1) {
                updateEmptyState();
            }

            if (showLoading) {
                // A non-empty cache only posts a tip check. An empty one goes through
                // finishRefresh(INIT), which sends the load and opens the pull header animated.
                if (list != null && list.size() > 0) {
                    if (indexPresenter != null) {
                        indexPresenter.postCheck(channelEntity != null ? mPageTag : "");
                    }
                } else {
                    finishRefresh(RefreshStatus.INIT);
                }
            }

            checkRecommendGuide();
        }

        // Autoplay is kicked when autoplay is on for a first install, or when it was paused.
        if ((AutoPlayHelper.isAutoPlay() && PrivacyManager.isFirstInstall())
                || AutoPlayHelper.autoPlayPaused) {
            onEntityChanged(null);
            getUiHelper().scheduleAutoPlayDefault(feedRecyclerView, layoutManager, mResumed, pageChannelKey);
        }

        if (!networkConnected) {
            VideoSchemeTracker.reportNoNetFeed();
        }
    }

    public void onLocalDataChecked(boolean localDataEnabled, String toVid, RefreshStatus inStatus) {
        if (!(localDataEnabled)) {
            finishRefresh(inStatus);
        }
    }

    /**
     * Stores the scheme's target and extra info, then parses the extra. With recommendLoaded set,
     * finishRefresh(null) reloads and opens the header at once. Otherwise the logo is shown, rows
     * are cleared and an INIT load is sent. In both cases the request carries the stored values.
     */
    @Override
    public void openChannel(String vid, int code, String ext, String extra, PageTag pageTag) {
        this.sourceCode = code;
        this.sourceVid = vid;
        this.sourceExt = ext;
        this.sourceExtra = extra;
        this.sourcePageTag = pageTag;

        parseExtraInfo();

        if (recommendLoaded) {
            finishRefresh(null);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            if (indexAdapter != null) {
                indexAdapter.clear();
            }
            loadFeed(RefreshStatus.INIT);
        }
    }

    /**
     * Reads "interactive" type, time and cumulative into IndexConfig's static fields, so they
     * apply to every page. Type 1 adds the playback timer and is logged as "hide"; other types are
     * logged as "normal". "novice" sets IndexConfig.retryCount. Bad JSON is printed and ignored.
     */
    public void parseExtraInfo() {
        if (!TextUtils.isEmpty(sourceExtra)) {
            try {
                JSONObject detailExtraJSON = new JSONObject(sourceExtra);
                if (detailExtraJSON.has("interactive")) {
                    IndexConfig.type = detailExtraJSON.getJSONObject("interactive").optInt("type");
                    IndexConfig.time = detailExtraJSON.getJSONObject("interactive").optInt("time");
                    IndexConfig.lastPosition = detailExtraJSON.getJSONObject("interactive").optInt("cumulative");

                    if (IndexConfig.type == 1) {
                        if (IndexConfig.lastPosition == 0) {
                            PlaybackNotifier.getInstance().addListener(PlaybackNotifier.tag6,
                                    IndexConfig.time * 1000, playbackTimer, false, true);
                        } else {
                            PlaybackNotifier.getInstance().addListener(PlaybackNotifier.tag6,
                                    IndexConfig.time * 1000, playbackTimer, true, true);
                        }
                    }

                    List<AbstractMap.SimpleEntry<String, String>> nPrams = new ArrayList<>();
                    AbstractMap.SimpleEntry<String, String> pair = new AbstractMap.SimpleEntry<>("type", IndexConfig.type == 1 ? "hide" : "normal");
                    nPrams.add(pair);
                    KPILog.sendNoticeLog("author_interaction_area", nPrams);
                }

                if (detailExtraJSON.has("novice")) {
                    IndexConfig.retryCount = detailExtraJSON.getJSONObject("novice").optInt("novice_guide");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void refreshByStatus(RefreshStatus method) {
        if (mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).hideVideoView();
        }
        requestFeed(mContext, false, null, null, null, method);
    }

    @Override
    public String getChannelId() {
        return channelEntity.getChannelId();
    }

    @Override
    public void setLoadingVisibility(int visibility) {
        if (loadingView != null) {
            if (indexAdapter != null && indexAdapter.getItemCount() > 0) {
                loadingView.setVisibility(View.GONE);
                return;
            }
            if (NetworkMonitor.getInstance().isNetworkConnected()) {
                loadingView.setVisibility(visibility);
            } else {
                updateEmptyState();
            }
        }
    }

    /**
     * Builds and sends a feed request under id 1000. Answers arrive in onLogicNotify, and
     * onFeedResponse reads back the FeedRequestState set here.
     */
    public void requestFeed(Context context, boolean isPaging, String vid, String ext, String sourceName, RefreshStatus inStatus) {

        if (isPaging) {
            showLoadMore(true);
        }

        if (!isPaging && isRecommend()) {
            StartTimeTracker.recordStart("interface_t");
        }

        if (indexAdapter != null && AdSdkFacade.getManager().getAdInfo().isTrueViewEnabled()) {
            ArrayList<FeedEntity> entityList = (ArrayList<FeedEntity>) indexAdapter.getData();
            AdTrueViewReporter.reportTrueViews(entityList);
        }

        // On the first request of a new day, the date check returns false after clearing every
        // stored count, and this channel's pull counts are then reset to 0.
        if (!isFirstRequestToday()) {
            resetRequestTimes(channelEntity.getChannelId());
        }

        FeedRequestState customState = new FeedRequestState();
        // hasMore carries isPaging. onFeedResponse reads it back to tell a page append from a full
        // refresh.
        customState.hasMore = isPaging;
        customState.channelEntity = channelEntity;
        customState.mExt = ext;
        customState.sourceName = sourceName;
        customState.sourceCode = sourceCode;
        customState.mTab = mPageTab;
        customState.mTag = mPageTag;
        customState.mVid = vid;
        customState.refreshStatus = inStatus;

        if (indexAdapter != null) {
            // The first row's timestamp goes out as requestTime. An empty list sends none.
            FeedEntity baseEntity = indexAdapter.getItemEntity(0);
            if (baseEntity != null) {
                customState.requestTime = baseEntity.timestamp;
            }
        }

        // The same stats object is stored in the state and built into the "adparam" query value.
        AdRequest.Stats stats = customState.pageInfo = AdFeedHelper.createChannelStats(context, mPageTag, isPaging);
        QueryBuilder builder = new QueryBuilder<>(this, 1000);
        attachAdParam(context, stats, isPaging, builder);
        builder.setData(customState);

        if (TextUtils.equals(PersonalHelper.TYPE_RECOMMEND, channelEntity.getChannelId())) {
            PersonalHelper.closePersonalIfNeed(builder, PersonalHelper.TYPE_RECOMMEND);
        }

        // The logic answers at once when the same request is still running: the footer or the
        // pull header is closed again.
        builder.setCallback(new QueryBuilder.ResultCallback() {
            @Override
            public void onResult(Object result) {
                if (isPaging) {
                    showLoadMore(false);
                }
                refreshComplete();
            }
        });

        if (DebugSwitch.getInstance().isOpen()) {
            builder.appendParam("rich_exp", 1);
        }
        LogicDispatcher.getInstance().handle(builder);
    }

    /**
     * Compares today's date, as "yyyy-MM-dd" in the default time zone, with the stored date. A
     * match returns true. Otherwise the stored date becomes today, every count is cleared, and
     * false is returned. Example: stored 2nd, now the 3rd gives false once, then true for the rest
     * of the day.
     */
    private boolean isFirstRequestToday() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = simpleDateFormat.format(date);
        String lastRequestDate = Preference.getDLastRequsetTime();

        if (currentDate.equals(lastRequestDate)) {
            return true;
        } else {
            Preference.setLastRequsetTime(currentDate);
            Preference.clearAllRequestTimes();
            return false;
        }
    }

    private void resetRequestTimes(String channelId) {
        Preference.setPullUpRequestTimes(channelId, 0);
        Preference.setPullDonwRequestTimes(channelId, 0);
    }

    private void attachAdParam(Context context, AdRequest.Stats stats, boolean isPaging, QueryBuilder builder) {
        // The ad parameter is built from the stats, the paging flag and the current adapter rows.
        builder.appendParam("adparam", AdFeedHelper.buildChannelRequest(stats, isPaging, indexAdapter));
    }

    /**
     * Only for the recommend channel outside young mode; asks for page 1 with 50 rows. Clears
     * recommendPending so onFragmentResume does not repeat the request.
     */
    private void requestRecommendFeed() {
        if (channelEntity == null || !channelEntity.isRecommend()) {
            return;
        }

        if (YoungModeManager.getInstance().isYoungMode()) {
            return;
        }

        // Cleared before the request is sent, so a resume that follows does not send it again.
        if (recommendPending) {
            recommendPending = false;
        }

        // The answer arrives in onLogicNotify as message 1307 and goes to handleFeedCard.
        QueryBuilder builder = new QueryBuilder<>(this, 1307);

        builder.appendParam("method", "get")
                .appendParam("pn", 1)
                .appendParam("rn", 50)
                .appendParam("from", "feed_recommend");
        PageTabState stateEntity = new PageTabState();
        stateEntity.mPageTab = mPageTab;
        stateEntity.mPageTag = mPageTag;
        stateEntity.isFirstLoad = true;

        builder.setData(stateEntity);

        LogicDispatcher.getInstance().handle(builder);
    }

    /**
     * Plays the scheme's video after a load, only when a scheme opened the page (sourceCode above
     * -1).
     */
    private void autoPlayAfterLoad() {
        if (sourceCode > -1) {
            final PageTag tag = sourcePageTag;
            // The vid is copied now because onRefreshEnd clears sourceVid right after this answer.
            // The 900 ms delay lets the new rows lay out first.
            final String vid = sourceVid;
            VideoSchemeTracker.reportStepForVid("feed_auto_play", vid);

            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The scheme's video, when the loaded feed holds it, is scrolled to and played.
                    if (indexAdapter == null || indexAdapter.getData() == null) {
                        return;
                    }
                    for (Object item : indexAdapter.getData()) {
                        if (item instanceof VideoDBEntity && ((VideoDBEntity) item).vEntity != null
                                && TextUtils.equals(vid, ((VideoDBEntity) item).vEntity.vid)) {
                            playVideoEntity(((VideoDBEntity) item).vEntity);
                            break;
                        }
                    }
                }
            }, 900L);
        }
    }

    /**
     * Shows the error view when the adapter has no items and hides it otherwise. The empty text
     * and the loading logo are hidden in both cases.
     */
    private void updateEmptyState() {
        if (indexAdapter.getItemCount() > 0) {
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

    private void showLoadMore(boolean isShow) {
        // Offline, both footer children are hidden. Online, the footer shows either the loading
        // row or the no-more row.
        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
            if (isShow) {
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
     * With rows present, it reveals the top bar the way hideLoading does. It then loads with the
     * given status. The pull header opens animated for INIT and at once for any other status, null
     * included.
     */
    private void finishRefresh(RefreshStatus inStatus) {
        int count = indexAdapter.getItemCount();
        if (count > 0) {
            setTopBarAnimating(true);
            if (!IndexConfig.indexConfigEnabled && topBarView != null) {
                setFeedTopPadding((int) (topBarHeight + topBarView.getY()));
            }

            feedRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (topBarView != null && topBarThemeBg != null) {
                        topBarView.setY(0);
                        topBarThemeBg.setY(0);
                        setFeedTopPadding(topBarHeight);
                    }
                }
            }, 100L);
        }

        loadFeed(inStatus);

        if (mPtrFrame != null) {
            mPtrFrame.autoRefresh(inStatus != RefreshStatus.INIT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Session.getInstance().checkSession();
        // The first still scroll step after this resync the status-bar gradient.
        scrollCheckPending = true;
        if (channelEntity != null) {
            pageChannelKey = channelEntity.getChannelKey();
        }

        // When the tip controller is paused and the page visible, an open detail page ends
        // onResume here, so the player's host resume below is skipped. With no detail page, the
        // tip check is posted. Otherwise the small-window guide may show, but not over a
        // fullscreen player.
        if (indexPresenter != null
                && indexPresenter.isPaused
                && getUserVisibleHint()) {
            if (mContext instanceof HomeActivity && ((HomeActivity) mContext).isDetailShow()) {
                return;
            }
            indexPresenter.postCheck(pageChannelKey);
        } else if (SmallWindowConfig.shouldAutoShow()) {
            HkVideoView hkVideoView = getUiHelper().getHomeVideoView();
            if (hkVideoView == null || !hkVideoView.isFullscreen()) {
                SmallWindowConfig.showIntroduceGuide(getActivity());
            }
        }

        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            adjustVideoLayoutForWidth();
        }

        HkVideoView hkVideoView = getUiHelper().getHomeVideoView();
        // The player resumes when it belongs to this list (matched by the list's hash code) or was
        // paused with the activity.
        if (hkVideoView != null && feedRecyclerView != null && (hkVideoView.isMatchingVideoId(feedRecyclerView.hashCode()) || hkVideoView.activityPaused)) {
            hkVideoView.onHostResume();
        }
    }

    public void onRootAttached() {
        getUiHelper().attachRoot(mRoot);
    }

    @Override
    public void onPause() {

        // The dialog is dismissed first so it does not outlive the paused page.
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        // resumedFromPause is set after a resume report in onFragmentResume and cleared after
        // super.onPause. While it is set, the pause report is skipped here and in onFragmentPause.
        if (indexAdapter != null && !resumedFromPause && AdSdkFacade.getManager().getAdInfo().isTrueViewEnabled()) {
            ArrayList<FeedEntity> entityList = (ArrayList<FeedEntity>) indexAdapter.getData();
            AdTrueViewReporter.startTrueViews(entityList);
        }

        onFragmentPause();
        super.onPause();
        resumedFromPause = false;

        HkVideoView hkVideoView = getUiHelper().getHomeVideoView();
        // The player pauses only when it belongs to this list's hash.
        if (hkVideoView != null && feedRecyclerView != null && hkVideoView.isMatchingVideoId(feedRecyclerView.hashCode())) {
            hkVideoView.onHostPause();
        }
    }

    /**
     * Runs each time the page comes to the front. Order matters in several places below.
     */
    @Override
    public void onFragmentResume() {
        mResumed = true;

        HkVideoView hkVideoView = getUiHelper().getHomeVideoView();
        if (hkVideoView != null && AutoPlayHelper.isAutoPlay()) {
            // UI type 0 marks feed playback. The gesture callbacks route any other type to the
            // detail page. The player is not tied to this list while the splash top view shows.
            hkVideoView.setUiType(0);
            if (feedRecyclerView != null && !SplashTopViewManager.getInstance().isShowing()) {
                hkVideoView.setmOwnerListViewHash(feedRecyclerView.hashCode());
            }
        }
        AutoPlayHelper.setPlayPageFeed(hkVideoView);

        if (mContext instanceof HomeActivity) {
            boolean isInIndexTab = ((HomeActivity) mContext).isInIndexTab();
            if (AutoPlayHelper.isAutoPlay() && isInIndexTab && ((HomeActivity) mContext).isResume()) {
                onEntityChanged(null);
                // Autoplay uses the visible hint as its resumed flag, not mResumed, because this
                // call runs inside the resume.
                getUiHelper().scheduleAutoPlayDefault(feedRecyclerView, layoutManager, getUserVisibleHint(), pageChannelKey);
            }
        }

        getUiHelper().enterIndexFragment(getActivity());

        if (!IndexConfig.indexConfigEnabled && topBarView != null) {
            // A bar marked hidden is put back at -topBarHeight, and the list padding follows its
            // visible height.
            if (!IndexAct.isTopBarShown) {
                topBarView.setY(-topBarHeight);
                topBarThemeBg.setY(-topBarHeight);
            }
            int realHeight = (int) (topBarHeight + topBarView.getY());
            setFeedTopPadding(realHeight);
        }
        refreshPending = false;

        JSONObject entity = new JSONObject();
        try {
            // The access log records the mode as "teenagers_model" or "normal_model".
            entity.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }

        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry, entity);

        KPILog.kpiOnResume(this);

        if (hkVideoView != null) {
            HotCommentController controller = getUiHelper().getHotCommentController(getActivity());
            if (controller != null) {
                controller.setOnHotCommentsEventListener(this);
            }

            // A fullscreen player keeps this page as its controller listener. Outside fullscreen,
            // the previous and next history is cleared.
            if (hkVideoView.isFullscreen()) {
                hkVideoView.setOnControllerListener(this);
            } else {
                SharedInstanceHolder.getInstance().clear();
            }
        }

        if (feedRecyclerView != null) {
            BaseViewHolder baseViewHolder = getUiHelper().findPlayableHolder(feedRecyclerView);
            if (baseViewHolder instanceof FeedBaseViewHolder) {
                ((FeedBaseViewHolder) baseViewHolder).setVideoPlayer(hkVideoView == null ? null : hkVideoView.getCurrentSerialAble());
            }
        }

        // Stopping the true-view timers sets resumedFromPause, which the existing comment at
        // onPause explains.
        if (indexAdapter != null && AdSdkFacade.getManager().getAdInfo().isTrueViewEnabled()) {
            ArrayList<FeedEntity> entityList = (ArrayList<FeedEntity>) indexAdapter.getData();
            AdTrueViewReporter.stopTrueViews(entityList);
            resumedFromPause = true;
        }

        if (feedRecyclerView != null) {
            BaseViewHolder baseViewHolder = getUiHelper().findPlayableHolder(feedRecyclerView);
            if (baseViewHolder instanceof IndexVideoViewHolder) {
                IndexVideoViewHolder viewHolder = (IndexVideoViewHolder) baseViewHolder;
                // A short-to-goods container that the user closed stays hidden on return.
                if (viewHolder.videoEntity != null && viewHolder.videoEntity.vEntity != null
                        && viewHolder.videoEntity.vEntity.mShortToLongEntity != null
                        && viewHolder.videoEntity.vEntity.mShortToLongEntity.isShortToEgoods()
                        && viewHolder.videoEntity.vEntity.mShortToLongEntity.isClosedByUser) {
                    viewHolder.shortToLongContainer.setVisibility(View.GONE);
                }
            }
        }

        if (channelEntity != null && channelEntity.isRecommend() && recommendPending) {
            requestRecommendFeed();
        }
        if (ApkUtils.isInstallApk()) {
            ApkUtils.setCurrentInstallAPK("");
            ApkUtils.setCurrentPackageName("");
            ApkUtils.setIsInstallApk(false);
        }
        playPendingVideo();

        // Must run before recommendLoaded and resumeEventReceived are cleared below, since
        // canShowChannelAutoPlay reads both.
        if (canShowChannelAutoPlay() && !HkVideoPlayer.isBackPlayMode() && !BackgroundPlayManager.getInstance().isActive()) {
            indexPresenter.fireCallback();
        }

        if (recommendLoaded) {
            recommendLoaded = false;
        }

        if (resumeEventReceived) {
            resumeEventReceived = false;
        }

        // The ad SDK receives event 11 on resume; onFragmentPause sends 12.
        ListenerRegistry.instance.get().notifyEvent(11, null);
    }

    public boolean canShowChannelAutoPlay() {
        // All must hold: autoplay style on, network up, a tip controller, canShow for this tag,
        // the logo gone, recommendLoaded set, and no activity resume event since the last
        // onFragmentResume.
        return AutoPlayHelper.isAutoPlayStyleOn()
                && NetworkMonitor.getInstance().isNetworkConnected()
                && (indexPresenter != null)
                && VideoTipController.canShow(channelEntity == null ? "" : mPageTag)
                && loadingView.getVisibility() == View.GONE
                && recommendLoaded
                && !resumeEventReceived;
    }

    @Override
    public void onFragmentPause() {
        mResumed = false;
        getUiHelper().cancelPendingScrolls();
        getUiHelper().leaveIndexFragment(getActivity());
        KPILog.kpiOnPause(this);

        // In picture-in-picture the video keeps playing here. onStop releases it instead.
        if (!PictureInPictureUtils.isInPipMode(mContext)) {
            releaseFeedVideo();
        }

        if (indexAdapter != null && !resumedFromPause && AdSdkFacade.getManager().getAdInfo().isTrueViewEnabled()) {
            ArrayList<FeedEntity> entityList = (ArrayList<FeedEntity>) indexAdapter.getData();
            AdTrueViewReporter.startTrueViews(entityList);
        }

        ListenerRegistry.instance.get().notifyEvent(12, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (PictureInPictureUtils.isInPipMode(mContext)) {
            releaseFeedVideo();
        }
    }

    private void releaseFeedVideo() {
        // Nothing is released while background play is active or available. Otherwise this page's
        // listeners are removed before the player is released.
        if (BackgroundPlayManager.getInstance().isActive()
                || BackgroundPlayManager.getInstance().isBackgroundPlayAvailable()) {
            return;
        }
        HkVideoView hkVideoView = getUiHelper().getHomeVideoView();
        if (hkVideoView != null) {
            hkVideoView.removeControllerListener(this);

            HotCommentController controller = getUiHelper().getHotCommentController(getActivity());
            if (controller != null) {
                controller.removeEventListener(this);
            }

            AutoPlayHelper.releaseVideoView(hkVideoView);
        }
    }

    private void refreshComplete() {
        if (mPtrFrame != null) {
            // Offline, the header's tip text changes to the no-network string before the header
            // closes.
            if (!NetworkMonitor.getInstance().isNetworkAvailable() && mPtrFrame.getHeaderView() != null) {
                ((PtrLoadingAbs) (mPtrFrame.getHeaderView())).setTipsText(mContext.getResources().getString(R.string.no_network));
            }
            LogUtils.d("IndexChannelFragment", "refreshComplete called...");
            mPtrFrame.refreshComplete();
        }
    }

    @Override
    public boolean isEmptyViewShown() {
        // With no frame yet, it reports true. With a frame, it reports the inverse of the frame's
        // tip flag.
        return mPtrFrame != null ? !(mPtrFrame.isNotifyShowTips()) : true;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return feedRecyclerView;
    }

    /**
     * Overlay layout: the frame is padded by h, and the list is pulled back up by a -h margin and
     * padded by h. Example: h 120: the list top sits at the frame top, under the bar, and its
     * first row starts 120 px down. With clipping off, rows draw under the bar when scrolled.
     */
    private void setFeedTopPadding(int realHeight) {
        if (IndexConfig.indexConfigEnabled) {
            return;
        }

        mPtrFrame.setPadding(0, realHeight, 0, 0);
        PtrFrameLayout.LayoutParams lp = (PtrFrameLayout.LayoutParams) feedRecyclerView.getLayoutParams();
        lp.topMargin = -1 * realHeight;
        feedRecyclerView.setLayoutParams(lp);
        feedRecyclerView.setPadding(0, realHeight, 0, 0);
    }

    /**
     * Scrolls a row into view and starts it in the shared player. Entities without a valid data
     * position are ignored.
     */
    private void playVideoEntity(final VideoEntity entity) {
        if (entity == null || indexAdapter == null) {
            return;
        }

        if (entity.itemPosition < 0 || entity.itemPosition >= indexAdapter.getDataCount()) {
            return;
        }

        // Targets within one row of the visible range are smooth-scrolled. Example: last visible 5
        // and target 6 gives 1 <= 1, so smooth. A target of 9 jumps at once with offset 0.
        if ((entity.itemPosition - layoutManager.findLastVisibleItemPosition()) <= 1
                && (entity.itemPosition - layoutManager.findFirstVisibleItemPosition()) >= -1) {
            if (smoothScroller != null) {
                smoothScroller.setTargetPosition(entity.itemPosition);
                layoutManager.startSmoothScroll(smoothScroller);
            }
        } else {
            layoutManager.scrollToPositionWithOffset(entity.itemPosition, 0);
        }

        SharedInstanceHolder.getInstance().setCurrent(entity);
        VideoPlayFlowLogger.startCustomFlow(entity.vid);
        if (mContext instanceof HomeActivity) {
            FeedBaseViewHolder holder = getUiHelper().findFeedHolderForEntity(feedRecyclerView, entity, layoutManager);
            // Small videos are marked as played before the player starts them.
            if (entity.isFeedSmallVideo) {
                entity.isPlayed = true;
            }
            ((HomeActivity) mContext).startVideo(entity, holder);
            HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
            if (hkVideoView == null) {
                hkVideoView = ((HomeActivity) mContext).createHkVideoView();
            }
            if (hkVideoView != null) {
                hkVideoView.hidePaymentViews();
            }

            // Status 1 (free preview) shows the free-length banner. Payment views from the
            // previous video are hidden first.
            if (hkVideoView != null && entity.status == 1) {
                hkVideoView.showPaymentBannerText(String.valueOf(entity.freeLong), entity.columnDiscountStatus);
            }
            // The player tells this listener (onBrightnessStep) when playback reaches the end of
            // the free preview; the column's purchase data is loaded then.
            hkVideoView.setPaymentClickListener(new HkBaseVideoView.GestureCallback() {
                @Override
                public void onGestureBegin() {
                }

                @Override
                public void onGestureFinish() {
                }

                @Override
                public void onGestureCancel() {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onBrightnessStep(int position) {
                    loadColumnData(entity.columnNid, 2);
                }
            });

            hkVideoView.setOnProgressChangeListener(new HkBaseVideoView.ProgressListener() {
                @Override
                public void onProgressUpdate(long progress) {
                    // A paid column's free preview (status 1) ends after freeLong seconds: the
                    // player stops and shows the purchase layer, outside fullscreen (as the
                    // television page's progress listener does).
                    HkVideoView player = ((HomeActivity) mContext).getHkVideoView();
                    // Example: freeLong 30 stops playback once progress passes 30000 ms.
                    if (entity.status == 1 && !HkVideoView.isFullScreen
                            && progress > entity.freeLong * 1000L && player != null) {
                        player.release();
                        player.showPaymentEnd(entity.columnPrice, entity.columnOriginalPrice, entity.columnDiscountStatus);
                        player.setVideoComplete();
                        KPILog.sendDisplayLog("purchase_layer", "index", "pay_column", null);
                    }
                }
            });
        }
        // Playing one of the last two rows pages in more. Example: 12 rows and position 10 gives
        // 10 >= 10. Lists under 4 rows never page from here.
        if (indexAdapter != null && indexAdapter.getDataCount() >= 4) {
            if (entity.itemPosition >= indexAdapter.getDataCount() - 2) {
                requestFeed(mContext, true, null, null, null, RefreshStatus.PULL_UP);
            }
        }
    }

    private void updateVisibleRange() {
        mVisibleLast = layoutManager.findLastVisibleItemPosition();
        firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
        // Example: first 3 and last 7 gives 5 visible rows.
        visibleItemCount = mVisibleLast - firstVisibleIndex + 1;
    }

    @Override
    public IndexActUtils getUiHelper() {
        // Built lazily, so callers before onCreate still get a helper. onCreate then replaces it.
        // mContext falls back to the activity.
        if (indexDelegate == null) {
            mContext = mContext == null ? getActivity() : mContext;
            indexDelegate = new IndexActUtils(mContext);
        }
        return indexDelegate;
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * Asks for ads for the answer's rows: non-political ids are joined with commas and the count
     * goes as a string. Example: "a" and "b" give "a,b" and "2". Nothing is sent when no id
     * qualifies.
     */
    private void reportFeedVids(List<FeedEntity> videos, String source) {
        if (videos == null || videos.size() == 0) {
            return;
        }

        List<String> vids = new ArrayList<>();
        for (FeedEntity entity : videos) {
            if (!TextUtils.isEmpty(entity.vid) && entity.isPolitical == 0) {
                vids.add(entity.vid);
            }
        }

        if (vids.size() == 0) {
            return;
        }
        String vid = TextUtils.join(",", vids);

        AdFeedManager.getInstance().requestAd(vid, String.valueOf(vids.size()), source, 0);
    }

    /**
     * Same filter and join as reportFeedVids. Callers pass "recommend" for one recommended video
     * and "marquee" for more.
     */
    private void reportRecommendVids(List<FeedEntity> videos, String source) {
        if (videos == null || videos.size() == 0) {
            return;
        }

        List<String> vids = new ArrayList<>();
        for (FeedEntity entity : videos) {
            if (!TextUtils.isEmpty(entity.vid) && entity.isPolitical == 0) {
                vids.add(entity.vid);
            }
        }

        if (vids.size() == 0) {
            return;
        }
        String vid = TextUtils.join(",", vids);

        AdFeedManager.getInstance().requestAd(vid, String.valueOf(vids.size()), source, 0);
    }

    private void handleFeedCard(FeedCountEntity result) {
        if (result == null) {
            return;
        }

        // The card's feed info is stored as the "feed_recommend" template. Recommend pages refresh
        // rows only when IndexFeedLogic reports the card changed.
        LiveLogic.getInstance().putTemplate("feed_recommend", result.feedInfo);
        if (channelEntity != null && channelEntity.isRecommend() &&
                IndexFeedLogic.getInstance().updateRecommendCard(mPageTag)) {
            if (indexAdapter != null) {
                indexAdapter.refreshData(false);
            }
        }
    }

    private void checkRecommendGuide() {
        if (channelEntity != null && channelEntity.isRecommend()) {
            showLoginGuideBanner();

            // The recommend card is requested unless the guide was dismissed with type one.
            if (!LoginGuideManager.getInstance().isDismissedWithTypeOne()) {
                requestRecommendFeed();
            }
        }
    }

    private void showLoginGuideBanner() {
        // The activity's login-guide check runs once per process, through the static
        // IndexConfig.guideShown.
        if (mContext != null
                && mContext instanceof HomeActivity && !IndexConfig.guideShown) {
            IndexConfig.guideShown = true;
            HomeActivity activity = (HomeActivity) mContext;
            if (activity.mGuideController != null) {
                activity.mGuideController.checkLoginGuide(activity);
            }
        }

        if (!LoginGuideManager.getInstance().shouldShow(1)) {
            return;
        }

        if (channelEntity != null && channelEntity.isRecommend()) {
            loginGuideBanner = LayoutInflater.from(getActivity()).inflate(R.layout.login_guide_banner, null);
            loginGuideLogin = loginGuideBanner.findViewById(R.id.rl_login_guide_login);
            loginGuideClose = loginGuideBanner.findViewById(R.id.fl_login_guide_close);
            loginGuideTipsText = (TextView) loginGuideBanner.findViewById(R.id.login_guide_tips);

            FeedLoginGuideEntity entity = LoginGuideManager.getInstance().getGuideEntity();
            if (entity != null && !TextUtils.isEmpty(entity.content)) {
                loginGuideTipsText.setText(entity.content);
            } else {
                loginGuideTipsText.setText(R.string.login_guide_default_tips);
            }

            // The banner is added at the front on every call that passes shouldShow(1), and it is
            // marked dismissed right after. Its close button only removes the header.
            indexAdapter.addHeaderViewAtFront(loginGuideBanner);

            loginGuideLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSmsLogin();
                }
            });
            loginGuideClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    indexAdapter.removeHeaderView(loginGuideBanner);
                }
            });

            LoginGuideManager.getInstance().setDismissed(true);
            loginGuideShown = false;
            KPILog.sendCommonPackLog("display", "top_login", "index", "recommend", null);
        }
    }

    /**
     * A successful SMS login reloads the recommend card. Cancel does nothing.
     */
    private void openSmsLogin() {
        LoginManager.openSMSLogin(mContext, new ILoginListener() {
            @Override
            public void onSuccess() {
                requestRecommendFeed();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void scrollToLoginGuide() {
        if (indexAdapter == null) {
            return;
        }

        if (loginGuideBanner == null || loginGuideShown) {
            return;
        }

        loginGuideShown = true;
        // Scrolls just far enough to reveal the banner. Example: banner height 80 with bottom 80
        // and header bottom 200 gives -120, then 80 - (-120) = 200 px. The recommend card is
        // requested 200 ms later, once the scroll has started.
        int offset = loginGuideBanner.getBottom() - indexAdapter.getHeaderLayout().getBottom();
        offset = loginGuideBanner.getMeasuredHeight() - offset;
        feedRecyclerView.smoothScrollBy(0, offset);

        feedRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestRecommendFeed();
            }
        }, 200L);
    }

    /**
     * Requests one column under id 1800, asking for page 1 of 20. process becomes
     * columnRequestType. The request goes out only when the helper finds a pay-column vid for nid;
     * otherwise nothing is sent, but the type is still changed.
     */
    public void loadColumnData(String nid, int process) {
        columnRequestType = process;

        QueryBuilder queryBuilder = new QueryBuilder<>(this, 1800);
        queryBuilder.appendParam("method", "post")
                .appendParam("nid", nid)
                .appendParam("pn", "1")
                .appendParam("rn", "20");

        String vid = getUiHelper().findPayColumnVid(nid);

        if (!TextUtils.isEmpty(vid)) {
            queryBuilder.appendParam("vid", vid);
            LogicDispatcher.getInstance().handle(queryBuilder);
        }
    }

    @Override
    public void onLogicNotify(int msgId, Object data, DataDispatcher.State state, Object customState) {
        boolean isViewInit = false;
        // Feed answers: the retry and parking rules are in the comments above and at retryPending.
        if (msgId == 1000) {
            FeedRequestState info = (FeedRequestState) customState;

            if (retryPending && info != null
                    && ((!TextUtils.isEmpty(sourceVid) && TextUtils.isEmpty(info.mVid))
                    || (!TextUtils.isEmpty(sourceExtra) && TextUtils.isEmpty(info.sourceName)))) {
                retryPending = false;
                // Example: openChannel stored a vid after a request without one had gone out. That
                // first answer is dropped and the request sent again with the scheme's values and
                // a null status.
                requestFeed(mContext, false, sourceVid, sourceExt, sourceExtra, null);
                return;
            }
            retryPending = false;
            pullUpTriggered = false;
            // mPtrFrame is only set in initView, so its presence tells whether the views exist.
            // Before that, the response is parked in mPendingResult and shown once they are (onApplyData).
            if (mPtrFrame != null) {
                isViewInit = true;
            }
            LogUtils.d("IndexChannelFragment", "onLogicNotify status:" + state + "  mPageTag:" + mPageTag + " isViewInit:" + isViewInit);

            if (isViewInit) {
                onFeedResponse(data, state, info);
            } else {
                mPendingResult = new IndexChannelBaseAct.PendingResult();
                mPendingResult.obj = data;
                mPendingResult.state = state;
                mPendingResult.requestState = info;
            }
        } else if (msgId == 1002) {
            TabInfo tabInfo = (TabInfo) customState;
            // The state's tabType carries the row position the recommendations were asked for.
            // They attach only if the current video is still at that row.
            int position = tabInfo.tabType;

            switch (state) {
                case SUCCESS: {
                    AuthorRecommendInfo recommendInfo = (AuthorRecommendInfo) data;
                    if (recommendInfo != null && recommendInfo.items != null && recommendInfo.items.size() > 0) {
                        VideoEntity videoEntity = getUiHelper().getCurrentVideoEntity();
                        if (videoEntity != null && videoEntity.itemPosition == position) {
                            IndexFeedLogic.getInstance();
                            if (IndexFeedLogic.attachRecommendVideos(videoEntity, recommendInfo) && feedRecyclerView != null) {
                                // The row is rebound only when the row after it is visible.
                                boolean bindView = videoEntity.itemPosition + 1 <= layoutManager.findLastVisibleItemPosition();

                                indexAdapter.notifyVideoEntity(videoEntity, bindView, mPageTag);

                                if (videoEntity != null && videoEntity.mRecommendVideoEntities != null) {
                                    if (videoEntity.mRecommendVideoEntities.size() == 1) {
                                        reportRecommendVids(videoEntity.mRecommendVideoEntities, "recommend");
                                    } else if (videoEntity.mRecommendVideoEntities.size() > 1) {
                                        reportRecommendVids(videoEntity.mRecommendVideoEntities, "marquee");
                                    }
                                }
                                getUiHelper().preloadVideos(visibleItemCount, firstVisibleIndex);
                            }
                        }
                        VideoEntity playingEntity = getUiHelper().getCurrentVideoEntity();
                        if (playingEntity != null && playingEntity.itemPosition == position) {
                            playingEntity.isHandleRecommend = true;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } else if (msgId == 1003) {
            // A comment binds only when the answer's urlKey equals the requested url and the first
            // comment has a picture and content.
            PlayerHolder holder = (PlayerHolder) customState;
            String currentUrl = holder.url;
            switch (state) {
                case SUCCESS: {
                    CommentListEntity entityList = (CommentListEntity) data;
                    if (entityList == null) {
                        return;
                    }

                    DetailComment comment = null;
                    String hotUrl = entityList.urlKey;
                    if (entityList.array != null && entityList.array.size() > 0) {
                        comment = entityList.array.get(0);
                    }

                    if (comment != null && !TextUtils.isEmpty(comment.getUserPic())
                            && !TextUtils.isEmpty(comment.getContent()) && !TextUtils.isEmpty(hotUrl)
                            && !TextUtils.isEmpty(currentUrl) && hotUrl.equals(currentUrl)) {
                        HotCommentController controller = getUiHelper().getHotCommentController(getActivity());
                        if (controller != null) {
                            controller.bindComment(comment);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } else if (msgId == 1307) {
            switch (state) {
                case SUCCESS:
                    if (data != null && data instanceof FeedCountEntity) {
                        handleFeedCard((FeedCountEntity) data);
                    }
                    break;
                default:
                    break;
            }
        } else if (msgId == 1800) {
            switch (state) {
                case SUCCESS: {
                    if (data == null) {
                        return;
                    }

                    columnData = (ColumnDetail) data;
                    if (columnData == null) {
                        return;
                    }

                    if (columnData.list == null) {
                        return;
                    }

                    // The stored columnData stays for later answers. The type set by
                    // loadColumnData picks what is done with it.
                    if (columnRequestType == 0) {
                        applyColumnNextVideo();
                    } else if (columnRequestType == 1) {
                        applyPayColumnData();
                    } else if (columnRequestType == 2) {
                        applyPayColumnStatusUpdate();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Applies a feed answer to the rows and the player. The status defaults to INVALID and the vid
     * to null when no request state came back.
     */
    public void onFeedResponse(Object data, DataDispatcher.State state, FeedRequestState customState) {
        boolean hasMore;
        if (customState != null) {
            hasMore = customState.hasMore;
        } else {
            hasMore = false;
        }

        RefreshStatus inStatus = RefreshStatus.INVALID;
        String toVid;
        if (customState != null) {
            inStatus = customState.refreshStatus;
            toVid = customState.mVid;
        } else {
            toVid = null;
        }

        // The logo is hidden and the refresh animation told to stop before the result is read.
        setLoadingVisibility(View.GONE);

        getLocalBroadcastManager().sendBroadcast(new Intent("feed_refresh_anim_stop"));

        if (!hasMore && isRecommend()) {
            StartTimeTracker.recordEnd("interface_t", "feed_data_t");
            StartTimeTracker.recordStart("feed_show_t");
        }

        try {
            switch (state) {
                case SUCCESS: {
                    Activity activity = getActivity();
                    SplashImageEntity splashImageEntity = activity instanceof HomeActivity
                            ? ((HomeActivity) activity).getSplashAdEntity() : null;
                    TimedSession session = (TimedSession) data;
                    // IndexFeedLogic merges the answer into the channel list first. The adapter
                    // then reads from it.
                    IndexFeedLogic.getInstance().applyFeedResult(customState, session, splashImageEntity);
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).hideNextTips();
                        ((HomeActivity) activity).hinddenHomeGuideView();
                    }
                    // A full refresh rebinds all rows and preloads videos around the visible
                    // range. A page append only notifies the new items, starting after the last
                    // visible row.
                    if (!hasMore) {
                        updateVisibleRange();
                        if (indexAdapter != null) {
                            indexAdapter.refreshData(hasMore);
                        }
                        getUiHelper().preloadVideos(visibleItemCount, firstVisibleIndex);
                    } else if (indexAdapter != null && session.items != null) {
                        indexAdapter.syncDataSetChanged(hasMore, layoutManager.findLastVisibleItemPosition() + 1, session.items.size());
                    }

                    reportFeedVids(session.items, "feed");

                    // The scheme video, the player's callbacks and autoplay are all set up after
                    // the rows change. Autoplay is told the request's target vid.
                    autoPlayAfterLoad();
                    onEntityChanged(null);
                    getUiHelper().scheduleAutoPlayWithChannel(feedRecyclerView, layoutManager, mResumed, pageChannelKey, true, toVid);

                    HkVideoManager.getInstance().loadCoreDefault();
                    Session.getInstance().storeTime(mPageTag);
                    refreshFullscreenPlaylist();

                    // The interest card opens when the answer carries one and the
                    // "feed_interest_card_showed" preference is still false.
                    if (!isInterestCardShown() && session.info != null) {
                        popupDialog = new InterestCardDialog(mContext, session.info);
                        popupDialog.show();
                    }
                    break;
                }
                case NET_ERROR:
                    // A network error shows a toast only for paging requests.
                    if (hasMore) {
                        MToast.showFullScreenToastMessage(mContext, R.string.network_invalid);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("IndexChannelFragment", "onLogicNotify error:" + e.getMessage());
        }

        // Runs whatever the state was, even after an exception, so the next load has no stale
        // target.
        onRefreshEnd();

        // After user-triggered refreshes (pull, bottom bar, centre button) with a privacy tip
        // stored, the header closes only when the tip animation ends.
        if (mPtrFrame.getHeaderView() != null && (inStatus == RefreshStatus.PULL_DOWN || inStatus == RefreshStatus.CLICK_BOTTOM_BAR || inStatus == RefreshStatus.CENTER_BUTTON_CLICK)) {
            String tips = PrivacyPrefs.getPrivacyTip();
            if (!TextUtils.isEmpty(tips)) {
                ((PtrLoadingAbs) (mPtrFrame.getHeaderView())).setPrivacyTipsText(tips, new PtrLoadingAbs.PrivacyTipsGoneCallback() {
                    @Override
                    public void onAnimationEnd() {
                        refreshComplete();
                    }
                });
            } else {
                refreshComplete();
            }
        } else {
            refreshComplete();
        }

        updateEmptyState();

        if (!AutoPlayHelper.isAutoPlay()) {
            scheduleAutoPlay(true);
        }

        // Full refreshes re-check the login guide. Page appends reset the footer.
        if (!hasMore) {
            checkRecommendGuide();
        }

        if (hasMore) {
            showLoadMore(false);
        }
    }

    private boolean isInterestCardShown() {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("feed_interest_card_showed", false);
    }

    /**
     * Applies a type-2 column answer: only rows whose episode status changed are updated. Status 2
     * with a play URL switches to the paid source. Any other status returns to the free source,
     * its free length and duration, and clears the pay URL. Example: duration 120 s becomes 120000
     * ms.
     */
    private void applyPayColumnStatusUpdate() {
        boolean needUpdate = false;

        ArrayList<FeedEntity> list = (ArrayList<FeedEntity>) indexAdapter.getData();
        if (list == null) {
            return;
        }

        if (list.size() == 0) {
            return;
        }

        if (columnData == null) {
            return;
        }

        if (columnData.list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            FeedEntity feedEntity = list.get(i);

            if (feedEntity == null) {
                continue;
            }

            if (feedEntity instanceof VideoDBEntity) {
                VideoDBEntity videoDBEntity = (VideoDBEntity) feedEntity;

                if (columnData == null) {
                    continue;
                }
                if (videoDBEntity.vEntity == null) {
                    continue;
                }

                if (!"pay_column_video".equals(videoDBEntity.vEntity.tplName)) {
                    continue;
                }

                for (int j = 0; j < columnData.list.size(); j++) {
                    ColumnEpisode episode = columnData.list.get(j);
                    if (episode == null) {
                        continue;
                    }
                    if (!TextUtils.equals(episode.vid, videoDBEntity.vEntity.vid)) {
                        continue;
                    }

                    if (videoDBEntity.vEntity.status != episode.status) {
                        videoDBEntity.vEntity.payStatus = String.valueOf(columnData.status);
                        videoDBEntity.vEntity.isPayColumn = String.valueOf(columnData.payColumn);
                        videoDBEntity.vEntity.status = episode.status;
                        if (episode.status == 2 && !TextUtils.isEmpty(episode.playUrl)) {
                            videoDBEntity.vEntity.video_src = episode.playUrl;
                            videoDBEntity.vEntity.payPlayUrl = episode.playUrl;
                        } else {
                            videoDBEntity.vEntity.video_src = episode.freeUrl;
                            videoDBEntity.vEntity.freeLong = episode.freeLong;
                            videoDBEntity.vEntity.durationTime = episode.duration * 1000;
                            videoDBEntity.vEntity.duration = String.valueOf(episode.duration);
                            videoDBEntity.vEntity.payPlayUrl = "";
                        }

                        // Only rows at indexes 0 to 3 are preloaded.
                        if (i < 4) {
                            HkVideoManager.getInstance().preload(videoDBEntity.vEntity);
                        }

                        needUpdate = true;
                    }
                }
            }
        }

        if (needUpdate) {
            notifyData();
            // Autoplay is rescheduled 500 ms after the rebind, as in applyPayColumnData.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getUiHelper().scheduleAutoPlayDefault(feedRecyclerView, layoutManager, mResumed, pageChannelKey);
                }
            }, 500L);
        }
    }

    /**
     * Attaches the episode after columnVid as the next video of the current row. Single-episode
     * columns and a current last episode do nothing. Example: 5 episodes with the vid at index 2
     * offers index 3.
     */
    private void applyColumnNextVideo() {
        if (columnData == null) {
            return;
        }

        if (columnData.list == null) {
            return;
        }

        if (columnData.list.size() == 1) {
            return;
        }

        for (int i = 0; i < columnData.list.size(); i++) {
            ColumnEpisode episode = columnData.list.get(i);
            if (TextUtils.equals(columnVid, episode.vid)) {
                mColumnIndex = i;
                break;
            }
        }

        if (mColumnIndex + 1 >= columnData.list.size()) {
            return;
        }

        VideoEntity videoEntity = getUiHelper().getCurrentVideoEntity();
        if (videoEntity == null) {
            return;
        }
        // The list is built while mColumnIndex still points at the current episode, so every built
        // entity carries that index.
        List<VideoEntity> list = buildColumnVideoList(videoEntity);

        if (list == null) {
            return;
        }

        if (list.size() == 1) {
            return;
        }

        if (mColumnIndex + 1 < list.size()) {
            mColumnIndex++;
        }

        VideoEntity entity = list.get(mColumnIndex);
        if (entity == null) {
            return;
        }

        // The next episode keeps the current video's display label and colour.
        entity.videoDisplayTypeColour = videoEntity.videoDisplayTypeColour;
        entity.videoDisplayTypeText = videoEntity.videoDisplayTypeText;

        IndexFeedLogic.getInstance().markRecommendVideo(videoEntity, entity);

        if (feedRecyclerView != null) {
            IndexFeedLogic.getInstance().syncPlayState(videoEntity, entity);
            // Rows are updated only if the current video is still the row event 10133 named.
            if (videoEntity != null && videoEntity.itemPosition == columnItemPosition) {
                boolean bindView = videoEntity.itemPosition + 1 <= layoutManager.findLastVisibleItemPosition();

                indexAdapter.attachRecommendVideo(videoEntity, entity, bindView, mPageTag);
            }
        }

        VideoEntity playingEntity = getUiHelper().getCurrentVideoEntity();
        if (playingEntity != null && playingEntity.itemPosition == columnItemPosition) {
            playingEntity.isHandleRecommend = true;
        }
    }

    /**
     * Turns each episode into a VideoEntity placed after the playing row. Example: playing at 4
     * gives episode 0 itemPosition 5. Status 1 plays the free URL and other statuses the play URL,
     * while payPlayUrl always holds the play URL. Durations turn from seconds to milliseconds. The
     * statistics fields copy the built values.
     */
    private List<VideoEntity> buildColumnVideoList(VideoEntity playingEntity) {
        if (columnData == null) {
            return null;
        }

        if (columnData.list == null) {
            return null;
        }

        List<VideoEntity> list = new ArrayList<>();
        for (int i = 0; i < columnData.list.size(); i++) {
            ColumnEpisode episode = columnData.list.get(i);
            VideoEntity entity = new VideoEntity();

            entity.id = episode.vid;
            entity.type = playingEntity.type;
            entity.authorPassportId = playingEntity.authorPassportId;
            entity.tplName = "pay_column_video";
            entity.itemPosition = playingEntity.itemPosition + i + 1;
            entity.columnNid = columnData.nid;
            entity.appid = columnData.appId;
            entity.author = columnData.authorTitle;
            entity.author_icon = columnData.avatar;
            entity.authorDesc = columnData.describe;
            entity.title = episode.title;
            entity.columnTitle = columnData.title;
            entity.playcntText = episode.playcntText;
            entity.cover_src = episode.poster;
            entity.status = episode.status;
            if (entity.status == 1) {
                entity.video_src = episode.freeUrl;
            } else {
                entity.video_src = episode.playUrl;
            }
            entity.payPlayUrl = episode.playUrl;
            entity.columnPoster = columnData.poster;
            entity.columnPrice = columnData.payMoney;
            entity.vid = episode.vid;
            entity.freeLong = episode.freeLong;
            entity.durationTime = episode.duration * 1000;
            entity.duration = String.valueOf(episode.duration);
            entity.payStatus = String.valueOf(columnData.status);
            entity.isPayColumn = String.valueOf(columnData.payColumn);
            entity.columnIndex = mColumnIndex;
            entity.columnCount = columnData.chapterNum;
            entity.chapterNumTotal = columnData.chapterNumTotal;
            entity.isSubcribe = playingEntity.isSubcribe;
            entity.likeNum = episode.likeNum;
            entity.isLike = episode.isLike;
            entity.commentCnt = episode.commentCnt;
            entity.url = episode.vid;
            entity.isComplete = false;
            entity.contentTag = playingEntity.contentTag;

            entity.mFte.tab = playingEntity.videoStatisticsEntity.tab;
            entity.mFte.tag = entity.contentTag;
            entity.mFte.type = entity.tplName;
            entity.mFte.url = entity.url;
            entity.mFte.vid = entity.vid;
            entity.mFte.duration = entity.duration;
            entity.mFte.val = entity.video_src;
            entity.mFte.author = entity.author;
            entity.mFte.refreshTimeStampMs = entity.refreshTimeStampMs;
            entity.mFte.isContinuas = entity.isContinusVideo;
            list.add(entity);
        }

        return list;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // On the listed device models, returning to a non-landscape orientation re-fits item and
        // player sizes to the new width.
        if (DeviceModelChecks.isHuaweiHonorModelList()
                && configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) { //切换到竖屏状态时
            adjustVideoLayoutForWidth();
        }
    }

    /**
     * Rebuilds the fullscreen player's playlist from the feed. It runs only when the player is
     * fullscreen, not muted, on this page's channel, and the page is resumed.
     */
    private void refreshFullscreenPlaylist() {
        HkVideoView hkVideoView = null;
        if (getActivity() instanceof HomeActivity) {
            hkVideoView = ((HomeActivity) getActivity()).getHkVideoView();
        }

        if (hkVideoView == null
                || !hkVideoView.isFullscreen()
                || hkVideoView.isMuted()
                || indexAdapter == null) {
            return;
        }

        if (getChannelId() == null
                || !getChannelId().equals(indexAdapter.getChannelKey())
                || !isFeedVisible()) {
            return;
        }

        ArrayList<FeedEntity> list = (ArrayList<FeedEntity>) indexAdapter.getData();
        if (list == null || list.size() == 0) {
            return;
        }

        ArrayList<VideoEntity> playlist = new ArrayList<>();

        int visibleTop;

        // Without a list, the playlist starts at the current row. With one, it starts at the row
        // holding the list's first entity.
        if (hkVideoView.getAllData() == null || hkVideoView.getAllData().size() == 0) {
            visibleTop = getUiHelper().getCurrentPosition(layoutManager);
        } else {
            visibleTop = findPlaylistStart(list, hkVideoView);
        }

        for (int i = visibleTop; i >= 0 && i < list.size(); i++) {
            if (list.get(i) instanceof VideoDBEntity) {
                VideoDBEntity entity = (VideoDBEntity) list.get(i);
                // Videos that are neither ads nor live are added; pay-column ones only with the
                // autoplay style. Each takes the row's adEmptyModel or null.
                if (!VideoTypeUtils.isAdVideo(entity.vEntity) && !VideoTypeUtils.isLiveVideo(entity.vEntity)) {
                    if ("pay_column_video".equals(entity.vEntity.tplName)
                            && !AutoPlayHelper.isAutoPlayStyleOn()) {
                        continue;
                    }
                    if (entity != null && entity.vEntity != null) {
                        if (entity.adEmptyModel != null) {
                            entity.vEntity.adEmptyModel = entity.adEmptyModel;
                        } else {
                            entity.vEntity.adEmptyModel = null;
                        }
                    }
                    playlist.add(((VideoDBEntity) list.get(i)).vEntity);
                }
            } else if (list.get(i) instanceof AdEntity) {
                AdEntity adEntity = (AdEntity) list.get(i);
                // Horizontal feed video ads join the playlist as AdVideoEntity built with true.
                if (adEntity.model instanceof AdFeedVideoModel && adEntity.model.isHorizontalVideo()) {
                    AdVideoEntity adVideoEntity = new AdVideoEntity((AdFeedVideoModel) adEntity.model, true);
                    playlist.add(adVideoEntity);
                }
            }
        }

        // The built list is handed to the player with index -1.
        hkVideoView.setVideoListAt(playlist, -1);
    }

    private int findPlaylistStart(ArrayList<FeedEntity> list, HkVideoView hkVideoView) {
        for (FeedEntity entity : list) {
            if (entity instanceof VideoDBEntity) {
                // The match is by reference, not equality. With no match, index 0 is returned.
                if (((VideoDBEntity) entity).vEntity == hkVideoView.getAllData().get(0)) {
                    return list.indexOf(entity);
                }
            }
        }

        return 0;
    }

    public void stopVideoOnAutoPlayCancel() {
        if (getActivity() instanceof HomeActivity) {
            HkVideoView hkVideoView = ((HomeActivity) getActivity()).getHkVideoView();
            if (hkVideoView != null) {
                hkVideoView.moveToNextPage(0);
            }
        }
    }

    /**
     * On a tab change, pending scrolls are cancelled. If the index fragment has not switched tabs
     * yet and the autoplay-tip path applies, the logo is shown and rows cleared, as
     * loadLocalData's tip path does before a load.
     */
    public void onTabChanged() {
        getUiHelper().cancelPendingScrolls();
        HomeActivity activity = (HomeActivity) getActivity();
        if (activity != null) {
            IndexAct indexFragment = activity.getIndexFragment();
            if (indexFragment != null && !indexFragment.tabSwitched) {
                if (AutoPlayHelper.isAutoPlayStyleOn() && NetworkMonitor.getInstance().isNetworkConnected()) {
                    if (indexPresenter != null && VideoTipController.canShow(channelEntity == null ? "" : mPageTag)) {
                        loadingView.setVisibility(View.VISIBLE);
                        if (indexAdapter != null) {
                            indexAdapter.clear();
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-fits sizes to the display width, but not while the player is fullscreen. Example: width
     * 1080 gives item height 1080 * 9 / 16 = 607.
     */
    private void adjustVideoLayoutForWidth() {
        HkVideoView hkVideoView = ((HomeActivity) getActivity()).getHkVideoView();
        if (hkVideoView != null && hkVideoView.isFullscreen()) {
            return;
        }
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        ViewUtils.setFoldItemWidth(width);
        ViewUtils.setFoldItemHeight((int) (width * 9 / 16.0F));
        try {
            PtrFrameLayout.LayoutParams lp = (PtrFrameLayout.LayoutParams) feedRecyclerView.getLayoutParams();
            lp.width = width;
            feedRecyclerView.setLayoutParams(lp);
            feedRecyclerView.getAdapter().notifyDataSetChanged();
            if (hkVideoView != null) {
                ViewGroup.LayoutParams videoParams = hkVideoView.getLayoutParams();
                videoParams.width = ViewUtils.getFeedItemWidth();
                videoParams.height = ViewUtils.getFeedItemHeight();
                hkVideoView.setLayoutParams(videoParams);
            }
        } catch (Exception e) {
            // 布局参数不可用时忽略
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // The flag is static, so onFullscreenExit reads it for every page.
        IndexConfig.inMultiWindowMode = isInMultiWindowMode;
    }

    private boolean isRecommend() {
        // Both the normal and young-mode recommend tags count.
        return "recommend".equals(mPageTag) || "recommend_young".equals(mPageTag);
    }

    @Override
    public int getVideoPosition(VideoEntity entity) {
        Rect rect = new Rect();
        AdVideoViewHolder holder = findAdVideoHolder(entity);
        if (holder != null) {
            holder.setVisibleRect(rect);
        }
        return rect.top;
    }

    public void startAdVideo(VideoEntity entity) {
        AdVideoViewHolder holder = findAdVideoHolder(entity);
        if (holder != null) {
            holder.startPlayback();
        }
    }

    /**
     * Only rows currently attached to the list are searched. A holder matches when its video URL
     * equals the entity's vid.
     */
    public AdVideoViewHolder findAdVideoHolder(VideoEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.vid)) {
            return null;
        }

        for (int i = 0; i < feedRecyclerView.getChildCount(); i++) {
            View child = feedRecyclerView.getChildAt(i);
            if (child == null) {
                continue;
            }

            Object tag = child.getTag();
            if (tag instanceof AdVideoViewHolder) {
                AdVideoViewHolder holder = (AdVideoViewHolder) tag;
                if (entity.vid.equals(holder.getVideoUrl())) {
                    return holder;
                }
            }
        }

        return null;
    }

    /**
     * UI type 0 is the one onFragmentResume sets for feed playback. Any other type routes the gesture
     * to the detail page, if it is shown, and stops there.
     */
    public void onBrightnessStep(int progress) {
        HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
        if (hkVideoView != null && hkVideoView.getUiType() != 0) {
            HomeActivity activity = (HomeActivity) mContext;
            if (activity != null && activity.isDetailShow()) {
                VideoDetailFragment fragment = activity.getmVideoDetailFragment();
                if (fragment != null) {
                    fragment.onBrightnessStep(progress);
                }
            }

            return;
        }

        IndexVideoViewHolderAutoPlayTest holder = getUiHelper().findAutoPlayTestHolder(feedRecyclerView, layoutManager);
        if (holder != null) {
            holder.onBrightnessStep(progress);
        }
    }

    public void onGestureCancel() {
        IndexVideoViewHolderAutoPlayTest holder = getUiHelper().findAutoPlayTestHolder(feedRecyclerView, layoutManager);
        if (holder != null) {
            holder.onGestureCancel();
        }
    }

    /**
     * Same routing as onBrightnessStep: the detail page gets a login-and-purchase check, and the
     * feed's holder gets onPageSelected.
     */
    public void onVolumeStep(int progress) {
        HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
        if (hkVideoView != null && hkVideoView.getUiType() != 0) {
            HomeActivity activity = (HomeActivity) mContext;
            if (activity != null && activity.isDetailShow()) {
                VideoDetailFragment fragment = activity.getmVideoDetailFragment();
                if (fragment != null) {
                    fragment.checkLoginAndPurchase(progress);
                }
            }

            return;
        }

        IndexVideoViewHolderAutoPlayTest holder = getUiHelper().findAutoPlayTestHolder(feedRecyclerView, layoutManager);
        if (holder != null) {
            holder.onPageSelected(progress);
        }
    }

    public void onGestureBegin() {
        HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
        if (hkVideoView != null && hkVideoView.getUiType() != 0) {
            HomeActivity activity = (HomeActivity) mContext;
            if (activity != null && activity.isDetailShow()) {
                VideoDetailFragment fragment = activity.getmVideoDetailFragment();
                if (fragment != null) {
                    fragment.onGestureBegin();
                }
            }

            return;
        }

        IndexVideoViewHolderAutoPlayTest holder = getUiHelper().findAutoPlayTestHolder(feedRecyclerView, layoutManager);
        if (holder != null) {
            holder.onGestureBegin();
        }
    }

    /**
     * Only the detail page is told. With UI type 0 nothing is forwarded.
     */
    public void onGestureFinish() {
        HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
        if (hkVideoView != null && hkVideoView.getUiType() != 0) {
            HomeActivity activity = (HomeActivity) mContext;
            if (activity != null && activity.isDetailShow()) {
                VideoDetailFragment fragment = activity.getmVideoDetailFragment();
                if (fragment != null) {
                    fragment.onGestureFinish();
                }
            }
        }
    }

    @Override
    public void bindVideo(VideoEntity entity) {
        // The feed scrolls to the entity only while the page is resumed.
        if (getUiHelper() != null && isFeedVisible()) {
            getUiHelper().scrollToEntity(feedRecyclerView, layoutManager, entity);
        }
    }

    private boolean isTopBarAnimating() {
        // Reads the helper's smooth-scroll flag. With no helper it is false.
        if (indexDelegate != null) {
            return indexDelegate.isSmoothScrolling;
        }

        return false;
    }

    private void setTopBarAnimating(boolean isAnimating) {
        if (indexDelegate != null) {
            indexDelegate.isSmoothScrolling = isAnimating;
        }
    }

    /**
     * Computes the scroll that puts a holder in its play slot, using mode 2 with the autoplay
     * style and 1 without it. In overlay autoplay, the bar is hidden for rows past the first and
     * for ads, and a zero offset falls back to the holder's top offset. The bar's visible height
     * is then subtracted. Example: bar height 100 fully shown subtracts 100; fully hidden
     * subtracts 0.
     */
    private int calculateScrollOffset(BaseViewHolder holder) {
        if (feedRecyclerView == null) {
            return 0;
        }
        int offset = ViewUtils.calculateScrollOffsetForFeed(holder, feedRecyclerView,
                AutoPlayHelper.isAutoPlayStyleOn() ? 2 : 1);
        if (!IndexConfig.indexConfigEnabled && AutoPlayHelper.isAutoPlayStyleOn()) {
            if (topBarView != null && topBarThemeBg != null) {
                if (holder instanceof FeedBaseViewHolder) {
                    FeedBaseViewHolder feedHolder = (FeedBaseViewHolder) holder;
                    if (feedHolder.videoEntity != null && feedHolder.videoEntity.mItemPosition > 0) {
                        topBarView.setY(-topBarHeight);
                        topBarThemeBg.setY(-topBarHeight);
                    }
                } else if (holder instanceof AdViewHolder) {
                    topBarView.setY(-topBarHeight);
                    topBarThemeBg.setY(-topBarHeight);
                }
                if (offset == 0) {
                    offset = holder.getTopOffset();
                }
                int topBarY = (int) topBarView.getY();
                offset -= topBarHeight - Math.abs(topBarY);
            }
        }
        // In config mode, a zero offset is replaced by the holder's top offset.
        return IndexConfig.indexConfigEnabled && offset == 0 ? holder.getTopOffset() : offset;
    }

    public void onPlayListEnd() {
        // nothing to do
    }

    public void onControllerHidden() {
        // nothing to do
    }

    /** A video or ad leaves the feed (the home removes the fullscreen ad's entry). */
    @Override
    public void removeVideo(VideoEntity videoEntity) {
        if (indexAdapter != null && videoEntity != null) {
            indexAdapter.removeVideo(videoEntity, mPageTag);
        }
    }

    @Override
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /** Shows the error view when the feed has no rows, and hides the loading logo. */
    @Override
    public void showEmptyView() {
        updateEmptyState();
    }

    /** The detail page moved to the feed's row at position: the feed scrolls to that row. */
    @Override
    public void setCurrentTab(int position) {
        // Positions outside the adapter are ignored.
        if (layoutManager != null && indexAdapter != null && position >= 0 && position < indexAdapter.getItemCount()) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /** The player's play/pause control was used; the feed keeps no state of its own for it. */
    @Override
    public void onFullscreenStart() {
    }


    /**
     * After the views are found: a feed result that came before they existed (onLogicNotify) is
     * shown now.
     */
    @Override
    public void onApplyData() {
        super.onApplyData();
        if (mPendingResult != null) {
            IndexChannelBaseAct.PendingResult pending = mPendingResult;
            mPendingResult = null;
            onFeedResponse(pending.obj, pending.state, pending.requestState);
        }
    }

}
