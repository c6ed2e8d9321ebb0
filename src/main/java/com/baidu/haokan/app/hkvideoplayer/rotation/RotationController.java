/*
 * Contract for staging a scale and angle, then animating to it or aborting.
 */
package com.baidu.haokan.app.hkvideoplayer.rotation;

public interface RotationController {

    void setRotation(float scaleFactor,float rotationAngle);
    void commit();
    void cancelAnimation();
}
