/*
 * Counts the files, directories and bytes under one start file with a breadth-first queue,
 * skipping excluded entries. measure is a shortcut that applies no exclusions.
 */
package com.baidu.haokan.cache;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 测量目录所占用磁盘容量
 */
public class FileSizeCounter {
    public List<File> excludedFiles;
    public long fileCount;
    public long dirCount;
    public long totalSize;
    public File mFile;

    public FileSizeCounter(File file) {
        fileCount = 0;
        dirCount = 0;
        totalSize = 0;
        mFile = file;
    }

    public void setExcludedFiles(List<File> files) {
        this.excludedFiles = files;
    }

    /**
     * 使用队列广度优先遍历目录
     */
    public void scan() {
        // The counters are reset so a repeated scan reports fresh values instead of adding to the
        // last ones.
        fileCount = 0;
        dirCount = 0;
        totalSize = 0;
        Queue<File> queue = new LinkedList<>();
        queue.add(mFile);
        while (!queue.isEmpty()) {
            File f = queue.poll();
            if (f == null) {
                continue;
            }
            // Only the start file reaches this branch as a plain file, since visitDir counts later
            // files itself. A plain-file start therefore gives a fileCount of 1 and its length.
            if (f.isDirectory()) {
                visitDir(f, queue);
            } else {
                ++fileCount;
                totalSize += f.length();
            }
        }
    }

    private void visitDir(File dir, Queue<File> dirs) {
        dirCount++;
        // Exclusions are checked on children only, so the start file itself is always counted.
        File[] files = dir.listFiles(new ExcludeFilter(excludedFiles));
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            // Files are summed here while directories are queued; entries that are neither add
            // nothing.
            if (file.isFile()) {
                ++fileCount;
                totalSize += file.length();
            } else if (file.isDirectory()) {
                dirs.add(file);
            }
        }
    }

    public long getFileCount() {
        return fileCount;
    }

    public long getDirCount() {
        return dirCount;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public static long measure(File dir) {
        FileSizeCounter counter = new FileSizeCounter(dir);
        counter.scan();
        return counter.getTotalSize();
    }
}
