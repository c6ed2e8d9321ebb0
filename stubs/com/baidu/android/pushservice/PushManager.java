// Stand-in for the maker's push SDK. There is no push server: startWork binds at once, with a
// channel id made for this install, and tells the app's receiver (those that the manifest declares
// for the SDK's broadcast, as the system hands it on). The vendor proxies (Huawei, Xiaomi, ...) are
// only recorded.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushManager {
    private static final String PREFS = "pushservice_standin";
    /**
     * The bind type getBindType reports: the SDK's own channel.
     */
    public static final int BIND_TYPE_SELF = 1;

    private static boolean working;
    private static final Map<Integer, PushNotificationBuilder> BUILDERS = new HashMap<>();
    private static PushNotificationBuilder defaultBuilder;
    private static final Map<String, Boolean> PROXIES = new HashMap<>();

    public static synchronized void startWork(Context context, int loginType, String apiKey) {
        working = true;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String channelId = prefs.getString("channel_id", null);
        if (channelId == null) {
            channelId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("channel_id", channelId).apply();
        }
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
        intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushConstants.EXTRA_APP_ID, apiKey);
        intent.putExtra(PushConstants.EXTRA_USER_ID, channelId);
        intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(PushConstants.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
        deliver(context, intent);
    }

    /** Hands a broadcast of the SDK to the receivers that the app's manifest declares for it. */
    private static void deliver(Context context, final Intent intent) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                try {
                    ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, intent);
                } catch (ReflectiveOperationException e) {
                    // not a receiver of this app
                }
            }
        });
    }

    public static synchronized void stopWork(Context context) {
        working = false;
    }

    public static synchronized void reStartWork(Context context) {
        working = true;
    }

    public static synchronized boolean isPushEnabled(Context context) {
        return working;
    }

    public static int getBindType(Context context) {
        return BIND_TYPE_SELF;
    }

    public static void enableHuaweiProxy(Context context, boolean enable) {
        PROXIES.put("huawei", enable);
    }

    public static void enableXiaomiProxy(Context context, boolean enable, String appKey, String appId) {
        PROXIES.put("xiaomi", enable);
    }

    public static void enableMeizuProxy(Context context, boolean enable, String appKey, String appId) {
        PROXIES.put("meizu", enable);
    }

    public static void enableOppoProxy(Context context, boolean enable, String appKey, String appId) {
        PROXIES.put("oppo", enable);
    }

    public static void enableVivoProxy(Context context, boolean enable) {
        PROXIES.put("vivo", enable);
    }

    public static synchronized void setDefaultNotificationBuilder(Context context, PushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    public static synchronized void setNotificationBuilder(Context context, int builderId, PushNotificationBuilder builder) {
        BUILDERS.put(builderId, builder);
    }

    /**
     * The builder a message with this builder id is shown with; the default one for others.
     */
    public static synchronized PushNotificationBuilder getNotificationBuilder(int builderId) {
        PushNotificationBuilder builder = BUILDERS.get(builderId);
        return builder != null ? builder : defaultBuilder;
    }
}
