/*
 * Shows a column's episode list in a vertical RecyclerView and signals the host to load more when
 * the user drags to the bottom. onFindView builds the list and adapter, and onBindListener then
 * wires taps and scrolling onto them, so it needs onFindView to have run. setColumnInfo stores the
 * column and hands it to the adapter; the stored column also gates tap handling and load-more. A
 * tap opens the episode's video detail screen and logs a read event.
 */
package com.baidu.haokan.newhaokan.view.column.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.newhaokan.view.column.adapter.ColumnDetailListAdapter;
import com.baidu.haokan.newhaokan.view.column.model.ColumnDetail;
import com.baidu.haokan.newhaokan.view.column.model.ColumnEpisode;
import com.baidu.haokan.newhaokan.view.listener.OnStateChangeListener;
import com.baidu.haokan.newhaokan.view.my.fragment.WorksItemClickListener;
import com.lorvidor.elvetor.R;

import android.text.TextUtils;

public class ColumnDetailListFragment extends BaseFragment {
    public RecyclerView mRecyclerView;
    public ColumnDetailListAdapter adapter;
    /**
     * Vertical delta from the latest onScrolled call; a positive value means the list last moved
     * toward its end.
     */
    public int scrollDy = 0;
    public ColumnDetail columnInfo;
    public OnStateChangeListener loadMoreListener;

    public static ColumnDetailListFragment newInstance() {
        return new ColumnDetailListFragment();
    }

    public ColumnDetailListFragment() {
    }

    @Override
    public int getContentResId() {
        return R.layout.fragment_column_detail_list;
    }

    @Override
    public void onFindView(View rootView) {
        super.onFindView(rootView);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        // The adapter starts with no data until setColumnInfo supplies it.
        adapter = new ColumnDetailListAdapter(getActivity(), null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void changeSkin(boolean isNight) {
        super.changeSkin(isNight);
        if (adapter != null) {
            // Rebinds every row after a skin change.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        adapter.setItemClickListener(new WorksItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ColumnEpisode item = adapter.getItem(position);
                // Taps are ignored when the episode is missing, its vid is empty, or no column
                // info is set yet, because the log call reads columnInfo fields.
                if (item != null && !TextUtils.isEmpty(item.vid) && columnInfo != null) {
                    VideoDetailActivity.startVideoDetailActivity(mContext, item.poster, "", item.vid, "column_detail", "", false, "", true);
                    // The position is logged 1-based, so row 0 is sent as 1, and attention is sent
                    // as 1 or 0.
                    KPILog.sendColumnDetailVideoShowOrReadLog("read", item, columnInfo.payColumn, columnInfo.status, columnInfo.attention ? 1 : 0, columnInfo.authorTitle, position + 1);
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy = dy;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (null == mRecyclerView) {
                    return;
                }

                // Only a state change after a downward drag (last dy > 0) can trigger load-more.
                if (scrollDy <= 0) {
                    return;
                }

                // A null columnInfo lets the check pass; otherwise hasMore must equal 1.
                if (columnInfo != null && columnInfo.hasMore != 1) {
                    return;
                }

                // Extent plus offset reaching the range means the bottom is visible. For example,
                // extent 800, offset 1200 and range 2000 continue, while offset 1100 returns.
                if (mRecyclerView.computeVerticalScrollExtent() + mRecyclerView.computeVerticalScrollOffset() < mRecyclerView.computeVerticalScrollRange()) {
                    return;
                }

                // onVisibilityChanged(false) is the load-more signal sent to the host.
                if (loadMoreListener != null) {
                    loadMoreListener.onVisibilityChanged(false);
                }
            }
        });
    }

    public void setLoadMoreListener(OnStateChangeListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Needs onFindView to have created the adapter first.
     */
    public void setColumnInfo(ColumnDetail columnInfo) {
        this.columnInfo = columnInfo;
        adapter.setData(columnInfo);
    }
}
