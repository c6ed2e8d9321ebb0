/*
 * Wraps either a platform Notification.Builder bound to a channel or a support-library
 * NotificationCompat.Builder behind one fluent API, so callers build notifications without
 * checking the platform level themselves. The constructor picks the builder once: the channel form
 * on Android 8.0 or later when the app targets API 26 or higher, the compat form otherwise, and
 * stores it in an untyped field. Each setter tests that field with instanceof, forwards to the
 * matching builder method and returns this for chaining. Channel id lookup and build() each create
 * a DefaultNotificationManager, whose constructor registers the channel before the notification is
 * built.
 */
package com.baidu.haokan.push.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

/**
 * 兼容Android8.0的推送通知适配类
 * Android8.0及以上且targetSdkVersion>=26时，使用带渠道的Notification.Builder，否则使用NotificationCompat.Builder
 */
public class NotificationHelper {

    public static class NotificationBuilder {
        /**
         * Application context, assigned first in the constructor because getChannelId reads it
         * through createNotificationManager.
         */
        public Context mContext;
        /**
         * Holds either a NotificationCompat.Builder or a Notification.Builder; the setters treat
         * anything that is not the compat type as the platform type, so the field must hold one of
         * these two.
         */
        public Object builder;

        @SuppressLint("NewApi")
        public NotificationBuilder(Context context, int smallIcon) {
            mContext = context.getApplicationContext();
            // One timestamp serves both branches, so the time shown is the moment of construction
            // until setWhen2 replaces it.
            long when = System.currentTimeMillis();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ApplicationInfo targetApplicationInfo = context.getApplicationInfo();
                if (targetApplicationInfo.targetSdkVersion >= 26) {
                    // Besides returning the id, this constructs a DefaultNotificationManager whose
                    // constructor registers the channel, so the channel exists before the platform
                    // builder refers to it.
                    String channelId = getChannelId();
                    builder = new Notification.Builder(context, channelId)
                            .setSmallIcon(smallIcon)
                            .setWhen(when)
                            .setPriority(Notification.PRIORITY_DEFAULT)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setVisibility(Notification.VISIBILITY_PUBLIC);
                    // Returning here keeps the compat builder below from replacing the channel
                    // builder.
                    return ;
                }
            }

            // Reached below Android 8.0, or on newer devices when the app targets below API 26,
            // where the builder carries no channel id.
            builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(smallIcon)
                    .setWhen(when)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }

        /**
         * Each setter ending in 2 has the same shape: the compat builder is tested first and
         * anything else is cast to the platform builder, so one call works whichever builder the
         * constructor chose.
         */
        @SuppressWarnings("deprecation")
        public NotificationBuilder setSmallIcon2(@DrawableRes int icon) {
            if (builder instanceof NotificationCompat.Builder) {
                ((NotificationCompat.Builder) builder).setSmallIcon(icon);
            } else {
                ((Notification.Builder) builder).setSmallIcon(icon);
            }
            return this;
        }

        @SuppressWarnings("deprecation")
        public NotificationBuilder setContentTitle2(@Nullable CharSequence title) {
            if (builder instanceof NotificationCompat.Builder) {
                ((NotificationCompat.Builder) builder).setContentTitle(title);
            } else {
                ((Notification.Builder) builder).setContentTitle(title);
            }
            return this;
        }

        public NotificationBuilder setContentText2(@Nullable CharSequence text) {
            if (builder instanceof NotificationCompat.Builder) {
                ((NotificationCompat.Builder) builder).setContentText(text);
            } else {
                ((Notification.Builder) builder).setContentText(text);
            }
            return this;
        }

        /**
         * Both style classes get the same title, summary and bitmap; the title and summary appear
         * in the expanded view, while setContentTitle2 and setContentText2 still govern the
         * collapsed one.
         */
        public NotificationBuilder setBigPictureStyle(CharSequence title, CharSequence content, Bitmap bitmap) {
            if (builder instanceof NotificationCompat.Builder) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.setBigContentTitle(title);
                bigPictureStyle.setSummaryText(content);
                bigPictureStyle.bigPicture(bitmap);
                ((NotificationCompat.Builder) builder).setStyle(bigPictureStyle);
            } else {

                Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
                bigPictureStyle.setBigContentTitle(title);
                bigPictureStyle.setSummaryText(content);
                bigPictureStyle.bigPicture(bitmap);
                ((Notification.Builder) builder).setStyle(bigPictureStyle);
            }
            return this;
        }

        public NotificationBuilder setTicker2(@Nullable CharSequence tickerText) {
            if (builder instanceof NotificationCompat.Builder) {
                ((NotificationCompat.Builder) builder).setTicker(tickerText);
            } else {
                ((Notification.Builder) builder).setTicker(tickerText);
            }
            return this;
        }

        public NotificationBuilder setWhen2(long when) {
            if (builder instanceof NotificationCompat.Builder) {
                ((NotificationCompat.Builder) builder).setWhen(when);
            } else {
                ((Notification.Builder) builder).setWhen(when);
            }
            return this;
        }

        /**
         * With max 100 and progress 40 the bar is shown 40 percent full; max 0, progress 0 and
         * indeterminate false removes the bar.
         */
        public NotificationBuilder setProgress2(int max, int progress, boolean indeterminate) {
            if (builder instanceof NotificationCompat.Builder) {
                ((NotificationCompat.Builder) builder).setProgress(max, progress, indeterminate);
            } else {
                ((Notification.Builder) builder).setProgress(max, progress, indeterminate);
            }
            return this;
        }

        public NotificationBuilder setContentIntent2(PendingIntent intent) {
            if (builder instanceof NotificationCompat.Builder) {
                ((NotificationCompat.Builder) builder).setContentIntent(intent);
            } else {
                ((Notification.Builder) builder).setContentIntent(intent);
            }
            return this;
        }

        public NotificationBuilder setDeleteIntent2(PendingIntent intent) {
            if (builder instanceof NotificationCompat.Builder) {
                ((NotificationCompat.Builder) builder).setDeleteIntent(intent);
            } else {
                ((Notification.Builder) builder).setDeleteIntent(intent);
            }
            return this;
        }

        public NotificationBuilder setAutoCancel2(boolean autoCancel) {
            if (builder instanceof NotificationCompat.Builder) {
                ((NotificationCompat.Builder) builder).setAutoCancel(autoCancel);
            } else {
                ((Notification.Builder) builder).setAutoCancel(autoCancel);
            }
            return this;
        }

        public NotificationBuilder setOngoing2(boolean ongoing) {
            if (builder instanceof NotificationCompat.Builder) {
                ((NotificationCompat.Builder) builder).setOngoing(ongoing);
            } else {
                ((Notification.Builder) builder).setOngoing(ongoing);
            }
            return this;
        }

        public NotificationBuilder setCustomContentView2(RemoteViews contentView) {
            if (builder instanceof NotificationCompat.Builder) {
                ((NotificationCompat.Builder) builder).setCustomContentView(contentView);
            } else {
                ((Notification.Builder) builder).setCustomContentView(contentView);
            }
            return this;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public NotificationBuilder setCustomBigContentView2(RemoteViews contentView) {
            if (builder instanceof NotificationCompat.Builder) {
                ((NotificationCompat.Builder) builder).setCustomBigContentView(contentView);
            } else {
                ((Notification.Builder) builder).setCustomBigContentView(contentView);
            }
            return this;
        }

        public NotificationBuilder setGroupSummary2(boolean isGroupSummary) {
            if (builder instanceof NotificationCompat.Builder) {
                ((NotificationCompat.Builder) builder).setGroupSummary(isGroupSummary);
            } else {
                ((Notification.Builder) builder).setGroupSummary(isGroupSummary);
            }
            return this;
        }

        @SuppressWarnings("deprecation")
        public NotificationBuilder setDefaults2(int defaults) {
            if (builder instanceof NotificationCompat.Builder) {
                ((NotificationCompat.Builder) builder).setDefaults(defaults);
            } else {
                // On the platform builder the defaults call is preceded by setOnlyAlertOnce(true),
                // so updating a notification that is already shown does not alert again; the
                // compat path sets only the defaults.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ((Notification.Builder) builder).setOnlyAlertOnce(true);
                }
                ((Notification.Builder) builder).setDefaults(defaults);
            }
            return this;
        }

        @SuppressWarnings("deprecation")
        public NotificationBuilder setPriority2(int priority) {
            if (builder instanceof NotificationCompat.Builder) {
                ((NotificationCompat.Builder) builder).setPriority(priority);
            } else {
                ((Notification.Builder) builder).setPriority(priority);
            }
            return this;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public NotificationBuilder setVisibility2(int visibility) {
            if (builder instanceof NotificationCompat.Builder) {
                ((NotificationCompat.Builder) builder).setVisibility(visibility);
            } else {
                ((Notification.Builder) builder).setVisibility(visibility);
            }
            return this;
        }

        public NotificationBuilder setGroup2(String group) {
            if (builder instanceof NotificationCompat.Builder) {
                ((NotificationCompat.Builder) builder).setGroup(group);
            } else {
                ((Notification.Builder) builder).setGroup(group);
            }
            return this;
        }

        @SuppressWarnings("deprecation")
        public NotificationBuilder setSound(String sound) {
            // A null or empty sound leaves the builder untouched. Otherwise defaults are cleared
            // to 0 first, because DEFAULT_ALL from the constructor includes DEFAULT_SOUND, which
            // would take precedence over the given sound; clearing also drops the default
            // vibration and lights.
            if (builder instanceof NotificationCompat.Builder) {
                if (!TextUtils.isEmpty(sound)) {
                    ((NotificationCompat.Builder) builder).setDefaults(0);
                    ((NotificationCompat.Builder) builder).setSound(Uri.parse(sound));
                }
            } else {
                if (!TextUtils.isEmpty(sound)) {
                    ((Notification.Builder) builder).setDefaults(0);
                    ((Notification.Builder) builder).setSound(Uri.parse(sound));
                }
            }
            return this;
        }

        public NotificationBuilder setLargeIcon2(Bitmap icon) {
            if (builder instanceof NotificationCompat.Builder) {
                ((NotificationCompat.Builder) builder).setLargeIcon(icon);
            } else {
                ((Notification.Builder) builder).setLargeIcon(icon);
            }
            return this;
        }

        public Context getContext() {
            return mContext;
        }

        public String getChannelId() {
            BaseNotificationManager notificationManager = createNotificationManager();
            // With the default manager both sides of the condition yield the same id, so the
            // fallback matters only when a subclass overrides createNotificationManager with a
            // manager that is null or reports an empty id.
            return notificationManager != null && !TextUtils.isEmpty(notificationManager.getChannelId()) ? notificationManager.getChannelId() : "com.baidu.haokan.push.channel";
        }

        /**
         * Subclasses can override this to use another channel; each call builds a new manager, and
         * its constructor calls createNotificationChannel again.
         */
        public BaseNotificationManager createNotificationManager() {
            return new BaseNotificationManager.DefaultNotificationManager(mContext);
        }

        @SuppressWarnings("deprecation")
        public Notification build() {
            // Creating the manager and calling getNotificationManager makes sure the channel is
            // registered right before building, retrying the service lookup if that manager's
            // constructor left it null; the returned manager is not used here.
            BaseNotificationManager notificationManager = createNotificationManager();
            if (notificationManager != null)
                notificationManager.getNotificationManager(mContext);

            // The compat builder chooses the platform API itself, while the platform builder
            // already carries the channel id given in the constructor.
            if (builder instanceof NotificationCompat.Builder) {
                return ((NotificationCompat.Builder) builder).build();
            } else {
                return ((Notification.Builder) builder).build();
            }
        }
    }

}
