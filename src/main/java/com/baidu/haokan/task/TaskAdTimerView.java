/*
 * Runs a one-second countdown on the main looper: startCountdown posts tick, each tick takes one
 * second off leftSeconds and redraws, and tick reposts itself until leftSeconds reaches 0, when it
 * stops and calls onComplete. The running flag is shared with pauseCountdown, which also removes
 * the pending tick, so a pause then a start resumes from the seconds left.
 */
package com.baidu.haokan.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The reward video's countdown bar: the seconds left, the reward that watching to the end earns
 * (coins, or the reward type's text), and a close button. The close button reports the seconds
 * still left; reaching zero reports onComplete once.
 */
public class TaskAdTimerView extends LinearLayout {
    /** The seconds a reward video must be watched. */
    public static final int COUNTDOWN_SECONDS = 15;

    public interface CountdownListener {
        void onCloseClick(int leftSeconds);

        void onComplete();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView timeView;
    private final TextView rewardView;
    private final TextView closeView;
    private CountdownListener listener;
    private int leftSeconds = COUNTDOWN_SECONDS;
    private boolean running;
    private String coin;
    private String reward;

    /**
     * Checking running first drops a tick that was already queued when the countdown was paused.
     * Example from 15: fifteen ticks bring leftSeconds to 0, and the fifteenth calls onComplete
     * and posts nothing more.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            leftSeconds--;
            updateText();
            if (leftSeconds <= 0) {
                running = false;
                if (listener != null) {
                    listener.onComplete();
                }
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    public TaskAdTimerView(Context context) {
        this(context, null);
    }

    public TaskAdTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        timeView = new TextView(context);
        rewardView = new TextView(context);
        closeView = new TextView(context);
        closeView.setText("关闭");
        addView(timeView);
        addView(rewardView);
        addView(closeView);
        // Reports leftSeconds at the moment of the tap, which is 0 after completion; the tap
        // itself does not stop the countdown.
        closeView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCloseClick(leftSeconds);
            }
        });
        updateText();
    }

    public void setOnAdTimeListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void setCoin(String coin) {
        this.coin = coin;
        updateText();
    }

    public void setReward(String reward) {
        this.reward = reward;
        updateText();
    }

    public void startCountdown() {
        // The running check keeps a second start from queuing a second tick, which would count two
        // seconds per second. Once leftSeconds is 0 the countdown cannot start again, so
        // onComplete fires once.
        if (running || leftSeconds <= 0) {
            return;
        }
        running = true;
        handler.postDelayed(tick, 1000);
    }

    public void pauseCountdown() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** No network: the countdown stops and the bar says so. */
    public void showNetworkError() {
        pauseCountdown();
        rewardView.setText("网络不给力");
    }

    /**
     * Chosen in order: at 0 the finished text, else the coin text when coin is non-empty, else
     * reward or empty. A coin therefore hides any reward text, and the next call here replaces the
     * text that showNetworkError set.
     */
    private void updateText() {
        timeView.setText(leftSeconds > 0 ? leftSeconds + "s" : "");
        if (leftSeconds <= 0) {
            rewardView.setText("奖励已获得");
        } else if (coin != null && !coin.isEmpty()) {
            rewardView.setText("看完可得" + coin + "金币");
        } else {
            rewardView.setText(reward == null ? "" : reward);
        }
    }
}
