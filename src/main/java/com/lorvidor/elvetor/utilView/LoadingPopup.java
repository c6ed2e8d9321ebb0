package com.lorvidor.elvetor.utilView;

import com.lorvidor.elvetor.uikit.dialog.OnDismissListener;

import android.content.Context;
import android.view.View;
import com.lorvidor.elvetor.UGCPublishActivity;

public class LoadingPopup {
    private boolean cancelable;
    private boolean touchEnabled;
    private int progress;
    private boolean outsideTouchable;
    private String message;

    public LoadingPopup(UGCPublishActivity arg0) {
        // GEN
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public Object setOnDismissListener(OnDismissListener arg0) {
        return null; // GEN
    }

    public void hide() {
        // GEN
    }

    public void show(View arg0) {
        // GEN
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public LoadingPopup(Context arg0) {
        // GEN
    }

    public void setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
