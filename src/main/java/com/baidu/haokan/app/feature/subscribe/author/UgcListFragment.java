/*
 * Shows an author's videos as a paged vertical list. onQueryArguments reads the values set by
 * newInstance, and onFindView wires the adapter, scroll listener and login guide. onApplyData
 * starts the first request once. Every page, whether from the first load, scrolling, login or a
 * sort change, goes through listState with mCallbackMore, which appends to mDatas, the list the
 * adapter was given. The static accessors give the listener classes access to the fragment's
 * state.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.widget.ErrorView;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;

public class UgcListFragment extends BaseFragment {

    /**
     * These start empty but take the argument values, which are null for keys missing from the
     * bundle.
     */
    public String mAppID = "";
    public String mProtag = "";
    public String authorId = "";

    /**
     * Passed to the adapter when it is created, so each change here is followed by
     * notifyDataSetChanged.
     */
    public ArrayList<AuthorVideo> mDatas = new ArrayList<AuthorVideo>();
    /**
     * Holds the paging state (canLoadMore, isLoading, mPageNumber) and issues the requests; it is
     * also the adapter's load-more listener.
     */
    public AuthorFeedModel listState = new AuthorFeedModel();

    public RecyclerView mRecyclerView;
    public RecyclerView.LayoutManager layoutManager = null;
    public UgcRecyclerViewAdapter adapter;

    public View emptyView;
    public ErrorView mErrorView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public boolean isSubscribe;

    /**
     * Starts at TIME, matching the first request in onApplyData, so setSortType(SortType.TIME)
     * makes no new request.
     */
    public SortType sortType = SortType.TIME;

    /**
     * Every value goes into the argument bundle and is read back in onQueryArguments.
     */
    public static UgcListFragment newInstance(String tab, String appID, String pageTab, String pageTag, String pageEntry, String protag, boolean isSubscribe, String authorId) {
        UgcListFragment instance = new UgcListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", tab);
        bundle.putString("app_id", appID);
        bundle.putString("tab", pageTab);
        bundle.putString("tag", pageTag);
        bundle.putString("enter", pageEntry);
        bundle.putString("protag", protag);
        bundle.putBoolean("is_subscribe", isSubscribe);
        bundle.putString("author_id", authorId);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Returns the value it stored, so a caller can store and use the position in one expression.
     */
    public static int setVisibleLast(UgcListFragment fragment, int visibleLast) {
        fragment.mVisibleLast = visibleLast;
        return visibleLast;
    }

    public static UgcRecyclerViewAdapter getAdapter(UgcListFragment fragment) {
        return fragment.adapter;
    }

    public static ArrayList<AuthorVideo> getDatas(UgcListFragment fragment) {
        return fragment.mDatas;
    }

    public static AuthorFeedModel getListState(UgcListFragment fragment) {
        return fragment.listState;
    }

    public static AuthorLoginGuide getPaginator(UgcListFragment fragment) {
        return fragment.paginator;
    }

    public static void displayErrorView(UgcListFragment fragment) {
        fragment.displayErrorView();
    }

    public static int getVisibleLast(UgcListFragment fragment) {
        return fragment.mVisibleLast;
    }

    /**
     * Goes through tryLoadMore, so its paging checks apply to every caller.
     */
    public static void loadMoreIfNeeded(UgcListFragment fragment) {
        fragment.tryLoadMore();
    }

    @Override
    public void onQueryArguments() {
        super.onQueryArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mAppID = bundle.getString("app_id");
            this.mPageTab = bundle.getString("tab");
            this.mPageTag = bundle.getString("tag");
            this.mPageEntry = bundle.getString("enter");
            this.mProtag = bundle.getString("protag");
            this.isSubscribe = bundle.getBoolean("is_subscribe");
            this.authorId = bundle.getString("author_id");
            // Each call rebuilds the list with a single author_id entry.
            other = new LinkedList<AbstractMap.SimpleEntry<String, String>>();
            other.add(new AbstractMap.SimpleEntry<String, String>("author_id", authorId));
        }
    }

    @Override
    public void onFindView(View view) {
        super.onFindView(view);

        // User pull gestures are switched off here, so the refresh listener set below fires only
        // if the layout is enabled again.
        swipeRefreshLayout.setEnabled(false);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        SkinViewUtils.setBackgroundColor(getContext(), swipeRefreshLayout, R.color.color_bg1);

        adapter = new UgcRecyclerViewAdapter(mContext, mDatas, mPageTab, mPageTag, mPageEntry, mProtag, isSubscribe);
        // The adapter reports load-more requests straight to listState.
        adapter.setLoadMoreListener(listState);
        mRecyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new UgcListFragment$2(this));

        mRecyclerView.addOnScrollListener(new UgcListFragment$3(this));

        // The paginator must exist before tryLoadMore runs, so scrolling and login can only load
        // pages after this setup.
        paginator = new AuthorLoginGuide(getActivity());
        paginator.setLoginListener(new UgcListFragment$4(this));

        paginator.bindViews(view, listState.mPageNumber);
    }


    public AuthorLoginGuide paginator;

    /**
     * Returns at once once all pages are in; otherwise it loads only if no request is running and
     * the guide allows the current page.
     */
    private void tryLoadMore() {
        if (!listState.canLoadMore) {
            return;
        }

        if (!listState.isLoading && paginator.shouldShowGuide(listState.mPageNumber)) {
            listState.loadData(getContext(), mCallbackMore);
        }
    }

    /**
     * Set before the first request so later onApplyData calls on this instance start no second
     * one.
     */
    public boolean dataLoaded = false;
    /**
     * Used for every request, so each result is appended to mDatas rather than replacing it.
     */
    public SubscribeModel.SubscribeCallback<ArrayList<AuthorVideo>> mCallbackMore = new UgcListFragment$1(this);

    @Override
    public void onApplyData() {
        super.onApplyData();
        if (!dataLoaded) {
            dataLoaded = true;
            listState.setAppID(mAppID);
            listState.setData(AuthorFilterUtils.getSortParam(SortType.TIME));
            listState.loadData(getContext(), mCallbackMore);
        }
    }

    /**
     * The list is hidden while the empty container and error text show in its place.
     */
    private void displayErrorView() {
        emptyView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public int getContentResId() {
        return R.layout.fragment_ugc_video;
    }

    /**
     * The list is cleared and redrawn before the request, so rows from the new order don't mix
     * with the old ones; the new type is stored only after the request is issued.
     */
    public void setSortType(SortType sortType) {
        if (sortType != this.sortType) {
            listState.setAppID(mAppID);
            listState.setData(AuthorFilterUtils.getSortParam(sortType));
            mDatas.clear();
            adapter.notifyDataSetChanged();
            listState.loadData(getContext(), mCallbackMore);
            this.sortType = sortType;
        }
    }

    /**
     * Last visible position, written and read by the scroll listener through the static accessors.
     */
    public int mVisibleLast = 0;

    /**
     * The cast relies on the LinearLayoutManager set in onFindView; before then layoutManager is
     * null.
     */
    public int getLastVisibleItemPosition() {
        return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
    }

    /**
     * Each part is null-checked because a skin change can arrive before onFindView has set the
     * views and adapter.
     */
    @Override
    public void changeSkin(boolean isInit) {
        super.changeSkin(isInit);

        // Skin
        if (mErrorView != null) {
            mErrorView.applySkin();
        }

        if (swipeRefreshLayout != null) {
            SkinViewUtils.setBackgroundColor(getContext(), swipeRefreshLayout, R.color.color_bg1);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
