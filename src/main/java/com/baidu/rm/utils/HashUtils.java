/*
 * Gives MD5 digests as lower-case hex: text goes to Md5Utils, and files stream through a
 * MessageDigest 8 KB at a time. A failure gives an empty string rather than an exception.
 */
package com.baidu.rm.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of text and of files, as lower-case hex.
 */
public class HashUtils {

    public static String MD5(String text) {
        return Md5Utils.MD5(text);
    }

    /**
     * Calls the same Md5Utils.MD5 as MD5 above, so both give identical results.
     */
    public static String md5LowerCase(String text) {
        return Md5Utils.MD5(text);
    }

    /** The file's MD5, or "" when it cannot be read. */
    public static String getFileMD5(String path) {
        if (path == null || !new File(path).isFile()) {
            return "";
        }
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            // Feeds only the n bytes this read filled, and stops when read reports end of stream.
            while ((n = is.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return Md5Utils.toHex(md.digest());
        } catch (Exception e) {
            return "";
        } finally {
            StreamUtils.close(is);
        }
    }
}
