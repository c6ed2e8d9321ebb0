/*
 * Process-wide singleton that picks a writable root cache directory and hands out Document and
 * Folder objects keyed by their full path. Call attach with a Context first, then init, which
 * resolves the root under the write lock. obtainDocument and obtainFolder take the read lock, join
 * the name to the root, and reuse any instance already held in a static map. The shown code only
 * adds to that map, so each path keeps a single object once created.
 */
package com.zalretor.android.lib.stone;

import android.content.Context;
import android.util.Log;

import com.zalretor.android.lib.stone.base.Storage;
import com.zalretor.android.lib.stone.exception.StoneException;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 记录存储中心的类
 */

public final class Stone {

    private Context context;

    private File   rawFile;

    private static final String ROOT_NAME = "stone";

    /**
     * Public and static, so code outside Stone can share it. init takes the write side, and the
     * obtain methods take the read side.
     */
    public static ReadWriteLock rwLock = new ReentrantReadWriteLock();

    private Stone() {
    }

    private static final Stone stone = new Stone();

    public static Stone get() {
        return stone;
    }

    /**
     * Keeps the application context rather than the given one. A null context throws
     * NullPointerException here.
     */
    public Stone attach(final Context context) throws StoneException {
        this.context = context.getApplicationContext();
        return this;
    }

    public Stone init() {
        // 写锁加锁
        rwLock.writeLock()
              .lock();
        try {
            // Resolves the root once; splicePath resolves it again if it later goes missing or
            // becomes unwritable.
            rawFile = new File(getRootDir(context));
        } finally {
            // 写锁释放
            rwLock.writeLock()
                  .unlock();
        }
        return this;
    }

    private boolean checkFileWritable(File file) {
        return file != null && file.canWrite();
    }

    private boolean checkSDCacheWrite(Context context) {
        return checkFileWritable(context.getExternalCacheDir());
    }

    /**
     * Tries the external cache if it is writable, otherwise the internal cache, and then the
     * private app dir stone_ if that is still unwritable. It then creates a stone subfolder inside
     * the chosen directory. For example, an unwritable external cache with a writable internal
     * cache gives <internal cache>/stone.
     */
    private String getRootDir(Context context) {
        File cacheDir;
        boolean sdCacheCanWrite = this.checkSDCacheWrite(context);
        if (sdCacheCanWrite) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }

        if (cacheDir == null || !cacheDir.canWrite()) {
            cacheDir = context.getDir("stone_", Context.MODE_PRIVATE);
            if (cacheDir == null || !cacheDir.canWrite()) {
                Log.e("Stone", "should throw StoneException, Not fetch root dir!");
                cacheDir = null;
            }
        }

        if (cacheDir != null) {
            // If mkdirs fails, the root falls back to the plain internal cache dir without the
            // stone subfolder.
            cacheDir = new File(cacheDir, ROOT_NAME);
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    cacheDir = null;
                }
            }
        }

        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        if (cacheDir == null) {
            // Last resort: this path is built from the package name and is neither checked nor
            // created here.
            String data = "/data/data/" + context.getPackageName() + File.separator + ROOT_NAME;
            cacheDir = new File(data);
        }

        return cacheDir.getAbsolutePath();
    }

    public Document obtainDocument(String name) {
        // 读锁加锁
        rwLock.readLock()
              .lock();
        Document document;
        try {
            document = obtainDocument(name, null);
        } finally {
            // 读锁释放
            rwLock.readLock()
                  .unlock();
        }
        return document;
    }

    private Document obtainDocument(String name, String dirPath) {
        // formatType 0 makes a Document. If a Folder is already cached under the same path, this
        // cast throws ClassCastException.
        return (Document) fetchStorage(name, dirPath, 0);
    }

    public Folder obtainFolder(String name) {
        // 读锁加锁
        rwLock.readLock()
              .lock();
        Folder folder;
        try {
            folder = obtainFolder(name, null);
        } finally {
            // 读锁释放
            rwLock.readLock()
                  .unlock();
        }
        return folder;
    }

    private Folder obtainFolder(String name, String parentPath) {
        return (Folder) fetchStorage(name, parentPath, 1);
    }

    /**
     * Lookup and insert share one synchronized block, so two threads asking for the same path get
     * the same object. A formatType other than 0 or 1 leaves storage null, and
     * ConcurrentHashMap.put then throws NullPointerException.
     */
    private Storage fetchStorage(String name, String parentPath, int formatType) {
        Storage storage = null;
        String path = splicePath(name, parentPath);
        synchronized (mStorageMap) {
            storage = mStorageMap.get(path);
            if (storage == null) {
                if (formatType == 0) {
                    storage = new Document(path);
                } else if (formatType == 1) {
                    storage = new Folder(path);
                }
                mStorageMap.put(path, storage);
            }
        }
        return storage;
    }

    /**
     * Resolves rawFile again when init has not run or the root is missing or unwritable, which
     * needs attach to have set the context. For example, root /x/stone and name a.txt give
     * /x/stone/a.txt.
     */
    private String splicePath(String name, String parentPath) {
        if (rawFile == null || !rawFile.exists() || !rawFile.canWrite()) {
            rawFile = new File(getRootDir(context));
        }
        StringBuilder builder = new StringBuilder();
        // A non-null parentPath replaces the root, but both public methods pass null.
        builder.append(parentPath == null ? rawFile.getAbsolutePath() : parentPath)
               .append(File.separator)
               .append(name);
        return builder.toString();
    }

    /**
     * Static, so it is shared by every lookup; keys are the full paths built by splicePath.
     */
    private static final ConcurrentHashMap<String, Storage> mStorageMap = new ConcurrentHashMap<>();

}
