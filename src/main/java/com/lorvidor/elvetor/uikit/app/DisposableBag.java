package com.lorvidor.elvetor.uikit.app;

import io.reactivex.disposables.Disposable;

public class DisposableBag {
    public void dispose() {
    }

    public void add(Disposable arg0) {
    }

    public void clear() {
    }
}
