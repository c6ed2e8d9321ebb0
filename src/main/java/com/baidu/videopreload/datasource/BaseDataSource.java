package com.baidu.videopreload.datasource;

import java.io.File;
import java.io.IOException;

/** A data source kept in a file. */
public abstract class BaseDataSource implements DataSource2 {

    public File file;

    public BaseDataSource(File file) {
        this.file = file;
    }

    @Override
    public void close() throws IOException {
    }
}
