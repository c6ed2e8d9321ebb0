/*
 * Shows the "total" contribution ranking for a room as a paged list. setup wires the adapter with
 * a header view for the top three, more, no-more and error footers and an empty view, then
 * requests page 0. Each response flows through loadRank: the first non-empty page fills the header
 * and adds ranks four onward to the list, and later pages are appended in full. The pageIndex
 * field tracks the last requested page and moves forward on the more footer and back on a failed
 * page. The close button resets paging and disposes the request in flight. setScrollOption must
 * come before setup for the list to receive the callback.
 */
package com.zalretor.live.widget.user.contribute;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.commonlib.LogUtil2;
import com.lorvidor.elvetor.commonlib.ThreadSchedulers;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.live.R;
import com.zalretor.live.adapter.contribute.ContributeAdapter;
import com.zalretor.live.network.api.FollowApi;
import com.zalretor.live.network.entity.score.Rank;
import com.zalretor.live.network.entity.score.RoomRankRequest;
import com.zalretor.live.network.entity.score.RoomRankResponse;
import com.zalretor.live.widget.user.UserDialogManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 全部榜单界面
 */
public class ToTalRankView extends LinearLayout {
    /**
     * Set in setup and used by showTopRanks to bind header rows.
     */
    private Context context;

    private RecyclerArrayAdapter.HeaderViewProvider headerCreator;
    private ContributeRecyclerView rankList;
    private TextView titleView;
    private ContributeAdapter contributeAdapter;
    private View firstRankHeader;
    /** The first non-empty page, for the header. */
    private List<Rank> topRanks;
    private View closeView;
    /**
     * Becomes true after the first non-empty page is shown, which routes later pages straight to
     * the list. Close sets it back to false, so the next non-empty page fills the header again.
     */
    private boolean loading = false;

    /**
     * Holds the subscription from the most recent loadRank call, which close disposes.
     */
    private Disposable disposable;

    private int pageSize = 10;
    private int pageIndex = 0;
    /**
     * Size of the first non-empty page only; onMoreShow uses it to decide whether paging is
     * possible at all.
     */
    private int totalCount = 0;

    private ContributeCallback scrollOption;
    private CloseCallback closeCallback;

    private long anchorId;
    private long roomId;

    public ToTalRankView(Context context) {
        this(context, null);
    }

    public ToTalRankView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToTalRankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.live_total_rank_list, this);
        titleView = v.findViewById(R.id.tv_total_rank_title);
        rankList = v.findViewById(R.id.rv_total_rank_list);
        closeView = v.findViewById(R.id.v_close_total_rank);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets paging state before telling the host and cancelling any pending request,
                // so a later load starts again from page 0.
                loading = false;
                pageIndex = 0;
                if (closeCallback != null) closeCallback.onClose();
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        });

        rankList.setHideTitle(new HideTitleCallback() {
            @Override
            public void onTitleHide() {
                // Hidden while the list rests away from the top and shown again at the top.
                titleView.setVisibility(GONE);
            }

            @Override
            public void onTitleShow() {
                titleView.setVisibility(VISIBLE);
            }
        });
    }

    public void setup(Context context, long anchorId, long roomId) {
        this.context = context;
        this.roomId = roomId;
        this.anchorId = anchorId;
        // Sets a vertical layout and gives the list the scroll option held at this moment; a
        // setScrollOption call after setup reaches loadRank but not the list.
        rankList.setLayoutManager(new LinearLayoutManager(context, VERTICAL, false));
        rankList.setScrollOption(scrollOption);
        contributeAdapter = new ContributeAdapter(context, roomId, anchorId);
        contributeAdapter.setShowRankNumber(true);
        rankList.setAdapter(contributeAdapter);
        contributeAdapter.setMore(R.layout.live_contribute_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // Paging starts only if the first page was full. For example, 7 rows on the first
                // page stops the footer, while 10 rows requests page 1, then 2, and so on.
                if (totalCount >= pageSize) {
                    pageIndex++;
                    loadRank(pageIndex);
                } else {
                    contributeAdapter.stopMore();
                }
            }

            @Override
            public void onMoreClick() {
            }
        });

        contributeAdapter.setNoMore(R.layout.live_contribute_nomore);
        contributeAdapter.setError(R.layout.item_error);
        // The list's error view, shown for a failed page 0, retries from page 0.
        rankList.getErrorView().setOnClickListener(this::onRetry);
        rankList.setEmptyView(findViewById(R.id.tv_empty_info));
        // The empty view was found by the same id, and a view's findViewById matches its own id,
        // so this is that same text view. Its text is replaced only when the manager enables the
        // empty tip.
        TextView emptyInfoText = rankList.getEmptyView().findViewById(R.id.tv_empty_info);
        if (UserDialogManager.getInstance().isEmptyTipEnabled()){
            emptyInfoText.setText("暂时还没有哦~");
        }


        // firstRankHeader is set only once the adapter creates the header view; binding it shows
        // a first page that came before.
        headerCreator = new RecyclerArrayAdapter.HeaderViewProvider() {
            @Override
            public View onCreateView(ViewGroup parent) {
                // The header view exists only from here on; before this, showTopRanks does
                // nothing.
                firstRankHeader = LayoutInflater.from(getContext()).inflate(R.layout.live_total_rank_header, parent, false);
                return firstRankHeader;
            }

            @Override
            public void onBindView(View headerView) {
                // A first page that came before the header was made fills it now.
                if (topRanks != null) {
                    showTopRanks(topRanks);
                }
            }
        };

        contributeAdapter.addHeader(headerCreator);
        // pageIndex is 0 on the first setup and after close, so this loads the first page.
        loadRank(pageIndex);
    }

    private void onRetry(View v) {
        loadRank(0);
    }

    /**
     * The parameter picks the requested page, while the pageIndex field, not the parameter,
     * decides the empty and error handling below.
     */
    public void loadRank(int pageIndex) {
        Speedy.get().appendObservalApi(FollowApi.class)
                .getRoomRank(new Gson().toJson(new RoomRankRequest("total", anchorId, roomId, pageIndex, pageSize)))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Keeps the latest subscription so the close button can cancel it.
                        ToTalRankView.this.disposable = disposable;
                    }
                })
                .map(new Function<RealRsp<RoomRankResponse>, RoomRankResponse>() {
                    @Override
                    public RoomRankResponse apply(RealRsp<RoomRankResponse> rsp) throws Exception {
                        // A null response becomes an error; a null data field also ends in the
                        // error consumer, because RxJava 2's map rejects a null result.
                        if (rsp == null) {
                           throw new IllegalArgumentException("data error");
                        }
                        return rsp.data;
                    }
                }).compose(ThreadSchedulers.applySchedulers())
                .subscribe(new Consumer<RoomRankResponse>() {
                    @Override
                    public void accept(RoomRankResponse rankInfo) throws Exception {
                        if (rankInfo.getRank_data() != null && rankInfo.getRank_data().size() > 0) {
                            // The first non-empty page goes to the header. For 10 rows, rows 0 to
                            // 2 fill the header and rows 3 to 9, seven rows, go to the list; for 2
                            // rows, the header shows two and the list gets nothing.
                            if (!loading) {
                                loading = true;
                                totalCount = rankInfo.getRank_data().size();

                                topRanks = rankInfo.getRank_data();
                                showTopRanks(topRanks);

                                if (rankInfo.getRank_data().size() > 3)
                                    contributeAdapter.addAll(rankInfo.getRank_data().subList(3, rankInfo.getRank_data().size()));
                            } else {
                                // Later pages go to the list in full, after the earlier rows.
                                contributeAdapter.addAll(rankInfo.getRank_data());
                            }

                            // A short page, such as 6 of 10, stops the more footer because no
                            // further page is expected.
                            if (rankInfo.getRank_data().size() < pageSize)
                                contributeAdapter.stopMore();
                        } else {
                            // Empty data on the field's page 0 shows the empty view; on a later
                            // page it just ends paging.
                            if (ToTalRankView.this.pageIndex == 0)
                                rankList.showEmpty();
                            else
                                contributeAdapter.stopMore();
                        }

                        // The host gets the user's own rank with the "total" type on success and
                        // null on failure.
                        if (scrollOption != null)
                            scrollOption.onUserRank("total", rankInfo.getUser_rank());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil2.log("LM", "error");
                        // The error view, whose tap retries page 0, appears only when the
                        // pageIndex field is 0. Later page errors step the pageIndex field back
                        // to the last loaded page and pause the more footer on its error view,
                        // whose tap asks for that page again.
                        if (ToTalRankView.this.pageIndex == 0) {
                            rankList.showError();
                        } else {
                            ToTalRankView.this.pageIndex--;
                            contributeAdapter.pauseMore();
                        }

                        if (scrollOption != null) {
                            scrollOption.onUserRank("total", null);
                        }
                    }
                });

    }

    /**
     * Callers pass a non-empty list, since entry 0 is read without a check. One entry binds the
     * first slot, two entries bind the first and second, and three or more bind all three header
     * slots.
     */
    private void showTopRanks(List<Rank> rankData) {
        // A null header means the adapter has not created it yet, and onBindView repeats this once
        // it does.
        if (firstRankHeader != null) {
            Rank rankFirst = rankData.get(0);
            RankItemView rankItemView = new RankItemView();
            rankItemView.setData(context, rankFirst, anchorId, roomId);
            rankItemView.bindView(firstRankHeader, R.id.tv_contribute_first, R.id.tv_name_first, R.id.iv_head_first, R.id.starview_first, R.id.rl_level_first, R.id.tv_level_first, R.id.tv_norank_tip_first);

            if (rankData.size() == 2) {
                Rank rankSecond = rankData.get(1);
                RankItemView secondItem = new RankItemView();
                secondItem.setData(context, rankSecond, anchorId, roomId);
                secondItem.bindView(firstRankHeader, R.id.tv_contribute_second, R.id.tv_name_second, R.id.iv_head_second, R.id.starview_second, R.id.rl_level_second, R.id.tv_level_second, R.id.tv_norank_tip_second);
            } else if (rankData.size() > 2) {
                Rank rankSecond = rankData.get(1);
                RankItemView secondItem = new RankItemView();
                secondItem.setData(context, rankSecond, anchorId, roomId);
                secondItem.bindView(firstRankHeader, R.id.tv_contribute_second, R.id.tv_name_second, R.id.iv_head_second, R.id.starview_second, R.id.rl_level_second, R.id.tv_level_second, R.id.tv_norank_tip_second);

                Rank rankThird = rankData.get(2);
                RankItemView thirdItem = new RankItemView();
                thirdItem.setData(context, rankThird, anchorId, roomId);
                thirdItem.bindView(firstRankHeader, R.id.tv_contribute_third, R.id.tv_name_third, R.id.iv_head_third, R.id.starview_third, R.id.rl_level_third, R.id.tv_level_third, R.id.tv_norank_tip_third);
            }
        }
    }

    public interface CloseCallback {
        void onClose();
    }

    /**
     * Called by ContributeRecyclerView when scrolling stops: onTitleShow at the top of the list,
     * onTitleHide elsewhere.
     */
    public interface HideTitleCallback {
        void onTitleShow();

        void onTitleHide();
    }

    /**
     * Read when close is tapped, so it can be set before or after setup.
     */
    public void setCloseCallback(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    /**
     * Must be called before setup for the list's scroll start and idle events, but loadRank reads
     * it at response time for onUserRank.
     */
    public void setScrollOption(ContributeCallback option) {
        this.scrollOption = option;
    }
}
