// Stand-in for the maker's plug-in host runtime (com.baidu.megapp), which no registry serves: where
// installed plug-ins live. No plug-in is installed on this machine. Called members only.
package com.baidu.megapp.install;

import android.content.Context;

import java.io.File;

public class ApkInstaller {
    private ApkInstaller() {
    }

    /** The host's plug-in root folder, under the app's private files. */
    public static File getMegappRootPath(Context context) {
        return context.getDir("megapp", Context.MODE_PRIVATE);
    }

    /** The installed package file of a plug-in (it exists only once the plug-in is installed). */
    public static File getInstalledApkFile(Context context, String packageName) {
        return new File(getMegappRootPath(context), packageName + ".apk");
    }
}
