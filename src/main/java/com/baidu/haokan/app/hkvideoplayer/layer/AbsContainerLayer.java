/*
 * Base layer whose content view is a FrameLayout created in initLayer. Touches that reach the
 * frame's onTouchEvent go first to the subclass's handleTouch, and only unhandled ones fall
 * through to the default FrameLayout handling. Subclasses then fill the frame in setupContainer,
 * which runs after the frame exists.
 */
package com.baidu.haokan.app.hkvideoplayer.layer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public abstract class AbsContainerLayer extends HkBaseLayer {
    public FrameLayout mContainer;

    public AbsContainerLayer(Context context) {
        super(context);
    }

    @Override
    public void initLayer() {
        super.initLayer();
        mContainer = new FrameLayout(mContext){
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                return super.dispatchTouchEvent(event);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {

                if (handleTouch(event)) {
                    return true;
                }

                return super.onTouchEvent(event);
            }
        };
        // Must come after the frame is created so subclasses can add views to mContainer.
        setupContainer();
    }

    @Override
    public View getContentView() {
        // Null until initLayer has run.
        return mContainer;
    }

    /**
     * Lets subclasses consume touch events on the container.
     *
     * @param event the touch event
     * @return true if the event was handled
     */
    public abstract boolean handleTouch(MotionEvent event);

    public abstract void setupContainer();

    @Override
    public int[] getSubscribeEvent() {
        // A new array is built on every call.
        return new int[]{4, 2, 3, 5};
    }
}
