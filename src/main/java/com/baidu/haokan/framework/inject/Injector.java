/*
 * Declares a generic inject call taking a target, a source and a Finder.
 */
package com.baidu.haokan.framework.inject;

import com.baidu.haokan.framework.inject.finder.Finder;

public interface Injector<T> {
    public void inject(T target, Object source, Finder finder);
}
