/*
 * Helpers for the plugin directory and for checking whether the Titan SDK holds an application
 * context, initialising it on demand.
 */
package com.baidu.haokan.app.feature.aps;

import android.content.Context;

import com.baidu.titan.sdk.initer.TitanIniter;

import java.io.File;

public class ApsUtils {

    public static File getApsDir(Context context) {
        File apsDir = context.getDir("aps_dir", Context.MODE_PRIVATE);
        if (!apsDir.exists()) {
            apsDir.mkdir();
        }
        return apsDir;
    }

    /**
     * Returns true only when TitanIniter reports an app context; if the first lookup throws
     * IllegalStateException, it initialises with the given context when non-null and checks again,
     * while any other exception counts as not ready.
     */
    public static boolean isTitanReady(Context context) {
        try {
            if (TitanIniter.getAppContext() == null) {
                return false;
            }
        } catch (IllegalStateException e) {
            if (context != null) {
                TitanIniter.init(context);
            }
            if (TitanIniter.getAppContext() == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

}
