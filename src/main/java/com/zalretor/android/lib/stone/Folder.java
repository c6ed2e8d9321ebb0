/*
 * Storage entry for a directory path; only code in this package can construct one.
 */
package com.zalretor.android.lib.stone;

import com.zalretor.android.lib.stone.base.Storage;

/**
 * 记录存储文件夹的类
 */

public final class Folder extends Storage {

    Folder(String path) {
        super(path);
    }
}
