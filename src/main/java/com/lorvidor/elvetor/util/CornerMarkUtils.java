/*
 * Static call that shows a corner mark, given a count and its show source.
 */
package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.util.EMConstant.LeftCornerMarkShowSource;

public class CornerMarkUtils {
    public static void showCornerMark(int count, LeftCornerMarkShowSource source) {
    }
}
