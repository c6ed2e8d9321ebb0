package com.lorvidor.elvetor.uikit.behavior;

import android.view.View;

public class BottomSheetBehavior {
    public interface BottomSheetCallback {
        void onStateChanged(View bottomSheet, int newState);

        void onSlide(View bottomSheet, float slideOffset);
    }
}
