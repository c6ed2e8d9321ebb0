/*
 * Helpers for push notifications: caching the push bind type, discovering the text colors the
 * system gives a notification's title and content, formatting dates, composing a big picture
 * bitmap, checking whether notifications are enabled, opening the notification settings and
 * collapsing the status bar. The color getters share the static titleTextColor and
 * contentTextColor. measureTextColors fills them by building a sample notification whose texts are
 * "title" and "content", inflating its content view and finding those texts with findTextView.
 * buildBigPicture chains scaleBitmap into overlayBitmap. openNotificationSettings can first try
 * the vendor screen in NotificationSettingsUtils.
 */
package com.baidu.haokan.push.permission;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.baidu.android.pushservice.PushManager;
import com.baidu.haokan.push.notification.NotificationHelper;
import com.baidu.push.notification.NotificationStyles;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotificationUtils {
    /**
     * -1 means not yet fetched; see getBindType for when a value is kept.
     */
    public static int bindType = -1;
    /**
     * A stored value of 0 counts as not yet measured, so measureTextColors keeps rebuilding the
     * sample notification while either color is 0.
     */
    public static int contentTextColor;
    public static int titleTextColor;

    public static int getBindType(Context context) {
        // The value is cached only once PushManager returns 1 or more; a result of 0 or below
        // makes every later call ask PushManager again.
        if (bindType < 1) {
            bindType = PushManager.getBindType(context);
        }
        return bindType;
    }

    /**
     * Measures on first use and then returns the cached title color; pushId is used as the sample
     * notification's small icon resource.
     */
    public static int getTitleColor(Context context, int pushId) {
        measureTextColors(context, pushId);
        return titleTextColor;
    }

    /**
     * Shares its measurement with getTitleColor, so calling either one fills both colors.
     */
    public static int getContentColor(Context context, int pushId) {
        measureTextColors(context, pushId);
        return contentTextColor;
    }

    // Reads the title and content colors of a built notification, falling back to the push text styles
    public static void measureTextColors(Context context, int pushId) {
        // Fallback colors come from the push text styles; if an exception is thrown before they
        // are read, they stay 0 and the catch stores those zeros.
        int titleColor = 0;
        int contentColor = 0;
        if (titleTextColor == 0 || contentTextColor == 0) {
            try {
                TextView textView = new TextView(context);
                textView.setTextAppearance(context, NotificationStyles.StyleIds.push_NotificationTitleStyle);
                titleColor = textView.getCurrentTextColor();
                textView.setTextAppearance(context, NotificationStyles.StyleIds.push_NotificationContentStyle);
                contentColor = textView.getCurrentTextColor();
                // The sample notification is never posted; its literal texts "title" and "content"
                // are what findTextView searches for in the inflated layout.
                NotificationHelper.NotificationBuilder builder = new NotificationHelper.NotificationBuilder(context, pushId);
                builder.setSmallIcon2(pushId).setContentTitle2("title").setContentText2("content");
                Notification notification = builder.build();
                // When the built notification carries no contentView, the style colors are used
                // instead.
                if (notification.contentView != null) {
                    // Applying the RemoteViews under a throwaway LinearLayout parent creates real
                    // views, so the colors the system layout gives the text can be read.
                    View view = notification.contentView.apply(context, new LinearLayout(context));
                    if (view instanceof ViewGroup) {
                        // Each text falls back on its own, so a layout that shows only one of the
                        // two texts mixes a measured color with a style color.
                        TextView title = findTextView((ViewGroup) view, "title");
                        if (title != null) {
                            titleTextColor = title.getCurrentTextColor();
                        } else {
                            titleTextColor = titleColor;
                        }
                        TextView content = findTextView((ViewGroup) view, "content");
                        if (content != null) {
                            contentTextColor = content.getCurrentTextColor();
                            return;
                        } else {
                            contentTextColor = contentColor;
                            return;
                        }
                    }
                    // Reached only when the applied view is a single view rather than a group.
                    titleTextColor = titleColor;
                    contentTextColor = contentColor;
                } else {
                    titleTextColor = titleColor;
                    contentTextColor = contentColor;
                }
            } catch (Throwable t) {
                t.printStackTrace();
                titleTextColor = titleColor;
                contentTextColor = contentColor;
            }
        }
    }

    /**
     * Depth-first search in child order for the first TextView whose text equals the given string;
     * it returns null for a null group or when no match exists.
     */
    public static TextView findTextView(ViewGroup viewGroup, String text) {
        if (viewGroup == null) {
            return null;
        }
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof TextView) {
                TextView textView = (TextView) childView;
                if (TextUtils.equals(textView.getText(), text)) {
                    return textView;
                }
            } else if (childView instanceof ViewGroup) {
                TextView tmpView = findTextView((ViewGroup) childView, text);
                if (tmpView != null && TextUtils.equals(tmpView.getText(), text)) {
                    return tmpView;
                }
            }
        }
        return null;
    }

    /**
     * Inflates the given layout as a custom notification content view and throws away the result,
     * so a layout that cannot be applied reaches the caller as a Throwable; layoutName is passed
     * as the builder's second argument.
     */
    public static void previewNotificationLayout(Context context, int layoutId, int layoutName) throws Throwable {
        NotificationHelper.NotificationBuilder builder = new NotificationHelper.NotificationBuilder(context, layoutName);
        builder.setCustomContentView2(new RemoteViews(context.getPackageName(), layoutId));
        builder.build().contentView.apply(context, new LinearLayout(context));
    }

    public static String formatDate(Date date) {
        // 24-hour hour and minute, for example 14:05, in the default time zone.
        return new SimpleDateFormat("HH:mm").format(date);
    }

    public static String getCurrentDay() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static int daysBetween(long firstTime, long secondTime) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(firstTime);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(secondTime);
        // Whole elapsed days, truncated toward zero.
        int days = (int) ((secondTime - firstTime) / 86400000L);
        // Field 5 is Calendar.DATE; second is moved back by days and then one more day.
        second.add(5, -days);
        second.add(5, -1);
        // The result counts calendar-day boundaries crossed. Example: 10th 23:00 to 11th 01:00
        // gives days 0; moving back one day lands on the 10th, which matches, so 1 is returned.
        // From 10th 01:00 to 10th 23:00, moving back lands on the 9th, so 0 is returned.
        return first.get(5) == second.get(5) ? days + 1 : days;
    }

    public static Bitmap buildBigPicture(Context context, Bitmap pBitmap, int pushId) {
        if (pBitmap == null || pBitmap.isRecycled()) {
            return null;
        }
        Bitmap bitmap = pBitmap;
        try {
            // The resource image is scaled by 1.5 divided by screen density, for example 0.5 at
            // density 3.0, then centered on pBitmap. If any step throws, pBitmap is returned
            // unchanged.
            bitmap = overlayBitmap(pBitmap, scaleBitmap(BitmapFactory.decodeResource(context.getResources(), pushId), 1.5f / context.getResources().getDisplayMetrics().density));
            if (bitmap == null) {
                bitmap = pBitmap;
            }
        } catch (Throwable throwable) {
            PushLogger.info("getBigPic e = " + throwable.toString());
        }
        return bitmap;
    }

    public static Bitmap overlayBitmap(Bitmap p1, Bitmap p2) {
        if (p1 == null || p1.isRecycled() || p2 == null || p2.isRecycled()) {
            return null;
        }
        // The result has p1's size and config, with p1 at the origin and p2 centered. Offsets use
        // integer division: p1 300x200 with p2 51x51 gives (124, 74). A p2 larger than p1 gets
        // negative offsets and is cropped.
        int width = p2.getWidth();
        int height = p2.getHeight();
        int width1 = p1.getWidth();
        int height1 = p1.getHeight();
        Bitmap outBitmap = Bitmap.createBitmap(width1, height1, p1.getConfig());
        Canvas canvas = new Canvas(outBitmap);
        canvas.save();
        canvas.drawBitmap(p1, 0.0f, 0.0f, null);
        canvas.drawBitmap(p2, (float) ((width1 - width) / 2), (float) ((height1 - height) / 2), null);
        canvas.restore();
        return outBitmap;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        // The result has the source size times scale; filtering is off.
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
        // createBitmap can hand back the source itself when the matrix changes nothing; that case
        // must not be recycled. In every other case the source is recycled, so callers must not
        // use it afterwards.
        if (newbmp.equals(bitmap)) {
            return newbmp;
        }
        bitmap.recycle();
        return newbmp;
    }

    /**
     * A failure of the check itself reads as enabled, so callers never prompt for settings because
     * of an exception.
     */
    public static boolean areNotificationsEnabled2(Context context) {
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return true;
        }
    }

    public static boolean openNotificationSettings(Context context, String name, boolean force) {
        Intent intent = new Intent();
        // Above API 25 a forced call first tries the vendor screen and returns true if it opens.
        // Otherwise it uses the standard notification settings with the android.provider package
        // extra.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            if (!force || !NotificationSettingsUtils.openAppNotificationSettings(context, name)) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            } else {
                return true;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            // Before API 21 there is no notification settings screen, so the app's details page is
            // opened.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        // Returns false only when starting the activity throws, for example when nothing handles
        // the intent.
        try {
            intent.setFlags(268435456);
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            PushLogger.info("PushUtils openSettingPage e = " + t.toString());
            return false;
        }
    }

    /**
     * Calls the status bar service's collapse method through reflection: "collapse" up to API 16,
     * "collapsePanels" after that. A missing service or method, or a refused call, is printed and
     * ignored.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
