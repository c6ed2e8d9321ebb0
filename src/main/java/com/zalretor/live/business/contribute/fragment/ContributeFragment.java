/*
 * Shows a paged rank list for one room and show, fetched from the rank API when the fragment first
 * loads lazily. lazyLoadData reads type, room and show ids from the arguments built by
 * newInstance. setupList then wires the adapter, load-more footer, empty and error views, and
 * requests the first page. Further pages are requested when the load-more footer shows, and each
 * response or failure is reported to the ContributeCallback if one is set. reset, called from
 * onDestroyView, clears the page counter and loaded flag so a recreated view starts again from
 * page 0.
 */
package com.zalretor.live.business.contribute.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.live.R;
import com.zalretor.live.adapter.contribute.ContributeAdapter;
import com.zalretor.live.network.api.FollowApi;
import com.zalretor.live.network.entity.score.RoomRankRequest;
import com.zalretor.live.network.entity.score.RoomRankResponse;
import com.zalretor.live.widget.user.UserDialogManager;
import com.zalretor.live.widget.user.contribute.ContributeCallback;
import com.zalretor.live.widget.user.contribute.ContributeRecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ContributeFragment extends BaseFragment {

    private ContributeRecyclerView rankList;
    private ContributeAdapter adapter;
    private String type;
    /**
     * Zero-based index of the page last asked for; raised before each load-more request and
     * stepped back when that request fails.
     */
    private int page = 0;
    private int pageSize = 20;
    private long roomId;
    private long showId;
    /**
     * Becomes true on a successful response while page is 0; until then every load-more attempt is
     * stopped.
     */
    private boolean canLoadMore = false;
    private Context context;
    private ContributeCallback scrollOption;
    /**
     * Guards lazyLoadData so the list is set up only once per view.
     */
    private boolean dataLoaded = false;
    private boolean showEmptyText;

    @Override
    protected int getContentViewId() {
        return R.layout.live_rank_list;
    }

    /**
     * The values travel in the arguments Bundle, so they survive fragment recreation; lazyLoadData
     * reads them back with the same keys.
     */
    public static ContributeFragment newInstance(String type, long roomId, long showId) {
        Bundle b = new Bundle();
        b.putString("type_key", type);
        b.putLong("room_id_key", roomId);
        b.putLong("show_id_key", showId);
        ContributeFragment contributeFragment = new ContributeFragment();
        contributeFragment.setArguments(b);
        return contributeFragment;
    }

    /**
     * The list receives this only in setupList, while the rank callbacks read the field on every
     * response.
     */
    public void setScrollOption(ContributeCallback scrollOption) {
        this.scrollOption = scrollOption;
    }

    @Override
    protected void lazyLoadData() {
        if (dataLoaded) return;
        dataLoaded = true;
        Bundle b = getArguments();
        roomId = b.getLong("room_id_key");
        showId = b.getLong("show_id_key");
        type = b.getString("type_key");
        showEmptyText = UserDialogManager.getInstance().shouldShowEmptyText();
        setupList(type);
    }

    private void setupList(String type) {
        context = getActivity();
        adapter = new ContributeAdapter(context, showId, roomId);

        rankList = rootView.findViewById(R.id.rv_rank_list);
        rankList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rankList.setScrollOption(scrollOption);
        rankList.setAdapter(adapter);
        adapter.setMore(R.layout.live_contribute_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // Stops when no first page has succeeded yet or fewer than pageSize items are
                // held; for example 15 items with pageSize 20 ends paging.
                if (!canLoadMore || adapter.getAllData() == null || adapter.getAllData().size() < pageSize) {
                    adapter.stopMore();
                    return;
                }
                page++;
                requestRank(page, type);
            }

            @Override
            public void onMoreClick() {
            }
        });
        adapter.setNoMore(R.layout.live_contribute_nomore);
        rankList.getErrorView().setOnClickListener(view -> onErrorRetry(type, view));
        rankList.setEmptyView(rootView.findViewById(R.id.tv_live_hall_error));
        TextView emptyView = rankList.getEmptyView().findViewById(R.id.tv_live_hall_error);
        if (showEmptyText) {
            emptyView.setText("暂时还没有哦~");
        }

        requestRank(page, type);
    }

    /**
     * Requests page 0 again; the page field keeps its current value.
     */
    private void onErrorRetry(String type, View view) {
        requestRank(0, type);
    }

    public void requestRank(int page, String type) {
        // The request body is RoomRankRequest serialized to JSON; the subscription is tracked
        // through addDisposable, the call runs on the io scheduler and results are handled on the
        // main thread.
        Speedy.get().appendObservalApi(FollowApi.class)
                .getRoomRank(new Gson().toJson(new RoomRankRequest(type, roomId, showId, page, pageSize)))
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                })
                .map((Function<RealRsp<RoomRankResponse>, RoomRankResponse>) realRsp -> {
                    // A null wrapper is turned into an error so it reaches the failure handler
                    // instead of the success handler.
                    if (realRsp == null) {
                        throw new IllegalArgumentException("data error");
                    }
                    return realRsp.data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // the current page field, not the requested page
                    if (this.page == 0) {
                        canLoadMore = true;
                    }
                    // Items are appended; a page shorter than pageSize, such as 12 of 20, stops
                    // the load-more footer.
                    if (response.getRank_data() != null && response.getRank_data().size() > 0) {
                        adapter.addAll(response.getRank_data());
                        if (response.getRank_data().size() < pageSize) {
                            adapter.stopMore();
                        }
                    } else {
                        // An empty result shows the empty view only on the first page; an empty
                        // later page leaves the list unchanged.
                        if (this.page == 0) {
                            rankList.showEmpty();
                        }
                    }
                    // The callback receives the response's user rank even when the rank list is
                    // empty.
                    if (scrollOption != null) {
                        scrollOption.onRankLoaded(type, response.getUser_rank());
                    }
                }, throwable -> {
                    LogUtil2.error("LM", "error");
                    // The error view is shown only when the failure happens while page is 0.
                    if (this.page == 0) {
                        rankList.showError();
                    }
                    if (page > 0) {
                        // Step back so the failed page is requested again on the next scroll.
                        this.page = page - 1;
                    }
                    // Failures also notify the callback, with null in place of the rank.
                    if (scrollOption != null) {
                        scrollOption.onRankLoaded(type, null);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        reset();
    }

    /**
     * After reset the next lazyLoadData rebuilds the adapter and list and requests page 0.
     */
    public void reset() {
        context = null;
        page = 0;
        dataLoaded = false;
    }

}
