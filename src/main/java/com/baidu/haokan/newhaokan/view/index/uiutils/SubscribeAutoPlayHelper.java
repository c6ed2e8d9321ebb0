/*
 * Runs automatic video playback for a subscription feed list hosted in `HomeActivity`. The
 * scheduling entry points post runnables on two handlers. When they run, they check that the
 * activity is resumed, on the index tab and still showing the same channel. Then
 * `calculateAndPlay` scans the visible rows for the first one whose thumbnail sits inside a
 * vertical play zone and starts it. `autoPlayNextVideo` handles moving on after a video: it asks
 * `IndexFeedLogic` for the next playable feed, scrolls toward it and starts it now or after a
 * delay. Shared state includes the retry offset and delay, the static `sRootY`, the last cover
 * view shown and a reused location buffer.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.sdk.AdImmersiveBigImageView;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.fc.sdk.ImageContentAd;
import com.baidu.fc.sdk.business.AdTypeRegistry;
import com.baidu.haokan.ad.video.AdFeedVerticalVideoView;
import com.baidu.haokan.ad.video.AdFeedVideoNewView;
import com.baidu.haokan.ad.video.AdFeedVideoView;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.autoplay.AutoPlaySwitch;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.index.entity.LiveFeedEntity;
import com.baidu.haokan.app.feature.index.entity.MiniVideoListEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.VideoRecommendFeed;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeMyEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.config.MiniVideoConfig;
import com.baidu.haokan.app.hkvideoplayer.cyberplayer.CyberPlayerController;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.kpi.businessutil.DeviceTouchStats;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.session.SessionConfig;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.AdVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.AdViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.adapter.SubscribeChannelAdapter;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeMyViewHolder;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.common.util.UIUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 订阅自动播放辅助类
 * 提供统一的自动播放入口，管理Handler相关逻辑
 */
public class SubscribeAutoPlayHelper {
    /**
     * Host context. Playback, view creation and the preconditions only work when it is a
     * `HomeActivity`; with a null context `canAutoPlayNow` rejects every schedule call.
     */
    public Context mContext;
    /**
     * Latest runnable built by `scheduleAutoPlayWithDelay`. `scrollHandler` is cleared before each
     * post, so at most one such task is waiting.
     */
    public Runnable pendingScrollTask;
    /**
     * Latest runnable built by `scheduleIdleAutoPlay`, kept single on `delayHandler` in the same
     * way.
     */
    public Runnable pendingDelayedTask;
    /**
     * Scratch coordinates for the play-zone checks. It is replaced by the array from
     * `getRootLocation()` and then overwritten with the thumbnail's window position.
     */
    public int locationBuffer[] = new int[2];
    /**
     * Offset from the first visible position that the retry path tries next. It grows by one after
     * each failed attempt and returns to 0 once a row is played.
     */
    public int currentPlayPosition = 0;
    /**
     * Delay before the next scheduled pass: 500 ms normally, and 2000 ms after a failed attempt so
     * the smooth scroll has time to finish.
     */
    public long scrollDelayMs = 500;
    /**
     * The no-argument `Handler` binds to the `Looper` of the thread that builds the helper, so
     * construct it on a thread that has one, normally the main thread.
     */
    public Handler scrollHandler = new Handler();
    public Handler delayHandler = new Handler();
    /**
     * Reset at the start of each idle pass so that only the first in-zone subscription row there
     * changes the cover view.
     */
    public boolean hasAutoStartedInIdle = false;
    
    /**
     * Null when the context is null; the retry path only runs after `canAutoPlayNow` has confirmed
     * a context, so it is set by then.
     */
    public CustomSmoothScroller smoothScroller;
    
    /**
     * Title bar height in pixels, subtracted with the status bar height to turn a window y into a
     * y below the title bar.
     */
    public int titleBarHeight;
    /**
     * Lower edge of the play zone: screen height minus 43dp. At density 3 on a 2340 px screen that
     * is 2340 − 129 = 2211.
     */
    public int screenBottomLimit;
    /**
     * Upper reference of the play zone, 115dp (345 px at density 3), loosened by half the
     * thumbnail height in the zone checks.
     */
    public int feedTopLimit;
    
    /**
     * Static, so shared by every helper. Holds the parent-relative Y of the last row started and
     * is reused as a scroll distance when moving to the next item.
     */
    public static float sRootY;
    /**
     * Set to true whenever `scrollToNextHolder` starts a smooth scroll.
     */
    public boolean isSmoothScrolling = false;
    /**
     * Cover control of the row played most recently. `showCoverViewControl` makes it visible again
     * when a different row takes over.
     */
    public View coverView;
    /**
     * Supplies scroll distances for `scrollToNextHolder`; while it is null that method does not
     * scroll.
     */
    public IndexActUtils.OffsetCalculator offsetCalculator;
    /**
     * Must be set through `setAdapter` before a pass starts any item, because `calculateAndPlay`
     * calls `notifyDataSetChanged` on it without a null check.
     */
    public SubscribeChannelAdapter subscribeAdapter;

    /**
     * Pixel limits and the scroller are only computed for a non-null context; otherwise the limits
     * stay 0 and scheduling is refused later.
     */
    public SubscribeAutoPlayHelper(Context context) {
        mContext = context;
        if (context != null) {
            titleBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.widget_titlebar_height);
            screenBottomLimit = ScreenInfo.getScreenHeight(mContext) - DisplayUtils.dip2px(mContext, 43.0f);
            feedTopLimit = DisplayUtils.dip2px(mContext, 115.0f);
            smoothScroller = new CustomSmoothScroller(mContext);
        }
    }

    public void setAdapter(SubscribeChannelAdapter adapter) {
        this.subscribeAdapter = adapter;
    }

    /**
     * Delayed variant: it waits `scrollDelayMs` before the pass runs.
     */
    public void scheduleAutoPlayDefault(RecyclerView recyclerView, LinearLayoutManager layoutManager, boolean isResume, String currentChannel) {
        scheduleAutoPlayWithDelay(recyclerView, layoutManager, isResume, currentChannel, true);
    }

    /**
     * Builds and posts a pass that first tries the normal zone-based play with `isTemp` true. If
     * nothing starts and the player is idle, it tries the row at `currentPlayPosition`. When that
     * row cannot be played, it steps one position further, smooth-scrolls there and schedules
     * itself again.
     */
    public void scheduleAutoPlayWithDelay(RecyclerView recyclerView, LinearLayoutManager layoutManager, boolean isResume, String currentChannel, boolean isDelay) {
        // Checked when scheduling. The runnable checks the activity and channel again because they
        // can change during the delay.
        if (!canAutoPlayNow()) {
            return;
        }
        
        pendingScrollTask = new Runnable() {
            @Override
            public void run() {
                if (!checkAutoPlayPreconditions(currentChannel)) {
                    return;
                }
                
                // Repeats the auto-play check at run time and also requires a resumed state, both
                // list objects and a network connection.
                if (AutoPlayHelper.isAutoPlayActive() && recyclerView != null && layoutManager != null && isResume && NetworkMonitor.getInstance().isNetworkAvailable()) {
                    boolean played = tryAutoPlayWithChannel(recyclerView, layoutManager, isResume, currentChannel);
                    if (!played) {
                        // Converts the retry position into a child index relative to the first
                        // visible adapter position, because `getChildAt` indexes attached
                        // children.
                        int fvp = currentPlayPosition - layoutManager.findFirstVisibleItemPosition();
                        IndexPageState state = new IndexPageState();
                        state.loaded = true;
                        HkVideoView videoView = getHomeVideoView();
                        // Drops a picture-in-picture player that is still the current player
                        // before deciding whether anything is playing.
                        releaseCachedFullscreenVideo(videoView);
                        // The fallback only runs when there is no player view or it is idle, so an
                        // ongoing video is not interrupted.
                        if (videoView == null || !videoView.isPlaying()) {
                            boolean playUi = playHolderAt(fvp, state, recyclerView);
                            if (playUi) {
                                currentPlayPosition = 0;
                                scrollDelayMs = 500;
                            } else {
                                // Failed attempt: move the target one row down, scroll to it and
                                // reschedule. The reschedule clears `scrollHandler` and waits 2000
                                // ms.
                                currentPlayPosition++;
                                scrollDelayMs = 2000;
                                smoothScroller.setTargetPosition(currentPlayPosition);
                                layoutManager.startSmoothScroll(smoothScroller);
                                scheduleAutoPlayDefault(recyclerView, layoutManager, isResume, currentChannel);
                            }
                        }
                    }
                }
            }
        };
        
        // Cancels any earlier pass still queued, so rapid calls collapse into the latest one.
        scrollHandler.removeCallbacksAndMessages(null);
        if (isDelay) {
            scrollHandler.postDelayed(pendingScrollTask, scrollDelayMs);
        } else {
            scrollHandler.post(pendingScrollTask);
        }
    }

    /**
     * Starts the subscription or ad-video row at child index `fvp`. It returns false only when a
     * child exists but holds neither holder type; a missing child counts as success and so resets
     * the retry state.
     */
    private boolean playHolderAt(int fvp, IndexPageState state, RecyclerView recyclerView) {
        View child = recyclerView.getChildAt(fvp);
        if (child != null) {
            Object holderObj = child.getTag();
            if (isSubscribeHolder(holderObj)) {
                SubscribeMyViewHolder holder = (SubscribeMyViewHolder) holderObj;
                // Notifies local listeners that a feed item is auto-playing before the player is
                // touched.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(
                        "feed_auto_play"));
                HkVideoView videoView = getHomeVideoView();
                if (videoView == null) {
                    videoView = createHkVideoView();
                }
                // The holder's own `autoPlay` only runs when a player view is available and its ad
                // controller is not ready.
                if (videoView != null && !videoView.isAdControllerReady()) {
                    holder.autoPlay(state);
                }
            } else if (holderObj instanceof AdVideoViewHolder) {
                AdVideoViewHolder holder = (AdVideoViewHolder) holderObj;
                holder.startPlayback();
            } else {
                return false;
            }
        }
        return true;
    }

    private boolean isSubscribeHolder(Object holderObj) {
        return holderObj instanceof SubscribeMyViewHolder;
    }

    /**
     * Schedule-time gate: there must be a context, auto-play must be active and the player must
     * not be in back-play mode.
     */
    private boolean canAutoPlayNow() {
        return mContext != null && AutoPlayHelper.isAutoPlayActive() && !HkVideoPlayer.isBackPlayMode();
    }

    /**
     * Run-time gate. In order, the activity must be a `HomeActivity`, the channel must still
     * match, the index tab must be showing and the activity must be resumed. Each failure logs its
     * own label.
     */
    private boolean checkAutoPlayPreconditions(String currentChannel) {
        if (mContext == null) {
            return false;
        }
        
        if (mContext instanceof com.baidu.haokan.app.activity.HomeActivity) {
            // A null channel skips the channel comparison entirely.
            if (currentChannel != null && !currentChannel.equals(IndexAct.sCurrentChannelName)) {
                LogUtils.info("SubscribeActUtils", "preCondition one is false:  channel:" + currentChannel + "  IndexAct.sCurrentChannelName:" + IndexAct.sCurrentChannelName);
                return false;
            }
            if (!((com.baidu.haokan.app.activity.HomeActivity) mContext).isInIndexTab()) {
                LogUtils.info("SubscribeActUtils", "preCondition two is false");
                return false;
            }
            if (!((com.baidu.haokan.app.activity.HomeActivity) mContext).isResume()) {
                LogUtils.info("SubscribeActUtils", "preCondition three is false");
                return false;
            }
            return true;
        }
        
        LogUtils.info("SubscribeActUtils", "preCondition four is false");
        return false;
    }

    /**
     * Passes `isTemp` true, which requires the player to be idle so a playing video is not
     * replaced.
     */
    private boolean tryAutoPlayWithChannel(RecyclerView recyclerView, LinearLayoutManager layoutManager, boolean isResume, String currentChannel) {
        return calculateAndPlay(recyclerView, layoutManager, isResume, true, currentChannel);
    }

    /**
     * Idle-scroll entry. It updates the cover control at once, then runs a full pass with `isTemp`
     * false after 200 ms, or right away when `isDelay` is false. The channel is compared before
     * the pass, and the pass repeats its own preconditions.
     */
    public void scheduleIdleAutoPlay(RecyclerView recyclerView, LinearLayoutManager layoutManager, boolean isResume, String currentChannel, boolean isDelay) {
        if (!canAutoPlayNow()) {
            return;
        }
        
        playFirstVisibleIdle(recyclerView, layoutManager);
        
        pendingDelayedTask = new Runnable() {
            @Override
            public void run() {
                if (currentChannel != null && !currentChannel.equals(IndexAct.sCurrentChannelName)) {
                    return;
                }
                calculateAndPlay(recyclerView, layoutManager, isResume, false, currentChannel);
            }
        };
        
        delayHandler.removeCallbacksAndMessages(null);
        if (isDelay) {
            delayHandler.postDelayed(pendingDelayedTask, 200);
        } else {
            delayHandler.post(pendingDelayedTask);
        }
    }

    /**
     * Scans visible rows top to bottom and starts the first playable one in the play zone, whether
     * a subscription video, an ad video or an immersive image ad. It returns true when something
     * was started. `isTemp` true requires the player to be idle; false allows starting even while
     * it plays.
     */
    private boolean calculateAndPlay(RecyclerView recyclerView, LinearLayoutManager layoutManager, boolean isResume, boolean isTemp, String currentChannel) {
        if (!checkAutoPlayPreconditions(currentChannel)) {
            return false;
        }
        
        HkVideoView videoView = getHomeVideoView();
        if (videoView != null) {
            // Payment overlays are hidden before any row is evaluated.
            videoView.hidePaymentView();
        }

        boolean posterDismissOn = AdConfig.getInstance().isPosterDismissOn();
        // The pass gives up while a serial ad can play (unless posters are dismissed), a front ad
        // is showing or a pause ad is playing.
        if (videoView != null && ((videoView.isAdSerialPlayable() && !posterDismissOn) || videoView.isFrontAdShowing() || videoView.isPauseAdPlaying())) {
            return false;
        }

        int location[] = new int[2];
        // Rows are walked by adapter position and read back as child `i - fvp`. For example, with
        // `fvp` 4 and `lvp` 6, children 0 to 2 are visited.
        int fvp = layoutManager.findFirstVisibleItemPosition();
        int lvp = layoutManager.findLastVisibleItemPosition();
        
        boolean isCanPlay = false;
        // isCanStop: immersive ad countdowns get cancelled afterwards; played: something started playing
        boolean isCanStop = true;
        boolean played = false;
        
        for (int i = fvp; i <= lvp; i++) {
            View child = recyclerView.getChildAt(i - fvp);
            if (child == null) {
                continue;
            }
            
            Object holderObj = child.getTag();
            if (isSubscribeHolder(holderObj)) {
                SubscribeMyViewHolder holder = (SubscribeMyViewHolder) holderObj;
                SubscribeMyEntity myEntity = holder.feedEntity;

                // Rows outside the play zone are skipped without touching the player.
                boolean isInPlayZone = isHolderInPlayZone(holder);
                if (!isInPlayZone) {
                    continue;
                }

                // A player view is only created lazily while the page is resumed.
                if (videoView == null && isResume) {
                    videoView = createHkVideoView();
                }
                // If releasing a fullscreen ad view succeeded, a fresh player view is created for
                // the inline row.
                if (videoView != null && releaseFullscreenAdVideoView()) {
                    videoView = createHkVideoView();
                }
                child.getLocationInWindow(location);
                
                // Temporary passes need an idle player; idle-scroll passes only need a player and
                // a resumed page.
                if (isTemp) {
                    isCanPlay = isResume && videoView != null && !videoView.isPlaying();
                } else {
                    isCanPlay = isResume && (videoView != null);
                }

                // When an ad video manager exists, a temporary pass also waits until that manager
                // is neither playing nor preparing.
                if (isTemp && videoView != null && videoView.adController != null && videoView.adController.getRealAdVideoViewManager() != null) {
                    isCanPlay = isResume && !videoView.isPlaying() && !videoView.adController.getRealAdVideoViewManager().isPlaying() && !videoView.adController.getRealAdVideoViewManager().isPreparing();
                }
                
                // Whether the token changed for this vid decides whether video info is refreshed
                // when play starts.
                boolean needUpdateVideoInfo = SessionConfig.getInstance().updateToken(myEntity.vEntity.vid);
                
                if (videoView != null) {
                    LogUtils.info("SubscribeActUtils", "calculate play video  isPlaying:" + videoView.isPlaying()
                            + " title:" + myEntity.vEntity.title + " isFullscreen:" + videoView.isFullscreen());
                }

                if (isCanPlay) {
                    sRootY = holder.mRoot.getY();
                    // Turns window y into y below the bars. For example, 600 − 144 title − 72
                    // status gives 384.
                    location[1] = location[1] - titleBarHeight - ScreenManager.get().getStatusBarHeight();
                    
                    // In fullscreen the inline start is skipped, but the row still counts as
                    // played and the pass ends.
                    if (videoView != null && !videoView.isFullscreen()) {
                        DeviceTouchStats.playerHeight = holder.getTopOffset();
                        boolean isAutoStart = false;
                        if (videoView != null) {
                            // Auto-start is flagged only when the player is not already playing.
                            isAutoStart = !videoView.isPlaying() ? true : false;
                        } else {
                            isAutoStart = true;
                        }
                        LogUtils.info("SubscribeActUtils", "calculate play video isAutoStart:" + isAutoStart);
                        // The hash of the row root's parent identifies the list to the player,
                        // together with the thumbnail drawable and the computed position.
                        AutoPlayHelper.playVideo(holder.mRoot.getParent().hashCode(), myEntity.vEntity, location,
                                holder.videoThumb.getDrawable(), null, needUpdateVideoInfo, false, videoView, isAutoStart);
                        
                        VideoPlayFlowLogger.startCustomFlow(myEntity.vid);
                        // Marks the start time used by this video's statistics.
                        myEntity.vEntity.videoStatisticsEntity.startTime = System.currentTimeMillis();
                        
                        showCoverViewControl(child);
                        
                        final HkVideoView finalVideoView = videoView;
                        if (holder instanceof SubscribeMyViewHolder) {
                            // The click handler opens the detail page from this row only if detail
                            // clicks are enabled and the flag is set. The video must not be live,
                            // a feed small video or TV live. The player's current vid must also
                            // match this entity's vid, ignoring case. In every other case it
                            // returns false.
                            videoView.setHandleClickUIJumpListener(new HkBaseVideoView.ClickJumpHandler() {
                                @Override
                                public boolean onResult(boolean flag) {
                                    if (AutoPlayHelper.isClickDetailEnabled() && flag && myEntity.vEntity != null 
                                            && !VideoTypeUtils.isLiveType(myEntity.vEntity) 
                                            && !VideoTypeUtils.isFeedSmallVideo(myEntity.vEntity) 
                                            && !VideoTypeUtils.isTvLive(myEntity.vEntity)) {
                                        VideoEntity videoEntity = finalVideoView.getVideoEntity();
                                        boolean isEqual = false;
                                        if (videoEntity != null) {
                                            String vid = videoEntity.vid;
                                            if (!android.text.TextUtils.isEmpty(vid)) {
                                                isEqual = vid.equalsIgnoreCase(myEntity.vEntity.vid) ? true : false;
                                            }
                                        }
                                        if (isEqual) {
                                            holder.openVideoFromRoot();
                                            return true;
                                        }
                                    }
                                    return false;
                                }
                            });
                        } else {
                            videoView.setHandleClickUIJumpListener(null);
                        }
                    }
                    // Rebinds all rows, then stops, so at most one item is started per pass.
                    subscribeAdapter.notifyDataSetChanged();
                    played = true;
                    break;
                } else if (videoView != null && !videoView.isPlaying() && !videoView.isAdVideo()) {
                    videoView.hideVideoView();
                }

            } else if (holderObj instanceof AdVideoViewHolder) {
                // With auto-play off, an ad row ends the whole pass at once, before the countdown
                // cleanup below.
                if (!AutoPlayHelper.isAutoPlay()) {
                    return false;
                }
                AdVideoViewHolder holder = (AdVideoViewHolder) holderObj;
                // Vertical video ads also end the pass without playing.
                if (holder.getAdView() instanceof AdFeedVerticalVideoView) {
                    return false;
                }
                if (isAdInPlayZone(holder)) {
                    if (videoView == null && isResume) {
                        videoView = createHkVideoView();
                    }
                    child.getLocationInWindow(location);
                    if (isTemp) {
                        isCanPlay = isResume && videoView != null && !videoView.isPlaying();
                    } else {
                        isCanPlay = isResume && videoView != null;
                    }
                    LogUtils.info("SubscribeActUtils", "calculate play ad isCanPlay:" + isCanPlay + "  resumed:" + isResume + "  temp:" + isTemp + "  videoView:" + videoView);
                    if (videoView != null) {
                        LogUtils.info("SubscribeActUtils", "calculate play ad  isPlaying:" + videoView.isPlaying()
                                + " isFullscreen:" + videoView.isFullscreen());
                    }
                    if (isCanPlay) {
                        sRootY = holder.mRoot.getY();
                        location[1] = location[1] - titleBarHeight - ScreenManager.get().getStatusBarHeight();
                        if (videoView != null && !videoView.isFullscreen()) {
                            holder.startPlayback();
                            showCoverViewControl(child);
                        }
                        subscribeAdapter.notifyDataSetChanged();
                        played = true;
                        break;
                    }
                }

            } else if (holderObj instanceof AdViewHolder) {
                if (!AutoPlayHelper.isAutoPlay()) {
                    return false;
                }
                AdViewHolder holder = (AdViewHolder) holderObj;
                // Immersive image ads start their own playback. Clearing `isCanStop` keeps
                // countdowns alive and hides the video player instead.
                if (holder.getAdView() instanceof AdImmersiveBigImageView) {
                    AdImmersiveBigImageView immersiveBigImageView = (AdImmersiveBigImageView) holder.getAdView();
                    if (isAdInPlayZone(holder)) {
                        if (isTemp) {
                            isCanPlay = isResume && immersiveBigImageView != null && videoView != null && !videoView.isPlaying();
                        } else {
                            isCanPlay = isResume && immersiveBigImageView != null;
                        }
                        child.getLocationInWindow(location);
                        if (isCanPlay) {
                            sRootY = holder.mRoot.getY();
                            location[1] = location[1] - titleBarHeight - ScreenManager.get().getStatusBarHeight();
                            holder.startPlayback();
                            played = true;
                            isCanStop = false;
                            break;
                        }
                    }
                }
            }
        }

        // Unless an immersive image ad was the item started, every visible immersive ad's
        // countdown is cancelled, including when a subscription video started.
        if (isCanStop) {
            for (int i = fvp; i <= lvp; i++) {
                View child = recyclerView.getChildAt(i - fvp);
                if (child != null) {
                    Object holderObj = child.getTag();
                    if (holderObj instanceof AdViewHolder) {
                        AdViewHolder holder = (AdViewHolder) holderObj;
                        if (holder.getAdView() instanceof AdImmersiveBigImageView) {
                            AdImmersiveBigImageView immersiveBigImageView = (AdImmersiveBigImageView) holder.getAdView();
                            immersiveBigImageView.cancelCountDown();
                        }
                    }
                }
            }
        } else if (videoView != null) {
            // An immersive image ad took over, so the video player view is hidden.
            videoView.hideVideoView();
        }
        return played;
    }

    /**
     * A row is in the zone when its thumbnail top is at least `feedTopLimit` minus half the
     * thumbnail height, and its root midpoint is at most `screenBottomLimit`. Example: limit 345
     * and thumbnail 600 give 45 as the minimum; a midpoint of 1800 + 250 = 2050 is within 2211.
     */
    private boolean isHolderInPlayZone(SubscribeMyViewHolder holder) {
        locationBuffer = holder.getRootLocation();
        int emptyBottom = locationBuffer[1] + (holder.mRoot.getHeight() >> 1);
        holder.videoThumb.getLocationInWindow(locationBuffer);
        int emptyTop = locationBuffer[1];
        int height = holder.videoThumb.getHeight();
        return !(emptyTop < feedTopLimit - (height >> 1) || emptyBottom > screenBottomLimit);
    }

    /**
     * Same zone rule for ads. The thumbnail depends on the ad view class, and any other class is
     * cast to `AdFeedVideoView`.
     */
    private boolean isAdInPlayZone(AdViewHolder holder) {
        locationBuffer = holder.getRootLocation();
        int emptyBottom = locationBuffer[1] + (holder.mRoot.getHeight() >> 1);
        AdViewHolder2 adView = holder.getAdView();
        ImageView thumbView = null;
        if (adView instanceof AdFeedVideoNewView) {
            thumbView = ((AdFeedVideoNewView) adView).thumbView;
        } else if (adView instanceof AdImmersiveBigImageView) {
            thumbView = ((AdImmersiveBigImageView) adView).adImage;
        } else {
            thumbView = ((AdFeedVideoView) adView).mThumbView;
        }
        thumbView.getLocationInWindow(locationBuffer);
        int emptyTop = locationBuffer[1];
        int height = thumbView.getHeight();
        return !(emptyTop < feedTopLimit - (height >> 1) || emptyBottom > screenBottomLimit);
    }

    /**
     * When attach-ad auto-skip is on and the current video is flagged, it finds the row of the
     * playing entity. If that row has scrolled at least half the player height past its mark, it
     * tries the following row after 100 ms.
     */
    public void autoScrollPastVideo(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        if (IndexFeedLogic.getInstance().isAttachAdAutoSkip()) {
            HkVideoView videoView = getHomeVideoView();
            if (videoView != null && videoView.isAdFlagD()) {
                SubscribeMyViewHolder holder = findFeedHolderForEntity(recyclerView, videoView.getVideoEntity(), layoutManager);
                
                // The offset mode passed is 2 when the auto-play style is on and 1 otherwise.
                if (holder != null && ViewUtils.calculateScrollOffsetForFeed(holder, recyclerView, AutoPlayHelper.isAutoPlayStyleOn() ? 2 : 1)
                        <= -videoView.getHeight() / 2) {
                    scrollToPositionDelayed(holder.getLayoutPosition() + 1, 100, false, recyclerView, layoutManager);
                }
            }
        }
    }

    /**
     * Handles the end of a video. `param.extraFirst` is the auto type (−1 if not an `Integer`),
     * `param.obj` the current feed index and `param.obj1` a boolean mode flag. Types 1 and 3, a
     * paused page or another tab stop here.
     */
    public void autoPlayNextVideo(TabParamBuilder param, ArrayList<FeedEntity> entityList, RecyclerView recyclerView, LinearLayoutManager layoutManager, String currentChannel, boolean isResume, AutoPlayCountDownViewManager.AutoPlayListener callback) {
        int autoType = -1;
        if (param.extraFirst instanceof Integer) {
            autoType = (int) param.extraFirst;
        }

        if (autoType == 1 || autoType == 3) {
            return;
        }
        
        if (!isResume) {
            return;
        }
        
        // The context is cast unchecked, so this path requires a `HomeActivity`.
        if (!((HomeActivity) mContext).isInIndexTab()) {
            return;
        }
        
        // `obj` must be an `Integer` and `obj1` a `Boolean`; other values fail the cast or
        // unboxing.
        int feedIndex = (int) param.obj;
        boolean isNood = (boolean) param.obj1;
        
        // In background play the player advances by itself and the method returns; without a
        // player view it falls through to the feed logic.
        if (BackgroundPlayManager.getInstance().isActive()) {
            HkVideoView videoView = getHomeVideoView();
            if (videoView != null) {
                videoView.goNext(false);
                return;
            }
        } else if (isNood) {
            HkVideoView videoView = getHomeVideoView();
            if (videoView != null) {
                videoView.hidePaymentViews();
            }
            // In picture-in-picture mode the player moves on directly with the landscape UI and
            // the feed is not scrolled.
            if (videoView != null && PictureInPictureUtils.isInPipMode(mContext)) {
                videoView.playNextWithNetworkCheck();
                videoView.showLandscapeUi();
                return;
            }
        }
        
        // −1 means the index is unknown; a following entry in `entityList` is also required.
        if (feedIndex != -1 && feedIndex + 1 < entityList.size()) {
            HkVideoView videoView = getHomeVideoView();
            if (videoView != null) {
                videoView.hidePaymentViews();
            }
            
            int realIndex = feedIndex + 1;
            // The next playable entry is searched in the adapter's data starting at `realIndex`. A
            // null result leaves `feedEntity` null, and the `SubscribeMyEntity` check then
            // returns.
            VideoRecommendFeed.RecommendState state = IndexFeedLogic.getInstance().findNextPlayable(feedIndex, realIndex, (ArrayList<FeedEntity>) subscribeAdapter.getData());
            FeedEntity feedEntity = null;
            int pageIndex = 0;
            if (state != null) {
                feedEntity = state.feed;
                pageIndex = state.pageIndex;
            }
            
            if (feedEntity instanceof AdEntity) {
                AdEntity adEntity = (AdEntity) feedEntity;
                
                // An image-content ad already clicked stops the chain; otherwise an event is
                // posted that moves past it.
                if (adEntity.model != null && adEntity.model instanceof ImageContentAd) {
                    if (adEntity.model.clicked) {
                        return;
                    }
                    postPlayNextEvent(param);
                }
                
                if (adEntity.model != null) {
                    // Recommended ads (outside back-play mode), and video ads when the auto-play
                    // style is on, are scrolled to and played like feed videos. The method then
                    // continues to the `SubscribeMyEntity` check.
                    if (adEntity.model.recommend && !HkVideoView.isBackPlayMode()) {
                        playFeedVideoAt(recyclerView, feedIndex, layoutManager, pageIndex, videoView, isNood, entityList);
                    } else if (AdSdkFacade.isVideo(AdTypeRegistry.getModelType(adEntity.model))) {
                        if (!AutoPlayHelper.isAutoPlayStyleOn()) {
                            return;
                        }
                        playFeedVideoAt(recyclerView, feedIndex, layoutManager, pageIndex, videoView, isNood, entityList);
                    }
                }
            } else if (feedEntity instanceof MiniVideoListEntity) {
                // Mini-video lists and live feeds are never auto-played next.
                return;
            } else if (feedEntity instanceof LiveFeedEntity) {
                return;
            }
            
            SubscribeMyEntity subscribeMyEntity = feedEntity instanceof SubscribeMyEntity ? (SubscribeMyEntity) feedEntity : null;
            if (subscribeMyEntity == null) {
                return;
            }
            
            // With the mode flag set, the next video becomes the global playback entity. It is
            // played directly in picture-in-picture mode, or offered through `tryShowAutoPlay`
            // with the auto type and callback.
            if (isNood) {
                subscribeMyEntity.vEntity.itemPosition = pageIndex;
                VideoPlaybackState.getInstance().setVideoEntity(subscribeMyEntity.vEntity);
                
                HkVideoView homeVideoView = getHomeVideoView();
                if (homeVideoView != null) {
                    if (PictureInPictureUtils.isInPipMode(mContext)) {
                        homeVideoView.playVideo(subscribeMyEntity.vEntity);
                        homeVideoView.showLandscapeUi();
                    } else {
                        homeVideoView.tryShowAutoPlay(subscribeMyEntity.vEntity, autoType, callback);
                    }
                }
            } else {
                if (HkVideoView.isBackPlayMode()) {
                    // In back-play mode on the SDK 22 check the method returns; in any case
                    // back-play mode skips the scrolling below.
                    if (DeviceModelChecks.isSdkVersion22()) {
                        return;
                    }
                } else {
                    if (AutoPlayHelper.isAutoPlayStyleOn()) {
                        scrollToNextHolder(recyclerView, feedIndex, entityList);
                    } else {
                        int itemHeight = 0;
                        float viewTop = 0.0f;
                        int fvp = feedIndex - layoutManager.findFirstVisibleItemPosition();
                        View fvView = recyclerView.getChildAt(fvp);
                        if (fvView != null) {
                            itemHeight = fvView.getHeight();
                            viewTop = fvView.getY();
                        }
                        // Picks between two scrolls: one using the current row's height and 9/16
                        // of the display width, or one to `pageIndex` followed by one using
                        // `sRootY`. Example: top −100 with player height 600 gives −100 > −300, so
                        // the first is used.
                        if (itemHeight != 0 && videoView != null && viewTop > 0 - videoView.getHeight() / 2) {
                            recyclerView.smoothScrollBy(itemHeight, UIUtils.getDisplayWidth(mContext) * 9 / 16);
                        } else {
                            recyclerView.smoothScrollToPosition(pageIndex);
                            int dy = 0;
                            if (sRootY > 0) {
                                dy = (int) sRootY;
                            }
                            recyclerView.smoothScrollBy(pageIndex, dy);
                        }
                    }
                    
                    // Small feed videos that open a detail page for playback are not started
                    // inline.
                    if (MiniVideoConfig.isGotoDetailPlayEnabled() && subscribeMyEntity.vEntity != null && subscribeMyEntity.vEntity.isFeedSmallVideo) {
                        return;
                    }
                    
                    // With the style off, a target that is not yet visible is retried after 800
                    // ms. A visible one is started now, and retried after 800 ms only if that
                    // fails.
                    if (!AutoPlayHelper.isAutoPlayStyleOn()) {
                        if (pageIndex > layoutManager.findLastVisibleItemPosition()) {
                            scrollToPositionDelayed(pageIndex, 800, false, recyclerView, layoutManager);
                        } else {
                            int fvp = pageIndex - layoutManager.findFirstVisibleItemPosition();
                            IndexPageState pageState = new IndexPageState();
                            pageState.loaded = true;
                            boolean playUi = tryPlayHolderAt(fvp, pageState, recyclerView);
                            if (!playUi) {
                                scrollToPositionDelayed(pageIndex, 800, false, recyclerView, layoutManager);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-posts the next-play event (type 10023) with the index advanced by one and the same mode
     * flag and auto type, so the handling moves past the image ad.
     */
    private void postPlayNextEvent(TabParamBuilder param) {
        if (!(param.obj instanceof Integer)) {
            return;
        }
        int index = (int) param.obj;
        TabParamBuilder paramBuilder = new TabParamBuilder();
        paramBuilder.setType(10023).setObj(index + 1).setObj1(param.obj1).setExtraFirst(param.extraFirst);
        EventBus.getDefault().post(paramBuilder);
    }

    /**
     * Scrolls so the next row lines up, using the calculator's offset for the next holder when it
     * is bound. Otherwise it uses the current holder's offset plus its height. After a scroll it
     * may collapse the header and records the next entity.
     */
    private void scrollToNextHolder(RecyclerView recyclerView, int feedIndex, ArrayList<FeedEntity> entityList) {
        if (recyclerView == null || entityList == null || entityList.size() <= 0) {
            return;
        }
        
        boolean animateCollapse = false;
        RecyclerView.ViewHolder nextHolder = recyclerView.findViewHolderForAdapterPosition(feedIndex + 1);
        if (nextHolder != null && nextHolder instanceof BaseViewHolder) {
            BaseViewHolder baseHolder = (BaseViewHolder) nextHolder;
            if (offsetCalculator == null) {
                animateCollapse = false;
            } else {
                int distance = offsetCalculator.computeOffset(baseHolder);
                isSmoothScrolling = true;
                recyclerView.smoothScrollBy(0, distance);
                animateCollapse = true;
            }
        } else {
            RecyclerView.ViewHolder currentHolder = recyclerView.findViewHolderForAdapterPosition(feedIndex);
            if (currentHolder != null && currentHolder instanceof BaseViewHolder) {
                BaseViewHolder baseHolder = (BaseViewHolder) currentHolder;
                if (offsetCalculator == null) {
                    animateCollapse = false;
                } else {
                    int distance = offsetCalculator.computeOffset(baseHolder);
                    if (baseHolder.itemView != null) {
                        distance += baseHolder.itemView.getHeight();
                    }
                    isSmoothScrolling = true;
                    recyclerView.smoothScrollBy(0, distance);
                    animateCollapse = true;
                }
            }
        }
        
        if (animateCollapse) {
            // With the index config disabled, the header is marked collapsed and an event of type
            // 30001 announces it.
            if (!IndexConfig.indexConfigEnabled) {
                IndexAct.sHeaderExpanded = false;
                TabParamBuilder param = new TabParamBuilder();
                param.setType(30001).setObj(true).setObj1(1.0f);
                EventBus.getDefault().post(param);
            }
            
            reportNextVideo(entityList, feedIndex + 1);
        }
    }

    /**
     * `feedIndex` here is already the next index. Out-of-range indexes, null entries and entries
     * that are not `VideoDBEntity` are ignored.
     */
    private void reportNextVideo(ArrayList<FeedEntity> entityList, int feedIndex) {
        if (entityList != null && feedIndex < entityList.size()) {
            FeedEntity nextEntity = entityList.get(feedIndex);
            if (nextEntity == null) {
                return;
            }
            if (!(nextEntity instanceof VideoDBEntity)) {
                return;
            }
            VideoDBEntity videoDBEntity = (VideoDBEntity) nextEntity;
            if (videoDBEntity != null) {
                VideoPlaybackState.getInstance().setVideoEntity(videoDBEntity.vEntity);
            }
        }
    }

    /**
     * Finds the visible subscription row bound to `entity`, comparing references. It tries the
     * child at `entity.itemPosition` first when that position is visible, then scans every
     * attached child, and returns null when none matches.
     */
    public SubscribeMyViewHolder findFeedHolderForEntity(RecyclerView recyclerView, VideoEntity entity, LinearLayoutManager layoutManager) {
        if (entity == null) {
            return null;
        }
        
        if (entity.itemPosition >= layoutManager.findFirstVisibleItemPosition() && entity.itemPosition <= layoutManager.findLastVisibleItemPosition()) {
            View nextFvView = recyclerView.getChildAt(entity.itemPosition - layoutManager.findFirstVisibleItemPosition());
            if (nextFvView == null) {
                return null;
            }
            Object holderObj = nextFvView.getTag();
            if (holderObj != null && holderObj instanceof SubscribeMyViewHolder) {
                SubscribeMyViewHolder holder = (SubscribeMyViewHolder) holderObj;
                if (entity == holder.feedEntity.vEntity) {
                    return holder;
                }
            }
        }
        
        int visibleViewCount = recyclerView.getChildCount();
        for (int j = 0; j < visibleViewCount; ++j) {
            Object holderObj = recyclerView.getChildAt(j).getTag();
            if (holderObj instanceof SubscribeMyViewHolder) {
                SubscribeMyViewHolder holder = (SubscribeMyViewHolder) holderObj;
                if (entity == holder.feedEntity.vEntity) {
                    return holder;
                }
            }
        }
        
        return null;
    }

    /**
     * Tries to play `position` after `delayTime`. It uses a fresh handler, so
     * `removeCallbacksAndMessages` on the two fields does not cancel it. Unless `remove` is set,
     * it skips when the player waits for the user to start.
     */
    private void scrollToPositionDelayed(int position, long delayTime, boolean remove, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!remove) {
                    HkVideoView videoView = getHomeVideoView();
                    if (videoView != null && videoView.waitForUserStart) {
                        return;
                    }
                }
                // The child index is computed when the runnable runs, so it reflects the scroll
                // done during the delay.
                int fvp = position - layoutManager.findFirstVisibleItemPosition();
                IndexPageState state = new IndexPageState();
                state.loaded = true;
                tryPlayHolderAt(fvp, state, recyclerView);
            }
        }, delayTime);
    }

    /**
     * Starts the row at child index `fvp` for subscription, ad-video and ad holders, broadcasting
     * `feed_auto_play` first. It returns false when there is no child or the holder type is
     * unsupported.
     */
    public boolean tryPlayHolderAt(int fvp, IndexPageState state, RecyclerView recyclerView) {
        View child = recyclerView.getChildAt(fvp);
        if (child != null) {
            Object holderObj = child.getTag();
            if (holderObj instanceof SubscribeMyViewHolder) {
                SubscribeMyViewHolder holder = (SubscribeMyViewHolder) holderObj;
                DeviceTouchStats.playerHeight = holder.getTopOffset();
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(
                        "feed_auto_play"));
                holder.autoPlay(state);
            } else if (holderObj instanceof AdVideoViewHolder) {
                AdVideoViewHolder holder = (AdVideoViewHolder) holderObj;
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(
                        "feed_auto_play"));
                holder.startPlayback();
            } else if (holderObj instanceof AdViewHolder) {
                AdViewHolder holder = (AdViewHolder) holderObj;
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(
                        "feed_auto_play"));
                holder.startPlayback();
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Only runs when the switch allows auto-play. It scrolls toward `pageIndex`, or lines up the
     * next holder when the style is on and the mode flag is off, then stops in that case.
     * Otherwise it plays the target now or retries after 800 ms.
     */
    private void playFeedVideoAt(RecyclerView recyclerView, int feedIndex, LinearLayoutManager layoutManager, int pageIndex, HkVideoView videoView, boolean isNood, ArrayList<FeedEntity> entityList) {
        if (!AutoPlaySwitch.isAutoPlayAllowed()) {
            return;
        }
        
        if (isNood || !AutoPlayHelper.isAutoPlayStyleOn()) {
            int itemHeight = 0;
            float viewTop = 0.0f;
            int fvp = feedIndex - layoutManager.findFirstVisibleItemPosition();
            View fvView = recyclerView.getChildAt(fvp);
            if (fvView != null) {
                itemHeight = fvView.getHeight();
                viewTop = fvView.getY();
            }
            if (itemHeight != 0 && videoView != null && viewTop > 0 - videoView.getHeight() / 2) {
                recyclerView.smoothScrollBy(itemHeight, UIUtils.getDisplayWidth(mContext) * 9 / 16);
            } else {
                recyclerView.smoothScrollToPosition(pageIndex);
                int scrollY = 0;
                if (sRootY > 0) {
                    scrollY = (int) sRootY;
                }
                recyclerView.smoothScrollBy(pageIndex, scrollY);
            }
        } else {
            scrollToNextHolder(recyclerView, feedIndex, entityList);
        }
        
        if (!isNood && AutoPlayHelper.isAutoPlayStyleOn()) {
            return;
        }
        
        if (pageIndex > layoutManager.findLastVisibleItemPosition()) {
            scrollToPositionDelayed(pageIndex, 800, false, recyclerView, layoutManager);
        } else {
            int fvp = pageIndex - layoutManager.findFirstVisibleItemPosition();
            IndexPageState state = new IndexPageState();
            state.loaded = true;
            boolean playUi = tryPlayHolderAt(fvp, state, recyclerView);
            if (!playUi) {
                scrollToPositionDelayed(pageIndex, 800, false, recyclerView, layoutManager);
            }
        }
    }

    /**
     * Updates the cover control for the first subscription row in the play zone; it does not start
     * playback.
     */
    private void playFirstVisibleIdle(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        hasAutoStartedInIdle = false;
        
        int fvp = layoutManager.findFirstVisibleItemPosition();
        int lvp = layoutManager.findLastVisibleItemPosition();
        
        for (int i = fvp; i <= lvp; i++) {
            View child = recyclerView.getChildAt(i - fvp);
            if (child == null) {
                continue;
            }
            
            Object holderObj = child.getTag();
            if (isSubscribeHolder(holderObj)) {
                SubscribeMyViewHolder holder = (SubscribeMyViewHolder) holderObj;
                boolean isInPlayZone = isHolderInPlayZone(holder);
                
                if (isInPlayZone && !hasAutoStartedInIdle) {
                    hasAutoStartedInIdle = true;
                    showCoverViewControl(child);
                }
            }
        }
    }

    /**
     * Only active for auto-play type four with the cover switch on. It hides the new row's cover
     * and shows the previous row's cover if it is a different view, then remembers the new one.
     * The same view again stays hidden.
     */
    private void showCoverViewControl(View child) {
        if (child != null && AutoPlayHelper.isAutoPlayTypeFour() && AutoPlayHelper.coverSwitchOn) {
            View coverViewControl = child.findViewById(R.id.cover_view_control);
            if (coverViewControl != null) {
                if (coverViewControl != null && coverView == null) {
                    coverViewControl.setVisibility(View.GONE);
                }
                if (coverViewControl != null && (coverView != null && coverViewControl != coverView)) {
                    coverViewControl.setVisibility(View.GONE);
                    coverView.setVisibility(View.VISIBLE);
                }
                coverView = coverViewControl;
            }
        }
    }

    /**
     * Delegates to `HomeActivity`; any other context gets null.
     */
    public HkVideoView createHkVideoView() {
        if (mContext instanceof com.baidu.haokan.app.activity.HomeActivity) {
            return ((com.baidu.haokan.app.activity.HomeActivity) mContext).createHkVideoView();
        }
        return null;
    }

    /**
     * The activity's current player view, or null outside `HomeActivity`.
     */
    public HkVideoView getHomeVideoView() {
        if (mContext instanceof com.baidu.haokan.app.activity.HomeActivity) {
            return ((com.baidu.haokan.app.activity.HomeActivity) mContext).getHkVideoView();
        }
        return null;
    }

    /**
     * Whether the activity released a fullscreen ad player; always false outside `HomeActivity`.
     */
    public boolean releaseFullscreenAdVideoView() {
        if (mContext instanceof com.baidu.haokan.app.activity.HomeActivity) {
            return ((com.baidu.haokan.app.activity.HomeActivity) mContext).releaseFullscreenAdVideoView();
        }
        return false;
    }

    /**
     * Runs when a picture-in-picture player exists and is the current player, matched by hash. It
     * then clears the picture-in-picture state and releases the given view.
     */
    private void releaseCachedFullscreenVideo(HkVideoView videoView) {
        if (videoView != null && PictureInPictureUtils.hasPipPlayer()) {
            CyberPlayerController controller = HkVideoManager.getInstance().getCurrentPlayer();
            if (controller != null && controller.hashCode() == PictureInPictureUtils.pipPlayerHash) {
                PictureInPictureUtils.clear();
                videoView.release();
            }
        }
    }

    public void setOffsetCalculator(IndexActUtils.OffsetCalculator offsetCalculator) {
        this.offsetCalculator = offsetCalculator;
    }

    /** The page's listener for the auto-play switch (AutoPlayHelper holds it weakly). */
    public AutoPlayHelper.OnAutoPlaySwitchListener autoPlaySwitchListener;

    /**
     * Stores the listener and registers non-null ones with `AutoPlayHelper`; a null argument only
     * clears the field.
     */
    public void setAutoPlaySwitchListener(AutoPlayHelper.OnAutoPlaySwitchListener listener) {
        autoPlaySwitchListener = listener;
        if (listener != null) {
            AutoPlayHelper.addAutoPlaySwitchListener(listener);
        }
    }
}
