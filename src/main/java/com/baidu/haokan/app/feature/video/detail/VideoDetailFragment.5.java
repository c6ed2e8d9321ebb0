package com.baidu.haokan.app.feature.video.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.fc.sdk.AdRequest;
import com.baidu.fc.sdk.VideoStatInfo;
import com.baidu.haokan.ad.feed.AdFeedHelper;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.basefunctions.BackToComeView2;
import com.baidu.haokan.app.feature.commend.VideoDetailLoader;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.DetailData;
import com.baidu.haokan.app.feature.huodong.hongbaorain.RedPacketRainManager;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionView;
import com.baidu.haokan.app.feature.video.detail.comment.AddCommentView;
import com.baidu.haokan.app.feature.video.highlights.HighlightsManager;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightsView;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.feature.video.longdetail.AllShowsSelectionsView;
import com.baidu.haokan.app.feature.video.longdetail.PastAllShowsView;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowConfig;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.RecommendRequest;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoCoverLayoutView;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.businessutil.ReadLog;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.fragment.BackHandledFragment;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.net.api.BaseCallback;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlaySettings;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.baidu.haokan.widget.shorttolong.EGoodsSingleView;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VideoDetailFragment extends BackHandledFragment implements
        AutoPlayCountDownViewManager.AutoPlayCallback,
        VideoDetailLoader.VideoDetailLoadListener,
        HkBaseVideoView.ViewClickCallback,
        HkBaseVideoView.FullScreenListener,
        HkBaseVideoView.DismissListener,
        HkBaseVideoView.ControlListener,
        HkVideoPlayer.VideoSizeListener,
        KpiCallback, FragmentState, TouchInterceptListener, EGoodsSingleView.ActionListener {

    public static boolean isReturningFromPlayer = false;
    public VideoModel detailData;
    public boolean forceRefresh;
    public VideoEntity mVideoEntity;
    public String mVid;
    public int adRequestCount;
    public boolean mIsVideoEnded;
    public PastAllShowsView pastAllShowsView;
    public boolean isPastShowsShown = false;
    public AllShowsSelectionsView allShowsSelectionsView;
    public boolean allShowsShown = false;
    public VideoCoverLayoutView coverLayout;
    public boolean canComment = true;
    public CommentActionReceiver mNetworkReceiver = new CommentActionReceiver();
    public boolean isShowing = true;
    public String mUrl = "";
    public RedPacketRainManager mHongbaoRain;
    public String vid;
    public boolean isFlowReported = false;
    public CustomFlowEntity flowEntity;
    public int[] mFeedItemXy;
    public VideoDetailLoader.VideoKeyType mVideoKeyType = null;
    public String mCommentSource = "";
    public String mExtContent;
    public HkVideoView mVideoView;
    public RelativeLayout commentContainer;
    public AddCommentView addCommentView;
    public VideoHighlightsView highlightsView;
    public VideoCollectionView collectionView;
    public ShortToLongHalfScreen shortToLongHalfScreen;
    public ListView mListView;
    public volatile boolean isDestroyed = false;
    public boolean fullScreenRegistered = false;
    public BackToComeView2.FinishListener finishListener = new BackToComeView2.FinishListener() {
        @Override
        public void onFinish() {
        }
    };
    public RecommendRequest fullScreenManager;

    /**
     * Acts only with a non-empty routeId. With no video entity, no long-video ext or an empty
     * routeId, nothing is shown and no click is logged. The selections load starting at the
     * current url's index in tvSeries.
     */
    private void hideAllShowsSelections() {
        if (mVideoEntity == null || mVideoEntity.longVideoExt == null) return;
        String routeId = mVideoEntity.longVideoExt.routeId;
        if (TextUtils.isEmpty(routeId)) return;
        allShowsShown = true;
        allShowsSelectionsView.setVisibility(View.VISIBLE);
        showViewWithAnim(allShowsSelectionsView);
        int index = VideoDetailLauncher.findTvSeriesIndex(mVideoEntity.url, mVideoEntity.tvSeries);
        allShowsSelectionsView.loadSelections(routeId, index);
        List<Map.Entry<String, String>> extra = new ArrayList<>();
        // "entry" is always logged. "videotype" is added only for long-video types.
        extra.add(new AbstractMap.SimpleEntry<>("entry", mPageEntry));
        if (VideoDetailLauncher.isLongVideoType(mType)) {
            extra.add(new AbstractMap.SimpleEntry<>("videotype", "long_video"));
        }
        KPILog.sendClickLog("anthology_more", "", VideoDetailLauncher.getDetailPageOrDefault(mType), null, extra);
    }

    private void showPastAllShows() {
        if (mVideoEntity == null) return;
        if (mVideoEntity.longVideoExt == null) return;
        String routeId = mVideoEntity.longVideoExt.routeId;
        if (TextUtils.isEmpty(routeId)) return;
        pastAllShowsView.setVisibility(View.VISIBLE);
        showViewWithAnim(pastAllShowsView);
        isPastShowsShown = true;
        pastAllShowsView.setSourceId(routeId);
        pastAllShowsView.getNetDate();
        List<Map.Entry<String, String>> extra = new ArrayList<>();
        extra.add(new AbstractMap.SimpleEntry<>("entry", mPageEntry));
        if (VideoDetailLauncher.isLongVideoType(mType)) {
            extra.add(new AbstractMap.SimpleEntry<>("videotype", "long_video"));
        }
        KPILog.sendClickLog("past_more", "", VideoDetailLauncher.getDetailPageOrDefault(mType), null, extra);
    }

    private void requestVideoDetail(boolean isRequestAds) {
        if (!isFlowReported) {
            flowEntity = new CustomFlowEntity();
        }

        mUrl = mVideoEntity.url;
        mVid = mVideoEntity.vid;
        mVideoKeyType = null;
        mCommentSource = null;
        // Key priority is url, then locId, then vid. The first non-empty one becomes both the key
        // type and the comment source. If all three are empty, the key type stays null and no
        // request is made.
        if (!TextUtils.isEmpty(mUrl)) {
            mVideoKeyType = VideoDetailLoader.VideoKeyType.URL_KEY;
            mCommentSource = mUrl;
        } else if (!TextUtils.isEmpty(mVideoEntity.locId)) {
            mVideoKeyType = VideoDetailLoader.VideoKeyType.LOC_URL;
            mCommentSource = mVideoEntity.locId;
        } else if (!TextUtils.isEmpty(mVid)) {
            mVideoKeyType = VideoDetailLoader.VideoKeyType.VID;
            mCommentSource = mVid;
        }

        // isDestroyed is set true once a load has been issued. A later call returns here only
        // while the loader still reports a load in flight for the same key type and source.
        if (isDestroyed && VideoDetailLoader.getInstance().isLoading(mVideoKeyType, mCommentSource)) return;
        if (mVideoKeyType != null) {
            if (flowEntity != null && !isFlowReported) {
                flowEntity.addPartKeyValue("request", flowEntity.getTimeRange());
            }
            isDestroyed = true;
            boolean isFullScreen = mVideoView != null && mVideoView.isFullscreen();
            // A pending feed-visible state forces one refresh and is consumed here, so the next
            // load is not forced again unless forceRefresh is set.
            boolean force = forceRefresh || mIsFeedVisible;
            mIsFeedVisible = false;
            int firstValidPos = mVideoView == null ? 0 : AdFeedHelper.getFirstAdPosition(mVideoView.getFullScreenViewPagerAdapter());
            // adRequestCount is incremented before being passed, so the first request sends 1, the
            // second 2. The first ad position comes from the full-screen pager adapter, or 0
            // without a video view.
            AdRequest.Stats adRequestStatus = AdFeedHelper.createSdkRequest(isRequestAds, ++adRequestCount, firstValidPos);
            // For an ad entity, the load uses the first related video's fields instead. If the
            // related list is empty or its first item is null, nothing is loaded, but vid,
            // forceRefresh and mExtContent are still updated below.
            if (mVideoEntity instanceof AdVideoEntity) {
                if (detailData != null && detailData.videoList != null && detailData.videoList.size() > 0) {
                    VideoEntity mainFeed = detailData.videoList.get(0);
                    if (mainFeed != null) {
                        VideoDetailLoader.load(mVideoKeyType, mCommentSource, VideoDetailLauncher.getDetailPageOrDefault(mType), mainFeed.contentTag, mainFeed.vid, mExtContent, mainFeed.getSource(), flowEntity, mainFeed.type, VideoDetailFragment.this, force, mainFeed.title, isFullScreen, isPageActive, adRequestStatus);
                    }
                }
            } else {
                VideoDetailLoader.load(mVideoKeyType, mCommentSource, VideoDetailLauncher.getDetailPageOrDefault(mType), mVideoEntity.contentTag, mVideoEntity.vid, mExtContent, mVideoEntity.getSource(), flowEntity, mVideoEntity.type, VideoDetailFragment.this, force, mVideoEntity.title, isFullScreen, isPageActive, adRequestStatus);
            }
            vid = mVideoEntity.vid;
            forceRefresh = false;
            mExtContent = "";
            VideoStatInfo info = new VideoStatInfo();
            info.vid = mVid;
            info.videoTitle = mVideoEntity.title;
        }
    }

    private void registerFullScreenListener() {
        if (mVideoEntity != null) {
            fullScreenManager.requestRecommendedVideos(mVideoEntity.vid, mVideoLoadCallback);
            // Set after the request is sent. mVideoLoadCallback checks it before showing the
            // full-screen view.
            fullScreenRegistered = true;
        }
    }

    private void scrollToCommentOrTop() {
        // needScrollToComment is one-shot: it is cleared before the list position is restored.
        // Otherwise the list goes to the top.
        if (mVideoEntity.needScrollToComment) {
            mVideoEntity.needScrollToComment = false;
            restoreListPosition();
        } else {
            mListView.setSelection(0);
        }
    }

    // 设置相关视频
    private void setRelatedVideos(List<VideoEntity> relatedList) {
        if (relatedList == null) {
            detailData.videoList = new ArrayList<>();
            detailData.isPageLoading = false;
            return;
        }
        // More than 10 items: only the first 10 are copied into the existing videoList, and
        // isPageLoading is set true. For example, 25 results keep 10. Up to 10 items replace the
        // list reference directly. Null gives a new empty list.
        if (relatedList.size() > 10) {
            List<VideoEntity> first10 = new ArrayList<>(relatedList.subList(0, 10));
            detailData.videoList.clear();
            detailData.videoList.addAll(first10);
            detailData.isPageLoading = true;
        } else {
            detailData.videoList = relatedList;
            detailData.isPageLoading = false;
        }
    }

    public boolean isEventPending = false;
    public boolean mIsWaitingPlay = false;
    public boolean autoStartPending = false;

    private void reportVideoRead() {
        // No read log is sent while highlights still has a pending play for this entity.
        if (HighlightsManager.isPendingPlay(mVideoEntity)) return;
        if (mVideoView != null && mVideoEntity != null) {
            VideoEntity entity = mVideoView.getVideoEntity();
            // The autoplay flag is copied only when the player holds the same vid as this page, so
            // another video's state is not reported.
            if (entity != null && !TextUtils.isEmpty(entity.vid) && entity.vid.equals(mVideoEntity.vid)) {
                mVideoEntity.videoStatisticsEntity.isAutoStartPlay = entity.videoStatisticsEntity.isAutoStartPlay;
            }
        }
        ReadLog.get().sendReadLog(mVideoEntity);
    }

    private void showAddCommentView(DetailData detailData, DetailComment comment, String name) {
        // With null detail data the input view is not shown at all.
        if (detailData != null) {
            // A null parent comment means a top-level comment with no hint. Otherwise the hint
            // reads as a reply to the given name.
            if (comment == null) {
                addCommentView.setHintEdit(null);
            } else {
                addCommentView.setHintEdit("回复" + name);
            }
            addCommentView.setDetailData(detailData, "videoland");
            addCommentView.setParentComment(comment);
            addCommentView.show(true);
        }
    }

    private void resumePlayback() {
        // Acts only when mIsVideoEnded is set. onPause sets it when the active page's video was
        // playing. It is cleared after the video event is posted, so playback is resumed once per
        // pause.
        if (mIsVideoEnded && mVideoEntity != null && mVideoView != null) {
            if (mVideoView.isCurrentEntity(mVideoEntity)) {
                mVideoView.setEntityVid(null);
            }
            mVideoView.hidePaymentViews();
            VideoDetailLauncher.postVideoEvent(getActivity(), mVideoEntity, hashCode(), true);
            mIsVideoEnded = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the page. EventBus throws if the same subscriber
        // registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The flag is static, so it is shared by every instance of this fragment. It is cleared on
        // each resume and pause, and set again only when resuming from back-play mode.
        if (isReturningFromPlayer) isReturningFromPlayer = false;

        if (isPageActive && mVideoView != null) {
            if (HkVideoView.isBackPlayMode()) {
                isReturningFromPlayer = true;
                mVideoView.closeSmallWindow(false);
                resumePlayback();
            }
            if (PictureInPictureUtils.isInPictureInPicture(mContext)) {
                PictureInPictureUtils.clear();
            }
        }

        if (isShowing) {
            if (addCommentView != null) {
                addCommentView.offsetHeight = ViewUtils.getFeedItemHeight();
                addCommentView.onResume();
            }
            mLastClickTime = System.currentTimeMillis();
            if (mVideoView != null) {
                mVideoView.setOnControllerListener(this);
                mVideoView.setVideoSizeListener(this);
            }
        }

        if (isShowing()) {
            BackToComeView2.showView((ViewGroup) getView(), false, finishListener, false);
        }

        PopupDialogHelper.showFromBundleAt(mContext, getArguments(), 5);
        registerActivity();

        AutoPlaySettings.resetSerialAutoPlayCount();

        if (isPageActive && mVideoEntity != null
                && getCollectionInfo() != null
                && getCollectionInfo().getItems() != null && mVideoView != null) {
            // The pending flags are cleared first so this reload happens once per pending show or
            // waiting play. forceRefresh makes the next load pass force=true.
            if (isPendingShow || mIsWaitingPlay) {
                isPendingShow = false;
                mIsWaitingPlay = false;

                forceRefresh = true;
                isEventPending = true;
                if (mVideoView.isCurrentEntity(mVideoEntity)) {
                    mVideoView.setEntityVid(null);
                }
                autoStartPending = false;
                mVideoView.hidePaymentViews();

                // No ads are requested on this reload.
                requestVideoDetail(false);
            }
        }

        // 小窗引导展示
        if (SmallWindowConfig.shouldAutoShow()) {
            // The small-window guide is not shown while the video is full screen.
            if (mVideoView == null || !mVideoView.isFullscreen()) {
                SmallWindowConfig.showIntroduceGuide(getActivity());
            }
        }

        if (coverLayout != null) {
            coverLayout.loadCover(mVideoEntity);
        }
        if (shortToLongHalfScreen != null) {
            shortToLongHalfScreen.onResume();
        }
    }

    public void updateCommentArea() {
        // With no comment container, nothing is changed here. When the page is not showing or has
        // no input view, the container is hidden.
        if (isShowing && addCommentView != null && commentContainer != null) {
            addCommentView.location = mFeedItemXy;
            addCommentView.setCommentReportListener(new IDetailComment.ICommentReportListener() {
                @Override
                public void onLeaveInput() {
                }
            });
        } else if (commentContainer != null) {
            commentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (PictureInPictureUtils.isInPictureInPicture(mContext)) {
            detachVideoViewListeners();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isReturningFromPlayer) isReturningFromPlayer = false;

        if (isPageActive && mVideoView != null && mVideoView.isPlaying()) {
            // Remembers that playback was running at pause time, for resumePlayback on return from
            // back-play mode.
            mIsVideoEnded = true;
        }

        if (isShowing) {
            if (mLastClickTime > 0) {
                // Time since onResume in whole seconds. For example, 95,400 ms gives 95.
                long duration = (System.currentTimeMillis() - mLastClickTime) / 1000;
                String title;
                if (mVideoEntity != null) {
                    title = mVideoEntity.title;
                } else if (detailData != null && detailData.detailEntity.isInitNotNull && detailData.detailEntity.videoInfo.isInitNotNull) {
                    title = detailData.detailEntity.videoInfo.title;
                }
            }
            // Reset so that a pause without a prior showing resume skips the timing.
            mLastClickTime = 0;
        }

        // Listeners stay attached while in picture-in-picture or while the small-window video view
        // is active. onStop detaches them in the picture-in-picture case.
        if (!PictureInPictureUtils.isInPictureInPicture(mContext) && !SmallWindowHelper.isVideoViewActive()) {
            detachVideoViewListeners();
        }
        if (addCommentView != null && canComment) {
            addCommentView.resetCommentTip();
        }

        if (mVideoEntity != null && !TextUtils.isEmpty(mVideoEntity.getFirstVideoTopicTitle())) {
            FloatingManager.getInstance().onPause(getActivity());
        }
        if (shortToLongHalfScreen != null) {
            shortToLongHalfScreen.onPause();
        }
    }

    private void detachVideoViewListeners() {
        if (mVideoView == null) return;
        mVideoView.detachControlListener(this);
        mVideoView.detachPlayerListener(this);
    }

    @Override
    public void onDestroy() {
        // When isReturningFromPlayer is set, the flag is cleared and the method returns before
        // super.onDestroy() and before any of the unregistering below.
        if (isReturningFromPlayer) {
            isReturningFromPlayer = false;
            return;
        }
        super.onDestroy();
        mNetworkReceiver.unregister();
        mSubscribeCallback.unRegister();

        if (swipeBackLayout != null) {
            swipeBackLayout.setSwipeScrollListener(null);
        }
        if (mVideoView != null && !mVideoView.isOtherVideoViewPlaying()) {
            mVideoView.hideVideoView();
        }
        if (mHongbaoRain != null) {
            mHongbaoRain.dismissDialog();
            mHongbaoRain = null;
        }
        if (SmallWindowManager.getInstance().contains(this)) {
            SmallWindowManager.getInstance().remove(this);
        }
        if (shortToLongHalfScreen != null) {
            shortToLongHalfScreen.destroyWebView();
        }
        if (highlightsView != null) {
            highlightsView.release();
        }
        if (collectionView != null) {
            collectionView.unregisterEventBus();
        }
    }

    public boolean mIsFeedVisible = false;
    public boolean isPageActive = false;
    public boolean isPendingShow = false;
    public String mType;
    public long mLastClickTime = 0L;

    public SubscribeEventHelper mSubscribeCallback = new SubscribeEventHelper() {
    };

    public BaseCallback mVideoLoadCallback = new BaseCallback() {
        @Override
        public void onFail(String reason) {
        }

        @Override
        public void onInvalid(String reason) {
        }

        @Override
        public void onSuccess(Object obj) {
            if (obj instanceof List) {
                List<VideoEntity> videoEntityList = (List<VideoEntity>) obj;
                if (videoEntityList.size() > 0) {
                    // The first result is removed and shown full screen, and the remainder becomes
                    // the related list. remove(0) changes the received list itself, which
                    // setRelatedVideos may then keep as videoList. The full-screen view is shown
                    // only after registerFullScreenListener has run.
                    VideoEntity videoEntity = videoEntityList.remove(0);
                    setRelatedVideos(videoEntityList);
                    if (fullScreenRegistered) {
                        fullScreenManager.showFullScreenView(videoEntity);
                    }
                }
            }
        }
    };
}
