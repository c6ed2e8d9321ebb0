// Stand-in for Kwai's KOOM heap monitor (com.kwai.koom.javaoom), which no registry here serves:
// its configuration.
package com.kwai.koom.javaoom.common.b;

/**
 * The share of the maximum heap (percent) that counts as high, and how many checks in a row
 * over it count as a problem.
 */
public final class KConfig {
    public final float heapRatio;
    public final int overTimes;

    KConfig(float heapRatio, int overTimes) {
        this.heapRatio = heapRatio;
        this.overTimes = overTimes;
    }
}
