package com.lorvidor.elvetor.utilView;

public class RaiseNumberAnimTextView {
    public void raiseNumber(int arg0, int arg1) {
        // GEN
    }

    public void startAnim() {
        // GEN
    }

    public void stopAnim() {
        // GEN
    }

    public void resetAnim() {
        // GEN
    }
}
