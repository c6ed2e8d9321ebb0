/*
 * Listener that receives the view, its VlogItem and the list position, for both taps and long
 * presses.
 */
package com.baidu.haokan.app.feature.vlog.callback;

import android.view.View;

import com.baidu.haokan.app.feature.vlog.feed.VlogItem;

public interface ItemActionCallback {
    void onItemClick(final View view, final VlogItem item, int position);
    void onItemLongClick(final View view, final VlogItem item, int position);
}
