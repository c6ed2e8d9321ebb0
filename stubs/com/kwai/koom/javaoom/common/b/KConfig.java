// Stand-in for Kwai's KOOM heap monitor (com.kwai.koom.javaoom), which no registry here serves:
// its configuration.
package com.kwai.koom.javaoom.common.b;

/**
 * The share of the maximum heap (percent) that counts as high, and how many checks in a row
 * over it count as a problem, and the folder where heap dumps go.
 */
public final class KConfig {
    public final float heapRatio;
    public final int overTimes;
    public final String rootDir;

    KConfig(float heapRatio, int overTimes, String rootDir) {
        this.heapRatio = heapRatio;
        this.overTimes = overTimes;
        this.rootDir = rootDir;
    }
}
