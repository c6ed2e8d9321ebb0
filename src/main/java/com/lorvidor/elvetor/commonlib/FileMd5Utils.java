package com.lorvidor.elvetor.commonlib;

import android.content.Context;

import com.zalretor.comment.bean.GetAudioListRsp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers of the voice comments: the MD5 that names a recording, the per-video folders the
 * recordings are kept in, and copies.
 */
public class FileMd5Utils {

    /** Whether the author tag shows beside avatars; nothing turns it on. */
    private static boolean authorTagState;

    /** The file's MD5 in lower-case hex, or null when it cannot be read. */
    public static String md5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String getFileMd5(File file) {
        return md5(file);
    }

    public static boolean getAuthorTagState() {
        return authorTagState;
    }

    /** The folder of one video's recordings, made when missing. */
    public static File getDir(Context context, String vid) {
        File dir = new File(new File(context.getFilesDir(), "audio"), vid);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getAudioDir(Context context, String vid) {
        return getDir(context, vid);
    }

    /** Copies the file byte for byte; a failure leaves the target as far as it got. */
    public static void copyFile(String from, String to) {
        if (from == null || to == null || from.equals(to)) {
            return;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** A new list holding the same beans, so the caller may change the list itself. */
    public static List<GetAudioListRsp.AudioBean> copyList(List<GetAudioListRsp.AudioBean> beans) {
        return beans == null ? null : new ArrayList<>(beans);
    }
}
