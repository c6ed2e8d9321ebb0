/*
 * Callback interface that reports a boolean flag whenever it changes.
 */
package com.baidu.haokan.ad.topview;

public interface FlagListener {
    public void onFlagChanged(boolean flag);
}
