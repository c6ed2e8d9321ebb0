/*
 * Declares the abstract storage contract for app info, packages, pages, records and generic model
 * entities, and lazily creates one shared PMSDatabaseImpl instance. Callers get that object
 * through getInstance and then use the abstract save, query, update and delete operations, whose
 * behavior lives entirely in the subclass.
 */
package com.baidu.swan.pms.database;

import com.baidu.swan.pms.model.PMSAppInfo;
import com.baidu.swan.pms.model.PackageEntry;
import com.baidu.swan.pms.model.PackageInfo2;
import com.baidu.swan.pms.model.PackageRecord;
import com.baidu.swan.pms.model.PageEntry;
import com.baidu.swan.pms.model.PageRecord;
import com.baidu.swan.pms.model.ModelEntity;
import com.baidu.swan.pms.model.RecordEntity;

import java.util.List;
import java.util.Map;

public abstract class PMSDatabase {
    /**
     * Volatile so the double-checked read in getInstance sees a fully built instance; being
     * public, other code can also replace it or set it to null, and null makes the next
     * getInstance call build a new one.
     */
    public static volatile PMSDatabase sInstance = null;

    public abstract <T extends ModelEntity> boolean deleteModel(Class<T> cls, String str);

    public abstract boolean deletePackage(String str, int i);

    public abstract boolean deleteRecord(RecordEntity recordEntity);

    public abstract void clearAppData(String str);

    public abstract boolean deleteAppInfo(PMSAppInfo pMSAppInfo);

    public abstract Map<String, PMSAppInfo> getAppInfoMap();

    public abstract PMSAppInfo getAppInfo(String str);

    public abstract int getAppStatus(String str);

    public abstract Map<String, PackageEntry> getPackageMap();

    public abstract List<PageEntry> getPagesByVersion(String str, int i);

    public abstract List<RecordEntity> getRecordsByType(int i);

    public abstract boolean hasAppInfo(String str);

    public abstract boolean insertRecord(RecordEntity recordEntity);

    public abstract <T extends ModelEntity> T queryModel(Class<T> cls, String str);

    public abstract List<RecordEntity> queryRecords(String str, String[] strArr);

    public abstract <T extends ModelEntity> boolean saveModel(T t);

    public abstract boolean savePackage(PackageEntry packageEntry, PMSAppInfo pMSAppInfo);

    public abstract boolean saveAppInfo(PMSAppInfo pMSAppInfo);

    public abstract boolean savePackageWithPages(PackageEntry packageEntry, List<PageEntry> list, PageRecord pageRecord, PackageRecord packageRecord, PMSAppInfo pMSAppInfo);

    public abstract void updateAppField(String str, String str2);

    public abstract boolean updateAppRecord(String str, String str2, String str3);

    public abstract PackageInfo2 getPackageInfo(String str);

    public static PMSDatabase getInstance() {
        // This first check runs without the lock, so once the instance exists, calls skip
        // synchronization.
        if (sInstance == null) {
            synchronized (PMSDatabase.class) {
                // The second check under the lock keeps two threads that both saw null from each
                // creating an instance.
                if (sInstance == null) {
                    sInstance = new PMSDatabaseImpl();
                }
            }
        }
        return sInstance;
    }
}
