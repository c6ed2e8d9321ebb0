/*
 * Posted by VideoTouchScaleHandler onto its container; when run, it passes the container's current
 * bounds to onLayout with changed set to true, which fills containerRect and the view size.
 */
package com.baidu.haokan.app.hkvideoplayer.touch;

public class LayoutRunnable implements Runnable {

    public final VideoTouchScaleHandler handler;

    public LayoutRunnable(VideoTouchScaleHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // 底屏容器创建时,需要主动计算容器的位置信息
        handler.onLayout(true, handler.mContainer.getLeft(), handler.mContainer.getTop(),
                handler.mContainer.getRight(), handler.mContainer.getBottom());
    }

}
