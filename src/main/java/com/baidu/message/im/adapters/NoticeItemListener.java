/*
 * Callback for notice rows: an item click with its view and position, or a delete request.
 */
package com.baidu.message.im.adapters;

import android.view.View;

public interface NoticeItemListener {
    void onItemClick(View view, int position);
    void onDeleteClick(int position);
}
