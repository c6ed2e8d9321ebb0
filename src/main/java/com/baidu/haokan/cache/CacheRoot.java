/*
 * Groups root directories with an exclusion list and sums their files, directories and bytes,
 * using one FileSizeCounter per root. scan runs at most once per instance, and the totals read
 * zero until it has run.
 */
package com.baidu.haokan.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 封装了缓存目录
 */
public class CacheRoot {
    public long fileCount;
    public long dirCount;
    public long totalSize;
    public boolean scanned;
    public List<File> rootDirs;
    public List<File> excludedFiles;

    public CacheRoot() {
        fileCount = 0;
        dirCount = 0;
        totalSize = 0;
        scanned = false;
        rootDirs = new ArrayList<>();
        excludedFiles = new ArrayList<>();
    }

    public List<File> getRootDirs() {
        return rootDirs;
    }

    public List<File> getExcludedFiles() {
        return excludedFiles;
    }

    /**
     * Null is skipped, so callers can pass the results of directory getters directly, including
     * ones that return null.
     */
    public void addRootDir(File dir) {
        if (dir != null) {
            rootDirs.add(dir);
        }
    }

    public void addExcludedFile(File f) {
        if (f != null) {
            excludedFiles.add(f);
        }
    }

    /**
     * 扫描该CacheRoot所在目录的文件
     */
    public void scan() {
        if (scanned) {
            return;
        }
        // The flag is set before counting, so a second call returns at once and never adds the
        // totals twice.
        scanned = true;

        List<FileSizeCounter> counters = new ArrayList<>();
        for (File rootDir : rootDirs) {
            FileSizeCounter counter = new FileSizeCounter(rootDir);
            counter.setExcludedFiles(excludedFiles);
            counters.add(counter);
        }
        for (FileSizeCounter counter : counters) {
            counter.scan();
            fileCount += counter.getFileCount();
            dirCount += counter.getDirCount();
            totalSize += counter.getTotalSize();
        }
    }

    public long getTotalSize() {
        return totalSize;
    }
}
