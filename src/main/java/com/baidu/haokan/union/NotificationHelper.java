/*
 * Posts status-bar notifications in two ways: through a custom layout, or through
 * NotificationBuilder. On the custom path, showNotification fetches the icon URL with Glide, and
 * either outcome reaches buildAndPostNotification. That method fills a RemoteViews and hands it to
 * postNotification, which issues it under the next value of the shared static counter. On the
 * builder path, two push message types are flattened into the thirteen arguments of
 * showPushNotification, which passes them to NotificationBuilder and lets applyStyle finish the
 * work. The last four static getters return fixed strings.
 */
package com.baidu.haokan.union;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.baidu.haokan.app.feature.basefunctions.autopush.PushMessage;
import com.baidu.haokan.app.feature.bubble.BadgeManager;
import com.baidu.haokan.external.push.entity.PushEntity;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.external.push.style.builder.NotificationBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvidor.elvetor.R;

public class NotificationHelper {
    /**
     * Shared counter for custom-layout notifications. postNotification increments it before each
     * post, so the first id used is 769 and each post gets a new id rather than replacing the
     * previous notification.
     */
    public static int notificationId = 768;

    public NotificationHelper() {
    }

    /**
     * Receives both of Glide's callbacks, so icon is null when the download failed.
     */
    public static void showNotificationWithIcon(Context context, HaokanNotificationInfo info, Bitmap icon) {
        buildAndPostNotification(context, info, icon);
    }

    public static void showNotification(Context context, HaokanNotificationInfo info) {
        if (info == null) return;
        loadIconAndNotify(context, info);
    }

    public static void postNotification(Context context, HaokanNotificationInfo info, RemoteViews mRemoteViews) {
        if (info == null) return;
        Notification notification = new Notification();
        notification.icon = R.drawable.notification_fapk_push;
        // The ticker is left unset when the title is null or empty.
        if (!TextUtils.isEmpty(info.mTitle)) {
            notification.tickerText = info.mTitle;
        }

        notification.when = System.currentTimeMillis();
        // Auto-cancel removes the notification once the user taps it and the contentIntent fires.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Assigning rather than OR-ing makes sound the only default, so default vibration and
        // lights are not requested.
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.contentView = mRemoteViews;
        notification.contentIntent = info.pendingIntent;
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationId++;
        // The badge is raised before notify, with the same notification object passed along.
        BadgeManager.getInstance().increaseBadge(context, notification);
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Does not check info for null, so callers other than showNotification must pass a non-null
     * value.
     */
    public static void loadIconAndNotify(final Context context, final HaokanNotificationInfo info) {
        // With no icon URL, the notification is posted at once without a bitmap, skipping the
        // asynchronous load.
        if (TextUtils.isEmpty(info.mIconUrl)) {
            buildAndPostNotification(context, info, (Bitmap) null);
            return;
        }

        // Glide loads asynchronously, so posting happens later in a callback. A failed load still
        // posts the notification, only without an icon.
        Glide.with(context).
                asBitmap()
                .load(info.mIconUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        showNotificationWithIcon(context, info, resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        showNotificationWithIcon(context, info, null);
                    }
                });
    }

    public static void buildAndPostNotification(Context context, HaokanNotificationInfo info, Bitmap icon) {
        if (info == null) return;
        RemoteViews remoteViews = buildRemoteViews(context, info, icon);
        if (remoteViews == null) {
            return;
        }
        postNotification(context, info, remoteViews);
    }

    public static RemoteViews buildRemoteViews(Context context, HaokanNotificationInfo info, Bitmap icon) {
        RemoteViews mRemoteViews;
        mRemoteViews = new RemoteViews(context.getPackageName(),
                R.layout.hao123_notification_normal);
        // The title is always set, even when null. The description and icon are set only when
        // present, so otherwise the layout's own defaults show.
        mRemoteViews.setTextViewText(R.id.general_notifition_normal_title, info.mTitle);
        if (!TextUtils.isEmpty(info.mContentText)) {
            mRemoteViews.setTextViewText(R.id.general_notifition_normal_desc, info.mContentText);
        }

        if (icon != null) {
            mRemoteViews.setImageViewBitmap(R.id.general_notifition_normal_icon, icon);
        }

        return mRemoteViews;
    }

    public static void registerChannel(Context context) {
        PushGuideHelper.registerChannel(context);
    }

    /**
     * Arguments map as follows: notiScheme becomes the group key, notiIcon the thumb URL, notiBg
     * the large icon URL, notiSound the channel id, and needTips the vibrate flag. applyStyle with
     * the style number runs last, after every setter.
     */
    public static void showPushNotification(Context context, int style, String notifyId, String nTitle, String nMessage,
                                            String notiScheme, String notiIcon, String notiBg, String notiSound, int priority,
                                            boolean isAutoCancel, boolean isSilentOnce, boolean needTips) {
        NotificationBuilder builder = new NotificationBuilder();
        builder.setTitleText(nTitle)
                .setContentText(nMessage)
                .setGroupKey(notiScheme)
                .setThumbUrl(notiIcon)
                .setLargeIconUrl(notiBg)
                .setChannelId(notiSound)
                .setPushId(notifyId)
                .setPriority(priority)
                .setAutoCancel(isAutoCancel)
                .setSilent(isSilentOnce)
                .setVibrate(needTips)
                .applyStyle(context, style);
    }

    public static void showAutoPushNotification(Context context, PushMessage message, boolean isSilentOnce) {
        // Auto-cancel is always true here. needTips is true only when the expand value equals 1,
        // so 0 or 2 gives false.
        showPushNotification(context, message.getStyle(), message.getId(), message.getTitle(), message.getContent(),
                message.getScheme(), message.getIconUrl(), message.getBackground(), message.getSound(),
                message.getPriority(), true, isSilentOnce, message.getNotiExpand() == 1);
    }

    public static void showPushEntityNotification(Context context, PushEntity message, boolean isSilentOnce) {
        // Same mapping as the auto-push path, except that auto-cancel is always false.
        showPushNotification(context, message.getNotiStyle(), message.getPushId(), message.getNotiTitle(), message.getNotiMessage(),
                message.getNotiScheme(), message.getNotiIcon(), message.getNotiBg(), message.getNotiSound(),
                message.getNotiPriority(), false, isSilentOnce, message.getNotiExpand() == 1);
    }

    public static String getSearchTag() {
        return "haokan_search";
    }

    public static String getHotSearchTitle() {
        return "好看热搜";
    }

    /**
     * Android identifies a notification channel by its id, so this literal must stay stable for a
     * channel using it to keep its settings.
     */
    public static String getChannelId() {
        return "com.baidu.haokan.notification.channel";
    }

    public static String getChannelName() {
        return "消息中心";
    }
}
