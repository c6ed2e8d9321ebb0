/*
 * Top of the usage tree: listing it yields code, data and cache nodes parented to this one, and
 * once listFiles runs calcSize its length is their combined size.
 */
package com.baidu.haokan.debugtools.diskcache.file;

import java.io.File;

/**
 * app源代码、数据、缓存的统计
 */
public class RootFile extends UsageFile {

    public static final String PATH = "/com.lorvidor.elvetor";

    public RootFile() {
        super(PATH);
    }

    @Override
    public File[] createChildFileList() {
        CodeFile code = new CodeFile();
        code.setParentFile(this);

        DataFile data = new DataFile();
        data.setParentFile(this);

        CacheFile cache = new CacheFile();
        cache.setParentFile(this);

        return new File[] {
                code, data, cache
        };
    }
}
