/*
 * Callback for an item event, carrying the view, the item and an int type.
 */
package com.baidu.haokan.newhaokan.view.index.listener;

import android.view.View;

public interface ItemEventListener {
    // event交互事件处理
    void onItemEvent(View view, Object item, int type);

}
