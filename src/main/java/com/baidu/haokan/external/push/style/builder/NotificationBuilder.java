/*
 * Collects notification fields through chained setters, then applyStyle maps a numeric showStyle
 * to a NotificationStyle and shows it after two image loads, one after the other. The first load
 * fetches mThumbUrl into a StyleBuildCallback. That callback then loads largeIconUrl into a
 * StyleBitmapCallback, which copies the builder's fields onto the style and calls
 * postNotification. Loads run through Glide on the main looper. A null context or an empty URL
 * goes straight to the callback with null. The fields are read only when the final callback runs,
 * and applyStyle itself may clear largeIconUrl.
 */
package com.baidu.haokan.external.push.style.builder;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.bubble.BadgeManager;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.external.push.style.ImageTextStyle;
import com.baidu.haokan.external.push.style.BigImageStyle;
import com.baidu.haokan.external.push.style.LogoBigStyle;
import com.baidu.haokan.external.push.style.LogoStyle;
import com.baidu.haokan.external.push.style.NotificationStyle;
import com.baidu.haokan.external.push.style.SimpleStyle;
import com.baidu.haokan.external.push.style.VideoStyle;
import com.baidu.haokan.external.push.style.VideoThumbStyle;
import com.baidu.haokan.external.push.style.ThumbStyle;

/**
 * 描述：借鉴Builder模式，应用于自定义通知栏
 */
public class NotificationBuilder {

    /**
     * push id
     */
    public String pushId;


    /**
     * 通知标题
     */
    public CharSequence mTitleText;


    /**
     * 通知内容
     */
    public CharSequence mContentText;


    /**
     * 缩略图
     */
    public String mThumbUrl;

    /**
     * 大图
     */
    public String largeIconUrl;

    /**
     * 组key
     */
    public String groupKey;

    /**
     * 渠道id
     */
    public String channelId;

    /**
     * 优先级
     */
    public int mPriority;

    /**
     * 点击后自动消失
     */
    public boolean autoCancel;


    /**
     * 是否无声音
     */
    public boolean silent;


    /**
     * 是否震动
     */
    public boolean vibrate;

    /**
     * 图标
     */
    public int defaults;


    /**
     * 供回调类展示通知
     */
    public static void postNotification(NotificationBuilder builder, Context context, NotificationStyle style) {
        // Public static bridge so that StyleBitmapCallback, a separate class, can reach the
        // private showNotification.
        builder.showNotification(context, style);
    }

    /**
     * 供回调类加载图片
     */
    public static void fetchBitmap(NotificationBuilder builder, Context context, String url, BitmapCallback callback) {
        // Same kind of bridge, for the private loadBitmap; StyleBuildCallback uses it for the
        // second image.
        builder.loadBitmap(context, url, callback);
    }

    /**
     * Defaults are no auto-cancel, not silent and priority 1. defaults holds the icon resource
     * later passed to setSmallIcon, and vibrate follows PushGuideHelper.isNotTvDevice().
     */
    public NotificationBuilder() {
        autoCancel = false;
        silent = false;
        defaults = PushGuideHelper.getStatusbarIconRes();
        mPriority = 1;
        vibrate = PushGuideHelper.isNotTvDevice();
    }

    public NotificationBuilder setPushId(String pushId) {
        this.pushId = pushId;
        return this;
    }

    public NotificationBuilder setTitleText(CharSequence mTitleText) {
        this.mTitleText = mTitleText;
        return this;
    }

    public NotificationBuilder setContentText(CharSequence mContentText) {
        this.mContentText = mContentText;
        return this;
    }

    public NotificationBuilder setThumbUrl(String mThumbUrl) {
        this.mThumbUrl = mThumbUrl;
        return this;
    }

    public NotificationBuilder setLargeIconUrl(String largeIconUrl) {
        this.largeIconUrl = largeIconUrl;
        return this;
    }

    public NotificationBuilder setGroupKey(String groupKey) {
        this.groupKey = groupKey;
        return this;
    }

    public NotificationBuilder setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public NotificationBuilder setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public NotificationBuilder setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public NotificationBuilder setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    /**
     * 在主线程加载图片bitmap
     */
    private void loadBitmap(final Context context, String url, final BitmapCallback callback) {
        // A null context or a null or empty URL calls back at once with null on the caller's
        // thread, so the chain still ends in a notification without that image. A null callback is
        // ignored.
        if (context == null || TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onBitmapReady(null);
            }
        } else {
            // Posting to the main looper lets callers on any thread start the load, since Glide
            // needs into() on the main thread; the callback then arrives later, not before this
            // returns.
            new Handler(Looper.getMainLooper()).post(new BitmapLoadTask(this, context, url, callback));
        }
    }

    /**
     * 展示通知栏消息
     *
     * @param context 上下文
     * @param style   通知栏样式
     */
    private void showNotification(Context context, NotificationStyle style) {
        // 构造notification
        Notification notification = style.buildNotification();

        // 获取管理器
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 发送通知到系统通知栏
        manager.notify(style.getNotificationId(), notification);


        // 不是静默推送增加角标
        if (!silent) {
            // silent stays false unless setSilent(true) was called, so by default each shown
            // notification also raises the badge.
            BadgeManager.getInstance().increaseBadge(context, notification);
        }
    }

    /**
     * 图片加载回调
     */
    public interface BitmapCallback {
        /**
         * Receives null for a missing URL, a null context or a failed load, so implementations
         * must handle null.
         */
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * 封装style构造
     */
    public void applyStyle(Context context, int showStyle) {
        // 构造样式
        boolean customView = false;
        NotificationStyle style = null;
        // Chooses the style and whether it uses a custom view; only showStyle 0 and 1 leave
        // customView false. Cases 0, 2, 3, 5, 6 and 9 clear largeIconUrl so that the second load
        // returns null at once. Cases 1, 4, 7, 8 and any other value keep it.
        switch (showStyle) {

            case 0:
                style = new ImageTextStyle(context);
                // This write stays on the builder, so a later applyStyle call on the same instance
                // also finds largeIconUrl null.
                largeIconUrl = null;
                break;
            case 1:

                // Same style class as case 4; the two differ only in customView, which decides
                // whether the large image goes through createLargeIcon.
                style = new BigImageStyle(context);

                break;

            case 2:
                style = new ImageTextStyle(context);
                largeIconUrl = null;
                customView = true;
                break;
            case 3:
                style = new ThumbStyle(context);
                largeIconUrl = null;
                customView = true;
                break;
            case 4:

                style = new BigImageStyle(context);

                customView = true;
                break;
            case 5:

                style = new VideoStyle(context);
                largeIconUrl = null;

                customView = true;

                break;

            case 6:
                style = new VideoThumbStyle(context);
                largeIconUrl = null;
                customView = true;

                break;

            case 7:
                style = new LogoStyle(context);
                customView = true;

                break;

            case 8:
                style = new LogoBigStyle(context);
                customView = true;


                break;
            case 9:
                style = new SimpleStyle(context);
                largeIconUrl = null;
                customView = true;

                break;
            // Any value outside 0 to 9, such as -1 or 12, gets the same setup as case 8.
            default:
                style = new LogoBigStyle(context);
                customView = true;

                break;
        }

        // Example: showStyle 3 gives a ThumbStyle with customView true and no large URL. The
        // thumbnail loads, the second load returns null at once, and the notification shows with
        // only the thumbnail.
        loadBitmap(context, mThumbUrl, new StyleBuildCallback(this, context, customView, style));
    }
}
