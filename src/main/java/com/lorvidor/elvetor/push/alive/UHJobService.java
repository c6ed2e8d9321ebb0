/*
 * A JobService whose jobs finish at once, plus a static helper that replaces all of this app's
 * scheduled jobs with one persisted periodic job aimed at this service. PushService calls the
 * helper each time it is created, so every creation registers the job again. A null context makes
 * the helper return without doing anything.
 */
package com.lorvidor.elvetor.push.alive;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class UHJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Returning false tells the scheduler the work is already done, so no jobFinished call is
        // needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    public static void scheduleAliveJob(Context context) {
        if (context == null) return;
        try {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // cancelAll removes every job this app has scheduled, not only this one, before job id
            // 1 is registered again.
            jobScheduler.cancelAll();
            JobInfo.Builder builder = new JobInfo.Builder(1,
                    new ComponentName(context.getPackageName(), UHJobService.class.getName()));
            // 6 * 60 * 60 * 1000 = 21,600,000 ms, a six-hour period.
            builder.setPeriodic(6 * 60 * 60 * 1000);
            builder.setPersisted(true);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
            // schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so zero or less is logged
            // as an error. Any exception, including a null JobScheduler, is caught below and
            // printed.
            int errCode = jobScheduler.schedule(builder.build());
            if (errCode <= 0) {
                Log.e("UHJobService", "schedule err errCode = " + errCode);
            } else {
                Log.e("UHJobService", "schedule success");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
