package com.lorvidor.elvetor.deamon;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.eventbus.CloseServiceEvent;
import com.lorvidor.elvetor.eventbus.DaemonPauseEvent;
import com.lorvidor.elvetor.eventbus.DaemonResumeEvent;
import com.lorvidor.elvetor.eventbus.NotifyCountEvent;
import com.lorvidor.elvetor.messages.MessageCenter;
import com.lorvidor.elvetor.messages.entity.MsgStatus;
import com.lorvidor.elvetor.network.msg.MsgReq;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.pip.network.NetworkStateHelper;
import com.lorvidor.elvetor.pushService.MiPushMessageReceiver;
import com.lorvidor.elvetor.commonlib.PushConfig;
import com.lorvidor.elvetor.util.NetStatusUtils;
import com.lorvidor.elvetor.util.ReportManager;
import com.lorvidor.elvetor.util.StartupUtils;
import com.lorvidor.elvetor.util.AppUtils;
import com.lorvidor.elvetor.util.StorageWatcher;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.cloud.fetch.CloudFetchManager;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Started service that runs a repeating check through DeamonHandler. While the app is in the
 * background and the token is ready, each check reports message status and may initialize MiPush.
 */
public class DeamonService extends Service {
	
	private SharedPreferences prefs;
	private String deviceUdid = "";
	private DeamonHandler appHandler;
	private StorageWatcher watcher;
	private String logTag = "DeamonService";

	private Pip pip;
	private boolean started = false;
	@Override
	public IBinder onBind(Intent intent) {
		// Binding always throws, so this service can only be started, not bound.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			int sdkInt = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			e.printStackTrace();
		}
		appHandler = new DeamonHandler();
		// Attached before any message is posted, so the first APP_CHECK finds a live reference.
		appHandler.attach(this);

		prefs = getSharedPreferences("SETTING", Context.MODE_PRIVATE);

		// Registered here and unregistered in onDestroy. All subscribers below run on the main
		// thread.
		EventBus.getDefault().register(this);
		deviceUdid = DeviceData.getInstance(this).getUdid();

		pip = ((MainApplication)getApplication()).getPip();

		CloudFetchManager.get().polling();
		CloudFetchManager.get().fetchCloudData(2);

		// Created only when the permission check passes, which is why onDestroy null-checks
		// watcher.
		if (com.yanzhenjie.permission.AndPermission.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			watcher = new StorageWatcher(this);
			watcher.start();
		}
		StartupUtils.init(this);
	}

	@Override
	public void onDestroy() {
		appHandler.removeMessages(DeamonHandler.APP_CHECK);
		try {
			if (watcher != null) {
				watcher.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Later start commands never reschedule. After the first start, the loop restarts only
		// through DaemonResumeEvent.
		if (started) {
			return super.onStartCommand(intent, flags, startId);
		}
		started = true;
		scheduleCheck();
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	public void scheduleCheck() {
		if (appHandler == null) {
		    return;
        }
		// Clearing a pending check first means repeated calls never run more than one loop. The
		// first check fires 15 s (15 * 1000 ms) later.
		appHandler.removeMessages(DeamonHandler.APP_CHECK);
		appHandler.attach(this);
		appHandler.sendEmptyMessageDelayed(
				DeamonHandler.APP_CHECK, 15 * 1000);
	}
	
	/**
	 * Status mapping: netType == 1 with networkType == 2 gives 3; netType == 1 alone gives 1;
	 * networkType == 2 alone gives 2; anything else gives 0.
	 */
	void reportStatus() {
		int status = 0;

		int netType = NetworkStateHelper.getState(this);
		int networkType = NetworkStateHelper.getState(this);
		if (netType == 1 && networkType == 2) {
			status = 3;
		} else if (netType == 1 && networkType != 2) {
			status = 1;
		} else if ((netType != 1) && networkType == 2) {
			status = 2;
		}

		// Skips this round when pip or its API is not ready. The next scheduled check tries again.
		if (pip == null || pip.getApi() == null) {
			return;
		}
		MsgReq contentReq = new MsgReq(status);
		Gson gson = new Gson();
		String contentStr = gson.toJson(contentReq);

		Call<BaseRsp> call = pip.getApi().getMsgStatus(contentStr);
		
		RspCall mcall = new RspCall<RealRsp<MsgStatus>>(MsgStatus.class) {

			@Override
			public void onReturn(RealRsp<MsgStatus> rsp) {
				// Runs even when rsp.data is null.
				NetStatusUtils.onStatusReported(DeamonService.this);
				MsgStatus status = rsp.data;
				if (status == null) {
					return;
				}
				MainApplication.getInstance().setNoticeState(status.getNoticeState());
				MainApplication.getInstance().setMessageState(status.getMessageState());
				MessageCenter.getInstance().update(status);
				// The badge depends only on whether the count is above 0, while the event carries
				// the raw count.
				ActivityHelper.setUnreadBadge(DeamonService.this, status.getUnreadCount() > 0);
				EventBus.getDefault().post(new NotifyCountEvent(status.getUnreadCount()));
			}

			@Override
			public void onError(Throwable ex) {
				ex.printStackTrace();
			}

		};

		pip.enqueue(call, mcall);

		// Runs right after enqueueing, without waiting for the response.
		ReportManager.getInstance().refresh();
	}

	void initMiPush2() {
		// Skipped silently when pushContext is null.
		if (PushConfig.pushContext != null) {
			MiPushMessageReceiver receiver = new MiPushMessageReceiver();
			receiver.initMiPush(PushConfig.pushContext);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void close(CloseServiceEvent closeServiceEvent) {
		// Removes the pending check before stopping, so no APP_CHECK is left queued for this
		// service.
		appHandler.removeMessages(DeamonHandler.APP_CHECK);
		stopSelf();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void deamonResume(DaemonResumeEvent daemonResumeEvent) {
		scheduleCheck();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void deamonPause(DaemonPauseEvent daemonPauseEvent) {
		// Only the pending message is removed. DaemonResumeEvent restarts the loop through
		// scheduleCheck.
		appHandler.removeMessages(DeamonHandler.APP_CHECK);
	}

	/**
	 * Static, holding the service through a WeakReference, so queued messages do not keep the
	 * service reachable. Created in onCreate, so it uses the main Looper.
	 */
	public static class DeamonHandler extends Handler {
		public static final int APP_CHECK = 10001;
		
		private WeakReference<DeamonService> serviceRef;
		
		public void attach(DeamonService service) {
			if (serviceRef == null || serviceRef.get() == null) {
				serviceRef = new WeakReference<>(service);
			}
		}
		@Override
		public void handleMessage(Message msg) {
			try {
				// Reschedules only while the service is still reachable. Each round does real work
				// only when the app is in the background.
				if (msg.what == APP_CHECK && serviceRef != null && serviceRef.get() != null) {
				    if (!AppUtils.isAppForeground(MainApplication.getInstance())) {
				       if (MainApplication.getInstance().tokenReady) {
                           // The status request is built on an executor thread rather than the
                           // handler thread.
                           TaskExecutor.getInstance().execute(this::reportStatus);
                           if (!MainApplication.getInstance().isTestMode()) {
                               // MiPush is initialized only outside test mode and only for the
                               // "sys_miui" id.
                               if ("sys_miui".equals(MainApplication.getInstance().getPcId2())) {
                                   serviceRef.get().initMiPush2();
                               }
                           }
                       }
				    }

					// Converts seconds to milliseconds; for example, 60 becomes 60000 ms.
					sendEmptyMessageDelayed(APP_CHECK, AppConfig2.getPollIntervalSeconds() * 1000);
				}
			} catch (Exception e) {
				// An exception thrown before the reschedule ends the loop until scheduleCheck runs
				// again.
				e.printStackTrace();
			}
		}
		
		private void reportStatus() {
			serviceRef.get().reportStatus();
		}
	}
}
