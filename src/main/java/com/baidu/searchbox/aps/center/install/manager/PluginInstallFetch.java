/*
 * Checks whether a plugin may go on to download or install, and reports the result through
 * FetchCallback as already-installed, success, or an error with codes. fetch marks
 * params.checkNetState as 2 and fails at once with 101 when offline. Otherwise it either asks the
 * server for this package's info (non-silent) or builds the info from the local plugin group on a
 * worker thread (silent). Both paths end in handleExecuteOnePluginTaskNetResponse or
 * handleNetError, which set checkNetState to 3 or 4 in most outcomes and call the callback while
 * holding the package's state-manager action lock.
 */
package com.baidu.searchbox.aps.center.install.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.megapp.pm.MAPackageManager;
import com.baidu.megapp.util.ContextUtil;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.db.PluginControl;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.utils.ApsThreadUtils;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.center.net.manager.RequestNetTask;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Represents plugin's network state(latest plugin info from netserver) check processer
 */

public class PluginInstallFetch {

    public static String TAG = "PluginFetch";

    /**
     * Application context taken from ContextUtil at construction; used for network checks,
     * plugin-group lookups, database writes and the package manager.
     */
    public Context mAppContext;

    private PluginInstallFetch() {
        mAppContext = ContextUtil.getContext();
    }

    /**
     * Get a instance.
     * @return instance
     */
    public static PluginInstallFetch getInstance() {
        // Holder is initialized on first call, so the instance is created lazily, and class
        // initialization ensures concurrent first calls still get one instance.
        return Holder.INSTANCE;
    }


    private static class Holder {
        public static final PluginInstallFetch INSTANCE = new PluginInstallFetch();
    }

    /**
     * These are the callbacks for a received fetch data.
     */
    public interface FetchCallback {

        /**
         * Called when the install record is usable and the package manager already reports the
         * package installed; checkNetState is left unchanged in this case.
         */
        void onHasInstalled(String packageName);

        /**
         * Called when work can proceed, either because a download or update record already exists
         * or because the install record was reset for reinstall; checkNetState is 3 beforehand.
         */
        void onFetchSuccess(String packageName);

        /**
         * Codes passed here: 101 for no network, server failure, or no cached data in silent mode;
         * 102 for a missing, mismatched, broken or to-be-removed plugin; 103 for disabled; 104 for
         * a version below params.needVersion; no code at all when the install record is missing or
         * broken.
         */
        void onFetchError(String packageName, int... errorCodes);
    }


    /**
     * Returns without touching any state when callback is null; params must be non-null because
     * its checkNetState is written before any other check.
     */
    public void fetch(final String packageName, final PluginInstallParams params, final FetchCallback callback) {
        //检测完成的回调
        if (callback == null) {
            return;
        }
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "handleCheckNet: packageName=" + packageName + ", params=" + params.toString());
        }

        //正在进行网络检查
        params.checkNetState = 2;

        //当前网络是否可用
        if (!CommonUtils.isNetworkConnected(mAppContext)) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleCheckNet: network not connected!");
            }
            //检查网络失败
            params.checkNetState = 4;
            callback.onFetchError(packageName, 101);
            return;
        }

        // Progress listeners hear onCheckNetStart only after the network is known to be up, so the
        // offline exit above never reports a start.
        PluginInstallStateGroupManager.getInstance(mAppContext).notifyCheckNetStart(packageName);
        handleExecuteOnePluginTask(packageName, params, callback);
    }


    private void handleExecuteOnePluginTask(final String packageName, final PluginInstallParams params, final FetchCallback callback) {
        // Silent installs skip the server request and rely on plugin data stored locally.
        boolean isNeedRequestNet = !params.isSilent;

        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "install packageName=" + packageName + " , isSilent=" + params.isSilent + ",isNeedRequestNet=" + isNeedRequestNet);
        }
        if (isNeedRequestNet) {
            // Non-silent path: server success goes to the shared response handler, and failure
            // goes to handleNetError (code 101).
            new RequestNetTask(mAppContext).setForceFetch(true).setPackageName(
                    packageName).setResponseMainThread(false).setResponseCallback(new RequestNetTask.ResponseCallback() {
                @Override
                public void onSuccess(List<Plugin> plugins) {
                    handleExecuteOnePluginTaskNetResponse(packageName, plugins, params, callback);
                }

                @Override
                public void onFailed() {
                    handleNetError(packageName, params, callback);
                }
            }).execute();
        } else {
            //使用缓存信息
            ApsThreadUtils.executeThread(new Runnable() {
                @Override
                public void run() {
                    //构造一个 从缓存库获取到最新的plugin数据
                    PluginGroupManager.PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, packageName);
                    List<Plugin> plugins = new ArrayList<Plugin>(1);
                    // Newest local record wins: update, then download, then install. For example,
                    // a group holding both updatePlugin and installPlugin yields a list containing
                    // only updatePlugin.
                    if (group.updatePlugin != null) {
                        plugins.add(group.updatePlugin);
                    } else if (group.downloadPlugin != null) {
                        plugins.add(group.downloadPlugin);
                    } else if (group.installPlugin != null) {
                        plugins.add(group.installPlugin);
                    }

                    // Cached data is still rejected when the device is offline, so both no network
                    // and an empty list end as error 101.
                    if (CommonUtils.isNetworkConnected(mAppContext) && plugins.size() > 0) {
                        handleExecuteOnePluginTaskNetResponse(packageName, plugins, params, callback);
                    } else {
                        //无网络或者缓存中没有插件数据，按网络异常处理
                        handleNetError(packageName, params, callback);
                    }
                }
            }, TAG);
        }
    }

    /**
     * Checks run in a fixed order and the first failure wins. For example, a plugin that is both
     * broken and disabled reports 102, not 103. A PluginInstallStateManager must be registered for
     * packageName, because every outcome runs under its action lock.
     */
    private void handleExecuteOnePluginTaskNetResponse(String packageName, List<Plugin> plugins, PluginInstallParams params, FetchCallback callback) {
        if (callback == null) {
            return;
        }
        PluginInstallStateGroupManager stateGroup = PluginInstallStateGroupManager.getInstance(mAppContext);
        PluginInstallStateManager stateManager = stateGroup.getPluginInstallStateManager(packageName);

        //返回的插件列表为空，判断为异常响应
        if (plugins == null || plugins.size() == 0) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleExecuteOnePluginTask handleResponse: plugin list == null");
            }
            synchronized (stateManager.getActionLock()) {
                params.checkNetState = 4;
                //安装出错回调
                callback.onFetchError(packageName, 102);
                return;
            }
        }

        Plugin plugin = null;
        if (plugins != null && plugins.size() > 0) {
            plugin = plugins.get(0);
        }

        // Only the first list entry is examined, and its package name must equal the requested one
        // exactly.
        if (plugin == null || !TextUtils.equals(packageName, plugin.getPackageName())) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "handleExecuteOnePluginTaskNetResponse: plugin == null or packageName error!");
            }
            synchronized (stateManager.getActionLock()) {
                params.checkNetState = 4;
                //安装出错回调
                callback.onFetchError(packageName, 102);
                return;
            }
        }

        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "handleExecuteOnePluginTaskNetResponse: " + plugin.toString());
        }
        if (plugin.broken || plugin.needRemove) {
            synchronized (stateManager.getActionLock()) {
                params.checkNetState = 4;
                //安装出错回调
                callback.onFetchError(packageName, 102);
                return;
            }
        }
        if (!plugin.enable) {
            synchronized (stateManager.getActionLock()) {
                params.checkNetState = 4;
                //安装出错回调
                callback.onFetchError(packageName, 103);
                return;
            }
        }
        // A negative needVersion turns the check off. With needVersion 5, a server version of 4
        // gives 104, while version 5 passes.
        if (params.needVersion >= 0 && plugin.version < params.needVersion) {
            synchronized (stateManager.getActionLock()) {
                params.checkNetState = 4;
                //安装出错回调
                callback.onFetchError(packageName, 104);
                return;
            }
        }
        PluginGroupManager.PluginGroup group = PluginGroupManager.getPluginGroup(mAppContext, packageName);
        if (group.downloadPlugin != null || group.updatePlugin != null) {
            //当前下载库中包含该包名的下载信息，说明任务中还在进行该包名对应的下载、安装、部署操作
            synchronized (stateManager.getActionLock()) {
                params.checkNetState = 3;
                callback.onFetchSuccess(packageName);
                return;
            }
        }
        if (group.installPlugin == null || group.installPlugin.broken) {
            //安装库中没有对应安装数据，或者安装数据已损坏
            synchronized (stateManager.getActionLock()) {
                params.checkNetState = 4;
                // No code is passed, so onFetchError receives an empty varargs array.
                callback.onFetchError(packageName);
                return;
            }
        }
        if (!group.installPlugin.enable) {
            synchronized (stateManager.getActionLock()) {
                params.checkNetState = 4;
                //安装出错回调
                callback.onFetchError(packageName, 103);
                return;
            }
        }
        // Reached only after the install record exists, is not broken and is enabled.
        if (MAPackageManager.getInstance(mAppContext).isPackageInstalled(packageName)) {
            //安装库中有该包名的数据，并且存在已经安装完成的数据
            synchronized (stateManager.getActionLock()) {
                callback.onHasInstalled(packageName);
                return;
            }
        }
        //安装库中有相同包名对应的安装数据但尚未安装，更新状态后重新进行下载、安装、部署操作
        group.installPlugin.broken = false;
        group.installPlugin.needRemove = false;
        synchronized (stateManager.getActionLock()) {
            // Both database writes finish before onFetchSuccess, so the callback sees the updated
            // record.
            PluginControl.getInstance(mAppContext).updatePlugin(group.installPlugin, true);
            PluginControl.getInstance(mAppContext).updatePluginType(packageName, 3, 1, true);
            params.checkNetState = 3;
            callback.onFetchSuccess(packageName);
            return;
        }
    }

    /**
     * Shared failure exit for server failure and for the silent-mode fallback; it always reports
     * 101 when a callback is given.
     */
    private void handleNetError(String packageName, PluginInstallParams params, FetchCallback callback) {
        if (callback == null) {
            return;
        }
        PluginInstallStateGroupManager stateGroup = PluginInstallStateGroupManager.getInstance(mAppContext);
        PluginInstallStateManager stateManager = stateGroup.getPluginInstallStateManager(packageName);
        synchronized (stateManager.getActionLock()) {
            params.checkNetState = 4;
            //安装出错回调
            callback.onFetchError(packageName, 101);
        }
    }

}
