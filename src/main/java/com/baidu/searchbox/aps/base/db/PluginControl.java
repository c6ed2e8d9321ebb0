/*
 * Stores plugin records in one SQLite table and keeps a per-package PluginCache in step after each
 * write that changes a row. Callers get the shared instance from getInstance, then read rows back
 * as Plugin objects through queryAllPlugin or queryPlugin, or change rows through methods that
 * wrap their SQL in an SQLiteTransaction. A write runs either on the calling thread, returning
 * whether a row changed, or on a single background thread that applies queued writes one at a time
 * in submission order. Writes hold mWriteLock and cursor creation holds mReadLock. DbOpenHelper
 * builds the table on first open, and it deletes and recreates the database file when opening
 * fails while the file exists and is accessible.
 */
package com.baidu.searchbox.aps.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.megapp.util.ProcessUtil;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PluginControl {
    /**
     * Shared by every read and write; its overridden open methods synchronize on the helper itself
     * and may delete and recreate the file when opening fails.
     */
    public DbOpenHelper mHelper;
    /**
     * Held only while a read cursor is being created; the caller walks and closes the cursor after
     * this lock has been released.
     */
    public final Object mReadLock = new Object();
    /**
     * Serializes the sync path and the executor thread, so the two write paths in this class never
     * run a transaction at the same time.
     */
    public final Object mWriteLock = new Object();
    /**
     * Single-thread executor created in the constructor: async writes queue here and run one after
     * another in the order they were submitted.
     */
    public Executor mExecutor;

    public static final String TAG = "PluginControl";
    /**
     * File name under the app's databases directory; DbOpenHelper resolves it with getDatabasePath
     * when recovering from an open failure.
     */
    public static final String DB_NAME = "searchbox_aps.db";
    /**
     * Passed to SQLiteOpenHelper; since onUpgrade is empty, raising this number alone would not
     * change the columns of an existing table.
     */
    public static final int DB_VERSION = 1;
    /**
     * volatile so the unsynchronized null test in getInstance sees a fully constructed instance
     * that another thread published.
     */
    public static volatile PluginControl sInstance;

    /**
     * Keeps only the application context of the given context, so the singleton holds that rather
     * than the caller's own context.
     */
    private PluginControl(Context context) {
        mExecutor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
        mHelper = new DbOpenHelper(context.getApplicationContext(), DB_NAME, DB_VERSION);
    }

    /**
     * Double-checked locking on the class: only the first call constructs, and the context passed
     * on any later call is ignored.
     */
    public static PluginControl getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PluginControl.class) {
                if (sInstance == null) {
                    sInstance = new PluginControl(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Column names of the plugin table; each constant's name() is used verbatim as the SQL column
     * name in queries, writes and getCreateTableSQL, so renaming a constant renames the column and
     * no longer matches tables already created on disk.
     */
    public enum PluginTable {
        _id,
        package_name,
        name,
        description,
        update_version,
        icon_url,
        download_url,
        removable,
        visible,
        version,
        signature,
        install_tip,
        behavior,
        type,
        accessable,
        enable, // 0 - plugin not to use; 1 - otherwise
        invoke_methods,
        dependence,
        max_cache,
        full_apk_md5,
        patch_url,
        patch_md5,
        apk_size,
        realtime_upload,
        broken,
        need_remove,
        cmd_list;

        /**
         * Table name shared by every query, insert, update, delete and the CREATE statement.
         */
        public static final String TABLE_NAME = "plugin";

    }
        /**
         * Inserts a new row built by getPluginValue and, on success, updates the PluginCache entry
         * for the plugin's package. When isSyncInsert is false the insert is queued and true is
         * returned at once, so the result reports the insert's outcome only on the sync path.
         */
        public boolean addPlugin(final Plugin plugin, boolean isSyncInsert) {
            SQLiteTransaction transaction = new SQLiteTransaction() {

                @Override
                public boolean performTransaction(SQLiteDatabase db) {
                    ContentValues value = getPluginValue(plugin);
                    try {
                        // insert returns the new row id, which is the _id primary key, or -1 when
                        // the row is rejected; a null package name leaves package_name out of the
                        // values, and its NOT NULL constraint then makes the insert fail.
                        long id = db.insert(PluginTable.TABLE_NAME, null, value);
                        if (BaseConfiger.isDebug()) {
                            Log.d(TAG, "addPlugin: insert id is " + id);
                        }

                        if (id != -1) {
                            // The cache is touched only after the row exists, so a failed insert
                            // leaves the cache as it was.
                            PluginCache.getInstance(plugin.getPackageName()).update(plugin);
                            return true;
                        }
                    } catch (Exception e) {
                        if (BaseConfiger.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }

            };
            // Starts as true so the async branch reports success without waiting for the queued
            // insert.
            boolean result = true;
            if (!isSyncInsert) {
                runTransactionAsync(transaction);
            } else {
                result = runTransactionSyncWithReturn(transaction);
            }

            return result;
        }

        /**
         * Changes the type of the row that matches both the package name and oldType, leaving rows
         * of that package with other types alone. Example: package p has rows of type 0 and 1;
         * updatePluginType(p, 2, 0, true) moves only the type-0 row to 2 and returns true, and
         * with no type-0 row it returns false and skips the cache.
         */
        public boolean updatePluginType(final String pluginPackageName, final int newType,
                final int oldType, boolean isSync) {
            SQLiteTransaction transaction = new SQLiteTransaction() {

                @Override
                public boolean performTransaction(SQLiteDatabase db) {
                    ContentValues values = new ContentValues();
                    values.put(PluginTable.type.name(), newType);

                    // oldType is bound as the text String.valueOf(oldType); SQLite applies the
                    // INTEGER column's numeric affinity to it before comparing, so "0" matches a
                    // stored 0.
                    String whereClause = PluginTable.type.name() + "=? AND "
                            + PluginTable.package_name.name() + "=?";
                    String[] whereArgs = new String[] {
                            String.valueOf(oldType), pluginPackageName
                    };
                    try {
                        int updateResult = db.update(PluginTable.TABLE_NAME, values, whereClause,
                                whereArgs);
                        if (updateResult > 0) {
                            // The cache receives both the old and the new type, matching the row
                            // change just made.
                            PluginCache.getInstance(pluginPackageName).update(oldType, newType);
                            return true;
                        }
                    } catch (Exception e) {
                        if (BaseConfiger.isDebug()) {
                            e.printStackTrace();
                        }
                    }

                    return false;
                }

            };
            boolean result = true;
            if (!isSync) {
                runTransactionAsync(transaction);
            } else {
                result = runTransactionSyncWithReturn(transaction);
            }
            return result;

        }

        /**
         * Rewrites the row identified by the plugin's package name and current type with every
         * column getPluginValue produces. Because type is part of the match, this cannot change a
         * row's type; a plugin whose type has no stored row yields false on the sync path and no
         * cache change.
         */
        public boolean updatePlugin(final Plugin plugin, boolean isSync) {
            SQLiteTransaction transaction = new SQLiteTransaction() {

                @Override
                public boolean performTransaction(SQLiteDatabase db) {
                    // Null strings, negative versions and a non-positive maxCache are omitted, so
                    // those columns keep their stored contents, while every boolean column is
                    // overwritten.
                    ContentValues values = getPluginValue(plugin);
                    String whereClause = PluginTable.package_name.name() + " =? AND "
                            + PluginTable.type.name() + " =? ";
                    String[] whereArgs = new String[] {
                            plugin.getPackageName(), String.valueOf(plugin.type)
                    };
                    try {
                        // update returns the number of rows changed; 0 means no row had this
                        // package name and type.
                        int update = db.update(PluginTable.TABLE_NAME, values, whereClause, whereArgs);
                        if (update > 0) {
                            PluginCache.getInstance(plugin.getPackageName()).update(plugin);
                            return true;
                        }
                    } catch (Exception e) {
                        if (BaseConfiger.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }

            };

            boolean result = true;
            if (!isSync) {
                runTransactionAsync(transaction);
            } else {
                result = runTransactionSyncWithReturn(transaction);
            }

            return result;
        }

        /**
         * Writes only the columns from getPluginCommonValue, on every row of the package
         * regardless of type. Example: a package stored with types 0 and 1 gets both rows changed,
         * the count is 2, and the cache gets updateCommonValue.
         */
        public boolean updatePluginCommonValue(final Plugin plugin, boolean isSync) {
            SQLiteTransaction transaction = new SQLiteTransaction() {

                @Override
                public boolean performTransaction(SQLiteDatabase db) {
                    ContentValues values = getPluginCommonValue(plugin);
                    String whereClause = PluginTable.package_name.name() + " =? ";
                    String[] whereArgs = new String[] {
                            plugin.getPackageName()
                    };
                    try {
                        int update = db.update(PluginTable.TABLE_NAME, values, whereClause, whereArgs);
                        if (update > 0) {
                            // updateCommonValue is used rather than update because only the common
                            // subset of columns was written.
                            PluginCache.getInstance(plugin.getPackageName()).updateCommonValue(plugin);
                            return true;
                        }
                    } catch (Exception e) {
                        if (BaseConfiger.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }

            };

            boolean result = true;
            if (!isSync) {
                runTransactionAsync(transaction);
            } else {
                result = runTransactionSyncWithReturn(transaction);
            }

            return result;
        }

        /**
         * Deletes every row of the package whatever its type, and clears the package's cache entry
         * only when at least one row was removed.
         */
        public boolean deletePluginByPackageName(final String packageName, boolean isSync) {
            SQLiteTransaction transaction = new SQLiteTransaction() {

                @Override
                public boolean performTransaction(SQLiteDatabase db) {
                    String whereClause = PluginTable.package_name.name() + " =? ";
                    String[] whereArgs = new String[] {
                            packageName
                    };
                    try {
                        int delete = db.delete(PluginTable.TABLE_NAME, whereClause, whereArgs);
                        if (delete > 0) {
                            PluginCache.getInstance(packageName).delete();
                            return true;
                        }
                    } catch (Exception e) {
                        if (BaseConfiger.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }

            };

            boolean result = true;
            if (!isSync) {
                runTransactionAsync(transaction);
            } else {
                result = runTransactionSyncWithReturn(transaction);
            }

            return result;
        }

        /**
         * Deletes only the package's row of the given type, leaving its other types in place, and
         * drops just that type from the cache.
         */
        public boolean deletePluginByPackageNameAndType(final String packageName, final int type,
                boolean isSync) {
            SQLiteTransaction transaction = new SQLiteTransaction() {

                @Override
                public boolean performTransaction(SQLiteDatabase db) {
                    String whereClause = PluginTable.package_name.name() + " =? AND "
                            + PluginTable.type.name() + " =? ";
                    String[] whereArgs = new String[] {
                            packageName, String.valueOf(type)
                    };
                    try {
                        int delete = db.delete(PluginTable.TABLE_NAME, whereClause, whereArgs);
                        if (delete > 0) {
                            PluginCache.getInstance(packageName).delete(type);
                            return true;
                        }
                    } catch (Exception e) {
                        if (BaseConfiger.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }

            };

            boolean result = true;
            if (!isSync) {
                runTransactionAsync(transaction);
            } else {
                result = runTransactionSyncWithReturn(transaction);
            }

            return result;
        }

        /**
         * Reads every row into Plugin objects. A mapping failure is swallowed and printed only in
         * debug builds, so an error mid-scan returns the rows mapped so far; a query that fails
         * with SQLException yields a null cursor and an empty list.
         */
        public List<Plugin> queryAllPlugin() {
            List<Plugin> pluginList = new ArrayList<Plugin>();
            Cursor cursor = getQueryCursor();
            if (cursor != null) {
                try {
                    updateQueryPluginList(cursor, pluginList);
                } catch (Exception e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                } finally {
                    // This method owns the cursor, so it is closed here whether the mapping
                    // finished or threw.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            if (BaseConfiger.isDebug()) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            return pluginList;
        }

        /**
         * Returns all rows for one package, one Plugin per stored type; a null or empty name
         * returns an empty list without touching the database.
         */
        public List<Plugin> queryPlugin(String packageName) {
            List<Plugin> pluginList = new ArrayList<Plugin>();
            if (TextUtils.isEmpty(packageName)) {
                return pluginList;
            }
            Cursor cursor = getQueryCursor(packageName);
            if (cursor != null) {
                try {
                    updateQueryPluginList(cursor, pluginList);
                } catch (Exception e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            if (BaseConfiger.isDebug()) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            return pluginList;
        }

        /**
         * Maps each cursor row to a Plugin and appends it to pluginList. Column indexes are looked
         * up once by name before the loop, so the physical column order of the table does not
         * matter.
         */
        private void updateQueryPluginList(Cursor cursor, List<Plugin> pluginList) {
            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "updateQueryPluginList: cursor=" + cursor.toString() + ", resultList="
                        + pluginList.toString());
            }

            // An empty result leaves the list unchanged.
            if (cursor != null && cursor.getCount() > 0) {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "updateQueryPluginList: cursor.getCount()=" + cursor.getCount());
                }
                int columnIndexPackageName = cursor.getColumnIndex(PluginTable.package_name.name());
                int columnIndexName = cursor.getColumnIndex(PluginTable.name.name());
                int columnIndexDescription = cursor.getColumnIndex(PluginTable.description.name());
                int columnIndexUpdateVersion = cursor.getColumnIndex(PluginTable.update_version
                        .name());
                int columnIndexIconUrl = cursor.getColumnIndex(PluginTable.icon_url.name());
                int columnIndexDownloadUrl = cursor.getColumnIndex(PluginTable.download_url.name());
                int columnIndexRemovable = cursor.getColumnIndex(PluginTable.removable.name());
                int columnIndexVisible = cursor.getColumnIndex(PluginTable.visible.name());
                int columnIndexVersion = cursor.getColumnIndex(PluginTable.version.name());
                int columnIndexSignature = cursor.getColumnIndex(PluginTable.signature.name());
                int columnIndexInstallTip = cursor.getColumnIndex(PluginTable.install_tip.name());
                int columnIndexBehavior = cursor.getColumnIndex(PluginTable.behavior.name());
                int columnIndexType = cursor.getColumnIndex(PluginTable.type.name());
                int columnIndexAccessable = cursor.getColumnIndex(PluginTable.accessable.name());
                int columnIndexEnable = cursor.getColumnIndex(PluginTable.enable.name());
                int columnIndexInvokeMethods = cursor.getColumnIndex(PluginTable.invoke_methods
                        .name());
                int columnIndexDependence = cursor.getColumnIndex(PluginTable.dependence.name());
                int columnIndexMaxCache = cursor.getColumnIndex(PluginTable.max_cache.name());
                int columnIndexFullApkMd5 = cursor.getColumnIndex(PluginTable.full_apk_md5.name());
                int columnIndexPatchUrl = cursor.getColumnIndex(PluginTable.patch_url.name());
                int columnIndexPatchMd5 = cursor.getColumnIndex(PluginTable.patch_md5.name());
                int columnIndexApkSize = cursor.getColumnIndex(PluginTable.apk_size.name());
                int columnIndexRealtimeUpload = cursor
                        .getColumnIndex(PluginTable.realtime_upload.name());
                int columnIndexBroken = cursor.getColumnIndex(PluginTable.broken.name());
                int columnIndexNeedRemove = cursor.getColumnIndex(PluginTable.need_remove.name());
                int columnIndexCmdList = cursor.getColumnIndex(PluginTable.cmd_list.name());
                if (cursor.moveToFirst()) {
                    do {
                        String packageName = cursor.getString(columnIndexPackageName);
                        // continue inside do-while jumps to the moveToNext condition, so a row
                        // with an empty package name is skipped and the scan goes on.
                        if (TextUtils.isEmpty(packageName)) {
                            continue;
                        }
                        Plugin plugin = new Plugin(packageName);
                        plugin.name = cursor.getString(columnIndexName);
                        plugin.description = cursor.getString(columnIndexDescription);
                        plugin.updateVersion = cursor.getLong(columnIndexUpdateVersion);
                        plugin.iconUrl = cursor.getString(columnIndexIconUrl);
                        plugin.downloadUrl = cursor.getString(columnIndexDownloadUrl);
                        // Booleans are stored as 1 or 0 by getPluginValue; only the value 1 reads
                        // back as true and any other value gives false.
                        plugin.removable = (cursor.getInt(columnIndexRemovable) == 1) ? true
                                : false;
                        plugin.visible = (cursor.getInt(columnIndexVisible) == 1) ? true : false;
                        plugin.version = cursor.getLong(columnIndexVersion);
                        plugin.signature = cursor.getString(columnIndexSignature);
                        plugin.installTip = cursor.getString(columnIndexInstallTip);
                        plugin.behavior = cursor.getString(columnIndexBehavior);
                        plugin.type = cursor.getInt(columnIndexType);
                        plugin.accessable = (cursor.getInt(columnIndexAccessable) == 1) ? true
                                : false;
                        plugin.enable = (cursor.getInt(columnIndexEnable) == 1) ? true : false;
                        plugin.invokeMethods = cursor.getString(columnIndexInvokeMethods);
                        plugin.dependence = cursor.getString(columnIndexDependence);
                        // A row inserted without max_cache holds the schema default 10, so a
                        // Plugin saved with maxCache 0 reads back as 10.
                        plugin.maxCache = cursor.getInt(columnIndexMaxCache);
                        plugin.fullApkMd5 = cursor.getString(columnIndexFullApkMd5);
                        plugin.patchUrl = cursor.getString(columnIndexPatchUrl);
                        plugin.patchMd5 = cursor.getString(columnIndexPatchMd5);
                        // apk_size is a TEXT column, so it is read back as a string rather than a
                        // number.
                        plugin.apkSize = cursor.getString(columnIndexApkSize);
                        plugin.realtimeUpload = (cursor.getInt(columnIndexRealtimeUpload) == 1) ? true : false;
                        plugin.broken = (cursor.getInt(columnIndexBroken) == 1) ? true : false;
                        plugin.needRemove = (cursor.getInt(columnIndexNeedRemove) == 1) ? true : false;
                        plugin.cmdList = cursor.getString(columnIndexCmdList);
                        pluginList.add(plugin);
                    } while (cursor.moveToNext());
                }
            }
        }

    //-----------tool function------------, Don't implement biz logic
        private Cursor getQueryCursor() {
            // Opens a cursor over the whole table while holding mReadLock; returns null when the
            // query throws SQLException, which both list readers treat as no rows.
            Cursor cursor = null;
            synchronized (mReadLock) {
                try {
                    SQLiteDatabase db = mHelper.getReadableDatabase();
                    // select * returns every column, which lets updateQueryPluginList find each
                    // PluginTable column by name.
                    cursor = db.rawQuery("select * from " + PluginTable.TABLE_NAME, null);
                } catch (SQLException e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }

            return cursor;
        }

        /**
         * Same as the no-argument version but binds package_name as a selection argument instead
         * of splicing it into the SQL text.
         */
        public Cursor getQueryCursor(String packageName) {
            Cursor cursor = null;
            synchronized (mReadLock) {
                try {
                    String sql = "select * from " + PluginTable.TABLE_NAME + " where "
                            + PluginTable.package_name.name() + " = ? ";
                    SQLiteDatabase db = mHelper.getReadableDatabase();
                    cursor = db.rawQuery(sql, new String[] {
                        packageName
                    });
                } catch (SQLException e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }

            return cursor;
        }

        /**
         * Blocks until the caller gets mWriteLock, which a queued async write may be holding, then
         * runs the transaction on the caller's thread and returns its success flag before
         * releasing the lock.
         */
        public boolean runTransactionSyncWithReturn(SQLiteTransaction transaction) {
            synchronized (mWriteLock) {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                transaction.run(db);
                return transaction.isTransactionSuccess();
            }
        }

        /**
         * Queues the transaction on the single executor thread and returns at once; the task takes
         * mWriteLock so it never overlaps a sync write, and nothing here reads its success flag.
         */
        public void runTransactionAsync(final SQLiteTransaction transaction) {
            Runnable task = new Runnable() {

                @Override
                public void run() {
                    synchronized (mWriteLock) {
                        SQLiteDatabase db = mHelper.getWritableDatabase();
                        transaction.run(db);
                    }
                }
            };
            mExecutor.execute(task);
        }

        /**
         * Builds the full column set for inserts and updates. Strings are added only when
         * non-null, update_version and version only when not negative, and max_cache only when
         * above 0, so on insert omitted columns take their schema defaults and on update they keep
         * their stored values. Example: version -1 and maxCache 0 on insert store a NULL version
         * and max_cache 10.
         */
        private ContentValues getPluginValue(Plugin plugin) {
            ContentValues value = new ContentValues();
            if (plugin.getPackageName() != null) {
                value.put(PluginTable.package_name.name(), plugin.getPackageName());
            }
            if (plugin.name != null) {
                value.put(PluginTable.name.name(), plugin.name);
            }
            if (plugin.description != null) {
                value.put(PluginTable.description.name(), plugin.description);
            }
            if (plugin.updateVersion >= 0) {
                value.put(PluginTable.update_version.name(), plugin.updateVersion);
            }
            if (plugin.iconUrl != null) {
                value.put(PluginTable.icon_url.name(), plugin.iconUrl);
            }
            if (plugin.downloadUrl != null) {
                value.put(PluginTable.download_url.name(), plugin.downloadUrl);
            }
            if (plugin.version >= 0) {
                value.put(PluginTable.version.name(), plugin.version);
            }
            if (plugin.signature != null) {
                value.put(PluginTable.signature.name(), plugin.signature);
            }
            if (plugin.behavior != null) {
                value.put(PluginTable.behavior.name(), plugin.behavior);
            }
            if (plugin.installTip != null) {
                value.put(PluginTable.install_tip.name(), plugin.installTip);
            }
            if (plugin.invokeMethods != null) {
                value.put(PluginTable.invoke_methods.name(), plugin.invokeMethods);
            }
            if (plugin.patchUrl != null) {
                value.put(PluginTable.patch_url.name(), plugin.patchUrl);
            }
            if (plugin.patchMd5 != null) {
                value.put(PluginTable.patch_md5.name(), plugin.patchMd5);
            }
            if (plugin.fullApkMd5 != null) {
                value.put(PluginTable.full_apk_md5.name(), plugin.fullApkMd5);
            }
            if (plugin.dependence != null) {
                value.put(PluginTable.dependence.name(), plugin.dependence);
            }
            if (plugin.apkSize != null) {
                value.put(PluginTable.apk_size.name(), plugin.apkSize);
            }
            if (plugin.maxCache > 0) {
                value.put(PluginTable.max_cache.name(), plugin.maxCache);
            }
            if (plugin.cmdList != null) {
                value.put(PluginTable.cmd_list.name(), plugin.cmdList);
            }
            // other bool field
            value.put(PluginTable.accessable.name(), plugin.accessable ? 1 : 0);
            // Booleans are written every time as 1 or 0, so a false in the Plugin always
            // overwrites a stored true.
            value.put(PluginTable.visible.name(), plugin.visible ? 1 : 0);
            value.put(PluginTable.removable.name(), plugin.removable ? 1 : 0);
            value.put(PluginTable.realtime_upload.name(), plugin.realtimeUpload ? 1 : 0);
            // enable and type are always written, so their schema defaults of 1 and 0 never apply
            // to rows inserted through addPlugin.
            value.put(PluginTable.enable.name(), plugin.enable ? 1 : 0);
            value.put(PluginTable.broken.name(), plugin.broken ? 1 : 0);
            value.put(PluginTable.need_remove.name(), plugin.needRemove ? 1 : 0);

            // other number
            value.put(PluginTable.type.name(), plugin.type);
            return value;
        }

        /**
         * Builds the subset used by updatePluginCommonValue: name, description, icon, install tip,
         * behavior, invoke methods and max_cache under the same null and positive checks as
         * getPluginValue, plus four booleans written unconditionally. Package name, type,
         * versions, URLs, hashes, enable, broken and need_remove are left out, so such an update
         * never changes them.
         */
        private ContentValues getPluginCommonValue(Plugin plugin) {
            ContentValues value = new ContentValues();
            if (plugin.name != null) {
                value.put(PluginTable.name.name(), plugin.name);
            }
            if (plugin.description != null) {
                value.put(PluginTable.description.name(), plugin.description);
            }
            if (plugin.iconUrl != null) {
                value.put(PluginTable.icon_url.name(), plugin.iconUrl);
            }
            if (plugin.installTip != null) {
                value.put(PluginTable.install_tip.name(), plugin.installTip);
            }
            if (plugin.maxCache > 0) {
                value.put(PluginTable.max_cache.name(), plugin.maxCache);
            }
            if (plugin.behavior != null) {
                value.put(PluginTable.behavior.name(), plugin.behavior);
            }
            if (plugin.invokeMethods != null) {
                value.put(PluginTable.invoke_methods.name(), plugin.invokeMethods);
            }

            value.put(PluginTable.accessable.name(), plugin.accessable ? 1 : 0);
            value.put(PluginTable.visible.name(), plugin.visible ? 1 : 0);
            value.put(PluginTable.removable.name(), plugin.removable ? 1 : 0);
            value.put(PluginTable.realtime_upload.name(), plugin.realtimeUpload ? 1 : 0);

            return value;
        }

        // 数据库创建逻辑
        public static final class DbOpenHelper extends SQLiteOpenHelper {

            /**
             * Kept with mDatabaseName so the open methods can locate and delete the database file
             * after an open failure.
             */
            public Context mContext;
            public String mDatabaseName;

            /**
             * Only in debug builds does it call ProcessUtil.checkNoMainProcessThrowException with
             * the context; other builds skip that call.
             */
            public DbOpenHelper(Context context, String name, int version) {
                super(context, name, null, version);
                this.mContext = context;
                this.mDatabaseName = name;
                if (BaseConfiger.isDebug()) {
                    ProcessUtil.checkNoMainProcessThrowException(context);
                }

            }

            /**
             * SQLiteOpenHelper calls this when the database is newly created, including right
             * after the recovery paths below delete the file.
             */
            @Override
            public void onCreate(SQLiteDatabase db) {
                createPluginTable(db);
            }

            /**
             * Empty, so an existing database keeps its table unchanged when DB_VERSION is raised.
             */
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            }

            /**
             * Synchronized on the helper so recovery cannot race another open. If opening throws
             * SQLiteException, a missing or unwritable file raises RuntimeException; otherwise the
             * file is deleted and opened again, which recreates an empty plugin table through
             * onCreate and discards every stored row.
             */
            @Override
            public SQLiteDatabase getWritableDatabase() {
                synchronized (this) {
                    SQLiteDatabase db = null;
                    try {
                        db = super.getWritableDatabase();
                    } catch (SQLiteException e) {
                        File databaseFile = mContext.getDatabasePath(mDatabaseName);
                        if (!databaseFile.exists()) {
                            throw new RuntimeException(
                                    "APS:DbOpenHelper database file does not exist");
                        } else if (!databaseFile.canWrite()) {
                            throw new RuntimeException(
                                    "APS:DbOpenHelper database file is not writable");
                        }
                        SQLiteDatabase.deleteDatabase(databaseFile);
                        // This second attempt is not wrapped in a try, so a repeat failure reaches
                        // the caller as SQLiteException.
                        db = super.getWritableDatabase();
                    }

                    return db;
                }
            }

            /**
             * Mirrors getWritableDatabase but checks canRead; its recovery also deletes the file,
             * so a failed read open can empty the table.
             */
            @Override
            public SQLiteDatabase getReadableDatabase() {
                synchronized (this) {
                    SQLiteDatabase db = null;
                    try {
                        db = super.getReadableDatabase();
                    } catch (SQLiteException e) {
                        File databaseFile = mContext.getDatabasePath(mDatabaseName);
                        if (!databaseFile.exists()) {
                            throw new RuntimeException(
                                    "APS:DbOpenHelper database file does not exist");
                        } else if (!databaseFile.canRead()) {
                            throw new RuntimeException(
                                    "APS:DbOpenHelper database file is not readable");
                        }
                        SQLiteDatabase.deleteDatabase(databaseFile);
                        db = super.getReadableDatabase();
                    }

                    return db;
                }
            }

            /**
             * Runs once per new database file from onCreate, using the statement built by
             * getCreateTableSQL.
             */
            private void createPluginTable(SQLiteDatabase db) {
                db.execSQL(getCreateTableSQL());
            }
        }

        /**
         * Builds the CREATE TABLE statement from the PluginTable constants so the column names
         * match the queries. _id is INTEGER PRIMARY KEY and holds the row id returned by insert;
         * package_name is NOT NULL, and no column is declared unique, so inserting the same
         * package and type twice stores two rows. Columns typed LONG get NUMERIC affinity under
         * SQLite's rules and still hold 64-bit integers.
         */
        public static String getCreateTableSQL() {
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE " + PluginTable.TABLE_NAME + "(")
                    .append(PluginTable._id.name() + " INTEGER PRIMARY KEY,")
                    .append(PluginTable.package_name.name() + " TEXT NOT NULL,")
                    .append(PluginTable.name.name() + " TEXT,")
                    .append(PluginTable.description.name() + " TEXT,")
                    .append(PluginTable.update_version.name() + " LONG,")
                    .append(PluginTable.icon_url.name() + " TEXT,")
                    .append(PluginTable.download_url.name() + " TEXT,")
                    .append(PluginTable.removable.name() + " INTEGER,")
                    .append(PluginTable.visible.name() + " INTEGER,")
                    .append(PluginTable.version.name() + " LONG,")
                    .append(PluginTable.signature.name() + " TEXT,")
                    .append(PluginTable.behavior.name() + " TEXT,")
                    .append(PluginTable.install_tip.name() + " TEXT,")
                    .append(PluginTable.type.name() + " INTEGER DEFAULT 0,")
                    .append(PluginTable.enable.name() + " INTEGER DEFAULT 1,")// plugin is enable
                    // to use
                    .append(PluginTable.invoke_methods.name() + " TEXT,")
                    .append(PluginTable.accessable.name() + " INTEGER DEFAULT 0,")
                    .append(PluginTable.max_cache.name() + " INTEGER DEFAULT 10,")
                    .append(PluginTable.patch_url.name() + " TEXT,")
                    .append(PluginTable.patch_md5.name() + " TEXT,")
                    .append(PluginTable.full_apk_md5.name() + " TEXT,")
                    .append(PluginTable.dependence.name() + " TEXT,")
                    .append(PluginTable.apk_size.name() + " TEXT,")
                    .append(PluginTable.realtime_upload.name() + " INTEGER DEFAULT 0,")
                    .append(PluginTable.broken.name() + " INTEGER DEFAULT 0,")
                    .append(PluginTable.need_remove.name() + " INTEGER DEFAULT 0,")
                    .append(PluginTable.cmd_list.name() + " TEXT);");
            return builder.toString();
        }

}
