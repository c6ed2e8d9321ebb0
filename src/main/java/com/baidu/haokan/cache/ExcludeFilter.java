/*
 * Rejects any file equal to one in the exclusion list, comparing by path as File.equals does; a
 * null list accepts everything.
 */
package com.baidu.haokan.cache;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * 排除目录和文件
 */
public class ExcludeFilter implements FileFilter {
    public List<File> excludedFiles;

    public ExcludeFilter(List<File> paths) {
        excludedFiles = paths;
    }

    @Override
    public boolean accept(File pathname) {
        return excludedFiles == null || !excludedFiles.contains(pathname);
    }
}
