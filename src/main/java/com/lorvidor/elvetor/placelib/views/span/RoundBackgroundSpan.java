/*
 * Takes an int, a text color and a background color, and stores none of them.
 */
package com.lorvidor.elvetor.placelib.views.span;

public class RoundBackgroundSpan {
    public RoundBackgroundSpan(int arg0, int textColor, int backgroundColor) {
    }
}
