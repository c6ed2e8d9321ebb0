package com.baidu.haokan.app.feature.video.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.ListAdManager;
import com.baidu.fc.sdk.MotionDetector;
import com.baidu.haokan.ad.visibility.AdExposureTracker;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.comment.base.entity.CommentPopupWindowEntity;
import com.baidu.haokan.app.feature.commend.VideoDetailLoader;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.feature.video.VideoLayoutHelper;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionManager;
import com.baidu.haokan.app.feature.video.detail.comment.AddCommentView;
import com.baidu.haokan.app.feature.video.highlights.HighlightsManager;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.feature.video.launch.VideoSelectedEvent;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoCoverLayoutView;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.PlaybackNotifier;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.fragment.BackHandledFragment;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.widget.InterceptTouchRelativeLayout;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.baidu.haokan.widget.shorttolong.EGoodsSingleView;
import com.baidu.haokan.widget.shorttolong.EGoodsSwitchView;
import com.baidu.haokan.widget.shorttolong.IEGoodsStatisticsListener;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class VideoDetailFragment extends BackHandledFragment implements
        AutoPlayCountDownViewManager.AutoPlayListener,
        VideoDetailLoader.VideoDetailLoadListener,
        HkBaseVideoView.ViewClickListener,
        HkBaseVideoView.GestureCallback,
        HkBaseVideoView.VoidCallback,
        HkBaseVideoView.ControlCallback,
        HkVideoPlayer.VideoSizeListener,
        KpiCallback,
        FragmentState,
        TouchInterceptListener,
        EGoodsSingleView.ActionListener {

    public VideoEntity mVideoEntity;
    public VideoDetailModel detailData;
    public HkVideoView mVideoView;
    public LoadingView loadingView;
    public DetailAdapter detailAdapter;
    public ListView mListView;
    public String mType;
    public String landingSource;

    public String vid;
    public AddCommentView addCommentView;
    public int likeCount;
    public int commentCount;
    public int mRainFlag;

    public int mCurrentIndex;
    public int defaultScreenMode;
    public boolean allowExpand;

    public ViewGroup halfScreenContainer;
    public VideoDetailSubscribeView mSubscribeView;
    public EGoodsSwitchView eGoodsSwitchView;
    public VideoCoverLayoutView coverLayout;
    public View vLine;
    public View mLoadMoreView;


    public CountViewAnimHelper commentCountHelper;

    public PlaybackNotifier.PlaybackListener collectionListener;
    public boolean isFeedDoubleColumn;

    public boolean needShowHalfScreenShort;
    public boolean isPlayAfterMaskShown;

    public ListAdManager adManager;
    public boolean isAppIdEmpty = false;
    public boolean isEventPending = false;
    public boolean autoStartPending = false;
    public int mVisibleLast = 0;
    public int firstVisible = 0;
    public String mProTplName = "";
    public boolean isPageActive = false;


    public VideoDetailInfoItem.VideoDetailInfoListener loadCallback
            = new VideoDetailInfoItem.VideoDetailInfoListener() {
        @Override
        public void onVideoDetailRefreshed(VideoDetailInfoItem item) {
            // A null item is treated as a failed load. It ends the play-flow log for the current
            // vid.
            if (item == null && mVideoEntity != null) {
                VideoPlayFlowLogger.abortCurrentFlow(mVideoEntity.vid);
            } else if (item != null) {
                Object entity = item.getEntity();
                // A Long entity carries only the rain flag, narrowed to int. It skips the list
                // refresh but still reaches the red packet scheduling below.
                if (entity instanceof Long) {
                    long rainFlag = (long) entity;
                    mRainFlag = (int) rainFlag;
                } else {
                    showLoadMore(false);
                    // The whole detail is rebound only while the adapter holds a single row.
                    // Otherwise the existing rows are just refreshed.
                    if (detailAdapter != null && detailAdapter.getCount() == 1) {
                        showDetail(loadCallback);
                    }
                    if (detailAdapter != null) {
                        detailAdapter.notifyDataSetChanged();
                    }
                }

                scheduleRedPacket();
            }
        }
    };

    private void scheduleRedPacket() {
        if (mVideoEntity == null) {
            return;
        }
        // A malformed cloud control string throws from the JSONObject constructor. It is caught
        // here, and no dialog is scheduled.
        try {
            // Scheduling goes on only when the entity has a red packet image URL or the rain flag
            // equals 1. Otherwise the cloud control is never read.
            if (UrlUtils.isEmpty(mVideoEntity.redPacketImgUrl) && mRainFlag != 1) {
                return;
            }

            String redPacketControl = Preference.getRedPacketCloudControl();
            if (UrlUtils.isEmpty(redPacketControl)) {
                return;
            }

            JSONObject cloudControl = new JSONObject(redPacketControl);
            // 开始时间，单位s
            int lotteryBeginTime = cloudControl.optInt("lottery_begin_time") * 1000;

            // The delay counts from the moment this detail refresh arrives. Every non-null refresh
            // calls this method again and posts one more runnable.
            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRedPacketDialog(false, 0);
                }
            }, lotteryBeginTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDetail(VideoDetailInfoItem.VideoDetailInfoListener callback) {
        if (mVideoEntity != null) {
            detailAdapter.bindVideo(mVideoEntity, callback);
        }
        mListView.setVisibility(View.VISIBLE);
        mListView.setSelection(0);
        if (mVideoEntity != null) {
            addCommentView.setCollect(mVideoEntity.videoIsCollect);
            addCommentView.setLikeBtn(mVideoEntity);
            setCommentCount(mVideoEntity.commentCnt, true);
        }
    }

    private void bindSubscribeSource(VideoEntity entity, SubscribeModel.SubscribeOperateModel.EntrySource source) {
        if (entity != null) {
            // appid 为空或为 "null" 时记为无作者信息
            if (!TextUtils.isEmpty(entity.appid) && !"null".equals(entity.appid)) {
                isAppIdEmpty = false;
            } else {
                isAppIdEmpty = true;
            }
        }
        mSubscribeView.setDataSource(entity, source);
    }

    // ========================= list view ========================

    private void initListView() {
        // 添加尾部加载更多
        mLoadMoreView = LayoutInflater.from(mContext).inflate(R.layout.fragment_loadmore, null);
        // The footer is added before setAdapter, because older ListView versions reject footers
        // added after the adapter is set.
        mListView.addFooterView(mLoadMoreView);

        // hashCode() identifies this fragment. The same value is checked by matchesSourceType when
        // selection events arrive.
        detailAdapter = new DetailAdapter(getActivity(), this.mPageTab, landingSource, hashCode());
        detailAdapter.setKpiLogger(this);
        if (isPageActive && vLine != null) {
            vLine.setVisibility(View.GONE);
        } else {
            if (vLine != null) {
                vLine.setVisibility(View.VISIBLE);
            }
        }
        detailAdapter.setPayVideo(isPageActive);
        detailAdapter.setSource(vid);
        detailAdapter.setCallback(new DetailAdapter.DetailAdapterCallback() {
            @Override
            public boolean isPlayingVisible() {
                return mVideoView != null && mVideoView.isPlayingProgress();
            }

            @Override
            public void updatePlayingView(boolean isLoadingMore) {
                // A fullscreen player is never reparented by list updates.
                if (mVideoView != null && mVideoView.isFullscreen()) {
                    return;
                }

                if (isLoadingMore) {
                    showLoadMore(true);
                } else {
                    // 当前可见颗粒数据更新时，更新播放view位置
                    if (!isStyleVisible(VideoDetailStyle.VIDEO_VIEW)) {
                        return;
                    }

                    coverLayout = detailAdapter.getCoverLayout();

                    showLoadMore(false);

                    if (coverLayout != null) {
                        coverLayout.putMeToMediaContainer(mVideoView);
                    }
                }
            }
        });
        detailAdapter.setCollectionListener(new DetailAdapter.CollectionListener() {
            @Override
            public void onCollectionSwitchChanged(boolean state, boolean onComment) {
                if (detailData != null && detailData.detailEntity != null
                        && detailData.detailEntity.isInitNotNull) {
                    if (state) { // 开播
                        VideoCollectionManager.getInstance().bindDetail(detailData);
                    } else { // 关播
                        hideCollectionPanel();
                        restoreListPosition();
                        requestVideoDetail(false);
                    }
                }
            }
        });
        mListView.setAdapter(detailAdapter);
        showLoadMore(false);
        // The ad tracker is created once and reused. When detail ads are disabled it is cleared,
        // so scroll callbacks skip ad handling.
        if (AdSdkFacade.getManager().getAdConfig().isDetailAdEnabled()) {
            if (adManager == null) {
                MotionDetector adTracker = new MotionDetector();
                adTracker.setExposureTracker(new AdExposureTracker(mListView));
                adManager = adTracker;
            }
        } else {
            adManager = null;
        }
        mListView.setOnScrollListener(new ListView.OnScrollListener() {
            private int mState = SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                mState = scrollState;
                detailAdapter.setScrollState(scrollState);
                if (adManager != null) {
                    adManager.onListScroll(mState);
                }

                if (mState == SCROLL_STATE_IDLE) {
                    // Auto play, presumably paused while the list scrolls, resumes only once
                    // scrolling is idle.
                    AutoPlayCountDownViewManager.getInstance().resumeAutoPlayWhenListScroll();
                }
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisible = firstVisibleItem;
                // mVisibleLast is an inclusive position. First 3 with 4 visible gives 6. The range
                // can include the footer.
                mVisibleLast = firstVisibleItem + visibleItemCount - 1;
            }
        });
        mListView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                // A recycled play row has its loading view hidden, so a reused row does not show a
                // stale spinner.
                if (view.getTag() instanceof VideoPlayViewHolder) {
                    detailAdapter.hideLoadView((VideoPlayViewHolder) view.getTag());
                }
            }
        });
    }

    private boolean showShortToLong(boolean pass) {

        // The card shows only when every flag allows it and the user has not closed it. Its first
        // short entry must belong to the current vid, and the half-screen short must not be
        // requested.
        if (detailData != null && detailData.detailEntity != null
                && detailData.detailEntity.videoInfo != null && detailData.detailEntity.videoInfo.mShortToLongEntity != null
                && detailData.detailEntity.videoInfo.mShortToLongEntity.isShortToEgoods()
                && detailData.detailEntity.videoInfo.mShortToLongEntity.hasData()
                && detailData.detailEntity.videoInfo.mShortToLongEntity.isAdShow && !detailData.detailEntity.videoInfo.mShortToLongEntity.isClosedByUser
                && detailData.detailEntity.videoInfo.mShortToLongEntity.isShowInDetail
                //确保插入卡片的视频vid是当前vid
                && detailData.detailEntity.videoInfo.vid.equals(detailData.detailEntity.videoInfo.mShortToLongEntity.shortDataEntities.get(0).vid)
                && (!needShowHalfScreenShort)
                ) {
            final ShortToLongEntity shortToLongEntity = detailData.detailEntity.videoInfo.mShortToLongEntity;

            // On first show, listeners are wired and the subscribe view is hidden. With
            // allowExpand the card is wired but left invisible, yet this still returns true.
            if (eGoodsSwitchView.getVisibility() != View.VISIBLE) {
                eGoodsSwitchView.setGoodsStatisticsListener(new IEGoodsStatisticsListener() {
                    @Override
                    public void onEGoodsStatistic(ShortDataEntity shortDataEntity, String pageType, String type) {
                        sendShortToLongStatistics(shortDataEntity, pageType, type);
                    }
                });
                eGoodsSwitchView.setShortToLongClickListener(this);

                if (!allowExpand) {
                    eGoodsSwitchView.bindData(shortToLongEntity, Als.Page.NA_VIDEO.value);
                    eGoodsSwitchView.setVisibility(View.VISIBLE);
                }

                mSubscribeView.setVisibility(View.GONE);
            } else {
                // When the card is already visible, data is rebound only when pass is true.
                if (pass) {
                    eGoodsSwitchView.bindData(shortToLongEntity, Als.Page.NA_VIDEO.value);
                }
            }

            if (halfScreenContainer.getVisibility() != View.VISIBLE) {
                halfScreenContainer.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }

    private void sendShortToLongStatistics(ShortDataEntity shortDataEntity, String pageType, String type) {
        // Statistics are sent only for the NA_VIDEO page. Button and page clicks are logged only
        // when their link is non-empty.
        if (shortDataEntity == null || detailData == null || detailData.detailEntity == null
                || detailData.detailEntity.videoInfo == null || !pageType.equals(Als.Page.NA_VIDEO.value)) {
            return;
        }

        if (type.equals(IEGoodsStatisticsListener.Type.SHOW.value)) {
            KPILog.sendShortRecLongLog("display", "detail",
                    detailData.detailEntity.videoInfo.vid, shortDataEntity.egoodsInfoEntity.link,
                    "video", shortDataEntity.upType, "short_long", shortDataEntity);
        } else if (type.equals(IEGoodsStatisticsListener.Type.BUTTON_CLICK.value)) {
            if (!TextUtils.isEmpty(shortDataEntity.egoodsInfoEntity.btnLink)) {
                KPILog.sendShortRecLongLog("click", "detail",
                        detailData.detailEntity.videoInfo.vid, shortDataEntity.egoodsInfoEntity.btnLink,
                        "go_h5", shortDataEntity.upType, "short_long_button", shortDataEntity);
            }
        } else if (type.equals(IEGoodsStatisticsListener.Type.PAGE_CLICK.value)) {
            if (!TextUtils.isEmpty(shortDataEntity.egoodsInfoEntity.link)) {
                KPILog.sendShortRecLongLog("click", "detail",
                        detailData.detailEntity.videoInfo.vid, shortDataEntity.egoodsInfoEntity.link,
                        "go_h5", shortDataEntity.upType, "short_long", shortDataEntity);
            }
        } else if (type.equals(IEGoodsStatisticsListener.Type.CLOSE.value)) {
            KPILog.sendShortRecLongLog("click_close", "detail",
                    detailData.detailEntity.videoInfo.vid, shortDataEntity.egoodsInfoEntity.link,
                    "go_h5", shortDataEntity.upType, "short_long", shortDataEntity);
        }

    }

    /**
     * 是否是VideoDetailStyle类型可见
     */
    private boolean isStyleVisible(VideoDetailStyle style) {
        // Long video types never report a visible style, so the player is not moved into a list
        // row for them.
        if (VideoDetailLauncher.isLongVideoType(mType)) {
            return false;
        }
        // This is true only when a row of the given style is the first visible row. Example: first
        // 2, last 5, style at 3 gives false. When no row in range matches, the result is
        // mVisibleLast != 0.
        boolean result = mVisibleLast != 0;
        for (int i = this.firstVisible; i <= mVisibleLast; i++) {
            VideoDetailItem event = (VideoDetailItem) detailAdapter.getItem(i);
            if (event != null && event.getDetailStyle() == style) {
                result = i == this.firstVisible;
                break;
            }
        }
        return result;
    }

    /**
     * 评论栏目是否出现在第一个可见位置
     */
    private boolean hasVisibleOverlay() {
        if (detailAdapter != null) {
            VideoDetailItem item = (VideoDetailItem) detailAdapter.getItem(firstVisible);
            if (item != null && item.getDetailStyle() == VideoDetailStyle.VIDEO_COMMENT) {
                return true;
            }
        }
        return false;
    }

    /**
     * view点击回调
     */
    @Override
    public void onViewClick(View view) {

        if (detailData != null && detailData.detailEntity.isInitNotNull  && !detailData.detailEntity.videoInfo.isInitNotNull ) {
        }
    }

    /**
     * 点击播放
     *
     * @param videoEntity
     * @param isAutoStartPlay 是否是自动播放场景
     * @param isAutoPlay      是否是推荐视频列表的自动播放逻辑
     */
    private void playVideoEntity(final VideoEntity videoEntity, boolean isAutoStartPlay, boolean isAutoPlay) {
        // The previous entity's tab and tag are copied into the new entity before mVideoEntity is
        // replaced. Moving the assignment above these lines would copy the new entity's own
        // values.
        autoStartPending = true;
        likeCount = videoEntity.likeNum;
        commentCount = videoEntity.commentCnt;

        String lastTab = mVideoEntity.videoStatisticsEntity.tab;
        videoEntity.videoStatisticsEntity.preTab = lastTab;
        videoEntity.videoStatisticsEntity.preTag = mVideoEntity.contentTag;
        videoEntity.videoStatisticsEntity.type = "recomment";

        videoEntity.videoStatisticsEntity.isAutoStartPlay = isAutoStartPlay;
        if (VideoDetailLauncher.isLongVideoType(videoEntity.type)) {
            videoEntity.contentTag = "";
            videoEntity.videoStatisticsEntity.tab = mVideoEntity.videoStatisticsEntity.tab;
            videoEntity.videoStatisticsEntity.name = videoEntity.title;
        } else {
            videoEntity.contentTag = "relate";
        }

        videoEntity.proTplName = mProTplName;
        mVideoEntity = videoEntity;
        if (isFeedDoubleColumn) {
            mVideoEntity.isFeedDoubleColumn = true;
        }
        VideoPlayFlowLogger.startCustomFlow(mVideoEntity.vid);

        // Status is read from the new entity. Status 0 skips playback below and shows purchase
        // info instead. Status 1 plays and also shows the free-length tip.
        if (mVideoView != null && mVideoEntity.status != -1) {
            mVideoView.hidePaymentViews();
        }

        if (mVideoView != null && !mVideoView.isFullscreen()) {
            int[] outVideoLocation = getVideoLocation();
            boolean inCollection = VideoCollectionManager.getInstance().isInCollection(mVideoEntity);
            if (mVideoEntity.status != 0) {
                if (inCollection) {
                    if (detailData != null && detailData.detailEntity != null
                            && detailData.detailEntity.videoCollectionData != null) {
                        detailData.detailEntity.videoCollectionData.currentPlayVid = mVideoEntity.vid;
                        // Inside a collection the short-to-long card is dropped before the
                        // refresh, so the card is not shown against the newly selected item.
                        detailData.detailEntity.videoInfo.mShortToLongEntity = null;
                        detailAdapter.refreshDetail(false, detailData, loadCallback, null);
                    }
                }
                HighlightsManager.getInstance().onDetailLoaded(detailData);
                VideoCollectionManager.getInstance().bindDetail(detailData);
                syncHighlightsInfo();

                // When handleToupingBack returns true, it has taken over. Normal play and the
                // continuous start time reset are skipped.
                if (!handleToupingBack(outVideoLocation, isAutoStartPlay)) {
                    mVideoView.play(null, mVideoEntity, outVideoLocation, null, 1);
                    resetContinuousStartTime(isAutoStartPlay);
                }
            }

            // For non-long types outside a collection, the list and comment bar stay hidden behind
            // the loading view until the detail request refreshes them.
            if (!VideoDetailLauncher.isLongVideoType(mType)) {
                if (!inCollection) {
                    loadingView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    addCommentView.setVisibility(View.GONE);
                }
            }

            mVideoView.pauseAdPlayer();
        } else if (mVideoView != null && mVideoView.isCurrentEntity(mVideoEntity)) {
            mVideoView.pauseAdPlayer();
            return;
        } else {
            if (mVideoView != null && mVideoEntity.status != 0) {
                mVideoView.setEntity(mVideoEntity);
            }

            if (mVideoView != null && PictureInPictureUtils.isSupportedDevice(mContext)) {
                mVideoView.showLandscapeUi();
            }

            hideCollectionPanel();
        }

        // -------------- 付费颗粒功能的处理 --------------
        if (mVideoView != null
                && (mVideoEntity.status == 0)) {
            // A paid item that is still playing is released and its vid cleared, so the purchase
            // info does not sit over running playback.
            if (mVideoView.isPlaying()) {
                mVideoView.release();
                mVideoView.setEntityVid(null);
            }
            if (getCollectionInfo() != null) {
                VideoDetail detail = getCollectionInfo();
                mVideoView.showPurchaseInfo(mVideoEntity.cover_src, detail.getPayMoney(), detail.getOriginalPrice(),
                        detail.getViewCount());
                KPILog.sendDisplayLog("purchase_now", mPageTab, "pay_column", null);
            }
        } else if (mVideoView != null && mVideoEntity.status ==1) {
            if (getCollectionInfo() != null) {
                mVideoEntity.columnDiscountStatus = getCollectionInfo().getViewCount();
            }
            mVideoView.showFreeLongTip(String.valueOf(mVideoEntity.freeLong),
                    mVideoEntity.columnDiscountStatus);
            KPILog.sendDisplayLog("purchase_toast", mPageTab, "pay_column", null);
        }

        requestVideoDetail(isAutoPlay);

        SharedInstanceHolder.getInstance().setCurrentVideo(mVideoEntity);
        isPlayAfterMaskShown = false;

        EventBus.getDefault().post(new CommentPopupWindowEntity(true));
    }

    /**
     * Without a cover layout this returns {0, 0}. On legacy devices where isVivoModelGroup is
     * false, the status bar height is subtracted. For example, y 300 with a 72 bar gives 228. A y
     * smaller than the bar is left as is, so it never goes negative.
     */
    private int[] getVideoLocation() {
        int[] outVideoLocation = new int[2];
        if (coverLayout == null) {
            return outVideoLocation;
        }
        coverLayout.getLocationInWindow(outVideoLocation);
        if (DeviceModelChecks.isLegacyDeviceList() && !DeviceModelChecks.isVivoModelGroup()) {
            int statusBarHeight = ScreenManager.get().getStatusBarHeight();
            if (outVideoLocation[1] >= statusBarHeight) {
                outVideoLocation[1] = outVideoLocation[1] - statusBarHeight;
            }
        }
        return outVideoLocation;
    }

    @Subscribe
    public void onEventMainThread(VideoSelectedEvent event) {
        // Only events carrying this fragment's hashCode are handled. Other detail fragments ignore
        // them.
        if (event != null && event.matchesSourceType(hashCode())) {
            isEventPending = false;
            VideoEntity videoEntity = event.getVideoEntity();
            mVideoView.setOnSerialSwitchListener(null);

            String currentPageTab = VideoDetailLauncher.getDetailPageOrDefault(mType);
            String newPageTab = VideoDetailLauncher.getDetailPageOrDefault(videoEntity.type);
            // The KPI timer is paused under the old page tab and resumed under the new one, so
            // time is split between the tabs.
            if (!currentPageTab.equals(newPageTab)) {
                KPILog.kpiOnPause(this);
                mPageTab = newPageTab;
                KPILog.kpiOnResume(this);
                mType = videoEntity.type;
            }
            playVideoEntity(videoEntity, false, event.isAutoPlay());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        InterceptTouchRelativeLayout root = (InterceptTouchRelativeLayout) view.findViewById(R.id.video_detail_root_layout);
        root.setInterceptTouchListener(this);

        // On notched screens the root is padded by the status bar height so content starts below
        // the cutout.
        if (NotchUtils.hasNotchInScreen(VideoDetailFragment.this.getContext())) {
            view.setPadding(
                    view.getPaddingLeft(),
                    ScreenManager.get().getStatusBarHeight(),
                    view.getPaddingRight(),
                    view.getPaddingBottom()
            );
        }

        defaultScreenMode = VideoLayoutHelper.getMinVideoHeight();
        // The current index starts at the default screen mode value from VideoLayoutHelper.
        mCurrentIndex = defaultScreenMode;

        return view;
    }

    // ========================= 生命周期 ========================

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initCommentCounter();
    }

    private void initCommentCounter() {
        commentCountHelper = new CountViewAnimHelper();
        commentCountHelper.attach(addCommentView.getCommentCountView());

        // 详情页回复引导动画显示持续时间
        long guideDuration = commentCountHelper.getGuideDuration();
        // The final copy lets the anonymous listener capture the flag. When there is no guide
        // data, no listener is registered at all.
        final boolean finalHasGuideData = commentCountHelper.shouldShow();

        if (!finalHasGuideData) {
            return;
        }
        collectionListener = new PlaybackNotifier.PlaybackListener() {
            @Override
            public void onProgressUpdate(float progress) {
            }

            @Override
            public void onPlaybackStarted() {
            }

            @Override
            public void onPlaybackStopped() {
                if (finalHasGuideData) {
                    // The reply guide animation runs when playback stops.
                    commentCountHelper.showNotificationAnimationWhenEnter();
                }
            }

            @Override
            public void onPlaybackCompleted() {
            }

            @Override
            public void onPlaybackStateChanged(int playbackStateCode) {
            }
        };
        // The guide duration is narrowed from long to int for registration.
        PlaybackNotifier.getInstance().register(PlaybackNotifier.tag4, (int) guideDuration, collectionListener);
    }

    @Subscribe(sticky = true)
    public void onEventMainThreadSticky(TabParamBuilder event) {
        if (event.type == 10031) {
            if (detailAdapter != null) {
                // For this event type, obj must be a Boolean. The player is destroyed before any
                // scrolling.
                boolean scroll = (boolean) event.obj;
                detailAdapter.onDestroyPlayer();
                if (scroll) {
                    restoreListPosition();
                    // A second restore is posted to run after layout. It runs only when the
                    // comment row is not first visible.
                    addCommentView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasVisibleOverlay()) {
                                restoreListPosition();
                            }
                        }
                    });
                }
            }
        }
        // The sticky event is removed whatever its type, so it is not delivered again when a
        // subscriber registers later.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
