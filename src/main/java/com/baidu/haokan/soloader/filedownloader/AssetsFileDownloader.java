/*
 * Copies a bundled asset into the output file, taking the asset path as the URL minus its first
 * nine characters; md5 and callback are not used, and the method returns true once the copy call
 * returns.
 */
package com.baidu.haokan.soloader.filedownloader;

import com.baidu.rm.utils.ProgressCallback;
import com.baidu.rm.utils.StorageUtils2;

import java.io.File;

public class AssetsFileDownloader implements FileDownloader {
    @Override
    public boolean downloadFile(String url, File outputFile, String md5,
                                ProgressCallback callback) {
        StorageUtils2.copyAssetFile(url.substring(9), outputFile);

        return true;
    }
}
