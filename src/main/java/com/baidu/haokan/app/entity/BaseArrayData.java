/*
 * Holds one page of list results: items live in a mutable array list and paging comes from an
 * optional pager. Only the page index is derived; count, cursor and total return fixed defaults.
 */
package com.baidu.haokan.app.entity;

import java.util.ArrayList;

public abstract class BaseArrayData<T> extends com.baidu.haokan.framework.data.BaseArrayData<T> {
    public static final long serialVersionUID = -2266216267746236292L;

    public ArrayList<T> array = new ArrayList<T>();

    public PagerEntity pager;
    public long timestamp;

    public BaseArrayData() {
    }

    @Override
    public ArrayList<T> getArray() {
        return array;
    }

    @Override
    public int getPageIndex() {
        // Without a pager the index falls back to 0.
        return pager != null ? pager.pageIndex : 0;
    }

    @Override
    public int getPageCount() {
        return 0;
    }

    @Override
    public String getPageCuror() {
        return null;
    }

    @Override
    public int getTotalCount() {
        return 0;
    }

}
