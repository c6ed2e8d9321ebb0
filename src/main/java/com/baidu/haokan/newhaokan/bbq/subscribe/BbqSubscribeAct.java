/*
 * Runs an immersive, vertically paged feed of subscription videos inside the home screen's index
 * page, with pull-to-refresh, and shows a recommended-author list when the feed is empty. Loads
 * start from loadData, a pull, or refreshFeed through the feed presenter. Results come back
 * through onLogicNotify into onDataResult, which appends or resets the adapter. handleRefresh then
 * ends the pull header, and updateEmptyState chooses among the list, the error view and the
 * recommendation list. Scroll callbacks drive paging, video preloading and top bar updates, while
 * host pause and resume either send lifecycle events to the holder at ScrollPositionCache's
 * current position or hand playback to background play. Item lists live in BbqFeedListManager, and
 * results that arrive before onFindView has built the views are parked in mPendingResult and
 * replayed there.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.act.Act;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexChannelBaseAct;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackPlayManager;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;
import com.baidu.haokan.app.hkvideoplayer.newplayer.stat.ClarityHelper;
import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.app.view.search.ImmersiveRightEntryLayout;
import com.baidu.haokan.asynclayout.AsyncLayoutLoader;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.StartTimeTracker;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.AuthorRecommendInfo;
import com.baidu.haokan.newhaokan.basic.bean.TimedSession;
import com.baidu.haokan.newhaokan.bbq.BbqDealOtherAct;
import com.baidu.haokan.newhaokan.bbq.BbqFeedAdapter;
import com.baidu.haokan.newhaokan.bbq.BbqFeedListManager;
import com.baidu.haokan.newhaokan.bbq.OrientationManager;
import com.baidu.haokan.newhaokan.bbq.VideoListView;
import com.baidu.haokan.newhaokan.bbq.feed.FeedLoadIndicator;
import com.baidu.haokan.newhaokan.bbq.feed.FixFeedRecyclerView;
import com.baidu.haokan.newhaokan.bbq.ViewAttachListener;
import com.baidu.haokan.newhaokan.bbq.feed.ScrollPositionCache;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;
import com.baidu.haokan.newhaokan.bbq.index.BbqIndexContract;
import com.baidu.haokan.newhaokan.bbq.index.IndexViewHost;
import com.baidu.haokan.newhaokan.bbq.lifecycle.BbqHolderLifecycleDispatcher;
import com.baidu.haokan.newhaokan.bbq.lifecycle.LifecycleReceiver;
import com.baidu.haokan.newhaokan.bbq.utils.ImmersiveUtils;
import com.baidu.haokan.newhaokan.bbq.utils.NetworkChangedReceiver;
import com.baidu.haokan.newhaokan.bbq.utils.TopBarStyleUtils;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.feed.FeedRequestState;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.feed.TabInfo;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexLayoutManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.VideoTipController;
import com.baidu.haokan.newhaokan.view.index.widget.FixScrollerPtrFrameLayout;
import com.baidu.haokan.newhaokan.view.widget.guide.GuideOverlayManager;
import com.baidu.haokan.newhaokan.view.widget.clarity.ClarityPopupHelper;
import com.baidu.haokan.player.f.PlayerLog;
import com.baidu.haokan.preference.PrivacyPrefs;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.dialog.InterestCardDialog;
import com.baidu.haokan.widget.ptr.PtrConfigManager;
import com.baidu.haokan.widget.ptr.PtrLoadingAbs;
import com.baidu.haokan.widget.ptr.PtrLoadingHeaderLottie;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.rm.utils.UiUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Serves as the presenter's page, the index page's host view source, the video list view for
 * scrolling and in-place item updates, and the receiver of host pause and resume.
 */
public class BbqSubscribeAct extends BbqDealOtherAct implements BbqIndexContract.PageCallback, IndexViewHost, VideoListView, LifecycleReceiver {

    /**
     * Log tag, used only by the debug log in refreshComplete.
     */
    String TAG = "BbqFeedAct";
    private boolean firstLoad = true;
    FixFeedRecyclerView mRecyclerView;
    IndexLayoutManager layoutManager;
    BbqFeedAdapter feedAdapter;
    FixScrollerPtrFrameLayout ptrFrameLayout;
    /**
     * Set when checkLoadMoreAt sends a load-more request and cleared at the start of every
     * onDataResult, whatever the result state. While it is set, no further load-more request is
     * sent.
     */
    boolean loadingMore;
    ViewGroup newsRootView; // 实际内容最外层容器
    // self ui
    private ImageView logoImageView;
    private ErrorView errorView;
    private LinearLayout blankLayout;
    private RecyclerView recommendRecyclerView;

    // from index ui
    private NewsPagerSlidingTabStrip pagerTabStrip;
    private ImmersiveRightEntryLayout rightEntryLayout;
    private View topBarView;

    // tool
    private FeedLoadIndicator loadIndicator;
    private NetworkChangedReceiver networkReceiver;

    private boolean hasPendingUpdate;

    /**
     * Created in onDataResult on a successful result when the feed_interest_card_showed preference
     * is false and the session carries info. onHostPause dismisses it if it is showing.
     */
    private InterestCardDialog interestDialog;
    private boolean autoLoading = false;

    /**
     * Last first-fully-visible position seen after a scroll settles or stops. It starts at -1, so
     * the first real position found differs and reaches onFirstVisibleChanged.
     */
    private int lastPosition = -1;
    private OrientationManager.FullScreenListener bbqStateListener;

    /**
     * Created with this page as its view. bindIndexView can replace it, and every later call in
     * this class goes through this field.
     */
    private BbqIndexContract.IndexView feedPresenter = new IndexFeedPresenter(this, new b());

    private int savedChannelIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    /**
     * Stores the argument bundle and the index callback before any lifecycle call, so that
     * onActivityCreated can read CHANNEL_POS from the bundle.
     */
    public static Act newInstance(Bundle args, IndexCallback indexCallback) {
        BbqSubscribeAct fragment = new BbqSubscribeAct();
        fragment.setBundle(args);
        fragment.mIndexCallback = indexCallback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedPresenter.onCreate(savedInstanceState);

        // onViewCreated makes the same check, because onDestroyView unregisters while the page
        // object lives on. The check stops a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Paired with removeObserver in onDestroy. The observer only fills mPageTag when it is
        // still null.
        BbqFeedListManager.getInstance().addObserver(pageListener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        Bundle args = getBundle();
        // When a bundle is present it must hold CHANNEL_POS as an Integer, because the cast
        // unboxes it into an int and a missing key makes that throw.
        if (args != null) {
            mPosition = (Integer) args.get("CHANNEL_POS");
            feedPresenter.restoreState(args);
            recommendHelper.readArguments(args);
        }
        feedPresenter.onActivityCreated(activity, savedInstanceState);
        // Paired with unRegister in onDestroy. While registered, subscribe events refresh the
        // recommended authors.
        subscribeCallback.register();
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AsyncLayoutLoader.getInstance().inflate2(
                mContext, R.layout.view_index_act_subscribe_bbq_layout);
        // Gives the inflated view the container's width and height, or MATCH_PARENT in both
        // directions when the container has no layout params.
        adjustLayoutParams(view, container);
        return (ViewGroup) view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // forceLoad is true only while CommonConfig reports no refresh in progress. The next step
        // then marks one as in progress, so a later onViewCreated calls loadData without forcing.
        loadData(false, true && !CommonConfig.getInstance().isRefreshing());
        if (!CommonConfig.getInstance().isRefreshing()) {
            CommonConfig.getInstance().setRefreshing(true);
        }
        // If this page's tag is ScrollPositionCache's current key and the view is visible but not
        // yet resumed, a host resume is run with the source from_act, so the holder in view gets
        // its ON_RESUME.
        if (ScrollPositionCache.getInstance().getCurrentKey() != null && isVisible() && !isResumed()
                && TextUtils.equals(ScrollPositionCache.getInstance().getCurrentKey().name, mPageTag)) {
            onHostResume("from_act");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onViewCreated, so no events reach a page whose views are
        // gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feedAdapter != null) {
            feedAdapter.destroy();
        }
        // The presenter is destroyed only after the adapter.
        feedPresenter.onDestroy();

        // If the page dies during a pull refresh, the host's pull-height ratio is set back to 1.0.
        // This and the receiver check assume onFindView has run.
        if (ptrFrameLayout.isRefreshing()) {
            HomeActivity activity = (HomeActivity) mContext;
            activity.getIndexFragment().onPullHeightRatio(1.0F);
        }
        if (networkReceiver.isRegister()) {
            networkReceiver.unRegister();
        }
        // The listener is created in registerBbqListener and is added again on every host resume.
        if(bbqStateListener != null) {
            OrientationManager.getInstance().removeListener(bbqStateListener);
        }
        recommendHelper.destroy();

        // Drops the background-play callback that handleVideoAction may have installed, since its
        // handlers reach into this page's recycler.
        BackgroundPlayManager.getInstance().clearCallback();
        // Both unregistrations mirror the registrations in onActivityCreated and onCreate.
        subscribeCallback.unRegister();
        BbqFeedListManager.getInstance().removeObserver(pageListener);
    }

    @Override
    public void onFindView(View view) {
        newsRootView = (ViewGroup) view.findViewById(R.id.index_news_root);
        logoImageView = (ImageView) view.findViewById(R.id.fragment_hao_logo);
        errorView = (ErrorView) view.findViewById(R.id.fragment_error_text);
        // With big screen on and mode B off, the error view's container gets the dark background
        // that onFindView also gives the root in that mode.
        if (IndexImmersiveMode.isBigScreenEnabled() && !IndexImmersiveMode.isModeBActive()) {
            errorView.findViewById(R.id.errorview_big_container).setBackgroundColor(getResources().getColor(R.color.color_1c1c1c));
        }
        errorView.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View v) {
                // A null status makes refreshFeed scroll to the top and call autoRefresh(true).
                refreshFeed(null);
            }

            public void onFullCloseAction() {

            }
        });
        // Assumes mContext is a HomeActivity. The right entry and the tab strip stay null when the
        // index fragment is null.
        IndexAct actFragment = ((HomeActivity) mContext).getIndexFragment();
        if (actFragment != null) {
            rightEntryLayout = (ImmersiveRightEntryLayout) actFragment.getImmersiveRightEntry();
            pagerTabStrip = (NewsPagerSlidingTabStrip) actFragment.getSlidingTabStrip();
        }

        // top bar

        if (!IndexImmersiveMode.isBigScreenEnabled()) {
            topBarView = ((HomeActivity) mContext).getTopBar();
        }


        blankLayout = (LinearLayout) view.findViewById(R.id.subscribe_author_blank_ll);
        // The blank layout starts hidden. Tapping it runs the same refresh as the error view's
        // retry.
        blankLayout.setVisibility(View.GONE);
        blankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshFeed(null);
            }
        });
        ptrFrameLayout = (FixScrollerPtrFrameLayout) view.findViewById(R.id.fragment_ptr_frame);
        // The recycler must be set up before the pull frame, because setupPtrFrame changes the
        // recycler's clipping and its handler reads the recycler's first visible position.
        setupRecycler(view);
        setupPtrFrame();
        // Replays a result that onLogicNotify parked while the pull frame was still null. The
        // field is cleared first, so the result is applied exactly once.
        if (mPendingResult != null) {
            PendingResult pending = mPendingResult;
            mPendingResult = null;
            onDataResult(pending.obj, pending.state, pending.requestState);
        }
        // Registered with the application context, replacing any earlier receiver, and
        // unregistered in onDestroy.
        if (networkReceiver != null && networkReceiver.isRegister()) {
            networkReceiver.unRegister();
        }
        // Built after setupRecycler because the receiver is handed mRecyclerView. It registers on
        // the application context, so it outlives this view until onDestroy unregisters it.
        networkReceiver = new NetworkChangedReceiver(getContext(), mRecyclerView);
        networkReceiver.register(Application.get());

        registerBbqListener();

        // Mode B uses the white loading logo on the color_bg1 background, and the other modes use
        // the default logo on the color_1c1c1c background.
        if (logoImageView != null) {
            if (IndexImmersiveMode.isModeBActive()) {
                logoImageView.setImageResource(R.drawable.index_immersive_loading_white);
                newsRootView.setBackgroundColor(getResources().getColor(R.color.color_bg1));
            } else {
                logoImageView.setImageResource(R.drawable.index_immersive_loading);
                newsRootView.setBackgroundColor(getResources().getColor(R.color.color_1c1c1c));

            }
        }

        //subscribe rec
        if(getActivity() instanceof HomeActivity) {
            recommendHelper.withActivity((HomeActivity) getActivity());
        }
        recommendRecyclerView = view.findViewById(R.id.subscribe_recommend_recycler_view);
        recommendHelper.withRecyclerView(recommendRecyclerView);
        recommendHelper.withErrorView(errorView);
        recommendHelper.withEmptyTipView(logoImageView);
        recommendHelper.withChannelRecyclerView(mRecyclerView);
        recommendHelper.initView();
    }

    /**
     * Creates the full-screen listener once and adds it to OrientationManager on each call.
     * onFindView and onHostResume both call this. Entering or leaving full screen shows or hides
     * the guide overlay, and tip info is allowed only while the page is user-visible and resumed.
     */
    private void registerBbqListener() {
        if(bbqStateListener == null) {
            bbqStateListener = new OrientationManager.FullScreenListener() {
                @Override
                public void onFullScreenChanged(boolean isFullScreen) {
                    updateOverlay(isFullScreen);
                }

                public boolean showTipInfo() {
                    boolean visible = getUserVisibleHint() && isResumed();
                    return visible;
                }
            };
        }
        OrientationManager.getInstance().addListener(bbqStateListener);
    }

    @Override
    public boolean initChannel(Activity activity, int position, IndexChannelEntity entity) {
        super.initChannel(activity, position, entity);
        // Records whether the presenter handled the channel. A forced loadData reads this flag to
        // skip one reset of the refresh status to INIT and then clears it.
        mChannelHandled =  feedPresenter.handleChannel(activity, position, entity);
        return mChannelHandled;
    }

    // 给 Fragment 设置进去的 Presenter
    @Override
    public void bindIndexView(BbqIndexContract.IndexView indexView) {
        feedPresenter = indexView;
    }

    private void setupRecycler(View root) {
        mRecyclerView = (FixFeedRecyclerView) root.findViewById(R.id.fragment_index_recycler_view);
        // Fixed size tells the RecyclerView that adapter changes do not resize the list itself.
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new IndexLayoutManager(mContext);
        feedAdapter = new BbqFeedAdapter(getActivity(), mRecyclerView);
        // Stable ids let the RecyclerView match holders across the full notifyDataSetChanged calls
        // made by loadData and notifyData.
        feedAdapter.setAutoPlayEnabled(true);
        feedAdapter.setHasStableIds(true);
        feedAdapter.setChannelInfo(feedPresenter);
        feedAdapter.setPageHost(this);

        mRecyclerView.setLayoutManager(layoutManager);
        // With no item animator, removals and in-place updates show at once, without animated
        // moves.
        mRecyclerView.setItemAnimator(null);
        // A view came onto or left the screen: the top bar follows the items now in view.
        feedAdapter.setViewActionListener(new ViewAttachListener() {
            @Override
            public void onViewAttached(View view) {
                openPanel(false);
            }

            @Override
            public void onViewDetached(View view) {
                openPanel(false);
            }
        });
        mRecyclerView.setAdapter(feedAdapter);
        // The scroll listener is installed through the indicator rather than directly on the
        // recycler.
        loadIndicator = new FeedLoadIndicator();
        loadIndicator.attachToRecyclerView(mRecyclerView);
        loadIndicator.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Pull-to-refresh stops ignoring horizontal moves while a drag is in progress and
                // turns that back on when the scroll settles or stops.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ptrFrameLayout.disableWhenHorizontalMove(false);
                } else {
                    // dy is 0 here, so this call can never request another page, but it still
                    // hides the tips on the video in view.
                    checkLoadMoreAt(recyclerView, 0);
                    ptrFrameLayout.disableWhenHorizontalMove(true);
                    int first = ImmersiveUtils.findFirstFullyVisiblePosition(mRecyclerView);
                    // Runs only when the first fully visible position differs from the last one
                    // seen. Scrolling back and forth over the same item does not repeat the work.
                    if (first != lastPosition) {
                        lastPosition = first;
                        onFirstVisibleChanged(first);
                    }
                    // Preloading happens only once scrolling is fully idle and an immersive holder
                    // is on screen. It preloads 3 around the first fully visible item.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ImmersiveBaseHolder holder = ImmersiveUtils.findImmersiveHolder(mRecyclerView);
                        if (holder != null) {
                            getUiHelper().preloadVideos(3, ImmersiveUtils.findFirstFullyVisiblePosition(mRecyclerView));
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMoreAt(recyclerView, dy);
            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Preloads on every touch event and returns false, so the RecyclerView still
                // receives and handles the touch.
                getUiHelper().preloadVideos(3, ImmersiveUtils.findFirstFullyVisiblePosition(mRecyclerView));
                return false;
            }
        });
    }


    /**
     * 当位置中全显示的视频发生变化时就发送事件
     */
    private void onFirstVisibleChanged(int position) {
        // Only a return to the top item is acted on. Clarity is updated for the list manager's
        // item at the cached current position, and the preload uses that position.
        if (position == 0) {
            int curIdx = ScrollPositionCache.getInstance().getCurrentPosition();
            ClarityHelper.updateClarity(BbqFeedListManager.getInstance().getItem(curIdx, mPageTag));
            // The event of type 10142 is posted only when the layout manager's first visible
            // position is not 0 although item 0 is the first fully visible one.
            if (layoutManager.findFirstVisibleItemPosition() != 0) {
                EventBus.getDefault().post(new TabParamBuilder().setType(10142).setObj(1));
            }
            getUiHelper().preloadVideos(3, ScrollPositionCache.getInstance().getCurrentPosition());
        }
    }

    private void setupPtrFrame() {

        // Clipping is turned off on the frame, the recycler and the root, so their children can
        // draw outside their bounds while content is pulled down.
        ptrFrameLayout.setClipChildren(false);
        ptrFrameLayout.setClipToPadding(false);
        mRecyclerView.setClipChildren(false);
        mRecyclerView.setClipToPadding(false);
        newsRootView.setClipChildren(false);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frameLayout, View content, View header) {
                int first = ImmersiveUtils.findFirstFullyVisiblePosition(mRecyclerView);
                return first == 0 || PtrDefaultHandler.checkContentCanBePulledDown(frameLayout, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pullToRefresh();
            }

        });

        if (mContext instanceof HomeActivity) {
            // Reports pull progress to the index fragment. For example, a height of 150 against an
            // offset to refresh of 300 gives 0.5. A non-positive offset reports 0 instead of
            // dividing by it.
            ptrFrameLayout.setOnPtrHeightChangedListener(new PtrFrameLayout.IPtrHeightChangedListener() {
                @Override
                public void onPtrHeightChanged(int height, int lastHeight) {
                    // The pull height as a share of the refresh offset.
                    int offsetToRefresh = ptrFrameLayout.getOffsetToRefresh();
                    ((HomeActivity) mContext).getIndexFragment().onPullHeightRatio(offsetToRefresh <= 0 ? 0f : (float) height / offsetToRefresh);
                }
            });
        }
        // The two setups differ only in the sixth argument, which is false in mode B and true
        // otherwise.
        if (IndexImmersiveMode.isModeBActive()) {
            PtrConfigManager.getInstance().setupPtrFull(mContext, ptrFrameLayout, true, PtrLoadingHeaderLottie.PullType.PULL_REFRESH, "", false, true);
        } else {
            PtrConfigManager.getInstance().setupPtrFull(mContext, ptrFrameLayout, true, PtrLoadingHeaderLottie.PullType.PULL_REFRESH, "", true, true);
        }
    }

    /**
     * Sends one load-more request when scrolling down within 3 items of the end. For example, with
     * 20 items cached under the presenter's channel id, a last visible position of 17 or more and
     * dy > 0 sends a PULL_UP request, unless one is still pending.
     */
    private void checkLoadMoreAt(RecyclerView recyclerView, int dy) {
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        boolean shouldLoadMore = !loadingMore && dy > 0
                && lastVisiblePosition >= BbqFeedListManager.getInstance().getCurrentCount(feedPresenter.getChannelId()) - 3;
        if (shouldLoadMore) {
            loadingMore = true;
            feedPresenter.showRefresh(mContext, true, RefreshStatus.PULL_UP, false);
        }

        // Runs on every scroll event, whether or not a page was requested.
        resumeVisibleVideo();
    }

    /**
     * Hides the tips on the immersive short-video holder in view, but only when its video id
     * matches the list manager's current item. The cast of holder.getItem() expects short-video
     * holders to carry VideoDBEntity items.
     */
    private void resumeVisibleVideo() {

        ImmersiveBaseHolder holder = ImmersiveUtils.findImmersiveHolder(mRecyclerView);
        if (holder instanceof ImmersiveBaseShortVideoHolder) {
            FeedEntity feedData = BbqFeedListManager.getInstance().getCurrentItem();
            if (feedData instanceof VideoDBEntity) {
                VideoDBEntity entity = (VideoDBEntity) feedData;
                if (entity != null && entity.vEntity != null){
                    if (TextUtils.equals(entity.vEntity.vid, ((VideoDBEntity) holder.getItem()).vEntity.vid)) {
                        ImmersiveBaseShortVideoHolder showHolder = (ImmersiveBaseShortVideoHolder) holder;
                        showHolder.hideTips();
                    }
                }
            }
        }
    }

    /**
     * Here newsRootView is the inflated view passed as a parameter, not the field, which
     * onFindView sets later.
     */
    private void adjustLayoutParams(View newsRootView, ViewGroup container) {

        ViewGroup.LayoutParams layoutParams;

        if (container != null && container.getLayoutParams() != null) {

            layoutParams = new ViewGroup.LayoutParams(container.getLayoutParams().width, container.getLayoutParams().height);
        } else {
            layoutParams = new ViewGroup.LayoutParams(-1, -1);
        }
        newsRootView.setLayoutParams(layoutParams);

    }

    /**
     * Two paths. With auto-play style on, a network and the tip controller allowing this page, a
     * forced load only clears the list and shows the cold-start logo. Otherwise the adapter is
     * filled from cached items, the saved scroll position is restored, and a forced load then
     * starts a refresh.
     */
    public void loadData(boolean refresh, boolean forceLoad) {

        boolean isRecommend = feedPresenter.isRecommend();
        // For the recommend channel, the startup timing moves from the first pre-interface marker
        // to the second, and CommonConfig is marked as not inited.
        if (isRecommend) {
            StartTimeTracker.recordEnd("cold_t", "pre_interface_1");
            StartTimeTracker.recordStart("pre_interface_2");
            CommonConfig.getInstance().setInited(false);
        }
        boolean isNetworkAvailable = NetworkMonitor.getInstance().isNetworkConnected();
        if (AutoPlayHelper.isAutoPlayStyleOn() && isNetworkAvailable && VideoTipController.canShow(mPageTag)) {
            if (forceLoad) {
                // 填充冷启占位 logo
                logoImageView.setVisibility(View.VISIBLE);
                feedAdapter.clear();
                // If initChannel already set up the channel, the status is left alone once and the
                // flag is consumed, so the next forced load resets it to INIT.
                if (!mChannelHandled) {
                    feedPresenter.setRefreshStatus(RefreshStatus.INIT);
                } else {
                    mChannelHandled = false;
                }
            }
        } else {
            ArrayList<FeedEntity> temp = new ArrayList<FeedEntity>();
            // When the list manager already holds items for this page tag, the adapter is only
            // notified. Otherwise it is reset to the presenter's items.
            if (!BbqFeedListManager.getInstance().getNormalList(mPageTag).isEmpty()) {
                temp.addAll(BbqFeedListManager.getInstance().getNormalList(mPageTag));
                feedAdapter.notifyDataSetChanged();
            } else {
                temp.addAll(feedPresenter.getItems());
                feedAdapter.reset(temp);
            }
            // The saved position is kept only if it is a valid index into temp. With 3 items, a
            // saved 5 or -1 becomes 0, and a saved 2 scrolls to 2 and sets 2 as the pending play
            // position.
            int loc = ScrollPositionCache.getInstance().getPositionByName(mPageTag);
            if (loc < 0 || loc >= temp.size()) {
                loc = 0;
            }
            if (loc > 0) {
                mRecyclerView.scrollToPosition(loc);
            }
            // A pending play position is set only when the page is resumed or visible, so a hidden
            // page does not queue playback.
            if (isResumed() || isVisible()) {
                feedAdapter.setPendingPlayPosition(loc > 0 ? loc : 0);
            }
            // The empty state is refreshed only here with at least one item. The zero-item case
            // is handled by the forced refresh below.
            if (feedAdapter.getItemCount() > 0) {
                updateEmptyState();
            }
            // An empty cache runs refreshFeed with INIT, which auto-refreshes the frame with
            // false. Cached items instead ask the presenter to auto refresh.
            if (forceLoad) {
                if (temp.size() <= 0) {
                    refreshFeed(RefreshStatus.INIT);
                } else {
                    feedPresenter.autoRefresh();
                }
            }
            maybeShowGuide();
        }
        // The no-network report runs on both paths.
        if (!isNetworkAvailable) {
            VideoSchemeTracker.reportNoNetFeed();
        }
    }

    private void maybeShowGuide() {
        if (feedPresenter.isRecommend()) {
            showGuideIfNeeded();
        }
    }

    /**
     * IndexConfig.isLoading is a shared flag that is set before the guide is requested. Once it is
     * true, no later call here requests the guide, and nothing in this class sets it back.
     */
    private void showGuideIfNeeded() {
        if(mContext != null) {
            if (mContext instanceof HomeActivity && !IndexConfig.isLoading) {
                IndexConfig.isLoading = true;
                HomeActivity homeActivity = (HomeActivity) mContext;
                if (homeActivity.mGuideController != null) {// 引导图
                    homeActivity.mGuideController.showImmersiveGuide(homeActivity, null);
                }
            }
        }
    }

    @Override
    public void refreshData(boolean success, String feedId, RefreshStatus refreshStatus) {
        // In full screen, only mute and orientation are re-applied. Out of full screen, a failed
        // refresh retries through refreshFeed with the same status, and a successful one does
        // nothing here.
        if (OrientationManager.getInstance().isFullScreen()) {
            applyFullScreen(newsRootView);
        } else if (!success) {
            refreshFeed(refreshStatus);
        }
    }

    private void applyFullScreen(View inflate) {
        boolean isFullScreen = OrientationManager.getInstance().isFullScreen();

        // The holder at the cached current position is unmuted in full screen and muted otherwise.
        if (getCurrentHolder() != null) {
            getCurrentHolder().setMuted(!isFullScreen);
        }

        // Landscape is requested while the manager reports full screen, portrait otherwise.
        getActivity().setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    /**
     * Reacts to full-screen changes. The clarity popup is always dismissed. On entering, the guide
     * overlay is shown over the first visible short-video holder unless it has been shown before.
     * On leaving, the overlay is dismissed. The recycler is then set to MATCH_PARENT in both
     * directions.
     */
    private void updateOverlay(final boolean show) {
        ClarityPopupHelper.getInstance().dismiss();
        if (mRecyclerView != null) {
            if (show) {
                if (!GuideOverlayManager.getInstance().getHasShown()) {
                    RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(layoutManager.findFirstVisibleItemPosition());
                    if (holder instanceof ImmersiveBaseShortVideoHolder && holder.itemView instanceof ViewGroup) {
                        ViewGroup parent = (ViewGroup) holder.itemView;
                        GuideOverlayManager.getInstance().show(mRecyclerView, parent, loadIndicator);
                    }
                }
            } else {
                GuideOverlayManager.getInstance().dismiss();
            }

            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(-1, -1);
                mRecyclerView.setLayoutParams(params);
            }

            params.width = -1;

            params.height = -1;

            // The zero delay runs the relayout after the current message. On entering full screen,
            // the list then jumps back to the cached current position, so the same item stays in
            // view after the resize.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.requestLayout();
                    if (show) {
                        mRecyclerView.scrollToPosition(ScrollPositionCache.getInstance().getCurrentPosition());
                    }
                }
            }, 0L);
        }
    }

    public void openChannel(String entry, int sp, String fromPageTab, String channelKey, PageTag pageTag) {
        feedPresenter.openPage(entry, sp, fromPageTab, channelKey, pageTag);
    }

    @Override
    public void onPageShown() {
        // Each time the page is shown, the list scrolls to the top and a refresh starts.
        refreshFeed(null);
    }

    /**
     * Used by retry, the blank tap and onPageShown with null, and by refreshData and loadData with
     * a status. The list scrolls to the top after 100 ms when it has items. The recommendation
     * list scrolls with its offset. The status goes to the presenter, and INIT makes the frame
     * call autoRefresh(false) while any other value makes it call autoRefresh(true).
     */
    private void refreshFeed(RefreshStatus refreshStatus) {
        if (feedAdapter.getItemCount() > 0) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(0);
                }
            }, 100L);
        }
        recommendHelper.scrollToTopWithOffset();
        feedPresenter.setRefreshStatus(refreshStatus);
        if (ptrFrameLayout != null) {
            ptrFrameLayout.autoRefresh(refreshStatus != RefreshStatus.INIT);
        }
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        KPILog.kpiOnPause(this);
    }

    private void updateIndexTopBar() {
        // getActivity may be null once detached, which is checked. A non-null activity is cast to
        // HomeActivity.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        if (homeActivity != null) {
            homeActivity.getIndexFragment().updateTopBar();
        }
    }

    private void updateImmersiveBar() {
        HomeActivity homeActivity = (HomeActivity) mContext;
        // The bottom bar is changed with true whenever the index mode is neither mode B nor the
        // default.
        homeActivity.changeImmersiveModeBottomBar(!IndexImmersiveMode.isModeBOrDefault());
    }

    @Override
    public void onPageResume() {
        // The flag is set before super.onPageResume runs.
        mResumed = true;
        super.onPageResume();
        ((HomeActivity) mContext).setIsSubscribeRecShow(true);
        updateIndexTopBar();
        updateImmersiveBar();

        StatusBarUtils.applyStatusBarColorStyle(getActivity().getWindow(), true,
                getResources().getColor(com.baidu.ufosdk.R.color.white), false);
        JSONObject logJson = new JSONObject();
        // A JSON failure is only logged, and the access log is still sent, possibly without the
        // modality field.
        try {
            logJson.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry, logJson);

        KPILog.kpiOnResume(this);
    }

    @Override
    public void onHostPause(String from) {
        // Cleared first, so isResumed() already reads false during the rest of the pause work.
        mResumed = false;

        // When background play is neither active nor started, the holder at the cached current
        // position is paused, with the source mapped by ImmersiveUtils.
        if (!handleVideoAction()) {
            PlayerLog.error("shark", "actLifecycleOnPause " + mPosition + " " + from);
            String mapped = ImmersiveUtils.mapTabSourceName(from, "from_act_lifecycle");
            BbqHolderLifecycleDispatcher.dispatchEventAt(mRecyclerView, ScrollPositionCache.getInstance().getCurrentPosition(), Lifecycle.Event.ON_PAUSE, mapped);
        }

        if (interestDialog != null && interestDialog.isShowing()) {
            interestDialog.dismiss();
        }
        // Clearing the callback stops orientation changes from reaching this page until
        // onHostResume sets bbqCallback again.
        OrientationManager.getInstance().setCallback(null);

    }

    @Override
    public void onHostResume(String from) {
        PlayerLog.error("shark", "actLifecycleOnResume " + mPosition + " " + from);

        String mapped = ImmersiveUtils.mapTabSourceName(from, "from_act_lifecycle");
        // ON_RESUME goes to the recycler through the dispatcher's position-free method, while
        // pause targets only the cached position.
        BbqHolderLifecycleDispatcher.dispatchEvent(mRecyclerView, Lifecycle.Event.ON_RESUME, mapped);

        // Stops any background play of the current holder's video, so it can resume in the feed.
        resumeVideoHolder();

        // After 3 seconds, and only if the page is still resumed, the tips on the video in view
        // are hidden.
        UiUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (isResumed()) {
                    resumeVisibleVideo();
                }
            }
        }, 3 * 1000);
        OrientationManager.getInstance().setCallback(bbqCallback);
        registerBbqListener();
    }

    @Override
    public void onLogicNotify(int type, Object data, DataDispatcher.State state, Object extra) {
        // Type 1004 is a feed result, with a FeedRequestState in extra.
        if (type == 1004) {
            FeedRequestState requestState = (FeedRequestState) extra;

            // Before onFindView has built the pull frame, the result is kept in mPendingResult
            // instead of being applied.
            if (ptrFrameLayout != null) {
                onDataResult(data, state, requestState);
            } else {
                mPendingResult = new IndexChannelBaseAct.PendingResult();
                mPendingResult.obj = data;
                mPendingResult.state = state;
                mPendingResult.requestState = requestState;
            }
        } else if (type == 1002) {
            // Type 1002 is an author recommendation whose TabInfo.tabType is the item position it
            // was requested for. It is applied only if the current item is still the video at that
            // position. For example, a result for position 4 is dropped once the user has moved to
            // position 5.
            TabInfo info = (TabInfo) extra;
            int position = info.tabType;
            switch (state) {
                case SUCCESS:
                    AuthorRecommendInfo recommendInfo = (AuthorRecommendInfo) data;
                    if (recommendInfo != null && recommendInfo.items != null && recommendInfo.items.size() > 0) {
                        FeedEntity currentItem = BbqFeedListManager.getInstance().getCurrentItem();
                        VideoDBEntity current = currentItem instanceof VideoDBEntity ? (VideoDBEntity) currentItem : null;
                        VideoEntity vEntity = current != null ? current.vEntity : null;
                        if (vEntity != null && vEntity.itemPosition == position) {
                            boolean succeed = IndexFeedLogic.attachRecommendVideos(vEntity, recommendInfo);
                            if (succeed) {
                                // The second argument is true when the slot after the current
                                // video is already within the visible range.
                                feedAdapter.insertRecommendEntity(current, vEntity.itemPosition + 1 <= layoutManager.findLastVisibleItemPosition(), mPageTag);
                                // After the insert, preloading restarts from the first visible
                                // item and the current short-video holder refreshes.
                                getUiHelper().preloadVideos(3, layoutManager.findFirstVisibleItemPosition());
                                ImmersiveBaseHolder holder = getCurrentHolder();
                                if (holder instanceof ImmersiveBaseShortVideoHolder) {
                                    ((ImmersiveBaseShortVideoHolder) holder).refresh();
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void restoreState(Bundle args) {
        setBundle(args);
        if (args != null) {
            mPosition = (Integer) args.get("CHANNEL_POS");
            IndexChannelEntity entity = (IndexChannelEntity) args.get("CHANNEL_TAG");
            if (entity != null) {
                mPageTag = entity.getChannelKey();
            }
            mPageTab = "index";
        }
        recommendHelper.readArguments(args);
    }

    public void onDataResult(Object result, DataDispatcher.State state, FeedRequestState reqState) {
        // Cleared before anything else, so a failed or empty load-more also lets paging resume.
        loadingMore = false;
        // Runs before the adapter changes. With an empty adapter and a network, this hides the
        // logo.
        setLoadingVisibility(View.GONE);
        RefreshStatus refreshStatus = RefreshStatus.INVALID;
        boolean hasMore = false;
        // Without a request state, the status stays INVALID and hasMore stays false, so a success
        // is treated as a full reset.
        if (reqState != null) {
            refreshStatus = reqState.refreshStatus;
            hasMore = reqState.hasMore;
        }
        try {
            switch (state) {
                case SUCCESS:
                    if (mContext instanceof HomeActivity) {
                        ((HomeActivity) mContext).hideNextTips();
                        ((HomeActivity) mContext).hinddenHomeGuideView();
                    }
                    ArrayList<FeedEntity> list = ((TimedSession) result).items;
                    // hasMore marks an appended page. If the user sits on the last cached item,
                    // for example item 9 of 10, it stays the pending play position, so playback
                    // continues after the new items are added.
                    if (hasMore) {
                        int lastItemPos = BbqFeedListManager.getInstance().getCurrentCount(feedPresenter.getChannelId()) - 1;
                        if (ImmersiveUtils.findFirstFullyVisiblePosition(mRecyclerView) == lastItemPos) {
                            feedAdapter.setPendingPlayPosition(lastItemPos);
                        }
                        feedAdapter.loadItems(list);
                    } else {
                        // A full reset plays from the top when the page is resumed or visible. It
                        // preloads 3 from item 0 at once, then calls preloadVideos(0, 0) after 100
                        // ms.
                        if (isResumed() || isVisible()) {
                            feedAdapter.setPendingPlayPosition(0);
                        }

                        feedAdapter.reset(list);
                        getUiHelper().preloadVideos(3, 0);
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getUiHelper().preloadVideos(0, 0);
                            }
                        }, 100L);
                    }
                    TimedSession session = (TimedSession) result;
                    // The card is shown only while the preference flag is false and the session
                    // carries card info.
                    if (!isInterestCardShown() && session.info != null) {
                        interestDialog = new InterestCardDialog(mContext, session.info);
                        interestDialog.show();
                    }
                    break;
                case NET_ERROR:
                    // A network error shows a toast only for load-more. DATA_NULL changes nothing,
                    // and FAILURE clears the channel only on a full reset.
                    if (hasMore) {
                        MToast.showFullScreenToastMessage(mContext, R.string.network_invalid);
                    }
                    break;
                case DATA_NULL:
                    break;
                case FAILURE:
                    clearChannelData(hasMore);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Order matters. The header completes first, then the empty state is chosen, the guide is
        // considered only on a full reset, and the presenter is told last.
        handleRefresh(refreshStatus);
        updateEmptyState();
        if (!hasMore) {
            maybeShowGuide();
        }
        feedPresenter.onDataResult(result, state, reqState);
    }

    /**
     * Only for full resets: the adapter, the list manager's items for this page tag and the logic
     * layer's cached channel are all cleared. The logic cache is addressed by a new entity that
     * carries only this tag as its channel id.
     */
    private void clearChannelData(boolean hasMore) {
        if (!hasMore) {
            if (feedAdapter != null) {
                feedAdapter.clear();
            }
            BbqFeedListManager.getInstance().clear(mPageTag);
            IndexChannelEntity entity = new IndexChannelEntity();
            entity.setChannelId(mPageTag);
            IndexFeedLogic.getInstance().clearChannelCacheFor(entity);
        }
    }

    @Override
    public String getChannelId() {
        return feedPresenter.getChannelId();
    }

    @Override
    public ArrayList<FeedEntity> getBlocks() {
        // Keyed by the presenter's channel id, the same key that checkLoadMoreAt uses for its
        // count.
        return BbqFeedListManager.getInstance().getNormalList(feedPresenter.getChannelId());
    }

    @Override
    public void notifyData() {
        if (feedAdapter != null) {
            feedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        // The flag is only stored here.
        hasPendingUpdate = enabled;
    }

    @Override
    public void setTitle(String title) {
        // mContext is cast to HomeActivity whenever it is non-null.
        if (mContext != null) {
            ((HomeActivity) mContext).startCollectionAnima(title);
        }
    }

    public void refreshFromStatus(RefreshStatus status) {
        // Hides the home video view, then asks the presenter for a refresh with the given status,
        // not as a load-more.
        if (mContext instanceof HomeActivity) {
            ((HomeActivity) mContext).hideVideoView();
        }
        feedPresenter.showRefresh(mContext, false, status, false);
    }

    /**
     * Does nothing before onFindView, while the logo is null. With items, the logo is hidden
     * whatever value is asked. With no items and a network, the blank layout is hidden and the
     * logo takes the requested visibility. Offline, updateEmptyState shows the error view.
     */
    @Override
    public void setLoadingVisibility(int visibility) {
        if (logoImageView == null) {
            return;
        }
        if (feedAdapter != null && feedAdapter.getItemCount() > 0) { //有数据
            logoImageView.setVisibility(View.GONE);
            return;
        }

        recommendHelper.hideEmptyTip();

        if (NetworkMonitor.getInstance().isNetworkConnected()) {
            blankLayout.setVisibility(View.GONE);
            logoImageView.setVisibility(visibility);
        } else {
            updateEmptyState();
        }
    }

    @Override
    public void setCurrentPosition(int pos) {

        // Smooth scroll to pos. The background-play callback uses this to bring the feed back to
        // the video it resumes.
        if (layoutManager != null) {
            LinearSmoothScroller lss = new LinearSmoothScroller(mContext);
            lss.setTargetPosition(pos);
            layoutManager.startSmoothScroll(lss);
        }

    }


    @Override
    public void insertItem(VideoDBEntity feedData, int pos) {
        if (!getUserVisibleHint()) {
            return;
        }
        if (feedData == null || feedData.vEntity == null || pos < 0 || pos >= BbqFeedListManager.getInstance().getCurrentCount(feedPresenter.getChannelId())) {
            return;
        }
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            feedAdapter.updateItem(pos, feedData);
        }
    }

    private boolean isInterestCardShown() {
        android.content.SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        return settings.getBoolean("feed_interest_card_showed", false);
    }


    /**
     * Only subscribe events refresh the recommended authors. Unsubscribe events and subscribe
     * results are ignored.
     */
    private final SubscribeEventHelper subscribeCallback = new SubscribeEventHelper() {
        @Override
        public void handleEvent(SubscribeEvent event) {
            if (event.subscribed) {
                recommendHelper.refreshAuthors();
            }
        }

        public void onSubscribeResult(boolean subscribe, String subscribeSource, String fromTab, String eventTag, boolean succeed) {
        }
    };

    @Subscribe
    @Override
    public void onEventMainThread(TabParamBuilder builder) {
        if (builder == null) {
            return;
        }

        // Type 10018 removes a feed item, but only while the page is resumed and visible. Type
        // 13022 refreshes the authors. Other types, including the 10142 this page posts, are
        // ignored.
        switch (builder.type) {
            case 10018:
                if (mResumed && isVisible) {
                    onRefreshFeedItem(builder);
                }
                break;
            case 13022:
                recommendHelper.refreshAuthors();
                break;
        }
    }

    private void onRefreshFeedItem(TabParamBuilder builder) {
        // builder.obj must be a boxed int. Negative positions are ignored.
        int position = (int) builder.obj;
        if (position >= 0) {
            // The item that follows moves into the freed index, which becomes the pending play
            // position. When fewer than 4 items remain, for example 3 after removing one of 4,
            // another page is requested.
            feedAdapter.removeItem(position);
            feedAdapter.setPendingPlayPosition(position);
            if (feedAdapter.getItemCount() < 4) {
                feedPresenter.showRefresh(mContext, true, RefreshStatus.PULL_UP, false);
            }
        }
    }

    @Override
    public boolean isDataEmpty() {
        // Reports whether the load indicator says the list is scrolling.
        return loadIndicator.isScrolling();
    }

    @Override
    public void removeItem(int position) {
        if (feedAdapter != null) {
            // Same removal and pending play as onRefreshFeedItem, but with no load-more request.
            feedAdapter.removeItem(position);
            feedAdapter.setPendingPlayPosition(position);
        }
        if (topBarView != null) {
            // After 300 ms the top bar follows the new items in view, and only while topBarView is
            // non-null.
            topBarView.postDelayed(() -> performRefresh(), 300);
        }
    }

    private void performRefresh() {
        openPanel(false);
    }

    @Override
    public void refreshList() {
        if (layoutManager != null) {
            // Preloads 3 from the first visible item, and only once setupRecycler has made the
            // layout manager.
            getUiHelper().preloadVideos(3, layoutManager.findFirstVisibleItemPosition());
        }
    }

    @Override
    public boolean isLoadingMore() {
        // When the page is not resumed, this calls handleVideoAction, so the query can start
        // background play and install its callback.
        return isResumed() || handleVideoAction();
    }

    @Override
    public boolean isResumed() {
        // True only while this page's own flag is set and the home activity reports itself
        // resumed. The activity is cast to HomeActivity without a null check.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        return mResumed && homeActivity.isResume();
    }

    // 优先后台播放
    private boolean handleVideoAction() {

        // Returns true when back-play mode is already on, and then starts nothing. Otherwise it
        // starts background play when the manager, the context and the video all allow it and
        // returns true. Any other case returns false, and onHostPause then pauses the holder.
        if (getCurrentHolder() != null && getCurrentHolder().getItem() instanceof VideoDBEntity) {
            if (BackPlayManager.canBackPlay(mContext) && (BackPlayManager.getInstance().isBackPlayMode())) {
                return true;
            }
            VideoDBEntity entity = (VideoDBEntity) getCurrentHolder().getItem();
            if (BackgroundPlayManager.getInstance().isBackgroundPlayAvailable()
                    && BackgroundPlayManager.isContextAllowed(mContext)
                    && BackgroundPlayManager.canPlayVideoInBackground(entity.vEntity)) {

                BackgroundPlayManager.getInstance().setCallback(new BackgroundPlayManager.Callback2() {
                    @Override
                    public void onBackgroundStop() {
                        // Background play stopped: the holder in view is paused.
                        BbqHolderLifecycleDispatcher.dispatchEventAt(mRecyclerView, ScrollPositionCache.getInstance().getCurrentPosition(), Lifecycle.Event.ON_PAUSE, null);
                    }

                    public void onStartBackgroundPlay(VideoEntity entity) {
                    }

                    // When playback returns to the page, the feed scrolls smoothly to the item
                    // position of that video.
                    public void onResumeSelf(VideoEntity entity) {
                        if (entity != null) {
                            setCurrentPosition(entity.itemPosition);
                        }
                    }

                    public void onAddVideoView(Object parent, View newView, int width, int height) {
                        // Only RelativeLayout parents take the view. It goes in at index 0, behind
                        // the parent's other children, at the given size.
                        if (parent instanceof RelativeLayout) {
                            RelativeLayout.LayoutParams lp;
                            lp = new RelativeLayout.LayoutParams(width, height);
                            ((RelativeLayout) parent).addView(newView, 0, lp);
                        }
                    }

                    public void onRemoveSelf(VideoEntity entity) {
                    }

                    public void onPlayEnd(VideoEntity entity) {
                    }
                });

                // This page's hash code is passed as the third argument of startBackgroundPlay.
                BackgroundPlayManager.getInstance().startBackgroundPlay(mContext, entity.vEntity, this.hashCode());
                return true;
            }
        }
        return false;
    }

    private void resumeVideoHolder() {
        if (getCurrentHolder() != null && getCurrentHolder().getItem() instanceof VideoDBEntity) {
            BackgroundPlayManager.getInstance().stopBackgroundPlay(((VideoDBEntity) getCurrentHolder().getItem()).vEntity);
        }
    }

    /**
     * Returns null when the recycler is not set up or nothing is laid out at the cached position.
     * Any holder found there is cast to ImmersiveBaseHolder.
     */
    private ImmersiveBaseHolder getCurrentHolder() {
        if (mRecyclerView == null) {
            return null;
        }
        int pos = ScrollPositionCache.getInstance().getCurrentPosition();
        return (ImmersiveBaseHolder) mRecyclerView.findViewHolderForLayoutPosition(pos);
    }


    // 下拉刷新
    private void pullToRefresh() {
        // Runs when the frame begins a refresh. After 100 ms it calls preloadVideos(0, 0) when
        // there are items, scrolls the recommendation list to the top, requests a PULL_DOWN
        // refresh, then calls autoRefresh on the frame.
        if (feedAdapter.getItemCount() > 0) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getUiHelper().preloadVideos(0, 0);
                }
            }, 100L);
        }
        recommendHelper.scrollToTop();

        feedPresenter.showRefresh(mContext, false, RefreshStatus.PULL_DOWN, false);
        if (ptrFrameLayout != null) {
            ptrFrameLayout.autoRefresh();
        }
    }


    // 展开折叠
    public void openPanel(boolean fromVideoMore) {
        // The top bar is left alone while a pull refresh is running. Otherwise it follows the
        // current scroll, using the page's visibility.
        if (ptrFrameLayout.isRefreshing()) {
            return;
        }
        TopBarStyleUtils.updateTopBarOnScroll(fromVideoMore, this, mContext, isVisible());
    }

    /**
     * Always hides the logo. With items, the error view, the blank layout and the recommendations
     * are hidden. Offline with no items, the error view shows. Online with no items, the
     * recommendation helper refreshes and the error view hides, and the blank layout keeps its
     * state. Every case updates the top bar and the bottom bar.
     */
    private void updateEmptyState() {

        if (logoImageView != null) {
            logoImageView.setVisibility(View.GONE);
        }
        if (feedAdapter.getItemCount() > 0) {
            errorView.setVisibility(View.GONE);
            blankLayout.setVisibility(View.GONE);
            recommendHelper.hideSubscribeRec();
            updateIndexTopBar();
            updateImmersiveBar();
        } else if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            errorView.setVisibility(View.VISIBLE);
            blankLayout.setVisibility(View.GONE);
            recommendHelper.hideSubscribeRec();
            updateIndexTopBar();
            updateImmersiveBar();
        } else {
            recommendHelper.onPullRefresh();
            errorView.setVisibility(View.GONE);
            updateIndexTopBar();
            updateImmersiveBar();
        }
    }


    @Override
    public void refreshComplete() {
        if (ptrFrameLayout != null) {
            // Offline, the header tip is replaced by the no-network text before the header
            // completes.
            if (!NetworkMonitor.getInstance().isNetworkAvailable() && ptrFrameLayout.getHeaderView() != null) {
                String noNetwork = mContext.getResources().getString(R.string.no_network);
                ((PtrLoadingAbs) ptrFrameLayout.getHeaderView()).setTipsText(noNetwork);
            }
            LogUtils.d(TAG, "refreshComplete called...");
            ptrFrameLayout.refreshComplete();
        }
        // The presenter is told even when the frame is null.
        feedPresenter.notifyDataChanged();
    }

    private void handleRefresh(RefreshStatus refreshStatus) {

        // For PULL_DOWN, CLICK_BOTTOM_BAR and CENTER_BUTTON_CLICK with a non-empty privacy tip,
        // completion waits until the tip is tapped. Every other case completes at once. This reads
        // the frame directly, so it must run after onFindView.
        if (ptrFrameLayout.getHeaderView() != null && (refreshStatus == RefreshStatus.PULL_DOWN
                || refreshStatus == RefreshStatus.CLICK_BOTTOM_BAR || refreshStatus == RefreshStatus.CENTER_BUTTON_CLICK)) {
            String tip = PrivacyPrefs.getPrivacyTip();
            if (!TextUtils.isEmpty(tip)) {
                ((PtrLoadingAbs) ptrFrameLayout.getHeaderView()).setPrivacyTipsText(tip, new PtrLoadingAbs.PrivacyTipsListener() {
                    @Override
                    public void onClick() {
                        refreshComplete();
                    }
                });
            } else {
                refreshComplete();
            }
        } else {
            refreshComplete();
        }
    }



    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public IndexLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public View getEmptyView() {
        // The top bar view serves as this host's empty view. It is null when big screen is on and
        // findChildView has not been called.
        return topBarView;
    }

    @Override
    public View findChildView(View view) {
        // Stores the given view as the top bar and always returns null.
        topBarView = view;
        return null;
    }

    @Override
    public NewsPagerSlidingTabStrip getTabStrip() {
        return pagerTabStrip;
    }

    @Override
    public int getCurrentPosition() {
        return savedChannelIndex;
    }

    /**
     * Stores the offset as savedChannelIndex, which getCurrentPosition returns. It stays -1 until
     * this is called.
     */
    @Override
    public int getItemOffset(int offset) {
        savedChannelIndex = offset;
        return offset;
    }

    @Override
    public ImmersiveRightEntryLayout getRightEntryLayout() {
        return rightEntryLayout;
    }



    /**
     * On any list change, this fills mPageTag from the presenter's channel id, but only once the
     * adapter exists and while the tag is still null.
     */
    private final BbqFeedListManager.DataObserver pageListener = new BbqFeedListManager.DataObserver() {
        @Override
        public void onDataChanged() {
            if (feedAdapter != null) {
                if (mPageTag == null) {
                    mPageTag = feedPresenter.getChannelId();
                }
            }
        }
    };

    /**
     * Set by onHostResume and cleared by onHostPause. Each screen mode change re-applies mute and
     * the requested orientation.
     */
    private final OrientationManager.ScreenModeCallback bbqCallback = new OrientationManager.ScreenModeCallback() {
        @Override
        public void onScreenModeChanged(int orientation) {
            applyFullScreen(newsRootView);
        }
    };

    /**
     * Built with the page. onActivityCreated and restoreState feed it arguments, onFindView gives
     * it its views, and onDestroy destroys it.
     */
    private final SubscribeRecManager recommendHelper = new SubscribeRecManager();
}
