/*
 * Shows one topic's videos as a paged list and keeps the activity-owned player lined up with the
 * row whose video is playing. onViewCreated measures bar heights, builds the list in initViews and
 * starts a page-1 load. Each loadTopicPage response is merged into topicItems and pushed to the
 * adapter; the first response also adds the header, and one response jumps to the requested vid.
 * Scroll callbacks record the visible range, preload covers, request the next page at the bottom
 * and reposition the player through findVisibleScrollTarget. Bus events and player callbacks move
 * playback between rows, delayed tasks run on mHandler, and the static accessors at the end give
 * other classes access to private members.
 */
package com.baidu.haokan.app.feature.topic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.FeedState;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.downloader.preload.HpreLoadManager;
import com.baidu.haokan.app.feature.downloader.preload2.CoverPreloader;
import com.baidu.haokan.app.feature.downloader.preload2.PreloadConfig;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.calibrate.PositionCalibrator;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.index.entity.VideoRecommendFeed;
import com.baidu.haokan.app.feature.live.LiveBaseFragment;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.VideoPlaybackState;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.controller.HotCommentController;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.LivePreviewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.external.share.ShareManager;
import com.baidu.haokan.external.share.ShareMorePopupView;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.index.holder.AdViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlaySettings;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.HkLoading;
import com.baidu.haokan.widget.NoneNetworkView;
import com.baidu.haokan.widget.ptr.PtrConfigManager;
import com.baidu.haokan.widget.ptr.PtrLoadingAbs;
import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题Fragment
 */
public class TopicListFragment extends LiveBaseFragment implements View.OnClickListener, AutoPlayCountDownViewManager.AutoPlayListener,
        PositionCalibrator.CalibrateListener, HkBaseVideoView.ControlCallback, HotCommentController.OnHotCommentsEventListener,
        VideoEntityCallback, PtrFrameLayout.IPtrHeightChangedListener {

    /**
     * Holds the topic header row (added once by ensureHeaderAdded), the topic rows and the
     * load-more footer. Header rows shift list positions away from indexes into topicItems.
     */
    public ListView mListView;
    /**
     * Read from the "topic_id" argument. It is sent as the id parameter of normal requests and
     * also serves as mPageTag for logging and small-window lookups.
     */
    public String mTopicId;

    /**
     * Only the first successful response sets this, while it is still null. shareTopic,
     * sendShareClick and the header binding read it.
     */
    public TopicDetail topicInfo;
    /**
     * Every loaded page accumulated in order. Load-more builds a new list from the old and new
     * items and does not append to the list the adapter already holds.
     */
    public List<TopicEntity> topicItems;
    public PtrClassicFrameLayout mPtrFrame;
    public TopicListAdapter2 feedAdapter;
    public HkLoading loadingView;
    public TopicHeaderHolder topicHeader;

    /**
     * First visible list position seen by the previous onScroll call. Cover preloading starts from
     * this index, and -1 or below stops onScroll before it preloads.
     */
    public int mVisibleLast = 0;
    /**
     * First visible list position, updated on every scroll. preloadVideos starts here.
     */
    public int currentPosition = 0;   // 可视区域位置
    /**
     * Number of rows visible at the last scroll, which is how many rows preloadVideos walks.
     */
    public int preloadRange = 0;
    /**
     * Blocks a second load-more request while one is running. It is set when a load-more request
     * starts and cleared on every success, empty, failure and offline path.
     */
    public boolean isLoadingMore = false;

    public View mLoadMoreView;
    public View loadMoreView;
    public View noMoreView;

    public NoneNetworkView mErrorText;
    public TextView mEmptyText;
    public FeedState feedState = new FeedState();

    public int mScrollState = 0;
    /**
     * Set from PreloadConfig in initViews. It is how many covers one preload pass requests.
     */
    public int preloadCount = 0;   // 预加载封面数量
    /**
     * True from the moment a request is sent until onLoaded or onFailed runs.
     */
    public boolean isRequesting = false;
    public int mStatusBarHeight;
    /**
     * Set in onCreate so that the first page with data jumps once to mVid. scrollToInitialVid
     * clears it, and setScrollPending can set it again.
     */
    public boolean pendingVidScroll;
    /**
     * Raised around programmatic scrolls in onCalibrated and playEntity. onCalibrated lowers it
     * again after its 200 ms scroll.
     */
    public boolean isAutoScrolling = false;
    /**
     * Set by scrollToLastItem and cleared by playFirstItem or playLastItem once they find a row to
     * play from.
     */
    public boolean isScrollingToEnd = false;


    /**
     * All delayed work (video check, preload, share tip) is posted here, and onDestroy removes
     * every callback at once.
     */
    public Handler mHandler = new Handler();
    /**
     * Reused scratch rectangle. findVisibleScrollTarget fills it with the playing row's visible
     * area and positionVideoView reads it straight after.
     */
    public Rect visibleRect = new Rect();
    /**
     * Real window height in pixels, measured once in onViewCreated and used for the off-screen
     * test in positionVideoView.
     */
    public int windowHeight;
    public int topOffset;
    public int titleBarHeight;
    public int refreshTimeHeight;
    /**
     * One-based page index sent as pn. Load-more increments it before sending, a failed load-more
     * decrements it, and every other load resets it to 1.
     */
    public int pageNum = 1;
    /**
     * Rows requested per page, sent as rn.
     */
    public int mRowNumber = 10;
    /**
     * Taken from the last response's hasMore. It gates the bottom-of-list load and isNearListEnd.
     */
    public boolean mHasMore = false;

    public String mType;
    public String mVid;
    public String mBkName;
    public String mBkTitle;
    public String mBkDesc;
    public String mExt;
    /**
     * True when the "from" argument is "face_recognition". It switches loadTopicPage to the
     * face-search parameter set.
     */
    public boolean isFaceRecognition;

    /**
     * Packs every argument under the keys that onCreate reads back. "from" becomes mPageFrom and
     * "tab" becomes mPageEntry.
     */
    public static Fragment newInstance(String topicId, String type, String vid, String from, String person_name, String title, String description, String ext, String tab) {
        TopicListFragment fragment = new TopicListFragment();
        Bundle data = new Bundle();
        data.putString("topic_id", topicId);
        data.putString("topic_type", type);
        data.putString("from", from);
        data.putString("vid", vid);
        data.putString("person_name", person_name);
        data.putString("title", title);
        data.putString("description", description);
        data.putString("ext", ext);
        data.putString("tab", tab);
        fragment.setArguments(data);
        return fragment;
    }


    /**
     * Runs before any view exists, so it only copies arguments and sets flags. The real first load
     * starts in onViewCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            mTopicId = data.getString("topic_id");
            mPageFrom = data.getString("from");
            mType = data.getString("topic_type");
            mVid = data.getString("vid");
            mBkDesc = data.getString("description");
            mBkName = data.getString("person_name");
            mBkTitle = data.getString("title");
            mExt = data.getString("ext");
            mPageEntry = data.getString("tab");
        }
        // The constant is compared first, so a missing "from" argument gives false and no
        // exception.
        isFaceRecognition = "face_recognition".equals(mPageFrom);
        mPageTab = "immersion_page";
        mPageTag = mTopicId;
        pendingVidScroll = true;
        // Registering here pairs with unRegister in onDestroy. Publish events then show the bar's
        // right-side icons through mDispatcher.
        if (mDispatcher != null) {
            mDispatcher.register();
        }
    }


    /**
     * The inflated view is not attached to the container (false), because the fragment manager
     * attaches it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.top_list_fragment_layout, container, false);
        return view;
    }

    /**
     * The measurements come before initViews and the first load because the header scroll range,
     * player offsets and the initial-vid centring read them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both fields start at the title bar dimension. setTitleBarHeight can change
        // titleBarHeight later while topOffset keeps the original value.
        titleBarHeight = topOffset = getResources().getDimensionPixelOffset(R.dimen.widget_titlebar_height);
        mStatusBarHeight = ScreenManager.get().getStatusBarHeight();
        refreshTimeHeight = getResources().getDimensionPixelOffset(R.dimen.topic_list_refresh_time_height);
        windowHeight = ViewUtils.getRealWindowHeight(getActivity());
        initViews(view);
        // The first load is a pull-down refresh, which resets pageNum to 1.
        startRefresh(RefreshStatus.PULL_DOWN);
    }

    /**
     * 初始化界面元素
     *
     * @param view 父视图
     */
    private void initViews(View view) {
        // The loading logo stays visible until updateEmptyState hides it after the first load
        // outcome.
        loadingView = (HkLoading) view.findViewById(R.id.fragment_hao_logo);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        mErrorText = (NoneNetworkView) view.findViewById(R.id.fragment_error_text);
        // Retry reloads from page 1, exactly as a pull-down refresh does.
        mErrorText.setActionCallback(new NoneNetworkView.ActionCallback() {
            @Override
            public void onRetryClick(View view) {
                startRefresh(RefreshStatus.PULL_DOWN);
            }
        });
        mEmptyText = (TextView) view.findViewById(R.id.fragment_empty_text);

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_ptr_frame);
        mPtrFrame.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        // Pulling starts disabled. The handler set below also refuses a refresh until a header row
        // exists and the list is at its top.
        mPtrFrame.setEnabled(false);
        mPtrFrame.setOnPtrHeightChangedListener(this);

        mListView = (ListView) view.findViewById(R.id.fragment_list_view);
        // The list is forced to the feed item width. When the list has no layout params, new ones
        // are made with that width and full height.
        PtrFrameLayout.LayoutParams lp = (PtrFrameLayout.LayoutParams) mListView.getLayoutParams();
        int parent_wid = ViewUtils.getFeedItemWidth();
        if (lp == null) {
            lp = new PtrFrameLayout.LayoutParams(parent_wid, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            lp.width = parent_wid;
        }
        mListView.setLayoutParams(lp);

        mListView.setRecyclerListener(new ListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
            }
        });

        // The footer is inflated without a parent. It holds two children: loadmore_layout, which
        // showLoadMore toggles, and nomore_layout, which setFooterState toggles against it.
        mLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_loadmore, null);
        mLoadMoreView.setBackgroundColor(0xFF000000);
        loadMoreView = mLoadMoreView.findViewById(R.id.loadmore_layout);
        loadMoreView.setBackgroundColor(0xFF000000);
        noMoreView = mLoadMoreView.findViewById(R.id.nomore_layout);
        noMoreView.setBackgroundColor(0xFF000000);
        mListView.addFooterView(mLoadMoreView);
        // The adapter must exist before the listeners that call getData on it and before the first
        // load calls setData.
        feedAdapter = new TopicListAdapter2(getActivity(), mPageFrom, mType);
        mListView.setAdapter(feedAdapter);

        feedAdapter.setListener(this);
        feedAdapter.setVideoCallback(this);

        // A row going to the scrap heap leaves small-window mode, so a reused holder does not keep
        // that look when it is bound to a different item.
        mListView.setRecyclerListener(new ListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if (view != null) {
                    Object tag = view.getTag();
                    if (tag instanceof TopicItemHolder2) {
                        ((TopicItemHolder2) tag).setSmallWindowMode(false);
                    }
                }
            }
        });
        preloadCount = PreloadConfig.getFeedPreNum();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Stored for preloadVisibleCovers and onScroll, which preload only in certain
                // scroll states.
                mScrollState = scrollState;
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // At rest, covers are preloaded even though the scroll state gate in
                    // preloadVisibleCovers would otherwise allow it anyway; forced skips that
                    // check.
                    preloadVisibleCovers(true);
                }
                // canScrollVertically(1) false at rest means the list is at its bottom. The next
                // page is requested only if the server reported more and no load-more is running.
                if (scrollState == SCROLL_STATE_IDLE && !mListView.canScrollVertically(1)) {
                    if (mHasMore && !isLoadingMore) {
                        loadTopicPage(getActivity(), true, RefreshStatus.PHP_PULL_UP);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // These two values feed preloadVideos, which the delayed preload task runs later.
                currentPosition = firstVisibleItem;
                preloadRange = visibleItemCount;
                updateHeaderNavColor();
                // 处理小窗模式及播放器位置
                findVisibleScrollTarget(view);

                // Skips the preload bookkeeping when the fragment has no context or the list
                // reports an inconsistent first position.
                if (mContext == null || firstVisibleItem > totalItemCount) {
                    return;
                }
                if (mVisibleLast < 0) {
                    return;
                }

                // Clamps the last row index into range. For example first 18, visible 4 and total
                // 20 gives 22, clamped to 19.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem > totalItemCount - 1) {
                    lastItem = totalItemCount - 1;
                }

                // While the list is moving, covers are preloaded whenever the first row changed or
                // the last row passes the previous first row.
                if (mScrollState != 0 && (Math.abs(firstVisibleItem - mVisibleLast) > 0 || lastItem > mVisibleLast)) {
                    preloadVisibleCovers(false);
                }
                // Saved for the next call and used as the preload start index.
                mVisibleLast = firstVisibleItem;
            }
        });

        PtrConfigManager.getInstance().setupPtrRefresh(mContext, mPtrFrame, true);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only once the header row exists and position 0 is showing;
                // PtrDefaultHandler then checks whether the content is scrolled to its top.
                if (mListView.getHeaderViewsCount() > 0 && mListView.getFirstVisiblePosition() == 0) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                startRefresh(RefreshStatus.PULL_DOWN);
            }
        });
        // The footer spinner stays hidden until a load-more actually starts.
        showLoadMore(false);

        setAutoPlayEnabled(false);
    }

    /**
     * Clears the adapter's compact flag and redraws only when it was set, so a calibration with no
     * compact state causes no redraw.
     */
    private void clearCompactState() {
        if (feedAdapter != null && feedAdapter.compact) {
            feedAdapter.compact = false;
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads page 1 and clears the first-open preference. When the host is HomeActivity, its video
     * view is hidden as well.
     */
    private void startRefresh(RefreshStatus status) {
        loadTopicPage(mContext, false, status);
        Preference.setIsFirstOpenApp(false);

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof HomeActivity) {
            ((HomeActivity) activity).hideVideoView();
        }
    }

    // 获取话题列表初始化的activity
    public TopicListActivity getTopicListActivity(){
        if (getActivity() != null && getActivity() instanceof TopicListActivity) {
            return (TopicListActivity) getActivity();
        }
        return null;
    }

    // 获取话题列表标题
    public TextView getBarTitle(){
        if (getTopicListActivity() != null)
            return  getTopicListActivity().getBarTitle();
        else
            return  null ;
    }

    // 获取顶部 分享icon
    public View getBarShare(){
        if (getTopicListActivity() != null)
            return getTopicListActivity().getBarShare();
        else
            return null;
    }

    //获取顶部右侧小图标容器
    public View getBarRightLayout(){
        if (getTopicListActivity() != null)
            return getTopicListActivity().getmTitltRightLayout();
        else
            return  null ;
    }

    // 获取返回键 view
    public View getBarBackView(){
        if (getTopicListActivity() != null)
            return getTopicListActivity().getmBackIv();
        else
            return null ;
    }

    /**
     * 预加载可视区域的封面图
     *
     * @param forced 是否强制预加载
     */
    private void preloadVisibleCovers(boolean forced) {
        // While the list is moving, a non-forced call does nothing; scroll-end and load-complete
        // calls pass forced to preload anyway.
        if (mScrollState != 0 && !forced) {
            return;
        }

        List<TopicEntity> items = feedAdapter.getData();
        // Needs more than four items and a start index inside the data. For example with
        // mVisibleLast 3, preloadCount 5 and 20 items, the covers at indexes 3 to 7 are requested.
        if (items != null && items.size() > 4 && mVisibleLast < items.size()) {
            for (int i = mVisibleLast; i < (mVisibleLast + preloadCount) && i < items.size(); i++) {
                String url = items.get(i).vEntity.cover_src;
                CoverPreloader.preload(getContext(), url, "feed_preload");
            }
        }
    }

    /**
     * Wraps preloadVideos so that it can be posted and cancelled on mHandler.
     */
    public Runnable preloadTask = new Runnable() {
        @Override
        public void run() {
            preloadVideos();
        }
    };

    /**
     * Debounced: each call drops the pending run, so videos are preloaded only 5 seconds after the
     * last call in a burst of calls.
     */
    public void schedulePreloadTask() {
        mHandler.removeCallbacks(preloadTask);
        mHandler.postDelayed(preloadTask, 5000L);
    }

    // 定时检测是否可以播放视频
    public Runnable videoCheckTask = new Runnable() {
        @Override
        public void run() {
            HkVideoView videoView = findHkVideoView(false);
            if (videoView != null && videoView.isFullscreen()) {
                return;
            }
            findVisibleScrollTarget(mListView);
        }
    };
    /**
     * A publish event makes the title bar's right-side icons visible.
     */
    public SubscribeEventHelper mDispatcher = new SubscribeEventHelper() {

        @Override
        protected void handlePublishEvent(TabParamBuilder paramBuilder) {
            updateBarRightLayout();
        }
    };


    /**
     * Does nothing without a context, in fullscreen or in back-play mode. Otherwise it restarts a
     * 300 ms timer, so a burst of calls ends in one realignment.
     */
    private void scheduleVideoCheck() {
        if (mContext == null) {
            return;
        }
        HkVideoView view = findHkVideoView(false);
        boolean isFullScreen = (null != view && view.isFullscreen());
        if (isFullScreen) {
            return;
        }

        if (!HkVideoPlayer.isBackPlayMode()) {
            mHandler.removeCallbacks(videoCheckTask);
            mHandler.postDelayed(videoCheckTask, 300L);
        }
    }

    private void cancelVideoCheck() {
        mHandler.removeCallbacks(videoCheckTask);
    }

    /**
     * The player is owned by TopicListActivity, so under any other host this returns null and
     * callers skip all playback work.
     */
    private HkVideoView findHkVideoView(boolean includeFullscreen) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof TopicListActivity) {
            return ((TopicListActivity) activity).getHkVideoView();
        }
        return null;
    }

    /**
     * The hot comment controller also lives in TopicListActivity, and is null under any other
     * host.
     */
    private HotCommentController getHotCommentController() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof TopicListActivity) {
            return ((TopicListActivity) activity).getmHotCommentController();
        }
        return null;
    }

    @Override
    public void onEventMainThread(TabParamBuilder paramBuilder) {
        super.onEventMainThread(paramBuilder);
        if (paramBuilder.type == 10023) {
            // With no further pages and the second-to-last item playing, advancing plays the last
            // item and scrolls to it directly instead of doing a position search.
            if (isNearListEnd()) {
                playLastItem();
                scrollToLastItem();
                return;
            }
            int nextPosition = -1;
            // extraFirst is optional and defaults to -1. Values 1 and 3, or a fragment that is not
            // visible, skip the advance.
            if (paramBuilder.extraFirst != null && (paramBuilder.extraFirst instanceof Integer)) {
                nextPosition = (int) paramBuilder.extraFirst;
            }
            if (nextPosition != 1 && nextPosition != 3 && isVisible) {
                // obj must hold the current position as an Integer and obj1 a Boolean; unboxing a
                // missing value throws.
                int curPos = (int) paramBuilder.obj;
                boolean hasResume = (boolean) paramBuilder.obj1;
                // Advances only if a next item exists. For example curPos 5 with 7 items passes,
                // because 6 < 7.
                if (curPos != -1 && curPos + 1 < feedAdapter.getData().size()) {
                    HkVideoView currentVideoView = findHkVideoView(true);
                    if (null != currentVideoView && currentVideoView.isAdFlagC()) {
                        return;
                    }
                    FeedEntity feed = null;
                    int targetPos = 0;
                    // Returns the entity at curPos + 1, and targetPos becomes that index into the
                    // data, still without header rows.
                    VideoRecommendFeed.RecommendState state = findFeedLocation(curPos, curPos + 1);
                    if (null != state) {
                        feed = state.feed;
                        targetPos = state.pageIndex;
                    }
                    TopicEntity entity = feed instanceof TopicEntity ? (TopicEntity) feed : null;
                    if (entity == null) {
                        return;
                    }
                    // With hasResume set, the next entity becomes current and the player shows its
                    // auto-play countdown, reporting back through onAutoPlayCountDown.
                    if (hasResume) {
                        entity.vEntity.itemPosition = targetPos;
                        VideoPlaybackState.getInstance().setVideoEntity(entity.vEntity);
                        HkVideoView videoView = findHkVideoView(true);
                        if (videoView != null) {
                            videoView.tryShowAutoPlay(entity.vEntity, nextPosition, this);
                        }
                    } else {
                        // With a small window showing, the mode moves from the current row to the
                        // target row and playback starts in place with no list scroll. If the
                        // target row is off screen, it plays with a zero location and no holder.
                        if (HkVideoView.isSmallWindowShowing()) {
                            TopicItemHolder2 itemHolder = findHolderAt(mListView, curPos);
                            if (itemHolder != null) {
                                itemHolder.setSmallWindowMode(false);
                            }
                            itemHolder = findHolderAt(mListView, targetPos);
                            if (itemHolder != null) {
                                itemHolder.setSmallWindowMode(true);
                                if (null != currentVideoView) {
                                    entity.vEntity.videoStatisticsEntity.preTab = mPageEntry;
                                    currentVideoView.startPlayback(null, entity.vEntity, itemHolder.locationBuffer, null, itemHolder);
                                    currentVideoView.setEntityVid(entity.vEntity.vid);
                                }
                            } else if (null != currentVideoView) {
                                entity.vEntity.videoStatisticsEntity.preTab = mPageEntry;
                                currentVideoView.startPlayback(null, entity.vEntity, new int[2], null, null);
                                currentVideoView.setEntityVid(entity.vEntity.vid);
                            }
                            return;
                        }

                        if (null != currentVideoView && currentVideoView.isAdFlagC()) {
                            return;
                        }

                        // Turns the adapter position into a child index. For example curPos 4,
                        // first visible 2 and one header gives child 3.
                        View child = mListView.getChildAt(curPos - mListView.getFirstVisiblePosition() + mListView.getHeaderViewsCount());

                        int dif = 0;
                        float targetViewTopY = 0f;
                        if (child != null) {
                            // The scroll distance starts at one row height. If the row sits below
                            // half the window, half the window minus half the row is added: a row
                            // 600 tall at y 1200 in a 2000 window gives 600 + 1000 - 300 = 1300.
                            dif = child.getHeight();
                            targetViewTopY = child.getY();

                            if (targetViewTopY > ViewUtils.getRealWindowHeight(getActivity()) / 2) {
                                //目标View的y轴大于屏幕的一半，就要滚动一个差值
                                dif += ViewUtils.getRealWindowHeight(getActivity()) / 2 - dif / 2;
                            }
                        }

                        // From here on targetPos is a list position that counts header rows.
                        targetPos += mListView.getHeaderViewsCount();
                        // A plain pixel scroll is used when the row was measured and is not more
                        // than half a player height above the top. Otherwise the list scrolls to
                        // the position, offset by the last recorded row y in scaleFactor.
                        if (dif != 0 && null != currentVideoView && targetViewTopY > 0 - currentVideoView.getHeight() / 2) {
                            mListView.smoothScrollBy(dif, 800);
                        } else {
                            int offset = 0;
                            if (scaleFactor > 0) {
                                offset = (int) scaleFactor;
                            }
                            mListView.smoothScrollToPositionFromTop(targetPos, offset, 800);
                        }

                        // A target below the last visible row is only laid out once the 800 ms
                        // scroll ends, so its playback is delayed by the same time. A visible
                        // target is tried at once, with the delayed try as a fallback.
                        if (targetPos > mListView.getLastVisiblePosition()) {
                            scrollToPositionDelayed(targetPos, true, 800);
                        } else {
                            int pos = targetPos - mListView.getFirstVisiblePosition();
                            IndexPageState state1 = new IndexPageState();
                            state1.loaded = true;
                            boolean handoff = tryAutoPlayAt(pos, state1);
                            if (!handoff) {
                                scrollToPositionDelayed(targetPos, true, 800);
                            }
                        }
                    }
                }
            }
        } else if (paramBuilder.type == 11001) {
            // Finds the on-screen row whose video entity hash equals obj, marks it for
            // small-window play and then shows the small window. Only the first match is changed.
            int vHashCode = (int) paramBuilder.obj;
            for (int i = 0; i < mListView.getChildCount(); i++) {
                Object tag = mListView.getChildAt(i).getTag();
                if (tag != null && tag instanceof TopicItemHolder2) {
                    TopicItemHolder2 itemHolder = (TopicItemHolder2) tag;
                    if (itemHolder.item != null && itemHolder.item.vEntity != null && itemHolder.item.vEntity.hashCode() == vHashCode) {
                        itemHolder.item.vEntity.isPlayInSmallWindow = true;
                        itemHolder.setSmallWindowMode(true);
                        break;
                    }
                }
            }
            SmallWindowManager.showSmallWindow(findHkVideoView(false));
        } else if (paramBuilder.type == 11002) {
            // Reverses the small-window flag on the matching row only; the small window itself is
            // not touched here.
            int vHashCode = (int) paramBuilder.obj;
            for (int i = 0; i < mListView.getChildCount(); i++) {
                Object tag = mListView.getChildAt(i).getTag();
                if (tag != null && tag instanceof TopicItemHolder2) {
                    TopicItemHolder2 itemHolder = (TopicItemHolder2) tag;
                    if (itemHolder.item != null && itemHolder.item.vEntity != null && itemHolder.item.vEntity.hashCode() == vHashCode) {
                        itemHolder.item.vEntity.isPlayInSmallWindow = false;
                        itemHolder.setSmallWindowMode(false);
                        break;
                    }
                }
            }
        } else if (paramBuilder.type == 10015) {
            // Forces portrait, and any exception from the orientation request is swallowed.
            if (getActivity() != null) {
                try {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } catch (Throwable e) {
                }
            }
        } else if (paramBuilder.type == 10012) {
            // The event is handed to the adapter with no further handling here.
            feedAdapter.applyCallback(paramBuilder, null, null);
        }
    }

    /**
     * The child index is worked out when the runnable runs, because the first visible position
     * changes during the 800 ms scroll.
     */
    private void scrollToPositionDelayed(final int position, final boolean compensate, long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int pos = position - mListView.getFirstVisiblePosition();
                IndexPageState state = new IndexPageState();
                state.loaded = true;
                tryAutoPlayAt(pos, state);
            }
        }, delayMillis);
    }

    /**
     * index is a child index, not a list position. Only non-ad TopicItemHolder2 rows play. The
     * broadcast goes out first, and the row's y is saved in scaleFactor for later offset scrolls.
     */
    private boolean tryAutoPlayAt(int index, IndexPageState state) {
        View child = mListView.getChildAt(index);
        if (child != null) {
            Object tag = child.getTag();
            if (tag != null && !(tag instanceof AdViewHolder) && tag instanceof TopicItemHolder2) {
                TopicItemHolder2 itemHolder = (TopicItemHolder2) tag;
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("feed_auto_play"));
                itemHolder.playVideo(state);
                scaleFactor = child.getY();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the entity at nextPosition together with that index, or null when the adapter or its
     * data is empty. The caller must already have checked that nextPosition is below the size.
     */
    private VideoRecommendFeed.RecommendState findFeedLocation(int position, int nextPosition) {
        VideoRecommendFeed.RecommendState state = null;
        if (feedAdapter != null) {
            List<TopicEntity> items = feedAdapter.getData();
            if (items != null && !items.isEmpty()) {
                FeedEntity feed = items.get(nextPosition);
                state = new VideoRecommendFeed.RecommendState();
                state.feed = feed;
                state.pageIndex = nextPosition;
            }
        }
        return state;
    }

    /**
     * Works in one of two modes. With a small window showing, only the row with the same vid is
     * marked and all others are cleared. Otherwise, if the inline player is shown and matches this
     * list's hash, the playing row is measured and the player moved onto it. Returns the matched
     * holder, or null.
     */
    private PositionCalibrator findVisibleScrollTarget(AbsListView view) {
        TopicItemHolder2 candidate = null;
        HkVideoView currentVideoView = findHkVideoView(false);
        boolean isSmallWindow = HkVideoView.isSmallWindowShowing();

        if (isSmallWindow) {
            HkVideoView smallWindow = HkVideoView.getSmallWindow();
            int count = view.getChildCount();
            for (int i = 0; i < count; i++) {
                Object tag = view.getChildAt(i).getTag();
                if (tag != null && tag instanceof TopicItemHolder2) {
                    TopicItemHolder2 itemHolder = (TopicItemHolder2) tag;
                    if (smallWindow != null && smallWindow.isSameVideo(itemHolder.item.vEntity.vid)) {
                        // Rebinds the serial switch listener only when another holder owns it, so
                        // repeated scrolls do not reapply the same listener.
                        if (null != currentVideoView && currentVideoView.getOnSerialSwitchListener() != itemHolder) {
                            itemHolder.onSerialChanged(currentVideoView.getCurrentSerialAble());
                        }
                        itemHolder.setSmallWindowMode(true);
                        candidate = itemHolder;
                    } else {
                        itemHolder.setSmallWindowMode(false);
                    }
                }
            }
        } else if (currentVideoView != null && currentVideoView.isShown() && !currentVideoView.isFullscreen()) {
            if (currentVideoView.isMatchingVideoId(view.hashCode())) {
                int count = view.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = view.getChildAt(i);
                    Object tag = child.getTag();
                    if (tag != null && tag instanceof TopicItemHolder2) {
                        TopicItemHolder2 itemHolder = (TopicItemHolder2) tag;
                        if (currentVideoView.isSameVideo(itemHolder.item.vEntity.vid)) {
                            int[] location = itemHolder.getThumbLocation();
                            // The holder's own location array is filled in place and then shifted
                            // by positionVideoView, so it keeps the adjusted coordinates.
                            child.getLocationInWindow(location);

                            if (currentVideoView.getOnSerialSwitchListener() != itemHolder) {
                                itemHolder.onSerialChanged(currentVideoView.getCurrentSerialAble());
                            }
                            // Remembered for the offset used by later position scrolls and
                            // tryAutoPlayAt.
                            scaleFactor = itemHolder.mRoot.getY();

                            // The visible area comes from the thumbnail, or from the row root when
                            // there is no thumbnail; positionVideoView tests it against the
                            // window.
                            if (itemHolder.videoThumb != null) {
                                itemHolder.videoThumb.getGlobalVisibleRect(visibleRect);
                            } else if (itemHolder.mRoot != null) {
                                itemHolder.mRoot.getGlobalVisibleRect(visibleRect);
                            }

                            positionVideoView(currentVideoView, location, itemHolder);

                            candidate = itemHolder;
                            break;
                        }
                    }
                }
            }
        }
        return candidate;
    }

    private void positionVideoView(HkVideoView videoView, int[] location,
                                   SerialSwitcher.SerialSwitchListener switcher) {
        // With an expanded header, the title bar is taken off the stored y and the status bar off
        // the y passed to the player. For example 500, 144 and 72 give 356 stored and 284 passed.
        location[1] -= isHeaderCollapsed() ? 0 : titleBarHeight;
        videoView.updateLocation(location[0], location[1] - (isHeaderCollapsed() ? 0 : mStatusBarHeight), switcher);
        // When the visible part of the row has moved above the title bar, or below the window, by
        // the live preview height or more (after the status bar correction), the player's pip or
        // back handling is run.
        if (visibleRect.bottom - LivePreviewUtils.getLivePreviewHeight(mContext) + mStatusBarHeight <= titleBarHeight || visibleRect.top + LivePreviewUtils.getLivePreviewHeight(mContext) - mStatusBarHeight >= windowHeight) {
            videoView.onPipOrTapBackHandle();
        }
    }

    /**
     * Always loads page 1; status is only passed along as the refresh type.
     */
    public void reloadFeed(RefreshStatus status) {
        loadTopicPage(mContext, false, status);
    }

    public void loadTopicPage(Context context, boolean loadmore, RefreshStatus status) {
        // With no context or no network nothing is sent. The else branch still closes the refresh,
        // hides the footer and shows the empty or error view.
        if (context != null && NetworkMonitor.getInstance().isNetworkAvailable()) {
            // For example on page 2, load-more sends pn=3 and any other load sends pn=1.
            if (loadmore) {
                showLoadMore(true);
                isLoadingMore = true;
                pageNum += 1;
            } else {
                pageNum = 1;
                isLoadingMore = false;
            }
            HashMap<String, String> params = new HashMap<>();
            StringBuffer data = new StringBuffer();
            // Face-search requests send vid, from=ai_face and the title, person name and
            // description arguments. Other requests send the topic id and vid.
            if (isFaceRecognition) {
                data.append("method=get");
                data.append("&rn=").append(mRowNumber);
                data.append("&pn=").append(pageNum);
                data.append("&vid=").append(mVid);
                data.append("&from=").append("ai_face");
                data.append("&title=").append(mBkTitle);
                data.append("&person_name=").append(mBkName);
                data.append("&description=").append(mBkDesc);
            } else {
                data.append("method=get");
                data.append("&rn=").append(mRowNumber);
                data.append("&pn=").append(pageNum);
                data.append("&id=").append(mTopicId);
                data.append("&vid=").append(mVid);
            }
            if (!TextUtils.isEmpty(mExt)) {
                data.append("&ext=").append(mExt);
            }
            // The key is always sent, with an empty value when status is null.
            data.append("&refreshtype=");
            if(status != null) {
                data.append(status.toIntValue());
            }

            // The whole query string travels as the single "data" parameter.
            params.put("data", data.toString());
            isRequesting = true;
            TopicUtils.loadTopicDetail(params, mPageFrom, new TopicUtils.TopicDetailCallback() {
                @Override
                public void onLoaded(TopicDetail response) {
                    isRequesting = false;
                    // Only the first successful response sets topicInfo, adds the header and titles
                    // the bar. Later pages leave all three as they are.
                    if (topicInfo == null) {
                        topicInfo = response;
                        ensureHeaderAdded();
                        updateBarRightLayout();
                        if (response != null && getBarTitle() != null) {
                            getBarTitle().setText(response.title);
                        }
                    }
                    if (response != null) {
                        List<TopicEntity> newItems = response.entityList;
                        // An empty page leaves topicItems and the adapter unchanged. hasMore is
                        // updated only when the list exists but is empty, not when it is null.
                        if (newItems == null || newItems.size() <= 0) {
                            if (newItems != null) {
                                mHasMore = response.hasMore;
                            }
                            refreshComplete();
                            showLoadMore(false);
                            updateEmptyState();
                            isLoadingMore = false;
                            return;
                        }

                        // Load-more appends only when earlier items exist; otherwise the new page
                        // replaces everything.
                        if (loadmore && topicItems != null) {
                            List<TopicEntity> items = new ArrayList<>();
                            items.addAll(topicItems);
                            items.addAll(newItems);
                            topicItems = items;
                        } else {
                            topicItems = newItems;
                        }
                        // The adapter gets the response and then the data, and is redrawn before
                        // the refresh ends.
                        feedAdapter.setResponse(response);
                        feedAdapter.setData(topicItems);
                        updateEmptyState();
                        feedAdapter.notifyDataSetChanged();
                        refreshComplete();
                        mHasMore = response.hasMore;
                        // With more pages the footer shows its spinner; otherwise it shows the
                        // no-more view.
                        setFooterState(mHasMore);
                    } else if (loadmore) {
                        refreshComplete();
                        showLoadMore(false);
                        isLoadingMore = false;
                    }
                    isLoadingMore = false;

                    feedAdapter.notifyDataSetChanged();
                    // Runs after the data change so the selection is not replaced by the list's
                    // remembered position.
                    if (topicItems != null) {
                        scrollToInitialVid(topicItems);
                    }
                    // Covers for the new rows are requested even if the list is still moving.
                    preloadVisibleCovers(true);
                }

                @Override
                public void onFailed(String msg) {
                    isRequesting = false;
                    if (loadmore) {
                        pageNum -= 1;
                        MToast.showToastMessage(R.string.request_fail_text);
                    } else {
                        updateEmptyState();
                    }
                    refreshComplete();
                    showLoadMore(false);
                    isLoadingMore = false;
                }
            });
        } else {
            if (loadmore) {
                MToast.showToastMessage(R.string.network_invalid);
            }
            refreshComplete();
            showLoadMore(false);
            updateEmptyState();

            isLoadingMore = false;
        }
    }

    private void scrollToInitialVid(List<TopicEntity> items) {
        // Runs at most once per arming, and only when a vid argument was given.
        if (!TextUtils.isEmpty(mVid) && pendingVidScroll) {
            pendingVidScroll = false;
            TopicEntity target = null;
            int index = 0;
            // If no item has the vid, index stays 0 and the first item is played, just as when the
            // match is the first item.
            for (int i = 0; i < items.size(); i++) {
                target = items.get(i);
                if (mVid.equals(target.vid)) {
                    index = i;
                    break;
                }
            }
            // 第一个不需要滚动
            if (index == 0 && target != null) {
                // Posted so that playFirstItem runs after the list has laid out the new rows.
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        playFirstItem();
                    }
                });
                return;
            }

            if (mListView != null) {
                // Centres the row vertically, less the top offset when the header is expanded. A
                // 2000 window, 600 row and 144 offset give 1000 - 300 - 144 = 556.
                int ty = ViewUtils.getRealWindowHeight(getActivity()) / 2 - ViewUtils.getRealFeedItemHeight(getActivity()) / 2 - (isHeaderCollapsed() ? 0 : topOffset);
                mListView.setSelectionFromTop(index + mListView.getHeaderViewsCount(), ty);
            }
        }
    }

    /**
     * 根据feeds数量，更新空展示界面
     */
    private void updateEmptyState() {
        // With any rows both views hide. With none, no network shows the error view and otherwise
        // the empty text shows. The loading logo is hidden in every case.
        if (feedAdapter.getCount() > 0) {
            mErrorText.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.GONE);
        } else {
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                mErrorText.setVisibility(View.VISIBLE);
                mEmptyText.setVisibility(View.GONE);
            } else {
                mErrorText.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.VISIBLE);
            }
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the spinner; setFooterState also switches the no-more view.
     */
    private void showLoadMore(boolean isShow) {
        if (isShow) {
            loadMoreView.setVisibility(View.VISIBLE);
        } else {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    public void setFooterState(boolean show) {
        if (show) {
            loadMoreView.setVisibility(View.VISIBLE);
            noMoreView.setVisibility(View.GONE);
        } else {
            loadMoreView.setVisibility(View.GONE);
            noMoreView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            scheduleVideoCheck();
            schedulePreloadTask();
        } else {
            cancelVideoCheck();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;

        attachPlayback();

        if (feedAdapter != null) {
            feedAdapter.notifyDataSetChanged();
        }
        AutoPlaySettings.resetSerialAutoPlayCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        detachPlayback();
        cancelVideoCheck();
        setUserVisibleHint(false);
    }

    private void preloadVideos() {
        // Runs only when video preloading is enabled for this context.
        if (feedAdapter == null || !HpreLoadManager.isVideoPreLoad(mContext)) {
            return;
        }
        // Walks preloadRange rows from currentPosition and stops at the adapter end. For example
        // start 3, range 4 and count 5 visits rows 3 and 4 only.
        for (int i = 0; i < preloadRange; i++) {
            if ((currentPosition + i) >= feedAdapter.getCount()) {
                return;
            }
            TopicEntity topicEntity = feedAdapter.getEntity(currentPosition + i);
            // Only "video" items are preloaded, and an empty videoType is filled with "video"
            // before the entity goes to the manager.
            if (topicEntity != null && "video".equals(topicEntity.getVideoType())) {
                if (topicEntity.vEntity != null && TextUtils.isEmpty(topicEntity.vEntity.videoType)) {
                    topicEntity.vEntity.videoType = "video";
                }
                HkVideoManager.getInstance().preload(topicEntity.vEntity);
            }
        }
    }

    /**
     * Tracks resume state alongside the framework's own, and is set by onResume, onPause,
     * attachPlayback and detachPlayback.
     */
    public boolean mResumed;

    /**
     * Binds hot comments to this fragment when both the player and the controller exist. A
     * fullscreen player gets this fragment as its control callback; otherwise the shared
     * playing-entity holder is cleared. The player is then realigned with its row.
     */
    public void attachPlayback() {
        mResumed = true;
        setUserVisibleHint(true);
        HkVideoView videoView = findHkVideoView(false);
        HotCommentController controller = getHotCommentController();
        if (videoView != null && controller != null) {
            controller.setOnHotCommentsEventListener(this);
        }
        if (videoView != null && videoView.isFullscreen()) {
            videoView.setOnControllerListener(this);
        } else {
            SharedInstanceHolder.getInstance().clear();
        }
        findVisibleScrollTarget(mListView);
    }

    /**
     * Hiding cancels the video check, and the page-pause KPI event is logged.
     */
    public void detachPlayback() {
        mResumed = false;
        setUserVisibleHint(false);
        KPILog.kpiOnPause(this);
    }

    private void refreshComplete() {
        if (mPtrFrame != null) {
            // Offline, the pull header shows a no-network tip before it closes. isAdded guards the
            // resource lookup.
            if (!NetworkMonitor.getInstance().isNetworkAvailable() && mPtrFrame.getHeaderView() != null && isAdded()) {
                PtrLoadingAbs loadingAbs = (PtrLoadingAbs) mPtrFrame.getHeaderView();
                loadingAbs.setTipsText(getResources().getString(R.string.no_network));
            }
            mPtrFrame.refreshComplete();
        }

        // Every load outcome ends here, so each one realigns the player and restarts the preload
        // timer.
        scheduleVideoCheck();
        schedulePreloadTask();
    }

    @Override
    public void onEntityChanged(VideoEntity entity) {
        HkVideoView videoView = findHkVideoView(false);
        HotCommentController controller = getHotCommentController();
        if (videoView != null && controller != null) {
            videoView.setOnControllerListener(this);
            controller.setOnHotCommentsEventListener(this);
        }
    }


    @Override
    public void onDismiss() {
    }

    @Override
    public void onCalibrated(PositionCalibrator calibrator) {
        // Zero pixels means the row is already aligned, so nothing scrolls. isAutoScrolling stays
        // up for the same 200 ms as the scroll.
        final int pixels = ViewUtils.calculateScrollOffset(calibrator, mListView);
        if (pixels != 0) {
            isAutoScrolling = true;
            mListView.smoothScrollBy(pixels, 200);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAutoScrolling = false;
                }
            }, 200);
        }
        clearCompactState();
        schedulePreloadTask();
    }

    @Override
    public void onFullscreenEnter() {
        // Pops the previously played entity from the shared holder and plays it. Nothing happens
        // when there is none.
        VideoEntity entity = SharedInstanceHolder.getInstance().popPrevious();
        if (entity != null) {
            playEntity(entity);

            try {
                // On the listed device models, with a pending index load, the player is stretched
                // to full height. Any exception on this path is swallowed.
                if (DeviceModelChecks.isHuaweiHonorModelList() && IndexConfig.hasPendingLoad) {
                    HkVideoView hkVideoView = findHkVideoView(false);
                    if (hkVideoView != null) {
                        android.view.ViewGroup.LayoutParams lp = hkVideoView.getLayoutParams();
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        hkVideoView.setLayoutParams(lp);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onFullscreenExit() {
        // Plays the entity after the playing one, or the small window's recorded row if it is in
        // range, but only within two rows of the playing position. For example playing 4 gives 5,
        // while a small-window row of 9 is skipped because 9 - 4 > 2.
        List<TopicEntity> items = feedAdapter.getData();
        if (items != null) {
            int playingPosition = getPlayingPosition();
            int nextPosition = playingPosition + 1;

            if (SmallWindowHelper.isVideoViewActive()) {
                int itemPosition = SmallWindowManager.getItemPosition(mPageTag, currentPosition);
                if (itemPosition >= 0 && itemPosition < items.size()) {
                    nextPosition = itemPosition;
                }
            }

            if (nextPosition < feedAdapter.getCount() && nextPosition - playingPosition <= 2) {
                TopicEntity item = items.get(nextPosition);
                item.vEntity.itemPosition = nextPosition;
                playEntity(item.vEntity);
            }
        }

        try {
            if (DeviceModelChecks.isHuaweiHonorModelList() && IndexConfig.hasPendingLoad) {
                HkVideoView hkVideoView = findHkVideoView(false);
                if (hkVideoView != null) {
                    android.view.ViewGroup.LayoutParams lp = hkVideoView.getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    hkVideoView.setLayoutParams(lp);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFullscreenStart() {

    }

    @Override
    public void onFullscreenEnd() {
    }

    private int getPlayingPosition() {
        // Falls back to the first visible position when no entity is playing.
        VideoEntity entity = getPlayingEntity();
        return entity != null ? entity.itemPosition : mListView.getFirstVisiblePosition();
    }

    private VideoEntity getPlayingEntity() {
        // The player's own entity comes first, then the shared holder's current entity.
        HkVideoView videoView = findHkVideoView(false);
        VideoEntity entity = null;
        if (null != videoView) {
            entity = videoView.getVideoEntity();
        }
        if (entity == null) {
            entity = SharedInstanceHolder.getInstance().getCurrent();
        }
        return entity;
    }

    @Override
    public boolean canGoPrev() {
        // Delegates to the shared holder's history of previous entities.
        return SharedInstanceHolder.getInstance().hasPrevious();
    }

    @Override
    public boolean canGoNext() {
        // With no current entity the last visible position is used. For example position 8 with 10
        // items gives 9 < 10, which is true.
        VideoEntity entity = SharedInstanceHolder.getInstance().getCurrent();
        int nextPosition = entity != null ? entity.itemPosition : mListView.getLastVisiblePosition();
        return (nextPosition + 1) < feedAdapter.getCount();
    }

    @Override
    public void onLayoutChanged(boolean portrait, boolean tinyWindow) {
        if (!portrait) {
            scrollPending = true;
            final Runnable scrollRunnable = new Runnable() {
                @Override
                public void run() {
                    scrollPending = false;
                    buildFullscreenPlaylist();
                }
            };
            mListView.postDelayed(scrollRunnable, 200);
        } else {
            buildFullscreenPlaylist();
        }
    }

    public boolean scrollPending;

    private void playEntity(VideoEntity videoEntity) {
        // Positions outside the data are ignored. Rows within one of the visible range scroll with
        // zero duration, while farther rows jump with setSelection.
        if (videoEntity != null && videoEntity.itemPosition >= 0 && videoEntity.itemPosition < feedAdapter.getCount()) {
            if (videoEntity.itemPosition - mListView.getLastVisiblePosition() <= 1 && videoEntity.itemPosition - mListView.getFirstVisiblePosition() >= -1) {
                isAutoScrolling = true;
                mListView.smoothScrollToPositionFromTop(videoEntity.itemPosition, 0, 0);
            } else {
                mListView.setSelection(videoEntity.itemPosition);
            }
            // The entity becomes the shared current one before the activity starts it, and the
            // holder is null when its row is off screen.
            SharedInstanceHolder.getInstance().setCurrent(videoEntity);
            if (videoEntity != null) {
                VideoPlayFlowLogger.startCustomFlow(videoEntity.vid);
            }

            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof TopicListActivity) {
                TopicItemHolder2 holder = findHolderForEntity(mListView, videoEntity);
                (((TopicListActivity) activity)).startVideo(videoEntity, holder);
            }
        }
    }

    private TopicItemHolder2 findHolderAt(ListView listView, int position) {
        // Only on-screen positions map to a child; anything else returns null.
        if (listView != null && position >= listView.getFirstVisiblePosition() && position <= listView.getLastVisiblePosition()) {
            Object tag = listView.getChildAt(position - listView.getFirstVisiblePosition()).getTag();
            if (tag != null && tag instanceof TopicItemHolder2) {
                return (TopicItemHolder2) tag;
            }
        }
        return null;
    }

    private TopicItemHolder2 findHolderForEntity(ListView listView, VideoEntity entity) {
        if (entity == null) {
            return null;
        }
        // Tries the child at the entity's own position first. If that row holds a different
        // entity, every child is scanned, comparing entities by identity.
        if (entity.itemPosition >= listView.getFirstVisiblePosition() && entity.itemPosition <= listView.getLastVisiblePosition()) {
            Object tag = listView.getChildAt(entity.itemPosition - listView.getFirstVisiblePosition()).getTag();
            if (tag != null && tag instanceof TopicItemHolder2) {
                TopicItemHolder2 holder = (TopicItemHolder2) tag;
                if (entity == holder.item.vEntity) {
                    return holder;
                }
            }
        }

        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Object tag = listView.getChildAt(i).getTag();
            if (tag != null && tag instanceof TopicItemHolder2) {
                TopicItemHolder2 holder = (TopicItemHolder2) tag;
                if (entity == holder.item.vEntity) {
                    return holder;
                }
            }
        }
        return null;
    }

    /**
     * Runs only for an unmuted fullscreen player. The cast requires the adapter data to be an
     * ArrayList.
     */
    private void buildFullscreenPlaylist() {
        HkVideoView videoView = findHkVideoView(false);
        boolean fullscreen = videoView != null && videoView.isFullscreen();
        if (fullscreen && !videoView.isMuted()) {
            TopicListAdapter2 adapter = feedAdapter;
            if (adapter != null) {
                ArrayList<TopicEntity> datas = (ArrayList<TopicEntity>) adapter.getData();
                if (datas == null) {
                    return;
                }
                ArrayList<VideoEntity> items = new ArrayList<VideoEntity>();
                // The playlist starts where the player's current list starts, or at the playing
                // position when the player has none. It runs to the end of the data, and a
                // negative start gives an empty list.
                int startIndex = videoView.getAllData() != null && videoView.getAllData().size() != 0 ? findPlaylistStart(datas, videoView) : getPlayingPosition();
                for (int i = startIndex; i >= 0 && i < datas.size(); i++) {
                    items.add(datas.get(i).vEntity);
                }
                videoView.setVideoListAt(items, -1);
            }
        }
    }

    /**
     * Matches by identity against the player's first entity and returns 0 when none matches.
     */
    private int findPlaylistStart(ArrayList<TopicEntity> datas, HkVideoView currentVideoView) {
        for (TopicEntity topicEntity : datas) {
            if ((topicEntity.vEntity == currentVideoView.getAllData().get(0))) {
                return datas.indexOf(topicEntity);
            }
        }
        return 0;
    }

    /**
     * Asks the player to move to the next page with 0.
     */
    public void stopVideo() {
        if (findHkVideoView(false) != null) {
            findHkVideoView(false).moveToNextPage(0);
        }
    }

    @Override
    public void onAutoPlayCountDown(AutoPlayCountDownViewManager countDownManager) {
        // Cancel and close are logged alike. Both completion states advance through stopVideo, and
        // only the clicked one is logged.
        switch (countDownManager.getState()) {
            case CANCEL_CLICKED:
                KPILog.sendClickLog("autoplay_cancel", "", mPageTab, mPageTag);
                break;
            case COUNTING:
                break;
            case STOP:
                break;
            case CLOSED:
                KPILog.sendClickLog("autoplay_cancel", "", mPageTab, mPageTag);
                break;
            case COMPLETE_CLICKED:
                stopVideo();
                KPILog.sendClickLog("autoplay_click", "", mPageTab, mPageTag);
                break;
            case COMPLETE_AUTO:
                stopVideo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPtrHeightChanged(int oldHeight, int headerHeight) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // null removes every pending runnable and message on mHandler, including preload, video
        // check and share tip.
        mHandler.removeCallbacksAndMessages(null);
        if (mDispatcher != null) {
            mDispatcher.unRegister();
        }
        if (SmallWindowManager.getInstance().isRegistered(this)) {
            SmallWindowManager.getInstance().unregister(this);
        }
    }

    private void updateBarRightLayout() {
        if (getBarRightLayout() == null) {
            return;
        }
        // Shows the icons 200 ms later and looks the view up again then, since the host's views
        // may have changed meanwhile.
        getBarRightLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                View rightLayout = getBarRightLayout();
                if (rightLayout != null) {
                    rightLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 200);
    }

    // 列表已无更多数据且正在播放倒数第二条
    private boolean isNearListEnd() {
        // For example with 10 items, no further pages and item 8 playing, this is true.
        return !mHasMore && topicItems != null && getPlayingPosition() == topicItems.size() - 2;
    }

    private void playFirstItem() {
        if (findHkVideoView(false) != null && feedAdapter != null) {
            if (mListView != null && topicItems != null) {
                // The row of the first topic item serves as the on-screen anchor, and the entity
                // played is always topicItems[0].
                int index = mListView.getHeaderViewsCount() - mListView.getFirstVisiblePosition();
                // Example: one header with position 0 visible gives child 1. When the first row
                // has scrolled off, the index goes negative and getChildAt returns null.
                View child = mListView.getChildAt(index);
                if (child == null) {
                    return;
                }
                Object tag = child.getTag();
                isScrollingToEnd = false;
                if (tag instanceof TopicItemHolder2) {
                    TopicItemHolder2 itemHolder = (TopicItemHolder2) tag;
                    int[] location = itemHolder.getThumbLocation();
                    // Same bar offsets as positionVideoView, applied at once because no
                    // updateLocation follows here.
                    if (!isHeaderCollapsed()) {
                        location[1] = location[1] - titleBarHeight - mStatusBarHeight;
                    }
                    VideoEntity entity = topicItems.get(0).vEntity;
                    entity.videoStatisticsEntity.preTab = mPageEntry;
                    findHkVideoView(false).startPlayback(Integer.valueOf(itemHolder.mRoot.getParent().hashCode()), entity,
                            location, itemHolder.videoThumb.getDrawable(), null);
                    feedAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void playLastItem() {
        if (findHkVideoView(false) != null && feedAdapter != null) {
            if (mListView != null && topicItems != null) {
                // The last child before the footer. For example 5 children and 1 footer gives
                // index 3; the entity played is still the last one in topicItems.
                int index = mListView.getChildCount() - mListView.getFooterViewsCount() - 1;
                View child = mListView.getChildAt(index);
                if (child == null) {
                    return;
                }
                Object tag = child.getTag();
                isScrollingToEnd = false;
                if (tag instanceof TopicItemHolder2) {
                    TopicItemHolder2 itemHolder = (TopicItemHolder2) tag;
                    int[] location = itemHolder.getThumbLocation();
                    if (!isHeaderCollapsed()) {
                        location[1] = location[1] - titleBarHeight - mStatusBarHeight;
                    }
                    VideoEntity entity = topicItems.get(topicItems.size() - 1).vEntity;
                    entity.videoStatisticsEntity.preTab = mPageEntry;
                    findHkVideoView(false).startPlayback(Integer.valueOf(itemHolder.mRoot.getParent().hashCode()), entity,
                            location, itemHolder.videoThumb.getDrawable(), null);
                    feedAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void scrollToLastItem() {
        // The flag is set even when there are too few items to scroll; playFirstItem or
        // playLastItem lowers it.
        isScrollingToEnd = true;
        if (mListView != null) {
            if (topicItems != null && topicItems.size() > 1) {
                mListView.smoothScrollToPositionFromTop(topicItems.size() - 1, 0, 300);
            }
        }
    }

    public void shareTopic() {
        // Nothing is shown until the first response has set topicInfo, whose share entity supplies
        // the content.
        if (topicInfo != null) {
            ShareManager.show(mContext, null, topicInfo.shareEntity, null, "", "",
                    ShareMorePopupView.MODE_NONE, "", null, null,
                    true, true, false, null);
            sendShareClick();
        }
    }

    public void scrollToTopAndRefresh() {
        // The scroll and the page-1 reload start together, and the click is logged with the source
        // and topic id.
        if(mListView!=null){
            mListView.smoothScrollToPosition(0);
        }
        loadTopicPage(mContext, false, RefreshStatus.PULL_DOWN);
        KPILog.sendClickLog("top_clk", "",mPageFrom,mTopicId);
    }

    @Override
    public void onClick(View v) {
    }

    private void sendShareClick() {
        if (topicInfo == null) {
            return;
        }
        // Fixed key-value pairs for the share click log; only the album type and the button name
        // vary.
        List<AbstractMap.SimpleEntry<String, String>> valuesPair = new ArrayList<AbstractMap.SimpleEntry<String, String>>();

        valuesPair.add(new AbstractMap.SimpleEntry<String, String>("pos", "0"));
        valuesPair.add(new AbstractMap.SimpleEntry<String, String>("album_type", topicInfo.id));
        valuesPair.add(new AbstractMap.SimpleEntry<String, String>("vid", ""));
        valuesPair.add(new AbstractMap.SimpleEntry<String, String>("videotype", "album"));
        valuesPair.add(new AbstractMap.SimpleEntry<String, String>("loc", ""));
        valuesPair.add(new AbstractMap.SimpleEntry<String, String>("name", mContext.getString(com.baidu.spswitch.R.string.share)));

        KPILog.sendRealClickLog("share_click", "share_clk", "immersion_page", "", valuesPair);
    }

    private void ensureHeaderAdded() {
        // Builds the header only once, whatever later responses bring. It takes topOffset as its
        // scroll range, and the row is added only when binding returns a view.
        if (topicHeader == null) {
            topicHeader = new TopicHeaderHolder(getTopicListActivity());
            topicHeader.setScrollRange(topOffset);
            topicHeader.setTopicId(mTopicId);
            View headerView = topicHeader.bindTopic(topicInfo);
            if (headerView != null) {
                mListView.addHeaderView(headerView);
            }
        }
    }

    private boolean isHeaderCollapsed() {
        // True only when a header exists and reports a cover; every offset calculation then skips
        // the title and status bar heights.
        return topicHeader != null && topicHeader.hasCover();
    }

    private void updateHeaderNavColor() {
        if (topicHeader != null && feedAdapter != null) {
            HkVideoView videoView = findHkVideoView(false);
            boolean isFullScreen = (null != videoView && videoView.isFullscreen());
            if (isFullScreen) {
                return;
            }
            // The header row's top sets the colour while it is the first row shown; once it has
            // scrolled off the bar is opaque.
            View view = mListView.getChildAt(0);
            if (view != null) {
                // With the header row first, its top is passed, for example -120 after scrolling
                // 120 px. Otherwise the most negative offset is passed.
                int offset = mListView.getFirstVisiblePosition() == 0 ? view.getTop() : -Integer.MAX_VALUE;
                topicHeader.changeNavBarColor(offset);
            }
        }
    }

    public void setAutoPlayEnabled(boolean enable) {
    }

    @Override
    public void onHeadClick(View tag) {
    }

    // Accessors for the listeners and tasks of this fragment that live in their own files.

    public static boolean checkHeaderCollapsed(TopicListFragment f) {
        return f.isHeaderCollapsed();
    }

    public static void ensureHeaderAddedOf(TopicListFragment f) {
        f.ensureHeaderAdded();
    }

    public static HkVideoView findVideoView(TopicListFragment f, boolean includeFullscreen) {
        return f.findHkVideoView(includeFullscreen);
    }

    public static PositionCalibrator findVisibleScrollTargetOf(TopicListFragment f, AbsListView view) {
        return f.findVisibleScrollTarget(view);
    }

    public static void finishRefreshOf(TopicListFragment f) {
        f.refreshComplete();
    }

    /**
     * All three context accessors return the same mContext.
     */
    public static Context getAppContext(TopicListFragment f) {
        return f.mContext;
    }

    public static Context getLoadContext(TopicListFragment f) {
        return f.mContext;
    }

    public static Context getFragmentContext(TopicListFragment f) {
        return f.mContext;
    }

    public static TopicListAdapter2 getFeedAdapter(TopicListFragment f) {
        return f.feedAdapter;
    }

    public static ListView getListView(TopicListFragment f) {
        return f.mListView;
    }

    public static int getScrollState(TopicListFragment f) {
        return f.mScrollState;
    }

    public static void setScrollState(TopicListFragment f, int state) {
        f.mScrollState = state;
    }

    public static int getStatusBarHeight2(TopicListFragment f) {
        return f.mStatusBarHeight;
    }

    public static int getTitleBarHeight(TopicListFragment f) {
        return f.titleBarHeight;
    }

    public static void setTitleBarHeight(TopicListFragment f, int height) {
        f.titleBarHeight = height;
    }

    public static int getTopOffset(TopicListFragment f) {
        return f.topOffset;
    }

    public static int getWindowHeight(TopicListFragment f) {
        return f.windowHeight;
    }

    public static TopicHeaderHolder getTopicHeader(TopicListFragment f) {
        return f.topicHeader;
    }

    public static String getTopicId(TopicListFragment f) {
        return f.mTopicId;
    }

    public static void setTopicInfo(TopicListFragment f, TopicDetail detail) {
        f.topicInfo = detail;
    }

    public static void setTopicItems(TopicListFragment f, List<TopicEntity> items) {
        f.topicItems = items;
    }

    public static int getVisibleLast(TopicListFragment f) {
        return f.mVisibleLast;
    }

    public static void setVisibleLast(TopicListFragment f, int visibleLast) {
        f.mVisibleLast = visibleLast;
    }

    public static boolean hasMore(TopicListFragment f) {
        return f.mHasMore;
    }

    public static void setHasMore(TopicListFragment f, boolean hasMore) {
        f.mHasMore = hasMore;
    }

    public static boolean isLoadingMore(TopicListFragment f) {
        return f.isLoadingMore;
    }

    public static void setLoadingMore(TopicListFragment f, boolean loadingMore) {
        f.isLoadingMore = loadingMore;
    }

    public static boolean isAutoScrolling(TopicListFragment f) {
        return f.isAutoScrolling;
    }

    public static void setAutoScrolling(TopicListFragment f, boolean autoScrolling) {
        f.isAutoScrolling = autoScrolling;
    }

    public static boolean isScrollingToEnd(TopicListFragment f) {
        return f.isScrollingToEnd;
    }

    /**
     * Delegates to Fragment.isResumed, not to mResumed.
     */
    public static boolean isResumed(TopicListFragment f) {
        return f.isResumed();
    }

    public static void setCurrentPosition(TopicListFragment f, int position) {
        f.currentPosition = position;
    }

    public static void setPreloadRange(TopicListFragment f, int range) {
        f.preloadRange = range;
    }

    /**
     * Sets pendingVidScroll again, so the next scrollToInitialVid jumps once more.
     */
    public static void setScrollPending(TopicListFragment f, boolean pending) {
        f.pendingVidScroll = pending;
    }

    public static void preloadCoversOf(TopicListFragment f, boolean forced) {
        f.preloadVisibleCovers(forced);
    }

    public static void preloadVideosOf(TopicListFragment f) {
        f.preloadVideos();
    }

    public static void refreshFullscreenPlaylist(TopicListFragment f) {
        f.buildFullscreenPlaylist();
    }

    public static void requestRefreshOf(TopicListFragment f, RefreshStatus status) {
        f.startRefresh(status);
    }

    public static void resetAdapterStateOf(TopicListFragment f) {
        f.clearCompactState();
    }

    public static void scheduleVideoCheckOf(TopicListFragment f) {
        f.scheduleVideoCheck();
    }

    public static void scrollToInitialVidOf(TopicListFragment f, List<TopicEntity> items) {
        f.scrollToInitialVid(items);
    }

    /**
     * Once the share button shows, the share tip set by the server is shown after a moment.
     */
    public static void showShareTipLaterOf(final TopicListFragment f) {
        // Nothing is shown when the stored tip is empty or the share button is missing or hidden.
        final String tip = com.baidu.haokan.app.feature.setting.ToastErrorPrefs.getShareTip();
        if (TextUtils.isEmpty(tip) || f.getBarShare() == null || f.getBarShare().getVisibility() != View.VISIBLE) {
            return;
        }
        f.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached during the one-second delay, so the tip is
                // shown only if it is still added.
                if (f.isAdded()) {
                    MToast.showToastMessage(tip);
                }
            }
        }, 1000);
    }

    public static void triggerLastListPlayback(TopicListFragment f) {
        f.playLastItem();
    }

    public static boolean tryAutoPlayAtOf(TopicListFragment f, int index, IndexPageState state) {
        return f.tryAutoPlayAt(index, state);
    }

    public static void updateEmptyStateOf(TopicListFragment f) {
        f.updateEmptyState();
    }

    public static void updateNavBarColorOf(TopicListFragment f) {
        f.updateHeaderNavColor();
    }
}
