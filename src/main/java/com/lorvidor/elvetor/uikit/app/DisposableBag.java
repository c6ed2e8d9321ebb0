package com.lorvidor.elvetor.uikit.app;

import io.reactivex.disposables.Disposable;

public class DisposableBag {
    public void dispose() {
        // GEN
    }

    public void add(Disposable arg0) {
        // GEN
    }

    public void clear() {
        // GEN
    }
}
