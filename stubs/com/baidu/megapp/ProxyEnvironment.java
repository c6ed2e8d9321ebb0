// Stand-in for the maker's plug-in host runtime (com.baidu.megapp), which no registry serves. Plug-ins
// are separate packages that this machine does not have (see com.baidu.searchbox.plugin.api.PluginInvoker):
// none is ever entered (loaded into this process). Called members only.
package com.baidu.megapp;

import android.content.Context;

import com.baidu.megapp.install.ApkInstaller;

import java.io.File;

public class ProxyEnvironment {
    private ProxyEnvironment() {
    }

    /** Whether the plug-in's code has been loaded into this process: never here. */
    public static boolean isEnterProxy(String packageName) {
        return false;
    }

    /** The plug-in's own data folder (under the host's plug-in root). */
    public static File getDataDir(Context context, String packageName) {
        return new File(new File(ApkInstaller.getMegappRootPath(context), packageName), "data");
    }
}
