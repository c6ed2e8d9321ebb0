/*
 * Describes one row of the module_info table, keyed by the module_md5 string. The DAO fills these
 * public fields straight from query columns and binds them in one fixed order when inserting.
 * Columns with no explicit name take the field name.
 */
package com.zalretor.android.lib.db.room.persistence;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "module_info")
public class ModuleInfo {

    /**
     * Together with module_id, this forms the match condition in getModuleInfoFromId; only rows
     * with an equal value are considered.
     */
    @ColumnInfo(name = "app_version")
    public int app_version;
    @ColumnInfo
    public String app_version_name;
    @ColumnInfo
    public String module_name;
    @ColumnInfo
    public String module_package_name;
    @ColumnInfo
    public String module_id;
    /**
     * Sort key in getModuleInfoFromId, where the highest value among the matching downloaded rows
     * is returned.
     */
    @ColumnInfo
    public int module_version;
    @ColumnInfo
    public long module_size;
    /**
     * Primary key: a second row with the same hash replaces the old one through insert, or throws
     * through insertAll. Delete matches on this value alone.
     */
    @NonNull
    @ColumnInfo
    @PrimaryKey
    public String module_md5;
    @ColumnInfo
    public long update_time;
    @ColumnInfo
    public String url;
    @ColumnInfo
    public double p_size;
    @ColumnInfo
    public String document;
    @ColumnInfo
    public String localPath;
    /**
     * Read as a flag: getModuleInfoFromId returns only rows where it equals 1, and
     * updateModuleInstall rewrites it by hash.
     */
    @ColumnInfo
    public int is_download;

    @Override
    public String toString() {
        return "ModuleInfo{"
                + "app_version="
                + app_version
                + ", app_version_name='"
                + app_version_name
                + '\''
                + ", module_name='"
                + module_name
                + '\''
                + ", module_package_name='"
                + module_package_name
                + '\''
                + ", module_id='"
                + module_id
                + '\''
                + ", module_version="
                + module_version
                + ", module_size="
                + module_size
                + ", module_md5='"
                + module_md5
                + '\''
                + ", update_time="
                + update_time
                + ", url='"
                + url
                + '\''
                + ", p_size="
                + p_size
                + ", document='"
                + document
                + '\''
                + ", localPath='"
                + localPath
                + '\''
                + ", is_download="
                + is_download
                + '}';
    }
}
