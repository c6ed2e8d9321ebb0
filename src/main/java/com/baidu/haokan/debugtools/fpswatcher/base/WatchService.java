/*
 * Android service that drives the performance monitors. The constructor registers the shared frame
 * monitor, and each start command calls startTask on every non-null task. Destruction calls
 * endTask on them through pauseTasks. A static flag mirrors whether a service instance is running.
 */
package com.baidu.haokan.debugtools.fpswatcher.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.haokan.debugtools.fpswatcher.frame.FrameMonitor;

import java.util.ArrayList;

/**
 * 性能监控服务
 */
public class WatchService extends Service {
    /**
     * Static, so it reflects the service state process-wide; it is set before tasks start and
     * cleared after the service is destroyed.
     */
    public static boolean isRun = false;
    public ArrayList<PerformanceTask> performances = new ArrayList<>();

    public WatchService() {
        if (performances != null) {
            performances.add(FrameMonitor.getInstance());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("WatchService", "service create!");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isRun = true;
        if (performances != null) {
            // A repeated start command calls startTask again, which FrameMonitor absorbs by
            // removing its callback before re-posting it.
            for (PerformanceTask task : performances) {
                if (task != null) {
                    task.startTask();
                }
            }
        }
        Log.d("WatchService", "service start!");
        // The restart policy is left to the base Service default.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRun = false;
        pauseTasks();
        Log.d("WatchService", "service close!");
    }

    public void pauseTasks() {
        if (performances != null) {
            for (PerformanceTask task : performances) {
                if (task != null) {
                    task.endTask();
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound; returning null refuses binding.
        return null;
    }
}
