/*
 * Persists each URL's content length and MIME type; close2 releases the backing storage.
 */
package com.baidu.videopreload.database;

import com.baidu.videopreload.datasource.factory.ContentInfo;

public interface SourceInfoStore {

    ContentInfo getSourceInfo(String url);

    void saveSourceInfo(String url, ContentInfo sourceInfo);

    void deleteSourceInfo(String url);

    void close2();

}
