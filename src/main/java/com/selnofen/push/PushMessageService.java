/*
 * Background service that keeps a PushClient running and shows incoming push messages as a
 * notification. onCreate gathers app and device details (screen size, a size bucket, maker, model,
 * device id, IMEI, carrier, WebView user agent), builds the client and attaches the listener. Each
 * onStartCommand then applies the settings carried in the start intent's extras. onDestroy shuts
 * the client down and releases the analytics tracker. The static helpers start the service only
 * while a network is active.
 */
package com.selnofen.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selnofen.DeviceIdHelper;
import com.selnofen.DeviceInfo2;
import com.selnofen.PushAnalyticsTracker;
import com.selnofen.PushAppInfo;
import com.selnofen.PushClient;
import com.selnofen.PushDeviceInfo;

public class PushMessageService extends Service {
    /**
     * One fixed id is used, so each new message replaces the previous notification.
     */
    public static final int NOTIFICATION_ID = 0x1A0A;
    public PushClient pushClient;
    /**
     * Any negative value means no icon, and the listener then drops messages; only a start intent
     * with an icon id other than -1 changes it.
     */
    public int iconResId = -1;
    public String appName;
    public PushClient.MessageListener messageListener = new PushClient.MessageListener() {
        @Override
        public final void onNewMessage(final PushClient.Message message) {
            // Notifications need a small icon, so messages that arrive before a usable icon id is
            // set are discarded.
            if (iconResId < 0) {
                return;
            }

            final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            final Notification notification = new Notification.Builder(PushMessageService.this)
                    .setSmallIcon(iconResId)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(appName)
                    .setContentText(message.text)
                    .getNotification();
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    };

    public static final void start(Context context) {
        // The result is ignored, so nothing tells the caller when the start was skipped for lack
        // of a network.
        startService(context, -1);
    }

    public static final boolean startWithInterval(Context context, int requestInterval) {
        return startService(context, requestInterval);
    }

    public static final boolean startService(Context context, int requestInterval) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the method then returns
        // false without starting anything.
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            final Intent intent = new Intent(context, PushMessageService.class);
            // Extras use the "absent" values that onStartCommand skips. For example, start()
            // passes interval -1, so that start changes no client setting; only an interval above
            // 0 is applied.
            intent.putExtra("user_id", -1);
            intent.putExtra("request_interval", requestInterval);
            intent.putExtra("app_key", (String) null);
            intent.putExtra("icon_resource_id", -1);
            context.startService(intent);
            return true;
        }
        return false;
    }

    public static final void stop(Context context) {
        final Intent intent = new Intent(context, PushMessageService.class);
        context.stopService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final PushAppInfo appInfo = buildAppInfo();
        final PushDeviceInfo deviceInfo = new PushDeviceInfo();
        final DisplayMetrics metrics = new DisplayMetrics();
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        final float density = metrics.density;
        final int densityDpi = metrics.densityDpi;
        // The string is height first, so a screen 1080 wide and 1920 high gives "1920x1080".
        deviceInfo.resolution = "" + height + "x" + width;
        // The bucket compares pixel area with 320*480 = 153600. For example, 240x320 = 76800 gives
        // "2", and 1080x1920 gives "3".
        if(width*height>=320*480) {
            deviceInfo.densityLevel="3";
        }else{
            deviceInfo.densityLevel="2";
        }
        deviceInfo.screenWidth = width;
        deviceInfo.screenHeight = height;
        deviceInfo.manufacturer = Build.MANUFACTURER;
        deviceInfo.osVersion = Build.VERSION.RELEASE;
        deviceInfo.model = Build.MODEL;
        deviceInfo.deviceId = DeviceIdHelper.getDeviceId(this);
        deviceInfo.imei = DeviceInfo2.getImei();
        // A null or empty IMEI is replaced by a fixed marker, so the client never gets an empty
        // value.
        if (deviceInfo.imei == null || deviceInfo.imei.length() == 0) {
            deviceInfo.imei = "NOIMEI";
        }

        deviceInfo.carrier = DeviceInfo2.getCarrier(this);
        pushClient = new PushClient("https://push.example/push", appInfo, deviceInfo);
        pushClient.setMessageListener(messageListener);

        //getUserAgent
        WebView w = new WebView(this);
        // A WebView is created only to read its default user agent and is destroyed right away.
        // Here this is not wrapped in a try, so a failure here ends onCreate.
        WebSettings s = w.getSettings();
        pushClient.userAgent = s.getUserAgentString();
        w.destroy();

        CharSequence appLabel = null;
        final PackageManager packageManager = getPackageManager();
        final ApplicationInfo applicationInfo = getApplicationInfo();
        appLabel = packageManager.getApplicationLabel(applicationInfo);
        // appName stays null if no label is found, and notifications then show no title.
        if (appLabel != null) {
            appName = appLabel.toString();
        }

        // The tracker is set up with this service as context and released in onDestroy.
        PushAnalyticsTracker.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pushClient != null) {
            pushClient.shutdown();
        }
        PushAnalyticsTracker.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // These defaults match the values the checks below ignore, so a null intent leaves every
        // setting unchanged.
        int userId = -1;
        int interval = -1;
        String appKey = null;
        int iconResId = -1;

        if (intent != null) {
            userId = intent.getIntExtra("user_id", -1);
            interval = intent.getIntExtra("request_interval", -1);
            appKey = intent.getStringExtra("app_key");
            iconResId = intent.getIntExtra("icon_resource_id", -1);
        }
        // Rules: a user id of 0 or more is applied, the interval must be above 0, and the app key
        // must be non-null. Any icon id except -1 is stored, so -2 is stored but still blocks
        // notifications.
        if (userId >= 0) {
            pushClient.setUserId(userId);
        }
        if (interval > 0) {
            pushClient.requestInterval = interval;
        }
        if (appKey != null) {
            pushClient.appKey = appKey;
        }
        if (iconResId != -1) {
            this.iconResId = iconResId;
        }
        // The superclass decides the restart mode; this method adds none of its own.
        return super.onStartCommand(intent, flags, startId);
    }

    private PushAppInfo buildAppInfo() {

        final PushAppInfo appInfo = new PushAppInfo();
        try {
            final PackageManager packageManager = getPackageManager();
            final PackageInfo info = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // versionCode is always 0 here and is not read from the package info.
            appInfo.versionCode = 0;
            appInfo.versionName = info.versionName;
            appInfo.packageName = getPackageName();
        } catch (final PackageManager.NameNotFoundException e) {
            // ignore;
        }
        // On a lookup failure the object is returned with its default field values.
        return appInfo;
    }


}
