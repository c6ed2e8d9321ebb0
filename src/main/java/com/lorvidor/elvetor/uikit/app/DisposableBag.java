package com.lorvidor.elvetor.uikit.app;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The requests and subscriptions of a page or presenter, all disposed when it goes. The bag stays
 * usable after dispose, since a page whose view is made again adds to the same bag.
 */
public class DisposableBag {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void dispose() {
        disposables.clear();
    }

    public void add(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    public void clear() {
        disposables.clear();
    }
}
