/*
 * Debounces requests to start HaoService. Each scheduleServiceStart stores its bundle and re-posts
 * message 1 with a 1000 ms delay, so a burst of calls produces one start carrying the last bundle.
 * The handler reaches the starter through a weak reference. When the message runs, startHaoService
 * sends an explicit intent with the package name and the optional bundle.
 */
package com.baidu.haokan.union;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.haokan.Application;
import com.baidu.rm.utils.LogUtils;

import java.lang.ref.WeakReference;

public class HaoServiceStarter {

    private static HaoServiceStarter sInstance;
    private ServiceHandler handler;
    private Bundle mArgs;

    /**
     * Holds the starter weakly so a queued message does not keep it alive; if it has been
     * collected, the message does nothing.
     */
    private static class ServiceHandler extends Handler {

        WeakReference<HaoServiceStarter> ownerRef;

        ServiceHandler(HaoServiceStarter owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            HaoServiceStarter instance = ownerRef.get();

            if (instance != null) {
                switch (msg.what) {
                    case 1:
                        HaoServiceStarter.startServiceNow(instance);
                        break;
                }
            }
        }
    }

    private static void startServiceNow(HaoServiceStarter instance) {
        instance.startHaoService();
    }

    /**
     * Lazily creates one shared instance; the handler is bound to the Looper of the first calling
     * thread.
     */
    public static HaoServiceStarter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HaoServiceStarter();
        }
        return sInstance;
    }

    public HaoServiceStarter() {
        handler = new ServiceHandler(this);
    }

    public void scheduleServiceStart(Bundle args) {
        mArgs = args;

        // Cancelling the pending message restarts the one-second window: calls at 0 ms and 600 ms
        // give a single start at 1600 ms with the second bundle.
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }

        handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
    }

    private void startHaoService() {
        try {
            String pkgName = Application.get().getPackageName();
            Intent start = new Intent();
            start.putExtra("pkg_name", pkgName);
            // The "push_data" extra is added only when a bundle was stored.
            if (mArgs != null)
                start.putExtra("push_data", mArgs);
            start.setClass(Application.get(), HaoService.class);
            Application.get().startService(start);
        } catch (SecurityException e1) {
            LogUtils.info("HaoAgent", "HaoService: " + e1.toString());
        } catch (Exception e2) {
            LogUtils.info("HaoAgent", "HaoService: " + e2.toString());
        }
    }

}
