/*
 * Shows a paged two-column grid of live feed items. It supports pull-to-refresh, scroll-triggered
 * paging, and a full-width activity item that can be removed. onCreate registers the page with
 * DataDispatcher under mAction, and onDestroy unregisters it. onViewCreated binds the views and
 * calls refresh, which resets the page number and refresh id and calls loadData; loadData marks
 * isLoading and hands a QueryBuilder to LogicDispatcher. The answer returns through onLogicNotify,
 * which replaces or appends adapter data or shows the error state, then clears isLoading. The item
 * decoration and span lookup share actPosition and hasActItem to lay the activity item across both
 * columns and shift the live items after it.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.act.Act;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.LiveFeedEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.newhaokan.basic.bean.FeedResult;
import com.baidu.haokan.newhaokan.basic.bean.PageRequest;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.live.LiveDataCache;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.constants.ViewConstants;
import com.baidu.haokan.newhaokan.view.listener.ItemBinder;
import com.baidu.haokan.newhaokan.view.listener.OnStateChangeListener;
import com.baidu.haokan.newhaokan.view.live.adapter.LiveRecylerViewAdapter;
import com.baidu.haokan.newhaokan.view.live.uiutils.LiveMediaLayoutManager;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.HKDoubleLoading;
import com.baidu.haokan.widget.HkLoading;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.NoneNetworkView;
import com.baidu.haokan.widget.ptr.PtrConfigManager;
import com.baidu.haokan.widget.ptr.PtrLoadingHeaderLottie;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements DataListener so results requested under mAction arrive in onLogicNotify. The static
 * xxxOf helpers below give the anonymous listeners and the decoration access to this instance's
 * state.
 */
public class LiveMediaAct extends IndexBaseAct implements DataDispatcher.DataListener {
    /**
     * Static, so this flag is shared by every instance. Set when an activity item is removed from
     * a page opened from the index and never cleared; from then on, every first page loaded there
     * drops its first activity item.
     */
    public static boolean pendingIndexRefresh = false;
    /**
     * Counterpart of pendingIndexRefresh for pages launched from the bottom tab. It is also static
     * and never cleared, and handleLoadResult reads it to drop the first activity item from each
     * first page.
     */
    public static boolean pendingBottomTabRefresh = false;
    /**
     * Page number of this instance. refresh() resets it to 1 and each loaded page
     * increments it.
     */
    public int mPn = 1;
    // data
    public int mAction = 1106;
    /**
     * Ext token copied from the last result and sent back as the ext parameter of the next
     * request; it starts empty for the first page.
     */
    public String mExt = "";
    // ui
    public View mContentView;
    public View mLoadMoreView;
    public FrameLayout mRoot;
    public LoadingView mLoadingView;
    public NoneNetworkView mErrorText;
    public TextView mEmptyText;
    public HkLoading loading;
    public HKDoubleLoading doubleLoading;

    // list
    public PtrClassicFrameLayout mPtrFrame;
    public RecyclerView mRecyclerView;
    public LiveRecylerViewAdapter liveAdapter;
    public LiveMediaLayoutManager layoutManager;

    /**
     * True from loadData's dispatch until onLogicNotify runs; refresh and both paging triggers
     * check it so that only one request is outstanding. loadData leaves it untouched when it
     * returns early for lack of network.
     */
    public boolean isLoading = false;
    /**
     * Copied from each result and set false by refresh. loadData passes it as PageRequest.isEnd,
     * which handleLoadResult reads to choose between replacing and appending data.
     */
    public boolean hasMore;

    /**
     * Current time in milliseconds as text, new on each refresh and sent with every page requested
     * under that refresh.
     */
    public String shuaxinId;
    public String mLaunchFrom;
    /**
     * Set by the decoration only when it lays out an activity item at position 0. It is reset on
     * each first-page load and when the activity item is removed by event.
     */
    public boolean hasActItem = false;
    public int actPosition;   //活动item的位置
    /**
     * Last visible adapter position, refreshed on every scroll and on each first-page load, and
     * compared against the item count to trigger paging.
     */
    public int mVisibleLast = 0;
    /**
     * The decoration and scroll listener are kept so bindViews can remove the previous ones before
     * adding new; a second bind would otherwise stack offsets and duplicate the load trigger.
     */
    private RecyclerView.ItemDecoration mItemDecoration;
    private RecyclerView.OnScrollListener mScrollListener;

    /**
     * The callback is assigned directly rather than passed through the bundle, so it exists only
     * on this instance.
     */
    public static Act newInstance(Bundle bundle, IndexCallback indexCallback) {
        LiveMediaAct fragment = new LiveMediaAct();
        fragment.setBundle(bundle);
        fragment.mIndexCallback = indexCallback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUseLifeTime = false;
        this.mLaunchFrom = getBundle().getString("LAUNCH_FROM");
        this.mPageTab = getBundle().getString("tab");
        mPageTag = "live_media";
        // Registration happens before any view exists and is undone in onDestroy; the same mAction
        // is used to build queries in loadData.
        DataDispatcher.getInstance().register(mAction, this);
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the already inflated view when the page is recreated, detaching it from its old
        // parent first because a view can have only one parent.
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
            return (ViewGroup) mContentView;
        }
        mContentView = inflater.inflate(R.layout.view_live_fragment_layout, container, false);
        return (ViewGroup) mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Views must be bound before refresh, since loadData and the result handlers use
        // liveAdapter and the state views.
        refresh();
    }

    @Override
    public void changeSkin(boolean force) {
        super.changeSkin(force);
        applySkin();
        if (liveAdapter != null) {
            // Rebinding every item lets each holder pick up the new skin colours.
            liveAdapter.notifyDataSetChanged();
        }
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRoot, R.color.color_bg1);
        if (doubleLoading != null) {
            doubleLoading.applySkin();
        }
        if (loading != null) {
            loading.applySkin();
        }
        if (mErrorText != null) {
            mErrorText.applySkin();
        }
        SkinViewUtils.setTextColor2(mContext, mEmptyText, R.color.color_tx4);
        SkinViewUtils.setBackgroundColor(mContext, mLoadMoreView, R.color.color_bg1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataDispatcher.getInstance().unregister(mAction, this);
    }

    private void bindViews(View root) {
        mRoot = root.findViewById(R.id.index_news_root);
        loading = root.findViewById(R.id.fragment_hao_logo);
        doubleLoading = root.findViewById(R.id.fragment_hao_double_logo);
        mLoadingView = root.findViewById(R.id.fragment_loading_view);
        // Stays visible until updateEmptyState runs after the first load outcome.
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorText = root.findViewById(R.id.fragment_error_text);
        mErrorText.setActionCallback(new NoneNetworkView.ActionCallback() {
            @Override
            public void onRetryClick(View v) {
                // Retry only triggers a refresh when the network is available; otherwise it just
                // shows a toast.
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    MToast.showToastMessage(R.string.no_network);
                } else {
                    refresh();
                }
            }
        });
        mEmptyText = root.findViewById(R.id.fragment_empty_text);
        mPtrFrame = root.findViewById(R.id.fragment_ptr_frame);
        mRecyclerView = root.findViewById(R.id.fragment_recycler_view);
        liveAdapter = new LiveRecylerViewAdapter(getActivity(), mPageTab, mPageTag);
        // Two spans; setSpanLookup later gives live items one span and every other type both
        // spans.
        layoutManager = new LiveMediaLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        liveAdapter.setLoadMoreListener(new OnStateChangeListener() {
            @Override
            public void onVisibilityChanged(boolean isVisibility) {
                // Each visibility change of the load-more view requests the next page, unless one
                // is already in flight.
                if (!isLoading) {
                    loadData();
                }
            }
        });
        liveAdapter.setItemClickListener(new ItemBinder() {
            @Override
            public void onBind(BaseViewHolder holder, Object model, int position) {
                // The instanceof check also rejects null, so only LiveFeedEntity models pass.
                if (model == null || !(model instanceof LiveFeedEntity)) {
                    return;
                }
                LiveFeedEntity entity = (LiveFeedEntity) model;

                // Ignores rapid repeated taps so a single item does not open twice.
                if (ImageUtils2.isFastDoubleClick()) {
                    return;
                }
                // Status "1" opens the live room through a scheme URL built from the item's scheme
                // plus "&userrec=1"; any other status opens the item as a replay in
                // VideoDetailActivity.
                if (TextUtils.equals(entity.getLiveStatus(), "1")) {
                    navigateToTab(entity);
                    String source = entity.mFte != null ? entity.mFte.source : "";
                    final String url = LiveSchemeHelper.buildBaseLiveUrl(entity.getLiveScheme() + "&userrec=1",
                            entity.mTab, entity.tag, source);
                    new SchemeBuilder(url).handle(getContextOf(LiveMediaAct.this));
                } else {
                    VideoDetailActivity.startVideoDetailActivity(getActivityContextOf(LiveMediaAct.this),
                            entity.url, entity.vid, "live_replay", entity.tag, "", false);
                }
                // Logged for both live and replay clicks, after navigation has started.
                KPILog.sendLiveMediaItemRedLog(mPageTab, mPageTag, entity.getAuthor(), entity.vid);
            }
        });

        if (mItemDecoration != null) {
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }
        mItemDecoration = new RecyclerView.ItemDecoration() {

            // A field of the decoration, so it persists between calls, but each live-item call
            // sets it before reading it.
            private boolean isTwoColumn = false;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
                // Only item roots that are ConstraintLayouts get offsets; every other view keeps
                // zero insets.
                if (!(view instanceof ConstraintLayout)) {
                    return;
                }
                int position = parent.getChildLayoutPosition(view);
                int type = getAdapterOf(LiveMediaAct.this).getItemViewType(position);

                if (getAdapterOf(LiveMediaAct.this).isLiveMediaType(type)) {
                    // Decides which parity is the left column. An activity item spans both
                    // columns, so items after it shift by one. Example: activity at 4 means
                    // positions 0 to 3 use two-column mode with even positions on the left.
                    // Position 5 then starts a row, and the else branch gives odd positions the
                    // left-column insets.
                    if (getActPositionOf(LiveMediaAct.this) != 0 && getActPositionOf(LiveMediaAct.this) <= position) {
                        isTwoColumn = false;
                    } else {
                        isTwoColumn = true;
                    }

                    /**去了活动item,就变成两列*/
                    if (hasActItemOf(LiveMediaAct.this)) {
                        isTwoColumn = false;
                    }

                    //处理两列装饰区间
                    if (isTwoColumn) {
                        // In two-column mode even positions are the left column: 12dp outside,
                        // 3.5dp toward the middle and 12dp below. Positions 0 and 1 get a top gap
                        // of 6 through dip2pix, except on the index tab.
                        if (position % 2 == 0) {
                            outRect.set(DisplayUtils.dip2px(getActivity(), 12),
                                    position == 0 && !isIndexTabOf(LiveMediaAct.this) ? DisplayUtils.dip2pix(getActivity(), 6) : 0, DisplayUtils.dip2px(getActivity(), 3.5f),
                                    DisplayUtils.dip2px(getActivity(), 12));
                        } else {
                            outRect.set(DisplayUtils.dip2px(getActivity(), 3.5f),
                                    position == 1 && !isIndexTabOf(LiveMediaAct.this) ? DisplayUtils.dip2pix(getActivity(), 6) : 0, DisplayUtils.dip2px(getActivity(), 12),
                                    DisplayUtils.dip2px(getActivity(), 12));
                        }
                    } else {
                        // Shifted layout: odd positions take the left-column insets and even
                        // positions the right, with no top gap.
                        if (position % 2 == 1) {
                            outRect.set(DisplayUtils.dip2px(getActivity(), 12), 0,
                                    DisplayUtils.dip2px(getActivity(), 3.5f), DisplayUtils.dip2px(getActivity(), 12));
                        } else {
                            outRect.set(DisplayUtils.dip2px(getActivity(), 3.5f), 0,
                                    DisplayUtils.dip2px(getActivity(), 12), DisplayUtils.dip2px(getActivity(), 12));
                        }
                    }

                } else if (type == Style.ACT.toIntValue()) {
                    // Writes the activity item's position into fragment state during layout; the
                    // live-item branch for positions after it reads this value. hasActItem is set
                    // only when the activity item sits at position 0.
                    setActPosition(LiveMediaAct.this, position);
                    if (position == 0) {
                        setHasActItem(LiveMediaAct.this, true);
                    }

                    // With the activity item at the top it gets a 7dp gap above; elsewhere it gets
                    // a 10dp gap below.
                    if (hasActItemOf(LiveMediaAct.this)) {
                        outRect.set(0, DisplayUtils.dip2px(getActivity(), 7), 0, 0);
                    } else {
                        outRect.set(0, 0, 0, DisplayUtils.dip2px(getActivity(), 10));
                    }
                }
            }
        };
        mRecyclerView.addItemDecoration(mItemDecoration);


        if (mScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateLastVisibleOf(LiveMediaAct.this);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int count = getAdapterOf(LiveMediaAct.this).getDataCount();
                // Loads the next page when scrolling stops with the last visible position within
                // two of the end. For example, with 20 items the trigger is position 18 or 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && getVisibleLastOf(LiveMediaAct.this) >= count - 1 - 1
                        && hasMore && !isLoading) {
                    loadDataOf(LiveMediaAct.this);
                }
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
        // Inflated without a parent and handed to the adapter as its load-more footer.
        mLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_loadmore, null);
        liveAdapter.setLoadingView(mLoadMoreView);
        liveAdapter.setLoadMoreEnabled(true);
        mRecyclerView.setAdapter(liveAdapter);
        PtrConfigManager.getInstance().setupPtrWithText(mContext, mPtrFrame, true,
                PtrLoadingHeaderLottie.PullType.PULL_REFRESH, "live_index_channel");
        // Stops the pull gesture from reacting to sideways swipes.
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The pull gesture goes through refresh, so it is ignored while a request is in
                // flight.
                refreshOf(LiveMediaAct.this);
            }
        });
        applySkin();
    }

    @Override
    public void onPageResume() {
        // Marks the page visible and records the access and KPI resume for this tab and tag.
        setUserVisibleHint(true);
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
        KPILog.kpiOnResume(this);
    }

    @Override
    public void onPagePause() {
        setUserVisibleHint(false);
        KPILog.kpiOnPause(this);
    }

    public void onDataStateChanged(boolean isAdd, boolean isClear) {
        // Refills only when the adapter has emptied and nothing is loading; other data changes are
        // ignored.
        if (liveAdapter != null && liveAdapter.getDataCount() <= 0 && !isLoading) {
            refresh();
        }
    }

    public void onRefresh(boolean success, String rsp, RefreshStatus RefreshStatus) {
        // Any refresh notification restarts from page 1, still subject to the isLoading guard.
        refresh();
    }

    private void refresh() {
        // A refresh during a pending request is dropped rather than queued.
        if (isLoading) {
            return;
        }
        // hasMore false makes the next request a first page: PageRequest.isEnd becomes false and
        // the result replaces the list.
        hasMore = false;
        mPn = 1;
        shuaxinId = System.currentTimeMillis() + "";
        loadData();
        if (mRecyclerView != null && !isDetached()) {
            // Posted so the visibility hint is set after the current message is handled, and only
            // while the fragment is attached.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    setUserVisibleHint(true);
                }
            });
        }

        if (mPtrFrame != null) {
            // Shows the pull header's refreshing state. If the handler's onRefreshBegin then calls
            // refresh while the request is in flight, the isLoading guard stops a second load.
            mPtrFrame.autoRefresh();
        }
    }

    @Override
    public void onLogicNotify(int requestId, Object queryData, DataDispatcher.State state, Object requestData) {
        // Only a FeedResult is handled on success; requestData is the PageRequest attached in
        // loadData, or null if none was attached.
        if (state == DataDispatcher.State.SUCCESS) {
            if (queryData == null || !(queryData instanceof FeedResult)) {
                return;
            }
            FeedResult result = (FeedResult) queryData;
            PageRequest request = (PageRequest) requestData;
            handleLoadResult(result, request);
        } else if (state == DataDispatcher.State.DATA_NULL || state == DataDispatcher.State.NOT_ZERO
                || state == DataDispatcher.State.ROOT_NULL) {
            handleLoadError();
        } else {
            onLoadDataFailed();
        }
        // Cleared after the handlers run, so a paging trigger fired during handling still sees a
        // request in flight.
        isLoading = false;
    }

    //刷首页、刷频道页，活动后，若docks穿插有浮层活动，移除
    @Subscribe
    @Override
    public void onEventMainThread(TabParamBuilder event) {
        if (event == null) {
            return;
        }
        // Acts only on the visible page; event.obj must hold the adapter position of the activity
        // item as an Integer.
        if (event.type == 10018) {
            if (isVisible) {
                int pos = (int) event.obj;
                // Resetting the activity state makes the decoration fall back to default column
                // parity for the remaining items.
                setActPosition(LiveMediaAct.this, 0);
                setHasActItem(LiveMediaAct.this, false);
                liveAdapter.removeItemAt2(pos);

                // Sets the static flag for this launch source, so each later first page loaded
                // from the same source drops its first activity item.
                if (isFromBottomTab()) {
                    pendingBottomTabRefresh = true;
                } else {
                    pendingIndexRefresh = true;
                }
            }
        }
    }

    private void loadData() {
        // Offline, the pull header and footer are stopped and the load-failed state is shown.
        // isLoading stays false, so the next trigger can try again.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            refreshComplete();
            updateEmptyState();
            liveAdapter.showLoadFailed();
            return;
        }
        QueryBuilder queryBuilder = new QueryBuilder(this, mAction);
        // rn fixes the page size at 20 and pn sends the current mPn; ext and shuaxin_id tie the
        // request to the previous result and the current refresh.
        queryBuilder.appendParam("ext", mExt)
                .appendParam("rn", 20)//默认20
                .appendParam("pn", mPn)
                .appendParam("subapp_type", "haokan")
                .appendParam("net_type", 1)
                .appendParam("_client_type", 2)
                .appendParam("_client_version", "9.0.5.0")
                .appendParam("shuaxin_id", shuaxinId);
        // The PageRequest is attached only when the query string is non-empty; without it,
        // onLogicNotify gets null requestData and handleLoadResult treats the result as a first
        // page.
        if (!TextUtils.isEmpty(queryBuilder.buildQuery())) {
            PageRequest pageRequest = new PageRequest();
            // isEnd receives hasMore, meaning whether a next page existed at request time;
            // handleLoadResult reads true as append and false as replace.
            pageRequest.isEnd = this.hasMore;
            pageRequest.mPageTab = mPageTab;
            pageRequest.mPageTag = mPageTag;
            pageRequest.pageKey = "live_media";
            pageRequest.skipContent = isFromBottomTab();
            queryBuilder.setData(pageRequest);
        }
        isLoading = true;
        // The footer is reattached only for follow-up pages, not for a first page.
        if (hasMore) {
            liveAdapter.setLoadingView(mLoadMoreView);
        }
        LogicDispatcher.getInstance().handle(queryBuilder);
    }

    private void handleLoadResult(FeedResult result, PageRequest request) {
        // Defaults to false, so a missing request leads to a full replace of the list.
        boolean isEnd = false;
        if (request != null) {
            isEnd = request.isEnd;
        }
        try {
            if (result != null) {
                ArrayList<FeedEntity> datas = result.feeds;
                mExt = result.ext;
                hasMore = result.hasMore;
                ArrayList<FeedEntity> feeds = new ArrayList<>();
                // With no further pages, the footer is switched to its load-more state right away.
                if (!hasMore) {
                    liveAdapter.setLoadMoreLoading();
                }
                // First page: resets activity state and the visible position, drops one activity
                // item if this source's pending flag is set, replaces the list, and advances mPn,
                // e.g. from 1 to 2.
                if (!isEnd) {
                    actPosition = 0;
                    hasActItem = false;
                    updateLastVisibleOf(LiveMediaAct.this);
                    if (isFromBottomTab() && pendingBottomTabRefresh
                            || !isFromBottomTab() && pendingIndexRefresh) {
                        removeActItems(datas);
                    }
                    feeds.addAll(datas);
                    liveAdapter.setData(feeds);
                    mPn++;
                } else {
                    // Appended page: mPn advances only when the page has items, so an empty page
                    // is requested again with the same pn.
                    int size = datas != null ? datas.size() : 0;
                    liveAdapter.appendData(datas);
                    if (size > 0) {
                        mPn++;
                    }
                }
                refreshComplete();
                updateEmptyState();
                // The span lookup is reinstalled after every load so span sizes follow the current
                // adapter types.
                setSpanLookup(layoutManager);
            }
            if (liveAdapter.getDataCount() > 0) {
                mErrorText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            handleLoadError();
        }
    }

    private void onLoadDataFailed() {
        // Skips view updates once the fragment is no longer added.
        if (isAdded()) {
            updateEmptyState();
            refreshComplete();
        }
    }

    /**
     * Ends the pull header's refreshing state and resets the adapter's load-more footer; called
     * after every load outcome.
     */
    private void refreshComplete() {
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
        if (liveAdapter != null) {
            liveAdapter.setLoadMoreLoading();
        }
    }

    private void updateEmptyState() {
        int count = 0;
        if (liveAdapter != null) {
            count = liveAdapter.getDataCount();
        }
        // With data, both state views are hidden and a toast notes a lost network. With none, the
        // no-network view is shown for errors and empty results alike, and the empty text stays
        // hidden in both cases.
        if (count > 0) {
            mErrorText.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.GONE);
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.no_network);
            }
        } else {
            mErrorText.setVisibility(View.VISIBLE);
            mEmptyText.setVisibility(View.GONE);
        }
        // The initial loading view is hidden once, after the first outcome.
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private void handleLoadError() {
        refreshComplete();
        updateEmptyState();
    }

    private void setSpanLookup(GridLayoutManager gridLayoutManager) {
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Live item types take one of the two spans; every other type, such as the
                // activity item, takes the full row.
                int type = getAdapterOf(LiveMediaAct.this).getItemViewType(position);
                if (getAdapterOf(LiveMediaAct.this).isLiveMediaType(type)) {
                    return 1;
                } else {
                    return gridLayoutManager.getSpanCount();
                }
            }
        });
    }

    private boolean isFromBottomTab() {
        // Exact match on the launch string taken from the bundle in onCreate; a missing value
        // counts as not from the bottom tab.
        if ("LAUNCH_FROM_BOTTOM_TAB".equals(mLaunchFrom)) {
            return true;
        } else {
            return false;
        }
    }

    //根据需要可添加remove AD的其他类型
    private void removeActItems(ArrayList<FeedEntity> feeds) {
        // Removes only the first activity-style item and then returns, so any later ones stay.
        // Removal goes through the iterator so the list can change during iteration.
        if (feeds != null) {
            Iterator<FeedEntity> iter = feeds.iterator();
            if (iter != null) {
                while (iter.hasNext()) {
                    FeedEntity feed = iter.next();
                    if (feed != null) {
                        Style style = feed.getStyle();
                        if (style != null) {
                            //如果style 是 act  则移除对象
                            if (style.toIntValue() == Style.ACT.toIntValue()) {
                                iter.remove();
                                return;
                            }
                        }

                    }
                }
            }
        }
    }

    private void updateLastVisible() {
        // RecyclerView returns NO_POSITION, which is -1, when nothing is visible, which keeps the
        // paging check false for non-empty lists.
        mVisibleLast = layoutManager.findLastVisibleItemPosition();
    }

    private boolean isIndexTab() {
        // TextUtils.equals accepts null, so a page without a tab argument is simply not the index
        // tab.
        return TextUtils.equals("index", mPageTab);
    }

    /**
     * Records in LiveDataCache whether the live item belongs to the index tab (MODE_ONE) or
     * another channel (MODE_TWO) before the live room opens.
     */
    private void navigateToTab(LiveFeedEntity entity) {
        //设置直播状态为一直进入首页
        if ("index".equals(entity.mTab)) {
            LiveDataCache.getInstance().setCurrentIndex(ViewConstants.MODE_ONE);
        } else {//设置直播态为一直进入频道页
            LiveDataCache.getInstance().setCurrentIndex(ViewConstants.MODE_TWO);
        }
    }

    /**
     * Static accessors used by the anonymous listeners and the decoration; the setters return the
     * value they assign.
     */
    public static int setActPosition(LiveMediaAct act, int pos) {
        return act.actPosition = pos;
    }

    public static void refreshOf(LiveMediaAct act) {
        act.refresh();
    }

    public static boolean setHasActItem(LiveMediaAct act, boolean isAct) {
        return act.hasActItem = isAct;
    }

    public static void loadDataOf(LiveMediaAct act) {
        act.loadData();
    }

    /**
     * Both context accessors return the same mContext field.
     */
    public static Context getContextOf(LiveMediaAct act) {
        return act.mContext;
    }

    public static Context getActivityContextOf(LiveMediaAct act) {
        return act.mContext;
    }

    public static LiveRecylerViewAdapter getAdapterOf(LiveMediaAct act) {
        return act.liveAdapter;
    }

    public static int getActPositionOf(LiveMediaAct act) {
        return act.actPosition;
    }

    public static boolean hasActItemOf(LiveMediaAct act) {
        return act.hasActItem;
    }

    public static boolean isIndexTabOf(LiveMediaAct act) {
        return act.isIndexTab();
    }

    public static int getVisibleLastOf(LiveMediaAct act) {
        return act.mVisibleLast;
    }

    public static void updateLastVisibleOf(LiveMediaAct act) {
        act.updateLastVisible();
    }

    /**
     * Tab switches do not affect this page.
     */
    @Override
    public void onTabIndexChanged(int curIndex) {
        // do nothing
    }

    @Override
    public String getChannelId() {
        // This page reports no channel id.
        return null;
    }
}
