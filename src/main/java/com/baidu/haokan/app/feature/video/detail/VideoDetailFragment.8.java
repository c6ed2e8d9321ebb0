package com.baidu.haokan.app.feature.video.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.commend.VideoDetailLoader;
import com.baidu.haokan.app.feature.comment.base.entity.CommentPopupWindowEntity;
import com.baidu.haokan.app.feature.detail.DetailData;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.VideoLayoutHelper;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionManager;
import com.baidu.haokan.app.feature.video.detail.comment.AddCommentView;
import com.baidu.haokan.app.feature.video.detail.comment.CommentDetailView;
import com.baidu.haokan.app.feature.video.detail.excellent.ExcellentInfoHelper;
import com.baidu.haokan.app.feature.video.highlights.HighlightsManager;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightsView;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.feature.video.longdetail.VideoIntroductionView;
import com.baidu.haokan.app.hkvideoplayer.DecodeModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.fragment.BackHandledFragment;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.baidu.haokan.widget.shorttolong.EGoodsSingleView;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class VideoDetailFragment extends BackHandledFragment implements AutoPlayCountDownViewManager.AutoPlayListener, VideoDetailLoader.VideoDetailLoadListener, HkBaseVideoView.ViewClickListener, HkBaseVideoView.GestureCallback, HkBaseVideoView.VoidCallback, HkBaseVideoView.ControlCallback, HkVideoPlayer.VideoSizeListener, KpiCallback, FragmentState, TouchInterceptListener, EGoodsSingleView.ActionListener {
    public boolean isPageActive = false;
    public boolean canComment = true;
    public String mType;
    public int defaultScreenMode;
    public AddCommentView addCommentView;
    public CommentDetailView commentDetailView;
    public DetailAdapter detailAdapter;
    public ListView mListView;
    public VideoHighlightsView highlightsView;
    public VideoIntroductionView introductionView;
    public int mCurrentIndex;
    public boolean mIsLike;
    /**
     * -1 means no local like count. Any other value overrides the server's like state in
     * bindDetailResult.
     */
    public int mLikeNum = -1;
    /**
     * -1 means no local subscribe state. 1 means subscribed, and any other value means not
     * subscribed.
     */
    public int mIsSubscribe = -1;
    public boolean mIsHighlightShown;
    public HkVideoView mVideoView;
    public VideoOfflineView mOfflineView;
    public String mVid;
    public String landingSource;
    public String mProTplName = "";
    public VideoEntity mVideoEntity;
    public DetailData detailData2;
    public boolean isDataLoading;
    public int commentCount;
    public String mQuery = "";
    public String mUrl = "";
    public boolean autoPlayPending = false;
    public volatile boolean isDestroyed = false;
    public boolean isHighlightsShown = false;
    public boolean collectionPanelShown = false;
    public VideoDetailModel detailData;
    /**
     * Set once either landing time or a first-screen error has been reported.
     */
    public boolean isFlowReported = false;
    public String mLogType = "recommend";
    public CustomFlowEntity flowEntity;
    public String mPopupPanelType;
    public long continuousStartTime = 0L;
    public boolean mIsHongbaoShowing;
    public boolean needShowCollectionPanel = false;
    public ArrayList<VideoEntity> mPlayList = new ArrayList<>();

    /**
     * The sources are checked in a fixed order: fullscreen feed, highlights, column, TV series,
     * past shows, related list. A column has a next item while columnIndex differs from
     * columnCount. For example, 3 of 5 gives true and 5 of 5 gives false.
     */
    @Override
    public boolean canGoNext() {
        if (detailData == null) {
            return false;
        }
        if (isShowingFullscreenFeed()) {
            return mVideoView.hasNextItem();
        }
        if (isHighlightsPlaying()) {
            VideoEntity videoEntity = HighlightsManager.getInstance().getNextVideo(false);
            return videoEntity != null;
        }
        if (mVideoEntity.status != -1) {
            return mVideoEntity.columnIndex != mVideoEntity.columnCount;
        }
        if (detailData.hasTvSeries()) {
            return detailData.hasNextTvEpisode();
        }
        if (detailData.hasPastShow()) {
            return detailData.hasNextPastShow();
        }
        return detailData.hasVideoList();
    }

    /**
     * isMe == 1 opens the share panel in praise-without-collect mode.
     */
    @Override
    public void onFullscreenEnd() {

        int mode = detailData.detailEntity.videoInfo.isMe == 1 ? ShareMorePopupView.MODE_PRAISE_NO_COLLECT : ShareMorePopupView.MODE_PLAY_SHARE;
        ShareManager.show(mContext, rootView, detailData.detailEntity.shareInfo, mVideoEntity, "detail", mPageEntry, mode, "more_zone", null, null);
        KPILog.sendShareVideoClickLog("detail_more", mPageTab, mPageTag, mVid, getString(R.string.more), "", null, detailData.detailEntity.videoInfo.videoType, detailData.detailEntity.videoInfo.refreshTimeStampMs);
    }


    /**
     * isDataLoading is cleared first because onVideoSizeChanged skips resizing while it is true.
     * In landscape fullscreen feed, the playlist restarts from the current video only. In
     * portrait, the playlist and the fullscreen ad are dropped.
     */
    @Override
    public void onLayoutChanged(boolean isLandscape, boolean isFullscreen) {
        isDataLoading = false;
        if (isLandscape) {
            if (isShowingFullscreenFeed()) {
                mPlayList.clear();
                if (mVideoEntity != null) {
                    mPlayList.add(mVideoEntity);
                }
                refreshFullscreenPlaylist();
                registerFullScreenListener();
            } else {
                updatePlayerSource();
            }
        } else {
            StatusBarUtils.setStatusBarColor(getActivity().getWindow(), true, getResources().getColor(R.color.color_bg1), false);
            mPlayList.clear();
            detailData.fullScreenAdModel = null;
        }
    }

    /**
     * A null result reports error type 5 and shows the error state. An offline video shows the
     * offline view at the player's height, clears the loader, and returns without binding.
     */
    public void bindDetailResult(VideoDetailModel data) {
        if (data == null) {
            reportFirstScreenError(5, "", "");
            showErrorState();
            return;
        }
        boolean needScrollToComment = false;
        if (data.detailEntity != null && data.detailEntity.isVideoOffline()) {// 视频不存在
            if (mVideoView != null) {
                mVideoView.hideVideoView();
                mOfflineView.setErrorViewHeight(mVideoView.getHeight());
            }
            mUrl = "";
            VideoDetailLoader.getInstance().clear();
            MToast.showToastMessage(com.baidu.spswitch.R.string.video_offline);
            mOfflineView.showAnimated();
            EventBus.getDefault().post(new TabParamBuilder(14000, data.detailEntity.videoInfo));
            // The offline path still completes the landing-time report for comment-sourced pages.
            if ("comment".equals(mLogType)) {
                if (flowEntity != null && !isFlowReported) {
                    flowEntity.addPartKeyValue("rendered", flowEntity.getTimeRange());
                }
                reportLandingTime();
            }
            isDestroyed = false;
            sendOfflinePlayLog();
            return;
        }
        // This must run before detailData is replaced. It copies server fields onto the current
        // entity and carries its short-to-long data into the incoming videoInfo.
        mergeVideoInfo(data);
        detailData = data;
        detailData.entry = mPageEntry;
        ExcellentInfoHelper.attachExcellentInfo(detailData.detailEntity);
        if (detailData.detailEntity != null) {
            // The like count never drops below the count already shown in the list. For example,
            // local 12 and server 10 keep 12. A pending local like state (mLikeNum not -1) then
            // overrides both.
            int likeNum = mVideoEntity.likeNum;
            if (detailData.detailEntity.videoInfo.likeNum < likeNum) {
                detailData.detailEntity.videoInfo.likeNum = likeNum;
            }
            if (mLikeNum != -1) {
                detailData.detailEntity.videoInfo.isLike = mIsLike;
                detailData.detailEntity.videoInfo.likeNum = mLikeNum;
            }
            if (mIsSubscribe != -1) {
                detailData.detailEntity.videoInfo.isSubcribe = mIsSubscribe == 1;
            }
            if (!TextUtils.isEmpty(mVideoEntity.extContent)) {
                detailData.detailEntity.videoInfo.extContent = mVideoEntity.extContent;
            }
        }

        // These statistics and flags belong to the entity the page was opened with. They are
        // captured here because mVideoEntity is replaced by the server copy below, and then
        // written back onto it. The name is kept only for long video types.
        if (detailData != null && detailData.detailEntity.isInitNotNull) {
            detailData2.setImg(detailData.detailEntity.thumbnailSrc);
            needScrollToComment = mVideoEntity.needScrollToComment;
            boolean isCollect = mVideoEntity.isCollect;
            String id = mVideoEntity.id;
            String preTab = mVideoEntity.videoStatisticsEntity.preTab;
            String preTag = mVideoEntity.videoStatisticsEntity.preTag;
            String source = mVideoEntity.videoStatisticsEntity.source;
            long startTime = mVideoEntity.videoStatisticsEntity.startTime;
            long firstPlayFrameTimeMS = mVideoEntity.videoStatisticsEntity.firstPlayFrameTimeMS;
            String name = null;
            if (mVideoEntity != null && VideoDetailLauncher.isLongVideoType(mVideoEntity.type)) {
                name = mVideoEntity.videoStatisticsEntity.name;
            }
            mVideoEntity = detailData.detailEntity.videoInfo;
            mVideoEntity.shareInfo = detailData.detailEntity.shareInfo;
            mVideoEntity.videoStatisticsEntity.preTab = preTab;
            mVideoEntity.videoStatisticsEntity.preTag = preTag;
            mVideoEntity.videoStatisticsEntity.source = source;
            mVideoEntity.videoStatisticsEntity.startTime = startTime;
            mVideoEntity.videoStatisticsEntity.firstPlayFrameTimeMS = firstPlayFrameTimeMS;
            mVideoEntity.needScrollToComment = needScrollToComment;
            mVideoEntity.isCollect = isCollect;
            mVideoEntity.id = id;
            mVideoEntity.isLike = mVideoEntity.isLike;
            mVideoEntity.query = mQuery;
            mVideoEntity.proTplName = mProTplName;
            addCommentView.setCollect(mVideoEntity.videoIsCollect);
            mType = mVideoEntity.type;
            mPageTab = VideoDetailLauncher.getDetailPageOrDefault(mType);
            if (VideoDetailLauncher.isLongVideoType(mVideoEntity.type)) {
                mVideoEntity.videoType = "long_video";
                String title = TextUtils.isEmpty(name) ? mVideoEntity.title : name;
                mVideoEntity.videoStatisticsEntity.name = title;
                // continuousStartTime is consumed once: it is moved onto the entity and reset, so
                // the position toast appears only for this bind.
                if (continuousStartTime != 0L) {
                    mVideoEntity.continuousVideoStartTime = continuousStartTime;
                    continuousStartTime = 0L;
                    if (!TextUtils.isEmpty(mVideoEntity.longPositionToast)) {
                        MToast.showToastMessage(mVideoEntity.longPositionToast);
                    }
                }
            }
        }
        if (detailData != null) {
            commentCount = detailData.getCommentCount();
            addCommentView.setLoadDataFail(false);
            mVideoEntity.commentCnt = commentCount;
            setCommentCount(commentCount, detailData.commentEnabled);
            canComment = detailData.commentEnabled;
            addCommentView.setDetailData(detailData2, "videoland");
            addCommentView.setParentComment(null);
            addCommentView.setCanComment(detailData.commentEnabled);
            addCommentView.setImgMode(detailData.imgMode);
            commentDetailView.setImgMode(detailData.imgMode);
            if (mIsHongbaoShowing) {
                addCommentView.show(true);
            }
        }

        FeedVideoInfo feedInfo = new FeedVideoInfo();
        feedInfo.setType(5);
        feedInfo.setUrl(mVideoEntity.url);
        feedInfo.setVid(mVideoEntity.vid);
        feedInfo.setLike(mVideoEntity.isLike);
        feedInfo.setCommentCount(commentCount);
        if (detailData != null) {
            feedInfo.setLikeCount(detailData.detailEntity.videoInfo.likeNum);
        }
        EventBus.getDefault().post(new TabParamBuilder().setObj(feedInfo).setType(10012));

        needScrollToComment = mVideoEntity.needScrollToComment;
        // Any collectionInfo switches the page into pay mode. It is never reset here. In pay mode
        // the access log uses "pay_column" and related videos are not set.
        if (!isPageActive  && detailData != null && detailData.detailEntity != null && detailData.detailEntity.collectionInfo != null) {
            isPageActive = true;
            detailAdapter.setPayVideo(true);
        }

        if (isPageActive) {
            KPILog.sendAccessLog(mPageTab, "pay_column", mPageEntry);
        } else {
            KPILog.sendAccessLog(mPageTab, mVideoEntity != null ? mVideoEntity.contentTag : "", mPageEntry);
        }

        bindAdModels();

        if (detailData != null) {
            if (!isPageActive) {
                setRelatedVideos(detailData.relatedVideos);
            }
            applyLoadedData();
            // isFristInit is true only when the page is hosted by VideoDetailActivity.
            if (getActivity() instanceof VideoDetailActivity) {
                detailData.detailEntity.videoInfo.isFristInit = true;
            } else {
                detailData.detailEntity.videoInfo.isFristInit = false;
            }
        }
        notifyDataChanged(true);
        if (mType == null) {
            mType = detailData.detailEntity.videoInfo.type;
        }
        scrollToCommentOrTop();
        isDestroyed = false;
        if ("comment".equals(mLogType)) {
            if (flowEntity != null && !isFlowReported) {
                flowEntity.addPartKeyValue("rendered", flowEntity.getTimeRange());
            }
            reportLandingTime();
        }

        if (detailData != null && detailData.detailEntity != null) {
            if (detailData.detailEntity.videoInfo != null) {
                VideoEntity entity = detailData.detailEntity.videoInfo;
                introductionView.bindVideoInfo(entity);

                // The like and subscribe state from the server entity is synced back into
                // mVideoEntity and pushed to the player.
                if (mVideoEntity != null) {
                    mVideoEntity.isLike = entity.isLike;
                    mVideoEntity.likeNum = entity.likeNum;
                    mVideoEntity.isSubcribe = entity.isSubcribe;
                    if (mVideoView != null) {
                        mVideoView.updateVideoInfo(mVideoEntity);
                    }
                }
            }
            // The collection panel takes precedence over highlights. Highlights are hidden when
            // the page must scroll to comments.
            if (VideoCollectionManager.getInstance().shouldShowPanel(detailData.detailEntity.videoCollectionData, needShowCollectionPanel, mPopupPanelType)) {
                showCollectionPanel(detailData.detailEntity.videoCollectionData, false);
            } else {
                collectionPanelShown = false;
                if (detailData.detailEntity.videoHighlightsData != null && !needScrollToComment) {
                    ShortToLongEntity mShortToLongEntity = null;
                    if (detailData.detailEntity.videoInfo != null) {
                        mShortToLongEntity = detailData.detailEntity.videoInfo.mShortToLongEntity;
                    }
                    ShortDataEntity entity = mShortToLongEntity != null ? mShortToLongEntity.getShortToLongData() : null;
                    updateHighlights(detailData.detailEntity.videoHighlightsData, "feed", false, entity);
                } else {
                    isHighlightsShown = false;
                    highlightsView.setVisibility(View.INVISIBLE, mPageEntry);
                }
            }
        }
        EventBus.getDefault().post(new CommentPopupWindowEntity(true));
        requestComments();
    }

	/**
	 * Does nothing when there is no current entity, detail entity or videoInfo. shareInfo is still
	 * copied when only videoInfo is missing.
	 */
	private void mergeVideoInfo(VideoDetailModel data) {
        if (mVideoEntity == null) {
            return;
        }
        VideoDetailEntity detailEntity = data.detailEntity;
        if (detailEntity == null) {
            return;
        }
        if (detailEntity.shareInfo != null) {
            mVideoEntity.shareInfo = detailEntity.shareInfo;
        }
		VideoEntity videoInfo = detailEntity.videoInfo;
		if (videoInfo == null) {
		    return;
        }

		// appid and author are copied together, and only when appid is non-empty.
		if (!TextUtils.isEmpty(videoInfo.appid)) {
            mVideoEntity.appid = videoInfo.appid;
            mVideoEntity.author = videoInfo.author;
        }
        mVideoEntity.sdSize = videoInfo.sdSize;
        mVideoEntity.hdSize = videoInfo.hdSize;
        mVideoEntity.scSize = videoInfo.scSize;

        if (VideoDetailLauncher.isLongVideoType(mVideoEntity.type)) {
            mVideoEntity.duration = videoInfo.duration;
            mVideoEntity.videoType = "long_video";
        }
        // Short-to-long data stays on the model when it is excellent and highlights are showing.
        // Otherwise it moves onto the incoming videoInfo.
        if (mVideoEntity.mShortToLongEntity != null) {
            if (ExcellentInfoHelper.isShortToLongExcellent(mVideoEntity) && isHighlightsShown) {
                data.shortToLong = mVideoEntity.mShortToLongEntity;
            } else {
                videoInfo.mShortToLongEntity = mVideoEntity.mShortToLongEntity;
                videoInfo.needShowHalfScreenShort = mVideoEntity.needShowHalfScreenShort;
            }
        }
        videoInfo.itemPosition = mVideoEntity.itemPosition;
    }
    /**
     * Sends landing time at most once. It is logged only when the range is strictly between 0 and
     * 10000. Out-of-range values are dropped but still count as reported, so later calls do
     * nothing.
     */
    private void reportLandingTime() {
        if (flowEntity != null && !isFlowReported) {
            isFlowReported = true;
            long firstFrameTime = flowEntity.getTimeRange();

            if (firstFrameTime > 0 && firstFrameTime < 10000) {
                KPILog.sendScreenTimeLog("perf_landingpage", String
                        .valueOf(flowEntity.getTimeRange()), mLogType, 0, mPageEntry, landingSource, mVid, mUrl, "", flowEntity.getPartJson().toString());
            }
            flowEntity = null;
        }
    }

    /**
     * Each ad model is set to null when absent, so ads from a previously bound video never carry
     * over. detailData must be non-null.
     */
    private void bindAdModels() {
        if (detailData.detailEntity != null && detailData.detailEntity.mRecommendAdModel != null) {
            detailData.recommendAdModel = detailData.detailEntity.mRecommendAdModel;
        } else {
            detailData.recommendAdModel = null;
        }

        if (detailData.detailEntity != null && detailData.detailEntity.mCommentAdModel != null) {
            detailData.commentAdModel = detailData.detailEntity.mCommentAdModel;
        } else {
            detailData.commentAdModel = null;
        }

        if (detailData.detailEntity != null && detailData.detailEntity.mFullScreenRecommendAdModel != null) {
            detailData.fullScreenAdModel = detailData.detailEntity.mFullScreenRecommendAdModel;
        } else {
            detailData.fullScreenAdModel = null;
        }
    }

    @Override
    public void onFailed(String error) {
        showErrorState();
        reportFirstScreenError(2, error, "");
    }

    /**
     * Only the first of landing time or error is ever reported. Clearing flowEntity here stops
     * reportLandingTime from sending anything after an error.
     */
    private void reportFirstScreenError(int type, String msg, String timestamp) {
        if (!isFlowReported) {
            isFlowReported = true;
            flowEntity = null;
            KPILog.sendFirstScreenErrorLog(mPageTab, mPageTag, "", type, msg, timestamp);
        }
    }

    /**
     * A zero width or height falls back to DecodeModeManager's size for index 0. If either is
     * still zero, the layout is left unchanged.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (width == 0) {
            width = DecodeModeManager.getInstance().getVideoWidthOf(0);
        }
        if (height == 0) {
            height = DecodeModeManager.getInstance().getVideoHeightOf(0);
        }
        if (width == 0 || height == 0) {
            return;
        }
        // autoPlayPending is recomputed only when autoplay is enabled. Otherwise it keeps its
        // earlier value.
        if (VideoLayoutHelper.isAutoPlayEnabled()) {
            autoPlayPending = VideoLayoutHelper.isTallAspect(width, height);
        }

        int targetPlayerHeight = autoPlayPending ? VideoLayoutHelper.computeVideoHeight(width, height) : defaultScreenMode;
        // mCurrentIndex stores the computed height before the highlights and device-model
        // overrides below.
        mCurrentIndex = targetPlayerHeight;
        if (mIsHighlightShown) {
            targetPlayerHeight = defaultScreenMode;
        }

        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            targetPlayerHeight = ViewUtils.getFeedItemHeight();
            defaultScreenMode = ViewUtils.getFeedItemHeight();
        }

        // The height is animated only for the inline player while no data load is in progress, and
        // never for live video. The animation starts from at least defaultScreenMode.
        if (mVideoView != null && mListView != null && !mVideoView.isFullscreen() && !HkVideoView.isGlobalFullscreen()
                && !isDataLoading && !VideoTypeUtils.isLiveType(mVideoView.getVideoEntity())) {
            if (mVideoView.isFrontAdShowing() || (mVideoView.getMeasuredHeight() != targetPlayerHeight
                    || targetPlayerHeight != mListView.getY() || VideoLayoutHelper.isNearScreenRatio(width, height))) {
                int initialHeight = Math.max(defaultScreenMode, mVideoView.getMeasuredHeight());
                animateHeight(initialHeight, targetPlayerHeight);
            }
        }
    }

    /**
     * Landing time for "recommend" pages is reported here. Comment pages report from
     * bindDetailResult.
     */
    @Override
    public void onStart2() {
        if ("recommend".equals(mLogType)) {
            if (flowEntity != null && !isFlowReported) {
                flowEntity.addPartKeyValue("rendered", flowEntity.getTimeRange());
            }
            reportLandingTime();
        }
    }

    /**
     * Clears the pending key and refreshes the list. This does nothing before data is bound.
     */
    public void resetState() {
        if (detailData != null) {
            detailData.hasPendingKey = false;
            detailData.pendingKey = "";
            notifyData();
        }
    }
}
