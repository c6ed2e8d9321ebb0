/*
 * Schedules at most one pending device check per instance and, after the first check in a process,
 * throttles checks to one per five minutes. detect() debounces through a main-thread Handler with
 * a 10-second delay. doDetect() records the attempt, runs the root check back on the main thread
 * and hands a new YiAnalyzer to TaskExecutor. destroy() drops any pending check.
 */
package com.zalretor.android.lib.analysis.analyzer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.lahm.library.SecurityCheckUtil;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.TaskExecutor;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * <p>对设备进行监测</p>
 */
public class YiDetector {

    private static final long DELAY_DETECT_MILLIS = TimeUnit.SECONDS.toMillis(10);
    private static final String KEY_YI_DETECT = "Yi_Detect";
    private static final String PREFERENCE_NAME = "SETTING";
    /**
     * Shared by all instances in the process. While it is 0 the five-minute throttle is skipped,
     * so the first check after a process start always schedules, even if the stored timestamp is
     * recent.
     */
    private static int sHasSendDetectCount = 0;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private SharedPreferences sharedPreferences;

    public YiDetector(Context context) {
        this.context = context.getApplicationContext();
        this.sharedPreferences = this.context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void detect() {
        if (AppConfig2.getDetectLevel() < 1) {
            return;
        }
        // Example: with the counter at 1 and a stored time 120000 ms ago, 120000 < 300000 holds,
        // so the call returns without scheduling.
        long timestamp = sharedPreferences.getLong(KEY_YI_DETECT, 0);
        // 五分钟内只检测一次
        if (sHasSendDetectCount >= 1 && System.currentTimeMillis() - timestamp < 300000L) {
            return;
        }

        // Clearing first means repeated calls within 10 seconds restart the delay rather than
        // queuing several checks.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doDetect();
            }
        }, DELAY_DETECT_MILLIS);
    }

    private void doDetect() {
        // Counter and timestamp change only when the delayed runnable actually fires, so calling
        // destroy() before then leaves the throttle untouched.
        sHasSendDetectCount++;
        sharedPreferences.edit()
                .putLong(KEY_YI_DETECT, System.currentTimeMillis())
                .apply();

        TaskExecutor.getInstance().submit(new Callable() {
            @Override
            public Object call() throws Exception {
                // The root check is posted back to the main thread, and only the analyzer itself
                // runs on TaskExecutor.
                new Handler(Looper.getMainLooper())
                        .post(() -> {
                            int hasFlag = SecurityCheckUtil.getSingleInstance().isRoot() ? 1 : 0;
                            TaskExecutor.getInstance()
                                    .execute(new YiAnalyzer(new YiAnalyzer.Yii(hasFlag)));
                        });
                return null;
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

}
