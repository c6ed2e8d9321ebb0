/*
 * Hosts a vertically paged video feed: a RecyclerView of rows, each row a horizontal pager of
 * video fragments, with the current row and column read from the shared ColumnIndexMapper and the
 * videos held in FeedDataStore. Videos arrive through showVideoList, from the presenter or from
 * launch videos read on a worker thread, and handleVideoData adds them to the adapter by a
 * position code before passing them back to the presenter. A WeakHandler runs the main-thread
 * work: delayed scrolls, the deferred replay of pendingVideos and the delayed hide of the bottom
 * bar. onStop and onDestroy clear all of it. Page show and hide, login changes and EventBus events
 * drive playback state, tips, loading indicators and the video-chat views, which are inflated or
 * attached on first use.
 */
package com.lorvidor.elvetor.ui.feed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.SplashScreenActivity;
import com.lorvidor.elvetor.UserReportActivity;
import com.lorvidor.elvetor.adstrategy.util.AdStrategyChecker;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.base.MainPage;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.AppState;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.event.AutoPlayEvent;
import com.lorvidor.elvetor.event.FirstVideoDataEvent;
import com.lorvidor.elvetor.event.ResetLayoutEvent;
import com.lorvidor.elvetor.eventbus.BottomLoadingEvent;
import com.lorvidor.elvetor.libs.feed.FixFeedRecyclerView;
import com.lorvidor.elvetor.network.download.DownloaderWrapper;
import com.lorvidor.elvetor.page.RefreshableFragment;
import com.lorvidor.elvetor.pip.network.NetworkStateHelper;
import com.lorvidor.elvetor.placelib.PlaceAd;
import com.lorvidor.elvetor.placelib.report.AdEventReporter;
import com.lorvidor.elvetor.ui.core.ChatRoomView;
import com.lorvidor.elvetor.ui.core.ContentListener;
import com.lorvidor.elvetor.ui.core.LifecycleObservable;
import com.lorvidor.elvetor.ui.feed.adapter.FourFeedColumnAdapter;
import com.lorvidor.elvetor.ui.feed.autoplay.AutoPlayManager;
import com.lorvidor.elvetor.ui.feed.autoplay.timer.AutoPlayTimer;
import com.lorvidor.elvetor.ui.feed.compat.FeedPagerSnapHelper;
import com.lorvidor.elvetor.ui.feed.contract.FeedContract;
import com.lorvidor.elvetor.ui.feed.feedviewchat.ChatRoomState;
import com.lorvidor.elvetor.ui.feed.feedviewchat.FeedChatManager;
import com.lorvidor.elvetor.ui.feed.feedviewchat.listview.FeedViewChatListFragment;
import com.lorvidor.elvetor.ui.feed.feedviewchat.panel.ChatPanelDialog;
import com.lorvidor.elvetor.ui.feed.feedviewchat.rtc.FeedRtcSurfaceView;
import com.lorvidor.elvetor.ui.feed.gesture.TapAreaChecker;
import com.lorvidor.elvetor.ui.feed.helper.FeedLoader;
import com.lorvidor.elvetor.ui.feed.helper.FeedLoaderHost;
import com.lorvidor.elvetor.ui.feed.util.VcUtils;
import com.lorvidor.elvetor.ui.feed.presenter.FeedPresenter;
import com.lorvidor.elvetor.ui.feed.view.FourFeedRowViewPager;
import com.lorvidor.elvetor.ui.feed.view.SwipeRefreshView;
import com.lorvidor.elvetor.ui.main.FeedActionListener;
import com.lorvidor.elvetor.ui.main.tip.FeedGuideTip;
import com.lorvidor.elvetor.ui.main.tip.FeedHintTip;
import com.lorvidor.elvetor.ui.main.tip.IndexFeedHScrollTip;
import com.lorvidor.elvetor.ui.main.tip.IndexFeedVScrollTip;
import com.lorvidor.elvetor.ui.main.tip.ResumeTip;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.util.DisplayUtil;
import com.lorvidor.elvetor.eventbus.FollowEvent;
import com.lorvidor.elvetor.uikit.event.HScrollTopShowEvent;
import com.lorvidor.elvetor.uikit.util.NavigationBarHelper;
import com.lorvidor.elvetor.uikit.tip.TipManager;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.user.api.UserService;
import com.lorvidor.elvetor.util.AppRouter;
import com.lorvidor.elvetor.util.ConnectivityUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.ListUtil;
import com.lorvidor.elvetor.util.ScreenUtils;
import com.lorvidor.elvetor.view.LineProgressBar;
import com.lorvidor.uhplayer.event.AutoPlayRemainTimeEvent;
import com.lorvidor.uhplayer.event.HorizontalAnimShowEvent;
import com.lorvidor.uhplayer.event.VideoOpenedEvent;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.AuthorLiveData;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.util.L;
import com.zalretor.cloud.Cloud;
import com.zalretor.comment.AnimatorListenerWrapper;
import com.zalretor.libs.location.LocationManager;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Feed页面碎片
 */
public class FeedFragment extends BaseFragment implements
        MainPage, WeakHandler.WeakHandlerCallback, RefreshableFragment, ChatRoomView, ContentListener,
        FeedContract.FeedView, FeedLoaderHost, SwipeRefreshView.LoadingListener {

    /**
     * Videos held back during a one-shot launch. They are replayed by the handler message 1234,
     * which handleVideoData sends after 1000 ms and onResume sends again. Null means nothing is
     * pending; refreshData ignores push videos while this is non-null and no replay is queued.
     */
    private List<VideoData> pendingVideos;
    private FeedPagerSnapHelper snapHelper;
    private LinearLayoutManager layoutManager;
    private ActivityFragment campaignFragment;
    private FeedLoader feedLoader;
    private View topSheetCover;
    private IndexFeedHScrollTip hScrollTip;
    private IndexFeedVScrollTip vScrollTip;
    private ConstraintLayout rootLayout;
    private ViewStub blankViewStub;
    private View blankView;
    private View activityView;
    /**
     * Time of the last double tap outside the blocked area. onSingleTapConfirmed uses it to skip
     * play/pause taps that come within 600 ms of a double tap.
     */
    private long lastDoubleTapTime;
    //ViewStub for progressbar
    private ViewStub loadingStub;
    private LottieAnimationView loadingAnimation;
    private LineProgressBar bottomProgressBar;
    ObjectAnimator bottomAnimator;
    ObjectAnimator alphaAnimator;
    /**
     * Every delayed or posted task in this fragment goes through this handler, so onStop and
     * onDestroy can drop all of them with one removeCallbacksAndMessages(null) call.
     */
    WeakHandler weakHandler = new WeakHandler(this);
    private boolean firstLoad = true;
    /**
     * A copy of the fragment arguments taken in initData. handleVideoData sets it to null once the
     * launch video has been used, so the launch video is prepended only once.
     */
    private Bundle arguments;
    /**
     * Cleared by the first onVideoSelected. Until then, showError does not advance a queued
     * ResumeTip.
     */
    private boolean firstShow = true;
    private int topPadding;
    /**
     * Set by the delayed runnable in smoothScrollTo just before it scrolls. notifyChatSwipe reads
     * it to tell a programmatic scroll from a user swipe.
     */
    private boolean autoScrolling;

    private FeedViewChatListFragment chatListFragment;
    private FixFeedRecyclerView recyclerView;
    private ChatPanelDialog feedChatPanel;

    /**
     * True between showError and showMessage. The login callback and onLoadFailed check it, and
     * isFeedResumed exposes it.
     */
    private boolean resumed = false;

    /**
     * On login, the chat list is paused only while the feed is resumed. On logout, it is resumed
     * whatever the feed state.
     */
    private LoginCallback loginListener = new LoginCallback() {
        @Override
        public void onLoginSuccess() {
            onLoggedIn();
            if (chatListFragment != null && resumed) {
                chatListFragment.pauseChat();
            }
        }

        @Override
        public void onLogout() {
            onLoggedOut();
            if (chatListFragment != null) {
                chatListFragment.resumeChat();
            }
        }
    };

    private void onLoggedIn() {
        // TODO 登录
    }

    private void onLoggedOut() {
        // TODO 未登录
    }

    private FeedRtcSurfaceView rtcSurfaceView;   // 视频聊天

    private FrameLayout chatListContainer; // 聊天容器

    /**
     * Kept from shrinking so the factory can be found by name. The bundle becomes the fragment
     * arguments, and initData and hasIndexPadding read them.
     */
    @Keep
    public static FeedFragment newInstance(Bundle bundle) {
        FeedFragment feedFragment = new FeedFragment();
        feedFragment.setArguments(bundle);
        return feedFragment;
    }

    /**
     * Finds the view holder at the mapper's current row, then the fragment at that row's mapped
     * column. It only acts when that fragment is a VideoFragment, so a missing holder or a
     * non-video page is ignored.
     */
    public void setCurrentVideoActive(boolean active) {
        int pos = ColumnIndexMapper.getInstance().getCurrentRow();
        FourFeedColumnViewHolder holder = findCurrentHolder();
        if (holder != null) {
            int realPos = ColumnIndexMapper.getInstance().getColumn(pos);
            Fragment fragment = holder.rowViewPager.getFragmentAt(realPos);
            if (fragment instanceof VideoFragment) {
                ((VideoFragment) fragment).setActive(active);
            }
        }
    }

    /**
     * Returns null when the current row has no bound view holder, for example while it is scrolled
     * off screen.
     */
    private FourFeedColumnViewHolder findCurrentHolder() {
        int pos = ColumnIndexMapper.getInstance().getCurrentRow();
        return (FourFeedColumnViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
    }

    /**
     * Uses the same row-and-column lookup as setCurrentVideoActive. Nothing happens when the
     * holder is not bound or the page is not a VideoFragment.
     */
    public void releaseCurrentVideo() {
        int pos = ColumnIndexMapper.getInstance().getCurrentRow();
        FourFeedColumnViewHolder holder = findCurrentHolder();
        if (holder != null) {
            int realPos = ColumnIndexMapper.getInstance().getColumn(pos);
            Fragment fragment =
                    holder.rowViewPager.getFragmentAt(realPos);
            if (fragment instanceof VideoFragment) {
                ((VideoFragment) fragment).releasePlayer();
            }
        }
    }

    /**
     * Forwards a confirmed single tap to the row's current video only when the cloud switch allows
     * it. The position is the adapter row, and it is mapped to the row's column.
     */
    private void playVideoAt(FourFeedColumnViewHolder holder, int position) {
        if (isFeedStopEnabled()) {
            int realPos = ColumnIndexMapper.getInstance().getColumn(position);
            Fragment fragment =
                    holder.rowViewPager.getFragmentAt(realPos);
            if (fragment instanceof VideoFragment) {
                ((VideoFragment) fragment).handleSingleTap();
            }
        }
    }

    /**
     * Attaches this fragment to AutoPlayManager and registers it with EventBus. onDestroy undoes
     * both, so the two methods must stay paired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoPlayManager.getInstance().attach(this);
        hScrollTip = new IndexFeedHScrollTip();
        getLifecycle().addObserver(hScrollTip);

        vScrollTip = new IndexFeedVScrollTip();
        getLifecycle().addObserver(vScrollTip);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onContentShown() { }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_feed;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newFeedPresenter();
    }

    /**
     * Order matters here. The snap helper is attached before the presenter's gesture detector
     * receives it. The loading animation is inflated before scheduleInitialLoad can post a task
     * that calls updateLoading. feedLoader is created here and is later used by refreshTips.
     */
    @Override
    public void initData() {
        arguments = getArguments();

        getLifecycle().addObserver((LifecycleObserver) mPresenter);
        initTopPadding();

        topSheetCover = rootView.findViewById(R.id.top_sheet_cover);

        chatListContainer = rootView.findViewById(R.id.chat_list);
        recyclerView = (FixFeedRecyclerView) rootView.findViewById(R.id.feed_recycler_pager);
        // Item animations are turned off so that inserts and moves from addVideos and
        // insertVideosAfterCurrent take effect at once, without animated transitions between rows.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        rootLayout = rootView.findViewById(R.id.constraintLayout);
        layoutManager = new FixedLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setItemPrefetchEnabled(true);
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // Removes any scroll listener left from an earlier view, so the presenter's gesture
        // detector is registered only once.
        recyclerView.clearOnScrollListeners();
        // The snap helper is kept across view re-creation and is re-attached to each new
        // RecyclerView.
        if (snapHelper == null) {
            snapHelper = new FeedPagerSnapHelper();
        }
        snapHelper.attachToRecyclerView(recyclerView);
        ((FeedContract.AbsFeedPresenter) mPresenter).getGestureDetector().setSnapHelper(snapHelper);

        recyclerView.addOnScrollListener(((FeedContract.AbsFeedPresenter) mPresenter).getGestureDetector());
        adapter = new FourFeedColumnAdapter(weakHandler, getChildFragmentManager());
        adapter.setGestureListener(gestureListener);
        recyclerView.setAdapter(adapter);
        initLoadingAnimation();
        scheduleInitialLoad();

        feedLoader = new FeedLoader(this);

        LoginManager2.getInstance().addLoginCallback(loginListener);

        // The stub is only looked up here. It is inflated by showBlankView the first time a
        // position-2 load fails.
        blankViewStub = rootView.findViewById(R.id.blank_view_stub);
        if (AccountUtils.isLoggedIn(getContext())) {
            onLoggedIn();
        } else {
            onLoggedOut();
        }
    }

    /**
     * Inflates the stub only once; later calls return early. The refresh button dims on press. On
     * release it asks the presenter for position 2 again, shows the loading animation and hides
     * the blank view. The listener returns true, so it consumes every touch event.
     */
    private void showBlankView() {
        if (blankView != null) {
            return;
        }
        blankView = blankViewStub.inflate();
        final View refreshButton = blankView.findViewById(R.id.feed_refresh);
        refreshButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        refreshButton.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                        refreshButton.setAlpha(1.0f);
                        ((FeedContract.AbsFeedPresenter) mPresenter).onPositionChanged(2);
                        updateLoading(true);
                        setBlankViewVisible(false);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Safe to call before the blank view exists; it does nothing until showBlankView has inflated
     * it.
     */
    private void setBlankViewVisible(boolean visible) {
        if (blankView != null) {
            blankView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The stub is inflated on every call, so this must run only once per view; initData calls it
     * once. The animation loops forever and starts visible, so the feed shows loading until a
     * video opens or the loading is turned off.
     */
    private void initLoadingAnimation() {
        loadingStub = rootView.findViewById(R.id.video_loading_progress_bar_stub);
        loadingAnimation = (LottieAnimationView) loadingStub.inflate();
        loadingAnimation.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
        this.bottomProgressBar = rootView.findViewById(R.id.video_loading_progress_bar_stub_bottom);
    }

    /**
     * Hides the animation at once, with no fade, and stops the Lottie loop.
     */
    private void hideLoadingAnimation() {
        loadingAnimation.cancelAnimation();
        loadingAnimation.setVisibility(View.GONE);
    }

    // 关闭 Loading
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnOpenVideoEvent(VideoOpenedEvent event) {
        hideLoadingAnimation();
    }

    /** The pull-to-refresh view started refreshing: the loading animation shows. */
    @Override
    public void onLoadStart() {
        updateLoading(true);
    }

    /** The pull-to-refresh view finished: the loading animation fades out. */
    @Override
    public void onLoadEnd() {
        updateLoading(false);
    }

    /**
     * Hiding fades the animation out only when it is visible, so repeated hide calls do not
     * restart the 600 ms fade.
     */
    public void updateLoading(boolean showLoading) {
        if (showLoading) {
            showLoadingAnimation();
        } else if (loadingAnimation.getVisibility() == View.VISIBLE) {
            fadeOutLoading();
        }
    }

    /**
     * Cancels a running fade first. The fade's cancel callback only stops the Lottie loop and does
     * not hide the view, so the animation returns at full alpha and plays again.
     */
    public void showLoadingAnimation() {
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.setAlpha(1.0f);
        loadingAnimation.playAnimation();
    }

    /**
     * The fade animator is created on first use and then reused. Starting it again restarts the
     * alpha from 1.0.
     */
    private void fadeOutLoading() {
        if (alphaAnimator == null) {
            createFadeAnimator();
        }
        alphaAnimator.start();
    }

    /**
     * The fade runs for 600 ms, from alpha 1.0 to 0.0. When it ends the view is hidden and the
     * loop stopped. A cancel leaves visibility to whoever cancelled it.
     */
    private void createFadeAnimator() {
        alphaAnimator = ObjectAnimator.ofFloat(loadingAnimation, "alpha", 1.0f, 0.0f);
        alphaAnimator.setDuration(600);
        alphaAnimator.addListener(new AnimatorListenerWrapper() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loadingAnimation.cancelAnimation();
                loadingAnimation.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                loadingAnimation.cancelAnimation();
            }
        });
    }

    /**
     * Schedule initial feed load on worker thread.
     */
    private void scheduleInitialLoad() {
        // The launch-video read runs off the main thread. showVideoList moves the result back to
        // the main thread.
        TaskExecutor.getInstance().execute(() -> loadInitialVideos());
    }

    /**
     * Runs on a worker thread. If the host activity supplies launch videos, each one passes
     * through DownloaderWrapper.fake403. They are shown with position 2, and the startup caches
     * are cleared afterwards on the main thread. With no launch videos, a normal refresh is posted
     * instead.
     */
    private void loadInitialVideos() {
        final List<VideoData> list = new ArrayList<>();
        if (getActivity() instanceof FeedActionListener) {
            list.addAll(((FeedActionListener) getActivity()).getLaunchVideos());
        }
        if (list.size() > 0) {
            for (VideoData video : list) {
                DownloaderWrapper.fake403(video);
            }
            showVideoList(list, 2);
            weakHandler.post(() -> clearCachedVideos());
        } else {
            weakHandler.post(() -> refreshFeed());
        }
    }

    // 清掉启动时缓存的视频数据
    private static void clearCachedVideos() {
        // Empties both the shared EMConstant list and the splash activity's static list, so the
        // launch videos are not offered a second time.
        EMConstant.videoDataList.clear();
        SplashScreenActivity.videoList = null;
    }

    /**
     * Shows the loading animation, then asks the presenter for position 2, the same request the
     * blank view's refresh button sends.
     */
    private void refreshFeed() {
        updateLoading(true);
        ((FeedContract.AbsFeedPresenter) mPresenter).onPositionChanged(2);
    }

    /**
     * Skipped whenever the AppConfig2 skip-prefetch value is above zero. Otherwise rows 0 and 1
     * are prefetched at each row's mapped column.
     */
    private void prefetchFirstVideos() {
        if (AppConfig2.getSkipPrefetch() > 0) {
            return;
        }
        // 预取前两个
        FeedPreloadManager.getInstance().prefetch(0, ColumnIndexMapper.getInstance().getColumn(0));
        FeedPreloadManager.getInstance().prefetch(1, ColumnIndexMapper.getInstance().getColumn(1));
    }

    protected FeedPresenter newFeedPresenter() {
        return new FeedPresenter(getDisposableManager());
    }

    /**
     * Tears down in this order: scroll and fling listeners, RTC surfaces, the login callback, the
     * shared player and preload managers, the EventBus subscription, the loader and the presenter
     * link, location, the row and column state, auto-play, pending handler work and the feed
     * cache. Last, it sets AppState.feedDestroyed before calling the superclass.
     */
    @Override
    public void onDestroy() {
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
            recyclerView.setOnFlingListener(null);
        }
        if (rtcSurfaceView != null) {
            rtcSurfaceView.releaseSurfaces();
        }
        LoginManager2.getInstance().removeLoginCallback(loginListener);
        FeedPlayerManager.getInstance().release();
        FeedPreloadManager.getInstance().release();
        EventBus.getDefault().unregister(this);
        if (feedLoader != null) {
            feedLoader.release();
        }
        if (mPresenter != null) {
            ((FeedContract.AbsFeedPresenter) mPresenter).detachView();
        }
        LocationManager.getInstance().release();
        resetPlayState();

        AutoPlayManager.getInstance().release();

        weakHandler.removeCallbacksAndMessages(null);

        FeedCache.getInstance().clear();

        AppState.feedDestroyed = true;

        super.onDestroy();
    }

    /**
     * Only message 1234 is handled. It replays pendingVideos through handleVideoData with position
     * 2. When the launch source has already been cleared, that replay takes the non-one-shot
     * branch, which adds the videos and clears pendingVideos.
     */
    @Override
    public void handleWeakMessage(Message msg) {
        switch (msg.what) {
            // 延迟展示待处理的视频
            case 1234: {
                if (pendingVideos != null) {
                    handleVideoData(pendingVideos, 2);
                }
                break;
            }
            default:
                break;
        }
    }

    private boolean isVideoOneShotLaunch() {
        return "from_video_one_shot".equals(AppRouter.getLaunchSource());
    }

    /**
     * Position codes: 1 appends, 2 is the initial or restored load, and 3 clears the adapter and
     * the row and column state before adding. Every path except the one-shot launch with a launch
     * video falls through to presenter.loadVideos(videos).
     */
    private void handleVideoData(List<VideoData> videos, int position) {
        updateLoading(false);
        setBlankViewVisible(false);
        switch (position) {
            case 1:   // 加载更多
                adapter.addVideos(videos);
                break;
            case 2: // 恢复，或短视频启动
                MainApplication.feedDataReady = true;

                // Example: a one-shot launch with a "video" argument and three fetched videos
                // clears the launch source. It adds a four-item list with the launch video first,
                // prefetches rows 0 and 1, hands those four videos to the presenter and returns
                // early. Without a launch video, the list is parked and replayed after 1000 ms.
                if (isVideoOneShotLaunch()) {
                    AppRouter.clearLaunchSource();
                    // 短视频启动，加载第一条数据
                    if (arguments != null) {
                        VideoData launchVideo = arguments.getParcelable("video");
                        if (launchVideo != null && videos != null) {
                            arguments = null;
                            ArrayList<VideoData> videoArrayList = new ArrayList<>();
                            videoArrayList.add(launchVideo);
                            videoArrayList.addAll(videos);
                            adapter.addVideos(videoArrayList);
                            prefetchFirstVideos();  // 预取两条数据
                            ((FeedContract.AbsFeedPresenter) mPresenter).loadVideos(videoArrayList);
                            return;
                        }
                    }

                    // 注意：videos 可能为空
                    pendingVideos = videos == null ? videos : new ArrayList<>(videos);
                    weakHandler.sendEmptyMessageDelayed(1234, 1000);
                } else {
                    // Normal case 2: the videos go straight to the adapter, and any parked list is
                    // dropped so that a queued replay does nothing.
                    adapter.addVideos(videos);
                    if (pendingVideos != null) {
                        pendingVideos = null;
                    }
                    prefetchFirstVideos();
                }
                break;
            case 3://刷新数据源
                adapter.clearItems();
                resetPlayState();
                adapter.addVideos(videos);
                break;
        }

        ((FeedContract.AbsFeedPresenter) mPresenter).loadVideos(videos);
    }

    /**
     * Resets both shared singletons together: the mapper's current row and columns, and the data
     * store's rows. Callers rely on them staying in step.
     */
    private void resetPlayState() {
        ColumnIndexMapper.getInstance().reset();
        FeedDataStore.getInstance().reset();
    }

    /**
     * Called from any thread. A worker-thread call is posted to the front of the handler queue, so
     * it runs before other queued feed work. The chat check below runs on the caller's thread,
     * possibly before the posted handleVideoData.
     */
    @Override
    public void showVideoList(final List<VideoData> videos, final int position) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            handleVideoData(videos, position);
        } else {
            weakHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    handleVideoData(videos, position);
                }
            });
        }

        if (chatListFragment != null) {
            // An RTC call starts only when the chat room is open and no call is running yet. It
            // receives the new videos.
            if (ChatRoomState.opened && !ChatRoomState.inCall) {
                chatListFragment.startRtcCall(0, false, 0, videos);
            }
        }
    }

    /**
     * For position 1, a toast appears only while the feed is resumed and on its last row. It shows
     * a request error when the device is connected and a network error otherwise. For position 2,
     * the blank view with its refresh button is shown.
     */
    @Override
    public void onLoadFailed(int position) {
        updateLoading(false);
        switch (position) {
            case 1:
                if (getActivity() != null && resumed && isLastItem()) {
                    if (ConnectivityUtil.isConnected()) {
                        ToastUtil.show(getContext(), getContext().getString(R.string.request_error));
                    } else {
                        ToastUtil.show(getContext(), getContext().getString(R.string.net_error));
                    }
                }
                break;
            case 2:
                showBlankView();
                setBlankViewVisible(true);
                if (firstLoad) {
                    firstLoad = false;
                }
                break;
        }
    }

    /**
     * Compares the snap helper's position with the last row of the data store. With 10 rows, only
     * position 9 counts.
     */
    private boolean isLastItem() {
        return snapHelper.getCurrentPosition() == FeedDataStore.getInstance().getRowCount() - 1;
    }

    /**
     * Inserts after the current row, then moves the mapper to the next row at column 0 and scrolls
     * there 128 ms later. categoryId is not used in this method.
     */
    public void insertVideosAfterCurrent(final int categoryId, final List<VideoData> videos) {
        if (adapter == null || recyclerView == null) {
            return;
        }
        adapter.insertVideos(videos);
        int pos = ColumnIndexMapper.getInstance().getCurrentRow() + 1;
        ColumnIndexMapper.getInstance().setPosition(pos, 0);
        scrollToPosition(pos);
        ((FeedContract.AbsFeedPresenter) mPresenter).loadVideos(videos);
    }

    /**
     * 追加视频列表.
     *
     * @param videos 视频列表
     */
    public synchronized void addVideos(List<VideoData> videos) {
        if (adapter == null || recyclerView == null) {
            return;
        }
        final int position = ColumnIndexMapper.getInstance().getCurrentRow();
        adapter.moveItem(position + 1, FeedDataStore.getInstance().getRowCount() - 1);
        adapter.addVideos(videos);
        int newPos = position + 1;
        ColumnIndexMapper.getInstance().setPosition(newPos, 0);
        scrollToPosition(newPos);
        ((FeedContract.AbsFeedPresenter) mPresenter).loadVideos(videos);
    }

    /**
     * 插入视频列表.
     *
     * @param position 指定视频插入位置
     * @param videos 视频列表
     */
    public synchronized void insertVideosAt(int position, List<VideoData> videos) {
        if (adapter == null || recyclerView == null) {
            return;
        }

        adapter.insertVideosAt(position, videos);
        ColumnIndexMapper.getInstance().setPosition(position, 0);
        ((FeedContract.AbsFeedPresenter) mPresenter).loadVideos(videos);
    }

    /** Inserts the videos at position without moving the current position. */
    public synchronized void addVideosAt(List<VideoData> videos, int position) {
        if (adapter == null || recyclerView == null) {
            return;
        }
        adapter.insertVideosAt(position, videos);
        ((FeedContract.AbsFeedPresenter) mPresenter).loadVideos(videos);
    }

    /** Whether the feed's video chat is switched on. */
    public boolean isChatEnabled() {
        return FeedChatManager.getInstance().isEnabled();
    }

    /**
     * Always a smooth scroll marked as not automatic. The scroll starts after the 128 ms delay in
     * smoothScrollTo.
     */
    public void scrollToPosition(int position) {
        smoothScrollTo(position, false);
    }

    /** The presenter's load ended: the list goes back to the row it asked from. */
    @Override
    public void setCurrentPosition(int position) {
        scrollToPosition(position);
    }

    /**
     * The 128 ms delay lets adapter changes made just before the call settle before scrolling. The
     * auto flag is set inside the runnable, right before the scroll, so notifyChatSwipe sees the
     * value for this scroll. onStop drops a scroll that is still pending.
     */
    public void smoothScrollTo(int position, final boolean auto) {
        weakHandler.postDelayed(new Runnable() {
            @Override public void run() {
                autoScrolling = auto;
                recyclerView.smoothScrollToPosition(position);
            }
        }, 128);
    }

    /**
     * Only acts while the chat room is open, a call is running and the scroll came from
     * smoothScrollTo with auto set. It preloads the next row, sends ON_STOP to the next row and
     * ON_RESUME to the current row, both tagged with the direction string.
     */
    private void notifyChatSwipe() {
        if (ChatRoomState.opened) { // 视频聊天
            if (ChatRoomState.inCall) {
                if (autoScrolling) {
                    int nowPos = ColumnIndexMapper.getInstance().getCurrentRow();
                    // 预加载下一个视频
                    FeedPreloadManager.getInstance().preload(nowPos + 1,
                            ColumnIndexMapper.getInstance().getColumn(nowPos + 1));
                    String way = nowPos + 1 > nowPos ? "downToUp" : "upToDown";
                    LifecycleHelper.notifyLifecycleState(recyclerView, nowPos + 1,
                            Lifecycle.Event.ON_STOP, way);
                    LifecycleHelper.notifyLifecycleState(recyclerView, nowPos,
                            Lifecycle.Event.ON_RESUME, way);
                }
            }
        }
    }

    /**
     * Runs when the page is hidden. It marks the feed not resumed, sends ON_PAUSE to the current
     * row, pauses both scroll tips and auto-play, and stops the chat list. The tips are checked
     * for null only through hScrollTip; both are created together in onCreate.
     */
    @Override
    public void showMessage(String from) {
        this.resumed = false;
        final int pos = ColumnIndexMapper.getInstance().getCurrentRow();
        LifecycleHelper.notifyLifecycleState(recyclerView, pos, Lifecycle.Event.ON_PAUSE, from);
        if (hScrollTip != null) {
            hScrollTip.onPause(this);
            vScrollTip.onPause(this);
        }
        AutoPlayManager.getInstance().setPaused(true);
        if (chatListFragment != null) {
            chatListFragment.stopChat();
        }
    }

    /**
     * Runs when the page is shown. It mirrors showMessage: resumed is set, the current row gets
     * ON_RESUME, the tips and auto-play resume, and the chat view is restored. After the first
     * video has been selected, a queued ResumeTip is advanced.
     */
    @Override
    public void showError(String from) {
        this.resumed = true;
        final int pos = ColumnIndexMapper.getInstance().getCurrentRow();
        LifecycleHelper.notifyLifecycleState(recyclerView, pos, Lifecycle.Event.ON_RESUME, from);
        if (hScrollTip != null) {
            hScrollTip.onResume(this);
            vScrollTip.onResume(this);
        }
        AutoPlayManager.getInstance().setPaused(false);
        if (chatListFragment != null) {
            chatListFragment.restoreChatView();
        }
        if (!firstShow && TipManager.getInstance().contains(ResumeTip.class)) {
            TipManager.getInstance().showNext();
        }
    }

    /**
     * Opens the report screen for the current video. It returns early when the activity is gone or
     * finishing, the categories are null or empty, or no current video exists. Ads report a click
     * and pass their ad id as a string with type 23; other videos pass their long vid with type 2.
     */
    @Override
    public void showReportItems(ReportItemData[] categories) {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || categories == null) {
            return;
        }
        VideoData video = FeedDataStore.getInstance().getCurrentVideo();
        List<ReportItemData> list = new ArrayList<>(Arrays.asList(categories));
        if (video == null || list.size() == 0) {
            return;
        }
        Intent intent = new Intent(activity, UserReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("category", (ArrayList<ReportItemData>) list);
        if (AdStrategyChecker.isAd(video)) {
            AdEventReporter.onReportClick((PlaceAd) video.getObject());
            bundle.putInt("type", 23);
            bundle.putString("vid", ((PlaceAd) video.getObject()).getAdId());
        } else {
            bundle.putLong("vid", video.getVid());
            bundle.putInt("type", 2);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** The feed's vertical list (the view a scroll tip moves), or null before the view exists. */
    public View getScrollableView() {
        return recyclerView;
    }

    public boolean isFeedResumed() {
        return resumed;
    }

    /**
     * The page-show and page-hide callbacks go through showError and showMessage, which hold the
     * resume and pause logic.
     */
    @Override
    public void onPageShow(String trigger) {
        showError(trigger);
    }

    @Override
    public void onPageHide(String trigger) {
        showMessage(trigger);
    }

    /**
     * Initializes FeedChatManager before setupChildFragments reads isEnabled. Tall-screen padding
     * is applied before applyTopMargin, which checks whether that padding was applied.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activityView = view.findViewById(R.id.activity);

        FeedChatManager.getInstance().init();

        applyPaddingForTallScreen();
        setupChildFragments(savedInstanceState);
        applyTopMargin();
    }

    /**
     * Releases the bottom bar with the view. The handler task in hideBottomLoadingDelayed can
     * still refer to the bar until onStop clears the handler.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        bottomProgressBar.release();
    }

    /**
     * Treats the screen as tall when its width divided by its height minus the navigation bar is
     * below 0.567. Example: 1080 / (2340 − 132) ≈ 0.489, so the insets become root padding and
     * applyTopMargin later skips its margin.
     */
    private void applyPaddingForTallScreen() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        int screenHeight = ScreenUtils.getScreenHeight(activity) - DisplayUtil.getNavigationBarHeight(getActivity());
        if (screenWidth / (double) screenHeight < 0.567) {
            NavigationBarHelper helper = NavigationBarHelper.getInstance();
            helper.setTallScreen(true);
            helper.setPaddingApplied(true);
            View rootView = getView();
            if (rootView != null) {
                rootView.setPadding(0, helper.getTopInset(activity), 0, helper.getBottomInset(activity));
            }
        }
    }

    /**
     * Child fragments are looked up by tag first, so a re-created view reuses fragments the
     * manager restored instead of adding duplicates. The chat list is attached only when
     * FeedChatManager is enabled. commitNowAllowingStateLoss runs the transaction at once, even
     * after the state has been saved.
     */
    private void setupChildFragments(Bundle savedInstanceState) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        campaignFragment = (ActivityFragment) fm.findFragmentByTag("campaign");
        if (campaignFragment == null) {
            campaignFragment = ActivityFragment.newInstance();
            tx.add(R.id.activity, campaignFragment, "campaign");
        }

        if (chatListContainer != null) {
            ViewGroup.LayoutParams layoutParams = chatListContainer.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            } else {
                marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
            }
            // Only the bottom margin changes: 305 dp on tall screens and 350 dp otherwise,
            // converted to pixels with the application context.
            marginLayoutParams.setMargins(
                    marginLayoutParams.leftMargin,
                    marginLayoutParams.topMargin,
                    marginLayoutParams.rightMargin,
                    DensityUtils.dp2px(AppManger.getInstance().getApp(),
                            NavigationBarHelper.getInstance().isTallScreen() ? 305f : 350f)
            );
            chatListContainer.setLayoutParams(layoutParams);
        }

        if (FeedChatManager.getInstance().isEnabled()) {
            chatListFragment = (FeedViewChatListFragment) fm.findFragmentByTag("chat_list");
            if (chatListFragment == null) {
                chatListFragment = FeedViewChatListFragment.newInstance();
                tx.replace(R.id.chat_list, chatListFragment, "chat_list");
            }
        }

        tx.commitNowAllowingStateLoss();
    }

    /**
     * Runs only when no tall-screen padding was applied. It adds the top inset to the activity
     * view's existing top margin through a ConstraintSet. Example: a 10 px margin with a 72 px
     * inset becomes 82 px.
     */
    private void applyTopMargin() {
        if (!NavigationBarHelper.getInstance().isPaddingApplied()) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            Context context = activityView.getContext();
            int oldTopMargin = ((ViewGroup.MarginLayoutParams) activityView.getLayoutParams()).topMargin;
            constraintSet.setMargin(R.id.activity, ConstraintSet.TOP,
                    oldTopMargin + NavigationBarHelper.getInstance().getTopInset(context));
            constraintSet.applyTo(rootLayout);
        }
    }

    /**
     * Asks the presenter for the page with this id; refreshData passes a category id here.
     */
    private void requestFeed(int position) {
        ((FeedContract.AbsFeedPresenter) mPresenter).onPageSelected(position);
    }

    /**
     * Pull-to-refresh asks for position 3, which clears the list in handleVideoData. Load-more
     * asks for position 1, which appends.
     */
    @Override
    public void onRefresh() {
        ((FeedContract.AbsFeedPresenter) mPresenter).onPositionChanged(3);
    }

    @Override
    public void onLoadMore() {
        ((FeedContract.AbsFeedPresenter) mPresenter).onPositionChanged(1);
    }

    public void onAdShown() {
        updateLoading(false);
    }

    /**
     * Reads the video at the mapper's current row and mapped column. With vid set, it compares the
     * video id. Otherwise it compares the category id, and Vc videos never match. It returns false
     * when that cell has no video.
     */
    private boolean isCurrentVideo(long id, boolean vid) {
        int pos = ColumnIndexMapper.getInstance().getCurrentRow();
        int realPos = ColumnIndexMapper.getInstance().getColumn(pos);
        VideoData video = null;
        video = FeedDataStore.getInstance().getVideo(pos, realPos);
        if (video == null) {
            return false;
        }
        if (vid) {
            return id == video.getVid();
        } else {
            return !VcUtils.isVcVideo(video) && id == video.getCategoryId();
        }
    }

    /**
     * Same match as isCurrentVideo, but on the next row. It returns false when the current row is
     * the last one, so a last row never counts as having a next video.
     */
    private boolean isNextVideo(long id, boolean vid) {
        int pos = ColumnIndexMapper.getInstance().getCurrentRow();
        if (pos + 1 == FeedDataStore.getInstance().getRowCount()) {
            return false;
        }
        int realPos = ColumnIndexMapper.getInstance().getColumn(pos + 1);
        VideoData video = null;
        video = FeedDataStore.getInstance().getVideo(pos + 1, realPos);
        if (video == null) {
            return false;
        }
        if (vid) {
            return id == video.getVid();
        } else {
            return !VcUtils.isVcVideo(video) && id == video.getCategoryId();
        }
    }

    /**
     * Checks only column 0 of the next row. It is true when that video is a Vc video with the same
     * Vc id, and false when there is no next row.
     */
    private boolean isNextVcVideo(String vcId) {
        int pos = ColumnIndexMapper.getInstance().getCurrentRow();
        if (pos + 1 == FeedDataStore.getInstance().getRowCount()) {
            return false;
        }
        VideoData video = FeedDataStore.getInstance().getVideo(pos + 1, 0);
        return VcUtils.isVcVideo(video) && TextUtils.equals(video.getVc_id(), vcId);
    }

    @Override
    public void refreshData(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String source = bundle.getString("from");
        if (TextUtils.equals(source,"category")) {
            final int categoryId = bundle.getInt("category_id");
            if (isCurrentVideo(categoryId, false)) {
                return;
            } else if (isNextVideo(categoryId, false)) {
                AppRouter.markFromCategory();
                scrollToPosition(ColumnIndexMapper.getInstance().getCurrentRow() + 1);
            } else {
                AppRouter.markFromCategory();
                requestFeed(categoryId);
            }
        } else if (isPushSource(source)){
            VideoData baseVideo = bundle.getParcelable("video");
            if (baseVideo == null) {
                return;
            }
            final long vid = baseVideo.getVid();
            // A replay is still queued, so a push video is put at the front of the parked list and
            // the replay is sent again at once. If the list is null or empty, nothing happens. If
            // the insert throws, the parked list is dropped.
            if (weakHandler.hasMessages(1234)) {
                if (!ListUtil.isEmpty(pendingVideos)) {
                    try {
                        weakHandler.removeMessages(1234);
                        pendingVideos.add(0, baseVideo);
                        weakHandler.sendEmptyMessage(1234);
                    } catch (Exception e) {
                        e.printStackTrace();
                        pendingVideos = null;
                    }
                }
            } else {
                // A parked list with no queued replay means its replay is still to come, on
                // onResume. Push videos are dropped until then.
                if (pendingVideos != null) {
                    L.e("------> ignore push/h5 vid=" + vid);
                    return;
                }
                // A video that is already current is ignored. When the next row already holds it,
                // or holds the same Vc video, the feed scrolls to that row. Otherwise the video is
                // inserted after the current row and shown. The source is recorded in both cases.
                if (isCurrentVideo(vid, true)) {
                    return;
                } else if (!(isNextVideo(vid, true) || (isPushSource(source) && isNextVcVideo(baseVideo.getVc_id())))) {
                    recordSource(source);
                    insertVideosAfterCurrent(baseVideo.getCategoryId(), Arrays.asList(baseVideo));
                } else {
                    recordSource(source);
                    scrollToPosition(ColumnIndexMapper.getInstance().getCurrentRow() + 1);
                }
            }
        }
    }

    private boolean isPushSource(String source) {
        return TextUtils.equals(source,"h5") || TextUtils.equals(source,"Push")
                || TextUtils.equals(source,"list") || TextUtils.equals(source,"vc_search")
                || TextUtils.equals(source,"vc") || TextUtils.equals(source,"vc_more_auto")
                || TextUtils.equals(source,"vc_red_packet");
    }

    /**
     * Maps each known source to its AppRouter mark. Any other value, including "Push", is recorded
     * as a push.
     */
    public void recordSource(String source) {
        if (TextUtils.equals(source, "vc")) {
            AppRouter.markFromVc();
        } else if (TextUtils.equals(source, "h5")) {
            AppRouter.markFromH5();
        } else if (TextUtils.equals(source, "list")) {
            AppRouter.markFromList();
        } else if (TextUtils.equals(source, "vc_search")) {
            AppRouter.markFromVcSearch();
        } else if (TextUtils.equals(source, "vc_more_auto")) {
            AppRouter.markFromVcMoreAuto();
        } else if (TextUtils.equals(source, "vc_red_packet")) {
            AppRouter.markFromVcRedPacket();
        } else {
            AppRouter.markFromPush();
        }
    }

    @Override
    public LifecycleObservable getLifecycleObserver() {
        return (LifecycleObservable) mPresenter;
    }

    /**
     * The vertical scroll tip is shown only when newState is 1 and the horizontal tip has already
     * been shown.
     */
    public void handleTipScroll(int newState) {
        if (newState == 1 && hScrollTip.hasShown) {
            vScrollTip.showOnce();
        }
    }

    /**
     * Guide and hint tips are dismissed even when video is null. For a real video, the campaign
     * fragment is told about it, both loading indicators are hidden, and the ad or video path is
     * called.
     */
    @Override
    public void onVideoSelected(VideoData video, boolean started) {
        if (firstShow) {
            firstShow = false;
        }

        if (TipManager.getInstance().getCurrentTip() instanceof FeedGuideTip ||
                TipManager.getInstance().getCurrentTip() instanceof FeedHintTip) {
            TipManager.getInstance().dismissCurrent();
        }

        if (video == null) {
            return;
        }
        campaignFragment.onVideoSelected(video, started);

        updateLoading(false);
        setBottomLoading(false);
        if (AdStrategyChecker.isAd(video)) {
            onAdShown();
        } else {
            onVideoShown();
        }
    }

    /**
     * Starts the bottom bar and checks the network state on a worker thread. Only state 2 starts
     * the feed loader, on the UI thread.
     */
    @Override
    public void onVideoLoading(VideoData current) {
        setBottomLoading(true);
        TaskExecutor.getInstance().execute(() -> checkPipMode());
    }

    private void checkPipMode() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        boolean pipMode = 2 == NetworkStateHelper.getState(activity);
        if (pipMode) {
            activity.runOnUiThread(() -> refreshTips());
        }
    }

    private void refreshTips() {
        feedLoader.start();
    }

    /**
     * Uses the first visible adapter position, not the mapper's current row, so during a scroll
     * this can return a different row than getCurrentHolder.
     */
    public FourFeedRowViewPager getCurrentRowPager() {
        if (layoutManager == null) {
            return null;
        }
        int position = layoutManager.findFirstVisibleItemPosition();
        FourFeedColumnViewHolder holder =
                (FourFeedColumnViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        return holder != null ? holder.rowViewPager : null;
    }

    /**
     * With no rows loaded, it requests position 2, the initial load. Otherwise it only sends
     * ON_RESUME to the current row, so playback can continue.
     */
    @Override
    public void onNetworkAvailable() {
        if (FeedDataStore.getInstance().getRowCount() <= 0) {
            ((FeedContract.AbsFeedPresenter) mPresenter).onPositionChanged(2);
        } else {
            final int pos = ColumnIndexMapper.getInstance().getCurrentRow();
            LifecycleHelper.notifyLifecycleState(recyclerView,
                    pos,
                    Lifecycle.Event.ON_RESUME,
                    "network_available");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirstVideoData(FirstVideoDataEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomLoadingChange(BottomLoadingEvent event) {
        setBottomLoading(event.show);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHorizontalAnimShow(HorizontalAnimShowEvent event) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetLayoutEvent(ResetLayoutEvent event) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHScrollTopShow(HScrollTopShowEvent event) {}

    /**
     * Showing takes effect at once. Hiding waits 600 ms, and a show during that time cancels the
     * hide.
     */
    public void setBottomLoading(boolean show) {
        if (show) {
            showBottomLoading();
        } else {
            hideBottomLoadingDelayed();
        }
    }

    /**
     * Incrementing the sequence makes any delayed hide already queued skip its stop. It also
     * cancels the bottom animator if one exists.
     */
    public void showBottomLoading() {
        bottomLoadingSeq++;
        if (bottomAnimator != null) {
            bottomAnimator.cancel();
        }
        bottomProgressBar.startLoading();
    }

    /**
     * The bar keeps loading and is stopped 600 ms later, only if no show has happened since.
     * Example: a hide captures sequence 5; a show raises it to 6; the delayed task sees 5 ≠ 6 and
     * returns. It also skips when the bar or its context is gone or the activity is finishing.
     */
    private void hideBottomLoadingDelayed() {
        bottomProgressBar.startLoading();
        final int seq = bottomLoadingSeq;
        weakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (seq != bottomLoadingSeq) {
                    return;
                }
                if (bottomProgressBar == null) {
                    return;
                }
                Context context = bottomProgressBar.getContext();
                if (context == null) {
                    return;
                }
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                bottomProgressBar.stopLoading();
            }
        }, 600);
    }

    @Override
    public void addPresenter(List list) {

    }

    /**
     * Drops every pending handler task, including delayed scrolls, the bottom-bar hide and a
     * queued 1234 replay. onResume sends the replay again if pendingVideos is still set.
     */
    @Override
    public void onStop() {
        super.onStop();
        weakHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingVideos != null && !weakHandler.hasMessages(1234)) {
            weakHandler.sendEmptyMessage(1234);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnFollowEvent(FollowEvent followEvent) {
        refreshCurrentItem();
    }

    /**
     * A missing holder makes the cast or call throw, and the catch absorbs it. The holder's column
     * is refreshed with code 1.
     */
    public void refreshCurrentItem() {
        try {
            FourFeedColumnViewHolder holder = (FourFeedColumnViewHolder)
                    recyclerView.findViewHolderForAdapterPosition(ColumnIndexMapper.getInstance().getCurrentRow());
            holder.refreshColumn(ColumnIndexMapper.getInstance().getColumn(holder.position), 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoPlayRemainTime(AutoPlayRemainTimeEvent event) {
        AutoPlayTimer.getInstance().updateRemainTime(event.remainTime, event.totalTime);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoPlayLifeEvent(AutoPlayEvent event) {
        if (event.start) {
            AutoPlayManager.getInstance().startAutoPlay(event.target);
        } else {
            AutoPlayManager.getInstance().stopAutoPlay(event.target);
        }
    }

    /**
     * Reads the cloud switch, which defaults to 1. Any value other than 1 turns off single-tap
     * play control.
     */
    private boolean isFeedStopEnabled() {
        return Cloud.get().getInt("feed_stop_is_open", 1) == 1;
    }

    public void setCampaignVisible(boolean visible) {
        if (campaignFragment != null) {
            if (visible) {
                campaignFragment.show();
            } else {
                campaignFragment.hide();
            }
        }
    }

    /**
     * A null holder, such as a current row that is not bound, is ignored.
     */
    public void setCurrentRowActive(boolean active) {
        FourFeedColumnViewHolder holder = getCurrentHolder();
        if (holder != null) {
            holder.rowViewPager.scrollToNext(active);
        }
    }

    /**
     * Any exception from the lookup or cast is caught, so callers only need to handle null.
     */
    public FourFeedColumnViewHolder getCurrentHolder() {
        FourFeedColumnViewHolder holder = null;
        try {
            holder = (FourFeedColumnViewHolder) recyclerView.findViewHolderForAdapterPosition(ColumnIndexMapper.getInstance().getCurrentRow());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return holder;
    }

    @Override
    public void collapseCurrentItem() {
        FourFeedColumnViewHolder holder = getCurrentHolder();
        if (holder != null) {
            holder.collapse();
        }
    }

    /**
     * Back is consumed only when a current holder exists and handles it itself. Otherwise the
     * caller gets false.
     */
    @Override
    public boolean consumeBackPressed() {
        FourFeedColumnViewHolder holder = getCurrentHolder();
        return holder != null && holder.onBackPressed();
    }

    @Override
    public void scrollCurrentRowToNext() {
        setCurrentRowActive(true);
    }

    /**
     * Reads the row pager's current fragment, not the mapped column that getCurrentVideoFragment
     * uses. Returns false when there is no holder or the page is not a video.
     */
    @Override
    public boolean isCurrentVideoPlaying() {
        FourFeedColumnViewHolder holder = getCurrentHolder();
        if (holder != null) {
            Fragment fragment =
                    holder.rowViewPager.getCurrentFragment();
            if (fragment != null && fragment instanceof VideoFragment) {
                return ((VideoFragment) fragment).isPlaying();
            }
        }
        return false;
    }

    @Override public void onContentHidden() {

    }

    /**
     * Shows the live state on the current video only when info is non-null, marked as on show, and
     * a holder is bound.
     */
    public void onAuthorInfoChanged(AuthorLiveData.Info info) {
        FourFeedColumnViewHolder holder = getCurrentHolder();
        if (info != null && info.isOnShow() && holder != null) {
            Fragment fragment = holder.rowViewPager.getCurrentFragment();
            if (fragment != null && fragment instanceof VideoFragment) {
                ((VideoFragment) fragment).showLiveState();
            }
        }
    }

    public void onVideoShown() {

    }

    /**
     * Acts only when tall-screen padding was applied and the arguments ask for index padding. It
     * restores the status-bar top padding and hides the cover.
     */
    @Override
    public void setIndexPadding() {
        if (!hasIndexPadding() || rootView == null) {
            return;
        }
        initTopPadding();
        rootView.setPadding(0, topPadding, 0, rootView.getPaddingBottom());
        topSheetCover.setVisibility(View.GONE);
    }

    /**
     * Same guards as setIndexPadding. It removes the top padding and puts up a white cover at
     * collapsedHeight in its place.
     */
    @Override
    public void removeIndexPadding() {
        if (!hasIndexPadding() || rootView == null) {
            return;
        }
        initTopPadding();
        rootView.setPadding(0, 0, 0, rootView.getPaddingBottom());
        topSheetCover.setVisibility(View.VISIBLE);
        topSheetCover.setBackgroundColor(getResources().getColor(R.color.white));
        topSheetCover.getLayoutParams().height = collapsedHeight;
    }

    /**
     * Interpolates between the two states. Example: topPadding 72 with offset 0.5 gives padding
     * 36, cover alpha 127 and cover height 36. At offset 1.0 the height would be 0, so it is not
     * assigned and the cover keeps its previous height.
     */
    @Override
    public void slideIndexPadding(float slideOffset) {
        if (!hasIndexPadding() || rootView == null) {
            return;
        }
        rootView.setPadding(0, (int)(topPadding * slideOffset), 0, rootView.getPaddingBottom());
        if (topSheetCover.getVisibility() != View.VISIBLE) {
            topSheetCover.setVisibility(View.VISIBLE);
        }
        topSheetCover.setBackgroundColor(Color.argb((int)(255.0f - slideOffset * 255.0f), 0xff, 0xff, 0xff));
        int height = collapsedHeight - (int)(collapsedHeight * slideOffset);
        if (height != 0) {
            topSheetCover.getLayoutParams().height = height;
        }
    }

    /**
     * Requires both the tall-screen padding flag and a true "index_padding" argument. The flag
     * defaults to false when missing.
     */
    private boolean hasIndexPadding() {
        return NavigationBarHelper.getInstance().isPaddingApplied() &&
                getArguments() != null &&
                getArguments().getBoolean("index_padding", false);
    }

    /**
     * This is computed once. collapsedHeight is the status bar height in pixels, and it
     * replaces the default of 20.
     */
    private void initTopPadding() {
        // The zero check makes this run once per fragment. If the status bar height reads as 0,
        // the lookup repeats on each call.
        if (topPadding == 0 && getActivity() != null) {
            topPadding = DisplayUtil.getStatusBarHeight(getActivity());
            collapsedHeight = topPadding;
        }
    }

    /**
     * Inflates the RTC stub on the first call only and returns the same view afterwards. The
     * bottom margin for tall screens is applied right after inflation, and the follow and more
     * buttons are wired at the same time.
     */
    public FeedRtcSurfaceView getOrCreateRtcView() {
        if (rtcSurfaceView == null) {
            ViewStub stub = rootView.findViewById(R.id.rtc_view_stub);
            rtcSurfaceView = (FeedRtcSurfaceView) stub.inflate();
            applyRtcMargin();
            rtcSurfaceView.setRightViewClickListener(new FeedRtcSurfaceView.RightViewClickListener() {
                @Override
                public void onFollowClick(TextView followView) {
                    onFollowClicked(followView);
                }

                @Override
                public void onMoreClick() {
                    showChatPanel();
                }
            });
        }
        return rtcSurfaceView;
    }

    /**
     * The view tag holds an id, parsed as a long. toFollow is true only when the text equals the
     * literal "· 关注", and the request is sent only then. On success, the label changes and
     * UserService records the follow. Errors are ignored. The subscription is registered with the
     * presenter.
     */
    private void onFollowClicked(TextView followView) {
        if (followView.getTag() != null) {
            String vid = followView.getTag().toString();
            boolean toFollow = "· 关注".equals(followView.getText());
            if (toFollow) {
                ((FeedContract.AbsFeedPresenter) mPresenter).addSubscribe(
                        ((FeedPresenter) mPresenter).followAuthor(Long.parseLong(vid), toFollow).subscribe(
                        new Consumer() {
                            @Override
                            public void accept(Object response) throws Exception {
                                onFollowResponse((BaseRsp) response);
                            }

                            public void onFollowResponse(BaseRsp data) throws Exception {
                                followView.setText(toFollow ? "已关注" : "· 关注");
                                UserService mUserService = (UserService) Router.navigation("/user/service");
                                mUserService.setFollowed(Long.parseLong(vid), toFollow);
                            }
                        },
                        new Consumer() {
                            @Override
                            public void accept(Object error) throws Exception {
                                onFollowError((Throwable) error);
                            }

                            public void onFollowError(Throwable throwable) throws Exception {
                            }
                        }));
            }
        }
    }

    /**
     * Only on tall screens. It subtracts the bottom inset from the RTC view's bottom margin.
     * Example: 200 px minus a 132 px inset gives 68 px.
     */
    private void applyRtcMargin() {
        if (NavigationBarHelper.getInstance().isTallScreen()) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            Context context = getContext();
            int bottomMargin = ((ViewGroup.MarginLayoutParams) rtcSurfaceView.getLayoutParams()).bottomMargin;
            constraintSet.setMargin(R.id.feed_rtc_surface_view, ConstraintSet.BOTTOM,
                    bottomMargin - NavigationBarHelper.getInstance().getBottomInset(context));
            constraintSet.applyTo(rootLayout);
        }
    }

    public FeedViewChatListFragment getChatListFragment() {
        return chatListFragment;
    }

    /**
     * While chat is open, every recycled row view triggers notifyChatSwipe. Scrolling is disabled
     * only during a call. If the room is open with no call yet, a call starts with no videos.
     */
    public void onChatOpened() {
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
                notifyChatSwipe();
            }
        });
        setScrollEnabled(false);
        hideChatList();
        if (chatListFragment != null) {
            if (ChatRoomState.opened && !ChatRoomState.inCall) {
                chatListFragment.startRtcCall(0, true, 0, null);
            }
        }
    }

    public void refreshChatVideo() {
        hideChatList();
    }

    /**
     * Undoes onChatOpened: removes the recycler listener, enables scrolling again when a call is
     * running, and shows the chat list and info views.
     */
    public void onChatClosed() {
        recyclerView.setRecyclerListener(null);
        setScrollEnabled(true);
        showChatList();
    }

    /**
     * Does nothing outside a call, so turning scrolling on or off only takes effect while
     * ChatRoomState.inCall is true.
     */
    private void setScrollEnabled(boolean enable) {
        if (ChatRoomState.inCall) {
            recyclerView.setScrollEnable(enable);
        }
    }

    /**
     * Hides the current video's info views together with the chat list container. The container is
     * looked up by id on each call.
     */
    public void hideChatList() {
        VideoFragment fragment = getCurrentVideoFragment();
        if (fragment != null) {
            fragment.hideInfoViews();
        }
        rootView.findViewById(R.id.chat_list).setVisibility(View.GONE);
    }

    private void showChatList() {
        VideoFragment fragment = getCurrentVideoFragment();
        if (fragment != null) {
            fragment.showInfoViews();
        }
        rootView.findViewById(R.id.chat_list).setVisibility(View.VISIBLE);
    }

    /**
     * Returns null when the current row is not bound or its mapped column is not a VideoFragment.
     */
    private VideoFragment getCurrentVideoFragment() {
        int pos = ColumnIndexMapper.getInstance().getCurrentRow();
        FourFeedColumnViewHolder holder = findCurrentHolder();
        if (holder != null) {
            int realPos = ColumnIndexMapper.getInstance().getColumn(pos);
            Fragment fragment =
                    holder.rowViewPager.getFragmentAt(realPos);
            if (fragment instanceof VideoFragment) {
                return (VideoFragment) fragment;
            }
        }
        return null;
    }

    /**
     * The dialog is built once and shown again afterwards. Its report button asks the presenter
     * for report categories, which then arrive in showReportItems.
     */
    private void showChatPanel() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (feedChatPanel == null) {
            feedChatPanel = new ChatPanelDialog(
                    getActivity(),
                    new ChatPanelDialog.Callback() {
                        @Override
                        public void onReportClick() {
                            ((FeedPresenter) mPresenter).loadReportCategories();
                        }
                    });
        }
        feedChatPanel.show();
    }

    /**
     * Starts an RTC call for the given video id and position, with no video list. It does nothing
     * when the chat list was not attached.
     */
    public void updateChatVideo(long vid, int position) {
        if (chatListFragment != null) {
            chatListFragment.startRtcCall(vid, false, position, null);
        }
    }

    @Override
    public void onPositionSelected(int position) {

    }

    public void onCategoryLoaded(String vcId, final int categoryId) {

    }

    @Override
    public void onPositionReselected(int position) {

    }

    public void onPrefetchDone(int position, boolean isCurrentPage) {

    }

    public void onPageReleased() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    private FeedFragment.GestureListener gestureListener = new FeedFragment.GestureListener();

    /**
     * Taps in the blocked area skip the double-tap action. Single taps play or pause only inside
     * the play area, and not within 600 ms of the last double tap. Example: a double tap at t =
     * 1000 ms followed by a confirmed single tap at 1400 ms gives 400 ≤ 600, so no play call.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The double-tap time is recorded before the holder lookup, so it is set even when the
            // current row has no bound holder.
            if (!TapAreaChecker.getInstance().isInBlockedArea(e)) {
                lastDoubleTapTime = System.currentTimeMillis();
                int pos = ColumnIndexMapper.getInstance().getCurrentRow();
                FourFeedColumnViewHolder holder = (FourFeedColumnViewHolder)
                        recyclerView.findViewHolderForAdapterPosition(pos);
                if (holder == null) {
                    return false;
                }
                Fragment fragment =
                        holder.rowViewPager.getFragmentAt(ColumnIndexMapper.getInstance().getColumn(pos));
                if (fragment instanceof VideoFragment) {
                    ((VideoFragment) fragment).handleDoubleTap(e);
                }
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (TapAreaChecker.getInstance().isInBlockedArea(e)) {
                int pos = ColumnIndexMapper.getInstance().getCurrentRow();
                FourFeedColumnViewHolder holder = (FourFeedColumnViewHolder)
                        recyclerView.findViewHolderForAdapterPosition(pos);
            } else if (TapAreaChecker.getInstance().isInPlayArea(e)) {
                long temp = System.currentTimeMillis() - lastDoubleTapTime;
                if ((temp > 600)) {
                    int pos = ColumnIndexMapper.getInstance().getCurrentRow();
                    FourFeedColumnViewHolder holder = (FourFeedColumnViewHolder)
                            recyclerView.findViewHolderForAdapterPosition(pos);
                    if (holder != null) {
                        playVideoAt(holder, pos);
                    }
                }
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    @Nullable
    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    private FourFeedColumnAdapter adapter;
    boolean scrollPending = false;

    private int collapsedHeight = 20;

    /**
     * Incremented by each showBottomLoading. hideBottomLoadingDelayed uses it to tell whether its
     * delayed stop has been overtaken by a later show.
     */
    private int bottomLoadingSeq;


}
