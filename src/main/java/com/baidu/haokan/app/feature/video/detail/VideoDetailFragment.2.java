package com.baidu.haokan.app.feature.video.detail;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.commend.VideoDetailLoader;
import com.baidu.haokan.app.feature.detail.DetailData;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionManager;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionData;
import com.baidu.haokan.app.feature.video.detail.comment.AddCommentView;
import com.baidu.haokan.app.feature.video.detail.excellent.ExcellentInfoHelper;
import com.baidu.haokan.app.feature.video.highlights.HighlightsManager;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.RecommendRequest;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoCoverLayoutView;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.PlaybackNotifier;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.floating.manager.ScreenFloatManager;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.fragment.BackHandledFragment;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.config.Settings2;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.baidu.haokan.widget.shorttolong.EGoodsSingleView;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 视频详情页-fragment
 */
public class VideoDetailFragment extends BackHandledFragment implements AutoPlayCountDownViewManager.AutoPlayListener,
        VideoDetailLoader.VideoDetailLoadListener, HkBaseVideoView.ViewClickListener, HkBaseVideoView.GestureCallback,
        HkBaseVideoView.VoidCallback, HkBaseVideoView.ControlCallback,
        HkVideoPlayer.VideoSizeListener,
        KpiCallback, FragmentState, TouchInterceptListener, EGoodsSingleView.ActionListener {
    public static Interceptable $ic;

    /**
     * 全屏
     */
    public boolean isFullScreen;
    /**
     * Window position of the source feed item, from "video_rect" or from the caller of
     * playEntityAtPosition.
     */
    public int[] mFeedItemXy;
    public boolean forceRefresh;
    public VideoDetailModel detailData;
    public int commentCount;
    public VideoOfflineView mOfflineView;
    public VideoCoverLayoutView coverLayout;
    public LoadingView loadingView;
    public boolean mIsHighlightShown;
    public int mSpanCount;
    public String landingSource;
    public String mTab;
    public boolean mIsPayVideo;
    public AddCommentView addCommentView;
    public View bottomBar;
    public RelativeLayout commentContainer;
    public DetailAdapter detailAdapter;
    public DetailData detailData2;
    public boolean mIsHongbaoShowing;
    public RecommendRequest fullScreenManager;
    public CountViewAnimHelper commentCountHelper;
    public PlaybackNotifier.Listener collectionListener;
    /**
     * feed展示是否为双列
     */
    public boolean isFeedDoubleColumn;
    public boolean isForward;
    public boolean isFromSmallWindow;
    public ErrorView mErrorView;
    public String mExtContent;
    /**
     * 点亮好看
     */
    public boolean mIsLike;
    public ListView mListView;
    public LoadingView mLoadingView;
    public int mMinimumVelocity;
    public String mPopupPanelType;
    public int mRainFlag;
    public int mTouchSlop;
    public String mType;
    public VideoEntity mVideoEntity;
    public HkVideoView mVideoView;
    public boolean needDelayShowExcellent;
    public boolean needShowHalfScreenShort;
    public String vid;
    public int headerOffset = 0;
    public boolean autoStartPending = false;
    public boolean mIsAutoScrollEnabled = true;
    /**
     * Page number for loading, reset to 1 on every full load.
     */
    public int mLastPn = 1;
    public boolean initLogState = false;
    public CommentActionReceiver mNetworkReceiver = new CommentActionReceiver();
    /**
     * 查询词
     */
    public String mQuery = "";
    public String mUrl = "";
    /**
     * 模版名
     */
    public String mProTplName = "";
    public boolean isFlowReported = false;
    /**
     * This is either "recommend" or "comment", the latter when the launch asks to scroll to
     * comments.
     */
    public String mLogType = "recommend";
    /**
     * 点亮好看数量
     */
    public int mLikeNum = -1;
    /**
     * 是否已订阅
     */
    public int mIsSubscribe = -1;
    /**
     * -1 means no subscribe state was passed in the launch parameters.
     */
    public boolean mIsFeedVisible = false;
    public boolean isPageActive = false;
    public boolean mIsCollectionLoaded = false;
    public long mContinuousStartTime = 0L;
    public boolean needShowCollectionPanel = false;
    public VideoDetailInfoItem.VideoDetailInfoListener loadCallback = new VideoDetailInfoItem.VideoDetailInfoListener() {
    };
    public VideoDetailHandler mHandler = new VideoDetailHandler(this);
    public SubscribeEventHelper mSubscribeCallback = new SubscribeEventHelper() {
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Interceptable interceptable = $ic;
        // The body runs only when $ic is null or its invoke call returns null. Every method here
        // follows the same guard.
        if (interceptable == null || interceptable.invokeL(1048622, this, savedInstanceState) == null) {
            super.onCreate(savedInstanceState);

            // 视频类型
            mType = getQueryParamString("type");
            mPageTab = VideoDetailLauncher.getDetailPageOrDefault(mType);

            mPageTag = "relate";
            mPageEntry = "";

            // mUseLifeTime is true only when the host activity is VideoDetailActivity.
            if (getActivity() instanceof VideoDetailActivity) {
                mUseLifeTime = true;
            } else {
                mUseLifeTime = false;
            }

            mSubscribeCallback.register();
            if (DeviceModelChecks.isHuaweiHonorModelList()) {
                int feedWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                ViewUtils.setFoldItemWidth(feedWidth);
                // Height is width at 16:9, truncated. For example, 1080 gives 607.
                ViewUtils.setFoldItemHeight((int) (feedWidth * 9 / 16f));
            }
            mIsFeedVisible = true;
            fullScreenManager = new RecommendRequest();
        }
    }

    public void playEntityAtPosition(VideoEntity videoEntity, int[] xy) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048598, this, videoEntity, xy) == null) {
            needDelayShowExcellent = videoEntity.needDelayShowExcellent;
            this.needShowCollectionPanel = videoEntity.needShowCollectionPanel;
            this.needShowHalfScreenShort = videoEntity.needShowHalfScreenShort;
            forceRefresh = true;
            isForward = videoEntity.isForward;
            this.mVideoEntity = videoEntity;
            this.mFeedItemXy = xy;
            SharedInstanceHolder.getInstance().setCurrentEntity(mVideoEntity);
            isFlowReported = false;

            // forceRefresh was set to true just above, so any cached video list is always cleared
            // when a new entity is played.
            if (forceRefresh) {
                if (detailData != null && detailData.cachedVideos != null) {
                    detailData.cachedVideos.clear();
                }
            }
            if (mVideoEntity != null) {
                // Any status other than -1 makes the page active. Only -1 makes it inactive.
                if (mVideoEntity.status != -1) {
                    isPageActive = true;
                } else {
                    isPageActive = false;
                }
                // mIsCollectionLoaded follows the entity's columnFromFeed flag.
                mIsCollectionLoaded = mVideoEntity.columnFromFeed;
            }
            if (!isFullScreen && mVideoView != null) {
                mVideoView.hidePaymentView();
            }
            if (detailAdapter != null) {
                // The adapter receives isPageActive through setPayVideo.
                detailAdapter.setPayVideo(isPageActive);
            }
            // initData runs first, then the shared highlight and collection data are reset to null
            // for the newly selected entity.
            initData();
            HighlightsManager.getInstance().setHighlightsData(null);
            VideoCollectionManager.getInstance().setVideoCollectionData((VideoCollectionData) null);
        }
    }



    @Override
    public void onQueryArguments() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048636, this) == null) {
            super.onQueryArguments();
            isFromSmallWindow = getQueryParamBoolean("from_small_window", false);
            String videoUrl = getQueryParamString("url", "");
            String videoId = getQueryParamString("vid", "");
            mRainFlag = getQueryParamInteger("rain_flag", 0);
            mExtContent = getQueryParamString("ext_content", "");
            mTab = getQueryParamString("activity_ext", "");
            mPopupPanelType = getQueryParamString("panel_type", "");

            // There are two launch modes. With neither url nor vid, the entity comes in serialized
            // and the page opens half-screen. Otherwise an entity is built from the query
            // parameters, or taken from the small window, and the page opens full screen.
            if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(videoId)) {
                mVideoEntity = (VideoEntity) getQueryParamSerializable("video_entity");
                if (mVideoEntity != null) {
                    needDelayShowExcellent = mVideoEntity.needDelayShowExcellent;
                    needShowHalfScreenShort = mVideoEntity.needShowHalfScreenShort;
                } else {
                    needDelayShowExcellent = false;
                    needShowHalfScreenShort = false;
                }
                Object rect = getQueryParam("video_rect");
                if (rect != null) {
                    // video_rect must be an int[]. Any other type throws ClassCastException here.
                    mFeedItemXy = (int[]) rect;
                }
                if (mVideoEntity != null) {
                    if (mVideoEntity.status != -1) {
                        isPageActive = true;
                    } else {
                        isPageActive = false;
                    }
                    isForward = mVideoEntity.isForward;
                    // This assumes the serialized entity carries a non-null videoStatisticsEntity.
                    mPageEntry = mVideoEntity.videoStatisticsEntity.preTab;
                    landingSource = mVideoEntity.contentTag;
                    mIsCollectionLoaded = mVideoEntity.columnFromFeed;
                }
                isFullScreen = false;
            } else {
                String videoRecommendTab = getQueryParamString("tab", "");
                String videoRecommendTag = getQueryParamString("tag", "");
                String videoRecommendPb = getQueryParamString("pb", "");
                String videoRecommendSource = getQueryParamString("source", "");
                getQueryParamString("infrombox", "");
                String videoLocId = getQueryParamString("loc_id", "");
                String videoDuration = getQueryParamString("duration", "");
                String videoIndex = getQueryParamString("index", "");
                long continuousStartTime = 0;
                try {
                    String tempStr = getQueryParamString("start_time", "");
                    if (!TextUtils.isEmpty(tempStr)) {
                        // start_time arrives in seconds and is stored in milliseconds, so "90"
                        // becomes 90000. An empty or non-numeric value leaves it at 0, because the
                        // parse exception is caught here.
                        continuousStartTime = Long.parseLong(tempStr) * 1000;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mContinuousStartTime = continuousStartTime;
                isFeedDoubleColumn = getQueryParamBoolean("isFeedDoubleColumn");
                mLikeNum = getQueryParamInteger("video_like_num", -1);
                mIsLike = getQueryParamBoolean("video_is_liked", false);
                mIsSubscribe = getQueryParamInteger("video_is_subscribe", -1);
                mQuery = getQueryParamString("query", "");
                mProTplName = getQueryParamString("protplname", "");
                boolean needScrollToComment = getQueryParamBoolean("need_scroll_comment");
                mIsHongbaoShowing = getQueryParamBoolean("need_popup_comment_view");

                // An empty tab becomes "unknown", and an empty source then falls back to the tab.
                // When both are empty, both end up as "unknown".
                if (TextUtils.isEmpty(videoRecommendTab)) {
                    videoRecommendTab = "unknown";
                }

                if (needScrollToComment) {
                    mLogType = "comment";
                } else {
                    mLogType = "recommend";
                }

                if (TextUtils.isEmpty(videoRecommendSource)) {
                    videoRecommendSource = videoRecommendTab;
                }
                isPageActive = getQueryParamBoolean("is_pay_video", false);
                // The small-window entity is reused only while SmallWindowManager still holds one.
                // Its comment-scroll flag is cleared and the excellent info is delayed.
                if (isFromSmallWindow && SmallWindowManager.getInstance().getEntity() != null) {
                    mVideoEntity = SmallWindowManager.getInstance().getEntity();
                    mVideoEntity.needScrollToComment = false;
                    needDelayShowExcellent = true;
                } else {
                    mVideoEntity = new VideoEntity();
                    mVideoEntity.url = videoUrl;
                    mVideoEntity.locId = videoLocId;
                    mVideoEntity.vid = videoId;
                    mVideoEntity.contentTag = videoRecommendTag;
                    mVideoEntity.pb = videoRecommendPb;
                    mVideoEntity.type = mType;
                    mVideoEntity.needScrollToComment = needScrollToComment;
                    mVideoEntity.videoStatisticsEntity.tab = VideoDetailLauncher.getDetailPageOrDefault(mType);
                    mVideoEntity.videoStatisticsEntity.source = videoRecommendSource;
                    mVideoEntity.videoStatisticsEntity.vid = videoId;
                    mVideoEntity.videoStatisticsEntity.preTab = videoRecommendTab;
                    mVideoEntity.videoStatisticsEntity.preTag = videoRecommendTag;
                    mVideoEntity.duration = videoDuration;
                    mVideoEntity.continuousVideoStartTime = continuousStartTime;
                    if (isFeedDoubleColumn) {
                        mVideoEntity.isFeedDoubleColumn = true;
                    }
                    try {
                        // An empty or non-numeric index throws here. The exception is caught, so
                        // itemPosition keeps whatever value it already had.
                        mVideoEntity.itemPosition = Integer.valueOf(videoIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mVideoEntity.videoStatisticsEntity.startTime = System.currentTimeMillis();
                    mVideoEntity.query = mQuery;
                    mVideoEntity.proTplName = mProTplName;
                    mVideoEntity.extContent = mExtContent;
                }
                vid = mVideoEntity.vid;
                mPageEntry = videoRecommendTab;
                mPageTag = videoRecommendTag;
                mPageSource = videoRecommendSource;
                landingSource = videoRecommendTag;
                // Launching by url or vid always opens full screen with auto scrolling off.
                isFullScreen = true;

                mIsAutoScrollEnabled = false;
            }

            // The floating config is applied only when activity_ext contains "isshow".
            if (!TextUtils.isEmpty(mTab) && mTab.contains("isshow")) {
                FloatingManager.getInstance().applyJsonConfig(mTab, mPageSource);
            }
        }

    }

    @Override
    public void onFindView(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048632, this, view) == null) {
            super.onFindView(view);

        }
    }

    @Override
    public void onApplyData() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048619, this) == null) {
            super.onApplyData();
            if (mVideoEntity != null && mVideoEntity.title != null) {
                SharedInstanceHolder.getInstance().setCurrentEntity(mVideoEntity);
            }
            if (NotchUtils.hasNotchInScreen(mContext) && (mContext instanceof VideoDetailActivity)) {
                // headerOffset stays 0 unless the screen has a notch and the host is
                // VideoDetailActivity.
                headerOffset = ScreenManager.get().getStatusBarHeight();
            }
            initListView();
            initData();
            if (!isFullScreen) {
                // In half-screen mode the error view sits below the player. This relies on
                // mVideoView already having a measured height, because getHeight() is 0 before
                // layout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mErrorView.getLayoutParams();
                layoutParams.topMargin = mVideoView.getHeight();
                mErrorView.setLayoutParams(layoutParams);
                mErrorView.requestLayout();
            }
            mNetworkReceiver.register();
            final ViewConfiguration configuration = ViewConfiguration.get(mContext);
            mTouchSlop = configuration.getScaledTouchSlop();
            ViewConfiguration.get(mContext);
            // mSpanCount holds the maximum fling velocity from the static, unscaled
            // ViewConfiguration call, unlike the scaled values beside it.
            mSpanCount = ViewConfiguration.getMaximumFlingVelocity();
            mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();

            if (!initLogState) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 500);

            }
            // Resuming from the small window. The holder is cleared before playback starts. The
            // cover's x is forced to 0, and on notched screens y is set to the status bar height.
            if (isFullScreen && isFromSmallWindow && SmallWindowManager.getInstance().getEntity() != null) {
                SmallWindowManager.getInstance().setEntity(null);

                int[] coverLoc = new int[2];
                coverLayout.getLocationInWindow(coverLoc);
                //左
                coverLoc[0] = 0;
                if (NotchUtils.hasNotchInScreen(mVideoView.getContext())) {
                    coverLoc[1] = ScreenManager.get().getStatusBarHeight();
                }
                mVideoView.startPlay(null, mVideoEntity, coverLoc, null, 1);
            }
            if (!isFullScreen && swipeBackLayout != null) {
                swipeBackLayout.setInterceptSwipeBackCallback(new SwipeBackLayout
                        .InterceptSwipeBackCallback() {
                    @Override
                    public boolean interceptSwipeBack(int swipeBackEdge) {
                        // Only right-edge swipe-back can be intercepted. It is blocked when the
                        // half-screen short view will handle it or when the adapter asks for it.
                        // Every other case falls through to false.
                        if (swipeBackEdge == SwipeBackLayout.EDGE_RIGHT) {
                            if (needShowHalfScreenShort && photoView != null && photoView.willHandleRightSwipeBack()) {
                                return true;
                            }
                            if (detailAdapter != null && detailAdapter.needInterceptSwipeBack()) {
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
            // Whatever path ran above, the small-window entity is always cleared once data has
            // been applied.
            SmallWindowManager.getInstance().setEntity(null);
        }

    }


    @Override
    public void onDestroyView() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048625, this) == null) {
            super.onDestroyView();
            if (commentCountHelper != null) {
                commentCountHelper.clearAll();
            }
            if (collectionListener != null) {
                PlaybackNotifier.getInstance().removeListener(collectionListener);
            }
            // The player is released on view destruction only for a pay video.
            if (mIsPayVideo) {
                mVideoView.releasePlayer();
            }
            releaseListeners();
        }
    }

    public void releaseListeners() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048580, this) == null) {
            // Each unregister is guarded by its registration check, so calling releaseListeners
            // more than once does no extra work.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            if (SmallWindowManager.getInstance().isRegistered(this)) {
                SmallWindowManager.getInstance().unregister(this);
            }
            // This mirrors the condition used to install the callback in onApplyData, so only an
            // installed callback is cleared.
            if (!isFullScreen && swipeBackLayout != null) {
                swipeBackLayout.setInterceptSwipeBackCallback(null);
            }
        }
    }

    private void initData() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65678, this) == null) {
            Settings2.enabled = true;
            if (detailData != null) {
                detailData.hasMore = true;
            }
            if (mVideoEntity != null && mVideoEntity.videoStatisticsEntity != null) {
                mPageEntry = mVideoEntity.videoStatisticsEntity.preTab;
            }
            // The highlight state follows needScrollToComment exactly. It is false when there is
            // no entity.
            mIsHighlightShown = mVideoEntity != null && mVideoEntity.needScrollToComment;

            if (mVideoEntity != null && mVideoEntity.needScrollToComment) {
                if (!VideoDetailLauncher.isLongVideoType(mType)) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                mLogType = "comment";
            }

            // The comment container is shown only in half-screen mode.
            if (isFullScreen) {
                commentContainer.setVisibility(View.GONE);
            } else {
                commentContainer.setVisibility(View.VISIBLE);
            }

            mOfflineView.hide();
            mOfflineView.setErrorViewHeight(mVideoView.getHeight());
            autoStartPending = false;

            // Fast path, taken only when mUrl is non-empty and equals the entity's url and cached
            // videos are already loaded. It patches the existing detail model from the entity and
            // returns early, so the layout, model reset and scheduleRedPacket below are skipped.
            // It needs detailData.detailEntity.videoInfo to be non-null.
            if (!TextUtils.isEmpty(mUrl) && mVideoEntity != null && mUrl.equals(mVideoEntity.url) && detailData != null && detailData.cachedVideos.size() > 0) {
                commentCount = mVideoEntity.commentCnt;
                detailData.detailEntity.videoInfo.isLike = mVideoEntity.isLike;
                detailData.detailEntity.videoInfo.likeNum = mVideoEntity.likeNum;
                // isFristInit must be computed before author_icon is overwritten two lines below.
                // It records whether the previous detail already had an icon, not whether the new
                // entity has one.
                if (!TextUtils.isEmpty(detailData.detailEntity.videoInfo.author_icon)) {
                    detailData.detailEntity.videoInfo.isFristInit = true;
                } else {
                    detailData.detailEntity.videoInfo.isFristInit = false;
                }
                detailData.detailEntity.videoInfo.title = mVideoEntity.title;
                detailData.detailEntity.videoInfo.author_icon = mVideoEntity.author_icon;
                detailData.detailEntity.videoInfo.mShortToLongEntity = mVideoEntity.mShortToLongEntity;
                detailData.detailEntity.videoInfo.needShowHalfScreenShort = mVideoEntity.needShowHalfScreenShort;

                detailData.entry = mPageEntry;
                detailAdapter.refreshDetail(
                        true, detailData, loadCallback, null);
                bindSubscribeSource(this.detailData.detailEntity.videoInfo, (SubscribeModel.SubscribeOperateModel.EntrySource) null);
                addCommentView.setCollect(mVideoEntity.videoIsCollect);

                scrollToCommentOrTop();
                return;
            } else {
                // A fresh load restarts paging at page 1.
                mLastPn = 1;
                ScreenManager.get().getScreenWidth();
                int height = ViewUtils.getFeedItemHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
                layoutParams.height = height;
                coverLayout.setLayoutParams(layoutParams);
                if (isFullScreen) {
                    // In full screen the video view is attached to the activity's root_view at the
                    // feed item height, matching the cover height set above.
                    FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                    mVideoView.setLayoutParams(videoParams);
                    ((FrameLayout) getActivity().findViewById(R.id.root_view)).addView(mVideoView);
                    setVideoHeight(height, height);
                }
                // New models replace the previous ones, so nothing from an earlier video carries
                // over on this path.
                detailData = new VideoDetailModel();
                detailData.entry = mPageEntry;
                detailData2 = new DetailData();

                // With no network, the bottom bar is shown and the error view is centered.
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    bottomBar.setVisibility(View.VISIBLE);
                    mErrorView.setCenter();
                } else {
                    bottomBar.setVisibility(View.GONE);
                }
                if (isFullScreen) {
                    if (!VideoDetailLauncher.isLongVideoType(mType)) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        addCommentView.setVisibility(View.GONE);
                    }
                } else {
                    boolean isExcellent = ExcellentInfoHelper.isShortToLongExcellent(mVideoEntity);

                    mLoadingView.setVisibility(View.GONE);
                    // With a null entity the loading view is left as it was. It is hidden only
                    // when the entity does not need to scroll to comments.
                    if (mVideoEntity != null && !mVideoEntity.needScrollToComment)
                        loadingView.setVisibility(View.GONE);

                    addCommentView.setVisibility(View.VISIBLE);

                    // For a short-to-long excellent entity that is not a long video, the loading
                    // view is shown and the comment input is hidden.
                    if (isExcellent && !VideoDetailLauncher.isLongVideoType(mType)) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        addCommentView.setVisibility(View.GONE);
                    }

                    bindLoadCallback(loadCallback);
                }

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This runs 50 ms later, so the entity and the helper view are checked
                        // again at that point. For status -1 the full-screen flag depends on the
                        // page tab type. Any other status passes false.
                        if (mVideoEntity != null && loadNovelHelperView != null) {
                            if ((mVideoEntity.status == -1)) {
                                loadNovelHelperView.setLoadNovelHelper(mPageTab,
                                        VideoDetailLauncher.isFullScreenVideoType(mPageTab));
                            } else {
                                loadNovelHelperView.setLoadNovelHelper(mPageTab, false);
                            }
                        }

                    }
                }, 50);
            }
            // Reached only on the full-load path, because the fast path returns early.
            scheduleRedPacket();
            DlnaPlayer.getInstance().flag = true;
            ScreenFloatManager.getInstance().updateBallVisibility(false);

            applySkin();
        }
    }

}
