/*
 * End-of-broadcast summary screen. start packs room, show and force-close values into an intent,
 * and onCreate binds the views and then calls fetchStopInfo. fetchStopInfo reads those extras and
 * asks the PushStreamPresenter for stop statistics on an io thread. A non-null result goes to
 * bindStopInfo on the main thread. bindStopInfo fills duration, audience, gift and diamond counts,
 * may replace the title and description from an alert, and logs a close-confirm event with the
 * live duration.
 */
package com.zalretor.live.business.pushstream.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.util.AppInfoUtil;
import com.zalretor.live.R;
import com.zalretor.live.base.LiveBaseActivity;
import com.zalretor.live.business.pushstream.presenter.PushStreamPresenter;
import com.zalretor.live.log.report.LogSender2;
import com.zalretor.live.network.entity.stream.RoomStopResponse;
import com.zalretor.live.utils.DurationFormatter;
import com.zalretor.live.utils.NumberFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 推流结束界面
 */
public class PushStreamOverActivity extends LiveBaseActivity {
    private TextView durationText;
    private TextView userCountText;
    private TextView fansNewText;
    private TextView giftNumText;
    private TextView profitText;
    private TextView titleText;
    private TextView descText;
    private Context context;
    // 是否是强制退出
    private boolean forceClose = false;

    private long roomId;
    private long showId;

    /**
     * Delegates to createDefaultPresenter. fetchStopInfo casts mPresenter to PushStreamPresenter,
     * so any override must return that type, or the cast fails with ClassCastException.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createDefaultPresenter();
    }

    /**
     * The extra keys written here must match the ones fetchStopInfo reads; if roomId or showId is
     * missing there, it falls back to 0.
     */
    public static void start(Context context, String coverImg, long roomId, long showId, boolean isForceClose) {
        Intent intent = new Intent(context, PushStreamOverActivity.class);
        intent.putExtra("coverImg", coverImg);
        intent.putExtra("roomId", roomId);
        intent.putExtra("showId", showId);
        intent.putExtra("isForceClose", isForceClose);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.live_push_stream_over);
        durationText = findViewById(R.id.tv_push_over_duration);
        userCountText = findViewById(R.id.tv_push_over_usercount);
        fansNewText = findViewById(R.id.tv_push_over_fans_new);
        giftNumText = findViewById(R.id.tv_push_over_gift_num);
        profitText = findViewById(R.id.tv_push_over_shouyi);
        titleText = findViewById(R.id.tv_push_over_title);
        descText = findViewById(R.id.tv_push_over_desc);
        // Fills the app name into the description format string; this default text stays unless an
        // alert with a title arrives.
        descText.setText(getString(R.string.live_push_over_desc, AppInfoUtil.getAppName(this)));

        findViewById(R.id.iv_close_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must run after the findViewById calls, because it touches descText and its callback
        // writes to the text views.
        fetchStopInfo();
    }

    // 创建默认的presenter(通过后台获取房间相关信息).
    protected PushStreamPresenter createDefaultPresenter() {
        return PushStreamPresenter.create();
    }

    private void fetchStopInfo() {
        roomId = getIntent().getLongExtra("roomId", 0);
        showId = getIntent().getLongExtra("showId", 0);

        // The description view is made visible only on a forced close; otherwise it keeps the
        // visibility set in the layout.
        forceClose = getIntent().getBooleanExtra("isForceClose", false);
        if (forceClose) {
            descText.setVisibility(View.VISIBLE);
        }

        ((PushStreamPresenter) mPresenter).fetchRoomStopInfo(showId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RoomStopResponse>() {
                    @Override
                    public void accept(RoomStopResponse roomStopResponse) throws Exception {
                        // A null response leaves the default texts in place and sends no log
                        // event.
                        if (roomStopResponse != null) {
                            bindStopInfo(roomStopResponse);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are swallowed, so a failed request leaves the screen with its layout
                    // defaults and logs nothing.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * @param roomStopResponse 解析推流停止返回的信息
     */
    public void bindStopInfo(RoomStopResponse roomStopResponse) {
        durationText.setText(DurationFormatter.format(roomStopResponse.getLive_duration()));
        giftNumText.setText(NumberFormatter.format(roomStopResponse.getGift_num())); // 收礼数
        userCountText.setText(NumberFormatter.format(roomStopResponse.getAudience_num())); // 总人数
        profitText.setText(NumberFormatter.format(roomStopResponse.getProfit().getDiamond()));
        // The alert overrides the title and description only when it exists and its title is
        // non-empty; in that case an empty description still replaces the description text.
        if (roomStopResponse.getAlert_info() != null && !TextUtils.isEmpty(roomStopResponse.getAlert_info().getTitle())) {
            titleText.setText(roomStopResponse.getAlert_info().getTitle());
            descText.setText(roomStopResponse.getAlert_info().getDescription());
        }

        // Logged once per successful non-null response, with the same live duration that is shown
        // on screen.
        LogSender2.logStreamEvent(roomId, showId, "stream_close_confirm_clk", roomStopResponse.getLive_duration());
    }

    public void clearContext(){
        context = null;
    }

    @Override
    protected void onDestroy() {
        clearContext();
        super.onDestroy();
    }

}
