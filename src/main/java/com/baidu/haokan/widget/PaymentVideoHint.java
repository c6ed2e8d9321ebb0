/*
 * Overlay for a paid video that switches between a purchase panel and a playback-complete panel
 * and runs a five-second auto-next countdown. init inflates the layout once and caches its views,
 * and setTextHint fills the price texts from the pay state. showBuyState and showCompleteState
 * choose which panel is visible. The countdown runs on a caller-owned Handler: a one-second tick
 * decrements count and, on reaching zero, resets and clicks the auto-next layout, while pause,
 * resume and cancel remove or repost that same Runnable.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.utils.HaokanGlide;
import com.lorvidor.elvetor.R;

public class PaymentVideoHint extends FrameLayout{

    public View mRootView;
    public TextView buyDescText;
    public LinearLayout autoNextLayout;
    public LinearLayout autoCompleteReplayLayout;
    public LinearLayout buyLayout;
    public TextView buyPriceText;
    public TextView originalPriceText;
    public TextView autoNextTimeText;
    public MyImageView coverImage;
    public TextView buyBtn;
    public TextView replayBtn;
    public Context mContext;
    /**
     * The Runnable reposts itself each tick; pause, resume and cancel all act on this reference
     * and do nothing until startCountdown has set it.
     */
    public Runnable countdownTask;
    /**
     * Seconds left; it must start at 5 to match the "5s" label. cancelCountdown restores it to 5,
     * while pauseCountdown keeps it.
     */
    public int count = 5;


    public PaymentVideoHint(Context context) {
        super(context);
        init(context);
    }

    public PaymentVideoHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PaymentVideoHint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.payment_video_buy_hint, null);
        coverImage = mRootView.findViewById(R.id.payment_video_cover_img);
        buyDescText = mRootView.findViewById(R.id.payment_video_buy_desc_text);
        buyPriceText = mRootView.findViewById(R.id.payment_video_buy_desc_price);
        buyBtn = mRootView.findViewById(R.id.payment_video_buy_desc_btn);
        replayBtn = mRootView.findViewById(R.id.payment_video_replay_desc_btn);

        autoCompleteReplayLayout = mRootView.findViewById(R.id.auto_complete_repaly);
        buyLayout = mRootView.findViewById(R.id.payment_video_buy_Layout);
        autoNextLayout = mRootView.findViewById(R.id.payment_video_autonext_layout);
        autoNextTimeText = mRootView.findViewById(R.id.payment_video_autonext_time);

        originalPriceText = mRootView.findViewById(R.id.payment_video_buy_original_price);
        // The OR keeps the paint's existing flags while adding strike-through.
        originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //添加中划线

        addView(mRootView);
    }

    /**
     * Example: payState 3 shows only the formatted price and the regular buy label. payState 2
     * with a non-empty actual_price shows the struck original price, the free label and the free
     * button text.
     */
    public void setTextHint(String content, String price, String actual_price, int payState) {
        buyDescText.setText(content);
        autoCompleteReplayLayout.setVisibility(View.GONE);

        // 3: pay per view, 2: free
        if (payState == 3) {
            buyPriceText.setText(String.format(mContext.getString(R.string.payment_video_price), price));
            originalPriceText.setVisibility(View.GONE);
            buyBtn.setText(R.string.payment_video_btn);
        } else {
            originalPriceText.setVisibility(View.VISIBLE);
            boolean isFreeVideo = payState == 2;
            // Overrides the line above: the original price is hidden when actual_price is null or
            // empty.
            originalPriceText.setVisibility(!TextUtils.isEmpty(actual_price) ? View.VISIBLE : View.GONE);
            originalPriceText.setText(String.format(mContext.getString(R.string.payment_video_price), actual_price));
            buyPriceText.setText(isFreeVideo ? getResources().getString(R.string.payment_free) : String.format(mContext.getString(R.string.payment_video_price), price));
            buyBtn.setText(isFreeVideo ? R.string.payment_buy_free : R.string.payment_video_btn);
        }
    }


    public void hideReplayButton() {
        replayBtn.setVisibility(View.GONE);
    }

    public void showReplayButton() {
        replayBtn.setVisibility(View.VISIBLE);
    }

    public TextView getmBuyBtn() {
        return buyBtn;
    }

    public TextView getmReplayBtn() {
        return replayBtn;
    }

    public LinearLayout getmCompletePlay() {
        return autoCompleteReplayLayout;
    }


    public LinearLayout getmAutoNextLayout() {
        return autoNextLayout;
    }

    public void loadCoverImage(String coverUrl) {
        // A null or empty URL leaves the cover's visibility and image untouched.
        if (TextUtils.isEmpty(coverUrl)) {
            return;
        }
        coverImage.setVisibility(View.VISIBLE);
        HaokanGlide.with(mContext).load(coverUrl).into(coverImage);
    }

    public void showBuyState() {
        autoCompleteReplayLayout.setVisibility(View.GONE);
        buyLayout.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.GONE);
        showReplayButton();
    }


    /**
     * Unlike showBuyState, this leaves the replay button's visibility as it was.
     */
    public void showCompleteState() {
        autoCompleteReplayLayout.setVisibility(View.VISIBLE);
        buyLayout.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
    }

    public void startCountdown(final Handler handler) {
        autoNextLayout.setVisibility(View.VISIBLE);
        countdownTask = new Runnable() {
            @Override
            public void run() {
                if (countdownTask != null) {
                    // Pre-decrement: the ticks show 4s, 3s, 2s and 1s, and the fifth tick, about
                    // five seconds in, reaches 0, resets through cancelCountdown and triggers the
                    // auto-next layout's click handling.
                    if (--count == 0) {
                        cancelCountdown(handler);
                        autoNextLayout.performClick();
                    } else {
                        autoNextTimeText.setText(count + "s");
                        handler.postDelayed(countdownTask, 1000);//循环操作
                    }
                } else {
                    return;
                }
            }
        };
        autoNextTimeText.setText("5s");
        // The first tick runs one second later, so "5s" stays shown for a full second.
        handler.postDelayed(countdownTask, 1000);
    }

    /**
     * 取消倒计时
     */
    public void cancelCountdown(final Handler handler) {
        if (countdownTask != null) {
            count = 5;
            autoNextLayout.setVisibility(View.GONE);
            handler.removeCallbacks(countdownTask); //取消延时操作
        }
    }

    /**
     * 暂停倒计时
     */
    public void pauseCountdown(final Handler handler) {
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask); //取消延时操作
        }
    }

    /**
     * 继续倒计时
     */
    public void resumeCountdown(final Handler handler) {
        if (countdownTask != null) {
            // Reposts with a full one-second delay, so any part of a second that elapsed before
            // the pause is lost; count continues from where it stopped.
            handler.postDelayed(countdownTask, 1000);//循环操作
        }
    }

}
