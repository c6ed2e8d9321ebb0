/*
 * Shows one tab of the hall ranking, with the board type and period taken from the fragment
 * arguments, and fetches nothing until lazyLoadData first runs. setupList builds the list, its
 * load-more, no-more and error footers and a header view, and then loadRank fetches page 0. On the
 * first non-empty response, bindTopThree puts the top three entries into the header and the rest
 * go into the adapter; later pages are appended. onDestroyView disposes the pending request and
 * clears the flags, so the next lazyLoadData builds everything again.
 */
package com.zalretor.live.business.pullstream.livehall.rank.contribute;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.util.ListUtil;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.live.R;
import com.zalretor.live.network.api.DefaultCommentApi;
import com.zalretor.live.network.entity.LiveHallRankReq;
import com.zalretor.live.network.entity.LiveHallRankResp;
import com.zalretor.live.widget.user.contribute.ContributeCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LiveHallContributeFragment extends BaseFragment {

    @Override
    protected int getContentViewId() {
        return R.layout.live_hall_rank_list;
    }

    /**
     * key is the board type, later used both as the request's board and as the adapter's mode;
     * type is the period string, such as day or week.
     */
    public static LiveHallContributeFragment newInstance(int key, String type) {
        Bundle args = new Bundle();
        args.putString(TYPE_KEY, type);
        args.putInt(BOARD_KEY, key);

        LiveHallContributeFragment fragment = new LiveHallContributeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoadData() {
        // loaded prevents a second setup when lazyLoadData is called again; resetState clears it
        // together with the view.
        if (loaded) {
            return;
        }
        loaded = true;
        Bundle args = getArguments();
        typeKey = args.getString(TYPE_KEY);
        boardType = args.getInt(BOARD_KEY);
        currentType = typeKey;
        setupList(typeKey, boardType);
    }

    private String currentType;
    /**
     * Index of the last requested page. The callbacks read this field, not loadRank's page
     * parameter, to tell the first page from later ones.
     */
    private int page = 0;
    /**
     * Serves both as the request size and as the threshold for asking for more: a page shorter
     * than 20 ends loading.
     */
    private int pageSize = 20;
    /**
     * Must be true for onMoreShow to fetch another page; otherwise the footer stops.
     */
    private boolean hasMore = false;
    private Context context;
    private LiveHallContributeAdapter adapter;
    private com.zalretor.live.widget.user.contribute.ContributeRecyclerView recyclerView;
    private Disposable requestDisposable;
    private boolean loaded = false;
    private int boardType = 1;
    private static final String BOARD_KEY = "board_key";
    private RecyclerArrayAdapter.HeaderViewProvider headerAdapter;
    private static final String TYPE_KEY = "type_key";
    private String typeKey = "week";
    private View headerView;
    /**
     * Set on the first non-empty response, so only that response is split between the header and
     * the list.
     */
    private boolean firstPageLoaded = false;

    /**
     * Uses key both as the board type of every request and as the adapter's mode. The request for
     * page 0 goes out last, after the list, footers and header are configured.
     */
    private void setupList(String type, int key) {
        context = getActivity();
        adapter = new LiveHallContributeAdapter(context, key);
        recyclerView = rootView.findViewById(R.id.rv_rank_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setMore(R.layout.live_contribute_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // Asks for the next page only when hasMore is set and at least pageSize rows are
                // loaded. For example, a first page of 20 entries leaves 17 rows after three go to
                // the header, so the condition fails and the footer stops.
                if (hasMore && adapter.getAllData() != null && adapter.getAllData().size() >= pageSize) {
                    page ++;
                    loadRank(page, key, type);
                } else {
                    adapter.stopMore();
                }
            }

            @Override
            public void onMoreClick() {

            }
        });
        // Footer shown once stopMore runs; its text says only the top 20 are shown.
        View view = LayoutInflater.from(context).inflate(R.layout.live_contribute_nomore, null);
        ((TextView) view.findViewById(R.id.tv)).setText("显示前20名哦");
        adapter.setNoMore(view);
        adapter.setError(R.layout.item_error);

        // Tapping the full-list error view reloads page 0 for the same board and this tab's
        // period.
        recyclerView.getErrorView().setOnClickListener(v -> onRetry(key, v));
        // The header layout is inflated when the adapter asks for it and kept in headerView;
        // bindTopThree fills it and does nothing while it is still null.
        headerAdapter = new RecyclerArrayAdapter.HeaderViewProvider() {
            @Override
            public View onCreateView(ViewGroup parent) {
                headerView = LayoutInflater.from(getContext())
                        .inflate(R.layout.live_total_rank_header, parent, false);
                return headerView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        };
        adapter.addHeader(headerAdapter);
        loadRank(page, key, typeKey);
    }

    private void onRetry(int key, View v) {
        loadRank(0, key, typeKey);
    }

    /**
     * Builds a LiveHallRankReq from the board type, period, pageSize and page, sends it as a JSON
     * body on the io scheduler and handles the result on the main thread. The subscription is kept
     * in requestDisposable so that resetState can cancel it.
     */
    public void loadRank(int page, int type, String dayWeekMonth) {
        Speedy.get().appendObservalApi(DefaultCommentApi.class)
                .getHallRank(new Gson().toJson(new LiveHallRankReq(type, dayWeekMonth, pageSize, page)))
                .doOnSubscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        saveDisposable((Disposable) o);
                    }

                    public void saveDisposable(Disposable d) throws Exception {
                        requestDisposable = d;
                    }
                })
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return extractData((RealRsp) o);
                    }

                    public LiveHallRankResp extractData(RealRsp<LiveHallRankResp> rsp) throws Exception {
                        if (rsp == null) {
                            throw new IllegalArgumentException("data error");
                        }
                        return rsp.data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showRank((LiveHallRankResp) o);
                    }

                    public void showRank(LiveHallRankResp rankResp) throws Exception {
                        if (ListUtil.isEmpty(rankResp.getRank_data())) {
                            // An empty result while the page field is 0 shows the list's empty
                            // view; on a later page it only ends load-more.
                            if (LiveHallContributeFragment.this.page == 0) {
                                recyclerView.showEmpty();
                            } else {
                                adapter.stopMore();
                            }
                        } else {
                            // 判断是否是第一页
                            if (!firstPageLoaded) {
                                firstPageLoaded = true;
                                // For example, 20 entries give the header ranks 1 to 3 and the
                                // adapter 17 rows, which the adapter numbers 4 to 20. With exactly
                                // 3 entries, nothing is added to the list.
                                bindTopThree(rankResp.getRank_data());
                                // 判断列表中是否有3个之上
                                if (rankResp.getRank_data().size() > 3) {
                                    adapter.addAll(rankResp.getRank_data().subList(3, rankResp.getRank_data().size()));
                                }
                            } else {
                                adapter.addAll(rankResp.getRank_data());
                            }
                            // A page shorter than pageSize is treated as the last one: 15 entries
                            // stop load-more, while 20 leave it armed.
                            if (rankResp.getRank_data().size() < pageSize) {
                                adapter.stopMore();
                            }
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        LogUtil2.log("LM", "error");
                        // Errors after the first page keep the list, step page back and pause the
                        // footer on its error view, whose tap asks for that page again.
                        if (LiveHallContributeFragment.this.page == 0) {
                            // On page 0 the list has nothing to keep, so the whole list switches
                            // to its error view, whose tap calls onRetry.
                            recyclerView.showError();
                        } else {
                            LiveHallContributeFragment.this.page--;
                            adapter.pauseMore();
                        }
                    }
                });
    }


    /**
     * Fills header slots in order: the first entry every time, the second when there are at least
     * two, and the third when there are three or more. showRank only calls this with a non-empty
     * list.
     */
    private void bindTopThree(List<LiveHallRankResp.RankItem> list) {
        if (headerView == null) {
            return;
        }
        LiveHallRankResp.RankItem item = list.get(0);
        TopRankSlot item1 = new TopRankSlot();
        item1.setData(context, item, boardType);
        item1.bindViews(headerView, R.id.tv_contribute_first, R.id.tv_name_first,
                    R.id.iv_head_first, R.id.starview_first,
                    R.id.rl_level_first, R.id.tv_level_first,
                    R.id.tv_norank_tip_first);

        // With exactly two entries, the third slot's views are left untouched.
        if (list.size() == 2) {
            item = list.get(1);
            item1 = new TopRankSlot();
            item1.setData(context, item, boardType);
            item1.bindViews(headerView, R.id.tv_contribute_second, R.id.tv_name_second,
                    R.id.iv_head_second, R.id.starview_second,
                    R.id.rl_level_second, R.id.tv_level_second,
                    R.id.tv_norank_tip_second);
        } else if (list.size() > 2) {
            item = list.get(1);
            item1 = new TopRankSlot();
            item1.setData(context, item, boardType);
            item1.bindViews(headerView, R.id.tv_contribute_second, R.id.tv_name_second,
                    R.id.iv_head_second, R.id.starview_second,
                    R.id.rl_level_second, R.id.tv_level_second,
                    R.id.tv_norank_tip_second);

            item = list.get(2);
            item1 = new TopRankSlot();
            item1.setData(context, item, boardType);
            item1.bindViews(headerView, R.id.tv_contribute_third, R.id.tv_name_third,
                        R.id.iv_head_third, R.id.starview_third,
                        R.id.rl_level_third, R.id.tv_level_third,
                        R.id.tv_norank_tip_third);
        }
     }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetState();
    }

    /**
     * Disposes the pending rank request and clears page, loaded and firstPageLoaded, so the next
     * lazyLoadData sets up the list again and loads from page 0. context is dropped here because
     * setupList sets it again.
     */
    public void resetState() {
        if (requestDisposable != null) {
            requestDisposable.dispose();
            requestDisposable = null;
        }
        context = null;
        page = 0;
        loaded = false;
        firstPageLoaded = false;
    }

    public void setScrollCallback(ContributeCallback scrollCallback) {
    }
}
