/*
 * Shows one type of withdraw record as a list that loads more pages as the user scrolls. The
 * records are kept per type in the RecordManager singleton. The adapter wraps that manager's list
 * object itself, so records merged in by requestRecords show up once notifyDataSetChanged runs.
 * The footer holds a "loading more" row and a "no more" row, and the page size of each reply picks
 * which one shows. The error view and its retry lead back to loadPage.
 */
package com.baidu.haokan.app.feature.mylive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.baidu.haokan.app.feature.mylive.adapter.RecordListAdapter;
import com.baidu.haokan.app.feature.mylive.entity.WithdrawRecord;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.widget.ErrorView;
import com.lorvidor.elvetor.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Stays -1 until onQueryArguments reads the "type" argument that newInstance stores.
     */
    public int mType = -1;
    /**
     * Adapter position of the last visible row, updated on every scroll and checked when scrolling
     * stops.
     */
    public int mVisibleLast = 0;
    public FrameLayout mNoDataView;
    public ErrorView mErrorView;
    public ListView mListView;
    public View mLoadMoreLayout, mNoMoreLayout;
    public RecordListAdapter mAdapter;
    /**
     * Set while a request is in flight, so the scroll listener cannot start a second, overlapping
     * page load.
     */
    public boolean mLoading = false;

    public static Fragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        Fragment frg = new RecordListFragment();
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public void onFindView(View v) {
        super.onFindView(v);
        mErrorView.setVisibility(View.GONE);
        mErrorView.setOnClickListener(this);
        mErrorView.setCenter();
        mErrorView.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View view) {
                mErrorView.setVisibility(View.GONE);
                loadPage();
            }
        });

        // The footer is inflated without a parent and holds both the load-more row and the no-more
        // row; only the load-more row starts hidden.
        View loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.comment_loadmore, null);
        mLoadMoreLayout = loadMoreView.findViewById(R.id.loadmore_layout);
        mLoadMoreLayout.setVisibility(View.GONE);
        mNoMoreLayout = loadMoreView.findViewById(R.id.nomore_layout);
        mListView.addFooterView(loadMoreView);
    }

    @Override
    public void onQueryArguments() {
        super.onQueryArguments();
        Bundle bundle = getArguments();
        mType = bundle.getInt("type");
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // getRecords hands back the manager's live list for this type, not a copy, so the adapter
        // sees every later merge into it.
        mAdapter = new RecordListAdapter(mContext, RecordManager.getInstance().getRecords(mType));
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Adapter rows take positions 0..count-1 and the footer sits at position count.
                // With 10 records the footer is position 10, so reaching it means the user has
                // scrolled to the bottom.
                int lastItem = mAdapter.getCount() - 1 + 1;// 最后一项为footerView
                if ((scrollState == SCROLL_STATE_IDLE) && (mVisibleLast == lastItem) && !mLoading) {
                    loadPage();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, firstVisibleItem 4 with 7 rows visible gives 10, the footer's
                // position when 10 records are shown.
                mVisibleLast = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    private void loadPage() {
        mLoading = true;
        // Asks for 10 records per page. On success the manager has already merged the page into
        // its list and moved its page counter on before onLoad runs.
        RecordManager.getInstance().requestRecords(mContext, mType, 10, new JsonListener() {
            @Override
            public void onLoad(final JSONObject json) {
                mLoading = false;
                JSONArray recordList = json.optJSONArray("record");

                // The page is parsed again here only to learn its size. The rows shown come from
                // the manager's list.
                List<WithdrawRecord> data = WithdrawRecord.parseList(mContext, recordList, mType);
                mErrorView.setVisibility(View.GONE);

                List<WithdrawRecord> recordsList = RecordManager.getInstance().getRecords(mType);
                // Whether the "no data" view shows depends on all records held for the type, not
                // on this page alone.
                if (recordsList == null || recordsList.isEmpty()) {
                    mNoDataView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mNoDataView.setVisibility(View.GONE);
                    boolean moreData = true;
                    // A page of fewer than 10 records, for example 7, means the server has nothing
                    // more, so the footer switches to "no more".
                    if (data == null || data.isEmpty() || data.size() < 10) {
                        moreData = false;
                    }
                    setLoadMoreState(moreData);
                }

                if (data != null && !data.isEmpty()) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String error) {
                mLoading = false;
                showError();
            }
        });
    }

    public void refreshView() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
        if (RecordManager.getInstance().getRecords(mType).isEmpty()) {
            mNoDataView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mNoDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list and the no-data view, so only the error view is visible.
     */
    public void showError() {
        mErrorView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
    }

    /**
     * Shows exactly one of the two footer rows.
     */
    public void setLoadMoreState(boolean hasMoreData) {
        if (hasMoreData) {
            mLoadMoreLayout.setVisibility(View.VISIBLE);
            mNoMoreLayout.setVisibility(View.GONE);
        } else {
            mLoadMoreLayout.setVisibility(View.GONE);
            mNoMoreLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap anywhere on the error view reloads the current page, like its retry action.
        if (v == mErrorView) {
            loadPage();
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.view_record_rec;
    }
}
