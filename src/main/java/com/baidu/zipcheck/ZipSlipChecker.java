/*
 * Scans a zip archive and reports whether every entry name is free of "../". The constructor only
 * records the archive's absolute path. Each isSafe call reopens the file and streams through all
 * entry headers again.
 */
package com.baidu.zipcheck;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipSlipChecker {
    public String filePath = null;

    /**
     * zipFile must be non-null. The file is neither opened nor checked to exist here.
     */
    public ZipSlipChecker(File zipFile) {
        this.filePath = zipFile.getAbsolutePath();
    }

    /**
     * Returns false if any entry name, a folder's too, contains "../" or the archive cannot be read.
     */
    private boolean allEntriesSafe() {
        FileInputStream fis = null;
        ZipInputStream zis = null;
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        StringBuilder destDirPath = new StringBuilder();

        try {
            fis = new FileInputStream(file);
            zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry zipEntry;
            // Entries are read in order, and the first name containing "../" anywhere ends the
            // scan with false. true is returned only after the last entry passes. A missing or
            // unreadable file throws and falls through to false. Both streams are closed in
            // finally on every path.
            while ((zipEntry = zis.getNextEntry()) != null) {
                if (zipEntry.getName().contains("../")) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (zis != null) {
                    zis.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Nothing is cached, so changes to the file between calls are seen on the next call.
     */
    public boolean isSafe() {
        return allEntriesSafe();
    }
}
