package com.baidu.barrage.parser;

/** Where a parser reads its barrages from. */
public interface DataSource<T> {
    void release();
}
