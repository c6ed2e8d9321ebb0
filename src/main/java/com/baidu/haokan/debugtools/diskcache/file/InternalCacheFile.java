/*
 * Lists the entries of the internal cache directory as real children; UsageFile.calcSize sizes
 * files with File.length and subdirectories with FileSizeCounter.
 */
package com.baidu.haokan.debugtools.diskcache.file;

import android.content.Context;

import com.baidu.rm.utils.AppContext;

import java.io.File;

public class InternalCacheFile extends UsageFile {

    public static final String PATH = "/com.lorvidor.elvetor/cache/Internal";

    public InternalCacheFile() {
        super(PATH);
    }

    @Override
    public File[] createChildFileList() {
        Context context = AppContext.get();

        File dir = context.getCacheDir();
        return dir.listFiles();
    }
}
