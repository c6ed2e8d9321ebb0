package com.lorvidor.elvetor.base;

import android.content.Context;

public class CrossBusiness {
    public void startUgc() {
        // GEN
    }

    public void startLive(Context arg0) {
        // GEN
    }

    public void startChat() {
        // GEN
    }
}
