// Stand-in for Kwai's KOOM heap monitor (com.kwai.koom.javaoom), which no registry here serves: the
// builder of its configuration, under the names the decompiled caller uses.
package com.kwai.koom.javaoom.common.b;

/**
 * aT sets the heap share in percent (80 by default), zA the checks in a row (3 by default), Ne the
 * folder for heap dumps, cqR builds.
 */
public final class a_2 {
    private float heapRatio = 80f;
    private int overTimes = 3;
    private String rootDir;

    public a_2 aT(float ratio) {
        heapRatio = ratio;
        return this;
    }

    public a_2 zA(int times) {
        overTimes = times;
        return this;
    }

    public a_2 Ne(String dir) {
        rootDir = dir;
        return this;
    }

    public KConfig cqR() {
        return new KConfig(heapRatio, overTimes, rootDir);
    }
}
