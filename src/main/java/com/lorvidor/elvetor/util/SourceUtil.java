/*
 * Gives out a static default source object through getDefaultSource.
 */
package com.lorvidor.elvetor.util;

public class SourceUtil {
    private static Object defaultSource;

    public static Object getDefaultSource() {
        return defaultSource;
    }
}
