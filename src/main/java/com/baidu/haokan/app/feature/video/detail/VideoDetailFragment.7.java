package com.baidu.haokan.app.feature.video.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.baidu.haokan.R;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.commend.VideoDetailLoader;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.DetailData;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionManager;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionView;
import com.baidu.haokan.app.feature.video.detail.comment.AddCommentView;
import com.baidu.haokan.app.feature.video.detail.comment.CommentDetailView;
import com.baidu.haokan.app.feature.video.highlights.HighlightsManager;
import com.baidu.haokan.app.feature.video.highlights.VideoHighlightsView;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.feature.video.longdetail.AllShowsSelectionsView;
import com.baidu.haokan.app.feature.video.longdetail.PastAllShowsView;
import com.baidu.haokan.app.feature.video.longdetail.VideoIntroductionView;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoCoverLayoutView;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.businessutil.FeedTimeLog;
import com.baidu.haokan.external.login.AccountUtils;
import com.baidu.haokan.fragment.BackHandledFragment;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.utils.HaokanUtils;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.baidu.haokan.widget.shorttolong.EGoodsSingleView;
import com.baidu.rm.utils.NotchUtils;
import java.util.ArrayList;

/**
 * Detail page fragment that plays one video and hosts its comments, series panels, highlights,
 * collection and half-screen views. It also acts as the player's click, gesture and control
 * callbacks. mVid stays the entry id while mVideoEntity follows what is playing.
 */
public class VideoDetailFragment extends BackHandledFragment implements AutoPlayCountDownViewManager.AutoPlayListener,
        VideoDetailLoader.VideoDetailLoadListener,
        HkBaseVideoView.ViewClickListener, HkBaseVideoView.GestureCallback, HkBaseVideoView.VoidCallback, HkBaseVideoView.ControlCallback,
        HkVideoPlayer.VideoSizeListener, KpiCallback, FragmentState, TouchInterceptListener, EGoodsSingleView.ActionListener {

    public String mVid;//页面下进来的vid 不一定播放的是这个vid

    public HkVideoView mVideoView;
    public View bottomBar;
    public VideoCoverLayoutView coverLayout; //视频封面布局

    public DetailComment mDetailComment;

    public DetailData detailData2;
    public VideoDetailModel detailData;

    public String vid;

    public int columnIndex;

    public DetailAdapter detailAdapter;
    public boolean isFullScreen;  //是否全屏
    public AddCommentView addCommentView;
    public CommentDetailView commentDetailView;

    //大V专辑
    public PastAllShowsView pastAllShowsView;
    //所有选集
    public AllShowsSelectionsView allShowsSelectionsView;
    //视频介绍
    public VideoIntroductionView introductionView;

    //精彩片段
    public VideoHighlightsView highlightsView;

    //合集
    public VideoCollectionView collectionView;


    //短稿子半屏
    public ShortToLongHalfScreen shortToLongHalfScreen;

    public LoadingView mLoadingView;
    public LoadingView loadingView;
    public ListView mListView;
    public boolean hasComment = false;

    public boolean isHighlightsShown = false;
    public boolean collectionPanelShown = false;
    public boolean isHalfScreenShown = false;

    public VideoEntity mVideoEntity;   // 当前正在播放的

    public boolean isFeedDoubleColumn;

    public boolean autoStartPending = false;

    public volatile boolean isDestroyed = false;

    public boolean isShowing = true;

    public boolean isPageActive = false;

    public boolean mIsCollectionLoaded = false;

    public boolean mIsSmallWindowClosed = false;

    /**
     * Every comment action needs a logged-in user; otherwise a login prompt opens with the comment
     * tip image and nothing else happens.
     */
    public VideoDetailInfoItem.VideoDetailInfoListener loadCallback = new VideoDetailInfoItem.VideoDetailInfoListener() {
        @Override
        public void onCommentMakeClick(View v) {
            if (AccountUtils.isLogin()) {
                // Adds the header only when the list has none yet, so repeated taps never stack
                // copies of the comment detail header.
                if (mListView.getHeaderViewsCount() == 0) {
                    mListView.addHeaderView(commentDetailView.getHeaderView());
                }
                commentDetailView.setVisibility(View.VISIBLE);
                VideoDetailModel.Row comment = (VideoDetailModel.Row) v.getTag();
                commentDetailView.addComment(commentDetailView.getId(), mVid, comment, 0,
                        mDetailComment, detailData.detailEntity.videoInfo.author, detailData.detailEntity.videoInfo.source, mVideoEntity);

            } else {
                AccountUtils.login((Activity) getActivity(), v, R.drawable.bg_account_login_tip_comment);
            }
        }

        @Override
        public void onCommentClick(View v) {
            if (AccountUtils.isLogin()) {
                VideoDetailModel.Row comment = (VideoDetailModel.Row) v.getTag();
                commentDetailView.addComment(commentDetailView.getId(), mVid, comment, 0,
                        mDetailComment, detailData.detailEntity.videoInfo.author, detailData.detailEntity.videoInfo.source, mVideoEntity);

                if (mListView.getHeaderViewsCount() == 0) {
                    mListView.addHeaderView(commentDetailView.getHeaderView());
                }
                commentDetailView.setVisibility(View.VISIBLE);
            } else {
                AccountUtils.login((Activity) getActivity(), v, R.drawable.bg_account_login_tip_comment);
            }
        }

        @Override
        public void onCommentReplyClick(View v) {
            if (AccountUtils.isLogin()) {
                VideoDetailModel.Row comment = (VideoDetailModel.Row) v.getTag();
                VideoDetailModel.CommentReply reply = (VideoDetailModel.CommentReply) v.getTag(R.id.video_comment_detail);
                // Replies pass the comment's own id and mode 1, while the other handlers pass a
                // view id and mode 0.
                commentDetailView.addComment(comment.commentID, mVid, comment, 1,
                        mDetailComment, detailData.detailEntity.videoInfo.author, detailData.detailEntity.videoInfo.source, mVideoEntity);

                if (mListView.getHeaderViewsCount() == 0) {
                    mListView.addHeaderView(commentDetailView.getHeaderView());
                }
                // The reply is sent only after addComment has bound the parent comment and the
                // header is in place.
                commentDetailView.sendComment(reply);
                commentDetailView.setVisibility(View.VISIBLE);
            } else {
                AccountUtils.login((Activity) getActivity(), v, R.drawable.bg_account_login_tip_comment);
            }
        }

        @Override
        public void onCommentReplyToMore(View v, VideoDetailModel.Row comment) {
            //查看更多
            if (AccountUtils.isLogin()) {
                if (mListView.getHeaderViewsCount() == 0) {
                    mListView.addHeaderView(commentDetailView.getHeaderView());
                }
                commentDetailView.setVisibility(View.VISIBLE);
                commentDetailView.addComment(v.getId(), mVid, comment, 0,
                        mDetailComment, detailData.detailEntity.videoInfo.author, detailData.detailEntity.videoInfo.source, mVideoEntity);

            } else {
                AccountUtils.login((Activity) getActivity(), v, R.drawable.bg_account_login_tip_comment);
            }
        }

        @Override
        public void onGoodsAction(ViewGroup parent, View child, int status, VideoDetailModel.DetailGoodsEntity goodsEntity) {
        }

        @Override
        public void onEGoodsClick(String desc, String textStart, String url, String textEnd) {
            // All of desc, textStart and url must be non-empty, but only desc is used as the
            // target. When goAppUrl returns false, the same desc is opened as a live native page
            // instead.
            if (!TextUtils.isEmpty(desc) && !TextUtils.isEmpty(textStart) && !TextUtils.isEmpty(url)) {
                if (!HaokanUtils.goAppUrl(getActivity(), desc)) {
                    HaokanUtils.goToLiveNativeActivity(getActivity(), desc);
                }
            }
        }
    };

    public boolean isPlayAfterMaskShown;

    public boolean isVideoAttached = false;  //视频是否添加到当前页面上

    /**全屏后是连续短视频列表*/
    public ArrayList<VideoEntity> mPlayList = new ArrayList<>();
    public boolean fullScreenRegistered = false;//说明是否绑定了列表播放监听

    /**
     * Shows the failure layout. The player is released unless the entity has status -1, and
     * isDestroyed is reset to false.
     */
    private void showErrorState() {
        if (isFullScreen) {
            mVideoView.setVisibility(View.INVISIBLE);
        }
        mLoadingView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
        if (mVideoView != null) {
            if (mVideoEntity != null && mVideoEntity.status != -1) {
                mVideoView.release();
            }
        }
        isDestroyed = false;
    }

    private void notifyData() {
        notifyDataChanged(false);
    }

    private void notifyDataChanged(boolean isSubscribed) {
        bindListData(isSubscribed, null);
    }

    /**
     * Does nothing while the adapter is null. Otherwise detailData must already hold
     * detailEntity.videoInfo, which is read without a check.
     */
    private void bindListData(boolean isSubscribed, final SubscribeModel.SubscribeOperateModel.EntrySource entrySource) {
        if (detailAdapter != null) {
            detailAdapter.refreshDetail(isSubscribed, detailData, loadCallback, entrySource);
            bindSubscribeSource(detailData.detailEntity.videoInfo, entrySource);
            mListView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            if (hasComment) {
                commentDetailView.setComment(mDetailComment);
            }
        }
    }

    /**
     * Fills the feed-time record that applyLoadedData binds to FeedTimeLog. Long-video types take
     * their tab from the type and are marked long_video; everything else is logged as tab
     * "detail", tag "relate". Index and postindex are always 1.
     */
    private void fillFeedTimeInfo() {
        if (mVideoEntity != null) {
            if (VideoDetailLauncher.isLongVideoType(mVideoEntity.type)) {
                mVideoEntity.mFte.tab = VideoDetailLauncher.getDetailPage(mVideoEntity.type);
                mVideoEntity.mFte.tag = "";
                mVideoEntity.mFte.videoType = "long_video";
                mVideoEntity.mFte.name = mVideoEntity.title;
            } else {
                mVideoEntity.mFte.tab = "detail";
                mVideoEntity.mFte.tag = "relate";
            }
            mVideoEntity.mFte.type = mVideoEntity.tplName;
            mVideoEntity.mFte.url = mVideoEntity.url;
            mVideoEntity.mFte.srchid = mVideoEntity.videoStatisticsEntity.srchid;
            mVideoEntity.mFte.vid = mVideoEntity.vid;
            mVideoEntity.mFte.recType = mVideoEntity.videoStatisticsEntity.recType;
            mVideoEntity.mFte.index = 1;
            mVideoEntity.mFte.postindex = 1;
            mVideoEntity.mFte.pos = "";
            mVideoEntity.mFte.title = mVideoEntity.title;
            mVideoEntity.mFte.style = "";
            mVideoEntity.mFte.isRecommend = mVideoEntity.videoStatisticsEntity.isRecommend;
            mVideoEntity.mFte.source = mVideoEntity.videoStatisticsEntity.source;
            mVideoEntity.mFte.duration = mVideoEntity.duration;
            mVideoEntity.mFte.val = mVideoEntity.video_src;
            mVideoEntity.mFte.author = mVideoEntity.author;
            // This later assignment overrides the recType copied from videoStatisticsEntity above,
            // so the entity's own recType is what gets logged.
            mVideoEntity.mFte.recType = mVideoEntity.recType;
        }
    }

    private boolean hasSpecialColumn(){
        // True only when detailData is set, collection info exists and its pay-column flag is
        // exactly "1".
        return detailData != null  && getCollectionInfo() != null && TextUtils.equals(getCollectionInfo().getIsPayColumn(), "1");
    }

    //成功加载数据
    private void applyLoadedData() {
        // 部分机型上修正被下移的 DecorView
        if (DeviceModelChecks.isSamsungGalaxyModel() && getActivity() instanceof VideoDetailActivity &&
                ((VideoDetailActivity) getActivity()).getWindow().getDecorView().getY() > 0){
            ((VideoDetailActivity) getActivity()).getWindow().getDecorView().setY(0);
        }else {
            // The Huawei notch check runs only when the Samsung branch above did not match.
            if (NotchUtils.hasNotchInScreenAtHuawei(getActivity())) {
                if (getActivity() instanceof VideoDetailActivity &&
                        ((VideoDetailActivity) getActivity()).getWindow().getDecorView().getY() > 0){
                    ((VideoDetailActivity) getActivity()).getWindow().getDecorView().setY(0);
                }
            }
        }
        // Runs after a successful load and requires mVideoEntity to be non-null, since it is
        // dereferenced without a check. fillFeedTimeInfo must run before bind so the bound record
        // holds this video's values.
        reportVideoRead();
        fillFeedTimeInfo();
        FeedTimeLog.get().bind(mPageTab, mPageTag, mVideoEntity.mFte);
        if (null != getCollectionInfo() && hasSpecialColumn()) {
            if (DeviceModelChecks.isVivoModelGroup() && mVideoView != null) {
                if (isFullScreen) {
                    mVideoView.setViewOffset(0, ScreenManager.get().getStatusBarHeight());
                }
            }
            // The column index is looked up from the entry vid, not the playing one.
            // special2VideoEntity then rewrites mVideoEntity from the item at that index.
            columnIndex = getColumnIndex(mVid);
            mVideoEntity.special2VideoEntity(getCollectionInfo().getItems(), columnIndex, getCollectionInfo().getStatus(), getCollectionInfo().getIsPayColumn());
            if (detailAdapter != null){
                detailAdapter.setSource(mVideoEntity.vid);
                detailAdapter.refreshCollection(mVideoEntity.vid);
            }
            // A refresh happens only when the small window was closed and status is "0". The flag
            // is cleared either way, so it triggers at most once per close.
            if (mIsSmallWindowClosed && "0".equals(getCollectionInfo().getStatus())) {
                refreshDetail(getCollectionInfo());
            }
            mIsSmallWindowClosed = false;
            String payStatus = getCollectionInfo().getStatus();
            // The purchase check fires at most once per collection load, because the flag is
            // cleared first. It only fires on screen, outside fullscreen, and for statuses other
            // than "1" and "2".
            if (mIsCollectionLoaded && isShowing && !isFullScreen) {
                if (!TextUtils.equals(payStatus, "1") && !TextUtils.equals(payStatus, "2")) {
                    mIsCollectionLoaded = false;
                    checkLoginAndPurchase(1);
                }
            }
        }
        // Open panels are made INVISIBLE rather than GONE. This happens even when the page is not
        // showing, because the return below comes after it.
        mLoadingView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        if (commentDetailView.getVisibility() == View.VISIBLE) {
            commentDetailView.setVisibility(View.INVISIBLE);
        }
        if (pastAllShowsView.getVisibility() == View.VISIBLE) {
            pastAllShowsView.setVisibility(View.INVISIBLE);
        }
        if (introductionView.getVisibility() == View.VISIBLE) {
            introductionView.setVisibility(View.INVISIBLE);
        }
        if (allShowsSelectionsView.getVisibility() == View.VISIBLE) {
            allShowsSelectionsView.setVisibility(View.INVISIBLE);
        }
        if (!isShowing) {
            return;
        }
        // Stops before any comment bar or player work if the detail or video info was not fully
        // initialised.
        if (!detailData.detailEntity.isInitNotNull
                || !detailData.detailEntity.videoInfo.isInitNotNull) {
            return;
        }

        addCommentView.setVisibility(View.VISIBLE);
        addCommentView.setPayVideo(isPageActive);
        addCommentView.setLikeBtn(mVideoEntity);
        detailData.setUrl(mVideoEntity.url);
        detailData.setVid(mVideoEntity.vid);
        detailData2.setUrl_key(mVideoEntity.url);
        detailData2.setVid(mVideoEntity.vid);
        detailData2.setTitle(detailData.detailEntity.videoInfo.title);
        detailData2.setSource(detailData.detailEntity.videoInfo.author);
        addCommentView.setLoadDataFail(false);
        // Copies the share info onto the player's entity only while an auto start is pending.
        if (null != mVideoView && autoStartPending) {
            mVideoView.getVideoEntity().shareInfo = mVideoEntity.shareInfo;
        }

        if (isFeedDoubleColumn) {
            mVideoEntity.isFeedDoubleColumn = true;
        }
        // Resumes playback in fullscreen at the cover's window position. The x coordinate is
        // forced to 0, and on notched screens y becomes the status bar height.
        if (isFullScreen && !autoStartPending && isVisible()) {
            //全屏时恢复视频播放
            int[] location = new int[2];
            coverLayout.getLocationInWindow(location);
            location[0] = 0;
            if(mVideoView != null && NotchUtils.hasNotchInScreen(mVideoView.getContext())){
                location[1] = ScreenManager.get().getStatusBarHeight();
            }

            if (DlnaController.isFromFloatView(mVideoEntity)) {
                if (mVideoView != null) {
                    mVideoView.showDlnaController(mVideoEntity, "dlna_open_from_float_view".equals(mPageEntry), false);
                }
            }

            // Status 0 never plays: it stops any current playback, clears the player's vid and
            // shows the pay-column cover. Status 1 plays and also shows the purchase tip with
            // freeLong.
            if (null != mVideoView && mVideoEntity.status != 0) {
                mVideoView.playInLocation(null,mVideoEntity, location, null, 1);
            }

            if (mVideoEntity.status == 0) {
                if (null != mVideoView) {
                    if (mVideoView.isPlaying()) {
                        mVideoView.release();
                        mVideoView.setEntityVid(null);
                    }
                }
                if (null != getCollectionInfo()) {
                    if (null != mVideoView) {
                        VideoDetail data = getCollectionInfo();
                        mVideoView.showPayColumnCover(mVideoEntity.cover_src, data.getPayMoney(), data.getOriginalPrice(), data.getViewCount());
                        KPILog.sendDisplayLog("purchase_now", mPageTab, "pay_column", null);
                    }
                }
            } else if (mVideoEntity.status == 1) {
                if (null != mVideoView) {
                    if (null != getCollectionInfo()) {
                        mVideoEntity.columnDiscountStatus = getCollectionInfo().getViewCount();
                    }
                    mVideoView.showPurchaseTip(String.valueOf(mVideoEntity.freeLong), mVideoEntity.columnDiscountStatus);
                    KPILog.sendDisplayLog("purchase_toast", mPageTab, "pay_column", null);
                }
            }

            SharedInstanceHolder.getInstance().setPlayingEntity(mVideoEntity);

        }

        // Load more follows isLastPage but is always hidden when there are no comments.
        if (detailData.isLastPage) {
            showLoadMore(false);
        } else {
            showLoadMore(true);
        }
        if (detailData.comments.size() <= 0) {
            hideLoadMore();
        }
        pastAllShowsView.clearFragments();
        if (null != coverLayout) {
            coverLayout.setClickListener();
            coverLayout.loadCover(mVideoEntity);
        }
        // Special playlists keep their own fullscreen list and are not overwritten here.
        if (!isSpecialPlaylist()) {
            updateFullscreenPlaylist();
        }

    }

    @Override
    public boolean isSwipeEnabled() {
        // Swipe-back is disabled when hosted by VideoDetailActivity.
        return !(getActivity() instanceof VideoDetailActivity);
    }

    /**
     * Closes every panel and resets its shown flag. When swiping is enabled the video is always
     * detached. Otherwise it is detached only if an auto start is pending and the video is
     * attached.
     */
    @Override
    public void onSwipeFinish() {
        if (commentDetailView.getVisibility() == View.VISIBLE) {
            commentDetailView.setVisibility(View.INVISIBLE);
        }
        if (pastAllShowsView.getVisibility() == View.VISIBLE) {
            pastAllShowsView.setVisibility(View.INVISIBLE);
        }
        if (introductionView.getVisibility() == View.VISIBLE) {
            introductionView.setVisibility(View.INVISIBLE);
        }
        if (allShowsSelectionsView.getVisibility() == View.VISIBLE) {
            allShowsSelectionsView.setVisibility(View.INVISIBLE);
        }
        if (highlightsView.getVisibility() == View.VISIBLE) {
            isHighlightsShown = false;
            highlightsView.setVisibility(View.INVISIBLE, mPageEntry);
        }
        if (collectionView.getVisibility() == View.VISIBLE) {
            collectionPanelShown = false;
            collectionView.setVisibility(View.INVISIBLE, mPageEntry);
        }
        if (shortToLongHalfScreen.getVisibility() == View.VISIBLE) {
            isHalfScreenShown = false;
            shortToLongHalfScreen.setVisibility(View.INVISIBLE, mPageEntry);
        }
        postExitEvent(false);
        if (isSwipeEnabled()) {
            isVideoAttached = false;
            swipeBackLayout.resetSwipe();
            mVideoView.hideVideoView();
        } else {
            if(autoStartPending && isVideoAttached) {
                isVideoAttached = false;
                swipeBackLayout.resetSwipe();
                mVideoView.hideVideoView();
            }
        }
    }

    @Override
    public void onClose2() {
        onBack();
    }

    /**
     * Advances only on a completed countdown while the page is showing and the entity has status
     * -1. In fullscreen the player pages forward; otherwise the next video is recorded in the
     * playback state before playing.
     */
    @Override
    public void onAutoPlayCountDown(AutoPlayCountDownViewManager manager) {
        AutoPlayCountDownViewManager.State state = manager.getState();
        if (state == AutoPlayCountDownViewManager.State.COMPLETE_AUTO
                || state == AutoPlayCountDownViewManager.State.COMPLETE_CLICKED) {
            if (!isShowing) {
                return;
            }
            if (null != mVideoView) {
                if (mVideoEntity.status == -1) {
                    if (mVideoView.isFullscreen()) {
                        mVideoView.moveToNextPage(1);
                    } else {              // 自动播放逻辑
                        VideoPlaybackState.getInstance().setVideoEntity(manager.getNextVideo());
                        playVideoEntity(manager.getNextVideo(), false, true);
                    }
                }
            }
        }
        switch (manager.getState()) {
            // A completed click is logged as autoplay_cancel, the same as an explicit cancel.
            case COMPLETE_CLICKED:
                KPILog.sendClickLog("autoplay_cancel", "", mPageTab, mPageTag);
                break;
            case IDLE:
                break;
            case COMPLETE_AUTO:
                break;
            case CANCEL_CLICKED:
                KPILog.sendClickLog("autoplay_cancel", "", mPageTab, mPageTag);
                break;
            case ABANDON_CLICKED:
                KPILog.sendClickLog("autoplay_click", "", mPageTab, mPageTag);
                break;
            case COUNTING:
                break;
        }
    }

    @Override
    public boolean interceptTouch(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN && mVideoView != null) {
            if (!isViewAboveY(event.getY(), highlightsView) && !isViewAboveY(event.getY(), collectionView)) { // 不包含精彩片段和合集面板
                mVideoView.cancelAutoPlay();
                if (mVideoView != null && mVideoView.isShowingAd()) {
                    isPlayAfterMaskShown = true;
                }
            }
        }
        return false;
    }

    /**
     * Picks the previous entity and posts it with false. Priority is highlights, then collection,
     * special column, fullscreen feed, and finally the shared history. For a special column
     * mVideoEntity itself is rewritten in place to the item at columnIndex - 1 and posted.
     */
    @Override
    public void onFullscreenEnter() {
        if (mVideoView == null) {
            return;
        }
        VideoEntity entity = null;
        if (isHighlightsPlaying()) {
            entity = HighlightsManager.getInstance().getPreviousVideo(true);
        } else if (isCollectionPlaying()) {
            entity = VideoCollectionManager.getInstance().getPrevEntity(true);
        } else if (null != getCollectionInfo() && hasSpecialColumn()) {
            columnIndex = mVideoEntity.columnIndex - 1;
            mVideoEntity.special2VideoEntity(getCollectionInfo().getItems(), columnIndex, getCollectionInfo().getStatus(), getCollectionInfo().getIsPayColumn());
            entity = mVideoEntity;
        } else if (isShowingFullscreenFeed()) {
            if (mVideoView.hasPreviousItem()) {
                entity = mVideoView.getFullRecPreparePlayVideo();
            }
        } else {
            entity = SharedInstanceHolder.getInstance().getPreviousEntity();
        }

        if (null != entity) {
            VideoDetailLauncher.postVideoEvent(getActivity(), entity, hashCode(), false);
        }
    }

    /**
     * Picks the next entity and posts it with true, using the same priority as onFullscreenEnter
     * but with index + 1.
     */
    @Override
    public void onFullscreenExit() {
        if (!canGoNext()) {
            return;
        }
        if (mVideoView == null) {
            return;
        }
        String curVid = "";
        if (null != mVideoView) {
            mVideoView.cancelAutoPlay();
            VideoEntity videoEntity = mVideoView.getVideoEntity();
            if (null != videoEntity) {
                curVid = videoEntity.vid;
            }
        }
        VideoEntity entity = null;
        if (isHighlightsPlaying()) {
            entity = HighlightsManager.getInstance().getNextVideo(true);
        } else if (isCollectionPlaying()) {
            entity = VideoCollectionManager.getInstance().getNextEntity(true);
            //如果合集列表已播放到最后，默认载入详情推荐
            if (null == entity) {
                entity = detailData.getFirstPlayableVideo();
                if (null != collectionView) {
                    collectionView.close();
                }
            }
        } else if (null != getCollectionInfo() && hasSpecialColumn()) {
            columnIndex = mVideoEntity.columnIndex + 1;
            mVideoEntity.special2VideoEntity(getCollectionInfo().getItems(), columnIndex, getCollectionInfo().getStatus(), getCollectionInfo().getIsPayColumn());
            entity = mVideoEntity;
        } else if (isShowingFullscreenFeed()) {
            entity = mVideoView.getFullRecPreparePlayVideo();
            // Fetches more items when within three of the list end, guarded by
            // fullScreenRegistered. For example, position 8 with 10 items gives 11 > 10, so it
            // registers.
            if (mVideoView.getCurrentPlayPostion() + 3 > mPlayList.size() && !fullScreenRegistered) {  //进入第几个自动注册监听拿接口数据
                registerFullScreenListener();
            }
        } else {
            entity = detailData.getFirstPlayableVideo();
        }
        if (null != entity) {
            copySeriesInfo(entity);
            if (HkVideoView.isSmallWindowShowing()) {
                // If the next video matches the one playing or the one in the small window
                // (case-insensitive), the second video is posted instead, so the same video is not
                // launched twice.
                if ((!TextUtils.isEmpty(curVid) && curVid.equalsIgnoreCase(entity.vid)) || (!TextUtils.isEmpty(SmallWindowManager.getCurrentVid()) && SmallWindowManager.getCurrentVid().equalsIgnoreCase(entity.vid))) {
                    VideoEntity secondV = detailData.getSecondVideo();
                    if (null != secondV) {
                        VideoDetailLauncher.postVideoEvent(getActivity(), secondV, hashCode(), true);
                    }
                } else {
                    VideoDetailLauncher.postVideoEvent(getActivity(), entity, hashCode(), true);
                }
            } else {
                VideoDetailLauncher.postVideoEvent(getActivity(), entity, hashCode(), true);
            }
        }

        // On Huawei/Honor models outside fullscreen, the player height is reset to MATCH_PARENT
        // after exiting.
        if (DeviceModelChecks.isHuaweiHonorModelList() && !isFullScreen) {
            if (mVideoView != null) {
                ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mVideoView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Checks the fullscreen feed before highlights and collection, a different order from
     * onFullscreenEnter. For a special column, index 0 has no previous item.
     */
    @Override
    public boolean canGoPrev() {
        if (isShowingFullscreenFeed()) {
            return mVideoView.hasPreviousItem();
        } else if (isHighlightsPlaying()) {
            VideoEntity entity = HighlightsManager.getInstance().getPreviousVideo(false);
            return entity != null;
        } else if (isCollectionPlaying()) {
            VideoEntity entity = VideoCollectionManager.getInstance().getPrevEntity(false);
            return entity != null;
        } else {
            if (mVideoEntity.status == -1) {
                return SharedInstanceHolder.getInstance().hasPrevious();
            } else {
                return mVideoEntity.columnIndex != 0;
            }

        }
    }

}
