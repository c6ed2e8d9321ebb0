/*
 * Generic holder for one content value, either empty or set at construction.
 */
package com.zalretor.android.lib.stone;

/**
 * 记录存储文件的类
 */

class Paper<T> {
    T mContent;

    Paper() {
    }

    Paper(T t) {
        mContent = t;
    }

}
