/*
 * Implements the module-info source by handing each call straight to the DAO it was given. It adds
 * no caching, threading or checks of its own, so every read and write reaches the module_info
 * table through that DAO.
 */
package com.zalretor.android.lib.db.room.persistence;

import com.zalretor.android.lib.db.room.ModuleInfoSource;

public class LocalModuleInfoSource implements ModuleInfoSource {

    ModuleInfoDao moduleInfoDao;

    public LocalModuleInfoSource(ModuleInfoDao moduleInfoDao) {
        this.moduleInfoDao = moduleInfoDao;
    }

    @Override
    public ModuleInfo getModuleInfo(String module_md5) {
        return moduleInfoDao.getModuleInfo(module_md5);
    }

    /**
     * Unlike the lookup by hash, this finds only rows marked as downloaded for the given id and
     * app version, and among them the highest module version.
     */
    @Override public ModuleInfo getModuleInfoFromModuleId(String moduleId, int appVer) {
        return moduleInfoDao.getModuleInfoFromId(moduleId, appVer);
    }

    @Override
    public void insert(ModuleInfo moduleInfo) {
        moduleInfoDao.insert(moduleInfo);
    }

    @Override
    public void update(String module_md5, int is_download) {
        moduleInfoDao.updateModuleInstall(module_md5, is_download);
    }

    @Override
    public void insertAll(ModuleInfo... moduleInfos) {
        moduleInfoDao.insertAll(moduleInfos);
    }

    @Override public void delete(ModuleInfo moduleInfo) {
        moduleInfoDao.delete(moduleInfo);
    }
}
