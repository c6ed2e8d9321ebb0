/*
 * Holds a single RecordEntity in a public mutable field and has no behavior of its own.
 */
package com.baidu.swan.pms.pkgdata;

import com.baidu.swan.pms.model.RecordEntity;

public class PmsHolder {
    public RecordEntity info;
}
