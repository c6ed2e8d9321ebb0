/*
 * Exposes a video's TextureView and transform matrix, together with the rotation switch, the
 * rotate gesture callback and the rebound animation controller that rotation handling uses.
 */
package com.baidu.haokan.app.hkvideoplayer.touch;

import android.graphics.Matrix;
import android.view.TextureView;

import com.baidu.haokan.app.hkvideoplayer.gesture.rotate.RotateCallback;
import com.baidu.haokan.app.hkvideoplayer.rotation.RotationController;

public interface TransformHost {
    TextureView getTextureView();

    Matrix getTransformMatrix();

    void setTransformMatrix(Matrix matrix);

    boolean isRotationEnabled();

    /**
     * 视频旋转时的触摸手势监听
     */
    RotateCallback getVideoRotateHandler();


    /**
     * 视频旋转回弹动画
     */
    RotationController getVideoTouchEndAnim();
}
