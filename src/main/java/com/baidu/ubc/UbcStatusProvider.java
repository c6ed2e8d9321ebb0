/*
 * Exposes one check of whether statistics collection is turned on.
 */
package com.baidu.ubc;

public interface UbcStatusProvider {
    boolean isStatisticsEnabled();
}
