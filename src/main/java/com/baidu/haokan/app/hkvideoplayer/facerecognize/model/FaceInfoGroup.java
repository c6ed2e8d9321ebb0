/*
 * Holds a current and a cached face list; hasFaceInfos tests only the current one, treating null
 * as empty.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.model;

import java.util.List;

public class FaceInfoGroup {
    public List<FaceInfo> faceInfos;
    public List<FaceInfo> cachedFaceInfos;

    public boolean hasFaceInfos() {
        return faceInfos != null && faceInfos.size() > 0;
    }
}
