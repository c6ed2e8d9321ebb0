package com.lorvidor.elvetor.util;

import android.view.View;
import com.zalretor.square.ui.SquareTrendFragment;

public class SoftKeyboardHelper {
    private SquareTrendFragment onSoftKeyBoardStateChangeListener;

    public SoftKeyboardHelper(View arg0, boolean arg1) {
        // GEN
    }

    public Object setOnSoftKeyBoardStateChangeListener(SoftKeyboardListener arg0) {
        return null; // GEN
    }

    public SoftKeyboardHelper(View arg0) {
        // GEN
    }

    public void setOnSoftKeyBoardStateChangeListener(SquareTrendFragment onSoftKeyBoardStateChangeListener) {
        this.onSoftKeyBoardStateChangeListener = onSoftKeyBoardStateChangeListener;
    }

    public interface SoftKeyboardListener {
        void onKeyBoardStateChanged(boolean shown, int height);
    }
}
