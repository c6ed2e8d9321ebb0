/*
 * Runs a subscription recommendation list that takes the place of a channel list. It builds a
 * RecyclerView with an adapter and a load-more footer, swaps which list is visible, and sets the
 * status bar colour to match. Requests go out through LogicDispatcher under message type 1312, and
 * replies come back through onLogicNotify. There, the FeedRequestState attached to each request
 * decides whether items are appended, rebuilt, put in the author header or replaced. Calls must
 * come in order: the with* setters, then readArguments, then initView, and only then show, hide,
 * refresh or scroll, since those use the adapter. destroy ends the listener registration made by
 * the constructor.
 */
package com.baidu.haokan.newhaokan.bbq.subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.TimedSession;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.feed.FeedRequestState;
import com.baidu.haokan.newhaokan.logic.subscribe.SubscribeSourceType;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexLayoutManager;
import com.baidu.haokan.newhaokan.view.subscribe.adapter.SubscribeRecImmersiveAdapter;
import com.baidu.haokan.newhaokan.view.subscribe.bean.SubscribeRecAuthorEntity;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

/**
 * Description: 订阅推荐页面管理类
 */
public class SubscribeRecManager implements DataDispatcher.DataListener {

    public ErrorView errorView;
    public IndexChannelEntity channelEntity;
    public HomeActivity activity;
    public SubscribeRecImmersiveAdapter adapter;
    public RecyclerView recyclerView;
    public RecyclerView channelRecyclerView;
    public View emptyTipView;
    public IndexLayoutManager layoutManager;
    /**
     * Next author page to ask for; starts at 1 and is only raised by REFRESH_AUTHOR requests, so
     * the first author refresh asks for page 2; ALL_REFRESH sends page 1 without resetting it.
     */
    public int pageNumber;
    public View mLoadMoreView;
    public View mNoMoreView;
    /**
     * Root of the inflated footer; mLoadMoreView and mNoMoreView are its two children and are
     * toggled by updateLoadMoreState.
     */
    public View mLoadMore;
    public boolean mIsSubscribeRecShow;
    /**
     * Guards against sending a second load-more before the first has replied; set by the scroll
     * listener and cleared only by a REFRESH_VIDEO reply with hasMore, whatever its state.
     */
    private boolean mIsLoadingMore;

    public SubscribeRecManager() {
        // Created here so that initView and requestData always have an entity, even when
        // readArguments never finds one in the bundle.
        channelEntity = new IndexChannelEntity();
        pageNumber = 1;
        mIsSubscribeRecShow = false;
        // Registered from construction, so replies to requests from this instance reach
        // onLogicNotify until destroy unregisters the same type.
        DataDispatcher.getInstance().register(1312, this);
    }

    /**
     * Each with* setter stores one dependency and returns this, so the setters can be chained
     * before initView.
     */
    public SubscribeRecManager withChannelRecyclerView(RecyclerView recyclerView) {
        this.channelRecyclerView = recyclerView;
        return this;
    }

    public SubscribeRecManager withEmptyTipView(View view) {
        this.emptyTipView = view;
        return this;
    }

    public SubscribeRecManager withErrorView(ErrorView errorView) {
        this.errorView = errorView;
        return this;
    }

    public SubscribeRecManager withActivity(HomeActivity activity) {
        this.activity = activity;
        return this;
    }

    public SubscribeRecManager withRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public SubscribeRecImmersiveAdapter getAdapter() {
        return adapter;
    }

    /**
     * Does nothing unless the activity is alive and a RecyclerView was supplied, in which case
     * adapter stays null and later calls that use it will fail.
     */
    public void initView() {
        if (!isActivityAlive() || recyclerView == null) {
            return;
        }


        layoutManager = new IndexLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // The channel id is read at this moment, so readArguments must run first for the adapter
        // to get the "myfollowed" id instead of the entity's default.
        adapter = new SubscribeRecImmersiveAdapter(activity, channelEntity.getChannelId());


        mLoadMore = LayoutInflater.from(activity).inflate(R.layout.fragment_loadmore, null);
        mLoadMoreView = mLoadMore.findViewById(R.id.loadmore_layout);
        mNoMoreView = mLoadMore.findViewById(R.id.nomore_layout);
        // Starts the footer in its idle state: "no more" if the network is up, both views hidden
        // if it is down.
        updateLoadMoreState(false);
        adapter.setLoadingView(mLoadMore);

        adapter.setLoadMoreEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Counts the adapter's data items; the threshold check below compares the last
                // visible position against this count.
                int totalItemCount = adapter.getDataCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动停止后，判断是否需要加载更多
                    int lastVisibiesPosition = layoutManager.findLastVisibleItemPosition();
                    // Loads more once the last visible position is within two of the data count.
                    // For example, with 10 items it fires at position 8 or later. It fires again
                    // on a later idle stop near the end once the previous load-more has replied.
                    if (lastVisibiesPosition >= totalItemCount - 2 && !mIsLoadingMore) {
                        // The flag is set before the request goes out, so a second idle stop near
                        // the end before the reply cannot trigger a duplicate request.
                        mIsLoadingMore = true;
                        updateLoadMoreState(true);
                        loadMoreVideos();
                    }
                }
            }
        });

    }

    /**
     * Shows the recommendation list with a white status bar, tells the activity, and hides the
     * channel list if one was supplied.
     */
    public void showSubscribeRec() {
        if (!isActivityAlive()) {
            return;
        }

        if (recyclerView == null) {
            return;
        }

        StatusBarUtils.applyStatusBarColorStyle(activity.getWindow(), true, activity.getResources().getColor(com.baidu.ufosdk.R.color.white), false);
        mIsSubscribeRecShow = true;
        activity.setIsSubscribeRecShow(true);
        recyclerView.setVisibility(View.VISIBLE);
        if (channelRecyclerView != null) {
            channelRecyclerView.setVisibility(View.GONE);
        }
    }

    public void hideSubscribeRec() {

        if (!isActivityAlive()) {
            return;
        }

        if (recyclerView == null) {
            return;
        }

        // The immersive status bar colour is restored only when mode B is not active; in mode B
        // the status bar is left as it is.
        if(!IndexImmersiveMode.isModeBActive()){
            StatusBarUtils.applyStatusBarColorStyle(activity.getWindow(), true, activity.getResources().getColor(R.color.immersive_statusbar_color), false);
        }
        mIsSubscribeRecShow = false;
        activity.setIsSubscribeRecShow(false);
        // Clears the items on hide, so a later onPullRefresh sees an empty adapter and takes its
        // full-refresh branch.
        adapter.clear();
        recyclerView.setVisibility(View.GONE);
        if (channelRecyclerView != null) {
            channelRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the empty tip only when the adapter exists and reports at least one item; otherwise
     * the tip is left unchanged.
     */
    public void hideEmptyTip() {
        if (adapter != null && adapter.getItemCount() > 0) {
            if (emptyTipView != null) {
                emptyTipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes only the title from the bundle's CHANNEL_TAG entity and always forces the id to
     * "myfollowed"; with a null bundle or entry the entity is left as it is.
     */
    public void readArguments(Bundle bundle) {
        if (bundle != null) {
            IndexChannelEntity tmpChannelEntity = (IndexChannelEntity) bundle.get("CHANNEL_TAG");
            if (tmpChannelEntity != null) {
                channelEntity.setChannelId("myfollowed");
                channelEntity.setChannelTitle(tmpChannelEntity.getChannelTitle());
            }
        }
    }

    /**
     * Asks for the next page of authors; see pageNumber for how the page advances.
     */
    public void refreshAuthors(){
        requestData(SubscribeSourceType.REFRESH_AUTHOR, false);
    }

    /**
     * Pull-up path: a REFRESH_VIDEO request with hasMore true, whose reply is appended.
     */
    public void loadMoreVideos(){
        requestData(SubscribeSourceType.REFRESH_VIDEO, true);
    }

    /**
     * Picks the refresh kind from the first adapter item. A non-author first item means a full
     * refresh. An author header or null first item means a video-only rebuild. An empty list shows
     * the empty tip and does a full refresh.
     */
    public void onPullRefresh() {
        if (!isActivityAlive()) {
            return;
        }

        if (recyclerView == null) {
            return;
        }


        if (adapter.getItemCount() > 0) {

            Object firstObj = adapter.getItem(0);

            if (firstObj != null && !(firstObj instanceof SubscribeRecAuthorEntity)) {
                requestData(SubscribeSourceType.ALL_REFRESH, false);
            } else {
                requestData(SubscribeSourceType.REFRESH_VIDEO, false);
            }

        } else {
            if(emptyTipView != null){
                emptyTipView.setVisibility(View.VISIBLE);
            }
            requestData(SubscribeSourceType.ALL_REFRESH, false);
        }
    }


    /**
     * Builds a query tagged 1312 and attaches a FeedRequestState that onLogicNotify later reads
     * back as extra. REFRESH_AUTHOR sends pn and rn, for example pn=2, rn=10 when pageNumber was
     * 1. ALL_REFRESH sends pn=1, rn=10 as a pull-down. REFRESH_VIDEO sends only source_type, with
     * hasMore choosing pull-up or pull-down.
     */
    private void requestData(SubscribeSourceType sourceType, boolean hasMore){
        QueryBuilder queryBuilder = new QueryBuilder<>(this, 1312);
        FeedRequestState requestState = new FeedRequestState();
        requestState.channelEntity = channelEntity;
        queryBuilder.appendParam("source_type", sourceType.toIntValue());
        if (sourceType.toIntValue() == SubscribeSourceType.REFRESH_AUTHOR.toIntValue()) {
            queryBuilder.appendParam("pn", ++pageNumber).appendParam("rn", 10);
        } else if (sourceType.toIntValue() == SubscribeSourceType.ALL_REFRESH.toIntValue()) {
            queryBuilder.appendParam("pn", 1).appendParam("rn", 10);
            requestState.refreshStatus = RefreshStatus.PULL_DOWN;
        } else if (sourceType.toIntValue() == SubscribeSourceType.REFRESH_VIDEO.toIntValue()) {
            requestState.hasMore = hasMore;
            if(hasMore){
                requestState.refreshStatus = RefreshStatus.PULL_UP;
            }else {
                requestState.refreshStatus = RefreshStatus.PULL_DOWN;
            }
        }

        requestState.sourceType = sourceType;
        queryBuilder.setData(requestState);
        LogicDispatcher.getInstance().handle(queryBuilder);
    }

    /**
     * With the network up, isLoading true shows the loading view and false shows "no more". With
     * the network down both are hidden, so the footer is blank while offline.
     */
    private void updateLoadMoreState(boolean isLoading) {
        if (!isActivityAlive()) {
            return;
        }
        if (mLoadMoreView != null && mNoMoreView != null) {
            if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                if (isLoading) {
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

    }

    /**
     * Drops replies when the activity is gone or the views are not set up, and handles only type
     * 1312; extra must be the FeedRequestState built in requestData.
     */
    @Override
    public void onLogicNotify(int type, Object data, DataDispatcher.State state, Object extra) {
        if (!isActivityAlive()) {
            return;
        }

        if (adapter != null && recyclerView != null) {
            if (type == 1312) {
                FeedRequestState requestState = (FeedRequestState) extra;
                SubscribeSourceType sourceType = requestState.sourceType;
                // Cleared before the state switch so that a failed load-more also lets the next
                // idle scroll try again.
                if (sourceType.toIntValue() == SubscribeSourceType.REFRESH_VIDEO.toIntValue()
                        && requestState.hasMore) {
                    mIsLoadingMore = false;
                }
                switch (state) {
                    case SUCCESS:
                        // A SUCCESS reply is expected to carry a TimedSession, whose items feed
                        // the adapter call chosen by source type.
                        TimedSession timedSession = (TimedSession) data;
                        ArrayList<FeedEntity> items = timedSession.items;
                        switch (sourceType) {
                            case REFRESH_VIDEO:
                                if(requestState.hasMore){
                                    adapter.appendItems(items);
                                    updateLoadMoreState(false);
                                }else {
                                    // A REFRESH_VIDEO reply without hasMore came from
                                    // onPullRefresh, so the recommendation items are rebuilt
                                    // rather than appended.
                                    adapter.rebuildRecItems(items);
                                }
                                break;
                            case REFRESH_AUTHOR:
                                adapter.updateAuthorHeader(items);
                                break;
                            case ALL_REFRESH:

                                if (emptyTipView != null) {
                                    emptyTipView.setVisibility(View.GONE);
                                }

                                // Checked before replaceItems, so the item count is still the old
                                // one. An empty list plus zero new items shows the error view as a
                                // blank page; any other mix shows the list.
                                if (adapter.getItemCount() <= 0 && items.size() <= 0) {
                                    //没有关注数据,显示为空白页
                                    if(errorView != null){
                                        errorView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    showSubscribeRec();
                                }
                                // Replaces items even when the reply is empty, so a full refresh
                                // can empty the list.
                                adapter.replaceItems(items);
                                break;
                            default:
                                break;
                        }
                        break;
                    // A full refresh that fails with nothing on screen shows the error view. Any
                    // other network failure only shows a toast and keeps the current items.
                    case NET_ERROR:

                        if (sourceType.toIntValue() == SubscribeSourceType.ALL_REFRESH.toIntValue()
                                && adapter.getItemCount() <= 0) {
                            if (errorView != null) {
                                errorView.setVisibility(View.VISIBLE);
                            }
                            if (emptyTipView != null) {
                                emptyTipView.setVisibility(View.GONE);
                            }
                        } else {
                            MToast.showToastMessage(activity.getResources().getString(R.string.network_invalid));
                        }
                        break;
                    // Other failure states show the error view only for a full refresh with an
                    // empty list. A failed load-more resets its footer. A failed author refresh or
                    // video rebuild changes nothing on screen.
                    default:
                        // 出错
                        if (sourceType.toIntValue() == SubscribeSourceType.ALL_REFRESH.toIntValue()) {
                            if (adapter.getItemCount() <= 0) {
                                if (errorView != null) {
                                    errorView.setVisibility(View.VISIBLE);
                                }

                                if (emptyTipView != null) {
                                    emptyTipView.setVisibility(View.GONE);
                                }
                            }
                        } else {

                            if (sourceType.toIntValue() == SubscribeSourceType.REFRESH_VIDEO.toIntValue()) {

                                if(requestState.hasMore){
                                    updateLoadMoreState(false);
                                }

                            }
                        }
                        break;
                }
            }
        }
    }



    /**
     * Scrolls to item 0 with an explicit zero offset after a 100 ms delay; does nothing when the
     * list is empty.
     */
    public void scrollToTopWithOffset() {
        if (!isActivityAlive()) {
            return;
        }

        if (recyclerView == null) {
            return;
        }

        if (adapter.getItemCount() > 0) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The field is checked again inside the delayed task because it is public and
                    // may be changed before the task runs.
                    if (recyclerView != null) {
                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }
                }
            }, 100);
        }
    }

    /**
     * Same delayed scroll as scrollToTopWithOffset, but calls scrollToPosition(0) with no offset
     * argument.
     */
    public void scrollToTop() {
        if (!isActivityAlive()) {
            return;
        }

        if (recyclerView == null) {
            return;
        }

        if (adapter.getItemCount() > 0) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        layoutManager.scrollToPosition(0);
                    }
                }
            }, 100);
        }
    }

    /**
     * Alive means an activity was set and is not finishing; every public entry point checks this
     * first.
     */
    private boolean isActivityAlive() {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Only ends the listener registration; views, adapter and the scroll listener are left in
     * place.
     */
    public void destroy() {
        DataDispatcher.getInstance().unregister(1312, this);
    }
}
