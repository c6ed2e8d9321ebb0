/*
 * Provides the file helpers used for theme packages: a hex MD5 digest of a file, recursive
 * deletion, zip extraction into a directory, and reading a file into a string. unzip places each
 * file entry through getEntryFile, which builds the target path, checks it with isInsideDir and
 * creates parent folders. After every entry is copied, unzip calls deleteRecursive to remove the
 * archive. computeMd5 and readFileToString print I/O errors and return null or the text read so
 * far instead of throwing, while unzip lets IOException propagate.
 */
package com.baidu.haokan.app.feature.download.theme;

import com.baidu.rm.utils.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils2 {
    /**
     * Feeds the file through MD5 in 1 KB chunks and returns the digest as 32 lowercase hex
     * characters; a missing or unreadable file, or no MD5 provider, prints the stack trace and
     * yields null.
     */
    public static String computeMd5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream is = new FileInputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer, 0, 1024)) > 0) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                // Closing in finally releases the stream even when a read throws, and the
                // IOException still reaches the catch below.
                is.close();
            }

            StringBuilder sb = new StringBuilder();
            byte[] bt = digest.digest();
            if (bt != null && bt.length > 0) {
                for (int i = 0; i < bt.length; i++) {
                    int val = bt[i];
                    // Java bytes are signed, so byte -1 would print as "ffffffff"; masking with
                    // 0xFF turns it into 255, which prints as "ff".
                    if (val < 0) {
                        val = bt[i] & 0xFF;
                    }
                    // Pads values below 16 so each byte gives exactly two characters, e.g. 10
                    // becomes "0a" rather than "a".
                    if (val < 16) {
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(val));
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete fails on a
     * non-empty directory; a missing path returns at once and failed deletes are ignored.
     */
    public static void deleteRecursive(File file) {
        if (!file.exists()) return;

        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // A null listing is treated like an empty one: one delete attempt, no recursion.
            if (children == null || children.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < children.length; i++) {
                deleteRecursive(children[i]);
            }
        }
        file.delete();
    }

    /**
     * Copies every file entry of zipFile under unzipDir, then deletes the archive and returns
     * true; an I/O failure or a rejected entry propagates and leaves the archive in place. mkdir
     * creates only the last level of unzipDir, so its parents must already exist.
     */
    public static boolean unzip(File zipFile, String unzipDir) throws IOException {
        File destFile = new File(unzipDir);
        if (!destFile.exists()) {
            destFile.mkdir();
        }

        ZipFile zFile = new ZipFile(zipFile); // 首先创建ZipFile指向磁盘上的.zip文件
        Enumeration<? extends ZipEntry> entries = zFile.entries(); // 得到zip文件条目枚举对象
        ZipEntry zipEntry = null; // 定义条目引用
        OutputStream os = null; // 定义输出流
        InputStream is = null; // 定义输入流
        byte[] buf = new byte[1024];
        try {
            while (entries.hasMoreElements()) {
                zipEntry = entries.nextElement(); // 得到zip包内的一个个的条目对象
                // Nothing is written to disk for directory entries; their folders are created by
                // getEntryFile when a file inside them is extracted.
                if (zipEntry.isDirectory()) { // 如果条目是目录
                    String dirPath = unzipDir + zipEntry.getName();
                    dirPath = new String(dirPath.getBytes("8859_1"), "GB2312");
                    File file = new File(dirPath);
                } else { // 如果是文件
                    // getEntryFile throws IllegalArgumentException for an entry resolving outside
                    // unzipDir, which ends the loop; the outer finally still closes the ZipFile.
                    File entryFile = getEntryFile(unzipDir, zipEntry.getName()); // 建立磁盘文件对象
                    // Existing files are left untouched, so a rerun over a partly extracted folder
                    // writes only the missing ones.
                    if (entryFile.exists()) continue; // 如果已存在，跳过该条目

                    os = new BufferedOutputStream(new FileOutputStream(getEntryFile(
                            unzipDir, zipEntry.getName())));
                    try {
                        is = new BufferedInputStream(zFile.getInputStream(zipEntry));
                        try {
                            int readLen = 0;
                            while ((readLen = is.read(buf, 0, 1024)) != -1) {
                                os.write(buf, 0, readLen);
                            }
                        } finally {
                            // The nested finally blocks close the entry stream and then the output
                            // file, even if the copy fails.
                            is.close(); // 关闭输入流
                        }
                    } finally {
                        os.close(); // 关闭输出流
                    }
                }
            }
        } finally {
            zFile.close(); // 关闭ZipFile
        }

        // Reached only after all entries are copied and the ZipFile is closed.
        deleteRecursive(zipFile);
        return true;
    }

    /**
     * Splits the entry name on "/", re-decodes each segment from ISO-8859-1 bytes as GB2312, and
     * chains the segments under baseDir; e.g. "img/a.png" under "/t" gives /t/img/a.png and
     * creates /t/img if missing.
     */
    public static File getEntryFile(String baseDir, String entryName) {
        String[] names = entryName.split("/");
        String segment = null;
        File dir = new File(baseDir);
        if (names.length > 0) {
            for (int i = 0; i < names.length - 1; i++) {
                segment = names[i];
                try {
                    // If the charset is unsupported, the segment keeps its raw form.
                    segment = new String(segment.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                dir = new File(dir, segment);
            }
            File parent = dir;
            segment = names[names.length - 1];
            try {
                segment = new String(segment.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            dir = new File(parent, segment);
            // The check runs before any folder is created, so a rejected entry such as "../x"
            // under "/t" (resolving to /x) leaves nothing on disk.
            if (!isInsideDir(new File(baseDir), dir)) {
                throw new IllegalArgumentException("Entry is outside of the target dir: " + entryName);
            }
            // Creates only the parent chain; the file itself is created by the caller's
            // FileOutputStream.
            if (!parent.exists()) parent.mkdirs(); // 创建目录
        }
        return dir;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links; appending the separator
     * stops "/t2/x" from counting as inside "/t". A failure to canonicalize counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns "" for a missing file and, after a read error, whatever text came before it, decoded
     * with the platform default charset.
     */
    public static String readFileToString(String filePath) {
        StringBuilder fileData = new StringBuilder();
        File file = new File(filePath);
        if (!file.exists()) return fileData.toString();

        FileInputStream reader = null;
        try {
            reader = new FileInputStream(filePath);
            InputStreamReader in = new InputStreamReader(reader);
            char[] buf = new char[1024];
            int numRead = 0;
            while ((numRead = in.read(buf)) > 0) {
                fileData.append(buf, 0, numRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.close(reader);
        }
        return fileData.toString();
    }

}
