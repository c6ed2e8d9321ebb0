/*
 * Shows a two-pane discover screen: categories in the left list and a paged list of authors for
 * the selected category in the right list, with a follow toggle on each author row. List requests
 * go out through LogicDispatcher under tag 1305, each carrying a FeedStateEntity. Replies arrive
 * later in onLogicNotify, which routes them by tag and result state to onListLoaded, onLoadFailed
 * or the follow result handlers. The isLoading flag and currentCategory are shared by these paths:
 * fetchList sets the flag and both list result handlers clear it, so at most one list request runs
 * at a time. Listeners registered in onViewCreated are removed again in onDetach.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.setting.userinfo.RecycleViewItemDecoration;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.subscribe.SubscribeHelper;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.AuthorInfo2;
import com.baidu.haokan.newhaokan.basic.bean.AuthorListPage;
import com.baidu.haokan.newhaokan.basic.bean.FeedStateEntity;
import com.baidu.haokan.newhaokan.basic.bean.FilterTab;
import com.baidu.haokan.newhaokan.basic.bean.SubscribeEntryItem;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.subscribe.SubscribeLogic;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.listener.ItemBinder;
import com.baidu.haokan.newhaokan.view.listener.OnItemClickListener;
import com.baidu.haokan.newhaokan.view.listener.OnStateChangeListener;
import com.baidu.haokan.newhaokan.view.subscribe.adapter.SubscribeDiscoverLeftAdapter;
import com.baidu.haokan.newhaokan.view.subscribe.adapter.SubscribeDiscoverRightAdapter;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.newhaokan.view.widget.subscribe.SubscribeToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订阅发现页：左侧分类列表，右侧作者列表
 */
public class SubscribeDiscoverFragment extends BaseFragment implements View.OnClickListener, DataDispatcher.DataListener {


    public View mTitleBar;
    public LoadingView loadingView;
    public View mRootView;
    /**
     * Footer row built by SubscribeHelper and given to rightAdapter as its loading view.
     * mLoadMoreView and mNoMoreView are two children inside it, and showLoadMore switches between
     * them.
     */
    public View mLoadMore;
    public View mLoadMoreView;

    public View mNoMoreView;

    public RecyclerView leftRecyclerView;
    public RecyclerView rightRecyclerView;
    public RecycleViewItemDecoration itemDecoration;
    public SubscribeDiscoverLeftAdapter<FilterTab> leftAdapter;
    public SubscribeDiscoverRightAdapter<AuthorInfo2> rightAdapter;

    public View contentView;

    public TextView mEmptyText;
    public ErrorView errorView;
    // 是否在请求中
    public volatile boolean isLoading = false;

    /**
     * Besides its tag, the selected category holds the paging state: type is sent as the "pn"
     * parameter and goes up by one after each loaded page, and status receives the server's
     * hasMore value, which isStatusOn checks.
     */
    public FilterTab currentCategory;
    // 第一次加载数据
    public boolean isFirstLoad = true;

    /**
     * Receives subscribe events from the DISCOVER entry source and copies the new follow state
     * into the right list. It then redraws every row, because the changed author's position is not
     * known here.
     */
    public SubscribeEventHelper mDispatcher = new SubscribeEventHelper() {
        @Override
        public void handleEvent(SubscribeEvent event) {
            if (rightAdapter != null) {
                rightAdapter.updateDiscoverFollowState(event);
                rightAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public SubscribeModel.SubscribeOperateModel.EntrySource getEntrySource() {
            return SubscribeModel.SubscribeOperateModel.EntrySource.DISCOVER;
        }
    };
    /**
     * Called by the right adapter when its footer visibility changes. It loads the next page only
     * while the category still has more and no request is running. Otherwise it switches the
     * footer to the no-more row.
     */
    public OnStateChangeListener onLoadMoreListener = new OnStateChangeListener() {

        @Override
        public void onVisibilityChanged(boolean isVisibility) {

            if (currentCategory != null && rightAdapter != null) {
                if (currentCategory.isStatusOn() && !isLoading) {
                    fetchList(false);
                }
                if (!currentCategory.isStatusOn()) {
                    showLoadMore(false);
                }
            }
        }
    };

    public static SubscribeDiscoverFragment newInstance() {
        return new SubscribeDiscoverFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in contentView because initView looks up every child view from
        // it.
        return contentView = inflater.inflate(R.layout.fragment_subscribe_discover, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The three tags are registered before initData sends the first request, so its reply has
        // a listener.
        DataDispatcher.getInstance().register(1305, this);
        DataDispatcher.getInstance().register(1302, this);
        DataDispatcher.getInstance().register(1303, this);

        initView();
        initData();
        if (mDispatcher != null) {
            mDispatcher.register();
        }
        KPILog.sendAccessLog("follow", "sys_rec_follow", "");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    private void initData() {
        // Seeds a placeholder category with page 1 and the recommend tag. isFirstLoad is still
        // true at this point, so the reply replaces this placeholder with the server's first tab.
        currentCategory = new FilterTab();
        currentCategory.type = 1;
        currentCategory.tag = "推荐";
        currentCategory.isSelected = true;
        fetchList(true);
    }

    private void initView() {
        mRootView = contentView.findViewById(R.id.rl_root);
        mLoadMore = SubscribeHelper.createLoadMoreView(getActivity());
        mLoadMoreView = mLoadMore.findViewById(R.id.loadmore_layout);
        mNoMoreView = mLoadMore.findViewById(R.id.nomore_layout);
        leftRecyclerView = (RecyclerView) contentView.findViewById(R.id.discover_left_rv);
        rightRecyclerView = (RecyclerView) contentView.findViewById(R.id.discover_right_rv);
        LinearLayoutManager leftManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager rightManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        leftRecyclerView.setLayoutManager(leftManager);
        rightRecyclerView.setLayoutManager(rightManager);
        // Divider of 10dp in color_bg1 between author rows. changeSkin resets its color on a theme
        // change.
        itemDecoration = new RecycleViewItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, DisplayUtils.dip2px(mContext, 10.0f), getResources().getColor(R.color.color_bg1));
        rightRecyclerView.addItemDecoration(itemDecoration);

        leftAdapter = new SubscribeDiscoverLeftAdapter<>(mContext);
        leftAdapter.setLoadMoreEnabled(false);
        rightAdapter = new SubscribeDiscoverRightAdapter<>(mContext);
        // Only the right list pages. The left category list has load-more turned off.
        rightAdapter.setLoadingView(mLoadMore);
        rightAdapter.setLoadMoreEnabled(true);
        leftRecyclerView.setAdapter(leftAdapter);
        rightRecyclerView.setAdapter(rightAdapter);
        mTitleBar = contentView.findViewById(R.id.title_bar);
        loadingView = (LoadingView) contentView.findViewById(R.id.fragment_hao_logo);
        errorView = (ErrorView) contentView.findViewById(R.id.fragment_error_text);
        mEmptyText = (TextView) contentView.findViewById(R.id.fragment_empty_text);

        // Retry shows the loading view again and restarts from page 1 through fetchList(true).
        errorView.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View v) {
                loadingView.setVisibility(View.VISIBLE);
                fetchList(true);
            }
        });


        // ItemBinder serves as a row click handler here. The bound data is the clicked FilterTab.
        leftAdapter.setItemClickListener(new ItemBinder() {
            @Override
            public void onBind(BaseViewHolder holder, Object data, int position) {
                selectCategory((FilterTab) data);
            }
        });

        rightAdapter.setItemClickListener(new ItemBinder() {
            @Override
            public void onBind(BaseViewHolder holder, Object data, int position) {
                AuthorInfo2 authorInfo2 = (AuthorInfo2) data;
                if (authorInfo2 != null) {
                    UgcActivity.startUgcActivity(mContext, authorInfo2.appId, "follow");
                }
            }
        });

        // Only clicks on the subscribe_layout child send a follow request. Clicks on other child
        // views reaching this callback are ignored.
        rightAdapter.setAdapterCallback(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                if (view.getId() == R.id.subscribe_layout) {
                    AuthorInfo2 authorInfo2 = rightAdapter.getItem(position);
                    if (authorInfo2 != null) {
                        requestSubscribe(authorInfo2, position, SubscribeModel.SubscribeOperateModel.EntrySource.DISCOVER);
                    }
                }
            }
        });

        rightAdapter.setLoadMoreListener(onLoadMoreListener);
        applySkin();
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(mContext, mLoadMore, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(mContext, leftRecyclerView, R.color.color_bg7);
        SkinViewUtils.setBackgroundColor(mContext, rightRecyclerView, R.color.color_bg1);
        if (errorView != null) {
            errorView.applySkin();
        }
        if (loadingView != null) {
            loadingView.applySkin();
        }
    }

    @Override
    public void changeSkin(boolean dayMode) {
        applySkin();
        if (leftAdapter != null) {
            leftAdapter.notifyDataSetChanged();
        }
        if (rightAdapter != null) {
            rightAdapter.notifyDataSetChanged();
        }
        if (itemDecoration != null) {
            itemDecoration.setDividerColor(mContext.getResources().getColor(R.color.color_bg1));
            rightRecyclerView.postInvalidate();
        }

    }

    /**
     * Clicks are ignored while a request is running. onListLoaded writes into currentCategory and
     * the right adapter, so switching category mid-request would apply that page to the new
     * category.
     */
    private void selectCategory(FilterTab data) {
        if (isLoading) {
            return;
        }
        // SubscribeLogic returns the tab list with the new selection marked, and this list
        // replaces the left adapter's data.
        ArrayList<FilterTab> tabList = SubscribeLogic.getInstance().selectTag(data);
        leftAdapter.setData(tabList);
        currentCategory = data;
        // Authors cached for this tag are shown without a request. An empty or missing cache
        // triggers a reset fetch starting at page 1.
        ArrayList<AuthorInfo2> authorList = SubscribeLogic.getInstance().getAuthors(currentCategory.tag);
        if (authorList != null && (authorList != null && !authorList.isEmpty())) {
            showCachedList(authorList);
        } else {
            fetchList(true);
        }
        // Jumps back to the top, so the new category is not shown at the previous category's
        // scroll offset.
        rightRecyclerView.scrollToPosition(0);

    }


    /**
     * Exactly one of the two footer rows is visible. true shows the loading row and false shows
     * the no-more row.
     */
    private void showLoadMore(boolean isVisible) {
        if (isVisible) {
            mLoadMoreView.setVisibility(View.VISIBLE);
            mNoMoreView.setVisibility(View.GONE);
        } else {
            mLoadMoreView.setVisibility(View.GONE);
            mNoMoreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Called after the row's follow flag has already been updated. So a now-followed author logs
     * name 关注 with click area follow, and an unfollowed author logs 取消关注 with cancel_follow.
     */
    private void trackSubscribeClick(AuthorInfo2 authorInfo, int position) {
        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry("author_id", authorInfo.appId));
        params.add(new AbstractMap.SimpleEntry("videotype", "video"));
        if (currentCategory != null) {
            params.add(new AbstractMap.SimpleEntry("loc", currentCategory.tag));
        }
        params.add(new AbstractMap.SimpleEntry("entry", mPageEntry));
        params.add(new AbstractMap.SimpleEntry("pos", String.valueOf(position)));
        String clickArea = "follow";
        String name = "";
        if (authorInfo.isFlagSet(authorInfo.followed)) {
            name = "关注";
            clickArea = "follow";

        } else {
            name = "取消关注";
            clickArea = "cancel_follow";
        }
        params.add(new AbstractMap.SimpleEntry("name", name));

        KPILog.sendRealClickLog("follow_click", clickArea, "follow", "sys_rec_follow", params);

    }

    /**
     * Does nothing while a request is running or no category is set. Example: a reset sets type to
     * 1 and sends pn=1. onListLoaded then raises type to 2, so the next load-more sends pn=2 with
     * the same tag.
     */
    private void fetchList(boolean isReset) {
        if (!isLoading && currentCategory != null) {

            if (isReset) {
                currentCategory.status = 1;
                currentCategory.type = 1;
                showLoadMore(true);
            }
            isLoading = true;
            // The 1305 tag given here is the case onLogicNotify uses to route the reply to
            // onListLoaded.
            QueryBuilder queryBuilder = new QueryBuilder(this, 1305);
            queryBuilder.appendParam("method", "get").appendParam("pn", currentCategory.type).appendParam("rn", 10)
                    .appendParam("recommend_type", currentCategory.tag);
            // isShown carries isFirstLoad and isVisible carries isReset. onListLoaded reads them
            // back to decide whether to replace the tabs, and whether to replace or append the
            // authors.
            FeedStateEntity stateEntity = new FeedStateEntity();
            stateEntity.isShown = isFirstLoad;
            stateEntity.message = currentCategory.tag;
            stateEntity.isVisible = isReset;
            queryBuilder.setData(stateEntity);
            LogicDispatcher.getInstance().handle(queryBuilder);
        }
    }


    /**
     * The loading view is hidden before validation, so even a rejected reply clears the spinner
     * and the isLoading flag.
     */
    private void onListLoaded(AuthorListPage data, FeedStateEntity stateEntity) {
        if (loadingView.isShown()) {
            loadingView.setVisibility(View.GONE);
        }
        if (data == null || stateEntity == null || currentCategory == null
                || leftAdapter == null || rightAdapter == null) {
            isLoading = false;
            return;
        }
        // Only the first reply replaces the left tabs and selects the first tab. The page counter
        // below then advances on that tab object, not on the placeholder from initData.
        if (stateEntity.isShown) {
            isFirstLoad = false;
            ArrayList<FilterTab> tabList = data.tabs;
            if (tabList != null && !tabList.isEmpty()) {
                leftAdapter.setData(tabList);
                currentCategory = tabList.get(0);
            }
        }
        // For example, type 1 becomes 2, the page number for the next request.
        currentCategory.type = currentCategory.type + 1;
        currentCategory.status = data.hasMore;
        ArrayList<AuthorInfo2> authorList = data.authors;
        if (authorList != null && !authorList.isEmpty()) {
            errorView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.GONE);
            rightRecyclerView.setVisibility(View.VISIBLE);
            // A reset request replaces the list. A load-more request appends to the existing rows.
            if (stateEntity.isVisible) {
                rightAdapter.setData(authorList);
            } else {
                rightAdapter.addAllData(authorList);
            }
        } else {
            // An empty page only changes visibility on a reset. When offline, the list stays
            // visible and the empty text stays hidden. When online, the empty text replaces the
            // list. An empty load-more page changes only the footer.
            if (stateEntity.isVisible) {
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    mEmptyText.setVisibility(View.GONE);
                    rightRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyText.setVisibility(View.VISIBLE);
                    rightRecyclerView.setVisibility(View.GONE);
                }
            }
        }
        // Runs after the list update, so a last page shows the no-more row.
        if (!currentCategory.isStatusOn()) {
            showLoadMore(false);
        }
        isLoading = false;

    }

    /**
     * The error view takes the list's place. Its retry action starts again with a reset fetch.
     */
    private void onLoadFailed() {
        isLoading = false;
        if (loadingView.isShown()) {
            loadingView.setVisibility(View.GONE);
        }
        errorView.setVisibility(View.VISIBLE);
        rightRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Shows a cached list without a request. It calls showLoadMore(true) first, then switches to
     * the no-more row if the selected tab's status shows no more pages. An empty list leaves the
     * current views unchanged.
     */
    private void showCachedList(ArrayList<AuthorInfo2> authorList) {
        if (isLoading || currentCategory == null || rightAdapter == null) {
            return;
        }
        if (authorList != null && !authorList.isEmpty()) {
            showLoadMore(true);
            errorView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.GONE);
            rightRecyclerView.setVisibility(View.VISIBLE);
            rightAdapter.setData(authorList);
            if (!currentCategory.isStatusOn()) {
                showLoadMore(false);
            }
        }
        isLoading = false;
    }


    private void requestSubscribe(AuthorInfo2 authorInfo2, int position, SubscribeModel.SubscribeOperateModel.EntrySource entrySource) {
        SubscribeEntryItem entryItem = new SubscribeEntryItem();
        entryItem.appId = authorInfo2.appId;
        // visible holds the requested new state, the opposite of the current follow flag. The
        // author object and row position travel in the entry so the result handler can update that
        // row.
        entryItem.visible = !authorInfo2.isFlagSet(authorInfo2.followed);
        entryItem.position = position;
        entryItem.entrySource = entrySource;
        entryItem.obj = authorInfo2;
        entryItem.pinned = true;
        SubscribeLogic.getInstance().followAuthor(this, entryItem);
    }

    /**
     * Applies the new follow state from entry.visible to the author and replaces the row at the
     * stored position. A follow shows a SubscribeToast built from the author's icon, name and vip
     * value. An unfollow shows a plain message.
     */
    private void onAddOrCancelSubscribeSuccess(SubscribeEntryItem entry) {
        if (entry == null) {
            return;
        }
        if (entry.obj != null && entry.obj instanceof AuthorInfo2) {
            AuthorInfo2 authorInfo2 = (AuthorInfo2) entry.obj;
            authorInfo2.setFollowed(entry.visible);
            rightAdapter.replaceItem(entry.position, authorInfo2);
            trackSubscribeClick(authorInfo2, entry.position);
            if (entry.visible) {
                AppVideoEntity videoEntity = new AppVideoEntity();
                videoEntity.playUrl = authorInfo2.authorIcon;
                videoEntity.authorName = authorInfo2.name;
                videoEntity.duration = authorInfo2.vip;
                SubscribeToast.show(videoEntity);
            } else {
                MToast.showToastMessage(R.string.cancel_subscribe_success);
            }
        }

    }

    /**
     * entry.visible tells which direction failed, so the matching failure message is shown.
     */
    private void onAddOrCancelSubscribeFailed(SubscribeEntryItem item) {
        if (item == null) {
            return;
        }
        if (item.visible) {
            MToast.showToastMessage(R.string.add_subscribe_failed);
        } else {
            MToast.showToastMessage(R.string.cancel_subscribe_failed);
        }
    }

    /**
     * Besides removing both listeners, this clears the tags and authors cached in SubscribeLogic,
     * so a later screen does not start from this screen's cached data.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        DataDispatcher.getInstance().unregister(1305, this);
        DataDispatcher.getInstance().unregister(1302, this);
        DataDispatcher.getInstance().unregister(1303, this);
        if (mDispatcher != null) {
            mDispatcher.unRegister();
        }
        SubscribeLogic.getInstance().clearTagsAndAuthors();
    }

    /**
     * Routes by result state first, then by tag. A 1305 reply of the wrong type or without a
     * FeedStateEntity is dropped without a change in state.
     */
    @Override
    public void onLogicNotify(int tag, Object response, DataDispatcher.State result, Object extra) {
        if (result == DataDispatcher.State.SUCCESS) {
            switch (tag) {
                case 1305:
                    if (response == null || !(response instanceof AuthorListPage)) {
                        return;
                    }
                    if (extra == null || !(extra instanceof FeedStateEntity)) {
                        return;
                    }
                    errorView.setVisibility(View.GONE);
                    onListLoaded((AuthorListPage) response, (FeedStateEntity) extra);
                    break;
            }
        } else if (result == DataDispatcher.State.DATA_NULL) {
            switch (tag) {
                case 1305:
                    onLoadFailed();
                    break;
                case 1302:
                case 1303:
                    if (extra == null || !(extra instanceof SubscribeEntryItem)) {
                        return;
                    }
                    onAddOrCancelSubscribeSuccess((SubscribeEntryItem) extra);
                    break;
            }
        } else {
            switch (tag) {
                case 1305:
                    onLoadFailed();
                    break;
                case 1302:
                case 1303:
                    if (extra != null && extra instanceof SubscribeEntryItem) {
                        onAddOrCancelSubscribeFailed((SubscribeEntryItem) extra);
                    }
                    break;
            }
        }
    }

}
