package com.baidu.haokan.framework.common;

import java.util.HashSet;

/**
 * The list of classes that have a generated view injector ("Name$$Injector").
 */
public interface IInjectHelper {
    void init();

    HashSet getTargetSet();

    boolean isExist(String className);
}
