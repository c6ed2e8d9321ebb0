package com.lorvidor.elvetor.uikit.popup;

import android.content.SharedPreferences;

public class BaseStartupPop {
    private com.lorvidor.elvetor.uikit.popup.BaseStartupPop context;

    protected void execute() {
    }

    public void log(String arg0) {
    }

    public void finish() {
    }

    public com.lorvidor.elvetor.uikit.popup.BaseStartupPop getContext() {
        return context;
    }

    public Object popType;

    public SharedPreferences getSharedPreferences(String arg0, int arg1) {
        return null;
    }
}
