/*
 * Forwards activity lifecycle changes from the swan process as IPC messages, and in the main
 * process attaches statistics helpers instead. init stores the process name in a static field and
 * then takes one branch by process type. In the swan process, ActivityCallbacks turns each
 * activity callback into an ActivityLifeCycleEvent and reads the app id from the activity's intent
 * extras. It sends both, with a time, in a Bundle to LifeCycleReceiver through the current
 * launch's messaging client. Each non-constructor method first offers its call to the static Titan
 * interceptor $ic, and runs its own body only when that interceptor is null or returns null.
 */
package com.baidu.haokan.swan.launch2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowLogHelper;
import com.baidu.haokan.swan.obslifecycle.LifeCycleReceiver;
import com.baidu.haokan.swan.obslifecycle.event.impl.ActivityLifeCycleEvent;
import com.baidu.rm.utils.LogUtils;
import com.baidu.swan.apps.process.ipc.callback.event.IpcEvent;
import com.baidu.swan.apps.process.ipc.callback.listener.IpcEventListener;
import com.baidu.swan.apps.process.messaging.client.SwanMessagingClient;
import com.baidu.swan.apps.runtime.LaunchParams;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class LifeCycleInstaller {
    /**
     * Hotfix interceptor shared by this class's static and instance methods; while it is null,
     * every method runs its own body.
     */
    public static Interceptable $ic;
    /**
     * Written by init before it branches; in the swan process the same value is handed to
     * ActivityCallbacks, which only uses it in log lines.
     */
    public static String currentProcessName = null;
    public transient FieldHolder $fh;

    /**
     * Calling this more than once in the swan process registers another ActivityCallbacks, so each
     * lifecycle event would then be sent once per registration.
     */
    public static void init(com.baidu.haokan.Application application) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65536, null, application) == null) {
            String processName = application.getProcessName();
            LogUtils.d("LiteStat", "processName:" + processName);
            currentProcessName = processName;
            // The swan check comes first, so a process for which both checks hold only gets the
            // callbacks and no statistics helpers.
            if (com.baidu.haokan.Application.get().isSwanProcess()) {
                application.registerActivityLifecycleCallbacks(new ActivityCallbacks(currentProcessName));
            } else if (com.baidu.haokan.Application.get().isMainProcess()) {
                // Any Exception from either attach is swallowed so it does not propagate out of
                // init; if SwanStatistics throws, SmallWindowLogHelper is not attached either.
                try {
                    new SwanStatistics().attach();
                    new SmallWindowLogHelper().attach();
                } catch (Exception unused) {
                }
            }
        }
    }

    /**
     * Each callback reads the app id, logs it, and sends one event to LifeCycleReceiver.
     */
    static class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        /**
         * Used only to tag log lines.
         */
        public String processName;

        /**
         * When the interceptor sets flag bit 1, it runs its own init body and the processName
         * assignment below is skipped.
         */
        public ActivityCallbacks(String processName) {
            // Titan hotfix hook: the runtime may take over construction.
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext initContext = TitanRuntime.newInitContext();
                initContext.initArgs = new Object[]{processName};
                interceptable.invokeUnInit(65536, initContext);
                int flags = initContext.flag;
                if ((flags & 1) != 0) {
                    int initFlag = flags & 2;
                    initContext.thisArg = this;
                    interceptable.invokeInitBody(65536, initContext);
                    return;
                }
            }
            this.processName = processName;
        }

        /**
         * Sends the event with a time of 0; only onActivityResumed supplies a real timestamp, so a
         * 0 on the receiving side marks an event that came through this path.
         */
        private void dispatchLifeCycle(ActivityLifeCycleEvent activityLifeCycleEvent, String appId) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLL(65537, this, activityLifeCycleEvent, appId) == null) {
                dispatchLifeCycleWithTime(activityLifeCycleEvent, appId, 0L);
            }
        }

        /**
         * If there is no current LaunchParams, or it has no messaging client, the event is dropped
         * without a log line. The three bundle keys written here must match the ones
         * LifeCycleReceiver.handleMessage reads.
         */
        private void dispatchLifeCycleWithTime(ActivityLifeCycleEvent activityLifeCycleEvent, String appId, long time) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeCommon(65538, this, new Object[]{activityLifeCycleEvent, appId, Long.valueOf(time)}) == null) {
                LaunchParams launchParams = LaunchParams.current();
                if (launchParams != null) {
                    SwanMessagingClient messagingClient = launchParams.getMessagingClient();
                    if (messagingClient != null) {
                        Bundle bundle = new Bundle();
                        // Stored as a Serializable; the receiver casts it back to
                        // ActivityLifeCycleEvent.
                        bundle.putSerializable("life_cycle_key", activityLifeCycleEvent);
                        bundle.putString("life_cycle_app_id", appId);
                        bundle.putLong("life_cycle_time", time);
                        // Addresses the receiver by class; the listener reports timeouts as
                        // disabled, with false and 0 ms.
                        messagingClient.sendMessage(bundle, LifeCycleReceiver.class, new IpcEventListener() {
                            public static Interceptable $ic;
                            public transient FieldHolder $fh;

                            {
                                // Titan hotfix hook: the runtime may take over construction.
                                Interceptable interceptable2 = $ic;
                                if (interceptable2 != null) {
                                    InitContext initContext = TitanRuntime.newInitContext();
                                    initContext.initArgs = new Object[]{ActivityCallbacks.this};
                                    interceptable2.invokeUnInit(65536, initContext);
                                    int flags = initContext.flag;
                                    if ((flags & 1) != 0) {
                                        int initFlag = flags & 2;
                                        initContext.thisArg = this;
                                        interceptable2.invokeInitBody(65536, initContext);
                                    }
                                }
                            }

                            @Override
                            public boolean isTimeoutEnabled() {
                                InterceptResult invokeV;
                                Interceptable interceptable2 = $ic;
                                if (interceptable2 == null || (invokeV = interceptable2.invokeV(1048576, this)) == null) {
                                    return false;
                                }
                                return invokeV.booleanValue;
                            }

                            @Override
                            public void onEvent(IpcEvent ipcEvent) {
                                Interceptable interceptable2 = $ic;
                                if (interceptable2 == null || interceptable2.invokeL(1048578, this, ipcEvent) == null) {
                                }
                            }

                            @Override
                            public long getTimeoutMillis() {
                                InterceptResult invokeV;
                                Interceptable interceptable2 = $ic;
                                if (interceptable2 == null || (invokeV = interceptable2.invokeV(1048577, this)) == null) {
                                    return 0L;
                                }
                                return invokeV.longValue;
                            }
                        });
                    }
                }
            }
        }

        /**
         * Returns null when the activity has no intent or no extras, and also when the extras lack
         * "mAppId"; that null is logged and sent as is.
         */
        private String getAppId(Activity activity) {
            InterceptResult invokeL;
            Bundle extras;
            Interceptable interceptable = $ic;
            if (interceptable == null || (invokeL = interceptable.invokeL(65539, this, activity)) == null) {
                Intent intent = activity.getIntent();
                if (intent == null || (extras = intent.getExtras()) == null) {
                    return null;
                }
                return extras.getString("mAppId");
            }
            return (String) invokeL.objValue;
        }

        /**
         * Returns 0 when there is no intent or no extras; Bundle.getLong also gives 0 when
         * "veloce_start_time" is absent. The value only goes into the log, not into the message.
         */
        private long getStartTime(Activity activity) {
            InterceptResult invokeL;
            Bundle extras;
            Interceptable interceptable = $ic;
            if (interceptable == null || (invokeL = interceptable.invokeL(65540, this, activity)) == null) {
                Intent intent = activity.getIntent();
                if (intent == null || (extras = intent.getExtras()) == null) {
                    return 0L;
                }
                return extras.getLong("veloce_start_time");
            }
            return invokeL.longValue;
        }

        /**
         * The saved-state bundle is not forwarded; only the event type and the app id travel, with
         * a time of 0.
         */
        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityCreated(Activity activity, Bundle bundle) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLL(1048576, this, activity, bundle) == null) {
                String appId = getAppId(activity);
                LogUtils.d("LiteStat", "ProgressName:" + this.processName + ", onActivityCreated:" + activity.getClass().getSimpleName() + " ,appId:" + appId);
                dispatchLifeCycle(ActivityLifeCycleEvent.CREATE, appId);
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityStarted(Activity activity) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048581, this, activity) == null) {
                String appId = getAppId(activity);
                LogUtils.d("LiteStat", "ProgressName:" + this.processName + ", onActivityStarted:" + activity.getClass().getSimpleName() + " ,appId:" + appId);
                dispatchLifeCycle(ActivityLifeCycleEvent.START, appId);
            }
        }

        /**
         * The only callback that stamps its event: it sends System.currentTimeMillis() taken at
         * dispatch, in wall-clock milliseconds. The start time read from the intent only appears
         * in the log line.
         */
        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityResumed(Activity activity) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048579, this, activity) == null) {
                String appId = getAppId(activity);
                long startTime = getStartTime(activity);
                LogUtils.d("LiteStat", "ProgressName:" + this.processName + ", onActivityResumed:" + activity.getClass().getSimpleName() + " ,appId:" + appId + " ,startTime: " + startTime);
                dispatchLifeCycleWithTime(ActivityLifeCycleEvent.RESUME, appId, System.currentTimeMillis());
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityPaused(Activity activity) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048578, this, activity) == null) {
                String appId = getAppId(activity);
                LogUtils.d("LiteStat", "ProgressName:" + this.processName + ", onActivityPaused:" + activity.getClass().getSimpleName() + " ,appId:" + appId);
                dispatchLifeCycle(ActivityLifeCycleEvent.PAUSE, appId);
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityStopped(Activity activity) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048582, this, activity) == null) {
                String appId = getAppId(activity);
                LogUtils.d("LiteStat", "ProgressName:" + this.processName + ", onActivityStopped:" + activity.getClass().getSimpleName() + " ,appId:" + appId);
                dispatchLifeCycle(ActivityLifeCycleEvent.STOP, appId);
            }
        }

        /**
         * Sent as ONSAVEINSTANCE with a time of 0, like the other non-resume events; the outState
         * bundle is not read.
         */
        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLL(1048580, this, activity, bundle) == null) {
                String appId = getAppId(activity);
                LogUtils.d("LiteStat", "ProgressName:" + this.processName + ", onActivitySaveInstanceState:" + activity.getClass().getSimpleName() + " ,appId:" + appId);
                dispatchLifeCycle(ActivityLifeCycleEvent.ONSAVEINSTANCE, appId);
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityDestroyed(Activity activity) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048577, this, activity) == null) {
                String appId = getAppId(activity);
                LogUtils.d("LiteStat", "ProgressName:" + this.processName + ", onActivityDestroyed:" + activity.getClass().getSimpleName() + " ,appId:" + appId);
                dispatchLifeCycle(ActivityLifeCycleEvent.DESTROY, appId);
            }
        }
    }
}
