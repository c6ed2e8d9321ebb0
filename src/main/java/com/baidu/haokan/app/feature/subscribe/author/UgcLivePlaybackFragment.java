/*
 * Shows an author's live playback videos as a paged list: arguments packed by newInstance are read
 * back in onQueryArguments, onFindView wires the RecyclerView, adapter, scroll listener and login
 * guide, and onApplyData starts the first load sorted by time. Every page arrives through
 * dataCallback, which appends it to dataList, the same list given to the adapter. Further pages
 * are requested by tryLoadMore when a downward scroll nears the end or after a successful login.
 * listRequest holds the paging state (canLoadMore, isLoading, mPageNumber) read by the adapter,
 * the guide and the load gate.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.widget.ErrorView;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;

public class UgcLivePlaybackFragment extends BaseFragment {

    /**
     * Stays empty when no arguments were supplied; otherwise set from "app_id" and handed to
     * listRequest before the first load.
     */
    public String mAppID = "";

    public RecyclerView mRecyclerView;
    public ErrorView mErrorView;
    public UgcLivePlaybackRecyclerViewAdapter adapter;
    /**
     * Passed to the adapter's constructor, and each addAll on it is followed by
     * notifyDataSetChanged.
     */
    public ArrayList<AuthorVideoItem> dataList = new ArrayList<>();
    public AuthorLiveListRequest listRequest = new AuthorLiveListRequest();
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Null until onFindView runs, which is why setUserVisibleHint checks it.
     */
    public LinearLayoutManager layoutManager = null;
    /**
     * Refreshed on every scroll callback, upward ones included, before the direction check.
     */
    public int mVisibleLast = 0;
    /**
     * Set by onApplyData on its first run so later calls do not start the first load again.
     */
    public boolean dataInited;
    public AuthorLoginGuide pageLoader;

    public String authorId;

    public View emptyView;

    /**
     * Packs every parameter into the argument bundle under fixed keys; onQueryArguments reads
     * app_id, tab, tag, enter and author_id back by the same keys, so a renamed key must change in
     * both places.
     */
    public static UgcLivePlaybackFragment newInstance(String mCurrentKey, String mAppID, String mTab, String mTag
            , String mCurrentEnter, String mProtag, boolean isSubscribe, String authorId) {
        UgcLivePlaybackFragment fragment = new UgcLivePlaybackFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", mCurrentKey);
        bundle.putString("app_id", mAppID);
        bundle.putString("tab", mTab);
        bundle.putString("tag", mTag);
        bundle.putString("enter", mCurrentEnter);
        bundle.putString("protag", mProtag);
        bundle.putBoolean("is_subscribe", isSubscribe);
        bundle.putString("author_id", authorId);
        fragment.setArguments(bundle);
        return fragment;
    }


    public AuthorListApi.LoadCallback<ArrayList<AuthorVideoItem>> dataCallback = new AuthorListApi.LoadCallback<ArrayList<AuthorVideoItem>>() {

        @Override
        public void onSuccess(ArrayList<AuthorVideoItem> videoItems) {

            onDataLoaded(videoItems);
        }

        @Override
        public void onFailed(String failedMsg) {

            // Only a failure before any item has loaded hides the list.
            if (dataList.isEmpty()) {
                showErrorView();
            }
        }
    };

    private void onDataLoaded(ArrayList<AuthorVideoItem> videoItems) {

        // The loading footer is set first and is replaced by the no-more footer only when
        // canLoadMore is false after this page, so a page that is not the last ends with the
        // loading footer.
        adapter.showLoadingFooter();
        dataList.addAll(videoItems);
        adapter.notifyDataSetChanged();
        if (!listRequest.canLoadMore) { //最后一页
            adapter.showNoMoreFooter();
        }
        // Gives the login guide the page number listRequest has reached after this load.
        if (pageLoader != null) {
            pageLoader.updateGuide(listRequest.mPageNumber);
        }
    }

    @Override
    public void onQueryArguments() {
        super.onQueryArguments();

        Bundle bundle = getArguments();
        if (bundle != null) {
            mAppID = bundle.getString("app_id");
            mPageTab = bundle.getString("tab");
            mPageTag = bundle.getString("tag");
            mPageEntry = bundle.getString("enter");

            authorId = bundle.getString("author_id");

            // A new list replaces any earlier one and holds just the author id entry; without a
            // bundle, other and authorId keep their previous values.
            other = new LinkedList<>();
            other.add(new AbstractMap.SimpleEntry<>("author_id", authorId));
        }
    }

    @Override
    public void onFindView(View root) {
        super.onFindView(root);

        // The pull gesture is switched off, though a refresh listener is still attached below.
        swipeRefreshLayout.setEnabled(false);

        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        SkinViewUtils.setGradientColor(getContext(), swipeRefreshLayout, R.color.color_bg1);

        // The adapter takes mPageTab and mPageTag, so onQueryArguments must have run first;
        // setPagingInfo hands it the same listRequest whose state decides the footers.
        adapter = new UgcLivePlaybackRecyclerViewAdapter(mContext, dataList, mPageTab, mPageTag);
        adapter.setPagingInfo(listRequest);
        mRecyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new UgcLivePlaybackFragmentRefreshListener(this));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // The show log is sent once scrolling settles rather than on every scroll
                    // frame.
                    reportShowLog(layoutManager.findLastVisibleItemPosition());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                mVisibleLast = getLastVisibleItemPosition();

                // Only downward scrolls, where dy is above zero, can trigger loading.
                if (dy <= 0) {
                    return;
                }

                // Example: with getItemCount() of 12, loading starts once the last visible
                // position exceeds 10, that is, reaches 11, the final position.
                if (mVisibleLast > adapter.getItemCount() - 2) {

                    tryLoadMore();
                }
            }
        });

        pageLoader = new AuthorLoginGuide(getActivity());
        pageLoader.setLoginListener(new ILoginListener() {
            @Override
            public void onCancel() {

            }
            @Override
            public void onSuccess() {

                // After a successful login the next page is requested through the same gate in
                // tryLoadMore.
                tryLoadMore();
            }
        });

        pageLoader.bindViews(root, listRequest.mPageNumber);
    }

    void scheduleRefreshFinish() {

        // Posts UgcLivePlaybackFragmentRunnable on the refresh layout's message queue to run after
        // 1200 ms.
        swipeRefreshLayout.postDelayed(new UgcLivePlaybackFragmentRunnable(this), 1200);
    }

    void finishRefresh() {

        swipeRefreshLayout.setRefreshing(false);
        MToast.showToastMessage("刷新完成", Toast.LENGTH_SHORT);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before onFindView the layout manager is null, so no show log can be computed then.
        if (isVisibleToUser && layoutManager != null) {
            int lastItemPosition = layoutManager.findLastVisibleItemPosition();
            reportShowLog(lastItemPosition);
        }
    }

    private void reportShowLog(int lastItemPosition) {

        // Show logs go only to a UgcActivity host; under any other activity nothing is sent.
        if (getActivity() instanceof UgcActivity) {

            ((UgcActivity) getActivity()).sendLiveVideoShowLog(lastItemPosition, dataList, mPageEntry
                    , authorId);
        }
    }

    /**
     * Sends a request only when more pages exist, none is in flight and pageLoader.shouldShowGuide
     * returns true for the current page number; otherwise the call does nothing.
     */
    private void tryLoadMore() {

        if (!listRequest.canLoadMore) {
            return;
        }

        if (!listRequest.isLoading && pageLoader.shouldShowGuide(listRequest.mPageNumber)) {

            listRequest.load(getContext(), dataCallback);
        }
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        if (dataInited) {
            return;
        }

        dataInited = true;

        // The app id and a time-ordered sort parameter are set before the first load, and later
        // loads from tryLoadMore reuse the same listRequest.
        listRequest.setAppID(mAppID);
        listRequest.setData(AuthorFilterUtils.getSortParam(SortType.TIME));
        listRequest.load(getContext(), dataCallback);

    }

    private void showErrorView() {

        // Reached only when dataList is empty, so hiding the RecyclerView never hides items
        // already shown.
        emptyView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    public int getLastVisibleItemPosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void changeSkin(boolean newModeIsNight) {
        super.changeSkin(newModeIsNight);

        // Each part is null-checked because the skin can change before onFindView has set up these
        // views.
        if (mErrorView != null) {
            mErrorView.applySkin();
        }

        if (swipeRefreshLayout != null) {
            SkinViewUtils.setGradientColor(getContext(), swipeRefreshLayout, R.color.color_bg1);
        }

        if (adapter != null) {
            // A full notify rebinds every visible row after the skin switch.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.fragment_ugc_video;
    }

}
