/*
 * Holds a sheet callback whose state and slide methods default to doing nothing.
 */
package com.lorvidor.elvetor.uikit.behavior;

import android.view.View;

public class BottomSheetBehavior {
    public interface BottomSheetCallback {
        default void onStateChanged(View bottomSheet, int newState) {
        }

        default void onSlide(View bottomSheet, float slideOffset) {
        }
    }
}
