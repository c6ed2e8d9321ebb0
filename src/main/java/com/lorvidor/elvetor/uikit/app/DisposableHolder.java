package com.lorvidor.elvetor.uikit.app;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** A screen's pending requests, disposed together when it goes. */
public class DisposableHolder {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void clear() {
        disposables.clear();
    }

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }
}
