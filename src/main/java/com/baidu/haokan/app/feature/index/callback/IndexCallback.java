/*
 * Single-method callback that receives a new int index.
 */
package com.baidu.haokan.app.feature.index.callback;

public interface IndexCallback {
    void onIndexChanged(int index);
}
