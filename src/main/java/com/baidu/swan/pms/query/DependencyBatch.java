/*
 * Extends the app batch so that dependency entries carrying requested paths also get a dependency
 * list from the local database. The parent constructor calls fillAppInfo for each entry. This
 * override first runs the parent's category and version fill, then handles entries that have paths
 * but no dependencies yet. For those, it reads the app's stored status and turns the pages
 * recorded under that value into DependencyItem objects.
 */
package com.baidu.swan.pms.query;

import com.baidu.swan.pms.database.PMSDatabase;
import com.baidu.swan.pms.model.PMSAppInfo;
import com.baidu.swan.pms.model.PackageEntry;
import com.baidu.swan.pms.model.PageEntry;
import com.baidu.swan.pms.utils.PackageChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * fill dependencies info with paths
 */
public class DependencyBatch extends PmsAppBatch {

    public DependencyBatch(List<DependencyEntry> list, PackageChecker checker) {
        super(list, checker);
    }

    @Override
    public void fillAppInfo(Map<String, PMSAppInfo> appInfoMap, Map<String, PackageEntry> packageMap,
                               BatchAppItem item, PackageChecker checker) {
        super.fillAppInfo(appInfoMap, packageMap, item, checker);
        // Plain BatchAppItem objects get only the parent's fill.
        if (!(item instanceof DependencyEntry)) {
            return;
        }
        DependencyEntry entry = (DependencyEntry) item;
        // Only entries with paths and a still-null dependency list are filled. A preset list, even
        // an empty one, is left untouched.
        if (entry.getPaths() == null || entry.getDependencies() != null) {
            return;
        }

        // The status is passed to getPagesByVersion as the version. A negative status skips the
        // lookup and leaves dependencies null.
        int status = PMSDatabase.getInstance().getAppStatus(entry.getPackageName());
        if (status >= 0) {
            entry.setDependencies(
                    DependencyItem.fromPackages(
                            PMSDatabase.getInstance().getPagesByVersion(entry.getPackageName(), status)));
        }
    }

    /**
     * Batch item that additionally carries the requested paths and the resolved dependency list;
     * both start as null.
     */
    public static class DependencyEntry extends BatchAppItem {
        public String[] mPaths;
        public List<DependencyItem> dependencies;

        public DependencyEntry(String packageName) {
            super(packageName);
        }

        public String[] getPaths() {
            return mPaths;
        }

        public void setPaths(String[] paths) {
            this.mPaths = paths;
        }

        public List<DependencyItem> getDependencies() {
            return dependencies;
        }

        public void setDependencies(List<DependencyItem> dependencies) {
            this.dependencies = dependencies;
        }
    }

    /**
     * One dependency, with a fixed name, a type that stays null until set, and a version that
     * defaults to 0.
     */
    public static class DependencyItem {
        public String mType;
        public final String name;
        public long mVersion = 0;

        public DependencyItem(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return mType;
        }

        public void setType(String mType) {
            this.mType = mType;
        }

        public long getVersion() {
            return mVersion;
        }

        public void setVersion(long version) {
            this.mVersion = version;
        }

        /**
         * Always returns a new list, which is empty for null or empty input. Null elements are
         * skipped, and the order of the input is kept. For example, pages [A independent, B not
         * independent] give items A "independent" and B "normal", each carrying its page's
         * versionCode.
         */
        public static List<DependencyItem> fromPackages(List<PageEntry> pageEntryList) {
            List<DependencyItem> dependencyItems = new ArrayList<>();
            if (pageEntryList == null || pageEntryList.isEmpty()) {
                return dependencyItems;
            }
            for (PageEntry entry : pageEntryList) {
                if (entry == null) {
                    continue;
                }
                DependencyItem item = new DependencyItem(entry.name);
                item.setType(entry.independent ? "independent" : "normal");
                item.setVersion(entry.versionCode);
                dependencyItems.add(item);
            }
            return dependencyItems;
        }
    }
}
