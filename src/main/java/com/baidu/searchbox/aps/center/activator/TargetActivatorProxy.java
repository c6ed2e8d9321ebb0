/*
 * Gates each plugin load request behind an openability check and, when the check fails, chooses a
 * recovery step: pass the failure to the host callback, show a disable, force-update or install
 * dialog, or start an install. The load entry points call checkAndHandleBeforeLoad, which runs
 * checkOpenable and, unless it returns the open code, routes through handleOpenFailed and its
 * helpers. A zero return means the load was passed on to TargetActivator; any other value is the
 * recovery path's result code. Installs share one callback per package, and that callback forwards
 * each result to the caller callbacks queued in a per-package list. Static sets and maps, read and
 * written under the class lock, allow one restart dialog, one install dialog and one install toast
 * per package at a time, and throttle the install prompt that follows a host success to once per
 * hour.
 */
package com.baidu.searchbox.aps.center.activator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.baidu.megapp.ProxyEnvironment;
import com.baidu.megapp.api.ILoadingViewCreator;
import com.baidu.megapp.api.INewGetClassLoaderCallback;
import com.baidu.megapp.api.INewGetContextCallBack;
import com.baidu.megapp.api.INewTargetLoadedCallBack;
import com.baidu.megapp.api.TargetActivator;
import com.baidu.megapp.pm.MAPackageManager;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.base.db.PluginControl;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.ui.ICheckedDialogBuilder;
import com.baidu.searchbox.aps.base.ui.IDialogBuilder;
import com.baidu.searchbox.aps.base.ui.PluginDialogFactory;
import com.baidu.searchbox.aps.base.ui.PluginLoadingView;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;
import com.baidu.searchbox.aps.center.callback.CenterCallbackController;
import com.baidu.searchbox.aps.center.callback.TargetActivatorCallback;
import com.baidu.searchbox.aps.center.init.manager.PluginInitManager;
import com.baidu.searchbox.aps.center.init.manager.PluginSilentInstallManager;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;
import com.baidu.searchbox.aps.center.install.dependence.PluginStateChangeManager;
import com.baidu.searchbox.aps.center.invoke.manager.PluginInvokeManager;
import com.baidu.searchbox.aps.center.utils.CenterUtils;
import com.baidu.searchbox.aps.sdk.aar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TargetActivatorProxy {

    public static final String TAG = "TargetActivatorProxy";

    /**
     * Packages that have a restart dialog open. doRestart adds the name and the dialog's dismiss
     * listener removes it, so a second doRestart for the same package is ignored while the first
     * dialog is up.
     */
    public static Set<String> sHasRestartDialogSet = new HashSet<String>();
    /**
     * Packages whose "installing" toast has been shown. showInstallToast adds the name and
     * clearInstallToast removes it when the install result arrives, so repeated install starts
     * show one toast.
     */
    public static Set<String> sHasInstallToastSet = new HashSet<String>();
    /**
     * One shared install callback per package. getInstallCallback creates it on first use and
     * returns the same instance for every later install of that package.
     */
    public static Map<String /* packageName */, PluginInstallCallback> sInstallCallbackMap = new HashMap<String, PluginInstallCallback>();
    /**
     * Caller callbacks waiting for the next install result of each package. notifyCallbackResult
     * removes the whole list and calls each entry once.
     */
    public static Map<String /* packageName */,
            List<PluginInstallCallback>> sInstallCallbackCache = new HashMap<String, List<PluginInstallCallback>>();
    public static Set<String> sHasCancelDialogSet = new HashSet<String>();
    /**
     * Packages whose install dialog is showing. doInstallDialog checks this set before building a
     * dialog and adds the name after showing it; the dismiss listener removes the name.
     */
    public static Set<String> sHasShowDialogSet = new HashSet<String>();
    /**
     * Last time, in epoch milliseconds, that handleInstallAfterHostExecuteSuccess finished its
     * install step for a package. A missing entry means the step has never run.
     */
    public static Map<String, Long> sHasInstallAfterHostExecuteSuccessTimeMap = new HashMap<String, Long>();
    /**
     * Throttle window of 60 * 60 * 1000 = 3,600,000 ms. A new post-host install attempt is allowed
     * only when the last record is older than this.
     */
    public static long INSTALL_AFTER_HOST_EXECUTE_SUCCESS_DURING = 60 * 60 * 1000;  // 60min 毫秒

    /**
     * Whether the host callback has already been tried for the failure being handled. NO_TRY lets
     * the recovery helpers still ask the host; the other two values keep them from asking again.
     */
    enum HostTryState {
        NO_TRY, TRY_WITH_SUCCESS, TRY_WITH_FAILED
    }

    /**
     * Static-only holder; it is never instantiated.
     */
    private TargetActivatorProxy() {
    }

    /**
     * Host-supplied activator callback taken from the center's controller. It may be null, and
     * every caller checks for that.
     */
    public static TargetActivatorCallback getTargetActivatorCallback() {
        return CenterCallbackController.getInstance(getAppContext()).getActivatorCallback();
    }

    public static Context getAppContext() {
        return PluginManager.getAppContext();
    }

    /**
     * Returns 0 when the plugin can open now. checkOpenable runs with recordReceiver true, so a
     * successful check also records the open. Returns -1000000 for a null context or empty name;
     * otherwise returns the code from handleOpenFailed's recovery path. Callers treat any non-zero
     * value as "do not load".
     */
    public static int checkAndHandleBeforeLoad(Context ctx, final String packageName,
                                               final int timingPolicy, final Object[] userInfo) {
        if (ctx == null || TextUtils.isEmpty(packageName)) {
            return -1000000;
        }
        int openCheckCode = TargetActivatorProxy.checkOpenable(
                ctx, packageName, true, timingPolicy, userInfo);
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "checkAndHandleBeforeLoad: checkOpenCode=" + openCheckCode);
        }
        // Only OPENABLE_CHECK_CODE_YES maps to 0. Both NO and BROKEN go to handleOpenFailed, which
        // takes the force-update path for BROKEN.
        return openCheckCode == OPENABLE_CHECK_CODE_YES ? 0 :
                handleOpenFailed(ctx, packageName, openCheckCode, timingPolicy, userInfo);
    }

    public static int loadAndGetApplicationContext(final Context ctx, final String packageName,
                                                   final INewGetContextCallBack callback,
                                                   final int timingPolicy, final Object[] userInfo) {
        return loadAndGetApplicationContext(ctx, packageName, callback, timingPolicy, userInfo, true);
    }

    /**
     * With checkable false the openability check is skipped and the request goes straight to
     * TargetActivator. The return value is then always 0, and load errors reach only the callback.
     */
    public static int loadAndGetApplicationContext(final Context ctx, final String packageName,
                                                   final INewGetContextCallBack callback,
                                                   final int timingPolicy, final Object[] userInfo,
                                                   boolean checkable) {
        if (checkable) {
            int errorCode = checkAndHandleBeforeLoad(ctx, packageName, timingPolicy, userInfo);
            if (errorCode != 0) {
                return errorCode;
            }
        }
        TargetActivator.loadAndApplicationContext(ctx, packageName, callback);
        return 0;
    }

    /**
     * Loads with no check and no dialog. The application is initialised only if the proxy
     * environment was set up; a false from the first step returns false without touching the
     * application.
     */
    public static boolean loadTargetNoCheck(Context context, String packagename) {
        if (ProxyEnvironment.initProxyEnvironment(context, packagename)) {
            return ProxyEnvironment.initApplication(context, packagename);
        }
        return false;
    }

    /**
     * Uses the same gate as the other loaders. When the gate passes, the loaded result arrives
     * through the callback and this method returns 0 at once.
     */
    public static int loadTarget(Context ctx, String packageName, INewTargetLoadedCallBack callback,
                                 int timingPolicy, Object[] userInfo) {
        int errorCode = checkAndHandleBeforeLoad(ctx, packageName, timingPolicy, userInfo);
        if (errorCode != 0) {
            return errorCode;
        }
        TargetActivator.loadTarget(ctx, packageName, callback);
        return 0;
    }

    /**
     * The package to check comes from the intent's component, so an intent without a component is
     * rejected with -1000000 before any check runs.
     */
    public static int loadTargetAndRun(Context context, final Intent intent,
                                       final boolean applicationCreate,
                                       final int timingPolicy, final Object[] userInfo) {
        if (intent == null || intent.getComponent() == null) {
            return -1000000;
        }
        int errorCode = checkAndHandleBeforeLoad(context,
                intent.getComponent().getPackageName(), timingPolicy, userInfo);
        if (errorCode != 0) {
            return errorCode;
        }
        // With applicationCreate true the boolean overload of the launcher is used and no loading
        // view is supplied. Otherwise a PluginLoadingView is shown while the plugin loads.
        if (applicationCreate) {
            TargetActivator.loadTargetAndRun(context, intent, true);
        } else {
            TargetActivator.loadTargetAndRun(context, intent, new ILoadingViewCreator() {
                @Override
                public View createLoadingView(Context context) {
                    return new PluginLoadingView(context);
                }
            });
        }
        return 0;
    }

    /**
     * Defaults applicationCreate to false, so the loading-view path is taken.
     */
    public static int loadTargetAndRun(Context context, final Intent intent,
                                       final int timingPolicy, final Object[] userInfo) {
        return loadTargetAndRun(context, intent, false, timingPolicy, userInfo);
    }

    public static int loadTargetAndRun(Context context, final String packageName,
                                       final int timingPolicy, final Object[] userInfo) {
        return loadTargetAndRun(context, packageName, timingPolicy, userInfo, false);
    }

    /**
     * Unlike the intent overload, this one passes a PluginLoadingView creator whether
     * applicationCreate is true or false.
     */
    public static int loadTargetAndRun(Context context, final String packageName,
                                       final int timingPolicy, final Object[] userInfo,
                                       boolean applicationCreate) {
        int errorCode = checkAndHandleBeforeLoad(context, packageName, timingPolicy, userInfo);
        if (errorCode != 0) {
            return errorCode;
        }
        TargetActivator.loadTargetAndRun(context, packageName, applicationCreate,
                new ILoadingViewCreator() {
                    @Override
                    public View createLoadingView(Context context) {
                        return new PluginLoadingView(context);
                    }
                });
        return 0;
    }

    public static int loadAndGetClassLoader(Context context, final String pkgName,
                                            final INewGetClassLoaderCallback callback,
                                            int timingPolicy, Object[] userInfo) {
        return loadAndGetClassLoader(context, pkgName, callback, timingPolicy, userInfo, true);
    }

    /**
     * As with the application-context loader, checkable false bypasses the gate and the method
     * always returns 0.
     */
    public static int loadAndGetClassLoader(final Context context, final String pkgName,
                                            final INewGetClassLoaderCallback callback,
                                            final int timingPolicy, final Object[] userInfo,
                                            boolean checkable) {
        if (checkable) {
            int errorCode = checkAndHandleBeforeLoad(context, pkgName, timingPolicy, userInfo);
            if (errorCode != 0) {
                return errorCode;
            }
        }
        TargetActivator.loadAndGetClassLoader(context, pkgName, callback);
        return 0;
    }

    /**
     * Receives an instance built with the plugin's class loader, together with the parameter types
     * and arguments used to build it.
     */
    public static interface LoadAndGetClassLoaderCallback {
        public void doMethod(Object obj, Class<?>[] parameterTypes, Object[] para);
    }

    /**
     * Loads the plugin, then builds className by reflection using the constructor that matches
     * paramClassArray, and passes the new instance to callback. For example, with paramClassArray
     * {Context.class} the one-Context constructor is used. The returned code covers only the gate:
     * a load error, a missing class or constructor, or a throwing constructor is swallowed, and
     * callback is then never called.
     */
    public static int loadAndGetClassLoader(final Context context, final String pkgName, final String className,
                                            final LoadAndGetClassLoaderCallback callback,
                                            final Class<?>[] paramClassArray, final Object[] paramObjectArray,
                                            final int timingPolicy, final Object[] userInfo) {
        if (TextUtils.isEmpty(className)) {
            return -1000000;
        }
        return loadAndGetClassLoader(context, pkgName, new INewGetClassLoaderCallback() {
            @Override
            public void onGetClassLoaderCallback(int errorCode, ClassLoader classLoader) {
                // A non-zero load error ends the request silently, and callback is not invoked.
                if (errorCode != 0) {
                    return;
                }
                try {
                    Class<?> targetClass = classLoader.loadClass(className);
                    Object obj = targetClass.getConstructor(paramClassArray)
                            .newInstance(paramObjectArray);
                    if (callback != null) {
                        callback.doMethod(obj, paramClassArray, paramObjectArray);
                    }
                } catch (Exception e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }, timingPolicy, userInfo);
    }

    /**
     * Results of checkOpenable. YES lets the load continue, NO sends the failure to the
     * host-or-install paths, and BROKEN sends it to the force-update path.
     */
    private final static int OPENABLE_CHECK_CODE_YES = 1;
    private final static int OPENABLE_CHECK_CODE_NO = 0;
    private final static int OPENABLE_CHECK_CODE_BROKEN = 2;

    /**
     * Decides openability in a fixed order. A plugin not yet initialised is initialised and passes
     * only if a local apk is present. Otherwise the state from PluginStateChangeManager, the
     * cached install version, the broken flag and the MAPackageManager install record are checked
     * in turn. With recordReceiver true, every YES result records the open with
     * PluginInvokeManager, including the local-apk shortcut.
     */
    public static int checkOpenable(Context context, String packageName,
                                    boolean recordReceiver, int timingPolicy, Object[] userInfo) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "checkOpenable: packageName=" + packageName
                    + ", openImmediately=" + recordReceiver + ", flag=" + timingPolicy);
        }
        if (TextUtils.isEmpty(packageName)) {
            return OPENABLE_CHECK_CODE_NO;
        }
        PluginInitManager pluginInitManager = PluginInitManager.getInstance(context);
        if (!pluginInitManager.hasInited(packageName)) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "checkOpenable: has not inited!");
            }
            // Initialisation is requested on the first check. When no local apk exists, this first
            // call still returns NO.
            pluginInitManager.doInit(packageName);
            if (pluginInitManager.containsLocalApk(packageName)) {  // 该包含本地安装包时，返回识别成功
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "checkOpenable: contains local apk!");
                }
                if (recordReceiver) {
                    PluginInvokeManager.getInstance(context).recordOpen(packageName);
                }
                return OPENABLE_CHECK_CODE_YES;
            }
            return OPENABLE_CHECK_CODE_NO;
        }
        // States 11 and 21 skip the cache checks and fall through to the final deny, which the
        // debug log labels as installing. Every other state is judged by the cached install data.
        int state = PluginStateChangeManager.getInstance(context).getState(packageName, false);
        if (state != 11) {
            if (state != 21) { // 插件未在安装中
                long installVersion = PluginCache.getInstance(packageName).getInstallVersion(context);
                // A negative install version fails before the broken flag is read, so a plugin
                // with no recorded install never reaches the force-update path.
                if (installVersion < 0) {
                    if (BaseConfiger.isDebug()) {
                        Log.d(TAG, "checkOpenable: install version < 0");
                    }
                    return OPENABLE_CHECK_CODE_NO;  // 识别不通过
                }
                // The broken flag is checked before the package-manager record, so a broken
                // install yields BROKEN even if the package is registered.
                if (PluginCache.getInstance(packageName).isInstallBroken(context)) {  // 安装失败的插件
                    if (BaseConfiger.isDebug()) {
                        Log.d(TAG, "checkOpenable: install broken");
                    }
                    return OPENABLE_CHECK_CODE_BROKEN;
                }
                if (MAPackageManager.getInstance(context).isPackageInstalled(packageName)) { // 插件未在安装中
                    if (recordReceiver) {
                        PluginInvokeManager.getInstance(context).recordOpen(packageName);
                    }
                    return OPENABLE_CHECK_CODE_YES;
                }
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "checkOpenable: megapp not install packageName=" + packageName);
                }
                return OPENABLE_CHECK_CODE_NO;
            }
        }
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "checkOpenable: installing, return deny!");
        }
        return OPENABLE_CHECK_CODE_NO;
    }

    /**
     * Dispatches a failed check. BROKEN goes straight to the force-update path with the host not
     * yet tried. Otherwise the host callback is tried first; if it handles the failure, 10 is
     * returned after a possible install step. If it does not, the group-based out-of-host path
     * runs with TRY_WITH_FAILED so the host is not asked again.
     */
    public static int handleOpenFailed(Context context, String packageName, int checkOpenCode, int timingPolicy, Object[] userInfo) {
        if (TextUtils.isEmpty(packageName)) {
            return -1000000;
        }
        if (checkOpenCode == OPENABLE_CHECK_CODE_BROKEN) {
            return handleOpenFailedForce(context, packageName, timingPolicy, userInfo, HostTryState.NO_TRY);
        }
        if (handleOpenFailedInHost(context, packageName, userInfo)) {  // 在宿主回调处理过的有效回调后
            // A host success still triggers a background install attempt, subject to connectivity
            // and the one-hour throttle.
            handleInstallAfterHostExecuteSuccess(context, packageName, userInfo);
            return 10;
        }
        return handleOpenFailedOutHost(context, packageName, timingPolicy, userInfo, HostTryState.TRY_WITH_FAILED);
    }

    /**
     * Runs after the host has handled a failure. On Wi-Fi it installs at once without a toast. On
     * another connection it shows an install dialog whose "no more" checkbox is tied to the 4G tip
     * flag. Nothing happens when offline or inside the throttle window. The time is recorded after
     * either branch, including when the non-Wi-Fi branch showed nothing because the group had no
     * enabled record. It is not recorded when the saved no-more-tip flag causes an early return.
     */
    public static void handleInstallAfterHostExecuteSuccess(Context context, String packageName, Object[] userInfo) {
        if (!CommonUtils.isNetworkConnected(getAppContext())) {
            return;
        }
        if (!checkInstallAfterHostExecuteSuccessTime(packageName)) {
            return;
        }
        if (CommonUtils.isWifiNetworkConnected(context)) { // 连接wifi网络
            handleOpenFailedInstallImmediatly(context, packageName, false);
        } else { // 非wifi网络
            // On a non-Wi-Fi connection the prompt appears only when the plugin's group has at
            // least one record and one of them is enabled.
            PluginGroupManager.PluginGroup pluginGroup =
                    PluginGroupManager.getPluginGroup(getAppContext(), packageName);
            if (isPluginGroupExistRecord(pluginGroup) && isPluginGroupEnable(pluginGroup)) {
                // 组中存在一条enable的记录，对用户进行询问
                if (PluginSilentInstallManager.getInstance(context)
                        .hasCacheNoMoreTip("install_no_more_tip_for_4g")) {
                    return;
                }
                handleOpenFailedInstallDialog(context, packageName, userInfo, HostTryState.TRY_WITH_SUCCESS, true);
            }
        }
        recordInstallAfterHostExecuteSuccessTime(packageName);
    }

    /**
     * Returns true when no time is recorded (the -1 default) or when the last record is older than
     * INSTALL_AFTER_HOST_EXECUTE_SUCCESS_DURING. Example: recorded at T and called at T +
     * 3,600,001 ms, 3,600,001 > 3,600,000 gives true; at exactly T + 3,600,000 ms it gives false.
     * Only the map read is under the lock, so the comparison uses that snapshot.
     */
    public static boolean checkInstallAfterHostExecuteSuccessTime(String packageName) {
        long lastSuccessTime = -1;
        synchronized (TargetActivatorProxy.class) {
            if (sHasInstallAfterHostExecuteSuccessTimeMap.containsKey(packageName)) {
                Long aLong = sHasInstallAfterHostExecuteSuccessTimeMap.get(packageName);
                if (aLong != null) {
                    lastSuccessTime = aLong;
                }
            }
        }
        if (lastSuccessTime < 0) { // 使用 -1 唯一标示 该packageName 从未记录过Success时间
            return true;
        }
        long currTime = System.currentTimeMillis();
        if (currTime - lastSuccessTime > INSTALL_AFTER_HOST_EXECUTE_SUCCESS_DURING) {
            return true;
        }
        return false;
    }

    /**
     * Overwrites any earlier time, which restarts the one-hour window for this package.
     */
    public static void recordInstallAfterHostExecuteSuccessTime(String packageName) {
        synchronized (TargetActivatorProxy.class) {
            sHasInstallAfterHostExecuteSuccessTimeMap.put(packageName, System.currentTimeMillis());
        }
    }

    /**
     * True only when a host callback exists and reports that it handled the failure. A missing
     * callback counts as not handled.
     */
    public static boolean handleOpenFailedInHost(Context context, String packageName, Object[] userInfo) {
        TargetActivatorCallback targetActivatorCallback = getTargetActivatorCallback();
        return targetActivatorCallback != null && targetActivatorCallback.onHandleOpenFailed(packageName, userInfo);  // 在宿主回调处理过的有效回调
    }

    /**
     * A package with no group records at all is still sent to the install path. Only a group whose
     * records exist but are all disabled reaches the disable path.
     */
    public static int handleOpenFailedOutHost(Context context, String packageName,
                                              int timingPolicy, Object[] userInfo, HostTryState hostTryState) {
        PluginGroupManager.PluginGroup pluginGroup =
                PluginGroupManager.getPluginGroup(context, packageName);
        if (!isPluginGroupExistRecord(pluginGroup)) {
            return handleOpenFailedInstall(context, packageName, timingPolicy, userInfo, hostTryState);
        }
        if (isPluginGroupEnable(pluginGroup)) {
            return handleOpenFailedInstall(context, packageName, timingPolicy, userInfo, hostTryState);
        }
        return handleOpenFailedDisable(context, packageName, timingPolicy, userInfo, hostTryState);
    }

    /**
     * True when any of the three records is present. pluginGroup must be non-null; reading a field
     * of a null group throws.
     */
    public static boolean isPluginGroupExistRecord(PluginGroupManager.PluginGroup pluginGroup) {
        return pluginGroup.installPlugin != null
                || pluginGroup.downloadPlugin != null
                || pluginGroup.updatePlugin != null;
    }

    /**
     * True when at least one present record has enable set. The order of the checks does not
     * change the result.
     */
    public static boolean isPluginGroupEnable(PluginGroupManager.PluginGroup pluginGroup) {
        if (pluginGroup.installPlugin != null
                && pluginGroup.installPlugin.enable) {
            return true;
        }
        if (pluginGroup.downloadPlugin != null
                && pluginGroup.downloadPlugin.enable) {
            return true;
        }

        if (pluginGroup.updatePlugin != null
                && pluginGroup.updatePlugin.enable) {
            return true;
        }
        return false;
    }

    /**
     * Without the 0x1000000 bit of timingPolicy no dialog is shown. If the host has not been tried
     * (NO_TRY) it gets one try: 10 if it handles the failure, otherwise -1000000. With the bit
     * set, a disable dialog with only a negative button is shown, and 22 is returned at once,
     * before the user acts.
     */
    public static int handleOpenFailedDisable(final Context context, final String packageName,
                                              final int timingPolicy, final Object[] userInfo,
                                              final HostTryState tryHostHandle) {
        if ((timingPolicy & 0x1000000) == 0) {
            // 不需要提示
            if (tryHostHandle == HostTryState.NO_TRY
                    && handleOpenFailedInHost(context, packageName, userInfo)) { // 在宿主回调处理过的有效回调后
                return 10;
            }
            return -1000000;
        }

        IDialogBuilder dialogBuilder = PluginDialogFactory.get().createBuilder();
        dialogBuilder.setTitle(R.string.aps_center_plugin_disable_title);
        dialogBuilder.setMessage(R.string.aps_center_plugin_disable_default_content);

        dialogBuilder.setPositiveTextColor(ResourceUtils.getHostColor("aps_base_alert_dialog_btn_pos_txt_color"));
        // The cancel button passes the failure to the host only when userInfo is non-null and the
        // host was not tried before.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (userInfo == null) {
                    return;
                }
                if (tryHostHandle == HostTryState.NO_TRY) {// 在宿主回调处理过的有效回调后
                    handleOpenFailedInHost(getAppContext(), packageName, userInfo);
                }
            }
        };
        dialogBuilder.setNegativeButton(R.string.aps_center_plugin_disable_cancel, onClickListener);
        dialogBuilder.show(getAppContext());
        return 22;
    }

    /**
     * Without the 0x100000 bit of timingPolicy the same one-try host fallback as the disable path
     * applies. With the bit set, a network-error toast appears when offline, and -1000000 is
     * returned whether online or not.
     */
    public static int handleOpenFailedInstall(final Context context, final String packageName,
                                              final int timingPolicy, final Object[] userInfo,
                                              final HostTryState tryHostHandle) {
        if ((timingPolicy & 0x100000) == 0) {
            if (tryHostHandle == HostTryState.NO_TRY
                    && handleOpenFailedInHost(context, packageName, userInfo)) { // 在宿主回调处理过的有效回调后
                return 10;
            }
            return -1000000;
        }
        if (!CommonUtils.isNetworkConnected(getAppContext())) { // 检测网络
            CommonUtils.showToast(getAppContext().getString(ResourceUtils.getHostStringId("aps_center_plugin_install_net_error")),
                    Toast.LENGTH_LONG);
        }
        return -1000000;
    }

    /**
     * Handles BROKEN installs. Without the 0x10000000 bit of timingPolicy the one-try host
     * fallback applies. With the bit set, a force-update dialog naming the plugin is shown and 23
     * is returned at once. Confirming installs immediately with a toast. Cancelling passes the
     * failure to the host only when userInfo is non-null and the host was not tried.
     */
    public static int handleOpenFailedForce(final Context context, final String packageName,
                                            final int timingPolicy, final Object[] userInfo,
                                            final HostTryState tryHostHandle) {
        if ((timingPolicy & 0x10000000) == 0) {
            // 不需要强更
            if (tryHostHandle == HostTryState.NO_TRY
                    && handleOpenFailedInHost(context, packageName, userInfo)) { // 在宿主回调处理过的有效回调后
                return 10;
            }
            return -1000000;
        }

        // A missing name becomes an empty string, so the format call still fills its placeholder.
        String name = PluginCache.getInstance(packageName).getName(context);
        IDialogBuilder dialogBuilder = PluginDialogFactory.get().createBuilder();
        dialogBuilder.setTitle(R.string.aps_center_plugin_force_update_title);
        dialogBuilder.setMessage(String.format(context.getString(
                        ResourceUtils.getHostStringId("aps_center_plugin_force_update_content_with_name")),
                TextUtils.isEmpty(name) ? "" : name));
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Connectivity is checked at click time, when the user confirms. When offline,
                // only a network-error toast is shown and no install starts.
                if (!CommonUtils.isNetworkConnected(getAppContext())) { // 检测网络
                    CommonUtils.showToast(getAppContext().getString(
                            ResourceUtils.getHostStringId("aps_center_plugin_install_net_error")), Toast.LENGTH_LONG);
                    return;
                }
                handleOpenFailedInstallImmediatly(getAppContext(), packageName, true);
            }
        };
        dialogBuilder.setPositiveButton(R.string.aps_center_plugin_force_update_confirm, onClickListener);
        dialogBuilder.setPositiveTextColor(ResourceUtils.getHostColor("aps_base_alert_dialog_btn_pos_txt_color"));
        DialogInterface.OnClickListener onClickListener1 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (userInfo == null) {
                    return;
                }
                if (tryHostHandle == HostTryState.NO_TRY) { // 在宿主回调处理过的有效回调后
                    handleOpenFailedInHost(getAppContext(), packageName, userInfo);
                }
            }
        };
        dialogBuilder.setNegativeButton(R.string.aps_center_plugin_force_update_cancel, onClickListener1);
        dialogBuilder.show(getAppContext());
        return 23;
    }

    /**
     * Starts an install with no host version (-1) and no caller callback, so only the shared
     * per-package callback sees the result. It always returns 20.
     */
    public static int handleOpenFailedInstallImmediatly(Context context, String packageName, boolean showToast) {
        doInstallImmediatly(context, packageName, -1, null, showToast);
        return 20;
    }

    /**
     * Shows at most one restart dialog per package. The name is added under the lock before the
     * dialog is built and removed by the dialog's dismiss listener, so concurrent or repeated
     * calls return without a second dialog. The negative button has no listener.
     */
    public static void doRestart(Context context, final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        synchronized (TargetActivatorProxy.class) {
            if (sHasRestartDialogSet.contains(packageName)) {
                return;
            }
            sHasRestartDialogSet.add(packageName);
        }
        doRestartDialog(context, packageName, new DialogInterface.OnClickListener() {  // 点击”立即重启“按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CenterUtils.restartApp(packageName);
            }
        }, null);
    }

    /**
     * Shown on the application context. Dismissing it removes the package from
     * sHasRestartDialogSet whether or not the caller added it there.
     */
    public static void doRestartDialog(final Context context, final String packageName,
                                       DialogInterface.OnClickListener onPositiveClick,
                                       DialogInterface.OnClickListener onNegativeClick) {
        String name = PluginCache.getInstance(packageName).getName(context);
        IDialogBuilder dialogBuilder = PluginDialogFactory.get().createBuilder();
        dialogBuilder.setTitle(TextUtils.isEmpty(name) ? "" : name);
        dialogBuilder.setMessage(String.format(context.getString(ResourceUtils.getHostStringId("aps_center_plugin_notification_install_need_restart_title")),
                TextUtils.isEmpty(name) ? "" : name));

        dialogBuilder.setPositiveButton(R.string.aps_center_plugin_restart, onPositiveClick);  // 调用本部分：点击”立即重启“按钮
        dialogBuilder.setPositiveTextColor(ResourceUtils.getHostColor("aps_base_alert_dialog_btn_pos_txt_color"));

        dialogBuilder.setNegativeButton(R.string.aps_center_plugin_cancel, onNegativeClick);
        // The mark is cleared on any dismissal, by button or otherwise, so the next doRestart can
        // show a dialog again.
        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                synchronized (TargetActivatorProxy.class) {
                    if (sHasRestartDialogSet.contains(packageName)) {
                        sHasRestartDialogSet.remove(packageName);
                    }
                }
            }
        });
        dialogBuilder.show(getAppContext());
    }

    /**
     * Builds the checkable install dialog, or does nothing if one is already showing for the
     * package. The message uses the plugin name and apk size from the PluginControl row when both
     * are non-empty; otherwise setDefaultMessage is used. Any of the three listeners may be null.
     */
    public static void doInstallDialog(Context context, final String packageName,
                                       DialogInterface.OnClickListener onPositiveClick,
                                       DialogInterface.OnClickListener onNegativeClick,
                                       CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        synchronized (TargetActivatorProxy.class) {
            if (sHasShowDialogSet.contains(packageName)) {  // 安装对话框已弹出时不再弹出
                return;
            }
        }

        ICheckedDialogBuilder dialogBuilder = PluginDialogFactory.get().createCheckedBuilder();
        Cursor cursor = PluginControl.getInstance(context).getQueryCursor(packageName);
        // Each of these falls back to the default message: a null or empty cursor, a failed
        // moveToFirst, a read exception, or an empty column value. The cursor is closed afterwards
        // whenever it is non-null.
        if (cursor != null && cursor.getCount() > 0) {
            int name_cursor = cursor.getColumnIndex(PluginControl.PluginTable.name.name());
            int apk_size_cursor = cursor.getColumnIndex(PluginControl.PluginTable.apk_size.name());
            String name = "";
            String apkSize = "";
            boolean moveToFirst = cursor.moveToFirst();
            if (moveToFirst) {
                try {
                    name = cursor.getString(name_cursor);
                    apkSize = cursor.getString(apk_size_cursor);
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a read failure, name or apkSize stays empty, so the check below sets
                    // the default message again.
                    setDefaultMessage(context, packageName, dialogBuilder);
                }
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(apkSize)) {
                    dialogBuilder.setMessage(String.format(
                            context.getResources().getString(
                                    ResourceUtils.getHostStringId("aps_center_plugin_install_tip_customized_content")),
                            name, apkSize));
                } else {
                    setDefaultMessage(context, packageName, dialogBuilder);
                }
            } else {
                setDefaultMessage(context, packageName, dialogBuilder);
            }
        } else {
            setDefaultMessage(context, packageName, dialogBuilder);
        }
        if (cursor != null) {
            cursor.close();
        }
        dialogBuilder.setTitle(ResourceUtils.getHostStringId("aps_center_plugin_install_tip_title"));
        dialogBuilder.setPositiveButton(ResourceUtils.getHostStringId("aps_center_plugin_install_tip_confirm"), onPositiveClick); // 一键安装 调用本部分
        dialogBuilder.setPositiveTextColor(ResourceUtils.getHostColor("aps_base_alert_dialog_btn_pos_install_txt_color"));
        dialogBuilder.setNegativeButton(ResourceUtils.getHostStringId("aps_center_plugin_install_tip_cancel"), onNegativeClick); // 取消 调用本部分
        dialogBuilder.setCheckListener(ResourceUtils.getHostStringId("aps_center_plugin_install_tip_no_more"), onCheckedChangeListener);
        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                synchronized (TargetActivatorProxy.class) {
                    if (sHasShowDialogSet.contains(packageName)) {
                        sHasShowDialogSet.remove(packageName);
                    }
                }
            }
        });
        // The package is marked only after show returns, and the dismiss listener removes the mark
        // again.
        dialogBuilder.show(getAppContext());
        synchronized (TargetActivatorProxy.class) {
            sHasShowDialogSet.add(packageName);
        }
    }

    /**
     * Uses the cached install tip when it is non-empty; otherwise uses the host's default install
     * text.
     */
    public static void setDefaultMessage(Context context, String packageName, IDialogBuilder dialogBuilder) {
        String installTip = PluginCache.getInstance(packageName).getInstallTip(context);
        dialogBuilder.setMessage(TextUtils.isEmpty(installTip) ? context.getString(ResourceUtils.getHostStringId("aps_center_plugin_install_tip_default_content"))
                : installTip);
    }

    /**
     * Registers the caller's callback with the package's shared callback, then may toast, then
     * starts the install. showToast controls the "installing" toast here. The result toast follows
     * the flag captured when the shared callback was first created, so a later call with a
     * different flag does not change it. The callback is null when packageName is empty.
     */
    public static void doInstallImmediatly(Context context, String packageName,
                                           long hostVersion, PluginInstallCallback callback,
                                           boolean showToast) {
        PluginInstallCallback finalCallback = getInstallCallback(packageName, callback, showToast);
        if (showToast) {
            showInstallToast(context, packageName);
        }
        PluginInstallManager.getInstance(context).startInstall(packageName, finalCallback);
    }

    /**
     * Picks the result text by code. resultCode 1 gives the already-installed text for extra code
     * 201, otherwise the success text. resultCode 2 gives the disabled, network, no-data or
     * version-error text for 103, 101, 102 or 104, and the generic failure text for any other
     * extra code. Any other resultCode returns null. Example: (name, 2, 104) gives the
     * version-error text containing the name.
     */
    public static String getFormatTextForInstallCallback(String pluginName, int resultCode, int extraInfoCode) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "getFormatTextForInstallCallback: name=" + pluginName
                    + "; resultCode=" + resultCode + "; extraCode=" + extraInfoCode);
        }
        if (TextUtils.isEmpty(pluginName)) {
            pluginName = "";
        }
        String result = null;
        if (resultCode == 1) {
            if (extraInfoCode == 201) {
                result = String.format(
                        getAppContext().getString(ResourceUtils.getHostStringId("aps_center_plugin_notification_install_has_installed_title")),
                        pluginName);
            } else {
                result = String.format(getAppContext().getString(ResourceUtils.getHostStringId("aps_center_plugin_notification_install_success_title")),
                        pluginName);
            }
        } else if (resultCode == 2) {
            if (extraInfoCode == 103) {
                result = String.format(
                        getAppContext().getString(ResourceUtils.getHostStringId("aps_center_plugin_notification_install_disabled_title")),
                        pluginName);
            } else if (extraInfoCode == 101) {
                result = String.format(
                        getAppContext().getString(ResourceUtils.getHostStringId("aps_center_plugin_notification_install_net_exception_title")),
                        pluginName);
            } else if (extraInfoCode == 102) {  // 无数据
                result = String.format(
                        getAppContext().getString(ResourceUtils.getHostStringId("aps_center_plugin_notification_install_no_data_title")),
                        pluginName);
            } else if (extraInfoCode == 104) {
                result = String.format(
                        getAppContext().getString(ResourceUtils.getHostStringId("aps_center_plugin_notification_install_version_error_title")),
                        pluginName);
            } else {
                result = String.format(
                        getAppContext().getString(ResourceUtils.getHostStringId("aps_center_plugin_notification_install_failed_title")),
                        pluginName);
            }
        }
        return result;
    }

    /**
     * Returns the one shared callback for packageName, creating and storing it on first use, and
     * queues a non-null caller callback for the next result. Returns null for an empty package
     * name. Both steps run under the class lock, so the queue and the shared callback stay
     * consistent across threads.
     */
    public static PluginInstallCallback getInstallCallback(final String packageName, PluginInstallCallback callback,
                                                           final boolean showToast) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        synchronized (TargetActivatorProxy.class) {
            if (callback != null) {
                List<PluginInstallCallback> cacheList;
                if (sInstallCallbackCache.containsKey(packageName)) {
                    cacheList = sInstallCallbackCache.get(packageName);
                } else {
                    cacheList = new ArrayList<PluginInstallCallback>();
                    sInstallCallbackCache.put(packageName, cacheList);
                }
                cacheList.add(callback);
            }
            PluginInstallCallback result;
            if (sInstallCallbackMap.containsKey(packageName)) {
                result = sInstallCallbackMap.get(packageName);
            } else {
                result = new PluginInstallCallback() {
                    @Override
                    public void onResult(String resultPackageName, int errCode, String errMsg) {
                        if (BaseConfiger.isDebug()) {
                            Log.d(TAG, "getInstallCallback: resultPackageName=" + resultPackageName
                                    + "; resultCode=" + errCode + "; extraInfo=" + errMsg);
                        }
                        // A success code for a different package is ignored; any non-success code
                        // is handled whatever package it names. When handled, it shows the result
                        // toast if enabled, asks for a restart on code 3, delivers the result to
                        // queued callers, and clears the toast mark so the next install toasts
                        // again.
                        if (errCode != 1 || TextUtils.equals(packageName, resultPackageName)) {
                            String name = PluginCache.getInstance(packageName).getName(getAppContext());
                            name = TextUtils.isEmpty(name) ? "" : name;
                            PluginInstallCallback.ExtraInfo extraInfo = PluginInstallCallback.ExtraInfo.parse(errMsg);
                            String toastText = getFormatTextForInstallCallback(
                                    name, errCode, extraInfo != null ? extraInfo.statusCode : -1);
                            if (!TextUtils.isEmpty(toastText)) {
                                if (showToast) {
                                    CommonUtils.showToast(toastText, Toast.LENGTH_LONG);
                                }
                            }
                            if (errCode == 3) {  // 重启回调
                                doRestart(getAppContext(), packageName);
                            }
                            // Queued callers get the result after the toast and any restart dialog
                            // have been triggered.
                            notifyCallbackResult(packageName, errCode, errMsg);
                            clearInstallToast(getAppContext(), packageName);
                        }
                    }
                };
                sInstallCallbackMap.put(packageName, result);
            }
            return result;
        }
    }

    /**
     * The whole list is taken out under the lock and called outside it. Each queued callback fires
     * once, and callbacks registered during delivery wait for the next result.
     */
    public static void notifyCallbackResult(String packageName, int errCode, String errMsg) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        List<PluginInstallCallback> cacheList = null;
        synchronized (TargetActivatorProxy.class) {
            if (sInstallCallbackCache.containsKey(packageName)) {
                cacheList = sInstallCallbackCache.remove(packageName);
            }
        }
        if (cacheList != null) {
            for (PluginInstallCallback installCallback : cacheList) {
                if (installCallback == null) {
                    continue;
                }
                installCallback.onResult(packageName, errCode, errMsg);
            }
        }
    }

    /**
     * Removes the mark so the next showInstallToast for this package shows the toast again.
     */
    public static void clearInstallToast(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        synchronized (TargetActivatorProxy.class) {
            if (sHasInstallToastSet.contains(packageName)) {
                sHasInstallToastSet.remove(packageName);
            }
        }
    }

    /**
     * The check and the add run under one lock, so only the first caller shows the toast until
     * clearInstallToast runs.
     */
    public static void showInstallToast(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        synchronized (TargetActivatorProxy.class) {
            if (sHasInstallToastSet.contains(packageName)) {
                return;
            }
            sHasInstallToastSet.add(packageName);
        }
        String pluginName = PluginCache.getInstance(packageName).getName(getAppContext());
        pluginName = TextUtils.isEmpty(pluginName) ? "" : pluginName;
        CommonUtils.showToast(String.format(
                getAppContext().getString(ResourceUtils.getHostStringId("aps_center_plugin_install_toast")), pluginName),
                Toast.LENGTH_LONG);
    }

    /**
     * On Wi-Fi the install starts at once with a toast. Otherwise the install dialog is shown, and
     * its confirm button checks connectivity again before installing. The dialog has no cancel
     * action or checkbox. If one is already showing for the package, nothing appears and the
     * caller's callback is never queued.
     */
    public static void doInstall(Context context, final String packageName,
                                 final long hostVersion, final PluginInstallCallback callback) {
        if (CommonUtils.isWifiNetworkConnected(context)) {
            doInstallImmediatly(context, packageName, hostVersion, callback, true);  // 调用此部分——执行安装动作
        } else {
            DialogInterface.OnClickListener onPositiveClick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!CommonUtils.isNetworkConnected(getAppContext())) { // 检测网络
                        CommonUtils.showToast(getAppContext().getString(
                                ResourceUtils.getHostStringId("aps_center_plugin_install_net_error")),
                                Toast.LENGTH_LONG);
                        return;
                    }
                    doInstallImmediatly(getAppContext(), packageName, hostVersion, callback, true); // 调用此部分——执行安装动作
                }
            };
            doInstallDialog(context, packageName, onPositiveClick, null, null);
        }
    }

    /**
     * Builds the install dialog for a failed open and returns 21 at once. Confirm installs through
     * handleOpenFailedInstallImmediatly when online. Cancel passes the failure to the host only
     * for NO_TRY with non-null userInfo; TRY_WITH_SUCCESS only logs. With needCheckContainer true,
     * the checkbox saves the 4G no-more-tip flag, which handleInstallAfterHostExecuteSuccess reads
     * to skip later prompts.
     */
    public static int handleOpenFailedInstallDialog(final Context context, final String packageName,
                                                    final Object[] userInfo, final HostTryState tryHostHandle,
                                                    boolean needCheckContainer) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "handleOpenFailedInstallDialog(Context, String, Object[] HostTryState)");
            Log.d(TAG, "packageName:" + packageName);
        }
        DialogInterface.OnClickListener onNegativeClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "handleOpenFailedInstallDialog onClick(DialogInterface, int)");
                }
                if (tryHostHandle == HostTryState.NO_TRY) {
                    if (BaseConfiger.isDebug()) {
                        Log.d(TAG, "HostTryState:NO_TRY");
                    }
                    if (userInfo == null) {
                        return;
                    }
                    handleOpenFailedInHost(getAppContext(), packageName, userInfo);  // 在宿主回调处理过的有效回调后
                } else if (tryHostHandle == HostTryState.TRY_WITH_SUCCESS) {
                    if (BaseConfiger.isDebug()) {
                        Log.d(TAG, "HostTryState:TRY_WITH_SUCCESS");
                    }
                }
            }
        };
        DialogInterface.OnClickListener positiveClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!CommonUtils.isNetworkConnected(getAppContext())) {  // 是否存在有效网络 //调用此部分
                    CommonUtils.showToast(getAppContext().getString(
                            ResourceUtils.getHostStringId("aps_center_plugin_install_net_error")), Toast.LENGTH_LONG);
                    return;
                }
                handleOpenFailedInstallImmediatly(getAppContext(), packageName, true); // 否则，存在网络，进行后续动作
            }
        };
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = null;
        if (needCheckContainer) {
            onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PluginSilentInstallManager.getInstance(context).saveCacheNoMoreTip(
                            "install_no_more_tip_for_4g", isChecked);
                }
            };
        }
        doInstallDialog(context, packageName, positiveClick, onNegativeClick, onCheckedChangeListener);
        return 21;
    }

    /**
     * Asks the host to handle a load error. Returns 11 when the host reports it handled, otherwise
     * -1000000, including when there is no host callback.
     */
    public static int handleLoadError(Context context, String packageName, Object[] userInfo) {
        TargetActivatorCallback callback = getTargetActivatorCallback();
        boolean retryLoadTarget = callback != null && callback.onHandleOpenFailed(packageName, userInfo); // 使用本部分回调——宿主回调处理过已安装应用有效回调
        return retryLoadTarget ? 11 : -1000000;
    }

    /**
     * Notifies the host if one is present and returns 30 whatever the host answers.
     */
    public static int handleOpenFailedInPlugin(String packageName, Object[] userInfo) {
        TargetActivatorCallback callback = getTargetActivatorCallback();
        if (callback != null) {
            callback.onHandleOpenFailed(packageName, userInfo);
        }
        return 30;
    }
}
