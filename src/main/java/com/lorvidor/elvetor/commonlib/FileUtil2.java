/*
 * Maps folder names to real folders under one base, picked by base(): the external files folder,
 * or the internal one when getExternalFilesDir returns null. The getDir variants create folders as
 * they resolve them, and clearTempFiles works on the "temp" folder under the same base. delete
 * removes a tree from its leaves up. copyFile and getFileMd5 both stream in 8 KiB chunks. getMd5,
 * getChecksum and fileHash just return getFileMd5's result.
 */
package com.lorvidor.elvetor.commonlib;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * App directories (under the app's external files folder, or its internal one when there is no
 * external storage), file copies and deletes, and MD5 checksums as lower-case hex.
 */
public final class FileUtil2 {

    private FileUtil2() {
    }

    private static File base(Context context) {
        // A null context falls back to AppContextHolder.get(), so the no-context overloads resolve
        // against the same base.
        Context c = context != null ? context : AppContextHolder.get();
        File ext = c.getExternalFilesDir(null);
        return ext != null ? ext : c.getFilesDir();
    }

    public static File getDir(Context context, String name) {
        // The name may hold slashes: "user/42" creates both levels.
        File dir = new File(base(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDir(String name) {
        return getDir(null, name);
    }

    public static File getStorageDir(String name) {
        return getDir(null, name);
    }

    public static File getUserDir(String uid) {
        return getDir(null, "user/" + uid);
    }

    public static File getRecordDir(Context context, String name) {
        return getDir(context, "record/" + name);
    }

    public static void makeDirs(String path, boolean isFile) {
        File f = new File(path);
        // With isFile the path names a file, so only its parent is made; a bare "a.txt" has no
        // parent and nothing is created.
        File dir = isFile ? f.getParentFile() : f;
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        delete(new File(path));
    }

    private static void delete(File f) {
        // Children go first because File.delete removes only an empty folder; listFiles returns
        // null for a plain file, which ends the recursion.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    public static void copyFile(String from, String to) {
        // The destination's parent must exist before FileOutputStream can open it.
        makeDirs(to, true);
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The input is opened first, so an unreadable source fails before the output is
            // created and an existing destination stays; a readable source means the failure came
            // mid-copy and the partial copy is removed.
            if (new File(from).canRead()) {
                new File(to).delete();
            }
        }
    }

    /**
     * Removes the files of the temporary folder.
     */
    public static void clearTempFiles(Context context) {
        // Only the entries go; the temp folder itself stays, and a missing folder gives null and
        // nothing happens.
        File tmp = new File(base(context), "temp");
        File[] files = tmp.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
    }

    /**
     * MD5 of the file's bytes in lower-case hex, or "" when it cannot be read.
     */
    public static String getFileMd5(File file) {
        // Folders and missing files give "", the same as a read error.
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Formatter prints a negative byte as its unsigned value, padded to two digits: 15
                // gives "0f", -1 gives "ff", 16 bytes give 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMd5(File file) {
        return getFileMd5(file);
    }

    public static String getChecksum(File file) {
        return getFileMd5(file);
    }

    public static String fileHash(File file) {
        return getFileMd5(file);
    }
}
