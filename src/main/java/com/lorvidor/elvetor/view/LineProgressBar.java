package com.lorvidor.elvetor.view;

import android.content.Context;

public class LineProgressBar {
    private Context context;

    public void release() {
        // GEN
    }

    public void startLoading() {
        // GEN
    }

    public Context getContext() {
        return context;
    }

    public void stopLoading() {
        // GEN
    }
}
