// Stand-in for the AR/beauty SDK (com.baidu.ar), which is not served: a rendering engine is not rebuilt;
// it keeps what the project's callers (rislib/BDRISLibWrapper) set and hands it back, and renders nothing.
package com.baidu.ar.face;

import java.util.List;

public interface FaceListener {
    void onFaceResult(Object resultModel);

    void onTriggerFired(String resultData);

    void onStickerLoadingFinished(List<String> successList);
}
