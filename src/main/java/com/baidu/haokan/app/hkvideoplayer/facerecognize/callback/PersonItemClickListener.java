/*
 * Callback that receives the face chosen in the person list.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.callback;

import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfo;

public interface PersonItemClickListener {
    void onItemClick(FaceInfo face);
}
