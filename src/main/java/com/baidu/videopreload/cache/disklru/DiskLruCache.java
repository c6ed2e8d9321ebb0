package com.baidu.videopreload.cache.disklru;

import com.baidu.videopreload.database.SourceInfoStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The proxy's disk cache of video files, in a folder and bounded in size, least recently used
 * first out. It hands on to Glide's DiskLruCache, whose entries are plain files that the proxy
 * reads and appends to in place.
 */
public final class DiskLruCache {

    private final File directory;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    private final SourceInfoStore store;
    private com.bumptech.glide.disklrucache.DiskLruCache cache;

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize, SourceInfoStore store) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.store = store;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize, SourceInfoStore store)
            throws IOException {
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize, store);
        cache.cache = com.bumptech.glide.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize);
        return cache;
    }

    /** The entry's files, or null when the key has no readable entry. */
    public synchronized Snapshot get(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Value value = cache.get(key);
        return value != null ? new Snapshot(value) : null;
    }

    /** Edits the entry of the key; null while another edit of it is open. */
    public synchronized Editor edit(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        return editor != null ? new Editor(editor) : null;
    }

    public synchronized boolean remove(String key) throws IOException {
        return cache.remove(key);
    }

    /** Deletes every entry and starts an empty cache in the same folder. */
    public synchronized void clear() throws IOException {
        cache.delete();
        cache = com.bumptech.glide.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize);
    }

    public synchronized void flush() throws IOException {
        cache.flush();
    }

    public synchronized long size() {
        return cache.size();
    }

    public File getDirectory() {
        return directory;
    }

    public SourceInfoStore getSourceInfoStore() {
        return store;
    }

    public static final class Snapshot {
        private final com.bumptech.glide.disklrucache.DiskLruCache.Value value;

        Snapshot(com.bumptech.glide.disklrucache.DiskLruCache.Value value) {
            this.value = value;
        }

        public File getFile(int index) {
            return value.getFile(index);
        }
    }

    public static final class Editor {
        private final com.bumptech.glide.disklrucache.DiskLruCache.Editor editor;

        Editor(com.bumptech.glide.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(editor.getFile(index));
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }
}
