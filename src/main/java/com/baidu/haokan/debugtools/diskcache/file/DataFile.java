/*
 * Virtual node for app data usage, split into internal and external data children; each gets this
 * node as its parent before listFiles caches the returned array.
 */
package com.baidu.haokan.debugtools.diskcache.file;

import java.io.File;

public class DataFile extends UsageFile {

    public static final String PATH = "/com.lorvidor.elvetor/data";

    public DataFile() {
        super(PATH);
    }

    @Override
    public File[] createChildFileList() {
        InternalDataFile internalData = new InternalDataFile();
        internalData.setParentFile(this);

        ExternalDataFile externalData = new ExternalDataFile();
        externalData.setParentFile(this);

        return new File[] {internalData, externalData};
    }
}
