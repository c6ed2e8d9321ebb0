/*
 * Reacts to screen-on and unlock broadcasts in two stages. Every broadcast posts a tab event and a
 * "bright_screen" KPI log for its action. A throttled stage asks PushController to schedule a push
 * reopen and posts event 15072. Throttle state is static, so all receiver instances share it.
 * register attaches a receiver, and a failure there posts event 15073 through onError.
 */
package com.baidu.haokan.external.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.external.kpi.KPILog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PushScreenOnReceiver extends BroadcastReceiver {
    public static String mLastAction;
    /**
     * Zero means no broadcast has passed the throttle yet, so the next one always passes.
     */
    public static long mLastTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            // Runs for every broadcast, before and regardless of the throttle check below.
            onScreenOn(action);

            long currTime = System.currentTimeMillis();
            // Math.abs keeps the gap positive if the clock moves backwards.
            long duration = Math.abs(currTime - mLastTime);
            // Repeated action: more than 300 ms since the last one; a different action: more than 60 s.
            if (mLastTime == 0 || (TextUtils.equals(mLastAction, action) && duration > 300) || (!TextUtils.equals(mLastAction, action) && duration > 1000 * 60 )) {
                // State changes only when the check passes, so dropped broadcasts don't restart
                // the window. SCREEN_ON at 0 ms passes. USER_PRESENT at 2,000 ms is a different
                // action within 60 s and is dropped. SCREEN_ON at 2,500 ms is compared with the
                // first one, and 2,500 > 300, so it passes.
                mLastTime = currTime;
                mLastAction = action;
                onScreenOn();
            }
        }
    }

    public static void register(Context context) {
        try {
            PushScreenOnReceiver pushScreenOnReceiver = new PushScreenOnReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(pushScreenOnReceiver, intentFilter);
        } catch (Throwable e) {
            // Any Throwable from creating or registering the receiver is reported as an event
            // instead of propagating.
            onError(context);
        }
    }

    private void onScreenOn(String action) {
        // Stays -1 for any other action, and then no tab event or KPI log is sent.
        int type = -1;
        String reportType = null;
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            type = 15070;
            reportType = "normal_bright";
        }
        else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            type = 15071;
            reportType = "unlock_bright";
        }

        if (type != -1) {
            EventBus.getDefault().post(new TabParamBuilder().setType(type));
        }

        if (!TextUtils.isEmpty(reportType)) {
            List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
            params.add(new AbstractMap.SimpleEntry<String, String>("type", reportType));
            KPILog.sendNoticeLog("bright_screen", params);
        }
    }

    private void onScreenOn() {
        PushController.getInstance().scheduleReopenPush(2);
        EventBus.getDefault().post(new TabParamBuilder().setType(15072));
    }

    public static void onError(Context context) {
        EventBus.getDefault().post(new TabParamBuilder().setType(15073));
    }
}
