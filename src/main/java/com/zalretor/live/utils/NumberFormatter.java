package com.zalretor.live.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import android.app.ActivityManager;
import android.content.ComponentName;

import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.util.StringUtil;

/**
 * Small display helpers of the live pages: counts in short form, the status bar's height, the
 * keyboard and the pages on the stack.
 */
public final class NumberFormatter {
    private NumberFormatter() {
    }

    /** 12345 shows as "1.2万" (see StringUtil.formatLargeNum). */
    public static String format(long count) {
        return StringUtil.formatLargeNum(count);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideSoft(Activity activity, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /** The class names of the pages on top of the app's tasks, joined with commas. */
    public static String getActivityNames() {
        StringBuilder names = new StringBuilder();
        Context context = AppManger.getInstance().getApp();
        ActivityManager am = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                ComponentName top = task.getTaskInfo().topActivity;
                if (top != null) {
                    if (names.length() > 0) {
                        names.append(',');
                    }
                    names.append(top.getClassName());
                }
            }
        }
        return names.toString();
    }
}
