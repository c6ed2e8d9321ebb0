package com.lorvidor.elvetor.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter base: holds its view between attachView and detachView, and the subscriptions it
 * starts, which detachView disposes.
 */
public class BasePresenter2<V> {
    protected V mView;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** The same subscriptions, under the name that the chat presenters use. */
    protected final CompositeDisposable mDisposableManager = disposables;

    public void attachView(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    public void addSubscribe(Disposable disposable) {
        addDisposable(disposable);
    }

    public void detachView() {
        mView = null;
        disposables.clear();
    }
}
