/*
 * Copies one downloaded video file into the device's camera album folder under its own file name.
 * It asks DownloadHelper to refresh the album for the new path and reports the copy result through
 * CopyCallback, on whichever thread runs the task.
 */
package com.baidu.haokan.newhaokan.view.my.diskclean;

import android.os.Build;
import android.os.Environment;

import com.baidu.haokan.app.feature.downloader.DownloadHelper;
import com.baidu.haokan.newhaokan.basic.bean.MyDownLoadEntity;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.rm.utils.StorageUtils2;

import java.io.File;

public class CopyToAlbumTask implements Runnable {
    public MyDownLoadEntity entity;

    public CopyCallback callback;

    public interface CopyCallback {
        void onSuccess();

        void onFailed();
    }

    public CopyToAlbumTask(MyDownLoadEntity entity, CopyCallback callback) {
        this.entity = entity;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // A null entity returns without calling either callback, so a caller waiting on one
            // gets nothing.
            if (entity == null) {
                return;
            }

            // For a local path of /sdcard/v/a.mp4 the last slash gives title a.mp4; a path with no
            // slash gives -1, so the whole path becomes the title.
            int index = entity.getLocalPath().lastIndexOf("/");
            String title = entity.getLocalPath().substring(index + 1);

            String path = Environment.getExternalStorageDirectory() + File.separator + "DCIM/Camera";
            // device type 5 below Android 7.0 keeps its camera folder elsewhere
            if (NotchUtils.getDeviceType() == 5 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                path = Environment.getExternalStorageDirectory() + File.separator + "相机";
            }

            // copy file to the album
            path = path + File.separator + title;
            boolean ret = StorageUtils2.copySDCard2SDCard(entity.getLocalPath(), path);

            DownloadHelper.refreshAlbum(path);

            // The boolean from the copy alone picks the callback.
            if (ret) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed();
            }
        }

    }
}
