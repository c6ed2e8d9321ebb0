/*
 * Callback for views that report becoming visible or hidden.
 */
package com.baidu.haokan.newhaokan.view.im;

import android.view.View;

public interface ViewStateListener {

    void onVisibilityChanged(View view, boolean isVisible);
}
