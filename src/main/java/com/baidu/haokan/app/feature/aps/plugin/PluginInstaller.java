/*
 * Starts plugin installs through PluginInstallManager and turns the numeric result into version
 * bookkeeping in PluginVersionManager and a boolean for the caller's StatusListener. Result code 1
 * counts as success in each callback. A success saves the installed version so later version
 * checks can compare against it. checkAndDownloadPlugin has no listener and instead uses the
 * plugin's PluginLoadState loading flag to avoid starting a second install for the same plugin.
 */
package com.baidu.haokan.app.feature.aps.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.aps.plugin.loading.LoadingDialogHelper;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginInstaller {

    /**
     * Installs with both startInstall flags set to true. On success it saves the installed version
     * and clears the plugin's restart flag, so hasPluginFlag reports false afterwards.
     */
    public static void installPluginNeedRestart(String pluginName, final StatusListener listener) {
        LogUtils.d("HkPluginLoader", "installPluginNeedRestart: " + pluginName);
        try {
            PluginInstallCallback pluginInstallCallback = new PluginInstallCallback() {

                @Override
                public void onResult(String name, int result, String info) {
                    boolean isSuc = result == 1 ? true : false;
                    LogUtils.d("HkPluginLoader", "installPluginNeedRestart:" + name + ", result:" + isSuc + ", result code:" + result + ", extraInfo:" + info);
                    if (isSuc) {
                        PluginVersionManager.getInstance().saveInstallVersion(name);
                        PluginVersionManager.getInstance().setPluginFlag(name, false);
                    }
                    if (listener != null) {
                        listener.onStatusChanged(isSuc);
                    }
                }
            };
            PluginInstallManager.getInstance(AppContext.get())
                    .startInstall(pluginName, true, true, pluginInstallCallback);
        } catch (Exception e) {
            // A listener gets false when startInstall throws; the error is only logged when a
            // listener is present.
            if (listener != null) {
                listener.onStatusChanged(false);
                LogUtils.error("HkPluginLoader", "installPluginNeedRestart error:" + pluginName + "," + e.getMessage());
            }

        }
    }

    /**
     * 触发插件下载, 根据插件是否安装选择本地安装或者远程下载
     */
    public static void checkAndDownloadPlugin(String pluginName) {
        PluginLoadState loadState = HkPluginLoader.get().getOrCreate(pluginName);
        // The flag is set before the install starts, so a second call for the same plugin returns
        // here while it stays set. This method does not clear it, not even on failure.
        if (loadState.isLoading()) {
            return;
        }
        loadState.setLoading(true);

        try {
            PluginInstallCallback pluginInstallCallback = new PluginInstallCallback() {

                @Override
                public void onResult(String name, int result, String info) {
                    // Code 3 marks the plugin as needing a restart, code 1 only logs whether the
                    // installed plugin is the old version, and any other code is only logged.
                    if (result == 3) {
                        PluginVersionManager.getInstance().setPluginFlag(name, true);
                    } else if (result == 1) {
                        boolean isOld = isOldPluginVersion(info);
                        LogUtils.d("HkPluginLoader", "check and download version exist:" + isOld);
                    } else {
                        LogUtils.d("HkPluginLoader", "check and download error " + result);
                    }
                }
            };

            PluginInstallManager.getInstance(AppContext.get())
                    .startInstall(pluginName, true, true, pluginInstallCallback);
        } catch (Exception e) {
            LogUtils.error("HkPluginLoader", "checkAndDownloadPlugin error:" + e.getMessage());
        }
    }

    /**
     * 处理插件加载, 根据插件是否安装选择本地安装或者远程下载
     */
    public static void checkDownloadInstall(String pluginName, final StatusListener listener) {
        Context context = AppContext.get();

        LogUtils.d("HkPluginLoader", "HkPlugin checkDownloadInstall " + pluginName);

        try {
            // Here the restart flag comes from LoadingDialogHelper instead of being fixed to true
            // as in installPluginNeedRestart.
            boolean needRestart = LoadingDialogHelper.isNeedRestart(pluginName);
            PluginInstallManager.getInstance(context)
                    .startInstall(pluginName, true, needRestart, new PluginInstallCallback() {
                        @Override
                        public void onResult(String name, int result, String info) {
                            boolean isSuc = result == 1 ? true : false;
                            LogUtils.d("HkPluginLoader", "checkDownloadInstall:" + name + ", result:" + isSuc + ", result code:" + result + ", extraInfo:" + info);
                            if (isSuc) {
                                // Old and new versions are told apart only in the log; both save
                                // the installed version and report true.
                                if (isOldPluginVersion(info)) {
                                    LogUtils.d("HkPluginLoader", "use old plugin");
                                } else {
                                    LogUtils.d("HkPluginLoader", "use new plugin");
                                }

                                PluginVersionManager.getInstance().saveInstallVersion(name);

                                if (listener != null) {
                                    listener.onStatusChanged(true);
                                }
                            } else {
                                LogUtils.d("HkPluginLoader", "install plugin failed:");
                                if (listener != null) {
                                    listener.onStatusChanged(false);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // An exception from starting the install is reported as false without being logged.
            if (listener != null) {
                listener.onStatusChanged(false);
            }
        }
    }

    /**
     * 判断是否老插件版本
     */
    public static boolean isOldPluginVersion(String extraInfo) {
        // Reads status_code from the extra info JSON. {"status_code":201} gives true and
        // {"status_code":200} gives false. A missing key reads as 0 and gives false, and
        // unparsable text prints a stack trace and gives false.
        if (TextUtils.isEmpty(extraInfo)) {
            return false;
        }
        boolean oldPlugin = false;
        try {
            JSONObject json = new JSONObject(extraInfo);
            int statusCode = json.optInt("status_code");
            if (statusCode == 201) {
                oldPlugin = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return oldPlugin;
    }

}
