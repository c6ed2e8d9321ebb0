// Stand-in for the Titan hotfix SDK's LoaderManager (the maker's SDK, which no registry serves).
// Only the members that the code calls: the id of the running build, which patches are made for;
// its package's version code, or "" before Titan knows the context.
package com.baidu.titan.sdk.loader;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.baidu.titan.sdk.initer.TitanIniter;

public class LoaderManager {
    private static final LoaderManager INSTANCE = new LoaderManager();

    public static LoaderManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentApkId() {
        try {
            Context context = TitanIniter.getAppContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return context.getPackageName() + "_" + info.versionCode;
        } catch (Exception e) {
            return "";
        }
    }
}
