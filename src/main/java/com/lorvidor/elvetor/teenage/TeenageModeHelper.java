package com.lorvidor.elvetor.teenage;

import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.lorvidor.elvetor.ui.main.JarvisVideoActivity;

public class TeenageModeHelper {
    public TeenageModeHelper(FourFeedActivity arg0) {
        // GEN
    }

    public void start() {
        // GEN
    }

    public Object setCallback(TeenageModeCallback arg0) {
        return null; // GEN
    }

    public void destroy() {
        // GEN
    }

    public void check() {
        // GEN
    }

    public TeenageModeHelper(JarvisVideoActivity arg0) {
        // GEN
    }

    public void release() {
        // GEN
    }

    public void checkTeenageMode() {
        // GEN
    }
}
