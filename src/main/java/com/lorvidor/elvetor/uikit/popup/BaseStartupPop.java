package com.lorvidor.elvetor.uikit.popup;

public class BaseStartupPop {
    private Object context;

    protected void execute() {
        // GEN hook
    }

    public void log(String arg0) {
        // GEN
    }

    public void finish() {
        // GEN
    }

    public Object getContext() {
        return context;
    }

    public Object popType; // GEN
}
