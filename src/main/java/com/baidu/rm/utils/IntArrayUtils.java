/*
 * Linear scans for the smallest and largest int. array[0] seeds each scan, so an empty array
 * throws ArrayIndexOutOfBoundsException and null throws NullPointerException.
 */
package com.baidu.rm.utils;

/**
 *  integer array helper.
 */
public class IntArrayUtils {

    public static int min(final int[] array) {
        int min = array[0];
        for (final int elem : array) {
            if (elem < min) {
                min = elem;
            }
        }
        return min;
    }

    public static int max(final int[] array) {
        int max = array[0];
        for (final int elem : array) {
            if (elem > max) {
                max = elem;
            }
        }
        return max;
    }

}
