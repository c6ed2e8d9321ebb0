/*
 * Static entry points that build the cache's data sources: HTTP sources keyed by URL and backed by
 * a SourceInfoStore, file sources over a cache file, and a database-backed store made from a
 * Context.
 */
package com.baidu.videopreload.datasource.factory;

import android.content.Context;

import com.baidu.videopreload.datasource.DataSource2;
import com.baidu.videopreload.datasource.RandomAccessDataSource;
import com.baidu.videopreload.datasource.factory.http.HttpDataSource;
import com.baidu.videopreload.database.SourceInfoDbHelper;
import com.baidu.videopreload.database.SourceInfoStore;

import java.io.File;

/**
 * 创建 DataSource
 */
public final class DataSourceFactory {


    public static UrlSource create(String url, SourceInfoStore infoStore) {
        return new HttpDataSource(url, infoStore);
    }

    public static DataSource2 fileDataSource(File cacheFile) {
        return new RandomAccessDataSource(cacheFile);
    }

    /**
     * Builds a new HttpDataSource from an existing one rather than returning the same object.
     */
    public static UrlSource wrap(HttpDataSource httpDataSourceExtend) {
        return new HttpDataSource(httpDataSourceExtend);
    }

    public static SourceInfoStore contextSource(Context context) {
        return new SourceInfoDbHelper(context);
    }
}
