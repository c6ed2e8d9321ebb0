package com.lorvidor.elvetor.uikit.app;

public class PresenterManager {
    public Object presenters; // GEN

    public void bindView(Object arg0) {
        // GEN
    }

    public void destroy() {
        // GEN
    }
}
