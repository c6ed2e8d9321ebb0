/*
 * Implements ModuleInfoDB on top of Room. createOpenHelper wires a RoomOpenHelper delegate that
 * creates, drops and checks the module_info table, and Room calls it when the database is first
 * opened. The delegate's onOpen stores the open database and starts the invalidation tracker,
 * which watches only module_info. clearAllTables empties that table and compacts the file, and
 * getDao lazily creates one shared DAO bound to this database.
 */
package com.zalretor.android.lib.db.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalretor.android.lib.db.room.persistence.ModuleInfoDao;
import com.zalretor.android.lib.db.room.persistence.ModuleInfoDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class ModuleInfoDB_Impl extends ModuleInfoDB {
    /**
     * Written at most once, inside getDao's lock; volatile lets the unlocked fast path read it
     * safely.
     */
    private volatile ModuleInfoDao _moduleInfoDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate version 1 must match the @Database version. RoomOpenHelper compares the
        // first hash string with the one stored in room_master_table on open, and the second is
        // checked as a fallback.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column names, types and NOT NULL flags here must match the 14 columns that
                // validateMigration expects, or opening after a migration throws. module_md5 is
                // the primary key, so inserting a row with an existing md5 follows the DAO's
                // conflict rule.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `module_info` (`app_version` INTEGER NOT NULL, `app_version_name` TEXT, `module_name` TEXT, `module_package_name` TEXT, `module_id` TEXT, `module_version` INTEGER NOT NULL, `module_size` INTEGER NOT NULL, `module_md5` TEXT NOT NULL, `update_time` INTEGER NOT NULL, `url` TEXT, `p_size` REAL NOT NULL, `document` TEXT, `localPath` TEXT, `is_download` INTEGER NOT NULL, PRIMARY KEY(`module_md5`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the same first hash that is passed to RoomOpenHelper below, so a later
                // open can tell whether the stored schema matches this code.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"211c42b094db316ff458a23f5a1599d1\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only module_info; room_master_table is left in place and is rewritten when
                // the tables are created again.
                _db.execSQL("DROP TABLE IF EXISTS `module_info`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks holds the callbacks added through Room's builder and is null when
                // none were registered, hence the check.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the invalidation tracker and the user callbacks run, so
                // both see an open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Sized for the 14 expected columns. Each Column gives its name, SQL type, NOT
                // NULL flag and primary key position; 0 means the column is not part of the key.
                final HashMap<String, TableInfo.Column> _columnsModuleInfo = new HashMap<String, TableInfo.Column>(14);
                _columnsModuleInfo.put("app_version", new TableInfo.Column("app_version", "INTEGER", true, 0));
                _columnsModuleInfo.put("app_version_name", new TableInfo.Column("app_version_name", "TEXT", false, 0));
                _columnsModuleInfo.put("module_name", new TableInfo.Column("module_name", "TEXT", false, 0));
                _columnsModuleInfo.put("module_package_name", new TableInfo.Column("module_package_name", "TEXT", false, 0));
                _columnsModuleInfo.put("module_id", new TableInfo.Column("module_id", "TEXT", false, 0));
                _columnsModuleInfo.put("module_version", new TableInfo.Column("module_version", "INTEGER", true, 0));
                _columnsModuleInfo.put("module_size", new TableInfo.Column("module_size", "INTEGER", true, 0));
                // Primary key position 1 marks module_md5 as the single key column, matching
                // PRIMARY KEY(`module_md5`) in the CREATE statement.
                _columnsModuleInfo.put("module_md5", new TableInfo.Column("module_md5", "TEXT", true, 1));
                _columnsModuleInfo.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0));
                _columnsModuleInfo.put("url", new TableInfo.Column("url", "TEXT", false, 0));
                _columnsModuleInfo.put("p_size", new TableInfo.Column("p_size", "REAL", true, 0));
                _columnsModuleInfo.put("document", new TableInfo.Column("document", "TEXT", false, 0));
                _columnsModuleInfo.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0));
                _columnsModuleInfo.put("is_download", new TableInfo.Column("is_download", "INTEGER", true, 0));
                // Both sets are empty because the entity declares no foreign keys or indices; an
                // index added in the database would make the comparison below fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysModuleInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesModuleInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoModuleInfo = new TableInfo("module_info", _columnsModuleInfo, _foreignKeysModuleInfo, _indicesModuleInfo);
                // Reads the table's real columns, keys and indices from the opened database so
                // they can be compared with the expected layout.
                final TableInfo _existingModuleInfo = TableInfo.read(_db, "module_info");
                // Any difference throws and stops the open. For example, a migration that left
                // p_size as INTEGER instead of REAL, or made module_md5 nullable, fails here and
                // prints both layouts.
                if (!_infoModuleInfo.equals(_existingModuleInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle module_info(com.zalretor.android.lib.db.room.persistence.ModuleInfo).\n"
                            + " Expected:\n" + _infoModuleInfo + "\n"
                            + " Found:\n" + _existingModuleInfo);
                }
            }
        }, "211c42b094db316ff458a23f5a1599d1", "f618a92575476d67d6b908767220ce21");
        // configuration.name is the file name passed to the builder, "uhuh_pull.db", and the
        // callback above runs the create, open and migration steps.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Observers are notified only about writes to module_info, the only table this database
        // has.
        return new InvalidationTracker(this, "module_info");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction, so if it throws, endTransaction in the finally
            // block rolls it back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `module_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint writes pending log pages into the main file before VACUUM, and
            // the returned cursor is closed right away.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer
            // transaction is still open; the rows are deleted in both cases.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ModuleInfoDao getDao() {
        // The fast path reads the volatile field without locking once the DAO exists.
        if (_moduleInfoDao != null) {
            return _moduleInfoDao;
        } else {
            synchronized (this) {
                // Checked again under the lock so that two threads arriving together create only
                // one ModuleInfoDao_Impl.
                if (_moduleInfoDao == null) {
                    _moduleInfoDao = new ModuleInfoDao_Impl(this);
                }
                return _moduleInfoDao;
            }
        }
    }
}
