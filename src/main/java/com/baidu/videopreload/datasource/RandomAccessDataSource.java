/*
 * Keeps a cached media file open for random reads and for appends at its end, through one shared
 * RandomAccessFile. Its synchronized methods keep each seek together with the read or write that
 * follows it. If opening fails, the field stays null and those methods throw IOException.
 */
package com.baidu.videopreload.datasource;

import com.baidu.videopreload.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 文件数据源
 */
public class RandomAccessDataSource extends BaseDataSource {

    public RandomAccessFile randomAccessFile;

    public RandomAccessDataSource(File cacheFile) {
        super(cacheFile);
        try {
            boolean existCacheFile = cacheFile.exists();
            if (!existCacheFile) {
                Logger.logError("Video_Cache", "不存在 FILE 文件= " + cacheFile.getName());
            }
            // Opening in "rw" mode creates the file when it is missing, so a new cache starts
            // empty at length 0.
            file = !existCacheFile ? new File(cacheFile.getParentFile(), cacheFile.getName()) : cacheFile;
            randomAccessFile = new RandomAccessFile(file, "rw");
        } catch (IOException exception) {
            Logger.error("RandomAcessFileDataSource", exception.toString(), exception);
        }
    }

    @Override
    public synchronized int readAt(long position, byte[] buffer) throws IOException {
        if (randomAccessFile == null) throw new IOException("cache file is not open");
        randomAccessFile.seek(position);
        return randomAccessFile.read(buffer, 0, buffer.length);
    }

    // 向文件中添加 length 长度缓存数据
    @Override
    public synchronized void append(byte[] buffer, int length, long available) throws IOException {
        if (randomAccessFile == null) throw new IOException("cache file is not open");
        // Skips the chunk once the file holds the total: with available 1000, a 1000-byte file
        // returns, and a 600-byte file gets the chunk written at offset 600.
        if (hasLength(available)) return;
        randomAccessFile.seek(length());
        randomAccessFile.write(buffer, 0, length);
    }

    @Override
    public boolean hasLength(long total) {
        // A total of 0 or less never counts as reached, so append always writes; an IOException
        // from length() also yields false.
        if (total > 0) {
            try {
                if (this.length() >= total) {
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public synchronized long length() throws IOException {
        if (randomAccessFile == null) throw new IOException("cache file is not open");
        return randomAccessFile.length();
    }

    @Override
    public synchronized void close() throws IOException {
        super.close();
        Logger.info("RandomAcessFileDataSource", "RandomAccessFile.close() -> " + file.getName());
        if (randomAccessFile != null) randomAccessFile.close();
    }
}
