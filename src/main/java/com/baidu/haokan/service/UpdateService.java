/*
 * Downloads a client update from a service and mirrors its progress in one notification. The first
 * usable start intent marks the service busy, posts a zero-progress notification, and starts the
 * download on a background thread. A receiver is registered in onCreate and removed in onDestroy.
 * It follows the updater's progress and status broadcasts, updates or cancels the notification,
 * and stops the service on finish, cancel, failure or the RSA failure broadcast.
 */
package com.baidu.haokan.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.baidu.clientupdate.ClientUpdater;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.push.PushNotificationHolder;
import com.baidu.haokan.framework.service.BaseService;
import com.baidu.haokan.framework.widget.MToast;

import com.lorvidor.elvetor.R;

public class UpdateService extends BaseService {
    /**
     * One id is used as the PendingIntent request code and for every notify and cancel call, so
     * each post replaces the same notification.
     */
    public static final int NOTIFY_ID = 100;

    public static final String INTENT_CLIENT_INFO = "client_info";
    public static final String INTENT_TARGET_PATH = "target_path";


    public static final String PROGRESS_CHANGE = "com.baidu.clientupdate.download.PROGRESS_CHANGE";
    public static final String STATUS_CHANGE = "com.baidu.clientupdate.download.STATUS_CHANGE";
    public static final String STATUS_FAIL = "com.baidu.clientupdate.RSA.STATUS_FAIL";

    public PendingIntent mPendingIntent;
    public PushNotificationHolder.ChannelNotification mBuilder;
    public NotificationManager notifyManager;

    public ClientUpdateInfo mClientInfo;
    /**
     * Set when a download starts and never reset in this class, so later start commands on the
     * same instance are ignored.
     */
    public boolean mIsBusy;

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mIsBusy) {
            return super.onStartCommand(intent, flags, startId);
        }

        downloadApk(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadApk(Intent intent) {
        if (intent == null) {
            return;
        }

        mClientInfo = (ClientUpdateInfo) intent
                .getSerializableExtra(INTENT_CLIENT_INFO);
        final String targetPath = intent.getStringExtra(INTENT_TARGET_PATH);
        // Without an intent or client info nothing starts and mIsBusy stays false, so a later
        // start command can still begin a download.
        if (mClientInfo == null) {
            return;
        }

        mIsBusy = true;

        notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes any notification left from an earlier run before the fresh one is posted.
        notifyManager.cancel(NOTIFY_ID);

        final int id = NOTIFY_ID;
        mPendingIntent = PendingIntent.getActivity(this, id, new Intent(), 0);
        mBuilder = new PushNotificationHolder.ChannelNotification(this);
        mBuilder.setTicker("开始下载安装包...");
        mBuilder.setContentTitle(getString(R.string.app_name));
        mBuilder.setContentText("开始下载安装包...");
        mBuilder.setProgress(100, 0, false);
        mBuilder.setContentIntent(mPendingIntent);
        mBuilder.setAutoCancel(false);
        mBuilder.setOngoing(false);
        // -1 is DEFAULT_ALL, so the first post uses sound, vibration and lights.
        mBuilder.setDefaults(-1);
        notifyManager.notify(id, mBuilder.build());

        // The download runs off the main thread, and its results come back only through the
        // broadcasts handled below.
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                ClientUpdater.getInstance(getApplicationContext()).startDownload(
                        mClientInfo, targetPath);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Download download = (Download) intent
                    .getSerializableExtra("download");
            // Only downloads whose source key contains this app's package name are handled; all
            // others are dropped.
            if (download == null
                    || !download.mSourceKey.contains(getApplicationContext().getPackageName())) {
                return;
            }
            // With progress 42 the bar shows 42 of 100 and the text reads "42%". While the
            // download runs, the notification is ongoing.
            if (PROGRESS_CHANGE.equals(intent.getAction())) {
                int progress = intent.getIntExtra("progress", 0);
                mBuilder.setProgress(100, progress, false);
                mBuilder.setContentTitle("正在下载");
                mBuilder.setContentText(progress + "%");
                mBuilder.setOngoing(true);
                mBuilder.setAutoCancel(false);
                // 4 is DEFAULT_LIGHTS, so progress updates do not repeat sound or vibration.
                mBuilder.setDefaults(4);
                notifyManager.notify(NOTIFY_ID, mBuilder.build());

            } else if (STATUS_CHANGE.equals(intent.getAction())) {
                // Finish and cancel remove the notification. Failure keeps it with a failure
                // message and makes it auto-cancel.
                if (DownloadState.FINISH == download.getState()) {
                    notifyManager.cancel(NOTIFY_ID);
                    stopSelf();
                } else if (DownloadState.CANCEL == download.getState()) {
                    notifyManager.cancel(NOTIFY_ID);
                    stopSelf();
                } else if (DownloadState.FAILED == download.getState()) {
                    mBuilder.setContentTitle(getString(R.string.app_name));
                    mBuilder.setContentText("下载失败");
                    mBuilder.setAutoCancel(true);
                    mBuilder.setOngoing(false);
                    mBuilder.setDefaults(4);
                    notifyManager.notify(NOTIFY_ID, mBuilder.build());
                    stopSelf();
                }
            } else if (STATUS_FAIL.equals(intent.getAction())){
                // Shows a long toast and stops without changing the notification, which stays as
                // last posted.
                MToast.showToastMessage("安装包存在被劫持风险，已删除",
                        Toast.LENGTH_LONG);
                stopSelf();
            }

        }

    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PROGRESS_CHANGE);
        intentFilter.addAction(STATUS_CHANGE);
        intentFilter.addAction(STATUS_FAIL);
        // Called from onCreate, so the receiver stays registered until onDestroy.
        registerReceiver(mBroadcastReceiver, new IntentFilter(intentFilter));
    }

    private void unregisterReceiver() {
        unregisterReceiver(mBroadcastReceiver);
    }

}
