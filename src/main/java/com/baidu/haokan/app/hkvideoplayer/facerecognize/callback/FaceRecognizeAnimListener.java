/*
 * Callback that receives the face group once a recognition animation reports its result.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.callback;

import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfoGroup;

public interface FaceRecognizeAnimListener {
    void onRecognizeResult(FaceInfoGroup faceInfoGroup);
}
