/*
 * Stages a rotation with setRotation and animates the host's TextureView to it on commit. commit
 * ends any running animation, builds a target matrix from the current transform rotated about the
 * view centre and shifted so the rotated bounds are centred or cover the view, then starts a
 * RotationAnimator. That animator shares mAnimator and the staged fields with this class, and it
 * clears them through resetState when it finishes as the current animator.
 */
package com.baidu.haokan.app.hkvideoplayer.rotation;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.TextureView;

import com.baidu.haokan.app.hkvideoplayer.touch.TransformHost;

public class TextureRotator implements RotationController{

    public ValueAnimator mAnimator;
    public float mScale, scaleFactor, rotationAngle;
    public boolean pending;
    public TransformHost videoView;

    public TextureRotator(TransformHost videoView){
        mScale = 1.0f;
        pending = false;
        this.videoView = videoView;
    }

    TransformHost getVideoView() {
        return videoView;
    }

    ValueAnimator getAnimator() {
        return mAnimator;
    }

    ValueAnimator setAnimator(ValueAnimator animator) {
        mAnimator = animator;
        return animator;
    }

    void resetState() {
        clearState();
    }

    @Override
    public void setRotation(float scaleFactor,float rotationAngle) {
        this.scaleFactor = scaleFactor;
        this.rotationAngle = rotationAngle;
        pending = true;
    }

    @Override
    public void commit() {
        // Saved first because cancelAnimation ends the current animator, whose finish callback
        // resets pending, scaleFactor and rotationAngle while it is still mAnimator.
        boolean wasPending = pending;
        float pendingScale = scaleFactor, pendingAngle = rotationAngle;
        cancelAnimation();
        if(!wasPending)return;
        setRotation(pendingScale, pendingAngle);
        mAnimator = createAnimator();
        // Null when the shifted matrix needs no translation and the angle is zero.
        if(mAnimator == null)return;
        mAnimator.start();
    }

    @Override
    public void cancelAnimation() {
        // end() jumps to the final matrix and fires the end callback synchronously, so a cancelled
        // rotation still lands on its target.
        if(mAnimator != null && (mAnimator.isRunning() || mAnimator.isStarted())){
            mAnimator.end();
        }
        mAnimator = null;
    }

    private ValueAnimator createAnimator(){
        float angle = rotationAngle;
        TextureView textureView = videoView.getTextureView();
        Matrix oldTM = textureView.getTransform(null);
        Matrix newTM = new Matrix();
        RectF transformedRect = new RectF(0,0,textureView.getWidth(),textureView.getHeight());
        PointF center = new PointF(transformedRect.right / 2f,transformedRect.bottom/2f);
        newTM.set(oldTM);
        // Rotates about the view centre, on top of whatever transform is already applied.
        newTM.postRotate(angle,center.x,center.y);
        //计算变换后图像边界
        RectF viewRect = new RectF(0,0,textureView.getWidth(),textureView.getHeight());
        transformedRect = new RectF(0,0,textureView.getWidth(),textureView.getHeight());
        newTM.mapRect(transformedRect);
        //计算位移
        PointF translation = new PointF(0,0);
        // Shifts only when the rotated bounds leave some edge of the view uncovered. For a
        // 1000x500 view rotated 90 degrees, the bounds become 250..750 across by -250..750 down;
        // the width of 500 is centred, giving an x shift of 0, and the height covers both edges,
        // giving a y shift of 0.
        if(transformedRect.left > viewRect.left || transformedRect.right < viewRect.right ||
                transformedRect.top > viewRect.top || transformedRect.bottom < viewRect.bottom){
            //宽度小于视图时水平居中
            if(transformedRect.width() <= viewRect.width()){
                translation.x = viewRect.right / 2f - (transformedRect.right + transformedRect.left)/2f;
            }else{
                if(transformedRect.left > viewRect.left){
                    translation.x = viewRect.left - transformedRect.left;
                }else if(transformedRect.right < viewRect.right){
                    translation.x = viewRect.right - transformedRect.right;
                }
            }
            //高度小于视图时垂直居中
            if(transformedRect.height() <= viewRect.height()){
                translation.y = viewRect.bottom/2f - (transformedRect.bottom + transformedRect.top)/2f;
            }else{
                // When the bounds are taller than the view, only the edge that shows a gap is
                // pulled back to the view edge, and the other overhang is left as it is.
                if(transformedRect.top > viewRect.top){
                    translation.y = viewRect.top - transformedRect.top;
                }else if(transformedRect.bottom < viewRect.bottom){
                    translation.y = viewRect.bottom - transformedRect.bottom;
                }
            }
        }
        newTM.postTranslate(translation.x,translation.y);
        if(translation.x != 0 || translation.y != 0 || angle != 0){
            MatrixAnimator animator = new RotationAnimator(this);
            // The angle is passed as the end value that onFinished later reports.
            animator.setMatrices(oldTM,newTM,angle);
            return animator;
        }
        return null;
    }

    private void clearState(){
        pending = false;
        mScale = 1.0f;
        scaleFactor = 0;
        rotationAngle = 0;
    }
}
