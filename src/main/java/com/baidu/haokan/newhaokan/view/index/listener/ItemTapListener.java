/*
 * Callback with a single no-argument notice for an item tap.
 */
package com.baidu.haokan.newhaokan.view.index.listener;

public interface ItemTapListener {
    void onItemTap();
}
