/*
 * Groups the face display, snapshot and transform host callbacks under one type for a full player.
 */
package com.baidu.haokan.app.hkvideoplayer.view;

import com.baidu.haokan.app.hkvideoplayer.facerecognize.FaceDisplayHost;
import com.baidu.haokan.app.hkvideoplayer.touch.TransformHost;

public interface FullPlayerCallbacks extends FaceDisplayHost, SnapshotCallbacks, TransformHost {
}
