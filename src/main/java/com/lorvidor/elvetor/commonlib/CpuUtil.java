/*
 * Exposes a static long, cpuRate, through getCpuRate; it starts at zero.
 */
package com.lorvidor.elvetor.commonlib;

public class CpuUtil {
    private static long cpuRate;

    public static long getCpuRate() {
        return cpuRate;
    }
}
