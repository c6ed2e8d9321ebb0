/*
 * Wraps the list of page entries for sub-packages and contains no logic.
 */
package com.baidu.swan.pms.pkgdata;

import com.baidu.swan.pms.model.PageEntry;

import java.util.List;

/**
 * 分包数据封装
 */
public class PmsSubItemList {
    public List<PageEntry> subPackages;
}
