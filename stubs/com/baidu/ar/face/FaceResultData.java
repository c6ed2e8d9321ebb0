// Stand-in for the AR/beauty SDK (com.baidu.ar), which is not served: a rendering engine is not rebuilt;
// it keeps what the project's callers (rislib/BDRISLibWrapper) set and hands it back, and renders nothing.
// One face-tracking result: whether a face is tracked, gender scores, face ids and points.
package com.baidu.ar.face;

import java.util.List;

public class FaceResultData {
    private final boolean tracked;
    private final float[] genders;
    private final int[] faceIds;
    private final List<?> facePoints;

    public FaceResultData(boolean tracked, float[] genders, int[] faceIds, List<?> facePoints) {
        this.tracked = tracked;
        this.genders = genders;
        this.faceIds = faceIds;
        this.facePoints = facePoints;
    }

    public boolean isTracked() {
        return tracked;
    }

    public float[] getGenders() {
        return genders;
    }

    public int[] getFaceIds() {
        return faceIds;
    }

    public List<?> getFacePoints() {
        return facePoints;
    }
}
