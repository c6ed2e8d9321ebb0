/*
 * Background started service that lets a logged-in user receive hotline calls. The static helpers
 * only start it when three conditions hold: the user is logged in, the remote switch is open, and
 * the per-user "voice_overlord:<userId>" flag in the SETTING preferences is set. While running, it
 * drives a CallPuller whose callbacks come back here. An incoming call rings, posts a
 * notification, wakes the screen and opens the call screen, either directly or through the
 * notifier once the keyguard is handled. A rejected, missed or ended call clears the held message,
 * stops ringing, and then either resumes polling or posts a CallEvent. The intent actions switch
 * polling on and off, and logout stops the service.
 */
package com.zalretor.voice.overlord.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.login.LoginManager2;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.voice.overlord.R;
import com.zalretor.voice.overlord.config.OverlordConfig;
import com.zalretor.voice.overlord.event.CallEvent;
import com.zalretor.voice.overlord.log.CallLogger;
import com.zalretor.voice.overlord.puller.CallPuller;
import com.zalretor.voice.overlord.puller.CallPullerListener;
import com.zalretor.voice.overlord.state.CallStateManager;
import com.zalretor.voice.overlord.model.ListenMsg;
import com.zalretor.voice.overlord.ui.call.CallActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The NotificationCallback side supplies onUnlocked and onLocked, which receive the payload that
 * was handed to dismissKeyguard.
 */
public class CallService extends Service implements CallPullerListener, NotificationServiceImpl.NotificationCallback {

	private static final String TAG = CallService.class.getSimpleName();

	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private NotificationService notifier;
	private CallPuller poller;

	private String userId;
	/**
	 * Becomes true after the first startForeground in this instance, so later refreshes only
	 * update the notification; onDestroy resets it.
	 */
	private boolean notificationShown;

	private CallDispatcher callDispatcher;

	/**
	 * The call that is currently ringing, or null when there is none; it lets repeated pulls of
	 * the same line be ignored.
	 */
	private ListenMsg incomingMsg;

	/**
	 * Does nothing when any of the three conditions fails; in particular it never stops a service
	 * that is already running.
	 */
	public static void startIfEnabled(Context context) {
		if (AccountUtils.isLogin(context) && OverlordConfig.isOpen()) {
			if (isEnabled(context)) {
				start(context);
			}
		}
	}

	private static boolean canAutoStart(Context context) {
		return AccountUtils.isLogin(context) && OverlordConfig.isOpen() && isEnabled(context);
	}

	/**
	 * Performs no checks itself; onStartCommand re-checks canAutoStart for "action_start" before
	 * polling.
	 */
	public static void start(Context context) {
		startService(context);
	}

	private static void startService(Context context) {
		Intent intent = new Intent(context, CallService.class);
		intent.setAction("action_start");
		intent.putExtra("title", context.getString(R.string.app_name));
		intent.putExtra("content", "正在后台接听连线");
		context.startService(intent);
	}

	public static void stop(Context context) {
		context.stopService(new Intent(context, CallService.class));
	}

	/**
	 * The key is per user and defaults to false, so a user who never turned the switch on is not
	 * started.
	 */
	public static boolean isEnabled(Context context) {
		return context.getSharedPreferences("SETTING", 0)
				.getBoolean("voice_overlord:" + AccountUtils.getUserId(context), false);
	}

	public static void setEnabled(Context context, boolean enabled) {
		saveEnabled(context, AccountUtils.getUserId(context), enabled);
	}

	/**
	 * Takes an explicit user id so the flag can be written for a given account; apply() writes
	 * asynchronously.
	 */
	public static void saveEnabled(Context context, String userId, boolean enabled) {
		context.getSharedPreferences("SETTING", 0)
				.edit()
				.putBoolean("voice_overlord:" + userId, enabled)
				.apply();
	}


	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		CallLogger.log(TAG, "onCreate");

		callDispatcher = new CallDispatcher(this);
		notifier = (NotificationService) Router.navigation("/voice/overlord/notify");
		LoginManager2.getInstance().addListener(loginListener);

		poller = new CallPuller();
		poller.setListener(this);

		// If the conditions fail at creation, any leftover notification is cancelled and the call
		// manager released instead of polling.
		if (canAutoStart(this)) {
			userId = AccountUtils.getUserId(this);

			poller.start(0);
			CallLogger.log(TAG, "start call puller");

		} else {
			notifier.cancelNotification();
			CallManager2.getInstance().release();
		}
	}

	private LoginCallback loginListener = new LoginCallback() {
		@Override
		public void onLoginSuccess() {
			userId = AccountUtils.getUserId(CallService.this);
		}

		// Logout stops the service and clears userId; the remaining cleanup happens in onDestroy.
		@Override
		public void onLogout() {
			super.onLogout();
			stopSelf();
			userId = "";
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Android passes a null intent when it restarts a sticky service; in that case nothing is
		// polled and no notification is shown.
		if (intent == null) {
			CallLogger.log(TAG, "onStartCommand intent null");
			return super.onStartCommand(null, flags, startId);
		}

		CallLogger.log(TAG, "onStartCommand " + intent.getAction());

		if ("action_start".equals(intent.getAction())) {
			if (canAutoStart(this)) {
				callDispatcher.start();
				poller.start(0);
				showStatusNotification();
			}
		} else if ("action_start_poll".equals(intent.getAction())) {
			startPoll();
			showStatusNotification();
		} else if ("action_stop_poll".equals(intent.getAction())) {
			// Stops ringing and polling but keeps the service alive, so a later
			// "action_start_poll" can resume.
			incomingMsg = null; //reset incoming msg
			CallStateManager.getInstance(this).stopRing();
			poller.stop();
			CallLogger.log(TAG, "stopPoll");
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Clearing both the held message and the dispatcher's current call makes the next pulled call
	 * count as new, even if it has the same line id.
	 */
	private void startPoll() {
		CallLogger.log(TAG, "startPoll");
		incomingMsg = null;
		poller.start(5);
		callDispatcher.setCurrentCall(null);
	}

	private void showStatusNotification() {
		String appName = getString(R.string.app_name);

		// From Android O onward, the first call promotes the service to foreground through the
		// notifier; below O only the plain notification posted at the end is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (!notificationShown) {
				notificationShown = true;
				notifier.startForeground(this, appName, "您已设置接单状态，可接听伴聊热线");
			} else {
				notifier.showNotification(appName, "您已设置接单状态，可接听伴聊热线");
			}
		}
		notifier.showNotification(appName, "您已设置接单状态，可接听伴聊热线");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CallLogger.log(TAG, "onDestroy");
		notificationShown = false;
		callDispatcher.setCurrentCall(null);
		LoginManager2.getInstance().removeListener(loginListener);
		notifier.cancelNotification();
		poller.release();
	}

	@Override
	public void onPollerError() {
	}

	@Override
	public void onCallEnded(String lineId, String endMode) {
		// 通话结束，恢复正常状态
		ListenMsg endedMsg = incomingMsg;
		incomingMsg = null;
		CallStateManager.getInstance(this).stopRing();

		EventBus.getDefault().post(new CallEvent(endedMsg));
	}

	@Override
	public void onIncomingCall(final ListenMsg msg) {
		CallLogger.log(TAG, "NEW INCOMING CALL " + msg.getLine_id() + " extra " + msg.getExtra());

		// Example: if the puller reports line "A" twice while "A" is ringing, the second report
		// returns here with no extra ring; a report for line "B" replaces the held message.
		if (incomingMsg != null && incomingMsg.getLine_id().equals(msg.getLine_id())) { // 已经存在了，不需要再显示
			return;
		}

		incomingMsg = msg;

		callDispatcher.setCurrentCall(msg);

		CallStateManager.getInstance(this).startRing(this);

		showIncomingNotification();

		// The screen is woken before the call screen is routed to, so the activity opens onto a
		// lit display.
		if (!isScreenOn()) { // 如果屏幕没亮
			wakeUpScreen();
		}

		Postcard postcard = ARouter.getInstance().build("/voice/overlord/call")
				.withString("incallScreenType", "answer")
				.withParcelable("listenMsg", incomingMsg)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// When unlocked, the route is opened directly and any failure is swallowed so this
		// callback does not throw. When locked, the postcard goes to the notifier, which later
		// hands it back through onUnlocked or onLocked.
		if (!isDeviceLocked()) { // 如果没锁屏
			CallLogger.log(TAG, "start CallActivity");
			try {
				postcard.navigation();
			} catch (Exception ignored) {
			}

		} else {
			// 如果已经锁屏，开启监听，监听屏幕解锁
			notifier.dismissKeyguard(this, postcard);
		}
	}

	@Override
	public void onPollerStopped() {
		callDispatcher.stop();
	}

	/**
	 * 显示呼入通知
	 */
	private void showIncomingNotification() {
		// Tapping the notification opens the same call screen with the same listenMsg extra as the
		// routed launch.
		Intent intent = new Intent(this, CallActivity.class);
		intent.putExtra("listenMsg", incomingMsg);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notifier.showNotificationWithIntent("\u5fae\u53ed\u70ed\u7ebf", "您有一个来电热线，请注意接听~", R.drawable.incall_default_avatar, intent);
	}

	@Override
	public void onCallMissed(ListenMsg msgObject, String pullId) {
		// A missed call is handled as a rejection with empty tips, so no toast is shown.
		this.onCallRejected(msgObject, "", "");
	}

	@Override
	public void onCallRejected(ListenMsg msgObject, String pullId, String tips) {
		// 通话结束，恢复正常状态
		CallStateManager.getInstance(this).stopRing();
		incomingMsg = null;
		// The tips argument is shown as toast text when non-empty.
		if (!TextUtils.isEmpty(tips)) {
			ToastUtil.show(tips);
		}

		// If something subscribes to CallEvent, the event is posted and recovery is left to that
		// subscriber; otherwise the service restarts polling and restores the status notification
		// itself.
		if (!EventBus.getDefault().hasSubscriberForEvent(CallEvent.class)) {
			startPoll();
			showStatusNotification();
		} else {
			EventBus.getDefault().post(new CallEvent(msgObject));
		}
	}

	/**
	 * 屏幕是否亮着
	 *
	 * @return true表示屏幕亮着，false表示屏幕没亮
	 */
	private boolean isScreenOn() {
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A missing PowerManager counts as screen off, which leads to a wake-up attempt.
		if (powerManager == null) {
			return false;
		}
		// isInteractive is available from API 20; older versions fall back to isScreenOn.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			return powerManager.isInteractive();
		} else {
			return powerManager.isScreenOn();
		}
	}

	/**
	 * 点亮屏幕
	 */
	private void wakeUpScreen() {
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (powerManager == null) {
			return;
		}
		// ACQUIRE_CAUSES_WAKEUP turns the screen on at the moment of acquire; the lock is released
		// straight after, and the 10000 ms timeout only bounds how long it could be held.
		@SuppressLint("InvalidWakeLockTag")
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "melon:call");
		if (wakeLock != null) {
			CallLogger.log(TAG, "wake up screen");
			wakeLock.acquire(10000);
			wakeLock.release();
		}
	}

	/**
	 * 设备是否锁屏
	 *
	 * @return true是已经锁屏，false是没有锁屏
	 */
	private boolean isDeviceLocked() {
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// A missing KeyguardManager counts as unlocked, so the call screen is opened directly.
		if (keyguardManager == null) {
			return false;
		}
		return keyguardManager.isKeyguardLocked();
	}

	@Override
	public void onUnlocked(Object payload) {
		// Payloads that are not a Postcard are ignored, both here and in onLocked.
		if (payload instanceof Postcard) {
			Postcard postcard = (Postcard) payload;
			try {
				postcard.navigation();
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	public void onLocked(Object payload) {
		if (payload instanceof Postcard) {
			CallLogger.log(TAG, "start CallActivity");
			Postcard postcard = (Postcard) payload;
			try {
				postcard.navigation();
			} catch (Exception ignored) {
			}
		}
	}

}
