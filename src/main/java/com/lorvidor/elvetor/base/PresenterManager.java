package com.lorvidor.elvetor.base;

public class PresenterManager {
    public Object presenters; // GEN

    public void attachView(Object arg0) {
        // GEN
    }

    public void detachView() {
        // GEN
    }
}
