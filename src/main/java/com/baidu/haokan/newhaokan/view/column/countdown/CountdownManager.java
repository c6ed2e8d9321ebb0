/*
 * Runs shared countdowns keyed by a string such as a video id, pairing each key with at most one
 * CountDownTimer and a list of listeners. startCountdown builds a timer that ticks once per second
 * and passes the remaining whole seconds and their formatted text to that key's listeners. When
 * the timer finishes, it notifies the listeners and then drops both the listener list and the
 * timer. Listeners and timers are registered separately, so a listener added while a countdown is
 * running gets the later ticks. Removing the last listener of a key cancels its timer.
 */
package com.baidu.haokan.newhaokan.view.column.countdown;

import android.os.CountDownTimer;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 倒计时管理类，提供全局的倒计时服务。
 */
public class CountdownManager {

    /**
     * The holder class is initialised only when getInstance first touches it, so the single
     * instance is created lazily and the JVM's class initialisation builds it exactly once.
     */
    private static class SingletonHolder {
        public static CountdownManager instance = new CountdownManager();

        public static CountdownManager getInstance() {
            return instance;
        }
    }

    public static CountdownManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private CountdownManager() {
        countdownTimers = new HashMap<>();
        listeners = new HashMap<>();
    }

    /**
     * Holds one running timer per key; cancelTimer removes the entry when a timer is cancelled,
     * restarted or finishes.
     */
    public Map<String, CountDownTimer> countdownTimers;
    /**
     * Listener lists are CopyOnWriteArrayList, so the loops in onTick and notifyFinish run over a
     * snapshot and keep going if a listener removes itself during a callback.
     */
    public Map<String, List<CountdownListener>> listeners;

    /**
     * 添加一个监听
     */
    public void addListener(String vid, CountdownListener listener) {
        if (TextUtils.isEmpty(vid) || listener == null) {
            return;
        }

        List<CountdownListener> lists = listeners.get(vid);
        if (lists == null) {
            lists = new CopyOnWriteArrayList<>();
            listeners.put(vid, lists);
        }
        // A repeated add is ignored, so each listener gets only one callback per tick.
        if (!lists.contains(listener)) {
            lists.add(listener);
        }
    }

    /**
     * 移除一个监听，没有监听时取消对应的倒计时
     */
    public void removeListener(String vid, CountdownListener listener) {
        if (TextUtils.isEmpty(vid) || listener == null) {
            return;
        }

        List<CountdownListener> lists = listeners.get(vid);
        if (lists != null && lists.contains(listener)) {
            lists.remove(listener);
            // Once the last listener is gone, both the timer and the key are dropped, so a later
            // addListener for this key gets no ticks until startCountdown is called again.
            if (lists.isEmpty()) {
                cancelTimer(vid);
                listeners.remove(vid);
            }
        }
    }


    public void startCountdown(final String key, long seconds) {
        if (TextUtils.isEmpty(key) || seconds <= 0) {
            return;
        }

        // 重置时间
        if (countdownTimers.containsKey(key)) {
            // Restarting a key cancels the old timer first, so only one timer ticks for each key.
            cancelTimer(key);
        }

        // For example, 90 seconds gives a 90000 ms timer that ticks every 1000 ms.
        CountDownTimer timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listeners.containsKey(key)) {
                    for (CountdownListener listener : listeners.get(key)) {
                        // Integer division drops the fraction, so 59400 ms is reported as 59
                        // seconds and "00:00:59".
                        listener.onTick(millisUntilFinished / 1000L, formatTime(millisUntilFinished / 1000L));
                    }
                }
            }

            @Override
            public void onFinish() {
                // notifyFinish also removes this key's listener list, so listeners must register
                // again to hear a new countdown on the same key.
                notifyFinish(key);
                cancelTimer(key);
            }
        };

        countdownTimers.put(key, timer);
        timer.start();
    }

    private void cancelTimer(String key) {
        CountDownTimer timer = countdownTimers.get(key);
        if (timer != null) {
            timer.cancel();
            countdownTimers.remove(key);
        }
    }

    private void notifyFinish(String vid) {
        if (listeners.containsKey(vid)) {
            for (CountdownListener listener : listeners.get(vid)) {
                listener.onFinish();
            }
            listeners.remove(vid);
        }
    }

    /**
     * 格式化给定时间（秒）
     */
    public String formatTime(long time) {
        // Negative input is clamped to zero and comes out as "00:00:00".
        if (time < 0) {
            time = 0;
        }

        long hour = 0;
        long min = 0;
        long sec = 0;

        // 计算总天数，超过1天就显示天
        long day = time / (24 * 60 * 60);
        // A span of one full day or more shows only whole days: 90000 seconds gives "1 天".
        if (day > 0) {
            return day + " 天";
        }

        // 计算总小时数
        hour = time / (60 * 60);
        time -= hour * 60 * 60;
        min = time / 60;
        time -= min * 60;
        sec = time;

        // A single digit gets a leading zero, so every part is at least two characters wide.
        String hourStr = hour < 10 ? "0" + hour : "" + hour;
        String minStr = min < 10 ? "0" + min : "" + min;
        String secStr = sec < 10 ? "0" + sec : "" + sec;

        // 拼接成时间展示的格式
        return hourStr + ":" + minStr + ":" + secStr;
    }

    public interface CountdownListener {
        void onTick(long leftTime, String formatTime);

        void onFinish();
    }
}
