/*
 * Tests whether the app is in front by checking that the top activity of the most recent task has
 * a class name starting with the app's package name. assertDestroyed treats a null, destroyed or
 * finishing activity as unusable.
 */
package com.baidu.haokan.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.baidu.haokan.Application;

import java.util.List;

public class ActivityUtils {
    public static boolean isRunningForeground() {
        String pkg = getPackageName(Application.get());
        String cls = getTopActivityName(Application.get());
        // False if either name is null, or if the top class lies outside the package prefix.
        return (pkg != null && cls != null && cls.startsWith(pkg));
    }

    public static String getTopActivityName(Context context) {
        String topActivityClassName=null;
        ActivityManager activityManager = (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        // Asks for only the most recent task. A null or empty list leaves the name null.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if(runningTaskInfos != null && !runningTaskInfos.isEmpty()){
            ComponentName topActivity=runningTaskInfos.get(0).topActivity;
            topActivityClassName=topActivity.getClassName();
        }
        return topActivityClassName;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean assertDestroyed(Activity activity) {
        if (activity == null) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return true;
        } else if (activity.isFinishing()) {
            return true;
        }
        return false;
    }
}
