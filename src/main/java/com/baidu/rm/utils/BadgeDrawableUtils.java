/*
 * Helpers for badges: a count label with an optional cap, a rounded-rectangle ring drawable whose
 * rounded corners are picked by an int code, and a lenient string-to-long parse.
 */
package com.baidu.rm.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;

public class BadgeDrawableUtils {

    /**
     * Caps the count label. With maxMessageCount 99, a null or empty maxString (which becomes "+")
     * and messageCount 150, the result is "99+". A count of 99 or less prints as is, and
     * maxMessageCount 0 turns the cap off.
     */
    public static String formatBadgeCount(final int maxMessageCount, String maxString,
                                          final int messageCount) {
        String formattedCount =
                Integer.toString(messageCount);

        if (maxString == null || TextUtils.isEmpty(maxString)) {
            maxString = "+";
        }
        if (maxMessageCount == 0) {
            return formattedCount;
        }

        if (messageCount > maxMessageCount) {
            formattedCount = maxMessageCount + maxString;
        }
        return formattedCount;
    }

    public static ShapeDrawable createRoundRectDrawable(Context context,
                                                        int corners, float radius, float gap, int color) {
        final float[] outerRadius = new float[8];
        final float[] innerRadii = new float[8];
        // RoundRectShape reads each array as four x/y radius pairs in the order top-left,
        // top-right, bottom-right, bottom-left. Indices 0-3 are therefore the top corners and 4-7
        // the bottom ones, and any code other than 1 or 2 rounds all four.
        switch(corners) {
            case 1:
                // top_left, top_right
                for (int i = 0; i < 4; i++) {
                    // outer corner
                    outerRadius[i] = radius + gap;
                    // inner corner
                    innerRadii[i] = radius;
                }
                break;
            case 2:
                // bottom_right, bottom_left
                for (int i = 4; i < 8; i++) {
                    // outer corner
                    outerRadius[i] = radius + gap;
                    // inner corner
                    innerRadii[i] = radius;
                }
                break;
            default:
                for (int i = 0; i < 8; i++) {
                    // outer corner
                    outerRadius[i] = radius + gap;
                    // inner corner
                    innerRadii[i] = radius;
                }
        }
        // inset shape by gap
        final ShapeDrawable square = new ShapeDrawable(
                new RoundRectShape(outerRadius, new RectF(gap, gap, gap, gap), innerRadii));
        final Paint paint = square.getPaint();
        // color is passed to Resources.getColor, so it must be a colour resource id, not an ARGB
        // value.
        paint.setColor(context.getResources().getColor(color));
        return square;
    }

    /**
     * Returns 0 when num is null or is not a decimal long, because Long.valueOf throws
     * NumberFormatException in both cases.
     */
    public static long stringToLong(final String num) {
        long v = 0L;
        try {
            v = Long.valueOf(num);
        } catch (NumberFormatException e) {
        }
        return v;
    }
}
