package com.lorvidor.elvetor.myvideo;

import android.content.Context;

public class MyVideoPresenter {
    public void attachView(Context arg0) {
        // GEN
    }
}
