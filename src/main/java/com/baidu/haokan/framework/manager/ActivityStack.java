/*
 * Keeps one process-wide, lazily created stack of weakly held activity records, ordered from the
 * oldest at index 0 to the newest at the end. addActivity pushes each record at most once, and
 * removeActivity takes one out. finishActivitiesAbove repeatedly finishes and pops the top record
 * until it reaches a given class. A weakly held AppStateListener gets onAppEnter when a push
 * leaves exactly one entry, and onAppExit whenever a removal call finds the list empty. Only
 * instance creation is locked; the list and listener are otherwise shared without synchronization.
 */
package com.baidu.haokan.framework.manager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityStack {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built stack to
     * other threads.
     */
    public static volatile ActivityStack instance;
    /**
     * Slots hold weak references, so a record can be collected while its slot stays; readers treat
     * a cleared or null slot as absent instead of pruning it.
     */
    public ArrayList<WeakReference<ActivityRecord>> activities;
    /**
     * Held weakly, so callers must keep their own strong reference or notifications stop.
     */
    public WeakReference<AppStateListener> appStateListener;
    
    /**
     * 获取 ActivityStack 实例
     */
    public final static ActivityStack getInstance() {
        // The outer check skips locking once created; the inner one stops two racing threads from
        // both constructing.
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    private ActivityStack() {
        activities = new ArrayList<WeakReference<ActivityRecord>>();
    }

    /**
     * 设置应用状态监听器
     */
    public void setAppStateListener(final AppStateListener listener) {
        // A null listener is ignored, so this cannot clear an existing one.
        if (null != listener) {
            appStateListener = new WeakReference<ActivityStack.AppStateListener>(listener);
        }
    }

    /**
     * <p>
     * 获取最顶层的 Activity
     * 
     * @return Activity
     */
    public ActivityRecord getTopActivity() {
        // Only the last slot is read: if its record was collected, this returns null even when
        // older records remain.
        if (activities.size() > 0) {
            WeakReference<ActivityRecord> ref = activities.get(activities.size() - 1);
            if (null == ref) {
                return null;
            }
            return ref.get();
        }
        return null;
    }

    /**
     * <p>
     * 获取底层基础 Activity
     * 
     * @return Activity
     */
    public ActivityRecord getBottomActivity() {

        if (activities.size() > 0) {
            WeakReference<ActivityRecord> ref = activities.get(0);
            if (null == ref) {
                return null;
            }
            return ref.get();
        }
        return null;
    }

    /**
     * <p>
     * 添加 Activty
     * 
     * @param activityRec
     */
    public void addActivity(final ActivityRecord activityRec) {
        if (activities == null || activityRec == null) {
            return;
        }
        // Scans newest first for an equal record, so adding the same record twice stores it once.
        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference<ActivityRecord> ref = activities.get(i);
            if (null == ref) {
                continue;
            }
            ActivityRecord rec = ref.get();
            if (null != rec && rec.equals(activityRec)) {
                return;
            }
        }
        activities.add(new WeakReference<ActivityRecord>(activityRec));

        // 通知
        if (activities != null && activities.size() == 1 && appStateListener != null) {
            AppStateListener listener = appStateListener.get();
            if (listener != null) {
                listener.onAppEnter();
            }
        }
    }

    /**
     * <p>
     * 移除指定的 Activty
     * 
     * @param activity
     */
    private void removeActivity(final ActivityRecord activity, boolean needFinished) {
        if (activity != null) {
            // The record is finished before the search, even if it is not in the list.
            if (needFinished) {
                activity.finish();
            }
            for (int i = activities.size() - 1; i >= 0; i--) {
                WeakReference<ActivityRecord> ref = activities.get(i);
                if (null == ref) {
                    continue;
                }
                ActivityRecord rec = ref.get();
                if (null != rec && rec.equals(activity)) {
                    activities.remove(i);
                    break;
                }
            }
        }
        // 通知
        if (null == activities || 0 == activities.size()) {
            if (null != appStateListener) {
                AppStateListener listener = appStateListener.get();
                if (listener != null) {
                    listener.onAppExit();
                }
            }
        }
    }
    
    /**
     * <p>
     * 移除指定的 Activty
     * 
     * @param activity
     */
    public void removeActivity(final ActivityRecord activity) {
        removeActivity(activity, false);
    }

    /**
     * 结束上层 activity 到指定 activity
     * @param claz
     */
    public void finishActivitiesAbove(final Class<?> claz) {
        ActivityRecord rec;
        // With records A, B, C and A's class, C then B are finished and removed, and A stays on
        // top.
        while ((rec = getTopActivity()) != null) {
            if (claz != null && claz.equals(rec.getClass())) {
                break;
            }            
            removeActivity(rec, true);
        }
    }
    
    /**
     * <p>
     * 退出应用程序
     */
    public void finishAll() {
        // A null class never matches, so every record is finished from the top until
        // getTopActivity returns null.
        finishActivitiesAbove(null);
    }

    /*
     * <p>
     * 应用状态监听
     */
    public interface AppStateListener {
        void onAppEnter();

        void onAppExit();
    }

    /**
     * 获取 Activity 堆栈大小
     */
    public int getActivityCount() {
        // Counts slots, including those whose records were already collected.
        return activities != null ? activities.size() : 0;
    }
}
