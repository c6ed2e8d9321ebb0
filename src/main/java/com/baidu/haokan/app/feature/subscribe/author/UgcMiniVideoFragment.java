/*
 * Shows an author's mini videos in a three-column staggered grid and pages more in as the user
 * scrolls down. newInstance stores the arguments, and onQueryArguments reads them back. onFindView
 * wires the layout manager, spacing, adapter and scroll listener. onApplyData then starts the
 * first load, sorted by time. The first load, sort changes and paging all report to mCallbackMore,
 * which appends to mDatas, the list handed to the adapter. dataLoader's canLoadMore and isLoading
 * flags decide whether another page is requested.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedList;

public class UgcMiniVideoFragment extends BaseFragment {
    public SwipeRefreshLayout refreshLayout;

    public ErrorView mErrorView;
    public View emptyView;

    public RecyclerView mRecyclerView;

    public UgcMiniVideoAdapter adapter;

    public String mAppID = "";
    public String mProtag = "";
    public String authorId = "";

    /**
     * The same instance is passed to the adapter, so it is cleared or appended in place and never
     * replaced.
     */
    public ArrayList<MiniVideoEntity> mDatas = new ArrayList<>();

    public AuthorVideoModel dataLoader = new AuthorVideoModel();

    public RecyclerView.LayoutManager mLayoutManager = null;

    /**
     * Starts at TIME to match the sort that onApplyData requests on first load; setSortType
     * compares against it to skip reloading the current sort.
     */
    public SortType sortType = SortType.TIME;

    public int mVisibleLast = 0; //最后可见的一个
    public int[] lastVisiblePositions;

    /**
     * With spacing s, span 0 gets left 4s and right s, span 1 gets s on both sides, and span 2
     * gets left s and right 4s; every item gets bottom 2s. With s equal to 2dp, the outer margins
     * are 8dp and the gaps between columns are 4dp.
     */
    private static class SpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = 0;
            outRect.bottom = spacing * 2;
            if (view.getLayoutParams() != null && view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                int position = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                if (position == 0) {
                    outRect.right = spacing;
                    outRect.left = spacing * 4;
                } else if (position == 1) {
                    outRect.right = spacing;
                    outRect.left = spacing ;
                } else if (position == 2) {
                    outRect.left = spacing;
                    outRect.right = spacing * 4;
                }
            }
        }
    }

    /**
     * The bundle keys must match the keys that onQueryArguments reads.
     */
    public static UgcMiniVideoFragment newInstance(String key, String appId, String tab, String tag, String enter,
                                                   String protag, String authorId) {
        UgcMiniVideoFragment fragment = new UgcMiniVideoFragment();

        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("app_id", appId);
        bundle.putString("tab", tab);
        bundle.putString("tag", tag);
        bundle.putString("enter", enter);
        bundle.putString("protag", protag);
        bundle.putString("author_id", authorId);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs onFindView to have run first, because adapter is dereferenced. The list is emptied
     * before the new first page is requested because onDataLoaded appends, so the new sort's
     * results would otherwise follow the old ones.
     */
    public void setSortType(SortType sortType) {
        if (sortType != this.sortType) {
            dataLoader.setAppID(mAppID);
            dataLoader.setData(AuthorFilterUtils.getSortParam(sortType));
            mDatas.clear();
            adapter.notifyDataSetChanged();
            dataLoader.loadData(getContext(), mCallbackMore);

            this.sortType = sortType;
        }
    }

    public SubscribeModel.SubscribeCallback<ArrayList<MiniVideoEntity>> mCallbackMore = new SubscribeModel.SubscribeCallback<ArrayList<MiniVideoEntity>>() {
        @Override
        public void onSuccess(ArrayList<MiniVideoEntity> data) {
            onDataLoaded(data);
        }

        @Override
        public void onFailed(String errorCode) {
            // Only a failure before any item has loaded hides the list.
            if (mDatas.isEmpty()) {
                showErrorView();
            }
        }

        public void onDataLoaded(ArrayList<MiniVideoEntity> data) {
            // The loading footer is set on every page, and the end footer is set only when
            // dataLoader reports no further pages.
            adapter.showLoadingFooter();
            mDatas.addAll(data);
            adapter.notifyDataSetChanged();
            if (!dataLoader.canLoadMore) {
                adapter.showEndFooter();
            }
        }
    };

    @Override
    public void onQueryArguments() {
        super.onQueryArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getString returns null for a missing key, so these fields can become null
            // even though they start as empty strings.
            mAppID = bundle.getString("app_id");
            mPageTab = bundle.getString("tab");
            mPageTag = bundle.getString("tag");
            mPageEntry = bundle.getString("enter");
            mProtag = bundle.getString("protag");
            authorId = bundle.getString("author_id");

            other = new LinkedList<>();
            other.add(new AbstractMap.SimpleEntry("author_id", authorId));
        }
    }

    @Override
    public void onFindView(View view) {
        super.onFindView(view);

        // With refreshing disabled, a swipe does not trigger the listener below; even if it ran,
        // it would only stop the spinner after 1.2 s and show a toast, without reloading.
        refreshLayout.setEnabled(false);

        RecyclerView.ItemDecoration itemDecoration = new SpacingDecoration(DisplayUtils.dip2px(mContext, 2.0F));

        mRecyclerView.addItemDecoration(itemDecoration);

        // Three spans, matching the three span indices that SpacingDecoration handles;
        // getLastVisibleItemPosition casts the manager back to this type.
        mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        SkinViewUtils.setBackgroundColor(getContext(), refreshLayout, R.color.color_bg1);
        adapter = new UgcMiniVideoAdapter(mContext, mDatas, mPageTab, mPageTag, mPageEntry, mProtag);
        adapter.setPageState(dataLoader);
        mRecyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        MToast.showToastMessage("刷新完成", 0);
                    }
                }, 1200L);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count, and the last visible position must exceed itemCount
                // - 2, which means it is the final index. For example, with 30 items, position 29
                // triggers a load but 28 does not.
                mVisibleLast = getLastVisibleItemPosition();
                if (dy > 0 && mVisibleLast > adapter.getItemCount() - 2) {
                    loadMore();
                }
            }
        });

        changeSkin(SkinManager.getInstance().isNightMode());
    }

    /**
     * Returns early when there are no more pages or a request is already running, so repeated
     * scroll callbacks near the end do not stack requests.
     */
    private void loadMore() {
        if (!dataLoader.canLoadMore) {
            return;
        }
        if (!dataLoader.isLoading) {
            dataLoader.loadData(getContext(), mCallbackMore);
        }
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // Always requests the time sort regardless of sortType; sortType's default of TIME keeps
        // the two consistent on first load.
        dataLoader.setAppID(mAppID);
        dataLoader.setData(AuthorFilterUtils.getSortParam(SortType.TIME));
        dataLoader.loadData(getContext(), mCallbackMore);
    }

    private void showErrorView() {
        emptyView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * A staggered grid reports one last-visible position per column, so the largest one is taken;
     * for example, columns reporting 27, 29 and 28 give 29. A column with nothing visible reports
     * -1, which any real position beats.
     */
    public int getLastVisibleItemPosition() {
        StaggeredGridLayoutManager switchLayoutManager = ((StaggeredGridLayoutManager) mLayoutManager);
        if (lastVisiblePositions == null) {
            lastVisiblePositions = new int[switchLayoutManager.getSpanCount()];
        }
        switchLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);
        return findMaxValue(lastVisiblePositions);
    }

    /**
     * 找一个数组中的最大值
     */
    private int findMaxValue(int[] lastPositions) {
        // Assumes the array has at least one element, which the span count of 3 guarantees here.
        int maxValue = lastPositions[0];
        for (int value : lastPositions) {
            if (value > maxValue) {
                maxValue = value;
            }
        }
        return maxValue;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceModelChecks.isHuaweiHonorModelList() &&
                newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            ViewUtils.setFoldItemWidth(width);
            // The height is 9:16 of the width: a 1080 px width gives 1080 * 9 = 9720, divided by
            // 16f gives 607.5, and the cast truncates that to 607 px.
            ViewUtils.setFoldItemHeight((int) (width * 9 / 16f));
            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
            params.width = width;
            mRecyclerView.setLayoutParams(params);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void changeSkin(boolean toDay) {
        super.changeSkin(toDay);

        // The null checks let changeSkin run before the views are injected and the adapter is
        // created.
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

    @Override
    public int getContentResId() {
        return R.layout.fragment_list;
    }

}
