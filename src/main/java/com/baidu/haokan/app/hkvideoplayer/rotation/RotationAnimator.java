/*
 * Applies each interpolated matrix as the host's texture transform. When the animation ends, it
 * reports the end value to the host's rotate handler, if one exists, and if it is still the
 * rotator's current animator it clears that animator and resets the rotator's state.
 */
package com.baidu.haokan.app.hkvideoplayer.rotation;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

public class RotationAnimator extends MatrixAnimator {

    private final TextureRotator rotator;

    public RotationAnimator(TextureRotator rotator){
        this.rotator = rotator;
    }

    @Override
    public void applyMatrix(Matrix matrix) {
        rotator.getVideoView().setTransformMatrix(matrix);
    }

    @Override
    public void onFinished(ValueAnimator animator, float scale) {
        if (rotator.getVideoView().getVideoRotateHandler() != null){
            rotator.getVideoView().getVideoRotateHandler().onRotateEnd(scale);
        }
        // This identity check stops a finished animator that has since been replaced from dropping
        // the newer one.
        if (animator == rotator.getAnimator()){
            rotator.setAnimator(null);
            rotator.resetState();
        }
    }
}
