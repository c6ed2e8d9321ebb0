/*
 * Keeps a process-wide list of activities and maps a stored size index to a TextSize level. On the
 * first getTextSize call the index is read from the default shared preferences key
 * "textsize_value" and cached. A value of -2 marks it as not yet read.
 */
package com.baidu.haokan.framework.manager.changetextsize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * UI调整字体大小的统一管理类
 */
public class TextSizeManager {

    /**
     * Filled by addActivity and emptied by removeActivity; add does not check, so the same
     * activity can appear twice.
     */
    public List<Activity> mActivities;
    public int sizeIndex;

    private TextSizeManager() {
        // -2 is the unread marker that getTextSize checks.
        sizeIndex = -2;
        mActivities = new ArrayList<>();
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * loading makes that creation happen once.
     */
    private static class SingletonHolder {
        public static TextSizeManager INSTANCE = new TextSizeManager();
    }

    public static TextSizeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        try {
            mActivities.remove(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TextSize getTextSize(Context context) {

        // The index is read only once, so later preference changes are not seen while it stays
        // cached.
        if (sizeIndex == -2) {
            sizeIndex = readTextSizePreference(context);
        }

        TextSize textSize;
        // Indexes 2, 1, 0 and -1 map from LARGE down to SMALL; any other stored value, such as 5,
        // gives NORMAL.
        switch (sizeIndex) {
            case 2:
                textSize = TextSize.LARGE;
                break;
            case 1:
                textSize = TextSize.BIG;
                break;
            case 0:
                textSize = TextSize.NORMAL;
                break;
            case -1:
                textSize = TextSize.SMALL;
                break;
            default:
                textSize = TextSize.NORMAL;
        }
        return textSize;
    }

    /**
     * 读取用户的设置，确定ui大小
     */
    private int readTextSizePreference(Context context) {

        int index = 0;
        // A null context returns 0, which getTextSize then caches as NORMAL.
        if (context == null) {
            return index;
        }

        String textSizeKey = "textsize_value";

        // 读取Preference字段，不存在时取0
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        index = sharedPreferences.getInt(textSizeKey, 0);
        return index;
    }


}
