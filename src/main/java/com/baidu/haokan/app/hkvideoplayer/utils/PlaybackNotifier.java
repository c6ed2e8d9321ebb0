/*
 * Schedules one-shot callbacks that fire after a set amount of playback time for the current
 * video, pausing and resuming their countdowns along with playback. Listeners are grouped into
 * NotifyTask runnables keyed by interval plus tag. Start posts each task on a Handler at its full
 * interval. Pause removes the posts and subtracts the elapsed time from each remaining delay, and
 * resume reposts what is left. A running task passes the entity from the last start call to each
 * of its listeners, and all of this state lives in the singleton and its one Handler.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.os.Handler;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.rm.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlaybackNotifier {
    public static String tag1 = "1";
    public static String tag2 = "2";
    public static String tag3 = "3";
    public static String tag4 = "4";
    public static String tag5 = "5";
    public static String tag6 = "6";
    public Handler handler;

    /**
     * Tasks keyed by interval followed by tag; each key maps to one task shared by all listeners
     * registered under it.
     */
    public HashMap<String, NotifyTask> timers;
    public VideoEntity mVideoEntity;

    public static PlaybackNotifier instance;

    private PlaybackNotifier() {
        timers = new HashMap<>();
        // The no-argument Handler binds to the looper of the thread that first calls getInstance,
        // so every posted task runs on that thread.
        handler = new Handler();
    }

    public static PlaybackNotifier getInstance() {
        synchronized (PlaybackNotifier.class) {
            if (instance == null) {
                instance = new PlaybackNotifier();
            }
            return instance;
        }
    }

    public void addListener(String tag, int miniSeconds, PlaybackListener listener) {
        addListener(tag, miniSeconds, listener, false, false);
    }

    public void addListener(String tag, int miniSeconds, PlaybackListener listener, boolean persistent, boolean removeOnFired) {
        // Zero or negative intervals register nothing.
        if (miniSeconds <= 0) {
            return;
        }
        // For example 3000 ms with tag "1" gives the key "30001".
        String id = miniSeconds + tag;

        // An existing key only gains the listener, and only once; the persistent and removeOnFired
        // flags of this later call are ignored.
        if (timers.containsKey(id)) {
            if (!timers.get(id).listeners.contains(listener)) {
                timers.get(id).listeners.add(listener);
            }
        } else {
            NotifyTask task = new NotifyTask(listener, persistent, miniSeconds, id, removeOnFired);
            timers.put(id, task);
        }
    }

    public void removeListener(PlaybackNotifier.PlaybackListener listener) {
        Iterator<Map.Entry<String, NotifyTask>> iter = timers.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, NotifyTask> entry = iter.next();
            entry.getValue().listeners.remove(listener);

            // A task left with no listeners is dropped, and removing through the iterator avoids a
            // ConcurrentModificationException during the loop.
            if (entry.getValue().listeners.size() == 0) {
                iter.remove();
            }
        }
    }

    /**
     * Every task is posted at its full interval and stamped with the start time, except a
     * persistent task that is still posted. The entity is what listeners receive when they fire.
     */
    public void start(VideoEntity entity) {
        LogUtils.info("PTSW", "start");
        mVideoEntity = entity;

        long now = System.currentTimeMillis();
        for (String key : timers.keySet()) {
            NotifyTask notifyTask = timers.get(key);
            // A persistent task still posted keeps its schedule, so its time adds up across videos.
            if (notifyTask.persistent && notifyTask.posted) {
                continue;
            }
            // Removing first keeps a task from being queued twice when start is called again
            // without a pause or stop in between.
            handler.removeCallbacks(notifyTask);
            handler.postDelayed(notifyTask, notifyTask.interval);
            notifyTask.posted = true;

            // Resetting the remaining delay and start time lets a later pause measure elapsed time
            // from this moment.
            notifyTask.remainingDelay = notifyTask.interval;
            notifyTask.lastStartTime = now;
        }
    }

    public void stop() {
        LogUtils.info("PTSW", "stop");

        for (String key : timers.keySet()) {
            NotifyTask notifyTask = timers.get(key);
            // Persistent tasks stay posted and keep their timing, which is the case start skips
            // over.
            if (!notifyTask.persistent) {
                handler.removeCallbacks(notifyTask);
                notifyTask.lastStartTime = 0;
            }
        }
    }

    public void pause() {
        LogUtils.info("PTSW", "pause");

        long now = System.currentTimeMillis();

        for (String key : timers.keySet()) {
            NotifyTask notifyTask = timers.get(key);
            handler.removeCallbacks(notifyTask);
            notifyTask.posted = false;

            // For example, a 5000 ms interval started 2000 ms ago leaves 3000; a task that start
            // never scheduled keeps a negative value.
            notifyTask.remainingDelay -= (now - notifyTask.lastStartTime);
        }
    }

    public void resume() {
        LogUtils.info("PTSW", "resume");

        long now = System.currentTimeMillis();

        for (String key : timers.keySet()) {
            NotifyTask notifyTask = timers.get(key);
            // Negative remaining delays, such as the initial -1, are not posted, while a delay of
            // exactly 0 runs on the next loop pass.
            if (notifyTask.remainingDelay >= 0) {
                handler.postDelayed(notifyTask, notifyTask.remainingDelay);
                notifyTask.posted = true;
                notifyTask.lastStartTime = now;
            }
        }
    }


    private class NotifyTask implements Runnable {
        public String key;
        public List<PlaybackListener> listeners;
        public long lastStartTime;
        public long remainingDelay;
        public boolean persistent;
        public int interval;
        public boolean removeOnFire;
        public boolean posted;

        public NotifyTask(PlaybackListener listener, boolean persistent, int interval, String key, boolean removeOnFired) {
            lastStartTime = 0;
            // -1 marks a task that start has not scheduled yet, which resume checks for.
            remainingDelay = -1;
            this.persistent = false;
            this.interval = 0;
            this.key = "";

            listeners = new ArrayList<>();
            listeners.add(listener);

            this.persistent = persistent;
            this.interval = interval;
            this.key = key;
            removeOnFire = removeOnFired;
        }

        @Override
        public void run() {
            // Cleared first so that the next start schedules a persistent task again once it has
            // fired.
            posted = false;
            LogUtils.info("PTSW", String.format("notify %s", listeners.size()));
            for (PlaybackListener listener : listeners) {
                listener.onNotify(mVideoEntity);
            }
            if (removeOnFire) {
                // Removal comes after every listener has been called, so a one-shot group fires
                // once and then leaves the map.
                timers.remove(key);
            }
        }
    }

    public interface PlaybackListener {
        void onNotify(VideoEntity entity);
    }

}
