/*
 * Records every file and directory under the given roots down to maxDepth. It then sizes each
 * recorded entry with its own full scan, which ignores the depth limit.
 */
package com.baidu.haokan.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描文件
 */
public class DirTreeWalker {
    public List<CacheEntry> entries;
    public int maxDepth;
    /**
     * This is the current recursion level, and a root is level 1. So a maxDepth of 3 records the
     * roots, their children and their grandchildren.
     */
    public int depth;

    public DirTreeWalker() {
        entries = new ArrayList<>();
        maxDepth = 3;
        depth = 0;
    }

    public List<CacheEntry> getEntries() {
        return entries;
    }

    public void setMaxDepth(int depth) {
        this.maxDepth = depth;
    }

    public void collect(List<File> roots, List<File> excludedFiles) {
        for (File root : roots) {
            visit(root, excludedFiles);
        }
        // Sizes are filled in only after all entries are listed, so a directory's size counts
        // everything beneath it, not just its listed children.
        updateSizes(excludedFiles);
    }

    private void updateSizes(List<File> excludedFiles) {
        for (CacheEntry entry : entries) {
            FileSizeCounter counter = new FileSizeCounter(new File(entry.path));
            counter.setExcludedFiles(excludedFiles);
            counter.scan();
            entry.size = counter.getTotalSize();
        }
    }

    private void visit(File file, List<File> excludedFiles) {
        depth++;
        if (depth > maxDepth) {
            depth--;
            return;
        }
        CacheEntry entry = new CacheEntry(file.getAbsolutePath(), file.isDirectory());
        entries.add(entry);
        if (file.isDirectory()) {
            // Excluded children are filtered out. A null result from an unreadable directory ends
            // the descent there.
            File[] files = file.listFiles(new ExcludeFilter(excludedFiles));
            if (files != null && files.length > 0) {
                for (File childFile : files) {
                    visit(childFile, excludedFiles);
                }
            }
        }
        depth--;
    }
}
