/*
 * Base for virtual File nodes that form a tree of disk usage. listFiles builds children lazily
 * through createChildFileList and records each child's parent in FileSizeIndex. calcSize then sums
 * child sizes depth-first and stores each directory's size in the shared index. length returns the
 * stored sum, so it stays 0 until listFiles has run.
 */
package com.baidu.haokan.debugtools.diskcache.file;

import com.baidu.haokan.cache.FileSizeCounter;

import java.io.File;

public abstract class UsageFile extends File {

    public File mParentFile;
    public File[] mChildFileList;
    public long mLength;

    public UsageFile(String path) {
        super(path);
    }

    /**
     * 创建当前文件对象中的子对象列表
     */
    public abstract File[] createChildFileList();

    public void setParentFile(File file) {
        mParentFile = file;
    }

    @Override
    public File getParentFile() {
        return mParentFile;
    }

    @Override
    public boolean isDirectory() {
        // This always returns true, so resolveLength and other callers read these nodes' sizes
        // from the index.
        return true;
    }

    @Override
    public final boolean delete() {
        // 调试功能中不允许删除文件
        return false;
    }

    @Override
    public final void deleteOnExit() {

    }

    @Override
    public File[] listFiles() {
        // Children are created once per instance; a null result is not kept, so
        // createChildFileList runs again on the next call.
        if (mChildFileList == null) {
            File[] list = createChildFileList();
            mChildFileList = list;

            if (list != null && list.length > 0) {
                for (File child : list) {
                    FileSizeIndex.registerParent(child, this);
                }
            }
        }
        calcSize();
        return mChildFileList;
    }

    @Override
    public long length() {
        return mLength;
    }

    public void calcSize() {
        // The early return keeps repeated listFiles calls from adding the same children into
        // mLength twice.
        Long length = FileSizeIndex.getSize(this);
        if (length != null) {
            return;
        }
        if (mChildFileList != null) {
            for (File file : mChildFileList) {
                long childLength;
                if (file instanceof UsageFile) {
                    // Listing a child node first fills in its own children and length before that
                    // length is read.
                    file.listFiles();
                    childLength = file.length();
                } else {
                    if (file.isFile()) {
                        childLength = file.length();
                    } else {
                        childLength = FileSizeCounter.measure(file);
                    }
                }
                mLength += childLength;

                if (file.isDirectory()) {
                    FileSizeIndex.registerSize(file, childLength);
                }
            }
        }
        FileSizeIndex.registerSize(this, mLength);
    }
}
