/*
 * Plain holder for one package's data: app info, the main package entry, a package record, a page
 * record and the sub-package page entries. It has no behavior.
 */
package com.baidu.swan.pms.pkgdata;

import com.baidu.swan.pms.model.PMSAppInfo;
import com.baidu.swan.pms.model.PackageEntry;
import com.baidu.swan.pms.model.PackageRecord;
import com.baidu.swan.pms.model.PageEntry;
import com.baidu.swan.pms.model.PageRecord;

import java.util.List;

/**
 * 包数据结构
 */
public class PmsPackageData {
    public PMSAppInfo appInfo;
    public PackageEntry pkgMain;
    public PackageRecord config;
    public PageRecord extraInfo;
    public List<PageEntry> subPackages;
}
