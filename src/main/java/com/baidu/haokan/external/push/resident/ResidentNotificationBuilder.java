/*
 * Builds an ongoing notification with a custom layout that shows a title and up to two hot-search
 * entries, then hands it to a listener. buildAndNotify loads each entry's tag image through Glide,
 * one after the other. It stores each result on its item as a soft reference, and then
 * buildNotification fills a RemoteViews layout with texts, images and broadcast PendingIntents for
 * each clickable area. The ChannelNotification builder is created once and reused across calls.
 * The last applied notification is kept in a field so that getNotification can return it later.
 */
package com.baidu.haokan.external.push.resident;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.external.push.PushNotificationHolder.ChannelNotification;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvidor.elvetor.R;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;

/**
 * 常驻消息builder
 * 提供自定义通知栏样式和锁屏时的样式支持
 */
public class ResidentNotificationBuilder {

    private Context mContext;
    /**
     * Created lazily by the first buildNotification call and reused afterwards, so its fixed
     * settings are applied once; only the custom content view and the content intent are replaced
     * on each build.
     */
    private ChannelNotification mBuilder;
    private int notificationId;
    /**
     * Set only by applyNotification; it stays null until the first build is applied, which on the
     * two-item path happens asynchronously after both image loads finish.
     */
    private Notification mNotification;

    public ResidentNotificationBuilder(Context context, int notificationId) {
        mContext = context;
        this.notificationId = notificationId;
    }

    public interface NotificationListener {
        void onNotificationReady(Context context, int id, Notification notification);
    }

    /**
     * Returns true once the work has started, not when the notification is ready: with two items
     * the listener fires later, from the second image callback. Exceptions thrown synchronously
     * give false, but exceptions inside the later callbacks are not caught here. If pickTwoItems
     * yields null or a length other than two, the notification is built and applied at once with
     * those items.
     */
    public boolean buildAndNotify(final ResidentPushConfig config, final NotificationListener listener) {
        try {
            final ResidentPushConfig.HotSearchItem[] items = config.pickTwoItems();
            if (items != null && items.length == 2) {
                // The loads are chained rather than parallel, so the second starts only inside the
                // first callback; a failed or skipped load stores null, which later hides that
                // image slot.
                loadBitmap(mContext, items[0].tagImageUrl, new BitmapCallback(){
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            items[0].cachedBitmap = new SoftReference<>(bitmap);
                        } else {
                            items[0].cachedBitmap = null;
                        }

                        loadBitmap(getContext(ResidentNotificationBuilder.this), items[1].tagImageUrl, new BitmapCallback(){

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                if (bitmap != null) {
                                    items[1].cachedBitmap = new SoftReference<>(bitmap);
                                } else {
                                    items[1].cachedBitmap = null;
                                }
                                // Both cachedBitmap fields have been assigned by this point, so
                                // the build sees the final outcome of both loads.
                                Notification notification = buildNotification(config, items);
                                notifyListener(ResidentNotificationBuilder.this, notification, listener);
                            }
                        });
                    }
                });
            } else {
                Notification notification = buildNotification(config, items);
                applyNotification(notification, listener);
            }
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Stores the notification before calling the listener, so getNotification reflects it even if
     * the listener throws; any throwable makes this return false.
     */
    private boolean applyNotification(Notification notification, NotificationListener listener) {
        try {
            mNotification = notification;
            if (listener != null) {
                listener.onNotificationReady(mContext, notificationId, mNotification);
            }
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Reports null synchronously when the context is null or the URL is empty. Otherwise the Glide
     * request is posted to the main looper, and the callback runs later with the bitmap, or with
     * null on failure. The callback can therefore run on the caller's thread or on the main
     * thread, depending on the input.
     */
    public void loadBitmap(final Context context, final String url, final BitmapCallback callback) {
        if (context == null || TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onBitmapLoaded(null);
            }
            return;
        }
        // Glide's into must be called on the main thread, so posting here lets callers start a
        // load from any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                Glide.with(context).asBitmap()
                        .load(url)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (callback != null) {
                                    callback.onBitmapLoaded(resource);
                                }
                            }
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                if (callback != null) {
                                    callback.onBitmapLoaded(null);
                                }
                            }
                        });
            }
        });

    }

    /**
     * The builder settings below are applied only on the first call: ongoing, not auto-cancelled,
     * public on the lock screen, maximum priority and grouped, with group summary set only when
     * isVivoDevice matches. Every call creates a fresh RemoteViews and home intent before
     * building.
     */
    public Notification buildNotification(ResidentPushConfig config, ResidentPushConfig.HotSearchItem[] items) {
        if (mBuilder == null) {
            mBuilder = new ChannelNotification(mContext, true);
            mBuilder.setSmallIcon(PushGuideHelper.getWifiDisableIcon());
            mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            mBuilder.setAutoCancel(false);
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
            mBuilder.setPriority(Notification.PRIORITY_MAX);
            mBuilder.setOngoing(true);
            mBuilder.setGroup("haokan_resident");
            mBuilder.setGroupSummary(isVivoDevice());
        }
        RemoteViews remoteViews = buildRemoteViews(config, items);
        mBuilder.setCustomContentView(remoteViews);
        mBuilder.setContentIntent(createHomePendingIntent());
        return mBuilder.build();
    }




    /**
     * Static accessor used from the anonymous callbacks to reach the outer instance's context.
     */
    private static Context getContext(ResidentNotificationBuilder mResidentNotificationBuilder) {
        return mResidentNotificationBuilder.mContext;
    }

    /**
     * Static bridge from the anonymous callbacks to the outer instance's applyNotification.
     */
    private static boolean notifyListener (final ResidentNotificationBuilder builder,
            Notification notification, NotificationListener listener) {
        return builder.applyNotification(notification, listener);
    }

    /**
     * Fills one of two arrangements. With items, the two entries fill the left part and the
     * content part, each image is shown only if it was cached, and the refresh link is visible.
     * With null items, a fixed search prompt that opens the search scheme replaces them, and the
     * content part and refresh link are hidden.
     */
    private void fillRemoteViews(RemoteViews remoteViews, ResidentPushConfig config, ResidentPushConfig.HotSearchItem[] items) {


        remoteViews.setTextViewText(R.id.notifi_title_tv, config.title);

        remoteViews.setOnClickPendingIntent(R.id.notifi_title_tv, createTitlePendingIntent(config.titleScheme));

        if (items != null) {
            if (items[0].cachedBitmap != null) {
                remoteViews.setImageViewBitmap(R.id.notifi_icon_iv, items[0].cachedBitmap.get());
                remoteViews.setViewVisibility(R.id.notifi_icon_iv, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.notifi_icon_iv, View.GONE);
            }
            if (items[1].cachedBitmap != null) {
                remoteViews.setImageViewBitmap(R.id.notifi_play_iv, items[1].cachedBitmap.get());
                remoteViews.setViewVisibility(R.id.notifi_play_iv, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.notifi_play_iv, View.GONE);
            }

            // The title is shortened only when an image sits beside it, since a hidden image slot
            // leaves more room for text.
            remoteViews.setTextViewText(R.id.general_notifition_normal_title, truncateTitle(items[0].displayName, (items[0].cachedBitmap != null)));
            remoteViews.setOnClickPendingIntent(R.id.general_notifition_normal_left_part, createSearchResultPendingIntent(items[0].displayName, items[0].schemeUrl));

            remoteViews.setViewVisibility(R.id.general_notifition_normal_content_part, View.VISIBLE);
            remoteViews.setTextViewText(R.id.general_notifition_normal_desc, truncateTitle(items[1].displayName, (items[1].cachedBitmap != null)));
            remoteViews.setOnClickPendingIntent(R.id.general_notifition_normal_content_part, createSearchResultPendingIntent(items[1].displayName, items[1].schemeUrl));

            remoteViews.setViewVisibility(R.id.notifi_des_tv, View.VISIBLE);
            remoteViews.setOnClickPendingIntent(R.id.notifi_des_tv, createRefreshPendingIntent());

        } else {
            remoteViews.setTextViewText(R.id.general_notifition_normal_title, "想看什么，搜索一下");
            remoteViews.setOnClickPendingIntent(R.id.general_notifition_normal_left_part, createHotwordPendingIntent(config.searchScheme));

            remoteViews.setViewVisibility(R.id.general_notifition_normal_content_part, View.GONE);
            remoteViews.setViewVisibility(R.id.notifi_des_tv, View.GONE);
        }

        // The keyword is the first item's display name, or empty when there are no items, in which
        // case the search scheme is used unchanged. Example: the keyword "a b" appends
        // "&keyword=a+b".
        final String keyword = (items != null && items.length > 0) ? items[0].displayName : "";
        StringBuilder scheme = new StringBuilder().append(config.searchScheme);
        if (!TextUtils.isEmpty(keyword)) {
            try {
                scheme.append("&keyword=").append(URLEncoder.encode(keyword, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        remoteViews.setOnClickPendingIntent(R.id.notifi_time_tv, createHotwordPendingIntent(scheme.toString()));

        // The close intent is attached in every case; only its visibility depends on
        // showCloseButton.
        remoteViews.setOnClickPendingIntent(R.id.notifi_resident_close_fl, createClosePendingIntent());
        if (config.showCloseButton) {
            remoteViews.setViewVisibility(R.id.notifi_resident_close_fl, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.notifi_resident_close_fl, View.GONE);
        }


    }

    private RemoteViews buildRemoteViews(ResidentPushConfig config, ResidentPushConfig.HotSearchItem[] items) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_resident_view);
        fillRemoteViews(remoteViews, config, items);
        return remoteViews;
    }


    /**
     * The home, refresh and close intents all use request code 0 but differ by action, so their
     * PendingIntents remain distinct.
     */
    private PendingIntent createHomePendingIntent () {
        Intent intent = new Intent("com.baidu.haokan.resident.home");
        return PendingIntent.getBroadcast(mContext, 0, intent, 0);
    }
    private PendingIntent createTitlePendingIntent (String scheme) {
        Intent intent = new Intent("com.baidu.haokan.resident.title");
        intent.putExtra("url", scheme);
        // The scheme's hash code serves as the request code, so scheme must be non-null or this
        // throws.
        return PendingIntent.getBroadcast(mContext, scheme.hashCode(), intent, 0);
    }
    private PendingIntent createRefreshPendingIntent () {
        Intent intent = new Intent("com.baidu.haokan.resident.refresh");
        return PendingIntent.getBroadcast(mContext, 0, intent, 0);
    }
    private PendingIntent createClosePendingIntent () {
        Intent intent = new Intent("com.baidu.haokan.resident.close");
        return PendingIntent.getBroadcast(mContext, 0, intent, 0);
    }

    private PendingIntent createHotwordPendingIntent (String scheme) {
        Intent intent = new Intent("com.baidu.haokan.resident.search.hotword");
        intent.putExtra("url", scheme);
        return PendingIntent.getBroadcast(mContext, scheme.hashCode(), intent, 0);
    }

    private PendingIntent createSearchResultPendingIntent (String keyword, String scheme) {
        Intent intent = new Intent("com.baidu.haokan.resident.search.result");
        intent.putExtra("keyword", keyword);
        intent.putExtra("url", scheme);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a new
        // keyword takes effect; the other creators pass 0 and keep any existing extras.
        return PendingIntent.getBroadcast(mContext, scheme.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private String getPackageName() {
        return mContext.getPackageName();
    }

    private boolean isVivoDevice() {
        // Matches the substring case-insensitively in either the manufacturer or the brand string.
        return Build.MANUFACTURER.toLowerCase().contains("vivo") || Build.BRAND.toLowerCase().contains("vivo");
    }

    /**
     * Shortens only non-empty titles that sit beside an image. The limit is 8 characters, or 6 for
     * one specific brand and board pair or when the screen width is at most 720 px. A title longer
     * than limit+1 keeps limit characters plus an ellipsis: with limit 8, a 9-character title
     * stays whole, and a 10-character one becomes 8 characters and "…".
     */
    private String truncateTitle(String title, boolean hasIcon) {
        if (!TextUtils.isEmpty(title) && hasIcon) {
            int limit = 8;
            if (Build.BRAND.equalsIgnoreCase("huawei") && Build.BOARD.equalsIgnoreCase("mla-al10")) {
                limit = 6;
            } else {
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                if (dm != null) {
                    if (dm.widthPixels <= 720) {
                        limit = 6;
                    }
                }
            }
            if (title.length() > (limit + 1)) {
                title = title.substring(0, limit) + "…";
            }
        }

        return title;
    }

    /**
     * Null until a build has been applied; ResidentNotificationService reads this to go
     * foreground.
     */
    public Notification getNotification() {
        return mNotification;
    }

    public int getNotificationId() {
        return notificationId;
    }
}
