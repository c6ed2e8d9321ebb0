/*
 * Drives video playback for a television channel feed list. It finds the card whose video is
 * playing and moves the shared player over it, picks which visible card should autoplay, and moves
 * on to the next playable item when a video ends. Shared state lives mostly in the hosting
 * HomeActivity: the HkVideoView, the guide bubbles and the tab state. When the context is not a
 * HomeActivity, most helpers return null, return false or do nothing. scheduleAutoPlay and
 * scheduleDelayedPlay post deferred tasks on two Handlers, and both tasks end in
 * canPlayVisibleHolder, which starts the first eligible feed video or posts the current TV show.
 * setAdapter must be called before any method that reads the adapter.
 */
package com.baidu.haokan.newhaokan.view.television.uiutils;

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

import com.baidu.fc.sdk.AdRequest;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.fc.sdk.ImageContentAd;
import com.baidu.fc.sdk.business.AdTypeRegistry;
import com.baidu.fc.sdk.business.RequestBuilder2;
import com.baidu.haokan.Application;
import com.baidu.haokan.ad.AdStatCache;
import com.baidu.haokan.ad.video.AdFeedVideoNewView;
import com.baidu.haokan.ad.video.AdFeedVideoView;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.autoplay.AutoPlaySwitch;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.index.entity.LiveFeedEntity;
import com.baidu.haokan.app.feature.index.entity.MiniVideoListEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.VideoRecommendFeed;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.controller.HotCommentController;
import com.baidu.haokan.app.hkvideoplayer.config.CoverPolicy;
import com.baidu.haokan.app.hkvideoplayer.config.MiniVideoConfig;
import com.baidu.haokan.app.hkvideoplayer.config.PlaybackPolicy;
import com.baidu.haokan.app.hkvideoplayer.utils.BlurCache;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.feed.PlayerHolder;
import com.baidu.haokan.newhaokan.logic.feed.TabInfo;
import com.baidu.haokan.newhaokan.logic.session.SessionConfig;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.base.FeedBaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.AdVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.AdViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexAutoPlayLiveHorizontalViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexAutoPlayLivePortraitViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexMiniVideoHolderAutoPlayTest;
import com.baidu.haokan.newhaokan.view.index.holder.IndexMiniVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexVideoViewHolderAutoPlayTest;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.CustomSmoothScroller;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexLayoutManager;
import com.baidu.haokan.newhaokan.view.television.adapter.TelevisionChannelAdapter;
import com.baidu.haokan.newhaokan.view.television.fragment.TelevisionChannelAct;
import com.baidu.haokan.newhaokan.view.television.holder.TelevisionShowHolder;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.shorttolong.ShortToLongContainerView;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.searchbox.common.util.UIUtils;
import com.lorvidor.elvetor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Each instance keeps playback state for one list. The static fields lastItemY and channelName are
 * shared by every instance.
 */
public class TelevisionUtils {
    private static final String LOG_TAG = "TelevisionUtils";
    /**
     * Y of the card the player was last placed on, set by findPlayingHolder and
     * canPlayVisibleHolder. The non-autoplay-style scroll fallback uses it as a scroll distance
     * when moving to the next item, and treats values at or below zero as 0.
     */
    public static float lastItemY;
    /**
     * Static channel name, read and written only through setChannelName and getChannelName in this
     * class.
     */
    public static String channelName;

    /**
     * Most recent AutoPlayTask posted on mainHandler; scheduleAutoPlay replaces it on each call.
     */
    public Runnable autoPlayRunnable;
    /**
     * Most recent DelayedPlayTask posted on scrollHandler; scheduleDelayedPlay replaces it on each
     * call.
     */
    public Runnable delayedPlayRunnable;
    /**
     * The cover_view_control view that setCoverVisibility hid last. It is shown again when a
     * different card's cover is hidden, so at most one tracked cover stays hidden at a time.
     */
    public View coverView;
    /**
     * Only read in this class: when true, findPlayingHolder skips the full reset it runs when no
     * playing card is found in the list.
     */
    public boolean holderSearchDone;
    public TelevisionChannelAdapter adapter;
    /**
     * Stops postCurrentTvShow from being posted again on later passes. canPlayVisibleHolder sets
     * it after a TV pass and clears it when a feed video starts.
     */
    public boolean hasTryPlayTelevisionVideo;
    /**
     * Gives scrollToNextItem the scroll distance for the next card. While it is null,
     * scrollToNextItem does not scroll.
     */
    public ItemOffsetProvider itemOffsetProvider;
    /**
     * Scratch rectangle reused by findPlayingHolder for visible-bounds checks, so its contents are
     * only valid right after being filled.
     */
    public Rect rect = new Rect();
    /**
     * Scratch array that the three viewport checks overwrite, and that they replace with the array
     * returned by getRootLocation. canPlayVisibleHolder keeps its own local array so these checks
     * cannot clobber its coordinates.
     */
    public int[] location = new int[2];
    /**
     * Delay in milliseconds before AutoPlayTask runs.
     */
    public long delayMillis = 500;
    public int currentPosition = 0;
    /**
     * Both Handlers bind to the Looper of the thread that builds this object. Each schedule method
     * clears its own Handler before posting, so only the newest task of each kind survives.
     */
    public Handler mainHandler = new Handler();
    public Handler scrollHandler = new Handler();
    /**
     * Set by markAutoPlayHolder once the first in-viewport candidate is found in a pass, so only
     * one cover is hidden per pass.
     */
    public boolean autoPlayTriggered = false;
    /**
     * Set to true when scrollToNextItem issues a scroll through the offset provider.
     */
    public boolean scrolledToItem = false;
    public Context mContext;
    public TelevisionChannelAct channelAct;
    /**
     * Title bar height in pixels. It is the upper edge of the visible area and is subtracted from
     * window Y before positioning the player.
     */
    public int titleBarHeight;
    /**
     * Screen height minus 43 dp. A card whose visible top, or whose root centre, lies at or beyond
     * this is treated as off screen.
     */
    public int maxBottomLimit;
    /**
     * 115 dp in pixels. A cover's top may sit at most half the cover's height above this value and
     * still count as visible.
     */
    public int topLimit;
    /**
     * One scroller shared by every ScrollTask. It stays null when the context is null, and
     * ScrollTask then skips the scroll.
     */
    public CustomSmoothScroller smoothScroller;

    /**
     * Gives the vertical distance needed to bring a given holder into place. Only scrollToNextItem
     * calls it.
     */
    public interface ItemOffsetProvider {
        int getItemOffset(BaseViewHolder holder);
    }

    /**
     * With a null context the limits stay 0 and smoothScroller stays null. Example: on a 2400 px
     * screen at density 3, 43 dp is 129 px, so maxBottomLimit is 2271, and topLimit is 345.
     */
    public TelevisionUtils(Context mContext, TelevisionChannelAct channelAct) {
        this.mContext = mContext;
        this.channelAct = channelAct;
        if (mContext != null) {
            titleBarHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.widget_titlebar_height);
            maxBottomLimit = ScreenInfo.getScreenHeight(this.mContext) - DisplayUtils.dip2px(this.mContext, 43);
            topLimit = DisplayUtils.dip2px(this.mContext, 115);
            smoothScroller = new CustomSmoothScroller(this.mContext);
        }
    }

    /**
     * Must be set before findPlayingHolder's reset, loadRecommendVideo, the short-to-long helpers,
     * the autoplay countdown, preloading or canPlayVisibleHolder; several of these read the
     * adapter without a null check.
     */
    public void setAdapter(TelevisionChannelAdapter mAdapter) {
        this.adapter = mAdapter;
    }

    /**
     * 找到正在播放视频的Holder
     */
    public BaseViewHolder findPlayingHolder(RecyclerView recyclerView) {
        // Handles three cases. In back-play mode every feed card is marked playing or not by
        // matching the small window's vid. When the player is inline and bound to this list, it is
        // moved over the matching card and released once that card scrolls out. When fullscreen
        // without detail play, only mini-video covers are resized. The result is null in that last
        // case and when nothing matches.
        HkVideoView videoView = getHkVideoView();
        BaseViewHolder result = null;
        // The back-play loop never breaks, so every visible feed card has its play state
        // refreshed; if several match, the last one is returned.
        if (HkVideoView.isBackPlayMode()) {
            HkVideoView smallView = HkVideoView.getSmallWindow();
            for (int i = 0, size = recyclerView.getChildCount(); i < size; i++) {
                View view = recyclerView.getChildAt(i);
                Object holder = view.getTag();
                if (holder instanceof FeedBaseViewHolder) {
                    FeedBaseViewHolder feedHolder = (FeedBaseViewHolder) holder;
                    // When there is no small window, every feed card is marked not playing.
                    if (smallView != null && smallView.isSameVideo(feedHolder.videoEntity.vEntity.vid)) {
                        result = feedHolder;
                        // onSerialChanged is only pushed to a card that is not already the
                        // player's serial listener, so the current listener is not notified again.
                        if (videoView != null
                                && videoView.getOnSerialSwitchListener() != feedHolder) {
                            feedHolder.onSerialChanged(videoView.getCurrentSerialAble());
                        }
                        feedHolder.onPlayStateChanged(true);
                    } else {
                        feedHolder.onPlayStateChanged(false);
                    }
                }
            }
        } else {
            // isMatchingVideoId with the list's hashCode ties the player to this list; a player
            // started from another list leaves this branch untouched.
            if (videoView != null && videoView.isShown() && !videoView.isFullscreen()
                    && videoView.isMatchingVideoId(recyclerView.hashCode())) {
                for (int i = 0, size = recyclerView.getChildCount(); i < size; i++) {
                    View view = recyclerView.getChildAt(i);
                    Object holder = view.getTag();
                    if (holder != null) {
                        // Ad cards are matched by video URL and feed cards by vid. The first match
                        // ends the scan.
                        if (holder instanceof AdVideoViewHolder) {
                            final AdVideoViewHolder adVideoViewHolder = (AdVideoViewHolder) holder;
                            if (!videoView.isSameVideo(adVideoViewHolder.getVideoUrl())) {
                                continue;
                            }
                            // The array from getRootLocation is overwritten with the thumbnail's
                            // window position when a video_thumb view exists, so the player lines
                            // up with the thumbnail rather than the card root.
                            int[] adLocation = adVideoViewHolder.getRootLocation();
                            MyImageView coverImage = view.findViewById(R.id.video_thumb);
                            if (coverImage != null) {
                                coverImage.getLocationInWindow(adLocation);
                            }
                            // From KitKat on, window coordinates are used as they are; below it
                            // the status bar height is subtracted. Example: y 500 with a 72 px
                            // status bar places the player and the guide at y 428.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                videoView.updateLocation(adLocation[0], adLocation[1], null);
                                updateGuidePosition(adLocation[0], adLocation[1], videoView);
                            } else {
                                videoView.updateLocation(adLocation[0],
                                        adLocation[1] - ScreenManager.get().getStatusBarHeight(), null);
                                updateGuidePosition(adLocation[0],
                                        adLocation[1] - ScreenManager.get().getStatusBarHeight(), videoView);
                            }

                            adVideoViewHolder.setAnimating(true);
                            // Records the card's current Y for the next-item scroll fallback.
                            lastItemY = adVideoViewHolder.mRoot.getY();
                            adVideoViewHolder.setVisibleRect(rect);
                            // The ad player is handed off when the card's visible rect ends at or
                            // above the title bar or starts at or below maxBottomLimit. This does
                            // not happen while the ad's animator is running. Example: title bar
                            // 144, rect.bottom 140 hands off.
                            if (!adVideoViewHolder.getIsDoingAnimator() &&
                                    (rect.bottom <= titleBarHeight || rect.top >= maxBottomLimit)) {
                                videoView.onPipOrTapBackHandle();
                                hideHomeGuideForTypes("feed_collect", "feed_attention");
                            }
                            result = adVideoViewHolder;
                            break;
                        } else if (holder instanceof FeedBaseViewHolder) {
                            FeedBaseViewHolder tmp = (FeedBaseViewHolder) holder;
                            if (!videoView.isSameVideo(tmp.videoEntity.vEntity.vid)) {
                                continue;
                            }

                            // This local array shadows the location field, so the viewport checks
                            // cannot disturb it.
                            int[] location = tmp.getRootLocation();

                            MyImageView coverImage = view.findViewById(R.id.video_thumb);
                            if (coverImage != null) {
                                coverImage.getLocationInWindow(location);
                            }

                            if (videoView.getOnSerialSwitchListener() != tmp) {
                                tmp.onSerialChanged(videoView.getCurrentSerialAble());
                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                videoView.updateLocation(location[0], location[1], tmp);
                                updateGuidePosition(location[0], location[1], videoView);
                            } else {
                                videoView.updateLocation(location[0],
                                        location[1] - ScreenManager.get().getStatusBarHeight(), tmp);
                                updateGuidePosition(location[0],
                                        location[1] - ScreenManager.get().getStatusBarHeight(), videoView);
                            }

                            // The card's cover is hidden because the player now draws over it.
                            tmp.setCoverVisible(false);
                            lastItemY = tmp.mRoot.getY();

                            // Uses the cover image's on-screen rect. When that rect leaves the
                            // visible band, the player is handed off, the entity's isPlaying and
                            // isMove flags are cleared, and the shared emptyText is blanked.
                            tmp.coverImage.getGlobalVisibleRect(rect);
                            if (rect.bottom <= titleBarHeight || rect.top >= maxBottomLimit) {
                                videoView.onPipOrTapBackHandle();
                                hideHomeGuideForTypes("feed_collect", "feed_attention");
                                tmp.videoEntity.vEntity.isPlaying = false;
                                tmp.videoEntity.vEntity.isMove = false;
                                FeedBaseViewHolder.emptyText = "";
                            }
                            result = tmp;
                            break;
                        }
                    }
                }
                // No visible card matched while the player is inline. The player is handed off and
                // every VideoDBEntity in the adapter is marked not playing, unless
                // holderSearchDone suppresses this.
                if (result == null && !holderSearchDone) {
                    videoView.onPipOrTapBackHandle();
                    hideHomeGuideForTypes("feed_collect", "feed_attention");
                    // 没有找到正在播放的holder时，重置列表中所有视频的播放状态
                    if (adapter != null) {
                        // Casts the adapter's data to ArrayList, so the adapter must hold its data
                        // in an ArrayList.
                        ArrayList<FeedEntity> entities = (ArrayList<FeedEntity>) adapter.getData();
                        if (entities != null && entities.size() > 0) {
                            for (FeedEntity entity : entities) {
                                if (entity instanceof VideoDBEntity) {
                                    VideoDBEntity videoDBEntity = (VideoDBEntity) entity;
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
                    && videoView.isMatchingVideoId(recyclerView.hashCode())) {
                // Fullscreen with detail play turned off: only the mini-video covers are resized
                // so they match the fullscreen state. The result stays null.
                for (int i = 0, size = recyclerView.getChildCount(); i < size; i++) {
                    View view = recyclerView.getChildAt(i);
                    Object holder = view.getTag();
                    if (holder != null) {
                        if (holder instanceof IndexMiniVideoViewHolder) {
                            IndexMiniVideoViewHolder miniVideoViewHolder = (IndexMiniVideoViewHolder) holder;
                            miniVideoViewHolder.adjustCoverSize();
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * 根据VideoEntity找到对应的Holder
     */
    public FeedBaseViewHolder findHolderForEntity(RecyclerView recyclerView, VideoEntity videoEntity,
                                                  LinearLayoutManager manager) {
        // Tries the fast path first, mapping itemPosition to a child index, then scans every
        // child. Example: first visible 10 and itemPosition 12 look at child 2.
        FeedBaseViewHolder result = null;
        if (videoEntity == null) return result;
        if (videoEntity.itemPosition >= manager.findFirstVisibleItemPosition() &&
                videoEntity.itemPosition <= manager.findLastVisibleItemPosition()) {
            View itemView = recyclerView.getChildAt(videoEntity.itemPosition - manager.findFirstVisibleItemPosition());
            if (itemView == null) {
                return result;
            }
            Object holder = itemView.getTag();
            if (holder != null) {
                if (holder instanceof FeedBaseViewHolder) {
                    FeedBaseViewHolder tmp = (FeedBaseViewHolder) holder;
                    // Compares by reference, so a copy of the entity never matches even when its
                    // fields are equal.
                    if (videoEntity == tmp.videoEntity.vEntity) {
                        result = tmp;
                        return result;
                    }
                }
            }
        }

        // Fallback scan for when itemPosition is stale, for example after items above were
        // inserted or removed.
        for (int i = 0, size = recyclerView.getChildCount(); i < size; i++) {
            View view = recyclerView.getChildAt(i);
            Object holder = view.getTag();
            if (holder != null) {
                if (holder instanceof FeedBaseViewHolder) {
                    FeedBaseViewHolder tmp = (FeedBaseViewHolder) holder;
                    if (videoEntity == tmp.videoEntity.vEntity) {
                        result = tmp;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns whatever feed holder sits at an adapter position while that position is visible,
     * without checking its entity. Example: first visible 3 and position 5 read child 2. Outside
     * the visible range it returns null.
     */
    private FeedBaseViewHolder findFeedHolderAt(RecyclerView recyclerView, int position,
                                                LinearLayoutManager manager) {
        FeedBaseViewHolder result = null;
        if (recyclerView == null) {
            return result;
        }

        if (position >= manager.findFirstVisibleItemPosition() &&
                position <= manager.findLastVisibleItemPosition()) {
            View itemView = recyclerView.getChildAt(position - manager.findFirstVisibleItemPosition());
            Object holder = itemView.getTag();

            if (holder instanceof FeedBaseViewHolder) {
                result = (FeedBaseViewHolder) holder;
            }
        }

        return result;
    }

    /**
     * Wraps entity in a new VideoDBEntity that keeps its tplName, puts it into the channel list at
     * position and rebinds the visible holder. It returns true whenever recyclerView is non-null,
     * even when the position was not visible and nothing was replaced.
     */
    private boolean updateEntityAt(VideoEntity entity, int position, RecyclerView recyclerView,
                                   LinearLayoutManager manager, String channelName) {
        // The channel list is fetched before the null check, and it is the list owned by
        // IndexFeedLogic for channelName.
        ArrayList<FeedEntity> list = IndexFeedLogic.getInstance().getChannelList(channelName);

        if (recyclerView == null) {
            return false;
        }

        int firstVisible = manager.findFirstVisibleItemPosition();
        int lastVisible = manager.findLastVisibleItemPosition();

        if (position >= firstVisible && position <= lastVisible) {
            View itemView = recyclerView.getChildAt(position - firstVisible);
            if (itemView != null && (itemView.getTag() instanceof FeedBaseViewHolder)) {
                FeedBaseViewHolder holder = (FeedBaseViewHolder) itemView.getTag();
                if (holder != null) {
                    VideoDBEntity videoDBEntity = new VideoDBEntity(entity);
                    videoDBEntity.tplName = entity.tplName;
                    // Remove then add at the same index keeps the list size unchanged. position
                    // must be a valid index in the channel list.
                    list.remove(position);
                    list.add(position, videoDBEntity);
                    holder.onBind(videoDBEntity, position);
                }
            }
        }

        return true;
    }

    /**
     * Passes the guide type names on to HomeActivity; with any other context nothing happens.
     */
    private void hideHomeGuideForTypes(String... types) {
        if (mContext instanceof HomeActivity) {
            HomeActivity mainActivity = (HomeActivity) mContext;
            mainActivity.hinddenHomeGuideForType(types);
        }
    }

    /**
     * 设置气泡位置
     */
    private void updateGuidePosition(int x, int y, HkVideoView videoView) {
        // Anchors the guide bubble at the player's bottom-right corner. Example: player at (0,
        // 400) measuring 1080 by 608 puts the guide at (1080, 1008).
        if (mContext instanceof HomeActivity) {
            HomeActivity mainActivity = (HomeActivity) mContext;
            mainActivity.setGuidPostion(x + videoView.getMeasuredWidth(),
                    y + videoView.getMeasuredHeight());
        }
    }

    /**
     * Returns null unless the context is a HomeActivity; createHkVideoView behaves the same way.
     */
    public HkVideoView getHkVideoView() {
        if (mContext instanceof HomeActivity) {
            return ((HomeActivity) mContext).getHkVideoView();
        }
        return null;
    }

    public HkVideoView createHkVideoView() {
        if (mContext instanceof HomeActivity) {
            return ((HomeActivity) mContext).createHkVideoView();
        }
        return null;
    }

    /**
     * Reads only the player's entity. Unlike getPlayingVideoEntity, it has no fallback to
     * SharedInstanceHolder.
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
     * Runs findPlayingHolder only for its side effects and drops the result, then hides the
     * next-video tips.
     */
    public void resetPlayingHolder(RecyclerView recyclerView) {
        findPlayingHolder(recyclerView);
        if (mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).hideNextTips();
        }
    }

    /**
     * Falls back to the last visible position when no entity is playing.
     */
    public int getCurrentVideoPosition(LinearLayoutManager manager) {
        VideoEntity videoEntity = getPlayingVideoEntity();
        if (videoEntity != null) {
            return videoEntity.itemPosition;
        } else {
            return manager.findLastVisibleItemPosition();
        }
    }

    /**
     * Prefers the player's entity and falls back to SharedInstanceHolder's current one, so the
     * result can be non-null even when there is no player.
     */
    public VideoEntity getPlayingVideoEntity() {
        HkVideoView videoView = getHkVideoView();
        VideoEntity videoEntity = null;

        if (videoView != null) {
            videoEntity = videoView.getVideoEntity();
        }

        if (videoEntity == null) {
            videoEntity = SharedInstanceHolder.getInstance().getCurrent();
        }

        return videoEntity;
    }

    /**
     * The hot-comment flag is set only when both a player and the HomeActivity's controller exist;
     * exitIndexFragment clears it under the same condition.
     */
    public void enterIndexFragment(Activity activity) {
        HkVideoView videoView = getHkVideoView();
        HotCommentController mHotCommentController = getHotCommentController(activity);
        if (videoView != null && mHotCommentController != null) {
            mHotCommentController.setInIndexFragment(true);
        }
    }

    public void exitIndexFragment(Activity activity) {
        HkVideoView videoView = getHkVideoView();
        HotCommentController mHotCommentController = getHotCommentController(activity);
        if (videoView != null && mHotCommentController != null) {
            mHotCommentController.setInIndexFragment(false);
        }
    }

    /**
     * Requests a recommendation for the video at a list position. intent.obj must be that position
     * as an Integer and intent.obj1 the VideoEntity. It stops if the card uses the video_rec_n
     * template and already shows the recommended author, or if a recommendation already exists at
     * that position.
     */
    public void loadRecommendVideo(TabParamBuilder intent, DataDispatcher.DataListener listener,
                                   String element, AdRequest.Stats stats, int adChannelId,
                                   int firstTab) {
        if (intent == null || adapter == null) {
            return;
        }

        if (!(intent.obj1 instanceof VideoEntity)) {
            return;
        }
        // Unboxing throws when intent.obj is null or not an Integer; only obj1 is type-checked
        // above.
        int tabPosition = (Integer) intent.obj;
        VideoEntity entity = (VideoEntity) intent.obj1;
        FeedEntity feedEntity = adapter.getDataItem(tabPosition);
        if (feedEntity instanceof VideoDBEntity) {
            VideoDBEntity videoDBEntity = (VideoDBEntity) feedEntity;
            LogUtils.info("loadRecommendVideo", "loadRecommendVideo videoDBEntity.tplName:" + videoDBEntity.tplName
                    + "    videoDBEntity.isShowRecommendAuthor:" + videoDBEntity.isShowRecommendAuthor);
            if ("video_rec_n".equals(videoDBEntity.tplName)) {
                if (videoDBEntity.isShowRecommendAuthor) {
                    return;
                }
            }
            if (IndexFeedLogic.getInstance().hasRecommendAt(tabPosition, element)) {
                return;
            }
            // The toast tag is set to the vid before the request goes out.
            PlaybackPolicy.toastTag = entity.vid;
            HkVideoView videoView = getHkVideoView();
            // True only when a player and its ad controller exist and the controller reports an ad
            // for the UI type. It goes into the ad request parameters.
            boolean autoPlayNext = videoView != null && videoView.adController != null ?
                    videoView.adController.hasAdForUiType() : false;
            String adParam = RequestBuilder2.buildShieldRequest(stats, adChannelId, firstTab,
                    autoPlayNext);
            // Request type 1002; url and title are URL-encoded, while vid, channel and the ad
            // parameter are sent as they are.
            QueryBuilder request = new QueryBuilder<>(listener, 1002);
            request.appendParam("url_key", UrlUtils.encodeUrl(entity.url))
                    .appendParam("title", UrlUtils.encodeUrl(entity.title))
                    .appendParam("vid", entity.getVid())
                    .appendParam("channel", entity.contentTag)
                    .appendParam("adparam", adParam);

            // 记录请求的唯一id
            AdStatCache.getInstance().put(request.getUniqueId(), adChannelId, firstTab);

            // The TabInfo travels with the request, so the response can be tied back to the index
            // tab, the content tag and the list position.
            TabInfo tabInfo = new TabInfo();
            tabInfo.mTab = "index";
            tabInfo.mTag = entity.contentTag;
            tabInfo.tabType = tabPosition;
            tabInfo.tabItem = stats;
            request.setData(tabInfo);
            LogicDispatcher.getInstance().handle(request);
        }
    }

    /**
     * Sends request type 1003 for the player's current video. It needs a non-empty URL, and the
     * PlayerHolder carries the URL and player so the response can be applied to that player.
     */
    public void loadVideoEvent(HkVideoView videoView, DataDispatcher.DataListener listener) {
        if (videoView == null) {
            return;
        }
        VideoEntity videoEntity = videoView.getVideoEntity();
        if (videoEntity == null || TextUtils.isEmpty(videoEntity.url)) {
            return;
        }
        QueryBuilder request = new QueryBuilder<>(listener, 1003);
        request.appendParam("url_key", UrlUtils.encodeUrl(videoEntity.url))
                .appendParam("vid", videoEntity.getVid());

        PlayerHolder holder = new PlayerHolder();
        holder.url = videoEntity.url;
        holder.player = videoView;
        request.setData(holder);
        LogicDispatcher.getInstance().handle(request);

    }

    /**
     * intent.obj must be an Integer, compared against each entity's hashCode. Every visible feed
     * card ends with isPlayInSmallWindow false and its play state set to not playing.
     */
    public void resetSmallWindowState(TabParamBuilder intent, RecyclerView recyclerView) {
        int itemId = (Integer) intent.obj;
        for (int i = 0, size = recyclerView.getChildCount(); i < size; i++) {
            View view = recyclerView.getChildAt(i);
            Object holder = view.getTag();
            if (holder instanceof FeedBaseViewHolder) {
                FeedBaseViewHolder tmp = (FeedBaseViewHolder) holder;
                if (tmp.videoEntity != null && tmp.videoEntity.vEntity != null
                        && tmp.videoEntity.vEntity.hashCode() == itemId) {
                    tmp.videoEntity.vEntity.isPlayInSmallWindow = false;
                    tmp.onPlayStateChanged(false);
                } else {
                    if (tmp.videoEntity != null && tmp.videoEntity.vEntity != null) {
                        tmp.videoEntity.vEntity.isPlayInSmallWindow = false;
                    }
                    tmp.onPlayStateChanged(false);
                }

            }
        }
    }

    /**
     * intent.obj is an adapter position; the list scrolls by that child's Y so its top reaches the
     * list top. Example: first visible 5 and obj 7 read child 2 at Y 640 and scroll 640. A child
     * that is not laid out scrolls 0.
     */
    public void scrollToItem(TabParamBuilder intent, RecyclerView recyclerView,
                             LinearLayoutManager manager) {
        int itemId = (Integer) intent.obj;
        int itemPosition = itemId - manager.findFirstVisibleItemPosition();
        View itemView = recyclerView.getChildAt(itemPosition);
        float itemY = 0;
        if (itemView != null) {
            itemY = itemView.getY();
        }
        recyclerView.smoothScrollBy(0, (int) itemY);
    }

    /**
     * 设置小窗口播放状态
     */
    public void setSmallWindowPlaying(TabParamBuilder intent, RecyclerView recyclerView) {
        // mContext must be a HomeActivity here; the cast throws otherwise.
        if (!((HomeActivity) mContext).isInIndexTab()) {
            return;
        }
        // Matches intent.obj against each entity's hashCode; the first match is marked as playing
        // in the small window and the scan stops.
        int itemId = (Integer) intent.obj;
        for (int i = 0, size = recyclerView.getChildCount(); i < size; i++) {
            View view = recyclerView.getChildAt(i);
            Object holder = view.getTag();
            if (holder instanceof FeedBaseViewHolder) {
                FeedBaseViewHolder tmp = (FeedBaseViewHolder) holder;
                if (tmp.videoEntity != null && tmp.videoEntity.vEntity != null
                        && tmp.videoEntity.vEntity.hashCode() == itemId) {
                    tmp.videoEntity.vEntity.isPlayInSmallWindow = true;
                    tmp.onPlayStateChanged(true);
                    return;
                }
            }
        }
    }

    /**
     * Needs intent.obj to be a position that is not -1 and has at least one item after it. The
     * card's vid must equal intent.obj1. If so, a visible short-to-long container on that card is
     * hidden.
     */
    public void hideShortToLongView(TabParamBuilder intent, ArrayList<FeedEntity> data,
                                    RecyclerView recyclerView, LinearLayoutManager manager) {
        int itemId = (Integer) intent.obj;
        if (itemId != -1 && data != null && itemId + 1 < data.size()) {
            FeedEntity entity = adapter.getDataItem(itemId);
            VideoDBEntity videoDBEntity = null;
            if (entity instanceof VideoDBEntity) {
                videoDBEntity = (VideoDBEntity) entity;
            }

            // The vid is compared by equals with intent.obj1, so obj1 must carry the vid string
            // for a match.
            if (videoDBEntity != null && videoDBEntity.vEntity.vid.equals(intent.obj1)) {
                FeedBaseViewHolder holder = findFeedHolderAt(
                        recyclerView, itemId, manager);
                // The card is not currently visible, so there is no view to hide.
                if (holder == null) {
                    return;
                }
                ShortToLongContainerView shortToLongContainerView = (ShortToLongContainerView) holder.mRoot
                        .findViewById(R.id.short_to_long_container);
                if (shortToLongContainerView != null && shortToLongContainerView.getVisibility() == View.VISIBLE) {
                    shortToLongContainerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 更新ShortToLongEntity
     */
    public void updateShortToLongEntity(TabParamBuilder intent, ArrayList<FeedEntity> data) {
        // Uses the same position and vid guards as hideShortToLongView. It hides the collect and
        // attention guides, then swaps in the ShortToLongEntity from extraFirst when one is given.
        int itemId = (Integer) intent.obj;
        if (itemId != -1 && data != null && itemId + 1 < data.size()) {
            FeedEntity entity = adapter.getDataItem(itemId);
            VideoDBEntity videoDBEntity = null;
            if (entity instanceof VideoDBEntity) {
                videoDBEntity = (VideoDBEntity) entity;
            }
            if (videoDBEntity != null && videoDBEntity.vEntity.vid.equals(intent.obj1)) {
                hideHomeGuideForTypes("feed_collect", "feed_attention");
                // extraFirst is cast to ShortToLongEntity and must be one whenever it is non-null.
                if (intent.extraFirst != null) {
                    videoDBEntity.vEntity.mShortToLongEntity = (ShortToLongEntity) intent.extraFirst;
                }

                // A full rebind, so every visible card redraws, not only the one that changed.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 刷新列表数据
     */
    public void refreshEntityAdapter(TabParamBuilder intent, ArrayList<FeedEntity> data) {
        // Rebinds the whole list only when the card at intent.obj still carries the vid in
        // intent.obj1, using the same range guard as the two methods above.
        int itemId = (Integer) intent.obj;
        if (itemId != -1 && data != null && itemId + 1 < data.size()) {
            FeedEntity entity = adapter.getDataItem(itemId);
            VideoDBEntity videoDBEntity = null;
            if (entity instanceof VideoDBEntity) {
                videoDBEntity = (VideoDBEntity) entity;
            }
            if (videoDBEntity != null && videoDBEntity.vEntity.vid.equals(intent.obj1)) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The "listview" extra must equal this list's hashCode and the "entity" extra must be present.
     * A missing listview extra reads as -1 and is ignored.
     */
    public void handleAutoPlayIntent(Intent intent, RecyclerView recyclerView) {
        int listViewHashcode = intent.getIntExtra("listview", -1);
        String url = intent.getStringExtra("entity");

        if (listViewHashcode != -1 && !TextUtils.isEmpty(url)) {
            if (recyclerView != null && listViewHashcode == recyclerView.hashCode()) {
                for (int i = 0, size = recyclerView.getChildCount(); i < size; i++) {
                    View view = recyclerView.getChildAt(i);
                    Object holder = view.getTag();
                    if (holder instanceof AdVideoViewHolder) {
                        final AdVideoViewHolder adVideoViewHolder = (AdVideoViewHolder) holder;
                        if (TextUtils.equals(url, adVideoViewHolder.getVideoUrl())) {
                            // The ad card whose URL matches leaves its animating state, and the
                            // scan stops.
                            adVideoViewHolder.setAnimating(false);
                            break;
                        }
                    } else if (holder instanceof FeedBaseViewHolder) {
                        FeedBaseViewHolder tmp = (FeedBaseViewHolder) holder;
                        if (tmp.videoEntity.vEntity == null
                                || !TextUtils.equals(url, tmp.videoEntity.vEntity.vid)) {
                            continue;
                        }

                        // The cover is shown again, then hidden if the same vid is still playing
                        // in the small window so it does not cover that playback.
                        tmp.setCoverVisible(true);
                        if (HkVideoView.isBackPlayMode()) {
                            HkVideoView smallView = HkVideoView.getSmallWindow();
                            if (smallView != null && smallView.getVideoEntity() != null
                                    && TextUtils.equals(url, smallView.getVideoEntity().vid)) {
                                tmp.setCoverVisible(false);
                            }
                        }

                        break;
                    }
                }
            }
        }
    }

    /**
     * 重置其他视频的播放状态
     */
    public void pauseOtherVideos(TabParamBuilder intent, RecyclerView recyclerView) {
        // intent.obj must be a FeedVideoInfo. Every visible video card of either class whose vid
        // differs is marked not playing and its animation stopped; the card with the matching vid
        // is left alone.
        FeedVideoInfo videoInfo = (FeedVideoInfo) intent.obj;
        for (int j = 0, size = recyclerView.getChildCount(); j < size; j++) {
            View child = recyclerView.getChildAt(j);
            Object holder = child.getTag();
            if (holder instanceof IndexVideoViewHolder) {
                IndexVideoViewHolder videoHolder = (IndexVideoViewHolder) holder;
                if (videoHolder.videoEntity != null
                        && videoHolder.videoEntity.vEntity != null) {
                    if (!videoHolder.videoEntity.vEntity.vid.equals(videoInfo.getVid())) {
                        videoHolder.videoEntity.vEntity.isPlaying = false;
                        videoHolder.stopMoreAnimation();
                    }
                }
            } else if (holder instanceof IndexVideoViewHolderAutoPlayTest) {
                IndexVideoViewHolderAutoPlayTest videoHolder = (IndexVideoViewHolderAutoPlayTest) holder;
                if (videoHolder.videoEntity != null
                        && videoHolder.videoEntity.vEntity != null) {
                    if (!videoHolder.videoEntity.vEntity.vid.equals(videoInfo.getVid())) {
                        videoHolder.videoEntity.vEntity.isPlaying = false;
                        videoHolder.resetLoadingAnimation();
                    }
                }
            }
        }
    }

    /**
     * Runs when the current video ends or counts down. It picks the next playable card and then
     * either shows the autoplay prompt, plays directly in picture-in-picture, switches the
     * back-play player to the next card, or scrolls the list and plays inline.
     */
    public void handleAutoPlayCountDown(TabParamBuilder intent, ArrayList<FeedEntity> data,
                                        RecyclerView recyclerView, LinearLayoutManager manager,
                                        String channelName, boolean needPlay,
                                        AutoPlayCountDownViewManager.AutoPlayListener autoPlayListener) {
        // The autoplay type comes from extraFirst and is -1 when that is not an Integer; types 1
        // and 3 stop right away.
        int autoPlayType = intent.extraFirst instanceof Integer ? (Integer) intent.extraFirst : -1;

        if (autoPlayType == 1 || autoPlayType == 3) {
            return;
        }

        // Also requires the index tab, which casts mContext to HomeActivity.
        if (!needPlay || !((HomeActivity) mContext).isInIndexTab()) {
            return;
        }
        // intent.obj is the current position and intent.obj1 a Boolean that selects the prompt
        // path. shouldAutoPlayNext may call back into HolderSearchCallback.
        int itemId = (Integer) intent.obj;
        boolean show = (Boolean) intent.obj1;
        if (!IndexFeedLogic.getInstance().shouldAutoPlayNext(itemId,
                new HolderSearchCallback(recyclerView, manager, channelName), channelName)) {
            return;
        }

        if (show) {
            HkVideoView videoView = getHkVideoView();

            if (videoView != null) {
                videoView.hidePaymentViews();
            }

            // In picture-in-picture the player moves to its own next item and stays in that mode,
            // so the list is not consulted.
            if (videoView != null && PictureInPictureUtils.isInPipMode(mContext)) {
                videoView.playNextWithNetworkCheck();
                videoView.onPictureInPictureModeChanged(true);
                return;
            }
        }

        // An item must follow the current one. Example: with 10 items, itemId 8 goes on because 9
        // < 10, and itemId 9 stops.
        if (itemId != -1 && itemId + 1 < data.size()) {
            HkVideoView videoView = getHkVideoView();
            if (videoView != null) {
                videoView.hidePaymentViews();
            }
            // Searches from the item after itemId over the adapter's data. A null state leaves
            // feedEntity null and nextPosition 0, and the VideoDBEntity check below then stops.
            VideoRecommendFeed.RecommendState state = IndexFeedLogic.getInstance().findNextPlayable(itemId,
                    itemId + 1, (ArrayList<FeedEntity>) adapter.getData());
            int nextPosition = 0;
            FeedEntity feedEntity = null;
            if (state != null) {
                feedEntity = state.feed;
                nextPosition = state.pageIndex;
            }

            // A clicked image ad ends the advance; an unclicked one reposts the event for the
            // following position.
            if (feedEntity instanceof AdEntity) {
                AdEntity adEntity = (AdEntity) feedEntity;
                if (adEntity.model != null && adEntity.model instanceof ImageContentAd) {
                    if (adEntity.model.clicked) {
                        return;
                    }
                    postPlayEvent(intent);
                }

                if (adEntity.model != null) {
                    // Outside back-play, a recommended ad scrolls and plays at once. Otherwise
                    // only video ad types go on, and only when the autoplay style is on.
                    if (adEntity.model.recommend && !HkVideoView.isBackPlayMode()) {
                        autoPlayTarget(recyclerView, itemId, manager,
                                nextPosition, videoView);
                    } else {
                        int adType = AdTypeRegistry.getModelType(adEntity.model);
                        if (AdSdkFacade.isVideo(adType)) {
                            if (!AutoPlayHelper.isAutoPlayStyleOn()) {
                                return;
                            } else {
                                autoPlayTarget(recyclerView, itemId, manager,
                                        nextPosition, videoView);
                            }
                        }
                    }
                }
            } else if ((feedEntity instanceof RefreshEntity) ||
                    adapter.isAdViewType(adapter.getItemViewType(nextPosition))) {
                // For a refresh card, or when the view type at nextPosition is an ad type, the
                // target moves to two after the current one. Example: itemId 4 gives 6, and 6
                // items stop here. feedEntity is not replaced, so the VideoDBEntity check below
                // still decides.
                nextPosition = itemId + 2;
                if (nextPosition >= data.size()) {
                    return;
                }
            } else if ((feedEntity instanceof MiniVideoListEntity)) {
                // Mini-video list and live cards end the automatic advance.
                return;
            } else if ((feedEntity instanceof LiveFeedEntity)) {
                return;
            }

            VideoDBEntity videoDBEntity = null;
            if (feedEntity instanceof VideoDBEntity) {
                videoDBEntity = (VideoDBEntity) feedEntity;
            }
            // Only a plain video card goes on to playback.
            if (videoDBEntity == null) {
                return;
            }

            if (show) {
                // The entity is stamped with its list position before VideoPlaybackState records
                // it, so later lookups by itemPosition find the right card.
                videoDBEntity.vEntity.itemPosition = nextPosition;
                VideoPlaybackState.getInstance().setVideoEntity(videoDBEntity.vEntity);
                // Fetched again because the earlier value may have been null.
                videoView = getHkVideoView();
                if (videoView != null) {
                    if (PictureInPictureUtils.isInPipMode(mContext)) {
                        videoView.playVideo(videoDBEntity.vEntity);
                        videoView.onPictureInPictureModeChanged(true);
                        return;
                    }
                    // Outside picture-in-picture, the player shows the autoplay prompt for the
                    // next video with the type and listener; this path always returns without
                    // scrolling.
                    videoView.tryShowAutoPlay(videoDBEntity.vEntity, autoPlayType, autoPlayListener);
                }
                return;
            }

            if (HkVideoView.isBackPlayMode()) {
                // On devices where the SDK 22 check holds, back-play does nothing more. Otherwise
                // the playing marker moves from the old card to the new one.
                if (!DeviceModelChecks.isSdkVersion22()) {
                    // 重置当前播放的视频的状态
                    videoDBEntity.vEntity.itemPosition = nextPosition;
                    FeedBaseViewHolder oldHolder = findFeedHolderAt(recyclerView,
                            itemId, manager);
                    if (oldHolder != null) {
                        oldHolder.onPlayStateChanged(false);
                    }
                    FeedBaseViewHolder newHolder = findFeedHolderAt(recyclerView,
                            nextPosition, manager);
                    if (newHolder != null) {
                        newHolder.onPlayStateChanged(true);
                        if (videoView != null) {
                            // Plays at the new card's location2 when it is visible, or at a zero
                            // location with no holder when it is not. The vid is set after
                            // playback starts.
                            videoView.startPlayback(null, videoDBEntity.vEntity,
                                    newHolder.location2, null, newHolder);
                            videoView.setEntityVid(videoDBEntity.vEntity.vid);
                        }
                    } else {
                        if (videoView != null) {
                            videoView.startPlayback(null, videoDBEntity.vEntity,
                                    new int[2], null, null);
                            videoView.setEntityVid(videoDBEntity.vEntity.vid);
                        }
                    }
                }
            } else {
                // 拖动到下一个位置
                int offset = 0;
                // With the autoplay style on, the offset provider supplies the scroll; otherwise
                // the scroll distance comes from the current card's size and position.
                if (AutoPlayHelper.isAutoPlayStyleOn()) {
                    scrollToNextItem(recyclerView, itemId);
                } else {
                    View view = recyclerView.getChildAt(itemId - manager.findFirstVisibleItemPosition());
                    float itemY = 0;
                    if (view != null) {
                        offset = view.getHeight();
                        itemY = view.getY();
                    }
                    // Scrolls by the card's height only while its Y stays above minus half the
                    // player height. Example: a 608 px player gives -304, so Y -100 takes this
                    // branch and Y -400 takes the fallback.
                    if (offset != 0 && videoView != null && itemY > 0 - videoView.getHeight() / 2) {
                        recyclerView.smoothScrollBy(offset, UIUtils.getDisplayWidth(mContext) * 9 / 16);
                    } else {
                        recyclerView.smoothScrollToPosition(nextPosition);
                        recyclerView.smoothScrollBy(nextPosition, lastItemY > 0 ? (int) lastItemY : 0);
                    }
                }

                // A feed small video with detail play enabled stops after the scroll, without
                // inline playback.
                if (MiniVideoConfig.isGotoDetailPlayEnabled() && videoDBEntity.vEntity != null
                        && videoDBEntity.vEntity.isFeedSmallVideo) {
                    return;
                }
                // If the next card is below the visible range, a ScrollTask runs after 800 ms.
                // Otherwise that card is tried now, with the delayed task as fallback.
                if (!AutoPlayHelper.isAutoPlayStyleOn()) {
                    if (nextPosition > manager.findLastVisibleItemPosition()) {
                        scrollDelayed(nextPosition, 800, false,
                                recyclerView, manager);
                    } else {
                        // Converts the adapter position to a child index. Example: next 5 with
                        // first visible 3 gives child 2.
                        int start = nextPosition - manager.findFirstVisibleItemPosition();
                        IndexPageState pageState = new IndexPageState();
                        pageState.loaded = true;
                        if (!autoPlayHolderAt(start, pageState, recyclerView)) {
                            scrollDelayed(nextPosition, 800, false,
                                    recyclerView, manager);
                        }
                    }
                }
            }
        }
    }

    /**
     * @param nextPosition 下一个itemId
     * @param videoView    播放器
     */
    private void autoPlayTarget(RecyclerView recyclerView, int currentItemId,
                                LinearLayoutManager manager, int nextPosition, HkVideoView videoView) {
        // Nothing happens unless the global autoplay switch allows it. After that it runs the same
        // scroll-then-play steps as the inline path of handleAutoPlayCountDown, without the
        // small-video check.
        if (!AutoPlaySwitch.isAutoPlayAllowed()) {
            return;
        }
        int offset = 0;
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            scrollToNextItem(recyclerView, currentItemId);
        } else {
            // currentItemId minus the first visible position gives the current card's child index,
            // whose height and Y decide the scroll.
            View view = recyclerView.getChildAt(currentItemId - manager.findFirstVisibleItemPosition());
            float itemY = 0;
            if (view != null) {
                offset = view.getHeight();
                itemY = view.getY();
            }
            if (offset != 0 && videoView != null && itemY > 0 - videoView.getHeight() / 2) {
                recyclerView.smoothScrollBy(offset, UIUtils.getDisplayWidth(mContext) * 9 / 16);
            } else {
                recyclerView.smoothScrollToPosition(nextPosition);
                recyclerView.smoothScrollBy(nextPosition, lastItemY > 0 ? (int) lastItemY : 0);
            }
        }

        if (!AutoPlayHelper.isAutoPlayStyleOn()) {
            if (nextPosition > manager.findLastVisibleItemPosition()) {
                scrollDelayed(nextPosition, 800, false,
                        recyclerView, manager);
            } else {
                int start = nextPosition - manager.findFirstVisibleItemPosition();
                IndexPageState pageState = new IndexPageState();
                pageState.loaded = true;
                if (!autoPlayHolderAt(start, pageState, recyclerView)) {
                    scrollDelayed(nextPosition, 800, false,
                            recyclerView, manager);
                }
            }
        }

    }

    /**
     * Reposts the intent on EventBus as type 10023 for the next position, keeping obj1 and
     * extraFirst. Example: obj 7 posts 8. A non-Integer obj posts nothing.
     */
    private void postPlayEvent(TabParamBuilder intent) {
        if (!(intent.obj instanceof Integer)) {
            return;
        }
        int itemId = (Integer) intent.obj;
        itemId = itemId + 1;
        TabParamBuilder builder = new TabParamBuilder();
        builder.setType(10023)
                .setObj(itemId)
                .setObj1(intent.obj1)
                .setExtraFirst(intent.extraFirst);
        EventBus.getDefault().post(builder);
    }

    private void scrollDelayed(int position, long delayTime, boolean isHolderAd,
                               RecyclerView recyclerView, LinearLayoutManager manager) {
        // Posted on a new Handler rather than mainHandler or scrollHandler, so removeCallbacks
        // does not cancel it.
        new Handler().postDelayed(new ScrollTask(isHolderAd, position, manager, recyclerView),
                delayTime);
    }

    /**
     * 播放数据为entity且位置比较接近实际位置的item
     *
     * @param position 比较接近实际位置的索引
     */
    public void playEntityAt(VideoEntity entity, int position, boolean isHolderAd,
                             RecyclerView recyclerView, LinearLayoutManager manager, String channelName) {
        // A null entity or negative position is ignored. After the list entry is replaced, a feed
        // video waiting for the user to start is not autoplayed; ad cards skip that check.
        if (entity == null || position < 0) return;
        if (updateEntityAt(entity, position, recyclerView, manager, channelName)) {
            if (!isHolderAd) {
                HkVideoView videoView = getHkVideoView();
                if (videoView != null && videoView.waitForUserStart) {
                    return;
                }
            }
            // Converts the adapter position to a child index before playing.
            int start = position - manager.findFirstVisibleItemPosition();
            IndexPageState state = new IndexPageState();
            state.loaded = true;
            autoPlayHolderAt(start, state, recyclerView);
        }
    }

    /**
     * position is a child index, not an adapter position. Each match sends a feed_auto_play local
     * broadcast before starting. Feed cards bind with the current autoplay flag and ad cards start
     * playback. An empty slot or any other card type returns false.
     */
    public boolean autoPlayHolderAt(int position, IndexPageState state, RecyclerView recyclerView) {
        View view = recyclerView.getChildAt(position);
        if (view != null) {
            Object holder = view.getTag();
            if (holder instanceof FeedBaseViewHolder) {
                FeedBaseViewHolder tmp = (FeedBaseViewHolder) holder;
                LocalBroadcastManager.getInstance(mContext)
                        .sendBroadcast(new Intent("feed_auto_play"));
                tmp.bindEntity(state, AutoPlayHelper.isAutoPlay());
                return true;
            } else if (holder instanceof AdVideoViewHolder) {
                AdVideoViewHolder tmp = (AdVideoViewHolder) holder;
                LocalBroadcastManager.getInstance(mContext)
                        .sendBroadcast(new Intent("feed_auto_play"));
                tmp.startPlayback();
                return true;
            } else if (holder instanceof AdViewHolder) {
                AdViewHolder tmp = (AdViewHolder) holder;
                LocalBroadcastManager.getInstance(mContext)
                        .sendBroadcast(new Intent("feed_auto_play"));
                tmp.startPlayback();
                return true;
            }
        }

        return false;
    }

    public void removeCallbacks() {
        // Cancels every pending AutoPlayTask and DelayedPlayTask; ScrollTasks posted by
        // scrollDelayed are not affected.
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);
        if (scrollHandler != null)
            scrollHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Preloads up to size items from startIndex whose type is "video", then prepares covers for
     * one item after the window and one before it. Example: startIndex 5, size 3 preloads 5, 6 and
     * 7, then covers 8 and 4. Reaching an out-of-range position returns before the cover step, and
     * exceptions are only printed.
     */
    public void preloadVideos(int size, int startIndex) {
        if (adapter == null) {
            return;
        }

        try {
            for (int i = 0; i < size; i++) {
                int position = startIndex + i;
                if (position >= adapter.getItemCount() || position < 0) return;
                FeedEntity feedEntity = adapter.getDataItem(position);
                if (feedEntity instanceof VideoDBEntity) {
                    VideoDBEntity videoDBEntity = (VideoDBEntity) feedEntity;
                    if ("video".equals(videoDBEntity.type)) {
                        VideoLog.error(HkVideoManager.LOG_TAG, "preload video : " + videoDBEntity.vEntity.title);
                        HkVideoManager.getInstance().preload(videoDBEntity.vEntity);
                    }
                }
            }

            cacheVideos(startIndex + size, startIndex + size + 1);
            cacheVideos(startIndex - 1, startIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Works on the half-open range [start, end), clipped to the adapter's item count. Negative or
     * inverted ranges and an empty adapter are ignored. Only "video" cards whose cover needs
     * replacing are handed to BlurCache.
     */
    public void cacheVideos(int start, int end) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }

        if (start < 0 || end < 0 || start > end) {
            return;
        }
        try {
            // The loop ends at the adapter's end or at end, whichever comes first; the adapter
            // null check here also covers it being cleared mid-loop.
            for (int pos = start; adapter != null && pos >= 0 && pos < adapter.getItemCount(); pos++) {
                if (pos < end) {
                    FeedEntity feedEntity = adapter.getDataItem(pos);
                    if (feedEntity instanceof VideoDBEntity) {
                        VideoDBEntity videoDBEntity = (VideoDBEntity) feedEntity;
                        if ("video".equals(videoDBEntity.type) &&
                                CoverPolicy.needCoverReplace(videoDBEntity.vEntity)) {
                            BlurCache.getInstance(mContext).showCover(videoDBEntity.vEntity);
                        }
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the global gates pass, any earlier task on mainHandler is dropped and a new
     * AutoPlayTask is posted after delayMillis, 500 ms by default.
     */
    public void scheduleAutoPlay(RecyclerView recyclerView, LinearLayoutManager layoutManager,
                                 boolean resumed, String channelName) {
        if (!canAutoPlayNow(channelName)) {
            return;
        }
        autoPlayRunnable = new AutoPlayTask(channelName, recyclerView, layoutManager, resumed);
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(autoPlayRunnable, delayMillis);
    }

    /**
     * position is a child index. For an autoplay card it gets or creates the player and binds the
     * card only while the player's ad controller is not ready. An ad video card starts directly.
     * An empty slot returns true and other types return false.
     */
    private boolean tryAutoPlayAt(int position, IndexPageState state, RecyclerView recyclerView) {
        View view = recyclerView.getChildAt(position);
        if (view != null) {
            Object holder = view.getTag();
            if (isAutoPlayHolder(holder)) {
                FeedBaseViewHolder feedBaseViewHolder = (FeedBaseViewHolder) holder;
                LocalBroadcastManager.getInstance(mContext)
                        .sendBroadcast(new Intent("feed_auto_play"));
                HkVideoView videoView = getHkVideoView();
                if (videoView == null) {
                    videoView = createHkVideoView();
                }
                if (videoView != null && !videoView.isAdControllerReady()) {
                    feedBaseViewHolder.bindEntity(state, true);
                }
                return true;
            } else if (holder instanceof AdVideoViewHolder) {
                AdVideoViewHolder tempVideoHolder = (AdVideoViewHolder) holder;
                tempVideoHolder.startPlayback();
                return true;
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * Pay-column videos are excluded; the autoplay test holders and both live holder types always
     * count.
     */
    private boolean isAutoPlayHolder(Object holder) {
        if (holder instanceof IndexVideoViewHolder) {
            IndexVideoViewHolder videoHolder = (IndexVideoViewHolder) holder;
            return !videoHolder.isPayColumnVideo();
        }
        return holder instanceof IndexVideoViewHolderAutoPlayTest
                || holder instanceof IndexMiniVideoHolderAutoPlayTest
                || holder instanceof IndexAutoPlayLiveHorizontalViewHolder
                || holder instanceof IndexAutoPlayLivePortraitViewHolder;
    }

    /**
     * Passes temp = true, so a player that is already playing blocks the start.
     */
    private boolean tryAutoPlayVisible(RecyclerView recyclerView, LinearLayoutManager layoutManager,
                                       boolean resumed, String channelName) {
        return canPlayVisibleHolder(recyclerView, layoutManager, resumed, true, channelName);
    }

    /**
     * Marks the cover of the first visible candidate right away, then runs canPlayVisibleHolder
     * after 200 ms with temp = false, which does not require the player to be idle.
     */
    public void scheduleDelayedPlay(RecyclerView recyclerView, LinearLayoutManager layoutManager,
                                    boolean resumed, String channelName) {
        if (!canAutoPlayNow(channelName)) {
            return;
        }
        markAutoPlayHolder(recyclerView, layoutManager);
        delayedPlayRunnable = new DelayedPlayTask(channelName, recyclerView, layoutManager, resumed);
        scrollHandler.removeCallbacksAndMessages(null);
        scrollHandler.postDelayed(delayedPlayRunnable, 200L);
    }

    /**
     * Walks the visible range from top to bottom and stops at the first card that is in view and
     * allowed to play. A feed card plays inline; a TelevisionShowHolder hides the player and posts
     * its show once. Returns true when such a card was found, otherwise false.
     */
    private boolean canPlayVisibleHolder(RecyclerView recyclerView, LinearLayoutManager layoutManager,
                                         boolean resumed, boolean temp, String channelName) {
        if (!canAutoPlayOnChannel(channelName)) {
            return false;
        }
        HkVideoView videoView = getHkVideoView();

        if (videoView != null) {
            videoView.hidePaymentView();
        }
        // A showing ad, front ad or ad flag blocks every start for this pass.
        if (videoView != null
                && (videoView.isAdFlagC() || videoView.isFrontAdShowing() || videoView.isShowingAd())) {
            return false;
        }

        // A local array, because isHolderInViewport overwrites the location field.
        int[] location = new int[2];
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            View view = recyclerView.getChildAt(i - firstVisiblePosition);
            if (view == null) {
                continue;
            }
            Object holder = view.getTag();
            // Feed cards are candidates only outside back-play; in back-play they fall to the else
            // branch, which skips anything that is not a TV card.
            if (isAutoPlayHolder(holder) && !HkVideoPlayer.isBackPlayMode()) {
                FeedBaseViewHolder tmp = (FeedBaseViewHolder) holder;
                VideoDBEntity videoDBEntity = tmp.videoEntity;
                if (!isHolderInViewport(tmp)) {
                    // 如果视频不在可视范围，则不播放
                    continue;
                }
                tmp.hinddenHomeGuideForType("feed_attention");
                // A player is created only for a resumed page.
                if (videoView == null && resumed) {
                    videoView = createHkVideoView();
                }

                view.getLocationInWindow(location);
                boolean canPlay;
                // temp requires an idle player, and when an ad video manager exists it must also
                // be neither playing nor preparing; without temp any existing player is enough.
                if (temp) {
                    canPlay = resumed && videoView != null && !videoView.isPlaying();
                } else {
                    canPlay = resumed && videoView != null;
                }
                if (temp && videoView != null && videoView.adController != null
                        && videoView.adController.getRealAdVideoViewManager() != null) {
                    canPlay = resumed && !videoView.isPlaying()
                            && !videoView.adController.getRealAdVideoViewManager().isPlaying()
                            && !videoView.adController.getRealAdVideoViewManager().isPreparing();
                }

                LogUtils.info(LOG_TAG, "calculate play video  isCanPlay:" + canPlay
                        + "  resumed:" + resumed + "  temp:" + temp);
                if (videoView != null) {
                    LogUtils.info(LOG_TAG, "calculate play video  isPlaying:" + videoView.isPlaying()
                            + " title:" + videoDBEntity.vEntity.title
                            + " isFullscreen:" + videoView.isFullscreen());

                }

                // An idle non-ad player is hidden and the scan goes on to the next card.
                if (!canPlay) {
                    if (videoView != null && !videoView.isPlaying() && !videoView.isAdVideo()) {
                        videoView.hideVideoView();
                    }
                    continue;
                }

                // Starting a feed video clears the TV flag, so the next TV pass posts the show
                // again.
                hasTryPlayTelevisionVideo = false;

                if (channelAct != null) {
                    channelAct.hideTvVideo();
                }

                lastItemY = tmp.mRoot.getY();
                // Turns window Y into a position under the title bar. Example: 900 - 144 - 72 =
                // 684.
                location[1] = location[1] - titleBarHeight
                        - ScreenManager.get().getStatusBarHeight();

                // Reports whether this vid is new for the session; the result is passed to
                // playVideo.
                boolean isNewVid = SessionConfig.getInstance().updateToken(videoDBEntity.vEntity.vid);

                tmp.refreshTitleView();

                if (videoView != null && !videoView.isFullscreen()) {

                    // Keyed by the card's parent hashCode, which findPlayingHolder later compares
                    // with the list's hashCode. The play start time is stamped right after.
                    AutoPlayHelper.playVideo(tmp.mRoot.getParent().hashCode(),
                            videoDBEntity.vEntity, location, tmp.coverImage.getDrawable(),
                            null, isNewVid, SessionConfig.getInstance().canShow(), videoView, true);

                    videoDBEntity.vEntity.videoStatisticsEntity.startTime = System.currentTimeMillis();
                    setCoverVisibility(view);
                }

                // Rebinds every card so play state shows across the list.
                adapter.notifyDataSetChanged();
            } else {
                // A card that is neither an autoplay candidate nor a TV card is skipped.
                if (!(holder instanceof TelevisionShowHolder)) {
                    continue;
                }
                TelevisionShowHolder showHolder = (TelevisionShowHolder) holder;
                if (!isShowHolderInViewport(showHolder)) {
                    continue;
                }
                if (videoView == null && resumed) {
                    videoView = createHkVideoView();
                }
                boolean canPlay;
                if (temp) {
                    canPlay = resumed && videoView != null && !videoView.isPlaying();
                } else {
                    canPlay = resumed && videoView != null;
                }
                LogUtils.info(LOG_TAG, "calculate play tv isCanPlay:" + canPlay + "  resumed:" + resumed
                        + "  temp:" + temp + "  hasTryPlayTelevisionVideo:" + hasTryPlayTelevisionVideo);
                if (videoView != null) {
                    LogUtils.info(LOG_TAG, "calculate play tv  isPlaying:" + videoView.isPlaying()
                            + " isFullscreen:" + videoView.isFullscreen());
                }
                if (!canPlay) {
                    continue;
                }
                // The inline player is hidden, unless it is playing an ad, so the show can take
                // over.
                if (videoView != null && !videoView.isAdVideo()) {
                    videoView.hideVideoView();
                }
                // The show is posted once until a feed video starts. Line 1203 clears the
                // flag when a feed holder is played.
                if (!hasTryPlayTelevisionVideo) {
                    showHolder.postCurrentTvShow();
                }
                hasTryPlayTelevisionVideo = true;
            }
            // Reached only by a card that passed every check above, so at most one card is handled
            // per pass.
            return true;
        }

        return false;
    }

    /**
     * Hides the cover of the first in-viewport autoplay card. If an ad video card is reached while
     * autoplay is off, the scan stops, and an in-viewport ad card found first takes the cover and
     * ends the scan.
     */
    private void markAutoPlayHolder(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        autoPlayTriggered = false;
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            View view = recyclerView.getChildAt(i - firstVisiblePosition);
            if (view == null) {
                continue;
            }
            Object holder = view.getTag();
            if (isAutoPlayHolder(holder)) {
                FeedBaseViewHolder tmp = (FeedBaseViewHolder) holder;
                if (isHolderInViewport(tmp)) {
                    if (!autoPlayTriggered) {
                        autoPlayTriggered = true;
                        setCoverVisibility(view);
                    }
                }
            } else if (holder instanceof AdVideoViewHolder) {
                AdVideoViewHolder holderAd = (AdVideoViewHolder) holder;
                if (!AutoPlayHelper.isAutoPlay()) {
                    return;
                }
                if (isAdHolderInViewport(holderAd) && !autoPlayTriggered) {
                    autoPlayTriggered = true;
                    setCoverVisibility(view);
                    return;
                }
            }
        }
    }

    /**
     * Works only when autoplay type four is active and the cover switch is on. It hides this
     * card's cover_view_control and shows the one hidden before, so a tracked cover is hidden on
     * one card at a time; the same card again simply stays hidden.
     */
    private void setCoverVisibility(View view) {
        if (view == null || !AutoPlayHelper.isAutoPlayTypeFour()
                || !AutoPlayHelper.coverSwitchOn) {
            return;
        }
        View currentCover = view.findViewById(R.id.cover_view_control);
        if (currentCover != null) {
            if (currentCover != null && coverView == null) {
                currentCover.setVisibility(View.GONE);
            }
            if (currentCover != null && coverView != null && currentCover != coverView) {
                currentCover.setVisibility(View.GONE);
                coverView.setVisibility(View.VISIBLE);
            }

            coverView = currentCover;
        }
    }

    /**
     * Two checks. The cover's top may be at most half its height above topLimit, and the root's
     * centre may not pass maxBottomLimit. Example: topLimit 345 with a 600 px cover requires a top
     * of at least 45; a root at 1900 that is 600 tall has centre 2200, within 2271.
     */
    private boolean isHolderInViewport(FeedBaseViewHolder tmp) {
        // Overwrites the shared location field, first with the root array and then with the cover
        // position.
        location = tmp.getRootLocation();
        final int holderCenterY = location[1] + (tmp.mRoot.getHeight() >> 1);
        tmp.coverImage.getLocationInWindow(location);
        final int imageTopY = location[1];
        final int imageHeight = tmp.coverImage.getHeight();
        if (imageTopY < topLimit - (imageHeight >> 1) || holderCenterY > maxBottomLimit) {
            // 如果视频不在可视范围，则不播放
            return false;
        }
        return true;
    }

    /**
     * Same two checks as isHolderInViewport, using the show's view pager instead of a cover image.
     */
    private boolean isShowHolderInViewport(TelevisionShowHolder tmp) {
        location = tmp.getRootLocation();
        final int holderCenterY = location[1] + (tmp.mRoot.getHeight() >> 1);
        tmp.viewPager.getLocationInWindow(location);
        final int imageTopY = location[1];
        final int imageHeight = tmp.viewPager.getHeight();
        if (imageTopY < topLimit - (imageHeight >> 1) || holderCenterY > maxBottomLimit) {
            // 如果视频不在可视范围，则不播放
            return false;
        }
        return true;
    }

    /**
     * Same two checks, using the ad thumbnail. The thumbnail comes from AdFeedVideoNewView when
     * the ad view is one, and any other ad view is cast to AdFeedVideoView.
     */
    private boolean isAdHolderInViewport(AdVideoViewHolder holderAd) {
        location = holderAd.getRootLocation();
        final int holderCenterYAd = location[1] + (holderAd.mRoot.getHeight() >> 1);
        AdViewHolder2 adView = holderAd.getAdView();
        ImageView thumbView;
        if (adView instanceof AdFeedVideoNewView) {
            thumbView = ((AdFeedVideoNewView) adView).thumbView;
        } else {
            thumbView = ((AdFeedVideoView) adView).mThumbView;
        }
        thumbView.getLocationInWindow(location);
        final int thumbTopYAd = location[1];
        final int thumbHeightAd = thumbView.getHeight();
        if (thumbTopYAd < topLimit - (thumbHeightAd >> 1)
                || holderCenterYAd > maxBottomLimit) {
            // 如果视频不在可视范围，则不播放
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs only when attached-ad auto skip is on and the player reports an ad serial as playable.
     * If the playing card has scrolled to an offset at or below minus half the player height, a
     * scroll to the next card is scheduled after 100 ms. Example: a 608 px player triggers at
     * -304.
     */
    public void scrollIfVideoHidden(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        if (!IndexFeedLogic.getInstance().isAttachAdAutoSkip()) {
            return;
        }
        HkVideoView videoView = getHkVideoView();
        if (videoView == null || !videoView.isAdSerialPlayable()) {
            return;
        }

        FeedBaseViewHolder tmp = findHolderForEntity(recyclerView,
                videoView.getVideoEntity(), layoutManager);
        if (tmp != null) {
            // The third argument is 2 with the autoplay style on and 1 otherwise, choosing how the
            // feed offset is measured.
            int calculateScrollOffsetForCurrent =
                    ViewUtils.calculateScrollOffsetForFeed(tmp, recyclerView,
                            AutoPlayHelper.isAutoPlayStyleOn() ? 2 : 1);
            if (calculateScrollOffsetForCurrent
                    <= -videoView.getHeight() / 2) {
                scrollDelayed(tmp.mPos + 1, 100, false, recyclerView,
                        layoutManager);
            }
        }
    }

    /**
     * Detached fragments are ignored, so the activity never receives a fragment that is no longer
     * attached.
     */
    public void setShowIndexStatusBarGradual(boolean showGradual, IndexBaseAct indexBaseAct) {
        if (mContext instanceof HomeActivity) {
            HomeActivity mainActivity = (HomeActivity) mContext;
            if (!indexBaseAct.isDetached()) {
                mainActivity.setShowIndexStatusBarGradual(showGradual, indexBaseAct);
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
     * A detached fragment returns false and also hides the next-video tips.
     */
    public boolean isCurrentIndexFragment(IndexBaseAct indexBaseAct) {
        if (mContext instanceof HomeActivity) {
            HomeActivity mainActivity = (HomeActivity) mContext;
            if (!indexBaseAct.isDetached()) {
                return mainActivity.isCurrentIndexBaseFragment(indexBaseAct);
            } else {
                mainActivity.hideNextTips();
            }
        }
        return false;
    }

    /**
     * 自动播放下一个时，尝试播放列表中对应位置的卡片
     */
    private class HolderSearchCallback implements IndexFeedLogic.VideoAutoPlayCallback {
        private final RecyclerView recyclerView;
        private final LinearLayoutManager layoutManager;
        private final String channelName;

        HolderSearchCallback(RecyclerView recyclerView, LinearLayoutManager layoutManager,
                             String channelName) {
            this.recyclerView = recyclerView;
            this.layoutManager = layoutManager;
            this.channelName = channelName;
        }

        @Override
        public void onAutoPlay(VideoEntity next, int position, boolean auto) {
            if (!canAutoPlayOnChannel(channelName)) {
                return;
            }
            IndexPageState state = new IndexPageState();
            state.loaded = true;
            tryAutoPlayAt(position - layoutManager.findFirstVisibleItemPosition(), state,
                    recyclerView);
        }
    }

    /**
     * 滚动到指定位置后尝试播放
     */
    private class ScrollTask implements Runnable {
        private final boolean isHolderAd;
        private final int position;
        private final LinearLayoutManager layoutManager;
        private final RecyclerView recyclerView;

        ScrollTask(boolean isHolderAd, int position, LinearLayoutManager layoutManager,
                   RecyclerView recyclerView) {
            this.isHolderAd = isHolderAd;
            this.position = position;
            this.layoutManager = layoutManager;
            this.recyclerView = recyclerView;
        }

        @Override
        public void run() {
            if (layoutManager == null || recyclerView == null) {
                return;
            }
            // A feed video waiting for the user to start stops the task; ad targets go ahead
            // regardless.
            if (!isHolderAd) {
                HkVideoView videoView = getHkVideoView();
                if (videoView != null && videoView.waitForUserStart) {
                    return;
                }
            }
            if (smoothScroller != null) {
                smoothScroller.setTargetPosition(position);
                layoutManager.startSmoothScroll(smoothScroller);
            }
            IndexPageState state = new IndexPageState();
            state.loaded = true;
            // startSmoothScroll only starts an animation, so the child index is worked out from
            // the first visible position as it is at this moment.
            tryAutoPlayAt(position - layoutManager.findFirstVisibleItemPosition(), state, recyclerView);
        }
    }

    /**
     * Posted by scheduleAutoPlay; checks the visible cards with temp = true.
     */
    private class AutoPlayTask implements Runnable {
        private final String channelName;
        private final RecyclerView recyclerView;
        private final LinearLayoutManager layoutManager;
        private final boolean resumed;

        AutoPlayTask(String channelName, RecyclerView recyclerView,
                     LinearLayoutManager layoutManager, boolean resumed) {
            this.channelName = channelName;
            this.recyclerView = recyclerView;
            this.layoutManager = layoutManager;
            this.resumed = resumed;
        }

        @Override
        public void run() {
            if (layoutManager == null || recyclerView == null) return;
            tryAutoPlayVisible(recyclerView, layoutManager, resumed, channelName);
        }
    }

    /**
     * Posted by scheduleDelayedPlay; checks the visible cards with temp = false.
     */
    private class DelayedPlayTask implements Runnable {
        private final String channelName;
        private final RecyclerView recyclerView;
        private final LinearLayoutManager layoutManager;
        private final boolean resumed;

        DelayedPlayTask(String channelName, RecyclerView recyclerView,
                        LinearLayoutManager layoutManager, boolean resumed) {
            this.channelName = channelName;
            this.recyclerView = recyclerView;
            this.layoutManager = layoutManager;
            this.resumed = resumed;
        }

        @Override
        public void run() {
            if (layoutManager == null || recyclerView == null) return;
            canPlayVisibleHolder(recyclerView, layoutManager, resumed, false, channelName);
        }
    }

    /**
     * Needs a HomeActivity that is on the index tab and resumed, and a channel equal to the
     * current one. A null channelName passes the channel check. Each failure is logged with its
     * own label.
     */
    private boolean canAutoPlayOnChannel(String channelName) {
        if (mContext == null) {
            return false;
        }
        if (!(mContext instanceof HomeActivity)) {
            LogUtils.info(LOG_TAG, "preCondition four is false");
            return false;
        }
        // Tasks posted for a channel no longer shown are dropped here.
        if ((channelName != null && !channelName.equals(IndexAct.sCurrentChannelName))) {
            LogUtils.info(LOG_TAG, "preCondition one is false: " + " channel:" + channelName
                    + "  IndexAct.sCurrentChannelName:" + IndexAct.sCurrentChannelName);
            return false;
        }
        if (!((HomeActivity) mContext).isInIndexTab()) {
            LogUtils.info(LOG_TAG, "preCondition two is false");
            return false;
        }
        if (!((HomeActivity) mContext).isResume()) {
            LogUtils.info(LOG_TAG, "preCondition three is false");
            return false;
        }
        return true;
    }

    /**
     * Logs each gate value, then requires a context, active autoplay, no back-play mode, no
     * full-screen ad and a single-column channel.
     */
    private boolean canAutoPlayNow(String channelName) {
        LogUtils.info(LOG_TAG, "can play mContext:" + mContext
                + "  allowAutoPlay:" + AutoPlayHelper.isAutoPlayActive()
                + "  isSmallWindowState:" + HkVideoPlayer.isBackPlayMode()
                + "  isTopView:" + IndexFeedLogic.getInstance().isFullScreenAd(mContext)
                + "  isDoubleColumn:" + IndexFeedLogic.getInstance().isDoubleColumn(channelName));
        return mContext != null
                && AutoPlayHelper.isAutoPlayActive()
                && !HkVideoPlayer.isBackPlayMode()
                && !IndexFeedLogic.getInstance().isFullScreenAd(mContext)
                && !IndexFeedLogic.getInstance().isDoubleColumn(channelName);
    }

    /**
     * Scrolls only when the card after currentItemId is bound and an offset provider is set;
     * otherwise it does nothing.
     */
    private void scrollToNextItem(RecyclerView recyclerView, int currentItemId) {
        if (recyclerView == null) {
            return;
        }
        int index = currentItemId + 1;
        float itemY = 0;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
        if (holder != null && holder instanceof BaseViewHolder) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            if (itemOffsetProvider != null) {
                itemY = itemOffsetProvider.getItemOffset(baseViewHolder);
                scrolledToItem = true;
                recyclerView.smoothScrollBy(0, (int) itemY);
            }
        }
    }

    public void setItemOffsetProvider(ItemOffsetProvider provider) {
        this.itemOffsetProvider = provider;
    }

    public HotCommentController getHotCommentController(Activity activity) {
        if (activity instanceof HomeActivity) {
            return ((HomeActivity) activity).getmHotCommentController();
        }
        return null;
    }

    /**
     * Uses the same fast-path-then-scan search as findHolderForEntity, but starts from the
     * player's entity and accepts only autoplay test video holders. Returns null when the player
     * has no entity.
     */
    public IndexVideoViewHolderAutoPlayTest findAutoPlayVideoHolder(RecyclerView recyclerView,
                                                                    IndexLayoutManager layoutManager) {
        VideoEntity videoEntity = getCurrentVideoEntity();
        if (videoEntity == null) return null;
        IndexVideoViewHolderAutoPlayTest holder = null;
        if (videoEntity.itemPosition >= layoutManager.findFirstVisibleItemPosition() &&
                videoEntity.itemPosition <= layoutManager.findLastVisibleItemPosition()) {
            View itemView = recyclerView.getChildAt(videoEntity.itemPosition -
                    layoutManager.findFirstVisibleItemPosition());
            // The child at the mapped index is used without a null check, so the visible positions
            // and the list's children must agree here.
            Object object = itemView.getTag();
            if (object != null && object instanceof IndexVideoViewHolderAutoPlayTest) {
                IndexVideoViewHolderAutoPlayTest tmp =
                        (IndexVideoViewHolderAutoPlayTest) object;
                if (videoEntity == tmp.videoEntity.vEntity) {
                    holder = tmp;
                    return holder;
                }
            }
        }

        for (int i = 0, size = recyclerView.getChildCount(); i < size; i++) {
            View view = recyclerView.getChildAt(i);
            Object object = view.getTag();
            if (object != null && object instanceof IndexVideoViewHolderAutoPlayTest) {
                IndexVideoViewHolderAutoPlayTest tmp =
                        (IndexVideoViewHolderAutoPlayTest) object;
                if (videoEntity == tmp.videoEntity.vEntity) {
                    holder = tmp;
                    break;
                }
            }
        }

        return holder;
    }

    /**
     * Returns the first TV card in the visible range, or null when none is visible; empty child
     * slots are skipped.
     */
    public TelevisionShowHolder findTelevisionHolder(RecyclerView recyclerView, IndexLayoutManager layoutManager) {
        TelevisionShowHolder holder = null;
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        for (int i = firstVisible; i <= lastVisible; i++) {
            View view = recyclerView.getChildAt(i - firstVisible);
            if (view == null) {
                continue;
            }
            Object object = view.getTag();
            if (object != null && object instanceof TelevisionShowHolder) {
                holder = (TelevisionShowHolder) object;
                break;
            }
        }
        return holder;
    }

    public static String getCurrentDay() {
        // A new formatter per call with the default locale and time zone, so no SimpleDateFormat
        // instance is shared between threads.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Screen width minus a 12 dp margin on each side. Example: 1080 px at density 3 gives 1080 -
     * 72 = 1008.
     */
    public static int getVideoWidth() {
        return (ScreenManager.get().getScreenWidth() - DisplayUtils.dip2pix(Application.get(), 12) * 2);
    }

    public static int getVideoHeight() {
        // Keeps a 16:9 ratio with integer division. Example: a width of 1008 gives 567.
        return getVideoWidth() * 9 / 16;
    }

    /**
     * Sets the shared static name that getChannelName returns.
     */
    public static void setChannelName(String name) {
        channelName = name;
    }

    public static String getChannelName() {
        return channelName;
    }
}
