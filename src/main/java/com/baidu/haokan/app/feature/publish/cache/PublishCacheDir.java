package com.baidu.haokan.app.feature.publish.cache;

import com.baidu.rm.utils.StorageUtils2;

import java.io.File;

/**
 * Where publishing keeps its working files: the upload cache holds the compressed copies of the
 * images that a comment sends (the comment image panel empties it when it resets).
 */
public class PublishCacheDir {

    public static String getUploadCacheDir() {
        File dir = new File(StorageUtils2.getCachePath(), "publish" + File.separator + "upload");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
