/*
 * Decides which downloaded but uninstalled ad apps get an install reminder in the notification
 * shade, posts those reminders, and records what happened. updateConfig stores the remote settings
 * in KeyValueStore, and the getters read them back. showNotifications checks the switch and the
 * daily limit, filters and parses the download items into AdNotification objects, sorts them, and
 * hands each one to showNotification. showNotification fetches the icon through Fresco and posts
 * the notification only when the bitmap arrives. Its PendingIntents send broadcasts to
 * AdInstallNotificationReceiver. The single instance holds the id counter, the per-batch flag and
 * the package map across calls.
 */
package com.baidu.fc.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.baidu.fc.devkit.ApkInstaller2;
import com.baidu.fc.res.R;
import com.baidu.fc.sdk.download.DownloadManager2;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载完成但未安装的广告应用的安装提醒通知管理
 */
public class AdNotificationManager {

    /**
     * On Android O and later, createBuilder creates this channel id and showNotifications checks
     * it through isChannelEnabled.
     */
    public static String CHANNEL_ID = "com.baidu.haokan.ad_install.notification";
    public NotificationManager mNotificationManager;
    /**
     * Raised once for every AdNotification built and never reset, so ids stay distinct for the
     * life of the process. Each notification therefore replaces no other and gets its own
     * PendingIntent request codes.
     */
    public int nextId = 1;
    /**
     * While false, the next shown notification raises the daily counter and sets it; each batch
     * shown by showNotifications sets it back.
     */
    public boolean notified = false;
    /**
     * Filled when a notification is actually posted and emptied per package by onInstallSuccess. A
     * second reminder for the same package overwrites the first entry.
     */
    public HashMap<String, AdNotification> adsByPackage = new HashMap<>();

    private AdNotificationManager() {

    }

    /**
     * The instance is created when this holder class is first initialised, that is on the first
     * getInstance call. JVM class initialisation makes this happen exactly once.
     */
    private static class InstanceHolder {
        public static final AdNotificationManager INSTANCE = new AdNotificationManager();

        public static AdNotificationManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     *  获取系统通知栏管理服务NotificationManager
     */
    private void initManager() {
        Context context = AdEnvironment.instance.get().getContext();
        if (mNotificationManager == null) {
            // Fetched once and cached. showNotifications calls this before any code that uses
            // mNotificationManager.
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /**
     *  获取单例
     */
    public static AdNotificationManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     *  保存通知相关的配置
     */
    public void updateConfig(JSONObject config) {
        // A null config leaves every stored setting as it was.
        if (config == null) {
            return;
        }
        KeyValueStore store = KeyValueStore.instance.get();
        // Flags are stored as booleans by comparing the int to 1, so any other number means off.
        // Defaults for absent keys: switch off, button shown, clear off, 5 apps, 3 batches a day,
        // 3 shows per app, 7 days.
        store.encode("ad_notification_switch",
                config.optInt("haokan_5_21_notification_switch", 0) == 1);
        store.encode("ad_notification_button_show",
                config.optInt("haokan_5_21_notification_button_show", 1) == 1);
        store.encode("ad_notification_clear_switch",
                config.optInt("haokan_5_21_notification_clear_switch", 0) == 1);
        store.encode("ad_notification_notify_app_num",
                config.optInt("haokan_5_21_notification_notify_app_num", 5));
        store.encode("ad_notification_notify_times_per_day",
                config.optInt("haokan_5_21_notification_notify_times_per_day", 3));
        store.encode("ad_notification_per_app_notify_times",
                config.optInt("haokan_5_21_notification_per_app_notify_times", 3));
        store.encode("ad_notification_per_app_notify_days_limit",
                config.optInt("haokan_5_21_notification_per_app_notify_days_limit", 7));
    }

    public boolean isNotificationSwitchOn() {
        return KeyValueStore.instance.get().
                decodeBoolean("ad_notification_switch");
    }

    public boolean isButtonShown() {
        return KeyValueStore.instance.get().
                decodeBoolean("ad_notification_button_show");
    }

    public boolean isClearSwitchOn() {
        return KeyValueStore.instance.get().
                decodeBoolean("ad_notification_clear_switch");
    }

    public int getNotifyAppNum() {
        return KeyValueStore.instance.get().
                decodeInt("ad_notification_notify_app_num");
    }

    public int getNotifyTimesPerDay() {
        return KeyValueStore.instance.get().
                decodeInt("ad_notification_notify_times_per_day");
    }

    public int getPerAppNotifyTimes() {
        return KeyValueStore.instance.get().
                decodeInt("ad_notification_per_app_notify_times");
    }

    public int getPerAppNotifyDaysLimit() {
        return KeyValueStore.instance.get().
                decodeInt("ad_notification_per_app_notify_days_limit");
    }

    /**
     * Time of the last daily reset, written by checkNotifyTimePerDay and compared by calendar day.
     */
    public long getNotifyTime() {
        return KeyValueStore.instance.get().
                decodeLong("ad_notification_notify_time");
    }

    /**
     * Number of batches that posted at least one notification since that reset.
     */
    public int getNotifyTimePerDay() {
        return KeyValueStore.instance.get().
                decodeInt("ad_notification_notify_time_per_day");
    }

    /**
     * 展示通知列表
     */
    public void showNotifications(List<DownloadItem> downloadList) {
        // 1 判断通知开关是否打开
        if (!isNotificationSwitchOn()) {
            return;
        }

        // 2 判断当天展示次数是否超过最大值
        if (checkNotifyTimePerDay() >= getNotifyTimesPerDay()) {
            // checkNotifyTimePerDay resets the counter first when the stored time is not today, so
            // this compares today's count. Example: with a limit of 3 and a count of 3, nothing is
            // shown.
            return;
        }
        // 3 判断下载列表是否为空
        if (AdCollectionUtils.isListEmpty(downloadList)) {
            return;
        }

        long curTime = System.currentTimeMillis();
        // 4 数据过滤
        long filterTime = curTime - getPerAppNotifyDaysLimit() * 24L * 3600 * 1000L;
        int times = getPerAppNotifyTimes();
        List<DownloadItem> filteredList = new ArrayList<DownloadItem>();
        for (DownloadItem downloadItem : downloadList) {
            // An item is kept only if it finished inside that window, not in the future, and has
            // been shown fewer than the per-app limit. Example: with a limit of 3, an item shown 2
            // times is kept and one shown 3 times is dropped.
            if (downloadItem.finishedDownloadTime >= filterTime &&
                    downloadItem.finishedDownloadTime <= curTime && downloadItem.notificationShowCount < times) {
                filteredList.add(downloadItem);
            }
        }
        // The cap takes the first items in the caller's order, before sorting. Items skipped below
        // still use up a slot, so fewer than getNotifyAppNum may be built.
        int notifyNum = Math.min(filteredList.size(), getNotifyAppNum());
        List<AdNotification> notificationList = new ArrayList<AdNotification>();
        for (int index = 0; index < notifyNum; ++index) {
            DownloadItem downloadItem = filteredList.get(index);
            if (downloadItem == null || TextUtils.isEmpty(downloadItem.data)
                    || TextUtils.isEmpty(downloadItem.path)) {
                continue;
            }
            try {
                // Missing JSON objects only make the values null or empty. Only malformed data
                // throws, and that item is then skipped by the catch.
                JSONObject content = new JSONObject(downloadItem.data).optJSONObject("content");
                JSONObject adCommon = content == null ? null : content.optJSONObject("ad_common");
                // The brand_url value is what the icon is loaded from.
                String downloadUrl = adCommon == null ? null : adCommon.optString("brand_url");
                String appName = adCommon == null ? null : adCommon.optString("brand_name");
                String extraParam = adCommon == null ? null : adCommon.optString("follow_up_extra");
                JSONObject adDownload = content == null ? null : content.optJSONObject("ad_download");
                String downloadKey = adDownload == null ? null : adDownload.optString("ad_id");
                String adFileId = adDownload == null ? null : adDownload.optString("ad_file_id");
                String packageName = adDownload == null ? null : adDownload.optString("package_name");
                // A non-empty ad_file_id takes precedence over ad_id as the key passed on to
                // recordShow.
                if (!TextUtils.isEmpty(adFileId)) {
                    downloadKey = adFileId;
                }
                // App name and package name may be empty. Only the icon URL, the extra parameter
                // and the key are required.
                if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(extraParam)
                        || TextUtils.isEmpty(downloadKey)) {
                    continue;
                }
                AdNotification adNotification = new AdNotification.Builder()
                        .setId(nextId++)
                        .setAppName(appName)
                        .setDownloadKey(downloadKey)
                        .setIconUrl(downloadUrl)
                        .setPackageName(packageName)
                        .setExtraParam(extraParam)
                        .setPath(downloadItem.path)
                        .setFinishedDownloadTime(downloadItem.finishedDownloadTime)
                        .setShowCount(downloadItem.notificationShowCount)
                        .build();
                notificationList.add(adNotification);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (AdCollectionUtils.isListEmpty(notificationList)) {
            return;
        }
        // Newest finished download first. The comparator uses explicit comparisons rather than
        // subtracting two longs, and equal times return 0.
        AdCollectionUtils.sort(notificationList, new Comparator() {
            @Override
            public int compare(Object first, Object second) {
                return compareByTime((AdNotification) first, (AdNotification) second);
            }
            private int compareByTime(AdNotification entity1, AdNotification entity2) {
                if (entity1.finishedDownloadTime > entity2.finishedDownloadTime) {
                    return -1;
                } else if (entity1.finishedDownloadTime < entity2.finishedDownloadTime) {
                    return 1;
                }
                return 0;
            }
        });

        initManager();
        // When notifications are off for the app, or the channel's importance is NONE, every
        // candidate is logged as a failure. Nothing is posted and the daily counter is left alone.
        boolean channelEnabled = isChannelEnabled(CHANNEL_ID);
        if (!channelEnabled) {
            for (final AdNotification notification : notificationList) {
                logEvent(Als.Type.AD_NOTIFICAION_INSTALL_SHOW_FAILURE, "", "ad_notification_show_failure",
                        notification.extraParam);
            }
        } else {
            // Cleared so that the first notification actually posted in this batch adds one to the
            // daily count.
            notified = false;
            for (final AdNotification notification : notificationList) {
                // Each call only starts an image fetch. Posting, logging and counting happen later
                // in the fetch callback.
                showNotification(notification);
            }
        }
    }
    private void showNotification(AdNotification notification) {
        Context context = AdEnvironment.instance.get().getContext();
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(notification.iconUrl))
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSubscriber<CloseableReference<CloseableImage>> dataSubscriber =
                new BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(Bitmap bitmap) {
                        // Without a bitmap nothing is posted, logged or counted for this item.
                        if (bitmap == null) {
                            return;
                        }
                        // All three share the request code notification.id but differ in action.
                        // PendingIntent matching compares the action, so they stay separate
                        // intents.
                        PendingIntent clickContentIntent =
                                buildPendingIntent("com.baidu.haokan.ad.action.CLICK_ITEM", notification);
                        PendingIntent removeContentIntent =
                                buildPendingIntent("com.baidu.haokan.ad.action.REMOVE_ITEM", notification);
                        PendingIntent clickBtnIntent =
                                buildPendingIntent("com.baidu.haokan.ad.action.CLICK_BUTTON", notification);
                        NotificationCompat.Builder builder = createBuilder(bitmap, clickBtnIntent, clickContentIntent, removeContentIntent, notification);
                        Notification nf = builder.build();
                        if (!AdNotificationManager.this.isClearSwitchOn()) {
                            // With the clear switch off, the user cannot swipe the notification
                            // away.
                            nf.flags |= Notification.FLAG_NO_CLEAR;
                        }
                        mNotificationManager.notify(notification.id, nf);
                        adsByPackage.put(notification.packageName, notification);
                        logEvent(Als.Type.FREE_SHOW, "", "ad_notification_show",
                                notification.extraParam);
                        // Runs for the first posted notification of the batch only. Later
                        // callbacks find the flag set.
                        if (!notified) {
                            logEvent(Als.Type.FREE_SHOW, "", "ad_notification_notify", "");
                            updateNotifyTimePerDay();
                            notified = true;
                        }
                        // Reports showCount + 1 under downloadKey, so the next filtering pass sees
                        // the higher show count.
                        recordShow(notification);
                    }
                    @Override
                    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                    }
                };
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        // The callback runs on the UI thread, at once if the fetch already is on it.
        dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
    }
    private NotificationCompat.Builder createBuilder(
            Bitmap bitmap, PendingIntent clickBtnIntent,
            PendingIntent clickContentIntent,
            PendingIntent removeContentIntent,
            AdNotification notification) {
        Context context = AdEnvironment.instance.get().getContext();
        NotificationCompat.Builder builder = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // for api >= 26
            String channelName = "应用管理";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // The channel is re-created on every build. The platform accepts repeat creation of an
            // existing channel id.
            mNotificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        // On N and later a custom layout shows a rounded icon (radius 24), the app name and an
        // optional button. Earlier versions use the standard title, text and large icon, and never
        // attach the button intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // for api >= 24 (nougat)
            RemoteViews remoteView = new RemoteViews(
                    context.getPackageName(), R.layout.ad_notification_remote_view);

            if (isButtonShown()) {
                remoteView.setViewVisibility(R.id.ad_notification_btn, View.VISIBLE);
            } else {
                remoteView.setViewVisibility(R.id.ad_notification_btn, View.GONE);
            }
            // The button's intent is attached even when the button is hidden.
            remoteView.setOnClickPendingIntent(R.id.ad_notification_btn, clickBtnIntent);
            remoteView.setImageViewBitmap(R.id.ad_notification_icon, ViewUtils2.roundBitmap(bitmap, 24.0F));
            remoteView.setTextViewText(R.id.ad_notification_title, notification.appName);
            builder.setCustomContentView(remoteView)
                    .setContentIntent(clickContentIntent)
                    .setDeleteIntent(removeContentIntent)
                    .setSmallIcon(R.drawable.notification_small_icon)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setWhen(System.currentTimeMillis())
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setAutoCancel(true);
        } else {
            builder.setContentIntent(clickContentIntent)
                    .setDeleteIntent(removeContentIntent)
                    .setSmallIcon(R.drawable.notification_small_icon)
                    .setLargeIcon(bitmap)
                    .setContentTitle(notification.appName)
                    .setContentText(context.getString(R.string.ad_notification_text))
                    .setPriority(Notification.PRIORITY_MAX)
                    .setWhen(System.currentTimeMillis())
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setAutoCancel(true);
        }


        return builder;
    }

    private PendingIntent buildPendingIntent(String action, AdNotification notification) {
        // Returns null for an empty action or a null notification.
        if (TextUtils.isEmpty(action) || notification == null) {
            return null;
        }
        Context context = AdEnvironment.instance.get().getContext();
        Intent intent = new Intent(action);
        // The explicit component delivers the broadcast only to AdInstallNotificationReceiver in
        // this app. The extras carry what it needs to install and log.
        intent.setComponent(new ComponentName(context.getPackageName(),
                AdInstallNotificationReceiver.class.getName()));
        intent.putExtra("extra_param", notification.extraParam);
        intent.putExtra("download_path", notification.path);
        intent.putExtra("notificationId", notification.id);
        intent.putExtra("packageName", notification.packageName);
        return PendingIntent.getBroadcast(context,
                notification.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static boolean isChannelEnabled(String channelId) {
        Context context = AdEnvironment.instance.get().getContext();
        NotificationManagerCompat notificationCompat = NotificationManagerCompat.from(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The result is the app-level setting. On O and later an existing channel must also not be
        // at IMPORTANCE_NONE, while a channel not yet created leaves the app-level answer.
        boolean isOpen = notificationCompat.areNotificationsEnabled();
        if (notificationManager == null) {
            return isOpen;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (TextUtils.isEmpty(channelId)) {
                return isOpen;
            }

            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            if (channel == null) {
                return isOpen;
            } else {
                return isOpen && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
            }
        }
        return isOpen;
    }

    public boolean installApk(Context context, String path, String ext1,
            String extraParam) {
        // An invalid file returns false without logging. Otherwise the install event is logged
        // before the installer runs, and its result is returned.
        boolean result = DownloadManager2.isValidApk(context, path);
        if (!result) {
            return false;
        }
        logEvent(Als.Type.DOWNLOAD_INSTALLED, "", ext1, extraParam);
        return ApkInstaller2.installApk(context, new File(path));
    }

    public void collapseStatusBar(Context context) {
        try {
            // Uses reflection on the status bar service, whose method name changed after Jelly
            // Bean. Any failure is printed and ignored.
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public void logEvent(Als.Type eventType, String areaName,
            String ext1, String extraParam) {
        Als.ClogEvent event = new Als.ClogEvent(eventType);
        // The page is always the install-notification page. Empty strings leave the matching field
        // unset.
        event.setPage(Als.Page.AD_NOTIFICATION_INSTALL);
        if (!TextUtils.isEmpty(areaName)) {
            event.setAreaName(areaName);
        }
        if (!TextUtils.isEmpty(ext1)) {
            event.setExt1(ext1);
        }
        if (!TextUtils.isEmpty(extraParam)) {
            event.setExtraParam(extraParam);
        }
        Als.sendClog(event);
    }

    public void onInstallSuccess(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // Only packages posted in this process are logged. Removing the entry means a repeated
        // install event for the same package logs nothing.
        AdNotification adNotification = adsByPackage.get(packageName);
        if (adNotification != null) {
            logEvent(Als.Type.DOWNLOAD_INSTALL_SUCCESS, "", packageName,
                    adNotification.extraParam);
            adsByPackage.remove(packageName);
        }
    }

    private void updateNotifyTimePerDay() {
        int notifyTimePerDay = getNotifyTimePerDay();
        long notifyTime = getNotifyTime();
        long curTime = System.currentTimeMillis();
        // Counts only when the stored reset time is today. This relies on checkNotifyTimePerDay
        // having already moved it to today earlier in showNotifications.
        if (ViewUtils2.isSameDay(curTime, notifyTime)) {
            KeyValueStore
                    .instance.get().encode("ad_notification_notify_time_per_day",
                    notifyTimePerDay + 1);
        }
    }

    private int checkNotifyTimePerDay() {
        long notifyTime = getNotifyTime();
        long curTime = System.currentTimeMillis();
        // Example: a stored time from yesterday sets the count to 0 and the time to now, and the
        // method then returns 0.
        if (!ViewUtils2.isSameDay(curTime, notifyTime)) {
            KeyValueStore store = KeyValueStore.instance.get();
            store.encode("ad_notification_notify_time_per_day", 0);
            store.encode("ad_notification_notify_time", curTime);
        }
        return getNotifyTimePerDay();
    }

    private void recordShow(AdNotification notification) {
        // A null notification records nothing.
        if (notification != null) {
            DownloadListener2.instance.get().
                    onStatusChanged(notification.downloadKey, notification.showCount + 1);
        }
    }

}
