/*
 * Copies a file already on local storage to the output path, using the URL minus its first seven
 * characters as the source path, and returns the copy helper's result; md5 and callback are not
 * used.
 */
package com.baidu.haokan.soloader.filedownloader;

import com.baidu.rm.utils.ProgressCallback;
import com.baidu.rm.utils.StorageUtils2;

import java.io.File;

public class LocalFileDownloader implements FileDownloader {

    @Override
    public boolean downloadFile(String url, File outputFile, String md5,
                                ProgressCallback callback) {
        return StorageUtils2.copySDCard2SDCard(url.substring(7), outputFile.getAbsolutePath());
    }
}
