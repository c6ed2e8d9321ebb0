/*
 * Declares the operations on module_info: an insert that overwrites a row with the same hash, and
 * a batch insert that fails on one. It also has a flag update and a delete keyed by hash, plus two
 * single-row lookups that yield null when nothing matches.
 */
package com.zalretor.android.lib.db.room.persistence;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface ModuleInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ModuleInfo item);

    @Query("UPDATE module_info set is_download = :isDownload WHERE module_md5 = :module_md5")
    void updateModuleInstall(String module_md5, int isDownload);

    @Query("SELECT * FROM module_info WHERE module_md5 = :module_md5 LIMIT 1")
    ModuleInfo getModuleInfo(String module_md5);

    @Query("SELECT * FROM module_info WHERE is_download = 1 AND module_id = :module_id AND app_version = :app_version ORDER BY module_version  DESC  LIMIT 1")
    ModuleInfo getModuleInfoFromId(String module_id, int app_version);

    @Insert
    void insertAll(ModuleInfo... infos);

    @Delete
    void delete(ModuleInfo moduleInfo);

}
