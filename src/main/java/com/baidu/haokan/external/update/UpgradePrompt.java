/*
 * Limits how often the upgrade dialog appears, using a day interval stored in the
 * "upgrade_prompt_config" preferences. shouldShowPrompt first returns false whenever DialogManager
 * reports suppression. Otherwise checkIntervalElapsed compares now with the stored last-show time.
 * On success it records now as the new last-show time, so a true answer also starts the next
 * interval.
 */
package com.baidu.haokan.external.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.haokan.widget.dialog.DialogManager;

/**
 * 升级提示频控
 * <p>
 * 按配置的间隔天数控制版本更新对话框的弹出频率
 */
public class UpgradePrompt {
    private static final String PREF_NAME = "upgrade_prompt_config";
    private static final String KEY_INTERVAL = "interval";
    private static final String KEY_LAST_SHOW_TIME = "last_show_time";

    private static final int DEFAULT_INTERVAL = 1; // 默认 1 天

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 是否可以弹出升级对话框
     */
    public static boolean shouldShowPrompt(Context context) {
        if (DialogManager.isSuppressed()) {
            return false;
        }
        return checkIntervalElapsed(context);
    }

    /**
     * 检查距离上次弹出是否已超过间隔天数，超过时记录本次弹出时间
     *
     * @return true: 可以弹出
     */
    public static boolean checkIntervalElapsed(Context context) {
        int intervalDays = getInterval(context);
        // A negative interval stops prompts for good, and 0 lets every call pass.
        if (intervalDays < 0) {
            return false; // 间隔为负表示不再提示
        }

        long currentTime = System.currentTimeMillis();
        // The cast to long before multiplying keeps large day counts from overflowing int; 1 day
        // gives 86,400,000 ms.
        long intervalMs = (long) intervalDays * 24 * 60 * 60 * 1000;

        // With no stored time the last-show value is 0, so the first call passes.
        if (currentTime - getLastShowTime(context) >= intervalMs) {
            setLastShowTime(context, currentTime);
            return true;
        }
        return false;
    }

    /**
     * 获取弹出间隔天数
     */
    public static int getInterval(Context context) {
        return getPreferences(context).getInt(KEY_INTERVAL, DEFAULT_INTERVAL);
    }

    /**
     * 设置弹出间隔天数
     */
    public static void setInterval(Context context, int days) {
        // commit writes synchronously, while setLastShowTime uses apply, which writes in the
        // background.
        getPreferences(context).edit()
                .putInt(KEY_INTERVAL, days)
                .commit();
    }

    public static long getLastShowTime(Context context) {
        return getPreferences(context).getLong(KEY_LAST_SHOW_TIME, 0);
    }

    public static void setLastShowTime(Context context, long timestamp) {
        getPreferences(context).edit()
                .putLong(KEY_LAST_SHOW_TIME, timestamp)
                .apply();
    }
}
