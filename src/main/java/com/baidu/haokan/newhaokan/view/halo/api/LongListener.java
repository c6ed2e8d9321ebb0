package com.baidu.haokan.newhaokan.view.halo.api;

/**
 * Callback that delivers a single long value to its implementer.
 */
public interface LongListener {
    void onLongValue(long value);
}
