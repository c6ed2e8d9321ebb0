package com.baidu.haokan.framework.data;

/**
 * A view that shows an object (its data context) through its bindings.
 */
public interface DataContextHolder {
    void setDataContext(Object dataContext);
}
