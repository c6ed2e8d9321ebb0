/*
 * Coordinates ads around a host video player: it decides when to ask the ad SDK for ads, turns the
 * returned models into playable presenters, and puts them into a SerialSwitcher sequence ahead of
 * the host's own playable. Requests start from setupVideoAd, onUiTypeChanged, checkAdLoadTrigger
 * or setPauseAdHandler and all go through requestAd. Its listener passes results to onAdsLoaded,
 * which filters and wraps the models and gives the first wrapper to createAdController to choose a
 * video or picture presenter. State shared across these paths includes adAttachMap, the serial
 * list, adTimePoints with adTimeIndex, and pendingAdsByUiType. Most methods first offer the call
 * to the static $ic hook and run their own body only when the hook is absent or returns null.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdLoadListener;
import com.baidu.fc.sdk.AdRoundCornerRelativeLayout;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.AdWrapper;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.VideoStatInfo;
import com.baidu.fc.sdk.business.EmptyAdModel;
import com.baidu.haokan.ad.video.AdAttachVideoView;
import com.baidu.haokan.ad.video.AdFeedManager;
import com.baidu.haokan.ad.video.AdVideoAttachController;
import com.baidu.haokan.ad.video.AdVideoCallbacks;
import com.baidu.haokan.ad.video.AdVideoController;
import com.baidu.haokan.ad.video.AdVideoPresenter;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.video.AdAttachEntity;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.PlayerSettings;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerInfo;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.advideo.VideoPlayerManager;
import com.baidu.haokan.app.hkvideoplayer.advideo.pausead.PauseAdPresenter;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullScreenSlideViewPagerAdapter;
import com.baidu.haokan.app.hkvideoplayer.utils.EntityChecks;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance serves one player host; the host supplies the root view, ui type, playback position
 * and the playable that ads are placed in front of.
 */
public class VideoAdController {
    /**
     * Static hook read at the start of most methods; when it is set and returns a non-null result,
     * that result replaces the method's own body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Player for an item that is itself an ad video (the isVideoAd path); created on first use in
     * setupAdVideoPlayer and dropped by resetAdControllers.
     */
    public AdVideoController videoAdPlayer;
    /**
     * Vid of the current entity, set in setVideoEntity; isVideoAdActiveFor and isVideoAdPlayingFor
     * compare their argument against it.
     */
    public String videoId;
    /**
     * An empty attach-ad model kept by setupAdPicturePlayer so that notifyPendingAdShow can report
     * its show once; it is cleared after notifying, when a request yields nothing, and by
     * clearPendingAd.
     */
    public AdBaseModel pendingAdModel;
    /**
     * Ordered sequence of playables; ad presenters are added before the host's playable, so
     * playAt(0) starts with the ad and the video follows it.
     */
    public SerialSwitcher serialSwitcher;
    /**
     * Called by onAdsLoaded right after a pause-ad model has been queued with addPendingAd.
     */
    public PauseAdPresenter.AdRetryListener pauseAdHandler;
    /**
     * Loaded attach ads keyed by getPageName; an entry for the current page stops setupVideoAd
     * from requesting again, and onUiTypeChanged reuses an entry stored for the new page.
     */
    public HashMap<String, AdAttachEntity> adAttachMap;
    public AdShowListener adShowListener;
    /**
     * Playback positions in milliseconds that checkAdTimePoint tests in list order; adTimeIndex is
     * the next one to test.
     */
    public List<Long> adTimePoints;
    public VideoPlayerInfo playerHost;
    public boolean adSuspended;
    /**
     * True when the current item is an ad video; it routes volume, screen-model and click handling
     * to videoAdPlayer and realAdManager instead of the attach presenters.
     */
    public boolean isVideoAd;
    /**
     * Set by updateShowingAd from the type of the playable the switcher has moved to.
     */
    public boolean showingAd;
    /**
     * Armed by callers through setAdLoadNeed and consumed by checkAdLoadTrigger, which clears it
     * before calling setupVideoAd so each arming starts at most one setup.
     */
    public boolean adLoadNeeded;
    public int adTimeIndex;
    public View adView;
    public AdRoundCornerRelativeLayout adRoundCornerLayout;
    public ViewGroup adContainer;
    public Context mContext;
    /**
     * Presenter for non-video attach ads; built once in setupAdPicturePlayer with this
     * controller's map and switcher.
     */
    public AdVideoAttachController pictureController;
    /**
     * Presenter for video attach ads, driven by attachAdController.
     */
    public AdVideoPresenter playController;
    /**
     * Callbacks for the ad-video path, created on first use in setupAdVideoPlayer.
     */
    public AdVideoCallbacks realAdManager;
    public VideoEntity mVideoEntity;
    /**
     * Queue of pause-ad models per ui type, filled by addPendingAd and drained in order by
     * pollPendingAd.
     */
    public HashMap<Integer, List<AdBaseModel>> pendingAdsByUiType;
    /**
     * True after the last request returned no ads or failed; it lets onUiTypeChanged try again
     * even though adAttachMap is empty.
     */
    public boolean noAdLoaded;
    /**
     * View side of video attach ads; it receives adAttachMap through setAttachEntities.
     */
    public AdAttachVideoView attachAdController;

    /**
     * Receives true or false whenever the controller decides whether an ad will be shown; false
     * also reports that a request was skipped or gave nothing.
     */
    public interface AdShowListener {
        void onAdShowChanged(boolean showing);
    }

    /**
     * playerHost is assigned before the two findViewById calls because getRootView reads it.
     */
    public VideoAdController(Context context, VideoPlayerInfo videoPlayerInfo) {
        Interceptable interceptable = $ic;
        // When the hook is set, it is asked first; if bit 1 of the returned flag is set, the hook
        // runs the whole construction and none of the defaults below are applied.
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{context, videoPlayerInfo};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.mVideoEntity = new VideoEntity();
        this.pendingAdModel = null;
        this.adAttachMap = new HashMap<>();
        this.pendingAdsByUiType = new HashMap<>();
        this.noAdLoaded = false;
        this.showingAd = false;
        this.mContext = context;
        this.playerHost = videoPlayerInfo;
        this.adContainer = (ViewGroup) getRootView().findViewById(R.id.ad_view_content);
        this.adRoundCornerLayout = (AdRoundCornerRelativeLayout) getRootView().findViewById(R.id.ad_view_content_container);
    }

    /**
     * Decides whether to request a paster ad for the current item. The guards run in order: ads
     * disabled tells the listener false, back-play mode tears down the serial, a ui type other
     * than 0 or 1 does nothing, and an ad already stored for this page tells the listener false.
     */
    public void setupVideoAd() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048590, this) == null) {
            LogUtils.error("", "setupVideoAd");
            if (!isAdEnabled()) {
                AdShowListener adShowListener = this.adShowListener;
                if (adShowListener != null) {
                    adShowListener.onAdShowChanged(false);
                }
                return;
            }
            // In back-play mode no ad is set up, and the existing serial is destroyed so that no
            // queued ad plays.
            if (isVideoPlayerActive()) {
                if (this.serialSwitcher != null) {
                    this.serialSwitcher.destroy();
                }
                return;
            }
            boolean isNaVideo = true;
            int uiType = getUiType();
            // Ui type 0 maps to the list page (isNaVideo false) and ui type 1 to the NA video
            // page; any other value returns without a request.
            if (uiType == 0) {
                isNaVideo = false;
            } else if (uiType != 1) {
                return;
            }
            String pageName = getPageName(isNaVideo);
            if (this.adAttachMap.containsKey(pageName)) {
                AdShowListener adShowListener = this.adShowListener;
                if (adShowListener != null) {
                    adShowListener.onAdShowChanged(false);
                }
                return;
            }
            // Clearing here drops an ad stored for the other page, so after the load the map holds
            // at most the ad for the page just requested.
            this.adAttachMap.clear();
            // Only the list page checks spacing; a real ad already near this feed position
            // suppresses the request without telling the listener.
            if (!isNaVideo && hasAdAroundPosition()) {
                return;
            }
            if (!AdConfig.getInstance().isPasterSwitchOn()) {
                requestAd(isNaVideo, isNaVideo ? new String[]{} : new String[]{});
            } else {
                requestAd(isNaVideo, isNaVideo ? new String[]{} : new String[]{});
            }
        }
    }

    /**
     * Returns the live map rather than a copy, so clearing it, as updateShowingAd does, changes
     * what setupVideoAd and onUiTypeChanged see.
     */
    public HashMap<String, AdAttachEntity> getAdAttachEntities() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048591, this)) == null) ? this.adAttachMap : (HashMap) invokeV.objValue;
    }

    /**
     * Whether a real ad already sits within the configured interval around the current item.
     * Placeholder ads do not count and widen the searched range instead.
     */
    private boolean hasAdAroundPosition() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65544, this)) != null) {
            return invokeV.booleanValue;
        }
        // The two intervals count items above and below the current itemPosition; a value of 0 or
        // less turns off the search in that direction.
        int pasterMaxIntervalUp = AdConfig.getInstance().getPasterMaxIntervalUp();
        int pasterMaxIntervalDown = AdConfig.getInstance().getPasterMaxIntervalDown();
        // The feed lists are only reachable through HomeActivity, so any other context reports no
        // nearby ad.
        if ((pasterMaxIntervalUp <= 0 && pasterMaxIntervalDown <= 0) || !(this.mContext instanceof HomeActivity)) {
            return false;
        }
        HkVideoView hkVideoView = getHkVideoView();
        if (hkVideoView == null) {
            return false;
        }
        // In full-screen slide the pager adapter's items are searched; otherwise the current
        // channel's feed list is searched.
        if (hkVideoView.isInFullScreenSlide()) {
            FullScreenSlideViewPagerAdapter fullScreenViewPagerAdapter = hkVideoView.getFullScreenViewPagerAdapter();
            if (fullScreenViewPagerAdapter == null) {
                return false;
            }
            List allData = fullScreenViewPagerAdapter.getAllData();
            // Worked example: itemPosition 10 and interval up 3 give minPosition 7, so 9, 8 and 7
            // are checked; if 8 holds an empty placeholder ad, minPosition drops to 6 and 6 is
            // checked too.
            int minPosition = this.mVideoEntity.itemPosition - pasterMaxIntervalUp;
            int maxPosition = this.mVideoEntity.itemPosition + pasterMaxIntervalDown;
            // The scan walks upward from the item just before the current one and stops at index
            // 0, at the lower bound, or when the up interval is 0 or less.
            for (int position = this.mVideoEntity.itemPosition - 1; pasterMaxIntervalUp > 0 && position < allData.size() && position >= 0 && position >= minPosition; position--) {
                VideoEntity videoEntity = (VideoEntity) allData.get(position);
                if (videoEntity instanceof AdVideoEntity) {
                    if (!((Object) ((AdVideoEntity) videoEntity).model instanceof EmptyAdModel)) {
                        return true;
                    }
                    minPosition--;
                }
            }
            // Same rule downward: itemPosition 10 with interval down 2 checks 11 and 12, and each
            // placeholder found pushes maxPosition one item further; the scan also stops at the
            // end of the list.
            for (int position = this.mVideoEntity.itemPosition + 1; pasterMaxIntervalDown > 0 && position < allData.size() && position <= maxPosition; position++) {
                VideoEntity videoEntity = (VideoEntity) allData.get(position);
                if (videoEntity instanceof AdVideoEntity) {
                    if (!((Object) ((AdVideoEntity) videoEntity).model instanceof EmptyAdModel)) {
                        return true;
                    }
                    maxPosition++;
                }
            }
        } else {
            // The channel list is looked up by the current page's tag, so it holds the items of
            // the channel shown on the home screen.
            IndexBaseAct currentAct = ((HomeActivity) this.mContext).getIndexFragment().getCurrentAct();
            if (currentAct == null) {
                return false;
            }
            List<FeedEntity> channelList = IndexFeedLogic.getInstance().getChannelList(currentAct.mPageTag);
            int minPosition = this.mVideoEntity.itemPosition - pasterMaxIntervalUp;
            int maxPosition = this.mVideoEntity.itemPosition + pasterMaxIntervalDown;
            // Same upward scan as in the slide branch, applied to feed entities, where ad items
            // are AdEntity instead of AdVideoEntity.
            for (int position = this.mVideoEntity.itemPosition - 1; pasterMaxIntervalUp > 0 && position < channelList.size() && position >= 0 && position >= minPosition; position--) {
                FeedEntity feedEntity = channelList.get(position);
                if (feedEntity instanceof AdEntity) {
                    if (!(((AdEntity) feedEntity).model instanceof EmptyAdModel)) {
                        return true;
                    }
                    minPosition--;
                }
            }
            // Downward scan over the feed list, widened by one for each placeholder ad it passes.
            for (int position = this.mVideoEntity.itemPosition + 1; pasterMaxIntervalDown > 0 && position < channelList.size() && position <= maxPosition; position++) {
                FeedEntity feedEntity = channelList.get(position);
                if (feedEntity instanceof AdEntity) {
                    if (!(((AdEntity) feedEntity).model instanceof EmptyAdModel)) {
                        return true;
                    }
                    maxPosition++;
                }
            }
        }
        return false;
    }

    /**
     * The handler is stored before the request so that onAdsLoaded can call it when a pause-ad
     * model arrives; the landscape flag chooses both the floor array and the request source.
     */
    public void setPauseAdHandler(PauseAdPresenter.AdRetryListener adRetryListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, adRetryListener) == null) {
            boolean isVideoLandscape = isVideoLandscape();
            String[] strArr = isVideoLandscape ? new String[]{""} : new String[]{""};
            this.pauseAdHandler = adRetryListener;
            requestAd(isVideoLandscape, strArr);
        }
    }

    /**
     * Asks the ad SDK only when AdFeedManager has no picked ad for this vid and no front attach ad
     * has been played for the entity; in every other case the listener is told false at once.
     */
    public void requestAd(boolean landScreen, String[] floors) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZL(1048581, this, landScreen, floors) == null) {
            AdFeedManager adFeedManager = AdFeedManager.getInstance();
            if (adFeedManager.pickAd(this.mVideoEntity.vid) == null && !this.mVideoEntity.isPlayedAdFrontAttach) {
                VideoStatInfo videoStatInfo = new VideoStatInfo();
                // The source label follows landScreen, which callers take from the landscape or
                // NA-video state.
                videoStatInfo.source = landScreen ? "videolanding" : "videolist";
                videoStatInfo.vid = this.mVideoEntity.vid;
                videoStatInfo.videoTitle = this.mVideoEntity.title;
                videoStatInfo.videoDuration = this.mVideoEntity.duration;
                // The start time comes from AdFeedManager, and the playback position is sent only
                // when the paster switch is on.
                videoStatInfo.adStartTime = String.valueOf(AdFeedManager.getInstance().getStartTime());
                videoStatInfo.screenType = isFullscreen() ? 1 : 0;
                if (AdConfig.getInstance().isPasterSwitchOn()) {
                    videoStatInfo.position = String.valueOf(getCurrentPositionWhenPlaying());
                }
                // The listener runs later and reads this controller's fields at that time, so a
                // newer setVideoEntity or reset may already have changed them.
                AdSdkFacade.dispatchAd(landScreen, floors, videoStatInfo, new AdLoadListener() {
                    @Override
                    public void onLoaded(AdBaseModel[] carriers) {
                        // A non-empty result goes to onAdsLoaded with the same landScreen value,
                        // and noAdLoaded is cleared after that call returns.
                        if (carriers != null && carriers.length > 0) {
                            VideoAdController.this.onAdsLoaded(carriers, landScreen);
                            VideoAdController.this.noAdLoaded = false;
                            return;
                        }
                        // A null or empty result is treated like an error: the pending empty model
                        // and stored ads are dropped, ad presenters leave the serial, and the
                        // listener hears false.
                        VideoAdController.this.noAdLoaded = true;
                        VideoAdController.this.pendingAdModel = null;
                        VideoAdController.this.adAttachMap.clear();
                        removeAdsFromSerial();
                        if (VideoAdController.this.adShowListener != null) {
                            VideoAdController.this.adShowListener.onAdShowChanged(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure resets the same state as an empty result, so the next
                        // onUiTypeChanged may request again because noAdLoaded is true.
                        VideoAdController.this.noAdLoaded = true;
                        VideoAdController.this.pendingAdModel = null;
                        VideoAdController.this.adAttachMap.clear();
                        removeAdsFromSerial();
                        if (VideoAdController.this.adShowListener != null) {
                            VideoAdController.this.adShowListener.onAdShowChanged(false);
                        }
                    }
                });
                return;
            }
            AdShowListener adShowListener = this.adShowListener;
            if (adShowListener != null) {
                adShowListener.onAdShowChanged(false);
            }
        }
    }

    /**
     * The page value serves both as the key in adAttachMap and as the page in show reports: true
     * maps to NA_VIDEO and false to VIDEO_LIST.
     */
    private String getPageName(boolean isNaVideo) {
        InterceptResult invokeZ;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeZ = interceptable.invokeZ(65560, this, isNaVideo)) != null) {
            return (String) invokeZ.objValue;
        }
        return isNaVideo ? Als.Page.NA_VIDEO.value : Als.Page.VIDEO_LIST.value;
    }

    /**
     * Each model is tested twice against its pid: the first pair of comparisons wraps it for
     * attach playback and the second queues it as a pause ad and asks pauseAdHandler to retry.
     * Only the first wrapper collected is used.
     */
    private void onAdsLoaded(AdBaseModel[] carriers, boolean landScreen) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65541, this, carriers, landScreen) == null) {
            List<AdWrapper> list = new ArrayList<>();
            int index = 0;
            for (AdBaseModel adBaseModel : carriers) {
                if (TextUtils.equals(adBaseModel.common().pid, "")
                        || TextUtils.equals(adBaseModel.common().pid, "")) {
                    AdWrapper adWrapper = AdWrapper.wrap(adBaseModel);
                    if (adWrapper != null) {
                        list.add(adWrapper);
                    }
                }
                if (TextUtils.equals(adBaseModel.common().pid, "")
                        || TextUtils.equals(adBaseModel.common().pid, "")) {
                    addPendingAd(adBaseModel);
                    this.pauseAdHandler.onAdRetry();
                }
                // Only the first model in the array drives the listener: true unless it is an
                // empty ad.
                if (index == 0) {
                    AdShowListener adShowListener = this.adShowListener;
                    if (adShowListener != null) {
                        adShowListener.onAdShowChanged(!adBaseModel.isEmptyAd());
                    }
                }
                index++;
            }
            // With no wrapper collected, the listener is told false even if the first model
            // already reported true, and old ads leave the serial.
            if (list.size() == 0) {
                AdShowListener adShowListener = this.adShowListener;
                if (adShowListener != null) {
                    adShowListener.onAdShowChanged(false);
                }
                removeAdsFromSerial();
                return;
            }
            AdWrapper adWrapper = list.get(0);
            // On the list page, or in full-screen slide, a real ad already near this position
            // makes the wrapper be reported as discarded instead of being shown.
            if (adWrapper != null && (!landScreen || isInFullScreenSlide()) && hasAdAroundPosition()) {
                reportAdDiscard(adWrapper);
                return;
            }
            createAdController(adWrapper, getPageName(landScreen));
        }
    }

    /**
     * The player view is found through the three activity types that host one; any other context
     * gives null, which callers treat as no slide and no nearby ad.
     */
    private HkVideoView getHkVideoView() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65552, this)) != null) {
            return (HkVideoView) invokeV.objValue;
        }
        Context context = this.mContext;
        if (context instanceof HomeActivity) {
            return ((HomeActivity) context).getHkVideoView();
        }
        if (context instanceof VideoDetailActivity) {
            return ((VideoDetailActivity) context).getHkVideoView();
        }
        if (context instanceof UgcActivity) {
            return ((UgcActivity) context).getHkVideoView(false);
        }
        return null;
    }

    private boolean isInFullScreenSlide() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65563, this)) != null) {
            return invokeV.booleanValue;
        }
        HkVideoView hkVideoView = getHkVideoView();
        return hkVideoView != null && hkVideoView.isInFullScreenSlide();
    }

    /**
     * Builds the presenter for a loaded wrapper and inserts it into the serial; a null wrapper
     * does nothing.
     */
    public void createAdController(AdWrapper adWrapper, String pageName) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048577, this, adWrapper, pageName) == null) {
            LogUtils.error("", "createAdController");
            if (adWrapper == null) {
                return;
            }
            // When the host config is on, the ad frame is flattened: on API 19 (KITKAT) or lower
            // the corner cover image is hidden, on newer versions the corner radius is set to 0,
            // and the margins are zeroed either way.
            if (AdConfig.getInstance().isHostEnabled()) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    getRootView().findViewById(R.id.ad_cover_corner_video_view_image).setVisibility(View.GONE);
                } else {
                    this.adRoundCornerLayout.setCornerRadius(0);
                }
                this.adRoundCornerLayout.setMargins(0, 0, 0, 0);
            }
            if (adWrapper.isVideo()) {
                setupAdPlayer(adWrapper, pageName);
            } else {
                setupAdPicturePlayer(adWrapper, pageName);
            }
            // Ad items default to playable; only in host fullscreen does the host's landscape
            // value decide.
            boolean landScreen = true;
            if (isHostFullscreen()) {
                landScreen = getLandScreen();
            }
            setAttachAdSeriablePlayable(landScreen);
        }
    }

    /**
     * Sets up an item that is itself an ad video; it is synchronized on this so two calls cannot
     * build the callbacks or the player twice. serialSwitcher must already exist, since
     * addSerialItem and playAt use it.
     */
    public void setupAdVideoPlayer(AdVideoEntity adVideoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048606, this, adVideoEntity) == null) {
            synchronized (this) {
                LogUtils.error("", "setupAdVideoPlayer:" + adVideoEntity.url);
                if (this.realAdManager == null) {
                    this.realAdManager = new AdVideoCallbacks(this.mContext, this.playerHost);
                }
                this.realAdManager.setVideoEntity(adVideoEntity);
                if (this.videoAdPlayer == null) {
                    this.videoAdPlayer = new AdVideoController(getPlayerSettings());
                }
                // The shared player is stopped before binding so that the previous video does not
                // keep playing under the ad.
                VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
                videoPlayerManager.setTag("");
                videoPlayerManager.stopPlayback();
                // Long.MAX_VALUE is a time point that checkAdTimePoint never fires on: for any
                // non-negative position, position minus it is negative, so adTimeIndex stops
                // there.
                addAdTimePoint(Long.MAX_VALUE);
                this.videoAdPlayer.bindPlayer(this.adContainer, videoPlayerManager, this.realAdManager, adVideoEntity);
                this.realAdManager.loadCoverImage();
                this.realAdManager.updateTitle();
                addSerialItem(this.videoAdPlayer);
                // The ad is the only item added here, so playing index 0 starts it at once.
                this.serialSwitcher.playAt(0);
            }
        }
    }

    /**
     * Sets up a video attach ad. The entity is stored under the page name before
     * setAttachEntities, so the view gets a map that already holds it. serialSwitcher must already
     * exist.
     */
    private void setupAdPlayer(AdWrapper adWrapper, String pageName) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65549, this, adWrapper, pageName) == null) {
            LogUtils.error("", "setupAdPlayer");
            if (this.attachAdController == null) {
                this.attachAdController = new AdAttachVideoView(this.mContext, this.playerHost);
            }
            AdAttachEntity adAttachEntity = new AdAttachEntity(adWrapper);
            this.adAttachMap.put(pageName, adAttachEntity);
            this.attachAdController.setAttachEntities(this.adAttachMap);
            if (this.playController == null) {
                this.playController = new AdVideoPresenter(getPlayerSettings());
            }
            VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
            videoPlayerManager.setTag("");
            videoPlayerManager.stopPlayback();
            // Older ad presenters leave the serial before the new one is added, so the serial
            // holds at most one ad and its following item.
            removeAdsFromSerial();
            addAdTimePoint(Long.MAX_VALUE);
            this.playController.bindPlayer(this.adContainer, videoPlayerManager, this.attachAdController, adAttachEntity);
            // The ad is added first and the host's playable second, so the switcher plays the ad
            // and then the video.
            addSerialItem(this.playController);
            addSerialItem(getSerialAble());
        }
    }

    /**
     * Sets up a picture attach ad. An empty ad model is not shown: it is kept as pendingAdModel
     * for a later show report and the map is cleared.
     */
    private void setupAdPicturePlayer(AdWrapper adWrapper, String pageName) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65550, this, adWrapper, pageName) == null) {
            LogUtils.error("", "setupAdPicturePlayer");
            if (adWrapper == null) {
                return;
            }
            AdAttachEntity adAttachEntity = new AdAttachEntity(adWrapper);
            this.adAttachMap.put(pageName, adAttachEntity);
            if (adWrapper.getRawModel().isEmptyAd()) {
                removeAdsFromSerial();
                this.pendingAdModel = adWrapper.getRawModel();
                this.adAttachMap.clear();
                return;
            }
            // The switcher is created here when missing and the container is looked up again; an
            // existing switcher only has its old ads removed.
            if (this.serialSwitcher == null) {
                this.serialSwitcher = new SerialSwitcher();
                this.serialSwitcher.setOnSerialSwitchListener(getOnSerialSwitchListener());
                this.adContainer = (ViewGroup) getRootView().findViewById(R.id.ad_view_content);
            } else {
                removeAdsFromSerial();
            }
            addAdTimePoint(Long.MAX_VALUE);
            // The presenter is built once and keeps the map and switcher it was given at that
            // time.
            if (this.pictureController == null) {
                this.pictureController = new AdVideoAttachController(this.adContainer, this.serialSwitcher, this.adAttachMap, this.playerHost);
            }
            addSerialItem(this.pictureController);
            addSerialItem(getSerialAble());
        }
    }

    /**
     * Reacts to a change of ui type. The ad-video path only forwards the new type. Otherwise the
     * attach presenters get the new screen model, a showing ad reports the switch, and a stored or
     * new ad may be set up for the new page.
     */
    public void onUiTypeChanged(int oldUiType, int newUiType) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeII(1048619, this, oldUiType, newUiType) != null) {
            return;
        }
        LogUtils.error("", "onUiTypeChanged:" + oldUiType + "<>" + newUiType);
        boolean isVideoLandscape = isVideoLandscape();
        String pageName = getPageName(isVideoLandscape);
        if (this.isVideoAd) {
            AdVideoCallbacks adVideoCallbacks = this.realAdManager;
            if (adVideoCallbacks != null) {
                adVideoCallbacks.onSettingScreenModelChanged(newUiType);
            }
            return;
        }
        AdAttachVideoView adAttachVideoView = this.attachAdController;
        if (adAttachVideoView != null) {
            adAttachVideoView.onPlayState(getScreenModel());
        }
        AdVideoAttachController adVideoAttachController = this.pictureController;
        if (adVideoAttachController != null) {
            adVideoAttachController.applyScreenModel(getScreenModel());
        }
        // Only the pair 1 to 0 is reported as detail-to-feed; every other pair is reported as
        // feed-to-detail.
        if (this.showingAd) {
            Als.Type type;
            if (oldUiType == 1 && newUiType == 0) {
                type = Als.Type.VIDEO_DETAIL_TO_FEED;
            } else {
                type = Als.Type.VIDEO_FEED_TO_DETAIL;
            }
            if (this.attachAdController != null && this.playController != null && this.playController.isShowing()) {
                this.attachAdController.reportVideoEvent(type);
            }
            AdVideoAttachController adVideoAttachController2 = this.pictureController;
            if (adVideoAttachController2 != null && adVideoAttachController2.isShowing()) {
                this.pictureController.reportAdProgress(type);
            }
        }
        // A new ad is set up only when none is showing and either an ad is stored or the last
        // request returned nothing.
        if (isAdEnabled() && !this.showingAd && (!this.adAttachMap.isEmpty() || this.noAdLoaded)) {
            // An ad stored for the new page is reused without a new request.
            AdAttachEntity adAttachEntity = this.adAttachMap.get(pageName);
            if (adAttachEntity != null) {
                createAdController(adAttachEntity.model, pageName);
                return;
            }
            removeAdsFromSerial();
            if (!AdConfig.getInstance().isPasterSwitchOn()) {
                // Without the paster switch, a new request needs more than 3000 ms of playback.
                if (getCurrentPositionWhenPlaying() > 3000) {
                    requestAd(isVideoLandscape, isVideoLandscape ? new String[]{} : new String[]{});
                }
            } else {
                String[] floors;
                if (isVideoLandscape) {
                    floors = new String[]{""};
                } else {
                    floors = new String[]{""};
                }
                // Position and duration are compared in seconds; a duration that fails to parse
                // gives 0 and skips both rules below.
                int currentPositionWhenPlaying = getCurrentPositionWhenPlaying() / 1000;
                int totalDuration = getTotalDuration();
                if (AdConfig.getInstance().hasSuffixRequestRest()) {
                    int suffixRequestRestTime = AdConfig.getInstance().getSuffixRequestRestTime();
                    // Rest-time rule: with a total of 120 s and a rest time of 10 s, the request
                    // starts once playback reaches 110 s.
                    if (totalDuration > 0 && totalDuration - currentPositionWhenPlaying <= suffixRequestRestTime) {
                        requestAd(isVideoLandscape, floors);
                    }
                } else if (totalDuration > 0 && (currentPositionWhenPlaying * 100) / totalDuration >= 80) {
                    requestAd(isVideoLandscape, floors);
                }
            }
        }
    }

    /**
     * Reports the stored empty ad's show once, for the page of the current ui type, then forgets
     * it.
     */
    public void notifyPendingAdShow() {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeV(1048592, this) == null) && this.pendingAdModel != null) {
            String pageName = getPageName(getUiType() == 1);
            this.pendingAdModel.notifyAttachShow(pageName);
            this.pendingAdModel = null;
        }
    }

    public void clearPendingAd() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048593, this) == null) {
            this.pendingAdModel = null;
        }
    }

    /**
     * The player prepares a video: its serial of ads and video starts again (made on first use),
     * and the ad views are emptied.
     */
    public void resetAdViews() {
        resetSerialSwitcher(getOnSerialSwitchListener());
    }

    /**
     * Starts the serial over: it is created with the listener on first use; later calls clear it
     * and ignore the listener. Time points are emptied and the index reset, so checkAdTimePoint
     * starts from the first point added afterwards.
     */
    public void resetSerialSwitcher(SerialSwitcher.SerialSwitchListener serialSwitchListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, serialSwitchListener) == null) {
            if (this.serialSwitcher == null) {
                this.serialSwitcher = new SerialSwitcher();
                this.serialSwitcher.setOnSerialSwitchListener(serialSwitchListener);
            } else {
                this.serialSwitcher.clear();
            }
            List<Long> list = this.adTimePoints;
            if (list != null) {
                list.clear();
            }
            this.adTimeIndex = 0;
            ViewGroup viewGroup = this.adContainer;
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            AdRoundCornerRelativeLayout adRoundCornerRelativeLayout = this.adRoundCornerLayout;
            if (adRoundCornerRelativeLayout != null) {
                // The texture view added for a video ad is removed from the corner layout and its
                // background made transparent, so no frame of the last ad stays visible.
                View findViewById = adRoundCornerRelativeLayout.findViewById(R.id.ad_texture_view);
                if (findViewById != null) {
                    this.adRoundCornerLayout.removeView(findViewById);
                }
                this.adRoundCornerLayout.setBackgroundResource(com.baidu.crius.R.color.transparent);
            }
        }
    }

    /**
     * Empties the current ui type's queue but keeps its list in the map, unlike resetAdSerial,
     * which removes the entry.
     */
    public void clearPendingAdsForUiType() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048584, this) == null) {
            List<AdBaseModel> list = this.pendingAdsByUiType.get(Integer.valueOf(getUiType()));
            if (list != null && list.size() > 0) {
                list.clear();
            }
        }
    }

    /**
     * A list created here only joins the map through the put below; for an existing list the put
     * stores the same list again.
     */
    private void addPendingAd(AdBaseModel adBaseModel) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65537, this, adBaseModel) == null) {
            List<AdBaseModel> list = this.pendingAdsByUiType.get(Integer.valueOf(getUiType()));
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(adBaseModel);
            this.pendingAdsByUiType.put(Integer.valueOf(getUiType()), list);
        }
    }

    /** The pause ads waiting for this ui type are dropped (the pause ad was discarded). */
    public void resetAdSerial() {
        this.pendingAdsByUiType.remove(Integer.valueOf(getUiType()));
    }

    /**
     * Takes the oldest pause ad for the current ui type, or null when none is queued.
     */
    public AdBaseModel pollPendingAd() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048585, this)) != null) {
            return (AdBaseModel) invokeV.objValue;
        }
        List<AdBaseModel> list = this.pendingAdsByUiType.get(Integer.valueOf(getUiType()));
        if (list != null && list.size() > 0) {
            return list.remove(0);
        }
        return null;
    }

    /**
     * Each ad presenter in the serial, and the HkVideoPlayer right after it (the video the ad
     * precedes), get the same playable flag. The scan starts at the second entry and is
     * synchronized on the switcher, as removeAdsFromSerial is.
     */
    public void setAttachAdSeriablePlayable(boolean playable) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048621, this, playable) == null) {
            if (this.serialSwitcher != null && this.serialSwitcher.getSize() > 0) {
                synchronized (this.serialSwitcher) {
                    List<SerialPlayable> serialList = this.serialSwitcher.getSerialList();
                    for (int i = 1; i < serialList.size(); i++) {
                        SerialPlayable serialPlayable = serialList.get(i);
                        if ((serialPlayable instanceof AdVideoPresenter) || (serialPlayable instanceof AdVideoAttachController)) {
                            serialPlayable.setPlayable(playable);
                            int nextIndex = i + 1;
                            if (nextIndex < serialList.size()) {
                                SerialPlayable nextPlayable = serialList.get(nextIndex);
                                if (nextPlayable != null && (nextPlayable instanceof HkVideoPlayer)) {
                                    nextPlayable.setPlayable(playable);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes each ad presenter together with the entry after it. Example: [ad, video, other]
     * becomes [other]; the i-- makes the loop test index 0 again, since the next item moved into
     * it.
     */
    public void removeAdsFromSerial() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048594, this) == null) {
            if (this.serialSwitcher != null && this.serialSwitcher.getSize() > 0) {
                synchronized (this.serialSwitcher) {
                    List<SerialPlayable> serialList = this.serialSwitcher.getSerialList();
                    for (int i = 0; i < serialList.size(); i++) {
                        SerialPlayable serialPlayable = serialList.get(i);
                        if ((serialPlayable instanceof AdVideoPresenter) || (serialPlayable instanceof AdVideoAttachController)) {
                            // removes the ad and the entry that follows it
                            boolean removed = serialList.remove(i) != null;
                            if (removed && i < serialList.size()) {
                                removed = serialList.remove(i) != null;
                            }
                            if (removed) {
                                i--;
                            }
                        }
                    }
                }
            }
        }
    }

    public SerialSwitcher getConrolerSerialSwitcher() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048610, this)) == null) ? this.serialSwitcher : (SerialSwitcher) invokeV.objValue;
    }

    /**
     * serialSwitcher must be non-null; it is created by resetSerialSwitcher or
     * setupAdPicturePlayer.
     */
    public void addSerialItem(SerialPlayable serialPlayable) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048608, this, serialPlayable) == null) {
            this.serialSwitcher.addSerialAble(serialPlayable);
        }
    }

    /**
     * The filter is only passed on in the ad-video case and is ignored otherwise.
     */
    public void setOnSerialClickListener(SerialPlayable.SerialFilter serialFilter) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048623, this, serialFilter) == null) {
            if (isVideoAd) {
                if (this.realAdManager != null) {
                    this.realAdManager.setOnSerialClickListener(serialFilter);
                }
            }
        }
    }

    /**
     * Gives -1 when the item is not an ad video or its callbacks do not exist yet.
     */
    public int getVideoAdPlayingTime() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048613, this)) != null) {
            return invokeV.intValue;
        }
        LogUtils.error("", "getVideoAdPlayingTime");
        if (this.isVideoAd && this.realAdManager != null) {
            return this.realAdManager.getPlayedSeconds();
        }
        return -1;
    }

    public void addAdTimePoint(long timePoint) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeJ(1048582, this, timePoint) == null) {
            if (this.adTimePoints == null) {
                this.adTimePoints = new ArrayList<>();
            }
            this.adTimePoints.add(Long.valueOf(timePoint));
        }
    }

    /**
     * A paused ad video counts as active, as does any attach presenter that is showing.
     */
    public boolean isAdActive() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048626, this)) != null) {
            return invokeV.booleanValue;
        }
        if ((this.isVideoAd && this.videoAdPlayer != null && this.videoAdPlayer.isPaused()) || isPlayOrPictureShowing()) {
            return true;
        }
        return false;
    }

    /**
     * True only when the vid matches the current one and the ad video is paused.
     */
    public boolean isVideoAdActiveFor(String videoId) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048617, this, videoId)) != null) {
            return invokeL.booleanValue;
        }
        return TextUtils.equals(this.videoId, videoId) && this.isVideoAd && this.videoAdPlayer != null && this.videoAdPlayer.isPaused();
    }

    /**
     * Same vid match as above, but for a playing ad video.
     */
    public boolean isVideoAdPlayingFor(String videoId) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048618, this, videoId)) != null) {
            return invokeL.booleanValue;
        }
        return TextUtils.equals(this.videoId, videoId) && this.isVideoAd && this.videoAdPlayer != null && this.videoAdPlayer.isPlaying();
    }

    public boolean isVideoAdPlaying() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048586, this)) == null) ? this.isVideoAd && this.videoAdPlayer != null && this.videoAdPlayer.isPlaying() : invokeV.booleanValue;
    }

    /**
     * True when either attach presenter, video or picture, is playing.
     */
    public boolean isPlayControllerPlaying() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048587, this)) != null) {
            return invokeV.booleanValue;
        }
        if ((this.playController != null && this.playController.isPlaying()) || (this.pictureController != null && this.pictureController.isPlaying())) {
            return true;
        }
        return false;
    }

    public boolean isPlayOrPictureShowing() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048595, this)) != null) {
            return invokeV.booleanValue;
        }
        if ((this.playController != null && this.playController.isShowing()) || (this.pictureController != null && this.pictureController.isShowing())) {
            return true;
        }
        return false;
    }

    /**
     * A paused ad video is released first; the attach presenters are released only while they are
     * playing.
     */
    public void stopAdPlayback() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048588, this) == null) {
            cleanVideoAd();
            if (this.playController != null && this.playController.isPlaying()) {
                this.playController.release2();
            }
            if (this.pictureController != null && this.pictureController.isPlaying()) {
                this.pictureController.release2();
            }
        }
    }

    /**
     * Only a paused ad video is released; a playing one is left running.
     */
    public void cleanVideoAd() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048589, this) == null) {
            LogUtils.error("", "tryCleanVideoAd");
            if (this.videoAdPlayer != null && this.videoAdPlayer.isPaused()) {
                this.videoAdPlayer.release2();
            }
        }
    }

    public AdVideoController getVideoAdSerialable() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048614, this)) != null) {
            return (AdVideoController) invokeV.objValue;
        }
        LogUtils.error("", "getVideoAdSerialable");
        return this.videoAdPlayer;
    }

    public AdVideoAttachController getPictureController() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048596, this)) != null) {
            return (AdVideoAttachController) invokeV.objValue;
        }
        LogUtils.error("", "getPictureController");
        return this.pictureController;
    }

    public AdVideoPresenter getPlayController() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048597, this)) != null) {
            return (AdVideoPresenter) invokeV.objValue;
        }
        LogUtils.error("", "getPlayController");
        return this.playController;
    }

    /**
     * Dropping the references makes setupAdVideoPlayer build new callbacks and a new player next
     * time; nothing is released here.
     */
    public void resetAdControllers() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048598, this) == null) {
            this.realAdManager = null;
            this.videoAdPlayer = null;
        }
    }

    /**
     * 0 and 4 are View.VISIBLE and View.INVISIBLE, so the hidden ad keeps its layout space.
     */
    public void setAdViewHidden(boolean hidden) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048602, this, hidden) == null) {
            if (this.adContainer != null) {
                this.adContainer.setVisibility(!hidden ? 0 : 4);
            }
            if (this.adRoundCornerLayout != null) {
                this.adRoundCornerLayout.setVisibility(hidden ? 4 : 0);
            }
        }
    }

    /**
     * Fires when position is strictly after the next time point and less than 1000 ms past it,
     * then moves on to the next point. Example: point 5000, position 5400 gives true; at 6000 the
     * difference is 1000, which gives false and leaves the index where it is.
     */
    public boolean checkAdTimePoint(Object obj, long position, long j2) {
        InterceptResult invokeCommon;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeCommon = interceptable.invokeCommon(1048605, this, new Object[]{obj, Long.valueOf(position), Long.valueOf(j2)})) != null) {
            return invokeCommon.booleanValue;
        }
        if (this.adTimePoints != null && this.adTimeIndex < this.adTimePoints.size() && position - this.adTimePoints.get(this.adTimeIndex).longValue() > 0 && position - this.adTimePoints.get(this.adTimeIndex).longValue() < 1000) {
            this.adTimeIndex++;
            return true;
        }
        return false;
    }

    /**
     * Moving to a non-ad playable clears the stored ads, so onUiTypeChanged will not reuse an ad
     * that has already played.
     */
    public void updateShowingAd(SerialPlayable serialPlayable) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048607, this, serialPlayable) == null) {
            if (serialPlayable == null) {
                return;
            }
            boolean isAdPlayable = (serialPlayable instanceof AdVideoPresenter) || (serialPlayable instanceof AdVideoAttachController);
            this.showingAd = isAdPlayable;
            if (!isAdPlayable) {
                getAdAttachEntities().clear();
            }
        }
    }

    /**
     * Shows the product entry of a short-to-long item as playback passes each entry's start time;
     * it acts only when such data exists, the user has not closed it, the player is not fullscreen
     * and EntityChecks allows it.
     */
    public void checkEgoodsAdShow(long position, boolean isFullscreen, boolean z1) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048603, this, new Object[]{Long.valueOf(position), Boolean.valueOf(isFullscreen), Boolean.valueOf(z1)}) == null) {
            if (this.mVideoEntity.mShortToLongEntity != null && this.mVideoEntity.mShortToLongEntity.isShortToEgoods()
                    && this.mVideoEntity.mShortToLongEntity.hasData() && !this.mVideoEntity.mShortToLongEntity.isClosedByUser
                    && !isFullscreen) {
                if (!EntityChecks.shouldShowEgoods(this.mVideoEntity)) {
                    return;
                }
                List<ShortDataEntity> shortDataEntities = this.mVideoEntity.mShortToLongEntity.shortDataEntities;
                // Seconds from a millisecond position; example: 35000 gives 35.
                int seconds = (int) (position / 1000L);
                int startTime = shortDataEntities.get(0).egoodsInfoEntity.startTime;
                if (seconds >= startTime) {
                    // show the latest entry whose start time has passed
                    for (int i = shortDataEntities.size() - 1; i >= 0; i--) {
                        int itemStartTime = shortDataEntities.get(i).egoodsInfoEntity.startTime;
                        // The strict comparison means that at exactly the first start time no
                        // entry matches and nothing is posted on that tick.
                        if (seconds > itemStartTime) {
                            if (this.mVideoEntity.mShortToLongEntity.adShowTime != itemStartTime) {
                                this.mVideoEntity.mShortToLongEntity.adShowTime = itemStartTime;
                                this.mVideoEntity.mShortToLongEntity.isAdShow = true;
                                EventBus.getDefault()
                                        .post(new TabParamBuilder().setType(15032)
                                        .setPosition(this.mVideoEntity.itemPosition).setVid(this.mVideoEntity.vid)
                                        .setData(this.mVideoEntity.mShortToLongEntity));
                            }
                            return;
                        }
                    }
                    return;
                }
                // Before the first start time, a shown entry is reset to the first start time and
                // posted again.
                if (this.mVideoEntity.mShortToLongEntity.isAdShow && this.mVideoEntity.mShortToLongEntity.adShowTime != startTime) {
                    this.mVideoEntity.mShortToLongEntity.adShowTime = startTime;
                    EventBus.getDefault()
                            .post(new TabParamBuilder().setType(15032).setPosition(this.mVideoEntity.itemPosition)
                            .setVid(this.mVideoEntity.vid).setData(this.mVideoEntity.mShortToLongEntity));
                }
            }
        }
    }

    /**
     * Up to three triggers can start setupVideoAd, each only while adLoadNeed is set; each clears
     * the flag before calling, so at most one fires per arming. A landscape item that came from a
     * soft ad video just disarms the flag.
     */
    public void checkAdLoadTrigger(boolean fromUser, long position, long duration) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048604, this, new Object[]{Boolean.valueOf(fromUser), Long.valueOf(position), Long.valueOf(duration)}) == null) {
            if (isVideoLandscape() && this.mVideoEntity.isFromAdSoftVideo()) {
                setAdLoadNeed(false);
                return;
            }
            // Without the paster switch, the trigger is playback past 3000 ms that was not caused
            // by the user.
            if (getAdLoadNeed() && !AdConfig.getInstance().isPasterSwitchOn() && !fromUser && position > 3000) {
                setAdLoadNeed(false);
                setupVideoAd();
            }
            int currentPositionWhenPlaying = getCurrentPositionWhenPlaying() / 1000;
            int suffixRequestRestTime = AdConfig.getInstance().getSuffixRequestRestTime();
            boolean hasSuffixRequestRest = AdConfig.getInstance().hasSuffixRequestRest();
            // Rest-time trigger: duration 120000 ms, rest time 10 s and host position 111 s give
            // 120 - 111 = 9 ≤ 10, so the ad is set up.
            if (getAdLoadNeed() && hasSuffixRequestRest && duration > 0 && (duration / 1000) - currentPositionWhenPlaying <= suffixRequestRestTime) {
                setAdLoadNeed(false);
                setupVideoAd();
            }
            // Progress trigger, used when the paster switch is on and no rest time is configured:
            // position 96000 of duration 120000 gives 80 and fires.
            if (getAdLoadNeed() && !hasSuffixRequestRest && AdConfig.getInstance().isPasterSwitchOn() && duration > 0 && (position * 100) / duration >= 80) {
                setAdLoadNeed(false);
                setupVideoAd();
            }
        }
    }

    public AdVideoCallbacks getRealAdVideoViewManager() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048611, this)) == null) ? this.realAdManager : (AdVideoCallbacks) invokeV.objValue;
    }

    /**
     * The private getters below read the host's state at call time; none of them caches a value.
     */
    private boolean isVideoLandscape() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65562, this)) == null) ? this.playerHost.isVideoLandscape() : invokeV.booleanValue;
    }

    private View getRootView() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65555, this)) == null) ? this.playerHost.getVideoRootView() : (View) invokeV.objValue;
    }

    private SerialSwitcher.SerialSwitchListener getOnSerialSwitchListener() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65554, this)) == null) ? this.playerHost.getOnSerialSwitchListener() : (SerialSwitcher.SerialSwitchListener) invokeV.objValue;
    }

    private SerialPlayable getSerialAble() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65557, this)) == null) ? this.playerHost.getSerialAble() : (SerialPlayable) invokeV.objValue;
    }

    private PlayerSettings getPlayerSettings() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65545, this)) == null) ? this.playerHost.getPlayerSettings() : (PlayerSettings) invokeV.objValue;
    }

    private boolean getLandScreen() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65553, this)) == null) ? this.playerHost.getLandScreen() : invokeV.booleanValue;
    }

    private boolean isHostFullscreen() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65546, this)) == null) ? this.playerHost.isFullscreen() : invokeV.booleanValue;
    }

    /**
     * The vid is copied into videoId so that the vid checks keep working on the entity given here.
     */
    public void setVideoEntity(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048625, this, videoEntity) == null) {
            this.mVideoEntity = videoEntity;
            this.videoId = videoEntity.vid;
        }
    }

    private int getCurrentPositionWhenPlaying() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65551, this)) == null) ? this.playerHost.getCurrentPositionWhenPlaying() : invokeV.intValue;
    }

    /**
     * Parses the entity's duration string in seconds; a null or non-numeric value throws
     * NumberFormatException and gives 0. Example: "95" gives 95.
     */
    private int getTotalDuration() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65558, this)) != null) {
            return invokeV.intValue;
        }
        int duration = 0;
        try {
            duration = Integer.parseInt(this.mVideoEntity.duration);
            return duration;
        } catch (NumberFormatException unused) {
            return duration;
        }
    }

    private int getScreenModel() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65556, this)) == null) ? this.playerHost.getPlayerScreenModel() : invokeV.intValue;
    }

    /**
     * Reports the player's back-play mode; setupVideoAd skips ads while it is on.
     */
    private boolean isVideoPlayerActive() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65543, this)) == null) ? HkVideoPlayer.isBackPlayMode() : invokeV.booleanValue;
    }

    private int getUiType() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65559, this)) == null) ? this.playerHost.getUiType() : invokeV.intValue;
    }

    private boolean isFullscreen() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65561, this)) == null) ? this.playerHost.isFullscreen() : invokeV.booleanValue;
    }

    public boolean getVideoAd() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048612, this)) == null) ? this.isVideoAd : invokeV.booleanValue;
    }

    public void setVideoAd(boolean videoAd) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048624, this, videoAd) == null) {
            this.isVideoAd = videoAd;
        }
    }

    public boolean isAdSuspended() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048599, this)) == null) ? this.adSuspended : invokeV.booleanValue;
    }

    public void setAdSuspended(boolean suspended) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048616, this, suspended) == null) {
            this.adSuspended = suspended;
        }
    }

    public void setAdLoadNeed(boolean needed) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048620, this, needed) == null) {
            this.adLoadNeeded = needed;
        }
    }

    public boolean getAdLoadNeed() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048609, this)) == null) ? this.adLoadNeeded : invokeV.booleanValue;
    }

    public boolean getisShowingAd() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048615, this)) == null) ? this.showingAd : invokeV.booleanValue;
    }

    /**
     * Uses the same ui type to page mapping as setupVideoAd and needs a non-null entry stored for
     * that page.
     */
    public boolean hasAdForUiType() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeV = interceptable.invokeV(1048600, this)) == null) {
            int uiType = getUiType();
            boolean isNaVideo = true;
            if (uiType != 0) {
                if (uiType != 1) {
                    return false;
                }
            } else {
                isNaVideo = false;
            }
            if (this.adAttachMap.containsKey(getPageName(isNaVideo)) && this.adAttachMap.get(getPageName(isNaVideo)) != null) {
                return true;
            }
            return false;
        }
        return invokeV.booleanValue;
    }

    /**
     * The check uses the current ui type's page, while the entry read for the report uses the page
     * of the isNaVideo argument; the serial is cleaned whenever the check passes.
     */
    public void reportAdEvent(int reason, boolean isNaVideo) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048628, this, new Object[]{Integer.valueOf(reason), Boolean.valueOf(isNaVideo)}) == null) {
            if (hasAdForUiType()) {
                removeAdsFromSerial();
                AdAttachEntity adAttachEntity = this.adAttachMap.get(getPageName(isNaVideo));
                if (adAttachEntity != null && adAttachEntity.model != null) {
                    AdBaseModel rawModel = adAttachEntity.model.getRawModel();
                    AdEventReporter.reportDiscard(13, reason, rawModel.mTplName, rawModel.mCommon.pid, rawModel.getFloor(), rawModel.common().extraParam, Als.Page.VIDEO_LIST);
                }
            }
        }
    }

    /**
     * A wrapper without a raw model reports nothing; otherwise the discard is reported for the
     * list page with a fixed reason code.
     */
    private void reportAdDiscard(AdWrapper adWrapper) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65548, this, adWrapper) == null) {
            if (adWrapper.getRawModel() == null) {
                return;
            }
            AdBaseModel rawModel = adWrapper.getRawModel();
            AdEventReporter.reportDiscard(13, 66, rawModel.mTplName, rawModel.mCommon.pid, rawModel.getFloor(), rawModel.common().extraParam, Als.Page.VIDEO_LIST);
        }
    }

    public void setAdShowListener(AdShowListener adShowListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048580, this, adShowListener) == null) {
            this.adShowListener = adShowListener;
        }
    }

    public void setAdVolume(float volume) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeF(1048576, this, volume) == null) {
            if (this.videoAdPlayer != null) {
                this.videoAdPlayer.adjustVolume(volume);
            }
        }
    }

    public void setFullScreenAd(boolean hideControls) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048622, this, hideControls) == null) {
            if (this.realAdManager != null) {
                this.realAdManager.setHideControlsMode(hideControls);
            }
        }
    }

    public void releaseRealAdView() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048627, this) == null) {
            if (this.realAdManager != null) {
                this.realAdManager.refreshTitleBinding();
            }
        }
    }

    /**
     * The view is remembered so that removeAdView removes that same view; the reference stays
     * after removal.
     */
    public void addAdView(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048583, this, view) == null) {
            if (this.adRoundCornerLayout != null) {
                this.adRoundCornerLayout.addView(view);
                this.adView = view;
            }
        }
    }

    public void removeAdView() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048601, this) == null) {
            if (this.adRoundCornerLayout != null && this.adView != null) {
                this.adRoundCornerLayout.removeView(this.adView);
            }
        }
    }

    /**
     * Without the hook, ads are always enabled.
     */
    private boolean isAdEnabled() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65542, this)) == null) ? true : invokeV.booleanValue;
    }
}
