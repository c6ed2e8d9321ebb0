/*
 * Writes an encrypted device identifier to two places under external storage. savaUdid builds each
 * directory and passes it to save(File, String), which appends udid.dat and calls save(String,
 * String), which encrypts the value and calls saveTextContent. Each location is tried in its own
 * try block, so a failure at the first still lets the second run.
 */
package com.lorvidor.elvetor.param;

import android.os.Environment;
import android.text.TextUtils;

import com.lorvidor.elvetor.commonlib.IoUtil;
import com.zalretor.android.foundation.crypto.Crypto;

import java.io.File;
import java.io.FileOutputStream;

public class UdidUtil {
    private static String TAG = "UdidUtil";
    /**
     * Package-visible, mutable statics that Crypto.encrypt reads on every save.
     */
    static String encryptKey = "YOUR_ENCRYPT_KEY";
    static String encryptIv = "YOUR_ENCRYPT_IV";

    /**
     * 保存udid
     * @param udid
     */
    public static void savaUdid(String udid) {
        File f = Environment.getExternalStorageDirectory();
        try {
            String path = f.getAbsoluteFile() + "/youhua";
            File file = new File(path);
            save(file, udid);
        } catch(Exception e) {
            e.printStackTrace();
        }
        try {
            String path = f.getAbsoluteFile() + "/Android/data/";
            File file = new File(path);
            save(file, udid);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls mkdir, which creates only the last directory level; if the directory is still missing
     * afterwards, the file write fails and saveTextContent ignores the error.
     */
    private static void save(File file, String udid) {
        if (!file.exists()) {
            file.mkdir();
        }
        save(file.getAbsolutePath() + "/udid.dat", udid);
    }

    private static void save(String targetFile, String udid) {
        if (TextUtils.isEmpty(targetFile) || TextUtils.isEmpty(udid)) {
            return;
        }
        File file = new File(targetFile);
        // An existing file is never overwritten, so the first identifier saved at each location
        // stays in place.
        if (file.exists()) {
            return;
        }
        String content = null;
        try {
            content = Crypto.encrypt(encryptKey, encryptIv,udid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed or empty encryption result writes nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        saveTextContent(targetFile, content);
    }

    /**
     * 保存原文本文件的
     * @param absolutePath
     * @param content
     */
    private static void saveTextContent(String absolutePath, String content) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(absolutePath);
            // getBytes uses the platform default charset.
            fos.write(content.getBytes());
            fos.flush();
        } catch (Exception ex) {
        } finally {
            IoUtil.closeQuietly(fos);
        }
    }

}
