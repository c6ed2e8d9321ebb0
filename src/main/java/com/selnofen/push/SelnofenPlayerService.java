/*
 * A push service like the plain message service, with logging switched by ServerConfig.debug. Its
 * notifications open an activity through a package-scoped action and clear when tapped. Each shown
 * message also sends an analytics event. onCreate sets two static SdkConfig analytics flags before
 * opening the tracker. Settings arrive through the same start-intent extras keys: user_id,
 * request_interval, app_key and icon_resource_id.
 */
package com.selnofen.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.selnofen.ServerConfig;
import com.selnofen.types.SdkConfig;

import java.util.HashMap;

public class SelnofenPlayerService extends Service {
    public static final int NOTIFICATION_ID = 0x1A0A;
    public PushClient pushClient;
    public String appName;
    public int iconResId = -1;
    /**
     * Read once when the class loads, so a later change to ServerConfig.debug does not affect
     * logging here.
     */
    public static final boolean debug = ServerConfig.debug;

    public PushClient.MessageListener messageListener = new PushClient.MessageListener() {
        @Override
        public final void onNewMessage(final PushClient.Message message) {
            if (iconResId < 0) {
                if (debug) {
                    Log.i("SelnofenPlayerService", "onNewMessage() no icon.");
                }
                return;
            }

            final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The action is the package name plus a suffix; for package "a.b" it is
            // "a.b.intent.action.PUSH".
            final Intent iIntent = new Intent(getPackageName() + ".intent.action.PUSH");
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every message
            // and updates it in place.
            PendingIntent pIntent = PendingIntent.getActivity(SelnofenPlayerService.this, 0, iIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            final Notification notification = new Notification.Builder(SelnofenPlayerService.this)
                    .setSmallIcon(iconResId)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(appName)
                    .setContentText(message.text)
                    .setContentIntent(pIntent)
                    .getNotification();

            // The flags are changed after building, so a tap on the notification removes it; the
            // ticker repeats the message text.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.tickerText = message.text;
            // The event is sent with an empty dimension map, before the notification is posted.
            HashMap<String, String> dimens = new HashMap<String, String>();
            PushAnalyticsTracker.sendEvent("pushengine_getmessage", dimens);
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    };


    public static boolean isDebug() {
        return debug;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (SelnofenPlayerService.isDebug()) {
            Log.d("SelnofenPlayerService", "[SelnofenPlayerService onCreate]");
        }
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
        // Height comes first, as in the other push service: "1920x1080" for a 1080-wide, 1920-high
        // screen.
        deviceInfo.resolution = "" + height + "x" + width;
        if (SelnofenPlayerService.isDebug()) {
            Log.i("SelnofenPlayerService", "density=" + density);
            Log.i("SelnofenPlayerService", "densityDpi=" + densityDpi);
            Log.i("SelnofenPlayerService", "DeviceResolution=" + deviceInfo.resolution);
        }
        // Area at or above 153600 pixels (320*480) gives bucket "3", anything smaller gives "2".
        if (width * height >= 320 * 480) {
            deviceInfo.densityLevel = "3";
        } else {
            deviceInfo.densityLevel = "2";
        }
        deviceInfo.screenWidth = width;
        deviceInfo.screenHeight = height;
        deviceInfo.manufacturer = Build.MANUFACTURER;
        deviceInfo.osVersion = Build.VERSION.RELEASE;
        deviceInfo.model = Build.MODEL;
        deviceInfo.deviceId = DeviceIdHelper.getDeviceId(this);
        deviceInfo.imei = DeviceInfo2.getImei();
        // A null or empty IMEI becomes a fixed marker, so it is never sent empty.
        if (deviceInfo.imei == null || deviceInfo.imei.length() == 0) {
            deviceInfo.imei = "NOIMEI";
        }

        deviceInfo.carrier = DeviceInfo2.getCarrier(this);

        pushClient = new PushClient("https://push.example/push", appInfo, deviceInfo);
        pushClient.setMessageListener(messageListener);
        //getUserAgent
        try {
            // Any failure while creating the WebView is caught, leaving userAgent unset while
            // onCreate continues.
            WebView w = new WebView(this);
            WebSettings s = w.getSettings();
            pushClient.userAgent = s.getUserAgentString();
            w.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //end getUserAgent

        CharSequence appLabel = null;
        final PackageManager packageManager = getPackageManager();
        final ApplicationInfo applicationInfo = getApplicationInfo();
        appLabel = packageManager.getApplicationLabel(applicationInfo);
        if (appLabel != null) {
            appName = appLabel.toString();
        }
        if (SelnofenPlayerService.isDebug()) {
            Log.d("SelnofenPlayerService", "[SelnofenPlayerService] PushAnalyticsTracker.open");
        }
        // These static flags affect every reader of SdkConfig in the process and are set before
        // the tracker is obtained.
        SdkConfig.pushDebug = false;
        SdkConfig.analyticsOpen = true;
        PushAnalyticsTracker.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pushClient != null) {
            pushClient.shutdown();
        }
        if (isDebug()) {
            Log.i("SelnofenPlayerService", "onDestroy()");
        }
        // The tracker is released after the client is shut down, ending what onCreate opened.
        PushAnalyticsTracker.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int userId = -1;
        int interval = -1;
        String appKey = null;
        int iconResId = -1;
        if (isDebug()) {
            Log.i("SelnofenPlayerService", "onStartCommand");
        }
        // A null intent keeps all defaults, and the checks below then change nothing.
        if (intent != null) {
            userId = intent.getIntExtra("user_id", -1);
            interval = intent.getIntExtra("request_interval", -1);
            appKey = intent.getStringExtra("app_key");
            iconResId = intent.getIntExtra("icon_resource_id", -1);
        }
        // Same acceptance rules as the plain service: user id 0 or more, interval above 0,
        // non-null key, and any icon id except -1.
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
        if (isDebug()) {
            // Logs the raw values read from the intent, including those that were not applied.
            Log.i("SelnofenPlayerService", "onStartCommand() userId=" + userId + " interval=" + interval + " appKey=" + appKey + " iconResId=" + iconResId);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private PushAppInfo buildAppInfo() {
        final PushAppInfo appInfo = new PushAppInfo();
        try {
            final PackageManager packageManager = getPackageManager();
            final PackageInfo info = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            appInfo.versionCode = 0;
            // versionCode is always 0; only versionName and packageName come from the package.
            appInfo.versionName = info.versionName;
            appInfo.packageName = getPackageName();
        } catch (final PackageManager.NameNotFoundException e) {
            // The lookup failure is printed only in debug builds; otherwise the object keeps its
            // default values.
            if (isDebug()) {
                e.printStackTrace();
            }
        }
        return appInfo;
    }


}
