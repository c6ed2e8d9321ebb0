/*
 * Defines storage of ModuleInfo rows behind writes and updates keyed by the md5, and lookups
 * either by md5 or by a module id together with a version.
 */
package com.zalretor.android.lib.db.room;

import com.zalretor.android.lib.db.room.persistence.ModuleInfo;

public interface ModuleInfoSource {

    void insert(ModuleInfo moduleInfo);

    void insertAll(ModuleInfo... moduleInfo);

    void delete(ModuleInfo moduleInfo);

    void update(String moduleMd5, int onlyAnchor);

    ModuleInfo getModuleInfo(String md5);

    /**
     * Looks up a record by its module id and an integer version rather than by the md5 key.
     */
    ModuleInfo getModuleInfoFromModuleId(String moduleId, int version);
}
