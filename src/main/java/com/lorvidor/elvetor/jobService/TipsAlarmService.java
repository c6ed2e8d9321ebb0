/*
 * Started by the alarm receiver on pre-Lollipop devices. Each start shows a corner mark with a
 * count from 1 to 5, then defers to Service.onStartCommand for its return value.
 */
package com.lorvidor.elvetor.jobService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lorvidor.elvetor.util.CornerMarkUtils;
import com.lorvidor.elvetor.util.EMConstant;

public class TipsAlarmService extends Service {

    private String TAG = "TipsAlarmService";

    @Override
    public IBinder onBind(Intent intent) {
        // Any bindService call fails with this exception.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "TipsAlarmService onCreate()");
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "TipsAlarmService onDestroy()");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "TipsAlarmService onStartCommand()");
        try {
            Log.i("red_sheep", "j");
            // currentTimeMillis() % 5 is 0 to 4, so the count is 1 to 5; for example a time ending
            // in 3 gives 3 + 1 = 4. A failure is only printed.
            CornerMarkUtils.showCornerMark((int) (System.currentTimeMillis() % 5 + 1), EMConstant.LeftCornerMarkShowSource.auto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
