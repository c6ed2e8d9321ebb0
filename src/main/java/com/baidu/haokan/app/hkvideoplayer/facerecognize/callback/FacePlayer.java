/*
 * Player operations the face-recognition overlay needs: reading positions, pausing, resuming,
 * releasing, and playing another video.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.callback;

import com.baidu.haokan.app.feature.video.VideoEntity;

public interface FacePlayer {
    long getCurrentPositionSync();

    long getPosition();

    VideoEntity getRecognizeVideoEntity();

    boolean isPlaying();

    void pause();

    void playVideo(VideoEntity entity);

    void release();

    void resume();
}
