/*
 * Handles taps and swipe-aways on the notifications that UmengNotificationService posts. Each
 * intent carries the raw message JSON in "MSG" and an action code in "ACTION": 10 for a click, 11
 * for a dismissal. A click reports itself to Umeng, clears the service's shared lastMessage and
 * opens either the running main screen or the splash screen, copying the message's extra map onto
 * the launch intent. A dismissal is only reported, and any other code does nothing.
 */
package com.lorvidor.elvetor.pushService;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lorvidor.elvetor.SplashScreenActivity;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationBroadcast extends BroadcastReceiver {
    private static final String TAG = NotificationBroadcast.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("MSG");
        // A missing ACTION yields -1, which reaches the default branch and does nothing once the
        // JSON has been parsed.
        int action = intent.getIntExtra("ACTION", -1);
        try {
            UMessage message = new UMessage(new JSONObject(msg));
            switch (action) {
                case 10: {
                    //点击消息
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    // Clearing the shared field stops the next incoming message from reporting
                    // this clicked one as dismissed.
                    UmengNotificationService.lastMessage = null;
                    UTrack.getInstance(context).trackMsgClick(message);

                    Intent intentActivity = new Intent();
                    // This is true whenever any running task has one of this app's activities on
                    // top. In that case the existing main screen is reused; otherwise the app
                    // starts through the splash screen.
                    boolean isInMainActivity = (getTopActivity(context) == null) ? false : true;
                    if (isInMainActivity) {
                        intentActivity.setClass(context, FourFeedActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses an existing FourFeedActivity. It
                        // finishes the activities above it and delivers this intent to it instead
                        // of creating a second instance.
                        intentActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    } else {
                        intentActivity.setClass(context, SplashScreenActivity.class);
                    }
                    // NEW_TASK is required because a receiver's context is not an activity.
                    intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentActivity = attachExtras(intentActivity, message);
                    // This is put after the extras, so it overwrites any message extra that also
                    // uses the key "from".
                    intentActivity.putExtra("from", "Push");
                    context.startActivity(intentActivity);
                    break;
                }
                // Reached through the notification's delete intent when the user swipes it away.
                case 11: {
                    //忽略消息
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    UTrack.getInstance(context).trackMsgDismissed(message);
                    break;
                }
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every entry of the message's extra map onto the intent as string extras, skipping
     * null keys and keeping null values. It returns the same intent, left unchanged when the
     * intent, the message or the map is null.
     */
    private Intent attachExtras(Intent intent, UMessage msg) {

        if (intent == null || msg == null || msg.extra == null) {
            return intent;
        }

        Map<String, String> extra = msg.extra;
        Set<Map.Entry<String, String>> entries = extra.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String key = next.getKey();
            String value = next.getValue();
            if (key != null)
                intent.putExtra(key, value);
        }

        return intent;
    }

    /**
     * Returns the top activity of the first task, in the order ActivityManager lists them, whose
     * top activity belongs to this package. It returns null when no task qualifies.
     */
    public static ComponentName getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(Integer.MAX_VALUE);// 获取所有正在运行的task
        ComponentName name = null;
        for (ActivityManager.RunningTaskInfo task : runningTaskInfos) {
            if (task.topActivity.getPackageName().equals(context.getPackageName())) {
                // 判断是否是自己的应用程序
                name = task.topActivity;
                break;
            }
        }
        return name;
    }
}
