/*
 * Turns a data source into a barrage model lazily and caches it. load() sets a new source and
 * drops the cache, getBarrages() calls parse() only while the cache is empty, and release() frees
 * the source and clears both.
 */
package com.baidu.barrage.parser;

import com.baidu.barrage.model.BarrageModel;
import com.baidu.barrage.model.android.BarrageContext;
import com.baidu.barrage.model.android.BarrageList;

/**
 * Turns one data source into barrages. The subclass's parse() runs once, on the first
 * getBarrages() after load().
 */
public abstract class BarrageParser {
    protected DataSource<?> mDataSource;
    protected BarrageContext mBarrageContext;
    protected Object mTimer;
    private BarrageModel mBarrages;

    public BarrageParser load(DataSource<?> source) {
        mDataSource = source;
        mBarrages = null;
        return this;
    }

    protected abstract BarrageModel parse();

    public BarrageParser setConfig(BarrageContext context) {
        mBarrageContext = context;
        return this;
    }

    public BarrageParser setTimer(Object timer) {
        mTimer = timer;
        return this;
    }

    public Object getTimer() {
        return mTimer;
    }

    public boolean hasData() {
        return mDataSource != null;
    }

    public boolean isLoaded() {
        return mBarrages != null;
    }

    public BarrageModel getBarrages() {
        if (mBarrages == null) {
            BarrageModel parsed = parse();
            // A null from parse() becomes an empty BarrageList, so callers never get null and
            // parse() is not retried until the next load().
            mBarrages = parsed != null ? parsed : new BarrageList();
        }
        return mBarrages;
    }

    public void release() {
        if (mDataSource != null) {
            mDataSource.release();
        }
        mDataSource = null;
        mBarrages = null;
    }
}
