/*
 * Single-method listener that receives the view tapped for a "more" action.
 */
package com.baidu.haokan.app.feature.vlog.callback;

import android.view.View;

public interface ClickCallback {
    void onMoreClick(final View view);
}
