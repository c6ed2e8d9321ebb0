package com.baidu.haokan.newhaokan.view.television.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.devkit.UiThreadUtils;
import com.baidu.fc.devkit.NetworkUtils;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.AdRequest;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.fc.sdk.Offset;
import com.baidu.fc.sdk.ScrollListener;
import com.baidu.fc.sdk.Session;
import com.baidu.haokan.Application;
import com.baidu.haokan.act.Act;
import com.baidu.haokan.ad.AdTrueViewReporter;
import com.baidu.haokan.ad.feed.AdFeedHelper;
import com.baidu.haokan.ad.video.AdFeedManager;
import com.baidu.haokan.ad.visibility.AdExposureTracker;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.DoubleColumnEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.index.entity.SubTelevisionEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailFragment;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowConfig;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.controller.HotCommentController;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenHelper;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.app.view.search.SearchHeaderLayout;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.TimedSession;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.feed.ChannelInfo;
import com.baidu.haokan.newhaokan.logic.feed.FeedRequestState;
import com.baidu.haokan.newhaokan.logic.feed2.FeedLoader;
import com.baidu.haokan.newhaokan.logic.loginguide.LoginGuideManager;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.base.FeedBaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.AdVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexMiniVideoHolderAutoPlayTest;
import com.baidu.haokan.newhaokan.view.index.holder.IndexMiniVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexVideoViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.IndexVideoViewHolderAutoPlayTest;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.CustomSmoothScroller;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexLayoutManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.TopbarOptimizeConfig;
import com.baidu.haokan.newhaokan.view.index.widget.FeedRecycleView;
import com.baidu.haokan.newhaokan.view.television.adapter.TelevisionChannelAdapter;
import com.baidu.haokan.newhaokan.view.television.holder.TelevisionShowHolder;
import com.baidu.haokan.newhaokan.view.television.holder.TelevisionSubChannelPage;
import com.baidu.haokan.newhaokan.view.television.program.model.ProgramItem;
import com.baidu.haokan.newhaokan.view.television.tvvideo.TelevisionVideoContainer;
import com.baidu.haokan.newhaokan.view.television.uiutils.TelevisionState;
import com.baidu.haokan.newhaokan.view.television.uiutils.TelevisionUtils;
import com.baidu.haokan.preference.LaunchPrefs;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.ApkUtils;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.HkLoading;
import com.baidu.haokan.widget.ptr.PtrConfigManager;
import com.baidu.haokan.widget.ptr.PtrLoadingAbs;
import com.baidu.haokan.widget.ptr.PtrLoadingHeaderLottie;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class TelevisionChannelAct extends IndexBaseAct implements AutoPlayCountDownViewManager.AutoPlayListener, HkBaseVideoView.ControlCallback, HotCommentController.OnHotCommentsEventListener, VideoEntityCallback, PtrFrameLayout.IPtrHeightChangedListener {
    /**
     * Read once when the class loads and shared by every instance. When true, the top bar takes
     * fixed padding above the list, setTopOffset does nothing and onFeedScrolled never moves the
     * bar; when false, the list draws under the bar and the bar slides with the scroll.
     */
    public static boolean sCompatLayout = IndexConfig.indexConfigEnabled;
    /**
     * Static, so the last multi-window change seen by any instance is the value every instance
     * sees.
     */
    public static boolean sMultiWindowMode = false;

    public View mTopBarView;
    public SearchHeaderLayout mSearchHeader;
    public PageTag mBackPageTag;
    /**
     * How far the top bar slides: its y runs from 0 (fully shown) to -mTopBarHeight (fully
     * hidden). It is 0 when the top-bar optimization is on and no search header was found, which
     * turns every slide and offset calculation into a no-op shift.
     */
    public int mTopBarHeight;
    public ImageView mTopBarBg;
    public HkLoading mLoadingView;
    /**
     * Set on every onResume and consumed by the first zero-distance scroll callback, which snaps a
     * half-shown top bar to fully shown or fully hidden.
     */
    public boolean mPendingScrollCheck;
    /**
     * Cleared in initViews and onFragmentResume; finishRefresh writes the state a refresh answer
     * reports.
     */
    public boolean mIsRefreshing;
    public CustomSmoothScroller mSmoothScroller;
    public LocalBroadcastManager mLocalBroadcastManager;
    public IndexLayoutManager mLayoutManager;
    /**
     * Set when onFragmentResume stops true-view reporting, so the next pause skips one start call;
     * onPause clears it after super.onPause.
     */
    public boolean mSkipNextPause;
    public ErrorView mErrorView;
    /**
     * A vid and position stored by event 17004 and applied once by resumePendingSeek on the next
     * onFragmentResume; an empty vid means nothing is pending.
     */
    public String mPendingVid;
    public long mPendingSeekPosition;
    public TelevisionUtils mPresenter;
    public TelevisionChannelAdapter mAdapter;
    /**
     * Stays false until the first onResume, so onFragmentResume does not run its auto-play check
     * before the page has been resumed once.
     */
    public boolean mHasResumedOnce;
    /**
     * Created on the first attachTvVideo and reused afterwards; it is moved from one item view
     * into another rather than rebuilt.
     */
    public TelevisionVideoContainer mTvVideoContainer;
    /**
     * Copied from mChannelEntity on each onResume and handed to the presenter's auto-play
     * scheduling.
     */
    public String mChannelKey;
    public FeedRecycleView mRecyclerView;
    public TextView mEmptyText;
    public View mLoadMore;
    public View mLoadMoreView;
    public View mNoMoreView;
    public PtrClassicFrameLayout mPtrFrame;
    public boolean mResumed;
    public FrameLayout mRoot;
    public Handler mHandler = new Handler();
    /**
     * Last and first visible adapter positions and the count between them, refreshed by
     * updateVisibleRange on each scroll and after a pull-down answer.
     */
    public int mVisibleLast = 0;
    public int mFirstVisiblePos = 0;
    public int mVisibleCount = 0;
    /**
     * Blocks a second scroll-triggered load-more while one is in flight; onLogicNotify clears it
     * when any node 2100 answer arrives.
     */
    public boolean mPullUpRequested = false;
    /**
     * Together with mBackVid and the two JSON strings, a "return to this item" target read by
     * restoreBackTarget from CommonConfig; -1 means no target. onLogicNotify clears all of them
     * after each feed answer.
     */
    public int mBackIndex = -1;
    public String mBackVid = null;
    public String mBackExtJson = null;
    public String mBackExtContentJson = null;
    /**
     * True until the first node 2100 answer, which is the only one allowed to re-issue the request
     * with the back target.
     */
    public boolean mFirstRefresh = true;
    public IndexChannelEntity mChannelEntity = new IndexChannelEntity();
    /**
     * The last scroll state stored by onScrollStateChanged; onFeedScrolled reads it to re-check a
     * hidden video while the list is settling after a fling.
     */
    public int mScrollState = 0;
    /**
     * The flag handed to the delayed AutoPlayRunnable by scheduleAutoPlay; it is only written when
     * auto-play is allowed.
     */
    public boolean mAutoPlayPending = false;
    public boolean mAutoPlayReady = false;
    /**
     * Checked by event 10023: when set, with auto-play style on and
     * AutoPlayHelper.isAbTestSwitchOn() false, the current video replays instead of the count-down
     * handling.
     */
    public boolean mPendingFullscreenExit = false;
    public boolean mCanRefresh = true;
    /**
     * Page number sent as state.pn: reset to 1 on every pull-down request and incremented after
     * each successful node 2100 answer, so the first load-more asks for page 2.
     */
    public int mPageNumber = 1;
    /**
     * Each of these split-out listeners holds this page, so they can reach its state through the
     * static accessors further down.
     */
    public BroadcastReceiver mRefreshReceiver = new RefreshReceiver(this);
    public Runnable mAutoPlayRunnable = new AutoPlayRunnable(this);
    public TelevisionVideoContainer.OnTvVideoListener mTvVideoListener = new TvVideoListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in createContentView; initViews runs later from onViewCreated, once
        // the view exists.
        return createContentView(inflater, container, savedInstanceState);
    }

    /**
     * Opens the program scheme of the sub-channel currently held by the TelevisionState singleton.
     * Nothing happens, not even the click log, when there is no current entity, no program entry
     * or an empty scheme.
     */
    void openLivePicture() {
        SubTelevisionEntity subEntity = TelevisionState.getInstance().getCurrentEntity();
        if (null != subEntity && null != subEntity.epgEntity && !TextUtils.isEmpty(subEntity.epgEntity.scheme)) {
            KPILog.sendClickLog("live_picture", "", mPageTab, mPageTag, "", subEntity.tvChannelId, "", null);
            SchemeBuilder builder = new SchemeBuilder(subEntity.epgEntity.scheme);
            builder.handle(mContext);
        }
    }

    /**
     * Looks up the television show row among the laid-out rows and binds the entity into its
     * current page before returning it. Returns null when the row is off screen or has no page, so
     * the caller skips its refresh.
     */
    private TelevisionSubChannelPage findSubChannelPage(SubTelevisionEntity subEntity) {
        TelevisionShowHolder holder = getPresenter().findTelevisionHolder(mRecyclerView, mLayoutManager);
        TelevisionSubChannelPage page = null;
        if (holder != null) {
            page = holder.getCurrentPage();
            if (page != null) {
                page.bindEntity(subEntity);
            }
        }
        return page;
    }

    /**
     * The callback is stored before the fragment is attached, so the page can reach the index
     * container from its first lifecycle call.
     */
    public static Act newInstance(Bundle bundle, IndexCallback callback) {
        TelevisionChannelAct fragment = new TelevisionChannelAct();
        fragment.setBundle(bundle);
        fragment.mIndexCallback = callback;
        return fragment;
    }

    @Override
    public void onAutoPlayCountDown(AutoPlayCountDownViewManager autoPlayView) {
        // Cancel and close share one log; COMPLETE_AUTO moves on without any log, and other states
        // do nothing.
        AutoPlayCountDownViewManager.State state = autoPlayView.getState();
        switch (state) {
            case CANCEL_CLICKED:
            case CLOSED:
                KPILog.sendClickLog("autoplay_cancel", "", mPageTab, mPageTag);
                break;
            case COMPLETE_CLICKED:
                // Both execute states call moveToNextPage(0); only a click is logged.
                pausePlayback();
                KPILog.sendClickLog("autoplay_click", "", mPageTab, mPageTag);
                break;
            case COMPLETE_AUTO:
                pausePlayback();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFullscreenEnter() {
        // Pops the previous entry from the shared history and plays it; playVideoAtPosition
        // ignores null, so an empty history does nothing.
        playVideoAtPosition(SharedInstanceHolder.getInstance().popPrevious());
    }

    @Override
    public void onEntityChanged(VideoEntity entity) {
        // The argument is not used: the method only re-registers this page as the controller
        // listener of the shared player and as the hot-comment listener. It is called with null
        // after refreshes and tab changes, whenever the shared player may have been bound to
        // another page.
        HkVideoView hkVideoView8 = getPresenter().getHkVideoView();
        if (hkVideoView8 != null) {
            hkVideoView8.setOnControllerListener(this);

            HotCommentController hotCommentController = getPresenter().getHotCommentController(getActivity());
            if (hotCommentController != null) {
                hotCommentController.setOnHotCommentsEventListener(this);
            }
        }
    }

    @Override
    public void onHeadClick(View view) {
        //热评会在评论列表滚动到指定位置滚动
        if (mRecyclerView != null) {
            // Only the holder that is playing is used. For each of the four holder kinds,
            // needScrollToComment is set on its entity before opening, so the opened page can jump
            // to the comments; nothing happens when the view or the entity is missing.
            BaseViewHolder baseViewHolder = getPresenter().findPlayingHolder(mRecyclerView);
            if (baseViewHolder instanceof IndexVideoViewHolder) {
                if (view != null) {
                    if ((((IndexVideoViewHolder) baseViewHolder).videoEntity != null) && (((IndexVideoViewHolder) baseViewHolder).videoEntity.vEntity != null)) {
                        ((IndexVideoViewHolder) baseViewHolder).videoEntity.vEntity.needScrollToComment = true;
                        ((IndexVideoViewHolder) baseViewHolder).openVideoInPlayer(view,
                                ((IndexVideoViewHolder) baseViewHolder).videoEntity.vEntity);
                    }
                }
            } else if (baseViewHolder instanceof IndexMiniVideoViewHolder) {
                if (view != null) {
                    if ((((IndexMiniVideoViewHolder) baseViewHolder).videoEntity != null) && (((IndexMiniVideoViewHolder) baseViewHolder).videoEntity.vEntity != null)) {
                        ((IndexMiniVideoViewHolder) baseViewHolder).videoEntity.vEntity.needScrollToComment = true;
                        ((IndexMiniVideoViewHolder) baseViewHolder).openDetailPage(view,
                                ((IndexMiniVideoViewHolder) baseViewHolder).videoEntity.vEntity,
                                true);
                    }
                }
            } else if (baseViewHolder instanceof IndexVideoViewHolderAutoPlayTest) {
                if (view != null) {
                    if ((((IndexVideoViewHolderAutoPlayTest) baseViewHolder).videoEntity != null) && (((IndexVideoViewHolderAutoPlayTest) baseViewHolder).videoEntity.vEntity != null)) {
                        ((IndexVideoViewHolderAutoPlayTest) baseViewHolder).videoEntity.vEntity.needScrollToComment = true;
                        ((IndexVideoViewHolderAutoPlayTest) baseViewHolder).playVideoEntity(view,
                                ((IndexVideoViewHolderAutoPlayTest) baseViewHolder).videoEntity.vEntity);
                    }
                }
            } else if (baseViewHolder instanceof IndexMiniVideoHolderAutoPlayTest) {
                if (view != null) {
                    if ((((IndexMiniVideoHolderAutoPlayTest) baseViewHolder).videoEntity != null) && (((IndexMiniVideoHolderAutoPlayTest) baseViewHolder).videoEntity.vEntity != null)) {
                        ((IndexMiniVideoHolderAutoPlayTest) baseViewHolder).videoEntity.vEntity.needScrollToComment = true;
                        ((IndexMiniVideoHolderAutoPlayTest) baseViewHolder).openDetailPage(view,
                                ((IndexMiniVideoHolderAutoPlayTest) baseViewHolder).videoEntity.vEntity,
                                true);
                    }
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        // Only a resumed page with a live player reacts. The controller is first told it is inside
        // the index page, then hot comments are loaded only when the user has cancelled them fewer
        // than 3 times, the entity asks for them, they were not shown yet, the preference is on
        // and young mode is off.
        if (mResumed) {
            HkVideoView hvv = getPresenter().getHkVideoView();
            if (hvv != null) {
                HotCommentController hotCommentController = getPresenter().getHotCommentController(getActivity());

                if (hotCommentController != null) {
                    hotCommentController.setInIndexFragment(true);
                }

                if (LaunchPrefs.getCancelHotCommentNum() < 3
                        && hvv.getVideoEntity() != null
                        && hvv.getVideoEntity().hcShowHotComments != 0
                        && !hvv.getVideoEntity().hcHasShowed
                        && Preference.getShowHotComments()
                        && !YoungModeManager.getInstance().isYoungMode() // 非青春模式下
                        ) {
                    getPresenter().loadVideoEvent(hvv, this);
                }
            }
        }
    }

    @Override
    public void onFullscreenExit() {
        if (mAdapter == null) return;
        // Picks the next playable row after the current video when fullscreen ends. Example: the
        // current video sits at 3, so the scan starts at 4; if row 4 is a small video and row 5 is
        // a normal video, row 5 gets itemPosition 5 and plays.
        ArrayList data = (ArrayList) mAdapter.getData();
        if (data == null) return;
        int size = data.size();
        int start = getPresenter().getCurrentVideoPosition(mLayoutManager) + 1;
        // While the small window is playing, the scan starts from the small window's item instead,
        // but only when that position lies inside the data.
        if (SmallWindowHelper.isVideoViewActive()) {
            int itemPosition = SmallWindowManager.getItemPosition(mPageTag, mFirstVisiblePos);
            if (itemPosition >= 0 && itemPosition < data.size()) {
                start = itemPosition;
            }
        }
        for (int i = start; i < size; i++) {
            FeedEntity tmpB = (FeedEntity) data.get(i);
            if (tmpB instanceof VideoDBEntity) {
                boolean isFeedSmallVideo = ((VideoDBEntity) tmpB).vEntity.isFeedSmallVideo;
                boolean isAutoPlayLive = VideoTypeUtils.isAutoPlayLive(((VideoDBEntity) tmpB).vEntity);
                //付费专题未打开长视频自动播放开关
                boolean isPayNotAutoPlaySetting =
                        "pay_column_video".equals(((VideoDBEntity) tmpB).vEntity.tplName) && !AutoPlayHelper.isAutoPlayStyleOn();
                // Small feed videos, auto-play live items and paid column videos with the
                // auto-play style off are skipped; only the first row that passes is played, and
                // the loop stops there.
                if (!isFeedSmallVideo && !isAutoPlayLive && !isPayNotAutoPlaySetting) {//自动播放不选中小视频
                    if (((VideoDBEntity) tmpB).vEntity != null) {
                        ((VideoDBEntity) tmpB).vEntity.itemPosition = i;
                        playVideoAtPosition(((VideoDBEntity) tmpB).vEntity); // 自动播放一个视频
                    }
                    break;
                }
            }
        }

        // On device models in the check list, while IndexConfig.hasPendingLoad is set, the shared
        // player's height is put back to MATCH_PARENT after leaving fullscreen.
        if (DeviceModelChecks.isHuaweiHonorModelList() && IndexConfig.hasPendingLoad) {
            HkVideoView hkVideoView = ((HomeActivity) getActivity()).getHkVideoView();
            if (hkVideoView != null) {
                ViewGroup.LayoutParams layoutParams = hkVideoView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                hkVideoView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public boolean canGoPrev() {
        // The previous button is enabled only while the shared history holds a previous entity.
        return SharedInstanceHolder.getInstance().hasPrevious();
    }

    @Override
    public boolean canGoNext() {
        // The next position is the current entity's itemPosition plus one, or the row after the
        // last visible one when nothing is current. Example: 10 adapter items and the current
        // video at 9 give 10, which is not below 10, so there is no next.
        VideoEntity currentEntity = SharedInstanceHolder.getInstance().getCurrent();

        int nextPos;
        if (currentEntity != null) {
            nextPos = currentEntity.itemPosition + 1;
        } else {
            nextPos = mLayoutManager.findLastVisibleItemPosition() + 1;
        }

        return nextPos < mAdapter.getItemCount();
    }

    @Override
    public void onLayoutChanged(final boolean isFullScreen, boolean isPlay) {
        // Leaving fullscreen marks the presenter's holder search done, rebinds every row and, 200
        // ms later, runs PostScrollRunnable once the list has laid out again. Entering fullscreen
        // rebuilds the player's video list instead.
        if (!isFullScreen) {
            getPresenter().holderSearchDone = true;
            mAdapter.notifyDataSetChanged();
            mRecyclerView.postDelayed(new PostScrollRunnable(this), 200);
        } else {
            resumeFullscreenVideo();
        }
    }

    void scrollToHolder(BaseViewHolder holder) {
        // No scroll while the pull-refresh header is open, so the list does not move under it.
        if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
            return;
        }
        // A zero offset means the holder is already in place, so neither the scrolledToItem flag
        // nor the list changes.
        int scrollOffset = computeScrollOffset(holder);
        if (scrollOffset != 0) {
            setStatusBarState(true);
            mRecyclerView.smoothScrollBy(0, scrollOffset);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataDispatcher.getInstance().register(2100, this);
        DataDispatcher.getInstance().register(2102, this);
        mPresenter = new TelevisionUtils(mContext, this);
        // The presenter asks the page for item offsets through PresenterCallback, which holds this
        // page.
        mPresenter.setItemOffsetProvider(new PresenterCallback(this));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        registerRefreshReceiver();
        CommonConfig.sourceTag = PreferenceUtils2.getString("feed_style", "normal");
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as a fragment view must be; the container attaches it.
        return (ViewGroup) inflater.inflate(R.layout.view_index_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        mUseLifeTime = false;
    }

    /**
     * Unregistering first means repeated calls leave exactly one registration of the receiver for
     * the three actions.
     */
    private void registerRefreshReceiver() {
        if (mLocalBroadcastManager == null) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        }
        mLocalBroadcastManager.unregisterReceiver(mRefreshReceiver);

        IntentFilter filter = new IntentFilter();
        filter.addAction("feed_author_image");
        filter.addAction("feed_refresh_continue");
        filter.addAction("action_refresh_login");
        mLocalBroadcastManager.registerReceiver(mRefreshReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Stops receiving broadcasts and node answers, drops FeedLoader's cached list for this
        // tag, resets the static channel name and tears down the TV player and any small-window
        // attachment.
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mRefreshReceiver);
        DataDispatcher.getInstance().unregister(2100, this);
        DataDispatcher.getInstance().unregister(2102, this);
        FeedLoader.getInstance().clearChannelCache(mPageTag);
        TelevisionUtils.setChannelName("");
        if (mPresenter != null) {
            mPresenter = null;
        }
        if (mTvVideoContainer != null) {
            mTvVideoContainer.destroy();
        }

        if (com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.getInstance().isAttached(this)) {
            com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager.getInstance().detach(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onEntityChanged(null);
            getPresenter().scheduleAutoPlay(mRecyclerView, mLayoutManager, mResumed, mChannelKey);
        } else {
            getPresenter().removeCallbacks();
        }
    }

    private void initViews(View view) {
        // Must run first: it sets mPageTag and the channel id, which the adapter, the cache
        // lookups and the requests below depend on.
        readChannelArguments();

        mLoadingView = (HkLoading) view.findViewById(R.id.fragment_hao_logo);
        mLoadingView.initLottieViews();
        mErrorView = (ErrorView) view.findViewById(R.id.fragment_error_text);
        mEmptyText = (TextView) view.findViewById(R.id.fragment_empty_text);

        // The top bar and its background belong to HomeActivity, so mContext must be a
        // HomeActivity here; the page only moves them.
        mTopBarView = ((HomeActivity) mContext).getTopBar();
        if (mTopBarView != null) {
            mSearchHeader = (SearchHeaderLayout) mTopBarView.findViewById(R.id.feed_search_root);
        }

        mTopBarBg = ((HomeActivity) mContext).getTopBarThemeBg();
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_ptr_frame);
        mRecyclerView = (FeedRecycleView) view.findViewById(R.id.fragment_index_recycler_view);
        mLayoutManager = new IndexLayoutManager(mContext);

        mRoot = (FrameLayout) view.findViewById(R.id.index_news_root);
        // mLoadMore is the footer row given to the adapter; mLoadMoreView is its spinner part and
        // mNoMoreView its end-of-list part, toggled by showLoadMore.
        mLoadMoreView = (mLoadMore = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_loadmore, null)).findViewById(R.id.loadmore_layout);
        mNoMoreView = mLoadMore.findViewById(R.id.nomore_layout);

        mAdapter = new TelevisionChannelAdapter(getActivity(), mChannelEntity.getChannelKey());
        // The ad exposure tracker is fed by this scroll listener, which FeedScrollListener
        // receives further down.
        ScrollListener scrollListener = ScrollListener.Factory.createDefault();
        scrollListener.setRangeListener(new AdExposureTracker(mRecyclerView));
        mAdapter.setLoadingView(mLoadMore);
        mAdapter.setLoadMoreEnabled(true);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }

        // The presenter gets the same adapter so its holder lookups and refreshes act on the rows
        // shown here.
        getPresenter().setAdapter(mAdapter);
        ((TextView) mLoadMore.findViewById(R.id.fragment_loadmore_label_id)).setTextColor(mContext.getResources().getColor(R.color.load_more_color));
        ((ProgressBar) mLoadMore.findViewById(R.id.fragment_loadmore_progressbar_id)).setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.progress_small));

        mErrorView.setActionCallback(new ErrorActionCallback(this));
        mRecyclerView.setLayoutManager(mLayoutManager);

        PtrFrameLayout.LayoutParams rvparams = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // The list width is the screen's short edge, so it keeps portrait width in landscape.
        // Example: on a 1080 x 2340 screen the list is 1080 wide either way; on listed device
        // models the display width is used instead.
        int shortEdge = Math.min(ScreenInfo.getScreenWidth(getContext()), ScreenInfo.getScreenHeight(getContext()));
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            shortEdge = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        }
        if (rvparams == null) {
            rvparams = new PtrFrameLayout.LayoutParams(shortEdge, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            rvparams.width = shortEdge;
        }

        //设置topbar高度的偏移
        mTopBarHeight = (TopbarOptimizeConfig.isTopbarOptimizeEnabled() && mSearchHeader == null)
                ? 0 : getTopBarHeight();

        // Without the compat layout the list lies under the top bar, and clipping is turned off so
        // rows stay drawn in the padding area behind the bar.
        if (!sCompatLayout) {
            mRecyclerView.setLayoutParams(rvparams);
            //剪切处理
            mPtrFrame.setClipChildren(false);
            mPtrFrame.setClipToPadding(false);
            mRecyclerView.setClipChildren(false);
            mRecyclerView.setClipToPadding(false);
            if (mTopBarView != null) {
                // The offset is the visible part of the bar. Example: height 120 with the bar at y
                // -40 gives 80, so rows start just below what shows of the bar.
                int scrollOffset = (int) (mTopBarHeight + mTopBarView.getY());
                setTopOffset(scrollOffset);
            }
            mRoot.setClipChildren(false);
        } else {
            // In the compat layout the frame gets a fixed top padding of the bar's height and the
            // list fills the rest without offsets.
            mPtrFrame.setPadding(0, mTopBarHeight, 0, 0);
            rvparams.topMargin = 0;
            mRecyclerView.setLayoutParams(rvparams);
            mRecyclerView.setPadding(0, 0, 0, 0);
            mRoot.setClipChildren(true);
            mPtrFrame.setClipChildren(true);
            mPtrFrame.setClipToPadding(true);
            mRecyclerView.setClipChildren(true);
            mRecyclerView.setClipToPadding(true);
        }

        // A zero change duration makes notifyItemChanged apply at once instead of running a change
        // animation.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mAdapter.setVideoListener(this);
        mAdapter.setHolderListener(new AdapterItemCallback(this));
        mAdapter.setItemClickListener(new AdapterClickCallback(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new FeedScrollListener(this, scrollListener));
        mRecyclerView.addOnLayoutChangeListener(new LayoutChangeListener(this));

        // Horizontal drags do not start a pull refresh, so sideways gestures inside rows reach the
        // rows.
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrHandler2(this));
        // Height changes are only followed inside HomeActivity, where the top bar exists.
        if (mContext instanceof HomeActivity) {
            mPtrFrame.setOnPtrHeightChangedListener(this);
        }
        PtrConfigManager.getInstance().setupPtrByType(mContext,
                mPtrFrame,
                true,
                PtrLoadingHeaderLottie.PullType.PULL_REFRESH);

        // The first load: if a shared refresh is already running, firstTime is false and only
        // cached data is shown; lazyLoad loads later when the page becomes visible with no data.
        mIsRefreshing = false;
        showLoadMore(false);
        boolean isRefreshStarted = CommonConfig.getInstance().isRefreshing();
        onChannelDataReady(false, !isRefreshStarted);
        mSmoothScroller = new CustomSmoothScroller(mContext);

        applySkin();
    }


    @Override
    public void changeSkin(boolean isNightMode) {
        applySkin();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRoot, R.color.color_bg1);
        if (mLoadingView != null) {
            mLoadingView.applySkin();
        }
        if (mErrorView != null) {
            mErrorView.applySkin();
        }

        SkinViewUtils.setBackgroundColor(mContext, mLoadMore, R.color.color_bg1);
    }

    void onScrollStateChanged(int newState) {
        // Work below happens only when the list stops: the scrolledToItem flag is cleared, the
        // presenter's delayed play and hidden-video check run, and the visible range is preloaded.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (isIndexStatusBarHidden()) {
                setStatusBarState(false);
            }
            getPresenter().scheduleDelayedPlay(mRecyclerView, mLayoutManager, mResumed, mChannelKey);
            getPresenter().scrollIfVideoHidden((RecyclerView) mRecyclerView, (LinearLayoutManager) mLayoutManager);
            getPresenter().preloadVideos(mVisibleCount, mFirstVisiblePos);
            // When the presenter's auto-play is off, the page's own 200 ms debounced runnable is
            // scheduled instead.
            if (!AutoPlayHelper.isAutoPlay()) {
                scheduleAutoPlay(false);
            }

            if (mLayoutManager != null) {
                // The first and last visible positions are packed into offsetX and offsetY and
                // sent to the ad listener registry as event 4.
                Offset offset = new Offset();
                offset.offsetX = mLayoutManager.findFirstVisibleItemPosition();
                offset.offsetY = mLayoutManager.findLastVisibleItemPosition();
                ListenerRegistry.instance.get().notifyEvent(4, offset);
            }
        }
        // Stored after the idle work, so onFeedScrolled sees the latest state on its next call.
        mScrollState = newState;
    }

    void onFeedScrolled(RecyclerView recyclerView, int dy) {
        // updateVisibleRange must run first: the load-more test below reads mVisibleLast.
        updateVisibleRange();

        // Load more only once per request, only when scrolling down, and only near the end.
        // Example: 20 data rows and the last visible row at 18 pass, since 18 >= 20 - 2.
        // FullscreenHelper then has the final say given the player's state.
        boolean needLoadMore = mPullUpRequested == false && dy > 0 && mVisibleLast >= mAdapter.getDataCount() - 2;
        if (FullscreenHelper.resolveFullscreenState(getPresenter().getHkVideoView(), needLoadMore)) {
            mPullUpRequested = true;
            requestFeed(mContext, true, null, null, null, RefreshStatus.PULL_UP);
        }

        // The bar only slides in the non-compat layout, when the scrolledToItem flag is clear and
        // the presenter reports this page as the current index page.
        if (!sCompatLayout && mTopBarView != null && mTopBarBg != null) {
            if (!isIndexStatusBarHidden() && getPresenter().isCurrentIndexFragment(this)) {
                int top = (int) mTopBarView.getY();
                int finalY = top - dy;
                // A zero-distance callback snaps the bar: y below -mTopBarHeight + 1 counts as
                // hidden, anything else as shown. Only the first such call after onResume does
                // this.
                if (dy == 0) {
                    if (mPendingScrollCheck) {
                        mPendingScrollCheck = false;
                        if (finalY < -mTopBarHeight + 1) {//没有完全呼出转为隐藏
                            getPresenter().setShowIndexStatusBarGradual(false, this);
                        } else if (finalY >= -mTopBarHeight + 1) {//没有完全隐藏转为显示
                            getPresenter().setShowIndexStatusBarGradual(true, this);
                        }
                    }
                } else if (dy > 0) {//向上
                    // Scrolling down the feed moves the bar up by dy, clamped at -mTopBarHeight.
                    // Example: height 120, bar at -100, dy 30 give -130, clamped to -120.
                    if (finalY < -mTopBarHeight) {
                        finalY = -mTopBarHeight;
                    }
                    // The bar is only moved when the new y is higher, so it never drops back while
                    // the content moves up.
                    if (top > finalY) {
                        mTopBarView.setY(finalY);
                        mTopBarBg.setY(finalY);
                    }
                    if (finalY < -mTopBarHeight + 1) {
                        if (getPresenter().isShowIndexStatusBarGradual()) {
                            getPresenter().setShowIndexStatusBarGradual(false, this);
                        }
                    }

                    float y1 = mTopBarView.getY();
                    // Alpha grows as the bar hides and the search header fades the other way.
                    // Example: height 120, bar at -60 give 1 - 60/120 = 0.5; fully hidden gives 1
                    // and a transparent header.
                    float mAlpha = 1 - (mTopBarHeight - Math.abs(y1)) / (mTopBarHeight);
                    if (mAlpha >= 1) {
                        mAlpha = 1;
                    }
                    if (mSearchHeader == null) {
                        mSearchHeader = (SearchHeaderLayout) mTopBarView.findViewById(R.id.feed_search_root);
                    }
                    if (null != mSearchHeader) {
                        mSearchHeader.setAlpha(1 - mAlpha);
                    }
                    // The hidden flag is shared by every index page through IndexAct, and event
                    // 30001 carries true plus the alpha for other listeners.
                    IndexAct.isTopBarShown = false;
                    EventBus.getDefault().post(new TabParamBuilder().setType(30001)
                            .setObj(true)
                            .setObj1(mAlpha)
                    );
                } else {//向下
                    // Scrolling back up moves the bar down, clamped at 0 so it never drops below
                    // its resting place.
                    if (finalY > 0) {
                        finalY = 0;
                    }
                    mTopBarView.setY(finalY);
                    mTopBarBg.setY(finalY);
                    if (finalY >= -mTopBarHeight + 1) {
                        if (!getPresenter().isShowIndexStatusBarGradual()) {
                            getPresenter().setShowIndexStatusBarGradual(true, this);
                        }
                    }

                    float y = mTopBarView.getY();
                    // Same formula as above, floored at 0 this time; the event carries false
                    // because the bar is being shown.
                    float mAlpha = 1 - (mTopBarHeight - Math.abs(y)) / mTopBarHeight;
                    if (mAlpha <= 0) {
                        mAlpha = 0;
                    }
                    if (null != mSearchHeader) {
                        mSearchHeader.setAlpha(1 - mAlpha);
                    }

                    IndexAct.isTopBarShown = true;
                    EventBus.getDefault().post(new TabParamBuilder().setType(30001)
                            .setObj(false)
                            .setObj1(mAlpha)
                    );
                }
            }
        }

        // During a fling the presenter re-checks whether the playing video scrolled out of view on
        // every frame, not only at idle.
        if (mScrollState == RecyclerView.SCROLL_STATE_SETTLING) {//自由滑动滚动的时候检测
            getPresenter().scrollIfVideoHidden((RecyclerView) mRecyclerView, (LinearLayoutManager) mLayoutManager);
        }

        getPresenter().findPlayingHolder(recyclerView);
    }

    private void readChannelArguments() {
        // Arguments are only read when a bundle was set by newInstance; the page tag becomes the
        // channel key so the caches and logs of different channel pages stay apart.
        Bundle arguments = getBundle();
        if (arguments != null) {
            mPosition = (Integer) arguments.get("CHANNEL_POS");
            IndexChannelEntity channelEntity = (IndexChannelEntity) arguments.get("CHANNEL_TAG");
            if (channelEntity != null) {
                mChannelEntity.setChannelId(channelEntity.getChannelId());
                mChannelEntity.setChannelTitle(channelEntity.getChannelTitle());
            }
            mPageTab = "index";
            mPageTag = mChannelEntity.getChannelKey();
            mPageEntry = "";
        }
    }

    /**
     * A pull-down refresh: the TV player stops first, then the back target is restored so the
     * request can ask for that video, and the first-open flag is cleared.
     */
    private void refreshFeedData(RefreshStatus refreshStatus) {
        stopTvVideo();
        Application.get().sendHao123LocalBroadcast(new Intent("action_feed_refresh_start"));

        restoreBackTarget();
        requestFeed(mContext, false, mBackVid, mBackExtJson, mBackExtContentJson, refreshStatus);

        Preference.setIsFirstOpenApp(false);

        if (LoginGuideManager.getInstance().shouldShowForChannel(mChannelEntity)) {
            EventBus.getDefault().post(new TabParamBuilder().setType(15080));
        }
    }

    @Override
    public void onPtrHeightChanged(int oldHeight, int newHeight) {
        getPresenter().findPlayingHolder(mRecyclerView);

        if (!sCompatLayout && oldHeight == 0 && newHeight != 0) {
            if ((mPtrFrame.getPaddingTop() != mTopBarHeight
                    && mRecyclerView.getPaddingTop() != mTopBarHeight)
                    || isIndexStatusBarHidden()) {
                setTopOffset(mTopBarHeight);
                setStatusBarState(false);
            }
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(TabParamBuilder param) {
        // Dispatches on the event's type code. The adapter data is read before the switch, so
        // every case assumes the adapter exists.
        if (param == null) return;
        ArrayList data = (ArrayList) mAdapter.getData();

        int type = param.type;
        switch (type) {
            case 10018:
                // After an item changes, the auto-play check is forced, the player listeners are
                // re-bound and the presenter's auto-play is rescheduled.
                handleChannelItemsChanged(param);
                AutoPlayHelper.setNeedAutoPlayCheck(true);
                onEntityChanged(null);
                getPresenter().scheduleAutoPlay(mRecyclerView, mLayoutManager, mResumed, mChannelKey);
                break;
            case 10019:
                handleRefreshStatus(param);
                break;
            case 10022:
                // Only the visible page inside the index tab loads recommendations, passing the
                // row distances to the nearest ads before and after the position carried in obj.
                if (isVisible && ((HomeActivity) mContext).isInIndexTab()) {
                    AdRequest.Stats mainStats = AdFeedHelper.createChannelStats(getContext(), mPageTag, false);
                    int offsetBefore = findOffsetBeforeVideo(param);
                    int offsetAfter = findOffsetAfterVideo(param);

                    getPresenter().loadRecommendVideo(param, this, mPageTag, mainStats, offsetBefore, offsetAfter);
                }
                break;
            case 10023:
                if (!isVisible) {
                    break;
                }
                // Nothing is done for a hidden page; in the replay case the break skips the
                // count-down handling below.
                if (AutoPlayHelper.isAutoPlayStyleOn() && mPendingFullscreenExit && !AutoPlayHelper.isAbTestSwitchOn()) {
                    if (getActivity() instanceof HomeActivity) {
                        HkVideoView video = ((HomeActivity) getActivity()).getHkVideoView();
                        if (video != null)
                            video.replay(false);

                    }
                    break;
                }

                // In young mode, before the lock notice was shown, the header rows are added to
                // the position carried in obj. Example: obj 5 and one header row give 6.
                if (YoungModeManager.getInstance().isYoungMode() && !YoungModeManager.getInstance().isLockNotified() && mAdapter != null) {
                    int childCount = ((Integer) param.obj);
                    childCount = childCount + (mAdapter.getHeaderCount());
                    param.obj = childCount;
                }
                getPresenter().handleAutoPlayCountDown(param, data, mRecyclerView, mLayoutManager, mPageTag, isVisible, this);

                // After the count-down handling, a load-more is requested when a small-window
                // video has reached the last rows.
                loadMoreForSmallVideo();
                break;
            case 10029:
                if (isVisible && ((HomeActivity) mContext).isInIndexTab()) {
                    int position = (Integer) param.obj;
                    if (mAdapter != null)
                        mAdapter.showAttentionAnimation(position);
                }
                break;
            case 10038:
                getPresenter().updateShortToLongEntity(param, data);
                break;
            case 10039:
                getPresenter().hideShortToLongView(param, data, mRecyclerView, mLayoutManager);
                break;
            case 10041:
                // The top count-down of the shared player is shown or hidden only on the visible
                // page in the index tab; obj must be a Boolean.
                boolean full = isVisible && ((HomeActivity) mContext).isInIndexTab();
                if (full) {
                    HkVideoView hvv = getPresenter().getHkVideoView();
                    if (hvv == null) break;
                    Boolean param1 = (Boolean) param.obj;
                    hvv.showTopVideoCountdown(param1);
                }
                break;
            case 10060:
                notifyData();
                break;
            case 11001:
                getPresenter().setSmallWindowPlaying(param, mRecyclerView);
                break;
            case 11002:
                getPresenter().resetSmallWindowState(param, mRecyclerView);
                // After the small window is reset, auto-play starts again only when it is on and
                // this page is resumed.
                if (AutoPlayHelper.isAutoPlay() && isPageVisible(this)) {
                    onEntityChanged(null);
                    getPresenter().scheduleAutoPlay(mRecyclerView, mLayoutManager,
                            mResumed, mChannelKey);
                }
                break;
            case 12001:
                if (param.obj instanceof AdBaseModel) {
                    mAdapter.removeItemAndReload((AdBaseModel) param.obj, mPageTag);
                }
                break;
            case 13001:
                // Acts only when obj1 is the Integer 3 and obj is an ad model; the work is posted
                // to the UI thread.
                if (!(param.obj1 instanceof Integer) || (Integer) param.obj1 != 3 || !(param.obj instanceof AdBaseModel)) {
                    break;
                }
                UiThreadUtils.post(new RecommendAdEmptyRunnable(this, param));
                break;
            case 14000:
                // After a video entity is added, the empty and error views follow the new item
                // count.
                mAdapter.onVideoEntityAdded((VideoEntity) param.obj, mPageTag);
                updateEmptyState();
                break;
            case 15020: {
                // obj is the position of the channel page that became active; any other page stops
                // its TV video and allows the presenter to try playing it again.
                int otherChannelTag = (Integer) param.obj;
                if (mPosition != otherChannelTag) {
                    stopTvVideo();
                    getPresenter().hasTryPlayTelevisionVideo = false;
                }
                break;
            }
            case 15032:
                getPresenter().refreshEntityAdapter(param, data);
                break;
            case 15050:
                if (isVisible && ((HomeActivity) mContext).isInIndexTab()) {
                    getPresenter().findPlayingHolder(mRecyclerView);
                }
                break;
            case 15060:
                getPresenter().pauseOtherVideos(param, mRecyclerView);
                break;
            case 15061:
                CommonConfig.getInstance().setWifiTipShown((Boolean) param.obj);
                break;
            case 15092:
                AutoPlayHelper.setNeedAutoPlayCheck(true);
                onEntityChanged(null);
                getPresenter().scheduleAutoPlay(mRecyclerView, mLayoutManager, mResumed, mChannelKey);
                break;
            case 15093:
                // Only the page whose channel id equals the String in obj re-binds the player
                // listeners.
                if (param.obj instanceof String && param.obj.equals(getChannelId())) {
                    onEntityChanged(null);
                }
                break;
            case 16005:
                resumeFullscreenVideo();
                break;
            case 17004:
                handlePendingSeek(param);
                break;
            case 17005:
                handleAdRemoved(param);
                break;
            case 19007:
                getPresenter().scrollToItem(param, mRecyclerView, mLayoutManager);
                break;
            case 21001:
                // Reloads the sub-channel's program data in place; changeChannel false also stops
                // the TV player.
                SubTelevisionEntity entity = (SubTelevisionEntity) param.obj;
                requestSubChannel(entity, false);
                break;
            case 21002:
                // obj1 carries the row view holder that hosts the live TV player.
                SubTelevisionEntity subEntity = (SubTelevisionEntity) param.obj;
                RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) param.obj1;
                attachTvVideo(viewHolder, subEntity);
                break;
            default:
                break;
        }
    }

    /**
     * Finds the ad row whose video model id matches the removed ad and posts event 10023 with its
     * position, obj1 false and extra 0, then stops at the first match. Nothing is posted when the
     * list is empty, obj is not an AdVideoEntity, its model is null or no id matches.
     */
    private void handleAdRemoved(TabParamBuilder param) {
        ArrayList data = (ArrayList) mAdapter.getData();
        if (data == null || data.size() == 0) {
            return;
        }
        if (param.obj instanceof AdVideoEntity) {
            AdVideoEntity temp = (AdVideoEntity) param.obj;
            for (int i = 0; i < data.size(); i++) {
                FeedEntity feedEntity = (FeedEntity) data.get(i);
                if (feedEntity instanceof AdEntity) {
                    AdBaseModel tmp = ((AdEntity) feedEntity).model;
                    if (tmp instanceof AdFeedVideoModel) {
                        AdFeedVideoModel tmp1 = (AdFeedVideoModel) tmp;
                        if (temp.model != null) {
                            if (temp.model.mId.equals(tmp1.mId)) {
                                int position = data.indexOf(feedEntity);
                                if (position > -1) {
                                    EventBus.getDefault().post(new TabParamBuilder()
                                            .setType(10023)
                                            .setObj(position)
                                            .setObj1(false)
                                            .setExtraFirst(0));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only stores the target: obj1 must be the vid as a String and extraFirst a Long position; the
     * seek happens in resumePendingSeek.
     */
    private void handlePendingSeek(TabParamBuilder param) {
        mPendingVid = (String) param.obj1;
        mPendingSeekPosition = (Long) param.extraFirst;
    }

    /**
     * Applies to small feed videos only. While a video ad plays, the method returns before
     * clearing, so the seek waits for a later resume.
     */
    private void resumePendingSeek() {
        if (TextUtils.isEmpty(mPendingVid)) return;
        HkVideoView hvv = getPresenter().getHkVideoView();
        if (hvv != null && hvv.getVideoEntity() != null && hvv.getVideoEntity().isFeedSmallVideo) {
            if (hvv.getAdController().isVideoAdPlaying()) return;
            // The same vid seeks to the stored position and starts only on a resumed page; a
            // different vid hides the player on a resumed page.
            if (hvv.getVideoEntity().vid.equals(mPendingVid)) {
                hvv.seekTo(mPendingSeekPosition);
                if (isPageVisible(this)) {
                    hvv.start();
                }
            } else {
                if (isPageVisible(this)) {
                    hvv.hideVideoView();
                }
            }
        }
        // Cleared even when no player or no small video was found, so a stale seek is never
        // applied later.
        mPendingVid = null;
        mPendingSeekPosition = 0;
    }

    private void loadMoreForSmallVideo() {
        // Only while the small window plays. Example: 10 adapter items and the window's item at 8
        // request the next page, since 8 >= 10 - 2; lists below 4 items never do.
        if (SmallWindowHelper.isVideoViewActive()) {
            HkVideoView hkVideoView = SmallWindowManager.getHkVideoView();
            if (hkVideoView == null) {
                return;
            }
            VideoEntity videoEntity = hkVideoView.getVideoEntity();
            if (videoEntity == null) {
                return;
            }
            if (mAdapter != null && mAdapter.getItemCount() >= 4 && videoEntity.itemPosition >= mAdapter.getItemCount() - 2) {
                requestFeed(mContext, true, null, null, null, RefreshStatus.PULL_UP);
            }
        }
    }

    // 距离前面最近一个广告条目的偏移
    private int findOffsetBeforeVideo(TabParamBuilder param) {
        int offset = 0;
        if (param.obj instanceof Integer) {
            int position = (Integer) param.obj;
            ArrayList<FeedEntity> items = getFeedItems();
            if (items != null && items.size() > position) {
                for (int i = position; i >= 0; i--) {
                    if (i < items.size() && items.get(i) instanceof AdEntity) {
                        return position - i;
                    }
                    offset++;
                }
            }
        }
        return offset;
    }

    // 距离后面最近一个广告条目的偏移
    private int findOffsetAfterVideo(TabParamBuilder param) {
        int offset = 0;
        if (param.obj instanceof Integer) {
            int position = (Integer) param.obj;
            if (position < 0) {
                return 0;
            }
            ArrayList<FeedEntity> items = getFeedItems();
            if (items != null && items.size() > position) {
                int size = items.size();
                for (int i = position; i < size; i++) {
                    if (i >= 0 && i < items.size() && items.get(i) instanceof AdEntity) {
                        return i - position - 1;
                    }
                    offset++;
                }
                offset--;
            }
        }
        return offset;
    }

    /**
     * The pager shows the page: a page that skipped its first load (another channel had started
     * the shared refresh) loads its feed now, as on a first load.
     */
    @Override
    public void lazyLoad(boolean isVisibleToUser, boolean isChangedByUser) {
        // An empty adapter is the sign the first load never ran; firstTime true makes
        // onChannelDataReady request it now.
        if (isVisibleToUser && mAdapter != null && mAdapter.getDataCount() == 0) {
            onChannelDataReady(false, true);
        }
    }

    @Override
    public void refreshData(boolean forceRefresh, String source, RefreshStatus refreshStatus) {
        // Only a non-forced call starts a refresh here; a forced call is ignored by this page.
        if (!forceRefresh) {
            startRefresh(refreshStatus);
        }
    }

    public void refreshWithStatus(RefreshStatus refreshStatus) {
        // Hides HomeActivity's shared player first, then requests a pull-down page without any
        // back target.
        if (mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).hideVideoView();
        }
        requestFeed(mContext, false, null, null, null, refreshStatus);
    }

    @Override
    public String getChannelId() {
        return mChannelEntity.getChannelId();
    }


    @Override
    public void setLoadingVisibility(int v) {
        if (mLoadingView != null) {
            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                mLoadingView.setVisibility(View.GONE);
                return;
            }
            if (NetworkMonitor.getInstance().isNetworkConnected()) {
                mLoadingView.setVisibility(v);
            } else {
                updateEmptyState();
            }
        }
    }

    public void onChannelDataReady(boolean fromCache, boolean firstTime) {
        // Shows FeedLoader's cached list for this tag and, on a first load, refreshes it:
        // AUTO_REFRESH when cached rows exist, INIT when the cache is empty. The
        // scrolledToItem-gradual state follows the bar's current position unless a full-screen
        // splash ad is playing.
        Activity ac = getActivity();
        boolean isSplashAdShowing = false;
        if (ac instanceof HomeActivity) {
            isSplashAdShowing = ((HomeActivity) ac).isFullScreenAdPlaying();
            ((HomeActivity) ac).getSplashAdEntity();
        }

        if (mTopBarView != null && !isSplashAdShowing) {
            getPresenter().setShowIndexStatusBarGradual(mTopBarView.getY() >= -mTopBarHeight + 1, this);
        }
        ArrayList<FeedEntity> entityList = FeedLoader.getInstance().getChannelList(mPageTag);

        // The early return keeps the cached list out of a page whose views were never built.
        if (mAdapter == null) return;
        mAdapter.setData(entityList);

        if (firstTime) {
            if (entityList != null && entityList.size() > 0) {
                refreshData(false,
                        "",
                        RefreshStatus.AUTO_REFRESH);
            } else {
                RefreshStatus refreshStatus = RefreshStatus.INIT;
                startRefresh(refreshStatus);
            }
        }
    }

    private void handleRefreshStatus(TabParamBuilder param) {
        // A missing or foreign obj1 gives a null status, which startRefresh treats as positive
        // (not INIT).
        RefreshStatus refreshStatus = param.obj1 instanceof RefreshStatus ? (RefreshStatus) param.obj1 : null;
        startRefresh(refreshStatus);
    }

    private void handleChannelItemsChanged(TabParamBuilder param) {
        // Only the visible page in the index tab applies item updates.
        boolean isIndexTab = isVisible && ((HomeActivity) mContext).isInIndexTab();
        if (isIndexTab) {
            int position = (Integer) param.obj;
            mAdapter.onItemUpdated(position, mPageTag);

            // Fewer than 4 rows after the update immediately asks for the next page, so the list
            // never stays nearly empty.
            if (mAdapter.getItemCount() < 4) {
                requestFeed(mContext, true, null, null, null, RefreshStatus.PULL_UP);
            }
            updateEmptyState();

            FeedEntity entity = mAdapter.getDataItem(0);
            // A double-column entity at row 0 is redrawn, since its layout depends on the rows
            // after it.
            if (entity != null && entity instanceof DoubleColumnEntity) {
                mAdapter.notifyItemChanged(0);
            }
        }
    }

    private void scheduleAutoPlay(boolean autoPlay) {
        // Skipped in back-play mode or off Wi-Fi. Otherwise each call cancels the pending runnable
        // and posts a new one, so several calls within 200 ms run it once with the last flag.
        boolean autoPlayDisabled = HkVideoPlayer.isBackPlayMode() || !NetworkUtils.isWifiConnected(mContext);
        if (!autoPlayDisabled) {
            mAutoPlayPending = autoPlay;
            mHandler.removeCallbacks(mAutoPlayRunnable);
            mHandler.postDelayed(mAutoPlayRunnable, 200);
        }
    }

    /**
     * Fills location with the head view's window coordinates for the caller, then starts ad
     * playback only on a resumed page whose shared player is absent or idle.
     */
    private void resumeAdVideoAtLocation(View head, int[] location, AdVideoViewHolder hvh) {
        head.getLocationInWindow(location);
        HkVideoView hkVideoView8 = getPresenter().getHkVideoView();
        if (mResumed && (hkVideoView8 == null || !hkVideoView8.isPlaying())) {
            hvh.startPlayback();
        }
    }

    public ArrayList<FeedEntity> getFeedItems() {
        // Creates the tag's list in FeedLoader when none exists, so callers get a list rather than
        // null.
        return FeedLoader.getInstance().getOrCreateChannelList(mPageTag);
    }

    public void notifyData() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * refreshing true means load-more: it becomes state.hasMore, keeps the page number and shows
     * the footer spinner; false is a pull-down that restarts at page 1. The answer reaches
     * onLogicNotify on node 2100 and FeedRequestCallback.
     */
    public void requestFeed(Context context, boolean refreshing, String vid, String ext,
                            String ext_content, RefreshStatus refreshStatus) {
        // The stored back-target bundle is cleared here because restoreBackTarget has already
        // copied it into fields.
        CommonConfig.getInstance().putBundle(getChannelId(), null);

        if (mAdapter != null && AdSdkFacade.getManager().getAdInfo().isTrueViewEnabled()) {
            AdTrueViewReporter.reportTrueViews((ArrayList) mAdapter.getData());
        }

        // On the first request of a new day, this channel's pull counters are also reset to 0.
        if (!isRequestedToday()) {
            resetRequestTimes(mChannelEntity.getChannelId());
        }

        FeedRequestState state = new FeedRequestState();
        state.hasMore = refreshing;
        state.channelEntity = mChannelEntity;

        state.mExt = ext;
        state.sourceName = ext_content;
        state.sourceCode = mBackIndex;
        state.mTab = mPageTab;
        state.mTag = mPageTag;
        state.mVid = vid;
        state.refreshStatus = refreshStatus;

        if (mAdapter != null) {
            // The first row's timestamp is sent as the request time; an empty adapter sends none.
            FeedEntity entity = mAdapter.getDataItem(0);
            if (entity != null) {
                state.requestTime = entity.timestamp;
            }
        }

        if (!refreshing) {//下拉刷新
            mPageNumber = 1;
        } else {
            showLoadMore(true);
        }

        state.pn = mPageNumber;
        QueryBuilder builder = new QueryBuilder<>(this, 2100);
        builder.setData(state);
        builder.setCallback(new FeedRequestCallback(this, refreshing));
        LogicDispatcher.getInstance().handle(builder);
    }

    /**
     * Not a pure check: on the first call of a new local day it stores today's date and clears
     * every request counter, returning false; later calls the same day return true.
     */
    private boolean isRequestedToday() {
        String nowDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String lastDay = Preference.getDLastRequsetTime();
        if (nowDay.equals(lastDay)) {
            return true;
        } else {
            Preference.setLastRequsetTime(nowDay);
            Preference.clearAllRequestTimes();
            return false;
        }
    }

    private void resetRequestTimes(String channelKey) {
        Preference.setPullUpRequestTimes(channelKey, 0);
        Preference.setPullDonwRequestTimes(channelKey, 0);
    }

    /**
     * Captures the page tag and vid now, because onLogicNotify clears the back fields right after
     * calling this; the scroll runs 900 ms later, once the new rows are laid out.
     */
    private void scrollBackToSavedItem() {
        if (mBackIndex > -1) {
            final PageTag pageTag = mBackPageTag;
            final String vid = mBackVid;
            mHandler.postDelayed(new ScrollBackRunnable(this, vid, pageTag), 900);
        }
    }

    /**
     * With rows, both the error and empty views hide; with no rows the error view shows. The empty
     * text stays hidden either way, and the loading view always hides.
     */
    private void updateEmptyState() {
        if (mAdapter.getItemCount() > 0) {
            mErrorView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.GONE);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            mEmptyText.setVisibility(View.GONE);
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Offline, both footer parts hide; online, the footer shows either the spinner or the
     * end-of-list view.
     */
    private void showLoadMore(boolean show) {
        if (NetworkMonitor.getInstance().isNetworkAvailable()) {
            if (show) {
                mLoadMoreView.setVisibility(View.VISIBLE);
                mNoMoreView.setVisibility(View.GONE);
            } else {
                mLoadMoreView.setVisibility(View.GONE);
                mNoMoreView.setVisibility(View.VISIBLE);
            }
        } else {
            mLoadMoreView.setVisibility(View.GONE);
            mNoMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * With rows shown, the scrolledToItem flag is set, the bar offset is re-applied and
     * DelayedRefreshRunnable runs 100 ms later; the request itself is sent right away.
     */
    private void startRefresh(RefreshStatus refreshStatus) {
        if (mAdapter.getItemCount() > 0) {
            setStatusBarState(true);
            if (!sCompatLayout) {
                if (mTopBarView != null) {
                    int scrollOffset = (int) (mTopBarHeight + mTopBarView.getY());
                    setTopOffset(scrollOffset);
                }
            }
            mRecyclerView.postDelayed(new DelayedRefreshRunnable(this), 100);
        }
        refreshFeedData(refreshStatus);
        if (mPtrFrame != null) {
            // INIT opens the header without the positive flag; every other status, null included,
            // opens it with true.
            boolean positive = (refreshStatus == RefreshStatus.INIT) ? false : true;
            mPtrFrame.autoRefresh(positive);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mHasResumedOnce = true;

        Session.getInstance().checkSession();
        mPendingScrollCheck = true;

        if (mChannelEntity != null) {
            mChannelKey = mChannelEntity.getChannelKey();
        }

        //首页tab展示悬浮窗按钮
        if (SmallWindowConfig.shouldAutoShow()) {
            // The floating-window guide is shown only when the shared player is not fullscreen.
            HkVideoView hkVideoView8 = getPresenter().getHkVideoView();
            if (hkVideoView8 == null || !hkVideoView8.isFullscreen()) {
                SmallWindowConfig.showIntroduceGuide(getActivity());
            }
        }

        // Listed device models re-fit the list and player to the current display width.
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            adjustLayoutForWidth();
        }
        HkVideoView hkVideoView8 = getPresenter().getHkVideoView();
        // A payment banner's countdown resumes here and is paused again in onPause.
        if (hkVideoView8 != null && hkVideoView8.isPaymentBannerShowing()) {
            hkVideoView8.startPaymentCountdown();
        }
    }

    @Override
    public void onPause() {
        // Hide reporting is skipped while mSkipNextPause is set. onFragmentResume sets it after
        // reporting a show, and it is cleared after super.onPause so the next pause reports again.
        if (mAdapter != null && !mSkipNextPause && AdSdkFacade.getManager().getAdInfo().isTrueViewEnabled()) {
            AdTrueViewReporter.startTrueViews((ArrayList) mAdapter.getData());
        }

        // onFragmentPause runs before super.onPause, releasing the player while the page is still
        // the registered listener.
        onFragmentPause();
        super.onPause();
        mSkipNextPause = false;

        HkVideoView hkVideoView8 = getPresenter().getHkVideoView();
        if (hkVideoView8 != null && hkVideoView8.isPaymentBannerShowing()) {
            hkVideoView8.pausePaymentCountdown();
        }

        // The live TV player is stopped on every pause.
        stopTvVideo();
    }

    @Override
    public void onFragmentResume() {
        // Marks the page resumed before anything else, since isPageVisible and the auto-play calls
        // below read it.
        mResumed = true;

        HkVideoView hkVideoView8 = getPresenter().getHkVideoView();
        // In auto-play mode the shared player is put in feed mode (UI type 0) and tied to this
        // list's hash.
        if (hkVideoView8 != null && AutoPlayHelper.isAutoPlay()) {
            hkVideoView8.setUiType(0);
            if (mRecyclerView != null) {
                hkVideoView8.setmOwnerListViewHash(mRecyclerView.hashCode());
            }
        }
        AutoPlayHelper.setPlayPageFeed(hkVideoView8);

        if (mContext instanceof HomeActivity) {
            boolean isIndexTab = ((HomeActivity) mContext).isInIndexTab();
            // The auto-play check uses the fragment's visibility hint, and only after the first
            // onResume, in the index tab.
            if (AutoPlayHelper.isAutoPlayActive() && isIndexTab && mHasResumedOnce) {
                onEntityChanged(null);
                getPresenter().scheduleAutoPlay(mRecyclerView, mLayoutManager, getUserVisibleHint(), mChannelKey); // 自动检测播放
            }
        }

        getPresenter().enterIndexFragment(getActivity());

        if (!sCompatLayout && mTopBarView != null) {
            // The bar's hidden state is shared across index pages through IndexAct.isTopBarShown,
            // and the offset is re-derived from the restored position.
            if (!IndexAct.isTopBarShown) {
                // The bar's restored y gives the offset; a hidden bar gives 0 offset.
                mTopBarView.setY(-mTopBarHeight);
                mTopBarBg.setY(-mTopBarHeight);
            }
            int scrollOffset = (int) (mTopBarHeight + mTopBarView.getY());
            setTopOffset(scrollOffset);
        }

        mIsRefreshing = false;

        // The access log records whether young mode is on; a JSON failure only logs and the log is
        // still sent.
        JSONObject extras = new JSONObject();
        try {
            extras.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry, extras);
        KPILog.kpiOnResume(this);

        if (hkVideoView8 != null) {
            HotCommentController hotCommentController = getPresenter().getHotCommentController(getActivity());
            if (hotCommentController != null) {
                hotCommentController.setOnHotCommentsEventListener(this);
            }
            // A fullscreen player keeps this page as controller listener; otherwise the shared
            // history is cleared so previous/next start fresh.
            if (hkVideoView8.isFullscreen()) {
                hkVideoView8.setOnControllerListener(this);
            } else {
                SharedInstanceHolder.getInstance().clear();
            }
        }

        if (mRecyclerView != null) {
            BaseViewHolder holder = getPresenter().findPlayingHolder(mRecyclerView);
            if (holder instanceof FeedBaseViewHolder) {
                ((FeedBaseViewHolder) holder).onSerialChanged(hkVideoView8 != null ?
                        hkVideoView8.getCurrentSerialAble() : null);
            }
        }

        // Stopping true-view reporting here sets mSkipNextPause, which keeps the next pause from
        // restarting it.
        if (mAdapter != null && AdSdkFacade.getManager().getAdInfo().isTrueViewEnabled()) {
            AdTrueViewReporter.stopTrueViews((ArrayList) mAdapter.getData());
            mSkipNextPause = true;
        }

        if (mRecyclerView != null) {
            BaseViewHolder holder = getPresenter().findPlayingHolder(mRecyclerView);
            // A short-to-goods banner closed by the user stays hidden when the playing row is
            // shown again.
            if (holder instanceof IndexVideoViewHolder) {
                IndexVideoViewHolder indexVideoViewHolder = (IndexVideoViewHolder) holder;

                if (indexVideoViewHolder.videoEntity != null && indexVideoViewHolder.videoEntity.vEntity != null) {
                    if (indexVideoViewHolder.videoEntity.vEntity.mShortToLongEntity != null
                            && indexVideoViewHolder.videoEntity.vEntity.mShortToLongEntity.isShortToEgoods()) {
                        if (indexVideoViewHolder.videoEntity.vEntity.mShortToLongEntity.isClosedByUser) {
                            indexVideoViewHolder.shortToLongContainer.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        // Any install state left from an earlier install is reset to empty values once per resume.
        if (ApkUtils.isInstallApk()) {//当用户安装过apk，需要将状态初始化为默认状态
            ApkUtils.setCurrentInstallAPK("");
            ApkUtils.setCurrentPackageName("");
            ApkUtils.setIsInstallApk(false);
        }

        // This runs last in onFragmentResume, after the player listeners and the shared holder have
        // been reset.
        resumePendingSeek();
    }

    @Override
    public void onFragmentPause() {
        // Cleared first, so callbacks arriving during the pause see a hidden page.
        mResumed = false;

        getPresenter().removeCallbacks();
        getPresenter().exitIndexFragment(getActivity());
        // The TV play attempt is reset so the next resume may try playing the live channel again.
        getPresenter().hasTryPlayTelevisionVideo = false;
        KPILog.kpiOnPause(this);

        //画中画模式下不在此释放
        if (!PictureInPictureUtils.isInPipMode(mContext)) {
            releaseVideoView();
        }

        if (mAdapter != null && !mSkipNextPause && AdSdkFacade.getManager().getAdInfo().isTrueViewEnabled()) {
            AdTrueViewReporter.startTrueViews((ArrayList) mAdapter.getData());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (PictureInPictureUtils.isInPipMode(mContext)) {
            releaseVideoView();
        }

    }

    /**
     * Removes this page as player and hot-comment listener, hands the player back to
     * AutoPlayHelper and stops the live TV player.
     */
    private void releaseVideoView() {
        HkVideoView hkVideoView8 = getPresenter().getHkVideoView();
        if (hkVideoView8 != null) {
            hkVideoView8.removeControllerListener(this);
            HotCommentController hotCommentController = getPresenter().getHotCommentController(getActivity());
            if (hotCommentController != null) {
                hotCommentController.removeEventListener(this);
            }
            AutoPlayHelper.releaseVideoView(hkVideoView8);
        }
        stopTvVideo();
    }

    /**
     * Offline, the header's tip switches to the no-network text before the header closes.
     */
    private void refreshComplete() {
        if (mPtrFrame != null) {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()
                    && mPtrFrame.getHeaderView() != null) {
                ((PtrLoadingAbs) mPtrFrame.getHeaderView()).setTipsText(mContext.getResources().
                        getString(R.string.no_network));
            }
            LogUtils.d("TelevisionChannelAct", "refreshComplete called...");
            mPtrFrame.refreshComplete();
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    // accessors for the page's split-out listeners and tasks (DelayedRefreshRunnable, FeedRequestCallback,
    // ProgressChangeListener, PtrHandler2, ScrollBackRunnable, ScrollBackItemRunnable)

    public static RecyclerView getRecyclerView(TelevisionChannelAct act) {
        // Static accessors let the split-out listener and runnable classes read this page's views
        // and state.
        return act.mRecyclerView;
    }

    public static IndexLayoutManager getLayoutManager(TelevisionChannelAct act) {
        return act.mLayoutManager;
    }

    public static Context getHostContext(TelevisionChannelAct act) {
        return act.mContext;
    }

    public static TelevisionChannelAdapter getFeedAdapter(TelevisionChannelAct act) {
        return act.mAdapter;
    }

    public static Handler getUiHandler(TelevisionChannelAct act) {
        return act.mHandler;
    }

    /** The list's header (the top bar) was measured once its rows were laid out. */
    public boolean mHeaderMeasured;
    /** The top bar's bottom in the list: its y plus its height. */
    public int mHeaderHeight;

    /**
     * Read and written by the layout-change listener so the header height is measured only once.
     */
    public static boolean isHeaderMeasured(TelevisionChannelAct act) {
        return act.mHeaderMeasured;
    }

    public static void setHeaderMeasured(TelevisionChannelAct act, boolean measured) {
        act.mHeaderMeasured = measured;
    }

    public static View getHeaderView(TelevisionChannelAct act) {
        return act.mTopBarView;
    }

    public static int getHeaderOffset(TelevisionChannelAct act) {
        return act.mTopBarHeight;
    }

    /**
     * Stores the bar's bottom edge computed by the layout listener.
     */
    public static void setHeaderHeight(TelevisionChannelAct act, int height) {
        act.mHeaderHeight = height;
    }

    public static TelevisionUtils getPlayHelper(TelevisionChannelAct act) {
        // Goes through getPresenter, so it returns a presenter even after onDestroy cleared the
        // field.
        return act.getPresenter();
    }

    /** The page is resumed (nothing plays on a hidden page). */
    public static boolean isPageVisible(TelevisionChannelAct act) {
        return act.mResumed;
    }

    public static void startRefresh(TelevisionChannelAct act, RefreshStatus status) {
        act.startRefresh(status);
    }

    /** The pull refresh's answer came: the refreshing flag takes the given state and the header closes. */
    public static void finishRefresh(TelevisionChannelAct act, boolean refreshing) {
        act.mIsRefreshing = refreshing;
        act.refreshComplete();
    }

    /** The load-more answer came: the footer leaves its spinner. */
    public static void finishLoadMore(TelevisionChannelAct act) {
        act.showLoadMore(false);
    }

    /**
     * Shifts the list up under the bar by the offset while keeping the content below it. Example:
     * offset 80 gives frame padding 80, list top margin -80 and list padding 80, so rows start 80
     * down but scroll behind the bar.
     */
    private void setTopOffset(int scrollOffset) {
        if (sCompatLayout) {
            return;
        }
        mPtrFrame.setPadding(0, scrollOffset, 0, 0);
        PtrFrameLayout.LayoutParams params = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        params.topMargin = scrollOffset * -1;
        mRecyclerView.setLayoutParams(params);
        mRecyclerView.setPadding(0, scrollOffset, 0, 0);
    }

    private void playVideoAtPosition(final VideoEntity videoEntity) {
        if (videoEntity != null) {
            // Only positions inside the data are played; out-of-range or negative positions do
            // nothing.
            if (mAdapter != null && videoEntity.itemPosition >= 0 && (videoEntity.itemPosition < mAdapter.getDataCount())) {

                // 目标位置离可见区域较近时平滑滚动，否则直接定位
                if (!(videoEntity.itemPosition - mLayoutManager.findLastVisibleItemPosition() > 1
                        || videoEntity.itemPosition - mLayoutManager.findFirstVisibleItemPosition() < -1)) {
                    if (mSmoothScroller != null) {
                        mSmoothScroller.setTargetPosition(videoEntity.itemPosition);
                        mLayoutManager.startSmoothScroll(mSmoothScroller);
                    }
                } else {
                    mLayoutManager.scrollToPositionWithOffset(videoEntity.itemPosition, 0);
                }

                // The entity becomes the shared current one, which canGoNext reads.
                SharedInstanceHolder.getInstance().setCurrent(videoEntity);

                VideoPlayFlowLogger.startCustomFlow(videoEntity.vid);

                if (mContext instanceof HomeActivity) {
                    FeedBaseViewHolder hvh = getPresenter().findHolderForEntity(mRecyclerView, videoEntity,
                            mLayoutManager);
                    // A small feed video is marked played before the start, so it is not picked
                    // again as played-next.
                    if (videoEntity.isFeedSmallVideo) {
                        videoEntity.isPlayed = true;
                    }

                    ((HomeActivity) mContext).startVideo(videoEntity, hvh);

                    HkVideoView hvv = ((HomeActivity) mContext).getHkVideoView();
                    if (hvv == null) {
                        hvv = ((HomeActivity) mContext).createHkVideoView();
                    }
                    if (hvv != null) {
                        hvv.hidePaymentViews();
                    }
                    // Only status 1 entities show the payment banner with their free length and
                    // discount status.
                    if (hvv != null && videoEntity.status == 1) {
                        hvv.showPaymentBannerText(String.valueOf(videoEntity.freeLong),
                                videoEntity.columnDiscountStatus);
                    }
                    hvv.setPaymentClickListener(new PaymentClickListener(this));
                    hvv.setOnProgressChangeListener(new ProgressChangeListener(this,
                            videoEntity));
                }

                // Playing within the last two rows of a list of at least 4 asks for the next page.
                // Example: 12 rows and position 10 request it.
                if (mAdapter != null && mAdapter.getDataCount() >= 4) {
                    if (videoEntity.itemPosition >= mAdapter.getDataCount() - 2) {
                        requestFeed(mContext, true, null, null, null, RefreshStatus.PULL_UP);
                    }
                }
            }
        }
    }

    private void updateVisibleRange() {
        // Example: first visible 2 and last visible 5 give a count of 4.
        mVisibleLast = mLayoutManager.findLastVisibleItemPosition();
        mFirstVisiblePos = mLayoutManager.findFirstVisibleItemPosition();
        mVisibleCount = mVisibleLast - mFirstVisiblePos + 1;
    }

    private TelevisionUtils getPresenter() {
        // Recreated on demand after onDestroy set the field to null, falling back to the activity
        // when mContext is null.
        if (null == mPresenter) {
            mContext = (null == mContext) ? getActivity() : mContext;
            mPresenter = new TelevisionUtils(mContext, this);
        }
        return mPresenter;
    }

    /**
     * Only items with a vid that are not flagged political count. Example: vids v1 and v2 give
     * "v1,v2" with count "2"; an empty result sends nothing.
     */
    private void reportAdImpressions(List<FeedEntity> items, String actionTag) {
        if (items == null || items.size() == 0) {
            return;
        }

        List<String> vids = new ArrayList<>();
        for (FeedEntity item : items) {
            if (!TextUtils.isEmpty(item.vid) && item.isPolitical == 0) {
                vids.add(item.vid);
            }
        }

        if (vids.size() == 0) {
            return;
        }

        String vidsStr = TextUtils.join(",", vids);
        String countStr = String.valueOf(vids.size());
        AdFeedManager.getInstance().requestAd(vidsStr, countStr, actionTag, 0);
    }

    @Override
    public void onLogicNotify(int nodeId, Object data, DataDispatcher.State status, Object args) {
        // Node 2100 carries feed answers with the FeedRequestState that was sent.
        if (nodeId == 2100) {
            FeedRequestState state = (FeedRequestState) args;

            //恢复视频的时候，切换到目标视频
            if (mFirstRefresh && !TextUtils.isEmpty(mBackVid)
                    && state != null && TextUtils.isEmpty(state.mVid)) {
                mFirstRefresh = false;
                requestFeed(mContext, false, mBackVid, mBackExtJson, mBackExtContentJson, null);
                return;
            }
            mFirstRefresh = false;
            mPullUpRequested = false;
            setLoadingVisibility(View.GONE);

            LogUtils.d("TelevisionChannelAct", "onLogicNotify status:" + status + "  mPageTag:" + mPageTag);
            mLocalBroadcastManager.sendBroadcast(new Intent("feed_refresh_anim_stop"));

            // A pull-down answer (hasMore false) resets the TV play attempt and rebuilds the whole
            // list below.
            boolean needClearRecommend = !state.hasMore;
            if (needClearRecommend) {
                getPresenter().hasTryPlayTelevisionVideo = false;
            }
            try {
                switch (status) {
                    case SUCCESS:
                        Activity ac = getActivity();
                        SplashImageEntity entity = null;
                        if (ac instanceof HomeActivity) {
                            entity = ((HomeActivity) ac).getSplashAdEntity();
                        }

                        TimedSession session = (TimedSession) data;
                        // The answer is merged into FeedLoader's channel list first; the adapter
                        // below reads from that list.
                        FeedLoader.getInstance().applyFeedResult(state, session, entity);

                        if (ac instanceof HomeActivity) {
                            ((HomeActivity) ac).hideNextTips();
                            ((HomeActivity) ac).hinddenHomeGuideView();
                        }

                        if (needClearRecommend) {
                            updateVisibleRange();
                            if (mAdapter != null) {
                                // Pull-down: the adapter rebuilds from scratch and the visible
                                // range is preloaded.
                                mAdapter.refreshData(false);
                            }
                            getPresenter().preloadVideos(mVisibleCount, mFirstVisiblePos);
                        } else {
                            if (mAdapter != null) {
                                // Load-more: the new rows are inserted after the last visible row,
                                // counted from the answer's item list.
                                mAdapter.syncDataSet(true, mLayoutManager.findLastVisibleItemPosition() + 1, session.items.size());
                            }
                        }

                        // The page number advances only on success, so a failed load-more asks for
                        // the same page again.
                        mPageNumber++;
                        reportAdImpressions(session.items, "feed");

                        scrollBackToSavedItem();

                        onEntityChanged(null);

                        getPresenter().scheduleAutoPlay(mRecyclerView, mLayoutManager, mResumed, mChannelKey); // 自动检测播放

                        HkVideoManager.getInstance().loadCoreDefault();
                        Session.getInstance().storeTime(mPageTag);

                        // A fullscreen player gets its playlist rebuilt to include the new rows.
                        resumeFullscreenVideo();

                        break;
                    case FAILURE:
                    case NET_ERROR:
                        // Only a failed load-more shows a toast; a failed pull-down relies on the
                        // empty state below.
                        if (state.hasMore) {
                            MToast.showFullScreenToastMessage(mContext, R.string.network_invalid);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error("TelevisionChannelAct", "onLogicNotify error:" + e.getMessage());
            }

            // The back target is spent after any answer, successful or not.
            mBackVid = null;
            mBackExtJson = null;
            mBackExtContentJson = null;
            mBackIndex = -1;
            mBackPageTag = null;

            refreshComplete();
            updateEmptyState();


            if (!AutoPlayHelper.isAutoPlay()) {
                scheduleAutoPlay(true);
            }

            // A load-more answer of any status puts the footer back to its end state.
            if (state.hasMore) {
                showLoadMore(false);
            }
        } else if (nodeId == 2102) {
            // Node 2102 answers program requests; args is the object requestSubChannel sent.
            switch (status) {
                case SUCCESS: {
                    ProgramItem item = (ProgramItem) data;
                    // A refresh of one sub-channel stores the program and its poster on the
                    // entity, makes it current and redraws its page.
                    if (args instanceof SubTelevisionEntity) {//更新subChannel信息
                        SubTelevisionEntity subEntity = (SubTelevisionEntity) args;
                        subEntity.epgEntity = item;
                        subEntity.channelCover = item.poster;
                        TelevisionState.getInstance().setCurrentEntity(subEntity);

                        TelevisionSubChannelPage page = findSubChannelPage(subEntity);
                        if (page != null) {
                            page.refresh();
                        }
                        break;
                    }
                    if (args instanceof ChannelInfo) {//节目表刷新
                        ChannelInfo info = (ChannelInfo) args;
                        TelevisionShowHolder holder2 = getPresenter().findTelevisionHolder(mRecyclerView, mLayoutManager);
                        // A channel switch only updates the page when the show row is on screen
                        // and the answer's channel is still the current one.
                        if (holder2 != null && info.channelId.equals(TelevisionState.getInstance().getCurrentEntity().tvChannelId)) {
                            TelevisionState.getInstance().getCurrentEntity().epgEntity = item;
                            TelevisionState.getInstance().getCurrentEntity().channelCover = item.poster;
                            TelevisionSubChannelPage page = holder2.getCurrentPage();
                            if (page != null) {
                                page.updateEntity(TelevisionState.getInstance().getCurrentEntity());
                            }
                        }
                    }
                    break;
                }
                default: {
                    // Any other status still makes a sent entity current and redraws the page, so
                    // it leaves its loading state.
                    if (args instanceof SubTelevisionEntity) {
                        SubTelevisionEntity subEntity = (SubTelevisionEntity) args;
                        TelevisionState.getInstance().setCurrentEntity(subEntity);
                    }
                    TelevisionShowHolder holder = getPresenter().findTelevisionHolder(mRecyclerView, mLayoutManager);
                    if (holder != null) {
                        TelevisionSubChannelPage page = holder.getCurrentPage();
                        if (page != null) {
                            page.refresh();
                        }
                    }
                    break;
                }
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On listed device models the layout is re-fitted after rotating to any orientation other
        // than landscape.
        if (DeviceModelChecks.isHuaweiHonorModelList()) {
            if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                adjustLayoutForWidth();
            }
        }
    }

    /**
     * Rebuilds the fullscreen playlist from this page's rows, but only for an unmuted fullscreen
     * player, when the adapter's channel key equals this page's id and the page is resumed.
     */
    private void resumeFullscreenVideo() {
        HkVideoView hvv = null;
        if (getActivity() instanceof HomeActivity) {
            hvv = ((HomeActivity) getActivity()).getHkVideoView();
        }
        if (hvv != null && hvv.isFullscreen() && !hvv.isMuted()) {
            if (mAdapter == null
                    || (getChannelId() == null || !getChannelId().equals(mAdapter.getChannelKey()))) {
                return;
            }

            if (!isPageVisible(this)) return;

            int startPos = 0;
            ArrayList data = (ArrayList) mAdapter.getData();

            if (data == null || data.size() == 0) return;
            ArrayList<VideoEntity> videoList = new ArrayList<>();

            // With no playlist yet the scan starts at the current video position; otherwise it
            // starts at the row holding the playlist's first entity.
            if (hvv.getAllData() == null || hvv.getAllData().size() == 0) {
                startPos = getPresenter().getCurrentVideoPosition(mLayoutManager);
            } else {
                startPos = findFullscreenIndex(data, hvv);
            }

            for (int i = startPos; i < data.size() && i >= 0; i++) {
                if (data.get(i) instanceof VideoDBEntity) {
                    boolean fSmall = VideoTypeUtils.isFeedSmallVideo(((VideoDBEntity) data.get(i)).vEntity);
                    boolean isAutoPlayLive = VideoTypeUtils.isAutoPlayLive(((VideoDBEntity) data.get(i)).vEntity);
                    //付费专辑未打开长视频自动播放开关
                    boolean isPayNotAutoPlaySetting =
                            "pay_column_video".equals(((VideoDBEntity) data.get(i)).vEntity.tplName)
                                    && !AutoPlayHelper.isAutoPlayStyleOn();
                    // The same filter as fullscreen exit: small videos, auto-play live items and
                    // paid column videos without the auto-play style are left out.
                    if (!fSmall && !isAutoPlayLive && !isPayNotAutoPlaySetting) {//自动播放不选中小视频
                        videoList.add(((VideoDBEntity) data.get(i)).vEntity);
                    }
                }
            }
            hvv.setVideoListAt(videoList, -1);
        }
    }

    /**
     * Matches by reference, not equality, and falls back to 0 when no row holds the entity. The
     * caller guarantees the playlist is not empty.
     */
    private int findFullscreenIndex(ArrayList<FeedEntity> data, HkVideoView hvv) {
        for (FeedEntity itemObj : data) {
            if (itemObj instanceof VideoDBEntity) {
                if (((VideoDBEntity) itemObj).vEntity == hvv.getAllData().get(0)) {
                    int fullscreenIndex = data.indexOf(itemObj);
                    return fullscreenIndex;
                }
            }
        }
        return 0;
    }

    /**
     * Sends moveToNextPage(0) to the shared player; nothing happens outside HomeActivity or
     * without a player.
     */
    public void pausePlayback() {
        if (getActivity() instanceof HomeActivity) {
            HkVideoView video = ((HomeActivity) getActivity()).getHkVideoView();
            if (video != null) {
                video.moveToNextPage(0);
            }
        }
    }

    /**
     * Skipped while fullscreen. Otherwise the fold item size follows the display width at 16:9.
     * Example: width 1080 gives height 607 after truncating 607.5.
     */
    private void adjustLayoutForWidth() {
        HkVideoView hkVideoView = ((HomeActivity) getActivity()).getHkVideoView();
        if (hkVideoView != null && hkVideoView.isFullscreen()) {
            return;
        }
        final int shortEdge = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth();
        ViewUtils.setFoldItemWidth(shortEdge);
        ViewUtils.setFoldItemHeight((int) (shortEdge * 9 / 16f));
        // A failure here leaves the layout as it was; the list rebinds so rows take the new item
        // size.
        try {
            PtrFrameLayout.LayoutParams rvparams = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
            rvparams.width = shortEdge;
            mRecyclerView.setLayoutParams(rvparams);
            mRecyclerView.getAdapter().notifyDataSetChanged();

            if (hkVideoView != null) {
                ViewGroup.LayoutParams layoutParams = hkVideoView.getLayoutParams();
                layoutParams.width = ViewUtils.getFeedItemWidth();
                layoutParams.height = ViewUtils.getFeedItemHeight();
                hkVideoView.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);

        TelevisionChannelAct.sMultiWindowMode = isInMultiWindowMode;
    }

    /**
     * Reads the stored back target only when none is pending; a missing index stays -1, meaning no
     * scroll back.
     */
    private void restoreBackTarget() {
        if (TextUtils.isEmpty(mBackVid)) {
            Bundle b = CommonConfig.getInstance().getBundle(getChannelId());
            if (b != null) {
                mBackVid = b.getString("action_back_index_feed_tab_vid");
                mBackIndex = b.getInt("action_back_index_feed_tab_index", -1);
                mBackExtJson = b.getString("action_back_index_feed_tab_ext_json");
                mBackExtContentJson = b.getString("action_back_index_feed_tab_ext_content_json");
                mBackPageTag = (PageTag) b.getSerializable("action_back_index_feed_tab_page_tag");
            }
        }
    }

    /**
     * A non-feed UI type means the detail page owns the player, so the command goes to it when
     * shown; otherwise the auto-play holder on screen receives it. mContext must be a
     * HomeActivity.
     */
    public void dispatchPlayerEvent(int cmd) {
        HomeActivity context = (HomeActivity) mContext;
        HkVideoView hkVideoView = context.getHkVideoView();
        if (hkVideoView != null && hkVideoView.getUiType() != 0) {
            //当前是详情页，交给详情页处理
            HomeActivity videoDetailAct = (HomeActivity) mContext;
            if (context != null && videoDetailAct.isDetailShow()) {
                VideoDetailFragment videoDetailFragment = videoDetailAct.getmVideoDetailFragment();
                if (videoDetailFragment != null) {
                    videoDetailFragment.checkLoginAndPurchase(cmd);
                }
            }
        } else {
            IndexVideoViewHolderAutoPlayTest holder = getPresenter().findAutoPlayVideoHolder(mRecyclerView, mLayoutManager);
            if (holder != null) {
                holder.onPageSelected(cmd);
            }
        }
    }

    public void resumeHolderVideo() {
        // Ends the on-screen auto-play holder's gesture; nothing happens when no such holder is
        // laid out.
        IndexVideoViewHolderAutoPlayTest holder = getPresenter().findAutoPlayVideoHolder(mRecyclerView, mLayoutManager);
        if (holder != null) {
            holder.onGestureCancel();
        }
    }

    /**
     * Same routing as dispatchPlayerEvent, for a brightness step value.
     */
    public void dispatchPlayerState(int state) {
        HomeActivity context = (HomeActivity) mContext;
        HkVideoView hkVideoView = context.getHkVideoView();
        if (hkVideoView != null && hkVideoView.getUiType() != 0) {
            //当前是详情页，交给详情页处理
            HomeActivity videoDetailAct = (HomeActivity) mContext;
            if (context != null && videoDetailAct.isDetailShow()) {
                VideoDetailFragment videoDetailFragment = videoDetailAct.getmVideoDetailFragment();
                if (videoDetailFragment != null) {
                    videoDetailFragment.onBrightnessStep(state);
                }
            }
        } else {
            IndexVideoViewHolderAutoPlayTest holder = getPresenter().findAutoPlayVideoHolder(mRecyclerView, mLayoutManager);
            if (holder != null) {
                holder.onBrightnessStep(state);
            }
        }
    }

    /**
     * Same routing again: a gesture start goes to the detail page or to the auto-play holder.
     */
    public void dispatchPlayerStop() {
        HomeActivity context = (HomeActivity) mContext;
        HkVideoView hkVideoView = context.getHkVideoView();
        if (hkVideoView != null && hkVideoView.getUiType() != 0) {
            //当前是详情页，交给详情页处理
            HomeActivity videoDetailAct = (HomeActivity) mContext;
            if (context != null && videoDetailAct.isDetailShow()) {
                VideoDetailFragment videoDetailFragment = videoDetailAct.getmVideoDetailFragment();
                if (videoDetailFragment != null) {
                    videoDetailFragment.onGestureBegin();
                }
            }
        } else {
            IndexVideoViewHolderAutoPlayTest holder = getPresenter().findAutoPlayVideoHolder(mRecyclerView, mLayoutManager);
            if (holder != null) {
                holder.onGestureBegin();
            }
        }
    }

    /**
     * changeChannel true sends a selected ChannelInfo, whose answer updates the current page only
     * if it still matches; false stops the TV player and sends the entity itself, whose answer
     * replaces its program data.
     */
    private void requestSubChannel(SubTelevisionEntity oldEntity, boolean changeChannel) {
        QueryBuilder builder = new QueryBuilder<>(TelevisionChannelAct.this, 2102);
        if (changeChannel) {
            ChannelInfo channel = new ChannelInfo();
            channel.channelId = oldEntity.tvChannelId;
            channel.selected = true;
            builder.setData(channel);
        } else {//重新刷
            stopTvVideo();
            builder.setData(oldEntity);
        }
        // Both request kinds carry the channel id and source as query parameters.
        builder.appendParam("tv_channel_id", oldEntity.tvChannelId);
        builder.appendParam("channel_source", oldEntity.channelSource);

        LogicDispatcher.getInstance().handle(builder);
    }

    private void attachTvVideo(RecyclerView.ViewHolder viewHolder,
                              SubTelevisionEntity subEntity) {
        if (viewHolder == null)
            return;

        //生成videoview放到layout中
        View itemView = viewHolder.itemView;
        // The player gets the row's width at 16:9. Example: 1080 wide gives 607 high (integer
        // division).
        int width = itemView.getWidth();
        int height = width * 9 / 16;

        // One container is reused: it is detached from its old parent first, since a view can have
        // only one parent.
        if (mTvVideoContainer == null) {
            mTvVideoContainer = new TelevisionVideoContainer(mContext);
            mTvVideoContainer.setOnTvVideoListener(mTvVideoListener);
        } else if (mTvVideoContainer.getParent() != null) {
            ((ViewGroup) mTvVideoContainer.getParent()).removeView(mTvVideoContainer);
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        mTvVideoContainer.setTabTag(mPageTab, mPageTag);
        mTvVideoContainer.setLayoutParams(lp);
        // Inserted at index 0, beneath the row's other children; the row view must be a
        // FrameLayout.
        mTvVideoContainer.setVisibility(View.VISIBLE);
        ((FrameLayout) (itemView)).addView(mTvVideoContainer, 0);

        //附加视频
        mTvVideoContainer.attachEntity(subEntity);

        startPlayer();
    }

    /**
     * Stops and hides the player but keeps the container for reuse.
     */
    public void stopTvVideo() {
        if (mTvVideoContainer != null) {
            mTvVideoContainer.stop();
            mTvVideoContainer.setVisibility(View.GONE);
        }
    }

    public void startPlayer() {
        if (mTvVideoContainer != null) {
            mTvVideoContainer.resume();
        }
    }

    /**
     * Hides the player without stopping it.
     */
    public void hideTvVideo() {
        if (mTvVideoContainer != null)
            mTvVideoContainer.setVisibility(View.GONE);
    }

    /**
     * Reads the presenter's scrolledToItem flag; with no presenter it reports false and
     * setStatusBarState does nothing.
     */
    private boolean isIndexStatusBarHidden() {
        return mPresenter != null ? mPresenter.scrolledToItem : false;
    }

    private void setStatusBarState(boolean display) {
        if (mPresenter != null) {
            mPresenter.scrolledToItem = display;
        }
    }

    /**
     * No work here; fullscreen changes are handled by onFullscreenEnter, onFullscreenExit and
     * onLayoutChanged.
     */
    @Override
    public void onFullscreenStart() {

    }

    @Override
    public void onFullscreenEnd() {

    }

    /**
     * Mode 2 is used with the auto-play style on, mode 1 otherwise; without a list the offset is
     * 0.
     */
    int computeScrollOffset(BaseViewHolder holder) {
        if (mRecyclerView == null) {
            return 0;
        }
        int scrollMode = AutoPlayHelper.isAutoPlayStyleOn() ? 2 : 1;
        int scrollOffset = ViewUtils.calculateScrollOffsetForFeed(holder, mRecyclerView, scrollMode);

        if (!sCompatLayout && AutoPlayHelper.isAutoPlayStyleOn() && mTopBarView != null && mTopBarBg != null) {
            if (holder instanceof FeedBaseViewHolder) {
                FeedBaseViewHolder tmpByCompare
                        = (FeedBaseViewHolder) holder;
                // A row past position 0 hides the bar first, so the subtraction below removes
                // nothing.
                if (((FeedBaseViewHolder)
                        holder).videoEntity != null
                        && tmpByCompare
                        .videoEntity.mItemPosition > 0) {
                    mTopBarView.setY(-mTopBarHeight);
                    mTopBarBg.setY(-mTopBarHeight);
                }
            }
            if (scrollOffset == 0) {
                scrollOffset = holder.getTopOffset();
            }

            float curTopBarY = mTopBarView.getY();
            // The visible bar part is subtracted. Example: offset 300, bar height 120, bar at -40
            // leave 80 visible, so the scroll is 220.
            scrollOffset = scrollOffset - (mTopBarHeight - (int) Math.abs(curTopBarY));//扣除搜索栏当前露出的高度
        }

        // In the compat layout only the zero-offset fallback to the holder's own top offset
        // applies.
        if (sCompatLayout) {
            if (scrollOffset == 0) {
                scrollOffset = holder.getTopOffset();
            }
        }

        return scrollOffset;
    }
}
