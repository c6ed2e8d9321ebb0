package com.baidu.haokan.app.hkvideoplayer.facerecognize;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.FaceRecognizeController;
import com.baidu.haokan.app.hkvideoplayer.listener.PlaybackStateListener;

/** A player that shows the faces found in its video. */
public interface FaceDisplayHost {

    VideoEntity getVideoEntity();

    /** Hears the first frame of the video, when the faces can be looked up. */
    void setFirstDisplayListener(PlaybackStateListener listener);

    FaceRecognizeController getFaceController();
}
