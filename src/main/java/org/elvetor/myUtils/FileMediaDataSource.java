/*
 * Opens the file read-only once and records its length. Each readAt seeks to the position asked
 * for and reads from there, and close releases the file.
 */
package org.elvetor.myUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.uhplayer.misc.IMediaDataSource;

/** A local video file read by position for the player. */
public class FileMediaDataSource implements IMediaDataSource {
    private RandomAccessFile file;
    private final long size;

    public FileMediaDataSource(File file) throws IOException {
        this.file = new RandomAccessFile(file, "r");
        this.size = this.file.length();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // At or past the end, -1 reports that no data is left. Otherwise a read may return fewer
        // bytes than were asked for.
        if (position >= this.size) {
            return -1;
        }
        file.seek(position);
        return file.read(buffer, offset, size);
    }

    @Override
    public long getSize() throws IOException {
        return size;
    }

    @Override
    public void close() throws IOException {
        if (file != null) {
            file.close();
            file = null;
        }
    }
}
