/*
 * Runs auto-play for the video and ad items of a feed RecyclerView inside the immersive video
 * detail activity. The player comes from the context only when it is a
 * VideoDetailImmersiveActivity. Most methods walk the list's attached children and read each
 * child's tag as its view holder to decide which holder owns the player. When scrolling goes idle,
 * updatePlayingHolder pins the player to the playing holder's thumbnail and stops it once that
 * holder leaves the band between the title bar and screenBottomLimit. schedulePlayCheck and
 * scheduleCoverCheck post tasks that start the first holder found in the play area. playNextVideo
 * handles end-of-video events by finding the next playable item, scrolling to it and playing it at
 * once or after a delay. These paths share the pixel limits, the reused Rect and lastHolderY.
 */
package com.baidu.haokan.app.feature.video.detail.uiutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdImmersiveBigImageView;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.fc.sdk.ImageContentAd;
import com.baidu.fc.sdk.business.AdTypeRegistry;
import com.baidu.haokan.ad.video.AdFeedVerticalVideoView;
import com.baidu.haokan.ad.video.AdFeedVideoNewView;
import com.baidu.haokan.ad.video.AdFeedVideoView;
import com.baidu.haokan.ad.video.AdImmersiveMiniCollectionContainer;
import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.autoplay.AutoPlaySwitch;
import com.baidu.haokan.app.feature.downloader.preload2.CoverPreloader;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.index.entity.LiveFeedEntity;
import com.baidu.haokan.app.feature.index.entity.MiniVideoListEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.VideoItemEntity;
import com.baidu.haokan.app.feature.index.entity.VideoRecommendFeed;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity;
import com.baidu.haokan.app.feature.video.detail.holder.VideoDetailImmersiveMiniCollectionHolder;
import com.baidu.haokan.app.feature.video.detail.holder.VideoDetailImmersiveMiniVideoHolder;
import com.baidu.haokan.app.feature.video.detail.holder.white.VideoDetailShortVideoViewHolderV4PlusWhite;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;
import com.baidu.haokan.app.hkvideoplayer.config.MiniVideoConfig;
import com.baidu.haokan.app.hkvideoplayer.controller.HotCommentController;
import com.baidu.haokan.app.hkvideoplayer.cyberplayer.CyberPlayerController;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.ui.PlayerViewProvider;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.FirstFrameUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.kpi.businessutil.DeviceTouchStats;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.feed.PlayerHolder;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.session.SessionConfig;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.base.FeedBaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.AdVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.AdViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexMiniVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexVideoViewHolderAutoPlayTest;
import com.baidu.haokan.newhaokan.view.index.holder.newstyle.AdImmersiveMiniCollectionViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.newstyle.AdImmersiveVerticalMiniCollectionViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.CustomSmoothScroller;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveHolderToPlayer;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps all state in public fields with no locking. The two Handlers are created in the
 * constructor with no Looper argument, so the helper must be built on a thread that has a Looper,
 * normally the main thread, and its tasks run on that thread.
 */
public class FeedAutoPlayHelper {
    // ======================== Constants ========================

    private static final String DETAIL_UTILS = "DetailActUtils";
    /**
     * Starting value of scrollDelayMs. It is the wait schedulePlayCheck uses when asked for a
     * delayed check, so a burst of scroll events collapses into one check half a second after the
     * last one.
     */
    private static final long DEFAULT_SCROLL_DELAY = 500;
    /**
     * Wait before a scheduleAutoPlay runnable runs. It gives the smooth scroll started just before
     * in playNextVideo or scrollAndPlay time to bring the target item into the visible range
     * before playback is tried.
     */
    private static final long AUTO_PLAY_DELAY = 800;

    // ======================== State ========================

    public static float lastHolderY;

    /**
     * getHkVideoView and createHkVideoView return a player only when this is a
     * VideoDetailImmersiveActivity; for any other context both return null and most play paths do
     * nothing.
     */
    public Context mContext;

    /**
     * The cover_view_control view from the last holder passed to showCoverControl. It is
     * remembered so that the previous holder's control can be made visible again when another
     * holder takes over.
     */
    public View coverControlView;

    public int titleBarHeight;
    /**
     * Screen height minus 43dp. For example, a 1920 px screen at density 3 gives 1920 - 129 =
     * 1791. An item whose visible top is at or below this is treated as off screen, and
     * isInPlayArea requires an item's vertical middle to be at or above it.
     */
    public int screenBottomLimit;
    /**
     * 115dp from the top of the window. isInPlayArea lets a cover start up to half its own height
     * above this line and still count as in the play area.
     */
    public int screenTopLimit;

    /**
     * Used only by the scheduleAutoPlay runnable, to scroll an item that is still below the
     * visible range into view. It stays null when the helper is built with a null context.
     */
    public CustomSmoothScroller smoothScroller;
    public com.baidu.haokan.newhaokan.view.index.adapter.ChannelItemSource feedAdapter;
    /**
     * Set true by scrollPastHolder whenever it starts a smooth scroll.
     */
    public boolean smoothScrolling;

    public int playPosition;
    /**
     * Without a provider, scrollPastHolder starts no scroll and records no entity, so
     * auto-play-style advancing in playNextVideo and scrollAndPlay does not move the list.
     */
    public OffsetProvider offsetProvider;
    /**
     * scrollHandler carries the schedulePlayCheck task and checkHandler the scheduleCoverCheck
     * task. Each scheduling call first clears every pending message on its handler, so only the
     * newest task survives. cancelPendingTasks clears both.
     */
    public Handler scrollHandler;
    public Runnable pendingScrollTask;
    public Handler checkHandler;
    public Runnable pendingCheckTask;
    /**
     * Reused output Rect for updatePlayingHolder, so no Rect is allocated on every scroll. It
     * holds the visible bounds of the last holder measured.
     */
    public Rect visibleRect;
    /**
     * isInPlayArea replaces this with the array returned by the holder's getRootLocation, then
     * writes the cover's window position into that same array. After a call it therefore holds the
     * cover location of the last holder checked.
     */
    public int[] locationCache;
    /**
     * When true, updatePlayingHolder leaves the player and the entity flags alone even though no
     * visible holder matches the current video.
     */
    public boolean suppressAutoPlay;
    /**
     * Reset at the start of every autoPlayFirstVisible pass, so that only the first in-area holder
     * of the pass gets its cover control shown.
     */
    public boolean autoPlayStarted;
    public long scrollDelayMs;

    /**
     * Returns the vertical distance in pixels that scrollPastHolder passes to smoothScrollBy for a
     * holder. When only the current holder is attached, that holder's item height is added so the
     * scroll moves past it.
     */
    public interface OffsetProvider {
        int computeOffset(BaseViewHolder holder);
    }

    // ======================== Init ========================

    public FeedAutoPlayHelper(Context context) {
        visibleRect = new Rect();
        locationCache = new int[2];
        scrollDelayMs = DEFAULT_SCROLL_DELAY;
        playPosition = 0;
        // Both Handlers bind to the Looper of the constructing thread.
        scrollHandler = new Handler();
        checkHandler = new Handler();
        smoothScrolling = false;
        autoPlayStarted = false;

        mContext = context;
        // With a null context the three pixel limits stay 0 and smoothScroller stays null. A
        // non-null context is therefore needed before the scheduleAutoPlay runnable can scroll to
        // an item below the visible range.
        if (mContext != null) {
            titleBarHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.widget_titlebar_height);
            screenBottomLimit = ScreenInfo.getScreenHeight(mContext) - DisplayUtils.dip2px(mContext, 43.0F);
            screenTopLimit = DisplayUtils.dip2px(mContext, 115.0F);
            smoothScroller = new CustomSmoothScroller(mContext);
        }
    }

    /**
     * Must be set before playNextVideo, hideShortToLongView, updateShortToLong, refreshIfMatch and
     * findEntityPosition run, because they read feedAdapter without a null check.
     * updatePlayingHolder, tryAutoPlayVisibleItems and preloadVideos skip their adapter work while
     * it is null.
     */
    public void setFeedAdapter(com.baidu.haokan.newhaokan.view.index.adapter.ChannelItemSource adapter) {
        feedAdapter = adapter;
    }

    // ======================== Video View Management ========================

    public HkVideoView getHkVideoView() {
        // Null means there is no player here. Callers either skip player work on null or fall back
        // to createHkVideoView.
        if (mContext instanceof VideoDetailImmersiveActivity) {
            return ((VideoDetailImmersiveActivity) mContext).getHkVideoView();
        }
        return null;
    }

    public HkVideoView createHkVideoView() {
        if (mContext instanceof VideoDetailImmersiveActivity) {
            return ((VideoDetailImmersiveActivity) mContext).createHkVideoView();
        }
        return null;
    }

    // ======================== Entity / Holder Finding ========================

    public int getCurrentPlayPosition(LinearLayoutManager layoutManager) {
        // Uses the playing entity's stored itemPosition. When nothing is playing it falls back to
        // the last visible adapter position.
        VideoEntity entity = getPlayingEntity();
        if (entity != null) {
            return entity.itemPosition;
        }
        return layoutManager.findLastVisibleItemPosition();
    }

    /**
     * Matches by object identity (==) against each holder's entity, not by vid, so a list rebuilt
     * with new entity objects finds no holder. Returns null for a null entity.
     */
    public FeedBaseViewHolder findHolderByEntity(RecyclerView recyclerView, VideoEntity videoEntity, LinearLayoutManager layoutManager) {
        if (videoEntity == null) {
            return null;
        }

        if (videoEntity.itemPosition >= layoutManager.findFirstVisibleItemPosition() && videoEntity.itemPosition <= layoutManager.findLastVisibleItemPosition()) {
            // The child index is the adapter position minus the first visible position, which
            // assumes the attached children are laid out in adapter order. For example, first
            // visible 12 and entity at 14 give child 2.
            View itemView = recyclerView.getChildAt(videoEntity.itemPosition - layoutManager.findFirstVisibleItemPosition());
            if (itemView == null) {
                return null;
            }

            Object tag = itemView.getTag();
            // A recycled view now showing another item fails the identity test and falls through
            // to the full scan below instead of returning a wrong holder.
            if (tag != null && tag instanceof FeedBaseViewHolder) {
                FeedBaseViewHolder holder = (FeedBaseViewHolder) tag;
                if (videoEntity == holder.videoDBEntity.vEntity) {
                    return holder;
                }
            }
        }

        // The fallback scans every attached child, including partly visible ones that the
        // first/last visible range may leave out.
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = recyclerView.getChildAt(i);
            Object tag = itemView.getTag();
            if (tag instanceof FeedBaseViewHolder) {
                FeedBaseViewHolder holder = (FeedBaseViewHolder) tag;
                if (videoEntity == holder.videoDBEntity.vEntity) {
                    return holder;
                }
            }
        }
        return null;
    }

    public FeedBaseViewHolder findVisibleHolder(RecyclerView recyclerView, int pos, LinearLayoutManager layoutManager) {
        // Returns null for a null list or a position outside the visible range. Otherwise it
        // returns whatever feed holder sits at that child index, without checking which entity it
        // shows.
        if (recyclerView == null || (pos < layoutManager.findFirstVisibleItemPosition() || pos > layoutManager.findLastVisibleItemPosition())) {
            return null;
        }

        View itemView = recyclerView.getChildAt(pos - layoutManager.findFirstVisibleItemPosition());
        Object tag = itemView.getTag();
        if (tag instanceof FeedBaseViewHolder) {
            return (FeedBaseViewHolder) tag;
        }
        return null;
    }

    public VideoEntity getPlayingEntity() {
        // Prefers the activity player's entity. It falls back to the process-wide
        // SharedInstanceHolder entity when there is no player or the player has no entity, and
        // returns null only when both are empty.
        HkVideoView cyberPlayer = getHkVideoView();
        VideoEntity entity = null;
        if (cyberPlayer != null) {
            entity = cyberPlayer.getVideoEntity();
        }
        if (entity == null) {
            entity = SharedInstanceHolder.getInstance().getCurrentVideoEntity();
        }
        return entity;
    }

    // ======================== Lifecycle ========================

    public void onFragmentResume(Activity context) {
        HkVideoView video = getHkVideoView();
        HotCommentController hController = getHotCommentController(context);
        // The hot comment controller is only told that the feed is in front when both a player and
        // a controller exist.
        if (video != null && hController != null) {
            hController.setInIndexFragment(true);
        }
    }

    public void onFragmentPause(Activity context) {
        HkVideoView video = getHkVideoView();
        HotCommentController hController = getHotCommentController(context);
        if (video != null && hController != null) {
            hController.setInIndexFragment(false);
        }
    }

    public void onScrollIdle(RecyclerView recyclerView) {
        // The holder returned by updatePlayingHolder is dropped here; only its side effects on the
        // player and holders matter on scroll idle.
        updatePlayingHolder(recyclerView);
    }

    // ======================== Player Lifecycle / Hide ========================

    public void hideVideoOnDetach(View holderView) {
        // Acts only in the immersive activity, only when the detached view still has a parent, and
        // only when the player shows live-type content. The player view and its cover layout are
        // then hidden; other content types are left as they are.
        if (mContext instanceof VideoDetailImmersiveActivity) {
            if (holderView.getParent() != null) {
                HkVideoView cyberPlayer = ((VideoDetailImmersiveActivity) mContext).getHkVideoView();
                if (cyberPlayer != null && VideoTypeUtils.isLiveType(cyberPlayer.getVideoEntity())) {
                    cyberPlayer.hideVideoView();
                    cyberPlayer.setCoverLayoutVisible(false);
                }
            }
        }
    }

    // ======================== Visibility / Adjust ========================

    public BaseViewHolder updatePlayingHolder(RecyclerView recyclerView) {
        // Returns the holder now tied to the player, or null. It has three modes. In back-play
        // mode, each feed holder's play state is set by whether the small-window player has its
        // vid. With an inline, non-fullscreen player attached to this list, the first matching
        // child gets the player moved onto its thumbnail. In fullscreen without go-to-detail, mini
        // video covers are only resized.
        HkVideoView player = getHkVideoView();
        boolean isBackPlay = HkVideoView.isBackPlayMode();
        BaseViewHolder visibleHolder = null;

        if (isBackPlay) {
            HkVideoView gPLayer = HkVideoView.getSmallWindow();
            int count = recyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                Object tag = recyclerView.getChildAt(i).getTag();
                if (tag instanceof FeedBaseViewHolder) {
                    FeedBaseViewHolder fbvh = (FeedBaseViewHolder) tag;
                    // With no small-window player every feed holder is switched to not playing.
                    // Feed holders are matched by their entity's vid.
                    if (gPLayer != null && gPLayer.isCurrentVideo(fbvh.videoDBEntity.vEntity.vid)) {
                        // Serial info is pushed only to a holder that is not already the player's
                        // serial switch listener.
                        if (player != null && player.getOnSerialSwitchListener() != fbvh) {
                            fbvh.onSerialChanged(player.getCurrentSerialAble());
                        }
                        fbvh.onPlayStateChanged(true);
                        visibleHolder = fbvh;
                    } else {
                        fbvh.onPlayStateChanged(false);
                    }
                }
            }
        } else {
            // isAttachedToList is keyed by the list's hashCode. tryAutoPlayVisibleItems passes the
            // same key to AutoPlayHelper.playVideo through holder.mRoot.getParent().hashCode(),
            // since an item root's parent is the RecyclerView.
            if (player != null && player.isShown() && !player.isFullscreen() && player.isAttachedToList(recyclerView.hashCode())) {
                int count = recyclerView.getChildCount();
                // Children are visited in layout order, and the first one matching the current
                // video ends the loop. A holder whose class passes more than one instanceof test
                // takes the earliest branch: ad video, then ad mini collection, then feed.
                for (int i = 0; i < count; i++) {
                    View childView = recyclerView.getChildAt(i);
                    Object childTag = childView.getTag();
                    if (childTag != null) {
                        if (childTag instanceof AdVideoViewHolder) {
                            AdVideoViewHolder adVideoViewHolder = (AdVideoViewHolder) childTag;
                            // Ad holders are matched by their video URL, while feed holders below
                            // are matched by vid.
                            if (!player.isCurrentVideo(adVideoViewHolder.getVideoUrl())) {
                                continue;
                            }
                            // Starts from the holder's root location and is overwritten with the
                            // video_thumb window position when the item has that view, so the
                            // player lines up with the thumbnail rather than the item root.
                            int[] location = adVideoViewHolder.getRootLocation();
                            MyImageView imageView = (MyImageView) childView.findViewById(R.id.video_thumb);
                            if (imageView != null) {
                                imageView.getLocationInWindow(location);
                            }
                            // On API 19 and above the window coordinates are used as they are.
                            // Below that the status bar height is subtracted, so a thumbnail at y
                            // 500 with a 72 px status bar gives 428.
                            if (Build.VERSION.SDK_INT >= 19) {
                                player.updateLocation(location[0], location[1], null);
                                updateFloatingLocation(location[0], location[1], player);
                            } else {
                                player.updateLocation(location[0], location[1] - ScreenManager.get().getStatusBarHeight(), null);
                                updateFloatingLocation(location[0], location[1] - ScreenManager.get().getStatusBarHeight(), player);
                            }

                            // Marks the ad holder as animating. onVideoCoverBroadcast sets it back
                            // to false when the cover broadcast for this URL arrives.
                            adVideoViewHolder.setAnimating(true);
                            lastHolderY = adVideoViewHolder.mRoot.getY();
                            adVideoViewHolder.getVisibleRect(visibleRect);
                            // While the ad holder reports an animator in progress, the off-screen
                            // stop below is skipped.
                            if (!adVideoViewHolder.getIsDoingAnimator()) {
                                // Stops when the visible rect has moved above the title bar or
                                // below screenBottomLimit. With a 150 px title bar, a rect bottom
                                // of 140 stops playback and a bottom of 160 keeps it.
                                if ((visibleRect.bottom <= titleBarHeight || visibleRect.top >= screenBottomLimit)) {
                                    player.stopPlay();
                                    hideGuides("feed_collect", "feed_attention");
                                }
                            }

                            visibleHolder = adVideoViewHolder;
                            break;
                        } else if (childTag instanceof AdImmersiveMiniCollectionViewHolder) {
                            AdImmersiveMiniCollectionViewHolder miniHolder = (AdImmersiveMiniCollectionViewHolder) childTag;
                            if (!player.isCurrentVideo(miniHolder.getVideoUrl())) {
                                continue;
                            }
                            int[] location = miniHolder.getRootLocation();
                            MyImageView imageView = (MyImageView) childView.findViewById(R.id.video_thumb);
                            if (imageView != null) {
                                imageView.getLocationInWindow(location);
                            }
                            if (Build.VERSION.SDK_INT >= 19) {
                                player.updateLocation(location[0], location[1], null);
                                updateFloatingLocation(location[0], location[1], player);
                            } else {
                                player.updateLocation(location[0], location[1] - ScreenManager.get().getStatusBarHeight(), null);
                                updateFloatingLocation(location[0], location[1] - ScreenManager.get().getStatusBarHeight(), player);
                            }
                            lastHolderY = miniHolder.mRoot.getY();
                            miniHolder.getVisibleRect(visibleRect);
                            if (visibleRect.bottom <= titleBarHeight || visibleRect.top >= screenBottomLimit) {
                                player.stopPlay();
                                // After the stop the mini collection holder is also reset.
                                miniHolder.reset();
                                hideGuides("feed_collect", "feed_attention");
                            }
                            visibleHolder = miniHolder;
                            break;
                        } else if (childTag instanceof FeedBaseViewHolder) {
                            FeedBaseViewHolder fbvh = (FeedBaseViewHolder) childTag;
                            if (!player.isCurrentVideo(fbvh.videoDBEntity.vEntity.vid)) {
                                continue;
                            }
                            int[] location = fbvh.getRootLocation();
                            MyImageView imageView = (MyImageView) childView.findViewById(R.id.video_thumb);
                            if (imageView != null) {
                                imageView.getLocationInWindow(location);
                            }

                            if (player.getOnSerialSwitchListener() != fbvh) {
                                fbvh.onSerialChanged(player.getCurrentSerialAble());
                            }
                            if (Build.VERSION.SDK_INT >= 19) {
                                player.updateLocation(location[0], location[1], fbvh);
                                updateFloatingLocation(location[0], location[1], player);
                            } else {
                                player.updateLocation(location[0], location[1] - ScreenManager.get().getStatusBarHeight(), fbvh);
                                updateFloatingLocation(location[0], location[1] - ScreenManager.get().getStatusBarHeight(), player);
                            }
                            // The cover is hidden while the player sits over this holder.
                            fbvh.setCoverVisible(false);
                            lastHolderY = fbvh.mRoot.getY();
                            // Feed holders measure the cover image's global visible rect, while
                            // the ad branches ask the holder for its visible rect.
                            fbvh.coverImage.getGlobalVisibleRect(visibleRect);
                            if (visibleRect.bottom <= titleBarHeight || visibleRect.top >= screenBottomLimit) {
                                player.stopPlay();
                                hideGuides("feed_collect", "feed_attention");
                                // Once playback stops, the entity is marked as neither playing nor
                                // moved and the shared static emptyText is cleared.
                                fbvh.videoDBEntity.vEntity.isPlaying = false;
                                fbvh.videoDBEntity.vEntity.isMove = false;
                                FeedBaseViewHolder.emptyText = "";
                            }
                            visibleHolder = fbvh;
                            break;
                        } else {
                            continue;
                        }
                    }
                }
                // When no attached child shows the current video, the player is stopped and every
                // video entity in the adapter data is marked not playing, unless suppressAutoPlay
                // is set.
                if (visibleHolder == null && !suppressAutoPlay) {
                    player.stopPlay();
                    hideGuides("feed_collect", "feed_attention");
                    if (feedAdapter != null) {
                        ArrayList<FeedEntity> list = (ArrayList<FeedEntity>) feedAdapter.getData();
                        if (list != null && list.size() > 0) {
                            for (FeedEntity entity : list) {
                                if (entity instanceof VideoDBEntity) {
                                    VideoDBEntity vdbe = (VideoDBEntity) entity;
                                    vdbe.vEntity.isPlaying = false;
                                    vdbe.vEntity.isMove = false;
                                    FeedBaseViewHolder.emptyText = "";
                                }
                            }
                        }
                    }
                }
                // Returning here keeps the non-fullscreen case out of the fullscreen branch below.
                return visibleHolder;
            }
            // Fullscreen player on this list with go-to-detail play disabled: every attached mini
            // video holder resizes its cover, and the method returns null.
            if (player != null && player.isShown() && player.isFullscreen() && !MiniVideoConfig.isGotoDetailPlayEnabled()
                    && player.isAttachedToList(recyclerView.hashCode())) {
                int count = recyclerView.getChildCount();
                for (int i = 0; i < count; i++) {
                    Object tag = recyclerView.getChildAt(i).getTag();
                    if (tag != null && tag instanceof IndexMiniVideoViewHolder) {
                        IndexMiniVideoViewHolder mhvh = (IndexMiniVideoViewHolder) tag;
                        mhvh.adjustCoverSize();
                    }
                }
            }
        }
        return visibleHolder;
    }

    // ======================== Events ========================

    public void refreshVideoUrl(HkVideoView videoView, DataDispatcher.DataListener callback) {
        // Does nothing without a view, an entity or a non-empty url. Otherwise it sends a request
        // through LogicDispatcher carrying the URL-encoded url and the vid, with a PlayerHolder of
        // the old url and the view as data, and the callback receives the result.
        if (videoView == null) {
            return;
        }
        VideoEntity videoEntity = videoView.getVideoEntity();
        if (videoEntity != null && !TextUtils.isEmpty(videoEntity.url)) {
            QueryBuilder builder = new QueryBuilder<>(callback, 1003);
            builder.appendParam("url_key", UrlUtils.encodeUrl(videoEntity.url)).appendParam("vid", videoEntity.getVid());
            PlayerHolder playerHolder = new PlayerHolder();
            playerHolder.url = videoEntity.url;
            playerHolder.videoView = videoView;
            builder.setData(playerHolder);
            LogicDispatcher.getInstance().handle(builder);
        }
    }

    public void onSmallWindowClosed(TabParamBuilder param, RecyclerView recyclerView) {
        // param.obj must be an Integer holding the entity's hashCode. Every attached feed holder
        // that has an entity ends with isPlayInSmallWindow false and play state off, whether or
        // not its hash matches.
        int entityHash = (Integer) param.obj;
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            Object tag = recyclerView.getChildAt(i).getTag();
            if (tag instanceof FeedBaseViewHolder) {
                FeedBaseViewHolder holder = (FeedBaseViewHolder) tag;
                if (holder.videoDBEntity != null && holder.videoDBEntity.vEntity != null
                        && holder.videoDBEntity.vEntity.hashCode() == entityHash) {
                    holder.videoDBEntity.vEntity.isPlayInSmallWindow = false;
                    holder.onPlayStateChanged(false);
                } else {
                    if (holder.videoDBEntity != null && holder.videoDBEntity.vEntity != null) {
                        holder.videoDBEntity.vEntity.isPlayInSmallWindow = false;
                    }
                    holder.onPlayStateChanged(false);
                }
            }
        }
    }

    public void scrollToItem(TabParamBuilder param, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        // param.obj is an adapter position. The list scrolls by the item's current Y so that the
        // item's top reaches the list's top, for example 300 px for an item at Y 300. An
        // unattached item gives a null child and a zero scroll.
        View itemView = recyclerView.getChildAt((Integer) param.obj - layoutManager.findFirstVisibleItemPosition());
        recyclerView.smoothScrollBy(0, (int) (itemView != null ? itemView.getY() : 0.0F));
    }

    public void onSmallWindowOpened(TabParamBuilder param, RecyclerView recyclerView) {
        // Only the first holder whose entity hash matches is flagged as playing in the small
        // window. The player is then handed to SmallWindowManager even if no holder matched.
        int entityHash = (Integer) param.obj;
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            Object tag = recyclerView.getChildAt(i).getTag();
            if (tag instanceof FeedBaseViewHolder) {
                FeedBaseViewHolder holder = (FeedBaseViewHolder) tag;
                if (holder.videoDBEntity != null && holder.videoDBEntity.vEntity != null
                        && holder.videoDBEntity.vEntity.hashCode() == entityHash) {
                    holder.videoDBEntity.vEntity.isPlayInSmallWindow = true;
                    holder.onPlayStateChanged(true);
                    break;
                }
            }
        }
        attachSmallWindowView();
    }

    private void attachSmallWindowView() {
        HkVideoView cyberPlayer = getHkVideoView();
        if (cyberPlayer != null) {
            SmallWindowManager.attach(cyberPlayer);
        }
    }

    public void hideShortToLongView(TabParamBuilder param, ArrayList<FeedEntity> list, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        // param.obj is the position and param.obj1 the vid. The position + 1 < size test means the
        // last item is never handled. The bounds are checked against list but the entity is read
        // from feedAdapter, so both must describe the same data.
        int position = (Integer) param.obj;
        if (position != -1 && list != null && position + 1 < list.size()) {
            FeedEntity feedEntity = feedAdapter.getItemEntity(position);
            VideoDBEntity entity = null;
            if (feedEntity instanceof VideoDBEntity) {
                entity = (VideoDBEntity) feedEntity;
            }
            if (entity != null && entity.vEntity.vid.equals(param.obj1)) {
                FeedBaseViewHolder visibleHolder = findVisibleHolder(recyclerView, position, layoutManager);
                if (visibleHolder == null) {
                    return;
                }
                // Acts only when the item is still attached; the container is hidden only if it is
                // currently visible.
                ShortToLongContainerView containerView = (ShortToLongContainerView) visibleHolder.mRoot.findViewById(R.id.short_to_long_container);
                if (containerView != null && containerView.getVisibility() == View.VISIBLE) {
                    containerView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void updateShortToLong(TabParamBuilder param, ArrayList<FeedEntity> list) {
        // Same position and vid checks as hideShortToLongView. A ShortToLongEntity in extraFirst
        // replaces the entity's field, and notifyDataSetChanged then rebinds every item so the
        // change is drawn.
        int position = (Integer) param.obj;
        if (position != -1 && list != null && position + 1 < list.size()) {
            FeedEntity feedEntity = feedAdapter.getItemEntity(position);
            VideoDBEntity entity = null;
            if (feedEntity instanceof VideoDBEntity) {
                entity = (VideoDBEntity) feedEntity;
            }
            if (entity != null && entity.vEntity.vid.equals(param.obj1)) {
                hideGuides("feed_collect", "feed_attention");
                if (param.extraFirst != null) {
                    entity.vEntity.mShortToLongEntity = (ShortToLongEntity) param.extraFirst;
                }
                feedAdapter.notifyDataSetChanged();
            }
        }
    }

    public void refreshIfMatch(TabParamBuilder param, ArrayList<FeedEntity> list) {
        // Rebinds the whole list only when the item at param.obj still has the vid in param.obj1.
        int position = (Integer) param.obj;
        if (position != -1 && list != null && position + 1 < list.size()) {
            FeedEntity feedEntity = feedAdapter.getItemEntity(position);
            VideoDBEntity entity = null;
            if (feedEntity instanceof VideoDBEntity) {
                entity = (VideoDBEntity) feedEntity;
            }
            if (entity != null && entity.vEntity.vid.equals(param.obj1)) {
                feedAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onReleaseBroadcast(Intent intent, RecyclerView recyclerView) {
        // A "release" extra of true releases every attached feed holder's video. False or a
        // missing extra restores them instead.
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            Object tag = recyclerView.getChildAt(i).getTag();
            if (tag instanceof FeedBaseViewHolder) {
                FeedBaseViewHolder holder = (FeedBaseViewHolder) tag;
                if (intent.getBooleanExtra("release", false)) {
                    holder.onReleaseVideo();
                } else {
                    holder.onRestoreVideo();
                }
            }
        }
    }

    public void onVideoCoverBroadcast(Intent intent, RecyclerView recyclerView) {
        // Acts only when the "listview" extra equals this list's hashCode. The "entity" extra is
        // compared with ad holders' video URLs and feed holders' vids, and the first match ends
        // the method.
        int listHash = intent.getIntExtra("listview", -1);
        String vid = intent.getStringExtra("entity");
        if (listHash != -1 && !TextUtils.isEmpty(vid) && recyclerView != null && listHash == recyclerView.hashCode()) {
            int count = recyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                Object tag = recyclerView.getChildAt(i).getTag();
                if (tag instanceof AdVideoViewHolder) {
                    AdVideoViewHolder holder = (AdVideoViewHolder) tag;
                    if (TextUtils.equals(vid, holder.getVideoUrl())) {
                        holder.setAnimating(false);
                        return;
                    }
                } else if (tag instanceof FeedBaseViewHolder) {
                    FeedBaseViewHolder holder = (FeedBaseViewHolder) tag;
                    if (holder.videoDBEntity.vEntity != null && TextUtils.equals(vid, holder.videoDBEntity.vEntity.vid)) {
                        holder.setCoverVisible(true);
                        // In back-play mode the cover stays hidden for the holder whose vid the
                        // small window is playing, so the cover does not cover the item it belongs
                        // to.
                        if (HkVideoView.isBackPlayMode()) {
                            HkVideoView smallWindow = HkVideoView.getSmallWindow();
                            if (smallWindow != null && smallWindow.getVideoEntity() != null
                                    && TextUtils.equals(vid, smallWindow.getVideoEntity().vid)) {
                                holder.setCoverVisible(false);
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    public void resetOtherPlayingHolders(TabParamBuilder param, RecyclerView recyclerView) {
        // param.obj must be a VideoItemEntity. Every attached white holder with a different vid is
        // marked not playing and reset, leaving only the holder for that item in its playing
        // state.
        VideoItemEntity item = (VideoItemEntity) param.obj;
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            Object tag = recyclerView.getChildAt(i).getTag();
            if (tag instanceof VideoDetailShortVideoViewHolderV4PlusWhite) {
                VideoDetailShortVideoViewHolderV4PlusWhite white = (VideoDetailShortVideoViewHolderV4PlusWhite) tag;
                if (white.videoDBEntity != null && white.videoDBEntity.vEntity != null
                        && !white.videoDBEntity.vEntity.vid.equals(item.getVid())) {
                    white.videoDBEntity.vEntity.isPlaying = false;
                    white.resetPlayState();
                }
            }
        }
    }

    // ======================== Play ========================

    public void playNextVideo(TabParamBuilder param, ArrayList<FeedEntity> list, RecyclerView listView, LinearLayoutManager layoutManager, String smallVideoTplname, boolean autoPlayEnable, AutoPlayCountDownViewManager.AutoPlayCallback callback) {
        // currentInPosition is read from extraFirst when it is an Integer and stays -1 otherwise.
        // Values 1 and 3, or autoPlayEnable false, end the call. Any other value is passed on to
        // playWithCountDown.
        int currentInPosition = -1;
        if (param.extraFirst instanceof Integer) {
            currentInPosition = (Integer) param.extraFirst;
        }
        if (currentInPosition == 1 || currentInPosition == 3 || !autoPlayEnable) {
            return;
        }
        // param.obj must be an Integer position and param.obj1 a Boolean; a null or a different
        // type throws while unboxing or casting.
        int currentPos = (Integer) param.obj;
        boolean isAutoPlay = (Boolean) param.obj1;
        // While background play is active the player simply goes to its next item. Without a
        // player the method continues down the list path.
        if (BackgroundPlayManager.getInstance().isActive()) {
            HkVideoView cyberPlayer = getHkVideoView();
            if (cyberPlayer != null) {
                cyberPlayer.goNext(false);
                return;
            }
        } else if (isAutoPlay) {
            HkVideoView video = getHkVideoView();
            if (video != null) {
                video.hidePaymentViews();
            }
            // In picture-in-picture the player moves on by itself with its network check, and the
            // list is not touched.
            if (video != null && PictureInPictureUtils.isInPipMode(mContext)) {
                video.playNextWithNetworkCheck();
                video.startPlay();
                return;
            }
        }
        // -1, or a current item that is the last one, means there is nothing after it.
        if (currentPos == -1 || currentPos + 1 >= list.size()) {
            return;
        }
        HkVideoView video = getHkVideoView();
        if (video != null) {
            video.hidePaymentViews();
        }
        // Searches from currentPos + 1. When nothing is found, feedEntity stays null and pageIndex
        // stays 0, and the method ends at the vdbe null check below.
        VideoRecommendFeed.RecommendState nextPlayableState = IndexFeedLogic.getInstance().findNextPlayable(currentPos, currentPos + 1, (ArrayList<FeedEntity>) feedAdapter.getData());
        FeedEntity feedEntity = null;
        int pageIndex = 0;
        if (nextPlayableState != null) {
            feedEntity = nextPlayableState.feed;
            pageIndex = nextPlayableState.pageIndex;
        }

        if (feedEntity instanceof AdEntity) {
            AdEntity adEntity = (AdEntity) feedEntity;

            // A clicked image-content ad stops the advance. An unclicked one posts a select-next
            // event for the following position.
            if (adEntity.model != null && adEntity.model instanceof ImageContentAd) {
                if (adEntity.model.clicked) {
                    return;
                }
                postSelectNext(param);
            }

            if (adEntity.model != null) {
                // A recommended ad outside back-play is scrolled to and played. A video ad is
                // played the same way only when the auto-play style is on.
                if (adEntity.model.recommend && !HkVideoView.isBackPlayMode()) {
                    scrollAndPlay(listView, currentPos, layoutManager, pageIndex, video, isAutoPlay, list);
                } else if (AdSdkFacade.isVideo(AdTypeRegistry.getModelType(adEntity.model))) {
                    if (!AutoPlayHelper.isAutoPlayStyleOn()) {
                        return;
                    }
                    scrollAndPlay(listView, currentPos, layoutManager, pageIndex, video, isAutoPlay, list);
                }
            }
        } else if (feedEntity instanceof RefreshEntity || feedAdapter.isNativeItem(feedAdapter.getItemViewType(pageIndex))) {
            pageIndex = currentPos + 2;
            if (pageIndex >= list.size()) {
                return;
            }
        } else if (feedEntity instanceof MiniVideoListEntity) {
            return;
        } else if (feedEntity instanceof LiveFeedEntity) {
            return;
        }

        VideoDBEntity vdbe = null;
        if (feedEntity instanceof VideoDBEntity) {
            vdbe = (VideoDBEntity) feedEntity;
        }
        if (vdbe == null) {
            return;
        }

        // Auto advance stores the position on the entity and in the global playback state. In
        // picture-in-picture it plays directly; otherwise it plays through the countdown with
        // currentInPosition and the callback.
        if (isAutoPlay) {
            vdbe.vEntity.itemPosition = pageIndex;
            VideoPlaybackState.getInstance().setVideoEntity(vdbe.vEntity);

            HkVideoView cyberVideo = getHkVideoView();
            if (cyberVideo != null) {
                if (PictureInPictureUtils.isInPipMode(mContext)) {
                    cyberVideo.playEntity(vdbe.vEntity);
                    cyberVideo.startPlay();
                } else {
                    cyberVideo.playWithCountDown(vdbe.vEntity, currentInPosition, callback);
                }
            }
        } else if (HkVideoView.isBackPlayMode()) {
            if (DeviceModelChecks.isBlockedModel()) {
                return;
            }

            // Back-play swaps the small-window player to the next entity without scrolling the
            // list, except on device models that DeviceModelChecks blocks.
            switchSmallWindowVideo(video, vdbe, listView, layoutManager, currentPos, pageIndex);
        } else {
            // Manual advance scrolls first. With the auto-play style on, scrollPastHolder moves to
            // the next holder through offsetProvider. Otherwise one of the two smoothScrollBy
            // forms below is used.
            if (AutoPlayHelper.isAutoPlayStyleOn()) {
                scrollPastHolder(listView, currentPos, list);
            } else {
                View itemView = listView.getChildAt(currentPos - layoutManager.findFirstVisibleItemPosition());
                int itemHeight = 0;
                float itemTop = 0.0f;
                if (itemView != null) {
                    itemHeight = itemView.getHeight();
                    itemTop = itemView.getY();
                }
                // RecyclerView.smoothScrollBy takes dx then dy. So when the current item has not
                // moved more than half the player height above the top, the vertical scroll is
                // display width × 9 / 16 (1080 gives 607) and the item height goes to dx.
                if (itemHeight != 0 && video != null && itemTop > (0 - video.getHeight() / 2)) {
                    listView.smoothScrollBy(itemHeight, UIUtils.getDisplayWidth(mContext) * 9 / 16);
                } else {
                    // Otherwise the list scrolls toward pageIndex, then smoothScrollBy is called
                    // with pageIndex as dx and lastHolderY as dy (0 when not positive).
                    listView.smoothScrollToPosition(pageIndex);
                    listView.smoothScrollBy(pageIndex, lastHolderY > 0 ? (int) lastHolderY : 0);
                }
            }

            // Feed small videos with go-to-detail play enabled only get the scroll, not inline
            // play.
            if (MiniVideoConfig.isGotoDetailPlayEnabled() && vdbe.vEntity != null && vdbe.vEntity.isFeedSmallVideo) {
                return;
            }

            if (AutoPlayHelper.isAutoPlayStyleOn()) {
                return;
            }
            // A target below the last visible item is played after AUTO_PLAY_DELAY. A visible one
            // is tried at once by child index, and is retried after the delay if that child is not
            // a playable holder.
            if (pageIndex > layoutManager.findLastVisibleItemPosition()) {
                scheduleAutoPlay(pageIndex, AUTO_PLAY_DELAY, false, listView, layoutManager);
            } else {
                int pos = (pageIndex - layoutManager.findFirstVisibleItemPosition());
                IndexPageState state = new IndexPageState();
                state.loaded = true;
                boolean result = playItemAt(pos, state, listView);
                if (!result) {
                    scheduleAutoPlay(pageIndex, AUTO_PLAY_DELAY, false, listView, layoutManager);
                }
            }
        }
    }

    private void switchSmallWindowVideo(HkVideoView player, VideoDBEntity videoDBEntity, RecyclerView listView, LinearLayoutManager layoutManager, int outPos, int inPos) {
        // Stores the new position on the entity, turns the outgoing holder's play state off and
        // the incoming one's on. When the incoming item is not attached, the player still
        // switches, using a zero location and no holder.
        videoDBEntity.vEntity.itemPosition = inPos;
        FeedBaseViewHolder outHolder = findVisibleHolder(listView, outPos, layoutManager);
        if (outHolder != null) {
            outHolder.onPlayStateChanged(false);
        }

        FeedBaseViewHolder inHolder = findVisibleHolder(listView, inPos, layoutManager);
        if (inHolder != null) {
            inHolder.onPlayStateChanged(true);

            if (player != null) {
                player.switchVideo(null, videoDBEntity.vEntity, inHolder.location2, null, inHolder);
                player.setEntityVid(videoDBEntity.vEntity.vid);
            }
        } else {
            if (player != null) {
                player.switchVideo(null, videoDBEntity.vEntity, new int[2], null, null);
                player.setEntityVid(videoDBEntity.vEntity.vid);
            }
        }
    }

    private void scrollAndPlay(RecyclerView listView, int currentPos, LinearLayoutManager layoutManager, int pageIndex, HkVideoView video, boolean isAutoPlay, ArrayList<FeedEntity> feedEntities) {
        // Nothing happens while the global auto-play switch is off. The scroll choice mirrors
        // playNextVideo: scrollPastHolder for non-auto advance with the auto-play style on,
        // otherwise the same two smoothScrollBy forms.
        if (!AutoPlaySwitch.isEnabled()) {
            return;
        }
        if (!isAutoPlay && AutoPlayHelper.isAutoPlayStyleOn()) {
            scrollPastHolder(listView, currentPos, feedEntities);
        } else {
            View itemView = listView.getChildAt(currentPos - layoutManager.findFirstVisibleItemPosition());
            int itemHeight = 0;
            float itemTop = 0.0f;
            if (itemView != null) {
                itemHeight = itemView.getHeight();
                itemTop = itemView.getY();
            }
            if (itemHeight != 0 && video != null && itemTop > (0 - video.getHeight() / 2)) {
                listView.smoothScrollBy(itemHeight, UIUtils.getDisplayWidth(mContext) * 9 / 16);
            } else {
                listView.smoothScrollToPosition(pageIndex);
                listView.smoothScrollBy(pageIndex, lastHolderY > 0 ? (int) lastHolderY : 0);
            }
        }
        // Playback is started or scheduled unless this is a non-auto advance with the auto-play
        // style on, where the scroll alone is done.
        if (isAutoPlay || !AutoPlayHelper.isAutoPlayStyleOn()) {
            if (pageIndex > layoutManager.findLastVisibleItemPosition()) {
                scheduleAutoPlay(pageIndex, AUTO_PLAY_DELAY, false, listView, layoutManager);
            } else {
                int pos = (pageIndex - layoutManager.findFirstVisibleItemPosition());
                IndexPageState state = new IndexPageState();
                state.loaded = true;
                boolean result = playItemAt(pos, state, listView);
                if (!result) {
                    scheduleAutoPlay(pageIndex, AUTO_PLAY_DELAY, false, listView, layoutManager);
                }
            }
        }
    }

    private void postSelectNext(TabParamBuilder param) {
        // Re-posts an event of type 10023 on the default EventBus, with the next position and the
        // same obj1 and extraFirst. For example, obj 5 gives 6. Nothing is posted when obj is not
        // an Integer.
        if (param.obj instanceof Integer) {
            int position = (Integer) param.obj + 1;
            EventBus.getDefault().post(new TabParamBuilder().setType(10023).setObj(position).setObj1(param.obj1)
                    .setExtraFirst(param.extraFirst));
        }
    }

    private void scheduleAutoPlay(final int position, long delayMs, final boolean restrictBySwitches, final RecyclerView listView, final LinearLayoutManager layoutManager) {
        // Each call uses a new Handler, so these runnables sit on neither scrollHandler nor
        // checkHandler and cancelPendingTasks cannot remove them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scroll the target into view first when it is still below the visible range
                if (position > layoutManager.findLastVisibleItemPosition()) {
                    // If the target is still below the visible range when the runnable fires, it
                    // only starts a smooth scroll; this runnable plays nothing afterwards.
                    smoothScroller.setTargetPosition(position);
                    layoutManager.startSmoothScroll(smoothScroller);
                    return;
                }
                IndexPageState state = new IndexPageState();
                state.loaded = true;
                // The adapter position is turned into a child index, so position 9 with first
                // visible 7 plays child 2.
                playHolderAt(position - layoutManager.findFirstVisibleItemPosition(), state, listView);
            }
        }, delayMs);
    }

    public boolean playItemAt(int index, IndexPageState state, RecyclerView listView) {
        // index is a child index, not an adapter position. Before starting a feed holder, an ad
        // video holder or an ad holder, a local "feed_auto_play" broadcast is sent. It returns
        // false for a missing child or any other tag.
        View child = listView.getChildAt(index);
        if (child != null) {
            Object tag = child.getTag();
            if (tag instanceof FeedBaseViewHolder) {
                FeedBaseViewHolder holder = (FeedBaseViewHolder) tag;
                DeviceTouchStats.playerHeight = holder.getTopOffset();
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("feed_auto_play"));
                holder.bindEntity(state, AutoPlayHelper.isAutoPlay());
                return true;
            }
            if (tag instanceof AdVideoViewHolder) {
                AdVideoViewHolder vGH = (AdVideoViewHolder) tag;
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("feed_auto_play"));
                vGH.startPlayback();
                return true;
            }
            if (tag instanceof AdViewHolder) {
                AdViewHolder vIH = (AdViewHolder) tag;
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("feed_auto_play"));
                vIH.startPlayback();
                return true;
            }
        }
        return false;
    }

    // ======================== Config ========================

    public void setOffsetProvider(OffsetProvider provider) {
        this.offsetProvider = provider;
    }

    // ======================== Scheduling ========================

    public void cancelPendingTasks() {
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
        }
        if (checkHandler != null) {
            checkHandler.removeCallbacksAndMessages(null);
        }
    }

    public void schedulePlayCheck(final RecyclerView listView, final LinearLayoutManager layoutManager, final boolean resumed, boolean delayed) {
        // Only the latest check runs, because each call clears the queue first. The task first
        // releases the player if it is the current picture-in-picture player, then runs the strict
        // check, which requires that the player is not already playing.
        pendingScrollTask = new Runnable() {
            @Override
            public void run() {
                releaseIdleVideo(getHkVideoView());
                tryAutoPlayVisibleItems(listView, layoutManager, resumed);
            }
        };
        scrollHandler.removeCallbacksAndMessages(null);
        // Delayed checks wait scrollDelayMs (500 ms unless changed); otherwise the task runs on
        // the next loop turn.
        if (delayed) {
            scrollHandler.postDelayed(pendingScrollTask, scrollDelayMs);
        } else {
            scrollHandler.post(pendingScrollTask);
        }
    }

    public void schedulePlayCheckDelayed(RecyclerView listView, LinearLayoutManager layoutManager, boolean resumed) {
        schedulePlayCheck(listView, layoutManager, resumed, true);
    }

    // ======================== Auto Play / Scroll ========================

    private boolean playHolderAt(int realPos, IndexPageState state, RecyclerView listView) {
        // Returns true when the child is missing, so scheduleAutoPlay callers see it as handled. A
        // feed holder is bound only when a player exists and its ad controller is not ready, but
        // true is returned either way.
        View child = listView.getChildAt(realPos);
        if (child != null) {
            Object tag = child.getTag();
            if (tag instanceof FeedBaseViewHolder) {
                FeedBaseViewHolder fbvh = (FeedBaseViewHolder) tag;
                HkVideoView player = getHkVideoView();
                if (player == null) {
                    player = createHkVideoView();
                }
                if (player != null && !player.isAdControllerReady()) {
                    fbvh.bindEntity(state, true);
                }
                return true;
            }

            if (tag instanceof AdVideoViewHolder) {
                ((AdVideoViewHolder) tag).startPlayback();
                return true;
            }

            return false;
        } else {
            return true;
        }
    }

    private boolean tryAutoPlayVisibleItems(RecyclerView listView, LinearLayoutManager layoutManager, boolean resumed) {
        // temp true selects the strict rule: a holder is started only when the player is not
        // already playing.
        return tryAutoPlayVisibleItems(listView, layoutManager, resumed, true);
    }

    public void scheduleCoverCheck(final RecyclerView listView, final LinearLayoutManager layoutManager, final boolean resumed, boolean delayed) {
        // Cover controls are updated at once for the first in-area holder. The play check follows
        // after 200 ms or on the next loop turn, using the lenient rule that does not require the
        // player to be idle.
        autoPlayFirstVisible(listView, layoutManager);
        pendingCheckTask = new Runnable() {
            @Override
            public void run() {
                tryAutoPlayVisibleItems(listView, layoutManager, resumed, false);
            }
        };
        checkHandler.removeCallbacksAndMessages(null);
        if (delayed) {
            checkHandler.postDelayed(pendingCheckTask, 200L);
        } else {
            checkHandler.post(pendingCheckTask);
        }
    }

    private boolean tryAutoPlayVisibleItems(RecyclerView listView, LinearLayoutManager layoutManager, boolean resumed, boolean temp) {
        // Returns true when playback was started or handed to an ad holder. temp true requires an
        // idle player, and also an idle, unpaused ad video manager when one exists. temp false
        // only needs resume and a player. The mini collection branch applies the two rules the
        // other way round.
        HkVideoView player = getHkVideoView();
        if (player == null) {
            player = createHkVideoView();
        }
        if (player != null) {
            player.hidePaymentView();
        }

        boolean isAdDismiss = AdConfig.getInstance().isPosterDismissOn();

        // Ends the scan when an ad is showing without the poster-dismiss option, or when the
        // player is blocked or interrupted. && binds tighter than ||, so the poster-dismiss option
        // only matters for the ad-showing test.
        if (player != null && (player.isAdShowing() && !isAdDismiss || player.isPlayBlocked() || player.isInterrupted())) {
            return false;
        }
        boolean hasStartPlay = false;
        // Cleared only when a big image ad starts, which hides the video view instead
        boolean cancelAdCountDown = true;
        int[] location = new int[2];
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // Items are tried top to bottom, and the first holder in the play area that meets its rule
        // ends the scan.
        for (int i = firstVisible; i <= lastVisible; i++) {
            View child = listView.getChildAt(i - firstVisible);
            if (child == null) {
                continue;
            }
            Object tag = child.getTag();
            if (tag instanceof FeedBaseViewHolder) {
                final FeedBaseViewHolder holder = (FeedBaseViewHolder) tag;
                final VideoDBEntity dbEntity = holder.videoDBEntity;
                if (!isInPlayArea(holder)) {
                    continue;
                }
                holder.hinddenHomeGuideForType("feed_attention");

                if (player == null && resumed) {
                    player = createHkVideoView();
                }
                // When a fullscreen ad video view is released, a new player is created for this
                // holder.
                if (player != null && releaseFullscreenAdVideoView()) {
                    player = createHkVideoView();
                }
                child.getLocationInWindow(location);
                boolean isCanPlay;
                if (temp) {
                    isCanPlay = resumed && player != null && !player.isPlaying();
                } else {
                    isCanPlay = resumed && player != null;
                }
                if (temp && player != null && player.adController != null && player.adController.getRealAdVideoViewManager() != null) {
                    isCanPlay = resumed && !player.isPlaying() && !player.adController.getRealAdVideoViewManager().isPlaying()
                            && !player.adController.getRealAdVideoViewManager().isPaused();
                }

                // The session token is updated for this vid. The start block is skipped when
                // poster-dismiss is on, the token changed and an ad is showing. Even then the code
                // below marks hasStartPlay and ends the scan, so no later holder is tried.
                boolean tokenUpdated = SessionConfig.getInstance().updateToken(dbEntity.vEntity.vid);
                if (!(isAdDismiss && tokenUpdated && player != null && player.isAdShowing())) {
                    LogUtils.info(DETAIL_UTILS, "calculate play video isCanPlay:" + isCanPlay + "  resumed:" + resumed + "  isAdDismiss:" + isAdDismiss + "  temp:" + temp);
                    if (player != null) {
                        LogUtils.info(DETAIL_UTILS, "calculate play video  isPlaying:" + player.isPlaying() + " title:" + dbEntity.vEntity.title + " isFullscreen:" + player.isFullscreen());
                    }
                    // A holder that may not play here hides an idle, non-ad player, and the scan
                    // goes on to the next holder.
                    if (!isCanPlay) {
                        if (player != null && !player.isPlaying() && !player.isAdVideo()) {
                            player.hideVideoView();
                        }
                        continue;
                    }

                    lastHolderY = holder.mRoot.getY();
                    // The window y is converted to a y below the title bar and status bar. For
                    // example, 600 - 150 - 72 = 378.
                    location[1] = location[1] - titleBarHeight - ScreenManager.get().getStatusBarHeight();

                    holder.refreshTitleView();

                    if (player != null && !player.isFullscreen()) {
                        DeviceTouchStats.playerHeight = holder.getTopOffset();

                        boolean isAutoStart = false;
                        if (player != null && !player.isPlaying()) {
                            isAutoStart = true;
                        }
                        LogUtils.info(DETAIL_UTILS, "calculate play video isAutoStart:" + isAutoStart);

                        // The previous holder is detached before binding. Immersive mini video and
                        // mini collection holders get a player view provider; any other holder has
                        // the provider cleared.
                        player.detachHolder();
                        if (holder instanceof VideoDetailImmersiveMiniVideoHolder || holder instanceof VideoDetailImmersiveMiniCollectionHolder) {
                            bindPlayerToHolder(player, holder);
                        } else {
                            player.setPlayerViewProvider((PlayerViewProvider) null);
                        }

                        // The first argument is the list's hash, the same key updatePlayingHolder
                        // checks with isAttachedToList. isAutoStart is true only when the player
                        // was not already playing.
                        AutoPlayHelper.playVideo(holder.mRoot.getParent().hashCode(), dbEntity.vEntity, location, holder.coverImage.getDrawable(), null, tokenUpdated, SessionConfig.getInstance().canShow(), player, isAutoStart);

                        VideoPlayFlowLogger.startCustomFlow(dbEntity.vid);
                        dbEntity.vEntity.videoStatisticsEntity.startTime = System.currentTimeMillis();

                        showCoverControl(child);
                        // Only the two index holder types get the click-jump listener. It
                        // intercepts content clicks while the auto-play style is on, and playVid
                        // swaps in the new entity and shows the cover again. Other holders clear
                        // it.
                        if (holder instanceof IndexVideoViewHolderAutoPlayTest || holder instanceof IndexVideoViewHolder) {
                            player.setHandleClickUIJumpListener(new HkVideoView.HandleClickUIJumpListener() {
                                @Override
                                public boolean hanldeContentIntercept() {
                                    return AutoPlayHelper.isAutoPlayStyleOn();
                                }

                                @Override
                                public void playVid(VideoEntity videoEntity, boolean isFromTail) {
                                    dbEntity.vEntity = videoEntity;
                                    holder.setCoverVisible(true);
                                }
                            });
                        } else {
                            player.setHandleClickUIJumpListener(null);
                        }
                    }
                    // Rebinds every item so the holders can redraw their playing state.
                    if (feedAdapter != null) {
                        feedAdapter.notifyDataSetChanged();
                    }
                }
                hasStartPlay = true;
                break;
            } else if (tag instanceof AdVideoViewHolder) {
                // With auto-play off, or for a vertical video ad, the whole scan ends with false
                // and skips the countdown handling below.
                if (!AutoPlayHelper.isAutoPlay()) {
                    return false;
                }
                AdVideoViewHolder vGH = (AdVideoViewHolder) tag;

                if (vGH.getAdView() instanceof AdFeedVerticalVideoView) {
                    return false;
                }

                if (!isInPlayArea(vGH)) {
                    continue;
                }

                if (player == null && resumed) {
                    player = createHkVideoView();
                }
                child.getLocationInWindow(location);
                boolean isCanPlay;
                if (temp) {
                    isCanPlay = resumed && player != null && !player.isPlaying();
                } else {
                    isCanPlay = resumed && player != null;
                }
                LogUtils.info(DETAIL_UTILS, "calculate play ad isCanPlay:" + isCanPlay + "  resumed:" + resumed + "  temp:" + temp + "  videoView:" + player);
                if (player != null) {
                    LogUtils.info(DETAIL_UTILS, "calculate play ad  isPlaying:" + player.isPlaying() + " isFullscreen:" + player.isFullscreen());
                }
                // An ad video holder that may not play is passed over; the scan goes on to the
                // next item.
                if (!isCanPlay) {
                    continue;
                }
                lastHolderY = vGH.mRoot.getY();
                location[1] = location[1] - titleBarHeight - ScreenManager.get().getStatusBarHeight();

                if (player != null && !player.isFullscreen()) {
                    vGH.startPlayback();
                    showCoverControl(child);
                }
                if (feedAdapter != null) {
                    feedAdapter.notifyDataSetChanged();
                }
                hasStartPlay = true;
                break;
            } else if (tag instanceof AdImmersiveMiniCollectionViewHolder) {
                AdImmersiveMiniCollectionViewHolder miniCH = (AdImmersiveMiniCollectionViewHolder) tag;

                if (!isInPlayArea(miniCH)) {
                    continue;
                }

                if (player == null && resumed) {
                    player = createHkVideoView();
                }
                boolean isCanPlay;
                if (temp) {
                    isCanPlay = resumed && player != null;
                } else {
                    // Under the lenient rule a mini collection ad also needs an idle player and a
                    // feed that is not already visible.
                    isCanPlay = resumed && player != null && !player.isPlaying() && !miniCH.isFeedVisible();
                }
                LogUtils.info(DETAIL_UTILS, "calculate play ad isCanPlay:" + isCanPlay + "  resumed:" + resumed + "  temp:" + temp + "  videoView:" + player);
                if (player != null) {
                    LogUtils.info(DETAIL_UTILS, "calculate play ad  isPlaying:" + player.isPlaying() + " isFullscreen:" + player.isFullscreen());
                }
                if (isCanPlay) {
                    lastHolderY = miniCH.mRoot.getY();

                    if (player != null && !player.isFullscreen()) {
                        player.setPlayerViewProvider((PlayerViewProvider) null);
                        // Vertical mini collections play through a container attached to the
                        // player, created once and reused. The item view itself is cast to the
                        // container, and the listeners are linked in both directions before
                        // onVideoReady.
                        if (miniCH instanceof AdImmersiveVerticalMiniCollectionViewHolder) {
                            AdImmersiveVerticalMiniCollectionViewHolder miniCVH = (AdImmersiveVerticalMiniCollectionViewHolder) miniCH;
                            if (miniCVH.getContainer() == null) {
                                AdImmersiveMiniCollectionContainer container = new AdImmersiveMiniCollectionContainer(mContext);
                                container.setIsAttachedToVideo(true);
                                container.setData(miniCH.model, miniCH.getPage());
                                player.attachAdContainer(container);
                                miniCVH.setContainer(container);
                                AdImmersiveMiniCollectionContainer parent = (AdImmersiveMiniCollectionContainer) child;
                                container.setOnInfoListener(parent);
                                parent.setIAdPopViewListener(container);
                                parent.setIAdTailViewListener(container);
                                parent.setIAdTailFrameViewListener(container);
                                container.setRecyclerView(listView);
                                container.onVideoReady();
                            } else {
                                AdImmersiveMiniCollectionContainer container = (AdImmersiveMiniCollectionContainer) miniCVH.getContainer();
                                player.attachAdContainer(container);
                                container.setIsAttachedToVideo(true);
                                AdImmersiveMiniCollectionContainer parent = (AdImmersiveMiniCollectionContainer) child;
                                container.setOnInfoListener(parent);
                                parent.setIAdPopViewListener(container);
                                parent.setIAdTailViewListener(container);
                                parent.setIAdTailFrameViewListener(container);
                                container.setRecyclerView(listView);
                                container.onVideoReady();
                            }
                        } else {
                            miniCH.startPlayback();
                            showCoverControl(child);
                        }
                    }

                    if (feedAdapter != null) {
                        feedAdapter.notifyDataSetChanged();
                    }
                    // A mini collection that may play returns at once, skipping hasStartPlay and
                    // the countdown handling below.
                    return true;
                }
            } else if (tag instanceof AdViewHolder) {
                if (!AutoPlayHelper.isAutoPlay()) {
                    return false;
                }
                AdViewHolder vIH = (AdViewHolder) tag;
                // Only big-image ads are handled here; other ad holders are passed over.
                if (!(vIH.getAdView() instanceof AdImmersiveBigImageView)) {
                    continue;
                }
                AdImmersiveBigImageView aibi = (AdImmersiveBigImageView) vIH.getAdView();
                if (!isInPlayArea(vIH)) {
                    continue;
                }

                boolean isCanPlay;
                if (temp) {
                    isCanPlay = resumed && aibi != null && player != null && !player.isPlaying();
                } else {
                    isCanPlay = resumed && aibi != null;
                }
                child.getLocationInWindow(location);
                if (isCanPlay) {
                    lastHolderY = vIH.mRoot.getY();
                    location[1] = location[1] - titleBarHeight - ScreenManager.get().getStatusBarHeight();

                    vIH.startPlayback();
                    hasStartPlay = true;
                    // A started big-image ad keeps its countdown running, and the player is hidden
                    // after the loop instead.
                    cancelAdCountDown = false;
                    break;
                }
            }
        }

        if (cancelAdCountDown) {
            // When no big-image ad started, every visible big-image ad's countdown is cancelled.
            for (int i = firstVisible; i <= lastVisible; i++) {
                View child = listView.getChildAt(i - firstVisible);
                if (child != null) {
                    Object tag = child.getTag();
                    if (tag instanceof AdViewHolder) {
                        AdViewHolder vIH = (AdViewHolder) tag;
                        if (vIH.getAdView() instanceof AdImmersiveBigImageView) {
                            ((AdImmersiveBigImageView) vIH.getAdView()).cancelCountDown();
                        }
                    }
                }
            }
        } else if (player != null) {
            player.hideVideoView();
        }
        return hasStartPlay;
    }

    private void bindPlayerToHolder(HkVideoView player, FeedBaseViewHolder holder) {
        // The same provider is set on the player and kept by the holder as its pending player, so
        // both refer to one binding object.
        if (holder instanceof VideoDetailImmersiveMiniVideoHolder) {
            VideoDetailImmersiveMiniVideoHolder minivideoholder = (VideoDetailImmersiveMiniVideoHolder) holder;
            ImmersiveHolderToPlayer playerProvider = new ImmersiveHolderToPlayer(mContext, minivideoholder.videoDBEntity);
            player.setPlayerViewProvider(playerProvider);

            minivideoholder.setPendingPlayer(playerProvider);
        } else if (holder instanceof VideoDetailImmersiveMiniCollectionHolder) {
            VideoDetailImmersiveMiniCollectionHolder miniCollectionholder = (VideoDetailImmersiveMiniCollectionHolder) holder;
            ImmersiveDetailMiniCollectionHolderToPlayer bindingProvider = new ImmersiveDetailMiniCollectionHolderToPlayer(mContext, miniCollectionholder.videoDBEntity);
            player.setPlayerViewProvider(bindingProvider);

            miniCollectionholder.setPendingPlayer(bindingProvider);
        }
    }

    private void autoPlayFirstVisible(RecyclerView listView, LinearLayoutManager layoutManager) {
        // Only updates cover controls and never starts playback. With auto-play off, an ad video
        // holder ends the pass, and an ad video holder in the play area ends the pass after its
        // control is shown.
        autoPlayStarted = false;

        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();

        for (int i = firstVisible; i <= lastVisible; i++) {
            View child = listView.getChildAt(i - firstVisible);
            if (child == null) {
                continue;
            }
            Object tag = child.getTag();
            if (tag instanceof FeedBaseViewHolder) {
                if (isInPlayArea((FeedBaseViewHolder) tag) && !autoPlayStarted) {
                    autoPlayStarted = true;
                    showCoverControl(child);
                }
            } else if (tag instanceof AdVideoViewHolder) {
                if (!AutoPlayHelper.isAutoPlay()) {
                    return;
                }
                if (isInPlayArea((AdVideoViewHolder) tag) && !autoPlayStarted) {
                    autoPlayStarted = true;
                    showCoverControl(child);
                    return;
                }
            }
        }
    }

    private void showCoverControl(View child) {
        // Acts only for type-four auto-play with coverSwitchOn. Trace: first item A hides A and is
        // remembered. Then B hides B, shows A again and remembers B. Calling with the remembered
        // view changes nothing.
        if (child != null && AutoPlayHelper.isAutoPlayTypeFour() && AutoPlayHelper.coverSwitchOn) {
            View controlView = child.findViewById(R.id.cover_view_control);
            if (controlView != null) {
                if (controlView != null && coverControlView == null) {
                    controlView.setVisibility(View.GONE);
                }

                if (controlView != null && coverControlView != null) {
                    if (controlView != coverControlView) {
                        controlView.setVisibility(View.GONE);
                        coverControlView.setVisibility(View.VISIBLE);
                    }
                }

                coverControlView = controlView;
            }
        }
    }

    private boolean isInPlayArea(FeedBaseViewHolder holder) {
        boolean isInBounds;
        locationCache = holder.getRootLocation();
        // Middle of the item in root coordinates. The test below needs the cover top at or above
        // screenTopLimit minus half the cover height, and the middle at or above
        // screenBottomLimit.
        int middleItem = locationCache[1] + (holder.mRoot.getHeight() >> 1);

        holder.coverImage.getLocationInWindow(locationCache);
        int top = locationCache[1];

        int videoableH = holder.coverImage.getHeight();
        // Example with screenTopLimit 345 and screenBottomLimit 1791: root y 400 and height 600
        // give a middle of 700; a cover top of 420 and cover height 540 give 420 ≥ 75. The item is
        // in the play area.
        isInBounds = top >= screenTopLimit - (videoableH >> 1) && middleItem <= screenBottomLimit;
        return isInBounds;
    }

    private boolean isInPlayArea(AdViewHolder holder) {
        boolean isInBounds;
        locationCache = holder.getRootLocation();
        int middleItem = locationCache[1] + (holder.mRoot.getHeight() >> 1);

        ImageView coverImage;
        AdViewHolder2 adViewHolder2 = holder.getAdView();
        // The cover is picked by ad view type. Any type not listed is cast to AdFeedVideoView, so
        // an unlisted type throws ClassCastException.
        if (adViewHolder2 instanceof AdFeedVideoNewView) {
            coverImage = ((AdFeedVideoNewView) adViewHolder2).thumbView;
        } else if (adViewHolder2 instanceof AdImmersiveBigImageView) {
            coverImage = ((AdImmersiveBigImageView) adViewHolder2).adImage;
        } else if (adViewHolder2 instanceof AdImmersiveMiniCollectionContainer) {
            coverImage = ((AdImmersiveMiniCollectionContainer) adViewHolder2).videoThumb;
        } else {
            coverImage = ((AdFeedVideoView) adViewHolder2).thumbView;
        }
        coverImage.getLocationInWindow(locationCache);
        int top = locationCache[1];

        int videoableH = coverImage.getHeight();
        isInBounds = top >= screenTopLimit - (videoableH >> 1) && middleItem <= screenBottomLimit;
        return isInBounds;
    }

    public void checkAttachAdSkip(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        // Acts only when attach-ad auto skip is on and the player is playing an attach ad on a
        // holder still attached to the list.
        if (IndexFeedLogic.getInstance().isAttachAdAutoSkip()) {
            HkVideoView player = getHkVideoView();
            if (player == null || !player.isPlayingAttachAd()) {
                return;
            }
            FeedBaseViewHolder holder = findHolderByEntity(recyclerView, player.getVideoEntity(), layoutManager);
            if (holder == null) {
                return;
            }
            // The offset mode is 2 with the auto-play style on and 1 otherwise. With a 600 px
            // player the limit is -300, so an offset of -400 moves on to play the next item after
            // 100 ms, while -200 returns.
            if (ViewUtils.calculateScrollOffsetForFeed(holder, recyclerView, AutoPlayHelper.isAutoPlayStyleOn() ? 2 : 1) > -player.getHeight() / 2) {
                return;
            }
            int position = holder.mPos + 1;
            scheduleAutoPlay(position, 100L, false, recyclerView, layoutManager);
        }
    }

    public void preloadVideos(int count, int startIndex) {
        // Preloads up to count items from startIndex, stopping at the first index outside the
        // adapter. For example, startIndex 8, count 3 and 10 items preload 8 and 9. Any exception
        // is printed and ends the remaining preloads.
        if (feedAdapter == null) {
            return;
        }
        try {
            for (int i = 0; i < count; i++) {
                if ((i + startIndex) >= feedAdapter.getItemCount() || (i + startIndex) < 0) {
                    break;
                }
                VideoDBEntity entity = null;
                FeedEntity feedEntity = feedAdapter.getItemEntity((i + startIndex));
                if (feedEntity instanceof VideoDBEntity) {
                    entity = (VideoDBEntity) feedEntity;
                }
                if (entity != null && entity.vEntity != null) {
                    VideoLog.error(HkVideoManager.LOG_TAG, "preload video : " + entity.vEntity.title + "  type:" + entity.vEntity.type);
                    HkVideoManager.getInstance().preload(entity.vEntity);

                    String tplName = entity.vEntity.tplName;
                    String coverUrl = entity.vEntity.feedSmallVideoCover;

                    String coverFistFrameUrl = entity.vEntity.cover_first_frame;
                    preloadSmallVideo(tplName, coverUrl, coverFistFrameUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void preloadSmallVideo(String tplName, String coverUrl, String coverFirstFrameUrl) {
        // Only the two small-video templates get a cover preload; FirstFrameUtils chooses between
        // the cover and the first-frame URL.
        if ("feed_small_video".equals(tplName) || "second_feed_small_video".equals(tplName)) {
            String temp = FirstFrameUtils.chooseCoverOrFirstFrame(tplName, coverUrl, coverFirstFrameUrl);
            CoverPreloader.preload(mContext, temp, "feed_preload");
        }
    }

    public void scrollToEntity(RecyclerView listView, LinearLayoutManager layoutManager, VideoEntity videoEntity) {
        // If the holder for the vid is attached, the list jumps to it only when it is not the
        // first child and auto-play plus the A/B switch are on. If it is not attached, the list
        // always jumps.
        if ((videoEntity != null && !TextUtils.isEmpty(videoEntity.vid))) {
            int pos = findEntityPosition(videoEntity);
            if (findHolderByVid(listView, videoEntity) != null) {
                if (!isFirstHolderMatch(listView, videoEntity) && shouldAutoPlay()) {
                    layoutManager.scrollToPositionWithOffset(pos, 0);
                }
            } else {
                layoutManager.scrollToPositionWithOffset(pos, 0);
            }
        }
    }

    private boolean shouldAutoPlay() {
        return AutoPlayHelper.isAutoPlay() && AutoPlayHelper.isAbTestSwitchOn();
    }

    public int findEntityPosition(VideoEntity videoEntity) {
        // Matches by vid against the adapter data and returns -1 for a null or empty vid. The
        // first null element ends the search with -1, even if a match lies further on.
        if (videoEntity == null || TextUtils.isEmpty(videoEntity.vid)) {
            return -1;
        }
        ArrayList<FeedEntity> feedEntityNoneAdElements = (ArrayList<FeedEntity>) feedAdapter.getData();
        if (feedEntityNoneAdElements == null) {
            return -1;
        }
        for (int i = 0; i < feedEntityNoneAdElements.size(); i++) {
            if (feedEntityNoneAdElements.get(i) == null) {
                return -1;
            }

            if (videoEntity.vid.equals(feedEntityNoneAdElements.get(i).vid)) {
                return i;
            }
        }

        return -1;
    }

    public FeedBaseViewHolder findHolderByVid(RecyclerView listView, VideoEntity videoEntity) {
        if (videoEntity == null || TextUtils.isEmpty(videoEntity.vid)) {
            return null;
        }

        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child == null) {
                continue;
            }

            Object tag = child.getTag();
            if (tag instanceof FeedBaseViewHolder) {
                FeedBaseViewHolder holder = (FeedBaseViewHolder) tag;
                // A holder without an entity is skipped and the search goes on with the next
                // child.
                if (holder.videoDBEntity == null) {
                    continue;
                }
                // Compares against videoDBEntity.vid, not the vid of the nested vEntity.
                if (videoEntity.vid.equals(holder.videoDBEntity.vid)) {
                    return holder;
                }
            }
        }
        return null;
    }

    private boolean isFirstHolderMatch(RecyclerView listView, VideoEntity videoEntity) {
        // Child 0 may be only partly visible, so a match here means the item is attached at the
        // top, not that it is fully shown.
        if (listView.getChildCount() == 0) {
            return false;
        }
        View firstChild = listView.getChildAt(0);
        if (firstChild == null) {
            return false;
        }
        Object tag = firstChild.getTag();
        if (!(tag instanceof FeedBaseViewHolder)) {
            return false;
        }
        FeedBaseViewHolder firstHolder = (FeedBaseViewHolder) tag;
        if (firstHolder.videoDBEntity == null) {
            return false;
        }
        return videoEntity.vid.equals(firstHolder.videoDBEntity.vid);
    }

    private void releaseIdleVideo(HkVideoView cyberPlayer) {
        // Only when a picture-in-picture player exists and is the manager's current player (equal
        // hashCode) is the PiP state cleared and the player released.
        if (cyberPlayer != null && PictureInPictureUtils.hasPipPlayer()) {
            CyberPlayerController player = HkVideoManager.getInstance().getCurrentPlayer();
            if (player != null && player.hashCode() == PictureInPictureUtils.pipPlayerHash) {
                PictureInPictureUtils.clear();
                cyberPlayer.release();
            }
        }
    }

    private void scrollPastHolder(RecyclerView listView, int position, ArrayList<FeedEntity> entities) {
        if (listView == null || entities == null || entities.size() <= 0) {
            return;
        }

        boolean hasMovedNextPos = false;
        int nextPos = position + 1;
        // If the next holder is attached, the list scrolls by the provider's offset for it.
        // Otherwise it uses the current holder's offset plus its height, for example 120 + 800 =
        // 920 px.
        RecyclerView.ViewHolder nextHolder = listView.findViewHolderForAdapterPosition(nextPos);
        if (nextHolder != null && nextHolder instanceof BaseViewHolder) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) nextHolder;
            if (offsetProvider != null) {
                int offset = offsetProvider.computeOffset(baseViewHolder);
                smoothScrolling = true;
                listView.smoothScrollBy(0, offset);
                hasMovedNextPos = true;
            }
        } else {
            RecyclerView.ViewHolder currentHolder = listView.findViewHolderForAdapterPosition(position);
            if (currentHolder != null && currentHolder instanceof BaseViewHolder) {
                BaseViewHolder baseViewHolder = (BaseViewHolder) currentHolder;
                if (offsetProvider != null) {
                    int offset = offsetProvider.computeOffset(baseViewHolder);

                    if (baseViewHolder.itemView != null) {
                        offset += baseViewHolder.itemView.getHeight();
                    }

                    smoothScrolling = true;
                    listView.smoothScrollBy(0, offset);
                    hasMovedNextPos = true;
                }
            }
        }

        // The next item is recorded as the played entity only when a scroll was actually started.
        if (hasMovedNextPos) {
            recordPlayedEntity(entities, nextPos);
        }
    }

    private void recordPlayedEntity(ArrayList<FeedEntity> entities, int position) {
        // Only video items in range update the global playback state; other item types are
        // ignored.
        if (entities != null && position < entities.size()) {
            FeedEntity entity = entities.get(position);
            if (entity == null) {
                return;
            }

            if (entity instanceof VideoDBEntity) {
                VideoDBEntity videoDBEntity = (VideoDBEntity) entity;
                if (videoDBEntity != null) {
                    VideoPlaybackState.getInstance().setVideoEntity(videoDBEntity.vEntity);
                }
            }
        }
    }

    public boolean isHolderAboveBottom(RecyclerView listView, int position) {
        // Returns true by default for a null list, an unattached or non-feed holder, or a holder
        // without a cover. For example, a cover top of 1300 with height 540 gives 1840 > 1791, so
        // the result is false.
        if (listView == null) {
            return true;
        }
        RecyclerView.ViewHolder holder = listView.findViewHolderForAdapterPosition(position);
        if (holder != null && holder instanceof FeedBaseViewHolder) {
            FeedBaseViewHolder fbvh = (FeedBaseViewHolder) holder;
            int[] location = new int[2];
            if (fbvh.coverImage != null) {
                fbvh.coverImage.getLocationInWindow(location);
                int bottomOfHolder = location[1] + fbvh.coverImage.getHeight();
                return bottomOfHolder <= screenBottomLimit;
            }
        }
        return true;
    }

    public void updateMiniCollections(RecyclerView listView) {
        HkVideoView player = getHkVideoView();
        // Only acts for an inline, non-fullscreen player on this list. The matching mini
        // collection holder is set active, and the others are left as they are.
        if (player != null && player.isShown() && !player.isFullscreen() && player.isAttachedToList(listView.hashCode())) {

            int count = listView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = listView.getChildAt(i);
                if (child == null) {
                    continue;
                }
                Object tag = child.getTag();
                if (tag instanceof AdImmersiveMiniCollectionViewHolder) {
                    AdImmersiveMiniCollectionViewHolder miniCH = (AdImmersiveMiniCollectionViewHolder) tag;
                    if (player.isCurrentVideo(miniCH.getVideoUrl())) {
                        miniCH.setActive(true);
                    }
                }
            }
        }
    }

    private void updateFloatingLocation(int x, int y, HkVideoView cyberPlayer) {
    }

    private void hideGuides(String... types) {
    }

    public HotCommentController getHotCommentController(Activity context) {
        return null;
    }

    public boolean releaseFullscreenAdVideoView() {
        return false;
    }

}
