package com.baidu.message.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.baidu.message.im.util.prefs.PreferenceUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the IM pages: sizes and message times.
 */
public class AccountUtils {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * A session's last-message time in seconds. The IM SDK gives seconds, milliseconds or
     * microseconds depending on the source; each is brought to seconds by its size.
     */
    public static long convertMsgTime(long time) {
        if (time > 100000000000000L) {
            return time / 1000000L;
        }
        if (time > 100000000000L) {
            return time / 1000L;
        }
        return time;
    }

    /**
     * The length of a name in words: a character outside ASCII counts one, an ASCII character
     * half, so "ab" is 1 and "a" is 0.5.
     */
    public static float countWordsLengthForFloat(String text) {
        if (text == null) {
            return 0f;
        }
        float length = 0f;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 0.5f : 1f;
        }
        return length;
    }

    /** countWordsLengthForFloat rounded up: "a" is 1. */
    public static int countWordsLength(String text) {
        return (int) Math.ceil(countWordsLengthForFloat(text));
    }

    /** The signed-in user's id, or null when nobody is signed in. */
    public static String getUserId(Context context) {
        String uid = ImPrefsUtil.getUid();
        return TextUtils.isEmpty(uid) ? null : uid;
    }

    /** A message time (seconds, milliseconds or microseconds) as the message lists show it. */
    public static String formatTime(Context context, long time) {
        return FormatUtil.formatTime(context, convertMsgTime(time));
    }

    /** Free space of the app's storage in megabytes. */
    public static long getFreeDiskSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() / (1024L * 1024L);
    }

    /**
     * A chat checks the free disk space at most once a day: the last check's time (seconds) is
     * kept under "check_sdcard" by the chat.
     */
    public static boolean shouldCheckDisk(Activity activity) {
        long last = PreferenceUtils2.getLong2(activity, "check_sdcard", 0L);
        return System.currentTimeMillis() / 1000 - last >= 24 * 60 * 60;
    }

    /** Today as yyyyMMdd, so that a prompt stored with it shows once a day. */
    public static int getCurrentTimeStamp() {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }

    /** Opens a link of a message in the browser (or the app that takes it). */
    public static void openUrl(Activity activity, String url, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // No app takes the link.
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Width and height of an image file, without decoding its pixels; -1 each for no image. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[] {options.outWidth, options.outHeight};
    }

    public static boolean isPermissionGroupGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void showSoftInput(Activity activity, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
