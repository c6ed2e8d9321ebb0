/*
 * A Vivo push receiver. initVivoPush initializes the Vivo client and turns push on. Its listener
 * treats state 0 as success, reading the registration id and sending it to the application as
 * "vivo". Any other state is reported as an error carrying the state number. Notification clicks
 * are only logged with the message id and skip content, and registration id callbacks are ignored.
 */
package com.lorvidor.elvetor.pushService;

import android.content.Context;
import android.util.Log;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.stats.StatisticsReporter;
import com.lorvidor.elvetor.param.log.PushInitError;
import com.lorvidor.elvetor.param.log.PushInitSuccess;
import com.lorvidor.elvetor.util.EMConstant;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {
    public static final String TAG = VivoPushMessageReceiver.class.getSimpleName();

    public void initVivoPush() {
        final Context context = MainApplication.getInstance();
        PushClient.getInstance(context).initialize();
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                try {
                    // A nonzero state such as 5 produces a PushInitError whose detail is "5".
                    if (state != 0) {
                        StatisticsReporter.getInstance().report(new PushInitError("" + state, EMConstant.PushInitFrom.Vivo));
                        StatisticsReporter.getInstance().report(context, "push_init_err", false);
                    } else {
                        // The token is read from the client when the callback runs, not passed in.
                        // Exceptions during reporting are caught and printed, so the listener does
                        // not throw.
                        String token = PushClient.getInstance(context).getRegId();
                        MainApplication.getInstance().sendPushToken(token, "vivo");
                        StatisticsReporter.getInstance().report(new PushInitSuccess(token, EMConstant.PushInitFrom.Vivo));
                        StatisticsReporter.getInstance().report(context, "push_init_suc", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        // Any exception here, including a null message, is caught and printed, so a click never
        // crashes the receiver.
        try {
            String skipContent = message.getSkipContent(); // 获取消息的内容
            String msg = "通知点击 msgId " + message.getMsgId() + " ;customContent=" + skipContent;
            Log.d(TAG, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveRegId(Context context, String s) {

    }
}
