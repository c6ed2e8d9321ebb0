/*
 * Keeps a foreground notification up while a call is in progress. On creation it looks up the
 * notification provider through the router and posts an ongoing "正在通话" notification, whose tap
 * reopens CallActivity. On destruction it cancels that notification. onBind returns null, so the
 * service can only be started, not bound.
 */
package com.zalretor.voice.overlord.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.arouter.Router;
import com.zalretor.voice.overlord.R;
import com.zalretor.voice.overlord.log.CallLogger;
import com.zalretor.voice.overlord.ui.call.CallActivity;

public class CallNotificationService extends Service {

	private static final String TAG = CallNotificationService.class.getSimpleName();
	private NotificationService notificationService;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		CallLogger.log(TAG, "onCreate");

		// Must be assigned before showNotification and onDestroy run, because both dereference it.
		notificationService = (NotificationService) Router.navigation("/voice/overlord/notify");

		showNotification();
	}

	/**
	 * 显示通话中通知
	 */
	private void showNotification() {
		CallLogger.log(TAG, "showNotification");
		String appName = getString(R.string.app_name);
		Intent intent = new Intent(this, CallActivity.class);
		// A new-task flag is required because the activity is launched from a service context
		// rather than from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationService.startForegroundWithIntent(this, "正在通话", appName, R.drawable.incall_default_avatar, intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CallLogger.log(TAG, "onDestroy");
		notificationService.cancelNotification();
	}

}
