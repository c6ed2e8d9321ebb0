package com.baidu.haokan.app.feature.video.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.autoplay.AutoPlaySwitch;
import com.baidu.haokan.app.feature.basefunctions.BackToComeInfo;
import com.baidu.haokan.app.feature.basefunctions.BackToComeView2;
import com.baidu.haokan.app.feature.collection.VideoCollector;
import com.baidu.haokan.app.feature.commend.VideoDetailLoader;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.DetailData;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.video.NextTipConfig;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionManager;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionView;
import com.baidu.haokan.app.feature.video.detail.comment.AddCommentView;
import com.baidu.haokan.app.feature.video.detail.comment.CommentDetailView;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportRequest;
import com.baidu.haokan.app.feature.video.detail.excellent.ExcellentInfoHelper;
import com.baidu.haokan.app.feature.video.highlights.HighlightsManager;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightsView;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.feature.video.longdetail.AllShowsSelectionsView;
import com.baidu.haokan.app.feature.video.longdetail.PastAllShowsView;
import com.baidu.haokan.app.feature.video.longdetail.VideoIntroductionView;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;
import com.baidu.haokan.app.hkvideoplayer.small.SmallVideoManager;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.pay.PayHelper;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.fragment.BackHandledFragment;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.baidu.haokan.widget.shorttolong.EGoodsSingleView;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频详情页。
 */
public class VideoDetailFragment extends BackHandledFragment
        implements AutoPlayCountDownViewManager.AutoPlayListener,
        VideoDetailLoader.VideoDetailLoadListener, HkBaseVideoView.ViewClickListener,
        HkBaseVideoView.GestureCallback, HkBaseVideoView.VoidCallback, HkBaseVideoView.ControlCallback,
        HkVideoPlayer.VideoSizeListener, KpiCallback, FragmentState, TouchInterceptListener,
        EGoodsSingleView.ActionListener {

    // Titan 热修复拦截入口，非空时方法调用先交给补丁处理
    public static Interceptable $ic;
    public boolean forceRefresh;
    public VideoDetailModel detailData;
    public CommentDetailView commentDetailView;
    public boolean inputShowing;
    public AddCommentView addCommentView;
    public PastAllShowsView pastAllShowsView;
    public AllShowsSelectionsView allShowsSelectionsView;
    public VideoIntroductionView introductionView;
    public VideoHighlightsView highlightsView;
    public VideoCollectionView collectionView;
    public ShortToLongHalfScreen shortToLongHalfScreen;
    public VideoDetailAdapter detailAdapter;
    public int columnIndex;
    public boolean isWaitingForResume;
    public boolean isPlayAfterMaskShown;
    public DetailComment mDetailComment;
    public String mType;
    public VideoEntity mVideoEntity;
    public HkVideoView mVideoView;
    public boolean needDelayShowExcellent;
    public boolean needShowHalfScreenShort;
    public String vid;
    public boolean isEventPending = false;
    public boolean autoStartPending = false;
    /**
     * volatile makes a write from another thread visible to the event handlers.
     */
    public volatile boolean isDestroyed = false;
    public boolean hasComment = false;
    public boolean isPastShowsShown = false;
    public boolean isIntroductionShowing = false;
    public boolean allShowsShown = false;
    public boolean isHighlightsShown = false;
    public boolean isHalfScreenShown = false;
    public boolean isWaitingForEnd = false;
    public boolean isShowing = true;
    public boolean isPendingShow = false;
    public VideoDetailInfoHelper.VideoDetailInfoListener loadCallback = new VideoDetailFragment$1(this);
    public BackToComeView2.OnActionListener finishListener = new VideoDetailFragment$28(this);

    @Override
    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048626, this, event) != null) {
            return;
        }
        if (event.type == 10006) {
            if (detailData == null) {
                return;
            }
            // The visible list grows by 10 items at a time from the cache. With 20 shown and 25
            // cached, 30 >= 25, so the whole cache is shown and paging stops. With 50 cached, the
            // first 30 are shown and isPageLoading stays true.
            if (detailData.videoList.size() + 10 >= detailData.cachedVideos.size()) {
                detailData.videoList = detailData.cachedVideos;
                detailData.isPageLoading = false;
            } else {
                // subList is a view backed by cachedVideos, so its items are copied into videoList
                // with addAll rather than the view being kept.
                List<VideoEntity> subEntities = detailData.cachedVideos.subList(0, detailData.videoList.size() + 10);
                detailData.videoList.clear();
                detailData.videoList.addAll(subEntities);
                detailData.isPageLoading = true;
            }
            notifyData();
        } else if (event.type == 10007) {
            // The destroyed check comes before any view is touched.
            if (isDestroyed) {
                return;
            }
            if (!isEventForCurrentFragment(event)) return;
            if (detailData.autoPlayPending) {
                DetailComment detailComment = (DetailComment) event.obj;
                if (detailComment != null) {
                    DetailData detailData1 = new DetailData();
                    detailData1.setUrl_key(detailData.getUrl());
                    detailData1.setVid(detailData.getVid());
                    addCommentView.setReplyInfo(detailComment.getReplyId(), detailComment.getUserName(), detailComment.getUserName());
                    detailData1.entry = mPageEntry;
                    showAddCommentView(detailData1, null, detailComment.getUserName());
                } else {
                    addCommentView.setParentComment(null);
                    addCommentView.setReplyInfo(null, null, null);
                    addCommentView.show(true);
                }
            }
        } else if (event.type == 15011) {
            ReportRequest request = (ReportRequest) event.obj;
            for (DetailComment detailComment : detailData.comments) {
                // Only a successful report marks a comment, and only the first one matching both
                // thread and reply id. The adapter is refreshed even when nothing matched.
                if (request != null && request.success) {
                    if (TextUtils.equals(detailComment.getThreadId(), request.threadId)
                            && TextUtils.equals(detailComment.getReplyId(), request.replyId)) {
                        detailComment.setReportSuccess(true);
                        break;
                    }
                }
            }
            detailAdapter.refreshDetail(false, detailData, loadCallback, null);
            forceRefresh = true;
        } else if (event.type == 10010) {
            if (isDestroyed) {
                return;
            }
            if (!isEventForCurrentFragment(event)) return;
            if (detailData != null && detailData.autoPlayPending) {
                DetailComment detailComment = (DetailComment) event.obj;
                // A comment already reported shows a toast instead of opening its details.
                if (detailComment.isReportSuccess()) {
                    showToastMessage(getString(R.string.comment_report_repetition));
                    return;
                }
                hasComment = true;
                mDetailComment = detailComment;
                commentDetailView.loadComment(detailData.getUrl(), detailData.getVid(), detailComment, mPageEntry);
                commentDetailView.setVisibility(View.VISIBLE);
            }
        } else if (event.type == 10011) {
            hasComment = false;
            commentDetailView.setVisibility(View.GONE);
        } else if (event.type == 10008) {
            notifyData();
        } else if (event.type == 10013) {
            isWaitingForEnd = false;
            // Status 1 marks the video complete. Status 2 checks whether this is the last column
            // item.
            if (mVideoView != null && mVideoEntity.status == 1) {
                mVideoView.setVideoComplete();
            }
            if (mVideoView != null && mVideoEntity.status == 2) {
                // The last item of a column, such as index 5 of 5, shows the complete-play view.
                // Earlier items leave full screen.
                if (mVideoEntity.columnIndex == mVideoEntity.columnCount) {
                    mVideoView.showCompletePlay();
                } else {
                    onFullscreenExit();
                }
            }
        } else if (event.type == 10023) {
            // Auto play events are handled only while the entity status is -1.
            if (mVideoEntity.status == -1) {
                handleAutoPlayEvent(event);
            }
        } else if (event.type == 11002) {
            bindCoverEntity();
        } else if (event.type == 11001) {
            SmallVideoManager.resetVideoView(mVideoView);
            bindCoverEntity();
        } else if (event.type == 13001) {
            // obj1 is cast to int. Value 2 clears the pre-roll ad, 7 clears the mid ad, and any
            // other value changes nothing.
            int type = (int) event.obj1;
            if (type == 2) {
                detailData.preAd = null;
                notifyData();
            } else if (type == 7) {
                detailData.midAd = null;
                notifyData();
            }
        } else if (event.type == 10012) {
            FeedVideoInfo feedVideoInfo = (FeedVideoInfo) event.obj;
            if (feedVideoInfo == null) {
                return;
            }
            String collectVid = feedVideoInfo.getVid();
            if (feedVideoInfo.getType() == 8) {
                detailData.detailEntity.videoInfo.videoIsCollect = true;
                VideoCollector.updateCollectState(collectVid, true, mVideoView, detailData.detailEntity.videoInfo, mVideoEntity);
                addCommentView.setCollect(true);
            } else if (feedVideoInfo.getType() == 9) {
                detailData.detailEntity.videoInfo.videoIsCollect = false;
                VideoCollector.updateCollectState(collectVid, false, mVideoView, detailData.detailEntity.videoInfo, mVideoEntity);
                addCommentView.setCollect(false);
            } else if (feedVideoInfo.getType() == 3) {
                // The like count changes locally by one with no guard. A repeated event adds
                // again, and a repeated unlike subtracts again.
                detailData.detailEntity.videoInfo.likeNum = detailData.detailEntity.videoInfo.likeNum + 1;
                detailData.detailEntity.videoInfo.isLike = true;
                if (mVideoView != null) {
                    // The player's copy of the info is refreshed only while autoStartPending is
                    // set.
                    if (autoStartPending) {
                        mVideoView.updateVideoInfo(mVideoEntity);
                    }
                }
                if (feedVideoInfo.isRefresh()) {
                    notifyData();
                }
                if (addCommentView != null) {
                    boolean isReplayLike = false;
                    // obj1 is optional here. Anything that is not a Boolean counts as false.
                    if (event.obj1 instanceof Boolean) {
                        isReplayLike = (boolean) event.obj1;
                    }
                    addCommentView.updateLikeState(true, isReplayLike);
                }
            } else if (feedVideoInfo.getType() == 4) {
                detailData.detailEntity.videoInfo.likeNum = detailData.detailEntity.videoInfo.likeNum - 1;
                detailData.detailEntity.videoInfo.isLike = false;
                if (feedVideoInfo.isRefresh()) {
                    notifyData();
                }
                if (mVideoView != null) {
                    if (autoStartPending) {
                        mVideoView.updateVideoInfo(mVideoEntity);
                    }
                }
                if (addCommentView != null) {
                    addCommentView.updateLikeState(false, false);
                }
            }
        } else if (event.type == 10038) {
            if (detailData.detailEntity.videoInfo.vid.equals(event.obj1)) {
                ShortToLongEntity shortToLongEntity = (ShortToLongEntity) event.extraFirst;
                detailData.shortToLong = shortToLongEntity;
                // The entity is always kept on detailData. It is attached to videoInfo now only if
                // it is not excellent or highlights are not shown. Otherwise it waits until the
                // highlights or half-screen panel closes.
                if (!ExcellentInfoHelper.isExcellent(shortToLongEntity.getShortToLongData()) || !isHighlightsShown) {
                    detailData.detailEntity.videoInfo.mShortToLongEntity = shortToLongEntity;
                    notifyData();
                }
            }
        } else if (event.type == 15032) {
            if (detailData.detailEntity.videoInfo.vid.equals(event.obj1)) {
                ShortToLongEntity entity = (ShortToLongEntity) event.extraFirst;
                detailData.detailEntity.videoInfo.mShortToLongEntity = entity;
                showShortToLong(true);
                notifyData();
            }
        } else if (event.type == 15003) {
            showPastAllShows();
        } else if (event.type == 15004) {
            isPastShowsShown = false;
            pastAllShowsView.setVisibility(View.INVISIBLE);
            hideViewWithAnim(pastAllShowsView);
        } else if (event.type == 15005) {
            showIntroductionView();
        } else if (event.type == 15006) {
            isIntroductionShowing = false;
            introductionView.setVisibility(View.INVISIBLE);
            hideViewWithAnim(introductionView);
        } else if (event.type == 15007) {
            hideAllShowsSelections();
        } else if (event.type == 15008) {
            allShowsShown = false;
            allShowsSelectionsView.setVisibility(View.INVISIBLE);
            hideViewWithAnim(allShowsSelectionsView);
        } else if (event.type == 15009) {
            pastAllShowsView.showErrorView();
        } else if (event.type == 15010) {
            pastAllShowsView.showContent();
        } else if (event.type == 10030) {
            if (detailData != null) {
                detailData.hasMore = false;
                notifyData();
            }
        } else if (event.type == 10003) {
            // The UI type is reset only when the page is not showing.
            if (mVideoView != null && !isShowing()) {
                mVideoView.setUiType(0);
            }
        } else if (event.type == 17001) {
            isWaitingForResume = true;
            // The reload runs only when collection info and an entity exist and the page is shown.
            // Otherwise isPendingShow defers it.
            isPendingShow = !((getCollectionInfo() != null && mVideoEntity != null) && isShow());
            if (!isPendingShow) {
                forceRefresh = true;
                isEventPending = true;
                autoStartPending = false;
                // The vid is cleared so the reloaded entity no longer matches the one already
                // bound to the view.
                if (mVideoView.isSameEntity(mVideoEntity)) {
                    mVideoView.setEntityVid(null);
                }
                mVideoView.hidePaymentViews();
                requestVideoDetail(false);
            }
            if (getCollectionInfo() != null) {
                // This notification is posted whenever collection info exists, whether or not the
                // reload was deferred.
                EventBus.getDefault().post(new TabParamBuilder().setType(10134).setObj(getCollectionInfo().getNid()));
            }
        } else if (event.type == 17002) {
            VideoDetail collectionInfo = getCollectionInfo();
            // With no collection, id is empty and can match only an empty resultId. A null
            // resultId never matches.
            String id = collectionInfo != null && !TextUtils.isEmpty(collectionInfo.getNid()) ? collectionInfo.getNid() : "";
            String resultId = (String) event.obj;
            String type = (String) event.obj1;
            if (id.equals(resultId) && mPageTab.equals(type)) {
                PayHelper.showPayView(mContext, getView(), id, mPageTab, "pay_column");
            }
        } else if (event.type == 18020) {
            isHighlightsShown = false;
            highlightsView.setVisibility(View.INVISIBLE, mPageEntry);
            hideViewWithAnim(highlightsView);
            // This restores the entity held back while highlights were showing.
            if (detailData.shortToLong != null) {
                detailData.detailEntity.videoInfo.mShortToLongEntity = detailData.shortToLong;
            }
            // After destroy the flags are still reset, but no data refresh is made.
            if (!isDestroyed) {
                notifyData();
            }
        } else if (event.type == 19004) {
            needDelayShowExcellent = false;
            HighlightsManager.getInstance().setShortData((ShortDataEntity) event.obj);
            updateHighlights(detailData.detailEntity.videoHighlightsData, "short_long", true, (ShortDataEntity) event.obj);
        } else if (event.type == 22002) {
            hideCollectionPanel();
            hideViewWithAnim(collectionView);
            if (!isDestroyed) {
                notifyData();
            }
        } else if (event.type == 22001) {
            if (isVisible()) {
                showCollectionPanel(detailData.detailEntity.videoCollectionData, true);
            }
        } else if (event.type == 22004) {
            ShareManager.show(mContext, rootView, detailData.detailEntity.shareInfo, detailData.detailEntity.videoInfo, "",
                    mPageEntry, ShareMorePopupView.MODE_NONE, "share_zone", loadCallback, null);
        } else if (event.type == 18022) {
            ShortDataEntity shortDataEntity = (ShortDataEntity) event.obj;
            int backAction = (int) event.obj1;
            // The half screen opens for backAction 2 or when a show was pending. The pending flag
            // is then cleared, so a pending request shows it once.
            if (shortDataEntity != null && (backAction == 2 || needShowHalfScreenShort)) {
                showHalfScreenShort(shortDataEntity);
                needShowHalfScreenShort = false;
            }
        } else if (event.type == 18021) {
            isHalfScreenShown = false;
            // All three flags are cleared so the half screen is not reopened by either the entity
            // or the fragment flag.
            detailData.detailEntity.videoInfo.needShowHalfScreenShort = false;
            needShowHalfScreenShort = false;
            shortToLongHalfScreen.setVisibility(View.INVISIBLE, mPageEntry);
            hideViewWithAnim(shortToLongHalfScreen);
            // This restores the held-back entity once the half screen is closed.
            if (detailData.shortToLong != null) {
                detailData.detailEntity.videoInfo.mShortToLongEntity = detailData.shortToLong;
            }
            if (!isDestroyed) {
                notifyData();
            }
        } else if (event.type == 24001) {
            FeedVideoInfo feedVideoInfo = (FeedVideoInfo) event.obj;
            // Collection state is updated only for an event with a non-empty id equal to the
            // current collection's id.
            if (feedVideoInfo == null || detailData.detailEntity == null
                    || detailData.detailEntity.videoCollectionData == null || TextUtils.isEmpty(feedVideoInfo.getCollectionId())) {
                return;
            } else if (!feedVideoInfo.getCollectionId().equals(detailData.detailEntity.videoCollectionData.collectionId)) {
                return;
            }
            if (feedVideoInfo.getType() == 8) {
                detailData.detailEntity.videoCollectionData.isCollect = true;
            } else if (feedVideoInfo.getType() == 9) {
                detailData.detailEntity.videoCollectionData.isCollect = false;
            }
        } else if (event.type == 10140) {
            VideoEntity videoEntity = (VideoEntity) event.obj;
            // This acts only while the page is showing. When already casting, the controller is
            // shown; otherwise the device search page opens.
            if (isShowing && videoEntity != null && mVideoView != null) {
                if (DlnaPlayer.getInstance().casting) {
                    mVideoView.showDlnaController(videoEntity, true, false);
                } else {
                    DlnaPlayer.getInstance().openSearchPage(videoEntity.vid, "detail");
                }
            }
        }
    }

    private VideoEntity resolveVideoEntity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65572, this);
            if (result != null) {
                return (VideoEntity) result.objValue;
            }
        }
        VideoEntity entity;
        // This follows the same priority as handleAutoPlayEvent, with an extra special-column
        // branch before the first-playable fallback.
        if (isHighlightsPlaying()) {
            entity = HighlightsManager.getInstance().getNextVideo(true);
        } else if (isCollectionPlaying()) {
            entity = VideoCollectionManager.getInstance().getNextEntity(true);
            if (entity == null) {
                entity = detailData.getFirstPlayableVideo();
            }
        } else if (getCollectionInfo() != null && hasSpecialColumn()) {
            // This step has a side effect: each call moves columnIndex forward by one and rewrites
            // mVideoEntity in place. For example, index 3 becomes 4, so calling it twice skips an
            // item.
            columnIndex = mVideoEntity.columnIndex + 1;
            mVideoEntity.special2VideoEntity(getCollectionInfo().getItems(), columnIndex,
                    getCollectionInfo().getStatus(), getCollectionInfo().getIsPayColumn());
            entity = mVideoEntity;
        } else {
            entity = detailData.getFirstPlayableVideo();
        }
        return entity;
    }

    private void showHalfScreenShort(ShortDataEntity shortDataEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65647, this, shortDataEntity) != null) {
            return;
        }
        shortToLongHalfScreen.setData(shortDataEntity.halfScreenInfoEntity, shortDataEntity.upType, shortDataEntity.vid);
        // The web view is set up before the panel becomes visible and animates in.
        shortToLongHalfScreen.initWebView();
        shortToLongHalfScreen.setVisibility(View.VISIBLE, mPageEntry);
        showViewWithAnim(shortToLongHalfScreen);
        isHalfScreenShown = true;
    }

    // obj1 carries the hashCode of the fragment the event is meant for
    private boolean isEventForCurrentFragment(TabParamBuilder event) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65651, this, event);
            if (result != null) {
                return result.booleanValue;
            }
        }
        try {
            if (event.obj1 != null) {
                // obj1 carries the target id. A null obj1 means every fragment takes the event,
                // and a different id means it is for another fragment.
                int id = (int) event.obj1;
                if (hashCode() != id) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    private void handleAutoPlayEvent(TabParamBuilder event) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65658, this, event) != null) {
            return;
        }
        // Auto play goes on only if the switch allows it for the current screen mode, or the small
        // window is active.
        boolean canAutoPlay = AutoPlaySwitch.canAutoPlay(mVideoView.isFullscreen(), mVideoView.getUiType());
        boolean smallWindowActive = SmallWindowHelper.isVideoViewActive();
        if (!canAutoPlay && !smallWindowActive) {
            return;
        }
        // extraFirst must be an Integer play sequence. A missing or differently typed value ends
        // handling here.
        if (event.extraFirst == null) {
            return;
        }
        if (!(event.extraFirst instanceof Integer)) {
            return;
        }
        int playSequence = (int) event.extraFirst;
        // Only sequences 1 and 3 move on to the next video. Any other value is ignored.
        if (playSequence == 1 || playSequence == 3) {
            if (detailData == null) {
                return;
            }
            VideoEntity videoEntity;
            // Highlights take priority over the collection, and the first playable video is the
            // fallback. When the collection has no next entry, its panel is closed because
            // playback leaves it.
            if (isHighlightsPlaying()) {
                videoEntity = HighlightsManager.getInstance().getNextVideo(true);
            } else if (isCollectionPlaying()) {
                videoEntity = VideoCollectionManager.getInstance().getNextEntity(true);
                if (videoEntity == null) {
                    videoEntity = detailData.getFirstPlayableVideo();
                    if (collectionView != null) {
                        collectionView.close();
                    }
                }
            } else {
                videoEntity = detailData.getFirstPlayableVideo();
            }
            if (videoEntity == null) {
                return;
            }
            // The branches are in priority order and only the first match runs:
            // picture-in-picture, then the back-play small window, then hidden ads, then direct
            // play, then the muted mask, then plain play.
            if (mVideoView != null && PictureInPictureUtils.isInPipMode(mContext)) {
                mVideoView.playNextWithNetworkCheck();
                mVideoView.showLandscapeUi();
            } else if (HkVideoView.isBackPlayMode() && SmallWindowManager.getHkVideoView() != null) {
                SmallWindowManager.getHkVideoView().goNext(false);
            } else if (HighlightsManager.getInstance().shouldHideAd()) {
                playVideoEntity(videoEntity, true, true);
            } else if (!isPlayAfterMaskShown && NextTipConfig.getInstance().isEnabled() && !inputShowing
                    && !addCommentView.isShowing() && !hasVisibleOverlay()) {
                playVideoEntity(videoEntity, true, true);
            } else if (NextTipConfig.getInstance().isEnabled() && mVideoView != null && mVideoView.isMuted() && !hasSpecialColumn()
                    && !mVideoView.isFullscreen()) {
                boolean animFullScreen = false;
                if (!inputShowing && !addCommentView.isShowing() && !hasVisibleOverlay()) {
                    animFullScreen = true;
                }
                mVideoView.setPlayAfterMaskViewData(videoEntity, mVideoView.getUiType(), animFullScreen,
                        new VideoDetailFragment$5(this));
            } else {
                if (mVideoView != null) {
                    mVideoView.playEntity(videoEntity, mVideoView.getUiType(), VideoDetailFragment.this);
                    // The next entity is handed to the player first. Auto play is then cancelled
                    // while the comment input, the comment box or an overlay is open.
                    if (inputShowing || addCommentView.isShowing() || hasVisibleOverlay()) {
                        mVideoView.cancelAutoPlay();
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(final BackToComeInfo backToInfo) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048627, this, backToInfo) != null) {
            return;
        }
        BackToComeView2.showViewWithInfo((ViewGroup) getView(), true, finishListener, backToInfo, false);
    }

    private void showIntroductionView() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65573, this) != null) {
            return;
        }
        isIntroductionShowing = true;
        introductionView.setVisibility(View.VISIBLE);
        showViewWithAnim(introductionView);
        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
        // entry is always logged. videotype is added only for long videos.
        params.add(new AbstractMap.SimpleEntry("entry", mPageEntry));
        if (VideoDetailLauncher.isLongVideoType(mType)) {
            params.add(new AbstractMap.SimpleEntry("videotype", "long_video"));
        }
        KPILog.sendClickLog("long_jianjie", "", VideoDetailLauncher.getDetailPageOrDefault(mType), null, params);
    }
}
