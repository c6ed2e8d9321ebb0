package com.lorvidor.elvetor.base;

import android.content.Context;

public class CrossBusiness {
    public void startUgc() {
    }

    public void startLive(Context arg0) {
    }

    public void startChat() {
    }
}
