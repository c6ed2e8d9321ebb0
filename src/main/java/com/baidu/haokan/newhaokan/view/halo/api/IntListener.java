/*
 * Callback that delivers a single int value to its implementer.
 */
package com.baidu.haokan.newhaokan.view.halo.api;

public interface IntListener {
    void onIntValue(int value);
}
