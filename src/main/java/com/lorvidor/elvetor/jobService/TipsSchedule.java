/*
 * Decides whether to queue a one-off corner-mark tip, and queues it about 50 seconds out.
 * scheduleTips checks a stored count and the minutes since a stored last time against limits from
 * AppConfig2, then raises the count and clears any queued tip through cancelJob2. On Lollipop and
 * above it schedules TipsService with JobScheduler; on older versions it sets an alarm broadcast
 * to AlarmReceiver, which starts TipsAlarmService. Both paths end in the same corner-mark call.
 */
package com.lorvidor.elvetor.jobService;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.ActivityHelper;

public class TipsSchedule {
    private static String TAG = "TipsSchedule";
    /**
     * Used as both the job's minimum latency and its deadline, and as the alarm offset: 50
     * seconds.
     */
    private static int delayMillis = 50000;

    public static void scheduleTips() {
        Log.w(TAG, "TipsSchedule schedule()");
        Context context = MainApplication.getInstance();
        Log.i("red_sheep", "a");
        int times = ActivityHelper.getCount(context, "SP_TIPS_TIMES");
        Log.i("red_sheep", "b");
        String lastTimeStr = ActivityHelper.getString("SP_TIPS_LAST_TIME", "s_t_l_t");
        // A missing last time counts as 0, so the interval becomes minutes since the epoch and
        // passes the interval check; a non-numeric stored value makes Long.parseLong throw.
        if (TextUtils.isEmpty(lastTimeStr)) {
            lastTimeStr = "0";
        }
        // For example, a last time 600000 ms ago gives 10 minutes; with an interval limit of 30
        // the method returns without scheduling.
        long timeInterval = (System.currentTimeMillis() - Long.parseLong(lastTimeStr)) / (60 * 1000);//时间差 单位：分钟

        int timesLimit = AppConfig2.getTipsTimesLimit();
        int timeIntervalLimit = AppConfig2.getTipsIntervalLimit();

        // Either limit stops scheduling: with a limit of 3 and a stored count of 3, nothing is
        // queued however much time has passed.
        if (times >= timesLimit || timeInterval < timeIntervalLimit) {
            Log.i("red_sheep", "c");
            return;
        }

        // The count is raised before the job is queued, so a failed schedule still uses up one
        // allowed time.
        ActivityHelper.increaseCount(context, "SP_TIPS_TIMES");
        // Cancelling first leaves a single pending tip, because the new job reuses id 109527 and
        // the alarm reuses the same PendingIntent.
        cancelJob2(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.i("red_sheep", "d");
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // With minimum latency and override deadline both set to delayMillis and no other
            // constraints, the job is due at about 50 seconds.
            JobInfo job = new JobInfo.Builder(109527, new ComponentName(context, TipsService.class))
                    .setMinimumLatency(delayMillis).setOverrideDeadline(delayMillis).build();
            try {
                jobScheduler.schedule(job);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i("red_sheep", "e");
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction("com.lorvidor.elvetor.alarm");
            // Request code 0, this action and this receiver class must match the intent in
            // cancelJob2, so that the cancel there finds the same PendingIntent.
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMillis, pi);
        }
    }

    public static void cancelJob2(Context context) {
        Log.i(TAG, "TipsSchedule cancelJob()");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // Cancels only when a pending job with id 109527 exists; any failure in this
                // method is printed and ignored.
                for (JobInfo job : jobScheduler.getAllPendingJobs()) {
                    if (job.getId() == 109527) {
                        jobScheduler.cancel(109527);
                    }
                }
            } else {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(context, AlarmReceiver.class);
                intent.setAction("com.lorvidor.elvetor.alarm");
                PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
                if (pi != null) {
                    alarmManager.cancel(pi);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so the system can create it without an outer instance; it starts TipsAlarmService,
     * which shows the mark, and logs any failure.
     */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Intent serviceIntent = new Intent(context, TipsAlarmService.class);
                context.startService(serviceIntent);
                Log.i("red_sheep", "r");
            } catch (Exception e) {
                Log.e("red_sheep", e.getMessage());
            }
        }
    }
}
