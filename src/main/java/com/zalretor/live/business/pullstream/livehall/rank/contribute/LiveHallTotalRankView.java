/*
 * A LinearLayout that inflates a title, a ContributeRecyclerView and a close view into itself. The
 * list reports when scrolling stops, and the title is shown only while the list rests at its top.
 * Tapping close clears the expanded flag and the page, notifies the CloseCallback, and disposes a
 * held subscription if one is still live.
 */
package com.zalretor.live.business.pullstream.livehall.rank.contribute;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalretor.live.R;
import com.zalretor.live.widget.user.contribute.ContributeCallback;

import io.reactivex.disposables.Disposable;

public class LiveHallTotalRankView extends LinearLayout {

    private ContributeRecyclerView rankList;
    private TextView titleText;
    private View closeView;
    private ContributeCallback scrollCallback;
    private Disposable disposable;
    /**
     * 是否展开了
     */
    private boolean expanded = false;
    // 一次加载几个
    private int limit = 10;
    // 算是第几页
    private int page = 0;
    // 加载总数
    private int loadedCount = 0;
    private CloseCallback closeCallback;

    /**
     * The one- and two-argument constructors both delegate here, so initView runs once per
     * instance whichever constructor is used.
     */
    public LiveHallTotalRankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LiveHallTotalRankView(Context context) {
        this(context, null);
    }

    public LiveHallTotalRankView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's views to this LinearLayout, so
        // the lookups below search that layout.
        View view = LayoutInflater.from(context).inflate(R.layout.live_total_rank_list, this);
        titleText = view.findViewById(R.id.tv_total_rank_title);
        rankList = view.findViewById(R.id.rv_total_rank_list);
        closeView = view.findViewById(R.id.v_close_total_rank);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = false;
                page = 0;
                if (closeCallback != null) {
                    closeCallback.onClose();
                }
                // Disposes only a subscription that is set and not yet disposed.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        });

        rankList.setHideTitle(new HideTitleListener() {
            @Override
            public void onHide() {
                titleText.setVisibility(GONE);
            }

            @Override
            public void onShow() {
                titleText.setVisibility(VISIBLE);
            }
        });
    }

    public void setCloseCallback(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    public void setScrollOption(ContributeCallback option) {
        this.scrollCallback = option;
    }

    /**
     * Implemented in initView and handed to the list, which calls onShow when it stops at the top
     * and onHide when it stops anywhere else.
     */
    public interface HideTitleListener {
        void onHide();
        void onShow();
    }

    /**
     * Set through setCloseCallback and called on each close tap, before any live subscription is
     * disposed.
     */
    public interface CloseCallback {
        void onClose();
    }

    /**
     * 排行榜类型: 榜单榜单有小时 日 周 月，送礼榜只有 日 周 月 总
     */
    private int boardType = 1;

    private String rankPeriod = "week";
}
