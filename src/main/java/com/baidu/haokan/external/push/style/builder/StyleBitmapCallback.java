/*
 * Last step of the image chain. It receives the image loaded from largeIconUrl together with the
 * thumbnail fetched first, copies the builder's fields onto the chosen style and posts the
 * notification. Any Throwable from styling, icon creation or posting is caught and reported with
 * the builder's texts, URLs and autoCancel flag instead of being thrown.
 */
package com.baidu.haokan.external.push.style.builder;

import android.graphics.Bitmap;

import com.baidu.haokan.external.push.guide2.PushGuideHelper;

public class StyleBitmapCallback implements NotificationBuilder.BitmapCallback {
    public final StyleBuildCallback callback;
    public final Bitmap largeIcon;

    public StyleBitmapCallback(StyleBuildCallback callback, Bitmap largeIcon) {
        this.callback = callback;
        this.largeIcon = largeIcon;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        try {
            // The large image goes through createLargeIcon only when it loaded and customView is
            // false, for example showStyle 1. With showStyle 4 the raw bitmap is used, and null
            // stays null.
            Bitmap fixed = (bitmap == null || callback.customView) ? bitmap : PushGuideHelper.createLargeIcon(callback.context, bitmap);
            callback.style.setSmallIcon(callback.builder.defaults);
            callback.style.setPushId(callback.builder.pushId);
            callback.style.setTitleText(callback.builder.mTitleText);
            callback.style.setContentText(callback.builder.mContentText);
            // largeIcon is the thumbnail loaded from mThumbUrl, not the image from largeIconUrl.
            callback.style.setLargeIcon(largeIcon);
            callback.style.setCustomViewEnabled(callback.customView);
            callback.style.setBigImage(fixed);
            callback.style.setPushUrl(callback.builder.groupKey);
            callback.style.setSoundUrl(callback.builder.channelId);
            callback.style.setPriority(callback.builder.mPriority);
            callback.style.setAutoPush(callback.builder.autoCancel);
            callback.style.setSoundEnabled(callback.builder.silent);
            callback.style.setGroupEnabled(callback.builder.vibrate);
            NotificationBuilder.postNotification(callback.builder, callback.context, callback.style);
        } catch (Throwable e) {
            PushGuideHelper.reportNotificationShowError(callback.builder.mTitleText, callback.builder.mContentText,
                    callback.builder.mThumbUrl, callback.builder.largeIconUrl, callback.builder.autoCancel, e.toString());
        }
    }
}
