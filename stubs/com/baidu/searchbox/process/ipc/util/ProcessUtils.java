// Stand-in for the maker's process-IPC SDK (com.baidu.searchbox.process.ipc), which is not served.
package com.baidu.searchbox.process.ipc.util;

import android.app.Application;
import android.os.Build;

/**
 * Which process this is. The program runs in one process here, its main one, unless the
 * system reports another name.
 */
public class ProcessUtils {

    public static boolean isMainProcess() {
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            return name == null || !name.contains(":");
        }
        return true;
    }
}
