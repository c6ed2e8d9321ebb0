/*
 * Wraps a list of PMS items, where each item bundles a category, name, enabled flag, main package
 * entry, app info, sub-package pages and an error code. Equality and hashing depend only on the
 * main package entry, so items with equal pkgMain values collide in sets and maps.
 */
package com.baidu.swan.pms.pkgdata;

import com.baidu.swan.pms.model.PMSAppInfo;
import com.baidu.swan.pms.model.PackageEntry;
import com.baidu.swan.pms.model.PageEntry;

import java.util.List;

/**
 * 多个 PMSItem 的封装类
 */
public class PmsItemList {
    public List<PmsItem> items;

    /**
     * PMS 数据(Item) 实体结构
     */
    public static class PmsItem {
        public int category;
        public String name;
        public boolean enabled;
        public PackageEntry pkgMain;
        public PMSAppInfo appInfo;
        public List<PageEntry> subPackages;
        public int errorCode;

        /**
         * An item whose pkgMain is null equals only itself. Otherwise it equals any PmsItem with
         * an equal pkgMain, whatever its name, category or error code.
         */
        @Override
        public boolean equals(Object obj) {
            if (super.equals(obj)) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (pkgMain == null) {
                return false;
            }
            if (obj instanceof PmsItem) {
                if (pkgMain.equals(((PmsItem) obj).pkgMain)) {
                    return true;
                }
            }
            return false; // NOPMD
        }

        /**
         * Falls back to the identity hash when pkgMain is null, which matches equals treating such
         * an item as equal only to itself.
         */
        @Override
        public int hashCode() {
            if (pkgMain == null) {
                return super.hashCode();
            }
            return pkgMain.hashCode();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("PMS Item: ").append(name);
            if (pkgMain != null) {
                sb.append(",pkgMain=").append(pkgMain);
            }
            if (appInfo != null) {
                sb.append(",appInfo=").append(appInfo);
            }
            return sb.toString();
        }
    }
}
