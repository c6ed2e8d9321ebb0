package com.lorvidor.elvetor.base;

import io.reactivex.disposables.Disposable;

public class DisposableManager {
    public void clear() {
    }

    public void add(Disposable arg0) {
    }
}
