/*
 * Manages one notification id for the voice feature, posting it either through a service's
 * startForeground or through NotificationManager. init stores the application context and
 * registers activity lifecycle callbacks, so it must run before any other method. Every
 * notification is made by buildNotificationWithIntent, which records the title, content and intent
 * last posted; showNotificationWithIntent compares against that record to skip identical reposts,
 * and cancelNotification clears it. The lifecycle callbacks keep a weak reference to the last
 * resumed activity, which dismissKeyguard uses as the activity for the unlock request.
 */
package com.zalretor.voice.overlord.service;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.uikit.app.SimpleActivityLifecycleCallbacks;
import com.zalretor.voice.overlord.R;

import java.lang.ref.WeakReference;

@Route(path = "/voice/overlord/notify")
public class NotificationServiceImpl implements NotificationService {

    /**
     * Shared by startForeground and notify, so showing a notification while a service is in the
     * foreground replaces that service's notification instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 10240;
    private static final String CHANNEL_ID = "voice_channel_id";
    private Context context;
    private Class targetClass;
    private WeakReference<Activity> foregroundActivity;
    /**
     * Set on every resume and never cleared, so it can point to an activity that has since
     * stopped, until that activity is collected.
     */
    private WeakReference<Activity> latestActivity;
    /**
     * Set only after the channel was actually registered, so a missing NotificationManager leads
     * to another attempt on the next build.
     */
    private boolean channelCreated;
    private String lastTitle;
    private String lastContent;
    private Intent lastIntent;

    @Override
    public void init(Context context) {
        // The application context is kept rather than the passed one, so this long-lived provider
        // holds no activity.
        this.context = context.getApplicationContext();
        ((Application) this.context).registerActivityLifecycleCallbacks(lifecycleCallback);
    }

    @Override
    public void setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public Class getTargetClass() {
        return targetClass;
    }

    @Override
    public void startForeground(Service service, String title, String content) {
        Notification notification;
        notification = buildNotification(title, content);
        service.startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public void startForegroundWithIntent(Service service, String title, String content, int res, Intent intent) {
        Notification notification;
        notification = buildNotificationWithIntent(title, content, res, intent);
        service.startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public void showNotification(String title, String content) {

        Intent notificationIntent = new Intent();
        // setTargetClass must have been called first; this intent opens targetClass when the
        // notification is tapped.
        notificationIntent.setClass(context, targetClass);

        showNotificationWithIntent(title, content, R.mipmap.ic_launcher_app, notificationIntent);
    }

    @Override
    public void showNotificationWithIntent(String title, String content, int res, Intent intent) {
        // filterEquals compares action, data, type, component and categories but not extras. So a
        // repeat with the same title and content, whose intent differs only in extras, is skipped.
        // A null lastIntent (nothing shown yet, or cancelled) never matches, so the notification
        // is posted.
        if (intent.filterEquals(lastIntent)
                && TextUtils.equals(title, lastTitle)
                && TextUtils.equals(content, lastContent)) {
            return;
        }

        Notification notification;
            notification = buildNotificationWithIntent(title, content, res, intent);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public void dismissKeyguard(final NotificationCallback callback, final Object data) {
        // Uses the last resumed activity; if none was resumed yet or it has been collected, the
        // method returns without calling either callback.
        final Activity activity = latestActivity != null ? latestActivity.get() : null;
        if (activity == null) {
            return;
        }
        KeyguardManager keyguard = (KeyguardManager) activity.getApplicationContext().getSystemService(Context
                .KEYGUARD_SERVICE);
        if (keyguard == null) {
            return;
        }
        // On API 26 and above, the system is asked to dismiss the keyguard, and onUnlocked fires
        // only on success; error and cancel report nothing to the callback. Below 26, no dismiss
        // is attempted and onLocked is called at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            keyguard.requestDismissKeyguard(activity,
                    new KeyguardManager.KeyguardDismissCallback() {
                        @Override
                        public void onDismissError() {
                            super.onDismissError();
                        }

                        @Override
                        public void onDismissSucceeded() {
                            super.onDismissSucceeded();
                            if (callback != null) {
                                callback.onUnlocked(data);
                            }
                        }

                        @Override
                        public void onDismissCancelled() {
                            super.onDismissCancelled();
                        }
                    });
        } else {
            if (callback != null) {
                callback.onLocked(data);
            }
        }
    }

    private Notification buildNotification(String title, String content) {

        Intent notificationIntent = new Intent();
        notificationIntent.setClass(context, targetClass);

        return buildNotificationWithIntent(title, content, R.mipmap.ic_launcher_app,
                notificationIntent);
    }

    private Notification buildNotificationWithIntent(String title, String content, int res,
                                                     Intent intent) {
        // What is built here is posted on the shared id, by startForeground or by notify, so it is
        // recorded as the last shown; before posting, so even when the notification manager is
        // unavailable.
        lastTitle = title;
        lastContent = content;
        // Stored as a copy, so later changes the caller makes to its intent do not alter what the
        // next duplicate check compares against.
        lastIntent = new Intent(intent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26; on older versions CHANNEL_ID is passed to the
            // builder but not used for a channel.
            createChannel();
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);

        builder.setContentTitle(title);
        builder.setContentIntent(
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.ic_launcher_app);
        // The small icon is always the launcher icon; res only selects the large icon.
        builder.setLargeIcon(loadLargeIcon(res));
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(5);
        builder.setDefaults(Notification.DEFAULT_ALL);

        Notification notification = builder.build();
        return notification;
    }

    private Bitmap loadLargeIcon(int res) {
        Drawable drawable = context.getResources().getDrawable(res);

        // Only bitmap drawables give a large icon. Any other drawable type returns null, and the
        // notification then shows no large icon.
        if (drawable instanceof BitmapDrawable) {

            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel() {
        if (channelCreated) {
            return;
        }

        // Created with default importance but raised to high before it is registered, with
        // vibration turned off; the channel is registered with those settings.
        NotificationChannel channel =
                new NotificationChannel(CHANNEL_ID, "连线", NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(false);
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(channel);
            channelCreated = true;
        }
    }

    @Override
    public void cancelNotification() {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
        // Clearing the record makes the next showNotificationWithIntent post again, even with the
        // same title, content and intent.
        lastTitle = null;
        lastContent = null;
        lastIntent = null;
    }

    /**
     * Built as a field initializer, so it already exists when init registers it.
     */
    private SimpleActivityLifecycleCallbacks lifecycleCallback = new SimpleActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            foregroundActivity = new WeakReference<>(activity);
            latestActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);
            // Cleared only when the stopping activity is the one last recorded, so a stop from an
            // older activity after a newer one resumed leaves the newer one in place.
            if (foregroundActivity != null && foregroundActivity.get() == activity) {
                foregroundActivity = null;
            }
        }
    };

    /**
     * Receives the data object given to dismissKeyguard: onUnlocked after a successful dismiss on
     * API 26 and above, onLocked right away on older versions.
     */
    public interface NotificationCallback {

        void onUnlocked(Object ctx);

        void onLocked(Object ctx);
    }
}
