/*
 * Animates between two graphics matrices by linearly interpolating their nine entries as the value
 * runs from 0 to 1 over 300 ms. Each interim matrix goes to applyMatrix, and onFinished receives
 * endScale when the animation ends. setMatrices must run before start: it snapshots both matrices,
 * and it sets the value range, duration and listeners only when both are non-null, leaving the
 * animator unconfigured otherwise.
 */
package com.baidu.haokan.app.hkvideoplayer.rotation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;

public abstract class MatrixAnimator extends ValueAnimator implements Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {
    /**
     * Nine-entry arrays in Matrix.getValues order; currentValues is rewritten on every frame.
     */
    public float[] startValues, endValues, currentValues;
    public float endScale;
    public Matrix startMatrix = new Matrix(),endMatrix = new Matrix(),mMatrix = new Matrix();

    public void setMatrices(Matrix startMatrix,Matrix endMatrix,float endScale){
        this.startMatrix = startMatrix;
        this.endMatrix = endMatrix;
        this.endScale = endScale;
        mMatrix.reset();
        if(startMatrix != null && endMatrix != null){
            startValues = new float[9];
            startMatrix.getValues(startValues);
            endValues = new float[9];
            endMatrix.getValues(endValues);
            currentValues = new float[9];
            configureAnimator();
        }
    }

    private void configureAnimator(){
        setFloatValues(0, 1f);
        setDuration(300);
        addUpdateListener(this);
        addListener(this);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (Float) valueAnimator.getAnimatedValue();
        updateValues(value);
    }
    // 按动画进度在起止矩阵之间逐项线性插值
    private void updateValues(float value){
        if(startMatrix != null && endMatrix != null){
            for(int i = 0; i < 9; i++){
                // For example, a start entry of 0 and an end entry of 10 give 3 at value 0.3; at
                // value 1 every entry equals the end matrix.
                currentValues[i] = startValues[i] + (endValues[i] - startValues[i]) * value;
            }
            mMatrix.setValues(currentValues);
            applyMatrix(mMatrix);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Also fires when end() is called on a running animation, after it has jumped to its final
        // frame.
        onFinished(this,endScale);
    }

    public abstract void onFinished(ValueAnimator animator,float scale);

    public abstract void applyMatrix(Matrix matrix);

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {

    }
}
