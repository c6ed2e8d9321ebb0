/*
 * Links the home feed channel's RecyclerView to the single shared player that the home activity
 * owns. As the list scrolls, findPlayableHolder finds the visible row showing the player's current
 * video and moves the player over that row's thumbnail, or stops playback once the row leaves the
 * band between the top bars and the bottom limit. calculateAndPlay chooses the first visible row
 * in the play zone for auto-play. autoPlayNextVideo moves on to the next playable entry when a
 * video ends, and event and broadcast handlers update holders that are shown as view tags. Player
 * access goes through the context cast to HomeActivity, so with any other context those calls do
 * nothing or return null or false. Shared state includes the pixel limits set in the constructor,
 * the cover control hidden last, the static lastPlayerY, and two handlers whose pending auto-play
 * tasks replace each other.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdImmersiveBigImageView;
import com.baidu.fc.sdk.AdRequest;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.fc.sdk.ImageContentAd;
import com.baidu.fc.sdk.business.AdTypeRegistry;
import com.baidu.fc.sdk.business.RequestBuilder2;
import com.baidu.fc.sdk.immersive.model.AdImmersiveModel;
import com.baidu.haokan.ad.AdStatCache;
import com.baidu.haokan.ad.topview.ui.TopViewImmersiveFeedContainer;
import com.baidu.haokan.ad.video.AdFeedVerticalVideoView;
import com.baidu.haokan.ad.video.AdFeedVideoNewView;
import com.baidu.haokan.ad.video.AdFeedVideoView;
import com.baidu.haokan.ad.video.AdImmersiveFeedContainer;
import com.baidu.haokan.ad.video.AdImmersiveFeedContainerV4Plus;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.autoplay.AutoPlaySwitch;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.index.entity.LiveFeedEntity;
import com.baidu.haokan.app.feature.index.entity.MiniVideoListEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.VideoRecommendFeed;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.VideoProgressCache;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;
import com.baidu.haokan.app.hkvideoplayer.config.CoverPolicy;
import com.baidu.haokan.app.hkvideoplayer.config.MiniVideoConfig;
import com.baidu.haokan.app.hkvideoplayer.config.PlaybackPolicy;
import com.baidu.haokan.app.hkvideoplayer.controller.HotCommentController;
import com.baidu.haokan.app.hkvideoplayer.cyberplayer.CyberPlayerController;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.ui.PlayerViewProvider;
import com.baidu.haokan.app.hkvideoplayer.utils.BlurCache;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.kpi.businessutil.DeviceTouchStats;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.session.SessionConfig;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.feed.PlayerHolder;
import com.baidu.haokan.newhaokan.logic.feed.TabInfo;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.base.FeedBaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.adapter.ChannelItemSource;
import com.baidu.haokan.newhaokan.view.index.adapter.IndexChannelAdapter;
import com.baidu.haokan.newhaokan.view.index.holder.AdVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.AdViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexImmersiveMiniCollectionBaseVideoHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexImmersiveMiniVideoHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexImmersiveMiniVideoRecommendHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexMiniVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexVideoViewHolderAutoPlayTest;
import com.baidu.haokan.newhaokan.view.index.holder.live.FeedImmersiveLiveView;
import com.baidu.haokan.newhaokan.view.index.holder.live.IndexImmersiveLivePortraitViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.newstyle.AdImmersiveVerticalViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.newstyle.AdImmersiveViewHolder;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.shorttolong.ShortToLongContainerView;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.searchbox.common.util.UIUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页接口
 */

public class IndexActUtils {
    /**
     * Supplies the feed entities and item view types. It stays null until setAdapter is called;
     * some methods check for that and others read it directly, so call setAdapter first.
     */
    private ChannelItemSource adapter;
    /**
     * Status-bar height plus 2dp. findPlayableHolder uses it as the top bound for immersive ad
     * rows when the context is a HomeActivity.
     */
    private int statusBarHeight;
    /**
     * Height of the title bar. An inline row whose visible rect ends at or above this value counts
     * as scrolled out of view at the top.
     */
    private int titleBarHeight;
    /**
     * Screen height minus 43dp. With a 2340 px screen at density 3, this gives 2340 - 129 = 2211.
     * A row counts as off screen at the bottom when its visible top reaches this value, and as
     * outside the play zone when its center is below it.
     */
    private int screenBottomLimit;
    /**
     * Upper edge of the auto-play zone, 115dp, which is 345 px at density 3. A cover may rise
     * above it by up to half its own height and still qualify.
     */
    private int feedTopLimit;
    private Context mContext;
    /**
     * Reused as the output of the visible-rect calls in findPlayableHolder, so no Rect is
     * allocated on each scroll pass.
     */
    private Rect itemRect = new Rect();
    /**
     * The cover control view that showCoverViewControl hid most recently. It is shown again when
     * another row's cover control is hidden, so that at most one stays hidden.
     */
    private View coverView;
    /**
     * Static, so every instance shares it. It holds the Y of the root of the last row the player
     * was placed over or started on. The next-video scroll fallback uses it as a scroll length
     * when it is positive.
     */
    private static float lastPlayerY;
    /**
     * Scratch location array for the play-zone checks. It is replaced by the holder's own
     * root-location array on each check.
     */
    private int[] locationBuffer = new int[2];
    /**
     * When true, findPlayableHolder leaves playback and the play flags alone when no visible row
     * matches the player's video.
     */
    public boolean suppressFallback;
    /**
     * Delay, in milliseconds, that scheduleAutoPlayWithChannel uses when immediate is true.
     */
    private long scrollDelayMs = 500L;
    /**
     * Reused for every delayed smooth scroll. It is null when the constructor received a null
     * context.
     */
    private CustomSmoothScroller smoothScroller;
    /**
     * Records the target position of the last smooth scroll started by scrollToPositionDelayed.
     */
    private int currentPlayPosition = 0;
    /**
     * Bound to the looper of the thread that built this object. It carries the pending fling
     * auto-play task, and each new schedule clears earlier ones, so only the latest request runs.
     */
    private Handler scrollHandler = new Handler();
    private Runnable pendingScrollTask;
    /**
     * Carries the pending idle auto-play task. Like scrollHandler, it is cleared before each new
     * post, and cancelPendingScrolls empties both.
     */
    private Handler delayHandler = new Handler();
    private Runnable pendingDelayedTask;
    /**
     * Reset at the start of each playFirstVisibleIdle pass, so only the first qualifying row in
     * that pass gets its cover control swapped.
     */
    private boolean hasAutoStartedInIdle = false;

    /**
     * Set to true whenever scrollToNextHolder starts a smooth scroll. Nothing in this class sets
     * it back to false.
     */
    public boolean isSmoothScrolling = false;

    /**
     * Returns the vertical distance scrollToNextHolder passes to smoothScrollBy so the given
     * holder lands in the play position.
     */
    public interface OffsetCalculator {
        int computeOffset(BaseViewHolder holder);
    }

    /**
     * Stays null until setOffsetCalculator is called. While it is null, scrollToNextHolder neither
     * scrolls nor updates the playing item.
     */
    private OffsetCalculator offsetCalculator;


    /**
     * All pixel limits derive from the context's resources and display. With a null context they
     * stay 0 and smoothScroller stays null, so the scroll and play-zone methods should not be used
     * then.
     */
    public IndexActUtils(Context context) {
        this.mContext = context;

        if (mContext != null) {
            titleBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.widget_titlebar_height);
            // Example: screen height 2340 px at density 3 gives 2340 - 43*3 = 2211 px.
            screenBottomLimit = ScreenInfo.getScreenHeight(mContext) - DisplayUtils.dip2px(mContext, 43.0F);
            // Example: at density 3 this is 345 px from the top of the window.
            feedTopLimit = DisplayUtils.dip2px(mContext, 115.0F);
            smoothScroller = new CustomSmoothScroller(mContext);
            // The 2dp margin keeps the immersive-ad top bound just below the status bar. With a 72
            // px status bar at density 3, the value is 78.
            statusBarHeight = ScreenManager.get().getStatusBarHeight() + DisplayUtils.dip2px(mContext, 2.0F);

        }
    }

    /**
     * The cover control (the tap-to-play layer) that a feed card hid when it started playing; the next
     * card to play shows it again and hides its own, so only the playing card's is hidden.
     */
    public View coverControlView;

    /**
     * The channel page's root, handed over once the page's view is attached.
     */
    public FrameLayout rootView;

    public void attachRoot(FrameLayout rootView) {
        this.rootView = rootView;
    }

    /**
     * Must be set before the methods that read adapter data, such as loadRecommendVideo,
     * autoPlayNextVideo, getEntityIndex and the pay-column lookups.
     */
    public void setAdapter(ChannelItemSource adapter) {
        this.adapter = adapter;
    }

    /**
     * Acts only while the shared player is visible, inline and bound to this list. The player
     * records its list by the RecyclerView's hashCode, which isMatchingVideoId compares.
     */
    public void updateAdHolderVisibility(RecyclerView recyclerView) {
        HkVideoView videoView = getHomeVideoView();
        // The player matches lists by hash code, so a player started from another channel's list
        // leaves this list untouched.
        if (videoView != null && videoView.isShown() && !videoView.isFullscreen() && videoView.isMatchingVideoId(recyclerView.hashCode())) {
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                if (child != null) {
                    Object childTag = child.getTag();
                    if (childTag instanceof AdImmersiveViewHolder) {
                        AdImmersiveViewHolder adHolder = (AdImmersiveViewHolder) childTag;
                        // Ads are matched by video URL, not vid. Only the matching immersive ad
                        // holder is flagged as auto-playing, and other holders keep their current
                        // flag.
                        if (videoView.isCurrentVideo(adHolder.getVideoUrl())) {
                            adHolder.setAutoPlay(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Called as the list scrolls. It returns the visible holder that shows the player's current
     * video, or null, and keeps the player and guide positioned over that row. One of four
     * branches runs, depending on small-window mode, whether the player is shown, whether it is
     * fullscreen, and whether it belongs to this list.
     */
    public BaseViewHolder findPlayableHolder(RecyclerView recyclerView) {
        BaseViewHolder activeHolder = null;
        HkVideoView videoView = getHomeVideoView();
        // Small-window mode: the player is not moved. Each visible feed holder is told whether it
        // is the one in the small window, and the last match is returned.
        if (HkVideoView.isBackPlayMode()) {
            HkVideoView smallWindow = HkVideoView.getSmallWindow();
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                Object childTag = child.getTag();
                if (childTag instanceof FeedBaseViewHolder) {
                    FeedBaseViewHolder fbh = (FeedBaseViewHolder) childTag;
                    // Feed rows are matched by vid. A null small window marks every feed holder as
                    // not playing.
                    if (smallWindow != null && smallWindow.isCurrentVideo(fbh.videoEntity.vEntity.vid)) {
                        // Re-binds the series listener only when the player's listener is some
                        // other holder, so the playing row shows the current serial.
                        if (videoView != null && videoView.getOnSerialSwitchListener() != fbh) {
                            fbh.onSerialChanged(videoView.getCurrentSerialAble());
                        }
                        // This marks the row playing. All other feed rows are marked not playing
                        // in the else branch.
                        fbh.onPlayStateChanged(true);
                        activeHolder = fbh;
                    } else {
                        fbh.onPlayStateChanged(false);
                    }
                }
            }
        } else if (videoView != null && videoView.isShown() && !videoView.isFullscreen() && videoView.isMatchingVideoId(recyclerView.hashCode())) { //当前非全屏
            // Inline branch. For the first visible ad-video, immersive-ad or feed row whose
            // content is the player's, the player moves to the row's thumbnail in window
            // coordinates. Playback stops when the row has scrolled past the top bar or the bottom
            // limit. The scan stops at the first match.
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                Object childTag = child.getTag();
                if (childTag == null) {
                    continue;
                }
                if (childTag instanceof AdVideoViewHolder) {
                    AdVideoViewHolder adHolder = (AdVideoViewHolder) childTag;
                    if (videoView.isCurrentVideo(adHolder.getVideoUrl())) {
                        // The holder's root-location array is reused. When a video_thumb view
                        // exists, its window location overwrites the array. Otherwise the root
                        // location stored in the holder is used as it is.
                        int[] location = adHolder.getRootLocation();
                        MyImageView imageView = child.findViewById(R.id.video_thumb);
                        if (imageView != null) {
                            imageView.getLocationInWindow(location);
                        }
                        // On API 19 and above, the window coordinates are used directly. Below API
                        // 19, the status-bar height is subtracted from y for both the player and
                        // the guide.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            videoView.updateLocation(location[0], location[1], null);

                            // The guide is anchored at the player's bottom-right corner, computed
                            // from the same x and y given to the player.
                            setGuidePosition(location[0], location[1], videoView);
                        } else {
                            videoView.updateLocation(location[0], location[1] - ScreenManager.get().getStatusBarHeight(), null);
                            setGuidePosition(location[0], location[1] - ScreenManager.get().getStatusBarHeight(), videoView);
                        }
                        // Marks the ad row as animating while the player tracks it.
                        // handleVideoEntityBroadcast clears this when the matching entity
                        // broadcast arrives.
                        adHolder.setAnimating(true);
                        // Recorded so that a later next-video scroll can fall back to this row's
                        // offset.
                        lastPlayerY = adHolder.mRoot.getY();
                        adHolder.setVisibleRect(itemRect);
                        // The stop check is skipped while the ad holder runs its own animator.
                        // Example: with titleBarHeight 144, a visible bottom of 140 stops
                        // playback, and so does a visible top of 2211 when screenBottomLimit is
                        // 2211.
                        if (!adHolder.getIsDoingAnimator() && (itemRect.bottom <= titleBarHeight || itemRect.top >= screenBottomLimit)) {
                            videoView.onPipOrTapBackHandle();
                            hideHomeGuideForTypes("feed_collect", "feed_attention");
                        }
                        activeHolder = adHolder;
                        break;
                    }
                } else if (childTag instanceof AdImmersiveViewHolder) {
                    AdImmersiveViewHolder adHolder = (AdImmersiveViewHolder) childTag;
                    if (videoView.isCurrentVideo(adHolder.getVideoUrl())) {
                        int[] location = adHolder.getRootLocation();
                        MyImageView imageView = child.findViewById(R.id.video_thumb);
                        if (imageView != null) {
                            imageView.getLocationInWindow(location);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            videoView.updateLocation(location[0], location[1], null);

                            setGuidePosition(location[0], location[1], videoView);
                        } else {
                            videoView.updateLocation(location[0], location[1] - ScreenManager.get().getStatusBarHeight(), null);
                            setGuidePosition(location[0], location[1] - ScreenManager.get().getStatusBarHeight(), videoView);
                        }
                        // Recorded so that a later next-video scroll can fall back to this row's
                        // offset.
                        lastPlayerY = adHolder.mRoot.getY();
                        adHolder.updateVisibleRect(itemRect);
                        // In the home activity, the bottom bound sits above the bottom bar: 2340 -
                        // 168 - 15 = 2157 for a 168 px bar at density 3. Any other context falls
                        // back to screenBottomLimit.
                        int bottomLimit = mContext instanceof HomeActivity ? ScreenManager.get().getScreenHeight() - ((HomeActivity) mContext).getBottomBarHeight() - DisplayUtils.dip2px(mContext, 5.0F) : screenBottomLimit;
                        // The top bound is 10dp below statusBarHeight. With statusBarHeight 78 at
                        // density 3, a visible bottom at or above 108 stops the ad.
                        if (itemRect.bottom <= statusBarHeight + DisplayUtils.dip2px(mContext, 10.0F) || itemRect.top >= bottomLimit) {
                            videoView.onPipOrTapBackHandle();

                            // Resets the immersive ad's own playing state in addition to stopping
                            // the shared player.
                            adHolder.reset();
                            hideHomeGuideForTypes("feed_collect", "feed_attention");
                        }
                        activeHolder = adHolder;
                        break;
                    }
                } else if (childTag instanceof FeedBaseViewHolder) {
                    FeedBaseViewHolder fbh = (FeedBaseViewHolder) childTag;
                    if (videoView.isCurrentVideo(fbh.videoEntity.vEntity.vid)) {
                        int[] location = fbh.getRootLocation();

                        MyImageView imageView = child.findViewById(R.id.video_thumb);
                        if (imageView != null) {
                            imageView.getLocationInWindow(location);
                        }
                        if (videoView.getOnSerialSwitchListener() != fbh) {
                            fbh.onSerialChanged(videoView.getCurrentSerialAble());
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            videoView.updateLocation(location[0], location[1], fbh);
                            setGuidePosition(location[0], location[1], videoView);
                        } else {
                            videoView.updateLocation(location[0], location[1] - ScreenManager.get().getStatusBarHeight(), fbh);
                            setGuidePosition(location[0], location[1] - ScreenManager.get().getStatusBarHeight(), videoView);
                        }
                        // The player lies over the cover, so the cover is hidden for as long as
                        // this row plays.
                        fbh.setCoverVisible(false);
                        lastPlayerY = fbh.mRoot.getY();
                        // Unlike the ad rows, the feed row's visibility is judged by its cover
                        // image's global visible rect.
                        fbh.coverImage.getGlobalVisibleRect(itemRect);
                        // Example: titleBarHeight 144 and a cover whose visible bottom is 100
                        // stops playback and clears the play flags below.
                        if (itemRect.bottom <= titleBarHeight || itemRect.top >= screenBottomLimit) {
                            videoView.onPipOrTapBackHandle();
                            hideHomeGuideForTypes("feed_collect", "feed_attention");

                            // Clears the entity's flags so that rebinding the row no longer draws
                            // it as playing or moved.
                            fbh.videoEntity.vEntity.isPlaying = false;
                            fbh.videoEntity.vEntity.isMove = false;
                            // emptyText is static, so resetting it affects every feed holder.
                            FeedBaseViewHolder.emptyText = "";
                        }
                        activeHolder = fbh;
                        break;
                    }
                }
            }

            // The player belongs to this list, but none of the attached rows shows its video,
            // which means that row has been scrolled out and recycled. Unless suppressFallback is
            // set, playback stops and every video entry's flags are cleared.
            if (activeHolder == null && !suppressFallback) {
                videoView.onPipOrTapBackHandle();
                hideHomeGuideForTypes("feed_collect", "feed_attention");
                // 没有找到播放中的 holder，重置列表中所有视频的播放状态
                if (adapter != null) {
                    // The adapter's data is expected to be an ArrayList. Any other list type makes
                    // this cast throw.
                    ArrayList<FeedEntity> feedEntities =
                            (ArrayList<FeedEntity>) adapter.getData();

                    // Only VideoDBEntity items carry the flags. Other feed items are left as they
                    // are.
                    if (feedEntities != null && feedEntities.size() > 0) {
                        for (FeedEntity feedEntity : feedEntities) {
                            if (feedEntity instanceof VideoDBEntity) {
                                VideoDBEntity videoDBEntity = (VideoDBEntity) feedEntity;
                                videoDBEntity.vEntity.isPlaying = false;
                                videoDBEntity.vEntity.isMove = false;
                                FeedBaseViewHolder.emptyText = "";
                            }
                        }
                    }
                }
            }
        } else if (videoView != null && videoView.isShown() && videoView.isFullscreen()
                && !MiniVideoConfig.isGotoDetailPlayEnabled()
                && (videoView.isMatchingVideoId(recyclerView.hashCode()))) {
            // Fullscreen branch, used only when go-to-detail play is off. Each visible mini-video
            // row resizes its cover under the fullscreen player. Nothing is matched, so null is
            // returned.
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                Object childTag = child.getTag();
                if (childTag != null && childTag instanceof IndexMiniVideoViewHolder) {
                    IndexMiniVideoViewHolder miniVideoViewHolder = (IndexMiniVideoViewHolder) childTag;
                    miniVideoViewHolder.adjustCoverSize();
                }
            }
        } else if (videoView != null && !videoView.isFullscreen()
                && videoView.isMatchingVideoId(recyclerView.hashCode())) {
            // The player is bound to this list and inline but not shown. Only immersive ad rows
            // are checked here, with titleBarHeight as the top bound, and a match that has
            // scrolled away is stopped and reset.
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                Object childTag = child.getTag();
                if (childTag == null) {
                    continue;
                }
                if (childTag instanceof AdImmersiveViewHolder) {
                    AdImmersiveViewHolder adHolder = (AdImmersiveViewHolder) childTag;
                    if (videoView.isCurrentVideo(adHolder.getVideoUrl())) {
                        int[] location = adHolder.getRootLocation();
                        MyImageView imageView = child.findViewById(R.id.video_thumb);
                        if (imageView != null) {
                            imageView.getLocationInWindow(location);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            videoView.updateLocation(location[0], location[1], null);

                            setGuidePosition(location[0], location[1], videoView);
                        } else {
                            videoView.updateLocation(location[0], location[1] - ScreenManager.get().getStatusBarHeight(), null);
                            setGuidePosition(location[0], location[1] - ScreenManager.get().getStatusBarHeight(), videoView);
                        }
                        lastPlayerY = adHolder.mRoot.getY();
                        adHolder.updateVisibleRect(itemRect);
                        // The same exit test as the feed rows: fully above the title bar, or
                        // starting at or below the bottom limit.
                        if (itemRect.bottom <= (titleBarHeight) || itemRect.top >= screenBottomLimit) {
                            videoView.onPipOrTapBackHandle();
                            adHolder.reset();
                            hideHomeGuideForTypes("feed_collect", "feed_attention");
                        }
                        activeHolder = adHolder;
                        break;
                    }
                }
            }
        }

        // Null when no branch matched, including every path where the context is not a
        // HomeActivity.
        return activeHolder;
    }

    /**
     * Finds the attached holder whose entity is the same VideoEntity object as the one given.
     * Identity is compared, not vid, so a copy with the same vid does not match.
     */
    public FeedBaseViewHolder findFeedHolderForEntity(RecyclerView recyclerView, VideoEntity videoEntity, LinearLayoutManager linearLayoutManager) {
        FeedBaseViewHolder holder = null;
        if (videoEntity == null) {
            return null;
        }
        int position = videoEntity.itemPosition;

        // Fast path: if the entity's recorded position is visible, its child index is the position
        // minus the first visible position. For example, position 12 with first visible 10 gives
        // child 2.
        if (position >= linearLayoutManager.findFirstVisibleItemPosition() && position <= linearLayoutManager.findLastVisibleItemPosition()) {
            View childAt = recyclerView.getChildAt(position - linearLayoutManager.findFirstVisibleItemPosition());
            // A missing child on the fast path ends the lookup with null, without the full scan
            // below.
            if (childAt == null) {
                return null;
            }
            Object tag = childAt.getTag();
            // When the fast-path child holds some other entity, for example because itemPosition
            // is stale, the code falls through to scan every attached child.
            if (tag != null && tag instanceof FeedBaseViewHolder && videoEntity == ((FeedBaseViewHolder) tag).videoEntity.vEntity) {
                return (FeedBaseViewHolder) tag;
            }
        }

        // Full scan in layout order. The first holder bound to the same object is returned, or
        // null if none is.
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            Object childTag = child.getTag();
            if (childTag instanceof FeedBaseViewHolder) {
                FeedBaseViewHolder fbh = (FeedBaseViewHolder) childTag;
                if (videoEntity == fbh.videoEntity.vEntity) {
                    holder = fbh;
                    break;
                }
            }
        }
        return holder;
    }

    /**
     * Find the visible FeedBaseViewHolder at the target position, or null if the position is not visible.
     */
    public FeedBaseViewHolder findFeedHolderAt(RecyclerView recyclerView, int position, LinearLayoutManager linearLayoutManager) {
        if (recyclerView == null || position < linearLayoutManager.findFirstVisibleItemPosition()
                || position > linearLayoutManager.findLastVisibleItemPosition()) {
            return null;
        }

        // The child index is the adapter position minus the first visible position. For example,
        // position 7 with first visible 5 gives child 2.
        View childView = recyclerView.getChildAt(position - linearLayoutManager.findFirstVisibleItemPosition());

        Object tag = childView.getTag();
        if (tag instanceof FeedBaseViewHolder) {
            return (FeedBaseViewHolder) tag;
        }

        return null;
    }

    /**
     * Swaps the entry at entityPosition in the channel list kept by IndexFeedLogic for a new
     * entity built from the event, then rebinds the visible holder. It returns false only for a
     * null RecyclerView. Otherwise it returns true, even when the position is off screen or not a
     * feed row and nothing was replaced.
     */
    private boolean replaceEntityInList(
            VideoEntity event, int entityPosition,
            RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, String channelName) {
        // The list comes from IndexFeedLogic by channel name, not from the adapter, so that list
        // is the one the feed shows.
        ArrayList<FeedEntity> data = IndexFeedLogic.getInstance().getChannelList(channelName);

        if (recyclerView == null) {
            return false;
        }

        int startPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int endPosition = linearLayoutManager.findLastVisibleItemPosition();
        // Off-screen positions are left unchanged, and true lets replaceAndPlayEntity go on with
        // its play attempt.
        if (entityPosition < startPosition || entityPosition > endPosition) {
            return true;
        }

        View childView = recyclerView.getChildAt(entityPosition - startPosition);
        FeedBaseViewHolder childViewHolder;
        if (childView == null || !(childView.getTag() instanceof FeedBaseViewHolder)) {
            // Rows that are not feed holders, such as ads, are not replaced.
            return true;
        }

        childViewHolder = (FeedBaseViewHolder) childView.getTag();
        if (childViewHolder == null) {
            return true;
        }

        // tplName is copied over explicitly, after the entity has been built from the event.
        VideoDBEntity vEntity = new VideoDBEntity(event);
        vEntity.tplName = event.tplName;
        // Removing and then inserting at the same index keeps the list size and the positions of
        // the other entries unchanged.
        data.remove(entityPosition);
        data.add(entityPosition, vEntity);
        // Rebinds in place, without notifying the adapter, so only this row is redrawn.
        childViewHolder.onBind(vEntity, entityPosition);
        return true;
    }

    /**
     * Forwards the varargs guide types to the home activity. It does nothing for any other
     * context.
     */
    private void hideHomeGuideForTypes(String... type) {
        if (mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).hinddenHomeGuideForType(type);
        }
    }

    /**
     * The guide is pinned to the player's bottom-right corner. For example, a 1080x608 player at
     * (0, 300) puts the guide at (1080, 908).
     */
    private void setGuidePosition(int x, int y, HkVideoView videoView) {
        if (mContext instanceof HomeActivity) {
            // Uses measured sizes, so a player that has not been measured yet gives an offset of
            // 0.
            int guideX = x + videoView.getMeasuredWidth();
            int guideY = y + videoView.getMeasuredHeight();
            ((HomeActivity) mContext).setGuidPostion(guideX, guideY);
        }
    }

    /**
     * The shared player owned by the home activity. It may be null when the activity has not
     * created one yet or the context is not a HomeActivity.
     */
    public HkVideoView getHomeVideoView() {
        if (mContext instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) mContext;
            HkVideoView videoView = activity.getHkVideoView();
            return videoView;
        }
        return null;
    }

    /**
     * Asks the activity to build the shared player. The auto-play paths call it when
     * getHomeVideoView returned null.
     */
    public HkVideoView createHkVideoView() {
        if (mContext instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) mContext;
            HkVideoView videoView = activity.createHkVideoView();
            return videoView;
        }
        return null;
    }

    /**
     * True when the activity released a fullscreen ad player. calculateAndPlay then creates a
     * fresh player before it plays a row.
     */
    public boolean releaseFullscreenAdVideoView() {
        if (mContext instanceof HomeActivity) {
            return ((HomeActivity) mContext).releaseFullscreenAdVideoView();
        }
        return false;
    }

    /**
     * The entity the shared player is bound to. It is null without a player or outside the home
     * activity.
     */
    public VideoEntity getCurrentVideoEntity() {
        if (mContext instanceof HomeActivity) {
            HkVideoView videoView = ((HomeActivity) mContext).getHkVideoView();
            if (videoView != null) {
                return videoView.getVideoEntity();
            }
        }
        return null;
    }

    /**
     * Runs when a row is detached. The view must still have a parent, and only a live-type video
     * is hidden, along with its cover layout.
     */
    public void hideVideoOnDetach(View view) {
        if (mContext instanceof HomeActivity && view.getParent() != null) {

            HkVideoView videoView = ((HomeActivity) mContext).getHkVideoView();
            // VOD players are left alone here. findPlayableHolder decides separately whether they
            // keep playing.
            if (videoView != null && VideoTypeUtils.isLiveType(videoView.getVideoEntity())) {
                videoView.hideVideoView();
                videoView.setCoverLayoutVisible(false);
            }
        }
    }

    /**
     * findPlayableHolder is called for its side effects: repositioning the player or stopping it
     * when its row is gone. Its return value is not used.
     */
    public void hideVideoAndTips(RecyclerView recyclerView) {
        // The result is not used. Any stop and reset happens inside the call.
        findPlayableHolder(recyclerView);
        if (mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).hideNextTips();
        }
    }

    /**
     * Returns the list position of the video shown in fullscreen. Ads use their model's position.
     * Feed videos use itemPosition, checked against the list entry's vid and searched again when
     * they differ. With no entity, or an ad without a model, the last visible position is
     * returned.
     */
    public int getCurrentEntityPosition(LinearLayoutManager linearLayoutManager, ArrayList<FeedEntity> feedEntityList) {
        int currentPosition;
        // Prefers the fullscreen entity and falls back to the shared instance holder's current
        // entity.
        VideoEntity currentEntity = getFullscreenEntityOrDefault();
        if (currentEntity != null) {
            // An ad entity's position lives on its ad model, not on the VideoEntity.
            if (currentEntity instanceof AdVideoEntity) {
                AdBaseModel model = ((AdVideoEntity) currentEntity).model;
                if (model != null) {
                    currentPosition = model.itemPosition;
                } else {
                    currentPosition = linearLayoutManager.findLastVisibleItemPosition();
                }
            } else {
                // Example: itemPosition 5, but list[5] has vid "a" while the fullscreen video is
                // "b", and "b" sits at index 7. The result is 7, and itemPosition is corrected to
                // 7.
                currentPosition = currentEntity.itemPosition;

                // An out-of-range itemPosition is returned as it is, without the vid check.
                if (currentPosition >= 0 && currentPosition < feedEntityList.size()) {
                    FeedEntity feedEntity = feedEntityList.get(currentPosition);
                    if (feedEntity != null && !TextUtils.isEmpty(feedEntity.vid)
                            && !feedEntity.vid.equals(currentEntity.vid)) {
                        // 列表位置上的视频与全屏视频不一致时，重新查找全屏视频的位置
                        LogUtils.error("IndexActUtilsllc__", "当前位置：" + currentPosition
                                + ",======全屏视频：" + currentEntity.vid + "->" + currentEntity.title
                                + ",======列表视频：" + feedEntity.vid + "->" + feedEntity.title);

                        // Linear search for the first entry with the same vid. If none matches,
                        // the stale position is kept.
                        for (int i = 0; i < feedEntityList.size(); i++) {
                            FeedEntity entity = feedEntityList.get(i);
                            if (entity != null && !TextUtils.isEmpty(entity.vid) && entity.vid.equals(currentEntity.vid)) {
                                LogUtils.error("IndexActUtilsllc__", "重新获取全屏视频在列表中的位置为：" + i);
                                currentPosition = i;
                                // Writes the corrected position back so that later calls take the
                                // fast path.
                                currentEntity.itemPosition = currentPosition;
                                break;
                            }
                        }
                    }

                }
                LogUtils.info("IndexActUtilsllc__", "当前全屏视频：" + currentPosition + "->" + currentEntity.vid + "->" + currentEntity.title);

            }
        } else {
            // With no current entity, the last visible row serves as the reference for picking the
            // next video.
            currentPosition = linearLayoutManager.findLastVisibleItemPosition();
        }
        return currentPosition;
    }

    /**
     * Same as getCurrentEntityPosition, but it reads the player's inline entity, and a feed
     * entity's itemPosition is returned without checking it against the list.
     */
    public int getCurrentPosition(LinearLayoutManager linearLayoutManager) {
        int currentPosition;
        VideoEntity currentEntity = getVideoEntityOrDefault();
        if (currentEntity != null) {
            if (currentEntity instanceof AdVideoEntity) {
                AdBaseModel model = ((AdVideoEntity) currentEntity).model;
                if (model != null) {
                    currentPosition = model.itemPosition;
                } else {
                    currentPosition = linearLayoutManager.findLastVisibleItemPosition();
                }
            } else {
                // Trusted as it is. The entity may have moved since itemPosition was last set.
                currentPosition = currentEntity.itemPosition;
            }
        } else {
            currentPosition = linearLayoutManager.findLastVisibleItemPosition();
        }
        return currentPosition;
    }

    /**
     * The fullscreen entity of the shared player. Without a player, or without a fullscreen
     * entity, it falls back to the shared instance holder's current entity.
     */
    public VideoEntity getFullscreenEntityOrDefault() {
        VideoEntity currentEntity = null;
        HkVideoView videoView = getHomeVideoView();
        if (videoView != null) {
            currentEntity = videoView.getFullscreenCurrentVideoEntity();
        }
        if (currentEntity == null) {
            currentEntity = SharedInstanceHolder.getInstance().getCurrent();
        }

        return currentEntity;
    }

    /**
     * The inline counterpart of getFullscreenEntityOrDefault: it reads the player's bound entity
     * first and then the shared instance holder's current entity.
     */
    public VideoEntity getVideoEntityOrDefault() {
        VideoEntity currentEntity = null;
        HkVideoView videoView = getHomeVideoView();
        if (videoView != null) {
            currentEntity = videoView.getVideoEntity();
        }
        if (currentEntity == null) {
            currentEntity = SharedInstanceHolder.getInstance().getCurrent();
        }

        return currentEntity;
    }

    //enter myindexfragment
    public void enterIndexFragment(Activity activity) {
        // Tells the hot-comment controller that the index page is now in front. This happens only
        // when a shared player exists and the activity is the home activity.
        HkVideoView videoView = getHomeVideoView();

        HotCommentController hotCommentController = getHotCommentController(activity);
        if (videoView != null && hotCommentController != null) {
            hotCommentController.setInIndexFragment(true);
        }
    }

    //leave myindexfragment
    public void leaveIndexFragment(Activity activity) {
        // Clears the controller's in-index flag. It needs the same player and activity conditions
        // as enterIndexFragment.
        HkVideoView videoView = getHomeVideoView();

        HotCommentController hotCommentController = getHotCommentController(activity);
        if (videoView != null && hotCommentController != null) {
            hotCommentController.setInIndexFragment(false);
        }
    }

    //拉取视口推荐信息
    public void loadRecommendVideo(TabParamBuilder event,
                                   DataDispatcher.DataListener listener, String channel, AdRequest.Stats view_ts, int pageIndex, int positionId, String tabId) {
        // Requests recommendations for the video at event.obj, a list position, with request code
        // 1002. The listener receives the result, and the request is skipped when that row already
        // shows a recommended author or a recommendation.
        if (event == null) {
            return;
        }

        if (adapter == null) {
            return;
        }

        // obj1 must be the VideoEntity that was played. Any other payload ends the request.
        if (!(event.obj1 instanceof VideoEntity)) {
            return;
        }

        // Unboxing requires obj to be a non-null Integer. Anything else throws here.
        int position = (int) event.obj;
        VideoEntity videoEntity = (VideoEntity) event.obj1;
        // The position is looked up in the adapter. Only video entries take part in the request.
        FeedEntity feedEntity = adapter.getItemEntity(position);

        if (feedEntity instanceof VideoDBEntity) {
            VideoDBEntity videoDBEntity = (VideoDBEntity) feedEntity;
            LogUtils.info("loadRecommendVideo", "loadRecommendVideo videoDBEntity.tplName:" + videoDBEntity.tplName
                    + "    videoDBEntity.isShowRecommendAuthor:" + videoDBEntity.isShowRecommendAuthor);
            // A "video_rec_n" row that already shows the recommended author needs no further
            // request.
            if ("video_rec_n".equals(videoDBEntity.tplName) && videoDBEntity.isShowRecommendAuthor) {
                return;
            }
            // IndexFeedLogic already holds a recommendation for this position in this channel, so
            // no duplicate is requested.
            if (IndexFeedLogic.getInstance().hasRecommendAt(position, channel)) {
                return;
            }

            // Tags the playback policy with this vid before the request is dispatched.
            PlaybackPolicy.toastTag = videoEntity.vid;

            // Stays false without a player or ad controller. Otherwise it reflects whether an ad
            // for the current UI type exists, and it feeds the shield request.
            boolean feedbackShieldValid = false;
            HkVideoView videoView = getHomeVideoView();
            if (videoView != null && videoView.adController != null) {
                feedbackShieldValid = videoView.adController.hasAdForUiType();
            }
            // Builds the ad parameter from the stats, page index and position id, plus the shield
            // flag.
            String adparam = RequestBuilder2.buildShieldRequest(view_ts,
                    pageIndex, positionId, feedbackShieldValid);

            // Title and URL are URL-encoded. The content tag is sent as the channel.
            QueryBuilder queryBuilder = new QueryBuilder<>(listener, 1002);
            queryBuilder.appendParam("url_key", UrlUtils.encodeUrl(videoEntity.url)).
                    appendParam("title", UrlUtils.encodeUrl(videoEntity.title)).
                    appendParam("vid", videoEntity.getVid()).
                    appendParam("channel", videoEntity.contentTag).
                    appendParam("adparam", adparam);
            // Keys the page index and position id by the query's unique id, so the response can be
            // matched to its stats.
            AdStatCache.getInstance().put(queryBuilder.getUniqueId(), pageIndex, positionId);
            TabInfo tabInfo = new TabInfo();
            tabInfo.mTab = "index";
            tabInfo.mTag = videoEntity.contentTag;
            // tabKey comes from the mood control only when tabId is non-empty. Otherwise it is
            // the empty string.
            if (videoEntity.moodControl != null && !TextUtils.isEmpty(tabId)) {
                tabInfo.tabKey = videoEntity.moodControl.getExternalFrom();
            } else {
                tabInfo.tabKey = "";
            }
            // tabType carries the list position, and tabItem carries the stats object, both as
            // payload for the response handler.
            tabInfo.tabType = position;
            tabInfo.tabItem = view_ts;
            queryBuilder.setData(tabInfo);
            // Dispatch is handed off. The result comes back through the listener.
            LogicDispatcher.getInstance().handle(queryBuilder);
        }
    }

    //收到视频数据上报通知
    public void reportFeedVideoEvent(HkVideoView videoView, DataDispatcher.DataListener listener) {
        // Sends a report with request code 1003 for the video the player shows. It does nothing
        // when the player is null or the entity has no URL.
        if (videoView == null) {
            return;
        }

        VideoEntity entity = videoView.getVideoEntity();
        // An empty URL means there is nothing to report, since url_key is built from it.
        if (entity != null && !TextUtils.isEmpty(entity.url)) {
            QueryBuilder queryBuilder = new QueryBuilder<>(listener, 1003);
            queryBuilder.appendParam("url_key",
                    UrlUtils.encodeUrl(entity.url)).appendParam("vid", entity.getVid());
            // The holder carries the URL and the player itself, so the response handler can reach
            // the player that played the video.
            PlayerHolder holder = new PlayerHolder();
            holder.url = entity.url;
            holder.player = videoView;

            queryBuilder.setData(holder);
            LogicDispatcher.getInstance().handle(queryBuilder);
        }
    }

    //移除小浮窗
    public void releaseSmallWindowHolders(TabParamBuilder event, RecyclerView recyclerView) {
        // Clears the small-window flag on every visible feed holder and marks each one not
        // playing. event.obj is compared with the entity's hashCode, not a list position, and the
        // matching and non-matching branches have the same effect.
        int position = (int) event.obj;
        FeedBaseViewHolder feedBaseViewHolder = null;
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = recyclerView.getChildAt(i);
            Object tag = childView.getTag();
            if (tag instanceof FeedBaseViewHolder) {
                feedBaseViewHolder = (FeedBaseViewHolder) tag;
                // obj is unboxed to an int above, so a non-Integer payload throws before the loop
                // starts.
                if (feedBaseViewHolder.videoEntity != null
                        && feedBaseViewHolder.videoEntity.vEntity != null
                        && feedBaseViewHolder.videoEntity.vEntity.hashCode() == position) {
                    // Clearing the flag lets the row draw its normal cover again when it is
                    // rebound.
                    feedBaseViewHolder.videoEntity.vEntity.isPlayInSmallWindow = false;
                    feedBaseViewHolder.onPlayStateChanged(false);
                } else {
                    // The null checks differ between the branches, but the result is the same: the
                    // flag is false and play state is off.
                    if (feedBaseViewHolder.videoEntity != null && feedBaseViewHolder.videoEntity.vEntity != null) {
                        feedBaseViewHolder.videoEntity.vEntity.isPlayInSmallWindow = false;
                    }
                    feedBaseViewHolder.onPlayStateChanged(false);
                }
            }
        }
    }

    //滑到指定位置
    public void scrollToItemFromEvent(TabParamBuilder event, RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        // Scrolls the list by the target row's current Y, which puts its top at the list's top.
        // For example, with first visible 4, position 6 and child Y 820, the list scrolls 820 px.
        int position = (int) event.obj;
        // If the target row is not attached, the child is null and the scroll distance is 0.
        View childAt = recyclerView.getChildAt(position - linearLayoutManager.findFirstVisibleItemPosition());
        // Y is relative to the RecyclerView, so a negative value scrolls back up to reveal a
        // partly hidden row.
        recyclerView.smoothScrollBy(0, (int) (childAt != null ? childAt.getY() : 0.0F));
    }

    //开启小浮窗
    public void playSmallWindowFromEvent(TabParamBuilder event, RecyclerView recyclerView) {
        // The context is cast to HomeActivity unconditionally. The method does nothing unless the
        // index tab is the current one.
        if (!((HomeActivity) mContext).isInIndexTab()) {
            return;
        }

        // obj holds the hashCode of the entity to play, compared as in releaseSmallWindowHolders.
        int position = (int) event.obj;
        FeedBaseViewHolder feedBaseViewHolder;
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = recyclerView.getChildAt(i);
            Object tag = childView.getTag();
            if (tag instanceof FeedBaseViewHolder) {
                feedBaseViewHolder = (FeedBaseViewHolder) tag;
                if (feedBaseViewHolder.videoEntity != null
                        && feedBaseViewHolder.videoEntity.vEntity != null
                        && feedBaseViewHolder.videoEntity.vEntity.hashCode() == position) {
                    feedBaseViewHolder.videoEntity.vEntity.isPlayInSmallWindow = true;
                    feedBaseViewHolder.onPlayStateChanged(true);
                    break;
                }
            }
        }
        // The player is attached to the small window even when no visible row matched.
        attachSmallWindowView();
    }

    private void attachSmallWindowView() {
        HkVideoView videoView = getHomeVideoView();
        if (videoView != null) {
            SmallWindowManager.attachToWindow(videoView);
        }
    }

    //消失长视频引导区
    public void hideShortToLongContainer(TabParamBuilder event, ArrayList<FeedEntity> feedEntityList, RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        // Hides the short-to-long guide area of the row at event.obj, but only when that row is a
        // video whose vid equals obj1 and the row is visible. -1 means no position.
        int position = (int) event.obj;
        if (position == -1) {

            return;
        }

        // Requires an entry after the position. With a size of 10, position 9 is ignored.
        if (feedEntityList == null || (position + 1 >= feedEntityList.size())) {
            return;
        }

        VideoDBEntity videoDBEntity = null;
        // The adapter must already be set. The position is read through the adapter, not from the
        // list passed in.
        FeedEntity feedEntity = adapter.getItemEntity(position);

        if (feedEntity != null && feedEntity instanceof VideoDBEntity) {
            videoDBEntity = (VideoDBEntity) feedEntity;
        }
        // obj1 must be the vid of the entity at the position. A mismatch means the list changed
        // since the event was posted.
        if (videoDBEntity == null || !videoDBEntity.vEntity.vid.equals(event.obj1)) {
            return;
        }

        FeedBaseViewHolder baseViewHolder;

        // The row must be on screen. Otherwise there is no view to hide.
        baseViewHolder = findFeedHolderAt(recyclerView, position, linearLayoutManager);
        if (baseViewHolder == null) {
            return;
        }

        ShortToLongContainerView shortToLongContainerView = baseViewHolder.mRoot.findViewById(R.id.short_to_long_container);

        // Only a visible container is hidden. An already hidden one is left alone.
        if (shortToLongContainerView != null && shortToLongContainerView.getVisibility() == View.VISIBLE) {
            shortToLongContainerView.setVisibility(View.GONE);
        }
    }

    //更新长视频entity
    public void updateShortToLongEntity(TabParamBuilder event, ArrayList<FeedEntity> feedEntityList) {
        // Stores the short-to-long entity from extraFirst on the matching video entry and
        // refreshes the whole list. The position and vid checks are the same as in
        // hideShortToLongContainer.
        int position = (int) event.obj;
        if (position == -1) {
            return;
        }

        if (feedEntityList == null || (position + 1 >= feedEntityList.size())) {
            return;
        }

        VideoDBEntity videoDBEntity = null;
        FeedEntity feedEntity = adapter.getItemEntity(position);

        if (feedEntity != null && feedEntity instanceof VideoDBEntity) {
            videoDBEntity = (VideoDBEntity) feedEntity;
        }
        if (videoDBEntity == null || !videoDBEntity.vEntity.vid.equals(event.obj1)) {

            return;
        }

        //隐藏引导提示
        hideHomeGuideForTypes("feed_collect", "feed_attention");
        // A null extraFirst keeps the existing entity, but the list is still refreshed.
        if (event.extraFirst != null) {
            videoDBEntity.vEntity.mShortToLongEntity = (ShortToLongEntity) event.extraFirst;
        }

        //刷新视频列表
        adapter.notifyDataSetChanged();
    }

    //刷新列表
    public void refreshAdapterOnEvent(TabParamBuilder event, ArrayList<FeedEntity> feedEntityList) {
        // Redraws the whole list when the entry at event.obj is still the video whose vid is obj1.
        // The checks are the same as in the short-to-long handlers.
        int position = (int) event.obj;
        if (position == -1) {

            return;
        }

        if (feedEntityList == null || (position + 1 >= feedEntityList.size())) {
            return;
        }

        VideoDBEntity videoDBEntity = null;
        FeedEntity feedEntity = adapter.getItemEntity(position);

        if (feedEntity != null && feedEntity instanceof VideoDBEntity) {
            videoDBEntity = (VideoDBEntity) feedEntity;
        }
        if (videoDBEntity == null || !videoDBEntity.vEntity.vid.equals(event.obj1)) {
            return;
        }

        //刷新视频列表
        adapter.notifyDataSetChanged();
    }

    /**
     * The "release" extra (default false) decides the action for every visible feed holder: true
     * rebinds its data, false recycles it.
     */
    public void handleReleaseBroadcast(Intent intent, RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = recyclerView.getChildAt(i);
            Object tag = childView.getTag();
            if (tag instanceof FeedBaseViewHolder) {
                FeedBaseViewHolder feedBaseViewHolder = (FeedBaseViewHolder) tag;
                // The extra is read once per holder. It gives the same value every time, so all
                // holders are treated alike.
                boolean release = intent.getBooleanExtra("release", false);
                if (release) {
                    feedBaseViewHolder.bindData();
                } else {
                    feedBaseViewHolder.recycle();
                }
            }
        }
    }

    /**
     * Shows the cover again on the row whose video matches the broadcast, when the broadcast names
     * this list. "listview" holds the list's hashCode and "entity" holds a vid or an ad URL.
     */
    public void handleVideoEntityBroadcast(Intent intent, RecyclerView recyclerView) {
        boolean inCurrentTab = false;
        // -1 is the default when the extra is missing, and that case never matches a list.
        final int hashCode = intent.getIntExtra("listview", -1);
        final String vid = intent.getStringExtra("entity");
        // A missing vid or a foreign list hash leaves inCurrentTab false, so nothing happens.
        if (hashCode != -1 && !TextUtils.isEmpty(vid) && recyclerView != null) {
            if (hashCode == recyclerView.hashCode()) {
                inCurrentTab = true;
            }
        }
        if (inCurrentTab) {

            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = recyclerView.getChildAt(i);
                Object tag = childView.getTag();
                if (tag instanceof AdVideoViewHolder) {
                    final AdVideoViewHolder holder = (AdVideoViewHolder) tag;
                    // Ad rows are matched by video URL. A match ends the animating state set while
                    // the player tracked the row, and the scan stops.
                    if (TextUtils.equals(vid, holder.getVideoUrl())) {

                        holder.setAnimating(false);
                        return;
                    }
                } else if (tag instanceof FeedBaseViewHolder) {
                    final FeedBaseViewHolder holder = (FeedBaseViewHolder) tag;
                    if (holder.videoEntity.vEntity != null
                            && TextUtils.equals(vid, holder.videoEntity.vEntity.vid)) {
                        // Shows the cover again because the inline player left the row. The cover
                        // is hidden again below when the same vid plays in the small window.
                        holder.setCoverVisible(true);
                        if (HkVideoView.isBackPlayMode()) {
                            HkVideoView smallWindow = HkVideoView.getSmallWindow();
                            if (smallWindow != null && smallWindow.getVideoEntity() != null &&
                                    TextUtils.equals(vid, smallWindow.getVideoEntity().vid)) {
                                holder.setCoverVisible(false);
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    //pause other videoholder
    public void pauseOtherVideoHolders(TabParamBuilder event, RecyclerView recyclerView) {
        // event.obj must be a FeedVideoInfo. Every visible video row of the two video holder types
        // with a different vid is marked not playing, and its animation is stopped or reset.
        FeedVideoInfo feedVideoInfo = (FeedVideoInfo) event.obj;
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = recyclerView.getChildAt(i);
            Object tag = childView.getTag();

            // The vid of each row is dereferenced directly, so each bound entity is expected to
            // carry a vid.
            if (tag instanceof IndexVideoViewHolder) {
                IndexVideoViewHolder indexVideoViewHolder = (IndexVideoViewHolder) tag;
                if (indexVideoViewHolder.videoEntity != null
                        && indexVideoViewHolder.videoEntity.vEntity != null
                        && !indexVideoViewHolder.videoEntity.vEntity.vid.equals(feedVideoInfo.getVid())) {
                    indexVideoViewHolder.videoEntity.vEntity.isPlaying = false;
                    indexVideoViewHolder.stopMoreAnimation();
                }
            } else if (tag instanceof IndexVideoViewHolderAutoPlayTest) {
                IndexVideoViewHolderAutoPlayTest indexVideoViewHolder = (IndexVideoViewHolderAutoPlayTest) tag;
                if (indexVideoViewHolder.videoEntity != null
                        && indexVideoViewHolder.videoEntity.vEntity != null
                        && !indexVideoViewHolder.videoEntity.vEntity.vid.equals(feedVideoInfo.getVid())) {
                    indexVideoViewHolder.videoEntity.vEntity.isPlaying = false;
                    indexVideoViewHolder.resetLoadingAnimation();
                }
            }
        }
    }

    //播放下一个video
    public void autoPlayNextVideo(TabParamBuilder event, ArrayList<FeedEntity> feedEntityList, final RecyclerView rv, final LinearLayoutManager linearLayoutManager, final String channel,
                                  boolean isResume, AutoPlayCountDownViewManager.AutoPlayListener autoPlayCallback) {
        // Chooses and starts the next video after the current one ends. Background play and
        // fullscreen modes go through the player itself. Inline play scrolls to the next playable
        // row and starts it. Ad entries can trigger a re-post or a scroll-and-play instead.
        int callbackType = -1;
        if (event.extraFirst instanceof Integer) {
            callbackType = (int) event.extraFirst;
        }
        // Callback types 1 and 3 end the method with no further action.
        if (callbackType == 1 || callbackType == 3) {
            return;
        }

        // Only runs while the page is resumed. A completion that arrives in the background is
        // ignored.
        if (!isResume) {
            return;
        }

        // The context is cast to HomeActivity unconditionally. Outside the index tab nothing
        // advances.
        if (!((HomeActivity) mContext).isInIndexTab()) {
            return;
        }

        // obj is the position of the video that ended, and obj1 tells whether it was fullscreen.
        // Both are unboxed and must be non-null.
        int currentEntityPosition = (int) event.obj;
        // A Boolean payload is required. Anything else throws a ClassCastException.
        boolean isFullscreen = (boolean) event.obj1;
        // shouldAutoPlayNext may handle the move itself through the callback. When it returns
        // false, this method stops. Inside the callback the list position is turned into a child
        // index using the first visible position at the time of the callback.
        if (!IndexFeedLogic.getInstance().shouldAutoPlayNext(currentEntityPosition, new IndexFeedLogic.VideoAutoPlayCallback() {
            @Override
            public void onAutoPlay(VideoEntity next, final int position, boolean auto) {
                // The holder must pass the channel, tab and resume checks.
                if (!checkPreCondition(channel)) {
                    return;
                }
                // A fresh page state marked as loaded goes to the holder, so its bind runs as for
                // a loaded page.
                IndexPageState indexPageState = new IndexPageState();
                indexPageState.loaded = true;
                // Converts the list position to a child index using the first visible position at
                // the time of the callback. For example, position 9 with first visible 7 gives
                // child 2.
                tryHolderAutoPlayAt(position - linearLayoutManager.findFirstVisibleItemPosition(), indexPageState, rv);
            }
        }, channel)) {
            return;
        }

        // In background play the player moves to its own next item, and the list is not touched.
        if (BackgroundPlayManager.getInstance().isActive()) {
            HkVideoView videoView = getHomeVideoView();
            if (videoView != null) {
                videoView.goNext(false);
                return;
            }
        } else {
            // In fullscreen, payment views are hidden first. Picture-in-picture plays the next
            // item with a network check, and slide mode pages forward with the callback type.
            if (isFullscreen) {
                HkVideoView videoView = getHomeVideoView();
                if (videoView != null) {
                    videoView.hidePaymentViews();
                }

                // In picture-in-picture the landscape UI is shown again after the switch.
                if (videoView != null && PictureInPictureUtils.isInPipMode(mContext)) {
                    videoView.playNextWithNetworkCheck();
                    videoView.showLandscapeUi();
                    return;
                } else if (videoView != null && videoView.isInFullScreenSlide()) {
                    videoView.moveToNextPage(callbackType);
                    return;
                }
            }
        }

        // -1 means the finished video had no list position, so there is no next row to pick.
        if (currentEntityPosition == -1) {
            return;
        }

        // Example: the current position is 4, so the search starts at 5. With a list size of 5,
        // nothing follows and the method returns.
        int nextEntityPosition = currentEntityPosition + 1;
        if (nextEntityPosition >= feedEntityList.size()) {
            return;
        }

        // 检查下一个视频是否可播放
        HkVideoView videoView = getHomeVideoView();
        if (videoView != null) {
            videoView.hidePaymentViews();
        }

        // findNextPlayable scans from the next position in the adapter data and returns the feed
        // to play along with its position.
        ArrayList<FeedEntity> adapterData = (ArrayList<FeedEntity>) adapter.getData();
        FeedEntity feedEntity = null;
        int feedPosition = 0;
        // pageIndex in the result is used as the list position of the chosen feed. It stays 0 when
        // no state is found.
        VideoRecommendFeed.RecommendState recommendState
                = IndexFeedLogic.getInstance().findNextPlayable(currentEntityPosition, nextEntityPosition, adapterData);
        if (recommendState != null) {
            feedEntity = recommendState.feed;
            feedPosition = recommendState.pageIndex;
        }

        // Ad entries never reach the video playback below, because they are not VideoDBEntity.
        // They either re-post, scroll and play as an ad, or stop.
        if (feedEntity instanceof AdEntity) {
            AdEntity adEntity = (AdEntity) feedEntity;
            if (adEntity.model != null && adEntity.model instanceof ImageContentAd) {
                // A clicked image-content ad ends the chain. Playback does not continue past it.
                if (adEntity.model.clicked) {
                    return;
                } else {
                    // Re-posts the play-next event one position further. The method then continues
                    // with the checks below for the same ad.
                    postPlayNextEvent(event);
                }
            }

            // Recommended ads play unless small-window mode is on. Other video ads need the
            // auto-play style switched on.
            if (adEntity.model != null) {
                if (adEntity.model.recommend && !HkVideoView.isBackPlayMode()) {
                    playFeedVideoAt(rv, currentEntityPosition, linearLayoutManager, feedPosition, videoView, isFullscreen, feedEntityList);
                } else {
                    // The ad type is taken from its model. Non-video ads that are not recommended
                    // do nothing here.
                    if (AdSdkFacade.isVideo(AdTypeRegistry.getModelType(adEntity.model))) {
                        if (!AutoPlayHelper.isAutoPlayStyleOn()) {
                            return;
                        }
                        playFeedVideoAt(rv, currentEntityPosition, linearLayoutManager, feedPosition, videoView, isFullscreen, feedEntityList);
                    }
                }
            }
        } else if (feedEntity instanceof RefreshEntity || adapter.isNativeItem(adapter.getItemViewType(feedPosition))) {
            // A refresh entry or a native item at the found position is skipped by jumping to
            // current + 2, but only if that position exists. Playback below still needs the found
            // entry itself to be a video.
            if (currentEntityPosition + 2 >= feedEntityList.size()) {
                return;
            }
            // Only the position changes. The entity checked below is still the one that
            // findNextPlayable returned.
            feedPosition = currentEntityPosition + 2;
        } else if (feedEntity instanceof MiniVideoListEntity) {
            // Mini-video lists and live entries never auto-play as the next item.
            return;
        } else if (feedEntity instanceof LiveFeedEntity) {
            return;
        }

        VideoDBEntity videoDBEntity = null;

        if (feedEntity instanceof VideoDBEntity) {
            videoDBEntity = (VideoDBEntity) feedEntity;
        }

        // From here on, a video entry is required. Ads, refresh items and empty results end here.
        if (videoDBEntity == null) {
            return;
        }

        // Inline path: in small-window mode the rows are switched directly. Otherwise the list
        // scrolls and then the next row's holder is started.
        if (!isFullscreen) {
            if (HkVideoView.isBackPlayMode()) {
                // On the device or SDK case flagged by this check, the small-window switch is not
                // attempted.
                if (DeviceModelChecks.isSdkVersion22()) {
                    return;
                }
                switchFeedVideoHolder(videoView, videoDBEntity, rv, linearLayoutManager, currentEntityPosition, feedPosition);
                return;
            }

            // The auto-play style scrolls by the offset calculator. That scroll leads to the next
            // row starting.
            if (AutoPlayHelper.isAutoPlayStyleOn()) {
                scrollToNextHolder(rv, currentEntityPosition, feedEntityList);
            } else {
                // Scroll distance for the classic style. The current row's height and Y are read
                // when it is attached, and both stay 0 otherwise.
                int itemHeight = 0;
                float y = 0;
                View childAt = rv.getChildAt(currentEntityPosition - linearLayoutManager.findFirstVisibleItemPosition());
                if (childAt != null) {
                    itemHeight = childAt.getHeight();
                    y = childAt.getY();
                }
                // Example: with a 608 px player the threshold is -304. A row at Y -200 takes the
                // first call. A row at Y -400, or one not attached, takes the position-based
                // scroll.
                if (itemHeight != 0 && videoView != null && y > 0 - videoView.getHeight() / 2) {
                    rv.smoothScrollBy(itemHeight, (UIUtils.getDisplayWidth(mContext) * 9 / 16));
                } else {
                    // Smooth scroll to the target position, followed by a smoothScrollBy that
                    // passes feedPosition and lastPlayerY, or 0 when lastPlayerY is not positive.
                    rv.smoothScrollToPosition(feedPosition);
                    float lastY = lastPlayerY;
                    int length = 0;
                    if (lastY > 0) {
                        length = (int) lastY;
                    }
                    rv.smoothScrollBy(feedPosition, length);
                }
            }
            // When go-to-detail play is on, small feed videos stop after the scroll and no holder
            // is started.
            if (MiniVideoConfig.isGotoDetailPlayEnabled() && videoDBEntity.vEntity != null && videoDBEntity.vEntity.isFeedSmallVideo) {
                return;
            }
            // With the auto-play style, the scroll itself leads to the next row starting, so no
            // holder is started here.
            if (AutoPlayHelper.isAutoPlayStyleOn()) {
                return;
            }
            // A target below the last visible row is reached by a smooth scroll 800 ms later.
            if (feedPosition > linearLayoutManager.findLastVisibleItemPosition()) {
                scrollToPositionDelayed(feedPosition, 800L, false, rv, linearLayoutManager);
            } else {
                // The child index of the target row. If that row cannot be played, the delayed
                // scroll is used instead.
                int holderPosition = feedPosition - linearLayoutManager.findFirstVisibleItemPosition();
                IndexPageState indexPageState = new IndexPageState();
                indexPageState.loaded = true;
                if (!tryPlayHolderAt(holderPosition, indexPageState, rv)) {
                    scrollToPositionDelayed(feedPosition, 800L, false, rv, linearLayoutManager);
                }
            }
        } else {
            // Fullscreen path: the entity records its list position, becomes the current playback
            // entity, and the shared player plays it.
            videoDBEntity.vEntity.itemPosition = feedPosition;
            VideoPlaybackState.getInstance().setVideoEntity(videoDBEntity.vEntity);
            videoView = getHomeVideoView();
            if (videoView != null) {
                // In picture-in-picture the next video starts at once. Otherwise tryShowAutoPlay
                // gets the callback type and listener.
                if (PictureInPictureUtils.isInPipMode(mContext)) {
                    videoView.playVideo(videoDBEntity.vEntity);
                    videoView.showLandscapeUi();
                } else {
                    videoView.tryShowAutoPlay(videoDBEntity.vEntity, callbackType, autoPlayCallback);
                }
            }
        }
    }

    /**
     * Small-window switch: turns off the holder at the old position and turns on the holder at the
     * new one, then starts the shared player on the new entity. When the new row is not visible,
     * the player starts at (0, 0) with no holder.
     */
    private void switchFeedVideoHolder(HkVideoView videoView, VideoDBEntity videoDBEntity, RecyclerView rv, LinearLayoutManager linearLayoutManager, int currentEntityPosition, int feedPosition) {
        videoDBEntity.vEntity.itemPosition = feedPosition;

        FeedBaseViewHolder feedBaseViewHolder = null;
        // Either holder can be null when its row is off screen. Only the rows that are attached
        // get their play state changed.
        feedBaseViewHolder = findFeedHolderAt(rv, currentEntityPosition, linearLayoutManager);
        if (feedBaseViewHolder != null) {
            feedBaseViewHolder.onPlayStateChanged(false);
        }

        // A holder that is found passes its location2 to startPlayback, which positions the player
        // over that row.
        feedBaseViewHolder = findFeedHolderAt(rv, feedPosition, linearLayoutManager);
        if (feedBaseViewHolder != null) {  // 找到holder播放
            feedBaseViewHolder.onPlayStateChanged(true);
            if (videoView != null) {
                videoView.startPlayback(null, videoDBEntity.vEntity, feedBaseViewHolder.location2, null, feedBaseViewHolder);
                videoView.setEntityVid(videoDBEntity.vEntity.vid);
            }
        } else {  // 没找到holder，重新创建播放
            // Without a visible holder, playback still starts at (0, 0) with no holder, so the
            // small window keeps playing.
            if (videoView != null) {
                videoView.startPlayback(null, videoDBEntity.vEntity, new int[]{0, 0}, null, null);
                videoView.setEntityVid(videoDBEntity.vEntity.vid);
            }

        }

        // In big-screen mode the list jumps to the new position without animation.
        if (IndexImmersiveMode.isBigScreenEnabled() && linearLayoutManager != null) {
            linearLayoutManager.scrollToPosition(feedPosition);
        }
    }

    /**
     * Scroll-and-play for a next-up ad row. It needs the global auto-play switch, uses the same
     * scroll logic as autoPlayNextVideo, and then starts the holder or falls back to a delayed
     * smooth scroll.
     */
    private void playFeedVideoAt(RecyclerView rv, int currentEntityPosition, LinearLayoutManager linearLayoutManager, int feedPosition, HkVideoView videoView, boolean isFullscreen, ArrayList<FeedEntity> feedEntityList) {
        if (!AutoPlaySwitch.isAutoPlayAllowed()) {
            return;
        }
        // The offset scroll runs only inline with the auto-play style. Fullscreen always uses the
        // height-based scroll below.
        if (!isFullscreen && AutoPlayHelper.isAutoPlayStyleOn()) {
            scrollToNextHolder(rv, currentEntityPosition, feedEntityList);
        } else {
            int itemHeight = 0;
            float y = 0;
            View childAt = rv.getChildAt(currentEntityPosition - linearLayoutManager.findFirstVisibleItemPosition());
            if (childAt != null) {
                itemHeight = childAt.getHeight();
                y = childAt.getY();
            }
            if (itemHeight != 0 && videoView != null && y > 0 - videoView.getHeight() / 2) {
                rv.smoothScrollBy(itemHeight, (UIUtils.getDisplayWidth(mContext) * 9 / 16));
            } else {
                rv.smoothScrollToPosition(feedPosition);
                float lastY = lastPlayerY;
                int length = 0;
                if (lastY > 0) {
                    length = (int) lastY;
                }
                rv.smoothScrollBy(feedPosition, length);
            }
        }

        // With the inline auto-play style, the scroll itself leads to the next row starting, so no
        // holder is started here.
        if (!isFullscreen && AutoPlayHelper.isAutoPlayStyleOn()) {
            return;
        }
        if (feedPosition > linearLayoutManager.findLastVisibleItemPosition()) {
            scrollToPositionDelayed(feedPosition, 800L, false, rv, linearLayoutManager);
        } else {
            int holderPosition = feedPosition - linearLayoutManager.findFirstVisibleItemPosition();
            IndexPageState indexPageState = new IndexPageState();
            indexPageState.loaded = true;
            if (!tryPlayHolderAt(holderPosition, indexPageState, rv)) {
                scrollToPositionDelayed(feedPosition, 800L, false, rv, linearLayoutManager);
            }
        }
    }

    /**
     * Posts a new event of type 10023 on the default EventBus. It carries the next position and
     * the same fullscreen flag and callback type, so the entry after an unclicked image ad is
     * considered next.
     */
    private void postPlayNextEvent(TabParamBuilder event) {
        if (!(event.obj instanceof Integer)) {
            return;
        }
        // Only an Integer position can be advanced. Any other payload is dropped.
        int currentEntityPosition = (Integer) event.obj;
        TabParamBuilder builder = new TabParamBuilder()
                .setType(10023)
                .setObj(currentEntityPosition + 1)
                .setObj1(event.obj1)
                .setExtraFirst(event.extraFirst);
        // Delivery goes to whichever subscriber handles type 10023 on the default bus.
        EventBus.getDefault().post(builder);
    }

    /**
     * Runs a scroll on the calling thread's looper after delayTimeMs. Each call makes its own
     * Handler, so cancelPendingScrolls does not remove these tasks.
     */
    private void scrollToPositionDelayed(final int toPosition, long delayTimeMs, final boolean scrollToPosition, final RecyclerView rv, final LinearLayoutManager linearLayoutManager) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // true jumps to the position. false animates with the shared smoothScroller and
                // records the target.
                if (scrollToPosition) {
                    rv.scrollToPosition(toPosition);
                } else {
                    smoothScroller.setTargetPosition(toPosition);
                    linearLayoutManager.startSmoothScroll(smoothScroller);
                    // Written when the smooth scroll starts, not when it ends.
                    currentPlayPosition = toPosition;
                }
            }
        }, delayTimeMs);
    }

    /**
     * Replaces the entry at entityPosition with the given entity and tries to play its row. While
     * the page is not resumed, an ad serial that the player can play keeps precedence.
     */
    public void replaceAndPlayEntity(VideoEntity entity, int entityPosition, boolean isResume, RecyclerView rv, LinearLayoutManager linearLayoutManager, String channel) {
        if (entity == null) {
            return;
        }
        if (entityPosition < 0) {
            return;
        }
        // Returns early only for a null RecyclerView. Off-screen positions still go on, and the
        // play attempt below finds no child.
        if (!replaceEntityInList(entity, entityPosition, rv, linearLayoutManager, channel)) {
            return;
        }
        // When the page is resumed this check is skipped and the replacement plays at once.
        if (!isResume) {
            HkVideoView videoView = getHomeVideoView();
            if (videoView != null && videoView.isAdSerialPlayable()) {
                return;
            }
        }
        // Off-screen positions give a negative or too large index. ViewGroup.getChildAt returns
        // null for those, so tryPlayHolderAt does nothing.
        int holderPosition = entityPosition - linearLayoutManager.findFirstVisibleItemPosition();
        IndexPageState indexPageState = new IndexPageState();
        indexPageState.loaded = true;
        tryPlayHolderAt(holderPosition, indexPageState, rv);

    }

    /**
     * Starts the row at the given child index. It returns true when a feed, ad-video or ad holder
     * was there and was started, and false for an empty slot or any other row type.
     */
    public boolean tryPlayHolderAt(int holderPosition, IndexPageState indexPageState, RecyclerView rv) {
        View childAt = rv.getChildAt(holderPosition);
        if (childAt != null) {
            Object tag = childAt.getTag();
            if (tag instanceof FeedBaseViewHolder) {
                FeedBaseViewHolder feedBaseViewHolder = (FeedBaseViewHolder) tag;
                // Records the row's top offset for the touch stats before playback begins.
                DeviceTouchStats.topOffset = feedBaseViewHolder.getTopOffset();
                // The local "feed_auto_play" broadcast goes out before each start, so receivers
                // learn about the auto-play first.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("feed_auto_play"));
                // The bind starts playback, with the auto-play flag taken from AutoPlayHelper.
                feedBaseViewHolder.bindEntity(indexPageState, AutoPlayHelper.isAutoPlay());
                return true;
            } else if (tag instanceof AdVideoViewHolder) {
                AdVideoViewHolder holder = (AdVideoViewHolder) tag;
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("feed_auto_play"));
                holder.startPlayback();
                return true;
            } else if (tag instanceof AdViewHolder) {
                AdViewHolder holder = (AdViewHolder) tag;
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("feed_auto_play"));
                holder.startPlayback();
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels every task queued on both auto-play handlers. Delayed scrolls from
     * scrollToPositionDelayed are not affected.
     */
    public void cancelPendingScrolls() {
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
        }
        if(delayHandler != null){
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Queues a fling-style auto-play pass over the visible rows. When auto-play cannot start, the
     * event is reported with advalue and nothing is queued. A new call replaces any pass still
     * pending.
     */
    public void scheduleAutoPlayWithChannel(final RecyclerView recyclerView,
                                            final LinearLayoutManager linearLayoutManager,
                                            final boolean isResume,
                                            final String channelName,
                                            boolean immediate,
                                            String advalue) {

        // Fails for a null context, auto-play off, small-window mode, a full-screen ad, or a
        // double-column channel.
        if (!canStartAutoPlay(channelName)) {
            VideoSchemeTracker.reportVideoNoSetup(advalue, "not_can_start");
            return;
        }

        // The task runs calculateAndPlay with isFling true, so rows start only when the player is
        // idle.
        pendingScrollTask = new Runnable() {
            @Override
            public void run() {
                tryAutoPlayWithChannel(recyclerView, linearLayoutManager, isResume, channelName);
            }
        };
        // Removes earlier tasks, so rapid calls collapse into one pass.
        scrollHandler.removeCallbacksAndMessages(null);
        // true posts the task after scrollDelayMs (500 ms). false posts it to run on the next
        // loop.
        if (immediate) {
            scrollHandler.postDelayed(pendingScrollTask, scrollDelayMs);
        } else {
            scrollHandler.post(pendingScrollTask);
        }
    }

    /**
     * delay is forwarded as the immediate flag: true waits 500 ms and false runs on the next loop.
     * No tracking value is reported.
     */
    public void scheduleAutoPlayWithDelay(final RecyclerView recyclerView,
                                          final LinearLayoutManager linearLayoutManager,
                                          final boolean isResume,
                                          final String channelName,
                                          boolean delay) {
        scheduleAutoPlayWithChannel(recyclerView, linearLayoutManager, isResume, channelName, delay, null);
    }


    /**
     * Always uses the 500 ms delay.
     */
    public void scheduleAutoPlayDefault(RecyclerView recyclerView,
                                        LinearLayoutManager linearLayoutManager,
                                        boolean isResume,
                                        String channelName) {
        scheduleAutoPlayWithDelay(recyclerView, linearLayoutManager, isResume, channelName, true);
    }


    /**
     * Auto-play for the next row from the shouldAutoPlayNext callback. A slot with no child counts
     * as handled and returns true. Feed rows bind only while the player's ad controller is not
     * ready. Other row types return false.
     */
    private boolean tryHolderAutoPlayAt(int holderPosition, IndexPageState indexPageState, RecyclerView rv) {
        View childAt = rv.getChildAt(holderPosition);
        if (childAt != null) {
            Object tag = childAt.getTag();
            if (isAutoPlayHolder(tag)) {
                FeedBaseViewHolder feedBaseViewHolder = (FeedBaseViewHolder) tag;
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("feed_auto_play"));
                HkVideoView videoView = getHomeVideoView();
                if (videoView == null) {
                    videoView = createHkVideoView();
                }

                // The bind is skipped when the player's ad controller reports ready, but the
                // method still returns true.
                if (videoView != null && !videoView.isAdControllerReady()) {
                    feedBaseViewHolder.bindEntity(indexPageState, true);
                }
                return true;
            } else if (tag instanceof AdVideoViewHolder) {
                AdVideoViewHolder holder = (AdVideoViewHolder) tag;
                holder.startPlayback();
                return true;
            } else {
                return false;
            }
        }
        // An empty slot, for example a row not laid out yet, still reports success.
        return true;
    }

    /**
     * Decides which rows take part in auto-play. Plain video rows qualify unless they are
     * pay-column videos. Other feed holders qualify when isAdSupported says so. Everything else,
     * including null, does not.
     */
    private boolean isAutoPlayHolder(Object holderObj) {
        if (holderObj == null) {
            return false;
        }

        // Checked before the general feed case, so pay-column videos are excluded even if the
        // holder's own flag would allow them.
        if (holderObj instanceof IndexVideoViewHolder) {
            IndexVideoViewHolder ivvh = (IndexVideoViewHolder) holderObj;
            if (ivvh.isPayColumnVideo()) {
                return false;
            }

            return true;
        } else if (holderObj instanceof FeedBaseViewHolder) {
            // For all other feed holders, the holder's own flag decides.
            FeedBaseViewHolder holder = (FeedBaseViewHolder) holderObj;
            return holder.isAdSupported();
        }

        return false;
    }


    /**
     * The fling variant: a row starts only when the player is idle. startTime 0 makes the stored
     * progress timestamp the current time.
     */
    private boolean tryAutoPlayWithChannel(RecyclerView recyclerView,
                                           LinearLayoutManager linearLayoutManager,
                                           boolean isResume,
                                           String channelName) {
        return calculateAndPlay(recyclerView, linearLayoutManager, isResume, true, channelName, 0);
    }

    /**
     * Idle auto-play: swaps the cover control on the first qualifying row at once. It then queues
     * a non-fling pass after 200 ms, or on the next loop, which replaces any pending idle pass.
     */
    public void scheduleIdleAutoPlay(final RecyclerView recyclerView,
                                     final LinearLayoutManager linearLayoutManager,
                                     final boolean isResume,
                                     final String channelName,
                                     boolean delay) {
        if (!canStartAutoPlay(channelName)) {
            return;
        }
        // Runs synchronously, so the cover control switches before the delayed play pass.
        playFirstVisibleIdle(recyclerView,linearLayoutManager);
        pendingDelayedTask = new Runnable() {
            @Override
            public void run() {
                calculateAndPlay(recyclerView, linearLayoutManager, isResume, false, channelName, 0);
            }
        };
        // Only the newest idle pass survives. Fling passes on scrollHandler are not touched.
        delayHandler.removeCallbacksAndMessages(null);
        // 200 ms when delay is true. Otherwise the pass runs on the next loop.
        if (delay) {
            delayHandler.postDelayed(pendingDelayedTask, 200);
        } else {
            delayHandler.post(pendingDelayedTask);
        }
    }


    /**
     * Starts the first visible row that sits in the play zone and may play. Rows are scanned top
     * to bottom, and feed, ad-video, immersive-ad and big-image-ad rows each have their own start
     * path. It returns true when something started or an attached ad was kept playing. After the
     * scan it cancels big-image countdowns, or hides the player when an image ad took over.
     */
    private boolean calculateAndPlay(RecyclerView recyclerView,
                                     LinearLayoutManager linearLayoutManager,
                                     boolean isResume, boolean isFling,
                                     String channelName, int startTime) {
        if (!checkPreCondition(channelName)) {
            return false;
        }

        HkVideoView videoView = getHomeVideoView();
        if (videoView != null) {
            videoView.hidePaymentView();
        }
        // When poster dismissal is on, an attached ad serial does not block a new row. The check
        // further down then keeps it playing only for its own row.
        boolean isAdDismiss = AdConfig.getInstance().isPosterDismissOn();
        // A playing attached ad (without poster dismissal), a front ad or a pause ad blocks every
        // auto-play.
        if (videoView != null && ((videoView.isAdSerialPlayable() && !isAdDismiss) || videoView.isFrontAdShowing() || videoView.isPauseAdPlaying())) {
            if (videoView != null) {
                LogUtils.info("IndexActUtils", "calculateAndPlay  isShowAttachAd:" + videoView.isAdSerialPlayable() + " isAdDismiss:" + isAdDismiss
                        + " isFeedFrontViewShow:" + videoView.isFrontAdShowing() + " isShowPauseAd:" + videoView.isPauseAdPlaying());
            }
            return false;
        }

        // Filled from each candidate row's window location before the start. The feed path passes
        // it to playVideo.
        int[] location = new int[]{0, 0};
        int startPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int endPosition = linearLayoutManager.findLastVisibleItemPosition();
        boolean hasAutoPlay = false;
        // 大图广告开始播放时，隐藏播放器
        boolean isImageAdPlay = false;
        // Child index = position - startPosition. For example, positions 3..6 map to children
        // 0..3.
        for (int i = startPosition; i <= endPosition; i++) {
            final int position = i;
            final View childAt = recyclerView.getChildAt(position - startPosition);
            if (childAt == null) {
                continue;
            }
            Object tag = childAt.getTag();
            // Rows that qualify are cast to FeedBaseViewHolder below.
            boolean isAutoPlayHolder = isAutoPlayHolder(tag);

            if (isAutoPlayHolder) {
                final FeedBaseViewHolder feedVideoHolder = (FeedBaseViewHolder) tag;
                final VideoDBEntity videoDBEntity = feedVideoHolder.videoEntity;
                // Stores the current time minus startTime under the vid. Both callers pass 0, so
                // the stored value is the current time.
                if (videoDBEntity != null && !TextUtils.isEmpty(videoDBEntity.vid)) {
                    VideoProgressCache.getInstance().store(videoDBEntity.vid, System.currentTimeMillis() - startTime);
                }
                // Only rows inside the zone are considered. Rows outside are skipped, and the scan
                // continues.
                boolean needScrollIdleAutoPlay = isHolderInPlayZone(feedVideoHolder);
                LogUtils.info("IndexActUtils", "calculateAndPlay  isAutoPlayType:" + isAutoPlayHolder
                        + " needScrollIdleAutoPlay:" + needScrollIdleAutoPlay);
                if (needScrollIdleAutoPlay) {
                    feedVideoHolder.hinddenHomeGuideForType("feed_attention");
                    if (videoView == null && isResume) {
                        videoView = createHkVideoView();
                    }
                    // A released fullscreen ad player is replaced by a new one before the row
                    // plays.
                    if (videoView != null && releaseFullscreenAdVideoView()) {
                        videoView = createHkVideoView();
                    }
                    childAt.getLocationInWindow(location);
                    boolean isCanPlay = false;
                    // A fling pass starts a row only when the player is idle. An idle pass lets a
                    // new row take over a playing player.
                    if (isFling) {
                        isCanPlay = isResume && videoView != null && !videoView.isPlaying();
                    } else {
                        isCanPlay = isResume && videoView != null;
                    }
                    // On a fling pass, the real ad video manager must also be neither playing nor
                    // preparing.
                    if (isFling && videoView != null && videoView.adController != null && videoView.adController.getRealAdVideoViewManager() != null) {
                        isCanPlay = isResume && !videoView.isPlaying() && !videoView.adController.getRealAdVideoViewManager().isPlaying() && !videoView.adController.getRealAdVideoViewManager().isPreparing();
                    }
                    boolean isAdAttach = false;
                    if (videoDBEntity != null && videoDBEntity.vEntity != null) {
                        // updateToken decides whether an attached ad goes with this vid. The
                        // result also goes to playVideo.
                        isAdAttach = SessionConfig.getInstance().updateToken(videoDBEntity.vEntity.vid);
                    }
                    // With poster dismissal on, an ad serial still playing for this row's video
                    // keeps the row as it is. The pass ends and returns true.
                    if (isAdDismiss && isAdAttach && videoView != null && videoView.isAdSerialPlayable()) {//贴片广告仍在播放，不对当前item进行操作

                        LogUtils.info("IndexActUtils", "calculateAndPlay continue play attach ad");
                        hasAutoPlay = true;
                        break;
                    } else {
                        LogUtils.info("IndexActUtils", "calculate play video isCanPlay:" + isCanPlay + "  resumed:" + isResume + "  isAdDismiss:" + isAdDismiss + "  temp:" + isFling);
                        if (videoView != null && videoDBEntity != null
                                && videoDBEntity.vEntity != null) {
                            LogUtils.info("IndexActUtils", "calculate play video  isPlaying:" + videoView.isPlaying() + " title:" + videoDBEntity.vEntity.title + " isFullscreen:" + videoView.isFullscreen());
                        }
                        // Only the first qualifying row starts. The break after the start ends the
                        // scan.
                        if (isCanPlay) {
                            lastPlayerY = feedVideoHolder.mRoot.getY();
                            hasAutoPlay = true;
                            // The player lies in the home's root at 0,0: the row's window location
                            // is where it goes, as findPlayableHolder places it.
                            feedVideoHolder.refreshTitleView();
                            if (videoView != null && !videoView.isFullscreen()) {
                                DeviceTouchStats.topOffset = feedVideoHolder.getTopOffset();

                                boolean isAutoStart = false;
                                // Inside the not-fullscreen check, videoView is non-null, so
                                // isAutoStart depends on whether the player is already playing.
                                if (videoView == null || !videoView.isPlaying()) {
                                    isAutoStart = true;
                                }
                                LogUtils.info("IndexActUtils", "calculate play video isAutoStart:" + isAutoStart);
                                // Immersive mini, live-portrait, recommend and collection rows get
                                // their own overlay view attached to the player before playback.
                                if (feedVideoHolder instanceof IndexImmersiveMiniVideoHolder
                                        || feedVideoHolder instanceof IndexImmersiveLivePortraitViewHolder
                                        || feedVideoHolder instanceof IndexImmersiveMiniVideoRecommendHolder
                                        || feedVideoHolder instanceof IndexImmersiveMiniCollectionBaseVideoHolder) {
                                    attachPlayerToHolder(videoView, feedVideoHolder);
                                }

                                // The row's parent hashCode is the list's hashCode, which
                                // isMatchingVideoId later compares to tie the player to this list.
                                AutoPlayHelper.playVideo(feedVideoHolder.mRoot.getParent().hashCode()
                                        , videoDBEntity.vEntity
                                        , location
                                        , feedVideoHolder.coverImage.getDrawable()
                                        , null, isAdAttach, SessionConfig.getInstance().canShow(),
                                        videoView, isAutoStart);
                                VideoPlayFlowLogger.startCustomFlow(videoDBEntity.vid);
                                videoDBEntity.vEntity.videoStatisticsEntity.startTime = System.currentTimeMillis();
                                // Hides this row's cover control and shows the one hidden before.
                                showCoverViewControl(childAt);
                                // Only the two plain video holder types get a click-to-detail
                                // handler. Every other holder type clears it.
                                if (!(feedVideoHolder instanceof IndexVideoViewHolderAutoPlayTest)
                                        && !(feedVideoHolder instanceof IndexVideoViewHolder)) {
                                    videoView.setHandleClickUIJumpListener(null);
                                } else {
                                    final HkVideoView playerView = videoView;
                                    // The listener captures this entity and holder. It answers
                                    // true only while the player still shows this entity and the
                                    // holder is still bound to the same data; for the auto-play
                                    // holder, IndexActUtils$5 then opens the detail (playFromRoot).
                                    videoView.setHandleClickUIJumpListener(new HkBaseVideoView.ClickJumpHandler() {
                                        @Override
                                        public boolean onResult(boolean isClose) {
                                            // 播放器仍在播放该条目时才处理
                                            return AutoPlayHelper.isClickDetailEnabled() && videoDBEntity.vEntity != null
                                                    && playerView.getVideoEntity() == videoDBEntity.vEntity
                                                    && feedVideoHolder.videoEntity == videoDBEntity
                                                    && (!(feedVideoHolder instanceof IndexVideoViewHolderAutoPlayTest)
                                                    || new IndexActUtils$5(IndexActUtils.this, videoDBEntity, playerView, feedVideoHolder).onResult(isClose));
                                        }
                                    });
                                }
                            }
                            if (this.adapter != null) {
                                // RecyclerView throws an IllegalStateException when notified
                                // during layout. In that case the refresh is posted so it runs
                                // after layout.
                                if (recyclerView.isComputingLayout()) {
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // Ends the scan after the first started row.
                            break;
                        } else {
                            // A row that may not start hides an idle, non-ad player. The scan then
                            // moves on to the next row.
                            if (videoView != null && !videoView.isPlaying() && !videoView.isAdVideo()) {
                                videoView.hideVideoView();
                            }
                        }
                    }

                }
            } else if (tag instanceof AdVideoViewHolder) {
                // With auto-play off, the first ad-video row met ends the whole pass and returns
                // false.
                if (!AutoPlayHelper.isAutoPlay()) {
                    return false;
                }
                AdVideoViewHolder holder = (AdVideoViewHolder) tag;
                // Vertical video ads end the pass with false. They are not started here.
                if (holder.getAdView() instanceof AdFeedVerticalVideoView) {
                    // 竖版视频广告不在此处理
                    return false;
                }
                if (isAdInPlayZone(holder)) {
                    if (videoView == null && isResume) {
                        videoView = createHkVideoView();
                    }

                    childAt.getLocationInWindow(location);
                    boolean isCanPlay = false;
                    if (isFling) {
                        isCanPlay = isResume && videoView != null && !videoView.isPlaying();
                    } else {
                        isCanPlay = isResume && videoView != null;
                    }
                    LogUtils.info("IndexActUtils", "calculate play ad isCanPlay:" + isCanPlay + "  resumed:"
                            + isResume + "  temp:" + isFling + "  videoView:" + videoView);
                    if (videoView != null) {
                        LogUtils.info("IndexActUtils", "calculate play ad  isPlaying:" + videoView.isPlaying()
                                + " isFullscreen:" + videoView.isFullscreen());
                    }
                    // The ad starts only while the player is inline. The list is refreshed and the
                    // scan stops either way.
                    if (isCanPlay) {
                        hasAutoPlay = true;
                        lastPlayerY = holder.mRoot.getY();
                        // Moves y from window coordinates below the title and status bars.
                        location[1] -= titleBarHeight;
                        location[1] -= ScreenManager.get().getStatusBarHeight();
                        if (videoView != null && !videoView.isFullscreen()) {
                            holder.startPlayback();
                            showCoverViewControl(childAt);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }

            } else if (tag instanceof AdImmersiveViewHolder) {
                // Immersive ads attach their own container to the player. A started one returns
                // true at once, which skips the big-image cleanup after the loop.
                final AdImmersiveViewHolder holder = (AdImmersiveViewHolder) tag;
                if (isAdInPlayZone(holder)) {
                    if (videoView == null && isResume) {
                        videoView = createHkVideoView();
                    }

                    // For immersive ads the conditions are the reverse of the feed path. A fling
                    // pass only needs a player, while an idle pass needs both player and holder
                    // idle.
                    boolean isCanPlay = false;
                    if (isFling) {
                        isCanPlay = isResume && videoView != null;
                    } else {
                        isCanPlay = isResume && videoView != null && !videoView.isPlaying() && !holder.isPlaying();
                    }
                    LogUtils.info("IndexActUtils", "calculate play ad isCanPlay:" + isCanPlay + "  resumed:" + isResume + "  temp:" + isFling + "  videoView:" + videoView);
                    if (videoView != null) {
                        LogUtils.info("IndexActUtils", "calculate play ad  isPlaying:" + videoView.isPlaying()
                                + " isFullscreen:" + videoView.isFullscreen());
                    }
                    if (isCanPlay) {
                        lastPlayerY = holder.mRoot.getY();
                        if (videoView != null && !videoView.isFullscreen()) {
                            // Drops any holder the player was tracking before the ad's container
                            // takes over.
                            videoView.detachHolder();

                            // Vertical immersive ads reuse a container stored on the holder and
                            // create one on first play. Top-view models use
                            // TopViewImmersiveFeedContainer, and others use
                            // AdImmersiveFeedContainer.
                            if (holder instanceof AdImmersiveVerticalViewHolder) {
                                if (holder.model != null && holder.model.isTopView()) {
                                    AdImmersiveVerticalViewHolder adImmersiveVerticalViewHolder = (AdImmersiveVerticalViewHolder) holder;
                                    if (adImmersiveVerticalViewHolder.getContainer() == null) {
                                        // A new top-view container starts with top-view status
                                        // false. A reused one is set to true below.
                                        TopViewImmersiveFeedContainer topViewImmersiveFeedContainer = new TopViewImmersiveFeedContainer(mContext);
                                        topViewImmersiveFeedContainer.setTopViewStatus(false);
                                        topViewImmersiveFeedContainer.setIsAttachedToVideo(true);
                                        // The row view itself is an AdImmersiveFeedContainer. The
                                        // new container reports info and container changes to the
                                        // row, and the row's pop, tail and tail-frame listeners
                                        // point to the container.
                                        topViewImmersiveFeedContainer.setOnInfoListener((AdImmersiveFeedContainer) childAt);
                                        topViewImmersiveFeedContainer.setOnContainerChangeListener((AdImmersiveFeedContainer) childAt);
                                        adImmersiveVerticalViewHolder.setContainer(topViewImmersiveFeedContainer);
                                        ((AdImmersiveFeedContainer) childAt).setIAdPopViewListener(topViewImmersiveFeedContainer);
                                        ((AdImmersiveFeedContainer) childAt).setIAdTailViewListener(topViewImmersiveFeedContainer);
                                        ((AdImmersiveFeedContainer) childAt).setIAdTailFrameViewListener(topViewImmersiveFeedContainer);
                                        topViewImmersiveFeedContainer.bindData(holder.model, holder.getPage());
                                        videoView.attachPlayerView(topViewImmersiveFeedContainer);
                                        topViewImmersiveFeedContainer.setRecyclerView(recyclerView);
                                        topViewImmersiveFeedContainer.attachVideoView();
                                        holder.refreshView();
                                    } else {
                                        ((TopViewImmersiveFeedContainer) adImmersiveVerticalViewHolder.getContainer()).setTopViewStatus(true);
                                        ((TopViewImmersiveFeedContainer) adImmersiveVerticalViewHolder.getContainer()).setIsAttachedToVideo(true);
                                        // The reused container is reattached to the player,
                                        // rewired to the current row view and rebound to the
                                        // holder's model and page.
                                        videoView.attachPlayerView((TopViewImmersiveFeedContainer) adImmersiveVerticalViewHolder.getContainer());
                                        ((TopViewImmersiveFeedContainer) adImmersiveVerticalViewHolder.getContainer()).setOnInfoListener((AdImmersiveFeedContainer) childAt);
                                        ((TopViewImmersiveFeedContainer) adImmersiveVerticalViewHolder.getContainer()).setOnContainerChangeListener((AdImmersiveFeedContainer) childAt);
                                        ((AdImmersiveFeedContainer) childAt).setIAdPopViewListener((TopViewImmersiveFeedContainer) adImmersiveVerticalViewHolder.getContainer());
                                        ((AdImmersiveFeedContainer) childAt).setIAdTailViewListener((TopViewImmersiveFeedContainer) adImmersiveVerticalViewHolder.getContainer());
                                        ((AdImmersiveFeedContainer) childAt).setIAdTailFrameViewListener((TopViewImmersiveFeedContainer) adImmersiveVerticalViewHolder.getContainer());
                                        ((TopViewImmersiveFeedContainer) adImmersiveVerticalViewHolder.getContainer()).bindData(holder.model, holder.getPage());
                                        ((TopViewImmersiveFeedContainer) adImmersiveVerticalViewHolder.getContainer()).setRecyclerView(recyclerView);
                                        ((TopViewImmersiveFeedContainer) adImmersiveVerticalViewHolder.getContainer()).attachVideoView();
                                        holder.refreshView();
                                    }
                                } else {
                                    AdImmersiveVerticalViewHolder adImmersiveVerticalViewHolder = (AdImmersiveVerticalViewHolder) holder;
                                    // Non-top-view vertical ads follow the same pattern with an
                                    // AdImmersiveFeedContainer: created and stored on first play,
                                    // reattached and rewired after that.
                                    if (adImmersiveVerticalViewHolder.getContainer() == null) {
                                        AdImmersiveFeedContainer adImmersiveFeedContainer = new AdImmersiveFeedContainer(mContext);
                                        adImmersiveFeedContainer.setIsAttachedToVideo(true);
                                        adImmersiveFeedContainer.bindData(holder.model, holder.getPage());
                                        videoView.attachPlayerView(adImmersiveFeedContainer);
                                        adImmersiveVerticalViewHolder.setContainer(adImmersiveFeedContainer);
                                        adImmersiveFeedContainer.setOnInfoListener((AdImmersiveFeedContainer) childAt);
                                        ((AdImmersiveFeedContainer) childAt).setIAdPopViewListener(adImmersiveFeedContainer);
                                        ((AdImmersiveFeedContainer) childAt).setIAdTailViewListener(adImmersiveFeedContainer);
                                        ((AdImmersiveFeedContainer) childAt).setIAdTailFrameViewListener(adImmersiveFeedContainer);
                                        adImmersiveFeedContainer.setRecyclerView(recyclerView);
                                        adImmersiveFeedContainer.attachVideoView();
                                        holder.refreshView();
                                    } else {
                                        AdImmersiveFeedContainer adImmersiveFeedContainer = (AdImmersiveFeedContainer) adImmersiveVerticalViewHolder.getContainer();
                                        videoView.attachPlayerView(adImmersiveFeedContainer);
                                        adImmersiveFeedContainer.setIsAttachedToVideo(true);
                                        adImmersiveFeedContainer.setOnInfoListener((AdImmersiveFeedContainer) childAt);
                                        ((AdImmersiveFeedContainer) childAt).setIAdPopViewListener(adImmersiveFeedContainer);
                                        ((AdImmersiveFeedContainer) childAt).setIAdTailViewListener(adImmersiveFeedContainer);
                                        ((AdImmersiveFeedContainer) childAt).setIAdTailFrameViewListener(adImmersiveFeedContainer);
                                        adImmersiveFeedContainer.setRecyclerView(recyclerView);
                                        adImmersiveFeedContainer.attachVideoView();
                                        holder.refreshView();
                                    }
                                }
                            } else {
                                // A row that is itself a top-view container attaches to the player
                                // only when its model has no vertical video poster. Otherwise
                                // nothing starts, but the pass still returns true.
                                if (holder.getAdView() instanceof TopViewImmersiveFeedContainer) {
                                    boolean lacksVerticalPoster = false;
                                    if (holder.model instanceof AdImmersiveModel) {
                                        lacksVerticalPoster = TextUtils.isEmpty(((AdImmersiveModel) holder.model).verticalVideoPoster);
                                    }
                                    // True only for an AdImmersiveModel with an empty
                                    // verticalVideoPoster. Any other model leaves this false.
                                    if (lacksVerticalPoster) {
                                        ((TopViewImmersiveFeedContainer) holder.getAdView()).setTopViewStatus(true);
                                        ((TopViewImmersiveFeedContainer) holder.getAdView()).setRecyclerView(recyclerView);
                                        ((TopViewImmersiveFeedContainer) holder.getAdView()).attachVideoView();
                                        holder.refreshView();
                                    }
                                } else {
                                    // Ordinary immersive ads start through the holder and swap the
                                    // cover control like feed rows.
                                    holder.startPlayback();
                                    showCoverViewControl(childAt);
                                    holder.refreshView();
                                }
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Returns before the big-image cleanup loop, so countdowns on other rows
                        // keep running.
                        return true;
                    }
                }
            } else if (tag instanceof AdViewHolder) {
                // With auto-play off, the first ad row met ends the pass with false.
                if (!AutoPlayHelper.isAutoPlay()) {
                    return false;
                }
                AdViewHolder holder = (AdViewHolder) tag;
                // Only big-image immersive ads take part. Other ad views are skipped.
                if (holder.getAdView() instanceof AdImmersiveBigImageView) {
                    AdImmersiveBigImageView bigImageView = (AdImmersiveBigImageView) holder.getAdView();
                    if (isAdInPlayZone(holder)) {
                        boolean isCanPlay;
                        // A fling pass needs an idle player. An idle pass needs only the page to
                        // be resumed.
                        if (isFling) {
                            isCanPlay = isResume && bigImageView != null && videoView != null && !videoView.isPlaying();
                        } else {
                            isCanPlay = isResume && bigImageView != null;
                        }
                        childAt.getLocationInWindow(location);
                        if (isCanPlay) {
                            lastPlayerY = holder.mRoot.getY();
                            location[1] -= titleBarHeight;
                            location[1] -= ScreenManager.get().getStatusBarHeight();
                            holder.startPlayback();
                            hasAutoPlay = true;
                            // Marks that an image ad started, so the shared player is hidden after
                            // the scan.
                            isImageAdPlay = true;
                            break;
                        }
                    }
                }
            }
        }

        // When no image ad started, the countdown of every visible big-image ad is cancelled, so
        // none runs without playing.
        if (!isImageAdPlay) {
            for (int i = startPosition; i <= endPosition; i++) {
                final int position = i;
                final View childAt = recyclerView.getChildAt(position - startPosition);
                if (childAt == null) {
                    continue;
                }
                Object tag = childAt.getTag();
                if (tag instanceof AdViewHolder) {
                    AdViewHolder holder = (AdViewHolder) tag;
                    if (holder.getAdView() instanceof AdImmersiveBigImageView) {
                        AdImmersiveBigImageView bigImageView = (AdImmersiveBigImageView) holder.getAdView();
                        bigImageView.cancelCountDown();
                    }
                }
            }
        } else if (videoView != null) {
            // An image ad took over, so the shared video player is hidden.
            videoView.hideVideoView();
        }
        return hasAutoPlay;
    }

    /**
     * Builds the overlay view each immersive row type needs, attaches it to the player, and stores
     * it on the holder so the holder can reach it. Collection rows pick the white variant while
     * mode B is active.
     */
    private void attachPlayerToHolder(HkVideoView hkVideoView, FeedBaseViewHolder feedVideoHolder) {
        if (feedVideoHolder instanceof IndexImmersiveMiniVideoHolder) {
            IndexImmersiveMiniVideoHolder immersiveMiniVideoHolder = (IndexImmersiveMiniVideoHolder) feedVideoHolder;
            ImmersiveHolderToPlayer holderToPlayer = new ImmersiveHolderToPlayer(mContext, immersiveMiniVideoHolder.videoEntity);
            hkVideoView.attachPlayerView(holderToPlayer);
            immersiveMiniVideoHolder.setAttachedPlayer(holderToPlayer);
        } else if (feedVideoHolder instanceof IndexImmersiveMiniVideoRecommendHolder) {
            IndexImmersiveMiniVideoRecommendHolder indexImmersiveMiniVideoRecommendHolder = (IndexImmersiveMiniVideoRecommendHolder) feedVideoHolder;
            hkVideoView.attachPlayerView(indexImmersiveMiniVideoRecommendHolder.createSecondaryPlayerView());
        } else if (feedVideoHolder instanceof IndexImmersiveLivePortraitViewHolder) {
            IndexImmersiveLivePortraitViewHolder indexImmersiveLivePortraitViewHolder = (IndexImmersiveLivePortraitViewHolder) feedVideoHolder;
            FeedImmersiveLiveView feedImmersiveLiveView = new FeedImmersiveLiveView(mContext);
            hkVideoView.attachPlayerView(feedImmersiveLiveView);
            indexImmersiveLivePortraitViewHolder.liveView = feedImmersiveLiveView;
            feedImmersiveLiveView.bindAndLoad(indexImmersiveLivePortraitViewHolder.videoEntity);
        } else if (feedVideoHolder instanceof IndexImmersiveMiniCollectionBaseVideoHolder) {
            IndexImmersiveMiniCollectionBaseVideoHolder indexImmersiveMiniCollectionBaseVideoHolder = (IndexImmersiveMiniCollectionBaseVideoHolder) feedVideoHolder;
            ImmersiveMiniCollectionBaseHolderToPlayer immersiveMiniCollectionHolderToPlayer = null;
            // Mode B chooses the white collection overlay. Otherwise the standard one is used.
            if (IndexImmersiveMode.isModeBActive()) {
                immersiveMiniCollectionHolderToPlayer = new ImmersiveMiniCollectionWhiteHolderToPlayer(mContext, indexImmersiveMiniCollectionBaseVideoHolder.videoEntity);
            } else {
                immersiveMiniCollectionHolderToPlayer = new ImmersiveMiniCollectionHolderToPlayer(mContext, indexImmersiveMiniCollectionBaseVideoHolder.videoEntity);
            }
            hkVideoView.attachPlayerView(immersiveMiniCollectionHolderToPlayer);
            indexImmersiveMiniCollectionBaseVideoHolder.setPreviewPlayerHolder(immersiveMiniCollectionHolderToPlayer);
        }
    }

    /**
     * Synchronous part of idle auto-play: only the cover control of the first in-zone feed row or
     * ad-video row is swapped. No playback starts here.
     */
    private void playFirstVisibleIdle(final RecyclerView recyclerView, final LinearLayoutManager linearLayoutManager){

        // Reset on each call, so each pass swaps at most one cover control.
        hasAutoStartedInIdle = false;
        int startPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int endPosition = linearLayoutManager.findLastVisibleItemPosition();
        for (int i = startPosition; i <= endPosition; i++) {
            final int position = i;
            final View childAt = recyclerView.getChildAt(position - startPosition);
            if (childAt == null) {
                continue;
            }
            final Object tag = childAt.getTag();
            if (isAutoPlayHolder(tag)) {
                if (isHolderInPlayZone((FeedBaseViewHolder) tag)) {
                    // Later rows in the zone keep their cover controls.
                    if (!hasAutoStartedInIdle) {
                        hasAutoStartedInIdle = true;
                        showCoverViewControl(childAt);
                    }
                }
            } else if (tag instanceof AdVideoViewHolder) {
                // With auto-play off, the first ad-video row ends the pass.
                if (!AutoPlayHelper.isAutoPlay()) {
                    return;
                }
                AdVideoViewHolder holder = (AdVideoViewHolder) tag;
                if (isAdInPlayZone(holder) && !hasAutoStartedInIdle) {
                    hasAutoStartedInIdle = true;
                    showCoverViewControl(childAt);
                    return;
                }
            }
        }
    }

    // 显示当前条目的封面控制层，并恢复上一个条目的封面控制层
    private void showCoverViewControl(View rootView){
        // Applies only when auto-play type four and the cover switch are both on.
        if (rootView == null || !AutoPlayHelper.isAutoPlayTypeFour()
                || !AutoPlayHelper.coverSwitchOn) {
            return;
        }
        View coverControlView = rootView.findViewById(R.id.cover_view_control);
        if (coverControlView != null) {
            // First use: the cover control is hidden and remembered.
            if (coverControlView != null && coverView == null) {
                coverControlView.setVisibility(View.GONE);
            }
            // A different row: the new cover control is hidden and the previous one is shown, so
            // only the current row's control stays hidden. Calling again for the same view changes
            // nothing.
            if (coverControlView != null
                    && coverView != null
                    && coverControlView != coverView) {
                coverControlView.setVisibility(View.GONE);
                coverView.setVisibility(View.VISIBLE);
            }
            // Remembered so the next call can show it again.
            coverView = coverControlView;
        }
    }

    // item 中心点在底部界限之上，且封面顶部不高于顶部界限减去封面一半高度
    private boolean isHolderInPlayZone(FeedBaseViewHolder feedVideoHolder) {
        // getRootLocation's array becomes the buffer. The root top is read from it before the
        // cover's window location overwrites it.
        locationBuffer = feedVideoHolder.getRootLocation();
        int holderTopPosition = locationBuffer[1];
        // Half the root height is added to reach the row's center. For example, top 1800 and
        // height 900 give a center of 2250.
        int holderCenterPosition = holderTopPosition + (feedVideoHolder.mRoot.getHeight() >> 1);

        // Overwrites the same array with the cover's position in the window.
        feedVideoHolder.coverImage.getLocationInWindow(locationBuffer);
        int playPosition = locationBuffer[1];
        int playHeight = feedVideoHolder.coverImage.getHeight();

        // Example: feedTopLimit 345 and cover height 608 give a minimum cover top of 41, so a
        // cover at 50 passes. A center of 2250 fails against 2211.
        return playPosition >= feedTopLimit - (playHeight >> 1) && holderCenterPosition <= screenBottomLimit;
    }

    /**
     * The same test as isHolderInPlayZone, with the cover view chosen by ad view type. An unlisted
     * type is cast to AdFeedVideoView, and that cast throws for anything else.
     */
    private boolean isAdInPlayZone(AdViewHolder holder) {
        locationBuffer = holder.getRootLocation();
        int holderTopPosition = locationBuffer[1];
        int holderCenterPosition = holderTopPosition + (holder.mRoot.getHeight() >> 1);

        AdViewHolder2 adViewHolder2 = holder.getAdView();
        // This local cover view hides the coverView field of the class, which stays unchanged
        // here.
        View coverView;
        if (adViewHolder2 instanceof AdFeedVideoNewView) {
            coverView = ((AdFeedVideoNewView) adViewHolder2).thumbView;
        } else if (adViewHolder2 instanceof AdImmersiveBigImageView) {
            coverView = ((AdImmersiveBigImageView) adViewHolder2).adImage;
        } else if (adViewHolder2 instanceof AdImmersiveFeedContainer) {
            coverView = ((AdImmersiveFeedContainer) adViewHolder2).coverView;
        } else if (adViewHolder2 instanceof TopViewImmersiveFeedContainer) {
            coverView = ((TopViewImmersiveFeedContainer) adViewHolder2).coverView;
        } else if (adViewHolder2 instanceof AdImmersiveFeedContainerV4Plus) {
            coverView = ((AdImmersiveFeedContainerV4Plus) adViewHolder2).thumbView;
        } else {
            // The fallback for every ad view type not listed above.
            coverView = ((AdFeedVideoView) adViewHolder2).mThumbView;
        }
        coverView.getLocationInWindow(locationBuffer);
        int playPosition = locationBuffer[1];
        int playHeight = coverView.getHeight();

        // Same bounds as feed rows: the cover top must be at least feedTopLimit minus half the
        // cover height, and the row center at most screenBottomLimit.
        return playPosition >= feedTopLimit - (playHeight >> 1) && holderCenterPosition <= screenBottomLimit;
    }

    /**
     * When attached-ad auto-skip is on and the player reports the ad flag, the list scrolls past
     * the playing row once that row has moved up by half the player height.
     */
    public void autoScrollPastVideo(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        if (IndexFeedLogic.getInstance().isAttachAdAutoSkip()) {
            HkVideoView videoView = getHomeVideoView();
            if (videoView != null && videoView.isAdFlagD()) {
                FeedBaseViewHolder seekPositionHolder = findFeedHolderForEntity(recyclerView, videoView.getVideoEntity(), linearLayoutManager);
                if (seekPositionHolder != null) {
                    // The offset mode is 2 with the auto-play style and 1 otherwise. The value is
                    // negative once the row has moved above its play position.
                    int offset = ViewUtils.calculateScrollOffsetForFeed(seekPositionHolder, recyclerView, AutoPlayHelper.isAutoPlayStyleOn() ? 2 : 1);
                    // Example: a 608 px player gives -304. An offset of -320 triggers the scroll,
                    // and -200 does not.
                    if (offset <= -videoView.getHeight() / 2) {
                        // Targets the position after the holder's mPos and smooth-scrolls there
                        // after 100 ms.
                        int toPosition = seekPositionHolder.mPos + 1;
                        scrollToPositionDelayed(toPosition, 100, false, recyclerView, linearLayoutManager);
                    }
                }
            }
        }
    }

    /**
     * Forwarded only while the fragment is attached. Outside the home activity it does nothing.
     */
    public void setShowIndexStatusBarGradual(boolean isShow, IndexBaseAct indexBaseAct) {
        if (mContext instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) mContext;
            if (!indexBaseAct.isDetached()) {
                homeActivity.setShowIndexStatusBarGradual(isShow, indexBaseAct);
            }
        }
    }

    public boolean isShowIndexStatusBarGradual() {
        if (mContext instanceof HomeActivity) {
            return ((HomeActivity) mContext).isShowIndexStatusBarGradual();
        }
        return false;
    }

    /**
     * True only when the fragment is attached and the home activity reports it as current. A
     * detached fragment also hides the next tips.
     */
    public boolean isCurrentIndexFragment(IndexBaseAct indexBaseAct) {
        if (mContext instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) mContext;
            if (!indexBaseAct.isDetached()) {
                return homeActivity.isCurrentIndexBaseFragment(indexBaseAct);
            }
            // The detached case hides the next-video tips before returning false.
            homeActivity.hideNextTips();


        }
        return false;
    }

    //更新当前播放的item
    private void updateFeedPlayItem(ArrayList<FeedEntity> feedEntityList, int nextEntityPosition) {
        // Makes the entry at nextEntityPosition the current playback entity. Out-of-range
        // positions, null entries and non-video entries are ignored.
        if (feedEntityList == null || nextEntityPosition >= feedEntityList.size()) {
            return;
        }

        FeedEntity feedEntity = feedEntityList.get(nextEntityPosition);
        if (feedEntity == null) {
            return;
        }
        if (feedEntity instanceof VideoDBEntity) {
            VideoDBEntity videoDBEntity = (VideoDBEntity) feedEntity;
            if (videoDBEntity != null) {
                //更新当前播放视频
                VideoPlaybackState.getInstance().setVideoEntity(videoDBEntity.vEntity);
            }
        }
    }

    /**
     * Preloads count entries starting at startPosition and stops at the end of the list or at a
     * negative position. It then prepares the cover of one entry after the range and one before
     * it. For example, count 3 and start 10 preload 10..12 and prepare covers for 13 and 9.
     */
    public void preloadVideos(final int count, final int startPosition) {
        if (adapter == null) {
            return;
        }
        try {
            // The item count is read again on each step, so a list that shrinks during the loop
            // ends it early.
            for (int i = 0; i < count; i++) {
                int position = startPosition + i;
                int currentItemCount = adapter.getItemCount();
                // Returning here also skips the two cover calls after the loop.
                if (position >= currentItemCount) {
                    return;
                }
                if (position < 0) {
                    return;
                }

                FeedEntity feedEntity = null;
                feedEntity = adapter.getItemEntity(position);
                VideoDBEntity videoDBEntity = null;
                if (feedEntity instanceof VideoDBEntity) {
                    videoDBEntity = (VideoDBEntity) feedEntity;
                }
                if (videoDBEntity != null && videoDBEntity.vEntity != null) {
                    VideoLog.error(HkVideoManager.LOG_TAG, "preload video : "
                            + videoDBEntity.vEntity.title + "  type:" + videoDBEntity.vEntity.type);
                    HkVideoManager.getInstance().preload(videoDBEntity.vEntity);
                }
            }

            // Both ranges are one item long and end-exclusive: [start + count, start + count + 1)
            // and [start - 1, start).
            cacheVideoRange(count + startPosition, count + startPosition + 1);
            cacheVideoRange(startPosition - 1, startPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares covers for positions in [startPosition, endPosition). It needs both bounds
     * non-negative and start not after end, and it stops at the adapter's end.
     */
    public void cacheVideoRange(final int startPosition, final int endPosition) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        if (startPosition < 0 || endPosition < 0) {
            return;
        }
        if (startPosition > endPosition) {
            return;
        }
        try {
            int position = startPosition;
            // The end bound is exclusive, so equal bounds process nothing.
            while (adapter != null && position >= 0
                    && position < adapter.getItemCount() && position < endPosition) {

                VideoDBEntity videoDBEntity = null;
                FeedEntity feedEntity = null;
                feedEntity = adapter.getItemEntity(position);

                if (feedEntity instanceof VideoDBEntity) {
                    videoDBEntity = (VideoDBEntity) feedEntity;
                }

                // Only entries of type "video" whose entity the cover policy marks for replacement
                // get a cover from the blur cache.
                if (videoDBEntity != null && "video".equals(videoDBEntity.type)
                        && CoverPolicy.needCoverReplace(videoDBEntity.vEntity)) {
                    BlurCache.getInstance(mContext).showCover(videoDBEntity.vEntity);
                }

                position++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The home activity's hot-comment controller. Null for any other activity.
     */
    public HotCommentController getHotCommentController(Activity activity) {
        if (activity instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) activity;
            HotCommentController hotCommentController = homeActivity.getmHotCommentController();
            return hotCommentController;
        }
        return null;
    }

    /**
     * Returns the vid of the first "pay_column_video" entry whose column nid equals nid. The
     * result is null for a null or empty list and "" when nothing matches.
     */
    public String findPayColumnVid(String nid) {
        ArrayList<FeedEntity> feedEntityList = (ArrayList<FeedEntity>) adapter.getData();
        if (feedEntityList == null) {
            return null;
        }
        int dataSize = feedEntityList.size();

        // An empty list gives null, while no match gives "" below, so callers can tell the two
        // apart.
        if (dataSize == 0)
            return null;

        VideoDBEntity videoDBEntity = null;
        FeedEntity feedEntity = null;
        for (int j = 0; j < feedEntityList.size(); j++) {
            feedEntity = feedEntityList.get(j);
            if (feedEntity == null) {
                continue;
            }

            if (feedEntity instanceof VideoDBEntity) {
                videoDBEntity = (VideoDBEntity) feedEntity;
                if (videoDBEntity != null && videoDBEntity.vEntity != null) {
                    if ("pay_column_video".equals(videoDBEntity.vEntity.tplName)) {
                        if (TextUtils.equals(nid, videoDBEntity.vEntity.columnNid)) {
                            return videoDBEntity.vEntity.vid;
                        }
                    }
                }
            }
        }

        // No match in a non-empty list.
        return "";
    }

    /**
     * Lists the column nids of pay-column videos in order, dropping a repeat only when it equals
     * the previous pay-column nid. For example, A, A, B, A gives [A, B, A]. The result is null for
     * a null or empty list.
     */
    public List<String> getPayColumnNids() {
        List<String> payColumnNidList = new ArrayList<>();

        String lastColumnNid = "";
        ArrayList<FeedEntity> feedEntityList = (ArrayList<FeedEntity>) adapter.getData();
        if (feedEntityList == null)
            return null;
        int dataSize = feedEntityList.size();
        if (dataSize == 0)
            return null;

        VideoDBEntity videoDBEntity = null;
        FeedEntity feedEntity = null;
        for (int j = 0; j < feedEntityList.size(); j++) {
            feedEntity = feedEntityList.get(j);
            if (feedEntity == null) {
                continue;
            }

            if (feedEntity instanceof VideoDBEntity) {
                videoDBEntity = (VideoDBEntity) feedEntity;
                if (videoDBEntity != null && videoDBEntity.vEntity != null) {
                    if ("pay_column_video".equals(videoDBEntity.vEntity.tplName)) {
                        if (!TextUtils.isEmpty(videoDBEntity.vEntity.columnNid)) {
                            // lastColumnNid is not reset by non-pay entries, so A, a plain video,
                            // A gives [A].
                            if (TextUtils.isEmpty(lastColumnNid)) {
                                payColumnNidList.add(videoDBEntity.vEntity.columnNid);
                                lastColumnNid = videoDBEntity.vEntity.columnNid;
                            } else if (!TextUtils.equals(lastColumnNid, videoDBEntity.vEntity.columnNid)) {
                                payColumnNidList.add(videoDBEntity.vEntity.columnNid);
                                lastColumnNid = videoDBEntity.vEntity.columnNid;
                            }
                        }
                    }
                }
            }
        }

        // Empty, not null, when the list has entries but none is a pay-column video.
        return payColumnNidList;
    }

    /**
     * Same lookup as findFeedHolderForEntity, limited to the auto-play test holder type and using
     * the player's current entity. It returns null when there is no current entity or no match.
     */
    public IndexVideoViewHolderAutoPlayTest findAutoPlayTestHolder(RecyclerView recyclerView, IndexLayoutManager indexLayoutManager) {
        IndexVideoViewHolderAutoPlayTest activeHolder = null;
        VideoEntity currentEntity = getCurrentVideoEntity();
        if (currentEntity == null) {
            return null;
        }
        int currentPosition = currentEntity.itemPosition;

        int findFirstVisibleItemPosition = indexLayoutManager.findFirstVisibleItemPosition();
        int findLastVisibleItemPosition = indexLayoutManager.findLastVisibleItemPosition();
        // Fast path through the recorded itemPosition, compared by object identity with the
        // holder's entity.
        if (currentPosition >= findFirstVisibleItemPosition && currentPosition <= findLastVisibleItemPosition) {
            View childAt = recyclerView.getChildAt(currentPosition - indexLayoutManager.findFirstVisibleItemPosition());
            Object tag = childAt.getTag();
            if (tag != null && tag instanceof IndexVideoViewHolderAutoPlayTest) {
                if (currentEntity == ((IndexVideoViewHolderAutoPlayTest) tag).videoEntity.vEntity) {
                    return (IndexVideoViewHolderAutoPlayTest) tag;
                }
            }
        }
        // Fallback scan of every attached child for the same entity object.
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = recyclerView.getChildAt(i);
            Object tag = childView.getTag();
            if (tag == null) {
                continue;
            }
            if (tag instanceof IndexVideoViewHolderAutoPlayTest) {
                if (currentEntity == ((IndexVideoViewHolderAutoPlayTest) tag).videoEntity.vEntity) {
                    activeHolder = (IndexVideoViewHolderAutoPlayTest) tag;
                    return activeHolder;
                }
            }
        }

        return activeHolder;
    }


    /**
     * Jumps the list so the entity's row sits at the top. This happens when the row is not
     * attached, or when it is attached but not the first child and auto-play can run now.
     */
    public void scrollToEntity(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, VideoEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.vid)) {
            return;
        }

        // Looked up by vid. The position is -1 when the vid is not in the adapter data.
        int position = getEntityIndex(entity);
        // && binds tighter than ||. A detached row always jumps. An attached row jumps only when
        // it is not first and auto-play is active.
        if (findHolderForEntity(recyclerView, entity) == null
                || !isFirstItemEntity(recyclerView, entity) && canAutoPlayNow()) {
            linearLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * True only when auto-play is on and the A/B switch is on.
     */
    private boolean canAutoPlayNow() {
        return AutoPlayHelper.isAutoPlay() && AutoPlayHelper.isAbTestSwitchOn();
    }

    /**
     * Index of the first adapter entry with the same vid, or -1.
     */
    public int getEntityIndex(VideoEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.vid)) {
            return -1;
        }

        ArrayList<FeedEntity> entityList = (ArrayList<FeedEntity>) adapter.getData();
        if (entityList == null) {
            return -1;
        }
        for (int i = 0; i < entityList.size(); i++) {
            FeedEntity feedEntity = entityList.get(i);

            // A null entry ends the search with -1, even if a match comes later.
            if (feedEntity == null) {
                return -1;
            }

            // Compared by vid, so a different object with the same vid matches.
            if (entity.vid.equals(feedEntity.vid)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The first attached feed holder whose entity has the entity's vid. Meeting a feed holder with
     * no entity ends the search with null.
     */
    public FeedBaseViewHolder findHolderForEntity(RecyclerView recyclerView, VideoEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.vid)) {
            return null;
        }

        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = recyclerView.getChildAt(i);
            if (childView == null) {
                continue;
            }
            Object tag = childView.getTag();
            if (tag instanceof FeedBaseViewHolder) {
                FeedBaseViewHolder feedHolder = (FeedBaseViewHolder) tag;
                // Holders after this one are not checked.
                if (feedHolder.videoEntity == null) {
                    return null;
                }
                if (entity.vid.equals(feedHolder.videoEntity.vid)) {
                    return (FeedBaseViewHolder) tag;
                }
            }
        }

        return null;
    }

    /**
     * True when the first attached child is a feed holder bound to an entity with the same vid.
     */
    private boolean isFirstItemEntity(RecyclerView recyclerView, VideoEntity entity) {
        if (recyclerView.getChildCount() == 0) {
            return false;
        }
        View childAt = recyclerView.getChildAt(0);
        if (childAt == null) {
            return false;
        }
        Object tag = childAt.getTag();
        if (tag instanceof FeedBaseViewHolder) {
            FeedBaseViewHolder feedHolder = (FeedBaseViewHolder) tag;
            if (feedHolder.videoEntity == null) {
                return false;
            } else {
                return entity.vid.equals(feedHolder.videoEntity.vid);
            }

        }
        return false;
    }

    /**
     * Auto-play preconditions, checked in order: a context, the home activity, the current
     * channel, the index tab, and the resumed state. Each failure is logged except the first two.
     */
    private boolean checkPreCondition(String channelName) {
        if (mContext == null) {
            return false;
        }

        if (mContext instanceof HomeActivity) {
            // The channel must be the one now shown. "myfollowed" also matches "subscribe".
            if (!isCurrentChannel(channelName)) {
                return false;
            }

            if (!((HomeActivity) mContext).isInIndexTab()) {
                LogUtils.info("IndexActUtils", "preCondition two is false");
                return false;
            }

            if (!((HomeActivity) mContext).isResume()) {
                LogUtils.info("IndexActUtils", "preCondition three is false");
                return false;
            }
        } else {
            LogUtils.info("IndexActUtils", "preCondition four is false");
            return false;
        }

        return true;
    }

    /**
     * Logs each input and then requires all of them: a context, auto-play active, no small-window
     * mode, no full-screen ad, and a single-column channel.
     */
    private boolean canStartAutoPlay(String channelName) {
        LogUtils.info("IndexActUtils", "can play mContext:" + mContext + "  allowAutoPlay:" + AutoPlayHelper.isAutoPlayActive()
                + "  isSmallWindowState:" + HkVideoPlayer.isBackPlayMode() + "  isTopView:" + IndexFeedLogic.getInstance().isFullScreenAd(mContext)
                + "  isDoubleColumn:" + IndexFeedLogic.getInstance().isDoubleColumn(channelName));
        return mContext != null
                && AutoPlayHelper.isAutoPlayActive()
                && !HkVideoPlayer.isBackPlayMode()
                && !IndexFeedLogic.getInstance().isFullScreenAd(mContext)
                && !IndexFeedLogic.getInstance().isDoubleColumn(channelName);
    }

    /**
     * Releases the player only when the PiP player is the one now playing, matched by hash. The
     * PiP record is cleared first.
     */
    private void releaseCachedFullscreenVideo(HkVideoView videoView) {
        if (videoView == null) {
            return;
        }

        if (PictureInPictureUtils.hasPipPlayer()) {
            CyberPlayerController cyberPlayer = HkVideoManager.getInstance().getCurrentPlayer();
            // Compares hashCode values, so only the player recorded as the PiP player is released.
            if (cyberPlayer != null && cyberPlayer.hashCode() == PictureInPictureUtils.pipPlayerHash) {
                PictureInPictureUtils.clear();
                videoView.release();
            }
        }
    }

    /**
     * Scrolls so the next row lands in the play position. It uses the offset calculator when that
     * row is attached, and the current row's offset plus its height when it is not. A successful
     * scroll may hide the guide and makes the next entry the current playback entity.
     */
    private void scrollToNextHolder(RecyclerView recyclerView, int currentEntityPosition, ArrayList<FeedEntity> feedEntityList) {
        if (recyclerView == null || feedEntityList == null || feedEntityList.size() <= 0) {
            return;
        }
        boolean scrollToActive = false;
        // 先尝试滚动到 currentEntityPosition + 1
        int nextEntityPosition = currentEntityPosition + 1;
        // Looks up by adapter position. The result is null when the row has no attached view.
        RecyclerView.ViewHolder nextViewHolder = recyclerView.findViewHolderForAdapterPosition(nextEntityPosition);
        if (nextViewHolder != null
                && nextViewHolder instanceof BaseViewHolder) {
            BaseViewHolder vh = (BaseViewHolder) nextViewHolder;
            // Without an offset calculator there is no scroll and no state update.
            if (offsetCalculator != null) {
                int offset = offsetCalculator.computeOffset(vh);
                isSmoothScrolling = true;
                recyclerView.smoothScrollBy(0, offset);
                scrollToActive = true;
            }
        } else {
            // 下一个 holder 不可见时，按当前 holder 的偏移加上其高度滚动
            RecyclerView.ViewHolder activeViewHolder = recyclerView.findViewHolderForAdapterPosition(currentEntityPosition);
            // The current row stands in for the next one. Adding its height moves one row further
            // down, for example offset -40 plus height 900 gives 860.
            if (activeViewHolder != null
                    && activeViewHolder instanceof BaseViewHolder) {
                BaseViewHolder vh = (BaseViewHolder) activeViewHolder;
                if (offsetCalculator != null) {
                    int offset = offsetCalculator.computeOffset(vh);
                    // A missing itemView leaves the offset as computed.
                    if (vh.itemView != null) {
                        offset += vh.itemView.getHeight();
                    }
                    isSmoothScrolling = true;
                    recyclerView.smoothScrollBy(0, offset);
                    scrollToActive = true;
                }
            }
        }
        // Post-scroll updates happen only when a scroll actually started.
        if (scrollToActive) {
            if (!IndexConfig.indexConfigEnabled) {
                IndexAct.sNeedShowGuide = false;
                // Posts type 30001 with true and 1.0f, and clears the guide flag, only while the
                // index config is disabled.
                EventBus.getDefault().post(new TabParamBuilder().setType(30001).setObj(true).setObj1(1.0f));
            }
            // Updates the playback entity to current + 1 even when the next row was not attached.
            updateFeedPlayItem(feedEntityList, nextEntityPosition);
        }
    }

    /**
     * Matches the tab against the channel now shown. A null tab never matches.
     */
    private boolean isCurrentChannel(String tab) {
        if (tab == null) {
            return false;
        }
        // "myfollowed" is treated as the same channel as "subscribe".
        if (tab.equals("myfollowed") && "subscribe".equals(IndexAct.sCurrentChannelName)) {
            return true;
        }

        if (tab.equals(IndexAct.sCurrentChannelName)) {
            return true;
        }
        LogUtils.info("IndexActUtils", "preCondition one is false:  channel:" + tab + "  IndexAct.sCurrentChannelName:" + IndexAct.sCurrentChannelName);
        return false;
    }

    /**
     * Without a calculator, scrollToNextHolder does nothing.
     */
    public void setOffsetCalculator(OffsetCalculator offsetCalculator) {
        this.offsetCalculator = offsetCalculator;
    }


    /**
     * 判断指定位置的视频封面底部是否未超出底部界限
     */
    public boolean isHolderVisible(RecyclerView recyclerView, int position) {
        // Missing inputs count as visible, so callers go on as if the cover fits.
        if (recyclerView == null) {
            return true;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null || !(holder instanceof FeedBaseViewHolder)) {
            return true;
        }
        FeedBaseViewHolder feedVideoHolder = (FeedBaseViewHolder) holder;
        boolean visible = true;

        int[] location = new int[2];
        if (feedVideoHolder.coverImage != null) {
            feedVideoHolder.coverImage.getLocationInWindow(location);
            // Example: cover top 1900 and height 400 put the bottom at 2300. That is more than
            // 2211, so the result is false.
            int coverBottom = location[1] + feedVideoHolder.coverImage.getHeight();
            if (coverBottom > screenBottomLimit) {
                visible = false;
            }
        }
        return visible;
    }
}
