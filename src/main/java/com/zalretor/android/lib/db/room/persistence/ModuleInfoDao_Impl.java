/*
 * Implements the DAO over a RoomDatabase. The constructor builds one statement holder per write: a
 * replacing insert, an aborting insert, a delete by hash and a reusable update. Each write method
 * runs its holder inside a transaction that commits only if setTransactionSuccessful is reached
 * before endTransaction. The two reads bind arguments into a pooled query and run it without a
 * transaction. They copy the first row's fourteen columns into a new ModuleInfo, or return null,
 * then close the cursor and release the query in a finally block.
 */
package com.zalretor.android.lib.db.room.persistence;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public class ModuleInfoDao_Impl implements ModuleInfoDao {
  /**
   * Database that every statement is compiled against and every transaction is opened on; all the
   * holders below share it.
   */
  private final RoomDatabase __db;

  /**
   * Backs insert(): INSERT OR REPLACE, so an existing row with the same module_md5 is removed and
   * the new one written in its place.
   */
  private final EntityInsertionAdapter __insertionAdapterOfModuleInfo;

  /**
   * Backs insertAll(): INSERT OR ABORT, so a duplicate module_md5 raises an exception instead of
   * overwriting.
   */
  private final EntityInsertionAdapter __insertionAdapterOfModuleInfo_1;

  /**
   * Backs delete(): it binds only the primary key, so the other fields of the passed object have
   * no effect on which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfModuleInfo;

  /**
   * Reusable UPDATE statement; acquire and release in updateModuleInstall let repeated calls share
   * one compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateModuleInstall;

  public ModuleInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModuleInfo = new EntityInsertionAdapter<ModuleInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `module_info`(`app_version`,`app_version_name`,`module_name`,`module_package_name`,`module_id`,`module_version`,`module_size`,`module_md5`,`update_time`,`url`,`p_size`,`document`,`localPath`,`is_download`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModuleInfo value) {
        stmt.bindLong(1, value.app_version);
        if (value.app_version_name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.app_version_name);
        }
        if (value.module_name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.module_name);
        }
        if (value.module_package_name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.module_package_name);
        }
        if (value.module_id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.module_id);
        }
        stmt.bindLong(6, value.module_version);
        stmt.bindLong(7, value.module_size);
        if (value.module_md5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.module_md5);
        }
        stmt.bindLong(9, value.update_time);
        if (value.url == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.url);
        }
        stmt.bindDouble(11, value.p_size);
        if (value.document == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.document);
        }
        if (value.localPath == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.localPath);
        }
        stmt.bindLong(14, value.is_download);
      }
    };
    this.__insertionAdapterOfModuleInfo_1 = new EntityInsertionAdapter<ModuleInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `module_info`(`app_version`,`app_version_name`,`module_name`,`module_package_name`,`module_id`,`module_version`,`module_size`,`module_md5`,`update_time`,`url`,`p_size`,`document`,`localPath`,`is_download`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModuleInfo value) {
        stmt.bindLong(1, value.app_version);
        if (value.app_version_name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.app_version_name);
        }
        if (value.module_name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.module_name);
        }
        if (value.module_package_name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.module_package_name);
        }
        if (value.module_id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.module_id);
        }
        stmt.bindLong(6, value.module_version);
        stmt.bindLong(7, value.module_size);
        if (value.module_md5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.module_md5);
        }
        stmt.bindLong(9, value.update_time);
        if (value.url == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.url);
        }
        stmt.bindDouble(11, value.p_size);
        if (value.document == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.document);
        }
        if (value.localPath == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.localPath);
        }
        stmt.bindLong(14, value.is_download);
      }
    };
    this.__deletionAdapterOfModuleInfo = new EntityDeletionOrUpdateAdapter<ModuleInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `module_info` WHERE `module_md5` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModuleInfo value) {
        if (value.module_md5 == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.module_md5);
        }
      }
    };
    this.__preparedStmtOfUpdateModuleInstall = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is is_download first, then module_md5, which is why
        // updateModuleInstall binds position 1 to the flag and position 2 to the hash.
        String _query = "UPDATE module_info set is_download = ? WHERE module_md5 = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(ModuleInfo item) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfModuleInfo.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(ModuleInfo... infos) {
    __db.beginTransaction();
    try {
      // All rows share one transaction. If the third of five collides on module_md5, the ABORT
      // throws, setTransactionSuccessful is skipped, and endTransaction rolls back the first two
      // as well.
      __insertionAdapterOfModuleInfo_1.insert(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ModuleInfo moduleInfo) {
    __db.beginTransaction();
    try {
      // handle binds the object's module_md5 and runs the DELETE; a hash with no matching row
      // removes nothing and raises no error.
      __deletionAdapterOfModuleInfo.handle(moduleInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateModuleInstall(String module_md5, int isDownload) {
    // The shared statement is handed back in the finally block, after endTransaction, so an
    // exception cannot leave it checked out.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateModuleInstall.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, isDownload);
      _argIndex = 2;
      if (module_md5 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, module_md5);
      }
      // The affected-row count is discarded, so an unknown hash changes nothing and the caller is
      // not told.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateModuleInstall.release(_stmt);
    }
  }

  @Override
  public ModuleInfo getModuleInfo(String module_md5) {
    final String _sql = "SELECT * FROM module_info WHERE module_md5 = ? LIMIT 1";
    // The second argument is the placeholder count. The query object comes from a pool and is
    // released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null hash binds NULL, which matches no row, so the method then returns null.
    if (module_md5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, module_md5);
    }
    // Reads open no transaction; the cursor is queried directly from the database.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indices are looked up by column name rather than assumed from SELECT *, and
      // getColumnIndexOrThrow throws if a column is absent.
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("app_version");
      final int _cursorIndexOfAppVersionName = _cursor.getColumnIndexOrThrow("app_version_name");
      final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("module_name");
      final int _cursorIndexOfModulePackageName = _cursor.getColumnIndexOrThrow("module_package_name");
      final int _cursorIndexOfModuleId = _cursor.getColumnIndexOrThrow("module_id");
      final int _cursorIndexOfModuleVersion = _cursor.getColumnIndexOrThrow("module_version");
      final int _cursorIndexOfModuleSize = _cursor.getColumnIndexOrThrow("module_size");
      final int _cursorIndexOfModuleMd5 = _cursor.getColumnIndexOrThrow("module_md5");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfPSize = _cursor.getColumnIndexOrThrow("p_size");
      final int _cursorIndexOfDocument = _cursor.getColumnIndexOrThrow("document");
      final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
      final int _cursorIndexOfIsDownload = _cursor.getColumnIndexOrThrow("is_download");
      final ModuleInfo _result;
      // LIMIT 1 yields at most one row; an empty cursor leads to null, so callers must check for
      // it.
      if(_cursor.moveToFirst()) {
        _result = new ModuleInfo();
        _result.app_version = _cursor.getInt(_cursorIndexOfAppVersion);
        _result.app_version_name = _cursor.getString(_cursorIndexOfAppVersionName);
        _result.module_name = _cursor.getString(_cursorIndexOfModuleName);
        _result.module_package_name = _cursor.getString(_cursorIndexOfModulePackageName);
        _result.module_id = _cursor.getString(_cursorIndexOfModuleId);
        _result.module_version = _cursor.getInt(_cursorIndexOfModuleVersion);
        _result.module_size = _cursor.getLong(_cursorIndexOfModuleSize);
        _result.module_md5 = _cursor.getString(_cursorIndexOfModuleMd5);
        _result.update_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.p_size = _cursor.getDouble(_cursorIndexOfPSize);
        _result.document = _cursor.getString(_cursorIndexOfDocument);
        _result.localPath = _cursor.getString(_cursorIndexOfLocalPath);
        _result.is_download = _cursor.getInt(_cursorIndexOfIsDownload);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both resources are returned even when a column lookup or read throws partway through.
      _cursor.close();
      _statement.release();
    }
  }

  @Override public ModuleInfo getModuleInfoFromId(String module_id, int app_version) {
    // The filter on is_download = 1 applies before the ordering. With downloaded versions 3 and 5
    // and an undownloaded 7 for the same id and app version, version 5 is returned.
    final String _sql = "SELECT * FROM module_info WHERE is_download = 1 AND module_id = ? AND app_version = ? ORDER BY module_version  DESC  LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (module_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, module_id);
    }
    _argIndex = 2;
    // app_version fills the second placeholder as a long; a null module_id at position 1 matches
    // no row, giving null.
    _statement.bindLong(_argIndex, app_version);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfAppVersion = _cursor.getColumnIndexOrThrow("app_version");
      final int _cursorIndexOfAppVersionName = _cursor.getColumnIndexOrThrow("app_version_name");
      final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("module_name");
      final int _cursorIndexOfModulePackageName = _cursor.getColumnIndexOrThrow("module_package_name");
      final int _cursorIndexOfModuleId = _cursor.getColumnIndexOrThrow("module_id");
      final int _cursorIndexOfModuleVersion = _cursor.getColumnIndexOrThrow("module_version");
      final int _cursorIndexOfModuleSize = _cursor.getColumnIndexOrThrow("module_size");
      final int _cursorIndexOfModuleMd5 = _cursor.getColumnIndexOrThrow("module_md5");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfPSize = _cursor.getColumnIndexOrThrow("p_size");
      final int _cursorIndexOfDocument = _cursor.getColumnIndexOrThrow("document");
      final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
      final int _cursorIndexOfIsDownload = _cursor.getColumnIndexOrThrow("is_download");
      final ModuleInfo _result;
      // The row copy mirrors getModuleInfo, so adding or renaming a column means editing both
      // readers and both insert binders.
      if(_cursor.moveToFirst()) {
        _result = new ModuleInfo();
        _result.app_version = _cursor.getInt(_cursorIndexOfAppVersion);
        _result.app_version_name = _cursor.getString(_cursorIndexOfAppVersionName);
        _result.module_name = _cursor.getString(_cursorIndexOfModuleName);
        _result.module_package_name = _cursor.getString(_cursorIndexOfModulePackageName);
        _result.module_id = _cursor.getString(_cursorIndexOfModuleId);
        _result.module_version = _cursor.getInt(_cursorIndexOfModuleVersion);
        _result.module_size = _cursor.getLong(_cursorIndexOfModuleSize);
        _result.module_md5 = _cursor.getString(_cursorIndexOfModuleMd5);
        _result.update_time = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.p_size = _cursor.getDouble(_cursorIndexOfPSize);
        _result.document = _cursor.getString(_cursorIndexOfDocument);
        _result.localPath = _cursor.getString(_cursorIndexOfLocalPath);
        _result.is_download = _cursor.getInt(_cursorIndexOfIsDownload);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
