package com.baidu.haokan.framework.manager;

/**
 * An entry of ActivityStack: an activity that can be finished.
 */
public interface ActivityRecord {
    void finish();
}
