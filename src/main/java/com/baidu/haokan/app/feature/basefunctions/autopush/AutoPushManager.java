/*
 * Wires up the triggers that start AutoPushService, tagging each start with a source string. start
 * registers an AutoPushStateListener with both the app lifecycle manager and EventBus. If the
 * config enables it, start also registers a receiver for the configured broadcast actions.
 * registerNetReceiver adds a connectivity receiver that fires once. updateConfig only saves the
 * raw config, which AutoPushConfig reads when its instance is first built.
 */
package com.baidu.haokan.app.feature.basefunctions.autopush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.basefunctions.AppLifecycleManager;
import com.baidu.haokan.external.push.PushController;
import com.baidu.haokan.push.permission.NotificationUtils;
import com.baidu.haokan.external.push.guide2.PushPrefs;
import com.baidu.haokan.receiver.NetworkMonitor;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 拉活管理类
 */
public class AutoPushManager {
    /**
     * 保存拉活配置
     */
    public static void updateConfig(String config) {
        PushPrefs.savePersonalPushData(config);
    }

    /**
     * 服务拉活
     * @param context
     */
    public static void startPushService(final Context context, final String from) {
        // The context is passed through unchanged; the loop task calls this with null.
        AutoPushService.startService(context, from);
    }

    /**
     * 注册监听开关信号广播
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }

        // Nothing is registered unless push is enabled in PushController and notifications are
        // allowed, so if either changes later, start must be called again.
        if (!(PushController.getInstance().isPushOpened() && NotificationUtils.areNotificationsEnabled2(context))) {
            return;
        }

        AutoPushConfig config = AutoPushConfig.getInstance();

        AutoPushStateListener listener = new AutoPushStateListener(context);
        AppLifecycleManager.getInstance().addStateListener(listener);
        // The listener is registered with EventBus so its @Subscribe method receives
        // TabParamBuilder events.
        EventBus.getDefault().register(listener);

        if (config.isPullNotiSwitch()) {
            // getNotiList may return null here; register then returns without adding a receiver.
            PullNotiReceiver pullNotiReceiver = new PullNotiReceiver(config.getNotiList());
            pullNotiReceiver.register(context);
        }
    }

    /**
     * 注册网络广播
     */
    public static void registerNetReceiver() {
        NetworkChangeReceiver.register(Application.get());
    }

    private static class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            // Fires only when a connectivity change arrives while the network is available; the
            // receiver then unregisters, so each registration starts the service at most once.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                    && NetworkMonitor.getInstance().isNetworkAvailable()) {
                // 连上网后触发一次拉活，然后注销监听
                triggerNetInit(context);
                unregister(context);
            }
        }

        private void triggerNetInit(Context context) {
            startPushService(context, "netConnectedInit");
        }

        public static void register(Context context) {
            try {
                NetworkChangeReceiver networkMonitor = new NetworkChangeReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // Any registration error is swallowed, which leaves no receiver and no retry.
                context.registerReceiver(networkMonitor, filter);
            } catch (Throwable e) {
                //ignore
            }
        }

        public void unregister(Context context) {
            try {
                context.unregisterReceiver(this);
            } catch (Throwable e) {
                //ignore
            }
        }
    }

    private static class PullNotiReceiver extends BroadcastReceiver {

        private Map<String, AutoPushConfig.NotiItem> notiMap;

        /**
         * One flag is shared by every action that has no extra key, so broadcasts for all of those
         * actions are counted together.
         */
        private boolean pullToggle;

        public PullNotiReceiver(Map<String, AutoPushConfig.NotiItem> notiMap) {
            this.notiMap = notiMap;
            this.pullToggle = false;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            if (notiMap == null || notiMap.isEmpty()) {
                return;
            }

            try {
                String action = intent.getAction();
                if (notiMap.containsKey(action)) {
                    AutoPushConfig.NotiItem item = notiMap.get(action);
                    if (TextUtils.isEmpty(item.extraKey)) {
                        // 未配置extra: 每隔一次广播触发一次
                        if (!pullToggle) {
                            // The service starts on the first, third, fifth broadcast and so on:
                            // the flag begins false, so the first one triggers, the flip makes it
                            // true, the second is skipped and flips it back.
                            triggerPullInit(context);
                        }

                        pullToggle = !pullToggle;
                    } else {
                        // 配置了extra: extra值与配置值一致时触发
                        Bundle bundle = intent.getExtras();
                        // A broadcast with no extras gives a null bundle; the resulting exception
                        // is caught below and that broadcast is ignored.
                        Object extraValue = bundle.get(item.extraKey);
                        // The extra's string form is compared without regard to case; for example,
                        // a configured "true" matches a Boolean true extra.
                        if (extraValue != null && item.extraValue.equalsIgnoreCase(extraValue.toString())) {
                            triggerPullInit(context);
                        }
                    }
                }
            } catch (Throwable t) {
                //ignore
            }
        }

        private void triggerPullInit(Context context) {
            startPushService(context, "pullNotiInit");
        }

        public void register(Context context) {

            if (context == null) {
                return;
            }

            if (notiMap == null || notiMap.isEmpty()) {
                return;
            }

            try {
                IntentFilter filter = new IntentFilter();
                // The filter holds exactly the configured actions, so onReceive sees only those.
                for (String action : notiMap.keySet()) {
                    filter.addAction(action);
                }
                context.registerReceiver(this, filter);
            } catch (Throwable t) {
                //ignore
            }
        }
    }
}
