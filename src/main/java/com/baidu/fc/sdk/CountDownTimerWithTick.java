/*
 * Runs the same Handler countdown as CountDownTimer2, but reports the raw milliseconds left to a
 * TickCallback and has no pause or resume methods. start derives an absolute finish time from
 * elapsedRealtime and posts message 1. Each tick recomputes the remainder, reports it and reposts
 * after countDownInterval. Once the remainder reaches zero, onFinish runs and cancel discards the
 * handler.
 */
package com.baidu.fc.sdk;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public class CountDownTimerWithTick {

    public long millisInFuture;         //倒计时总时长, 毫秒
    public long countDownInterval;      //设置倒计时每隔多久执行一次, 毫秒
    public long totalMillis;            //总毫秒数
    public long remainingMillis;        //剩余时间毫秒数
    public long finishTimeMillis;       //倒计时结束的绝对时间
    public boolean isPause = false;      //倒计时已暂停

    public interface TickCallback {
        void onTick(long millisLeft);    //剩余毫秒
        void onFinish();                 //完成回调
    }

    public TickCallback tickCallback;

    /**
     * The no-argument Handler constructor ties it to the Looper of the constructing thread. While
     * isPause is true, a delivered tick is dropped and nothing is reposted.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (isPausedState(CountDownTimerWithTick.this)) {
                    return;
                }
                tickFromHandler(CountDownTimerWithTick.this);
            }
        }
    };

    public static boolean isPausedState(CountDownTimerWithTick tx) {
        return tx.isPause;
    }

    public static void tickFromHandler(CountDownTimerWithTick tx) {
        tx.tick();
    }

    public CountDownTimerWithTick(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        totalMillis = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    private void tick() {
        //倒计时绝对时间减去系统启动时间,得到剩余毫秒
        remainingMillis = finishTimeMillis - SystemClock.elapsedRealtime();
        //判断是否超时
        if (remainingMillis <= 0) {
            // When a tick arrives later than the remaining time, it goes straight to onFinish with
            // no final onTick.
            tickCallback.onFinish();
            cancel();
        } else {
            // With a 1000 ms interval and 2500 ms in total, onTick sees roughly 2500, then 1500,
            // then 500 before onFinish.
            tickCallback.onTick(remainingMillis);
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

    /**
     * After cancel the handler is null, so a later start does nothing and cancel itself becomes a
     * no-op.
     */
    public void cancel() {
        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler = null;
        }
    }

    public void setTickCallback(TickCallback callback) {
        this.tickCallback = callback;
    }
}
