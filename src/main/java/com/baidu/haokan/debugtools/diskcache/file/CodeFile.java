/*
 * Virtual node for installed code whose children are real File objects for the APK, the lib
 * directory and the obb directory, so UsageFile.calcSize measures them directly instead of
 * recursing.
 */
package com.baidu.haokan.debugtools.diskcache.file;

import android.content.Context;

import com.baidu.haokan.cache.CacheManager;
import com.baidu.rm.utils.AppContext;

import java.io.File;

public class CodeFile extends UsageFile {

    public static final String PATH = "/com.lorvidor.elvetor/code";

    public CodeFile() {
        super(PATH);
    }

    @Override
    public File[] createChildFileList() {
        Context context = AppContext.get();

        File apkFile = new File(context.getApplicationInfo().sourceDir);
        File libFile = CacheManager.getLibDir(context);
        File obbFile = CacheManager.getObbDir(context);
        return new File[] {apkFile, libFile, obbFile};
    }
}
