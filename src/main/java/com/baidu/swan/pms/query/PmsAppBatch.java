/*
 * Builds a batch query of apps from either ready-made items or bare package names. Each item's
 * category, version code and sub-version are filled from the local PMS database's app-info and
 * package maps. Both constructors fetch the two maps once, skip null items and empty names, call
 * the overridable fillAppInfo per item, and collect the results in an insertion-ordered set. The
 * batch's own category is -1, and apps stays null when the input is null or empty.
 */
package com.baidu.swan.pms.query;

import android.text.TextUtils;

import com.baidu.swan.pms.PMSConstants;
import com.baidu.swan.pms.database.PMSDatabase;
import com.baidu.swan.pms.model.PMSAppInfo;
import com.baidu.swan.pms.model.PackageEntry;
import com.baidu.swan.pms.utils.PackageChecker;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 批量查询应用信息
 */
public class PmsAppBatch extends BaseQuery {
    /**
     * Null after construction from null or empty input, in which case getApps returns null.
     */
    public Set<BatchAppItem> apps;

    /**
     * 批量查询中的单个App信息
     */
    public static class BatchAppItem {
        public String packageName;
        public int mCategory = -1;
        public long versionCode = 0;
        public long subVersion = 0;

        public BatchAppItem(String packageName) {
            this.packageName = packageName;
        }

        public BatchAppItem(String packageName, int category) {
            this.packageName = packageName;
            this.mCategory = category;
        }

        public String getPackageName() {
            return packageName;
        }

        public long getVersionCode() {
            return versionCode;
        }

        public int getCategory() {
            return mCategory;
        }

        public long getSubVersion() {
            return subVersion;
        }

        public void setVersionCode(long versionCode) {
            this.versionCode = versionCode;
        }

        public void setSubVersion(long subVersion) {
            this.subVersion = subVersion;
        }

        public void setCategory(int category) {
            this.mCategory = category;
        }

        /**
         * Hash and equality use only the package name and category, so two items for the same
         * package with different versions count as duplicates. Changing the category after an item
         * is in a hash set would make it unfindable there.
         */
        @Override
        public int hashCode() {
            return Objects.hash(packageName, mCategory);
        }

        @Override
        public boolean equals(Object obj) {
            if (super.equals(obj)) {
                return true;
            }
            if (obj instanceof BatchAppItem) {
                BatchAppItem other = (BatchAppItem) obj;
                return TextUtils.equals(other.getPackageName(), packageName) && other.getCategory() == mCategory;
            }
            return false;
        }
    }

    /**
     * fillAppInfo runs before add, so each item is hashed with its final category. When two items
     * end up with the same name and category, the set keeps only the first.
     */
    public PmsAppBatch(List<? extends BatchAppItem> list, PackageChecker checker) {
        super(-1);
        if (list == null || list.isEmpty()) {
            return;
        }
        apps = new LinkedHashSet<>();
        Map<String, PMSAppInfo> appInfoMap = PMSDatabase.getInstance().getAppInfoMap();
        Map<String, PackageEntry> packageMap = PMSDatabase.getInstance().getPackageMap();
        for (BatchAppItem item : list) {
            if (item == null || TextUtils.isEmpty(item.getPackageName())) {
                continue;
            }
            fillAppInfo(appInfoMap, packageMap, item, checker);
            apps.add(item);
        }
    }

    /**
     * Without a checker, stored package versions are never rejected.
     */
    public PmsAppBatch(Collection<String> packages) {
        this(packages, null);
    }

    public PmsAppBatch(Collection<String> packages, PackageChecker checker) {
        super(-1);
        if (packages == null || packages.isEmpty()) {
            return;
        }
        apps = new LinkedHashSet<>();
        Map<String, PMSAppInfo> appInfoMap = PMSDatabase.getInstance().getAppInfoMap();
        Map<String, PackageEntry> packageMap = PMSDatabase.getInstance().getPackageMap();
        for (String pkg : packages) {
            if (TextUtils.isEmpty(pkg)) {
                continue;
            }
            // Name-only items start with category -1, so they adopt the stored app category
            // whenever app info exists.
            BatchAppItem item = new BatchAppItem(pkg);
            fillAppInfo(appInfoMap, packageMap, item, checker);
            apps.add(item);
        }
    }

    public void fillAppInfo(Map<String, PMSAppInfo> appInfoMap, Map<String, PackageEntry> packageMap,
                               BatchAppItem item, PackageChecker checker) {
        // With no app-info entry, or a null one, the item keeps its incoming category, version
        // code and sub-version unchanged.
        if (!appInfoMap.containsKey(item.getPackageName())) {
            return;
        }
        PMSAppInfo appInfo = appInfoMap.get(item.getPackageName());
        if (appInfo == null) {
            return;
        }
        // The category is filled only when the item still carries -1. An item with a known
        // category keeps it.
        if (item.getCategory() == -1) {
            item.setCategory(appInfo.appCategory);
        }
        // The version code becomes 0 if the package is not stored locally. It is also 0 if a
        // checker is given, the stored app versionCode is nonzero and the checker rejects the
        // package. Otherwise it is the stored entry's versionCode, or 0 for a null entry. For
        // example, a stored entry with versionCode 42 and an allowing checker gives 42.
        if (!packageMap.containsKey(item.getPackageName())) {
            //本地不存在该包
            item.setVersionCode(0);
        } else if (checker != null && appInfo.versionCode != 0 && !checker.isAllowed(item.getPackageName())) {
            //校验未通过，按本地无可用包处理
            item.setVersionCode(0);
        } else {
            PackageEntry packageEntry = packageMap.get(item.getPackageName());
            if (packageEntry != null) {
                item.setVersionCode(packageEntry.versionCode);
            } else {
                item.setVersionCode(0);
            }
        }
        // A minVersion below the running framework version resets the sub-version to 0; otherwise
        // the stored subVersion is copied. For example, minVersion 5 against framework 7 gives 0,
        // and minVersion 7 keeps appInfo.subVersion.
        if (appInfo.minVersion < PMSConstants.FrameworkVersion.getVersion()) {
            item.setSubVersion(0);
        } else {
            item.setSubVersion(appInfo.subVersion);
        }
    }

    public Set<BatchAppItem> getApps() {
        return apps;
    }
}
