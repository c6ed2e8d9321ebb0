/*
 * Resumes all non-manual plugin installs after a restart, but only on the first restartInstall
 * call; later calls return without resuming.
 */
package com.baidu.searchbox.aps.center.install.manager;

import android.content.Context;

import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;

/**
 * 用于管理重新启动之后的所有插件下载完成，直接执行安装一次逻辑
 */

public class PluginRestartInstallManager {

    public static final String TAG = "PluginRestartInstallManager";

    public static boolean sHasRestart = false;

    public static void restartInstall(Context context) {
        // Test-and-set under the class lock lets only one caller through, while the resume itself
        // runs outside the lock.
        synchronized (PluginRestartInstallManager.class) {
            if (sHasRestart) {
                return;
            } else {
                sHasRestart = true;
            }
        }

        PluginInstallManager.getInstance(context).resumeInstallToAllWithoutManual(true);
    }

}
