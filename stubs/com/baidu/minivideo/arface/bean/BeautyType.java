// Stand-in for the AR face SDK's set-up side (com.baidu.minivideo.arface), which is not served: the beauty
// engine is not rebuilt; this holds the resource paths and the filter keys that rislib/BDRISLibWrapper asks for.
// The beauty and face-shape filters, each with the key the engine takes its value under.
package com.baidu.minivideo.arface.bean;

import com.baidu.ar.filter.FilterParam;

public enum BeautyType {
    lutFile,
    lutIntensity,
    smooth,
    whiten,
    eye,
    thinFace,
    eyeAngle,
    upCount,
    jawAngleWidth,
    noseLength,
    threeCounts,
    faceWidth,
    mouthWidth,
    downCount,
    eyebrowDistance,
    middleCount,
    noseWidth,
    chinHeight,
    eyeDistance,
    cheekboneWidth;

    public final FilterParam type = new FilterParam(name());
}
