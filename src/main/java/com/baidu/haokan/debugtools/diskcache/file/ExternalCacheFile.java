/*
 * Lists the entries of the external cache directory as real children in the usage tree.
 */
package com.baidu.haokan.debugtools.diskcache.file;

import android.content.Context;

import com.baidu.rm.utils.AppContext;

import java.io.File;

public class ExternalCacheFile extends UsageFile {

    public static final String PATH = "/com.lorvidor.elvetor/cache/External";

    public ExternalCacheFile() {
        super(PATH);
    }

    @Override
    public File[] createChildFileList() {
        Context context = AppContext.get();

        // A null result leaves listFiles with no children, so calcSize adds nothing and this node
        // reports a length of 0.
        File dir = context.getExternalCacheDir();
        // external storage may be unavailable
        return dir != null ? dir.listFiles() : null;
    }
}
