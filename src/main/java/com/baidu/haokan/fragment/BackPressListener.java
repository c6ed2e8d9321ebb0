package com.baidu.haokan.fragment;

/**
 * Implemented by screens that can take a back press before their host.
 */
public interface BackPressListener {
    /**
     * @return true 已处理； false 未处理，主界面处理
     */
    boolean onBackPressed();
}
