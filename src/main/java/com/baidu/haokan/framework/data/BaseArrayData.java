package com.baidu.haokan.framework.data;

import java.util.ArrayList;

/**
 * One page of a list answer: its items and where the page stands in the whole list.
 */
public abstract class BaseArrayData<T> extends BaseData {
    public static final long serialVersionUID = 1L;

    public abstract ArrayList<T> getArray();

    public abstract int getPageIndex();

    public abstract int getPageCount();

    public abstract String getPageCuror();

    public abstract int getTotalCount();
}
