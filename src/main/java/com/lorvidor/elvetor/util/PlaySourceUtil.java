/*
 * Gives callers the process-wide video play source, which starts as Default.
 */
package com.lorvidor.elvetor.util;

public class PlaySourceUtil {
    private static EMConstant.VideoPlaySource playSource = EMConstant.VideoPlaySource.Default;

    public static EMConstant.VideoPlaySource getPlaySource() {
        return playSource;
    }
}
