/*
 * Hosts one channel page of a vertically paged, immersive video feed inside the home screen: a
 * RecyclerView wrapped in a pull-to-refresh frame, fed by a presenter and by the shared
 * BbqFeedListManager and ScrollPositionCache singletons, both keyed by this page's tag or channel
 * id. Feed results arrive through onLogicNotify and flow into onDataLoaded, which appends or
 * replaces adapter items, finishes the refresh header and reports back to the presenter. A result
 * that arrives before onFindView has built the views is parked in mPendingResult and replayed at
 * the end of onFindView. onCreate and onViewCreated register with EventBus and the list manager.
 * onFindView builds the views, the network receiver and the orientation listener. onHostPause and
 * onHostResume pass lifecycle events to the current video holder or hand playback to background
 * play, and onDestroy and onDestroyView undo the registrations.
 */
package com.baidu.haokan.newhaokan.bbq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.act.Act;
import com.baidu.haokan.ad.feed.AdFeedManager;
import com.baidu.haokan.ad.feed.AdTabLoader;
import com.baidu.haokan.ad.feed.BillboardOverlay;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexChannelBaseAct;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.controller.ImmersiveStatusBarHelper;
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
import com.baidu.haokan.newhaokan.bbq.index.BbqIndexContract;
import com.baidu.haokan.newhaokan.bbq.index.IndexViewHost;
import com.baidu.haokan.newhaokan.bbq.feed.FeedLoadIndicator;
import com.baidu.haokan.newhaokan.bbq.feed.FeedPagerSnapHelper;
import com.baidu.haokan.newhaokan.bbq.feed.FixFeedRecyclerView;
import com.baidu.haokan.newhaokan.bbq.feed.ScrollPositionCache;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseShortVideoHolder;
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
import com.baidu.haokan.newhaokan.view.widget.clarity.ClarityPopupHelper;
import com.baidu.haokan.newhaokan.view.widget.guide.GuideOverlayManager;
import com.baidu.haokan.player.f.PlayerLog;
import com.baidu.haokan.preference.PrivacyPrefs;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.haokan.utils.WeakHandler;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.dialog.InterestCardDialog;
import com.baidu.haokan.widget.ptr.PtrConfigManager;
import com.baidu.haokan.widget.ptr.PtrLoadingAbs;
import com.baidu.haokan.widget.ptr.PtrLoadingHeaderLottie;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UiUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * mContext and getActivity() are cast to HomeActivity in onFindView, onDestroy, setExpandedLayout,
 * setTitle and isResumed, so the page only works when hosted by that activity.
 */
public class BbqFeedAct extends BbqDealOtherAct implements BbqIndexContract.PageCallback, IndexViewHost, VideoListView, LifecycleReceiver {

    /**
     * Most methods below first offer the call to this static interceptable; when it is set and
     * returns a non-null result, that result is used and the method body is skipped.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public View topBarView;
    public ImmersiveRightEntryLayout rightEntryView;
    public ViewGroup newsRootLayout;
    public NewsPagerSlidingTabStrip tabStrip;
    public TextView mEmptyText;
    public ImageView logoImage;
    /**
     * Set in checkLoadMore when a pull-up request starts and cleared at the top of onDataLoaded,
     * so only one load-more request is issued until a result comes back.
     */
    public boolean loadingMore;
    public ErrorView errorView;
    public BbqFeedAdapter feedAdapter;
    public FixFeedRecyclerView mRecyclerView;
    public IndexLayoutManager indexLayoutManager;
    public String TAG = "BbqFeedAct";
    /**
     * Read by the inner classes through access$1100; the shown code assigns it only here.
     */
    public boolean canRefresh = true;
    public FeedLoadIndicator loadIndicator;
    /**
     * Written through access$600 and read through access$900 by the inner classes.
     */
    public boolean feedPending = false;
    public FixScrollerPtrFrameLayout ptrFrameLayout;
    public LinearSmoothScroller smoothScroller;
    public int cachedIndex = -1;
    /**
     * Holds the last value passed to getItemOffset and is returned by getCurrentPosition; stays -1
     * until getItemOffset is first called.
     */
    public int channelIndex = -1;
    public WeakHandler.IHandler handlerCallback = new BbqFeedAct$1(this);
    /**
     * Message 132 is queued on this handler by the 10143 event and removed by
     * removeHandlerMessages; getHandler exposes it as a plain Handler.
     */
    public WeakHandler weakHandler = new WeakHandler(this.handlerCallback);
    public InterestCardDialog interestDialog;
    public boolean pendingCollection;
    /**
     * Created lazily by registerScreenListener and reused afterwards; removed from
     * OrientationManager in onDestroy.
     */
    public OrientationManager.FullScreenListener screenStateListener;
    /**
     * Added to BbqFeedListManager in onCreate and removed in onDestroy, so it is attached exactly
     * while the page exists.
     */
    public BbqFeedListManager.DataObserver dataStateListener = new BbqFeedAct$9(this);
    /**
     * Installed as the OrientationManager callback in onHostResume and replaced by null in
     * onHostPause, so it receives screen-mode changes only while this page is in front.
     */
    public OrientationManager.ScreenModeCallback fullScreenListener = new BbqFeedAct$3(this);
    /**
     * Created with this page as its view; bindIndexView can replace it, and nearly every data path
     * (loading, refresh, channel id, results) goes through this field.
     */
    public BbqIndexContract.IndexView presenter = new IndexFeedController(this, new RecommendVideoPresenter());
    public NetworkChangedReceiver networkReceiver;
    public FeedHelper feedHelper = new FeedHelper(this);

    public BbqFeedAct() {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
            }
        }
    }

    /**
     * The bundle is later read by restoreState and onActivityCreated for CHANNEL_POS and
     * CHANNEL_TAG; both are set here before the page is attached.
     */
    public static Act newInstance(Bundle bundle, IndexCallback indexCallback) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLL = interceptable.invokeLL(65538, (Object) null, (Object) bundle, (Object) indexCallback);
            if (invokeLL != null) {
                return (Act) invokeLL.objValue;
            }
        }
        BbqFeedAct indexAct = new BbqFeedAct();
        indexAct.setBundle(bundle);
        indexAct.mIndexCallback = indexCallback;
        return indexAct;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return createContentView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLLL = interceptable.invokeLLL(1048581, this, inflater, viewGroup, savedInstanceState);
            if (invokeLLL != null) {
                return (ViewGroup) invokeLLL.objValue;
            }
        }
        View inflate2 = AsyncLayoutLoader.getInstance().inflate2(this.mContext, R.layout.view_index_act_bbq_layout);
        attachViewLayout(inflate2, viewGroup);
        return (ViewGroup) inflate2;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048616, this, bundle) == null) {
            super.onCreate(bundle);
            this.presenter.onCreate(bundle);
            // Guarded so a repeated onCreate does not register twice; unregistration happens in
            // onDestroyView.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // The observer is removed in onDestroy, so onCreate and onDestroy must stay paired to
            // avoid a listener holding a dead page.
            BbqFeedListManager.getInstance().addObserver(this.dataStateListener);
        }
    }

    public void dispatchPresenterEvent() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048597, this) == null) {
            if (this.presenter != null) {
                this.presenter.clearList();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048615, this, activity, bundle) == null) {
            super.onActivityCreated(activity, bundle);
            // The Integer cast of CHANNEL_POS is auto-unboxed into mPosition, so a bundle passed
            // here must carry that key.
            Bundle arguments = getBundle();
            if (arguments != null) {
                this.mPosition = (Integer) arguments.get("CHANNEL_POS");
                this.presenter.restoreState(arguments);
            }
            // initChannel sets mChannelHandled when the presenter consumed a channel entity. In
            // that case the presenter's own onActivityCreated is skipped.
            if (!this.mChannelHandled) {
                this.presenter.onActivityCreated(activity, bundle);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048621, this, view, bundle) == null) {
            super.onViewCreated(view, bundle);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // The second flag is true only when CommonConfig is not yet refreshing; it is then set
            // to true, so the first page to reach this point asks for a refresh and later pages
            // only restore what is cached.
            loadData(false, !CommonConfig.getInstance().isRefreshing());
            if (!CommonConfig.getInstance().isRefreshing()) {
                CommonConfig.getInstance().setRefreshing(true);
            }
            // Resumes here only when a cached current key exists, the page is visible but not yet
            // resumed, and the cached key names this page's tag; this covers a page that becomes
            // the current one before its host resume arrives.
            if (!(ScrollPositionCache.getInstance().getCurrentKey() == null || !isVisible() || isResumed() || !TextUtils.equals(ScrollPositionCache.getInstance().getCurrentKey().name, this.mPageTag))) {
                onHostResume("from_act");
            }
        }
    }

    @Override
    public void onDestroyView() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048613, this) == null) {
            super.onDestroyView();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048618, this) == null) {
            // The adapter and presenter are torn down first; if a pull-to-refresh is still
            // running, the index fragment's progress is forced to 1.0 so its indicator does not
            // stay mid-way.
            super.onDestroy();
            if (this.feedAdapter != null) {
                this.feedAdapter.destroy();
            }
            this.presenter.onDestroy();
            if (this.ptrFrameLayout.isRefreshing()) {
                ((HomeActivity) this.mContext).getIndexFragment().setRefreshProgress(1.0f);
            }
            // networkReceiver is created in onFindView, so destroying a page whose views were
            // never found would reach this call with a null receiver.
            if (this.networkReceiver.isRegister()) {
                this.networkReceiver.unRegister();
            }
            if (this.screenStateListener != null) {
                OrientationManager.getInstance().removeListener(this.screenStateListener);
            }
            BackgroundPlayManager.getInstance().clearCallback();
            BbqFeedListManager.getInstance().removeObserver(this.dataStateListener);
        }
    }

    @Override
    public void onFindView(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
            // restoreState runs first so mPageTag and mPosition are set before the ad calls at the
            // end of this method use the tag.
            restoreState(getBundle());
            this.newsRootLayout = (ViewGroup) view.findViewById(R.id.index_news_root);
            this.logoImage = (ImageView) view.findViewById(R.id.fragment_hao_logo);
            this.errorView = (ErrorView) view.findViewById(R.id.fragment_error_text);
            // The big-screen error container gets the dark background only when big screen is
            // enabled and mode B is off; in mode B the layout's own colour stays.
            if (IndexImmersiveMode.isBigScreenEnabled() && !IndexImmersiveMode.isModeBActive()) {
                this.errorView.findViewById(R.id.errorview_big_container).setBackgroundColor(getResources().getColor(R.color.color_1c1c1c));
            }
            this.errorView.setActionCallback(new BbqFeedAct$10(this));
            this.mEmptyText = (TextView) view.findViewById(R.id.fragment_empty_text);
            // With big screen enabled topBarView stays unset here and can only be supplied later
            // through findChildView.
            if (!IndexImmersiveMode.isBigScreenEnabled()) {
                this.topBarView = ((HomeActivity) this.mContext).getTopBar();
            }
            IndexAct indexFragment = ((HomeActivity) this.mContext).getIndexFragment();
            if (indexFragment != null) {
                this.rightEntryView = (ImmersiveRightEntryLayout) indexFragment.getRightEntryView();
                this.tabStrip = (NewsPagerSlidingTabStrip) indexFragment.getTabStripView();
            }
            this.ptrFrameLayout = (FixScrollerPtrFrameLayout) view.findViewById(R.id.fragment_ptr_frame);
            // setupRecyclerView must come before setupPullRefresh and before the network receiver,
            // because both use mRecyclerView.
            setupRecyclerView(view);
            setupPullRefresh();
            // Registered here, replacing any earlier receiver, and unregistered in onDestroy when
            // still registered.
            if (this.networkReceiver != null && this.networkReceiver.isRegister()) {
                this.networkReceiver.unRegister();
            }
            this.networkReceiver = new NetworkChangedReceiver(getContext(), this.mRecyclerView);
            this.networkReceiver.register(Application.get());
            registerScreenListener();
            // Mode B uses the white loading logo on the bg1 colour; every other mode uses the
            // normal logo on the dark 1c1c1c background.
            if (this.logoImage != null) {
                if (IndexImmersiveMode.isModeBActive()) {
                    this.logoImage.setImageResource(R.drawable.index_immersive_loading_white);
                    this.newsRootLayout.setBackgroundColor(getResources().getColor(R.color.color_bg1));
                } else {
                    this.logoImage.setImageResource(R.drawable.index_immersive_loading);
                    this.newsRootLayout.setBackgroundColor(getResources().getColor(R.color.color_1c1c1c));
                }
            }
            // Registers the adapter as this tag's ad target and lays any tab ads into its current
            // items; feedAdapter exists because setupRecyclerView has already run.
            AdFeedManager.getInstance().setTabData(this.mPageTag, this.feedAdapter);
            AdTabLoader.showTabAds(this.mPageTag, this.mPageTab, this.feedAdapter.getItems());
            // A feed result that came before the views existed (onLogicNotify) is shown now.
            if (this.mPendingResult != null) {
                IndexChannelBaseAct.PendingResult pending = this.mPendingResult;
                this.mPendingResult = null;
                onDataLoaded(pending.obj, pending.state, pending.requestState);
            }
        }
    }

    private void registerScreenListener() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65553, this) == null) {
            // The same listener object is reused on each call, but it is added again every time
            // this runs (from onFindView and every onHostResume).
            if (this.screenStateListener == null) {
                this.screenStateListener = new BbqFeedAct$11(this);
            }
            OrientationManager.getInstance().addListener(this.screenStateListener);
        }
    }

    @Override
    public boolean initChannel(Activity activity, int position, IndexChannelEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLIL = interceptable.invokeLIL(1048586, this, activity, position, entity);
            if (invokeLIL != null) {
                return invokeLIL.booleanValue;
            }
        }
        // The presenter's answer is stored in mChannelHandled, which onActivityCreated and
        // loadData read to skip the default init path once.
        super.initChannel(activity, position, entity);
        this.mChannelHandled = this.presenter.handleChannel(activity, position, entity);
        return this.mChannelHandled;
    }

    private void setupRecyclerView(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65559, this, view) == null) {
            // Builds the list: fixed size, no item animator, stable ids and autoplay off on the
            // adapter; the presenter supplies channel info. FeedLoadIndicator attaches to the list
            // and also owns the snap helper returned by getSnapHelper.
            this.smoothScroller = new LinearSmoothScroller(this.mContext);
            this.mRecyclerView = (FixFeedRecyclerView) view.findViewById(R.id.fragment_index_recycler_view);
            this.mRecyclerView.setHasFixedSize(true);
            this.indexLayoutManager = new IndexLayoutManager(this.mContext);
            this.feedAdapter = new BbqFeedAdapter(getActivity(), this.mRecyclerView);
            this.feedAdapter.setAutoPlayEnabled(false);
            this.feedAdapter.setHasStableIds(true);
            this.feedAdapter.setChannelInfo(this.presenter);
            this.feedAdapter.setPageHost(this);
            this.mRecyclerView.setLayoutManager(this.indexLayoutManager);
            this.mRecyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
            this.feedAdapter.setViewActionListener(new BbqFeedAct$12(this));
            this.mRecyclerView.setAdapter(this.feedAdapter);
            this.loadIndicator = new FeedLoadIndicator();
            this.loadIndicator.attachToRecyclerView(this.mRecyclerView);
            this.loadIndicator.setOnScrollListener(new BbqFeedAct$13(this));
            this.mRecyclerView.setOnTouchListener(new BbqFeedAct$14(this));
        }
    }

    /**
     * Acts only for 0: updates clarity for the cached current item, posts a 10142 event when the
     * first visible item is not the top one, preloads 3 videos from the cached current position
     * and re-applies tab ads.
     */
    private void onPageIdle(int position) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(65568, this, position) == null) {
            if (position == 0) {
                int currentPosition = ScrollPositionCache.getInstance().getCurrentPosition();
                ClarityHelper.updateClarity(BbqFeedListManager.getInstance().getItem(currentPosition, this.mPageTag));
                if (this.indexLayoutManager.findFirstVisibleItemPosition() != 0) {
                    EventBus.getDefault().post(new TabParamBuilder().setType(10142).setObj(1));
                }
                getUiHelper().preloadVideos(3, ScrollPositionCache.getInstance().getCurrentPosition());
                notifyAdTracking();
            }
        }
    }

    private void setupPullRefresh() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65554, this) == null) {
            // Clipping is turned off on the frame, the list and the root so the pull header and
            // children can draw outside their bounds while dragging.
            this.ptrFrameLayout.setClipChildren(false);
            this.ptrFrameLayout.setClipToPadding(false);
            this.mRecyclerView.setClipChildren(false);
            this.mRecyclerView.setClipToPadding(false);
            this.newsRootLayout.setClipChildren(false);
            this.ptrFrameLayout.disableWhenHorizontalMove(true);
            this.ptrFrameLayout.setPtrHandler(new BbqFeedAct$15(this));
            if (this.mContext instanceof HomeActivity) {
                this.ptrFrameLayout.setOnPtrHeightChangedListener(new BbqFeedAct$16(this));
            }
            // The two setups differ only in the sixth argument, false in mode B and true
            // otherwise.
            if (IndexImmersiveMode.isModeBActive()) {
                PtrConfigManager.getInstance().setupPtrFull(this.mContext, this.ptrFrameLayout, true, PtrLoadingHeaderLottie.PullType.PULL_REFRESH, "", false, true);
            } else {
                PtrConfigManager.getInstance().setupPtrFull(this.mContext, this.ptrFrameLayout, true, PtrLoadingHeaderLottie.PullType.PULL_REFRESH, "", true, true);
            }
        }
    }

    private void checkLoadMore(RecyclerView view, int dy) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(65542, this, view, dy) == null) {
            int lastVisiblePosition = this.indexLayoutManager.findLastVisibleItemPosition();
            // Start loading the next page when scrolling down within three items of the end
            if (!this.loadingMore && dy > 0 && lastVisiblePosition >= BbqFeedListManager.getInstance().getCurrentCount(this.presenter.getChannelId()) - 3) {
                // Example: with 20 items in the channel the threshold is 17, so a downward scroll
                // with last visible position 17 or more starts the PULL_UP request; a second one
                // waits until onDataLoaded clears loadingMore.
                this.loadingMore = true;
                this.presenter.showRefresh(this.mContext, true, RefreshStatus.PULL_UP, false);
            }
            // Runs on every scroll callback, whether or not a page load was started.
            refreshMatchingHolder();
        }
    }

    /**
     * Refreshes the current short-video holder only when its item's vid equals the vid of the
     * manager's current item, so a holder that has not yet caught up with the current item is left
     * alone.
     */
    private void refreshMatchingHolder() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65555, this) == null) {
            ImmersiveBaseHolder holder = getCurrentImmersiveHolder();
            if (holder instanceof ImmersiveBaseShortVideoHolder) {
                FeedEntity currentItem = BbqFeedListManager.getInstance().getCurrentItem();
                if (currentItem instanceof VideoDBEntity) {
                    VideoDBEntity entity = (VideoDBEntity) currentItem;
                    if (entity != null && entity.vEntity != null) {
                        ImmersiveBaseShortVideoHolder shortVideoHolder = (ImmersiveBaseShortVideoHolder) holder;
                        if (TextUtils.equals(entity.vEntity.vid, shortVideoHolder.getItem().vEntity.vid)) {
                            shortVideoHolder.refresh();
                        }
                    }
                }
            }
        }
    }

    private void attachViewLayout(View v, ViewGroup parent) {
        int height;
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65540, this, v, parent) == null) {
            // Copies the parent's width and height, or uses -1 (MATCH_PARENT) when there is no
            // parent or no params. Example: parent params 1080 by -2 give this view 1080 by
            // WRAP_CONTENT.
            int width = (parent == null || parent.getLayoutParams() == null) ? -1 : parent.getLayoutParams().width;
            if (parent == null || parent.getLayoutParams() == null) {
                height = -1;
            } else {
                height = parent.getLayoutParams().height;
            }
            v.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
    }

    /**
     * The second flag requests a refresh after the cached items are shown; the first flag is not
     * read in this body. The first branch covers autoplay style with network and an allowed video
     * tip, and starts from an empty list; the second restores the cached list and scroll position.
     */
    public void loadData(boolean z, boolean z2) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048612, this, new Object[]{Boolean.valueOf(z), Boolean.valueOf(z2)}) == null) {
            if (this.presenter.isRecommend()) {
                StartTimeTracker.recordEnd("cold_t", "pre_interface_1");
                StartTimeTracker.recordStart("pre_interface_2");
                CommonConfig.getInstance().setInited(false);
            }
            boolean isNetworkConnected = NetworkMonitor.getInstance().isNetworkConnected();
            if (AutoPlayHelper.isAutoPlayStyleOn() && isNetworkConnected && VideoTipController.canShow(this.mPageTag)) {
                if (z2) {
                    this.logoImage.setVisibility(View.VISIBLE);
                    this.feedAdapter.clear();
                    // mChannelHandled is one-shot: when set, the INIT status is not applied and the
                    // flag is cleared for the next load.
                    if (!this.mChannelHandled) {
                        this.presenter.setRefreshStatus(RefreshStatus.INIT);
                    } else {
                        this.mChannelHandled = false;
                    }
                }
            } else {
                ArrayList<FeedEntity> restoredItems = new ArrayList<>();
                // When the manager already has a list for this tag, its items are copied only to
                // size the scroll restore and the adapter is just notified; otherwise the
                // presenter's items replace the adapter's contents.
                if (!BbqFeedListManager.getInstance().getNormalList(this.mPageTag).isEmpty()) {
                    restoredItems.addAll(BbqFeedListManager.getInstance().getNormalList(this.mPageTag));
                    this.feedAdapter.notifyDataSetChanged();
                } else {
                    restoredItems.addAll(this.presenter.getItems());
                    this.feedAdapter.reset(restoredItems);
                }
                // The cached position is clamped to the restored list. Example: cached 5 with 3
                // items becomes 0, cached -1 becomes 0, cached 2 with 3 items scrolls to 2 and is
                // marked for play when resumed or visible.
                int position = ScrollPositionCache.getInstance().getPositionByName(this.mPageTag);
                if (position < 0 || position >= restoredItems.size()) {
                    position = 0;
                }
                if (position > 0) {
                    this.mRecyclerView.scrollToPosition(position);
                }
                if (isResumed() || isVisible()) {
                    this.feedAdapter.setPendingPlayPosition(position > 0 ? position : 0);
                }
                // The empty state is refreshed only when at least one item is present; with 0
                // items the current views are left as they are.
                if (this.feedAdapter.getItemCount() > 0) {
                    updateEmptyState((RecyclerView.Adapter) this.feedAdapter);
                }
                // With nothing restored a full INIT refresh is requested; with items present the
                // presenter only triggers its auto refresh.
                if (z2) {
                    if (restoredItems.size() <= 0) {
                        requestRefresh(RefreshStatus.INIT);
                    } else {
                        this.presenter.autoRefresh();
                    }
                }
                checkRecommendGuide();
            }
            // Reported on both branches whenever the device is offline at load time.
            if (!isNetworkConnected) {
                VideoSchemeTracker.reportNoNetFeed();
            }
        }
    }

    private void checkRecommendGuide() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65556, this) == null) {
            if (this.presenter.isRecommend()) {
                showGuideIfNeeded();
            }
        }
    }

    private void showGuideIfNeeded() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65548, this) == null) {
            // IndexConfig.isLoading is a static flag set before the guide is shown, so while it
            // stays true later calls do nothing on any page.
            if (!(this.mContext == null || !(this.mContext instanceof HomeActivity) || IndexConfig.isLoading)) {
                IndexConfig.isLoading = true;
                HomeActivity homeActivity = (HomeActivity) this.mContext;
                if (homeActivity.mGuideController != null) {
                    homeActivity.mGuideController.showImmersiveGuide(homeActivity, null);
                }
            }
        }
    }

    @Override
    public void refreshData(boolean isSameTab, String from, RefreshStatus refreshStatus) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048585, this, new Object[]{Boolean.valueOf(isSameTab), from, refreshStatus}) == null) {
            // While in full screen a refresh request only leaves full screen; otherwise a refresh
            // runs only when the request comes from a different tab.
            if (OrientationManager.getInstance().isFullScreen()) {
                toggleFullScreen(this.newsRootLayout);
            } else if (!isSameTab) {
                requestRefresh(refreshStatus);
            }
        }
    }

    @Override
    public void bindIndexView(BbqIndexContract.IndexView indexView) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048582, this, indexView) == null) {
            this.presenter = indexView;
        }
    }

    private void toggleFullScreen(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65560, this, v) == null) {
            // Reads the state before changing it: when full screen, the holder is unmuted and
            // portrait (1) is requested; otherwise it is muted and landscape (0) is requested.
            boolean isFullScreen = OrientationManager.getInstance().isFullScreen();
            if (getCurrentImmersiveHolder() != null) {
                getCurrentImmersiveHolder().setMuted(!isFullScreen);
            }
            getActivity().setRequestedOrientation(isFullScreen ? 1 : 0);
        }
    }

    private void setExpandedLayout(boolean expanded) {
        ViewGroup.LayoutParams layoutParams;
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65570, this, expanded) == null) {
            // Any clarity popup is dismissed first. On expand the swipe guide overlay is shown
            // once on the first visible holder when it is a short-video holder with a ViewGroup
            // item; on collapse it is dismissed.
            ClarityPopupHelper.getInstance().dismiss();
            if (this.mRecyclerView != null) {
                if (expanded) {
                    if (!GuideOverlayManager.getInstance().getHasShown()) {
                        RecyclerView.ViewHolder holder = this.mRecyclerView.findViewHolderForLayoutPosition(this.indexLayoutManager.findFirstVisibleItemPosition());
                        if ((holder instanceof ImmersiveBaseShortVideoHolder) && (holder.itemView instanceof ViewGroup)) {
                            GuideOverlayManager.getInstance().show(this.mRecyclerView, (ViewGroup) holder.itemView, this.loadIndicator);
                        }
                    }
                } else {
                    GuideOverlayManager.getInstance().dismiss();
                }
                // The list is forced to MATCH_PARENT in both directions, creating params when none
                // exist, before the host expands or collapses its content and the adapter swaps
                // lists.
                ViewGroup.LayoutParams currentParams = this.mRecyclerView.getLayoutParams();
                if (currentParams == null) {
                    ViewGroup.LayoutParams newParams = new ViewGroup.LayoutParams(-1, -1);
                    this.mRecyclerView.setLayoutParams(newParams);
                    layoutParams = newParams;
                } else {
                    layoutParams = currentParams;
                }
                layoutParams.width = -1;
                layoutParams.height = -1;
                ((HomeActivity) getActivity()).expandContentLayout(expanded);
                ImmersiveStatusBarHelper.applyStatusBarColor(!expanded, this.mContext, expanded, false);
                this.feedAdapter.swapFeedList(expanded);
            }
        }
    }

    public void openChannel(String entry, int position, String categoryId, String from, PageTag pageTag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048584, this, new Object[]{entry, Integer.valueOf(position), categoryId, from, pageTag}) == null) {
            this.presenter.openPage(entry, position, categoryId, from, pageTag);
        }
    }

    @Override
    public void onPageShown() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048587, this) == null) {
            // Passes a null status, which requestRefresh treats as not INIT, so the frame
            // auto-refreshes with true.
            requestRefresh((RefreshStatus) null);
        }
    }

    private void requestRefresh(RefreshStatus status) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65543, this, status) == null) {
            // Offline, no request is made and only the empty or error state is updated. Online,
            // the presenter's status is set before the frame starts refreshing, with true for any
            // status except INIT.
            if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                if (this.feedAdapter.getItemCount() > 0) {
                    this.mRecyclerView.postDelayed(new BbqFeedAct$2(this), 100);
                }
                this.presenter.setRefreshStatus(status);
                if (this.ptrFrameLayout != null) {
                    this.ptrFrameLayout.autoRefresh(status != RefreshStatus.INIT);
                }
            } else {
                updateEmptyState((RecyclerView.Adapter) this.feedAdapter);
            }
        }
    }

    @Override
    public void onPageHidden() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048580, this) == null) {
            super.onPageHidden();
            KPILog.kpiOnPause(this);
        }
    }

    @Override
    public void onPageResume() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            // mResumed is set before the superclass call; the access log carries a modality of
            // teenagers_model or normal_model, and a JSON failure is only logged so the log is
            // still sent.
            this.mResumed = true;
            super.onPageResume();
            JSONObject logJson = new JSONObject();
            try {
                logJson.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
            } catch (Exception e) {
                LogUtils.d(e.toString());
            }
            KPILog.sendAccessLog(this.mPageTab, this.mPageTag, this.mPageEntry, logJson);
            KPILog.kpiOnResume(this);
        }
    }

    @Override
    public void onHostPause(String from) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048622, this, from) == null) {
            // mResumed drops first. When tryResumeVideo reports that back-play or background
            // playback has taken over, ON_PAUSE is not sent so the current holder keeps playing;
            // otherwise the holder at the cached position is paused.
            this.mResumed = false;
            if (!tryResumeVideo(from)) {
                PlayerLog.error("shark", "actLifecycleOnPause " + this.mPosition + " " + from);
                String mapTabSourceName = ImmersiveUtils.mapTabSourceName(from, "from_act_lifecycle");
                BbqHolderLifecycleDispatcher.dispatchEventAt(this.mRecyclerView, ScrollPositionCache.getInstance().getCurrentPosition(), Lifecycle.Event.ON_PAUSE, mapTabSourceName);
            }
            if (this.interestDialog != null && this.interestDialog.isShowing()) {
                this.interestDialog.dismiss();
            }
            // Clears the orientation callback so screen-mode changes no longer reach this page
            // while it is paused; onHostResume installs it again.
            OrientationManager.getInstance().setCallback((OrientationManager.ScreenModeCallback) null);
        }
    }

    @Override
    public void onHostResume(String from) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048623, this, from) == null) {
            PlayerLog.error("shark", "actLifecycleOnResume " + this.mPosition + " " + from);
            // Nothing is resumed unless isVisible() is true.
            if (!isVisible()) {
                return;
            }
            String mapTabSourceName = ImmersiveUtils.mapTabSourceName(from, "from_act_lifecycle");
            // ON_RESUME goes to the list's holders, then background playback of the current item
            // is stopped so the foreground holder takes over; a task is queued for 3 seconds
            // later.
            BbqHolderLifecycleDispatcher.dispatchEvent(this.mRecyclerView, Lifecycle.Event.ON_RESUME, mapTabSourceName);
            resumeVideoPlayback();
            UiUtils.runOnUiThreadDelay(new BbqFeedAct$4(this), 3000);
            OrientationManager.getInstance().setCallback(this.fullScreenListener);
            registerScreenListener();
            // The status bar colour is re-applied only for host-activity resumes, based on whether
            // full screen is active.
            if ("from_act".equals(from)) {
                ImmersiveStatusBarHelper.applyStatusBarColor(!OrientationManager.getInstance().isFullScreen(), this.mContext, OrientationManager.getInstance().isFullScreen(), false);
            }
            BillboardOverlay.showOverlay(getActivity(), this.mPageTag);
        }
    }

    private void showPrivacyTips(RefreshStatus refreshStatus) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65566, this, refreshStatus) == null) {
            // The privacy tip can only appear for pull-down, bottom-bar and centre-button
            // refreshes with a header present. An empty tip, or any other status, completes the
            // refresh at once; a non-empty tip is handed to the header with a callback and
            // refreshComplete is not called on this path.
            if (this.ptrFrameLayout.getHeaderView() != null && (refreshStatus == RefreshStatus.PULL_DOWN || refreshStatus == RefreshStatus.CLICK_BOTTOM_BAR || refreshStatus == RefreshStatus.CENTER_BUTTON_CLICK)) {
                String privacyTip = PrivacyPrefs.getPrivacyTip();
                if (TextUtils.isEmpty(privacyTip)) {
                    refreshComplete();
                    return;
                } else {
                    ((PtrLoadingAbs) this.ptrFrameLayout.getHeaderView()).setPrivacyTipsText(privacyTip, new BbqFeedAct$5(this));
                    return;
                }
            }
            refreshComplete();
        }
    }

    @Override
    public void refreshComplete() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048624, this) == null) {
            if (this.ptrFrameLayout != null) {
                // Offline, the header's text is set to the no-network string before the frame
                // closes; the presenter is notified even when the frame does not exist yet.
                if (!NetworkMonitor.getInstance().isNetworkAvailable() && this.ptrFrameLayout.getHeaderView() != null) {
                    ((PtrLoadingAbs) this.ptrFrameLayout.getHeaderView()).setTipsText(this.mContext.getResources().getString(R.string.no_network));
                }
                LogUtils.d(this.TAG, "refreshComplete called...");
                this.ptrFrameLayout.refreshComplete();
            }
            this.presenter.notifyDataChanged();
        }
    }

    private void updateEmptyState(RecyclerView.Adapter adapter) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65541, this, adapter) == null) {
            // The state is decided from feedAdapter's count, not from the adapter argument: items
            // hide the error view, an empty list shows it. The empty text is hidden in both cases
            // and the loading logo is always hidden.
            if (this.feedAdapter.getItemCount() > 0) {
                this.errorView.setVisibility(View.GONE);
                this.mEmptyText.setVisibility(View.GONE);
            } else {
                this.errorView.setVisibility(View.VISIBLE);
                this.mEmptyText.setVisibility(View.GONE);
            }
            if (this.logoImage != null) {
                this.logoImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLogicNotify(int logicId, Object context, DataDispatcher.State state, Object extra) {
        boolean viewReady = false;
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeCommon(1048620, this, new Object[]{Integer.valueOf(logicId), context, state, extra}) != null) {
                return;
            }
        }
        // Case 1000 carries a FeedRequestState for a feed result; case 1002 carries a TabInfo for
        // author recommendations. Other ids and non-success states of 1002 are ignored.
        switch (logicId) {
            case 1000:
                FeedRequestState feedRequestState = (FeedRequestState) extra;
                if (this.ptrFrameLayout != null) {
                    // ptrFrameLayout is assigned in onFindView. Until then the result cannot be
                    // shown and is parked.
                    viewReady = true;
                }
                if (viewReady) {
                    onDataLoaded(context, state, feedRequestState);
                    return;
                }
                // The view is not ready yet; keep the result until it is
                this.mPendingResult = new IndexChannelBaseAct.PendingResult();
                this.mPendingResult.obj = context;
                this.mPendingResult.state = state;
                this.mPendingResult.requestState = feedRequestState;
                return;
            case 1002:
                int tabType = ((TabInfo) extra).tabType;
                switch (state) {
                    case SUCCESS:
                        AuthorRecommendInfo authorRecommendInfo = (AuthorRecommendInfo) context;
                        // Requires a non-empty recommendation list. Insertion happens only when
                        // the current item is a video at the position named by tabType and
                        // attachRecommendVideos accepts the list.
                        if (!(authorRecommendInfo == null || authorRecommendInfo.items == null || authorRecommendInfo.items.size() <= 0)) {
                            FeedEntity currentFeedItem = BbqFeedListManager.getInstance().getCurrentItem();
                            VideoDBEntity videoDBEntity = currentFeedItem instanceof VideoDBEntity ? (VideoDBEntity) currentFeedItem : null;
                            VideoEntity videoEntity = videoDBEntity != null ? videoDBEntity.vEntity : null;
                            if (videoEntity != null && videoEntity.itemPosition == tabType && IndexFeedLogic.attachRecommendVideos(videoEntity, authorRecommendInfo)) {
                                // The flag tells the adapter whether the slot after the current
                                // video is already laid out. Example: current video at 4 and last
                                // visible 5 gives true; with last visible 4 it gives false.
                                this.feedAdapter.insertRecommendEntity(videoDBEntity, videoEntity.itemPosition + 1 <= this.indexLayoutManager.findLastVisibleItemPosition(), this.mPageTag);
                                getUiHelper().preloadVideos(3, this.indexLayoutManager.findFirstVisibleItemPosition());
                                ImmersiveBaseHolder currentImmersiveHolder = getCurrentImmersiveHolder();
                                if (currentImmersiveHolder instanceof ImmersiveBaseShortVideoHolder) {
                                    ((ImmersiveBaseShortVideoHolder) currentImmersiveHolder).refresh();
                                }
                            }
                            // The current video is marked as handled even when nothing was
                            // inserted, so the same recommendation does not get applied to it
                            // again through this path.
                            VideoEntity currentVideo = getUiHelper().getCurrentVideoEntity();
                            if (currentVideo != null && currentVideo.itemPosition == tabType) {
                                currentVideo.isHandleRecommend = true;
                            }
                            notifyAdTracking();
                        }
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048608, this, bundle) == null) {
            setBundle(bundle);
            if (bundle != null) {
                // Sets mPosition from CHANNEL_POS, takes mPageTag from the channel entity's key
                // when one is present, and fixes mPageTab to "index"; a null bundle leaves all
                // three as they were.
                this.mPosition = (Integer) bundle.get("CHANNEL_POS");
                IndexChannelEntity indexChannelEntity = (IndexChannelEntity) bundle.get("CHANNEL_TAG");
                if (indexChannelEntity != null) {
                    this.mPageTag = indexChannelEntity.getChannelKey();
                }
                this.mPageTab = "index";
            }
        }
    }

    public void onDataLoaded(Object data, DataDispatcher.State state, FeedRequestState extra) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(1048583, this, data, state, extra) == null) {
            this.loadingMore = false;
            // 8 is View.GONE; setLoadingVisibility still keeps the logo when the adapter is empty and
            // the network is connected.
            setLoadingVisibility(8);
            // Without a request state the status is INVALID and hasMore is false, so the result is
            // treated as a full replace.
            RefreshStatus refreshStatus = RefreshStatus.INVALID;
            boolean hasMore = false;
            if (extra != null) {
                refreshStatus = extra.refreshStatus;
                hasMore = extra.hasMore;
            }
            try {
                switch (state) {
                    case SUCCESS:
                        if (this.mContext instanceof HomeActivity) {
                            ((HomeActivity) this.mContext).hideNextTips();
                            ((HomeActivity) this.mContext).hinddenHomeGuideView();
                        }
                        ArrayList<FeedEntity> items = ((TimedSession) data).items;
                        // hasMore appends. If the user sits on the last item before the append,
                        // that item stays the pending play position. Example: 10 items with
                        // current 9 keeps 9 pending and the new page follows it.
                        if (hasMore) {
                            int lastIndex = BbqFeedListManager.getInstance().getCurrentCount(this.presenter.getChannelId()) - 1;
                            if (getCurrentPosition() == lastIndex) {
                                this.feedAdapter.setPendingPlayPosition(lastIndex);
                            }
                            this.feedAdapter.loadItems(items);
                        } else {
                            // A full replace plays from the top when the page is resumed or
                            // visible, and preloads 3 videos from position 0.
                            if (isResumed() || isVisible()) {
                                this.feedAdapter.setPendingPlayPosition(0);
                            }
                            this.feedAdapter.reset(items);
                            getUiHelper().preloadVideos(3, 0);
                            this.mRecyclerView.postDelayed(new BbqFeedAct$6(this), 100);
                        }
                        TimedSession session = (TimedSession) data;
                        // The interest card is shown only when the preference flag is not set and
                        // the session carries card info.
                        if (!isInterestCardShown() && session.info != null) {
                            this.interestDialog = new InterestCardDialog(this.mContext, session.info);
                            this.interestDialog.show();
                        }
                        break;
                    case FAILURE:
                        if (hasMore) {
                            // A failed page load shows a network toast only for a load-more
                            // request; a failed full refresh just falls through to the empty or
                            // error state.
                            MToast.showFullScreenToastMessage(this.mContext, R.string.network_invalid);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Order matters: the refresh header closes or shows the privacy tip, the empty state
            // is updated, the guide is checked for full reloads only, and the presenter is told
            // last.
            showPrivacyTips(refreshStatus);
            updateEmptyState((RecyclerView.Adapter) this.feedAdapter);
            if (!hasMore) {
                checkRecommendGuide();
            }
            this.presenter.onDataResult(data, state, extra);
        }
    }

    @Override
    public String getChannelId() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048604, this);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        return this.presenter.getChannelId();
    }

    @Override
    public ArrayList<FeedEntity> getBlocks() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048577, this);
            if (invokeV != null) {
                return (ArrayList) invokeV.objValue;
            }
        }
        return BbqFeedListManager.getInstance().getNormalList(this.presenter.getChannelId());
    }

    @Override
    public void notifyData() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048614, this) == null) {
            if (this.feedAdapter != null) {
                this.feedAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048600, this, enabled) == null) {
            // Only stores the flag in pendingCollection.
            this.pendingCollection = enabled;
        }
    }

    @Override
    public void setTitle(String title) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048603, this, title) == null) {
            // Starts the host's collection animation with the title; requires mContext to be a
            // HomeActivity.
            if (this.mContext != null) {
                ((HomeActivity) this.mContext).startCollectionAnima(title);
            }
        }
    }

    public void reloadFeed(RefreshStatus refreshStatus) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048602, this, refreshStatus) == null) {
            if (this.mContext instanceof HomeActivity) {
                ((HomeActivity) this.mContext).hideVideoView();
            }
            // Asks the presenter for a non-load-more refresh with the given status, after the
            // host's video view is hidden.
            this.presenter.showRefresh(this.mContext, false, refreshStatus, false);
        }
    }

    @Override
    public void setLoadingVisibility(int visibility) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeI(1048601, this, visibility) != null) {
                return;
            }
        }
        // With items present the logo is always hidden. With no items it follows the requested
        // visibility while online, and offline the error state is shown instead.
        if (this.logoImage != null) {
            if (this.feedAdapter == null || this.feedAdapter.getItemCount() <= 0) {
                if (NetworkMonitor.getInstance().isNetworkConnected()) {
                    this.logoImage.setVisibility(visibility);
                } else {
                    updateEmptyState((RecyclerView.Adapter) this.feedAdapter);
                }
            } else {
                this.logoImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setCurrentPosition(int pos) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048610, this, pos) == null) {
            // A negative position means "next": example, cached current 3 and pos -1 scroll
            // smoothly to 4.
            if (pos >= 0) {
                this.mRecyclerView.smoothScrollToPosition(pos);
                return;
            }
            this.mRecyclerView.smoothScrollToPosition(ScrollPositionCache.getInstance().getCurrentPosition() + 1);
        }
    }

    @Override
    public void insertItem(VideoDBEntity entity, int index) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            if (interceptable.invokeLI(1048598, this, entity, index) != null) {
                return;
            }
        }
        // Replaces the item at index only while the page is user-visible, the entity has video
        // data, 0 <= index < the channel's count, and the activity is alive and not finishing.
        if (getUserVisibleHint() && entity != null && entity.vEntity != null && index >= 0 && index < BbqFeedListManager.getInstance().getCurrentCount(this.presenter.getChannelId())) {
            Activity owner = getActivity();
            if (owner != null && !owner.isFinishing()) {
                this.feedAdapter.updateItem(index, entity);
                notifyAdTracking();
            }
        }
    }

    private boolean isInterestCardShown() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65549, this);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        // Reads the shared preference flag, defaulting to false when it was never written.
        return PreferenceManager.getDefaultSharedPreferences(this.mContext).getBoolean("feed_interest_card_showed", false);
    }

    @Override
    @Subscribe
    public void onEventMainThread(TabParamBuilder builder) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048619, this, builder) == null) {
            if (builder != null) {
                switch (builder.type) {
                    case 10018:
                        // Type 10018 is acted on only while this page is both resumed and visible,
                        // so the other channel pages ignore it.
                        if (this.mResumed && this.isVisible) {
                            onItemCountEvent(builder);
                            return;
                        }
                        return;
                    case 10143:
                        // The vertical guide is due: the message (1 ms later) shows it;
                        // removeHandlerMessages cancels it if still queued.
                        this.weakHandler.sendEmptyMessageDelayed(132, 1);
                        return;
                    case 10144:
                        // The guide was dismissed: its scroll loop stops and it goes.
                        this.feedHelper.setLoopFinished(true);
                        this.feedHelper.hideGuide();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    private void onItemCountEvent(TabParamBuilder builder) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65565, this, builder) == null) {
            // Removes the item at the given position and marks the item that moves into that
            // position for play. Example: with 4 items, removing one leaves 3, which is below 4,
            // so a PULL_UP request follows.
            int position = (Integer) builder.obj;
            if (position >= 0) {
                this.feedAdapter.removeItem(position);
                this.feedAdapter.setPendingPlayPosition(position);
                if (this.feedAdapter.getItemCount() < 4) {
                    this.presenter.showRefresh(this.mContext, true, RefreshStatus.PULL_UP, false);
                }
            }
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048606, this);
            if (invokeV != null) {
                return (RecyclerView) invokeV.objValue;
            }
        }
        return this.mRecyclerView;
    }

    @Override
    public IndexLayoutManager getLayoutManager() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048588, this);
            if (invokeV != null) {
                return (IndexLayoutManager) invokeV.objValue;
            }
        }
        return this.indexLayoutManager;
    }

    @Override
    public View getEmptyView() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048589, this);
            if (invokeV != null) {
                return (View) invokeV.objValue;
            }
        }
        return this.topBarView;
    }

    @Override
    public NewsPagerSlidingTabStrip getTabStrip() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048578, this);
            if (invokeV != null) {
                return (NewsPagerSlidingTabStrip) invokeV.objValue;
            }
        }
        return this.tabStrip;
    }

    @Override
    public int getCurrentPosition() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048590, this);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        // Returns the value recorded by getItemOffset, or -1 before it is first called.
        return this.channelIndex;
    }

    @Override
    public int getItemOffset(int pos) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeI = interceptable.invokeI(1048611, this, pos);
            if (invokeI != null) {
                return invokeI.intValue;
            }
        }
        // Records pos as the current position and returns it unchanged.
        this.channelIndex = pos;
        return pos;
    }

    @Override
    public View findChildView(View v) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048599, this, v);
            if (invokeL != null) {
                return (View) invokeL.objValue;
            }
        }
        // Stores the given view as topBarView, which getEmptyView then returns, and always returns
        // null.
        this.topBarView = v;
        return null;
    }

    @Override
    public ImmersiveRightEntryLayout getRightEntryLayout() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048591, this);
            if (invokeV != null) {
                return (ImmersiveRightEntryLayout) invokeV.objValue;
            }
        }
        return this.rightEntryView;
    }

    public FeedPagerSnapHelper getSnapHelper() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048592, this);
            if (invokeV != null) {
                return (FeedPagerSnapHelper) invokeV.objValue;
            }
        }
        // Null until setupRecyclerView has created the load indicator.
        if (this.loadIndicator != null) {
            return this.loadIndicator.getSnapHelper();
        }
        return null;
    }

    public Handler getHandler() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048605, this);
            if (invokeV != null) {
                return (Handler) invokeV.objValue;
            }
        }
        return this.weakHandler;
    }

    public void removeHandlerMessages() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048593, this) == null) {
            // Cancels a queued guide message, such as the one sent for the 10143 event.
            this.weakHandler.removeMessages(132);
        }
    }

    @Override
    public boolean isDataEmpty() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048594, this);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        // Reports the load indicator's scrolling state, so it must not be called before
        // setupRecyclerView.
        return this.loadIndicator.isScrolling();
    }

    @Override
    public void removeItem(int position) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048625, this, position) == null) {
            // Same removal and play marking as onItemCountEvent without the refill threshold; 300
            // ms later the top bar style is updated through refreshFeedWithUi(false) when a top
            // bar view exists.
            if (this.feedAdapter != null) {
                this.feedAdapter.removeItem(position);
                this.feedAdapter.setPendingPlayPosition(position);
            }
            if (this.topBarView != null) {
                this.topBarView.postDelayed(() -> autoRefreshFeed(), 300);
            }
        }
    }

    private void autoRefreshFeed() {
        refreshFeedWithUi(false);
    }

    @Override
    public void refreshList() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048595, this) == null) {
            if (this.indexLayoutManager != null) {
                getUiHelper().preloadVideos(3, this.indexLayoutManager.findFirstVisibleItemPosition());
            }
        }
    }

    @Override
    public boolean isLoadingMore() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048596, this);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        // When the page is not resumed this calls tryResumeVideo, which can start background
        // playback as a side effect.
        if (isResumed()) {
            return true;
        }
        return tryResumeVideo("from_act");
    }

    @Override
    public boolean isResumed() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048609, this);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        // Both this page's own flag and the host activity's resumed state must be true.
        return this.mResumed && ((HomeActivity) getActivity()).isResume();
    }

    private boolean tryResumeVideo(String source) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(65577, this, source);
            if (invokeL != null) {
                return invokeL.booleanValue;
            }
        }
        // Returns true without new action when back-play mode is already on. For a host-activity
        // pause of an eligible video it registers a callback and starts background playback keyed
        // by this page's hashCode; every other case returns false.
        if (!(getCurrentImmersiveHolder() == null || !(getCurrentImmersiveHolder().getItem() instanceof VideoDBEntity))) {
            if (BackPlayManager.canBackPlay(this.mContext) && BackPlayManager.getInstance().isBackPlayMode()) {
                return true;
            }
            VideoDBEntity entity = (VideoDBEntity) getCurrentImmersiveHolder().getItem();
            if (BackgroundPlayManager.getInstance().isBackgroundPlayAvailable() && BackgroundPlayManager.isContextAllowed(this.mContext) && BackgroundPlayManager.canPlayVideoInBackground(entity.vEntity) && "from_act".equals(source)) {
                BackgroundPlayManager.getInstance().setCallback(new BbqFeedAct$7(this));
                BackgroundPlayManager.getInstance().startBackgroundPlay(this.mContext, entity.vEntity, hashCode());
                return true;
            }
        }
        return false;
    }

    private void resumeVideoPlayback() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65550, this) == null) {
            if (getCurrentImmersiveHolder() != null && (getCurrentImmersiveHolder().getItem() instanceof VideoDBEntity)) {
                // Stops background playback of the current item so the on-screen holder can take
                // over again.
                BackgroundPlayManager.getInstance().stopBackgroundPlay(((VideoDBEntity) getCurrentImmersiveHolder().getItem()).vEntity);
            }
        }
    }

    private ImmersiveBaseHolder getCurrentImmersiveHolder() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65551, this)) != null) {
            return (ImmersiveBaseHolder) invokeV.objValue;
        }
        if (this.mRecyclerView == null) {
            return null;
        }
        // The current holder is the one laid out at the cached position; null when the list is
        // missing or that row is not laid out or not an immersive holder.
        int currentPosition = ScrollPositionCache.getInstance().getCurrentPosition();
        RecyclerView.ViewHolder holder = this.mRecyclerView.findViewHolderForLayoutPosition(currentPosition);
        if (holder instanceof ImmersiveBaseHolder) {
            return (ImmersiveBaseHolder) holder;
        }
        return null;
    }

    private void notifyAdTracking() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65537, this) == null) {
            // Re-applies this tab's ads to the adapter's current items; called after scroll idle,
            // item updates and recommendation inserts.
            AdTabLoader.applyTabAds(false, this.mPageTag, this.mPageTab, this.feedAdapter.getItems());
        }
    }

    public void refreshFeedWithUi(boolean loadMore) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048607, this, loadMore) == null) {
            // Skipped while a pull-to-refresh is running so the top bar is not restyled
            // mid-refresh.
            if (!this.ptrFrameLayout.isRefreshing()) {
                TopBarStyleUtils.updateTopBarOnScroll(loadMore, this, this.mContext, isVisible());
            }
        }
    }

    /**
     * Static bridges that give the numbered inner classes access to private methods and fields;
     * access$600 assigns feedPending and returns the value it was given.
     */
    public static void access$000(BbqFeedAct bbqFeedAct, int position) {
        bbqFeedAct.onPageIdle(position);
    }

    public static void access$100(BbqFeedAct bbqFeedAct, View view) {
        bbqFeedAct.toggleFullScreen(view);
    }

    public static void access$200(BbqFeedAct bbqFeedAct, RecyclerView recyclerView, int dy) {
        bbqFeedAct.checkLoadMore(recyclerView, dy);
    }

    public static void access$300(BbqFeedAct bbqFeedAct, boolean expanded) {
        bbqFeedAct.setExpandedLayout(expanded);
    }

    public static FeedHelper access$400(BbqFeedAct bbqFeedAct) {
        return bbqFeedAct.feedHelper;
    }

    public static BbqFeedAdapter access$500(BbqFeedAct bbqFeedAct) {
        return bbqFeedAct.feedAdapter;
    }

    public static boolean access$600(BbqFeedAct bbqFeedAct, boolean feedPending) {
        bbqFeedAct.feedPending = feedPending;
        return feedPending;
    }

    public static ImageView access$700(BbqFeedAct bbqFeedAct) {
        return bbqFeedAct.logoImage;
    }

    public static ErrorView access$800(BbqFeedAct bbqFeedAct) {
        return bbqFeedAct.errorView;
    }

    public static boolean access$900(BbqFeedAct bbqFeedAct) {
        return bbqFeedAct.feedPending;
    }

    public static FixFeedRecyclerView access$1000(BbqFeedAct bbqFeedAct) {
        return bbqFeedAct.mRecyclerView;
    }

    public static boolean access$1100(BbqFeedAct bbqFeedAct) {
        return bbqFeedAct.canRefresh;
    }

    public static BbqIndexContract.IndexView access$1200(BbqFeedAct bbqFeedAct) {
        return bbqFeedAct.presenter;
    }

    public static Context access$1300(BbqFeedAct bbqFeedAct) {
        return bbqFeedAct.mContext;
    }

    public static FixScrollerPtrFrameLayout access$1400(BbqFeedAct bbqFeedAct) {
        return bbqFeedAct.ptrFrameLayout;
    }

    public static IndexLayoutManager access$1500(BbqFeedAct bbqFeedAct) {
        return bbqFeedAct.indexLayoutManager;
    }

    public static ImmersiveBaseHolder access$1600(BbqFeedAct bbqFeedAct) {
        return bbqFeedAct.getCurrentImmersiveHolder();
    }

    public static NetworkChangedReceiver access$1700(BbqFeedAct bbqFeedAct) {
        return bbqFeedAct.networkReceiver;
    }
}
