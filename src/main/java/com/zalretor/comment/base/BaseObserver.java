package com.zalretor.comment.base;

import io.reactivex.observers.DisposableObserver;

/**
 * An observer the presenters keep as a Disposable; each event is ignored unless overridden.
 */
public class BaseObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
