/*
 * Holds only a nested callback interface that reports scroll deltas as dx and dy.
 */
package com.baidu.haokan.app.feature.comment.base.action;

public class ScrollHolder {

    public static interface ScrollListener {
        void onScrolled(int dx, int dy);
    }
}
