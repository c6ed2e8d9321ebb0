/*
 * Applies a two-finger rotation to the video surface by post-rotating the host's transform matrix
 * about the view centre while keeping a running angle. The gesture handler calls onRotateStart,
 * then onRotate for each step, then onRotateEnd. The rotating flag set at start gates every step,
 * so with rotation disabled the whole gesture is ignored. At the end, the host's end animation, if
 * present, gets the current angle and the snapAngle offset.
 */
package com.baidu.haokan.app.hkvideoplayer.gesture.rotate;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.baidu.haokan.app.hkvideoplayer.touch.RotateGestureHandler;
import com.baidu.haokan.app.hkvideoplayer.touch.TransformHost;

public class RotateGesture implements RotateCallback, RotateGestureHandler.RotateListener {
    public TransformHost target;

    public float rotation;  // 旋转角度
    public PointF pivot;   // 旋转中心点
    public boolean rotating;


    public RotateGesture(TransformHost target) {
        this.target = target;
    }

    @Override
    public boolean onRotateStart(RotateGestureHandler hold) {
        if (target.isRotationEnabled()) {
            if (target.getVideoTouchEndAnim() != null) {
                // Cancels any end animation still running before this gesture starts changing the
                // matrix.
                target.getVideoTouchEndAnim().cancelAnimation();
            }
            rotating = true;
            // The pivot uses integer division of the view size, so a 1081-pixel-wide view pivots
            // at x = 540. It stays fixed for the whole gesture.
            pivot = new PointF(target.getTextureView().getWidth() / 2, target.getTextureView().getHeight() / 2);  // 旋转中心点
        }
        return true;
    }

    @Override
    public boolean onRotate(RotateGestureHandler detector, float deltaAngle, float pivotX, float pivotY) {
        if (isRotating()) {
            rotateBy(deltaAngle);
        }
        return true;
    }

    private void rotateBy(float angle) {
        Matrix matrix = target.getTransformMatrix();
        // postRotate concatenates after the existing matrix, so earlier scaling and translation
        // turn together with the content about the pivot.
        matrix.postRotate(angle, pivot.x, pivot.y);
        target.setTransformMatrix(matrix);
        setRotation(getRotation() + angle);
    }

    @Override
    public void onRotateEnd(RotateGestureHandler hold) {
        if (isRotating()) {
            if (target.getVideoTouchEndAnim() != null) {
                target.getVideoTouchEndAnim().setRotation(getRotation(), snapAngle(getRotation()));
                target.getVideoTouchEndAnim().commit();
            }
        }
        rotating = false;
    }

    /**
     * 旋转手势是否开启
     */
    public boolean isRotating() {
        return rotating;
    }

    /**
     * 是否已经旋转过（手指离开屏幕依然显示旋转后的角度）
     */
    public boolean isRotated() {
        return rotation != 0 || rotating;
    }

    /**
     * 获取旋转角度
     */
    public float getRotation() {
        return rotation;
    }


    private void setRotation(float rotation) {
        // The Java remainder keeps the sign, so the angle stays inside (-360, 360): 350 plus 20
        // becomes 10, and -370 becomes -10.
        this.rotation = rotation % 360;
    }

    @Override
    public void onRotate(float rotation) {
        // Adds to the stored angle only; unlike rotateBy, it leaves the transform matrix as it is.
        setRotation(getRotation() + rotation);
    }

    public void reset() {
        setRotation(0);
        pivot = null;
    }


    /**
     * Returns the offset to add, not the target angle. For 130 the remainder is 40, giving -40,
     * which lands on 90. For 60 it gives 30, reaching 90. For -60 it gives -30, reaching -90.
     * Exactly -45 falls to the last branch and returns -45, reaching -90.
     */
    public static float snapAngle(float angle) {
        float modAngle = angle % 90;
        if (modAngle == 0) {
            return modAngle;
        }
        float snapRotation;
        if (modAngle >= 45) {
            snapRotation = 90 - modAngle;
        } else if (modAngle > -45 && modAngle < 45) {
            snapRotation = -modAngle; // this is the angle we need to shift for snapping
        } else if (modAngle < -45) {
            snapRotation = -90 - modAngle;
        } else {
            snapRotation = modAngle;
        }
        return snapRotation;
    }


}
