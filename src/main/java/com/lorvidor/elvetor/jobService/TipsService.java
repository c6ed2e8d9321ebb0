/*
 * JobScheduler counterpart of TipsAlarmService. When job 109527 runs, it shows a corner mark with
 * a count from 1 to 5 and finishes at once.
 */
package com.lorvidor.elvetor.jobService;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.lorvidor.elvetor.util.CornerMarkUtils;
import com.lorvidor.elvetor.util.EMConstant;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TipsService extends JobService {
    private String TAG = "TipsService";

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i(TAG, "TipsService onStartJob()");
        try {
            Log.i("red_sheep", "f");
            // The count is currentTimeMillis() % 5 + 1, so 1 to 5, the same as in
            // TipsAlarmService.
            CornerMarkUtils.showCornerMark((int) (System.currentTimeMillis() % 5 + 1), EMConstant.LeftCornerMarkShowSource.auto);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning false reports the work as already done on this thread, so no jobFinished
            // call is needed.
            return false;
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        try {
            Log.i(TAG, "TipsService stopped & wait to restart params:" + params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false asks the system not to reschedule the job when it stops it.
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "TipsService onCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "TipsService destroyed.");
    }
}
