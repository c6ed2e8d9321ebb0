/*
 * Virtual directory node for app cache usage; its children are new internal and external cache
 * nodes, each linked back here so getParentFile climbs the tree.
 */
package com.baidu.haokan.debugtools.diskcache.file;

import java.io.File;

public class CacheFile extends UsageFile {

    public static final String PATH = "/com.lorvidor.elvetor/cache";

    public CacheFile() {
        super(PATH);
    }

    @Override
    public File[] createChildFileList() {
        InternalCacheFile internalCache = new InternalCacheFile();
        internalCache.setParentFile(this);

        ExternalCacheFile externalCache = new ExternalCacheFile();
        externalCache.setParentFile(this);

        return new File[] {internalCache, externalCache};
    }
}
