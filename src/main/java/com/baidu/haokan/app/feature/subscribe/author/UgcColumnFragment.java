/*
 * Shows an author's paid column list in a RecyclerView that loads page after page.
 * onQueryArguments reads back the values newInstance stored. onFindView builds the adapter over
 * the shared items list and wires scrolling, and onApplyData issues the first request through the
 * PayColumnModel held in state. Each page arrives in mCallbackMore, which appends to items and
 * updates the adapter footer; the model's canLoadMore and isLoading flags gate further requests. A
 * failure while nothing has loaded swaps the list for the error view.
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
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.widget.ErrorView;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;

public class UgcColumnFragment extends BaseFragment {
    private String authorKey;
    private String authorId;
    private boolean subscribed;
    protected RecyclerView mRecyclerView;
    protected View emptyView;
    protected ErrorView mErrorView;
    protected SwipeRefreshLayout refreshLayout;
    /**
     * Starts null and is only set in onFindView; getLastVisibleItemPosition casts it to
     * LinearLayoutManager.
     */
    private RecyclerView.LayoutManager layoutManager = null;

    private UgcColumnAdapter adapter;
    /**
     * Set on the first onApplyData call, so the first page is requested only once per fragment
     * instance.
     */
    private boolean dataRequested;

    /**
     * The adapter receives this same list, so appending to it and notifying the adapter is how new
     * rows appear.
     */
    private ArrayList<PayColumnItem> items = new ArrayList<PayColumnItem>();
    /**
     * Holds the paging flags canLoadMore and isLoading, and also serves as the adapter's load-more
     * listener.
     */
    private PayColumnModel state = new PayColumnModel();
    private int mVisibleLast = 0;

    private String mAppID = "";
    private String mProtag = "";

    /**
     * Packs the values into the argument Bundle; onQueryArguments reads them back by the same
     * string keys, so both sides must change together.
     */
    public static UgcColumnFragment newInstance(String key, String appID, String tab, String tag, String entry,
                                         String protag, boolean subscribed, String authorKey, String authorId) {
        UgcColumnFragment f = new UgcColumnFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("app_id", appID);
        args.putString("tab", tab);
        args.putString("tag", tag);
        args.putString("enter", entry);
        args.putString("protag", protag);
        args.putBoolean("is_subscribe", subscribed);
        args.putString("key_author", authorKey);
        args.putString("author_id", authorId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onQueryArguments() {
        super.onQueryArguments();
        Bundle params = getArguments();
        if (params!= null) {
            mAppID = params.getString("app_id");
            mPageTab = params.getString("tab");
            mPageTag = params.getString("tag");
            mPageEntry = params.getString("enter");
            mProtag = params.getString("protag");

            subscribed = params.getBoolean("is_subscribe");
            authorKey = params.getString("key_author");
            authorId = params.getString("author_id");

            // Builds a one-entry list pairing "author_id" with the author ID read above.
            other = new LinkedList<>();
            other.add(new AbstractMap.SimpleEntry<>("author_id", authorId));
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.fragment_ugc_column;
    }

    @Override
    public void onFindView(View view) {
        super.onFindView(view);

        // Pull-to-refresh is disabled; the listener set below only clears the spinner after 1200
        // ms and shows a toast, without reloading any data.
        refreshLayout.setEnabled(false);

        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);

        SkinViewUtils.setBackgroundColor(getContext(), refreshLayout, R.color.color_bg1);

        adapter = new UgcColumnAdapter(mContext, items, mPageTab, mPageTag, mPageEntry, mProtag, subscribed, authorKey, authorId);
        adapter.setLoadMoreListener(state);
        mRecyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                refreshLayout.postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        MToast.showToastMessage("刷新完成", 0);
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
                // The trigger needs a downward scroll and a last visible index above itemCount
                // minus 2; with 10 adapter items, only index 9 qualifies.
                mVisibleLast = getLastVisibleItemPosition();
                // Fetch the next page once scrolling down reaches the last items
                if (dy > 0 && mVisibleLast > adapter.getItemCount() - 2) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        // A request runs only when the model reports more pages and none is already in flight, so
        // repeated scroll events do not send duplicate requests.
        if (!state.canLoadMore) {
            return;
        }
        if (!state.isLoading) {
            state.load(getContext(), mCallbackMore);
        }
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        if (!dataRequested) {
            dataRequested = true;
            // The first page is requested sorted by time, using the app ID read from the
            // arguments.
            state.setAppID(mAppID);
            state.setData(AuthorFilterUtils.getSortParam(SortType.TIME));
            state.load(getContext(), mCallbackMore);
        }
    }

    /**
     * Shared by the first request and every later page, so each result goes through the same
     * append path.
     */
    private SubscribeModel.SubscribeCallback<ArrayList<PayColumnItem>> mCallbackMore =
            new SubscribeModel.SubscribeCallback<ArrayList<PayColumnItem>>() {
                @Override
                public void onSuccess(ArrayList<PayColumnItem> data) {
                    onDataLoaded(data);
                }

                @Override
                public void onFailed(String errorInfo) {
                    // Only a failure before any item has loaded hides the list.
                    if (items.isEmpty()) {
                        showErrorView();
                    }
                }

                public void onDataLoaded(ArrayList<PayColumnItem> data) {
                    // The footer is set to loading before appending, then switched to the end
                    // state when the model reports no further pages.
                    adapter.showFooterLoading();
                    items.addAll(data);
                    adapter.notifyDataSetChanged();
                    if (!state.canLoadMore) {
                        adapter.showFooterEnd();
                    }
                }
            };

    private void showErrorView(){
        // Shows the empty and error views and removes the list from layout entirely.
        emptyView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    public int getLastVisibleItemPosition() {
        // Requires onFindView to have run, because layoutManager is null until then.
        return ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
    }

    @Override
    public void changeSkin(boolean isSkin) {
        super.changeSkin(isSkin);
        // Each member is null-checked so the call works before onFindView has set them up;
        // notifying the adapter rebinds the rows so they redraw with the new skin.
        if (mErrorView != null) {
            mErrorView.applySkin();
        }
        if (refreshLayout != null) {
            SkinViewUtils.setBackgroundColor(getContext(), refreshLayout, R.color.color_bg1);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
