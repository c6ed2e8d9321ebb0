/*
 * Lets an implementer be told when something is shown or hidden.
 */
package com.baidu.haokan.newhaokan.view.index.widget;

public interface VisibilityCallback {
    void onVisibilityChanged(boolean isVisible);
}
