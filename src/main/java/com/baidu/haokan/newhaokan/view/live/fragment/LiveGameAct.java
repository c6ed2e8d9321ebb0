/*
 * Shows a pull-to-refresh, two-column grid of live-game feed items and loads it page by page.
 * onCreate registers the page with DataDispatcher under mAction. loadData sends a QueryBuilder
 * tagged with that id through LogicDispatcher, and the result comes back through onLogicNotify
 * into handleLoadResult. A PageRequest records at send time whether this is a first page or a
 * follow-on page, and that choice decides between replacing the adapter data and appending to it.
 * The page number, the ext token, hasMore, isLoadingMore and the ACT item's position are shared
 * between the loading, scrolling and item-decoration callbacks.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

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
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.index.entity.Style;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.FeedResult;
import com.baidu.haokan.newhaokan.basic.bean.PageRequest;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.listener.ItemBinder;
import com.baidu.haokan.newhaokan.view.listener.OnStateChangeListener;
import com.baidu.haokan.newhaokan.view.live.adapter.LiveRecylerViewAdapter;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.HKDoubleLoading;
import com.baidu.haokan.widget.HkLoading;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.NoneNetworkView;
import com.baidu.haokan.widget.ptr.PtrConfigManager;
import com.baidu.haokan.widget.ptr.PtrLoadingHeaderLottie;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;

public class LiveGameAct extends IndexBaseAct implements DataDispatcher.DataListener {
    /**
     * The same id is used to register with DataDispatcher and to build each query, so results for
     * this page's queries are routed back to onLogicNotify.
     */
    public int mAction = 1105;

    public FrameLayout mRoot;
    public PtrClassicFrameLayout mPtrFrame;
    public RecyclerView mRecyclerView;
    public NoneNetworkView mErrorText;
    public TextView mEmptyText;
    public HkLoading hkLoading;
    public HKDoubleLoading doubleLoading;
    public LoadingView mLoadingView;
    public LiveRecylerViewAdapter adapter;
    public GridLayoutManager mGridLayoutManager;

    public View mContentView;

    public View mLoadMoreView;
    /**
     * Set from each FeedResult. It gates scroll-triggered loading, and when a request is sent its
     * value marks the request as a follow-on page.
     */
    public boolean hasMore;


    public String mLaunchFrom;

    /**
     * Page number of the next request, kept per instance. refresh() resets it to 1.
     */
    public int mPn = 1;
    /**
     * Set just before a query is dispatched and cleared in onLogicNotify. loadDataFromOuter and
     * onLoginStateChanged skip their work while it is true.
     */
    public boolean isLoadingMore = false;
    public int mVisibleLast = 0;
    /**
     * Opaque token from the last result. It is sent back as the "ext" parameter of the next
     * request.
     */
    public String mExt = "";
    /**
     * Adapter position of the full-width ACT item, recorded by the item decoration as that item is
     * laid out. A value of 0 is treated as no ACT item when choosing column spacing.
     */
    public int actPosition;
    /**
     * These flags are static, so they are shared by every instance. They are kept separately for
     * the bottom-tab launch and the index launch, so a removal on one does not affect the other.
     */
    public static boolean needRefreshOnIndex = false;
    public static boolean needRefreshOnBottomTab = false;

    /**
     * The callback goes straight into the inherited field rather than through the bundle.
     */
    public static Act newInstance(Bundle bundle, IndexCallback indexCallback) {
        LiveGameAct act = new LiveGameAct();
        act.setBundle(bundle);
        act.mIndexCallback = indexCallback;
        return act;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUseLifeTime = false;
        mLaunchFrom = getBundle().getString("LAUNCH_FROM");
        mPageTab = getBundle().getString("tab");
        mPageTag = "live_game";
        // Must be balanced by the unregister in onDestroy, or the dispatcher keeps notifying a
        // destroyed page.
        DataDispatcher.getInstance().register(mAction, this);
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view inflated earlier. It is first detached from its old parent, because
        // Android refuses to add a view that already has a parent.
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
        // When the content view is reused, mRecyclerView is already set, so views and listeners
        // are wired only once. A fresh load still starts on every view creation.
        if (mRecyclerView == null) {
            initViews(view);
        }
        refresh();
    }

    @Override
    public void onPageVisible() {
        setUserVisibleHint(true);

        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
        KPILog.kpiOnResume(this);
    }

    @Override
    public void onPageInvisible() {
        setUserVisibleHint(false);

        // kpi
        KPILog.kpiOnPause(this);
    }

    public void onLoginStateChanged(boolean isSwitchLogin, boolean isLogin) {
        // A page that is still empty after a login change reloads itself. It does nothing while a
        // request is in flight.
        if (adapter != null) {
            // 如果login返回的时候数据是空就主动发起刷新
            if (adapter.getDataCount() <= 0 && !isLoadingMore) {
                refresh();
            }
        }
    }

    @Override
    public void refreshData(boolean isCurrent, String position, RefreshStatus status) {
        // 点击滑到栏目顶部后就主动刷新
        refresh();
    }

    @Override
    public void changeSkin(boolean isModeChanged) {
        super.changeSkin(isModeChanged);
        applySkin();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (mLoadingView != null) {
            mLoadingView.applySkin();
        }
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRoot, R.color.color_bg1);
        if (doubleLoading != null) {
            doubleLoading.applySkin();
        }
        if (hkLoading != null) {
            hkLoading.applySkin();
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
        // Stops result delivery for this action once the page is gone.
        DataDispatcher.getInstance().unregister(mAction, this);
    }

    private void initViews(View root) {
        hkLoading = root.findViewById(R.id.fragment_hao_logo);
        doubleLoading = root.findViewById(R.id.fragment_hao_double_logo);
        mLoadingView = root.findViewById(R.id.fragment_loading_view);
        // Stays visible until the first outcome reaches updateEmptyState, which hides it.
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorText = (NoneNetworkView) root.findViewById(R.id.fragment_error_text);
        mErrorText.setActionCallback(new NoneNetworkView.ActionCallback() {
            @Override
            public void onRetryClick(View view) {
                // When offline, retry only shows a toast, so no request is started that would fail
                // at once.
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    MToast.showToastMessage(R.string.no_network);
                    return;
                }
                refresh();
            }
        });
        mEmptyText = (TextView) root.findViewById(R.id.fragment_empty_text);
        mPtrFrame = (PtrClassicFrameLayout) root.findViewById(R.id.fragment_ptr_frame);
        mRoot = root.findViewById(R.id.index_news_root);

        // 初始化RecyclerView
        mRecyclerView = root.findViewById(R.id.fragment_recycler_view);
        adapter = new LiveRecylerViewAdapter(getActivity(), mPageTab, mPageTag);
        // Two spans: live-game items take one column each, and the span lookup set after each load
        // makes every other type full width.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // The adapter's load-more view becoming visible also triggers paging, guarded by
        // isLoadingMore.
        adapter.setLoadMoreListener(new OnStateChangeListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                loadDataFromOuter();
            }
        });
        adapter.setItemClickListener(new ItemBinder() {
            @Override
            public void onBind(BaseViewHolder holder, Object payload, int position) {

            }
        });
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private boolean useCompactSpacing = false;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only item views that are a ConstraintLayout get offsets. The position is looked
                // up from the parent, so it is the adapter layout position.
                if (!(view instanceof ConstraintLayout)) return;
                int pos = parent.getChildLayoutPosition(view);
                int type = getAdapter().getItemViewType(pos);
                if (getAdapter().isLiveGameType(type)) {
                    // Items before the ACT item, or all items when there is none, use the first
                    // parity rule below. Items after it use the flipped rule.
                    useCompactSpacing = getActPosition() == 0 || getActPosition() > pos;
                    if (useCompactSpacing) {
                        // Even positions are the left column here. The first row gets a 6dp top
                        // gap only outside the index channel.
                        if (pos % 2 == 0) {
                            // 左
                            outRect.set(DisplayUtils.dip2px(getActivity(), 12.0f), (pos == 0 && !isIndexChannel()) ? DisplayUtils.dip2pix(getActivity(), 6) : 0, DisplayUtils.dip2px(getActivity(), 3.5f), DisplayUtils.dip2px(getActivity(), 12.0f));
                        } else {
                            outRect.set(DisplayUtils.dip2px(getActivity(), 3.5f), (pos == 1 && !isIndexChannel()) ? DisplayUtils.dip2pix(getActivity(), 6) : 0, DisplayUtils.dip2px(getActivity(), 12.0f), DisplayUtils.dip2px(getActivity(), 12.0f));
                        }
                    } else {
                        // A full-width ACT item shifts the columns by one. For example, with ACT
                        // at position 2, position 3 is the left column and 4 is the right, so odd
                        // positions go on the left.
                        if (pos % 2 == 1) {
                            // 左
                            outRect.set(DisplayUtils.dip2px(getActivity(), 12.0f), 0, DisplayUtils.dip2px(getActivity(), 3.5f), DisplayUtils.dip2px(getActivity(), 12.0f));
                        } else {
                            outRect.set(DisplayUtils.dip2px(getActivity(), 3.5f), 0, DisplayUtils.dip2px(getActivity(), 12.0f), DisplayUtils.dip2px(getActivity(), 12.0f));
                        }
                    }
                } else if (type == Style.ACT.toIntValue()) {
                    // This runs while layout is in progress, so items laid out after the ACT item
                    // see its position. It also adds a 10dp gap below it.
                    setActPosition(pos);
                    outRect.set(0, 0, 0, DisplayUtils.dip2px(getActivity(), 10.0f));
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int itemCount = getAdapter().getDataCount();
                // Loads the next page once scrolling stops within two items of the end, while
                // hasMore is set. For example, with 20 items a last visible position of 18 passes.
                // With no items, the last position is -1, which also passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && getVisibleLast() >= itemCount - 2 && hasMore) {
                    loadDataFromOuter();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Keeps mVisibleLast current for the idle-state check in onScrollStateChanged.
                recordLastVisible();
            }
        });
        // Inflated with no parent because the adapter attaches it as the footer view.
        mLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_loadmore, null);
        adapter.setLoadingView(mLoadMoreView);
        adapter.setLoadMoreEnabled(true);
        mRecyclerView.setAdapter(adapter);
        PtrConfigManager.getInstance().setupPtrWithText(mContext, mPtrFrame, true, PtrLoadingHeaderLottie.PullType.PULL_REFRESH, "live_index_channel");
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 列表在顶部时才允许下拉刷新
                if (mRecyclerView == null || mRecyclerView.getChildAt(0) == null) {
                    return false;
                }
                // Refresh is allowed only when the first attached child is adapter position 0 and
                // its top is not scrolled above the list. Any later first child, or no child at
                // all, blocks the pull.
                int childPos = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
                if (childPos == 0) {
                    return mRecyclerView.getChildAt(0).getY() >= 0;
                } else if (childPos > 0) {
                    return false;
                }

                return false;

            }
        });
        applySkin();
    }

    @Override
    public void onLogicNotify(int action, Object object, DataDispatcher.State state, Object status) {
        // Only a SUCCESS carrying a FeedResult reaches handleLoadResult, and status is expected to
        // be the PageRequest set in loadData. The three listed empty-data states show the error
        // state, and any other state goes through onLoadDataFailed, which first checks that the
        // page is still attached.
        if (state == DataDispatcher.State.SUCCESS) {
            if (object == null || !(object instanceof FeedResult)) {
                return;
            }
            handleLoadResult((FeedResult) object, (PageRequest) status);
        } else if (state == DataDispatcher.State.DATA_NULL
                || state == DataDispatcher.State.NOT_ZERO
                || state == DataDispatcher.State.ROOT_NULL) {
            handleLoadError();
        } else {
            onLoadDataFailed();
        }
        // Clearing the flag here reopens scroll and load-more paging after any outcome.
        isLoadingMore = false;
    }

    @Subscribe
    @Override
    public void onEventMainThread(TabParamBuilder event) {
        if (event == null) return;
        // Acts only while visible. event.obj holds the adapter position to remove, and the ACT
        // position is reset so the decoration goes back to the first parity rule.
        if (event.type == 10018 && isVisible) {
            int pos = (int) event.obj;
            setActPosition(0);
            adapter.removeItemAt2(pos);
            if (isFromBottomTab()) {
                // Makes the next full reload for this launch source drop the ACT entry from the
                // fresh feed as well.
                needRefreshOnBottomTab = true;
            } else {
                needRefreshOnIndex = true;
            }
        }
    }

    private void refresh() {
        // Clearing hasMore before loadData makes the request replace the list rather than append
        // to it, and the page number starts over at 1.
        hasMore = false;
        mPn = 1;
        loadData();
        // Scrolling is posted so it runs after the pending adapter update, and only while the page
        // is attached.
        if (mRecyclerView != null && !isDetached()) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(0);
                }
            });
        }
        if (mPtrFrame != null) {
            mPtrFrame.autoRefresh();
        }
    }

    private void loadData() {
        // 网络为空
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            refreshComplete();
            updateEmptyState();
            // isLoadingMore is not set on this path, so a later scroll or retry can try again at
            // once.
            adapter.showLoadFailed();
        } else {
            QueryBuilder query = new QueryBuilder(this, mAction);
            // Asks for 20 items per page. pn and ext carry the paging state from earlier results.
            query.appendParam("ext", mExt)
                    .appendParam("rn", 20)
                    .appendParam("pn", mPn)
                    .appendParam("subapp_type", "haokan")
                    .appendParam("net_type", 1)
                    .appendParam("_client_type", 2)
                    .appendParam("_client_version", "9.0.5.0");

            // add pagedata
            if (!TextUtils.isEmpty(query.buildQuery())) {
                // addPageData
                PageRequest pageRequest = new PageRequest();
                // Records hasMore at send time: false for a refresh or first page and true for a
                // follow-on page. handleLoadResult reads it back to choose between replace and
                // append.
                pageRequest.isEnd = hasMore;
                pageRequest.mPageTab = mPageTab;
                pageRequest.mPageTag = mPageTag;
                pageRequest.pageKey = "live_game";
                pageRequest.skipContent = isFromBottomTab();
                query.setData(pageRequest);
            }
            // Set before dispatch so that repeated scroll or footer triggers during the request
            // are ignored.
            isLoadingMore = true;

            if (hasMore) {
                adapter.setLoadingView(mLoadMoreView);
            }
            LogicDispatcher.getInstance().handle(query);
        }
    }

    private void handleLoadResult(FeedResult result, PageRequest page) {

        // With no PageRequest, the result is handled as a first page and replaces the data.
        boolean hasFooter = page != null ? page.isEnd : false;
        try {
            if (result != null) {
                ArrayList<FeedEntity> feeds = result.feeds;
                mExt = result.ext;
                hasMore = result.hasMore;
                ArrayList<FeedEntity> feedEntities = new ArrayList<>();
                if (!hasMore) {
                    // Called once the server reports no further pages.
                    adapter.setLoadMoreLoading();
                }
                // Replace path. Starting from pn 1, a first page moves mPn to 2 whatever the
                // number of items.
                if (!hasFooter) {
                    setActPosition(0);
                    // 记录最后可见的Item位置
                    recordLastVisible();
                    // 下拉刷新删了那一项的时候
                    if ((isFromBottomTab() && needRefreshOnBottomTab) || (!isFromBottomTab() && needRefreshOnIndex)) {
                        // Only when an ACT item was removed locally, so the fresh feed does not
                        // bring it back.
                        removeActItems(feeds);
                    }
                    // If feeds is null, addAll throws and the catch below routes the result to
                    // handleLoadError.
                    feedEntities.addAll(feeds);
                    adapter.setData(feedEntities);
                    // 更新pn
                    mPn += 1;
                } else {
                    // Append path. mPn advances only when items arrived, so an empty page, for
                    // example going from pn 3 with 0 items, asks for pn 3 again next time.
                    int pn = feeds != null ? feeds.size() : 0;
                    adapter.appendData(feeds);
                    if (pn > 0) {
                        mPn += 1;
                    }
                }

                refreshComplete();
                updateEmptyState();
                // Installed again after each load so spans follow the current item types.
                setupSpanSizeLookup(mGridLayoutManager);
            }
            if (adapter.getDataCount() > 0) {
                mErrorText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            handleLoadError();
        }
    }

    private void setupSpanSizeLookup(final GridLayoutManager manager) {
        // Live-game items take one of the two columns. Every other type takes the full span count,
        // so it sits on its own row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = getAdapter().getItemViewType(position);
                if (getAdapter().isLiveGameType(type)) {
                    return 1;
                } else {
                    return manager.getSpanCount();
                }
            }
        });
    }

    private void onLoadDataFailed() {
        // Skips UI updates when the page has already been removed from its host.
        if (!isAdded()) return;
        updateEmptyState();
        refreshComplete();
    }

    private void refreshComplete() {
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }

    private void updateEmptyState() {
        int count = adapter != null ? adapter.getDataCount() : 0;
        // With data shown, errors are hidden and an offline state is only toasted. With no data,
        // the no-network view is shown. The empty text stays hidden in both cases.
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
        // 隐藏加载页
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private void handleLoadError() {
        refreshComplete();
        updateEmptyState();
    }


    private boolean isFromBottomTab() {
        if ("LAUNCH_FROM_BOTTOM_TAB".equals(mLaunchFrom)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes only the first ACT-style entry and then stops. A null list is left unchanged.
     */
    private void removeActItems(ArrayList<FeedEntity> list) {
        if (list != null) {
            Iterator<FeedEntity> iterator = list.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    FeedEntity entity = iterator.next();
                    if (entity != null) {
                        Style style = entity.getStyle();
                        if (style != null && style.toIntValue() == Style.ACT.toIntValue()) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        }
    }

    private void recordLastVisible() {
        // Reports the last item even partly on screen, or -1 when nothing is laid out.
        mVisibleLast = mGridLayoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void onTabIndexChanged(int from) {

    }

    @Override
    public String getChannelId() {
        return null;
    }

    private LiveRecylerViewAdapter getAdapter() {
        return adapter;
    }

    private int getActPosition() {
        return actPosition;
    }

    private void setActPosition(int actPosition) {
        this.actPosition = actPosition;
    }

    private int getVisibleLast() {
        return mVisibleLast;
    }

    private void loadDataFromOuter() {
        // Entry point for scroll and footer paging, so that only one request is in flight from
        // these triggers.
        if (isLoadingMore) {
            return;
        }
        loadData();
    }

    private boolean isIndexChannel() {
        // TextUtils.equals is used, so a null tab is simply not the index channel.
        return TextUtils.equals("index", mPageTab);
    }
}
