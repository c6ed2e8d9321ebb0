/*
 * Shows one author's collections as a paged vertical list. Creation arguments are read into fields
 * in onQueryArguments. onFindView wires the adapter, the scroll-driven paging, retry and refresh
 * to the bound views. onApplyData starts the first load once. Every page from feedModel reaches
 * mCallbackMore, which appends it to mDatas and switches between the list, the loading view, and
 * the empty or error views inside emptyScrollView.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.haokan.app.feature.index.entity.FeedCollectionEntity;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.widget.ErrorView;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;

public class UgcCollectionListFragment extends BaseFragment {
    /**
     * These defaults are overwritten in onQueryArguments. Bundle.getString returns null for a
     * missing key, so they can become null.
     */
    public String mAppID = "";
    public String mProtag = "";
    public String mAuthorId = "";
    public View emptyScrollView;
    public ViewGroup rootView;
    public View emptyView;
    /**
     * Passed to the adapter in onFindView. onLoaded appends each page here and then notifies the
     * adapter.
     */
    public ArrayList<FeedCollectionEntity> mDatas = new ArrayList<>();
    public UgcCollectionRecyclerViewAdapter adapter;
    public TopicFeedModel feedModel = new TopicFeedModel();
    public RecyclerView.LayoutManager layoutManager = null;
    public ErrorView mErrorView;
    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public SortType sortType = SortType.TIME;
    public int mVisibleLast = 0;
    public View mLoadingView;
    /**
     * Set once a first page arrives empty, so that a later onApplyData shows the empty state
     * again.
     */
    public boolean isEmpty;

    /**
     * The bundle keys must match those read in onQueryArguments. Note that entry is stored under
     * "enter" and protoTag under "protag".
     */
    public static UgcCollectionListFragment newInstance(String key, String appId, String tab, String tag, String entry, String protoTag, String authorId) {
        UgcCollectionListFragment fragment = new UgcCollectionListFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("app_id", appId);
        args.putString("tab", tab);
        args.putString("tag", tag);
        args.putString("enter", entry);
        args.putString("protag", protoTag);
        args.putString("author_id", authorId);

        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onQueryArguments() {
        super.onQueryArguments();
        // With no arguments, every field keeps its default and other is not assigned.
        Bundle args = getArguments();
        if (args != null) {
            mAppID = args.getString("app_id");
            mPageTab = args.getString("tab");
            mPageTag = args.getString("tag");
            mPageEntry = args.getString("enter");
            mProtag = args.getString("protag");
            mAuthorId = args.getString("author_id");

            other = new LinkedList<>();
            other.add(new AbstractMap.SimpleEntry<String, String>("author_id", mAuthorId));

        }

    }

    @Override
    public void onFindView(View v) {
        super.onFindView(v);
        rootView = (ViewGroup) v;
        swipeRefreshLayout.setEnabled(false);
        // getLastVisibleItemPosition casts layoutManager to LinearLayoutManager, so it must stay
        // linear.
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        layoutManager = lm;
        mRecyclerView.setLayoutManager(lm);
        SkinViewUtils.setBackgroundColor(getContext(), swipeRefreshLayout, R.color.color_bg1);

        adapter = new UgcCollectionRecyclerViewAdapter(mContext, mDatas, mPageTab,
                mPageTag, mPageEntry, mProtag, mAuthorId);
        adapter.setOnItemSelectListener(feedModel);

        mRecyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing reloads nothing. After 1200 ms it only stops the spinner and shows a
                // toast. The gesture is disabled above anyway.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        MToast.showToastMessage("刷新完成", Toast.LENGTH_SHORT);

                    }
                }, 1200);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mVisibleLast = getLastVisibleItemPosition();

                // Load the next page when scrolling down near the end of the list
                if (dy > 0 && mVisibleLast > (adapter.getItemCount() - 2) && feedModel.canLoadMore
                        && !feedModel.isLoading) {
                    // Only downward scrolls page. With 10 adapter items, a load starts once
                    // position 9 is visible. The canLoadMore and isLoading checks stop a second
                    // request while one is pending.
                    feedModel.loadData(getContext(), mCallbackMore);

                }
            }
        });

        mErrorView.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View backView) {
                // Reuses the paging callback, so its result goes through the same onLoaded and
                // onFailed handling as any page.
                feedModel.loadData(getContext(), mCallbackMore);
                emptyScrollView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
            }
        });

        changeSkin(SkinManager.getInstance().isNightMode());
    }

    public boolean isDataRequested = false;

    @Override
    public void onApplyData() {
        super.onApplyData();

        if (isEmpty) {
            mRecyclerView.setVisibility(View.GONE);
            emptyScrollView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }

        // Guards the first request so repeated onApplyData calls do not reload. onFailed clears
        // the flag when page 1 fails, letting the next onApplyData try again.
        if (!isDataRequested) {
            isDataRequested = true;
            feedModel.setAppID(mAppID);
            feedModel.setData(AuthorFilterUtils.getSortParam(SortType.TIME));
            feedModel.loadData(getContext(), mCallbackMore);
            // The page number is read right after loadData is called. When it is still 1, the
            // loading view is shown inside the empty container.
            if(feedModel.mPageNumber == 1) {
                emptyScrollView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    public SubscribeModel.SubscribeCallback<ArrayList<FeedCollectionEntity>> mCallbackMore = new SubscribeModel.SubscribeCallback<ArrayList<FeedCollectionEntity>>() {

        @Override
        public void onSuccess(ArrayList<FeedCollectionEntity> baseFeedEntities) {
            onLoaded(baseFeedEntities);
        }

        @Override
        public void onFailed(String info) {
            // When pages are already showing, the failure only hides the loading view and the list
            // stays.
            mLoadingView.setVisibility(View.INVISIBLE);
            // Only a failure before any item has loaded hides the list.
            if (mDatas.isEmpty()) {
                UgcCollectionListFragment.this.showErrorView();
            }
            if (feedModel.mPageNumber == 1) {
                isDataRequested = false;
            }
        }

        public void onLoaded(ArrayList<FeedCollectionEntity> data) {
            mLoadingView.setVisibility(View.INVISIBLE);
            // A null or empty page switches the whole screen to the empty state only when nothing
            // has been shown yet.
            if (data == null || data.isEmpty()) {
                // When earlier pages exist, an empty page changes nothing visible. It only adds
                // the no-more footer once the model reports nothing left.
                if (!mDatas.isEmpty()) {
                    if (!feedModel.canLoadMore) {
                        adapter.showNoMoreFooter();
                    }
                    return;
                }
                isEmpty = true;
                mRecyclerView.setVisibility(View.GONE);
                emptyScrollView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyScrollView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

                // The loading footer is set before each append and is replaced by the no-more
                // footer when canLoadMore is false. For example, a first page of 10 with more
                // pending shows the list with a loading footer.
                adapter.showLoadingFooter();
                mDatas.addAll(data);
                adapter.notifyDataSetChanged();

                if (!feedModel.canLoadMore) {
                    adapter.showNoMoreFooter();
                }
            }
        }
    };

    /**
     * Both the error view and the retry handler in onFindView live inside emptyScrollView. Retry
     * hides them again.
     */
    private void showErrorView() {
        emptyScrollView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    public int getLastVisibleItemPosition() {
        // Returns RecyclerView.NO_POSITION when no item is visible.
        return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
    }

    @Override
    public void changeSkin(boolean night) {
        super.changeSkin(night);

        // Each part is null-checked, so calling this before views are bound or the adapter exists
        // skips the missing parts.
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

    @Override
    public int getContentResId() {
        return R.layout.fragment_topic_list;
    }
}
