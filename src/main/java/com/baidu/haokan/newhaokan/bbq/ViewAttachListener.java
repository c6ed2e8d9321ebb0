/*
 * Pair of callbacks receiving the View as it enters or leaves the screen.
 */
package com.baidu.haokan.newhaokan.bbq;

import android.view.View;

public interface ViewAttachListener {

    /**
     * view 被添加到屏幕上
     */
    void onViewAttached(View view);

    /**
     * view 从屏幕上消失了
     */
    void onViewDetached(View view);

}
