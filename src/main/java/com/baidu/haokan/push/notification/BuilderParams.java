/*
 * Wraps a NotificationCompat.Builder so a push notification is put together by chained setters
 * that pass straight through to it. The channel is chosen only at build time: build() asks
 * createNotificationManager for a manager and puts that manager's channel id on the notification.
 * A subclass that overrides createNotificationManager therefore changes the channel of every
 * notification it builds. The setters return the same Builder and can be called in any order
 * before build().
 */
package com.baidu.haokan.push.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

/**
 * What a push notification is built from.
 */
public class BuilderParams {
    /**
     * Collects a notification's parts and builds it on the channel of the manager that
     * createNotificationManager gives (registering that channel).
     */
    public static class Builder {
        /**
         * Kept for the manager that build() creates and for callers of getContext().
         */
        private final Context context;
        private final NotificationCompat.Builder builder;

        public Builder(Context context, int smallIcon) {
            this.context = context;
            // The channel id is left empty until build() sets the manager's one.
            this.builder = new NotificationCompat.Builder(context, "");
            // The icon given here can be replaced later through setSmallIcon.
            builder.setSmallIcon(smallIcon);
        }

        public Context getContext() {
            return context;
        }

        /**
         * The manager whose channel the notification goes on.
         */
        public BaseNotificationManager createNotificationManager() {
            // Each call makes a new DefaultNotificationManager for the context, and build() calls
            // it once per notification. Overriding it is how another channel is chosen.
            return new BaseNotificationManager.DefaultNotificationManager(context);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setVisibility(int visibility) {
            builder.setVisibility(visibility);
            return this;
        }

        public Builder setTicker(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public Builder setWhen(long when) {
            builder.setWhen(when);
            return this;
        }

        public Builder setCustomContentView(RemoteViews views) {
            builder.setCustomContentView(views);
            return this;
        }

        public Builder setCustomBigContentView(RemoteViews views) {
            builder.setCustomBigContentView(views);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /**
         * Replaces any style set earlier on the inner builder. The title and summary show when the
         * notification is expanded with the picture.
         */
        public Builder setBigPictureStyle(CharSequence title, CharSequence summary, Bitmap picture) {
            builder.setStyle(new NotificationCompat.BigPictureStyle()
                    .setBigContentTitle(title)
                    .setSummaryText(summary)
                    .bigPicture(picture));
            return this;
        }

        public Builder setDefaults(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        /**
         * An empty url keeps the channel's sound.
         */
        public Builder setSound(String soundUrl) {
            // TextUtils.isEmpty treats null like an empty url. Skipping the call also leaves any
            // sound set earlier in place.
            if (!TextUtils.isEmpty(soundUrl)) {
                builder.setSound(Uri.parse(soundUrl));
            }
            return this;
        }

        /**
         * Priority applies on systems without notification channels; where channels exist, the
         * channel's importance decides instead.
         */
        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setDeleteIntent(PendingIntent intent) {
            builder.setDeleteIntent(intent);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Builder setGroup(String group) {
            builder.setGroup(group);
            return this;
        }

        public Builder setGroupSummary(boolean summary) {
            builder.setGroupSummary(summary);
            return this;
        }

        public Builder setProgress(int max, int progress, boolean indeterminate) {
            builder.setProgress(max, progress, indeterminate);
            return this;
        }

        public Notification build() {
            // The manager is asked for at build time, so the channel id is taken afresh for each
            // notification built.
            BaseNotificationManager manager = createNotificationManager();
            // Overwrites the empty id set in the constructor; without it the notification would
            // keep that empty channel id.
            builder.setChannelId(manager.getChannelId());
            // Each build() returns a new Notification from the same inner builder, so settings
            // carry over to later builds from this Builder.
            return builder.build();
        }
    }
}
