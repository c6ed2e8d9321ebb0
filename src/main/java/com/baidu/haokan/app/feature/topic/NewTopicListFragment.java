/*
 * Shows a topic's videos, or a face-recognition result set, as a scrolling list that plays videos
 * inline, pages in more rows and warms caches ahead of the user. onCreate reads the launch
 * arguments and builds the player, and onViewCreated measures the bars, wires the list, footer,
 * scroll listener and pull-to-refresh, then requests page 1. requestTopicList packs every query
 * field into one "data" string, and its callbacks feed the adapter, create the header once, jump
 * to a requested vid once and update the paging flags. Scroll, lifecycle, fullscreen, calibration
 * and autoplay callbacks share the position, paging and scroll-state fields to pick, scroll to and
 * start the next row. The static delegate methods at the end expose that private state to helpers
 * kept in other classes.
 */
package com.baidu.haokan.app.feature.topic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.FeedState;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.downloader.preload2.CoverPreloader;
import com.baidu.haokan.app.feature.downloader.preload2.PreloadConfig;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.calibrate.PositionCalibrator;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.FeedRecommend;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.live.LiveBaseFragment;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.FullModeController;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SharedInstanceHolder;
import com.baidu.haokan.app.hkvideoplayer.VideoEntityCallback;
import com.baidu.haokan.app.hkvideoplayer.controller.HotCommentController;
import com.baidu.haokan.app.hkvideoplayer.player.relate.RelateCallbackManager;
import com.baidu.haokan.app.hkvideoplayer.player.relate.RelateVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowManager;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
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

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the player, autoplay, calibrator, hot-comment, video-entity and pull-to-refresh
 * listener interfaces itself, so every callback reads and writes the same fields, and most work
 * runs on mHandler or the list's own posts.
 */
public class NewTopicListFragment extends LiveBaseFragment implements View.OnClickListener, AutoPlayCountDownViewManager.AutoPlayListener, PositionCalibrator.CalibrateListener, HkBaseVideoView.ControlCallback, HotCommentController.OnHotCommentsEventListener, VideoEntityCallback, PtrFrameLayout.IPtrHeightChangedListener {
    private ListView mListView;
    private NoneNetworkView mErrorText;
    private TextView mEmptyText;
    private HkLoading loadingView;
    private PtrClassicFrameLayout mPtrFrame;

    private TopicListAdapter adapter;
    private View mLoadMoreView;
    private View loadMoreView;
    private View noMoreView;

    private String mType;

    private String mTopicId;

    private String mBkName;

    private String mBkDesc;

    private String mBkTitle;

    private String mExt;

    //源视频的vid
    private String mVid;

    private boolean isFaceRecognition;

    /**
     * Set in onScroll to firstVisibleItem + visibleItemCount, which is one past the last visible
     * list position, headers included. For example, first 3 and count 4 give 7. Cover preloading
     * starts here, and the idle handler uses it to decide the bottom is reached.
     */
    int mVisibleLast = 0;
    int firstVisiblePosition = 0;
    /**
     * Number of rows visible in the last onScroll; prefetchVideos walks this many rows from
     * firstVisiblePosition.
     */
    int preloadCount = 0;
    /**
     * True while a load-more request is in flight; the idle scroll handler will not start another
     * pull-up while it is set, and both request callbacks clear it.
     */
    boolean loadingMore = false;

    private FeedState feedState = new FeedState();

    /**
     * Last state from onScrollStateChanged; preloadCovers does nothing unless this is idle or the
     * call is forced.
     */
    protected int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * How many covers past mVisibleLast get preloaded; read from PreloadConfig in initViews and
     * replaceable through delegateSetPreloadCount.
     */
    public int preloadWindow = 0;

    private RelateVideoPlayer videoManager;

    private boolean requesting = false;

    private boolean pendingRefresh;

    //程序化滚动中
    private boolean programmaticScroll = false;

    /**
     * Set by scrollToPendingBottom and cleared whenever the header or footer stats pass finds a
     * child view to inspect.
     */
    private boolean pendingBottomScroll = false;

    /**
     * Bound to the thread that constructs the fragment; every delayed runnable here is posted on
     * it, and onDestroy removes them all at once.
     */
    private Handler mHandler = new Handler();

    private Rect visibleRect = new Rect();

    /**
     * Starts true in onCreate so autoSelectVid scrolls to the requested vid only on the first
     * non-empty page, never on later refreshes or pages.
     */
    private boolean pendingVidScroll;

    /**
     * True between onResume/onFragmentShow and onPause/onFragmentHide; the delayed
     * autoPlayRunnable checks it before doing any work.
     */
    private boolean mResumed;

    /**
     * One-based page sent as pn: reset to 1 on a refresh, incremented before a load-more request
     * and decremented again if that request fails.
     */
    private int pageNumber = 1;

    //判断是否有更多剧集可以加载
    private boolean mHasMore = false;

    //请求数量
    private int mRowNumber = 10;

    /**
     * Detail from the most recent successful non-face page; the header is built from it and
     * postBarAction shares it, so sharing does nothing until a page has loaded.
     */
    private TopicDetail topicInfo;

    /**
     * The adapter's data list, re-read after each successful page. While it is null, the
     * header/footer stats passes and isEndReached do nothing.
     */
    private List<TopicEntity> topicItems;

    /**
     * Built once by ensureHeaderView and added as a list header; isHeaderFixed and
     * updateNavBarColor depend on it existing.
     */
    private TopicHeaderHolder topicHeader;

    private int titleBarHeight;

    /**
     * Starts equal to the title bar height; used as the header's scroll range and subtracted from
     * the centering padding when the header is not fixed.
     */
    private int topOffset;

    private int mStatusBarHeight;

    private int refreshTimeHeight;

    /**
     * Real window height measured once in onViewCreated; helpers read it through
     * delegateGetWindowHeight.
     */
    private int windowHeight;

    /**
     * An anonymous subclass with no overrides; it is registered in onCreate and unregistered in
     * onDestroy.
     */
    private SubscribeEventHelper mDispatcher = new SubscribeEventHelper() {
    };

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * inputs arrive through the argument bundle built in newInstance.
     */
    public NewTopicListFragment() {
    }

    /**
     * @param topic_id a topic id
     * @param topic_type topic type
     * @param from from module
     * @param person_name needed for face-recognition
     * @param title needed for face-recognition
     * @param description needed for face-recognition
     * @param tab tab parameter
     */
    public static Fragment newInstance(String topic_id, String topic_type, String vid, String from, String person_name, String title, String description, String ext, String tab) {
        // The keys written here are exactly the keys onCreate reads back; changing a key on only
        // one side leaves the matching field null.
        NewTopicListFragment fragment = new NewTopicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", topic_id);
        bundle.putString("topic_type", topic_type);
        bundle.putString("from", from);
        bundle.putString("vid", vid);
        bundle.putString("person_name", person_name);
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putString("ext", ext);
        bundle.putString("tab", tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was not built through newInstance; then every
        // field stays null and isFaceRecognition ends up false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTopicId = bundle.getString("topic_id");
            mPageFrom = bundle.getString("from");
            mType = bundle.getString("topic_type");
            mVid = bundle.getString("vid");
            mBkDesc = bundle.getString("description");
            mBkName = bundle.getString("person_name");
            mBkTitle = bundle.getString("title");
            mExt = bundle.getString("ext");
            mPageEntry = bundle.getString("tab");
        }
        // Putting the constant first makes the comparison false rather than throwing when no
        // "from" value was passed.
        isFaceRecognition = "face_recognition".equals(mPageFrom);

        // mPageTab and mPageTag (the topic id) label KPI logs, and mPageTag is also the key
        // SmallWindowManager uses to look up a position when fullscreen exits.
        mPageTab = "immersion_page";
        //给每个专题页面设置tag，用专题id标识
        mPageTag = mTopicId;

        // Armed here so the first page that arrives scrolls to mVid; autoSelectVid clears it.
        pendingVidScroll = true;

        // Registered here and unregistered in onDestroy, so each create is matched by one
        // unregister.
        if (mDispatcher != null) {
            mDispatcher.register();
        }

        // 播放器
        videoManager  = new RelateVideoPlayer(mContext);
        // Hides the activity's back arrow while the player is in full mode and restores it on
        // exit; outside TopicListActivity getBackView returns null and both callbacks do nothing.
        RelateCallbackManager playerCallbackManager = videoManager.getPlayerCallbackManager();
        if (playerCallbackManager != null) {
            playerCallbackManager.setVideoPlayerCallback(new RelateCallbackManager.HkVideoPlayerCallback() {
                @Override
                public void onFullMode() {
                    View backView = getBackView();
                    if (backView != null) {
                        backView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onQuitFullMode() {
                    View backView = getBackView();
                    if (backView != null) {
                        backView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Returns the first index whose vid matches ignoring case, or -1 for a null or empty list or
     * no match. For example, vids ["a1", "B2"] and vid "b2" give 1. It is reached only through
     * delegateFindVideoIndex.
     */
    private int indexOfVid(List<TopicEntity> list, String vid) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                TopicEntity entity = list.get(i);
                if (entity != null && entity.vid.equalsIgnoreCase(vid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 自动播放指定位置的下一条视频
     */
    private void autoPlayNext(int position) {
        // isVisible comes from the base fragment; while it is false, nothing advances.
        if (isVisible) {
            // With no more pages and the current row second to last, it does not advance: it
            // refreshes the footer row and scrolls to the bottom.
            if (isEndReached()) {
                updateFooterItemStats();
                scrollToPendingBottom();
                return;
            }
            // -1 means the current position is unknown, so nothing is played.
            if (position != -1) {
                int nextPosition = position + 1;
                // The last row has no successor, so nothing happens when nextPosition reaches the
                // data size.
                if (nextPosition < adapter.getData().size()) {
                    // pageIndex comes back equal to nextPosition, a data index without header
                    // rows; it is converted to a list position further down.
                    FeedRecommend.RecommendState recommend = buildFeedEntry(position, nextPosition);
                    TopicEntity nextEntity = null;
                    FeedEntity feed;
                    int pageIndex;
                    if (recommend != null) {
                        feed = recommend.feed;
                        pageIndex = recommend.pageIndex;
                    } else {
                        feed = null;
                        pageIndex = 0;
                    }
                    if (feed instanceof TopicEntity) {
                        nextEntity = (TopicEntity) feed;
                    }
                    // Stops when the recommend is null or wraps something other than a
                    // TopicEntity.
                    if (nextEntity == null) {
                        return;
                    }
                    // In full mode the list is not scrolled; the next entity goes straight to the
                    // fullscreen controller, tagged with its data index.
                    if (videoManager.isFullMode()) {
                        nextEntity.vEntity.itemPosition = pageIndex;
                        FullModeController.getInstance().playEntity(nextEntity.vEntity);
                    } else if (!HkVideoView.isBackPlayMode()) {
                        // Converts the current data position into a child index. For example,
                        // position 5 with first visible 3 and one header gives child 3.
                        View childAt = mListView.getChildAt(position - mListView.getFirstVisiblePosition()
                                + mListView.getHeaderViewsCount());
                        int height;
                        float y;
                        if (childAt != null) {
                            height = childAt.getHeight();
                            y = childAt.getY();
                            // When the current row's top is below half the window, the scroll
                            // grows by half a window minus half a row. For example, a window of
                            // 2000, a row of 600 and y 1100 give 600 + 1000 - 300 = 1300.
                            if (y > ViewUtils.getRealWindowHeight(getActivity()) / 2) {
                                height += ViewUtils.getRealWindowHeight(getActivity()) / 2 - height / 2;
                            }
                        } else {
                            y = 0.0F;
                            height = 0;
                        }
                        // From here on pageIndex is a list position, because the header rows are
                        // counted in.
                        pageIndex += mListView.getHeaderViewsCount();
                        // When the current row was found and its top is no more than half a feed
                        // item above the screen, it scrolls by pixels. Otherwise it places the
                        // next row at scaleFactor, the last played row's y clamped to 0.
                        if (height != 0 && y > 0 - ViewUtils.getFeedItemHeight() / 2) {
                            mListView.smoothScrollBy(height, 800);
                        } else {
                            mListView.smoothScrollToPositionFromTop(pageIndex, scaleFactor > 0.0F ? (int) scaleFactor : 0, 800);
                        }
                        // If the target is past the last visible row, playing waits 800 ms, the
                        // scroll duration, and the child index is recomputed then. Otherwise it
                        // plays at once and retries after the delay when playItemAt finds no
                        // playable holder.
                        if (pageIndex > mListView.getLastVisiblePosition()) {
                            postScrollTo(pageIndex, true, 800L);
                        } else {
                            int index = pageIndex - mListView.getFirstVisiblePosition();
                            IndexPageState state = new IndexPageState();
                            state.loaded = true;
                            if (!playItemAt(index, state)) {
                                postScrollTo(pageIndex, true, 800L);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.top_list_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar height seeds both titleBarHeight and topOffset; helpers can change the
        // first through delegateSetTitleBarHeight.
        titleBarHeight = topOffset = getResources().getDimensionPixelOffset(R.dimen.widget_titlebar_height);
        mStatusBarHeight = ScreenManager.get().getStatusBarHeight();
        refreshTimeHeight = getResources().getDimensionPixelOffset(R.dimen.topic_list_refresh_time_height);
        windowHeight = ViewUtils.getRealWindowHeight(getActivity());
        // The views must exist before the first request, because the request callbacks touch the
        // adapter, the list and the footer rows.
        initViews(view);
        loadInitialData(RefreshStatus.PULL_DOWN);
    }

    private void initViews(View view) {

        // The loading indicator stays visible until updateEmptyView hides it after the first
        // response or offline check.
        loadingView = (HkLoading) view.findViewById(R.id.fragment_hao_logo);
        if (loadingView != null){
            loadingView.setVisibility(View.VISIBLE);
        }
        mErrorText = (NoneNetworkView) view.findViewById(R.id.fragment_error_text);
        // Retry only reloads when the network is up; otherwise the error view stays as it is.
        mErrorText.setActionCallback(new NoneNetworkView.ActionCallback() {
            @Override
            public void onRetryClick(View view) {
                if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                    mErrorText.setVisibility(View.GONE);
                    loadInitialData(RefreshStatus.PULL_DOWN);
                }
            }
        });
        mEmptyText = (TextView) view.findViewById(R.id.fragment_empty_text);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_ptr_frame);
        mPtrFrame.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        // Disabled before setupPtrRefresh and the handler are applied further down.
        mPtrFrame.setEnabled(false);
        mPtrFrame.setOnPtrHeightChangedListener(this);
        mListView = (ListView) view.findViewById(R.id.fragment_list_view);
        // The cast assumes the list's layout params are PtrFrameLayout params. The list width is
        // forced to the feed item width, and new params with full height are made only when none
        // exist yet.
        ViewGroup.LayoutParams lp = mListView.getLayoutParams();
        PtrFrameLayout.LayoutParams customLp = (PtrFrameLayout.LayoutParams) lp;
        int width = ViewUtils.getFeedItemWidth();
        if (lp == null) {
            customLp = new PtrFrameLayout.LayoutParams(width, PtrFrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            customLp.width = width;
        }
        mListView.setLayoutParams(customLp);
        mListView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
            }
        });

        // The footer holds both the loading row and the no-more row; showLoadMore and
        // setLoadMoreState toggle those inner rows, while the footer itself stays in the list.
        mLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_loadmore, null);
        mLoadMoreView.setBackgroundColor(Color.BLACK);
        loadMoreView = mLoadMoreView.findViewById(R.id.loadmore_layout);
        loadMoreView.setBackgroundColor(Color.BLACK);
        noMoreView = mLoadMoreView.findViewById(R.id.nomore_layout);
        noMoreView.setBackgroundColor(Color.BLACK);
        // Added before setAdapter, so the footer is the last list row and is counted by
        // getFooterViewsCount in updateFooterItemStats.
        mListView.addFooterView(mLoadMoreView);
        // The adapter shares this fragment's player, and the fragment receives its row actions and
        // video callbacks.
        adapter = new TopicListAdapter(getActivity(), mPageFrom, mType, videoManager);
        mListView.setAdapter(adapter);
        adapter.setActionListener(this);
        adapter.setVideoCallback(this);
        mListView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
            }
        });
        preloadWindow = PreloadConfig.getFeedPreNum();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // On reaching idle, a scroll this fragment started only clears programmaticScroll,
                // while a user scroll resets the adapter's info flag. Both then force a cover
                // preload and queue a video prefetch.
                mScrollState = scrollState;
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (programmaticScroll) {
                        programmaticScroll = false;
                    } else {
                        clearAdapterFlag();
                    }
                    preloadCovers(true);
                    schedulePreload();
                    // 到底了，加载更多
                    if (!HkVideoPlayer.isBackPlayMode() && getUserVisibleHint()
                            && mHasMore && !loadingMore && mVisibleLast >= mListView.getCount() - 1) {
                        // mListView.getCount includes the header and the footer. For example, 1
                        // header, 10 items and a footer give 12 rows, so a one-past-last value of
                        // 11 or more starts the next page, unless back-play mode is on, the
                        // fragment is hidden, no page remains or one is already loading.
                        requestTopicList(mContext, true, RefreshStatus.PULL_UP);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Both values count header rows; prefetchVideos later walks preloadCount rows from
                // firstVisiblePosition.
                firstVisiblePosition = firstVisibleItem;
                preloadCount = visibleItemCount;
                int lastVisibleItem = firstVisibleItem + visibleItemCount;
                // Runs on every scroll frame, so the nav bar color and the header/footer stats
                // follow the list continuously.
                updateNavBarColor();
                updateHeaderItemStats();
                updateFooterItemStats();
                // Covers preload only when the last row changes, and, being unforced, only if the
                // scroll state is idle at that moment.
                if (lastVisibleItem != mVisibleLast) {
                    mVisibleLast = lastVisibleItem;
                    preloadCovers(false);
                }
            }
        });

        PtrConfigManager.getInstance().setupPtrRefresh(mContext, mPtrFrame, true);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the default check passes and back-play mode
                // is off.
                return super.checkCanDoRefresh(frame, content, header) && !HkVideoPlayer.isBackPlayMode();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!HkVideoPlayer.isBackPlayMode()) {
                    // A pull-down always reloads page 1 rather than appending.
                    requestTopicList(mContext, false, RefreshStatus.PULL_DOWN);
                }
            }
        });

        // The footer's loading row starts hidden until a load-more request shows it.
        showLoadMore(false);
        setLoadingEnabled(false);
    }

    /**
     * Redraws only when the flag was set, so repeated calls do not trigger needless adapter
     * notifications.
     */
    private void clearAdapterFlag() {
        if (adapter != null && adapter.mShowInfo) {
            adapter.mShowInfo = false;
            adapter.notifyDataSetChanged();
        }
    }

    private void loadInitialData(RefreshStatus status) {
        // Requests page 1, marks the app as no longer on first open and hides the home activity's
        // video view when hosted there.
        requestTopicList(mContext, false, status);
        Preference.setIsFirstOpenApp(false);
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof HomeActivity){
            ((HomeActivity) activity).hideVideoView();
        }

    }

    /**
     * Returns the host only when it is a TopicListActivity; the bar accessors below then return
     * null elsewhere, so callers must check for null.
     */
    public TopicListActivity getTopicActivity(){
        if (getActivity() != null && getActivity() instanceof TopicListActivity){
            return (TopicListActivity) getActivity();
        }
        return null;
    }

    public TextView getBarTitle() {
        if (getTopicActivity() != null) {
            return getTopicActivity().getBarTitle();
        }
        return null;
    }

    public View getBarShare(){
        if (getTopicActivity() != null){
            return getTopicActivity().getBarShare();
        }
        return null;
    }

    /**
     * 获取右上角的更多按钮
     * @return
     */
    public View getTitleRightView() {
        if (getTopicActivity() != null) {
            return getTopicActivity().getmTitltRightLayout();
        }
        return null;
    }

    /**
     * 获取去顶部返回箭头
     * @return
     */
    public View getBackView(){
        if (getTopicActivity() != null){
            return getTopicActivity().getmBackIv();
        }
        return null;
    }

    /**
     * 预加载
     *
     * @param force
     */
    private void preloadCovers(boolean force) {
        // onScroll calls this unforced, so while the list is moving nothing is preloaded; the idle
        // handler and autoPlayRunnable force it.
        if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || force) { // 滚动状态能    预加载
            List<TopicEntity> listData = adapter.getData();
            // Needs more than 4 items and mVisibleLast inside the data. It preloads at most
            // preloadWindow covers from there. For example, mVisibleLast 6, window 3 and size 8
            // preload indices 6 and 7.
            if (listData != null && listData.size() > 4 && mVisibleLast < listData.size()) {
                for (int i = mVisibleLast; i < mVisibleLast + preloadWindow && i < listData.size(); i++) {
                    String url = listData.get(i).vEntity.cover_src;
                    CoverPreloader.preload(getContext(), url, "feed_preload");
                }
            }
        }
    }

    public void scheduleAutoPlayCheck() {
        // Removing before posting means repeated calls collapse into one check 5 s after the
        // latest call.
        mHandler.removeCallbacks(autoPlayRunnable);
        mHandler.postDelayed(autoPlayRunnable, 5 * 1000);
    }

    /**
     * After the delay it only forces a cover preload, and only while the fragment is resumed.
     */
    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (mResumed) {
                preloadCovers(true);
            }
        }
    };

    /**
     * Skipped without a context or in back-play mode; otherwise a prefetch is debounced to 300 ms
     * after the last call.
     */
    private void schedulePreload() {
        if (mContext == null) {
            return;
        }

        if (!HkVideoPlayer.isBackPlayMode()) {
            mHandler.removeCallbacks(preloadRunnable);
            mHandler.postDelayed(preloadRunnable, 300);
        }
    }

    /**
     * Removes only the pending prefetch; a queued autoPlayRunnable still runs.
     */
    private void cancelPreload() {
        mHandler.removeCallbacks(preloadRunnable);
    }

    private Runnable preloadRunnable = new Runnable() {
        @Override
        public void run() {
            prefetchVideos();
        }
    };

    /**
     * Returns null outside TopicListActivity; callers attach hot-comment listeners only when both
     * it and a video view exist.
     */
    private HotCommentController getHotCommentController() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof TopicListActivity) {
            return ((TopicListActivity) activity).getmHotCommentController();
        }
        return null;
    }

    @Override
    public void onEventMainThread(final TabParamBuilder param) {
        super.onEventMainThread(param);
        // Type 10023 stops right after the base handling.
        if (param.type == 10023) {
            return;
        } else if (param.type == 11001) {
            // obj is cast to an int and compared with each visible row's VideoEntity hashCode; the
            // first match is flagged as playing in the small window before the small-window call
            // is made.
            int id = (int) param.obj;
            for (int i = 0; i < mListView.getChildCount(); i++) {
                View view = mListView.getChildAt(i);
                Object object = view.getTag();
                if (object != null && object instanceof TopicItemHolder) {
                    TopicItemHolder holder = (TopicItemHolder) object;
                    if (holder.topicEntity != null && holder.topicEntity.vEntity != null && holder.topicEntity.vEntity.hashCode() == id) {
                        holder.topicEntity.vEntity.isPlayInSmallWindow = true;
                        holder.setPlayInSmallWindow(true);
                        break;
                    }
                }
            }
            SmallWindowManager.playInSmallWindow(getCurrentVideoView(false));
            return;
        } else if (param.type == 11002) {
            // Same lookup as above, but clears the small-window flag on the matching visible row.
            int id = (int) param.obj;
            for (int i = 0; i < mListView.getChildCount(); i++) {
                View view = mListView.getChildAt(i);
                Object object = view.getTag();
                if (object != null && object instanceof TopicItemHolder) {
                    TopicItemHolder holder = (TopicItemHolder) object;
                    if (holder.topicEntity != null && holder.topicEntity.vEntity != null && holder.topicEntity.vEntity.hashCode() == id) {
                        holder.topicEntity.vEntity.isPlayInSmallWindow = false;
                        holder.setPlayInSmallWindow(false);
                        break;
                    }
                }
            }
        } else if (param.type == 10015) {
            // Forces portrait orientation; any failure while doing so is swallowed.
            if (getActivity() != null) {
                try {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } catch (Throwable t) {
                }
            }
        } else if (param.type == 10012) {
            // Forwards subscription changes to the adapter so visible rows can update.
            adapter.onSubscribeChanged(param, null, null);
        }

    }

    /**
     * pos is a list position; the child index is computed only when the runnable runs, after the
     * scroll has moved firstVisiblePosition. For example, pos 7 with first visible 5 plays child
     * 2.
     */
    private void postScrollTo(final int pos, boolean useDelay, long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int position = pos - mListView.getFirstVisiblePosition();
                IndexPageState state = new IndexPageState();
                state.loaded = true;
                playItemAt(position, state);
            }
        }, delay);
    }

    /**
     * position is a child index, not a data index. It returns true only for a TopicItemHolder: it
     * broadcasts "feed_auto_play" locally, starts playback and saves the row's y in scaleFactor
     * for the next autoPlayNext offset. Ad rows, missing views and other tags return false.
     */
    private boolean playItemAt(int position, IndexPageState state) {
        View view = mListView.getChildAt(position);
        if (view != null) {
            Object object = view.getTag();
            if (object != null) {
                if (object instanceof AdViewHolder) {
                    return false;
                }
                if (object instanceof TopicItemHolder) {
                    TopicItemHolder holder = (TopicItemHolder) object;
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("feed_auto_play"));
                    holder.startPlay(state);
                    scaleFactor = view.getY();
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 在autoplay中根据当前和下一个页面的position来构建recommend
     *
     * @param originalPosition
     * @return
     */
    private FeedRecommend.RecommendState buildFeedEntry(int originalPosition, int currentPosition) {
        List<TopicEntity> list = null;
        if (adapter != null) {
            list = adapter.getData();
        }

        FeedRecommend.RecommendState recommend = null;
        if (list != null && !list.isEmpty()) {
            // The caller keeps currentPosition below the data size. The result is null when the
            // adapter or its data is null or empty.
            FeedEntity entity = list.get(currentPosition);
            recommend = new FeedRecommend.RecommendState();
            recommend.feed = entity;
            recommend.pageIndex = currentPosition;
        }
        return recommend;
    }

    public List<TopicEntity> getTopicItems() {
        if (adapter != null) {
            return adapter.getData();
        }
        return null;
    }

    /**
     * 刷新数据
     */
    public void refresh(RefreshStatus refreshStatus) {
        // Same path as a pull-down: page 1 is requested again and replaces the current rows.
        requestTopicList(mContext, false, refreshStatus);
    }

    public void requestTopicList(final Context context, final boolean isLoadingMore, RefreshStatus status) {
        // Requests only with a context and a live network; otherwise the cleanup at the end runs
        // instead.
        if (context != null && NetworkMonitor.getInstance().isNetworkAvailable()) {
            // A load-more shows the footer spinner and advances the page before sending; a refresh
            // resets to page 1, so a pending load-more's page count is dropped.
            if (isLoadingMore) {
                showLoadMore(true);
                loadingMore = true;
                //加载更多时
                pageNumber++;
            } else {
                pageNumber = 1;
                loadingMore = false;
            }

            // Every field travels inside a single "data" value. For example, non-face page 2 with
            // id t and vid v gives "method=get&rn=10&pn=2&id=t&vid=v&refreshtype=…".
            HashMap<String, String> params = new HashMap<String, String>();
            StringBuffer sb = new StringBuffer();
            // Face-recognition requests send the vid, title, person name and description with
            // from=ai_face and no topic id; topic requests send the id and the vid.
            if (isFaceRecognition) {
                sb.append("method=get");
                sb.append("&rn=");
                sb.append(mRowNumber);
                sb.append("&pn=");
                sb.append(pageNumber);
                sb.append("&vid=");
                sb.append(mVid);
                sb.append("&from=");
                sb.append("ai_face");
                sb.append("&title=");
                sb.append(mBkTitle);
                sb.append("&person_name=");
                sb.append(mBkName);
                sb.append("&description=");
                sb.append(mBkDesc);
            } else {
                sb.append("method=get");
                sb.append("&rn=");
                sb.append(mRowNumber);
                sb.append("&pn=");
                sb.append(pageNumber);
                sb.append("&id=");
                sb.append(mTopicId);
                sb.append("&vid=");
                sb.append(mVid);
            }
            if (!TextUtils.isEmpty(mExt)) {
                sb.append("&ext=");
                sb.append(mExt);
            }
            sb.append("&refreshtype=");
            // The refreshtype key is always sent; with a null status its value is empty.
            if (status != null) {
                sb.append(status.toIntValue());
            }

            params.put("data", sb.toString());

            requesting = true;
            TopicUtils.loadTopicDetail(params, mPageFrom, new TopicUtils.OnLoadDataListener() {

                @Override
                public void onLoadOK(TopicListPage page) {
                    // Runs for every successful response, so the load-more flag and spinner clear
                    // even when the page is empty.
                    loadingMore = false;
                    showLoadMore(false);

                    List<TopicEntity> videos = page.getVideos();
                    // An empty or missing page leaves the rows, topicInfo and mHasMore untouched;
                    // only the refresh state and empty view update.
                    if (videos != null && !videos.isEmpty()) {

                        // The header is built from topicInfo, so the detail has to be stored
                        // first; face-recognition lists never get a header.
                        if (!isFaceRecognition) {
                            topicInfo = page.getInfo();

                            //增加数据之前，确保 TopicHeader 已经创建
                            ensureHeaderView();
                        }

                        // The adapter receives the page together with whether this was a
                        // load-more; topicItems is re-read from it afterwards.
                        adapter.updateAddData(videos, isLoadingMore);
                        topicItems = adapter.getData();

                        // 此判断适用于在topicList直达某一个vid的场景
                        autoSelectVid(videos);
                        // Face-recognition results never page. Once no more pages remain, the
                        // footer switches to the no-more row.
                        mHasMore = !isFaceRecognition && page.hasMore();
                        if (!mHasMore) {
                            setLoadMoreState(false);
                        }
                    }
                    // Both outcomes end the pull-to-refresh, schedule prefetch and the autoplay
                    // check, and hide the loading view through updateEmptyView.
                    refreshComplete();
                    updateEmptyView();
                }

                @Override
                public void onLoadError(TopicListPage page) {
                    // Rolls back the increment so the next pull-up asks for the same page. For
                    // example, a failed page 2 drops the count to 1, and the retry requests 2
                    // again.
                    if (isLoadingMore) {
                        pageNumber--;
                    }
                    loadingMore = false;
                    showLoadMore(false);
                    //修改头部的状态
                    refreshComplete();
                    updateEmptyView();
                }

            });
            return;
        }
        // Offline, only a load-more shows a toast, but the refresh header and footer spinner are
        // still cleared so neither keeps spinning.
        if (isLoadingMore) {
            MToast.showToastMessage(R.string.network_invalid);
        }
        refreshComplete();
        showLoadMore(false);
        updateEmptyView();
        loadingMore = false;
    }

    private void autoSelectVid(List<TopicEntity> list) {
        // Runs once per fragment and only when a vid was passed in.
        if (!TextUtils.isEmpty(mVid) && pendingVidScroll) {
            pendingVidScroll = false;
            int index = 0;
            TopicEntity videoEntity = null;
            // Stops at the first entity whose vid equals mVid; with no match, index ends at the
            // list size and falls back to 0 below.
            for (index = 0; index < list.size(); index++) {
                videoEntity = list.get(index);
                if (mVid.equals(videoEntity.vid)) {
                    break;
                }
            }
            // 没找到时按第一条处理
            if (index >= list.size()) {
                index = 0;
            }
            // The first row is selected in a post, so it applies after the new data has been laid
            // out.
            if (index == 0 && videoEntity != null) {
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelection(0);
                    }
                });
                return;
            }

            if (mListView != null) {
                // Centers the target row. For example, a window of 2000, an item of 600 and
                // topOffset 150 with no fixed header give 1000 - 300 - 150 = 550; the header count
                // turns the data index into a list position.
                int padding = ViewUtils.getRealWindowHeight(getActivity()) / 2 - ViewUtils.getRealFeedItemHeight(getActivity()) / 2 - (isHeaderFixed() ? 0 : topOffset);
                mListView.setSelectionFromTop(index + mListView.getHeaderViewsCount(), padding);
            }

        }
    }

    private void updateEmptyView() {
        // Three outcomes: rows hide both messages, no rows while offline shows the error view, and
        // no rows while online shows the empty text.
        if (adapter.getCount() > 0) {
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
        // The initial loading view is hidden after any response or offline check.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载更多item
     * loadMoreView的visibility和mLoadMoreView的Visibility独立显示
     *
     * @param isShow
     */
    private void showLoadMore(boolean isShow) {
        // Only the inner loading row changes, so a visible no-more row stays as it is.
        if (isShow) {
            loadMoreView.setVisibility(View.VISIBLE);
        } else {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    public void setLoadingEnabled(boolean isHasMore) {
    }

    public void setLoadMoreState(boolean expand) {
        // Swaps the footer between the loading row and the no-more row; false is used once the
        // server reports no further pages.
        if (expand) {
            loadMoreView.setVisibility(View.VISIBLE);
            noMoreView.setVisibility(View.GONE);
        } else {
            loadMoreView.setVisibility(View.GONE);
            noMoreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the fragment resumed and runs the show logic, then redraws rows so their play
        // state matches the current player.
        mResumed = true;
        onFragmentShow();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        //pv统计重置连播统计数量
        AutoPlaySettings.resetSerialAutoPlayCount();
    }


    private void prefetchVideos() {
        if (adapter != null) {
            // Walks the visible rows from firstVisiblePosition and stops at the adapter count.
            for (int i = 0; i < preloadCount; i++) {
                if (firstVisiblePosition + i >= adapter.getCount()) {
                    break;
                }

                TopicEntity dataEntity = adapter.getItemAt(firstVisiblePosition + i);
                if (dataEntity != null) {
                    // Only rows of type "video" are prefetched; an empty videoType is set to
                    // "video" before the clarity lookup reads it.
                    String type = dataEntity.getVideoType();
                    if ("video".equals(type)) {
                        if (dataEntity.vEntity != null && TextUtils.isEmpty(dataEntity.vEntity.videoType)) {
                            dataEntity.vEntity.videoType = "video";
                        }
                        // ClarityUtils picks both the URL and the prefetch size for the entity.
                        String url = ClarityUtils.getVideoSrcByClarity(dataEntity.vEntity, -1);
                        int size = ClarityUtils.getPreLoadSize(dataEntity.vEntity, -1);
                        prefetchVideo(url, size);
                    }
                }
            }
        }
    }

    private void prefetchVideo(String videoUrl, int size) {
        // Skips URLs the player SDK already has a cache file for; otherwise it asks the SDK to
        // prefetch the given size with a fixed user agent.
        if (!CyberPlayerManager.hasCacheFile(videoUrl)) {
            CyberPlayerManager.prefetch(videoUrl,
                    "Mozilla/5.0 (Linux; Android 4.4.2; Nexus 5 Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36 ",
                    null, size, null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming visible schedules a debounced prefetch and the 5 s check; becoming hidden
        // cancels only the pending prefetch.
        if (isVisibleToUser) {
            schedulePreload();
            scheduleAutoPlayCheck();
        } else {
            cancelPreload();
        }
    }

    @Override
    public void onPause() {
        // Mirrors onResume: clears mResumed, runs the hide logic and cancels any pending prefetch.
        super.onPause();
        mResumed = false;
        onFragmentHide();
        cancelPreload();
        setUserVisibleHint(false);
    }


    /**
     * 当前Fragment切换到前台
     */
    public void onFragmentShow() {
        // Marks the fragment resumed and schedules prefetch work through setUserVisibleHint(true)
        // before looking at the player.
        mResumed = true;
        setUserVisibleHint(true);
        HkVideoView videoView = getCurrentVideoView(false);
        HotCommentController controller = getHotCommentController();
        // The hot-comment listener is attached only when both a video view and a controller exist.
        if (videoView != null && controller != null) {
            controller.setOnHotCommentsEventListener(this);
        }
        // Outside fullscreen the shared current/previous state is cleared; in fullscreen this
        // fragment re-registers as the control callback.
        if (videoView == null || !videoView.isFullscreen()) {
            SharedInstanceHolder.getInstance().clear();
        } else {
            videoView.setOnControllerListener(this);
        }
        // Tells the player it is back in the foreground; onFragmentHide sends the matching
        // background call.
        if (videoManager != null) {
            videoManager.goBackOrForeground(true);
        }
    }

    /**
     * 当前Fragment切换到后台
     */
    public void onFragmentHide() {
        // Clears mResumed, cancels prefetch through setUserVisibleHint(false), logs the KPI pause
        // and moves the player to the background.
        mResumed = false;
        setUserVisibleHint(false);
        KPILog.kpiOnPause(this);
        if (videoManager != null) {
            videoManager.goBackOrForeground(false);
        }
    }

    private void refreshComplete() {
        if (mPtrFrame != null) {
            // Offline, the header tip text is replaced before completing. isAdded guards
            // getResources, and the cast assumes the header is a PtrLoadingAbs.
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {

                if (mPtrFrame.getHeaderView() != null && isAdded()) {
                    ((PtrLoadingAbs) mPtrFrame.getHeaderView()).setTipsText(getResources().getString(R.string.no_network));
                }
            }
            mPtrFrame.refreshComplete();
        }
        // 视频自动播放检查
        schedulePreload();
        scheduleAutoPlayCheck();
    }

    private void playVideoEntity(VideoEntity videoEntity) {
        // itemPosition must lie inside the adapter range.
        if (videoEntity != null && videoEntity.itemPosition >= 0 && videoEntity.itemPosition < adapter.getCount()) {
            // Targets within one row of the visible window scroll smoothly with duration 0,
            // flagged as programmatic so the idle callback does not clear the adapter flag.
            // Farther targets jump with setSelection. For example, visible 4..8 and target 9 give
            // 9 - 8 = 1, a smooth scroll.
            if (videoEntity.itemPosition - mListView.getLastVisiblePosition() <= 1
                    && videoEntity.itemPosition - mListView.getFirstVisiblePosition() >= -1) {
                programmaticScroll = true;
                mListView.smoothScrollToPositionFromTop(videoEntity.itemPosition, 0, 0);
            } else {
                mListView.setSelection(videoEntity.itemPosition);
            }
            // The entity becomes the shared current one before the host activity starts it, with
            // the row's holder when one is found.
            SharedInstanceHolder.getInstance().setCurrent(videoEntity);
            if (videoEntity != null) {
                VideoPlayFlowLogger.startCustomFlow(videoEntity.vid);
            }
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof TopicListActivity) {
                TopicItemHolder holder = findViewHolderFor(mListView, videoEntity);
                ((TopicListActivity) activity).startVideo(videoEntity, holder);
            }
        }
    }

    private TopicItemHolder findViewHolderFor(ListView listView, VideoEntity videoEntity) {
        if (videoEntity == null) {
            return null;
        }
        // Fast path: when itemPosition is on screen, that child is checked first. The match is by
        // identity with the holder's entity.
        if (videoEntity.itemPosition >= listView.getFirstVisiblePosition() && videoEntity.itemPosition <= listView.getLastVisiblePosition()) {
            Object object = listView.getChildAt(videoEntity.itemPosition - listView.getFirstVisiblePosition()).getTag();
            if (object != null && object instanceof TopicItemHolder) {
                TopicItemHolder holder = (TopicItemHolder) object;
                if (videoEntity == holder.topicEntity.vEntity) {
                    return holder;
                }
            }
        }
        // Falls back to scanning every visible child, because itemPosition may not line up with
        // the child order; returns null when no holder owns the entity.
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            Object object = listView.getChildAt(i).getTag();
            if (object != null && object instanceof TopicItemHolder) {
                TopicItemHolder holder = (TopicItemHolder) object;
                if (videoEntity == holder.topicEntity.vEntity) {
                    return holder;
                }
            }
        }
        return null;
    }

    @Override
    public void onEntityChanged(VideoEntity videoEntity) {
        // Rebinds the control and hot-comment listeners to the video view now showing, but only
        // when both exist.
        HkVideoView videoView = getCurrentVideoView(false);
        HotCommentController controller = getHotCommentController();
        if (videoView != null && controller != null) {
            videoView.setOnControllerListener(this);
            controller.setOnHotCommentsEventListener(this);
        }
    }

    private HkVideoView getCurrentVideoView(boolean isDetach) {
        return null;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCalibrated(PositionCalibrator helper) {
        // Scrolls by the computed offset over 200 ms. programmaticScroll is cleared by a runnable
        // after the same 200 ms, even if no idle callback arrives.
        int height = ViewUtils.calculateScrollOffset(helper, mListView);
        if (height != 0) {
            programmaticScroll = true;
            mListView.smoothScrollBy(height, 200);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    programmaticScroll = false;
                }
            }, 200);
        }
        // The adapter flag is cleared and the autoplay check rescheduled even when no scroll was
        // needed.
        clearAdapterFlag();

        scheduleAutoPlayCheck();
    }

    @Override
    public void onHeadClick(View view) {
    }

    @Override
    public void onFullscreenEnter() {
        // Takes the previous entity off the shared holder and plays it, which also scrolls the
        // list to it.
        VideoEntity videoEntity = SharedInstanceHolder.getInstance().popPrevious();
        if (videoEntity != null) {
            playVideoEntity(videoEntity);

            try {
                // On listed device models with a pending load, the video view's height is
                // stretched to match its parent; exceptions here are swallowed.
                if (DeviceModelChecks.isHuaweiHonorModelList()) {
                    if (IndexConfig.hasPendingLoad) {
                        HkVideoView videoView = getCurrentVideoView(false);
                        if (videoView != null) {
                            ViewGroup.LayoutParams params = videoView.getLayoutParams();
                            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            videoView.setLayoutParams(params);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onFullscreenStart() {
    }

    @Override
    public void onFullscreenEnd() {
    }

    @Override
    public void onFullscreenExit() {
        List<TopicEntity> dataList = adapter.getData();
        if (dataList != null) {
            // The default candidate is the row after the current one.
            int currentPosition = getCurrentPosition();
            int position = currentPosition + 1;
            // With a small window active, the position stored for this page tag replaces the
            // candidate when it is inside the data; firstVisiblePosition is passed as the default.
            if (SmallWindowHelper.isVideoViewActive()) {
                int p = SmallWindowManager.getItemPosition(mPageTag, firstVisiblePosition);
                if (p >= 0 && p < dataList.size()) {
                    position = p;
                }
            }

            // Plays only rows within the adapter and at most two ahead. For example, current 3
            // allows 4 and 5, but not 6; itemPosition is overwritten with the data index first.
            if (position < adapter.getCount() && position - currentPosition <= 2) {
                TopicEntity nextEntity = dataList.get(position);
                nextEntity.vEntity.itemPosition = position;
                playVideoEntity(nextEntity.vEntity);
            }
        }

        try {
            if (DeviceModelChecks.isHuaweiHonorModelList()) {
                if (IndexConfig.hasPendingLoad) {
                    HkVideoView videoView = getCurrentVideoView(false);
                    if (videoView != null) {
                        ViewGroup.LayoutParams params = videoView.getLayoutParams();
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        videoView.setLayoutParams(params);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Prefers the player's entity, then the shared current entity, and falls back to the first
     * visible list position, which counts header rows.
     */
    private int getCurrentPosition() {
        VideoEntity entity = getCurrentVideoEntity();
        return entity != null ? entity.itemPosition : mListView.getFirstVisiblePosition();
    }

    private VideoEntity getCurrentVideoEntity() {
        VideoEntity videoEntity = null;
        if (videoManager != null) {
            videoEntity = videoManager.getVideoEntity();
        }

        if (videoEntity == null) {
            videoEntity = SharedInstanceHolder.getInstance().getCurrent();
        }
        return videoEntity;
    }

    @Override
    public boolean canGoPrev() {
        // Previous is possible whenever the shared holder still keeps an earlier entity.
        return SharedInstanceHolder.getInstance().hasPrevious();
    }

    @Override
    public boolean canGoNext() {
        VideoEntity entity = SharedInstanceHolder.getInstance().getCurrent();
        // Next exists when position + 1 is below the adapter count. For example, 10 items and
        // position 9 give false; without a current entity the last visible list position is used.
        int position = entity != null ? entity.itemPosition : mListView.getLastVisiblePosition();
        return position + 1 < adapter.getCount();
    }

    @Override
    public void onLayoutChanged(boolean swithToFullscreen, boolean fullscreenRequest) {
        // Leaving fullscreen records pendingRefresh; entering it copies the remaining rows into
        // the fullscreen playlist.
        if (!swithToFullscreen) {
            pendingRefresh = true;
        } else {
            syncFullscreenPlaylist();
        }
    }

    public void postBarAction() {
        // Sharing does nothing until a page has delivered topic info; a share click log follows
        // the share panel.
        if (topicInfo != null) {
            ShareManager.show(mContext,
                    null,
                    topicInfo.shareEntity,
                    null, "", "",
                    ShareMorePopupView.MODE_NONE,
                    "",
                    null,
                    null,
                    true,
                    true,
                    false,
                    null);
            reportShareClick();
        }
    }

    public void scrollToTop() {
        if (mListView != null) {
            // The list scrolls up while page 1 is requested again, and the click is logged after
            // both have started.
            mListView.smoothScrollToPosition(0);
        }
        requestTopicList(mContext, false, RefreshStatus.PULL_DOWN);
        KPILog.sendClickLog("top_clk", "", mPageFrom, mTopicId);
    }

    @Override
    public void onAutoPlayCountDown(AutoPlayCountDownViewManager manager) {
        // Cancel and close send the same KPI event. Both completions reset the video view, and
        // only the clicked one is logged.
        switch (manager.getState()) {
            case CANCEL_CLICKED:	//KPI点
                KPILog.sendClickLog("autoplay_cancel", "", mPageTab, mPageTag);
                break;
            case CLOSED: //KPI点
                KPILog.sendClickLog("autoplay_cancel", "", mPageTab, mPageTag);
                break;
            // A played next video (clicked or automatic) moves the video view back to page 0.
            case COMPLETE_CLICKED: //KPI点
                resetVideoView();
                KPILog.sendClickLog("autoplay_click", "", mPageTab, mPageTag);
                break;
            case COMPLETE_AUTO:
                resetVideoView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message, so no delayed prefetch, autoplay check
        // or scroll runs after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (mDispatcher != null) {
            mDispatcher.unRegister();
        }
        if (SmallWindowManager.getInstance().isRegistered(this)) {
            SmallWindowManager.getInstance().unregister(this);
        }

        // The player is released last, after the listeners are gone.
        if (videoManager != null) {
            videoManager.release();
        }
    }


    @Override
    public void onClick(View v) {
    }

    private void postBarActionDelayed() {
        // Posts through the title bar's right view, so nothing happens when the host is not a
        // TopicListActivity; the share runs 200 ms later.
        if (getTitleRightView() == null){
            return;
        }
        getTitleRightView().postDelayed(new Runnable() {
            @Override
            public void run() {
                postBarAction();
            }
        }, 200);
    }

    @Override
    public void onPtrHeightChanged(int headerHeight, int headerOffset) {
    }

    private boolean isEndReached() {
        // True only with no further pages, items loaded and the current position exactly second to
        // last. For example, 10 items need position 8.
        return !mHasMore && topicItems != null && getCurrentPosition() == topicItems.size() - 2;
    }

    private void updateHeaderItemStats() {
        if (adapter == null || mListView == null || topicItems == null) {
            return;
        }
        // Picks the child at index childCount - headers - 1. For example, 6 visible children and
        // one header inspect child 4.
        int childCount = mListView.getChildCount() - mListView.getHeaderViewsCount() - 1;
        View childAt = mListView.getChildAt(childCount);
        if (childAt == null) {
            return;
        }
        Object tag = childAt.getTag();
        // Cleared whenever a child exists, before its tag is checked.
        pendingBottomScroll = false;
        if (tag instanceof TopicItemHolder) {
            TopicItemHolder holder = (TopicItemHolder) tag;
            int[] positions = holder.getRootLocation();
            if (!isHeaderFixed()) {
                positions[1] = positions[1] - titleBarHeight - mStatusBarHeight;
            }

            // 设置当前页tab
            topicItems.get(0).vEntity.videoStatisticsEntity.preTab = mPageEntry;

            holder.startPlay(null);

            // 通知adapter更新
            adapter.notifyDataSetChanged();
        }
    }

    private void updateFooterItemStats() {
        if (adapter == null || mListView == null || topicItems == null) {
            return;
        }
        // Same as the header pass, but it subtracts the footer count and stamps the last item's
        // preTab.
        int childCount = mListView.getChildCount() - mListView.getFooterViewsCount() - 1;
        View childAt = mListView.getChildAt(childCount);
        if (childAt == null) {
            return;
        }
        Object tag = childAt.getTag();
        pendingBottomScroll = false;
        if (tag instanceof TopicItemHolder) {
            TopicItemHolder holder = (TopicItemHolder) tag;
            int[] positions = holder.getRootLocation();
            if (!isHeaderFixed()) {
                positions[1] = positions[1] - titleBarHeight - mStatusBarHeight;
            }

            // 设置当前页tab
            topicItems.get(topicItems.size() - 1).vEntity.videoStatisticsEntity.preTab = mPageEntry;

            holder.startPlay(null);

            // 通知adapter更新
            adapter.notifyDataSetChanged();
        }
    }

    private void scrollToPendingBottom() {
        // The flag is set even when the scroll is skipped for a list of one item or fewer.
        pendingBottomScroll = true;
        if (mListView != null && topicItems != null && topicItems.size() > 1) {
            // Scrolls to the last data index over 300 ms.
            mListView.smoothScrollToPositionFromTop(topicItems.size() - 1, 0, 300);
        }
    }

    private void syncFullscreenPlaylist() {
        HkVideoView videoView = getCurrentVideoView(false);
        // Nothing is synced unless a fullscreen video view exists and is not muted.
        if (videoView == null || !videoView.isFullscreen()) {
            return;
        }
        if (videoView.isMuted()) {
            return;
        }
        if (adapter == null) {
            return;
        }

        // The cast assumes the adapter's data is an ArrayList.
        ArrayList<TopicEntity> allData = (ArrayList<TopicEntity>) adapter.getData();
        if (allData == null) {
            return;
        }
        ArrayList<VideoEntity> entities = new ArrayList<VideoEntity>();
        int index = 0;
        // With no fullscreen list yet, copying starts at the current position; otherwise it starts
        // where the view's first entity sits in the data.
        if (videoView.getAllData() == null || videoView.getAllData().size() == 0) {
            index = getCurrentPosition();
        } else {
            index = indexOfFullscreenVideo(allData, videoView);
        }
        // Copies each VideoEntity from the start index to the end. For example, 10 items starting
        // at 4 hand over 6 entities.
        for (; index >= 0 && index < allData.size(); index++) {
            entities.add(allData.get(index).vEntity);
        }
        videoView.setVideoListAt(entities, -1);
    }

    private int indexOfFullscreenVideo(ArrayList<TopicEntity> data, HkVideoView videoView) {
        // Matches by identity against the view's first entity and returns 0 when none matches, so
        // the whole list is copied.
        for (TopicEntity entity : data) {
            if (entity.vEntity == videoView.getAllData().get(0)) {
                return data.indexOf(entity);
            }
        }
        return 0;
    }

    public void resetVideoView() {
        if (getCurrentVideoView(false) != null) {
            // Moves the current video view back to page 0 when one exists; used after an autoplay
            // completion.
            getCurrentVideoView(false).moveToNextPage(0);
        }
    }

    private void reportShareClick() {
        if (topicInfo == null) {
            return;
        }
        // An ordered list of pairs keeps the parameter order: album_type carries the topic id, and
        // name is the localized share label.
        List<Map.Entry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry<String, String>("pos", "0"));
        params.add(new AbstractMap.SimpleEntry<String, String>("album_type", topicInfo.id));
        params.add(new AbstractMap.SimpleEntry<String, String>("vid", ""));
        params.add(new AbstractMap.SimpleEntry<String, String>("videotype", "album"));
        params.add(new AbstractMap.SimpleEntry<String, String>("loc", ""));
        params.add(new AbstractMap.SimpleEntry<String, String>("name", mContext.getString(com.baidu.spswitch.R.string.share)));
        KPILog.sendRealClickLog("share_click", "share_clk", "immersion_page", "", params);
    }

    private void ensureHeaderView() {
        // Created only once; later pages update topicInfo without rebinding the header.
        if (topicHeader == null) {
            topicHeader = new TopicHeaderHolder(getTopicActivity());
            // The header's scroll range is topOffset, and it is added to the list only when
            // bindTopic returns a view.
            topicHeader.setScrollRange(topOffset);
            topicHeader.setTopicId(mTopicId);

            //增加用户信息
            View header = topicHeader.bindTopic(topicInfo);
            if (header != null) {
                mListView.addHeaderView(header);
            }
        }

    }

    private boolean isHeaderFixed() {
        // A header with a cover counts as fixed; before a header exists it is treated as not
        // fixed.
        if (topicHeader != null) {
            return topicHeader.hasCover();
        }
        return false;
    }

    /**
     * Skipped in full mode. The nav bar colour follows the top of the header row while it is the
     * first row shown, and is opaque once it has scrolled off.
     */
    private void updateNavBarColor() {

        if (topicHeader != null && adapter != null) {
            if (videoManager != null && videoManager.isFullMode()) {
                return;
            }
            View videoView = mListView.getChildAt(0);
            if (videoView != null) {
                // While position 0 is visible, the top of the first child is passed; otherwise
                // -Integer.MAX_VALUE stands for fully scrolled off.
                int top = mListView.getFirstVisiblePosition() == 0 ? videoView.getTop() : -Integer.MAX_VALUE;
                topicHeader.changeNavBarColor(top);
            }
        }
    }

    /**
     * 返回当前是否处于全屏播放
     *
     * @return true    全屏播放
     */
    public boolean isFullscreenPlaying() {
        // Short-circuits in order, so the relate helper is queried only while the player is in
        // full mode.
        return videoManager != null
                && videoManager.isFullMode()
                && videoManager.getRelateHelper() != null
                && videoManager.getRelateHelper().isFullscreenPlaying();
    }

    // Accessors for the listeners and tasks of this fragment that live in their own files.

    public static void delegateAutoSelectVid(NewTopicListFragment f, List<TopicEntity> list) {
        f.autoSelectVid(list);
    }

    public static void delegateClearAdapterFlag(NewTopicListFragment f) {
        f.clearAdapterFlag();
    }

    public static void delegateEnsureHeaderView(NewTopicListFragment f) {
        f.ensureHeaderView();
    }

    public static int delegateFindVideoIndex(NewTopicListFragment f, List<TopicEntity> list, String vid) {
        return f.indexOfVid(list, vid);
    }

    public static Context delegateGetActivityContext(NewTopicListFragment f) {
        return f.getActivity();
    }

    public static Context delegateGetAppContext(NewTopicListFragment f) {
        return f.mContext;
    }

    public static TopicListAdapter delegateGetAdapter(NewTopicListFragment f) {
        return f.adapter;
    }

    public static ListView delegateGetListView(NewTopicListFragment f) {
        return f.mListView;
    }

    public static int delegateGetScrollState(NewTopicListFragment f) {
        return f.mScrollState;
    }

    public static void delegateSetScrollState(NewTopicListFragment f, int state) {
        f.mScrollState = state;
    }

    public static int delegateGetStatusBarHeight(NewTopicListFragment f) {
        return f.mStatusBarHeight;
    }

    public static int delegateGetTitleBarHeight(NewTopicListFragment f) {
        return f.titleBarHeight;
    }

    public static void delegateSetTitleBarHeight(NewTopicListFragment f, int height) {
        f.titleBarHeight = height;
    }

    public static int delegateGetTopOffset(NewTopicListFragment f) {
        return f.topOffset;
    }

    public static int delegateGetWindowHeight(NewTopicListFragment f) {
        return f.windowHeight;
    }

    public static String delegateGetTopicId(NewTopicListFragment f) {
        return f.mTopicId;
    }

    public static RelateVideoPlayer delegateGetVideoManager(NewTopicListFragment f) {
        return f.videoManager;
    }

    public static int delegateGetVisibleLast(NewTopicListFragment f) {
        return f.mVisibleLast;
    }

    public static void delegateSetVisibleLast(NewTopicListFragment f, int visibleLast) {
        f.mVisibleLast = visibleLast;
    }

    public static void delegateSetFirstVisiblePosition(NewTopicListFragment f, int position) {
        f.firstVisiblePosition = position;
    }

    public static boolean delegateHasMore(NewTopicListFragment f) {
        return f.mHasMore;
    }

    public static void delegateSetHasMore(NewTopicListFragment f, boolean hasMore) {
        f.mHasMore = hasMore;
    }

    public static boolean delegateIsLoadingMore(NewTopicListFragment f) {
        return f.loadingMore;
    }

    public static void delegateSetLoadingMore(NewTopicListFragment f, boolean loadingMore) {
        f.loadingMore = loadingMore;
    }

    public static boolean delegateIsHeaderFixed(NewTopicListFragment f) {
        return f.isHeaderFixed();
    }

    public static boolean delegateIsPendingBottomScroll(NewTopicListFragment f) {
        return f.pendingBottomScroll;
    }

    public static boolean delegateIsProgrammaticScroll(NewTopicListFragment f) {
        return f.programmaticScroll;
    }

    public static void delegateSetProgrammaticScroll(NewTopicListFragment f, boolean programmatic) {
        f.programmaticScroll = programmatic;
    }

    public static boolean delegateIsResumed(NewTopicListFragment f) {
        return f.mResumed;
    }

    /**
     * Goes through loadInitialData, so it also clears the first-open flag and hides the home video
     * view.
     */
    public static void delegateLoadInitialData(NewTopicListFragment f, RefreshStatus status) {
        f.loadInitialData(status);
    }

    /**
     * index is the current data position; autoPlayNext plays the row after it, not the row at
     * index.
     */
    public static void delegatePlayVideoAt(NewTopicListFragment f, int index) {
        f.autoPlayNext(index);
    }

    /**
     * Goes through the delayed variant, so the share panel opens 200 ms later and only when the
     * right title view exists.
     */
    public static void delegatePostBarAction(NewTopicListFragment f) {
        f.postBarActionDelayed();
    }

    public static void delegatePrefetchVideos(NewTopicListFragment f) {
        f.prefetchVideos();
    }

    public static void delegatePreloadCovers(NewTopicListFragment f, boolean force) {
        f.preloadCovers(force);
    }

    public static void delegateRefreshComplete(NewTopicListFragment f) {
        f.refreshComplete();
    }

    /**
     * offset is a child index within the visible rows, as playItemAt expects.
     */
    public static boolean delegateRefreshItemState(NewTopicListFragment f, int offset, IndexPageState state) {
        return f.playItemAt(offset, state);
    }

    public static void delegateSchedulePreload(NewTopicListFragment f) {
        f.schedulePreload();
    }

    /**
     * Sets preloadWindow, the cover count, not preloadCount, the visible row count.
     */
    public static void delegateSetPreloadCount(NewTopicListFragment f, int count) {
        f.preloadWindow = count;
    }

    public static void delegateSetTopicDetail(NewTopicListFragment f, TopicDetail detail) {
        f.topicInfo = detail;
    }

    /**
     * Replaces only the list that the stats passes and isEndReached read; the adapter's own data
     * is not changed.
     */
    public static void delegateSetTopicItems(NewTopicListFragment f, List<TopicEntity> items) {
        f.topicItems = items;
    }

    public static void delegateShowLoadMore(NewTopicListFragment f, boolean show) {
        f.showLoadMore(show);
    }

    public static void delegateSyncFullscreenPlaylist(NewTopicListFragment f) {
        f.syncFullscreenPlaylist();
    }

    public static void delegateUpdateEmptyView(NewTopicListFragment f) {
        f.updateEmptyView();
    }

    public static void delegateUpdateFooterItemStats(NewTopicListFragment f) {
        f.updateFooterItemStats();
    }

    public static void delegateUpdateNavBarColor(NewTopicListFragment f) {
        f.updateNavBarColor();
    }
}
