package com.baidu.barrage.loader;

import android.content.Context;

import com.baidu.barrage.parser.BarrageParser;
import com.baidu.barrage.parser.DataSource;

/** Takes data from the host, wraps it as a data source and names the parser that reads it. */
public abstract class BaseLoader {
    protected Object mData;

    public abstract BarrageParser getParser(Context context);

    public abstract boolean isValidData(Object o);

    public abstract DataSource<?> getSourceModel();

    public void setData(Object o) throws IllegalDataException {
        mData = o;
    }
}
