/*
 * Computes MD5 digests of files as hex strings and compares them with a server-provided MD5.
 * checkFullMd5 gets the lowercase digest from toMd5. toMd5 streams the file through MessageDigest
 * and formats the bytes with toHexString.
 */
package com.baidu.haokan.app.feature.aps.hotfix;

import android.text.TextUtils;

import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * 校验文件的md5
     *
     * @param md5 从服务器获取的大写的md5
     */
    public static boolean checkFullMd5(File file, String md5) {
        // A null file or empty expected value fails the check without reading the file.
        if (file == null || TextUtils.isEmpty(md5)) {
            return false;
        }

        String fileMd5 = toMd5(file, false);
        // Lowercased so an uppercase server value matches the lowercase digest; if hashing failed,
        // the null digest never equals it.
        String lowerMd5 = md5.toLowerCase();
        LogUtils.d("haokan-aps", "checkFullMd5: file md5 " + fileMd5 + ", server md5 = " + md5);
        return TextUtils.equals(fileMd5, lowerMd5);
    }

    /**
     * 将文件转成md5
     *
     * @param isUpperCase 返回的md5是否大写
     */
    public static String toMd5(File file, boolean isUpperCase) {
        String value = null;
        FileInputStream in = null;
        MessageDigest digester = null;
        try {
            digester = MessageDigest.getInstance("MD5");
            if (digester == null) {
                return null;
            }
            digester.reset();
            in = new FileInputStream(file);
            byte[] buff = new byte[8192];
            // Streams in 8 KB blocks, so the file is never held whole in memory.
            for (int len = 0; (len = in.read(buff)) > 0; ) {
                digester.update(buff, 0, len);
            }
            value = toHexString(digester.digest(), "", isUpperCase);
        } catch (NoSuchAlgorithmException e) {
            // Each failure is only printed and leaves value null, which is what the caller gets
            // back.
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.close(in);
        }
        return value;
    }

    /**
     * 将byte[]转成16进制
     */
    public static String toHexString(byte[] array, String separator, boolean isUpperCase) {
        StringBuilder sb = new StringBuilder();
        for (byte b : array) {
            // Masking with 0xFF keeps negative bytes positive: -1 becomes ff, while 10 becomes a
            // and is padded below to 0a.
            String md5 = Integer.toHexString(0xFF & b);
            if (!TextUtils.isEmpty(md5)) {
                if (isUpperCase) {
                    md5 = md5.toUpperCase();
                }
                if (md5.length() == 1) {
                    sb.append("0");
                }
                sb.append(md5);
                // The separator also follows the last byte; with an empty separator a 16-byte MD5
                // gives 32 characters.
                sb.append(separator);
            }
        }
        return sb.toString();
    }
}
