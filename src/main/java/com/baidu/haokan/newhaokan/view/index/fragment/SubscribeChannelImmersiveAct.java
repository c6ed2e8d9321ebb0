/*
 * Runs the followed-authors feed page: a pull-to-refresh list of video rows whose pages are
 * requested through LogicDispatcher with token 1004 and handled in onLogicNotify, where
 * IndexFeedLogic merges them and the adapter is resynced. When the feed has no rows but the
 * network is up, updateEmptyState brings in a second list of recommended authors and videos,
 * fetched with token 1312 and toggled by showSubscribeRec and hideSubscribeRec. Playback is shared
 * with the host activity's HkVideoView: scroll, layout, resume and EventBus events all go through
 * the IndexActUtils helper from getUiHelper, which finds and starts the playable row. A fresh load
 * resets the paging cursor (mPageNumber, subPageNumber, mEndTime), and only load-more results move
 * it forward. Registrations made in onCreate and onActivityCreated are undone in onDestroy. Most
 * methods first offer the call to the static $ic interceptor and run their own body only when none
 * is set or it returns null.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.devkit.NetworkUtils;
import com.baidu.fc.devkit.UiThreadUtils;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.AdRequest;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.fc.sdk.Offset;
import com.baidu.fc.sdk.ScrollListener;
import com.baidu.fc.sdk.Session;
import com.baidu.haokan.Application;
import com.baidu.haokan.act.Act;
import com.baidu.haokan.ad.AdTrueViewReporter;
import com.baidu.haokan.ad.feed.AdFeedHelper;
import com.baidu.haokan.ad.visibility.AdExposureTracker;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.index.IndexView;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.DoubleColumnEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.VideoRecommendFeed;
import com.baidu.haokan.app.feature.privacy.PrivacyManager;
import com.baidu.haokan.app.feature.splash.SplashTopViewManager;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.haokan.app.feature.subscribe.SubscribeEntity;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailFragment;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.feature.youngmode.YoungModePasswordActivity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowConfig;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;
import com.baidu.haokan.app.hkvideoplayer.controller.HotCommentController;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenHelper;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.app.view.search.SearchHeaderLayout;
import com.baidu.haokan.asynclayout.AsyncLayoutLoader;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.AuthorRecommendInfo;
import com.baidu.haokan.newhaokan.basic.bean.TimedSession;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.feed.FeedRequestState;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.feed.PositionedVideo;
import com.baidu.haokan.newhaokan.logic.feed.RelatedCache;
import com.baidu.haokan.newhaokan.logic.feed.SelectedItems;
import com.baidu.haokan.newhaokan.logic.feed.TabInfo;
import com.baidu.haokan.newhaokan.logic.loginguide.LoginGuideManager;
import com.baidu.haokan.newhaokan.logic.subscribe.SubscribeSourceType;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.base.FeedBaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.adapter.IndexChannelImmersiveAdapter;
import com.baidu.haokan.newhaokan.view.index.holder.AdVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.AdViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveAutoScrollController;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexActUtils;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexLayoutManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.SnapScrollHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.VideoTipController;
import com.baidu.haokan.newhaokan.view.index.widget.VisibilityCallback;
import com.baidu.haokan.newhaokan.view.index.widget.CustomVRecyclerView;
import com.baidu.haokan.newhaokan.view.index.widget.FixScrollerPtrFrameLayout;
import com.baidu.haokan.newhaokan.view.subscribe.adapter.SubscribeRecImmersiveAdapter;
import com.baidu.haokan.newhaokan.view.subscribe.bean.SubscribeRecAuthorEntity;
import com.baidu.haokan.preference.LaunchPrefs;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.preference.PrivacyPrefs;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.swan.obslifecycle.dispatch.singleton.LifeCycleHub;
import com.baidu.haokan.swan.obslifecycle.event.LifeCycleEvent;
import com.baidu.haokan.swan.obslifecycle.event.impl.ActivityLifeCycleEvent;
import com.baidu.haokan.swan.obslifecycle.listener.LifeCycleListener;
import com.baidu.haokan.utils.ApkUtils;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.ptr.PtrConfigManager;
import com.baidu.haokan.widget.ptr.PtrLoadingAbs;
import com.baidu.haokan.widget.ptr.PtrLoadingHeaderLottie;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class SubscribeChannelImmersiveAct extends IndexBaseAct implements AutoPlayCountDownViewManager.AutoPlayListener, IndexView,
        HkBaseVideoView.ControlCallback, HotCommentController.OnHotCommentsEventListener, VideoEntityCallback, VisibilityCallback,
        LifeCycleListener, PtrFrameLayout.IPtrHeightChangedListener {
    /**
     * Static, so every instance of this page shares it. loadFeed pre-increments it and sends it as
     * big_refresh_count, but only on a fresh load whose status RefreshStatus.isBigRefresh accepts,
     * so the first such request sends 1 and later ones count up from there for the life of the
     * process.
     */
    public static int bigRefreshCount;
    /**
     * Class-level interceptor that the static initializer fills in. Most methods check it first:
     * when it is set and its invoke call returns a non-null result, that result is used and the
     * method's own body does not run.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The host activity's top bar, which onRecyclerScrolled slides up and down with the feed. It
     * stays null in big-screen mode, and the null checks around it then turn off all of the
     * top-bar syncing in scrolling, resume, hideLoading and refreshInternal.
     */
    public View topBarView;
    public SearchHeaderLayout searchHeader;
    public PageTag actionPageTag;
    /**
     * Read once in initViews. The top bar's Y is kept between -topBarHeight and 0, and
     * setTopPadding is called with topBarHeight + Y, so the list's top padding shrinks from the
     * full height to 0 as the bar slides out of view.
     */
    public int topBarHeight;
    public ImageView topBarBg;
    /**
     * Set on each onResume. The next scroll callback with dy 0 uses it to decide once whether the
     * gradual status bar should show, based on where the bar is now, and then clears it.
     */
    public boolean topBarSyncPending;
    public boolean feedScrolled;
    /**
     * Created anew for each fresh (not load-more) request in loadFeed. Its elapsed time range is
     * stored under the request key just before the query is dispatched.
     */
    public CustomFlowEntity flowEntity;
    public LocalBroadcastManager localBroadcastManager;
    public FixScrollerPtrFrameLayout ptrLayout;
    public CustomVRecyclerView mainRecycler;
    public IndexLayoutManager mainLayoutManager;
    /**
     * Set by onFragmentResume right after it stops true-view tracking for the current rows, and
     * cleared at the end of onPause. While it is set, the pause paths do not start true-view
     * tracking.
     */
    public boolean adTrackingPaused;
    public ImageView loadingLogo;
    public ErrorView errorView;
    /**
     * Filled by a type 17004 event through storePendingSeek and read by applyPendingSeek on the
     * next fragment resume. That method clears both fields unless it stops early on a ready ad
     * controller.
     */
    public String pendingVid;
    public long pendingSeekPos;
    /**
     * Set through setRefreshEnabled. openChannel refreshes in place when it is true and otherwise
     * clears the list and reloads. canAutoPlayNow requires it, and onFragmentResume resets it to
     * false after that check has run.
     */
    public boolean refreshEnabled;
    /**
     * Set when the lifecycle hub reports an activity resume. It keeps canAutoPlayNow false until
     * onFragmentResume clears it near its end.
     */
    public boolean resumedFromLifecycle;
    public VideoTipController videoTipController;
    public LinearLayout authorBlankLayout;
    public RecyclerView recommendRecycler;
    /**
     * Backs the recommendation list shown in place of an empty followed feed. Its first item
     * decides in loadRecommendations whether a retry reloads everything or only the video part,
     * and hideSubscribeRec empties it.
     */
    public SubscribeRecImmersiveAdapter recommendAdapter;
    public IndexLayoutManager recommendLayoutManager;
    public View tipsLayout;
    public View closeView;
    public TextView tipsText;
    /**
     * Copied from channelEntity on every onResume and passed to the auto-play helpers. It is null
     * until the first onResume runs.
     */
    public String channelKey;
    public IndexActUtils indexActUtils;
    public View youngBanner;
    /**
     * Added to ListenerRegistry in initViews and removed in onDestroy. It inserts recommended
     * videos into the feed and tracks whether a selection is waiting to play.
     */
    public RecommendCallback recommendCallback;
    public IndexChannelImmersiveAdapter immersiveAdapter;
    /**
     * Only created when the auto-play style and its A/B switch are both on. While it is null, type
     * 14015 scroll requests are ignored.
     */
    public SnapScrollHelper snapScrollHelper;
    public TextView mEmptyText;
    public View mLoadMore;
    public View mLoadMoreView;
    public View mNoMoreView;
    /**
     * True between onFragmentResume and onFragmentPause. A user drag while the host is on the
     * index tab also sets it. isCurrentChannel returns it, so it gates most playback reactions in
     * this page.
     */
    public boolean mResumed;
    public FrameLayout mRoot;
    /**
     * Bound to the thread that constructs the page. scheduleAutoPlay removes any earlier post of
     * autoPlayRunnable before posting it again, so only the latest request runs.
     */
    public Handler mHandler = new Handler();
    /**
     * Last visible adapter position. updateVisibleRange refreshes it, together with the first
     * position and the count, on every scroll callback and on fresh feed results.
     * onRecyclerScrolled compares it against the load-more threshold.
     */
    public int mVisibleLast = 0;
    public int firstVisiblePos = 0;
    public int visibleCount = 0;
    /**
     * Keeps onRecyclerScrolled from sending a second load-more while the first is still out.
     * onLogicNotify clears it on any token-1004 result.
     */
    public boolean loadMoreTriggered = false;
    /**
     * Target of an openChannel call or a restored back-navigation state. requestRefresh sends
     * actionVid and its two extras with the next load, and onLogicNotify clears all of them once a
     * result has been handled.
     */
    public int actionIndex = -1;
    public String actionVid = null;
    public String actionExtJson = null;
    public String actionExtContent = null;
    /**
     * Lets onLogicNotify resend the very first feed load with actionVid when that first request
     * went out without a vid. It is false after any handled result.
     */
    public boolean firstRequest = true;
    /**
     * Starts non-null and is not reassigned in this class. initChannelFromArguments sets its id to
     * myfollowed and copies the passed title, and its key becomes mPageTag.
     */
    public IndexChannelEntity channelEntity = new IndexChannelEntity();
    public int mScrollState = 0;
    /**
     * The idle flag that scheduleAutoPlay stores for autoPlayRunnable. The runnable reads it when
     * it runs 200 ms later, so a later call overwrites an earlier one.
     */
    public boolean pendingIdleAutoPlay = false;
    /**
     * With the auto-play style on, a true value here or in hasPendingPlayback makes a type 10023
     * auto-play-next event replay the current video instead of moving on.
     */
    public boolean loadMoreEnabled = false;
    /**
     * Set by onVisibilityChanged. checkCanDoRefresh refuses a pull-to-refresh while it is false.
     */
    public boolean pullRefreshEnabled = true;
    public boolean hasPendingPlayback = false;
    /**
     * Tracks whether the recommendation list is showing. onFragmentResume uses it to choose
     * between the immersive and the white status bar.
     */
    public boolean mIsSubscribeRecShow = false;
    /**
     * Paging cursor for token-1004 requests. A fresh load resets both page numbers to 1 and
     * mEndTime to the current time in microseconds. Load-more results replace all three with the
     * values from the response.
     */
    public int mPageNumber = 1;
    public int subPageNumber = 1;
    public long mEndTime = 0L;
    /**
     * Pre-incremented for each REFRESH_AUTHOR request, so the first request asks for page 2.
     * Nothing in this class resets it.
     */
    public int authorPageNumber = 1;
    /**
     * Registered in onActivityCreated and unregistered in onDestroy. Any subscribe event just
     * rebinds every row so follow states are drawn again.
     */
    public SubscribeEventHelper subscribeEventHelper = new SubscribeEventHelper() {
        @Override
        public void handleEvent(SubscribeEventHelper.SubscribeEvent event) {
            notifyData();
        }
    };
    /**
     * Local broadcast receiver that registerFeedReceiver installs for three actions. An author
     * image change rebinds rows, feed_refresh_continue loads the next page, and a login refresh
     * reloads both lists from the top.
     */
    public BroadcastReceiver feedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("feed_author_image".equals(action)) {
                notifyData();
            } else if ("feed_refresh_continue".equals(action)) {
                loadFeed(context, true, null, null, null, RefreshStatus.PULL_UP);
            } else if ("action_refresh_login".equals(action)) {
                pullRefreshAll();
            }
        }
    };
    public Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads mResumed, channelKey and pendingIdleAutoPlay when it runs, not when it was
            // posted, so it uses the page's state 200 ms after the request.
            getUiHelper().scheduleIdleAutoPlay(mainRecycler, mainLayoutManager, mResumed, channelKey, pendingIdleAutoPlay);
        }
    };

    static {
        // Static setup: if the storage already holds a class interceptor, it is asked for this
        // class's interceptor, which is kept in $ic when non-null. A result with flag bit 1 set
        // also gets the post-initializer call.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-196225625,
                    "Lcom/baidu/haokan/newhaokan/view/index/fragment/SubscribeChannelImmersiveAct;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-196225625,
                            "Lcom/baidu/haokan/newhaokan/view/index/fragment/SubscribeChannelImmersiveAct;");
                }
            }
        }
    }

    public SubscribeChannelImmersiveAct() {
        // Without an interceptor, construction is just the field initializers. With one, the
        // returned flag's bit 1 hands the body to the interceptor, and the constructor returns
        // right after.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // The Bundle is not passed on. The private two-argument overload inflates the page layout
        // and sizes it to the container.
        return createContentView(inflater, group, bundle);
    }

    @Override
    public void onEvent(LifeCycleEvent event, String source, long time) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048596, this, new Object[]{event, source, time}) == null) {
            // Only an activity-level resume counts, and the value is compared case-insensitively.
            // The flag it sets keeps canAutoPlayNow false until onFragmentResume finishes.
            if (event instanceof ActivityLifeCycleEvent
                    && ((ActivityLifeCycleEvent) event).getValue().equalsIgnoreCase("resume")) {
                LogUtils.d("LiteStat", "SubscribeChannelImmersiveAct --> resume");
                this.resumedFromLifecycle = true;
            }
        }
    }

    /**
     * Factory used in place of the constructor. The bundle must carry CHANNEL_POS and CHANNEL_TAG
     * for initChannelFromArguments, and the callback is stored before any lifecycle method runs.
     */
    public static Act newInstance(Bundle bundle, IndexCallback indexCallback) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(65551, null, bundle, indexCallback);
            if (result != null) {
                return (Act) result.objValue;
            }
        }
        SubscribeChannelImmersiveAct act = new SubscribeChannelImmersiveAct();
        act.setBundle(bundle);
        act.mIndexCallback = indexCallback;
        return act;
    }

    @Override
    public void onAutoPlayCountDown(AutoPlayCountDownViewManager manager) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048595, this, manager) == null) {
            // Acts on the countdown's final state. A user cancel or a close only logs. A tap on
            // the countdown moves to the next page and logs. An automatic finish moves on without
            // a log. Any other state is ignored.
            switch (manager.getState()) {
                case CANCEL_CLICKED:
                case CLOSED:
                    KPILog.sendClickLog("autoplay_cancel", "", this.mPageTab, this.mPageTag);
                    break;
                case COMPLETE_CLICKED:
                    moveToNextPage();
                    KPILog.sendClickLog("autoplay_click", "", this.mPageTab, this.mPageTag);
                    break;
                case COMPLETE_AUTO:
                    moveToNextPage();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFullscreenEnter() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048629, this) == null) {
            // Pops the previous entity from the shared holder and plays it. playVideo ignores a
            // null or out-of-range entity, so an empty history does nothing.
            playVideo(SharedInstanceHolder.getInstance().popPrevious());
        }
    }

    @Override
    public void onDismiss() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048589, this) == null) {
            // Only while resumed and with a home video view does this mark the hot-comment
            // controller as being inside the index page.
            if (this.mResumed) {
                HkVideoView homeVideoView = getUiHelper().getHomeVideoView();
                if (homeVideoView != null) {
                    HotCommentController hotCommentController = getUiHelper().getHotCommentController(getActivity());
                    if (hotCommentController != null) {
                        hotCommentController.setInIndexFragment(true);
                    }
                    // All conditions must hold before the feed video event is reported: fewer than
                    // 3 cancelled hot-comment prompts, a current entity that wants hot comments
                    // and has not yet shown them, the user preference on, and young mode off.
                    if (LaunchPrefs.getCancelHotCommentNum() < 3 && homeVideoView.getVideoEntity() != null
                            && homeVideoView.getVideoEntity().hcShowHotComments != 0
                            && !homeVideoView.getVideoEntity().hcHasShowed && Preference.getShowHotComments()
                            && !YoungModeManager.getInstance().isYoungMode()) {
                        getUiHelper().reportFeedVideoEvent(homeVideoView, this);
                    }
                }
            }
        }
    }

    @Override
    public void onFullscreenExit() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048630, this) == null) {
            IndexChannelImmersiveAdapter indexChannelImmersiveAdapter = this.immersiveAdapter;
            if (indexChannelImmersiveAdapter == null) {
                return;
            }
            // The adapter's data list is needed to search forward from the current row. Without an
            // adapter or data, leaving fullscreen starts no next video.
            ArrayList arrayList = (ArrayList) indexChannelImmersiveAdapter.getData();
            if (arrayList == null) {
                return;
            }
            int size = arrayList.size();
            int currentPosition = getUiHelper().getCurrentPosition(this.mainLayoutManager);
            // The search starts one row past the current one, so current row 4 starts at 5.
            // Background play or an active small window can move the start.
            int position = currentPosition + 1;
            if (BackgroundPlayManager.getInstance().isActive()) {
                // During background play, the feed logic picks the next playable row from the
                // current position. A null answer keeps the start at current + 1.
                VideoRecommendFeed.RecommendState findNextPlayable = IndexFeedLogic.getInstance().findNextPlayable(currentPosition, position, arrayList);
                if (findNextPlayable != null) {
                    position = findNextPlayable.pageIndex;
                }
            } else if (SmallWindowHelper.isVideoViewActive()) {
                // With a small window active, its stored item position is used when it lies inside
                // the data. Otherwise the start stays at current + 1.
                int y = SmallWindowManager.getItemPosition(this.mPageTag, this.firstVisiblePos);
                if (y >= 0 && y < arrayList.size()) {
                    position = y;
                }
            }
            // Plays the first row from the start onward that is a regular long video. Small feed
            // videos and auto-play live rows are skipped, and pay column videos are skipped unless
            // the auto-play style is on. The loop ends at the first match.
            for (; position < size; position++) {
                FeedEntity feedEntity = (FeedEntity) arrayList.get(position);
                if (feedEntity instanceof VideoDBEntity) {
                    VideoDBEntity videoDBEntity = (VideoDBEntity) feedEntity;
                    if (!videoDBEntity.vEntity.isFeedSmallVideo && !VideoTypeUtils.isAutoPlayLive(videoDBEntity.vEntity)
                            && (!"pay_column_video".equals(videoDBEntity.vEntity.tplName) || AutoPlayHelper.isAutoPlayStyleOn())) {
                        if (videoDBEntity.vEntity != null) {
                            // itemPosition is written before playVideo, which uses it to scroll
                            // the row into place and to decide whether to load more.
                            videoDBEntity.vEntity.itemPosition = position;
                            playVideo(videoDBEntity.vEntity);
                        }
                        break;
                    }
                }
            }
            // On the listed device models in multi-window mode (onMultiWindowModeChanged sets
            // hasPendingLoad), the activity's video view gets match-parent height (-1) back after
            // leaving fullscreen.
            if (DeviceModelChecks.isHuaweiHonorModelList() && IndexConfig.hasPendingLoad) {
                HkVideoView hkVideoView = ((HomeActivity) getActivity()).getHkVideoView();
                if (hkVideoView != null) {
                    ViewGroup.LayoutParams layoutParams = hkVideoView.getLayoutParams();
                    layoutParams.height = -1;
                    hkVideoView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    public boolean canGoPrev() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048632, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Going back is possible exactly when the shared holder keeps an earlier entity.
        return SharedInstanceHolder.getInstance().hasPrevious();
    }

    @Override
    public boolean canGoNext() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048633, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Uses the current entity's itemPosition, or the last visible row when nothing is current,
        // and allows going forward while one more row exists. With 10 items, position 8 gives 9 <
        // 10, which is true. Position 9 gives false.
        VideoEntity current = SharedInstanceHolder.getInstance().getCurrent();
        return (current != null ? current.itemPosition : this.mainLayoutManager.findLastVisibleItemPosition()) + 1
                < this.immersiveAdapter.getItemCount();
    }

    @Override
    public void onLayoutChanged(boolean fullscreen, boolean fromUser) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048606, this, new Object[]{fullscreen, fromUser}) == null) {
            // Leaving fullscreen sets suppressFallback on the helper, rebinds every row and
            // retries auto-play 200 ms later, once the rebind has been laid out. Entering
            // fullscreen rebuilds the player's playlist from the feed instead.
            if (!fullscreen) {
                getUiHelper().suppressFallback = true;
                this.immersiveAdapter.notifyDataSetChanged();
                this.mainRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getUiHelper().scheduleAutoPlayDefault(mainRecycler, mainLayoutManager, mResumed, channelKey);
                    }
                }, 200L);
            } else {
                refreshPlaylist();
            }
        }
    }

    @Override
    public void onEntityChanged(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048588, this, videoEntity) == null) {
            HkVideoView homeVideoView = getUiHelper().getHomeVideoView();
            // The argument is not read, and callers pass null. Only while this page is resumed
            // does it take over the home video view's controller callbacks and the hot-comment
            // listener, so a hidden channel does not receive them.
            if (homeVideoView != null && isCurrentChannel()) {
                homeVideoView.setOnControllerListener(this);
                HotCommentController hotCommentController = getUiHelper().getHotCommentController(getActivity());
                if (hotCommentController != null) {
                    hotCommentController.setOnHotCommentsEventListener(this);
                }
            }
        }
    }

    private void scrollToHolder(BaseViewHolder baseViewHolder) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65573, this, baseViewHolder) == null) {
            FixScrollerPtrFrameLayout fixScrollerPtrFrameLayout = this.ptrLayout;
            // A row tap does not scroll while pull-to-refresh is running, so it cannot move the
            // list under the refresh header.
            if (fixScrollerPtrFrameLayout != null && fixScrollerPtrFrameLayout.isRefreshing()) {
                return;
            }
            int offset = computeScrollOffset(baseViewHolder);
            // A positive offset scrolls the feed upward. With the top bar in use (index config
            // off), the bar is also marked hidden and the host is told through a type 30001 event
            // carrying true and 1.0.
            if (offset != 0) {
                setSmoothScrolling(true);
                this.mainRecycler.smoothScrollBy(0, offset);
                if (offset > 0 && !IndexConfig.indexConfigEnabled) {
                    IndexAct.isTopBarShown = false;
                    EventBus.getDefault().post(new TabParamBuilder().setType(30001).setObj(true).setObj1(1.0F));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048618, this, bundle) == null) {
            super.onCreate(bundle);
            // Registers for the three tokens handled in onLogicNotify: 1004 for feed pages (sent
            // by loadFeed), 1312 for recommendations (sent by loadSubscribe) and 1002 for author
            // recommendations. onDestroy unregisters the same three.
            DataDispatcher.getInstance().register(1004, this);
            DataDispatcher.getInstance().register(1312, this);
            DataDispatcher.getInstance().register(1002, this);
            this.videoTipController = new VideoTipController();
            // A trigger from the tip controller asks for an idle auto-play. scheduleAutoPlay only
            // posts it on Wi-Fi and outside back-play mode.
            this.videoTipController.attach(this.mContext, new VideoTipController.Callback() {
                @Override
                public void onTrigger() {
                    scheduleAutoPlay(true);
                }
            });
            this.indexActUtils = new IndexActUtils(this.mContext);
            // The helper measures scroll distances through computeScrollOffset, so snap scrolling
            // and tap scrolling get the same top-bar correction. onDestroy removes this calculator
            // again.
            this.indexActUtils.setOffsetCalculator(new IndexActUtils.OffsetCalculator() {
                @Override
                public int computeOffset(BaseViewHolder holder) {
                    return computeScrollOffset(holder);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048616, this, activity, bundle) == null) {
            super.onActivityCreated(activity, bundle);
            // The broadcast manager needs the activity, so it is fetched here. Then the receiver,
            // the lifecycle listener and the subscribe helper are registered, and onDestroy undoes
            // all three. The feed style preference, which defaults to normal, is copied into the
            // global source tag.
            this.localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
            registerFeedReceiver();
            registerLifeCycle();
            this.subscribeEventHelper.register();
            CommonConfig.sourceTag = PreferenceUtils.getString("feed_style", "normal");
        }
    }

    @Override
    public ViewGroup createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLLL(1048593, this, layoutInflater, viewGroup, bundle);
            if (result != null) {
                return (ViewGroup) result.objValue;
            }
        }
        // Ignores the Bundle and delegates to the private overload.
        return createContentView(layoutInflater, viewGroup);
    }

    private ViewGroup createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(65617, this, layoutInflater, viewGroup);
            if (result != null) {
                return (ViewGroup) result.objValue;
            }
        }
        // Inflates the page layout through the async layout loader and gives it the container's
        // size.
        View view = AsyncLayoutLoader.getInstance().inflate2(this.mContext, R.layout.view_subscribe_act_immersive_layout);
        applyParentLayoutParams(view, viewGroup);
        return (ViewGroup) view;
    }

    private void applyParentLayoutParams(View view, ViewGroup viewGroup) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65552, this, view, viewGroup) == null) {
            // -1 is MATCH_PARENT. A container with layout params passes its own width and height
            // through unchanged, wrap-content values included. A missing container or missing
            // params gives match-parent in both directions.
            int width = -1;
            int height;
            if (viewGroup != null && viewGroup.getLayoutParams() != null) {
                width = viewGroup.getLayoutParams().width;
                height = viewGroup.getLayoutParams().height;
            } else {
                height = -1;
            }
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048628, this, view, bundle) == null) {
            super.onViewCreated(view, bundle);
            // initViews needs the inflated hierarchy, so it runs after the base class has handled
            // the view. mUseLifeTime is turned off only after that.
            initViews(view);
            this.mUseLifeTime = false;
        }
    }

    private void registerFeedReceiver() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65544, this) == null) {
            if (this.localBroadcastManager == null) {
                this.localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
            }
            // Unregistering first means a second call replaces the registration instead of adding
            // a duplicate receiver for the same actions.
            this.localBroadcastManager.unregisterReceiver(this.feedReceiver);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("feed_author_image");
            intentFilter.addAction("feed_refresh_continue");
            intentFilter.addAction("action_refresh_login");
            this.localBroadcastManager.registerReceiver(this.feedReceiver, intentFilter);
        }
    }

    private void registerLifeCycle() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65563, this) == null) {
            // Puts this page on the global lifecycle hub so onEvent sees activity resumes.
            // unregisterLifeCycle in onDestroy takes it off.
            LifeCycleHub.getInstance().addListener(this);
        }
    }

    private void unregisterLifeCycle() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65564, this) == null) {
            LifeCycleHub.getInstance().removeListener(this);
        }
    }

    @Override
    public void onDestroy() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048620, this) == null) {
            super.onDestroy();
            // localBroadcastManager is set in onActivityCreated, so onDestroy relies on that
            // having run first.
            this.localBroadcastManager.unregisterReceiver(this.feedReceiver);
            unregisterLifeCycle();
            this.subscribeEventHelper.unRegister();
            VideoTipController videoTipController = this.videoTipController;
            if (videoTipController != null) {
                videoTipController.destroy();
            }
            SnapScrollHelper snapScrollHelper = this.snapScrollHelper;
            if (snapScrollHelper != null) {
                snapScrollHelper.destroy();
            }
            if (this.recommendCallback != null) {
                ListenerRegistry.instance.get().removeListener(this.recommendCallback);
            }
            DataDispatcher.getInstance().unregister(1004, this);
            DataDispatcher.getInstance().unregister(1312, this);
            DataDispatcher.getInstance().unregister(1002, this);
            if (this.mainLayoutManager != null) {
                // The first visible row is saved in the feed logic under the page tag. When the
                // page is rebuilt from cached rows, loadData scrolls back to it.
                IndexFeedLogic.getInstance().setChannelPosition(this.mPageTag, this.mainLayoutManager.findFirstVisibleItemPosition());
            }
            IndexActUtils indexActUtils = this.indexActUtils;
            if (indexActUtils != null) {
                indexActUtils.setOffsetCalculator((IndexActUtils.OffsetCalculator) null);
                this.indexActUtils = null;
            }
            if (com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.getInstance().isRegistered(this)) {
                com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.getInstance().unregister(this);
            }
            // If the page is destroyed during a refresh, a type 14014 event with 1.0 is posted.
            // That is the same event onPtrHeightChanged posts with its fade value, and 1.0 is the
            // value for a header at rest.
            if (this.ptrLayout.isRefreshing()) {
                EventBus.getDefault().post(new TabParamBuilder().setType(14014).setObj(1.0F));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048635, this, isVisibleToUser) == null) {
            super.setUserVisibleHint(isVisibleToUser);
            // Becoming visible takes over the player callbacks and schedules auto-play. Becoming
            // hidden cancels the helper's pending scrolls, so a delayed scroll does not move a
            // list that is off screen.
            if (isVisibleToUser) {
                onEntityChanged(null);
                getUiHelper().scheduleAutoPlayDefault(this.mainRecycler, this.mainLayoutManager, this.mResumed, this.channelKey);
            } else {
                getUiHelper().cancelPendingScrolls();
            }
        }
    }

    private void initViews(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65538, this, view) == null) {
            // Channel arguments are read first because both adapters created below are keyed by
            // channelEntity's channel key.
            initChannelFromArguments();
            this.loadingLogo = (ImageView) view.findViewById(R.id.fragment_hao_logo);
            this.errorView = (ErrorView) view.findViewById(R.id.fragment_error_text);
            // In big-screen mode outside mode B, the error view's container gets the dark
            // background used by the immersive feed.
            if (IndexImmersiveMode.isBigScreenEnabled() && !IndexImmersiveMode.isModeBActive()) {
                this.errorView.findViewById(R.id.errorview_big_container)
                        .setBackgroundColor(getResources().getColor(R.color.color_1c1c1c));
            }
            this.mEmptyText = (TextView) view.findViewById(R.id.fragment_empty_text);
            this.authorBlankLayout = (LinearLayout) view.findViewById(R.id.subscribe_author_blank_ll);
            this.authorBlankLayout.setVisibility(View.GONE);
            // Outside big-screen mode, the host's top bar is borrowed. In big-screen mode
            // topBarView stays null, which turns off the top-bar moves everywhere in this page.
            if (!IndexImmersiveMode.isBigScreenEnabled()) {
                this.topBarView = ((HomeActivity) this.mContext).getTopBar();
            }
            View topBar = this.topBarView;
            if (topBar != null) {
                this.searchHeader = (SearchHeaderLayout) topBar.findViewById(R.id.feed_search_root);
            }
            // mContext is cast to HomeActivity here without a check. This page assumes it is
            // hosted there, as do several other casts in the file.
            this.topBarBg = ((HomeActivity) this.mContext).getTopBarThemeBg();
            this.ptrLayout = (FixScrollerPtrFrameLayout) view.findViewById(R.id.fragment_ptr_frame);
            this.mainRecycler = (CustomVRecyclerView) view.findViewById(R.id.fragment_index_recycler_view);
            this.mainRecycler.setRefreshListener(this);
            this.mainRecycler.setNestParent(this.ptrLayout);
            this.mainLayoutManager = new IndexLayoutManager(this.mContext);
            this.recommendRecycler = (RecyclerView) view.findViewById(R.id.subscribe_recommend_recycler_view);
            this.recommendLayoutManager = new IndexLayoutManager(this.mContext);
            this.recommendRecycler.setLayoutManager(this.recommendLayoutManager);
            this.recommendAdapter = new SubscribeRecImmersiveAdapter(getActivity(), this.channelEntity.getChannelKey());
            // The load-more footer has a loading state and a no-more state. It starts in the
            // no-more state, or fully hidden while offline, and is handed to the recommendation
            // adapter as its footer with load-more switched on.
            this.mLoadMore = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_loadmore, null);
            this.mLoadMoreView = this.mLoadMore.findViewById(R.id.loadmore_layout);
            this.mNoMoreView = this.mLoadMore.findViewById(R.id.nomore_layout);
            setLoadMoreVisible(false);
            this.recommendAdapter.setLoadingView(this.mLoadMore);
            this.recommendAdapter.setLoadMoreEnabled(true);
            this.recommendRecycler.setAdapter(this.recommendAdapter);
            this.mRoot = (FrameLayout) view.findViewById(R.id.index_news_root);
            this.immersiveAdapter = new IndexChannelImmersiveAdapter(getActivity(), this.channelEntity.getChannelKey());
            this.immersiveAdapter.setListContainer(this.ptrLayout);
            this.immersiveAdapter.setCardWidget(this);
            this.immersiveAdapter.setVerticalRecyclerView(this.mainRecycler);
            // A default SDK scroll listener with an exposure tracker on the main list. The scroll
            // listener added below forwards every scroll event to it after this page's own
            // handling.
            final ScrollListener scrollListener = ScrollListener.Factory.createDefault();
            scrollListener.setRangeListener(new AdExposureTracker(this.mainRecycler));
            this.recommendCallback = new RecommendCallback();
            ListenerRegistry.instance.get().addListener(this.recommendCallback);
            // Only the young-mode recommend channel builds the banner. It is placed at the front
            // of the list while young mode is on and its lock tip has not been dismissed. The
            // close button marks the tip dismissed, so the banner stays away on later rebuilds.
            if (this.channelEntity.isYoungmodeRecommend()) {
                this.youngBanner = LayoutInflater.from(getActivity()).inflate(R.layout.young_mode_banner, null);
                this.tipsLayout = this.youngBanner.findViewById(R.id.ll_tips);
                this.closeView = this.youngBanner.findViewById(R.id.fl_close);
                this.tipsText = (TextView) this.youngBanner.findViewById(R.id.tv_tips);
                this.tipsText.setText(YoungModeManager.getInstance().buildCloseTip());
                if (YoungModeManager.getInstance().isYoungMode() && !YoungModeManager.getInstance().isLockNotified()) {
                    KPILog.sendCommonPackLog("display", "teenagers_exit_stripes", "index", "recommend", null);
                    this.immersiveAdapter.addHeaderViewAtFront(this.youngBanner);
                } else {
                    this.immersiveAdapter.removeHeaderView(this.youngBanner);
                }
                this.tipsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        YoungModePasswordActivity.start(mContext, 3, "", "", "young_mode_close");
                    }
                });
                this.closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        YoungModeManager.getInstance().setLockNotified(true);
                        immersiveAdapter.removeHeaderView(youngBanner);
                        KPILog.sendCommonPackLog("close", "teenagers_exit_stripes", "index", "recommend", null);
                    }
                });
            }
            if (this.loadingLogo != null) {
                if (IndexImmersiveMode.isModeBActive()) {
                    this.loadingLogo.setImageResource(R.drawable.index_immersive_loading_white);
                    this.mRoot.setBackgroundColor(getResources().getColor(R.color.color_bg1));
                } else {
                    this.loadingLogo.setImageResource(R.drawable.index_immersive_loading);
                    this.mRoot.setBackgroundColor(getResources().getColor(R.color.color_1c1c1c));
                }
            }
            // Only the channel at position 0 shows the loading logo right away. Other positions
            // wait for loadData or setLoadingVisibility.
            if (this.mPosition == 0 && this.loadingLogo != null) {
                this.loadingLogo.setVisibility(View.VISIBLE);
            }
            getUiHelper().setAdapter(this.immersiveAdapter);
            this.errorView.setActionCallback(new ErrorView.ActionCallback() {
                @Override
                public void onRetry(View clicked) {
                    // Retry only shows a toast while offline. Otherwise it swaps the error view
                    // for the loading logo and starts an INIT refresh.
                    if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                        MToast.showToastMessage(getResources().getString(R.string.network_invalid));
                        return;
                    }
                    errorView.setVisibility(View.GONE);
                    loadingLogo.setVisibility(View.VISIBLE);
                    requestRefresh(RefreshStatus.INIT);
                }
            });
            this.mainRecycler.setLayoutManager(this.mainLayoutManager);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mainRecycler.getLayoutParams();
            // The list is as wide as the shorter screen side, so starting in landscape still lays
            // out portrait-width rows. On the listed device models the current display width is
            // used instead. A 1080x2340 screen gives 1080.
            int min = Math.min(ScreenInfo.getScreenWidth(getContext()), ScreenInfo.getScreenHeight(getContext()));
            if (DeviceModelChecks.isHuaweiHonorModelList()) {
                min = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            }
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(min, -1);
            } else {
                layoutParams.width = min;
            }
            this.topBarHeight = getTopBarHeight();
            // Without the index config, children and padding are not clipped, so rows can draw
            // into the top padding that setTopPadding reserves for the bar. With it, the list has
            // no top margin or padding and every container clips.
            if (!IndexConfig.indexConfigEnabled) {
                this.mainRecycler.setLayoutParams(layoutParams);
                this.ptrLayout.setClipChildren(false);
                this.ptrLayout.setClipToPadding(false);
                this.mainRecycler.setClipChildren(false);
                this.mainRecycler.setClipToPadding(false);
                this.mRoot.setClipChildren(false);
            } else {
                layoutParams.topMargin = 0;
                this.mainRecycler.setLayoutParams(layoutParams);
                this.mainRecycler.setPadding(0, 0, 0, 0);
                this.mRoot.setClipChildren(true);
                this.ptrLayout.setClipChildren(true);
                this.ptrLayout.setClipToPadding(true);
                this.mainRecycler.setClipChildren(true);
                this.mainRecycler.setClipToPadding(true);
            }
            // A zero change duration makes notifyItemChanged rebinds swap content without the
            // default cross-fade.
            this.mainRecycler.getItemAnimator().setChangeDuration(0L);
            this.immersiveAdapter.setVideoListener(this);
            this.immersiveAdapter.setHolderListener(new BaseViewHolder.OnHolderClickListener() {
                @Override
                public void onItemClick(BaseViewHolder holder) {
                    // Row taps scroll the tapped row into place through scrollToHolder.
                    scrollToHolder(holder);
                }
            });
            this.immersiveAdapter.setOnAdAttachListener(new IndexChannelImmersiveAdapter.OnAdAttachListener() {
                @Override
                public void onAdAttached(View adView, int[] location, AdVideoViewHolder holder) {
                    // An attached ad video row starts playing only while the page is resumed and
                    // the home video is absent or not playing, so an ad does not start over a
                    // playing feed video.
                    startAdPlayback(adView, location, holder);
                }
            });
            this.mainRecycler.setAdapter(this.immersiveAdapter);
            this.mainRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Each scroll callback goes to this page's own handler first and then to the
                    // SDK listener created above.
                    handleScrollState(newState);
                    scrollListener.onScrollStateChanged(newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    onRecyclerScrolled(recyclerView, dy);
                    scrollListener.onScrolled(dx, dy);
                }
            });
            this.recommendRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // When the recommendation list comes to rest with its last position in view,
                    // the footer switches to loading and the next page of recommended videos is
                    // requested.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && recommendLayoutManager.findLastVisibleItemPosition() >= recommendAdapter.getItemCount() - 1) {
                        setLoadMoreVisible(true);
                        refreshVideos();
                    }
                }
            });
            this.mainRecycler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View changed, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                        int oldRight, int oldBottom) {
                    // Any layout change rebuilds the fullscreen playlist. refreshPlaylist returns
                    // early unless the player is fullscreen and this channel is current.
                    refreshPlaylist();
                }
            });
            if (AutoPlayHelper.isAutoPlayStyleOn() && AutoPlayHelper.isAbTestSwitchOn()) {
                this.snapScrollHelper = new SnapScrollHelper(this.channelEntity.getChannelKey(), this.indexActUtils);
                this.snapScrollHelper.attach(getContext(), this.mainRecycler);
            }
            this.ptrLayout.disableWhenHorizontalMove(true);
            this.ptrLayout.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Pull-to-refresh may start only while onVisibilityChanged has not turned it
                    // off and the list is at its top. Starting it sends a PULL_DOWN refresh.
                    return pullRefreshEnabled && PtrDefaultHandler.checkContentCanBePulledDown(frame, mainRecycler, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    requestRefresh(RefreshStatus.PULL_DOWN);
                }
            });
            // The height listener is only installed inside HomeActivity, because
            // onPtrHeightChanged posts events to the host and moves its top bar.
            if (this.mContext instanceof HomeActivity) {
                this.ptrLayout.setOnPtrHeightChangedListener(this);
            }
            // The two setups differ in one flag only, which is false in mode B and true otherwise.
            if (IndexImmersiveMode.isModeBActive()) {
                PtrConfigManager.getInstance().setupPtrFull(this.mContext, this.ptrLayout, true,
                        PtrLoadingHeaderLottie.PullType.PULL_REFRESH, "", false, true);
            } else {
                PtrConfigManager.getInstance().setupPtrFull(this.mContext, this.ptrLayout, true,
                        PtrLoadingHeaderLottie.PullType.PULL_REFRESH, "", true, true);
            }
            this.feedScrolled = false;
            showLoadMore(false);
            // The first page to load while the global refreshing flag is clear may go to the
            // network, and it then sets the flag. A page created after that only fills from cache
            // and, if visible, asks the tip controller to check the channel.
            loadData(false, !CommonConfig.getInstance().isRefreshing());
            if (!CommonConfig.getInstance().isRefreshing()) {
                CommonConfig.getInstance().setRefreshing(true);
            } else if (getUserVisibleHint()) {
                IndexChannelEntity indexChannelEntity = this.channelEntity;
                if (indexChannelEntity != null) {
                    VideoTipController videoTipController = this.videoTipController;
                    if (videoTipController != null) {
                        videoTipController.postCheck(indexChannelEntity.getChannelKey());
                    }
                }
            }
            // Tapping the empty-author area fetches recommendations again.
            this.authorBlankLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    loadRecommendations();
                }
            });
        }
    }

    private void handleScrollState(int scrollState) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65588, this, scrollState) == null) {
            // State 1 is SCROLL_STATE_DRAGGING. A user drag while the host is on the index tab
            // marks the page resumed, even before onFragmentResume has run.
            if (scrollState == 1 && this.mContext != null && this.mContext instanceof HomeActivity
                    && ((HomeActivity) this.mContext).isInIndexTab()) {
                this.mResumed = true;
            }
            // State 0 is SCROLL_STATE_IDLE. When scrolling settles, the smooth-scroll flag is
            // cleared and, if row 0 is no longer first, the host is told through a type 10142
            // event. Then an idle auto-play is scheduled, the playable row is found and three
            // videos are preloaded from firstVisiblePos.
            if (scrollState == 0) {
                if (isSmoothScrolling()) {
                    setSmoothScrolling(false);
                }
                if (this.mainLayoutManager.findFirstVisibleItemPosition() != 0) {
                    EventBus.getDefault().post(new TabParamBuilder().setType(10142).setObj(1));
                }
                getUiHelper().scheduleIdleAutoPlay(this.mainRecycler, this.mainLayoutManager, this.mResumed, this.channelKey, false);
                getUiHelper().findPlayableHolder(this.mainRecycler);
                getUiHelper().preloadVideos(3, this.firstVisiblePos);
                // When the auto-play switch is off, a non-idle check is also queued for 200 ms
                // later.
                if (!AutoPlayHelper.isAutoPlay()) {
                    scheduleAutoPlay(false);
                }
                if (this.mainLayoutManager != null) {
                    // The SDK gets the visible range as an Offset whose X holds the first and Y
                    // the last visible position, e.g. rows 4 to 6 give (4, 6).
                    Offset offset = new Offset();
                    offset.offsetX = this.mainLayoutManager.findFirstVisibleItemPosition();
                    offset.offsetY = this.mainLayoutManager.findLastVisibleItemPosition();
                    ListenerRegistry.instance.get().notifyEvent(4, offset);
                }
            }
            // Stored only after handling, so during the handlers mScrollState still holds the
            // previous state.
            this.mScrollState = scrollState;
        }
    }

    private void onRecyclerScrolled(RecyclerView recyclerView, int dy) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(65554, this, recyclerView, dy) == null) {
            updateVisibleRange();
            int clampedY = 0;
            // Load more when scrolling down with the last visible row inside the final three data
            // rows. With 20 data rows the threshold is 20 - 2 - 1 = 17, so rows 17, 18 and 19
            // count. FullscreenHelper makes the final call from the player state and this hint.
            boolean nearEnd = !this.loadMoreTriggered && dy > 0
                    && this.mVisibleLast >= this.immersiveAdapter.getDataCount() - 2 - 1;
            if (FullscreenHelper.resolveFullscreenState(getUiHelper().getHomeVideoView(), nearEnd)) {
                this.loadMoreTriggered = true;
                loadFeed(this.mContext, true, null, null, null, RefreshStatus.PULL_UP);
            }
            // The top bar follows the list only when the index config is off, both bar views
            // exist, no programmatic smooth scroll is running and this page is the host's current
            // index page.
            if (!IndexConfig.indexConfigEnabled && this.topBarView != null && this.topBarBg != null && !isSmoothScrolling()
                    && getUiHelper().isCurrentIndexFragment(this)) {
                int topY = (int) this.topBarView.getY();
                int newY = topY - dy;
                // dy 0 comes from layout passes. After a resume it re-decides the gradual status
                // bar once: hidden when the bar is fully off screen (newY below 1 - topBarHeight),
                // shown otherwise.
                if (dy == 0) {
                    if (this.topBarSyncPending) {
                        this.topBarSyncPending = false;
                        int height = this.topBarHeight;
                        if (newY < -height + 1) {
                            getUiHelper().setShowIndexStatusBarGradual(false, this);
                        } else if (newY >= -height + 1) {
                            getUiHelper().setShowIndexStatusBarGradual(true, this);
                        }
                    }
                } else if (dy > 0) {
                    // Scrolling down moves the bar up by dy, but not past -topBarHeight and never
                    // back down. With height 100, Y -30 and dy 50, newY is -80.
                    int height = this.topBarHeight;
                    if (newY < height * -1) {
                        newY = height * -1;
                    }
                    if (topY > newY) {
                        float y = newY;
                        this.topBarView.setY(y);
                        this.topBarBg.setY(y);
                    }
                    if (newY < -this.topBarHeight + 1 && getUiHelper().isShowIndexStatusBarGradual()) {
                        getUiHelper().setShowIndexStatusBarGradual(false, this);
                    }
                    float currentY = this.topBarView.getY();
                    // progress measures how hidden the bar is, from 0 at Y 0 to 1 at Y
                    // -topBarHeight, and the search header gets alpha 1 - progress. At Y -80 with
                    // height 100: progress = 1 - 20/100 = 0.8, so the alpha is 0.2.
                    float progress = 1.0F - (this.topBarHeight - Math.abs(currentY)) / this.topBarHeight;
                    if (progress >= 1.0F) {
                        progress = 1.0F;
                    }
                    if (this.searchHeader == null) {
                        this.searchHeader = (SearchHeaderLayout) this.topBarView.findViewById(R.id.feed_search_root);
                    }
                    SearchHeaderLayout searchHeaderLayout = this.searchHeader;
                    if (searchHeaderLayout != null) {
                        searchHeaderLayout.setAlpha(1.0F - progress);
                    }
                    IndexAct.isTopBarShown = false;
                } else {
                    // Scrolling up moves the bar down by -dy, and any newY above 0 becomes 0.
                    // Reaching 0 also restores the full top padding.
                    if (newY <= 0) {
                        clampedY = newY;
                    }
                    float y = clampedY;
                    this.topBarView.setY(y);
                    this.topBarBg.setY(y);
                    if (clampedY == 0) {
                        setTopPadding(this.topBarHeight);
                    }
                    // The gradual status bar shows again as soon as any part of the bar is on
                    // screen.
                    if (clampedY >= -this.topBarHeight + 1 && !getUiHelper().isShowIndexStatusBarGradual()) {
                        getUiHelper().setShowIndexStatusBarGradual(true, this);
                    }
                    float currentY = this.topBarView.getY();
                    float progress = 1.0F - (this.topBarHeight - Math.abs(currentY)) / this.topBarHeight;
                    if (progress <= 0.0F) {
                        progress = 0.0F;
                    }
                    SearchHeaderLayout searchHeaderLayout = this.searchHeader;
                    if (searchHeaderLayout != null) {
                        searchHeaderLayout.setAlpha(1.0F - progress);
                    }
                    IndexAct.isTopBarShown = true;
                }
            }
            // After every scroll step, the helper re-checks which row holds the playable video.
            getUiHelper().findPlayableHolder(recyclerView);
        }
    }

    private void initChannelFromArguments() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65545, this) == null) {
            Bundle arguments = getBundle();
            if (arguments != null) {
                // When the bundle exists, CHANNEL_POS must be an Integer, since it is unboxed
                // without a check. The id is set to myfollowed whatever channel was passed, and
                // only the title is copied. mPageTag becomes the channel key, which keys the feed
                // cache, ad stats and the content-tag match in RecommendCallback.
                this.mPosition = (Integer) arguments.get("CHANNEL_POS");
                IndexChannelEntity indexChannelEntity = (IndexChannelEntity) arguments.get("CHANNEL_TAG");
                if (indexChannelEntity != null) {
                    this.channelEntity.setChannelId("myfollowed");
                    this.channelEntity.setChannelTitle(indexChannelEntity.getChannelTitle());
                }
                this.mPageTab = "index";
                this.mPageTag = this.channelEntity.getChannelKey();
                this.mPageEntry = "";
            }
        }
    }

    private void requestRefresh(RefreshStatus refreshStatus) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65584, this, refreshStatus) == null) {
            // Announces that a refresh has started, restores any saved target video for this
            // channel, then loads page 1 with the current action target.
            Application.get().sendHao123LocalBroadcast(new Intent("action_feed_refresh_start"));
            loadBackFeedState();
            loadFeed(this.mContext, false, this.actionVid, this.actionExtJson, this.actionExtContent, refreshStatus);
            // Any refresh clears the first-open flag. A login guide event is posted only when the
            // guide applies to this channel.
            Preference.setIsFirstOpenApp(false);
            if (LoginGuideManager.getInstance().shouldShowForChannel(this.channelEntity)) {
                EventBus.getDefault().post(new TabParamBuilder().setType(15080));
            }
        }
    }

    @Override
    public void onPtrHeightChanged(int ptrHeight, int change) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeII(1048625, this, ptrHeight, change) == null) {
            int offsetToRefresh = this.ptrLayout.getOffsetToRefresh();
            // The header fades only while its height is changing, and only when no refresh is
            // running or the header is still below the refresh threshold. A refreshing header at
            // or past the threshold keeps its alpha.
            if (change != 0 && (!this.ptrLayout.isRefreshing() || ptrHeight < offsetToRefresh)) {
                float fade;
                if (ptrHeight <= offsetToRefresh) {
                    // fade runs from 1 at rest down to 0 at the refresh threshold: fade = 1 - ptrHeight
                    // / offsetToRefresh. With offsetToRefresh 200 and a header pulled to 50, fade is
                    // 0.75 and the header alpha is 0.25. At 200 or more, fade is 0 and the header is
                    // fully opaque.
                    fade = 1.0F - (float) ptrHeight / offsetToRefresh;
                } else {
                    fade = 0.0F;
                }
                // The host gets the fade value and, below the threshold, the change amount. At or
                // past the threshold it gets 0 as the change.
                EventBus.getDefault().post(new TabParamBuilder().setType(14014).setObj(fade).setObj1(ptrHeight < offsetToRefresh ? change : 0));
                this.ptrLayout.getHeaderView().setAlpha(1.0F - fade);
            }
            getUiHelper().findPlayableHolder(this.mainRecycler);
            // After the header has fully retracted (height 0) following a move, and either both
            // paddings differ from the top bar height or a smooth scroll was running, the bar is
            // parked off screen unless it is marked shown. The padding is then reset to height +
            // Y, which is 0 when hidden and the full height when shown.
            if (!IndexConfig.indexConfigEnabled && ptrHeight == 0 && change != 0
                    && (this.ptrLayout.getPaddingTop() != this.topBarHeight && this.mainRecycler.getPaddingTop() != this.topBarHeight
                    || isSmoothScrolling())) {
                if (!IndexAct.isTopBarShown) {
                    this.topBarView.setY(this.topBarHeight * -1);
                    this.topBarBg.setY(this.topBarHeight * -1);
                }
                setTopPadding((int) (this.topBarHeight + this.topBarView.getY()));
                setSmoothScrolling(false);
            }
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(final TabParamBuilder event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048621, this, event) == null) {
            if (event == null) {
                return;
            }
            // The adapter's data list is fetched once and passed to the helper calls below. Events
            // are dispatched by type number, and many branches act only while this page is visible
            // and the host is on the index tab.
            ArrayList arrayList = (ArrayList) this.immersiveAdapter.getData();
            switch (event.type) {
                // 10018: after a row count change, rows are refreshed and, while resumed and
                // visible, the playlist is rebuilt, an auto-play check is requested and auto-play
                // is rescheduled.
                case 10018:
                    if (this.mResumed && this.isVisible) {
                        handleCountChangedEvent(event);
                        refreshPlaylist();
                        AutoPlayHelper.setNeedAutoPlayCheck(true);
                        onEntityChanged(null);
                        getUiHelper().scheduleAutoPlayDefault(this.mainRecycler, this.mainLayoutManager, this.mResumed, this.channelKey);
                    }
                    break;
                case 10019:
                    handleRefreshStatusEvent(event);
                    break;
                case 10022:
                    if (this.isVisible && ((HomeActivity) this.mContext).isInIndexTab()) {
                        // 10022: asks the helper for recommended videos for the row in event.obj,
                        // passing ad stats for this channel and the distances to the nearest ad
                        // before and after that row.
                        AdRequest.Stats stats = AdFeedHelper.createChannelStats(getContext(), this.mPageTag, false);
                        int countAdsBefore = countAdsBefore(event);
                        int countAdsAfter = countAdsAfter(event);
                        getUiHelper().loadRecommendVideo(event, this, this.mPageTag, stats, countAdsBefore, countAdsAfter, "");
                    }
                    break;
                case 10023:
                    if (this.isVisible) {
                        // 10023 (auto-play next): with the auto-play style on and either load-more
                        // or a pending selection, the current video is replayed and nothing
                        // advances.
                        if (AutoPlayHelper.isAutoPlayStyleOn() && (this.loadMoreEnabled || this.hasPendingPlayback)) {
                            if (getActivity() instanceof HomeActivity) {
                                HkVideoView hkVideoView = ((HomeActivity) getActivity()).getHkVideoView();
                                if (hkVideoView != null) {
                                    hkVideoView.replay(false);
                                }
                            }
                            return;
                        }
                        // While the young-mode banner is in the list, the target position in
                        // event.obj is shifted by the header count so it matches adapter
                        // positions. Row 3 with one header becomes 4.
                        if (YoungModeManager.getInstance().isYoungMode() && !YoungModeManager.getInstance().isLockNotified()
                                && this.immersiveAdapter != null) {
                            event.obj = ((Integer) event.obj).intValue() + this.immersiveAdapter.getHeaderCount();
                        }
                        getUiHelper().autoPlayNextVideo(event, arrayList, this.mainRecycler, this.mainLayoutManager, this.mPageTag,
                                this.isVisible, this);
                        // Moving on in a small window may reach the end of the data, so the
                        // load-more check follows.
                        checkSmallWindowLoadMore();
                    }
                    break;
                case 10029:
                    if (this.isVisible && ((HomeActivity) this.mContext).isInIndexTab()) {
                        int intValue = (Integer) event.obj;
                        IndexChannelImmersiveAdapter indexChannelImmersiveAdapter = this.immersiveAdapter;
                        if (indexChannelImmersiveAdapter != null) {
                            indexChannelImmersiveAdapter.showAttentionAnimation(intValue);
                        }
                    }
                    break;
                case 10038:
                    getUiHelper().updateShortToLongEntity(event, arrayList);
                    break;
                case 10039:
                    getUiHelper().hideShortToLongContainer(event, arrayList, this.mainRecycler, this.mainLayoutManager);
                    break;
                case 10041:
                    if (this.isVisible && ((HomeActivity) this.mContext).isInIndexTab()) {
                        HkVideoView homeVideoView = getUiHelper().getHomeVideoView();
                        if (homeVideoView == null) {
                            return;
                        }
                        homeVideoView.showTopVideoCountdown((Boolean) event.obj);
                    }
                    break;
                case 10060:
                    notifyData();
                    break;
                case 11001:
                    // 11001 plays in a small window from the event. 11002 releases the
                    // small-window holders and, with auto-play on and this channel current, takes
                    // the player back and reschedules auto-play.
                    getUiHelper().playSmallWindowFromEvent(event, this.mainRecycler);
                    break;
                case 11002:
                    getUiHelper().releaseSmallWindowHolders(event, this.mainRecycler);
                    if (AutoPlayHelper.isAutoPlay() && isCurrentChannel()) {
                        onEntityChanged(null);
                        getUiHelper().scheduleAutoPlayDefault(this.mainRecycler, this.mainLayoutManager, this.mResumed, this.channelKey);
                    }
                    break;
                // 12001: an ad is removed from the list under the player, so auto-play is
                // rescheduled afterwards.
                case 12001:
                    if (event.obj instanceof AdBaseModel) {
                        this.immersiveAdapter.removeAdItem((AdBaseModel) event.obj, this.mPageTag);
                        getUiHelper().scheduleAutoPlayDefault(this.mainRecycler, this.mainLayoutManager, this.mResumed, this.channelKey);
                    }
                    break;
                case 13001:
                    // 13001 acts only when obj1 is the Integer 3 and obj is an ad model. The
                    // removal itself is posted to run on the UI thread.
                    if (!(event.obj1 instanceof Integer) || ((Integer) event.obj1).intValue() != 3 || !(event.obj instanceof AdBaseModel)) {
                        break;
                    }
                    UiThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            immersiveAdapter.removeAdItem((AdBaseModel) event.obj, mPageTag);
                        }
                    });
                    break;
                case 13022:
                    refreshAuthors();
                    break;
                // 14000 deletes the video, then re-checks whether the feed is now empty, which can
                // bring up recommendations.
                case 14000:
                    this.immersiveAdapter.deleteVideo((VideoEntity) event.obj, this.mPageTag);
                    updateEmptyState();
                    break;
                case 14015:
                    // 14015 snaps to a position only while resumed, visible and with snap
                    // scrolling set up.
                    if (this.mResumed && this.isVisible && this.snapScrollHelper != null) {
                        int intValue = (Integer) event.obj;
                        this.snapScrollHelper.smoothScrollToPosition(intValue);
                    }
                    break;
                case 15032:
                    getUiHelper().refreshAdapterOnEvent(event, arrayList);
                    break;
                case 15050:
                    if (this.isVisible && ((HomeActivity) this.mContext).isInIndexTab()) {
                        getUiHelper().findPlayableHolder(this.mainRecycler);
                    }
                    break;
                case 15060:
                    getUiHelper().pauseOtherVideoHolders(event, this.mainRecycler);
                    break;
                case 15061:
                    CommonConfig.getInstance().setWifiTipShown((Boolean) event.obj);
                    break;
                case 15092:
                    AutoPlayHelper.setNeedAutoPlayCheck(true);
                    onEntityChanged(null);
                    getUiHelper().scheduleAutoPlayDefault(this.mainRecycler, this.mainLayoutManager, this.mResumed, this.channelKey);
                    break;
                case 15093:
                    // 15093 takes the player back only when the event names this channel's id.
                    if (event.obj instanceof String && event.obj.equals(getChannelId())) {
                        onEntityChanged(null);
                    }
                    break;
                case 16005:
                    refreshPlaylist();
                    break;
                case 17004:
                    storePendingSeek(event);
                    break;
                case 17005:
                    removeAdItemEvent(event);
                    break;
                case 19007:
                    getUiHelper().scrollToItemFromEvent(event, this.mainRecycler, this.mainLayoutManager);
                    break;
                case 20005:
                    // 20005 passes a smile state string to the fullscreen player's detector. 20007
                    // resumes that detector only while this channel is current and the fullscreen
                    // player is playing an entity.
                    if (getUiHelper().getHomeVideoView() != null && getUiHelper().getHomeVideoView().isFullscreen()
                            && getUiHelper().getHomeVideoView().smileDetector != null) {
                        String smileState = (String) event.obj;
                        getUiHelper().getHomeVideoView().smileDetector.updateState(smileState);
                    }
                    break;
                case 20007:
                    if (getUiHelper().getHomeVideoView() != null && isCurrentChannel()
                            && getUiHelper().getHomeVideoView().getVideoEntity() != null
                            && getUiHelper().getHomeVideoView().isFullscreen()
                            && getUiHelper().getHomeVideoView().smileDetector != null
                            && getUiHelper().getHomeVideoView().isPlaying()) {
                        getUiHelper().getHomeVideoView().smileDetector.resume();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void removeAdItemEvent(TabParamBuilder event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65589, this, event) == null) {
            ArrayList arrayList = (ArrayList) this.immersiveAdapter.getData();
            // Finds the first ad row whose model id equals the event's ad video id and posts a
            // type 10023 event with that row's index, obj1 false and extra 0. That is the event
            // type the auto-play-next branch above handles. Rows without a match post nothing.
            if (arrayList != null && arrayList.size() != 0 && event.obj instanceof AdVideoEntity) {
                AdVideoEntity adVideoEntity = (AdVideoEntity) event.obj;
                for (int i = 0; i < arrayList.size(); i++) {
                    FeedEntity feedEntity = (FeedEntity) arrayList.get(i);
                    if (feedEntity instanceof AdEntity) {
                        AdBaseModel adBaseModel = ((AdEntity) feedEntity).model;
                        if (adBaseModel instanceof AdFeedVideoModel) {
                            AdFeedVideoModel adFeedVideoModel = (AdFeedVideoModel) adBaseModel;
                            if (adVideoEntity.model != null && adVideoEntity.model.mId.equals(adFeedVideoModel.mId)) {
                                int indexOf = arrayList.indexOf(feedEntity);
                                if (indexOf > -1) {
                                    EventBus.getDefault().post(new TabParamBuilder().setType(10023).setObj(indexOf).setObj1(false).setExtraFirst(0));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void storePendingSeek(TabParamBuilder event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65583, this, event) == null) {
            // obj1 must be the vid String and extraFirst a Long. A null extraFirst fails when it
            // is unboxed.
            this.pendingVid = (String) event.obj1;
            this.pendingSeekPos = (Long) event.extraFirst;
        }
    }

    private void applyPendingSeek() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65546, this) == null) {
            // Only a small feed video in the home player is adjusted. The same vid seeks to the
            // saved position and restarts if this channel is current. A different vid hides the
            // player. A ready ad controller stops this early and keeps the pending values for the
            // next resume. Every other path clears them.
            if (TextUtils.isEmpty(this.pendingVid)) {
                return;
            }
            HkVideoView homeVideoView = getUiHelper().getHomeVideoView();
            if (homeVideoView != null && homeVideoView.getVideoEntity() != null && homeVideoView.getVideoEntity().isFeedSmallVideo) {
                if (homeVideoView.isAdControllerReady()) {
                    return;
                }
                if (homeVideoView.getVideoEntity().vid.equals(this.pendingVid)) {
                    homeVideoView.seekTo(this.pendingSeekPos);
                    if (isCurrentChannel()) {
                        homeVideoView.start();
                    }
                } else if (isCurrentChannel()) {
                    homeVideoView.hideVideoView();
                }
            }
            this.pendingVid = null;
            this.pendingSeekPos = 0L;
        }
    }

    private void checkSmallWindowLoadMore() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65571, this) == null) {
            // With a small window playing, loads more when the feed has at least 4 data rows and
            // the window's item is inside the last three. With 10 rows, positions 7 to 9 qualify.
            if (SmallWindowHelper.isVideoViewActive()) {
                HkVideoView hkVideoView = SmallWindowManager.getHkVideoView();
                if (hkVideoView == null) {
                    return;
                }
                VideoEntity videoEntity = hkVideoView.getVideoEntity();
                if (videoEntity == null) {
                    return;
                }
                IndexChannelImmersiveAdapter indexChannelImmersiveAdapter = this.immersiveAdapter;
                if (indexChannelImmersiveAdapter != null && indexChannelImmersiveAdapter.getDataCount() >= 4
                        && videoEntity.itemPosition >= this.immersiveAdapter.getDataCount() - 2 - 1) {
                    loadFeed(this.mContext, true, null, null, null, RefreshStatus.PULL_UP);
                }
            }
        }
    }

    private int countAdsBefore(TabParamBuilder event) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65593, this, event);
            if (result != null) {
                return result.intValue;
            }
        }
        // Distance from position back to the nearest ad at or before it: an ad at 2 with position
        // 5 gives 3, and an ad at position itself gives 0. Without any ad it returns position + 1,
        // the rows walked. It returns 0 when obj is not an Integer or position is past the end.
        int count = 0;
        if (event.obj instanceof Integer) {
            int position = (Integer) event.obj;
            ArrayList<FeedEntity> blocks = getBlocks();
            if (blocks != null && blocks.size() > position) {
                for (int index = position; index >= 0; index--) {
                    if (index < blocks.size() && blocks.get(index) instanceof AdEntity) {
                        return position - index;
                    }
                    count++;
                }
            }
        }
        return count;
    }

    private int countAdsAfter(TabParamBuilder event) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65597, this, event);
            if (result != null) {
                return result.intValue;
            }
        }
        // Rows between position and the next ad at or after it: position 5 with an ad at 8 gives
        // 2, and an ad at position itself gives -1. Without an ad it counts to the end and
        // subtracts one, so 10 rows from position 5 give 4. A negative position gives 0.
        int count = 0;
        if (event.obj instanceof Integer) {
            int position = (Integer) event.obj;
            if (position < 0) {
                return 0;
            }
            ArrayList<FeedEntity> blocks = getBlocks();
            if (blocks != null && blocks.size() > position) {
                int size = blocks.size();
                for (int index = position; index < size; index++) {
                    if (index >= 0 && index < blocks.size() && blocks.get(index) instanceof AdEntity) {
                        return index - position - 1;
                    }
                    count++;
                }
                count--;
            }
        }
        return count;
    }

    private void handleRefreshStatusEvent(TabParamBuilder event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65600, this, event) == null) {
            // An obj1 that is not a RefreshStatus becomes null. refreshInternal passes that on,
            // and because null is not INIT, the header auto-refresh is animated.
            Object payload = event.obj1;
            refreshInternal(payload instanceof RefreshStatus ? (RefreshStatus) payload : null);
        }
    }

    private void handleCountChangedEvent(TabParamBuilder event) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65602, this, event) == null) {
            // After a deletion refresh, fewer than 4 items triggers load more and the empty state
            // is re-checked. A double-column row at position 0 is rebound.
            if (this.isVisible && ((HomeActivity) this.mContext).isInIndexTab()) {
                int intValue = (Integer) event.obj;
                this.immersiveAdapter.refreshAfterDelete(intValue, this.mPageTag);
                if (this.immersiveAdapter.getItemCount() < 4) {
                    loadFeed(this.mContext, true, null, null, null, RefreshStatus.PULL_UP);
                }
                updateEmptyState();
                FeedEntity itemEntity = this.immersiveAdapter.getItemEntity(0);
                if (itemEntity != null && itemEntity instanceof DoubleColumnEntity) {
                    this.immersiveAdapter.notifyItemChanged(0);
                }
            }
        }
    }

    private void scheduleAutoPlay(boolean idle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65595, this, idle) == null) {
            // Debounces auto-play: on Wi-Fi and outside back-play mode, a pending run is removed
            // and a new one posted 200 ms out, so quick repeated calls collapse into the last one,
            // whose idle flag wins.
            if (!HkVideoPlayer.isBackPlayMode() && NetworkUtils.isWifiConnected(this.mContext)) {
                this.pendingIdleAutoPlay = idle;
                this.mHandler.removeCallbacks(this.autoPlayRunnable);
                this.mHandler.postDelayed(this.autoPlayRunnable, 200L);
            }
        }
    }

    private void startAdPlayback(View view, int[] location, AdVideoViewHolder adVideoViewHolder) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65553, this, view, location, adVideoViewHolder) == null) {
            // Fills the adapter's location array with the ad view's window coordinates before any
            // playback decision is made.
            view.getLocationInWindow(location);
            HkVideoView homeVideoView = getUiHelper().getHomeVideoView();
            if (this.mResumed && (homeVideoView == null || !homeVideoView.isPlaying())) {
                adVideoViewHolder.startPlayback();
            }
        }
    }

    @Override
    public void hideLoading() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048580, this) == null) {
            // Marks a programmatic scroll so onRecyclerScrolled leaves the top bar alone, sets the
            // top padding to the bar's visible part, and jumps to row 0 after 100 ms so pending
            // layout has run.
            setSmoothScrolling(true);
            if (!IndexConfig.indexConfigEnabled) {
                View topBar = this.topBarView;
                if (topBar != null) {
                    setTopPadding((int) (this.topBarHeight + topBar.getY()));
                }
            }
            this.mainRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainRecycler.scrollToPosition(0);
                }
            }, 100L);
        }
    }

    @Override
    public ArrayList<FeedEntity> getBlocks() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048581, this);
            if (result != null) {
                return (ArrayList) result.objValue;
            }
        }
        // Reads the channel list from the feed logic by page tag, not from the adapter.
        return IndexFeedLogic.getInstance().getChannelList(this.mPageTag);
    }

    @Override
    public void notifyData() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048615, this) == null) {
            IndexChannelImmersiveAdapter indexChannelImmersiveAdapter = this.immersiveAdapter;
            if (indexChannelImmersiveAdapter != null) {
                indexChannelImmersiveAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setRefreshEnabled(boolean refreshEnabled) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048603, this, refreshEnabled) == null) {
            this.refreshEnabled = refreshEnabled;
        }
    }

    @Override
    public void setTitle(String title) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048610, this, title) == null) {
            // The title animation is delegated to the host, and a non-null context is cast to
            // HomeActivity without a type check.
            if (this.mContext != null) {
                ((HomeActivity) this.mContext).startCollectionAnima(title);
            }
        }
    }

    public void loadData(boolean fromUser, boolean requestIfNeeded) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048614, this, new Object[]{fromUser, requestIfNeeded}) == null) {
            Activity activity = getActivity();
            boolean fullScreenAdPlaying;
            // The splash ad entity is fetched, but only the full-screen ad flag affects what
            // follows.
            if (activity instanceof HomeActivity) {
                HomeActivity homeActivity = (HomeActivity) activity;
                fullScreenAdPlaying = homeActivity.isFullScreenAdPlaying();
                homeActivity.getSplashAdEntity();
            } else {
                fullScreenAdPlaying = false;
            }
            // Unless a full-screen ad is playing, the gradual status bar shows when any part of
            // the top bar is on screen.
            if (this.topBarView != null && !fullScreenAdPlaying) {
                getUiHelper().setShowIndexStatusBarGradual(this.topBarView.getY() >= -this.topBarHeight + 1, this);
            }
            CommonConfig.getInstance().setInited(false);
            boolean autoPlayStyleOn = AutoPlayHelper.isAutoPlayStyleOn();
            // When the auto-play tip applies to this channel and the device is online, cached rows
            // are dropped and an INIT refresh is sent if requests are allowed. In this branch
            // inited stays false.
            if (autoPlayStyleOn && NetworkMonitor.getInstance().isNetworkConnected() && this.videoTipController != null
                    && VideoTipController.canShow(this.channelEntity == null ? "" : this.mPageTag)) {
                if (requestIfNeeded) {
                    this.loadingLogo.setVisibility(View.VISIBLE);
                    IndexChannelImmersiveAdapter indexChannelImmersiveAdapter = this.immersiveAdapter;
                    if (indexChannelImmersiveAdapter != null) {
                        indexChannelImmersiveAdapter.clear();
                    }
                    requestRefresh(RefreshStatus.INIT);
                }
            } else {
                // Otherwise cached rows are shown at once and the page marks itself inited.
                CommonConfig.getInstance().setInited(true);
                ArrayList<FeedEntity> feedList = IndexFeedLogic.getInstance().getFeedList(this.mPageTag);
                if (this.immersiveAdapter == null) {
                    return;
                }
                // With the auto-play style on, pay column videos without a video_src are removed
                // through the iterator from the list the feed logic returned, before the adapter
                // gets it.
                if (AutoPlayHelper.isAutoPlayStyleOn()) {
                    Iterator<FeedEntity> it = feedList.iterator();
                    while (it.hasNext()) {
                        FeedEntity next = it.next();
                        if (next != null && next instanceof VideoDBEntity) {
                            VideoDBEntity videoDBEntity = (VideoDBEntity) next;
                            if (videoDBEntity != null && videoDBEntity.vEntity != null
                                    && TextUtils.isEmpty(videoDBEntity.vEntity.video_src)
                                    && "pay_column_video".equals(videoDBEntity.vEntity.tplName)) {
                                it.remove();
                            }
                        }
                    }
                }
                this.immersiveAdapter.setItems(feedList);
                // Goes back to the row saved by onDestroy. A value of 0 or less keeps the list at
                // the top.
                int channelPosition = IndexFeedLogic.getInstance().getChannelPosition(this.mPageTag);
                if (channelPosition > 0) {
                    this.mainRecycler.scrollToPosition(channelPosition);
                }
                // updateEmptyState runs here only with more than one item, so a single cached item
                // does not hide the placeholders or close the recommendations.
                if (this.immersiveAdapter.getItemCount() > 1) {
                    updateEmptyState();
                }
                // With requests allowed, a non-empty cache only schedules the tip check. An empty
                // cache with no recommendations showing triggers an INIT refresh.
                if (requestIfNeeded) {
                    if (feedList != null && feedList.size() > 0) {
                        VideoTipController videoTipController = this.videoTipController;
                        if (videoTipController != null) {
                            videoTipController.postCheck(this.channelEntity != null ? this.mPageTag : "");
                        }
                    } else if (this.recommendAdapter.getItemCount() <= 0) {
                        refreshInternal(RefreshStatus.INIT);
                    }
                }
            }
            // Read as (auto-play active and first install) or auto-play paused. Either way the
            // player callbacks are taken over and auto-play scheduled.
            if (AutoPlayHelper.isAutoPlayActive() && PrivacyManager.isFirstInstall() || AutoPlayHelper.autoPlayPaused) {
                onEntityChanged(null);
                getUiHelper().scheduleAutoPlayDefault(this.mainRecycler, this.mainLayoutManager, this.mResumed, this.channelKey);
            }
        }
    }

    @Override
    public void refreshData(boolean handled, String channel, RefreshStatus refreshStatus) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048598, this, new Object[]{handled, channel, refreshStatus}) == null) {
            // A caller that has already handled the refresh passes true, and nothing happens.
            if (!handled) {
                refreshInternal(refreshStatus);
            }
        }
    }

    @Override
    public void openChannel(String vid, int index, String extJson, String extContent, PageTag pageTag) {
        Interceptable interceptable = $ic;
        if (interceptable == null
                || interceptable.invokeCommon(1048597, this, new Object[]{vid, index, extJson, extContent, pageTag}) == null) {
            // Stores the target, which requestRefresh sends with the next load and onLogicNotify
            // clears after the result. With refreshEnabled the list keeps its rows and
            // auto-refreshes from the top. Otherwise the rows are cleared behind the loading logo
            // before an INIT load.
            this.actionIndex = index;
            this.actionVid = vid;
            this.actionExtJson = extJson;
            this.actionExtContent = extContent;
            this.actionPageTag = pageTag;
            if (this.refreshEnabled) {
                refreshInternal((RefreshStatus) null);
            } else {
                this.loadingLogo.setVisibility(View.VISIBLE);
                IndexChannelImmersiveAdapter indexChannelImmersiveAdapter = this.immersiveAdapter;
                if (indexChannelImmersiveAdapter != null) {
                    indexChannelImmersiveAdapter.clear();
                }
                requestRefresh(RefreshStatus.INIT);
            }
        }
    }

    public void reloadFeed(RefreshStatus refreshStatus) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048609, this, refreshStatus) == null) {
            // Hides the host's video view, then loads page 1 without a target video.
            if (this.mContext instanceof HomeActivity) {
                ((HomeActivity) this.mContext).hideVideoView();
            }
            loadFeed(this.mContext, false, null, null, null, refreshStatus);
        }
    }

    @Override
    public String getChannelId() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048611, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        // Returns myfollowed once initChannelFromArguments has run with a CHANNEL_TAG.
        return this.channelEntity.getChannelId();
    }

    @Override
    public void setLoadingVisibility(int visibility) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048608, this, visibility) == null) {
            // The requested visibility applies only when both lists are empty and the network is
            // connected. Any rows in either list force the logo off, and offline it hands over to
            // updateEmptyState.
            if (this.loadingLogo != null) {
                IndexChannelImmersiveAdapter indexChannelImmersiveAdapter = this.immersiveAdapter;
                if (indexChannelImmersiveAdapter != null && indexChannelImmersiveAdapter.getItemCount() > 0) {
                    this.loadingLogo.setVisibility(View.GONE);
                    return;
                }
                SubscribeRecImmersiveAdapter subscribeRecImmersiveAdapter = this.recommendAdapter;
                if (subscribeRecImmersiveAdapter != null && subscribeRecImmersiveAdapter.getItemCount() > 0) {
                    this.loadingLogo.setVisibility(View.GONE);
                    return;
                }
                if (NetworkMonitor.getInstance().isNetworkConnected()) {
                    this.authorBlankLayout.setVisibility(View.GONE);
                    this.loadingLogo.setVisibility(visibility);
                } else {
                    updateEmptyState();
                }
            }
        }
    }

    public void loadFeed(Context context, boolean isLoadMore, String vid, String extJson, String extContent, RefreshStatus refreshStatus) {
        Interceptable interceptable = $ic;
        if (interceptable == null
                || interceptable.invokeCommon(1048594, this, new Object[]{context, isLoadMore, vid, extJson, extContent, refreshStatus}) == null) {
            // A fresh load resets paging to page 1 and end_time to the current time in
            // microseconds (milliseconds × 1000), and saves that time as the follow-notice start.
            // A load more reuses the cursor left by the last load-more result.
            if (isLoadMore) {
                showLoadMore(true);
            } else {
                this.mPageNumber = 1;
                this.subPageNumber = 1;
                this.mEndTime = System.currentTimeMillis() * 1000L;
                this.flowEntity = new CustomFlowEntity();
                PreferenceUtils.putLong("follow_notice_begin_time", this.mEndTime);
            }
            QueryBuilder queryBuilder = new QueryBuilder<>(this, 1004);
            // Each request asks for 10 rows and sends what the item cache drains for the follow
            // tag and this channel as gr_param. The load-more flag is passed to the drain call.
            queryBuilder.appendParam("method", "get").appendParam("pn", this.mPageNumber).appendParam("subPn", this.subPageNumber)
                    .appendParam("rn", 10).appendParam("end_time", this.mEndTime)
                    .appendParam("gr_param", IndexItemCache.getInstance().drainAsJson("follow", getChannelId(), isLoadMore))
                    .appendParam("is_timeline", 0);
            // Only a fresh load that counts as a big refresh sends the incremented
            // big_refresh_count.
            if (!isLoadMore && RefreshStatus.isBigRefresh(refreshStatus)) {
                queryBuilder.appendParam("big_refresh_count", ++bigRefreshCount);
            }
            queryBuilder.appendParam("tag", "follow");
            CustomFlowEntity customFlowEntity = this.flowEntity;
            if (customFlowEntity != null && !isLoadMore) {
                customFlowEntity.addPartKeyValue("request", Long.valueOf(customFlowEntity.getTimeRange()));
            }
            // The request state travels with the query and comes back as extra in onLogicNotify.
            // There hasMore means this was a load more, not that more pages exist.
            FeedRequestState feedRequestState = new FeedRequestState();
            feedRequestState.hasMore = isLoadMore;
            feedRequestState.mTab = this.mPageTab;
            feedRequestState.mTag = this.mPageTag;
            feedRequestState.channelEntity = this.channelEntity;
            feedRequestState.fromFollow = true;
            queryBuilder.setData(feedRequestState);
            LogicDispatcher.getInstance().handle(queryBuilder);
        }
    }

    private void pullRefreshAll() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65567, this) == null) {
            // Handles a login refresh: both lists jump to their tops 100 ms later, a PULL_DOWN
            // page-1 load is sent, and the header starts its auto-refresh.
            if (this.immersiveAdapter.getDataCount() > 0) {
                this.mainRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainRecycler.scrollToPosition(0);
                    }
                }, 100L);
            }
            if (this.recommendAdapter.getItemCount() > 0) {
                this.recommendRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recommendRecycler.scrollToPosition(0);
                    }
                }, 100L);
            }
            loadFeed(this.mContext, false, null, null, null, RefreshStatus.PULL_DOWN);
            FixScrollerPtrFrameLayout fixScrollerPtrFrameLayout = this.ptrLayout;
            if (fixScrollerPtrFrameLayout != null) {
                fixScrollerPtrFrameLayout.autoRefresh();
            }
        }
    }

    private void updateEmptyState() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65541, this) == null) {
            // Three outcomes. With rows, every placeholder and the recommendations are hidden.
            // Without network, the error view shows. Otherwise recommendations are fetched to fill
            // the empty feed. This uses isNetworkAvailable, while setLoadingVisibility uses
            // isNetworkConnected.
            if (this.immersiveAdapter.getItemCount() > 0) {
                this.errorView.setVisibility(View.GONE);
                this.mEmptyText.setVisibility(View.GONE);
                this.authorBlankLayout.setVisibility(View.GONE);
                this.loadingLogo.setVisibility(View.GONE);
                hideSubscribeRec();
            } else if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                this.errorView.setVisibility(View.VISIBLE);
                this.mEmptyText.setVisibility(View.GONE);
                this.authorBlankLayout.setVisibility(View.GONE);
                this.loadingLogo.setVisibility(View.GONE);
                hideSubscribeRec();
            } else {
                this.errorView.setVisibility(View.GONE);
                this.mEmptyText.setVisibility(View.GONE);
                loadRecommendations();
            }
        }
    }

    public void refreshAuthors() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048599, this) == null) {
            // Requests the next page of recommended authors, as a type 13022 event asks.
            loadSubscribe(SubscribeSourceType.REFRESH_AUTHOR, false);
        }
    }

    public void refreshVideos() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048600, this) == null) {
            // Requests the next page of recommended videos, as the recommendation footer scroll
            // asks.
            loadSubscribe(SubscribeSourceType.REFRESH_VIDEO, true);
        }
    }

    private void loadRecommendations() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65570, this) == null) {
            // A non-null first item that is not an author entity reloads everything. An author
            // entity or a null first item refreshes only the videos. An empty adapter shows the
            // loading logo and reloads everything.
            if (this.recommendAdapter.getItemCount() > 0) {
                Object item = this.recommendAdapter.getItem(0);
                if (item != null && !(item instanceof SubscribeRecAuthorEntity)) {
                    loadSubscribe(SubscribeSourceType.ALL_REFRESH, false);
                } else {
                    loadSubscribe(SubscribeSourceType.REFRESH_VIDEO, false);
                }
            } else {
                this.loadingLogo.setVisibility(View.VISIBLE);
                loadSubscribe(SubscribeSourceType.ALL_REFRESH, false);
            }
        }
    }

    private void loadSubscribe(SubscribeSourceType subscribeSourceType, boolean isLoadMore) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65556, this, subscribeSourceType, isLoadMore) == null) {
            // Builds a token-1312 query with source_type. REFRESH_AUTHOR asks for the next author
            // page of 10. ALL_REFRESH asks for page 1 of 10 as a pull-down. REFRESH_VIDEO sends no
            // page parameters and marks pull-up or pull-down from isLoadMore. The source type
            // comes back in onLogicNotify to choose how results are applied.
            QueryBuilder queryBuilder = new QueryBuilder<>(this, 1312);
            FeedRequestState feedRequestState = new FeedRequestState();
            feedRequestState.channelEntity = this.channelEntity;
            queryBuilder.appendParam("source_type", subscribeSourceType.toIntValue());
            int sourceValue = subscribeSourceType.toIntValue();
            int authorValue = SubscribeSourceType.REFRESH_AUTHOR.toIntValue();
            Integer pageSize = 10;
            if (sourceValue == authorValue) {
                queryBuilder.appendParam("pn", ++this.authorPageNumber).appendParam("rn", pageSize);
            } else if (subscribeSourceType.toIntValue() == SubscribeSourceType.ALL_REFRESH.toIntValue()) {
                queryBuilder.appendParam("pn", 1).appendParam("rn", pageSize);
                feedRequestState.refreshStatus = RefreshStatus.PULL_DOWN;
            } else if (subscribeSourceType.toIntValue() == SubscribeSourceType.REFRESH_VIDEO.toIntValue()) {
                feedRequestState.hasMore = isLoadMore;
                if (isLoadMore) {
                    feedRequestState.refreshStatus = RefreshStatus.PULL_UP;
                } else {
                    feedRequestState.refreshStatus = RefreshStatus.PULL_DOWN;
                }
            }
            feedRequestState.sourceType = subscribeSourceType;
            queryBuilder.setData(feedRequestState);
            LogicDispatcher.getInstance().handle(queryBuilder);
        }
    }

    private void showSubscribeRec() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65568, this) == null) {
            // Showing recommendations switches to a white status bar, tells the host, shows the
            // list and hides the home video, then refreshes the index page's status bar and the
            // bottom bar.
            StatusBarUtils.applyStatusBarColorStyle(getActivity().getWindow(), true,
                    getResources().getColor(com.baidu.ufosdk.R.color.white), false);
            this.mIsSubscribeRecShow = true;
            ((HomeActivity) this.mContext).setIsSubscribeRecShow(true);
            this.recommendRecycler.setVisibility(View.VISIBLE);
            HkVideoView homeVideoView = getUiHelper().getHomeVideoView();
            if (homeVideoView != null) {
                homeVideoView.hideVideoView();
            }
            refreshIndexState();
            updateBottomBar();
        }
    }

    private void hideSubscribeRec() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65569, this) == null) {
            // Outside mode B the immersive status bar color is restored. Clearing the rows means
            // the next empty state starts a full reload from loadRecommendations.
            if (!IndexImmersiveMode.isModeBActive()) {
                StatusBarUtils.applyStatusBarColorStyle(getActivity().getWindow(), true,
                        getResources().getColor(R.color.immersive_statusbar_color), false);
            }
            this.mIsSubscribeRecShow = false;
            ((HomeActivity) this.mContext).setIsSubscribeRecShow(false);
            this.recommendAdapter.clear();
            this.recommendRecycler.setVisibility(View.GONE);
            refreshIndexState();
            updateBottomBar();
        }
    }

    private void refreshIndexState() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65565, this) == null) {
            HomeActivity homeActivity = (HomeActivity) getActivity();
            if (homeActivity != null) {
                // Asks the host's index page to redraw its status bar for the list that is now
                // showing.
                homeActivity.getIndexFragment().refreshStatusBar();
            }
        }
    }

    private void updateBottomBar() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65566, this) == null) {
            ((HomeActivity) this.mContext).changeImmersiveModeBottomBar(!IndexImmersiveMode.isModeBOrDefault());
        }
    }

    private void setLoadMoreVisible(boolean visible) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65592, this, visible) == null) {
            // true shows the loading footer and false the no-more footer. Offline, both are hidden
            // whatever is asked.
            if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                if (visible) {
                    this.mLoadMoreView.setVisibility(View.VISIBLE);
                    this.mNoMoreView.setVisibility(View.GONE);
                } else {
                    this.mLoadMoreView.setVisibility(View.GONE);
                    this.mNoMoreView.setVisibility(View.VISIBLE);
                }
            } else {
                this.mLoadMoreView.setVisibility(View.GONE);
                this.mNoMoreView.setVisibility(View.GONE);
            }
        }
    }

    private void refreshInternal(RefreshStatus refreshStatus) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65555, this, refreshStatus) == null) {
            // With rows, a programmatic scroll is marked, the top padding is set to the bar's
            // visible part and the list jumps to row 0 after 100 ms. The recommendation list also
            // jumps to its top.
            int itemCount = this.immersiveAdapter.getItemCount();
            if (itemCount > 0) {
                setSmoothScrolling(true);
                if (!IndexConfig.indexConfigEnabled) {
                    View topBar = this.topBarView;
                    if (topBar != null) {
                        setTopPadding((int) (this.topBarHeight + topBar.getY()));
                    }
                }
                this.mainRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainRecycler.scrollToPosition(0);
                    }
                }, 100L);
            }
            if (this.recommendAdapter.getItemCount() > 0) {
                this.recommendRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recommendRecycler.scrollToPosition(0);
                    }
                }, 100L);
            }
            // The request goes out before the header auto-refresh, which is animated unless the
            // status is INIT.
            requestRefresh(refreshStatus);
            FixScrollerPtrFrameLayout fixScrollerPtrFrameLayout = this.ptrLayout;
            if (fixScrollerPtrFrameLayout != null) {
                fixScrollerPtrFrameLayout.autoRefresh(refreshStatus != RefreshStatus.INIT);
            }
        }
    }

    @Override
    public void onResume() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048626, this) == null) {
            super.onResume();
            Session.getInstance().checkSession();
            // Each resume re-arms the one-time status bar sync and re-copies channelKey from the
            // channel.
            this.topBarSyncPending = true;
            IndexChannelEntity indexChannelEntity = this.channelEntity;
            if (indexChannelEntity != null) {
                this.channelKey = indexChannelEntity.getChannelKey();
            }
            VideoTipController videoTipController = this.videoTipController;
            // A tip controller that paused while this page was visible checks again, unless the
            // detail page covers the feed, in which case the rest of onResume is skipped too.
            // Otherwise the small-window guide may show when the player is not fullscreen.
            if (videoTipController != null && videoTipController.isPaused && getUserVisibleHint()) {
                if (this.mContext instanceof HomeActivity && ((HomeActivity) this.mContext).isDetailShow()) {
                    return;
                }
                this.videoTipController.postCheck(this.channelKey);
            } else if (SmallWindowConfig.shouldAutoShow()) {
                HkVideoView homeVideoView = getUiHelper().getHomeVideoView();
                if (homeVideoView == null || !homeVideoView.isFullscreen()) {
                    SmallWindowConfig.showIntroduceGuide(getActivity());
                }
            }
            // On the listed device models the layout is fitted to the current display width.
            if (DeviceModelChecks.isHuaweiHonorModelList()) {
                adjustFeedLayout();
            }
            HkVideoView homeVideoView = getUiHelper().getHomeVideoView();
            if (homeVideoView != null && homeVideoView.isPaymentBannerShowing()) {
                homeVideoView.startPaymentCountdown();
            }
            // Big-screen auto-scroll in mode A restarts only if onPause stopped it, which marks it
            // resumable, and the controller is not fullscreen.
            if (IndexImmersiveMode.isBigScreenEnabled() && IndexImmersiveMode.isModeAActive()
                    && ImmersiveAutoScrollController.getInstance().isResumable()
                    && !ImmersiveAutoScrollController.getInstance().isFullScreen()) {
                ImmersiveAutoScrollController.getInstance().restart();
            }
        }
    }

    public void attachRootView() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048582, this) == null) {
            getUiHelper().attachRoot(this.mRoot);
        }
    }

    @Override
    public void onPause() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048624, this) == null) {
            // This runs before onFragmentPause repeats the same guarded check. The flag is only
            // cleared after both, so at most one of them can call startTrueViews per pause.
            if (this.immersiveAdapter != null && !this.adTrackingPaused
                    && AdSdkFacade.getManager().getAdInfo().isTrueViewEnabled()) {
                AdTrueViewReporter.startTrueViews((ArrayList) this.immersiveAdapter.getData());
            }
            // onFragmentPause runs before the base onPause, so mResumed is false and player
            // listeners are released by then.
            onFragmentPause();
            super.onPause();
            this.adTrackingPaused = false;
            HkVideoView homeVideoView = getUiHelper().getHomeVideoView();
            if (homeVideoView != null && homeVideoView.isPaymentBannerShowing()) {
                homeVideoView.pausePaymentCountdown();
            }
            // Stopping auto-scroll here also marks it resumable, which is what lets onResume
            // restart it.
            if (IndexImmersiveMode.isBigScreenEnabled() && IndexImmersiveMode.isModeAActive()) {
                ImmersiveAutoScrollController.getInstance().stop();
                ImmersiveAutoScrollController.getInstance().setResumable(true);
            }
        }
    }

    @Override
    public void onFragmentResume() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048586, this) == null) {
            this.mResumed = true;
            // The immersive status bar color is used unless recommendations show or mode B is
            // active. In those cases the host's recommendation flag is set, the index and bottom
            // bars are refreshed and the status bar turns white.
            if (!this.mIsSubscribeRecShow && !IndexImmersiveMode.isModeBActive()) {
                StatusBarUtils.applyStatusBarColorStyle(getActivity().getWindow(), true,
                        getResources().getColor(R.color.immersive_statusbar_color), false);
            } else {
                ((HomeActivity) this.mContext).setIsSubscribeRecShow(true);
                refreshIndexState();
                updateBottomBar();
                StatusBarUtils.applyStatusBarColorStyle(getActivity().getWindow(), true,
                        getResources().getColor(com.baidu.ufosdk.R.color.white), false);
            }
            HkVideoView homeVideoView = getUiHelper().getHomeVideoView();
            // UI type 0 and this list's hash tie the home player to this feed. The hash is not set
            // while the splash top view shows.
            if (homeVideoView != null && AutoPlayHelper.isAutoPlay()) {
                homeVideoView.setUiType(0);
                if (this.mainRecycler != null && !SplashTopViewManager.getInstance().isShowing()) {
                    homeVideoView.setmOwnerListViewHash(this.mainRecycler.hashCode());
                }
            }
            AutoPlayHelper.setPlayPageFeed(homeVideoView);
            if (this.mContext instanceof HomeActivity) {
                boolean inIndexTab = ((HomeActivity) this.mContext).isInIndexTab();
                // Here auto-play is scheduled with getUserVisibleHint as the resumed flag, where
                // most other callers pass mResumed.
                if (AutoPlayHelper.isAutoPlayActive() && inIndexTab && ((HomeActivity) this.mContext).isResume()) {
                    onEntityChanged(null);
                    getUiHelper().scheduleAutoPlayDefault(this.mainRecycler, this.mainLayoutManager, getUserVisibleHint(), this.channelKey);
                }
            }
            getUiHelper().enterIndexFragment(getActivity());
            // Restores the top bar: parked off screen unless marked shown, then the padding is set
            // to its visible part, 0 or topBarHeight.
            if (!IndexConfig.indexConfigEnabled && this.topBarView != null) {
                if (!IndexAct.isTopBarShown) {
                    this.topBarView.setY(this.topBarHeight * -1);
                    this.topBarBg.setY(this.topBarHeight * -1);
                }
                setTopPadding((int) (this.topBarHeight + this.topBarView.getY()));
            }
            this.feedScrolled = false;
            JSONObject jsonObject = new JSONObject();
            try {
                // The access log records whether teenager or normal mode is on. A JSON failure is
                // logged and the log is still sent.
                jsonObject.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
            } catch (Exception e) {
                LogUtils.d(e.toString());
            }
            KPILog.sendAccessLog(this.mPageTab, this.mPageTag, this.mPageEntry, jsonObject);
            KPILog.kpiOnResume(this);
            if (homeVideoView != null) {
                HotCommentController hotCommentController = getUiHelper().getHotCommentController(getActivity());
                if (hotCommentController != null) {
                    hotCommentController.setOnHotCommentsEventListener(this);
                }
                // A fullscreen player keeps this page as its controller listener. Otherwise the
                // previous and next history in the shared holder is cleared, so canGoPrev starts
                // empty.
                if (homeVideoView.isFullscreen()) {
                    homeVideoView.setOnControllerListener(this);
                } else {
                    SharedInstanceHolder.getInstance().clear();
                }
            }
            if (this.mainRecycler != null) {
                // The playable row gets the player's current serial data, or null when there is no
                // player.
                BaseViewHolder holder = getUiHelper().findPlayableHolder(this.mainRecycler);
                if (holder instanceof FeedBaseViewHolder) {
                    ((FeedBaseViewHolder) holder).setVideoPlayer(homeVideoView == null ? null : homeVideoView.getCurrentSerialAble());
                }
            }
            if (this.immersiveAdapter != null && AdSdkFacade.getManager().getAdInfo().isTrueViewEnabled()) {
                AdTrueViewReporter.stopTrueViews((ArrayList) this.immersiveAdapter.getData());
                // adTrackingPaused is set only after stopTrueViews has run. While it is set,
                // neither onPause nor onFragmentPause calls startTrueViews. onPause clears it at
                // the end, so a later onFragmentPause call on its own will start them.
                this.adTrackingPaused = true;
            }
            if (this.mainRecycler != null) {
                getUiHelper().findPlayableHolder(this.mainRecycler);
            }
            // A finished APK install marker is cleared when the page comes back.
            if (ApkUtils.isInstallApk()) {
                ApkUtils.setCurrentInstallAPK("");
                ApkUtils.setCurrentPackageName("");
                ApkUtils.setIsInstallApk(false);
            }
            // The pending seek is applied before the auto-play decision. canAutoPlayNow needs
            // refreshEnabled true and resumedFromLifecycle false, and both are reset just below,
            // so the tip callback can fire at most once per resume.
            applyPendingSeek();
            if (canAutoPlayNow() && !HkVideoPlayer.isBackPlayMode() && !BackgroundPlayManager.getInstance().isActive()) {
                this.videoTipController.fireCallback();
            }
            if (this.refreshEnabled) {
                this.refreshEnabled = false;
            }
            if (this.resumedFromLifecycle) {
                this.resumedFromLifecycle = false;
            }
            // Sends event 11 to the SDK registry. onFragmentPause sends 12 as the counterpart.
            ListenerRegistry.instance.get().notifyEvent(11, null);
        }
    }

    @Override
    public void onFragmentPause() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048587, this) == null) {
            // mResumed is cleared first, so everything later in the pause sees the page as not
            // current. Player listeners are released here unless in picture-in-picture, where
            // onStop does it, and the host's recommendation flag is cleared.
            this.mResumed = false;
            getUiHelper().cancelPendingScrolls();
            getUiHelper().leaveIndexFragment(getActivity());
            KPILog.kpiOnPause(this);
            if (!PictureInPictureUtils.isInPipMode(this.mContext)) {
                bindPlayerListeners();
            }
            ((HomeActivity) this.mContext).setIsSubscribeRecShow(false);
            if (this.immersiveAdapter != null && !this.adTrackingPaused
                    && AdSdkFacade.getManager().getAdInfo().isTrueViewEnabled()) {
                AdTrueViewReporter.startTrueViews((ArrayList) this.immersiveAdapter.getData());
            }
            // Sends event 12 to the SDK registry, matching the 11 sent on resume.
            ListenerRegistry.instance.get().notifyEvent(12, null);
        }
    }

    @Override
    public void onStop() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048627, this) == null) {
            super.onStop();
            // Counterpart of the check in onFragmentPause, so bindPlayerListeners runs once per
            // pause-stop cycle in either mode.
            if (PictureInPictureUtils.isInPipMode(this.mContext)) {
                bindPlayerListeners();
            }
        }
    }

    private void bindPlayerListeners() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65547, this) == null) {
            // Detaches this page from the home player and hot comments and releases the view, but
            // only when background play is neither active nor available. Otherwise the player
            // keeps its listeners.
            if (!BackgroundPlayManager.getInstance().isActive() && !BackgroundPlayManager.getInstance().isBackgroundPlayAvailable()) {
                HkVideoView homeVideoView = getUiHelper().getHomeVideoView();
                if (homeVideoView != null) {
                    homeVideoView.removeControllerListener(this);
                    HotCommentController hotCommentController = getUiHelper().getHotCommentController(getActivity());
                    if (hotCommentController != null) {
                        hotCommentController.removeEventListener(this);
                    }
                    AutoPlayHelper.releaseVideoView(homeVideoView);
                }
            }
        }
    }

    private void refreshComplete() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65609, this) == null) {
            // Ends the header's refresh state. onLogicNotify calls it directly or after a privacy
            // tip has shown.
            if (this.ptrLayout != null) {
                LogUtils.d("SubscribeChannelImmersiveAct", "refreshComplete called...");
                this.ptrLayout.refreshComplete();
            }
        }
    }

    @Override
    public boolean isEmptyViewShown() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048583, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // True when the header is not showing its notify tips, and also when no header layout
        // exists yet.
        FixScrollerPtrFrameLayout fixScrollerPtrFrameLayout = this.ptrLayout;
        if (fixScrollerPtrFrameLayout != null) {
            return !fixScrollerPtrFrameLayout.isNotifyShowTips();
        }
        return true;
    }

    @Override
    public RecyclerView getRecyclerView() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048612, this);
            if (result != null) {
                return (RecyclerView) result.objValue;
            }
        }
        return this.mainRecycler;
    }

    private void setTopPadding(int padding) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65585, this, padding) == null) {
            // The list gets padding P and a top margin of -P, so its edge stays in place while
            // content starts P lower, and the frame also gets padding P. With height 100 and the
            // bar at -50, P is 50. The list's layout params must be PtrFrameLayout.LayoutParams.
            if (IndexConfig.indexConfigEnabled) {
                return;
            }
            this.ptrLayout.setPadding(0, padding, 0, 0);
            PtrFrameLayout.LayoutParams layoutParams = (PtrFrameLayout.LayoutParams) this.mainRecycler.getLayoutParams();
            layoutParams.topMargin = padding * -1;
            this.mainRecycler.setLayoutParams(layoutParams);
            this.mainRecycler.setPadding(0, padding, 0, 0);
        }
    }

    private void playVideo(final VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65540, this, videoEntity) == null) {
            // Ignores null entities and positions outside the data rows. It scrolls the row to the
            // top, records it as current in the shared holder, starts the play-flow log and,
            // inside HomeActivity, starts playback on the row's holder.
            if (videoEntity != null && this.immersiveAdapter != null && videoEntity.itemPosition >= 0
                    && videoEntity.itemPosition < this.immersiveAdapter.getDataCount()) {
                this.mainLayoutManager.scrollToPositionWithOffset(videoEntity.itemPosition, 0);
                SharedInstanceHolder.getInstance().setCurrent(videoEntity);
                VideoPlayFlowLogger.startCustomFlow(videoEntity.vid);
                if (this.mContext instanceof HomeActivity) {
                    FeedBaseViewHolder findFeedHolderForEntity = getUiHelper().findFeedHolderForEntity(this.mainRecycler, videoEntity, this.mainLayoutManager);
                    // Small videos are marked played when playback starts. Other videos are marked
                    // by the progress listener below once progress passes 0.
                    if (videoEntity.isFeedSmallVideo) {
                        videoEntity.isPlayed = true;
                    }
                    ((HomeActivity) this.mContext).startVideo(videoEntity, findFeedHolderForEntity);
                    HkVideoView hkVideoView = ((HomeActivity) this.mContext).getHkVideoView();
                    // A missing video view is created. Payment views are reset, and entities with
                    // status 1 show a banner with their free length and discount status.
                    if (hkVideoView == null) {
                        hkVideoView = ((HomeActivity) this.mContext).createHkVideoView();
                    }
                    if (hkVideoView != null) {
                        hkVideoView.hidePaymentViews();
                    }
                    if (hkVideoView != null && videoEntity.status == 1) {
                        hkVideoView.showPaymentBannerText(String.valueOf(videoEntity.freeLong), videoEntity.columnDiscountStatus);
                    }
                    // The player tells this listener (onBrightnessStep) when playback reaches the end
                    // of the free preview; the rows are bound again then.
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
                            notifyData();
                        }
                    });
                    hkVideoView.setOnProgressChangeListener(new HkBaseVideoView.ProgressListener() {
                        @Override
                        public void onProgressUpdate(long progress) {
                            if (progress > 0 && !videoEntity.isPlayed) {
                                videoEntity.isPlayed = true;
                            }
                        }
                    });
                }
                IndexChannelImmersiveAdapter indexChannelImmersiveAdapter = this.immersiveAdapter;
                // Loads more when one of the last two rows plays in a feed of at least 4. With 10
                // rows, positions 8 and 9 qualify.
                if (indexChannelImmersiveAdapter != null && indexChannelImmersiveAdapter.getDataCount() >= 4
                        && videoEntity.itemPosition >= this.immersiveAdapter.getDataCount() - 2) {
                    loadFeed(this.mContext, true, null, null, null, RefreshStatus.PULL_UP);
                }
            }
        }
    }

    private void updateVisibleRange() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65542, this) == null) {
            this.mVisibleLast = this.mainLayoutManager.findLastVisibleItemPosition();
            this.firstVisiblePos = this.mainLayoutManager.findFirstVisibleItemPosition();
            // The count is inclusive: first 3 and last 5 give 3.
            this.visibleCount = this.mVisibleLast - this.firstVisiblePos + 1;
        }
    }

    @Override
    public IndexActUtils getUiHelper() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048585, this);
            if (result != null) {
                return (IndexActUtils) result.objValue;
            }
        }
        // Creates the helper lazily if onCreate has not, falling back to the activity when the
        // context is null. onDestroy sets it to null, so a later call builds a new helper without
        // the offset calculator.
        if (this.indexActUtils == null) {
            this.mContext = this.mContext == null ? getActivity() : this.mContext;
            this.indexActUtils = new IndexActUtils(this.mContext);
        }
        return this.indexActUtils;
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048604, this, loadMoreEnabled) == null) {
            this.loadMoreEnabled = loadMoreEnabled;
        }
    }

    @Override
    public void onLogicNotify(int token, Object data, DataDispatcher.State state, Object extra) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048622, this, new Object[]{token, data, state, extra}) == null) {
            // Token 1004 carries a feed page result.
            if (token == 1004) {
                RefreshStatus refreshStatus = RefreshStatus.INVALID;
                FeedRequestState feedRequestState = (FeedRequestState) extra;
                // When an action vid was set but the first request went without a vid, that first
                // result is dropped and the load is sent again with the vid. firstRequest stops
                // this from happening twice.
                if (this.firstRequest && !TextUtils.isEmpty(this.actionVid) && feedRequestState != null
                        && TextUtils.isEmpty(feedRequestState.mVid)) {
                    this.firstRequest = false;
                    loadFeed(this.mContext, false, this.actionVid, this.actionExtJson, this.actionExtContent, null);
                    return;
                }
                // With no request state the status stays INVALID, which skips the header privacy
                // tip below.
                RefreshStatus requestStatus = feedRequestState != null ? feedRequestState.refreshStatus : refreshStatus;
                this.firstRequest = false;
                this.loadMoreTriggered = false;
                // 8 is View.GONE. setLoadingVisibility hides the logo when rows exist, and offline
                // with nothing to show it falls back to the empty state.
                setLoadingVisibility(8);
                LogUtils.d("SubscribeChannelImmersiveAct", "onLogicNotify status:" + state + "  mPageTag:" + this.mPageTag);
                this.localBroadcastManager.sendBroadcast(new Intent("feed_refresh_anim_stop"));
                boolean isLoadMore;
                if (feedRequestState != null) {
                    isLoadMore = feedRequestState.hasMore;
                } else {
                    isLoadMore = false;
                }
                try {
                    switch (state) {
                        case SUCCESS: {
                            Activity activity = getActivity();
                            SplashImageEntity splashAdEntity = activity instanceof HomeActivity
                                    ? ((HomeActivity) activity).getSplashAdEntity() : null;
                            // A fresh result first drops the related-video cache for this tag.
                            if (!isLoadMore) {
                                RelatedCache.getInstance().clearTag(this.mPageTag);
                            }
                            TimedSession timedSession = (TimedSession) data;
                            // A success with null items is treated as a failure, which clears a
                            // fresh feed.
                            if (timedSession.items == null) {
                                refreshFailed(isLoadMore);
                                break;
                            }
                            // The feed logic merges the page into the channel list, taking the
                            // splash ad entity into account.
                            IndexFeedLogic.getInstance().applyFeedResult(feedRequestState, timedSession, splashAdEntity);
                            if (activity instanceof HomeActivity) {
                                ((HomeActivity) activity).hideNextTips();
                                ((HomeActivity) activity).hinddenHomeGuideView();
                            }
                            // A fresh page resyncs the whole adapter and preloads three videos. A
                            // load-more page resyncs from just after the last visible row with the
                            // page's item count and moves the paging cursor to the response's
                            // values.
                            if (!isLoadMore) {
                                updateVisibleRange();
                                if (this.immersiveAdapter != null) {
                                    this.immersiveAdapter.syncDataSetChangedWithMore(isLoadMore);
                                }
                                getUiHelper().preloadVideos(3, this.firstVisiblePos);
                            } else {
                                if (this.immersiveAdapter != null) {
                                    this.immersiveAdapter.syncDataSetChanged(isLoadMore,
                                            this.mainLayoutManager.findLastVisibleItemPosition() + 1, timedSession.items.size());
                                }
                                this.mPageNumber = timedSession.pageCount;
                                this.subPageNumber = timedSession.sessionType;
                                this.mEndTime = timedSession.mEndTime;
                            }
                            // Then the player is taken over, auto-play scheduled, the player core
                            // loaded, the refresh time stored for the tag and the fullscreen
                            // playlist rebuilt.
                            onEntityChanged(null);
                            getUiHelper().scheduleAutoPlayDefault(this.mainRecycler, this.mainLayoutManager, this.mResumed, this.channelKey);
                            HkVideoManager.getInstance().loadCoreDefault();
                            Session.getInstance().storeTime(this.mPageTag);
                            refreshPlaylist();
                            break;
                        }
                        // A network error only shows a toast for load more. A fresh load goes on
                        // to the empty-state check below.
                        case NET_ERROR:
                            if (isLoadMore) {
                                MToast.showFullScreenToastMessage(this.mContext, R.string.network_invalid);
                            }
                            break;
                        case FAILURE:
                            refreshFailed(isLoadMore);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("SubscribeChannelImmersiveAct", "onLogicNotify error:" + e.getMessage());
                }
                // The action target is cleared after every result that gets this far, so it
                // applies to one request only.
                this.actionVid = null;
                this.actionExtJson = null;
                this.actionExtContent = null;
                this.actionIndex = -1;
                this.actionPageTag = null;
                // For refreshes the user started (pull down, bottom bar or centre button), a
                // stored privacy tip shows in the header first and the header completes after it.
                // Otherwise it completes right away.
                if (this.ptrLayout.getHeaderView() != null && (requestStatus == RefreshStatus.PULL_DOWN
                        || requestStatus == RefreshStatus.CLICK_BOTTOM_BAR || requestStatus == RefreshStatus.CENTER_BUTTON_CLICK)) {
                    String privacyTip = PrivacyPrefs.getPrivacyTip();
                    if (!TextUtils.isEmpty(privacyTip)) {
                        ((PtrLoadingAbs) this.ptrLayout.getHeaderView()).setPrivacyTipsText(privacyTip, new Runnable() {
                            @Override
                            public void run() {
                                refreshComplete();
                            }
                        });
                    } else {
                        refreshComplete();
                    }
                } else {
                    refreshComplete();
                }
                // The empty state is re-checked after every result, an idle auto-play is queued
                // when the switch is off, and a load-more footer is hidden.
                updateEmptyState();
                if (!AutoPlayHelper.isAutoPlay()) {
                    scheduleAutoPlay(true);
                }
                if (isLoadMore) {
                    showLoadMore(false);
                }
            } else if (token == 1312) {
                // Token 1312 carries recommendations, applied by the source type stored in the
                // request state.
                FeedRequestState feedRequestState = (FeedRequestState) extra;
                SubscribeSourceType subscribeSourceType = feedRequestState.sourceType;
                switch (state) {
                    case SUCCESS: {
                        ArrayList<FeedEntity> items = ((TimedSession) data).items;
                        switch (subscribeSourceType) {
                            // ALL_REFRESH hides the logo and shows the list, or the error view
                            // when both the adapter and the result are empty, then replaces every
                            // item.
                            case ALL_REFRESH:
                                this.loadingLogo.setVisibility(View.GONE);
                                if (this.recommendAdapter.getItemCount() <= 0 && items.size() <= 0) {
                                    this.errorView.setVisibility(View.VISIBLE);
                                } else {
                                    showSubscribeRec();
                                }
                                this.recommendAdapter.replaceItems(items);
                                break;
                            case REFRESH_AUTHOR:
                                this.recommendAdapter.updateAuthorHeader(items);
                                break;
                            // REFRESH_VIDEO appends a load-more page and resets the footer, or
                            // rebuilds the video part for a refresh.
                            case REFRESH_VIDEO:
                                if (feedRequestState.hasMore) {
                                    this.recommendAdapter.appendItems(items);
                                    setLoadMoreVisible(false);
                                    break;
                                }
                                this.recommendAdapter.rebuildRecItems(items);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // On failure or network error, an initial full load with nothing shown falls
                    // back to the error view. Any other request only shows a toast.
                    case FAILURE:
                    case NET_ERROR:
                        if (subscribeSourceType.toIntValue() == SubscribeSourceType.ALL_REFRESH.toIntValue()
                                && this.recommendAdapter.getItemCount() <= 0) {
                            this.errorView.setVisibility(View.VISIBLE);
                            this.loadingLogo.setVisibility(View.GONE);
                            break;
                        }
                        MToast.showToastMessage(getResources().getString(R.string.network_invalid));
                        break;
                    // Any other state uses the same error-view fallback, and a load-more of videos
                    // resets the footer.
                    default:
                        if (subscribeSourceType.toIntValue() == SubscribeSourceType.ALL_REFRESH.toIntValue()
                                && this.recommendAdapter.getItemCount() <= 0) {
                            this.errorView.setVisibility(View.VISIBLE);
                            this.loadingLogo.setVisibility(View.GONE);
                            break;
                        }
                        if (subscribeSourceType.toIntValue() == SubscribeSourceType.REFRESH_VIDEO.toIntValue()
                                && feedRequestState.hasMore) {
                            setLoadMoreVisible(false);
                        }
                        break;
                }
            } else if (token == 1002) {
                // Author recommendations for the row in the request's tabType. They attach only
                // while the current video is still that row. The adapter is told whether the next
                // row is on screen, and three videos are preloaded. The current video, read again
                // after the attach, is then marked handled.
                int position = ((TabInfo) extra).tabType;
                switch (state) {
                    case SUCCESS: {
                        AuthorRecommendInfo authorRecommendInfo = (AuthorRecommendInfo) data;
                        if (authorRecommendInfo != null && authorRecommendInfo.items != null && authorRecommendInfo.items.size() > 0) {
                            VideoEntity currentVideoEntity = getUiHelper().getCurrentVideoEntity();
                            if (currentVideoEntity != null && currentVideoEntity.itemPosition == position) {
                                IndexFeedLogic.getInstance();
                                if (IndexFeedLogic.attachRecommendVideos(currentVideoEntity, authorRecommendInfo) && this.mainRecycler != null) {
                                    this.immersiveAdapter.handleVideoAction(currentVideoEntity,
                                            currentVideoEntity.itemPosition + 1 <= this.mainLayoutManager.findLastVisibleItemPosition(),
                                            this.mPageTag);
                                    getUiHelper().preloadVideos(3, this.firstVisiblePos);
                                }
                            }
                            VideoEntity latestEntity = getUiHelper().getCurrentVideoEntity();
                            if (latestEntity != null && latestEntity.itemPosition == position) {
                                latestEntity.isHandleRecommend = true;
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    private void refreshFailed(boolean isLoadMore) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65591, this, isLoadMore) == null) {
            // A failed fresh load empties the adapter and both cache entries for this channel. A
            // failed load more keeps the rows already shown.
            if (!isLoadMore) {
                IndexChannelImmersiveAdapter indexChannelImmersiveAdapter = this.immersiveAdapter;
                if (indexChannelImmersiveAdapter != null) {
                    indexChannelImmersiveAdapter.clear();
                }
                IndexFeedLogic.getInstance().clearChannelCache(this.mPageTag);
                IndexFeedLogic.getInstance().clearChannelCacheFor(this.channelEntity);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048617, this, configuration) == null) {
            super.onConfigurationChanged(configuration);
            // 2 is ORIENTATION_LANDSCAPE. On the listed models any other orientation fits the
            // layout again.
            if (DeviceModelChecks.isHuaweiHonorModelList() && configuration.orientation != 2) {
                adjustFeedLayout();
            }
        }
    }

    private void refreshPlaylist() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65543, this) == null) {
            HkVideoView hkVideoView;
            if (getActivity() instanceof HomeActivity) {
                hkVideoView = ((HomeActivity) getActivity()).getHkVideoView();
            } else {
                hkVideoView = null;
            }
            // Acts only while the home player is fullscreen and unmuted, the channel id matches
            // the adapter's channel key and this channel is current.
            if (hkVideoView != null && hkVideoView.isFullscreen() && !hkVideoView.isMuted() && this.immersiveAdapter != null
                    && getChannelId() != null && getChannelId().equals(this.immersiveAdapter.getChannelKey()) && isCurrentChannel()) {
                ArrayList arrayList = (ArrayList) this.immersiveAdapter.getData();
                if (arrayList != null && arrayList.size() != 0) {
                    ArrayList<VideoEntity> playList = new ArrayList<>();
                    int index;
                    // The playlist starts at the row of the player's first entity, or at the
                    // current position when the player has no list, and setVideoListAt gets -1.
                    if (hkVideoView.getAllData() != null && hkVideoView.getAllData().size() != 0) {
                        index = findEntityIndex(arrayList, hkVideoView);
                    } else {
                        index = getUiHelper().getCurrentPosition(this.mainLayoutManager);
                    }
                    // Same filter as onFullscreenExit: small videos and auto-play live rows never
                    // go in, and pay column videos only with the auto-play style on. Starting at 3
                    // in [ad, v, v, v, small, v], the list takes indexes 3 and 5.
                    for (; index >= 0 && index < arrayList.size(); index++) {
                        if (arrayList.get(index) instanceof VideoDBEntity) {
                            VideoDBEntity videoDBEntity = (VideoDBEntity) arrayList.get(index);
                            if (!VideoTypeUtils.isFeedSmallVideo(videoDBEntity.vEntity) && !VideoTypeUtils.isAutoPlayLive(videoDBEntity.vEntity)
                                    && (!"pay_column_video".equals(videoDBEntity.vEntity.tplName) || AutoPlayHelper.isAutoPlayStyleOn())) {
                                playList.add(((VideoDBEntity) arrayList.get(index)).vEntity);
                            }
                        }
                    }
                    hkVideoView.setVideoListAt(playList, -1);
                }
            }
        }
    }

    private int findEntityIndex(ArrayList<FeedEntity> arrayList, HkVideoView hkVideoView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(65550, this, arrayList, hkVideoView);
            if (result != null) {
                return result.intValue;
            }
        }
        // Matches by identity (==) against the player's first entity. No match gives 0, so the
        // playlist starts from the top.
        for (FeedEntity feedEntity : arrayList) {
            if (feedEntity instanceof VideoDBEntity && ((VideoDBEntity) feedEntity).vEntity == hkVideoView.getAllData().get(0)) {
                return arrayList.indexOf(feedEntity);
            }
        }
        return 0;
    }

    public void moveToNextPage() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048590, this) == null) {
            // Passes 0 to the activity player's moveToNextPage. Nothing happens outside
            // HomeActivity or without a player.
            if (getActivity() instanceof HomeActivity) {
                HkVideoView hkVideoView = ((HomeActivity) getActivity()).getHkVideoView();
                if (hkVideoView != null) {
                    hkVideoView.moveToNextPage(0);
                }
            }
        }
    }

    @Override
    public void onPageHidden() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            // Cancels the helper's pending scrolls. When the host is not switching tabs and the
            // auto-play tip applies, the list is cleared behind the loading logo.
            getUiHelper().cancelPendingScrolls();
            HomeActivity homeActivity = (HomeActivity) getActivity();
            if (homeActivity != null) {
                IndexAct indexFragment = homeActivity.getIndexFragment();
                if (indexFragment != null && !indexFragment.tabSwitching && AutoPlayHelper.isAutoPlayStyleOn()
                        && NetworkMonitor.getInstance().isNetworkConnected() && this.videoTipController != null
                        && VideoTipController.canShow(this.channelEntity == null ? "" : this.mPageTag)) {
                    this.loadingLogo.setVisibility(View.VISIBLE);
                    IndexChannelImmersiveAdapter indexChannelImmersiveAdapter = this.immersiveAdapter;
                    if (indexChannelImmersiveAdapter != null) {
                        indexChannelImmersiveAdapter.clear();
                    }
                }
            }
        }
    }

    private void adjustFeedLayout() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65548, this) == null) {
            HkVideoView hkVideoView = ((HomeActivity) getActivity()).getHkVideoView();
            // Skipped in fullscreen. Rows follow the display width at 16:9, so width 1080 gives
            // height 607 (1080 × 9 / 16 = 607.5, truncated). The list is resized and rebound and
            // the player takes the feed item size. An exception while resizing is caught and
            // ignored.
            if (hkVideoView != null && hkVideoView.isFullscreen()) {
                return;
            }
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            ViewUtils.setFoldItemWidth(width);
            ViewUtils.setFoldItemHeight((int) (width * 9 / 16.0F));
            try {
                PtrFrameLayout.LayoutParams layoutParams = (PtrFrameLayout.LayoutParams) this.mainRecycler.getLayoutParams();
                layoutParams.width = width;
                this.mainRecycler.setLayoutParams(layoutParams);
                this.mainRecycler.getAdapter().notifyDataSetChanged();
                if (hkVideoView != null) {
                    ViewGroup.LayoutParams videoLayoutParams = hkVideoView.getLayoutParams();
                    videoLayoutParams.width = ViewUtils.getFeedItemWidth();
                    videoLayoutParams.height = ViewUtils.getFeedItemHeight();
                    hkVideoView.setLayoutParams(videoLayoutParams);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean inMultiWindowMode) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048623, this, inMultiWindowMode) == null) {
            super.onMultiWindowModeChanged(inMultiWindowMode);
            // The static hasPendingLoad holds the multi-window state, which onFullscreenExit
            // reads.
            IndexConfig.hasPendingLoad = inMultiWindowMode;
        }
    }

    @Override
    public int getVideoPosition(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048577, this, videoEntity);
            if (result != null) {
                return result.intValue;
            }
        }
        return new Rect().top;
    }

    private void loadBackFeedState() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65539, this) == null) {
            // Only when no action vid is set: the target is restored from the bundle the config
            // keeps for this channel id, with the index defaulting to -1.
            if (TextUtils.isEmpty(this.actionVid)) {
                Bundle bundle = CommonConfig.getInstance().getBundle(getChannelId());
                if (bundle != null) {
                    this.actionVid = bundle.getString("action_back_index_feed_tab_vid");
                    this.actionIndex = bundle.getInt("action_back_index_feed_tab_index", -1);
                    this.actionExtJson = bundle.getString("action_back_index_feed_tab_ext_json");
                    this.actionExtContent = bundle.getString("action_back_index_feed_tab_ext_content_json");
                    this.actionPageTag = (PageTag) bundle.getSerializable("action_back_index_feed_tab_page_tag");
                }
            }
        }
    }

    public void dispatchBrightnessStep(int step) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048613, this, step) == null) {
            HkVideoView hkVideoView = ((HomeActivity) this.mContext).getHkVideoView();
            // Forwarded only when the home player's UI type is not 0 and the detail page shows.
            // The detail fragment then gets the brightness step.
            if (hkVideoView != null && hkVideoView.getUiType() != 0) {
                HomeActivity homeActivity = (HomeActivity) this.mContext;
                if (homeActivity != null && homeActivity.isDetailShow()) {
                    VideoDetailFragment videoDetailFragment = homeActivity.getmVideoDetailFragment();
                    if (videoDetailFragment != null) {
                        videoDetailFragment.onBrightnessStep(step);
                    }
                }
            }
        }
    }

    public void dispatchDragBegin() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048591, this) == null) {
            HkVideoView hkVideoView = ((HomeActivity) this.mContext).getHkVideoView();
            // Same gate as dispatchBrightnessStep, forwarding the start of a gesture.
            if (hkVideoView != null && hkVideoView.getUiType() != 0) {
                HomeActivity homeActivity = (HomeActivity) this.mContext;
                if (homeActivity != null && homeActivity.isDetailShow()) {
                    VideoDetailFragment videoDetailFragment = homeActivity.getmVideoDetailFragment();
                    if (videoDetailFragment != null) {
                        videoDetailFragment.onGestureBegin();
                    }
                }
            }
        }
    }

    public void dispatchDragEnd() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048592, this) == null) {
            HkVideoView hkVideoView = ((HomeActivity) this.mContext).getHkVideoView();
            // Same gate again, forwarding the end of a gesture.
            if (hkVideoView != null && hkVideoView.getUiType() != 0) {
                HomeActivity homeActivity = (HomeActivity) this.mContext;
                if (homeActivity != null && homeActivity.isDetailShow()) {
                    VideoDetailFragment videoDetailFragment = homeActivity.getmVideoDetailFragment();
                    if (videoDetailFragment != null) {
                        videoDetailFragment.onGestureFinish();
                    }
                }
            }
        }
    }

    @Override
    public void bindVideo(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, videoEntity) == null) {
            // Scrolls to the entity's row only while this page is resumed.
            if (getUiHelper() != null && isCurrentChannel()) {
                getUiHelper().scrollToEntity(this.mainRecycler, this.mainLayoutManager, videoEntity);
            }
        }
    }

    /** The channel is on screen: its page is resumed (as IndexChannelAct's isFeedVisible). */
    private boolean isCurrentChannel() {
        // mResumed is also set by a drag on the index tab, so a page can count as current before
        // onFragmentResume runs.
        return this.mResumed;
    }

    private boolean isSmoothScrolling() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65572, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // The flag lives on the helper, so the helper and this page see the same value. Without a
        // helper it reads as false.
        IndexActUtils indexActUtils = this.indexActUtils;
        if (indexActUtils != null) {
            return indexActUtils.isSmoothScrolling;
        }
        return false;
    }

    private void setSmoothScrolling(boolean smoothScrolling) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65596, this, smoothScrolling) == null) {
            // Does nothing once the helper is gone, for example after onDestroy.
            IndexActUtils indexActUtils = this.indexActUtils;
            if (indexActUtils != null) {
                indexActUtils.isSmoothScrolling = smoothScrolling;
            }
        }
    }

    private int computeScrollOffset(BaseViewHolder baseViewHolder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65578, this, baseViewHolder);
            if (result != null) {
                return result.intValue;
            }
        }
        CustomVRecyclerView recycler = this.mainRecycler;
        if (recycler == null) {
            return 0;
        }
        // Starts from the feed helper's offset, using mode 2 with the auto-play style and 1
        // otherwise. With the top bar in use, rows past the first and ad rows hide the bar, and a
        // zero offset falls back to the holder's top offset.
        int offset = ViewUtils.calculateScrollOffsetForFeed(baseViewHolder, recycler, AutoPlayHelper.isAutoPlayStyleOn() ? 2 : 1);
        if (!IndexConfig.indexConfigEnabled && AutoPlayHelper.isAutoPlayStyleOn()) {
            View topBar = this.topBarView;
            if (topBar != null && this.topBarBg != null) {
                if (baseViewHolder instanceof FeedBaseViewHolder) {
                    FeedBaseViewHolder feedBaseViewHolder = (FeedBaseViewHolder) baseViewHolder;
                    if (feedBaseViewHolder.videoEntity != null && feedBaseViewHolder.videoEntity.mItemPosition > 0) {
                        this.topBarView.setY(this.topBarHeight * -1);
                        this.topBarBg.setY(this.topBarHeight * -1);
                    }
                } else if (baseViewHolder instanceof AdViewHolder) {
                    topBar.setY(this.topBarHeight * -1);
                    this.topBarBg.setY(this.topBarHeight * -1);
                }
                if (offset == 0) {
                    offset = baseViewHolder.getTopOffset();
                }
                int topY = (int) this.topBarView.getY();
                // Subtracts the visible part of the bar. For the first row with height 100 and the
                // bar at -40, an offset of 300 becomes 300 - 60 = 240. With the index config on, a
                // zero result falls back to the holder's top offset.
                offset -= this.topBarHeight - Math.abs(topY);
            }
        }
        return IndexConfig.indexConfigEnabled && offset == 0 ? baseViewHolder.getTopOffset() : offset;
    }

    public boolean canAutoPlayNow() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048601, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // All must hold: the auto-play style, a connection, the tip allowed for this channel, the
        // loading logo gone, refreshEnabled set and no lifecycle resume pending.
        return AutoPlayHelper.isAutoPlayStyleOn() && NetworkMonitor.getInstance().isNetworkConnected()
                && this.videoTipController != null && VideoTipController.canShow(this.channelEntity == null ? "" : this.mPageTag)
                && this.loadingLogo.getVisibility() == View.GONE && this.refreshEnabled && !this.resumedFromLifecycle;
    }

    @Override
    public void onVisibilityChanged(boolean pullRefreshEnabled) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048605, this, pullRefreshEnabled) == null) {
            this.pullRefreshEnabled = pullRefreshEnabled;
        }
    }

    private void showLoadMore(boolean show) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65611, this, show) == null) {
            return;
        }
    }

    @Override
    public void removeVideo(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, videoEntity) == null) {
            return;
        }
    }

    public void onPageLoaded() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048584, this) == null) {
            return;
        }
    }

    @Override
    public void onHeadClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048602, this, view) == null) {
            return;
        }
    }

    public void onItemPositionChanged(int position) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048607, this, position) == null) {
            return;
        }
    }

    public void onControllerShow() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048631, this) == null) {
            return;
        }
    }

    public void onControllerHide() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048634, this) == null) {
            return;
        }
    }

    /**
     * Registry listener for two events. Event 16 inserts a recommended video at a position, then
     * reschedules auto-play. Event 17 records whether a selection is waiting to play.
     */
    private class RecommendCallback implements ListenerRegistry.Listener {
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        private RecommendCallback() {
            // Same interceptor handling as the outer constructor, passing the outer page as the
            // first init argument.
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext context = TitanRuntime.newInitContext();
                (context.initArgs = new Object[1])[0] = SubscribeChannelImmersiveAct.this;
                interceptable.invokeUnInit(65536, context);
                int flag = context.flag;
                if ((flag & 1) != 0) {
                    int i = flag & 2;
                    context.thisArg = this;
                    interceptable.invokeInitBody(65536, context);
                    return;
                }
            }
        }

        @Override
        public void onEvent(int eventType, Object data) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeIL(1048576, this, eventType, data) == null) {
                if (eventType == 16) {
                    if (!SubscribeChannelImmersiveAct.this.getUserVisibleHint()) {
                        return;
                    }
                    if (data == null) {
                        return;
                    }
                    if (!(data instanceof PositionedVideo)) {
                        return;
                    }
                    PositionedVideo positionedVideo = (PositionedVideo) data;
                    if (positionedVideo.getVideoDb() != null && positionedVideo.getVideoDb().vEntity != null) {
                        // The video must belong to this page's tag, sit inside the data, and the
                        // activity must be alive with a video view. Any failed check drops the
                        // event.
                        if (!TextUtils.equals(positionedVideo.getVideoDb().vEntity.contentTag, SubscribeChannelImmersiveAct.this.mPageTag)) {
                            return;
                        }
                        if (positionedVideo.getPosition() >= 0
                                && positionedVideo.getPosition() < SubscribeChannelImmersiveAct.this.immersiveAdapter.getData().size()) {
                            Activity activity = SubscribeChannelImmersiveAct.this.getActivity();
                            if (activity != null && !activity.isFinishing()) {
                                if (((HomeActivity) SubscribeChannelImmersiveAct.this.getActivity()).getHkVideoView() == null) {
                                    return;
                                }
                                SubscribeChannelImmersiveAct.this.immersiveAdapter.insertRecommendVideo(positionedVideo.getPosition(),
                                        positionedVideo.getVideoDb());
                                SubscribeChannelImmersiveAct.this.getUiHelper()
                                        .scheduleAutoPlayWithDelay(SubscribeChannelImmersiveAct.this.mainRecycler,
                                                SubscribeChannelImmersiveAct.this.mainLayoutManager,
                                                SubscribeChannelImmersiveAct.this.getUserVisibleHint(),
                                                SubscribeChannelImmersiveAct.this.channelKey, false);
                                return;
                            }
                        }
                    }
                    return;
                }
                if (eventType == 17) {
                    if (!(data instanceof SelectedItems)) {
                        return;
                    }
                    SelectedItems selectedItems = (SelectedItems) data;
                    // hasPendingPlayback makes the 10023 branch replay instead of advancing while
                    // a selection exists.
                    SubscribeChannelImmersiveAct.this.hasPendingPlayback = selectedItems.hasSelection();
                }
            }
        }
    }

    @Override
    public void showLoading() {
        // Shows only the logo, without the list checks that setLoadingVisibility makes.
        if (this.loadingLogo != null) {
            this.loadingLogo.setVisibility(View.VISIBLE);
        }
    }

    /** The detail page moved to the feed's row at position: the feed scrolls to that row. */
    @Override
    public void setCurrentTab(int position) {
        // Positions outside the adapter, -1 included, are ignored. A valid row is placed at the
        // top with offset 0.
        if (this.mainLayoutManager != null && this.immersiveAdapter != null && position >= 0
                && position < this.immersiveAdapter.getItemCount()) {
            this.mainLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /** The player's play/pause control was used; the feed keeps no state of its own for it. */
    @Override
    public void onFullscreenStart() {
    }


    /** Shows the error view when the feed has no rows. */
    @Override
    public void showEmptyView() {
        updateEmptyState();
    }

}
