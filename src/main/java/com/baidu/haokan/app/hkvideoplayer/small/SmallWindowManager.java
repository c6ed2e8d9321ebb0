package com.baidu.haokan.app.hkvideoplayer.small;

import android.app.Activity;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The pages' side of the floating small window (the window itself is
 * hkvideoplayer.SmallWindowManager): the pages and views attached to it, the activity in front and
 * the task that a tap on the window brings back.
 */
public class SmallWindowManager {

    private static final SmallWindowManager INSTANCE = new SmallWindowManager();

    private final List<WeakReference<Object>> attached = new ArrayList<>();
    private WeakReference<Activity> currentActivity;
    private int taskId;

    public static SmallWindowManager getInstance() {
        return INSTANCE;
    }

    /** The position in a page's list to come back to: see hkvideoplayer.SmallWindowManager. */
    public static int getItemPosition(String tag, int position) {
        return com.baidu.haokan.app.hkvideoplayer.SmallWindowManager.getItemPosition(tag, position);
    }

    /**
     * The window now plays the page's video: the page's own player lets go of it, as the feed
     * player does when it opens the window.
     */
    public static void showSmallWindow(HkVideoView pageView) {
        if (pageView == null || pageView == com.baidu.haokan.app.hkvideoplayer.SmallWindowManager.getHkVideoView()) {
            return;
        }
        pageView.release();
        pageView.setStateAndUi(0);
    }

    public static void playInSmallWindow(HkVideoView pageView) {
        showSmallWindow(pageView);
    }

    public static void onSwitchToSmallWindow(HkVideoView pageView) {
        showSmallWindow(pageView);
    }

    /** A page's player that the window's video returns to when the window closes. */
    public static void attach(HkVideoView pageView) {
        getInstance().add(pageView);
    }

    public static void attachToWindow(HkVideoView pageView) {
        attach(pageView);
    }

    /** The window took the old player's place: the old player is no longer attached. */
    public static void onPlayerReplaced(HkVideoView oldView) {
        getInstance().detach(oldView);
    }

    private void add(Object item) {
        if (item != null && !isAttached(item)) {
            attached.add(new WeakReference<>(item));
        }
    }

    public boolean isAttached(Object item) {
        for (WeakReference<Object> ref : attached) {
            if (ref.get() == item) {
                return true;
            }
        }
        return false;
    }

    public boolean isRegistered(Object item) {
        return isAttached(item);
    }

    public void detach(Object item) {
        Iterator<WeakReference<Object>> it = attached.iterator();
        while (it.hasNext()) {
            Object o = it.next().get();
            if (o == null || o == item) {
                it.remove();
            }
        }
    }

    public void unregister(Object item) {
        detach(item);
    }

    /** The window is gone: nothing stays attached to it. */
    public void onSmallWindowClosed() {
        attached.clear();
    }

    /** The entity the small window plays, or null. */
    public VideoEntity getEntity() {
        WeakReference<VideoEntity> ref = com.baidu.haokan.app.hkvideoplayer.SmallWindowManager.entityRef;
        return ref == null ? null : ref.get();
    }

    public void setCurrentEntity(VideoEntity entity) {
        com.baidu.haokan.app.hkvideoplayer.SmallWindowManager.setCurrentEntity(entity);
    }

    /** The activity in front, and its task: the window brings that task back. */
    public void setCurrentActivity(Activity activity) {
        currentActivity = activity == null ? null : new WeakReference<>(activity);
        if (activity != null) {
            taskId = activity.getTaskId();
        }
    }

    public void removeActivity(Activity activity) {
        if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity = null;
        }
    }

    /** The task that a page opened from the window belongs to; its own task when none is known. */
    public int bindActivity(Activity activity) {
        if (taskId > 0) {
            return taskId;
        }
        return activity == null ? 0 : activity.getTaskId();
    }

    public int registerTask(Activity activity) {
        return bindActivity(activity);
    }

    public int findTaskId(Activity activity) {
        return bindActivity(activity);
    }
}
