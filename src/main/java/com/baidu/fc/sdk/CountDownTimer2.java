/*
 * Counts down on a Handler and reports the whole seconds left to a TickListener until time runs
 * out. start fixes an absolute finish time on the elapsedRealtime clock and posts message 1. Each
 * tick recomputes the remaining time from that clock, so delivery delays do not add up, and then
 * reposts itself after countDownInterval. pause stores the remaining time back into millisInFuture
 * and resume restarts from it. cancel removes pending messages and discards the handler, after
 * which start posts nothing.
 */
package com.baidu.fc.sdk;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public class CountDownTimer2 {

    public long millisInFuture;         //倒计时总时长, 毫秒
    public long countDownInterval;      //设置倒计时每隔多久执行一次, 毫秒
    public long totalMillis;            //总毫秒数
    public long remainingMillis;        //剩余时间毫秒数
    public long finishTimeMillis;       //倒计时结束的绝对时间
    public boolean isPause = false;      //倒计时已暂停

    public TickListener tickListener;
    public interface TickListener {
        void onTick(int secondsLeft);    //剩余秒
        void onFinish();                 //完成回调
    }

    /**
     * The no-argument Handler constructor ties it to the Looper of the constructing thread.
     * Messages that arrive while the timer is paused are dropped.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (isPausedState(CountDownTimer2.this)) {
                    return;
                }
                tickFromHandler(CountDownTimer2.this);
            }
        }
    };

    public static boolean isPausedState(CountDownTimer2 tx) {
        return tx.isPause;
    }

    public static void tickFromHandler(CountDownTimer2 tx) {
        tx.tick();
    }

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        totalMillis = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * The listener is called without a null check, so setTickListener must come before start.
     * Seconds round up: 4001 ms left reports 5, 1 ms reports 1, and 0 or less finishes.
     */
    private void tick() {
        //倒计时绝对时间减去系统启动时间,得到剩余毫秒
        remainingMillis = finishTimeMillis - SystemClock.elapsedRealtime();
        //用毫秒数获得秒数
        int seconds = (int) Math.ceil((double) remainingMillis * 1.0D / 1000.0D);
        //判断是否超时
        if (seconds <= 0) {
            // Finishing calls cancel, which nulls the handler, so a later start or resume posts
            // nothing.
            tickListener.onFinish();
            cancel();
        } else {
            tickListener.onTick(seconds);
            //发送handler倒计时指令
            mHandler.sendEmptyMessageDelayed(1, countDownInterval);
        }
    }

    public void start() {
        if (millisInFuture <= 0L) {
        }
        //用倒计时绝对时间(参照得到的是毫秒)
        finishTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        //用handler发送消息
        if (mHandler != null) {
            mHandler.sendEmptyMessage(1);
        }
    }

    public void cancel() {
        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler = null;
            isPause = false;
        }
    }

    public void pause() {
        if (mHandler != null) {
            mHandler.removeMessages(1);
            //同步millisInFuture到剩余毫秒的最新值
            if (!isPause) {
                // Only the first pause records the remainder, so repeated pause calls do not
                // shrink it further.
                millisInFuture = finishTimeMillis - SystemClock.elapsedRealtime();
            }
            isPause = true;
        }
    }

    public void resume() {
        if (isPause) {
            isPause = false;
            // start recomputes finishTimeMillis from the stored remainder, so time spent paused is
            // not counted.
            start();
        }
    }

    /**
     * Gives the seconds shown so far as a difference of whole-second ceilings: a total of 5000 ms
     * with 2300 ms remaining gives 5 - 3 = 2. remainingMillis only changes on each tick.
     */
    public int getShowTime() {
        return (int) (Math.ceil((double) totalMillis * 1.0D / 1000.0D) - Math.ceil((double) remainingMillis * 1.0D / 1000.0D));
    }

    public void setTickListener(TickListener listener) {
        this.tickListener = listener;
    }
}
