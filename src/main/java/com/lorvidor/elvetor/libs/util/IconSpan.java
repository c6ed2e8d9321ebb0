/*
 * The constructor takes an int and display metrics but keeps neither.
 */
package com.lorvidor.elvetor.libs.util;

import android.util.DisplayMetrics;

public class IconSpan {
    public IconSpan(int arg0, DisplayMetrics displayMetrics) {
    }
}
