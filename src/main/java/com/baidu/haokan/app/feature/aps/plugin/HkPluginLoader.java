/*
 * Drives plugin loading and invocation through one shared instance. initIfNeed prepares the plugin
 * framework once. load reads the per-package state in mPluginLoadInfoMap and then invokes at once,
 * waits, gives up, or installs or downloads the plugin, recording the result from asynchronous
 * StatusListener callbacks. mStateListener can veto a load and is told about each branch, and
 * mHkPluginLoadingManager receives every install outcome. Call state kept in the same map decides
 * whether a loaded plugin is actually invoked.
 */
package com.baidu.haokan.app.feature.aps.plugin;

import android.content.Context;
import android.os.Build;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.aps.plugin.loading.LoadingDialogHelper;
import com.baidu.haokan.app.feature.aps.plugin.loading.LoadingDialogManager;
import com.baidu.haokan.app.feature.aps.plugin.loading.PluginLoadingDialogActivity;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.startup.AppStartupHelper;
import com.baidu.megapp.ProxyEnvironment;
import com.baidu.megapp.classloader.ClassLoaderConfigManager;
import com.baidu.megapp.install.ApkInstaller;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.StorageUtils2;
import com.baidu.rm.utils.UiUtils;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.center.init.manager.PluginInitManager;
import com.baidu.searchbox.aps.center.net.manager.PluginNetManager;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HkPluginLoader {
    public final static boolean LOAD_PRE_PLUGIN = false;

    /**
     * Used as the method name of silent-load requests built by silentLoadPlugin.
     */
    public static final String SILENT_LOAD_PLUGIN_METHOD = "apsSilentLoadPlugin";

    public static final String PLUGIN_FROM_VOICE_SEARCH = "6";
    public static final String PLUGIN_FROM_ZXING = "5";
    public static final String PLUGIN_FROM_NOVEL = "8";
    public static final String PLUGIN_FROM_LIVE = "1";
    public static final String PLUGIN_FROM_TURBONET = "2";
    public static final String PACKAGE_NAME_WALLET = "com.baidu.wallet";

    public static final String PLUGIN_FROM_LUCKYSMILE_PLUGIN_ID = "com.baidu.haokan.luckysmile";
    public static final String METHOD_NAME_LCUKYSMILE_INIT = "init";

    /**
     * Volatile so the double-checked locking in get() publishes a fully built instance.
     */
    public static volatile HkPluginLoader sInstance;

    /**
     * Set at the start of initIfNeed, so later calls return before any setup work.
     */
    public boolean sIsPluginManageInted = false;

    /**
     * Registered with PluginNetManager in initIfNeed; forwards plugin update events to
     * LoadingDialogHelper.
     */
    public PluginNetManager.UpdateListener mUpdateListener = new PluginNetManager.UpdateListener() {
        @Override
        public void onUpdated() {
            LoadingDialogHelper.onPluginUpdated();
        }
    };

    public PluginStatTracker getPtHelper() {
        // The field is also initialized at its declaration, so this only rebuilds it if it was set
        // to null.
        if (ptHelper == null) {
            ptHelper = new PluginStatTracker();
        }
        return ptHelper;
    }

    public void initIfNeed() {
        // Tells the framework init whether the current process is the main process.
        initIfNeed(Application.get().isMainProcess());
    }

    public void initIfNeed(boolean mainProcess) {
        if (sIsPluginManageInted) {
            return;
        }

        sIsPluginManageInted = true;

        AppStartupHelper.onPluginInit();

        // 删除插件的32位的dex文件夹
        deleteArmDir();

        ClassLoaderConfigManager.setClassLoaderConfig(new PluginClassLoaderConfig());

        // The framework is initialized only if it has no app context yet, so an init done
        // elsewhere is kept.
        if (PluginManager.getAppContext() == null) {
            PluginManager.init(AppContext.get(), mainProcess, Application.get().getProcessName(), false);
        }

        PluginManager.setDebug(false);
        // Added once per instance, because the flag above blocks repeated runs.
        PluginNetManager.getInstance(AppContext.get()).addUpdateListener(mUpdateListener);
        // 设置预加载插件完成
        PluginNetManager.getInstance(AppContext.get()).setPresetPluginInitFinish();
    }

    // 启动时删除插件文件夹的dex
    public static void deleteArmDir() {
        // Below Android 10 (API 29) nothing is deleted; from then on the oat/arm folder under the
        // megapp root is removed with its contents on each init.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        Context context = AppContext.get();
        String dirInToDelete = "oat/arm";
        File installDir = new File(ApkInstaller.getMegappRootPath(context), dirInToDelete);
        StorageUtils2.delete(installDir); // 删除文件夹及其里面
    }

    public static void loadPrePlugin() {
        // Each package reported as initialized gets its install version saved; onFinish marks
        // preset plugin init finished, as initIfNeed also does.
        PluginInitManager.getInstance(AppContext.get()).doInit(new PluginInitManager.InitCallback() {
            @Override
            public void onInited(String packageName) {
                PluginVersionManager.getInstance().saveInstallVersion(packageName);
            }

            @Override
            public void onFinish() {
                LogUtils.d("HkPluginLoader", "HkPluginLoader PluginNetManager loadPrePlugin onFinish");
                PluginNetManager.getInstance(Application.get()).setPresetPluginInitFinish();
            }
        });
    }

    public static HkPluginLoader get() {
        if (sInstance == null) {
            synchronized (HkPluginLoader.class) {
                if (sInstance == null) {
                    sInstance = new HkPluginLoader();
                }
            }
        }
        return sInstance;
    }

    public PluginStatTracker ptHelper = new PluginStatTracker();

    /**
     * @param context   启动插件的context对象
     * @param pluginId  插件标识符
     * @param className 插件要启动的页面全路径
     * @param methodType 插件入口是什么方式拉起的
     * @param param     插件启动所需的参数
     * @param loadListener   状态监听者
     * @param listeners 插件回调
     */
    public void load(Context context, String pluginId, String className,
                     String methodType, String param, LoadListener loadListener, InvokeListener[] listeners) {
        // Convenience form: asynchronous request (sync false) with the loading dialog allowed.
        load(context, pluginId, className, methodType, param, loadListener, listeners, false, true);
    }

    /**
     * @param context        启动插件的context对象
     * @param pluginId       插件标识符
     * @param className      插件要启动的页面全路径
     * @param methodType     插件入口是什么方式拉起的
     * @param param          插件启动所需的参数
     * @param loadListener   状态监听者
     * @param listeners      插件回调
     * @param showLoading    是否显示耗时加载框
     */
    public void load(Context context, String pluginId, String className,
                     String methodType, String param, LoadListener loadListener,
                     InvokeListener[] listeners, boolean sync, boolean showLoading) {
        LogUtils.d("haokan-plugin", "load plugin, from " + methodType);
        PluginInvokeRequest request = new PluginInvokeRequest();
        request.packageName = pluginId;
        request.methodName = className;
        request.from = methodType;
        request.params = param;
        request.pluginRef = loadListener;
        request.invokeListeners = listeners;
        request.sync = sync;
        request.showLoading = showLoading;
        // finished keeps its default here, so this request is invoked once the plugin is ready.
        request.ignoreCheck = false;
        load(context, request);
    }

    /**
     * @param context 启动插件的context对象
     * @param param 包含所有插件启动所需的参数元数据
     */
    public void load(final Context context, final PluginInvokeRequest param) {
        // Framework init comes first because every branch below uses plugin state and the plugin
        // managers.
        initIfNeed();
        LogUtils.d("PluginCH", "HKplugin load load:" + param.packageName + "," + param.methodName);
        if (mStateListener != null) {
            // The router may veto the request outright before any state is read.
            if (!mStateListener.isReady(context, param)) {
                return;
            }
        }

        int loadState = getLoadState(param.packageName);
        // State 4 is final: setLoadFailed sets it after repeated online failures, and later
        // requests are only released, never retried.
        if (loadState == 4) {
            // 加载插件失败
            if (mStateListener != null) {
                mStateListener.release(param);
            }
            return;
        }

        // Another load is in flight; this request only goes to prepare, and the pending callback
        // will not invoke it because it holds its own request.
        if (loadState == 2) {
            // 正在加载中
            if (mStateListener != null) {
                mStateListener.prepare(context, param);
            }
            return;
        }
        
        ptHelper.initPluginTiming(param.packageName, param.methodName);
        // Silent loads (finished true) skip the start reports but still get timing.
        if (!param.finished) {
            PluginStatReporter.reportInvokeStart(param.packageName, param.methodName);
            PluginStatReporter.reportStartPlugin(param.packageName, param.methodName);
        }

        DurationRecord firstInfo = ptHelper.getStartDurationInfo(param.packageName, param.methodName);
        // Activation time is set only on the first call, and install and download times are zeroed
        // at that moment.
        if (firstInfo != null && firstInfo.getActivateTime() == 0L) {
            firstInfo.setActivateTime(System.currentTimeMillis());
            firstInfo.setInstallTime(0L);
            firstInfo.setDownloadTime(0L);
        }

        if (loadState == 3) {
            // 已加载
            param.showLoading = false;
            // Already loaded: invoke right away and suppress the loading dialog.
            invokePlugin(context, param);
        } else {
            // Marked as loading before any asynchronous work, so concurrent calls for this package
            // take the state 2 branch.
            setLoadState(param.packageName, 2);
            // A pending-restart flag sends the plugin through installPluginNeedRestart instead of
            // the version check.
            if (PluginVersionManager.getInstance().hasPluginFlag(param.packageName)) {
                if (mStateListener != null) {
                    mStateListener.launch(context, param);
                }

                if (firstInfo != null) {
                    ptHelper.updateStartInstallDuration(param.packageName);
                }

                PluginInstaller.installPluginNeedRestart(param.packageName, new StatusListener() {
                    @Override
                    public void onStatusChanged(boolean result) {
                        // Success sets state 3 but invokes only sync requests; failure goes
                        // through the retry counting in setLoadFailed. The dialog manager hears
                        // every outcome.
                        if (result) {
                            setLoadState(param.packageName, 3);
                            if (param.sync) {
                                param.showLoading = false;
                                invokePlugin(context, param);
                            }
                        } else {
                            setLoadFailed(param.packageName);
                        }
                        mHkPluginLoadingManager.onLoadResult(param.packageName, result);
                    }
                });
            } else {
                // An installed current version needs no download and is invoked within this call.
                if (PluginVersionManager.getInstance().isVersionCurrent(param.packageName)) {
                    setLoadState(param.packageName, 3);
                    invokePlugin(context, param);
                } else {

                    if (mStateListener != null) {
                        mStateListener.update(context, param);
                    }

                    if (firstInfo != null) {
                        ptHelper.updateStartDownloadDuration(param.packageName);
                        LogUtils.d("HkPluginStat2", "downloadTime1:" + param.packageName + ":" + ptHelper.getFirstPluginInfo(param.packageName).getDownloadTime());
                    }
                    // Outcome handling matches the restart path: state 3 and invoke only if sync,
                    // otherwise failure counting.
                    PluginInstaller.checkDownloadInstall(param.packageName, new StatusListener() {
                        @Override
                        public void onStatusChanged(boolean result) {
                            LogUtils.d("HkPluginLoader", "checkDownloadInstall package:" + param.packageName + ",result:" + result);
                            if (result) {
                                setLoadState(param.packageName, 3);
                                if (param.sync) {
                                    param.showLoading = false;
                                    invokePlugin(context, param);
                                }
                            } else {
                                setLoadFailed(param.packageName);
                            }

                            mHkPluginLoadingManager.onLoadResult(param.packageName, result);
                        }
                    });
                }
            }
        }
    }

    public boolean isPluginLoaded(String pluginId) {
        return getLoadState(pluginId) == 3;
    }

    private void invokePluginWithoutState(Context context, PluginInvokeRequest param) {
        // Call state 6 is set before each invoke attempt.
        setPluginCallState(param.packageName, 6);
        PluginLoadCallback callback = new PluginLoadCallback(param.packageName, param.pluginRef, param.from, param.showLoading);
        try {
            PluginInvoker.invokePlugin(context, param.packageName,
                    param.methodName, param.from, param.params, callback, param.invokeListeners);
        } catch (Exception exception) {
            // An exception from the invoker becomes result -3 on the same callback, so the
            // listener is still notified.
            callback.onResult(-3, null);
        }
    }

    // 如果插件加载成功则执行
    private void invokePlugin(Context context, PluginInvokeRequest param) {
        // Silent loads stop here: they get the plugin installed but never call into it.
        if (param.finished) {
            return;
        }

        // Call state 5 allows the invoke; otherwise only the force-invoke check can, and every
        // other request is handed to terminate.
        if (getCallState(param.packageName) == 5) {
            invokePluginWithoutState(context, param);
            return;
        }

        if (canForceInvoke(param)) {
            invokePluginWithoutState(context, param);
        } else {
            if (mStateListener != null) {
                mStateListener.terminate(param);
            }
        }
    }

    private boolean canForceInvoke(PluginInvokeRequest param) {
        // Only com.baidu.capture is forced, except for its setAsyncPublish and
        // batchInsertCompatDrafts methods; capture with any other method gives true, and any other
        // package gives false.
        if ("com.baidu.capture".equals(param.packageName)) {
            if ("setAsyncPublish".equals(param.methodName) || "batchInsertCompatDrafts".equals(param.methodName)) {
                return false;
            }
            return true;
        }

        return false;
    }

    public boolean isEnterProxy(String packageName) {
        return ProxyEnvironment.isEnterProxy(packageName);
    }

    public PluginLoadState getOrCreate(String packageName) {
        // Creates a default state on first lookup, so every getter and setter works for packages
        // never seen before.
        PluginLoadState loadInfo = mPluginLoadInfoMap.get(packageName);
        if (loadInfo == null) {
            loadInfo = new PluginLoadState();
            mPluginLoadInfoMap.put(packageName, loadInfo);
        }

        return loadInfo;
    }

    public int getLoadState(String packageName) {
        PluginLoadState loadInfo = getOrCreate(packageName);
        return loadInfo.getLoadState();
    }

    private void setLoadState(String packageName, int state) {
        PluginLoadState loadInfo = getOrCreate(packageName);
        loadInfo.setLoadState(state);
    }

    private void setLoadFailed(String packageName) {
        PluginLoadState loadInfo = getOrCreate(packageName);
        // Offline failures return to state 1 without using up a retry.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            loadInfo.setLoadState(1);
            return;
        }

        // 有网络时最多重试5次，之后标记为加载失败
        int resultCode = loadInfo.getResultCode();
        // Five online failures raise the counter from 0 to 5, each leaving state 1 so the next
        // load retries; the sixth, seeing counter 5, sets the final state 4.
        if (resultCode < 5) {
            loadInfo.setResultCode(++resultCode);
            loadInfo.setLoadState(1);
        } else {
            loadInfo.setLoadState(4);
        }
    }

    private int getCallState(String packageName) {
        PluginLoadState loadInfo = getOrCreate(packageName);
        return loadInfo.getCallState();
    }

    public void setPluginCallState(String packageName, int state) {
        PluginLoadState loadInfo = getOrCreate(packageName);
        loadInfo.setCallState(state);
    }

    /**
     * Per-package load and call state, keyed by package name and shared by every load path and
     * callback.
     */
    public Map<String, PluginLoadState> mPluginLoadInfoMap = new ConcurrentHashMap<>();

    public LoadingDialogManager mHkPluginLoadingManager = new LoadingDialogManager();

    /**
     * Every use is null-checked, so setting this to null turns off the veto and the notifications
     * while loading still works.
     */
    public PluginOperator mStateListener = new PluginCallRouter();
    
    public void showLoadingDialog(final Context context, final PluginInvokeRequest param) {
        LogUtils.d("HkPluginLoader", "showLoadingDialog package:" + param.packageName + ",methodName:" + param.methodName);
        // Posted through UiUtils.runOnUiThread so the dialog manager is driven from the UI thread.
        UiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHkPluginLoadingManager.showLoadingDialog(context, param);
            }
        });
    }

    public void onDialogShown(PluginLoadingDialogActivity activity) {
        mHkPluginLoadingManager.onDialogShown(activity);
    }

    public void onDialogDismiss() {
        mHkPluginLoadingManager.onDialogDismiss();
    }

    /**
     * 静默加载插件，只加载不调用。
     */
    public void silentLoadPlugin(String pluginId) {
        PluginInvokeRequest param = new PluginInvokeRequest();
        param.packageName = pluginId;
        param.methodName = SILENT_LOAD_PLUGIN_METHOD;
        param.from = "";
        param.params = "";
        param.pluginRef = null;
        param.invokeListeners = null;
        param.sync = false;
        // finished true makes load skip the start reports and makes invokePlugin return before
        // calling the plugin, so only download and install happen.
        param.finished = true;
        param.showLoading = false;
        param.ignoreCheck = false;
        load(AppContext.get(), param);
    }

    public boolean isPluginReady(String id) {
        // 是否在安装中，是否已经加载成功
        int loadState = getLoadState(id);
        if (loadState == 3) {
            return true;
        }

        if (PluginVersionManager.getInstance().hasPluginFlag(id)) {
            return false;
        }

        if (PluginVersionManager.getInstance().isVersionCurrent(id)) {
            return true;
        }
        return false;
    }
}
