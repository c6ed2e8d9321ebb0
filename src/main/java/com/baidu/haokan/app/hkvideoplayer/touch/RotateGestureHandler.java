/*
 * Turns a two-finger twist into rotation callbacks. Each event yields the midpoint and the angle
 * of the line between the first two pointers. A second pointer going down records the starting
 * angle, and each move reports the change since the previous event. A pointer lifting, a cancel,
 * or falling below two pointers ends the rotation. rotating and lastAngle carry the gesture
 * between events, and the listener gets onRotate and onRotateEnd only after onRotateStart.
 */
package com.baidu.haokan.app.hkvideoplayer.touch;

import android.view.MotionEvent;

public class RotateGestureHandler {


    public float lastAngle;

    public interface RotateListener {
        boolean onRotateStart(RotateGestureHandler handler);
        boolean onRotate(RotateGestureHandler handler, float deltaAngle, float p0x, float p0y);
        void onRotateEnd(RotateGestureHandler handler);
    }

    public boolean rotating = false;

    public boolean onTouchEvent(MotionEvent event){
        // With fewer than two pointers there is no angle, so an active rotation is ended and the
        // event is not consumed.
        if(event.getPointerCount() < 2){
            if(rotating){
                notifyRotateEnd();
            }
            return false;
        }
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        float deltaX = event.getX(0) - event.getX(1);
        float deltaY = event.getY(0) - event.getY(1);
        // atan2 gives degrees in -180..180 for the line from pointer 1 to pointer 0.
        float angle = (float)Math.toDegrees(Math.atan2(deltaY, deltaX));

        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                lastAngle = angle;
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                notifyRotateEnd();
                break;
            case MotionEvent.ACTION_DOWN:
                rotating = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if(!rotating){
                    rotating = true;
                    notifyRotateStart();
                }

                float delta = angle - lastAngle;
                // A jump over 45 degrees is treated as wrapping across ±180 and replaced by a
                // fixed 5-degree step the other way. For example, going from 179 to -179 gives a
                // raw delta of -358, which becomes 5.
                if (delta > 45) {
                    delta = -5;
                } else if (delta < -45) {
                    delta = 5;
                }
                dispatchRotate(delta, x, y);
                lastAngle = angle;
        }
        // Consumes every event that has two or more pointers.
        return true;
    }

    private void notifyRotateStart() {
        if(rotateListener != null){
            rotateListener.onRotateStart(this);
        }
    }

    private void dispatchRotate(float deltaAngle, float x, float y) {
        if(rotateListener != null && rotating){
            rotateListener.onRotate(this, deltaAngle, x, y);
        }
    }

    private void notifyRotateEnd() {
        if(rotateListener != null && rotating){
            rotateListener.onRotateEnd(this);
        }

        // Reset so the next gesture starts from its own pointer-down angle.
        lastAngle = 0;
        rotating = false;
    }


    public RotateListener rotateListener;


    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }
}
