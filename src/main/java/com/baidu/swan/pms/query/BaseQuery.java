/*
 * Base for query objects. The category is fixed at construction, and the from and source strings
 * default to "-1" until they are replaced through setters that return this for chaining.
 */
package com.baidu.swan.pms.query;

/**
 * 所有 query 的基类
 */
public abstract class BaseQuery {
    public int mCategory;
    public String mFrom = "-1";
    public String source = "-1";

    /**
     * @param category app category
     */
    public BaseQuery(int category) {
        mCategory = category;
    }

    public int getCategory() {
        return mCategory;
    }

    public BaseQuery setFrom(String from) {
        mFrom = from;
        return this;
    }

    public BaseQuery setSource(String source) {
        this.source = source;
        return this;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getSource() {
        return source;
    }
}
