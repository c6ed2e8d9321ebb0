package com.lorvidor.elvetor.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** The subscriptions of a page, disposed of together when the page goes. */
public class DisposableManager {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void clear() {
        disposables.clear();
    }

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }
}
