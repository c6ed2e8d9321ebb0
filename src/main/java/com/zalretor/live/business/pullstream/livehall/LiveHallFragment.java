/*
 * Shows a paged, pull-to-refresh list of live rooms with an optional banner row, rank shortcuts, a
 * start-streaming button and an inline preview of the room item the user settles on after
 * scrolling. Work is deferred: lifecycleShow, reached from onViewCreated, initData or the host,
 * calls initAndLoad at most once. That call opens any room named in the arguments, builds the
 * views, sends the first page request and creates the top and bottom blocks. Pages come from
 * LiveHallPresenter through RxJava. pageIndex, timestamp and pageCount form the paging cursor
 * shared by refresh, load-more and retry, and the requesting flag keeps one request in flight at a
 * time. Show and hide switch banners, preview playback and viewing-time logging on and off, and a
 * show after at least a minute hidden triggers a refresh.
 */
package com.zalretor.live.business.pullstream.livehall;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.base.BasePageFragment;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.page.RefreshableFragment;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.log.LogDispatcher;
import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.log.StatisticsReporter;
import com.lorvidor.elvetor.ui.core.ChatRoomView;
import com.lorvidor.elvetor.ui.core.LifecycleObservable;
import com.lorvidor.elvetor.ui.core.PageVisibility;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.widget.DefaultView;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.ConnectivityUtil;
import com.lorvidor.elvetor.util.ListUtil;
import com.lorvidor.elvetor.view.EasyRecyclerView;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.gift.widget.GiftPreloader;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.live.R;
import com.zalretor.live.config.AppConfig3;
import com.zalretor.live.base.AppInitializer;
import com.zalretor.live.business.pullstream.livehall.blocks.BottomBlock;
import com.zalretor.live.business.pullstream.livehall.blocks.TopBlock;
import com.zalretor.live.business.pullstream.livehall.mapper.LiveHallItemMapper;
import com.zalretor.live.business.pullstream.livehall.rank.LiveHallRankActivity;
import com.zalretor.live.business.pullstream.liveroom.LivePagerActivity;
import com.zalretor.live.log.LiveLogger;
import com.zalretor.live.log.LiveLogger2;
import com.zalretor.live.log.RoomLogger;
import com.zalretor.live.log.sender.LogSender2;
import com.zalretor.live.network.manager.NetworkManager2;
import com.zalretor.live.network.entity.BannerBean;
import com.zalretor.live.network.entity.BannerResponse;
import com.zalretor.live.network.entity.CommonRoomBean;
import com.zalretor.live.network.entity.RoomInfoResponse;
import com.zalretor.live.network.entity.RoomListResp;
import com.zalretor.live.network.entity.RoomResponse;
import com.zalretor.live.preview.PreviewController;
import com.zalretor.live.utils.ActivityUtils;
import com.zalretor.live.utils.AnnouncementUtils;
import com.zalretor.live.utils.LiveRoomActions;
import com.zalretor.live.utils.ListenerManager;
import com.zalretor.live.utils.SchemeRouter;
import com.zalretor.live.utils.StateHolder;
import com.zalretor.live.utils.push.PushStreamManager;
import com.zalretor.live.widget.banner.BannerHolder;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

/**
 * Nearly all work is driven by the lifecycleShow and lifecycleHide callbacks rather than the
 * standard fragment callbacks; onResume only re-runs the network check.
 */
public class LiveHallFragment extends BasePageFragment implements WeakHandler.WeakHandlerCallback,
        RefreshableFragment, LifecycleObservable, ChatRoomView, LiveRoomActions {

    static {
        // Runs once when the class is loaded, before any instance exists, so the initializer has
        // run before newInstance or the framework builds the fragment.
        AppInitializer.init();
    }

    private final String tag = "LiveHallFragment";

    /**
     * Each flag is set once its block has been started, so repeated shows start each block only
     * once.
     */
    private boolean topBlockStarted = false;
    private boolean bottomBlockStarted = false;
    private TopBlock topBlock;
    private BottomBlock bottomBlock;

    /**
     * Uses this fragment as its callback; onDestroy removes its pending messages.
     */
    private WeakHandler handler = new WeakHandler(this);
    /**
     * True from onDestroyView until the next onViewCreated; refreshData, lifecycleShow and
     * lifecycleHide back off while it is set.
     */
    private boolean destroyed;
    /**
     * Set by initAndLoad on its first run and never cleared, so the views and first load are built
     * once per instance.
     */
    private boolean started;
    /**
     * Whether the page is currently shown; it keeps show and hide work from running twice in a
     * row.
     */
    private boolean visible;
    /**
     * Set when lifecycleShow arrives before the view exists; shouldLoadOnShow reads it.
     */
    private boolean pendingShow;
    private Serializable pendingData;

    /**
     * Visible area of the list, measured lazily by updateVisibleRect and reused afterwards.
     */
    private Rect localVisibleRect;

    /**
     * The arguments are read later: applyExtraInsets looks for an extraInsets Rect, and
     * initAndLoad passes the same bundle to refreshData, which may open a room from its scheme or
     * room_key entries.
     */
    public static LiveHallFragment newInstance(Bundle bundle) {
        LiveHallFragment fragment = new LiveHallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Delegates to newPresenter; the casts of mPresenter to LiveHallPresenter elsewhere in this
     * class rely on that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /*****************生命周期******************/
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Debug builds only; onDestroy stops the same logger under the same flag, so the start and
        // stop stay paired.
        if (AppConfig3.DEBUG) {
            LiveLogger2.getInstance(AppContextHolder.getContext()).start();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.live_activity_live_hall;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initSetPadding();

        // Cleared because onDestroyView sets it; a view rebuilt after destruction must accept show
        // and refresh calls again.
        destroyed = false;
        // The error and empty placeholders fill the list area (-1 is MATCH_PARENT in both
        // directions). They are created here so that initViews can hand them to the recycler view.
        errorView = new DefaultView(getContext());
        errorView.setType(1);
        errorView.setText("网络不给力，点击页面重试");
        emptyView = new DefaultView(getContext());
        emptyView.setType(2);
        emptyView.setText("空空如也");
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        emptyView.setLayoutParams(params);
        errorView.setLayoutParams(params);
        setTitle("直播");
        // Replays a show request that arrived before the view existed, unless loading has already
        // started.
        if (shouldLoadOnShow()) {
            lifecycleShow("");
        }
    }

    /**
     * Registers the host activity with ListenerManager; onDestroy unregisters it.
     */
    private void requestLocation() {
        ListenerManager.getInstance().register(getActivity());
    }

    /**
     * Opens a room named by a bundle. A non-empty scheme is routed directly. Otherwise room_key
     * must parse as a long, or Long.parseLong throws and the catch below shows the failure toast.
     * Returns silently when there is no activity, the activity is finishing or the bundle is null,
     * and returns with a toast when offline. An absent or empty room_key does nothing.
     */
    private void openRoomFromBundle(final Bundle bundle) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;

        if (bundle == null) {
            return;
        }
        if (!ConnectivityUtil.isConnected()) {
            ToastUtil.show(AppContextHolder.getContext(), "网络异常，请检查网络");
            return;
        }

        String scheme = bundle.getString("scheme");
        if (!TextUtils.isEmpty(scheme)) {
            SchemeRouter.open(getActivity(), scheme);
        } else {
            String roomKey = bundle.getString("room_key");
            final String pushId = bundle.getString("push_id");
            final boolean sourceShare = bundle.getBoolean("source_key_share", false);
            if (!TextUtils.isEmpty(roomKey)) {
                try {
                    ((LiveHallPresenter) mPresenter).getRoomInfo(Long.parseLong(roomKey))
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                    addDisposable(disposable);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<RoomInfoResponse>() {
                                @Override
                                public void accept(RoomInfoResponse resp) throws Exception {
                                    RoomResponse data = resp.getRoom();
                                    // A response without a room is ignored, with no toast.
                                    if (data == null) {
                                        return;
                                    }
                                    // Both outcomes enter the room. On success the pull URL is
                                    // rewritten through convertUrl; on failure the raw URL is
                                    // used. The share flag picks the source tag handed to the room
                                    // screen.
                                    NetworkManager2.getInstance().check(false, new NetworkManager2.NetworkCallback() {
                                        @Override
                                        public void onSuccess() {
                                            enterRoom(data.getNeed_cut(), NetworkManager2.getInstance().convertUrl(data.getPull_stream_url()),
                                                    data.getVideo_encode_gop(), data.getPull_360_stream_url(),
                                                    data.getCdn(), data.getRoom_id(), data.getShow_id(),
                                                    data.getAnchor().getUid(), 0, data.getPull_stream_url(),
                                                    data.getCover_img(), sourceShare ? "stream_share" :  "stream_push",
                                                    pushId, data);
                                        }

                                        @Override
                                        public void onFailure() {
                                            enterRoom(data.getNeed_cut(), data.getPull_stream_url(),
                                                    data.getVideo_encode_gop(), data.getPull_360_stream_url(),
                                                    data.getCdn(), data.getRoom_id(), data.getShow_id(),
                                                    data.getAnchor().getUid(), 0, data.getPull_stream_url(),
                                                    data.getCover_img(), sourceShare ? "stream_share" :  "stream_push",
                                                    pushId, data);
                                        }
                                    });
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Request errors show the same toast as an unparsable room
                                    // key.
                                    ToastUtil.show(getContext(), "获取房间信息失败");
                                }
                            });
                } catch (Exception e) {
                    ToastUtil.show(getContext(), "获取房间信息失败");
                }
            }
        }
    }

    /**
     * Protected factory, so a subclass can supply its own LiveHallPresenter.
     */
    protected LiveHallPresenter newPresenter() {
        return new LiveHallPresenter();
    }

    ViewStub liveViewStub;

    private EasyRecyclerView recyclerView;

    private LottieAnimationView loadingAnimView;

    private TextView refreshInfoView;

    private DefaultView errorView;
    private DefaultView emptyView;

    /**
     * pageIndex is the next page to request. resetListIfFirstPage advances it after each non-empty
     * page, and pull-to-refresh sets it back to 0. pageCount counts non-empty refresh (type 1)
     * responses and is sent with every request.
     */
    private int pageIndex, pageCount;

    /**
     * Cursor returned by the server with each page and sent back with the next request;
     * initAndLoad starts it empty, and pull-to-refresh leaves it as it is.
     */
    private String timestamp;

    private LiveHallAdapter adapter;
    private LiveHallDecoration decoration;
    private LinearLayoutManager layoutManager;
    private View startLayout;
    private View authorRankView;
    private View godRankView;

    /**
     * True while a banner row is in the adapter. It blocks a second insert and is cleared when
     * page 0 is rebuilt or the server returns no banners.
     */
    private boolean bannerShown;

    private int refreshType = 1;//拉新
    private int loadMoreType = 0;//加载历史数据

    /**
     * Raw room beans in arrival order, kept beside the adapter's mapped items so that openRoomAt
     * can hand the whole list to the room pager.
     */
    private List<RoomListResp.ShowsBean> shows = new ArrayList<>();

    /**
     * Builds the list UI; it is called only from initAndLoad. Without a root view the page is
     * closed instead.
     */
    private void initViews() {
        if (rootView == null) {
            close();
            return;
        }

        liveViewStub = rootView.findViewById(R.id.live_viewstub);
        // The stub is inflated before the lookups below. ViewStub.inflate throws if called a
        // second time, so this method must stay behind the started guard in initAndLoad.
        liveViewStub.inflate();

        refreshInfoView = rootView.findViewById(R.id.tv_refresh_info);

        recyclerView = rootView.findViewById(R.id.rv_live_hall_list);
        // The Lottie loading view sits inside the recycler's progress view; showLoading plays and
        // cancels it.
        loadingAnimView = (LottieAnimationView) recyclerView.getProgressView()
                .findViewById(R.id.lav_loading);

        View contentView = rootView.findViewById(R.id.root_live_hall);
        applyExtraInsets(contentView);

        adapter = new LiveHallAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshingColor(this.getResources().getColor(R.color.live_refresh_color));

        decoration = new LiveHallDecoration(getContext());
        recyclerView.addItemDecoration(decoration);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setErrorView(errorView);
        recyclerView.setRefreshingColorResources(R.color.refresh_main_color);
        // Pull-to-refresh sets pageIndex back to 0 and asks for the refresh type. If a request is
        // already running, loadPage drops this call, but pageIndex has still been set to 0.
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loadPage(refreshType);
                LiveLogger.log("stream_main_page_refresh", "", 0);
            }
        });
        adapter.setMore(R.layout.live_item_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // Load-more runs only once the adapter holds at least 10 items, the page size
                // passed to getRoomList. A shorter list switches the footer to its no-more state
                // instead.
                if (adapter.getAllData() != null && adapter.getAllData().size() >= 10) {
                    loadPage(loadMoreType);
                } else {
                    adapter.stopMore();
                }
            }

            @Override
            public void onMoreClick() {

            }
        });
        adapter.setNoMore(R.layout.live_item_nomore);
        // Tapping the error view retries with the history type (0), using the current pageIndex
        // and timestamp.
        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(loadMoreType);
            }
        });

        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);

        // The preview switches only when scrolling settles to idle, not on every scroll frame.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    previewVisibleItem(recyclerView);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        startLayout = rootView.findViewById(R.id.rl_live_start);
        startLayout.setOnClickListener(this::onStartClick);
        // The start-streaming entry is shown only when the switch equals 1.
        startLayout.setVisibility(AppConfig2.getLiveStartSwitch() == 1 ? View.VISIBLE : View.GONE);

        View rankLayout = rootView.findViewById(R.id.ll_rank_layout);
        authorRankView = rootView.findViewById(R.id.tv_author_rank);
        godRankView = rootView.findViewById(R.id.tv_god_rank);

        // Click listeners are attached only when the rank row is shown.
        if (!AnnouncementUtils.isRankEnabled()) {
            rankLayout.setVisibility(View.GONE);
        } else {
            rankLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.author_rank_layout).setOnClickListener(this::onAuthorRankClick);
            rootView.findViewById(R.id.god_rank_layout).setOnClickListener(this::onGodRankClick);
        }
    }

    /**
     * Checks run in a fixed order: connectivity, then bounds (0 to getCount() - 1), then a
     * fast-click debounce. An offline tap therefore always shows the toast, even when repeated
     * quickly.
     */
    private void onItemClick(int position) {
        if (!ConnectivityUtil.isConnected()) {
            ToastUtil.show(AppManger.getInstance().getApp(), "网络异常，请检查网络");
            return;
        }
        if (position < 0 || position > adapter.getCount() - 1) return;
        if (ClickUtil.isFastClick()) return;
        openRoomAt(position);
    }

    private void onStartClick(View view) {
        startPushStream(view);
    }

    /**
     * Logs the event, then opens the rank screen with type 1. onGodRankClick does the same with
     * its own event and type 2.
     */
    private void onAuthorRankClick(View view) {
        LogDispatcher.getInstance().dispatch(new LogEvent() {
            @Override
            public String getEventType() {
                return "steamer_ranking_list";
            }

            @Override
            public JSONObject getEventBody() {
                return new JSONObject();
            }
        });
        LiveHallRankActivity.start(getActivity(), 1);
    }

    private void onGodRankClick(View view) {
        LogDispatcher.getInstance().dispatch(new LogEvent() {
            @Override
            public String getEventType() {
                return "steamer_r_list";
            }

            @Override
            public JSONObject getEventBody() {
                return new JSONObject();
            }
        });
        LiveHallRankActivity.start(getActivity(), 2);
    }

    /**
     * Picks the room item that plays the inline preview. The first fully visible position is
     * preferred; if that holder is missing or is not a room item, the next position is tried. With
     * nothing fully visible (position -1), findMainVisibleHolder chooses between the partly
     * visible ends. Nothing happens unless the chosen holder is a LiveHallItemViewHolder.
     */
    private void previewVisibleItem(@NonNull RecyclerView recyclerView) {
        RecyclerView.ViewHolder holder;
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position > -1) {
            holder = findViewHolder(recyclerView, position);
            if (holder == null || !(holder instanceof LiveHallAdapter.LiveHallItemViewHolder)) {
                holder = recyclerView.findViewHolderForAdapterPosition(position + 1);
            }
        } else {
            holder = findMainVisibleHolder(recyclerView);
        }
        if (holder != null && holder instanceof LiveHallAdapter.LiveHallItemViewHolder) {
            PreviewController
                    .getInstance2()
                    .switchTo(
                            holder.getAdapterPosition(),
                            ((LiveHallAdapter.LiveHallItemViewHolder) holder).show,
                            ((LiveHallAdapter.LiveHallItemViewHolder) holder).commentList,
                            ((LiveHallAdapter.LiveHallItemViewHolder) holder).preview
                    );
        }
    }

    /**
     * top is how much of the first visible item shows (its bottom edge, height + y). bottom is how
     * much of the last shows (visible bottom minus its y). The larger value wins, and ties go to
     * the first. Example: first at y=-300 with height 500 gives top 200; last at y=400 with
     * visible bottom 800 gives bottom 400, so the last holder is returned. A non-room holder at
     * one end hands the choice to the other end, which may itself be null or non-room; the caller
     * checks.
     */
    private RecyclerView.ViewHolder findMainVisibleHolder(@NonNull RecyclerView recyclerView) {
        int beginPos = layoutManager.findFirstVisibleItemPosition();
        int endPos = layoutManager.findLastVisibleItemPosition();
        RecyclerView.ViewHolder firstHolder = findViewHolder(recyclerView, beginPos);
        RecyclerView.ViewHolder lastHolder = findViewHolder(recyclerView, endPos);
        int top = 0;
        int bottom = 0;
        if (firstHolder != null) {
            View itemView = firstHolder.itemView;
            top = (int) (itemView.getHeight() + itemView.getY());
        }
        if (lastHolder != null) {
            // The visible rect is measured on first need only, then reused for later scrolls.
            if (localVisibleRect == null) {
                updateVisibleRect(recyclerView);
            }
            bottom = (int) (localVisibleRect.bottom - lastHolder.itemView.getY());
        }
        if (!(firstHolder instanceof LiveHallAdapter.LiveHallItemViewHolder)) {
            return lastHolder;
        }
        if (!(lastHolder instanceof LiveHallAdapter.LiveHallItemViewHolder)) {
            return firstHolder;
        }
        if (bottom > top) {
            return lastHolder;
        }
        return firstHolder;
    }

    private RecyclerView.ViewHolder findViewHolder(@NonNull RecyclerView recyclerView, int adapterPos) {
        return recyclerView.findViewHolderForAdapterPosition(adapterPos);
    }

    private void updateVisibleRect(@NonNull RecyclerView recyclerView) {
        localVisibleRect = new Rect();
        recyclerView.getLocalVisibleRect(localVisibleRect);
    }

    /**
     * Uses a Rect passed under extraInsets as the padding of the content root. Without one, the
     * layout's own padding stays.
     */
    private void applyExtraInsets(View contentView) {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("extraInsets")) {
                final Rect extraInsets = arguments.getParcelable("extraInsets");
                if (extraInsets != null) {
                    contentView.setPadding(extraInsets.left, extraInsets.top, extraInsets.right, extraInsets.bottom);
                }
            }
        }
    }

    /**
     * 刷新网络连接状态
     */
    @Override
    public void refreshNetworkState(int state) {
        // The state argument is not consulted. The call re-runs the NetworkManager2 check with
        // false and no callback, as onResume does with true.
        NetworkManager2.getInstance().check(false, null);
    }

    /**
     * 刷新数据
     */
    @Override
    public void refreshData(Bundle bundle) {
        // Ignored after the view is destroyed. Otherwise the bundle is treated as a request to
        // open a room, and pendingData is cleared.
        if (bundle == null || destroyed) return;

        LogUtil2.debug("Test", "refreshData,bundle = " + bundle.toString());

        openRoomFromBundle(bundle);
        pendingData = null;
    }

    @Override
    public void lifecycleHide(String scheme) {
        if (destroyed || rootView == null) return;

        if (adapter != null) {
            adapter.stopBanners();
        }
        // Viewing time is logged in whole seconds, so 95,400 ms shown logs 95. The hide time is
        // kept so that lifecycleShow can decide whether to auto-refresh.
        if (visible) {
            LiveLogger.logDuration((System.currentTimeMillis() - showStartTime) / 1000, "");
            lastShowTime = System.currentTimeMillis();
        }
        visible = false;
        // Pauses the inline preview; lifecycleShow resumes it.
        PreviewController.getInstance2().pause(true);
    }

    /**
     * Set on every show; lifecycleHide subtracts it to get the viewing time.
     */
    private long showStartTime;

    @Override
    public void lifecycleShow(String scheme) {
        LogUtil2.debug("LM", "lifecycleShow----");
        // Before the view exists (getView() is set once onCreateView has returned), the show
        // request is remembered. onViewCreated replays it through shouldLoadOnShow.
        if (destroyed || getView() == null) {
            pendingShow = true;
            return;
        }
        // A show while already visible does nothing, so banners, blocks and page logging are not
        // restarted.
        if (visible) {
            return;
        }
        // Does nothing after its first call. On the first call it builds the adapter, recycler
        // view and blocks that the lines below use.
        initAndLoad();

        visible = true;
        showStartTime = System.currentTimeMillis();
        adapter.startBanners();
        // Refreshes when the page was hidden for at least 60 s. A hide at t=0 and a show at t=90 s
        // give 90,000 ms, so the list refreshes and lastShowTime is cleared. A first show has
        // lastShowTime 0 and skips this.
        if (recyclerView != null && lastShowTime != 0 && System.currentTimeMillis() - lastShowTime >= 60000L) {
            recyclerView.setRefreshing(true, true);
            lastShowTime = 0;
        }
        // The blocks are created in initAndLoad and started on the first show only.
        if (!topBlockStarted && topBlock != null) {
            topBlock.start();
            topBlockStarted = true;
        }
        if (!bottomBlockStarted && bottomBlock != null) {
            bottomBlock.start();
            bottomBlockStarted = true;
        }

        EventLogger.getInstance().logPage(getActivity(), "stream_main_page", "");
        StatisticsReporter.report("normal", "1751", "stream_main_page", "main", null, null);

        PreviewController.getInstance2().resume();
    }

    /**
     * 是否有待展示
     */
    public boolean shouldLoadOnShow() {
        return pendingShow && !started;
    }

    /**
     * Wait in milliseconds before enterRoom launches the room screen.
     */
    private long delayMillis = 200;
    /**
     * Time of the last hide while visible, or 0 when unset; an auto-refresh and onDestroy reset
     * it.
     */
    private long lastShowTime = 0;

    /**
     * Launches the room pager after delayMillis (200 ms), passing room, a one-element list holding
     * it, the source tag and the push id. The delay runs on RxJava's default timer scheduler and
     * the result is observed on the main thread. There the activity is checked again, because it
     * may have finished during the wait. The subscription is kept through addDisposable.
     */
    private void enterRoom(int needCut, final String pullStreamUrl, final int videoEncodeGop,
                           final String pull360StreamUrl, int cdn, final long roomId, final long showId,
                           final long anchorUid, final long seekTimeMs, final String streamUrl,
                           String coverUrl, String source, String pushId, CommonRoomBean room) {
        Observable.just(true)
                .delay(delayMillis, TimeUnit.MILLISECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        FragmentActivity activity = getActivity();
                        if (activity == null || activity.isFinishing()) return;
                        List<CommonRoomBean> data = new ArrayList<>();
                        data.add(room);
                        LivePagerActivity.start(getActivity(), room, 0, 10, "", data, source, pushId, false);
                    }
                });
    }



    /**
     * Only room beans open the pager; other item data is ignored. The pager receives the current
     * pageIndex, page size 10, the timestamp and the whole shows list. It also gets the click
     * source, impression id, position, preview flag, and 1 when the show's tag has non-empty
     * content (0 otherwise).
     */
    private void openRoomAt(int position) {
        LiveHallItem item = adapter.getItem(position);
        Object object = item.getData();
        if (object instanceof RoomListResp.ShowsBean) {
            RoomListResp.ShowsBean show = (RoomListResp.ShowsBean) object;
            RoomLogger.logClick(show.getRoom_id(), show.getAnchor().getUid(), show.getShow_id());
            LivePagerActivity.startWithStats(getActivity(), show, pageIndex, 10, timestamp,
                    shows, "stream_clk", null, false, show.getImpression_id(), position,
                    show.getIs_preview(), show.getTag() != null && !TextUtils.isEmpty(show.getTag().getContent()) ? 1 : 0);
        }
    }

    /**
     * Set while a room-list request is in flight. Both result paths clear it, and loadPage drops
     * calls while it is true.
     */
    private boolean requesting;

    /**
     * Shows the page at once only when PageVisibility reports the activity as showing; otherwise
     * the show comes from a later lifecycleShow call.
     */
    @Override
    public void initData() {
        if (PageVisibility.isShowing(getActivity())) {
            lifecycleShow("");
        }
    }

    /**
     * Runs once per instance, guarded by started. Order matters. The arguments are handled first.
     * The views are built before loadPage touches recyclerView and adapter. The cursor is reset to
     * page 0 with an empty timestamp before the first refresh request. The blocks are created
     * last, so the lifecycleShow that follows can start them.
     */
    private void initAndLoad() {
        if (started) return;
        started = true;

        refreshData(getArguments());

        initViews();
        pageIndex = 0;
        timestamp = "";
        loadPage(refreshType);
        ListenerManager.getInstance().register(this);
        requestLocation();

        GiftPreloader.preload(1);

        topBlock = new TopBlock(getActivity());
        bottomBlock = new BottomBlock(getActivity());
    }

    /**
     * The full-screen loading state is shown only when the list is empty, so load-more and a
     * refresh over existing items keep the list on screen. The request itself is set up from
     * TaskExecutor.
     */
    private void loadPage(final int type) {
        if (requesting) {
            return;
        }
        requesting = true;

        if (adapter == null || ListUtil.isEmpty(adapter.getAllData())) {
            showLoading(true);
        }
        TaskExecutor.getInstance().execute(() -> requestRooms(type));
    }

    private void requestRooms(final int type) {
        ((LiveHallPresenter) mPresenter).getRoomList(pageIndex, 10, timestamp, type, pageCount)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RealRsp<RoomListResp>>() {
                    @Override
                    public void accept(RealRsp<RoomListResp> resp) throws Exception {
                        // Every success clears requesting and the loading state before anything
                        // else, even when the page is empty.
                        requesting = false;
                        showLoading(false);
                        timestamp = resp.data.getTimestamp();
                        // A non-empty page at pageIndex 0 first clears the adapter and shows, then
                        // appends. Banners are fetched only when the server reports page_index 0.
                        if (!ListUtil.isEmpty(resp.data.getShows())) {
                            resetListIfFirstPage();
                            shows.addAll(resp.data.getShows());
                            List<LiveHallItem> items = LiveHallItemMapper.map(resp.data.getShows());
                            adapter.addAll(items);
                            if (resp.data.getPage_index() == 0) {
                                loadBanners();
                            }
                            // Only refresh responses (type 1) increase pageCount and show the
                            // new-room notice.
                            if (type == 1) {
                                pageCount++;
                                showNewCount(resp.data.getNew_count());
                            }
                        } else {
                            // An empty first page shows the empty view and releases an active
                            // preview. Any empty page stops load-more.
                            if (pageIndex == 0) {
                                recyclerView.showEmpty();
                                if (PreviewController.getInstance2().getCurrentPosition() != -1 && !PreviewController.getInstance2().isReleased()) {
                                    PreviewController.getInstance2().release();
                                }
                            }
                            adapter.stopMore();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {
                        requesting = false;
                        getActivity().runOnUiThread(() -> showError(throwable));
                    }

                    private void showError(Throwable throwable) {
                        recyclerView.setRefreshing(false, false);
                        LogUtil2.debug("live", throwable.getMessage());
                        // The error view appears only when the list is empty. With items already
                        // listed, a failure just stops the refresh spinner.
                        if (adapter != null && adapter.getCount() == 0) {
                            recyclerView.showError();
                        }
                    }
                });
    }

    /**
     * Inserts the banner row at most once per list build and scrolls to the top so that the row is
     * in view. An empty banner list clears bannerShown, so a later page-0 response can insert the
     * row again.
     */
    private void loadBanners() {
        ((LiveHallPresenter) mPresenter).getBanners()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BannerResponse>() {
                    @Override
                    public void accept(BannerResponse resp) throws Exception {
                        if (resp == null) {
                            return;
                        }
                        List<BannerBean> banners = resp.getBanner_list();
                        if (!ListUtil.isEmpty(banners)) {
                            if (!bannerShown) {
                                LiveHallAdapter.previewing = false;
                                adapter.insertBanner(resp);
                                recyclerView.scrollToPosition(0);
                                bannerShown = true;
                            }
                        } else {
                            bannerShown = false;
                        }
                    }
                });
    }

    /**
     * Switches between the recycler's progress view with the Lottie animation running and the list
     * itself with the animation cancelled.
     */
    public void showLoading(boolean show) {
        if (show) {
            recyclerView.showProgress();
            loadingAnimView.playAnimation();
        } else {
            recyclerView.showRecycler();
            loadingAnimView.cancelAnimation();
        }
    }

    /**
     * Called once per non-empty page. On page 0 it wipes the adapter items, shows and the banner
     * flag. It then always advances pageIndex, so page 0 leads to 1, 1 to 2, and so on.
     */
    private void resetListIfFirstPage() {
        if (pageIndex == 0) {
            LiveHallAdapter.previewing = false;
            bannerShown = false;
            adapter.clear();
            shows.clear();
        }
        pageIndex++;
    }

    /**
     * The text depends only on whether count is positive. The notice slides from -34 dp to its
     * resting place in 200 ms and becomes visible when the slide starts. The end of the slide
     * schedules hideNewCountLater, so the notice stays about 500 ms before leaving.
     */
    private void showNewCount(int count) {
        if (count > 0) {
            refreshInfoView.setText("已更新直播间");
        } else {
            refreshInfoView.setText("暂无新直播间");
        }
        Animator animator = ObjectAnimator.ofFloat(refreshInfoView, "translationY", DensityUtils.dp2px(getContext(), -34), 0).setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                refreshInfoView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideNewCountLater();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * After 500 ms, if the activity is still alive, slides the notice back up 34 dp over 200 ms
     * and sets it to GONE at the end. The delay is disposable through addDisposable.
     */
    private void hideNewCountLater() {
        Observable.just(true)
                .delay(500, TimeUnit.MILLISECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (ActivityUtils.isAlive(getActivity())) {
                            refreshInfoView.animate().translationY(-DensityUtils.dp2px(getActivity(), 34))
                                    .setDuration(200)
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            refreshInfoView.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    }).start();
                        }
                    }
                });
    }

    /**
     * Re-runs the NetworkManager2 check with true on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        NetworkManager2.getInstance().check(true, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil2.debug("LM", "setUserVisibleHint " + isVisibleToUser);
    }

    /**
     * The start button is disabled while PushStreamManager works and re-enabled on finish or
     * error, so it cannot be tapped again meanwhile; the loading dialog covers the same span. The
     * recruit click is logged right after the call is made.
     */
    public void startPushStream(View view) {
        PushStreamManager.getInstance().startPushStream(getActivity(), new PushStreamManager.PushStreamListener() {
            @Override
            public void onStart() {
                startLayout.setEnabled(false);
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
                startLayout.setEnabled(true);
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                startLayout.setEnabled(true);
            }
        });

        LogSender2.send(0, 0, "stream_recruit_clk", "");
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Marks the view as gone so that refreshData, lifecycleShow and lifecycleHide stop touching
     * it. A show arriving now is remembered as pending.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
    }

    /**
     * Undoes what onCreate and initAndLoad set up: both ListenerManager registrations, the
     * adapter, the network manager, queued handler messages and the debug logger. The bottom block
     * is stopped and cleared after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        StateHolder.getInstance().reset();
        NetworkManager2.getInstance().release();

        ListenerManager.getInstance().unregister(this);
        ListenerManager.getInstance().unregister(getActivity());
        if (adapter != null)  {
            adapter.release();
        }
        lastShowTime = 0;
        handler.removeCallbacksAndMessages(null);
        if (AppConfig3.DEBUG) {
            LiveLogger2.getInstance(AppContextHolder.getContext()).stop();
        }
        super.onDestroy();

        if (bottomBlock != null) {
            bottomBlock.stop();
            bottomBlock = null;
        }
    }

    @Override
    public LifecycleObservable getLifecycleObserver() {
        return this;
    }

    /**
     * No messages are handled here.
     */
    @Override
    public void handleWeakMessage(Message msg) {
    }

    /**
     * Builds banner pages. createView inflates the item without a parent and keeps its ImageView,
     * and updateView loads the banner image into that view with a placeholder drawable.
     */
    public static class LiveHallBannerHolder implements BannerHolder<BannerBean> {

        private ImageView imageView;

        @Override
        public View createView(Context context, int layoutPosition) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.live_layout_banner_item, null);
            imageView = itemView.findViewById(R.id.iv_banner);
            return itemView;
        }

        @Override
        public void updateView(Context context, int layoutPosition, BannerBean data) {
            // The image loads only when NetworkUtils2 reports the network as available; otherwise
            // the view keeps whatever it showed before.
            if (NetworkUtils2.isAvailable(context)) {
                ImageLoader2.with(context)
                        .load(data.getBanner_image())
                        .placeholder(R.drawable.live_bg_e6e6e6)
                        .into(imageView);
            }
        }
    }
}
