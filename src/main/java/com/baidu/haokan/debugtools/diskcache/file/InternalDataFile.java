/*
 * Lists the entries of the app data directory through an ExcludeFilter built with the lib and
 * internal cache directories, which CodeFile and InternalCacheFile already report in their own
 * branches.
 */
package com.baidu.haokan.debugtools.diskcache.file;

import android.content.Context;

import com.baidu.haokan.cache.CacheManager;
import com.baidu.haokan.cache.ExcludeFilter;
import com.baidu.rm.utils.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InternalDataFile extends UsageFile {

    public static final String PATH = "/com.lorvidor.elvetor/data/Internal";

    public InternalDataFile() {
        super(PATH);
    }

    @Override
    public File[] createChildFileList() {
        Context context = AppContext.get();

        File dir = CacheManager.getDataDir(context);
        List<File> exclude = new ArrayList<>();
        // This is the same lib directory that CodeFile lists as a child, obtained through the same
        // CacheManager call.
        exclude.add(CacheManager.getLibDir(context));
        exclude.add(context.getCacheDir());
        return dir.listFiles(new ExcludeFilter(exclude));
    }
}
