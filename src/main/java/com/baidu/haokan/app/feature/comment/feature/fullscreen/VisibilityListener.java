/*
 * Callback told whether the comment input view is shown or hidden.
 */
package com.baidu.haokan.app.feature.comment.feature.fullscreen;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
