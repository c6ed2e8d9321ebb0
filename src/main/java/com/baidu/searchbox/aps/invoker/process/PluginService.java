/*
 * Runs a bound service whose binder lets other processes load a plugin and call into it, call
 * methods on host objects, query or clear host activities, record invoke statistics and report
 * plugin activity resumes. A plugin call runs in two asynchronous stages: TargetActivatorProxy
 * first supplies the plugin's application context, then its class loader, and only then is the
 * plugin's own PluginInvoker class invoked through reflection. Load failures at either stage
 * report -3 to the caller's callback and go through PluginStatistic, with handleLoadError adding a
 * code only in the main process. onCreate binds to the peer services that the current process
 * index calls for and, outside index 0, installs one lifecycle listener per process that forwards
 * plugin activity events to the ProcessCallback.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.megapp.api.INewGetClassLoaderCallback;
import com.baidu.megapp.api.INewGetContextCallBack;
import com.baidu.megapp.ma.MAActivity;
import com.baidu.megapp.util.MegUtils;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.aps.invoker.statistic.PluginSpeedStatisticHelper;
import com.baidu.searchbox.aps.invoker.statistic.PluginStatistic;
import com.baidu.searchbox.plugin.api.PluginInvokeException;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 插件服务
 */
public class PluginService extends Service {
    public static final String TAG = "PluginService";

    /**
     * Binder handed out by onBind; its methods are called by remote processes, so results that
     * come later go back through the AIDL callbacks passed in rather than through return values.
     */
    public final PluginInvokerInterface.Stub mBinder = new PluginInvokerInterface.Stub() {
        // The return value is only the code from starting the context load; the outcome of the
        // plugin method itself reaches the caller later through callback.
        @Override
        public int invokeMethod(final String packageName, final String methodName, final String paramJson, final String from
                , final boolean isInvokeMethod, final InvokeCallback callback, List<InvokeListener> listeners, final LoadContextCallback loadContextCallback, int intentFlag, Object[] classArray) throws RemoteException {
            if (BaseConfiger.isDebug())
                Log.d(TAG, "PluginInvokerInterface.Stub invokeMethod: packageName=" + packageName + ", methodName=" + methodName);

            // Final copies so the anonymous context callback below can capture these parameters.
            final String inputPackageName = packageName;
            final String inputMethodName = methodName;
            final String inputParamJson = paramJson;
            final List<InvokeListener> inputListeners = listeners;
            final int inputIntentFlag = intentFlag;
            final Object[] inputClassArray = classArray;

            INewGetContextCallBack contextCallBack = new INewGetContextCallBack() {

                @Override
                public void onGetTargetApplicationContext(int resultCode, Context context) {
                    // The caller is told that context loading finished before the result code is
                    // checked, so it hears back on success and on failure; a RemoteException here
                    // is swallowed so the invoke flow still goes on.
                    if (null != loadContextCallback) {
                        try {
                            loadContextCallback.onCallback();
                        } catch (RemoteException e) {
                            if (BaseConfiger.isDebug())
                                e.printStackTrace();
                        }
                    }
                    // A nonzero resultCode means the plugin application context could not be
                    // loaded, so the call stops here.
                    if (0 != resultCode) {
                        // 执行失败
                        if (null != callback) {
                            try {
                                // -3 is the code sent for a load failure, both here and when the
                                // class loader fails; -1 is kept for a failure of the reflective
                                // call itself.
                                callback.onResult(-3, "invokeMethod error when loadAndGetApplicationContext");
                            } catch (RemoteException e) {
                                if (BaseConfiger.isDebug())
                                    e.printStackTrace();
                            }
                        }

                        // Default code recorded when this runs outside the main process, where
                        // handleLoadError is not called.
                        int errCode = -1000000;
                        if (PluginManager.isMainProcess()) {
                            errCode = TargetActivatorProxy.handleLoadError(PluginService.this, inputPackageName, inputClassArray);
                        }
                        PluginStatistic.addInvokePluginStatistic(PluginService.this,
                                errCode, inputPackageName, inputMethodName, from, inputIntentFlag, inputClassArray, isInvokeMethod);
                        return;
                    }
                    // 异步加载ClassLoader，加载成功了再进行调用
                    if (null != context) {
                        // The class loader callback does the real invocation once the loader is
                        // ready, using the context just received.
                        INewGetClassLoaderCallback classLoaderCallback = createClassLoaderCallback(context, from,
                                inputPackageName, inputMethodName, inputParamJson, isInvokeMethod, callback, inputListeners, inputIntentFlag, inputClassArray);
                        int errCode = TargetActivatorProxy.loadAndGetClassLoader(context, inputPackageName
                                , classLoaderCallback, inputIntentFlag, inputClassArray, false);
                        // Passes the immediate code of the class loader request to PluginInvoker
                        // together with the caller's callback wrapped as an API-level callback.
                        PluginInvoker.handleInvokePluginNativeCallback(errCode, PluginUtility.convertInvokeCallback(callback));
                        // A zero code is not recorded here because the class loader callback
                        // records the final result of the call.
                        if (errCode != 0) {
                            PluginStatistic.addInvokePluginStatistic(PluginService.this,
                                    errCode, inputPackageName, inputMethodName, from, inputIntentFlag, inputClassArray, isInvokeMethod);
                        }
                    }
                }
            };
            // Starts the asynchronous context load; the code it returns goes straight back to the
            // remote caller.
            int errorCode = TargetActivatorProxy.loadAndGetApplicationContext(PluginService.this, inputPackageName,
                    contextCallBack, intentFlag, classArray, false);

            return errorCode;
        }

        // Builds the callback that runs after the plugin's class loader is ready; checkedContext
        // is the non-null plugin application context taken from the context callback.
        private INewGetClassLoaderCallback createClassLoaderCallback(final Context checkedContext,
                                                                     final String from, final String inputPackageName,
                                                                     final String inputMethodName, final String inputParamJson,
                                                                     final boolean isInvokeMethod,
                                                                     final InvokeCallback callback,
                                                                     final List<InvokeListener> inputListeners,
                                                                     final int inputIntentFlag, final Object[] inputClassArray) {
            // Final copies captured by the anonymous class loader callback.
            final Context inputContext = checkedContext;
            final String inputPackageName_Finally = inputPackageName;
            final String inputMethodName_Finally = inputMethodName;
            final String inputParamJson_Finally = inputParamJson;
            final boolean isInvokeMethod_Finally = isInvokeMethod;
            final List<InvokeListener> inputListeners_Finally = inputListeners;
            final int inputIntentFlag_Finally = inputIntentFlag;
            final Object[] inputClassArray_Finally = inputClassArray;


            INewGetClassLoaderCallback classLoaderCallback = new INewGetClassLoaderCallback() {

                @Override
                public void onGetClassLoaderCallback(int resultCode, ClassLoader classLoader) {
                    // 执行失败
                    if (0 != resultCode) {
                        if (null != callback) {
                            try {
                                callback.onResult(-3, "");
                            } catch (RemoteException e) {
                                if (BaseConfiger.isDebug())
                                    e.printStackTrace();
                            }
                        }

                        int errCode = -1000000;
                        if (PluginManager.isMainProcess()) {
                            errCode = TargetActivatorProxy.handleLoadError(PluginService.this, inputPackageName_Finally, inputClassArray_Finally);
                        }
                        PluginStatistic.addInvokePluginStatistic(PluginService.this,
                                errCode, inputPackageName_Finally, inputMethodName_Finally, from, inputIntentFlag_Finally, inputClassArray_Finally, isInvokeMethod_Finally);
                        return;
                    }

                    // 执行成功了，再需要进一步invoke
                    boolean success = true;
                    try {
                        // The plugin must ship a class named exactly packageName +
                        // ".PluginInvoker", for example "a.b.PluginInvoker" for package "a.b",
                        // with an accessible no-argument constructor for newInstance.
                        Class<?> invokerCls = classLoader.loadClass(inputPackageName_Finally + ".PluginInvoker");
                        Object invoker = invokerCls.newInstance();
                        // getDeclaredMethod finds only an invoke declared on that class itself
                        // with exactly these six parameter types; an inherited or differently
                        // typed invoke throws NoSuchMethodException.
                        Method m1 = invokerCls.getDeclaredMethod("invoke", new Class[]{Context.class, String.class, String.class, String.class, com.baidu.searchbox.plugin.api.InvokeCallback.class, com.baidu.searchbox.plugin.api.InvokeListener[].class});
                        // The IPC listener list becomes an API array and the IPC callback an API
                        // callback, so the plugin's results travel back over binder to the caller.
                        m1.invoke(invoker, new Object[]{inputContext, inputPackageName_Finally, inputMethodName_Finally,
                                inputParamJson_Finally, PluginUtility.convertInvokeCallback(callback), PluginUtility.convertInvokeListener(inputListeners_Finally)});
                    } catch (ClassNotFoundException e) {
                        if (BaseConfiger.isDebug())
                            e.printStackTrace();
                        success = false;
                    } catch (NoSuchMethodException e) {
                        if (BaseConfiger.isDebug())
                            e.printStackTrace();
                        success = false;
                    } catch (InstantiationException e) {
                        if (BaseConfiger.isDebug())
                            e.printStackTrace();
                        success = false;
                    } catch (IllegalAccessException e) {
                        if (BaseConfiger.isDebug())
                            e.printStackTrace();
                        success = false;
                    } catch (IllegalArgumentException e) {
                        if (BaseConfiger.isDebug())
                            e.printStackTrace();
                        success = false;
                    } catch (InvocationTargetException e) {
                        if (BaseConfiger.isDebug())
                            e.printStackTrace();
                        success = false;
                    } catch (LinkageError e) {
                        if (BaseConfiger.isDebug())
                            e.printStackTrace();
                        success = false;
                    }
                    // -1 is sent only when the reflective call failed; on success any result comes
                    // from the plugin through the wrapped callback.
                    if (!success && null != callback) {
                        try {
                            callback.onResult(-1, "");
                        } catch (RemoteException e) {
                            if (BaseConfiger.isDebug())
                                e.printStackTrace();
                        }
                    }

                    // Each class loader callback that gets past the load check records one
                    // statistic, 0 on success and -1 on reflective failure.
                    PluginStatistic.addInvokePluginStatistic(PluginService.this,
                            success ? 0 : -1, inputPackageName_Finally, inputMethodName_Finally, from, inputIntentFlag_Finally, inputClassArray_Finally, isInvokeMethod_Finally);
                }
            };
            return classLoaderCallback;
        }

        // In debug builds a call from outside the main process throws; in release builds the call
        // is passed on without the check.
        @Override
        public int checkAndHandleBeforeLoad(String packageName, int intentFlag, Object[] classArray) throws RemoteException {
            // 检查插件是否可以运行
            if (BaseConfiger.isDebug()) {
                if (!PluginManager.isMainProcess()) {
                    throw new RuntimeException("Can't be called in non-main process!");
                }
            }

            return TargetActivatorProxy.checkAndHandleBeforeLoad(PluginService.this, packageName, intentFlag, classArray);
        }

        // Runs a method on a host object from the main process; the result, if any, goes to
        // callback after being wrapped by PluginUtility.convertHostInvokeCallback.
        @Override
        public void invokeHost(int objectId, String objectClassName, Class<?>[] classArray, Object[] objArray, String methodName
                , HostInvokeCallback callback) throws RemoteException {
            if (BaseConfiger.isDebug()) {
                if (!PluginManager.isMainProcess()) {
                    throw new RuntimeException("Can't be called in non-main process!");
                }
            }

            // The checked exceptions are collected here and rethrown once below as a
            // RuntimeException carrying the localized message, so a failed host call never returns
            // normally.
            Exception exception = null;
            String msg = null;
            try {
                PluginInvoker.invokeHostFromMainProcess(objectId, objectClassName, classArray, objArray, methodName
                        , PluginUtility.convertHostInvokeCallback(callback));
            } catch (IllegalArgumentException e) {
                exception = e;
                msg = e.getLocalizedMessage();
            } catch (NoSuchMethodException e) {
                exception = e;
                msg = e.getLocalizedMessage();
            } catch (IllegalAccessException e) {
                exception = e;
                msg = e.getLocalizedMessage();
            } catch (InvocationTargetException e) {
                exception = e;
                msg = e.getLocalizedMessage();
            } catch (PluginInvokeException e) {
                exception = e;
                msg = e.getLocalizedMessage();
            }

            if (null != exception) {
                throw new RuntimeException(msg, exception);
            }
        }

        @Override
        public int getLiveActivityNum() throws RemoteException {
            // Answers with the host's own activity count as reported by the ProcessCallback of
            // this process.
            return PluginInvoker.getProcessCallback().getLiveActivityNumInHost();
        }

        @Override
        public void clearActivityTask() throws RemoteException {
            PluginInvoker.getProcessCallback().clearActivityTaskInHost();
        }

        // Lets other processes record an invoke statistic through the main process, using the
        // application context from PluginManager rather than this service.
        @Override
        public void addInvokePluginStatistic(int errorCode, String packageName, String methodName, String from, int intentFlag, Object[] classArray, boolean isInvokeMethod) throws RemoteException {
            // 校验当前的运行进程是否在非主进程
            if (BaseConfiger.isDebug()) {
                if (!PluginManager.isMainProcess()) {
                    throw new RuntimeException("Can't be called in non-main process!");
                }
            }
            PluginStatistic.addInvokePluginStatisticInMainProcess(PluginManager.getAppContext(), errorCode, packageName, methodName, from, intentFlag, classArray, isInvokeMethod);
        }

        // Speed statistics are kept only in the main process; a call reaching any other process is
        // logged in debug builds and then ignored.
        @Override
        public void onActivityResumed(String pluginId) throws RemoteException {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "PluginInvokerInterface.Stub onActivityReumed " + pluginId);
            }

            if (PluginManager.isMainProcess()) {
                PluginSpeedStatisticHelper.getInstance().onPluginActivityResumed(pluginId);
            }
        }
    };

    /**
     * Chooses which peer services to bind from the process index: index 0 binds the Megapp service
     * only when multi-process is supported, index 1 binds only the host service, and any other
     * index binds both. Each bind is skipped when already bound, so re-creating the service does
     * not bind twice.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "onCreate: curProcessName=" + PluginUtility.getCurProcessName(this));
        }

        int processIndex = PluginManager.getProcessIndex();
        switch (processIndex) {
            case 0:
                if (ProcessController.supportMultiProcess()) {
                    // 绑定Megapp插件服务
                    if (!PluginProcessManager.getInstance(PluginService.this).isMegappBound()) {
                        PluginProcessManager.getInstance(PluginService.this).bindMegappService(null);
                    }
                }
                break;
            case 1:
                // 1. 绑定宿主插件服务
                if (!PluginProcessManager.getInstance(PluginService.this).isHostBound()) {
                    PluginProcessManager.getInstance(PluginService.this).bindHostService(null);
                }
                break;
            default:
                // 1. 绑定宿主插件服务
                if (!PluginProcessManager.getInstance(PluginService.this).isHostBound()) {
                    PluginProcessManager.getInstance(PluginService.this).bindHostService(null);
                }
                // 2. 绑定Megapp插件服务
                if (!PluginProcessManager.getInstance(PluginService.this).isMegappBound()) {
                    PluginProcessManager.getInstance(PluginService.this).bindMegappService(null);
                }
        }

        // Processes with an index other than 0 start exception handling through the
        // ProcessCallback, if one is set, and register the plugin activity listener.
        if (processIndex != 0) {
            // 如果主框架设置的异常崩溃回调存在，则直接开启异常处理
            ProcessCallback processCallback = PluginInvoker.getProcessCallback();
            if (processCallback != null) {
                processCallback.onStartHandleExceptionInOtherProcess();
            }

            // 注册插件Activity生命周期回调，只注册一次
            synchronized (MAActivity.ActivityLifecycleCallbacks.class) {
                if (null == sActivityLifeCallbacks) {
                    // Each lifecycle event is forwarded to the ProcessCallback looked up at event
                    // time, so a callback set after registration is still reached.
                    sActivityLifeCallbacks = new MAActivity.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityStopped(Activity activity) {
                            ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                            if (null != processCallback) {
                                processCallback.onPluginActivityStopped(activity, false);
                            }
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                            ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                            if (null != processCallback) {
                                processCallback.onPluginActivityStarted(activity, false);
                            }
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                            ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                            if (null != processCallback) {
                                processCallback.onPluginActivitySaveInstanceState(activity, outState, false);
                            }
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {

                            // Speed debug report: totalCost is the time since
                            // sCallPluginSpeedTime, and plugin main-screen time is what remains
                            // after environment init, framework logic and framework system time.
                            // With total 1000 ms, env 200, logic 150 and system 50, that gives 600
                            // ms, a framework share of (150 + 50) / 1000 * 100 = 20% and a plugin
                            // share of 80%; clearSpeedData then resets the figures for the next
                            // call.
                            if (MegUtils.isCallPluginSpeedDebug()) {
                                long totalCost = System.currentTimeMillis() - MegUtils.sCallPluginSpeedTime;
                                Log.d("CallPluginSpeed", "Activity onActivityResumed：" + totalCost);

                                MegUtils.sPluginLoadInitTime = totalCost - MegUtils.sPluginEnvInitTime - MegUtils.sApsLogicTime - MegUtils.sApsSystemTime;

                                Log.d("CallPluginSpeed", "-------APS插件调起速度测试结果如下-------");

                                Log.d("CallPluginSpeed", "总耗时（ms）：" + totalCost);
                                Log.d("CallPluginSpeed", "APS框架耗时：" + (MegUtils.sApsLogicTime + MegUtils.sApsSystemTime));
                                Log.d("CallPluginSpeed", "APS插件耗时：" + (MegUtils.sPluginEnvInitTime + MegUtils.sPluginLoadInitTime));

                                Log.d("CallPluginSpeed", "APS框架逻辑代码执行耗时：" + MegUtils.sApsLogicTime);
                                Log.d("CallPluginSpeed", "APS框架系统代码执行耗时：" + MegUtils.sApsSystemTime);
                                Log.d("CallPluginSpeed", "APS插件运行环境初始化耗时：" + MegUtils.sPluginEnvInitTime);
                                Log.d("CallPluginSpeed", "APS插件主界面初始化耗时：" + MegUtils.sPluginLoadInitTime);

                                float precent = (MegUtils.sApsLogicTime + MegUtils.sApsSystemTime) * 1.0F / totalCost * 100.0F;
                                Log.d("CallPluginSpeed", "测试结果分析，APS框架耗时占比：" + precent + "%，" +
                                        "插件内耗时占比：" + (100.0F - precent) + "%");
                                Log.d("CallPluginSpeed", "-------APS插件调起速度测试结果如上-------");
                                MegUtils.clearSpeedData();
                            }

                            ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                            if (null != processCallback) {
                                processCallback.onPluginActivityResumed(activity, false);
                            }

                            // Outside the main process, the target plugin package is read from the
                            // activity's intent extra and reported to the speed helper; a null
                            // activity, a null intent or an empty extra returns early, after the
                            // ProcessCallback has already been notified.
                            if (!PluginManager.isMainProcess()) {
                                if (activity == null) {
                                    return;
                                }
                                Intent intent = activity.getIntent();
                                if (intent == null) {
                                    return;
                                }
                                String target = intent.getStringExtra("megapp_extra_target_pacakgename");
                                if (TextUtils.isEmpty(target)) {
                                    return;
                                }
                                PluginSpeedStatisticHelper.onActivityResumedInMegProcess(target);
                            }
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                            ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                            if (null != processCallback) {
                                processCallback.onPluginActivityPaused(activity, false);
                            }
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                            if (null != processCallback) {
                                processCallback.onPluginActivityDestroyed(activity, false);
                            }
                        }

                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                            // Only logs the elapsed time; the speed data stays in place until
                            // onActivityResumed reports and clears it.
                            if (MegUtils.isCallPluginSpeedDebug()) {
                                long totalCost = System.currentTimeMillis() - MegUtils.sCallPluginSpeedTime;
                                Log.d("CallPluginSpeed", "Activity onActivityCreated：" + totalCost);
                            }

                            ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                            if (null != processCallback) {
                                processCallback.onPluginActivityCreated(activity, savedInstanceState, false);
                            }
                        }
                    };
                    MAActivity.setActivityLifecycleCallbacks(sActivityLifeCallbacks);
                }
            }


        }
    }

    /**
     * Process-wide listener; it stays null until onCreate first runs in a process with an index
     * other than 0, and is never replaced after that.
     */
    public static MAActivity.ActivityLifecycleCallbacks sActivityLifeCallbacks;

    /**
     * Every bind, whatever its intent, gets the same binder instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system will not re-create the service on its own after killing it; it lives through
        // bindings and explicit start requests.
        return START_NOT_STICKY;
    }
}
