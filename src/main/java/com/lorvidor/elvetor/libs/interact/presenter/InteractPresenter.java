package com.lorvidor.elvetor.libs.interact.presenter;

public class InteractPresenter {
    public Object requestInteracts(int arg0, int arg1, int arg2, String arg3) {
        return null;
    }
}
