/*
 * One-method callback that receives the first and last visible item positions.
 */
package com.baidu.haokan.newhaokan.view.television.uiutils;

public interface ScrollCallback {
    void onPositionsChanged(int firstVisible, int lastVisible);
}
