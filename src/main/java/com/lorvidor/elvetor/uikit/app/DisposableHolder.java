package com.lorvidor.elvetor.uikit.app;

import io.reactivex.disposables.Disposable;

public class DisposableHolder {
    public void clear() {
    }

    public void add(Disposable arg0) {
    }
}
