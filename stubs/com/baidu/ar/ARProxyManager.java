// Stand-in for the AR/beauty SDK (com.baidu.ar), which is not served: a rendering engine is not rebuilt;
// it keeps what the project's callers (rislib/BDRISLibWrapper) set and hands it back, and renders nothing.
// Hands out the engine's abilities; only face tracking is asked for.
package com.baidu.ar;

import com.baidu.ar.face.IFace;

public class ARProxyManager {
    private final IFace faceAR = new IFace();

    public IFace getFaceAR() {
        return faceAR;
    }
}
