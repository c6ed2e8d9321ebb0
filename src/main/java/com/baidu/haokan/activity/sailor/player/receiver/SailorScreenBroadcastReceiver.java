/*
 * Turns system screen broadcasts into calls on a listener that is held weakly. A screen-off intent
 * calls onScreenOff and a user-present intent calls onScreenOn, while null intents, empty actions
 * and any other action are ignored.
 */
package com.baidu.haokan.activity.sailor.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.rm.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 创建一个广播接收者监听屏幕锁定和解锁系统事件广播
 */

public class SailorScreenBroadcastReceiver extends BroadcastReceiver {
    /**
     * Held weakly so the receiver does not keep the listener alive; once the listener has been
     * collected, every broadcast is dropped at the null check below.
     */
    public WeakReference<ScreenStateListener> mObserverWeakReference;


    public SailorScreenBroadcastReceiver(ScreenStateListener screenStateListener) {
        mObserverWeakReference = new WeakReference<>(screenStateListener);
    }

    /**
     * 监听屏幕锁定和解锁系统事件广播
     *
     * @param context 上下文
     * @param intent  意图
     */
    @Override

    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        ScreenStateListener listener = mObserverWeakReference.get();
        if (listener == null) {
            return;
        }
        // Screen-on is reported on ACTION_USER_PRESENT, which the system sends after the keyguard
        // is dismissed, not when the display merely turns on.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {// 屏幕锁屏广播
            LogUtils.d("SwanHostImpl", "ACTION_SCREEN_OFF");
            listener.onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {// 屏幕解锁广播
            LogUtils.d("SwanHostImpl", "ACTION_USER_PRESENT");
            listener.onScreenOn();
        }
    }

    public interface ScreenStateListener {
        void onScreenOff();
        void onScreenOn();

    }
}
