/*
 * Callback through which a holder reports a click on an item at a position.
 */
package com.baidu.haokan.newhaokan.view.longvideo;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int pos);
}
