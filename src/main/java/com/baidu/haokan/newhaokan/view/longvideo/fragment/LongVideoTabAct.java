/*
 * A long-video channel page that shows a pull-to-refresh vertical list of feed items. Items come
 * first from a per-tab cache, and otherwise from requests built under command 1900 and sent
 * through LogicDispatcher. Results return through onLogicNotify, registered on DataDispatcher, and
 * land in showList or showError, which settle the loading logo, error view, empty text and
 * load-more footer. Refreshes started in code (autoRefresh, refreshData) pass their RefreshStatus
 * through the pull frame's tag, so that onRefreshBegin sends exactly one request. Two layouts
 * exist: the new style keeps a fixed top padding, while the old style shifts padding and margins
 * to follow the host's top bar.
 */
package com.baidu.haokan.newhaokan.view.longvideo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.act.Act;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.index.ChannelCounter;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.callback.IndexCallback;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.longvideo.LongVideoAct;
import com.baidu.haokan.app.feature.longvideo.LongVideoChannelManager;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.PageState;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.longvideo.LongVideoTabCache;
import com.baidu.haokan.newhaokan.view.index.uiutils.VideoTipController;
import com.baidu.haokan.newhaokan.view.longvideo.adapter.LongVideoRecyclerAdapter;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.HkLoading;
import com.baidu.haokan.widget.ptr.PtrConfigManager;
import com.baidu.haokan.widget.recyclerview.EmptyItemAnimator;
import com.baidu.haokan.widget.recyclerview.SpacesItemDecoration;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Besides the page base, it listens for network results, for page-time logging callbacks and for
 * pull-header height changes. The height listener is only attached in the old layout style.
 */
public class LongVideoTabAct extends IndexBaseAct implements KpiCallback,
        FragmentState, DataDispatcher.DataListener, PtrFrameLayout.IPtrHeightChangedListener {

    public RelativeLayout mRoot;
    public RecyclerView mRecyclerView;
    public PtrClassicFrameLayout mPtrFrame;
    public LinearLayoutManager mLinearLayoutManager;
    public LongVideoRecyclerAdapter adapter;
    /**
     * Last visible adapter position, updated in onScrolled and read in onScrollStateChanged; from
     * position 3 on, a drag stops the pull frame from intercepting touches.
     */
    public int mVisibleLast = 0;
    public HkLoading loadingView;
    public View topBarView;
    public ImageView topBarThemeBg;
    public HkTitleBar mTitleBar;
    public HomeActivity homeActivity;
    public boolean firstLoad = true;
    public ErrorView errorView;
    public TextView mEmptyText;
    public View mLoadMoreView;
    /**
     * Copied from PageState.hasMore on each successful response; while false, reaching the end
     * shows the "no more" footer instead of requesting another page.
     */
    public boolean mHasMore = true;
    public SpacesItemDecoration spacesDecoration;
    public CustomFlowEntity flowEntity;
    /**
     * Millisecond timestamp as a string, renewed for every fresh load and reused by load-more
     * requests, so all pages of one refresh share the same shuaxin_id.
     */
    public String refreshId;
    public View contentView;
    /**
     * Top bar height in pixels; halfHeaderOffset is minus half of it, e.g. 120 gives -60, the
     * threshold at which a partly hidden top bar snaps one way or the other.
     */
    public int headerHeight;
    public int halfHeaderOffset;
    /**
     * Set in onResume; the top-bar snap after a drag only runs while it is true.
     */
    public boolean resumed;
    /**
     * Raised when a pull may start, or 100 ms after a refresh of a non-empty list; the layout
     * listener then realigns the second row under the top bar and lowers it. A drag or
     * onResumeLayout also lowers it.
     */
    public boolean pendingScroll;
    public VideoTipController channelLoader;
    /**
     * Previous RecyclerView scroll state, -1 before any change; used to detect a drag that ends in
     * idle.
     */
    public int lastScrollState = -1;
    /**
     * Allows one screen-time log per flowEntity; reset for each fresh (non-load-more) request.
     */
    public boolean perfReported = false;
    /**
     * False between onPause and onResume; requestData sends nothing while false, and the generic
     * load-error toast is only shown while true.
     */
    public boolean isForeground = true;
    public int pendingCount = 0;
    /**
     * Set by refreshList when the list already has data; onPtrHeightChanged uses it once to force
     * the full header offset, then clears it.
     */
    public boolean refreshPending = false;
    /**
     * True while a load-more request is outstanding, which blocks repeated SLIDE_BOTTOM requests;
     * cleared by showList, showError and unlisted states in onLogicNotify.
     */
    private boolean loadingMore = false;
    /**
     * Both listeners are kept so attachScrollListener can remove the previous ones before adding
     * new ones when views are bound again.
     */
    private RecyclerView.OnScrollListener mScrollListener;
    private View.OnLayoutChangeListener mLayoutListener;

    /**
     * Recomputed in bindViews from CommonConfig for this tab; true selects the fixed-padding
     * layout, false the layout that follows the top bar.
     */
    public boolean useNewStyle = true;

    /**
     * Holds the id and title copied from the bundle; it supplies the query tag, the refresh count
     * key and the page key.
     */
    public IndexChannelEntity channelEntity = new IndexChannelEntity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates to createContentView, which reuses an already inflated view.
        return createContentView(inflater, container, savedInstanceState);
    }

    /**
     * The bundle is read in onCreate under the keys "tab", "tag", "CHANNEL_POS" and "CHANNEL_TAG";
     * the callback is stored for the base class.
     */
    public static Act newInstance(Bundle bundle, IndexCallback cb) {
        LongVideoTabAct act = new LongVideoTabAct();
        act.setBundle(bundle);
        act.mIndexCallback = cb;
        return act;
    }

    /**
     * 子类复写该方法，load请求数据
     *
     * @param isScrollload  是否是“滑切”刷新
     * @param isUpdateCache 是否要更新缓存
     */
    public void loadData(boolean isScrollload, boolean isUpdateCache) {
        if (topBarView != null) {
            // The status bar goes gradual while the top bar is hidden by less than its full
            // height. With headerHeight 120, y = -119 gives true and y = -120 gives false.
            setStatusBarGradual(topBarView.getY() >= -headerHeight + 1);
        }
        // A non-empty cached list is shown and no request is sent. On a miss the page shows its
        // empty state, then requests INIT when the cache is to be updated, or PULL_DOWN otherwise.
        LongVideoTabCache.getInstance().loadTabItems(mPageTab, mPageTag, new LongVideoTabCache.TabItemsCallback() {
            @Override
            public void onTabItemsLoaded(ArrayList<FeedEntity> cachedItems) {
                if (cachedItems != null && !cachedItems.isEmpty()) {
                    showList(cachedItems);
                    return;
                }
                // With an empty adapter this hides the loading logo and shows the error view until
                // the response replaces it.
                showError(null);
                if (isUpdateCache) {
                    requestData(RefreshStatus.INIT, false);
                } else {
                    requestData(RefreshStatus.PULL_DOWN, false);
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mBundle != null) {
            mPageTab = mBundle.getString("tab");
            mPageTag = mBundle.getString("tag");
            // When a bundle is given, it must hold an Integer under CHANNEL_POS, because the value
            // is unboxed into mPosition.
            mPosition = (Integer) mBundle.get("CHANNEL_POS");
            IndexChannelEntity entity = (IndexChannelEntity) mBundle.get("CHANNEL_TAG");
            if (entity != null) {
                channelEntity.setChannelId(entity.getChannelId());
                channelEntity.setChannelTitle(entity.getChannelTitle());
            }
        }

        // Command 1900 is the same id used by requestData's QueryBuilder and checked in
        // handleData; the registration is removed in onDestroy.
        DataDispatcher.getInstance().register(1900, this);

        // A missing or empty tab becomes "", so later uses of mPageTab see a non-null string.
        if (TextUtils.isEmpty(mPageTab)) {
            mPageTab = "";
        }

        mUseLifeTime = false;
        mPageEntry = "";

        // The controller lives as long as the page and is destroyed in onDestroy; bindViews and
        // onResume ask it to fire only while the page is visible to the user.
        channelLoader = new VideoTipController();
        channelLoader.attach(this.mContext, new VideoTipController.Callback() {
            @Override
            public void onTrigger() {
                // The controller fires when the channel's data is stale (fireIfValid): the page
                // refreshes itself, as the other feed pages do on this callback.
                autoRefresh();
            }
        });
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreation. If it is still attached to an old
        // parent, it is detached first, because a View can have only one parent.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        } else {
            contentView = inflater.inflate(R.layout.fragment_long_video_channel, container, false);
        }
        return (ViewGroup) contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    public void bindViews(View rootView) {
        // Must run before the layout branch below and before setupPullToRefresh, both of which
        // read the style.
        useNewStyle = CommonConfig.getInstance().isTabAvailable(mPageTab);

        mTitleBar = rootView.findViewById(R.id.titlebar);
        loadingView = rootView.findViewById(R.id.fragment_hao_logo);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        mPtrFrame = rootView.findViewById(R.id.fragment_ptr_frame);

        // E.g. a 120 px top bar gives headerHeight 120 and halfHeaderOffset -60.
        headerHeight = getTopBarHeight();
        halfHeaderOffset = -headerHeight / 2;

        // The host activity must be a HomeActivity, because the cast and the top-bar lookups
        // depend on it.
        homeActivity = (HomeActivity) getActivity();
        topBarView = homeActivity.getTopBar();
        topBarThemeBg = homeActivity.getTopBarThemeBg();

        errorView = rootView.findViewById(R.id.fragment_error_text);
        mEmptyText = (TextView) rootView.findViewById(R.id.fragment_empty_text);
        mRoot = rootView.findViewById(R.id.index_news_root);
        mRecyclerView = rootView.findViewById(R.id.fragment_long_video_list);

        // In the old style clipping is turned off so rows can draw into the padding under the top
        // bar. setTopOffset then sets the offset to headerHeight + y, e.g. 120 + (-40) = 80.
        if (!useNewStyle) {
            PtrFrameLayout.LayoutParams layoutParams = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new PtrFrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mRecyclerView.setLayoutParams(layoutParams);
            }

            mPtrFrame.setClipChildren(false);
            mPtrFrame.setClipToPadding(false);
            mRecyclerView.setClipChildren(false);
            mRecyclerView.setClipToPadding(false);

            if (topBarView != null) {
                setTopOffset((int) (headerHeight + topBarView.getY()));
            }

            mRoot.setClipChildren(false);
        } else {
            // In the new style the frame gets a fixed top padding of the full header height, the
            // list has no margin or padding, and clipping stays on.
            mPtrFrame.setPadding(0, headerHeight, 0, 0);
            PtrFrameLayout.LayoutParams layoutParams = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new PtrFrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mRecyclerView.setLayoutParams(layoutParams);
            }
            layoutParams.topMargin = 0;
            mRecyclerView.setLayoutParams(layoutParams);
            mRecyclerView.setPadding(0, 0, 0, 0);

            mRoot.setClipChildren(true);

            mPtrFrame.setClipChildren(true);
            mPtrFrame.setClipToPadding(true);
            mRecyclerView.setClipChildren(true);
            mRecyclerView.setClipToPadding(true);
        }

        adapter = new LongVideoRecyclerAdapter(getActivity(), mPageTab, mPageTag);

        // The old decoration is removed first so spacings do not stack when views are bound again.
        if (spacesDecoration != null) {
            mRecyclerView.removeItemDecoration(spacesDecoration);
        }
        spacesDecoration = new SpacesItemDecoration(DisplayUtils.dip2px(mContext, 0));
        mRecyclerView.addItemDecoration(spacesDecoration);

        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mRecyclerView.setItemAnimator(new EmptyItemAnimator());
        // Items use an EmptyItemAnimator with a 200 ms remove duration, and prefetching is turned
        // off for this layout manager.
        mRecyclerView.getItemAnimator().setRemoveDuration(200);
        mRecyclerView.getLayoutManager().setItemPrefetchEnabled(false);

        // The footer starts in its "loading" state; showList and showError later switch it to "no
        // more" or hide it.
        mLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_loadmore, null);
        adapter.setLoadingView(mLoadMoreView);
        adapter.setLoadMoreEnabled(true);
        setLoadMoreState(true, true);

        mRecyclerView.setAdapter(adapter);

        setupListeners();
        // Only the first channel page after the manager is initialized asks for an INIT request on
        // a cache miss; later pages use PULL_DOWN. Later pages that are visible also let the
        // controller fire for this channel.
        loadData(false, !LongVideoChannelManager.getInstance().isInitialized());

        if (!LongVideoChannelManager.getInstance().isInitialized()) {
            LongVideoChannelManager.getInstance().setInitialized(true);
        } else {
            if (this.getUserVisibleHint()) {
                if (channelLoader != null) {
                    channelLoader.fireIfValid(getChannelId());
                }
            }
        }

        applySkin();
    }

    @Override
    public void changeSkin(boolean isNight) {
        // Colors are applied again and every row is rebound so the adapter draws with the new
        // skin.
        applySkin();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void applySkin() {
        // Expects bindViews to have run, since the title bar, frame and footer are used without
        // checks.
        mTitleBar.setColorStyle(SkinManager.getInstance().isBlackTitleStyle()
                ? HkTitleBar.ColorStyle.Black
                : HkTitleBar.ColorStyle.White);
        SkinViewUtils.setBackgroundColor(mContext, mPtrFrame, R.color.color_bg1);
        if (errorView != null) {
            errorView.applySkin();
        }
        if (loadingView != null) {
            loadingView.applySkin();
        }
        SkinViewUtils.setBackgroundColor(mContext, mLoadMoreView, R.color.color_bg1);
    }

    public void setupListeners() {
        errorView.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View v) {
                // Retry goes through the cache again and, on a miss, sends an INIT request.
                loadData(false, true);
            }
        });

        attachScrollListener();
        setupPullToRefresh();
    }

    private void attachScrollListener() {
        if (mScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mVisibleLast = mLinearLayoutManager.findLastVisibleItemPosition();
                int mTotalCount = mLinearLayoutManager.getItemCount();

                // While a refresh runs and no realignment is pending, paging is skipped so a
                // load-more does not race the refresh.
                if (!pendingScroll && mPtrFrame.isRefreshing()) {
                    return;
                }

                // Load more once the last visible row is within three of the end and the list has
                // more than 7 items. E.g. with 10 items, row 7 triggers (7 >= 7). Lists of 7 or
                // fewer never page. Without more data, reaching the last two rows shows "no more".
                if (mHasMore && !loadingMore && (mVisibleLast >= mTotalCount - 3) && mTotalCount > 7 && (dx + dy > 0)) {
                    requestData(RefreshStatus.SLIDE_BOTTOM, true);
                } else if (mHasMore == false && (mVisibleLast >= mTotalCount - 2) && (dx + dy > 0)) {
                    setLoadMoreState(true, false);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // A drag that starts past row 3 keeps the pull frame from taking the gesture;
                    // any drag cancels a pending realignment.
                    if (mVisibleLast >= 3) {
                        mPtrFrame.requestDisallowInterceptTouchEvent(true);
                    }
                    pendingScroll = false;
                }
                // When a drag settles to idle, a resumed page whose host is not showing the top
                // bar and bottom menu snaps the top bar.
                if (lastScrollState == RecyclerView.SCROLL_STATE_DRAGGING
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && homeActivity != null) {
                    if (resumed && !homeActivity.isShowTopBarAndBottomMenu()) {
                        autoScrollTopBarInstance();
                    }
                }
                lastScrollState = newState;
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);

        pendingScroll = false;

        if (mLayoutListener != null) {
            mRecyclerView.removeOnLayoutChangeListener(mLayoutListener);
        }
        mLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Once a refresh has ended, this scrolls the list so that the row at child index 1
                // starts at the top-bar height. E.g. with a 120 px bar and a child top of 150, it
                // scrolls by -30. It needs at least two children and keeps the flag until it can
                // apply this.
                if (pendingScroll && mPtrFrame != null && !mPtrFrame.isRefreshing()) {
                    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                    if (layoutManager != null && layoutManager.getChildCount() > 1) {
                        if (layoutManager.getChildAt(1) != null) {
                            int offset = layoutManager.getChildAt(1).getTop();
                            if (getTopBarHeight() - offset != mRecyclerView.getScrollY()) {
                                mRecyclerView.scrollBy(0, getTopBarHeight() - offset);
                            }
                            pendingScroll = false;
                        }
                    }
                }
            }
        };
        mRecyclerView.addOnLayoutChangeListener(mLayoutListener);
    }

    private void autoScrollTopBarInstance() {
        // Old style only. A bar partly hidden (y strictly between -headerHeight and 0) snaps. With
        // headerHeight 120, y = -80 (at or past -60) scrolls by 40, and y = -30 scrolls by -30.
        if (!useNewStyle && topBarView != null && mRecyclerView != null) {
            if (!isTopBarScrollable()) {
                return;
            }
            int y = (int) topBarView.getY();
            if (y < 0 && y > -headerHeight) {
                if (y <= halfHeaderOffset) {
                    mRecyclerView.smoothScrollBy(0, headerHeight + y);
                } else {
                    mRecyclerView.smoothScrollBy(0, y);
                }
            }
        }
    }

    private void setupPullToRefresh() {
        // Horizontal moves are ignored, so sideways swipes do not start a pull.
        PtrConfigManager.getInstance().setupPtrRefresh(mContext, mPtrFrame, true);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshFromLayout(frame);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View scrollView, View header) {
                // A pull is allowed only when the list can be pulled down from its top; when
                // allowed, a realignment is queued for the next layout.
                boolean result = PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
                if (result) {
                    pendingScroll = true;
                }
                return result;
            }
        });

        Activity act = getActivity();
        // Header height changes matter only for the old style inside a HomeActivity.
        if (!useNewStyle && act instanceof HomeActivity) {
            mPtrFrame.setOnPtrHeightChangedListener(this);
        }

        mPtrFrame.setShowTips(false);
    }

    @Override
    public void refreshData(boolean success, String message, RefreshStatus status) {
        // success and message are not used; every call becomes a refresh with the given status.
        refreshList(status);
    }

    private void refreshList(RefreshStatus status) {
        // With data on screen, the header offset is reapplied for the old style, and a realignment
        // is armed 100 ms later, after the refresh has begun laying out.
        if (adapter != null && adapter.getDataCount() > 0 && mRecyclerView != null) {
            refreshPending = true;
            if (!useNewStyle && topBarView != null) {
                setTopOffset((int) (headerHeight + topBarView.getY()));
            }
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pendingScroll = true;
                }
            }, 100);
        }
        // The tag is set before autoRefresh because autoRefresh leads to onRefreshBegin, which
        // reads it back through refreshFromLayout and sends the one request.
        if (mPtrFrame != null) {
            mPtrFrame.setTag(status);
            mPtrFrame.autoRefresh(status != RefreshStatus.INIT);
        }
    }

    private void refreshFromLayout(PtrFrameLayout layout) {
        if (layout != null) {
            // A user pull leaves the tag empty, which maps to PULL_DOWN. The tag is cleared
            // afterwards so the next manual pull is not read as a coded refresh.
            RefreshStatus refreshStatus = (RefreshStatus) layout.getTag();
            RefreshStatus status = refreshStatus == null ? RefreshStatus.PULL_DOWN : refreshStatus;
            requestData(status, false);
            layout.setTag(null);
        }
    }

    @Override
    public void onLogicNotify(int cmd, Object data, DataDispatcher.State state, Object params) {
        // Each failure state goes to showError, which ends the refresh and keeps or replaces the
        // list view. Any other state only clears loadingMore.
        switch (state) {
            case SUCCESS:
                handleData(cmd, data, params);
                break;
            case NOT_ZERO:
                showError("status not zero");
                break;
            case DATA_NULL:
                showError("data is null");
                break;
            case FAILURE:
                showError(data.toString());
                break;
            case NET_ERROR:
                showError("network error");
                break;
            default:
                loadingMore = false;
                break;
        }
    }

    private void handleData(int cmd, Object data, Object params) {
        // Only command 1900 with a non-null ArrayList and non-null params is handled; anything
        // else returns without touching the views.
        if (cmd != 1900 || data == null || params == null || !(data instanceof ArrayList)) {
            return;
        }
        try {
            ArrayList<FeedEntity> list = (ArrayList<FeedEntity>) data;
            PageState state = params instanceof PageState ? (PageState) params : null;
            if (state != null) {
                // The paging flag changes only when params is a PageState, such as the one
                // requestData attaches.
                mHasMore = state.hasMore;
            }
            this.showList(list);
            // After the list is shown, the channel is recorded as refreshed in CommonConfig under
            // its tag.
            CommonConfig.getInstance().markLongVideoRefreshed(getChannelId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestData(RefreshStatus refreshType, boolean isLoadMore) {
        // Paused pages send nothing, and the footer and loading flags are left unchanged.
        if (!isForeground) {
            return;
        }
        QueryBuilder query = new QueryBuilder(this, 1900);
        query.appendParam("method", "get");
        query.appendParam("tag", ChannelCounter.getChannelKey(channelEntity));
        query.appendParam("sessionid", KpiUtils.getResetTime());
        // Each request takes the next refresh count for this channel under the "long_video" key.
        query.appendParam("refreshcount", ChannelCounter.getNextCount("long_video", channelEntity));
        query.appendParam("rn", 8);

        if (refreshType != null) {
            query.appendParam("refreshtype", refreshType.toIntValue());
        }

        // A fresh load always gets a new id; a load-more request reuses the current id and only
        // creates one if none exists yet.
        if (!isLoadMore) {
            refreshId = "" + System.currentTimeMillis();
        } else {
            if (TextUtils.isEmpty(refreshId)) {
                refreshId = "" + System.currentTimeMillis();
            }
        }

        query.appendParam("shuaxin_id", refreshId);

        if (!isLoadMore) {
            // A fresh load starts a new timing flow and allows one new screen-time log; every
            // request then records its "request" time range.
            flowEntity = new CustomFlowEntity();
            perfReported = false;
        }

        if (flowEntity != null) {
            flowEntity.addPartKeyValue("request", flowEntity.getTimeRange());
        }

        // A load-more request marks paging as busy and shows the footer's loading row.
        if (isLoadMore && mHasMore) {
            loadingMore = true;
            setLoadMoreState(true, true);
        }

        if (!TextUtils.isEmpty(LongVideoAct.activityExt)) {
            // Optional activity context is parsed as JSON; missing keys become empty strings via
            // optString. A parse error is printed, and the request goes out without these params.
            try {
                JSONObject jsonObject = new JSONObject(LongVideoAct.activityExt);
                query.appendParam("task_id", jsonObject.optString("taskid"));
                query.appendParam("vid", jsonObject.optString("vid"));
                query.appendParam("activity_id", jsonObject.optString("id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(query.buildQuery())) {
            // The PageState travels with the query and comes back as params in handleData,
            // carrying whether this was a load-more request and the current hasMore.
            PageState params = new PageState();
            params.isLoading = isLoadMore;
            params.mPageTab = mPageTab;
            params.mPageTag = mPageTag;
            params.pageKey = channelEntity != null ? channelEntity.getChannelKey() : "";
            params.hasMore = mHasMore;

            query.setData(params);
        }
        LogicDispatcher.getInstance().handle(query);
    }

    @Override
    public String getChannelId() {
        return mPageTag;
    }

    @Override
    public void setLoadingVisibility(int visibility) {
        // Whenever the adapter already holds data, the logo stays hidden, whatever visibility is
        // asked for.
        if (loadingView != null) {
            if (adapter != null && adapter.getDataCount() > 0) {
                loadingView.setVisibility(View.GONE);
            } else {
                loadingView.setVisibility(visibility);
            }
        }
    }

    @Override
    public void onStart2() {
        // Only when the flow holds exactly three parts and has not been reported is "rendered"
        // added and the log attempted.
        if (flowEntity != null && flowEntity.getPartJson().length() == 3 && !perfReported) {
            flowEntity.addPartKeyValue("rendered", flowEntity.getTimeRange());
            sendScreenTimeLog();
        }
    }

    @Override
    public void onEnd() {
        // Dropping the flow here means onStart2 and sendScreenTimeLog do nothing until the next
        // fresh request creates one.
        if (flowEntity != null) {
            flowEntity = null;
        }
    }

    public void sendScreenTimeLog() {
        if (flowEntity == null || perfReported) {
            return;
        }
        perfReported = true;
        long timeRange = flowEntity.getTimeRange();
        // The log goes out only for a time range between 1 and 9999 ms with four parts recorded.
        // Either way the flow is reported once and then dropped.
        if (timeRange > 0 && timeRange < 10000 && flowEntity.getPartJson().length() == 4) {
            KPILog.sendScreenTimeLog("perf_screen", String.valueOf(timeRange), "", 0, mPageTab, mPageTag, "", "", "", this.flowEntity.getPartJson().toString());
        }
        flowEntity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here so requestData stops sending while the page is paused.
        isForeground = false;
        onPauseKpi();
    }

    public void onPauseKpi() {
        KPILog.kpiOnPause(this);
    }

    public void autoRefresh() {
        // The AUTO_REFRESH status reaches requestData through the frame tag set in refreshList.
        refreshList(RefreshStatus.AUTO_REFRESH);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the dispatcher before the base teardown, so no results arrive for a
        // destroyed page.
        DataDispatcher.getInstance().unregister(1900, this);
        if (channelLoader != null) {
            channelLoader.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onFragmentPause() {
        onPauseKpi();
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        resumed = true;
        // On return, a paused controller gets a chance to fire, but only while the page is visible
        // to the user.
        if (channelLoader != null && channelLoader.isPaused) {
            if (this.getUserVisibleHint()) {
                channelLoader.fireIfValid(getChannelId());
            }
        }
    }

    @Override
    public void onFragmentResume() {
        onResumeLayout();
    }

    public void onResumeLayout() {
        // The old style first reapplies its offset; then, whenever the top bar exists, the bar is
        // reset to y 0 and the list gets the same fixed layout bindViews uses for the new style.
        if (!useNewStyle && topBarView != null) {
            setTopOffset((int) (headerHeight + topBarView.getY()));
        }
        if (topBarView != null) {
            topBarView.setY(0);
            mPtrFrame.setPadding(0, headerHeight, 0, 0);
            PtrFrameLayout.LayoutParams layoutParams = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new PtrFrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mRecyclerView.setLayoutParams(layoutParams);
            }
            layoutParams.topMargin = 0;
            mRecyclerView.setLayoutParams(layoutParams);
            mRecyclerView.setPadding(0, 0, 0, 0);
            mRoot.setClipChildren(true);
            mPtrFrame.setClipChildren(true);
            mPtrFrame.setClipToPadding(true);
            mRecyclerView.setClipChildren(true);
            mRecyclerView.setClipToPadding(true);
        }
        // Any pending realignment is dropped before the access and resume logs are sent.
        pendingScroll = false;
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
        KPILog.kpiOnResume(this);
    }

    @Override
    public void onPtrHeightChanged(int oldHeight, int newHeight) {
        // Only the old style reacts, and only when the header goes from 0 to a nonzero height. If
        // the padding already equals headerHeight and no refresh is pending, nothing changes;
        // otherwise the full offset is applied and refreshPending is cleared.
        if (!useNewStyle && oldHeight == 0 && newHeight != 0
                && (mPtrFrame.getPaddingTop() == headerHeight || mRecyclerView.getPaddingTop() == headerHeight) && !refreshPending) {
            return;
        }
        if (!useNewStyle && oldHeight == 0 && newHeight != 0) {
            setTopOffset(headerHeight);
            if (refreshPending) {
                refreshPending = false;
            }
        }
    }

    /**
     * (true, true) shows the loading row, (true, false) shows the "no more" row, and false hides
     * the whole footer.
     */
    private void setLoadMoreState(boolean showLoadingMore, boolean isLoadingMore) {
        if (showLoadingMore && isLoadingMore) {
            mLoadMoreView.setVisibility(View.VISIBLE);
            mLoadMoreView.findViewById(R.id.loadmore_layout).setVisibility(View.VISIBLE);
            mLoadMoreView.findViewById(R.id.nomore_layout).setVisibility(View.GONE);
        } else if (showLoadingMore) {
            mLoadMoreView.setVisibility(View.VISIBLE);
            mLoadMoreView.findViewById(R.id.loadmore_layout).setVisibility(View.GONE);
            mLoadMoreView.findViewById(R.id.nomore_layout).setVisibility(View.VISIBLE);
        } else {
            mLoadMoreView.setVisibility(View.GONE);
        }
    }

    private void setTopOffset(int offset) {
        // Does nothing in the new style. In the old style, frame padding and a negative list
        // margin cancel out, while the list padding keeps rows below the bar. E.g. offset 80 gives
        // padding 80, margin -80 and list padding 80; the list must already have layout params.
        if (useNewStyle) {
            return;
        }
        if (mPtrFrame.getPaddingTop() != offset || mRecyclerView.getPaddingTop() != offset) {
            mPtrFrame.setPadding(0, offset, 0, 0);
            PtrFrameLayout.LayoutParams layoutParams = (PtrFrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
            layoutParams.topMargin = -1 * offset;
            mRecyclerView.setLayoutParams(layoutParams);
            mRecyclerView.setPadding(0, offset, 0, 0);
        }
    }

    private void setStatusBarGradual(boolean status) {
        // The host is only told while this page is still attached.
        if (homeActivity != null && !isDetached()) {
            homeActivity.setShowIndexStatusBarGradual(status, this);
        }
    }

    public boolean isShowIndexStatusBarGradual() {
        if (homeActivity != null) {
            return homeActivity.isShowIndexStatusBarGradual();
        }
        // Without a host activity the status bar is reported as not gradual.
        return false;
    }

    /**
     * 展示视频列表
     *
     * @param list
     */
    public void showList(List<FeedEntity> list) {
        if (loadingView != null && loadingView.isShown()) {
            loadingView.setVisibility(View.GONE);
        }
        // Hides the empty and error views, broadcasts "feed_refresh_anim_stop", clears
        // loadingMore, passes the list to the adapter and ends the pull refresh.
        mEmptyText.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        Intent intent = new Intent("feed_refresh_anim_stop");
        Application.get().sendHao123LocalBroadcast(intent);
        loadingMore = false;
        adapter.setData(list);
        mPtrFrame.refreshComplete();
        // An empty result falls through to showError, which shows the error view; otherwise the
        // footer shows loading or "no more" according to mHasMore.
        if (adapter.getDataCount() == 0) {
            showError(null);
        } else {
            setLoadMoreState(true, mHasMore);
        }
    }

    /**
     * 展示失败case，分无数据和有数据两种case
     *
     * @param errorString
     */
    public void showError(String errorString) {
        if (loadingView != null && loadingView.isShown()) {
            loadingView.setVisibility(View.GONE);
        }
        // Stops any running refresh and clears loadingMore before choosing how to report the
        // failure.
        mPtrFrame.refreshComplete();
        loadingMore = false;
        if (adapter != null) {
            // With rows on screen, the list stays and a toast explains the failure: a network
            // message when offline, otherwise a generic load error shown only while in the
            // foreground. With no rows, the footer is hidden and the error view is shown.
            if (adapter.getDataCount() > 0) {
                errorView.setVisibility(View.GONE);
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    MToast.showToastMessage(R.string.player_error_toast);
                } else if (isForeground) {
                    MToast.showToastMessage(R.string.index_load_error);
                }
            } else {
                setLoadMoreState(false, false);
                mEmptyText.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }
}
