/*
 * Lists the entries of the external data directory through an ExcludeFilter built with the
 * external cache directory, which ExternalCacheFile already reports under the cache branch.
 */
package com.baidu.haokan.debugtools.diskcache.file;

import android.content.Context;

import com.baidu.haokan.cache.CacheManager;
import com.baidu.haokan.cache.ExcludeFilter;
import com.baidu.rm.utils.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExternalDataFile extends UsageFile {

    public static final String PATH = "/com.lorvidor.elvetor/data/External";

    public ExternalDataFile() {
        super(PATH);
    }

    @Override
    public File[] createChildFileList() {
        Context context = AppContext.get();

        File dir = CacheManager.getExternalDataDir(context);
        // The exclusion list is rebuilt on each call, but listFiles keeps the result, so this
        // normally runs once per node instance.
        List<File> exclude = new ArrayList<>();
        exclude.add(context.getExternalCacheDir());
        return dir.listFiles(new ExcludeFilter(exclude));
    }
}
