// Stand-in for the AR/beauty SDK (com.baidu.ar), which is not served: a rendering engine is not rebuilt;
// it keeps what the project's callers (rislib/BDRISLibWrapper) set and hands it back, and renders nothing.
// Face tracking: the listener that results would go to. The stand-in tracks no faces.
package com.baidu.ar.face;

public class IFace {
    private FaceListener faceListener;

    public void setFaceListener(FaceListener listener) {
        this.faceListener = listener;
    }

    public FaceListener getFaceListener() {
        return faceListener;
    }
}
