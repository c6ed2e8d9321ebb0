/*
 * Turns each incoming Umeng message JSON into a single visible notification. onStartCommand parses
 * the "UmengMsg" extra and reports the previous message as dismissed if one is still recorded. It
 * then calls showNotification, which cancels every posted notification and posts the new one. Taps
 * and swipe-aways go as broadcasts to NotificationBroadcast with action codes 10 and 11. The
 * static lastMessage is shared with NotificationBroadcast, which clears it on a click.
 */
package com.lorvidor.elvetor.pushService;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import androidx.core.app.NotificationManagerCompat;

import com.lorvidor.elvetor.R;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengNotificationService extends Service {
    private static final String TAG = UmengNotificationService.class.getName();
    /**
     * This is set for each shown notification and is null before the first message or after a
     * click, so only unanswered messages are reported as dismissed.
     */
    public static UMessage lastMessage = null;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String messageStr = intent.getStringExtra("UmengMsg");
        try {
            UMessage message = new UMessage(new JSONObject(messageStr));
            //上报上一条消息被忽略
            if (lastMessage != null) {
                UTrack.getInstance(getApplicationContext()).setClearPrevMessage(true);
                UTrack.getInstance(getApplicationContext()).trackMsgDismissed(lastMessage);
            }
            showNotification(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showNotification(UMessage message) {
        // The id is random, but cancelAll below removes the app's earlier notifications, so
        // different ids never leave more than this one showing.
        Random random = new Random(System.nanoTime());
        int id = random.nextInt();
        lastMessage = message;
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //移除上一条消息
        manager.cancelAll();
        Notification.Builder builder = new Notification.Builder(this);
        Resources res = getResources();
        builder.setContentTitle(message.title)
            .setContentText(message.text)
            .setTicker(message.ticker)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.chigua_small)
            .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.chigua_large))
            .setAutoCancel(true);
        Notification notification = builder.getNotification();
        PendingIntent intent = createClickIntent(this, message);
        // The delete intent fires when the user swipes the notification away or clears all
        // notifications, and it sends action 11.
        notification.deleteIntent = createDismissIntent(this, message);
        notification.contentIntent = intent;
        NotificationManagerCompat manager1 = NotificationManagerCompat.from(getApplicationContext());
        // The result is not used; the notification is posted either way.
        if (manager1.areNotificationsEnabled()) {
        }
        manager.notify(id, notification);
    }

    public PendingIntent createClickIntent(Context context, UMessage message) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationBroadcast.class);
        intent.putExtra("MSG", message.getRaw().toString());
        intent.putExtra("ACTION", 10);
        // PendingIntent matching ignores extras, so the request code is what keeps the click and
        // dismiss intents apart. For example, at millis 1000 the click uses code 1000 and the
        // dismiss uses 1001, both cut to the low 32 bits. FLAG_CANCEL_CURRENT drops any earlier
        // matching intent so the new extras apply.
        return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent,
            PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public PendingIntent createDismissIntent(Context context, UMessage message) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationBroadcast.class);
        intent.putExtra("MSG", message.getRaw().toString());
        intent.putExtra("ACTION", 11);
        return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() + 1), intent,
            PendingIntent.FLAG_CANCEL_CURRENT);
    }

}
