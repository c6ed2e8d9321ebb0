package com.baidu.minivideo.plugin.capture.bean;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.minivideo.plugin.capture.utils.FileUtils;
import com.baidu.rm.utils.Md5Utils;

import java.io.File;
import java.io.IOException;

/**
 * Where the capture effects (theme templates) downloaded from an address are unpacked: one
 * folder per address, named by its MD5.
 */
public class EffectInfoHelp {

    public static String getFilePath(String url) {
        File root = new File(Application.get().getFilesDir(), "effect");
        return new File(root, Md5Utils.MD5(String.valueOf(url))).getAbsolutePath();
    }

    /**
     * True when the effect of this address has been unpacked.
     */
    public static boolean isResourceLoaded(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String[] names = new File(getFilePath(url)).list();
        return names != null && names.length > 0;
    }

    public static void unzipFile(File zip, File targetDir) throws IOException {
        FileUtils.unzipFile(zip, targetDir.getAbsolutePath());
    }
}
