/*
 * Callback interface that reports a float value whenever it changes.
 */
package com.baidu.haokan.ad.topview;

public interface ValueListener {
    public void onValueChanged(float value);
}
