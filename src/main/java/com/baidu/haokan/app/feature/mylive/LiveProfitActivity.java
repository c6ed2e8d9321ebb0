/*
 * Shows the streamer's live income: onApplyData asks for the first page, and scrolling to the
 * footer asks for the next one while the last answer had has_more 1. Each good answer is parsed
 * into the one IncomeSummary, whose record and month title lists the adapter was handed in
 * onFindView, and bindSummary then redraws the header and every row. mLoading and mPage are shared
 * by both triggers, so at most one request is out at a time and a failed page is asked for again.
 */
package com.baidu.haokan.app.feature.mylive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.mylive.adapter.ProfitRecordAdapter;
import com.baidu.haokan.app.feature.mylive.entity.IncomeSummary;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;
import com.lorvidor.elvetor.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The streamer's live income page (scheme video/myliveincome): the income summary of "live/income"
 * above its live records, grouped by month (ProfitRecordAdapter); further pages load at the list's
 * end while the answer says has_more.
 */
public class LiveProfitActivity extends BaseSwipeActivity implements View.OnClickListener {
    /**
     * Sent as rn, the number of records asked for per page.
     */
    public static final int PAGE_SIZE = 20;

    public TextView mBack;
    public TextView mCharmCount;
    public TextView mAuditAmount;
    public TextView mAuditTips;
    public TextView mFooter;
    public RecyclerView mRecyclerView;
    public ProfitRecordAdapter mAdapter;
    public IncomeSummary mSummary = new IncomeSummary();
    /**
     * The next page to ask for, from 1; it only moves on after a good answer.
     */
    public int mPage = 1;
    /**
     * True while a request is out; loadPage returns at once while it is set.
     */
    public boolean mLoading;

    /**
     * A context that is not an Activity has no task to start into, so Android needs
     * FLAG_ACTIVITY_NEW_TASK there.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LiveProfitActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_profit);
    }

    @Override
    public void onFindView() {
        super.onFindView();
        mBack = (TextView) findViewById(R.id.live_profit_back);
        mCharmCount = (TextView) findViewById(R.id.live_profit_charm_count);
        mAuditAmount = (TextView) findViewById(R.id.live_profit_audit_amount);
        mAuditTips = (TextView) findViewById(R.id.live_profit_audit_tips);
        mRecyclerView = (RecyclerView) findViewById(R.id.live_profit_list);
        mBack.setOnClickListener(this);
        mFooter = new TextView(this);
        mFooter.setText(R.string.live_profit_loading);
        mAdapter = new ProfitRecordAdapter();
        mAdapter.setData(mSummary.records, mSummary.monthTitles);
        // The adapter takes its last position for the footer row.
        mAdapter.addFooterView(mFooter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads only once scrolling has stopped with the last row, the footer, in view:
                // with 23 items that is position 22 or more.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mSummary.hasMore == 1
                        && manager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    loadPage();
                }
            }
        });
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // Views and adapter exist by now, so the first answer has somewhere to go.
        loadPage();
    }

    public void loadPage() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        HashMap<String, String> params = new HashMap<String, String>();
        // The first call sends data "method=get&pn=1&rn=20".
        params.put("data", "method=get&pn=" + mPage + "&rn=" + PAGE_SIZE);
        HttpPoolManager.get(ApiConstant.getApiBase(ApiConstant.API_LIVE_INCOME), params, new JsonListener() {
            @Override
            public void onLoad(JSONObject json) {
                mLoading = false;
                // The answer sits under the API's own key; a missing body, answer or data, or a
                // status other than 0 (missing counts as -1), goes to onFailed.
                JSONObject answer = json == null ? null : json.optJSONObject(ApiConstant.API_LIVE_INCOME);
                JSONObject data = answer == null ? null : answer.optJSONObject("data");
                if (answer == null || answer.optInt("status", -1) != 0 || data == null) {
                    onFailed(null);
                    return;
                }
                // Advanced before parsing, so the next scroll asks for the following page.
                mPage++;
                mSummary.parseFromJson(data);
                bindSummary();
            }

            @Override
            public void onFailed(String msg) {
                mLoading = false;
                // mPage stays put, so the next scroll to the footer retries the same page.
                mFooter.setText(R.string.live_profit_failed);
                MToast.showToastMessage(R.string.live_profit_failed);
            }
        });
    }

    public void bindSummary() {
        mCharmCount.setText(getString(R.string.live_profit_charm_count, mSummary.charmCount));
        mAuditAmount.setText(getString(R.string.live_profit_audit_amount, mSummary.auditAmount));
        mAuditTips.setText(mSummary.auditAmountTips);
        mAuditTips.setVisibility(TextUtils.isEmpty(mSummary.auditAmountTips) ? View.GONE : View.VISIBLE);
        // The footer reads "loading" while more pages exist, "no more" otherwise.
        mFooter.setText(mSummary.hasMore == 1 ? R.string.live_profit_loading : R.string.live_profit_no_more);
        // Redraws every row, since the parse may have added both records and month titles.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_profit_back) {
            finish();
        }
    }
}
