/*
 * Base for push notification styles. Callers set text, icons, images, URLs, sound and flags
 * through the setters, and buildNotification then assembles a ChannelNotification from them.
 * Subclasses supply the custom layout ids and fill the RemoteViews, where a layout id of 0 means
 * that view is not built. useCustomView chooses between those custom views and the standard title,
 * text, large icon and big-picture path. pushId must be set before building, since its hash serves
 * as the request code of both PendingIntents and as the notification id.
 */
package com.baidu.haokan.external.push.style;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.baidu.haokan.app.feature.download.HaokanPushService;
import com.baidu.haokan.external.push.PushNotificationHolder.ChannelNotification;
import com.baidu.haokan.external.push.PushActivity;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;

public abstract class NotificationStyle {
    public transient /* synthetic */ FieldHolder $fh;

    public int smallIcon;
    public Context mContext;
    public CharSequence mTitleText;
    public CharSequence mContentText;
    public boolean customViewEnabled;
    public boolean soundEnabled = false;
    public boolean autoPush = false;
    /**
     * Defaults to true, so notifications join the "haokan" group unless this is disabled.
     */
    public boolean groupEnabled = true;

    public String pushUrl;
    public String soundUrl;

    public String pushId;
    public int mPriority;
    public Bitmap largeIcon;
    public Bitmap bigImage;
    public int bigLayoutId;
    public int contentLayoutId;

    public NotificationStyle(Context context) {
        mContext = context;
    }

    public void setAutoPush(boolean autoPush) {
        this.autoPush = autoPush;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void setGroupEnabled(boolean groupEnabled) {
        this.groupEnabled = groupEnabled;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setBigImage(Bitmap bigImage) {
        this.bigImage = bigImage;
    }

    public void setTitleText(CharSequence titleText) {
        mTitleText = titleText;
    }

    public void setContentText(CharSequence contentText) {
        mContentText = contentText;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public void setCustomViewEnabled(boolean customViewEnabled) {
        this.customViewEnabled = customViewEnabled;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public PendingIntent createContentIntent() {
        Intent contentIntent = new Intent(mContext, PushActivity.class);
        contentIntent.putExtra("target_type", "scheme");
        contentIntent.putExtra("url", pushUrl);
        contentIntent.putExtra("push_id", pushId);
        contentIntent.putExtra("notiTitle", mTitleText);
        contentIntent.putExtra("notiMessage", mContentText);
        contentIntent.putExtra("auto_push", autoPush);
        // Using the push id's hash as request code keeps intents of different pushes apart, while
        // a repeated push id matches the existing PendingIntent. A null pushId throws here.
        return PendingIntent.getActivity(mContext, pushId.hashCode(), contentIntent, 0);
    }

    public PendingIntent getDeleteIntent() {
        // Dismissal is routed to HaokanPushService with a fixed action and this app's package,
        // carrying the same push id and URL as the click intent.
        Intent deleteIntent = new Intent(mContext, HaokanPushService.class);
        deleteIntent.setAction("com.baidu.haokan.newstyle.delete");
        deleteIntent.setPackage(mContext.getPackageName());
        deleteIntent.putExtra("push_id", pushId);
        deleteIntent.putExtra("url", pushUrl);
        return PendingIntent.getService(mContext, pushId.hashCode(), deleteIntent, 0);
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    public boolean useCustomView() {
        // Custom views are turned off for the manufacturers or brands listed here, matched in
        // lower case. The flag itself is overwritten, so once it is false it stays false for later
        // calls.
        if (Build.MANUFACTURER.toLowerCase().contains("oppo") || Build.BRAND.toLowerCase().contains("oppo")
                || Build.MANUFACTURER.toLowerCase().contains("smartisan") || Build.BRAND.toLowerCase().contains("smartisan")
                || Build.MANUFACTURER.toLowerCase().contains("vivo") || Build.BRAND.toLowerCase().contains("vivo")) {
            customViewEnabled = false;
        }
        // Each nonzero layout must pass PushGuideHelper.checkPushAvailable. When both ids are 0,
        // the decision falls to isSdkVersionSupported instead.
        if (customViewEnabled && getContentLayoutId() != 0) {
            customViewEnabled = PushGuideHelper.checkPushAvailable(getContentLayoutId());
        }
        if (customViewEnabled && getBigLayoutId() != 0) {
            customViewEnabled = PushGuideHelper.checkPushAvailable(getBigLayoutId());
        }
        if (customViewEnabled && getContentLayoutId() == 0 && getBigLayoutId() == 0) {
            customViewEnabled = PushGuideHelper.isSdkVersionSupported();
        }
        return customViewEnabled;
    }

    public RemoteViews createRemoteViews(int layoutId) {
        return new RemoteViews(getPackageName(), layoutId);
    }

    public boolean isVivo() {
        return Build.MANUFACTURER.toLowerCase().contains("vivo") || Build.BRAND.toLowerCase().contains("vivo");
    }

    private RemoteViews createContentView() {
        // Returns null when the subclass has no content layout, and that null is passed straight
        // to the builder.
        if (getContentLayoutId() != 0) {
            RemoteViews contentView = createRemoteViews(getContentLayoutId());
            customizeContentView(contentView);
            return contentView;
        }
        return null;
    }

    private RemoteViews createBigContentView() {
        if (getBigLayoutId() != 0) {
            RemoteViews bigContentView = createRemoteViews(getBigLayoutId());
            customizeBigContentView(bigContentView);
            return bigContentView;
        }
        return null;
    }

    public Notification buildNotification() {
        ChannelNotification builder = new ChannelNotification(mContext);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setSmallIcon(smallIcon);
        builder.setTicker(mTitleText);
        builder.setWhen(System.currentTimeMillis());
        if (useCustomView()) {
            contentLayoutId = PushGuideHelper.getPushTitleColor();
            bigLayoutId = PushGuideHelper.getDescColor();
            builder.setCustomContentView(createContentView());
            builder.setCustomBigContentView(createBigContentView());
        } else {
            builder.setLargeIcon(largeIcon);
            builder.setContentTitle(mTitleText);
            builder.setContentText(mContentText);
            if (bigImage != null) {
                builder.setBigPictureStyle(mTitleText, mContentText, bigImage);
            }
        }
        // All defaults (-1, the all-defaults value of Notification) are used only when sound is
        // off and no sound URL is given. Either one switches to no defaults plus the given URL,
        // which may be null when only the flag is set.
        if (!soundEnabled && TextUtils.isEmpty(soundUrl)) {
            builder.setDefaults(-1);
        } else {
            builder.setDefaults(0);
            builder.setSound(soundUrl);
            LogUtils.info("PushConfig", "soundUrl = " + soundUrl);
        }
        builder.setPriority(mPriority);
        builder.setContentIntent(createContentIntent());
        builder.setDeleteIntent(getDeleteIntent());
        builder.setAutoCancel(true);
        if (groupEnabled) {
            builder.setGroup(getGroupName());
            // On vivo devices each grouped notification is also marked as the group summary.
            builder.setGroupSummary(isVivo());
        }
        return builder.build();
    }

    public String getGroupName() {
        return "haokan";
    }

    public int getNotificationId() {
        // Matches the request code used for both PendingIntents.
        return pushId.hashCode();
    }

    /**
     * Return 0 for no layout. A nonzero id is checked in useCustomView, then inflated and passed
     * to customizeContentView.
     */
    public abstract int getContentLayoutId();

    /**
     * Return 0 to skip the expanded view, as the image styles do when bigImage is null.
     */
    public abstract int getBigLayoutId();

    public abstract void customizeContentView(RemoteViews contentView);

    public abstract void customizeBigContentView(RemoteViews bigContentView);
}
